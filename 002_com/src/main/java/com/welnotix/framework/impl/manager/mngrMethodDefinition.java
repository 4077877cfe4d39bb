package com.welnotix.framework.impl.manager;

import com.jaldera.framework.provider.base.funOprBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Method table of a manager provider: method name to its id and argument names, filled by the
 * subclass constructor.
 */
public abstract class mngrMethodDefinition {
	protected Map _methods = new HashMap();

	public boolean hasMethodsId( String mthName ){
		return _methods.containsKey( mthName );
	}

	/** -1 for a method not in the table. */
	public int getMethodsId( String mthName ){
		funOprBase.funCntPair fp = getMethodOpr( mthName );
		return null == fp ? -1 : fp.getFunId();
	}

	public funOprBase.funCntPair getMethodOpr( String mthName ){
		return (funOprBase.funCntPair) _methods.get( mthName );
	}
}
