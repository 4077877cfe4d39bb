/*
 * Abstract base for the RA batch daemon. getServletParams reads servlet init parameters into
 * static settings that raManageDaemonImpl uses: the daily run time, the retry count and interval,
 * and the renewal windows. initialize picks the log provider from an oprProperties argument,
 * falling back to stdoutLog, and both constructors call it. The lifecycle methods here do nothing
 * and report success. getServletParams has to run before a subclass's onStart, because nextTime
 * stays null until then.
 */
package com.jaldera.framework.provider.manager.daemon.ra;

import com.jaldera.framework.provider.base.oprProperties;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;
import com.jaldera.framework.provider.manager.log.logProviderBase;
import com.jaldera.framework.provider.manager.log.stdoutLog;

import java.util.Calendar;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

public abstract class raManageDaemon extends threadProviderBase
{
    // the default retry count
    static int defaultRetryCount=0;
    // the default retry interval(unit:minutes)
    static int defaultInterval=0;
    // days before expiry at which a certificate becomes renewable
    static int certRenewBefore=0;
    // days after expiry during which a certificate can still be renewed
    static int certRenewAfter=0;
    // execution time last day
    static Calendar lastTime=null;
    // execution time next day
    static Calendar nextTime=null;
    oprProperties props = null;
    logProviderBase log = null;
    boolean runFlag = true;
    /**
     * Must run before any daemon reads nextTime or the retry settings; all the values it sets are
     * static and shared.
     */
    public void getServletParams(ServletContext ctxt){

      Calendar currentTime=Calendar.getInstance();
      // Each call replaces both calendars, so the schedule restarts from today.
      lastTime = Calendar.getInstance();
      nextTime = Calendar.getInstance();
      int hour=0;
      int minute=0;
      int second=0;
      String raServiceTime = ctxt.getInitParameter("RAServiceTime");
      // Missing or unparsable fields stay 0: for example "02:30" gives hour 2, minute 30, second
      // 0, and a missing parameter gives midnight.
      if(raServiceTime!=null){
        StringTokenizer st = new StringTokenizer(raServiceTime,":");
        try{
          hour=Integer.parseInt(st.nextToken());
        }
        catch(Exception e){
          // get default parameter
        }
        if(st.hasMoreTokens())
        {
          try{
            minute=Integer.parseInt(st.nextToken());
          }
          catch(Exception e){
            // get default parameter
          }
        }
        if(st.hasMoreTokens())
        {
          try{
            second=Integer.parseInt(st.nextToken());
          }
          catch(Exception e){
            // get default parameter
          }
        }
      }
      // Set time value
      lastTime.set(Calendar.HOUR_OF_DAY,hour);
      lastTime.set(Calendar.MINUTE,minute);
      lastTime.set(Calendar.SECOND,second);
      lastTime.set(Calendar.MILLISECOND,0);
      // A clone, so advancing nextTime by a day leaves lastTime where it is.
      nextTime=(Calendar) lastTime.clone();
      if(currentTime.after(lastTime)){
      }
      // Check retry count
      try{
        // A missing parameter makes parseInt(null) throw NumberFormatException, so the default of
        // 3 is used.
        defaultRetryCount=Integer.parseInt(ctxt.getInitParameter("RARetryCount"));
      }
      catch(Exception e){
        defaultRetryCount=3;
      }
      // Check retry interval
      try{
        // Defaults to 10, used as minutes between daemon passes.
        defaultInterval=Integer.parseInt(ctxt.getInitParameter("RAInterval"));
      }
      catch(Exception e){
        defaultInterval=10;
      }
      // Check renew certificate before expired
      certRenewBefore=Integer.parseInt(ctxt.getInitParameter("CertRenewBefore"));
      if(certRenewBefore==0){
        throw new IllegalArgumentException("<param-name>CertRenewBefore</param-name>");
      }
      // Check renew certificate after expired
      certRenewAfter=Integer.parseInt(ctxt.getInitParameter("CertRenewAfter"));
      if(certRenewAfter==0){
        throw new IllegalArgumentException("<param-name>CertRenewAfter</param-name>");
      }
    }

    public void initialize()
    {
        Object pobj = getArgu("com.jaldera.framework.prv.construct.objs_map");
        if(null != pobj && pobj instanceof oprProperties)
        {
            props = (oprProperties)pobj;
            Object lobj = props.getArgu("com.jaldera.framework.prv.log");
            if(null != lobj && lobj instanceof logProviderBase)
                log = (logProviderBase)lobj;
            else
                log = new stdoutLog();
        }
        else
            log = new stdoutLog();
    }

    public raManageDaemon()
    {
        initialize();
    }
    
    /**
     * path is ignored; it only mirrors the other daemons' constructors.
     */
    public raManageDaemon(String path)
    {
        initialize();
    }

    //-----{{]cloneMe()
    public abstract threadProviderBase cloneMe() throws Exception;

    //-----{{]onStart(Object)
    public boolean onStart(Object argu)
    {
       return(true);
    }

    //-----{{]onTerminate(Object)
    public boolean onTerminate(Object argu)
    {
       return(true);
    }

    //-----{{]daemonMain()
    public void daemonMain()
    {
       
    }
}
