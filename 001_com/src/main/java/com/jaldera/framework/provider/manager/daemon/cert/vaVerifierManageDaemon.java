/*
 * Abstract base for a validation-authority daemon. It holds the settings a subclass needs and
 * declares the hooks that subclass must supply: rule, chain and CRL verifiers, alert mail and the
 * full thread lifecycle. Most settings are public statics, so all instances share them. initialize
 * only captures an oprProperties argument, and no constructor here calls it.
 */
package com.jaldera.framework.provider.manager.daemon.cert;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.base.oprProperties;
import com.jaldera.framework.provider.crypto.util.cert.certCRLVerifier;
import com.jaldera.framework.provider.crypto.util.cert.certChainVerifier;
import com.jaldera.framework.provider.crypto.util.cert.certRuleVerifier;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;

import java.util.Calendar;

public abstract class vaVerifierManageDaemon extends threadProviderBase
{
	protected static sysPrint outable = new sysPrint();
	public boolean runFlag = true;
	/**
	 * False until a subclass sets it; isVaReady reports it.
	 */
	protected boolean vaReady=false;
	protected String reversion;
	/**
	 * Defaults to 0; read through getenableCRLVerifyType.
	 */
	public int enableCRLVerifyType = 0;
	public oprProperties props = null;

	public static String VACrsServerUrl = null;
	public static String keyNameToSignVACrs = null;
	public static String keyNameToVerifyVACrs = null;
	public static String sign_ws_url = null;
	public static String keyPasswordToSignVACrsPwd = null;
	public static String SignVACrsCert = null;
	public static String VerifyVACrsCert = null;  
	public static int queryCrsTimeout = 0;  
	public static int useCrsBatchDb = 0;
	/**
	 * Set to the current time when the class loads.
	 */
	public static Calendar updatedSyncCrsDB = Calendar.getInstance();
	public static int CRLNotAfterTime = 10;

	public abstract certRuleVerifier getRuleVerifier();
	public abstract certChainVerifier getChainVerifier();
	public abstract certCRLVerifier getUCAVerifier();
	public abstract void AlertMailMsg(String msg);
	public int getenableCRLVerifyType(){return enableCRLVerifyType;}

	public boolean isVaReady()
	{
		return vaReady;
	}

        public String getReversion()
       {
		return reversion;
       }

	public abstract threadProviderBase cloneMe() throws Exception;

	/**
	 * props stays null until something calls this and the argument is an oprProperties.
	 */
	public void initialize()
	{
		Object pobj = getArgu("com.jaldera.framework.prv.construct.objs_map");
		if(null != pobj && pobj instanceof oprProperties)
		{
			props = (oprProperties)pobj;
		}
	}

	//-----{{]onStart(Object)
	public abstract boolean onStart(Object argu);

	//-----{{]onTerminate(Object)
	public abstract boolean onTerminate(Object argu);

	//-----{{]daemonMain()
	public abstract void daemonMain();
}
