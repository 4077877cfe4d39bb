package com.beldevio.mithra.system.intf;

/**
 * The common type of mithra's objects (mthObject, the cache and document interfaces).
 */
//--------------------------------------------------------------------------
public interface mthObjectIntf {
//--------------------------------------------------------------------------
}
