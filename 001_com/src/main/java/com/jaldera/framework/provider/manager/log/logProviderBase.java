package com.jaldera.framework.provider.manager.log;

import com.beldevio.mithra.system.util.sysPrint;

/**
 * The env.log log provider with the source of each entry: log(msg, src) writes "src: msg" through
 * log(String); a failing log is only printed, so daemons can log without a try.
 */
public abstract class logProviderBase extends com.jaldera.framework.provider.env.log.logProviderBase {

	public void log( String logContent, String source ){
		try{
			log( source + ": " + logContent );
		}catch( Exception exp ){
			sysPrint.debugPrint( exp );
		}
	}
}
