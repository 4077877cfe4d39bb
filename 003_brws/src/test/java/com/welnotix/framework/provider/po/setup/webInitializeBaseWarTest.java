/*
 * Starts the war on its own Jetty server, with an override descriptor that switches on three
 * daemon services. It then checks, through the live threadProviderBase threads, that exactly those
 * three run and that webInitializeBase.vaDaemon is set. After server.stop it waits for those
 * threads, then checks that none remain and that the field is cleared. A temporary directory holds
 * the chains directory and the override file.
 */
package com.welnotix.framework.provider.po.setup;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class webInitializeBaseWarTest {

	/**
	 * Every live thread in the JVM that is a threadProviderBase.
	 */
	static List<Thread> daemons() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof threadProviderBase && t.isAlive())
				.collect(Collectors.toList());
	}

	/** The war starts the daemons its context parameters switch on, and no others; stopping the war stops them. */
	@Test
	public void warStartsTheSwitchedOnDaemonsAndStopsThem(@TempDir Path dir) throws Exception {
		// The directory passed as CertsVerifierPath.
		Path chains = Files.createDirectories(dir.resolve("chains"));
		Path override = dir.resolve("override-web.xml");
		Files.write(override, ("<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\">"
				+ param("StartupCertsVerifierService", "true") + param("CertsVerifierPath", chains.toString())
				+ param("StartupVAService", "true") + param("StartupRAService", "true")
				+ param("CertRenewBefore", "30") + param("CertRenewAfter", "30") + "</web-app>").getBytes("UTF-8"));
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext ctx = new WebAppContext("src/main/webapp", "/");
		ctx.setParentLoaderPriority(true);
		// The override's context-params are applied on top of the war's own web.xml.
		ctx.setOverrideDescriptor(override.toString());
		server.setHandler(ctx);
		server.start();
		List<Thread> started;
		try {
			// Polls up to 50 times at 100 ms (about 5 s) until three daemons are alive.
			for (int i = 0; i < 50 && daemons().size() < 3; i++) Thread.sleep(100);
			started = daemons();
			Set<String> names = started.stream().map(t -> t.getClass().getSimpleName()).collect(Collectors.toCollection(TreeSet::new));
			// The TreeSet sorts the simple names, so the comparison does not depend on thread
			// order.
			assertEquals("[certsVerifierManageDaemonImpl, raManageDaemonImpl, vaVerifierManageDaemonImpl]", names.toString());
			assertNotNull(webInitializeBase.vaDaemon);
		} finally {
			server.stop();
		}
		// Waits up to 5 s for each thread, so stopped threads have ended before the emptiness
		// check.
		for (Thread t : started) t.join(5000);
		assertTrue(daemons().isEmpty());
		assertNull(webInitializeBase.vaDaemon);
	}

	static String param(String name, String value) {
		return "<context-param><param-name>" + name + "</param-name><param-value>" + value + "</param-value></context-param>";
	}
}
