/*
 * Exercises a secureSrv client against a server at a fixed local URL. It logs in, starts the
 * service for the returned session, encrypts a short string with a PEM certificate, then encrypts
 * and decrypts it with a password, printing each step. The code ignores what the operation calls
 * return and reads each result afterwards through a getter such as GetCipher or GetDecryptedData,
 * so each read must follow the call it belongs to.
 */
package com.welnotix.framework.mb.test;

import com.beldevio.mithra.system.util.sysPrint;
import com.welnotix.framework.mb.secureSrv;

public class testBinaryCipher
{
  public static void main(String [] argv)
  {
    try
    {
      String svrURL = "http://localhost:8080/iSecSvr/omni/iGnrSvs.run";
      // The server URL is fixed in code, so the server must be running before main starts.
      secureSrv sso = new secureSrv(svrURL);

      // PEM text with BEGIN and END lines and a newline after each Base64 line; CertEncrypt
      // receives it unchanged as the key for encrypting data.
      String pemCert = "-----BEGIN CERTIFICATE-----\n" +
               "MIIEnDCCA4SgAwIBAgIEQJijHTANBgkqhkiG9w0BAQUFADBhMQswCQYDVQQGEwJU\n" +
               "VzEbMBkGA1UEChMSVEFJV0FOLUNBLkNPTSBJbmMuMRgwFgYDVQQLEw9FdmFsdWF0\n" +
               "aW9uIE9ubHkxGzAZBgNVBAMTElRhaUNBIFRlc3QgRlhNTCBDQTAeFw0wNDA1MDUw\n" +
               "ODE3MzNaFw0wNDA4MDMwODE3MzNaMIGQMQswCQYDVQQGEwJUVzEQMA4GA1UEChMH\n" +
               "RmluYW5jZTEbMBkGA1UECxMSVGFpQ0EgVGVzdCBGWE1MIENBMSQwIgYDVQQLExs3\n" +
               "MDc1OTAyOC1UQUlXQU4tQ0EuQ09NIEluYy4xDTALBgNVBAsTBEZYTUwxHTAbBgNV\n" +
               "BAMTFDcwNzU5MDI4LTAxLVRXQ0FOS0NVMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCB\n" +
               "iQKBgQCb1XQ7lfR2DTirActC6wB57zB3g4j6IRbmEMccWNF9CTTmiz/KuEpDy/Oj\n" +
               "1JAQAQBagIDT7oD2BVRJxh8eyRLqyK/hrDfGQ+rg/EWHC0fBDbnQgN5b9Vg8q4Gu\n" +
               "ugX4TOT3QpUqbYQPxeCWzql56GqHZlLHmX+FdYBSOCTv51SLdQIDAQABo4IBrjCC\n" +
               "AaowDgYDVR0PAQH/BAQDAgbAMEMGA1UdHwQ8MDowOKA2oDSGMmh0dHBzOi8vc3Ns\n" +
               "X2V2YWwudGFpY2EuY29tLnR3L3VzZXIvRlhNTC9yZXZva2UuY3JsMIHeBgNVHSAE\n" +
               "gdYwgdMwgdAGCGCBHgMBAYdnMIHDMIGbBggrBgEFBQcCAjCBjhqBi0NsYXNzIDMu\n" +
               "MS4xLjMsIE5vbi1maW5hbmNpYWwgYW5kIG5vbi0gc2VjdXJpdGllcywgSnVzdCBm\n" +
               "b3IgdGhlIGF1dGhvcmllZCByZWx5aW5nIHBhcnR5OiByZWZlciB0byB0aGUgMm5k\n" +
               "IE9VIG9mIHRoaXMgY2VydGlmaWNhdGUgU3ViamVjdCBETi4wIwYIKwYBBQUHAgEW\n" +
               "F2h0dHA6Ly9jYS50YWljYS5jb20udHcvMD8GCCsGAQUFBwEBBDMwMTAvBggrBgEF\n" +
               "BQcwAYYjaHR0cDovL09DU1BfRXZhbC5UYWljYS5jb20udHc6ODAwMS8wEwYDVR0j\n" +
               "BAwwCoAITmFD3q7Rg5owEQYDVR0OBAoECEzdI5qrB5QdMAkGA1UdEwQCMAAwDQYJ\n" +
               "KoZIhvcNAQEFBQADggEBAGqZv7FXtE1ra2uyGdgk9wIbf8i68xbrG7bMjidGnU+l\n" +
               "kcV5UYrxG2CvoWSjhqgQrJ2uGP6UHMVDIINKPls8LE9ohYCwpFkhMxn/j5WGCgt5\n" +
               "GVqSJSyN42XTHUwIdD0ZxjMUQB1b+b79BrJyKHO1g54p1krqKid0yQP96kCcZyj6\n" +
               "c0C127UPHLB21YkK92ge9Sav5GZ4VSqNhIRvnplTbffm4mNInmqHo/rafRUZF88f\n" +
               "r0zw5yJ8Jd7Fmq1rZUqaEsGV9STfjvCBRrGTQI40XwYdtCG+hsRrpg6LDeOKAb61\n" +
               "2Slr6O15qCrFVcDJxS6k+1avEUAtJL+E8uzrnJwPXpI=\n" +
               "-----END CERTIFICATE-----\n";
      int ret = sso.Login("admin","12345","");
      // Only a return of 0 from Login lets the rest run; any other value ends main with no output.
      if( 0 == ret)
      {
        String data = "test";
        String ciphs;
        // Fetched after a successful Login and passed to both AdmStartService and Logout, so both
        // act on this same login.
        String sid = sso.GetSessionID();
        sso.AdmStartService(sid,"111111","");

        // certificate encryption
        sso.CertEncrypt(pemCert,data,0);
        sysPrint.debugPrintln("cipherText-test1:" + sso.GetCipher());
        ciphs = sso.GetCipher();
        String retv = new String(sso.GetCipher());
        sysPrint.debugPrintln("plaintext-test1:" + retv );

        
        // symmetric encryption
        String password = "12345678";

        sso.SymEncrypt(password,data);
        // The assignment inside the print keeps the new ciphertext in ciphs for SymDecrypt,
        // replacing the value stored earlier.
        sysPrint.debugPrintln("cipherText-test1:" + (ciphs = sso.GetCipher()) );

        // Decrypts ciphs with the same password that SymEncrypt used, so both halves of the round
        // trip use one key; the result is read through GetDecryptedData, not GetCipher.
        sso.SymDecrypt(password,ciphs);
        retv = sso.GetDecryptedData();
        sysPrint.debugPrintln("plaintext-test1:" + retv);

         
        sso.Logout(sid,"");
      }
    }
    catch(Exception exp)
    {
      // Any exception from the calls above ends up here, and in that case Logout is not reached
      // for the started session.
      exp.printStackTrace();
    }
  }
}
