package com.jaldera.framework.provider.base;

import com.jaldera.framework.provider.exception.methodNotFund;

import java.util.Map;

/**
 * Base of the providers; newInstance creates the provider whose class the objects map names.
 */
public abstract class providerBase implements providerIntf {

	/**
	 * prvName is looked up in objsMap for the class name. The map is put in argMap under
	 * "com.jaldera.framework.prv.construct.objs_map" before the class is instantiated, so that
	 * constructors can read it; then onConstructMethod(xmlArg) is called.
	 */
	public static providerIntf newInstance( String prvName, oprProperties objsMap, String xmlArg )
		throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		String clsName = objsMap.getProperty( prvName );
		if( null == clsName ){
			throw new ClassNotFoundException( prvName );
		}
		providerIntf pobj;
		synchronized( providerBase.class ){
			argMap.put( "com.jaldera.framework.prv.construct.objs_map", objsMap );
			pobj = (providerIntf) Class.forName( clsName.trim() ).newInstance();
		}
		pobj.onConstructMethod( xmlArg );
		return pobj;
	}

	public void onConstructMethod( String argXml ){
	}

	public void addArgu( String argName, Object obj ){
		argMap.put( argName, obj );
	}

	public void setArgu( String argName, Object argVal ){
		argMap.put( argName, argVal );
	}

	public Object getArgu( String argName ){
		return argMap.get( argName );
	}

	public boolean hasMethod( String mthName ) throws methodNotFund {
		return false;
	}

	public Object run( String funName, Map args ){
		return null;
	}

	int errCode = 0;

	public void setErrorCode( int code ){
		errCode = code;
	}

	public int getErrorCode(){
		return errCode;
	}

	public String getErrorMessageByCode( int code, int country_code ){
		return "";
	}

	public String getErrorMessage( int country_code ){
		return getErrorMessageByCode( getErrorCode(), country_code );
	}

	public String getErrorMessage(){
		return getErrorMessageByCode( getErrorCode(), -1 );
	}
}
