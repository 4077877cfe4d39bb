/*
 * Concrete certificate verifier daemon that gets its path from the constructor, from setPath, or
 * else from the <path> child of an XML construction argument. It declares its own path, runFlag
 * and cpVry fields, so the methods here read and write these rather than the base class's. onStart
 * resolves the path, initializes this class's static verifier and fetches with true. daemonMain
 * then fetches with false once a minute until terminated.
 */
package com.jaldera.framework.provider.manager.daemon.cert;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.framework.provider.crypto.util.cert.certPathPoolVerifier;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;

public class certsVerifierManageDaemonImpl extends certsVerifierManageDaemon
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
	
	public void preProcess()
	{
		// A path already given by the constructor or setPath wins; the XML argument is only read
		// when path is null or blank.
		if(null == path || path.trim().length()<=0)
		{
			Object pobj = getArgu("com.jaldera.framework.prv.construct.argument");
			if(null != pobj && pobj instanceof String)
			{
				try
				{
					xmlWrapper xwo = new xmlWrapper((String)pobj);
					// Any exception from parsing or from the lookup is printed, and path keeps its
					// previous value.
					path = xwo.getSon("path").getText();
				}
				catch(Exception exp)
				{
					sysPrint.cDebugPrintln(exp.getLocalizedMessage(), 0);
					sysPrint.debugPrint(exp, 5);
				}
			}
		}
	}

	//-----{{]certsVerifierManageDaemonImpl()
	public certsVerifierManageDaemonImpl() throws Exception
	{
	}

	//-----{{]certsVerifierManageDaemonImpl(String)
	public certsVerifierManageDaemonImpl(String path)
	{
		this.path = path;
	}

	//-----{{]cloneMe()
	public threadProviderBase cloneMe() throws Exception
	{
		// The clone carries only path; the verifier is static and is already shared.
		return(new certsVerifierManageDaemonImpl(path));
	}

	//-----{{]onStart(Object)
	public boolean onStart(Object argu)
	{
		// preProcess must run first so that initialize sees the resolved path.
		preProcess();
		cpVry.initialize(path);
		cpVry.fetchCRL(true);	
		return(true);
	}
	
	boolean runFlag = true;
	static certPathPoolVerifier cpVry = new certPathPoolVerifier();


	public certPathPoolVerifier getVerifier()
	{
		return (cpVry);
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

		while(runFlag)
		{
			try
			{
				cpVry.fetchCRL(false);
				// 60000 ms puts one minute between refresh passes.
				Thread.sleep(60000);
			}
			catch(Exception exp)
			{
				sysPrint.cDebugPrintln(exp.getLocalizedMessage(), 0);
				sysPrint.debugPrint(exp, 5);
			}
		}
	}
}
