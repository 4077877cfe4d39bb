/*
 * Contract for the objects that mthCache registers and clears.
 */
package com.beldevio.mithra.system.cache;

import com.beldevio.mithra.system.intf.mthObjectIntf;

public interface mthCacheIntf extends mthObjectIntf {

	public abstract void clearCache() throws Exception;

}
