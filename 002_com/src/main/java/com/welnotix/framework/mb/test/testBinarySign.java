/*
 * Drives a remote signing service through a secureSrv client as a console test run, logging each
 * step's result through sysPrint. main logs in, reads the session ID, starts the service, runs
 * several signature verifications, checks a certificate with an OCSP call, and logs out. Each
 * helper takes the client and the session ID and calls one service operation. It then reads the
 * outcome through getters on the same client (GetCert, GetSubject, GetSerial, GetErrorMsg), so
 * those getters reflect whichever call ran last and must come after it. The separate toAsn1 helper
 * turns hex text from XML elements into byte arrays.
 */
package com.welnotix.framework.mb.test;

import com.beldevio.mithra.system.util.sysPrint;
import com.welnotix.framework.mb.secureSrv;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.List;

import org.jdom.Element;

/**
 * Has no fields; the static test methods share state only through the secureSrv instance passed
 * in, which keeps the session and the outcome of its latest call.
 */
public class testBinarySign {

	/**
	 * Walks every direct child named asn1Object of the given element, reading its type and
	 * encodedType attributes and parsing its text as hexadecimal into a byte array.
	 */
	public void toAsn1(Element ele) throws Exception
	{
		List lst = ele.getChildren("asn1Object");
		for (int i = 0; i < lst.size(); i++) {
			Element e1 = (Element) lst.get(i);
			// In JDOM getAttribute returns null when the attribute is absent, so an element
			// lacking type or encodedType raises NullPointerException here and ends the loop.
			String type = e1.getAttribute("type").getValue();
			String encoding = e1.getAttribute("encodedType").getValue();

			String value = e1.getText();

			// Radix 16 means the text must be hex digits, optionally with a leading minus sign;
			// surrounding whitespace, any other character, or empty text raises
			// NumberFormatException.
			BigInteger iv = new BigInteger(value, 16);
			// toByteArray gives the minimal two's-complement form, so the length can differ from
			// the hex text: "FF" becomes the two bytes 0x00 0xFF because a sign byte is added,
			// "00FF" gives the same two bytes, and "0001" gives the single byte 0x01 with its
			// leading zero dropped.
			byte[] da = iv.toByteArray();

		}

	}

	/**
	 * Any exception is caught at the end and printed, so a failure in one step skips every later
	 * step, Logout included.
	 */
	public static void main(String[] argv) {
		try {
			// The client is bound to one service endpoint at construction, and every later call in
			// this run goes through it.
			com.welnotix.framework.mb.secureSrv sso = new secureSrv(
					"http://localhost:8080/iSecSvr/omni/iGnrSvs.run");

			int ret = 0;
			// Only the third login attempt's result reaches ret, so the block below runs when that
			// last attempt returns 0, whatever the first two returned.
			ret = testCase_1_Login(sso);

			if(0==ret) {

				// for sign/verify
				String data = "test";
				// The session ID is read only after a successful login and is passed to every
				// later operation.
				String sid = sso.GetSessionID();
				int vret = -1;

				// The boolean result is ignored; the helper returns true whatever the service
				// reports.
				testCase_1_StartService(sso,sid);
				String kid = "k1";
				String p7s1=null;



				// Each case's code overwrites vret, so results are seen only through the printed
				// output; cases 7 and 8 ignore the p7s1 argument and verify signature text
				// embedded in their own bodies.
				vret=testCase_7_verify(sso,sid,p7s1);
				vret=testCase_8_verify(sso,sid,p7s1);
				vret=testCase_9_verify(sso,sid,p7s1);
				vret=testCase_10_verify(sso,sid,p7s1);

				sysPrint.debugPrintln("********************************************************************");

				// GetCert returns the certificate held from the last service call before it, here
				// the Verify in case 9, since case 10 makes no call; reordering or removing those
				// cases changes which certificate is checked.
				int verify = sso.OCSPVerify(sid,sso.GetCert(),"twca");
				sysPrint.debugPrintln("verify ocsp:"+verify);
				sysPrint.debugPrintln("********************************************************************");



				// Ends the session named by sid; it is reached only if no earlier step threw.
				sso.Logout(sid, "");


			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Logs in three times in sequence with different credential pairs and prints each return code
	 * with the client's current error message. Only the final attempt's code is returned, so the
	 * earlier attempts do not decide whether main continues.
	 */
	public static int testCase_1_Login(secureSrv sso) throws Exception {
		int ret = 0;
		// GetErrorMsg is read right after each Login because the next call replaces the stored
		// message.
		ret = sso.Login("sadmin", "12345", "");
		sysPrint.debugPrintln("retErrorCode:" + ret + " msg:"
				+ sso.GetErrorMsg());
		ret = sso.Login("admin", "a12345", "");
		sysPrint.debugPrintln("retErrorCode:" + ret + " msg:"
				+ sso.GetErrorMsg());

		ret = sso.Login("admin", "12345", "");
		sysPrint.debugPrintln("retErrorCode:" + ret + " msg:"
				+ sso.GetErrorMsg());



		return ret;
	}


	/**
	 * Calls AdmStartService twice in a row with different second arguments and prints the code and
	 * message after each. The codes are only printed; the method returns true whenever it does not
	 * throw.
	 */
	public static boolean testCase_1_StartService(secureSrv sso,String sid) throws Exception {
		int ret = 0;
		sysPrint
				.debugPrintln("********************************************************************");

		// start
		ret = sso.AdmStartService(sid, "1234", "");
		sysPrint.debugPrintln("AdmStartService-1 retErrorCode:" + ret
				+ " msg:" + sso.GetErrorMsg());
		sysPrint.debugPrintln("return message:" + sso.GetErrorMsg());

		// start
		ret = sso.AdmStartService(sid, "111111", "");
		sysPrint.debugPrintln("AdmStartService-2 retErrorCode:" + ret
				+ " msg:" + sso.GetErrorMsg());
		sysPrint.debugPrintln("return message:" + sso.GetErrorMsg());

		return true;
	}



	/**
	 * Signs the bytes of "test" with the given key ID and returns the signature text read back
	 * from the client. The flag argument is the bitwise OR of two constants: 0x1000002 |
	 * 0x10000001 = 0x11000003.
	 */
	public static String testCase_1_sign(secureSrv sso,String sid,String kid) throws Exception {
		int ret=0;
		String data = "test";
		// getBytes uses the platform default charset; for ASCII text such as "test" any
		// ASCII-compatible charset yields the same four bytes.
		sso.Sign(sid, kid, data.getBytes(),
				0x1000002 | 0x10000001);

		sysPrint
				.debugPrintln("********************************************************************");
		// GetSignature is read only after Sign returns, since it reports what the client stored
		// from its latest operation.
		String p7s1 = sso.GetSignature();
		sysPrint.debugPrintln("p7 (len:"+p7s1.length()+"):\n" + p7s1);
		sysPrint.debugPrintln("certificate:\n" + sso.GetCert());
		sysPrint.debugPrintln("subject:\n" + sso.GetSubject());
		sysPrint.debugPrintln("serial:\n" + sso.GetSerial());
		sysPrint.debugPrintln("return message:" + sso.GetErrorMsg());

		return p7s1;

	}

	/**
	 * The value returned is the signature read into p7s2, which is also printed. p7s1 stays empty.
	 */
	public static String testCase_2_sign(secureSrv sso,String sid,String kid) throws Exception {
		int ret=0;
		String data = "test";
		String p7s1="";

		sysPrint
				.debugPrintln("********************************************************************");
		// Here the constants combine to 0x1000002 | 0x1000008 = 0x100000A, a different flag word
		// from the one testCase_1_sign passes.
		sso.Sign(sid, kid, data.getBytes(),
				0x1000002 | 0x1000008);
		String p7s2 = sso.GetSignature();
		sysPrint.debugPrintln("p7 (len:"+p7s2.length()+"):\n" + p7s2);
		sysPrint.debugPrintln("certificate:\n" + sso.GetCert());
		sysPrint.debugPrintln("subject:\n" + sso.GetSubject());
		sysPrint.debugPrintln("serial:\n" + sso.GetSerial());
		sysPrint.debugPrintln("return message:" + sso.GetErrorMsg());
		sysPrint
				.debugPrintln("********************************************************************");


		return p7s2;
	}

	/*
	 * 1.verify with null src and subject
	 */
	public static int testCase_1_verify(secureSrv sso,String sid,String p7s1) throws Exception {
		String data = "test";

		// Passes a flag word of 0 and a null date, the baseline that the later cases vary.
		int vret = sso.Verify(sid, "123", p7s1, "", "", 0, 0,
				null,
				true);
		sysPrint.debugPrintln("certificate:\n" + sso.GetCert());
		sysPrint.debugPrintln("subject:\n" + sso.GetSubject());
		sysPrint.debugPrintln("serial:\n" + sso.GetSerial());
		sysPrint.debugPrintln(" Verify return message:" + sso.GetErrorMsg());
		sysPrint.debugPrintln("vret:" + vret);

		return vret;
	}

	/*
	 * 1.verify with 數位憑證日期判斷
	 */
	public static int testCase_2_verify(secureSrv sso,String sid,String p7s1) throws Exception {
		int vret=-1;
		String data = "test";

		Calendar ccCal = Calendar.getInstance();
		// Calendar months are zero-based, so 7 selects the eighth month; set leaves the
		// millisecond field at the current time's value because it does not clear it.
		ccCal.set(2004, 7, 8, 11, 28, 10);
		// Same call shape as the baseline, but with flag word 0x20000020 and the fixed date from
		// ccCal in place of null.
		vret = sso.Verify(sid, "123", p7s1, "", "",
				0x20000020, 0, ccCal.getTime(), true);
		sysPrint.debugPrintln("certificate:\n" + sso.GetCert());
		sysPrint.debugPrintln("subject:\n" + sso.GetSubject());
		sysPrint.debugPrintln("serial:\n" + sso.GetSerial());
		sysPrint.debugPrintln("content:" + sso.GetCipher());
		sysPrint.debugPrintln("content:" + sso.GetContent());
		sysPrint.debugPrintln(" Verify message and CERTIFICATE:"
				+ sso.GetErrorMsg());
		sysPrint.debugPrintln("vret:" + vret);

		return vret;
	}
	/**
	 * Verifies the given signature with an expected-subject string in the fifth argument, flags 0
	 * and no date, then prints the client state and returns the Verify code.
	 */
	public static int testCase_3_verify(secureSrv sso,String sid,String p7s1) throws Exception {
		int vret=-1;
		String data = "test";

		sysPrint
		.debugPrintln("********************************************************************");

		vret = sso.Verify(sid,"123", p7s1, "",
				"OU=SAMPLE-CA CORP.:Technology Department", 0,0,null, true);
		sysPrint.debugPrintln("certificate:\n" + sso.GetCert());
		sysPrint.debugPrintln("subject:\n" + sso.GetSubject());
		sysPrint.debugPrintln("serial:\n" + sso.GetSerial());
		sysPrint.debugPrintln(" Verify with null src and subject return message:"
				+ sso.GetErrorMsg());
		sysPrint.debugPrintln("vret:" + vret);

		return vret;
	}
	/**
	 * Makes no service call and returns its initial value of -1.
	 */
	public static int testCase_4_verify(secureSrv sso,String sid,String p7s1) throws Exception {
		int vret=-1;
		String data = "test";

		return vret;
	}

//	 verify 錯誤的subject
	public static int testCase_5_verify(secureSrv sso,String sid,String p7s1) throws Exception {
		// Repeats testCase_3_verify, except that the subject string lacks the final letter of
		// "Department", so its outcome can be compared with the matching-subject case.
		int vret=-1;
		String data = "test";

		sysPrint
		.debugPrintln("********************************************************************");
		vret = sso.Verify(sid,"123", p7s1, "",
				"OU=SAMPLE-CA CORP.:Technology Departmen", 0,0,null, true);
		sysPrint.debugPrintln("certificate:\n" + sso.GetCert());
		sysPrint.debugPrintln("subject:\n" + sso.GetSubject());
		sysPrint.debugPrintln("serial:\n" + sso.GetSerial());
		sysPrint.debugPrintln(" Verify with null src and wrong subject return message:"
				+ sso.GetErrorMsg());
		sysPrint.debugPrintln("vret:" + vret);

		return vret;
	}
	/**
	 * Ignores its p7s1 argument and instead verifies the embedded Base64 signature below, with
	 * flag word 0x20000020 and a null date, returning that Verify code.
	 */
	public static int testCase_6_verify(secureSrv sso,String sid,String p7s1) throws Exception {
		int vret=-1;

		// The "\n" breaks inside the literal are part of the string as passed to Verify.
		p7s1 = "MIIFdgYJKoZIhvcNAQcCoIIFZzCCBWMCAQExCzAJBgUrDgMCGgUAMB0GCSqGSIb3\nDQEHAaAQBA5UQUlXQU4tQ0EgSU5DLqCCA7MwggOvMIIDGKADAgECAgIXsDANBgkq\nhkiG9w0BAQUFADBuMQswCQYDVQQGEwJUVzEbMBkGA1UEChMSVEFJV0FOLUNBLkNP\nTSBJbmMuMSowKAYDVQQLEyFUQUlXQU4tQ0EuQ09NIEluYy46VEFJV0FOLUNBIElO\nQy4xFjAUBgNVBAMTDVZPVCBFVk9URSBVQ0EwHhcNMDMxMDI3MDgyOTU5WhcNMDYx\nMDI2MDgyOTU5WjB5MQswCQYDVQQGEwJUVzEbMBkGA1UEChMSVEFJV0FOLUNBLkNP\nTSBJbmMuMS4wLAYDVQQLEyVUQUlXQU4tQ0EgSU5DLjpJbmZvcm1hdGlvbiBEZXBh\ncnRtZW50MR0wGwYDVQQDExRGMTIwNTMwMTEyIDAzMzAgNjAwNDCBnzANBgkqhkiG\n9w0BAQEFAAOBjQAwgYkCgYEAt8tss12P7eggcWHEAINc+sP0zfibnrMaMgwzNLjs\nOTOTj0eGCtquv1Oo6nGDhxoxb/u8uPwDREVioWLeKl0FZEEqVf3TNvs36T23DL/v\nFEg3gjDd1Erz850LAflpmpaqhgZF0TdS0lqmq8n9PuNgE2CwRFcRzi2sIrXb8OOd\ntKcCAwEAAaOCAU8wggFLMA4GA1UdDwEB/wQEAwIHgDBrBgNVHSMEZDBioVykWjBY\nMQswCQYDVQQGEwJUVzEbMBkGA1UEChMSVEFJV0FOLUNBLkNPTSBJbmMuMRswGQYD\nVQQLExJUYWlDQSBGaW5hbmNpYWwgQ0ExDzANBgNVBAMTBk5CIFBDQYICA+EwDAYD\nVR0TAQH/BAIwADB3BgNVHREEcDBuoGwGCGCGdgMBAQcEoGAwXjBUoCYeJIH6cGN9\nso3vio2LSVFsU/gAOlFDWSdOrIPvi0lSOIzHigqQ6KIqHigARgAxADIAMAA1ADMA\nMAAxADEAMgAgADAAMwAzADAAIAA2ADAAMAA0AwIHgDACEwAwRQYDVR0gAQH/BDsw\nOTA3BgdghnYDAQEFMCwwKgYIYIZ2AwEBBwMwHjAcgBpodHRwOi8vd3d3LmNhLnRh\naWNhLmNvbS50dzANBgkqhkiG9w0BAQUFAAOBgQBhLy73Ic9OOGZufnI4H9Bj7p2V\nYAZsY3qdAmSDC5SN4m0kzAqWG5QfGjow3Jd/4jScOVGyDnnuqpwGsCY0YGDynMYI\nxqQ/huF3AA/DVwfLt68LBopAn1xC9ihqse31qIJDIsltYKYv283d6VZ5MD1XJM7j\n9xjt2Bu8MHHgcx3rMzGCAXkwggF1AgEBMHQwbjELMAkGA1UEBhMCVFcxGzAZBgNV\nBAoTElRBSVdBTi1DQS5DT00gSW5jLjEqMCgGA1UECxMhVEFJV0FOLUNBLkNPTSBJ\nbmMuOlRBSVdBTi1DQSBJTkMuMRYwFAYDVQQDEw1WT1QgRVZPVEUgVUNBAgIXsDAJ\nBgUrDgMCGgUAoF0wGAYJKoZIhvcNAQkDMQsGCSqGSIb3DQEHATAcBgkqhkiG9w0B\nCQUxDxcNMDQwODEzMTQyMTQyWjAjBgkqhkiG9w0BCQQxFgQUtWu3VKuxYNNlZ2yc\nwm+PTvNKFQYwDQYJKoZIhvcNAQEBBQAEgYBZ9TY6ih5LpKpSGMgq4em5aQhYL9MX\nc4ZW4cZzQxYsrtlg5kbYEJHMuP/VaeF0xFpE53NVWmF0HXhrdN8Y2Vd/oC2LU3m0\n/4BHdqUkG/hEJaQloygJLkh3v8gagOegNazfJUiNLjUu2JikSHRr2O51bTUSYnhe\n8Jix62RsfglI+g==\n";

		sysPrint.debugPrintln("********************************************************************");
		vret = sso.Verify(sid, "123", p7s1, "", "",
				0x20000020, 0, null, true);
		sysPrint.debugPrintln("certificate:\n" + sso.GetCert());
		sysPrint.debugPrintln("subject:\n" + sso.GetSubject());
		sysPrint.debugPrintln("serial:\n" + sso.GetSerial());
		sysPrint.debugPrintln(" Verify with null src and wrong subject return message:"
				+ sso.GetErrorMsg());
		sysPrint.debugPrintln("vret:" + vret);

		return vret;
	}

	/**
	 * Verifies one embedded signature twice, first with flag word 0x20000020 and then with
	 * 0x20000040, printing the client state after each. Only the second code is returned; the
	 * first shows up only in the output.
	 */
	public static int testCase_7_verify(secureSrv sso,String sid,String p7s1) throws Exception {
		int vret=-1;
		String data ="";

		sysPrint.debugPrintln("********************************************************************");
		p7s1 = "MIIFdgYJKoZIhvcNAQcCoIIFZzCCBWMCAQExCzAJBgUrDgMCGgUAMB0GCSqGSIb3\nDQEHAaAQBA5UQUlXQU4tQ0EgSU5DLqCCA7MwggOvMIIDGKADAgECAgIXsDANBgkq\nhkiG9w0BAQUFADBuMQswCQYDVQQGEwJUVzEbMBkGA1UEChMSVEFJV0FOLUNBLkNP\nTSBJbmMuMSowKAYDVQQLEyFUQUlXQU4tQ0EuQ09NIEluYy46VEFJV0FOLUNBIElO\nQy4xFjAUBgNVBAMTDVZPVCBFVk9URSBVQ0EwHhcNMDMxMDI3MDgyOTU5WhcNMDYx\nMDI2MDgyOTU5WjB5MQswCQYDVQQGEwJUVzEbMBkGA1UEChMSVEFJV0FOLUNBLkNP\nTSBJbmMuMS4wLAYDVQQLEyVUQUlXQU4tQ0EgSU5DLjpJbmZvcm1hdGlvbiBEZXBh\ncnRtZW50MR0wGwYDVQQDExRGMTIwNTMwMTEyIDAzMzAgNjAwNDCBnzANBgkqhkiG\n9w0BAQEFAAOBjQAwgYkCgYEAt8tss12P7eggcWHEAINc+sP0zfibnrMaMgwzNLjs\nOTOTj0eGCtquv1Oo6nGDhxoxb/u8uPwDREVioWLeKl0FZEEqVf3TNvs36T23DL/v\nFEg3gjDd1Erz850LAflpmpaqhgZF0TdS0lqmq8n9PuNgE2CwRFcRzi2sIrXb8OOd\ntKcCAwEAAaOCAU8wggFLMA4GA1UdDwEB/wQEAwIHgDBrBgNVHSMEZDBioVykWjBY\nMQswCQYDVQQGEwJUVzEbMBkGA1UEChMSVEFJV0FOLUNBLkNPTSBJbmMuMRswGQYD\nVQQLExJUYWlDQSBGaW5hbmNpYWwgQ0ExDzANBgNVBAMTBk5CIFBDQYICA+EwDAYD\nVR0TAQH/BAIwADB3BgNVHREEcDBuoGwGCGCGdgMBAQcEoGAwXjBUoCYeJIH6cGN9\nso3vio2LSVFsU/gAOlFDWSdOrIPvi0lSOIzHigqQ6KIqHigARgAxADIAMAA1ADMA\nMAAxADEAMgAgADAAMwAzADAAIAA2ADAAMAA0AwIHgDACEwAwRQYDVR0gAQH/BDsw\nOTA3BgdghnYDAQEFMCwwKgYIYIZ2AwEBBwMwHjAcgBpodHRwOi8vd3d3LmNhLnRh\naWNhLmNvbS50dzANBgkqhkiG9w0BAQUFAAOBgQBhLy73Ic9OOGZufnI4H9Bj7p2V\nYAZsY3qdAmSDC5SN4m0kzAqWG5QfGjow3Jd/4jScOVGyDnnuqpwGsCY0YGDynMYI\nxqQ/huF3AA/DVwfLt68LBopAn1xC9ihqse31qIJDIsltYKYv283d6VZ5MD1XJM7j\n9xjt2Bu8MHHgcx3rMzGCAXkwggF1AgEBMHQwbjELMAkGA1UEBhMCVFcxGzAZBgNV\nBAoTElRBSVdBTi1DQS5DT00gSW5jLjEqMCgGA1UECxMhVEFJV0FOLUNBLkNPTSBJ\nbmMuOlRBSVdBTi1DQSBJTkMuMRYwFAYDVQQDEw1WT1QgRVZPVEUgVUNBAgIXsDAJ\nBgUrDgMCGgUAoF0wGAYJKoZIhvcNAQkDMQsGCSqGSIb3DQEHATAcBgkqhkiG9w0B\nCQUxDxcNMDQwODEzMTgzMjQ4WjAjBgkqhkiG9w0BCQQxFgQUtWu3VKuxYNNlZ2yc\nwm+PTvNKFQYwDQYJKoZIhvcNAQEBBQAEgYCbdagiR7Yb+GIq+f+McjIbuDtdeCjd\niBoay0cpACeM6dmHFDe+pzHtaV5AAq7ZtMBpFF9CKFVTl6r2lnxjj2QFZ7NUoN2i\nx5/YPzfk1hKRxJqJt3DRPmjk3Vg794CcctmO51R6KrgROQS/yVbCNlsUcqmtCaGW\n3ae4Qqc6Wgq+zg==\n";
		sysPrint.debugPrintln("********************************************************************");
		vret = sso.Verify(sid, "123", p7s1, "", "",
						 0x20000020, 0, null, true);
		sysPrint.debugPrintln("certificate:\n" + sso.GetCert());
		sysPrint.debugPrintln("subject:\n" + sso.GetSubject());
		sysPrint.debugPrintln("serial:\n" + sso.GetSerial());
		sysPrint.debugPrintln(" Verify with null src and wrong subject return message:"
				+ sso.GetErrorMsg());
		sysPrint.debugPrintln("vret:" + vret);




		sysPrint.debugPrintln("********************************************************************");
		 // Reassigning vret here means callers see only this second result.
		 vret = sso.Verify(sid, "123", p7s1, "", "",
				0x20000040, 0, null, true);
		sysPrint.debugPrintln("certificate:\n" + sso.GetCert());
		sysPrint.debugPrintln("subject:\n" + sso.GetSubject());
		sysPrint.debugPrintln("serial:\n" + sso.GetSerial());
		sysPrint.debugPrintln(" Verify with null src and wrong subject return message:"
				+ sso.GetErrorMsg());
		sysPrint.debugPrintln("vret:" + vret);

		return vret;
	}


	/**
	 * Like testCase_6_verify, replaces the p7s1 argument with its own embedded signature and
	 * verifies it with flag word 0x20000020 and a null date, returning that code.
	 */
	public static int testCase_8_verify(secureSrv sso,String sid,String p7s1) throws Exception {
		int vret=-1;
		String data = "test";

		p7s1 = "MIIGrQYJKoZIhvcNAQcCoIIGnjCCBpoCAQExCzAJBgUrDgMCGgUAMIIBLAYJKoZI\nhvcNAQcBoIIBHQSCARmn8cP2qve/xLKjt3669Lj0peap9qZ3pf6quqr3v8RQS0ms\nW7pjoUGktaTppdGzzLCqvGi+zMPSut6yer73umMoVGFpd2FuIEZpbmFuY2lhbCAN\nClJvb3QgQ0EsIFRGQ0Epq8WnR6FBuNOsW7pjpKRURkNBpM5URlBDQaq6vszD0rnq\nsMinQLd+sPK3xyhDZXJ0aWZpY2F0ZSBwcm9jZXNzIA0Kc3RhdGVtZW50LCBDUFMp\np6Gkd7NxuUy4Z8DZs6Gw07d+pXG8Zq7WoUGmUK7JVEZDQaXnp7mmqKnSprOn3rNO\npM7A57lCt8ezxqR1p0ChQbNvqu0NCqXcVEZDQaTOVEZQQ0Gkd7hnpb+mobZ9qWzA\n57lCoUMNCqCCBFYwggRSMIIDOqADAgECAhAuSVoMi6U2VCMxMmEFYRZ4MA0GCSqG\nSIb3DQEBBQUAMEQxCzAJBgNVBAYTAlRXMRIwEAYDVQQKDAnooYzmlL/pmaIxITAf\nBgNVBAsMGOW3peWVhuaGkeitieeuoeeQhuS4reW/gzAeFw0wMzA5MDgwOTIzMDJa\nFw0wODA5MDgwOTIzMDJaMDwxCzAJBgNVBAYTAlRXMS0wKwYDVQQKDCToh7rngaPn\ntrLot6/oqo3orYnogqHku73mnInpmZDlhazlj7gwgZ8wDQYJKoZIhvcNAQEBBQAD\ngY0AMIGJAoGBAMOyk4egheSr+VntQhxnXLM6bqb+z2BsnlFf/Cke8xgBBIv2KbTS\nZF2iSmqGzEULyN3FKvOiG0+QZvYbsup9C+XMb8lG3WG9nmYMJ5sYbCqdFjF1MAk4\nFCw8Zu6MHy0Aq+OwiRPGrv0mIcv2nmhbjZ4X5PZeVZOBg3AjzXgZApDBAgMBAAGj\nggHKMIIBxjAfBgNVHSMEGDAWgBSC/96hjBLU62PHYaRoi6GofI9XJzAdBgNVHQ4E\nFgQUcIbd/XK1Tw1hmJjIgusDEizOEXcwTAYDVR0fBEUwQzBBoD+gPYY7aHR0cDov\nL21vZWFjYS5uYXQuZ292LnR3L3JlcG9zaXRvcnkvTU9FQUNBL0NSTC9jb21wbGV0\nZS5jcmwwgZ0GCCsGAQUFBwEBBIGQMIGNMEgGCCsGAQUFBzAChjxodHRwOi8vbW9l\nYWNhLm5hdC5nb3YudHcvcmVwb3NpdG9yeS9DZXJ0cy9Jc3N1ZWRUb1RoaXNDQS5w\nN2IwQQYIKwYBBQUHMAGGNWh0dHA6Ly9tb2VhY2EubmF0Lmdvdi50dy9jZ2ktYmlu\nL09DU1Avb2NzcF9zZXJ2ZXIuZXhlMA4GA1UdDwEB/wQEAwIHgDAUBgNVHSAEDTAL\nMAkGB2CGdmUAAwMwHwYDVR0RBBgwFoEUdGhvbXNvbkB0YWljYS5jb20udHcwTwYD\nVR0JBEgwRjAXBgdghnYBZAIBMQwGCmCGdgFkAwICAQEwFAYHYIZ2AWQCAjEJEwdw\ncmltYXJ5MBUGB2CGdgFkAmUxCgwINzA3NTkwMjgwDQYJKoZIhvcNAQEFBQADggEB\nAGku5PUprW9E5o4+2ft40DHtbvu5QD3v2k5JHd3bUpcUTvW8qcR9dvP9mnuNt4lV\nI96IPGGOEClONDNxRYrdgvAdOEIIfS/1TZZqMG3cg0P9FClh6KVY9SC53Jr/vk3J\nyua7glfTght0eljhtjTaJlwrqDgnMcZNQ1WSUzutgFFz52DoZRMLNAd3GtSc6uc7\nH03l4ZqO1U5XIkg4HItVX4Ae1uGYP49w+h2D0bpcZcnpCsAanmHey1EqOxTMNaQE\ngX4CPydc/EWfgf4Ej9eoSO9Lbos3TI+sYrJSlESjKQD/DtUKqCudjaZCIjPWl7TG\nqi9uviX7yg/jyhbeY99CGd4xgf0wgfoCAQEwWDBEMQswCQYDVQQGEwJUVzESMBAG\nA1UECgwJ6KGM5pS/6ZmiMSEwHwYDVQQLDBjlt6XllYbmhpHorYnnrqHnkIbkuK3l\nv4MCEC5JWgyLpTZUIzEyYQVhFngwCQYFKw4DAhoFADANBgkqhkiG9w0BAQEFAASB\ngKtxNnTpvnGm59t8CYUr8aQxJpsHaMsP1SJqkXnbFz00bcqjzp8HLPzM4Iq5y1ZN\nJcqtzL1KBo1RvaldEHM2PSAwmv5sLCO9Bt7+qeGwyg8030Sj6eu7gbT98tZEG41k\nHPImIKQ/IBVjhJguTe3L/j0CZs/VSTDSLqRuwxy1s4UJ\n";

		sysPrint.debugPrintln("********************************************************************");
		vret = sso.Verify(sid, "123", p7s1, "", "",
				0x20000020, 0, null, true);
		sysPrint.debugPrintln("certificate:\n" + sso.GetCert());
		sysPrint.debugPrintln("subject:\n" + sso.GetSubject());
		sysPrint.debugPrintln("serial:\n" + sso.GetSerial());
		sysPrint.debugPrintln(" Verify with null src and wrong subject return message:"
				+ sso.GetErrorMsg());
		sysPrint.debugPrintln("vret:" + vret);

		return vret;

	}

	//  verify 錯誤的subject
	public static int testCase_9_verify(secureSrv sso,String sid,String p7s1) throws Exception {
		// Repeats the subject check of testCase_5_verify, using the subject one letter short,
		// against whatever signature the caller passes.
		int vret=-1;
		String data = "test";

		sysPrint
		.debugPrintln("********************************************************************");
		sysPrint
		.debugPrintln("********************************************************************");
		vret = sso.Verify(sid, "123", p7s1, "", "OU=SAMPLE-CA CORP.:Technology Departmen",
				0,0, null, true);
		sysPrint.debugPrintln("certificate:\n" + sso.GetCert());
		sysPrint.debugPrintln("subject:\n" + sso.GetSubject());
		sysPrint.debugPrintln("serial:\n" + sso.GetSerial());
		sysPrint.debugPrintln(" Verify with null src and wrong subject return message:"
				+ sso.GetErrorMsg());
		sysPrint.debugPrintln("vret:" + vret);

		return vret;
	}
	/**
	 * Prints a separator and returns -1 without calling the service.
	 */
	public static int testCase_10_verify(secureSrv sso,String sid,String p7s1) throws Exception {
		int vret=-1;
		String data = "test";

		sysPrint.debugPrintln("********************************************************************");

		return vret;
	}

}
