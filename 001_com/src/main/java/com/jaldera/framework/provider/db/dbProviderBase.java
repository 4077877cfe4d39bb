/*
 * Abstract base for database providers. The static four-argument newInstance and cloneNative both
 * create objects through the inherited static three-argument newInstance. getAlias returns a fixed
 * string, the same one the env and daemon bases return.
 */
package com.jaldera.framework.provider.db;

import com.jaldera.framework.provider.base.oprProperties;
import com.jaldera.framework.provider.base.providerBase;
import com.jaldera.framework.provider.base.providerIntf;
import com.jaldera.framework.provider.env.para.provParaIntf;

public abstract class dbProviderBase extends providerBase 
	implements dbProviderIntf {
	
	/**
	 * Creates through the three-argument overload and casts the result, so a created class that is
	 * not a dbProviderIntf fails with ClassCastException.
	 */
	public static final dbProviderIntf newInstance(String prvName,
			oprProperties objsMap, String xmlArg,provParaIntf parai) 
				throws ClassNotFoundException,InstantiationException,
    			IllegalAccessException {
		
		return (dbProviderIntf) newInstance(prvName, objsMap, xmlArg);
	}
	
	/**
	 * Builds a new provider from the given arguments rather than copying this one.
	 */
	public providerIntf cloneNative(String prvName, oprProperties objsMap, String xmlArg) 
		throws ClassNotFoundException, InstantiationException,
		IllegalAccessException {
		
		return newInstance(prvName, objsMap, xmlArg);	
	}
	
	public String getAlias() {
		return "com.welnotix.ra.RA.provider.base";
	}
}
