/*
 * Abstract daemon that keeps a certificate-path verifier's revocation lists up to date. Both
 * constructors call initialize, which takes the log provider from an oprProperties argument
 * (falling back to stdoutLog) and hands that map to the verifier. onStart initializes the verifier
 * from path and calls fetchCRL(true). daemonMain then calls fetchCRL(false) about once a second
 * until onTerminate clears runFlag. The verifier is static, so every instance of this class works
 * on the same one.
 */
package com.jaldera.framework.provider.manager.daemon.cert;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.base.oprProperties;
import com.jaldera.framework.provider.crypto.util.cert.certPathPoolVerifier;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;
import com.jaldera.framework.provider.manager.log.logProviderBase;
import com.jaldera.framework.provider.manager.log.stdoutLog;

public abstract class certsVerifierManageDaemon extends threadProviderBase
{
	String path = null;
	public String getPath()
	{
		return path;
	}

	public void setPath(String p)
	{
		path = p;
	}

	oprProperties props = null;
	logProviderBase log = null;
	boolean runFlag = true;
	/**
	 * One verifier per class load, shared by every instance; onStart on any instance
	 * re-initializes it with that instance's path.
	 */
	static certPathPoolVerifier cpVry = new certPathPoolVerifier();


	public certPathPoolVerifier getVerifier()
	{
		return (cpVry);
	}

	public void initialize()
	{
		// The argument map is only adopted if it is an oprProperties; any other value, or null,
		// leaves props null and logs to stdout.
		Object pobj = getArgu("com.jaldera.framework.prv.construct.objs_map");
		if(null != pobj && pobj instanceof oprProperties)
		{
			props = (oprProperties)pobj;
			Object lobj = props.getArgu("com.jaldera.framework.prv.log");
			// The verifier gets the same objects map, so it sees the settings the daemon was built
			// with.
			cpVry.addArgu("com.jaldera.framework.prv.construct.objs_map",pobj);
			if(null != lobj && lobj instanceof logProviderBase)
				log = (logProviderBase)lobj;
			else
				log = new stdoutLog();
		}
		else
			log = new stdoutLog();
	}

	//-----{{]certsVerifierManageDaemon()
	public certsVerifierManageDaemon()
	{
		// log is set before any lifecycle call, so onStart and daemonMain can log without a null
		// check.
		initialize();
	}

	//-----{{]certsVerifierManageDaemon(String)
	public certsVerifierManageDaemon(String path)
	{
		this.path = path;
		initialize();
	}

	//-----{{]cloneMe()
	public abstract threadProviderBase cloneMe() throws Exception;

	//-----{{]onStart(Object)
	public boolean onStart(Object argu)
	{
		log.log("b:**************************","certsVerifierManageDaemon");
		log.log("path:"+path,"certsVerifierManageDaemon");
		// Must run before the first fetch, because it is what points the verifier at path.
		cpVry.initialize(path);
		log.log("fetch","certsVerifierManageDaemon");
		cpVry.fetchCRL(true);	
		log.log("e:**************************","certsVerifierManageDaemon");
		return(true);
	}

	//-----{{]onTerminate(Object)
	public boolean onTerminate(Object argu)
	{
		runFlag = false;
		return(true);
	}

	//-----{{]daemonMain()
	public void daemonMain()
	{

		// Loops until onTerminate sets runFlag false; an exception, including an interruption
		// during the sleep, is printed and the loop goes on.
		while(runFlag)
		{
			try
			{
				log.log("check...","certsVerifierManageDaemon");
				cpVry.fetchCRL(false);
				log.log("enter slep","certsVerifierManageDaemon");
				Thread.sleep(1000);
			}
			catch(Exception exp)
			{
				sysPrint.cDebugPrintln(exp.getLocalizedMessage(), 0);
				sysPrint.debugPrint(exp, 5);
			}
		}
	}
}
