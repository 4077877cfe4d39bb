/*
 * Servlet init parameters fill the VA settings, and the instance keeps the three verifiers.
 * onStart does the first UCA CRL reload and sets vaReady. daemonMain then sleeps and reloads in a
 * loop until onTerminate clears runFlag. cloneMe hands its verifier objects to the copy, so all
 * copies read the same CRL state.
 */
package com.jaldera.framework.provider.manager.daemon.cert;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.crypto.util.cert.certCRLVerifier;
import com.jaldera.framework.provider.crypto.util.cert.certChainVerifier;
import com.jaldera.framework.provider.crypto.util.cert.certRuleVerifier;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;

import javax.servlet.ServletContext;

/**
 * The VA verifier daemon: holds the VA settings that certCRLVerifier reads (context parameters of
 * the same names) and the rule, chain and UCA CRL verifiers; reloads the UCA CRLs on start and
 * then every VACrlRefresh minutes (60 if not set).
 */
public class vaVerifierManageDaemonImpl extends vaVerifierManageDaemon
{
	certRuleVerifier ruleVerifier = new certRuleVerifier();
	certChainVerifier chainVerifier = new certChainVerifier();
	certCRLVerifier ucaVerifier = new certCRLVerifier();
	int refreshMinutes = 60;

	public vaVerifierManageDaemonImpl()
	{
		initialize();
	}

	public void getServletParams(ServletContext ctxt)
	{
		// A number setting keeps its current value when its parameter is missing or is not a
		// number. A text setting below becomes null when its parameter is missing.
		enableCRLVerifyType = intParam(ctxt, "EnableCRLVerifyType", enableCRLVerifyType);
		useCrsBatchDb = intParam(ctxt, "UseCrsBatchDb", useCrsBatchDb);
		queryCrsTimeout = intParam(ctxt, "QueryCrsTimeout", queryCrsTimeout);
		CRLNotAfterTime = intParam(ctxt, "CRLNotAfterTime", CRLNotAfterTime);
		refreshMinutes = intParam(ctxt, "VACrlRefresh", refreshMinutes);
		VACrsServerUrl = ctxt.getInitParameter("VACrsServerUrl");
		sign_ws_url = ctxt.getInitParameter("sign_ws_url");
		keyNameToSignVACrs = ctxt.getInitParameter("keyNameToSignVACrs");
		keyNameToVerifyVACrs = ctxt.getInitParameter("keyNameToVerifyVACrs");
		keyPasswordToSignVACrsPwd = ctxt.getInitParameter("keyPasswordToSignVACrsPwd");
		SignVACrsCert = ctxt.getInitParameter("SignVACrsCert");
		VerifyVACrsCert = ctxt.getInitParameter("VerifyVACrsCert");
	}

	/**
	 * A missing parameter makes trim throw, and that is caught like a parse error, so both give
	 * dflt. For example " 30 " gives 30, and "abc" gives dflt.
	 */
	static int intParam(ServletContext ctxt, String name, int dflt)
	{
		try{
			return Integer.parseInt(ctxt.getInitParameter(name).trim());
		}catch(Exception exp){
			return dflt;
		}
	}

	public certRuleVerifier getRuleVerifier(){ return ruleVerifier; }
	public certChainVerifier getChainVerifier(){ return chainVerifier; }
	public certCRLVerifier getUCAVerifier(){ return ucaVerifier; }

	public void AlertMailMsg(String msg)
	{
		sysPrint.cDebugPrintln("[vaVerifierManageDaemon]"+msg, 0);
	}

	public threadProviderBase cloneMe() throws Exception
	{
		// The new object builds its own verifiers, but they are replaced below by this object's
		// verifiers.
		vaVerifierManageDaemonImpl va = new vaVerifierManageDaemonImpl();
		va.enableCRLVerifyType = enableCRLVerifyType;
		va.refreshMinutes = refreshMinutes;
		va.ruleVerifier = ruleVerifier;
		va.chainVerifier = chainVerifier;
		va.ucaVerifier = ucaVerifier;
		return va;
	}

	public boolean onStart(Object argu)
	{
		ucaVerifier.refreshCrl();
		vaReady = true;
		return true;
	}

	public boolean onTerminate(Object argu)
	{
		runFlag = false;
		return true;
	}

	public void daemonMain()
	{
		do
		{
			try
			{
				// The loop sleeps before reloading because onStart has already loaded the CRLs.
				// With 60 minutes the wait is 3,600,000 ms, and the long literal keeps large
				// minute counts from overflowing int.
				Thread.sleep(refreshMinutes*60000L);
				// runFlag is checked again after the sleep, so a terminate during the wait skips
				// the reload.
				if(runFlag)
					ucaVerifier.refreshCrl();
			}
			catch(Exception exp)
			{
				// An exception, an interrupted sleep among them, is logged, and the loop goes on
				// while runFlag holds.
				sysPrint.cDebugPrintln(exp.getLocalizedMessage(), 0);
				sysPrint.debugPrint(exp, 5);
			}
		} while(runFlag);
	}
}
