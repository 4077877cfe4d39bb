/*
 * Checks that mthCache clears each registered cache once, goes on past one that throws, and
 * rejects a class name that cannot be loaded.
 */
package com.beldevio.mithra.system.cache;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class mthCacheTest {

	public static int cleared = 0;

	public static class countCache implements mthCacheIntf {
		public void clearCache() {
			cleared++;
		}
	}

	@Test
	public void clearsEachRegisteredCacheOnce() throws Exception {
		mthCache.addCacheObject(countCache.class.getName());
		// Registering under the same name again still leaves one cache to clear, so cleared ends
		// at 1.
		mthCache.addCacheObject(countCache.class.getName(), new countCache());
		// This cache throws, yet clearAllCache still completes.
		mthCache.addCacheObject("failing", () -> { throw new Exception("fails"); });
		mthCache.clearAllCache();
		assertEquals(1, cleared);
		assertThrows(ClassNotFoundException.class, () -> mthCache.addCacheObject("no.such.cache"));
	}
}
