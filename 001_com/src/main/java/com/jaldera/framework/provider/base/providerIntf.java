package com.jaldera.framework.provider.base;

import com.jaldera.framework.provider.exception.methodNotFund;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Common type of every provider: construction argument, named arguments, named calls and error state.
 */
public interface providerIntf {
	/**
	 * Arguments shared by all providers (an interface field, so one map for the whole program,
	 * shared by the daemon threads; null values allowed).
	 */
	public static final Map argMap = Collections.synchronizedMap( new HashMap() );

	public String getAlias();

	public void onConstructMethod( String argXml );

	public void addArgu( String argName, Object obj );

	public void setArgu( String argName, Object argVal );

	public Object getArgu( String argName );

	public boolean hasMethod( String mthName ) throws methodNotFund;

	public Object run( String funName, Map args );

	public void setErrorCode( int code );

	public int getErrorCode();

	public String getErrorMessage();

	public String getErrorMessage( int country_code );

	public String getErrorMessageByCode( int code, int country_code );
}
