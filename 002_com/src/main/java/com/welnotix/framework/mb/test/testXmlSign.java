/*
 * Exercises the XML signing calls of a secureSrv client against a server at a fixed local URL.
 * After a Login that returns 0, it starts the service for the session, signs the two Id-marked
 * elements of an embedded IFX payment request and verifies the result. It then signs and verifies
 * a short string as an XML digital signature, printing each output and verification code. Signed
 * output is read through GetSignature after each signing call rather than taken from a return
 * value. A finally block pairs AdmStartService with AdmSuspendService and ends the session.
 */
package com.welnotix.framework.mb.test;

import com.beldevio.mithra.system.util.sysPrint;
import com.welnotix.framework.mb.secureSrv;

public class testXmlSign
{
  /**
   * Sample IFX request whose XML prolog declares big5; its non-ASCII text is written as Java
   * Unicode escapes so the source stays ASCII. The Id attributes SignOnRq and PaySvcRq on the two
   * request elements are the names later listed to IFXSign, so renaming either one here needs the
   * same change in that list.
   */
  static String ifxTstSignXml = "<?xml version=\"1.0\" encoding=\"big5\"?>\n"+
           "<IFX xmlns=\"http://www.ifxforum.org\" \n"+
           "     xmlns:tw.org.ba=\"http://www.ba.org.tw\" \n"+
           "     xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instances\" \n"+
           "     xsi:schemaLocation=\"http://www.ifxforum.org http://www.ba.org.tw\">\n"+
           "     <!--\n"+
           "       xsi:schemaLocation=\"http://www.ifxforum.org http://www.ba.org.tw/ifx/IFX110-TW11-URI.xsd\"\n"+
           "     -->\n"+
           "     <SignOnRq Id=\"SignOnRq\">\n"+
           "       <SignonPswd>\n"+
           "         <SignonRole>Customer</SignonRole>\n"+
           "         <CustId>\n"+
           "           <SPName>004</SPName>\n"+
           "           <CustPermId>11027686</CustPermId>\n"+
           "           <CustLoginId>GreatCompany</CustLoginId>\n"+
           "         </CustId>\n"+
           "         <CustPswd><CryptType>None</CryptType><Pswd>1234</Pswd></CustPswd>\n"+
           "         <GenSessKey>1</GenSessKey>\n"+
           "       </SignonPswd>\n"+
           "       <ClientDt>2001-03-07T11:27:05</ClientDt>\n"+
           "       <CustLangPref>zh-TW</CustLangPref>\n"+
           "       <ClientApp>\n"+
           "       <Org>tw.com.bot</Org>\n"+
           "       <Name>Internet Banking</Name>\n"+
           "       <Version>1.0</Version>\n"+
           "       </ClientApp>\n"+
           "       <SuppressEcho>1</SuppressEcho>\n"+
           "     </SignOnRq>\n"+
           "     <PaySvcRq Id=\"PaySvcRq\">\n"+
           "       <RqUID>03931706-0863-4A47-80DA-CED3C6901ED1</RqUID>\n"+
           "       <AsyncRqUID/>\n"+
           "       <PmtAddRq>\n"+
           "         <tw.org.ba:MsgId>100100</tw.org.ba:MsgId>\n"+
           "         <RqUID>f81d4fae-7dec-11d0-a765-00a0c91e6bf6</RqUID>\n"+
           "         <CustId>\n"+
           "           <SPName>004</SPName>\n"+
           "           <CustPermId>11027686</CustPermId>\n"+
           "           <CustLoginId>GreatCompany</CustLoginId>\n"+
           "         </CustId>\n"+
           "         <PmtInfo>\n"+
           "           <LegalName>\u5929\u7db2\u80a1\u4efd\u6709\u9650\u516c\u53f8</LegalName>\n"+
           "           <RemitInfo>\n"+
           "             <CustPayeeInfo>\n"+
           "               <Name>\u7b2c\u4e00\u80a1\u4efd\u6709\u9650\u516c\u53f8</Name>\n"+
           "               <XferPayee>\n"+
           "                 <DepAcctIdTo>\n"+
           "                   <AcctId>041001078632</AcctId>\n"+
           "                   <AcctType>SDA</AcctType>\n"+
           "                   <BankInfo><BankId>005</BankId><BranchId>0418</BranchId></BankInfo>\n"+
           "                 </DepAcctIdTo>\n"+
           "               </XferPayee>\n"+
           "               <tw.org.ba:CustPayeeId>24681357</tw.org.ba:CustPayeeId>\n"+
           "             </CustPayeeInfo>\n"+
           "             <CurAmt><Amt>600000</Amt></CurAmt>\n"+
           "             <RemitDetail>\n"+
           "               <BillRefInfo>S1234567</BillRefInfo>\n"+
           "               <Memo>\u7db2\u8def\u8cfc\u7269</Memo>\n"+
           "               <InvoiceInfo>\n"+
           "                 <InvoiceNum>FF23427233</InvoiceNum>\n"+
           "                 <TotalCurAmt><Amt>250000</Amt></TotalCurAmt>\n"+
           "                 <EffDt>2001-03-05</EffDt>\n"+
           "               </InvoiceInfo>\n"+
           "             </RemitDetail>\n"+
           "           </RemitInfo>\n"+
           "           <DepAcctIdFrom>\n"+
           "             <AcctId>003001215686</AcctId>\n"+
           "             <AcctType>SDA</AcctType>\n"+
           "             <BankInfo>\n"+
           "               <BankId>004</BankId>\n"+
           "               <BranchId>0037</BranchId>\n"+
           "             </BankInfo>\n"+
           "           </DepAcctIdFrom>\n"+
           "           <PrcDt>2001-03-07</PrcDt>\n"+
           "           <ImmediatePmt>1</ImmediatePmt>\n"+
           "           <PmtRefId>RF143025623</PmtRefId>\n"+
           "        </PmtInfo>\n"+
           "      </PmtAddRq>\n"+
           "     </PaySvcRq>\n"+
           "</IFX>\n";





  /**
   * Template of an XML digital signature in the xmldsig namespace: SignedInfo names
   * canonicalization with comments and the RSA-SHA1 signature method, SignatureValue holds a
   * Base64 value, and KeyInfo carries a certificate in PEM form inside X509Certificate.
   */
  String simpleSignatureXml =""+
           "<ds:Signature xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\">\n"+
           "<ds:SignedInfo>\n" +
           "<ds:CanonicalizationMethod \n"+
           "Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments\"/>\n"+
           "<ds:SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\"/>\n" +
           "</ds:SignedInfo>\n" +
           "<ds:SignatureValue>\n" +
           "yUgBxTg4KeU+1Bit/HhA8tMD0toWUvcecPxqB1JiN2tDAW2USAo9SLsPrOEXIFN2"+
           "NTBNjDnYNG3IcBpRSeVjYw==\n" +
           "</ds:SignatureValue>"+
           "<ds:KeyInfo><ds:X509Data>\n"+
           "<ds:X509Certificate>\n"+
           "-----BEGIN CERTIFICATE-----\n"+
           "MIIEYTCCA0mgAwIBAgIEPmhLMjANBgkqhkiG9w0BAQUFADBhMQswCQYDVQQGEwJU\n" +
           "VzEbMBkGA1UEChMSVEFJV0FOLUNBLkNPTSBJbmMuMRgwFgYDVQQLEw9FdmFsdWF0\n" +
           "aW9uIE9ubHkxGzAZBgNVBAMTElRhaUNBIFRlc3QgRlhNTCBDQTAeFw0wMjA1MDMw\n" +
           "MjExMDJaFw0wMzA1MDMwMjExMDJaMHcxCzAJBgNVBAYTAlRXMRAwDgYDVQQKEwdG\n" +
           "aW5hbmNlMRswGQYDVQQLExJUYWlDQSBUZXN0IEZYTUwgQ0ExFjAUBgNVBAsTDTE2\n" +
           "MzI1MDg5LTExMTExDDAKBgNVBAsTA01JUzETMBEGA1UEAxMKVjI3NzgzNzQxODBc\n" +
           "MA0GCSqGSIb3DQEBAQUAA0sAMEgCQQDf3u/Lf1TxuMErLGwCe75uLkRQftWom/PT\n" +
           "m5sA53vOARrQPSaAwWoXvjYXpHMoXrGMKBf0iJNgxF9XMgeOvkrpAgMBAAGjggHR\n" +
           "MIIBzTAOBgNVHQ8BAf8EBAMCBsAwQwYDVR0fBDwwOjA4oDagNIYyaHR0cHM6Ly9z\n" +
           "c2xfZXZhbC50YWljYS5jb20udHcvdXNlci9GWE1ML3Jldm9rZS5jcmwwIQYDVR0R\n" +
           "BBowGIEWVjI3NzgzNzQxOEBmcy5tYWlsLmNvbTCB3gYDVR0gBIHWMIHTMIHQBghg\n" +
           "gR4DAQGHZzCBwzCBmwYIKwYBBQUHAgIwgY4agYtDbGFzcyAzLjEuMi4zLCBOb24t\n" +
           "ZmluYW5jaWFsIGFuZCBub24tIHNlY3VyaXRpZXMsIEp1c3QgZm9yIHRoZSBhdXRo\n" +
           "b3JpZWQgcmVseWluZyBwYXJ0eTogcmVmZXIgdG8gdGhlIDJuZCBPVSBvZiB0aGlz\n" +
           "IGNlcnRpZmljYXRlIFN1YmplY3QgRE4uMCMGCCsGAQUFBwIBFhdodHRwOi8vY2Eu\n" +
           "dGFpY2EuY29tLnR3LzA/BggrBgEFBQcBAQQzMDEwLwYIKwYBBQUHMAGGI2h0dHA6\n" +
           "Ly9PQ1NQX0V2YWwuVGFpY2EuY29tLnR3OjgwMDEvMBMGA1UdIwQMMAqACE5hQ96u\n" +
           "0YOaMBEGA1UdDgQKBAhHWrYukvJzujAJBgNVHRMEAjAAMA0GCSqGSIb3DQEBBQUA\n" +
           "A4IBAQBbQ4qJtvkkD0Vv7lSabj+qorbNHRswBhe94TaeZs2gX8yIZDOIUSQzYznY\n" +
           "mrqVeCefs7/RWmQgj+VfWcaBWo8LXEgwbuK2kzfoPH8pAUO8t61F9g/1RqjPsbYc\n" +
           "pqde21DiQFlo8B1S1rRZUY7bUgQclfYLxCWtuEYBCZrdjIPh/amIkQKp5yjeg49n\n" +
           "rF7mlLn0fBhMvGFjlL/NF2EQU6WOz1WvZ5sHjBPsLyQgaok4mtNTaCPpUGTO9Apc\n" +
           "VPXRrYCKBBVa1Xi2npfPk3xlNubnWEqpUwYlQUGaOu/P4CEHOmhewdNO9IuddQYt\n" +
           "zU7XpsZfopce6RR45Tdzu7jHazd+\n" +
           "-----END CERTIFICATE-----\n"+
           "</ds:X509Certificate>\n"+
           "</ds:X509Data>\n"+
           "</ds:KeyInfo>\n"+
           "</ds:Signature>\n";






  public static void main(String [] argv)
  {
    try
    {
      // The server URL is fixed in code, so the server must be running before main starts.
      String svrURL = "http://localhost:8080/iSecSvr/omni/iGnrSvs.run";
      secureSrv sso = new secureSrv(svrURL);
      int ret = sso.Login("admin","12345","");
      // Nothing else runs unless Login returns 0; the finally block sits inside this branch, so a
      // failed login skips suspend and logout as well.
      if( 0 == ret)
      {
        // The session id from this Login is passed to every later call, from AdmStartService
        // through both verify calls to Logout.
        String sid = sso.GetSessionID();
        // Started with the same sid and passcode argument that AdmSuspendService receives in the
        // finally block, so start and suspend form a pair.
        sso.AdmStartService(sid,"111111","");
        try
        {

        // xml sign
        String data = "test";
        // The key name goes to IFXSign and to both XML calls; IFXVerify gets the same value as a
        // literal, so the two must stay equal.
        String keyName = "sign";

        // IFX sign..
        sysPrint.debugPrintln("test Xml:");
        sysPrint.debugPrintln("*******************************************************");
        sysPrint.debugPrintln(ifxTstSignXml);
        sysPrint.debugPrintln("*******************************************************");

        // The fifth argument is a comma-separated list of Id values, here matching the SignOnRq
        // and PaySvcRq elements in the request; the fourth is an empty string and the last is 0.
        // The signed result is not taken from the return value but read through GetSignature.
        sso.IFXSign(sid,keyName,ifxTstSignXml,"","SignOnRq,PaySvcRq",0);
        // The printed text is the signature after an encode and decode through big5, the encoding
        // the request declares; the UnsupportedEncodingException these calls may throw is caught
        // by the outer catch.
        sysPrint.debugPrintln("signature:\n" +
                              new String(sso.GetSignature().getBytes("big5"),"big5")
                             );
        // ifx Verify

        String xmls = sso.GetSignature();

        // Verifies the signed document held in xmls with the key name "sign", the same value as
        // keyName; the return code is printed rather than checked, so a failed verify does not
        // stop the XML signature test below.
        ret = sso.IFXVerify(sid,"sign",xmls,"",0,0,0,null,true);
        sysPrint.debugPrintln("verify:" + ret );

        // XML Digital signature
        sso.XMLSign(sid,keyName,data,0,"");
        String signature;
        // The assignment inside the print captures the XMLSign output so that XMLVerify below
        // receives it together with the same data string.
        sysPrint.debugPrintln("signature:\n" + (signature = sso.GetSignature()));
        // Verification gets the signature, the original data and the same key name; ret is reused
        // here, so the IFXVerify code printed above is replaced by this one.
        ret = sso.XMLVerify(sid,keyName,signature,data,"",0,0,null,false,0);
        sysPrint.debugPrintln("verify:" + ret );

        }
        finally
        {
          // Suspend and Logout also run when a call above has thrown; the exception then goes on
          // to the catch.
          sso.AdmSuspendService(sid,"111111","");

          sso.Logout(sid,"");
        }
      }
    }
    catch(Exception exp)
    {
      // Exceptions from Login, the service calls or the big5 conversion end up here, after the
      // finally block has run for any that arose inside the inner try.
      exp.printStackTrace();
    }
  }
}
