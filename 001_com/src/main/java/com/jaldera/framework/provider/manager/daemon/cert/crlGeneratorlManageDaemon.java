/*
 * Daemon that initializes a public static verifier with path on start, with no initial fetch.
 * daemonMain then calls fetchCRL(false) about once a second until onTerminate clears runFlag. An
 * exception in a pass is printed and the loop continues.
 */
package com.jaldera.framework.provider.manager.daemon.cert;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.crypto.util.cert.certPathPoolVerifier;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;

public class crlGeneratorlManageDaemon extends threadProviderBase
{
	String path = null;

	//-----{{]crlGeneratorlManageDaemon(String)
	public crlGeneratorlManageDaemon(String path)
	{
		this.path = path;
	}

	//-----{{]cloneMe()
	public threadProviderBase cloneMe() throws Exception
	{
		return(new crlGeneratorlManageDaemon(path));
	}

	//-----{{]onStart(Object)
	public boolean onStart(Object argu)
	{
		cpVry.initialize(path);
		return(true);
	}
	
	boolean runFlag = true;
	/**
	 * Public and static, so other code can reach the verifier this daemon keeps refreshed.
	 */
	public static  certPathPoolVerifier cpVry = new certPathPoolVerifier();
	//-----{{]onTerminate(Object)
	public boolean onTerminate(Object argu)
	{
		runFlag = false;
		return(true);
	}

	//-----{{]daemonMain()
	public void daemonMain()
	{

		while(runFlag)
		{
			try
			{
				cpVry.fetchCRL(false);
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
