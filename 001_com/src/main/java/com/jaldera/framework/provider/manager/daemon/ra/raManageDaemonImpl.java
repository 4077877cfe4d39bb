/*
 * RA batch daemon that, once a day, moves certificates in the cert table to renewal and expiry
 * states. Every defaultInterval minutes daemonMain calls process. process does nothing before
 * nextTime; after that it runs raService and, on success, moves nextTime forward a day. On failure
 * it decrements retryCount, and once retries are spent it skips to the next day. raService does
 * two count-then-update passes over the table and rolls back on any failure. It needs
 * getServletParams to have run first, since onStart and process read nextTime.
 */
package com.jaldera.framework.provider.manager.daemon.ra;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;
import com.welnotix.db.dbProcess;

import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class raManageDaemonImpl extends raManageDaemon
{
	public String getPath()
	{
		return null;
	}

	public void setPath(String p)
	{
	}

	//-----{{]raManageDaemonImpl()
	public raManageDaemonImpl() throws Exception
	{
	}

	//-----{{]raManageDaemonImpl(String)
	public raManageDaemonImpl(String path)
	{
	}

	//-----{{]cloneMe()
	public threadProviderBase cloneMe() throws Exception
	{
		// The path argument is ignored by both constructors, so an empty one is enough.
		return(new raManageDaemonImpl(""));
	}
	
	boolean runFlag = true;
	private int retryCount=0;
	private Vector toUpload=new Vector();
	private Vector toSkip=new Vector();
	//-----{{]onStart(Object)
	public boolean onStart(Object argu)
	{
		// Resets the retry budget; this also reads nextTime, which is null unless getServletParams
		// ran.
		retryCount=defaultRetryCount;
		sysPrint.cDebugPrintln(8,"[raManageDaemonImpl]Start RA batch service");
		sysPrint.cDebugPrintln(8,"Next execute time="+nextTime.getTime().toString());
		sysPrint.cDebugPrintln(8,"Retry times="+defaultRetryCount);
		sysPrint.cDebugPrintln(8,"Retry interval="+defaultInterval);
		sysPrint.cDebugPrintln(8,"Renew cert before="+certRenewBefore);
		sysPrint.cDebugPrintln(8,"Renew cert After="+certRenewAfter);
		sysPrint.cDebugPrintln(8,"[raManageDaemonImpl]");
		return(true);
	}
	//-----{{]daemonMain()
	public void daemonMain()
	{
		while(runFlag)
		{
			try
			{
				sysPrint.cDebugPrintln(8,"[raServiceDaemonImpl]begin Service");
				process();
				sysPrint.cDebugPrintln(8,"[raServiceDaemonImpl]end Service");
        // Sleeps defaultInterval minutes, so 10 gives 600000 ms between passes.
        Thread.sleep(1000*60*(defaultInterval));
			}
			catch(Exception exp)
			{
				sysPrint.cDebugPrintln(exp.getLocalizedMessage(), 0);
				sysPrint.debugPrint(exp, 5);
			}
		}
	}

  /**
   * Synchronized on this instance so overlapping calls do not interleave updates of retryCount and
   * nextTime.
   */
  public synchronized void process(){
    // parse time
    Calendar currentTime=Calendar.getInstance();
    if (currentTime.before(nextTime)){
      sysPrint.cDebugPrintln(9,"Current time:"+currentTime.getTime().toString());
      sysPrint.cDebugPrintln(9,"Next time:"+nextTime.getTime().toString());
    }
    else
    {
      // Check retry count, if over set for next day exec
      if(retryCount<0){
        retryCount=defaultRetryCount;
        lastTime.setTime(currentTime.getTime());
        // The day is added to nextTime, not to now, so the configured time of day is kept; if
        // nextTime is still in the past the service runs again on the next pass.
        nextTime.add(Calendar.DATE,1);
        sysPrint.cDebugPrintln(8,"超過重試次數, 設定明天的執行時間="+nextTime.getTime().toString());
      }
      else
      { 
        boolean success=false;
        // Start to work!!!
        try{
          // Any Throwable, including a rollback rethrow from raService, counts as a failed
          // attempt.
          success=raService();
        }
        catch(Throwable e){
          sysPrint.cDebugPrintln(8,"執行批次服務時出現意外錯誤:"+e.getLocalizedMessage());
        }
        if(success){
          retryCount=defaultRetryCount;
          nextTime.add(Calendar.DATE,1);
          sysPrint.cDebugPrintln(8,"執行批次服務成功, 設定明天的執行時間="+nextTime.getTime().toString());
        }
        else{
          retryCount--;
        }
      }
    }
  }

  /**
   * RA Services: marks certificates expiring within certRenewBefore days
   * as renewable (state 31) and already expired ones as state 30.
   * @return boolean
   */
	boolean raService() throws Throwable
	{
		dbProcess dbp = new dbProcess(false);
		dbp.getConnection();
		try {
		
		long currentTime = System.currentTimeMillis();
        	Date today = new Date(currentTime);
        	sysPrint.cDebugPrintln(8,"CurrentTime: " + today);

		// certRenewBefore is cast to long before the multiply; 30 days gives 2,592,000,000 ms,
		// which would overflow an int.
		long iSomeDaysMills = (long) certRenewBefore * (24 * 60 * 60 * 1000);
        	Date someDaysAfter = new Date(System.currentTimeMillis()+iSomeDaysMills);
		sysPrint.cDebugPrintln(8,"After some day: " + someDaysAfter);

        	//---- transform date format for compare with result
        	DateFormat dateOldFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy",Locale.ENGLISH);
        	// Round-trips through Date.toString's English format, which drops milliseconds, before
        	// formatting as yyyyMMddHHmmss.
        	Date dateOldDate = dateOldFormat.parse(today.toString());
		Date dateSomeDaysAfterDate = dateOldFormat.parse(someDaysAfter.toString());

        	DateFormat dateNewFormat = new SimpleDateFormat("yyyyMMddHHmmss");
         	String sNowDate = dateNewFormat.format(dateOldDate);
		String sSomeDaysAfterDate = dateNewFormat.format(dateSomeDaysAfterDate);
        	sysPrint.cDebugPrintln(8,"Now: " + sNowDate);
		sysPrint.cDebugPrintln(8,"After: " + sSomeDaysAfterDate);

		// SQL for query soon to expire
		String sql = "SELECT count(*) FROM cert WHERE NOTAFTER<='"+sSomeDaysAfterDate+"' and (state=0 or state=12)";
		sysPrint.cDebugPrintln(9,"SQL: "+sql);
		ResultSet rs = dbp.QueryTransaction(sql);
		// If the count query returns no row, the update is skipped.
		if(rs.next()){
                        int count = rs.getInt(1);
                        rs.close();
                        sysPrint.cDebugPrintln(9,"result: "+count);
                        if(count>0){
                                sql = "UPDATE cert SET state=31 WHERE NOTAFTER<='"+sSomeDaysAfterDate+"' and (state=0 or state=12)";
                                sysPrint.cDebugPrintln(9,"SQL: "+sql);
                                // A negative result means the update failed: roll back and return
                                // false so process counts a retry.
                                int ret = dbp.transaction(sql);
                                if(ret<0){
                                        dbp.rollbackClose();
                                        return false;
                                }
                        }
                }
		
		// Runs after the first pass, so a certificate just set to 31 that has already passed
		// NOTAFTER moves on to 30 in the same run; state 50 is included.
		sql = "SELECT count(*) FROM cert WHERE NOTAFTER<='"+sNowDate+"' and (state=31 or state=50)";
                sysPrint.cDebugPrintln(9,"SQL: "+sql);
                rs = dbp.QueryTransaction(sql);
                if(rs.next()){
                        int count = rs.getInt(1);
                        rs.close();
                        sysPrint.cDebugPrintln(9,"result: "+count);
                        if(count>0){
                                sql = "UPDATE cert SET state=30 WHERE notafter<='"+sNowDate+"' AND (state=31 or state=50)";
                                sysPrint.cDebugPrintln(9,"SQL: "+sql);
                                int ret = dbp.transaction(sql);
                                if(ret<0){
                                        dbp.rollbackClose();
                                        return false;
                                }
                        }
                }

		// Reached only when neither update reported failure.
		dbp.closeConnection();
		return(true);
		} catch(Throwable e) {
			dbp.rollbackClose();
			throw e;
		}
	}
}
