/*
 * Checks that each provider base class builds the class that an oprProperties map names for an
 * alias. The map comes from properties text that points the db, eps, daemon and log aliases at the
 * nested test providers or at stdoutLog. newInstance passes its XML argument to the provider's
 * construction hook, and it makes the map visible to daemon constructors. An alias missing from
 * the map fails with ClassNotFoundException.
 */
package com.jaldera.framework.provider.base;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.framework.provider.db.dbProviderBase;
import com.jaldera.framework.provider.db.dbProviderIntf;
import com.jaldera.framework.provider.env.envProviderBase;
import com.jaldera.framework.provider.env.log.logProviderBase;
import com.jaldera.framework.provider.eps.epsProviderBase;
import com.jaldera.framework.provider.manager.daemon.daemonProviderBase;
import com.jaldera.framework.provider.manager.daemon.daemonProviderIntf;
import com.jaldera.framework.provider.manager.log.stdoutLog;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

public class providerBaseTest {

	// providers of the kinds the repo has no concrete class for yet
	public static class dbProv extends dbProviderBase {
		/**
		 * Set by onConstructMethod, so the test can see the XML that newInstance passed along.
		 */
		public String xml;
		public void onConstructMethod(String argXml) { xml = argXml; }
	}

	public static class epsProv extends epsProviderBase {
		public String getAlias() { return "eps"; }
	}

	public static class daemonProv extends daemonProviderBase {
		/**
		 * A field initializer runs inside the constructor, so it captures whatever the argument
		 * store holds under this key during construction.
		 */
		public Object mapAtConstruction = getArgu("com.jaldera.framework.prv.construct.objs_map");
		public void daemonMain() {}
		public boolean onStart(Object argu) { return true; }
		public boolean onSuspend(Object argu) { return true; }
		public boolean onTerminate(Object argu) { return true; }
	}

	static oprProperties map() throws Exception {
		oprProperties map = new oprProperties();
		// Nested classes are named in their binary form with '$', which is what a reflective class
		// lookup expects.
		String t = "com.jaldera.framework.provider.base.providerBaseTest$";
		map.load(new StringReader("db.default = " + t + "dbProv\n" + "eps.default = " + t + "epsProv\n"
				+ "daemon.default = " + t + "daemonProv\n"
				+ "log.default = com.jaldera.framework.provider.manager.log.stdoutLog\n"));
		return map;
	}

	@Test
	public void eachBaseCreatesTheProviderTheMapNames() throws Exception {
		oprProperties map = map();
		// The third argument, <info/>, must reach onConstructMethod unchanged.
		dbProviderIntf db = dbProviderBase.newInstance("db.default", map, "<info/>", null);
		assertEquals("<info/>", ((dbProv) db).xml);
		assertTrue(epsProviderBase.newInstance("eps.default", map, null, null) instanceof epsProv);
		daemonProviderIntf d = daemonProviderBase.newInstance("daemon.default", map, null, null);
		// daemons read the objects map in their constructors
		assertSame(map, ((daemonProv) d).mapAtConstruction);
		// envProviderBase also builds a log provider, here stdoutLog.
		assertTrue(envProviderBase.newInstance("log.default", map, null, null) instanceof stdoutLog);
		// the daemons take a log provider from the map only if it is a manager.log.logProviderBase
		assertTrue(logProviderBase.newLogInstance("log.default", map, null)
				instanceof com.jaldera.framework.provider.manager.log.logProviderBase);
	}

	@Test
	public void unmappedNameIsClassNotFound() throws Exception {
		// providerBase.newInstance is expected to throw ClassNotFoundException for an alias the
		// map lacks.
		assertThrows(ClassNotFoundException.class, () -> providerBase.newInstance("none", map(), null));
	}
}
