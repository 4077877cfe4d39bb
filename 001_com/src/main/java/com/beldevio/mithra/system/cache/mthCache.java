/*
 * Keeps one static registry of cache objects, keyed by name, and clears them all on demand. An
 * object is registered either by creating the named class by reflection or by passing a ready
 * instance; the first object stored under a name stays and later ones are ignored. clearAllCache
 * visits the entries in name order, calls clearCache on each, and continues past failures. It then
 * requests finalization and garbage collection and prints total memory.
 */
package com.beldevio.mithra.system.cache;

import com.beldevio.mithra.system.mthObject;

import java.util.Collection;
import java.util.TreeMap;

//----------------------------------------------------------------------------------------
public class mthCache extends mthObject implements mthCacheIntf{
//----------------------------------------------------------------------------------------
	static TreeMap cMap;

	// ************************************************
	public static void addCacheObject(String cname) throws Exception {
		// ************************************************
		if (false == cMap.containsKey(cname)) {
			// The class must have a public no-argument constructor and implement mthCacheIntf;
			// otherwise the exception reaches the caller and nothing is registered.
			mthCacheIntf iobj = (mthCacheIntf) Class.forName(cname).newInstance();
			addCacheObject(cname, iobj);
		}
	}

	// ************************************************
	public static void addCacheObject(String cname, mthCacheIntf iobj) {
		// ************************************************
		if (false == cMap.containsKey(cname)) {
			cMap.put(cname, iobj);
		}
	}

	// ************************************************
	public static void clearAllCache() {
		// ************************************************
		System.out.println("total memeory before clear:" + Runtime.getRuntime().totalMemory());
		Runtime.getRuntime().freeMemory();
		Collection cols = cMap.values();
		// Looping over a copied array means that a clearCache call which registers another cache
		// cannot disturb the iteration.
		Object[] objs = cols.toArray();
		for (int i = 0; i < objs.length; i++) {
			mthCacheIntf iobj = (mthCacheIntf) objs[i];
			try {
				iobj.clearCache();
			}
			catch (Exception exp) {
				// A failing cache is only printed, so the remaining caches are still cleared.
				exp.printStackTrace();
			}
		}
		System.runFinalization();
		System.gc();
		System.out.println("total memeory before clear:" + Runtime.getRuntime().totalMemory());

	}

	/**
	 * clearCache
	 *
	 * @throws Exception
	 */
	//----------------------------------------------------------------------------------------
	public void clearCache() throws Exception {
	//----------------------------------------------------------------------------------------
	  clearAllCache();
	}

	static {
		cMap = new TreeMap();
	}

}
