/*
 * Pulls the X.509 certificates out of a PEM-wrapped PKCS #7 block. The constructor decodes the PEM
 * text to bytes, turns that ASN.1 into an XML tree with aAsn1ToXml and keeps the certificate
 * container element in certSeq. Any failure there is stored in initErr instead of being thrown, so
 * the object always constructs. getCertificate then re-encodes each child of that element to ASN.1
 * bytes with aXmlToAsn1 and parses them with the standard X.509 CertificateFactory. main runs both
 * steps on an embedded sample with debug output switched on.
 */
package com.jaldera.asn1.xer.cms;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.asn1.xer.aAsn1ToXml;
import com.jaldera.asn1.xer.aXmlToAsn1;
import com.jaldera.util.codec.pem.pemOpr;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;

import org.jdom.Element;

public class cerP7b {
    final static public String pkcs7PemHdr = "PKCS #7";
    xmlWrapper xwo = null;
    /**
     * Stays null when construction failed or the tag path found no node; getCertificate uses that
     * null as its failure signal.
     */
    Element certSeq = null;
    /**
     * Kept so the construction failure can be attached as the cause of the exception
     * getCertificate throws later.
     */
    private Exception initErr = null;

    public cerP7b(String pkcs7Pem) {
        try {
            // pkcs7PemHdr is passed to pemOpr as the label it accepts when turning the PEM text
            // into raw bytes.
            byte[] tar = pemOpr.getPemContent(pkcs7Pem.getBytes(), new String[]{pkcs7PemHdr});
            aAsn1ToXml a2xml = new aAsn1ToXml(tar);
            xmlWrapper xwo = a2xml.encode();
            // Walks the XML tree by tag path: a 0xa0 node, then SEQUENCE_OF, then another 0xa0,
            // whose children are read as one certificate each.
            certSeq = xwo.getSon("<tag=0xa0/<tag=SEQUENCE_OF/<tag=0xa0");
        }
        catch (Exception exp) {
            // The error is recorded and printed but not rethrown, so a bad input only surfaces
            // when getCertificate is called.
            initErr = exp;
            exp.printStackTrace();
        }
    }

    public Certificate[] getCertificate() throws Exception {
        // Construction must have reached the certificate node; otherwise the stored cause travels
        // with this exception.
        if (null == certSeq) {
            throw new Exception("PKCS #7 certificates node not available", initErr);
        }
        List crts = certSeq.getChildren();
        // A missing or empty child list yields null, not an empty array, so callers must check for
        // null.
        if (null != crts && crts.size() > 0) {
            Certificate[] retv = new Certificate[crts.size()];
            for (int i = 0; i < crts.size(); i++) {
                Element crtEle = (Element) crts.get(i);
                // Each certificate element goes back from XML to its ASN.1 bytes so the JDK parser
                // can read it; a parse failure on one element throws and drops the rest.
                aXmlToAsn1 enc = new aXmlToAsn1(crtEle);
                ByteArrayInputStream ts = new ByteArrayInputStream(enc.encode());
                BufferedInputStream bis = new BufferedInputStream(ts);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                retv[i] = cf.generateCertificate(bis);
                // Printed only when sysPrint debugging is on at level 9 or above, as main
                // arranges.
                sysPrint.debugPrintln(9, retv[i].toString());
            }
            return retv;
        } else {
            return null;
        }

    }

    /**
     * Test driver: decodes the embedded base64 sample and, through the debug output, prints every
     * certificate it yields.
     */
    public static void main(String[] argv) {
        String p7 = "MIIJrwYJKoZIhvcNAQcCoIIJoDCCCZwCAQExCzAJBgUrDgMCGgUAMAsGCSqGSIb3DQEHAaCCCXkw\n"
                + "ggH6MIIBYwICAaMwDQYJKoZIhvcNAQEEBQAwRTELMAkGA1UEBhMCVVMxGDAWBgNVBAoTD0dURSBD\n"
                + "b3Jwb3JhdGlvbjEcMBoGA1UEAxMTR1RFIEN5YmVyVHJ1c3QgUm9vdDAeFw05NjAyMjMyMzAxMDBa\n"
                + "Fw0wNjAyMjMyMzU5MDBaMEUxCzAJBgNVBAYTAlVTMRgwFgYDVQQKEw9HVEUgQ29ycG9yYXRpb24x\n"
                + "HDAaBgNVBAMTE0dURSBDeWJlclRydXN0IFJvb3QwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGB\n"
                + "ALjmT7rbmHxxfK9Et9MPRtlk5ZPBQo7HukmNNS1654u95QUxWcaxLwoM+5+nP6IJZoRWHjcpG4fp\n"
                + "fgzKmp+lf/UVlKPVokaC2GhM0TcVBmivvfiws/Ap9ZVaCRZhdwoiJdRPRarHveWW3/nUqI5CzCTA\n"
                + "HpEnSrVtBoBjOcSiXjgDAgMBAAEwDQYJKoZIhvcNAQEEBQADgYEAErN1xl8d4WFVgADUgUt7MQ8j\n"
                + "Y+c98wP59Daou9njpZdN6isp4NZqc4HmwImj0/HgpaUiN5pjwkggtNty48j22Xy+sa9T2hS0IbjW\n"
                + "1Zbj/k4MWWK2mkr5Qt2Mb4Gpcf/0CnJtbUQOnfN0dKjVNEnpXp7ptHrh5VofhDCc05+lJdgwggOc\n"
                + "MIIDBaADAgECAgQEAANxMA0GCSqGSIb3DQEBBQUAMEUxCzAJBgNVBAYTAlVTMRgwFgYDVQQKEw9H\n"
                + "VEUgQ29ycG9yYXRpb24xHDAaBgNVBAMTE0dURSBDeWJlclRydXN0IFJvb3QwHhcNMDQwMzE3MjAz\n"
                + "NDAwWhcNMDYwMjE2MjM1OTAwWjCBkTELMAkGA1UEBhMCVFcxGzAZBgNVBAoTElRBSVdBTi1DQS5D\n"
                + "T00gSW5jLjE5MDcGA1UECxMwQ2VydGlmaWNhdGlvbiBTZXJ2aWNlIFByb3ZpZGVyIC0gRXZhbHVh\n"
                + "dGlvbiBPbmx5MSowKAYDVQQDEyFUYWlDQSBTZWN1cmUgQ0EgLSBFdmFsdWF0aW9uIE9ubHkwgZ8w\n"
                + "DQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAOoN4Ctheh4MPf4+pykZ9H6mLj4mGjX3WmAeT5xbJ4fY\n"
                + "XKqx4VOaEkKW6htka0QqYs7ukdjwfwchkcTycDRRgXXCo3J40DyoOdsK/k2TzswhNYcdUcs2hqLu\n"
                + "fj/nL+nehV04iyCgscCw6iGLJ97Uedw0VFN7+LgcWo6CcP3Hr4+HAgMBAAGjggFKMIIBRjBFBgNV\n"
                + "HR8EPjA8MDqgOKA2hjRodHRwOi8vd3d3LnB1YmxpYy10cnVzdC5jb20vY2dpLWJpbi9DUkwvMjAw\n"
                + "Ni9jZHAuY3JsMB0GA1UdDgQWBBRTBj7lROd7jx1wJeeppwKrupg/DjBgBgNVHSAEWTBXMEkGCiqG\n"
                + "SIb4YwECAQUwOzA5BggrBgEFBQcCARYtaHR0cDovL3d3dy5wdWJsaWMtdHJ1c3QuY29tL0NQUy9P\n"
                + "bW5pUm9vdC5odG1sMAoGCGCGdgMBA4dnMFgGA1UdIwRRME+hSaRHMEUxCzAJBgNVBAYTAlVTMRgw\n"
                + "FgYDVQQKEw9HVEUgQ29ycG9yYXRpb24xHDAaBgNVBAMTE0dURSBDeWJlclRydXN0IFJvb3SCAgGj\n"
                + "MA4GA1UdDwEB/wQEAwIBBjASBgNVHRMBAf8ECDAGAQH/AgEAMA0GCSqGSIb3DQEBBQUAA4GBACMw\n"
                + "Q9K3Fa5fPbUhl9Ek/Ydk+ooNciAglTMcJ+5HkiA+QOIk1NtnD815o+hOFjaB70eAkkns1Yynlkxe\n"
                + "qDc+cVcHtwJ+UMl+m3YWZgxsM32jBsvacs3TOkMRqQkNCYpBj9N6B/CNzOzY7y0Hf2s+0b1ItxHI\n"
                + "SjXWEQxcAHjyhGybMIID1zCCA0CgAwIBAgIEQQ4NTTANBgkqhkiG9w0BAQUFADCBkTELMAkGA1UE\n"
                + "BhMCVFcxGzAZBgNVBAoTElRBSVdBTi1DQS5DT00gSW5jLjE5MDcGA1UECxMwQ2VydGlmaWNhdGlv\n"
                + "biBTZXJ2aWNlIFByb3ZpZGVyIC0gRXZhbHVhdGlvbiBPbmx5MSowKAYDVQQDEyFUYWlDQSBTZWN1\n"
                + "cmUgQ0EgLSBFdmFsdWF0aW9uIE9ubHkwHhcNMDQwODAyMDk0NTQ5WhcNMDUwODAyMDk0NTQ5WjCB\n"
                + "0DELMAkGA1UEBhMCVFcxKjAoBgNVBAoTIVRhaUNBIFNlY3VyZSBDQSAtIEV2YWx1YXRpb24gT25s\n"
                + "eTE3MDUGA1UEChMuQ2VydGlmaWNhdGUgU2VydmljZSBQcm92aWRlciAtIEV2YWx1YXRpb24gT25s\n"
                + "eTEbMBkGA1UECxMSVEFJV0FOLUNBLkNPTSBJbmMuMRIwEAYDVQQLEwlFQ1BMIERlbW8xGDAWBgNV\n"
                + "BAMTDzcwNzU5MDI4LTAxLUFQRTERMA8GCSqGSIb3DQEJARYCQEAwgZ8wDQYJKoZIhvcNAQEBBQAD\n"
                + "gY0AMIGJAoGBAMRp50q+8OqVEvXnjHboo7+HApVuD9JSz+ldGSpcCO+r+6mHfPCr9uzL5acuMtmR\n"
                + "U9dcRKoveyqKc4EllazUJqfK4QUTPgKVROlnfnpcTCKgkFJRdiXOpaL3B+2yX7XZ7VTNzdmbSriY\n"
                + "vqZCuIlUBGutSop243nawl0Al+UnM+ThAgMAwOejgfowgfcwDgYDVR0PAQH/BAQDAgTwMEMGA1Ud\n"
                + "HwQ8MDowOKA2oDSGMmh0dHBzOi8vc3NsX2V2YWwudGFpY2EuY29tLnR3L3VzZXIvc3NsL3Jldm9r\n"
                + "ZTUuY3JsMGEGA1UdIARaMFgwVgYIYIZ2AwEDh2cwSjAkBggrBgEFBQcCAjAYGhZodHRwOi8vY2Eu\n"
                + "dGFpY2EuY29tLnR3MCIGCCsGAQUFBwIBFhZodHRwOi8vY2EudGFpY2EuY29tLnR3MB8GA1UdIwQY\n"
                + "MBaAFFMGPuVE53uPHXAl56mnAqu6mD8OMBEGA1UdDgQKBAhN+KqHo0UuqDAJBgNVHRMEAjAAMA0G\n"
                + "CSqGSIb3DQEBBQUAA4GBADIAfbtUyf5c+RasQKcXQnp3LYM9IS43w5VaxmAAW83aXv33e4k0iwHI\n"
                + "Ix7tgp0BwdsP8arrl2RcbgmeBwwPNHCJRnqG4Sf0qrS0Ua4zYA8Zw2SM+GaPaHk087/Xp9IcnJ0h\n"
                + "UDoXrX8CLgA7aVAfXOj2UlNjrR09ThEXCYjH0NJ6MQA=";
        // Construction happens before debugging is switched on, but its errors still go to
        // printStackTrace.
        cerP7b cp7b = new cerP7b(p7);
        // Both settings are needed for the level-9 print inside getCertificate to show each
        // certificate.
        sysPrint.setDebugFlag(true);
        sysPrint.setDebugLevel(9);
        try {
            // The returned array is discarded, and any exception is silently swallowed by the
            // empty catch.
            cp7b.getCertificate();
        }
        catch (Exception exp) {

        }
    }
}
