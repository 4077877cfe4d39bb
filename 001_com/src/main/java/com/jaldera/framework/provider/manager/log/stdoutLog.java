package com.jaldera.framework.provider.manager.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log provider writing each entry with its time to standard output; the level is printed with it.
 */
public class stdoutLog extends logProviderBase {

	public void log( String logContent ){
		System.out.println( new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" ).format( new Date() ) + " " + logContent );
	}

	public void log( String logContent, int logLevel ){
		log( "[" + logLevel + "] " + logContent );
	}

	public String getAlias(){
		return "com.jaldera.framework.provider.manager.log.stdoutLog";
	}
}
