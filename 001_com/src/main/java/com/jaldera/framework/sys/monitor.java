/*
 * Watchdog thread that polls a provider every sleepTime milliseconds by calling its run method
 * with "monitor_getNotify". It sends "monitor_destroy" when no state comes back or when the state
 * equals the previous poll's. The thread starts in the constructor and loops until
 * setMonitorExecFlag(false) is called or the provider is null, then sends "monitor_notify_end".
 * Its own providerIntf methods are empty stubs.
 */
package com.jaldera.framework.sys;

import com.jaldera.framework.provider.base.providerIntf;
import com.jaldera.framework.provider.exception.methodNotFund;

import java.util.HashMap;
import java.util.Map;

public class monitor extends Thread implements providerIntf {

	private long sleepTime = 1000;
	private providerIntf notifyObj = null;
	private String monName = "glo";
	private Map hmap = new HashMap();

	public monitor( long sleepTime, String monName,  providerIntf notifyObj ){
		if( null != monName ){
			this.monName = monName.trim();
		}
		// The map carries the name as passed, untrimmed and possibly null, while the field keeps
		// the trimmed name.
		this.hmap.put( "monitor_name", monName );
		this.sleepTime = sleepTime;
		this.notifyObj = notifyObj;
		// Starting the thread last means it sees every field already set.
		this.start();		
	}


	Object prevState = null;
	/**
	 * Volatile so that a flag set from another thread is seen; the loop then ends after the
	 * current sleep.
	 */
	volatile boolean runFlag = true;

	public void setMonitorExecFlag( boolean runFlag ){
		this.runFlag = runFlag;
	}


	public void run(){
		while( this.runFlag && null != this.notifyObj ){
			Object currState = this.notifyObj.run( "monitor_getNotify", this.hmap );
			if( null == currState ){
				//在監控物件未啟動時，是無法取得狀態訊息的。
				this.notifyObj.run( "monitor_destroy", this.hmap );
			}

			if( null == prevState ){
				prevState = currState;
			}else{
				// Example: polls returning "A" then "A" trigger destroy. A null poll after "A"
				// triggers only the null branch, since "A".equals(null) is false.
				if( prevState.equals( currState ) ){
					this.notifyObj.run( "monitor_destroy", this.hmap );
				}
				prevState = currState;
			}
			try{
				Thread.sleep( sleepTime );
			}catch(Exception exp){}
		}
		if( null != this.notifyObj ){
			this.notifyObj.run( "monitor_notify_end", this.hmap );
		}
	}


	//////////////////////////////////////  以下為介面保留方法  //////////////////////////////////////////

	public void addArgu( String argName, Object obj ){

	}

	public boolean hasMethod( String mthName ) throws methodNotFund {
		return false;
	}

	public void setArgu( String argName, Object argVal ){

	}

	public Object getArgu( String argName ){
		return null;
	}

	public void onConstructMethod( String argXml ){

	}

	public Object run( String funName, Map args ){
		return null;
	}

	public String getAlias(){
		return "monitor";
	}

	public void setErrorCode( int code ){

	}

	public int getErrorCode(){
		return 0;
	}

	public String getErrorMessage( int country_code ){
		return "";
	}

	public String getErrorMessage(){
		return "";
	}

	public String getErrorMessageByCode( int code, int country_code ){
		return "";
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
}
