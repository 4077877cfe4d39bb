/*
 * Builds a self-signed RSA certificate and a PKCS12 store with the openssl command line tool, then
 * checks that data encrypted for the certificate comes back when it is decrypted with the store
 * and its password. file2String turns the store file into text that starts with a BEGIN PKCS12
 * line, and the decoded result holds the original bytes as Base64 text.
 */
package com.beldevio.mithra.utilities.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bouncycastle.util.encoders.Base64;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class cryptoUtilTest {

	/**
	 * Runs a command in the given folder with this process's console and fails the test unless the
	 * command exits with status 0.
	 */
	static void run(File dir, String... cmd) throws Exception {
		assertEquals(0, new ProcessBuilder(cmd).directory(dir).inheritIO().start().waitFor());
	}

	@Test
	public void dataEncryptedForACertificateComesBackWithItsP12(@TempDir Path tmp) throws Exception {
		File d = tmp.toFile();
		run(d, "openssl", "req", "-x509", "-newkey", "rsa:1024", "-nodes", "-keyout", "k.pem", "-out", "c.pem",
				"-subj", "/CN=crypto test", "-days", "2");
		run(d, "openssl", "pkcs12", "-export", "-in", "c.pem", "-inkey", "k.pem", "-out", "t.p12", "-passout",
				"pass:pw", "-keypbe", "PBE-SHA1-3DES", "-certpbe", "PBE-SHA1-3DES", "-macalg", "sha1");
		// The store is passed on as this text, not as a file path, to both encoded and decoded.
		String p12 = cryptoUtil.file2String(new File(d, "t.p12").getPath(), "PKCS12");
		assertTrue(p12.startsWith("-----BEGIN PKCS12-----"));
		String cert = new String(Files.readAllBytes(tmp.resolve("c.pem")));

		// 15 and 63 bytes: neither is a whole number of cipher blocks, in clear or in Base64
		for (String msg : new String[] { "secret data 15b", "secret data of sixty-three bytes, not a whole number of blocks." }) {
			String packed = cryptoUtil.encoded(msg.getBytes(), cert, p12, "pw");
			cryptoUtil.cryptoData back = cryptoUtil.decoded(packed, p12, "pw");
			// The result is trimmed before it is decoded, so whitespace around the Base64 text,
			// such as a trailing line break, does not break the check.
			assertEquals(msg, new String(Base64.decode(back.result.trim())));
		}
	}
}
