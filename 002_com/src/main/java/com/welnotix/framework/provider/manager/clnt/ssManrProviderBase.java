package com.welnotix.framework.provider.manager.clnt;

import com.jaldera.framework.provider.base.oprProperties;
import com.jaldera.framework.provider.env.para.provParaIntf;
import com.jaldera.framework.provider.manager.sam.samProviderIntf;
import com.jaldera.framework.provider.manager.server.ss.cryptoManrProviderIntf;
import com.welnotix.framework.provider.manager.server.srvManrProviderBase;

/**
 * Base of the crypto clients of the secure service (ssBinAsymClntCrypto and its subclasses).
 */
public abstract class ssManrProviderBase extends srvManrProviderBase implements cryptoManrProviderIntf {

	/**
	 * The crypto provider that map names under id (e.g. "com.welnotix.clnt.manager.crypto.asym.bin.default"),
	 * constructed with xml ("&lt;info&gt;&lt;srvAddr&gt;URL&lt;/srvAddr&gt;...") and given samo.
	 */
	public static ssManrProviderBase newInstance( String id, oprProperties map, String xml, samProviderIntf samo,
		provParaIntf para ) throws Exception {
		return (ssManrProviderBase) srvManrProviderBase.newInstance( id, map, xml, samo, para );
	}

	public String queryStatusMsg( String xmlArgu ) throws Exception {
		return post( "queryStatusMsg", new String[]{ "xmlArgu", xmlArgu } ).msg;
	}

	/**
	 * @return the service status the server reports, -1 when it gives none
	 */
	public int queryStatus( String xmlArgu ) throws Exception {
		try{
			return Integer.parseInt( post( "queryStatus", new String[]{ "xmlArgu", xmlArgu } ).msg.trim() );
		}catch( RuntimeException exp ){
			return -1;
		}
	}
}
