/*
 * Builds a PKCS#7 certificate bundle with certs2P7b from two PEM certificates made by openssl.
 * openssl reads the bundle back, and so does cerP7b from its base64 text. Both mains run with
 * stdout captured. The setup and the first test shell out to openssl in a shared temporary folder.
 */
package com.jaldera.asn1.xer.cms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldera.util.codec.base64;
import com.jaldera.util.codec.pem.pemOpr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.Certificate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class certs2P7bTest {
	@TempDir
	static Path tmp;
	static String[] pems = new String[2];

	/**
	 * Runs openssl in the temporary folder with stderr merged into stdout. A null out lets the
	 * output go to the console; otherwise it is written to that file. Any non-zero exit fails the
	 * test.
	 */
	static void openssl(File out, String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "openssl";
		System.arraycopy(args, 0, cmd, 1, args.length);
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(tmp.toFile()).redirectErrorStream(true);
		assertEquals(0, (null == out ? pb.inheritIO() : pb.redirectOutput(out)).start().waitFor());
	}

	@BeforeAll
	static void makeCerts() throws Exception {
		// Makes two self-signed certificates whose CNs end in their index, and keeps their PEM
		// text in that order.
		for (int i = 0; i < pems.length; i++) {
			openssl(null, "req", "-x509", "-newkey", "rsa:1024", "-nodes", "-keyout", "k" + i + ".pem", "-out",
					"c" + i + ".pem", "-subj", "/O=Jaldera/CN=p7b cert " + i, "-days", "2");
			pems[i] = new String(Files.readAllBytes(tmp.resolve("c" + i + ".pem")));
		}
	}

	@Test
	public void pemCertificatesMakeABundleThatOpensslLists() throws Exception {
		byte[] p7 = new certs2P7b(pems).getPkcs7();
		Files.write(tmp.resolve("b.p7b"), p7);
		File listed = tmp.resolve("listed.txt").toFile();
		// -print_certs lists every certificate in the DER bundle, and both subjects must appear.
		openssl(listed, "pkcs7", "-inform", "DER", "-in", "b.p7b", "-print_certs");
		String out = new String(Files.readAllBytes(listed.toPath()));
		assertTrue(out.contains("CN = p7b cert 0") && out.contains("CN = p7b cert 1"), out);
	}

	@Test
	public void bundleIsReadBackIntoCertificates() throws Exception {
		// cerP7b takes the bundle as base64 text, so the DER is encoded first.
		String p7 = new String(base64.encode(new certs2P7b(pems).getPkcs7(), true, false));
		Certificate[] certs = new cerP7b(p7).getCertificate();
		assertEquals(2, certs.length);
		for (int i = 0; i < pems.length; i++) {
			// The certificates come back in the order they were given, and each matches its PEM's
			// decoded content.
			assertArrayEquals(pemOpr.getPemContent(pems[i], null), certs[i].getEncoded());
		}
	}

	@Test
	public void mainsPrint() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Captures stdout so that what the mains print can be checked; the finally block restores
		// it even if an assertion fails.
		System.setOut(new PrintStream(bos, true));
		try {
			certs2P7b.main(new String[0]);
			String p7 = bos.toString().trim();
			assertTrue(p7.startsWith("MII"), p7);
			bos.reset();
			cerP7b.main(new String[0]);
			assertTrue(bos.toString().contains("TaiCA"), bos.toString());
		} finally {
			System.setOut(stdout);
		}
	}
}
