/*
 * Tests the SEQUENCE template against DER written by Bouncy Castle. A tree of named xerOpr nodes
 * mirrors the record's layout. redContent fills the tree from DER, and encode writes it out again.
 * Changed or freshly set values go through relink, and fillDefault first for a tree built from
 * values, before encode, and the output must then equal the Bouncy Castle bytes.
 */
package com.jaldera.asn1.xer.asn1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaldera.asn1.xer.xerOpr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTCTime;
import org.junit.jupiter.api.Test;

public class SEQUENCETest {

	/**
	 * Expected DER: a SEQUENCE whose only varying field is the leading INTEGER, so record(7) and
	 * record(0x12) differ just there.
	 */
	static byte[] record(int version) throws Exception {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERInteger(version));
		v.add(new DERObjectIdentifier("1.2.840.113549.1.1.1"));
		v.add(new DERSet(new DERPrintableString("abc")));
		v.add(new DERNull());
		v.add(new DEROctetString("hello".getBytes()));
		v.add(new DERUTCTime("261217120000Z"));
		v.add(new DERGeneralizedTime("20261217120000Z"));
		return new DERSequence(v).getEncoded();
	}

	@Test
	public void templateDecodesDerAndEncodesItBack() throws Exception {
		INTEGER ver = new INTEGER("version");
		OBJECT_IDENTIFIER alg = new OBJECT_IDENTIFIER("algorithm");
		PRINTABLE_STRING name = new PRINTABLE_STRING("name");
		SET names = new SET("names");
		names.setContents(new xerOpr[] { name });
		OCTET_STRING data = new OCTET_STRING("data");
		UTC_TIME from = new UTC_TIME("from");
		GeneralizedTime until = new GeneralizedTime("until");
		SEQUENCE rec = new SEQUENCE("record");
		// The children must be listed in the same order as the record's fields, because each
		// template node takes the next element of the DER.
		rec.setContents(new xerOpr[] { ver, alg, names, new NULL("params"), data, from, until });

		// Parses the whole record into the template, leaving each leaf's value readable through
		// its getters.
		rec.redContent(new ByteArrayInputStream(record(0x12)));
		// The INTEGER 0x12 reads back as the hex text 12.
		assertEquals("12", ver.getText());
		assertEquals("1.2.840.113549.1.1.1", alg.getText());
		assertEquals("abc", name.getText());
		assertEquals("hello", data.getString());
		// GeneralizedTime keeps its four-digit-year text, while the UTCTime above has a two-digit
		// year.
		assertEquals("20261217120000Z", until.getText());
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		rec.encode(bos);
		// Re-encoding the freshly parsed tree must reproduce the input exactly.
		assertArrayEquals(record(0x12), bos.toByteArray());

		ver.setContent("7", xerOpr.NuD_xmlStrEncodeMthdAttributeIdx);
		// relink runs between changing the leaf and encoding again, and the result must then equal
		// record(7).
		rec.relink();
		// Clears the earlier encoding so that only the new bytes are compared.
		bos.reset();
		rec.encode(bos);
		assertArrayEquals(record(7), bos.toByteArray());
	}

	/** Built from values alone, a template writes the DER Bouncy Castle writes. */
	@Test
	public void templateBuiltFromValuesWritesDer() throws Exception {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear zeroes the milliseconds and any other field left over from the current time, so
		// the instant is exactly 2026-12-17 12:00:00 UTC, which gives 261217120000Z and
		// 20261217120000Z.
		cal.clear();
		cal.set(2026, Calendar.DECEMBER, 17, 12, 0, 0);
		INTEGER ver = new INTEGER("version");
		// The text 12 is hex, matching DERInteger(0x12) in the expected sequence below.
		ver.setContent("12", xerOpr.NuD_xmlStrEncodeMthdAttributeIdx);
		SET when = new SET("when");
		when.setContents(new xerOpr[] { new UTC_TIME("from", cal) });
		GeneralizedTime until = new GeneralizedTime("until");
		until.setTime(cal);
		SEQUENCE rec = new SEQUENCE("record");
		rec.setContents(new xerOpr[] { ver, new OBJECT_IDENTIFIER("algorithm", "1.2.3"), when, until });
		// A tree built from values is passed through fillDefault and relink before encode.
		rec.fillDefault();
		rec.relink();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		rec.encode(bos);

		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERInteger(0x12));
		v.add(new DERObjectIdentifier("1.2.3"));
		v.add(new DERSet(new DERUTCTime("261217120000Z")));
		v.add(new DERGeneralizedTime("20261217120000Z"));
		assertArrayEquals(new DERSequence(v).getEncoded(), bos.toByteArray());
	}
}
