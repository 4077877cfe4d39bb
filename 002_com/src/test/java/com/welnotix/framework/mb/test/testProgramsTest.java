package com.welnotix.framework.mb.test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.beldevio.mithra.system.util.sysPrint;
import com.sun.net.httpserver.HttpServer;

import stubs.secureservice.signServer;

/** The programs run against the stand-in at localhost:8080, where they point, and print their results. */
class testProgramsTest {

	@Test
	void programsRunAndPrint() throws Exception {
		HttpServer srv = signServer.start(8080);
		PrintStream out = System.out;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		sysPrint.setDebugFlag(true);
		try {
			System.setOut(new PrintStream(bo, true));
			testBinaryCipher.main(new String[0]);
			testXmlSign.main(new String[0]);
			testBinarySign.main(new String[0]);
		} finally {
			System.setOut(out);
			sysPrint.setDebugFlag(false);
			srv.stop(0);
		}
		String printed = bo.toString();
		// the symmetric round trip gives the data back
		assertTrue(printed.contains("plaintext-test1:test" + System.lineSeparator()), printed);
		assertTrue(printed.contains("verify:0"), printed);
		assertTrue(printed.contains("AdmStartService-2 retErrorCode:0"), printed);
	}
}
