package com.welnotix.framework.mb.test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.secureservice.signServer;

/** The programs run as README says (-DsysSettingDefs.debugFlag=true) against the stand-in at localhost:8080, where they point, and print their results. */
class testProgramsTest {

	static String run(Class<?> program) throws Exception {
		File out = File.createTempFile("printed", ".txt");
		new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-DsysSettingDefs.debugFlag=true",
			"-cp", System.getProperty("java.class.path"), program.getName()).redirectErrorStream(true).redirectOutput(out).start().waitFor();
		String printed = new String(Files.readAllBytes(out.toPath()));
		out.delete();
		return printed;
	}

	@Test
	void programsRunAndPrint() throws Exception {
		HttpServer srv = signServer.start(8080);
		String cipher, xml, sign;
		try {
			cipher = run(testBinaryCipher.class);
			xml = run(testXmlSign.class);
			sign = run(testBinarySign.class);
		} finally {
			srv.stop(0);
		}
		// the symmetric round trip gives the data back
		assertTrue(cipher.contains("plaintext-test1:test" + System.lineSeparator()), cipher);
		assertTrue(xml.contains("verify:0"), xml);
		assertTrue(sign.contains("AdmStartService-2 retErrorCode:0"), sign);
	}
}
