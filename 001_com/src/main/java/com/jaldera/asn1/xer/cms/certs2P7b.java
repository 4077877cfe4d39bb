/*
 * Builds a certificate-only PKCS #7 container from PEM certificates by passing through an XML form
 * of ASN.1. The constructor stores the PEM strings, and getPkcs7 turns each one into XML with
 * aAsn1ToXml. It splices those fragments between the fixed header and trailer templates, then
 * gives the joined XML to aXmlToAsn1, which produces the final encoded bytes. The two templates
 * only work as a pair: the header leaves elements open that the trailer closes, so the certificate
 * fragments must sit between them. main runs this whole path on four embedded certificates and
 * prints the result in base64.
 */
package com.jaldera.asn1.xer.cms;

import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.asn1.aExpOutputStream;
import com.jaldera.asn1.xer.aAsn1ToXml;
import com.jaldera.asn1.xer.aXmlToAsn1;
import com.jaldera.util.codec.base64;
import com.jaldera.util.codec.pem.pemOpr;

import java.io.ByteArrayOutputStream;

public class certs2P7b 
{
	/**
	 * Label text for a PEM block that holds PKCS #7 content; getPkcs7 returns raw encoded bytes
	 * and does not add it.
	 */
	public static final String pkcs7PemHdr="PKCS #7";
	xmlWrapper xwo=null;
	
	/**
	 * Opening half of the XML template, which follows the PKCS #7 signed-data layout: an outer
	 * SEQUENCE holding a content-type OID and an explicit [0] (tag 0xa0). Inside that is a
	 * SEQUENCE with version INTEGER 1, a SET of one algorithm SEQUENCE (OID plus NULL parameters),
	 * and a content SEQUENCE carrying only an OID and no content. The template stops just inside
	 * the certificates [0] element, iaobject_4, so the text appended next becomes its children.
	 */
	String xmlStrHeadr="<iaobject_1 tag=\"SEQUENCE_OF\" encodedMethod=\"base64\">\n"+
	  "  <iaobject_1 tag=\"OBJECT_IDENTIFIER\" encodedMethod=\"string\">\n"+
	"   1.2.840.113549.1.7.2\n"+
	"  </iaobject_1>\n"+
	  "  <iaobject_2 tag=\"0xa0\" encodedMethod=\"base64\">\n"+
	  "    <iaobject_1 tag=\"SEQUENCE_OF\" encodedMethod=\"base64\">\n"+
	   "      <iaobject_1 tag=\"INTEGER\" encodedMethod=\"string\">1"+
		 "</iaobject_1>\n"+
	    "      <iaobject_2 tag=\"SET_OF\" encodedMethod=\"base64\">\n"+
	     "        <iaobject_1 tag=\"SEQUENCE_OF\" encodedMethod=\"base64\">\n"+
	     "          <iaobject_1 tag=\"OBJECT_IDENTIFIER\" encodedMethod=\"string\">\n"+
		  "           1.3.14.3.2.26\n"+
		  "          </iaobject_1>\n"+
		   "          <iaobject_2 tag=\"NULL\" encodedMethod=\"base64\">"+
		   "</iaobject_2>\n"+
		   "        </iaobject_1>\n"+
		   "      </iaobject_2>\n"+
		   "      <iaobject_3 tag=\"SEQUENCE_OF\" encodedMethod=\"base64\">\n"+
		"        <iaobject_1 tag=\"OBJECT_IDENTIFIER\" encodedMethod=\"string\">\n"+
		"         1.2.840.113549.1.7.1\n"+
		"        </iaobject_1>\n"+
		   "      </iaobject_3>\n"+
		   "      <iaobject_4 tag=\"0xa0\" encodedMethod=\"base64\">\n";
		   
		  /**
		   * Closing half of the template: it ends the certificates element, adds an empty SET_OF
		   * where signer entries would go, and then closes iaobject_1, iaobject_2 and the outer
		   * iaobject_1, in that order. Any change to the nesting in xmlStrHeadr must be mirrored
		   * here, or aXmlToAsn1 receives unbalanced XML.
		   */
		  String xmlStrPostr       ="      </iaobject_4>\n"+
		   "      <iaobject_5 tag=\"SET_OF\" encodedMethod=\"base64\">"+
		   "</iaobject_5>\n"+
		   "    </iaobject_1>\n"+
		   "  </iaobject_2>\n"+
		   "</iaobject_1>\n";
    
	/**
	 * PEM certificate texts, one certificate per element; kept by reference, so changes made to
	 * the caller's array before getPkcs7 runs show up in its output.
	 */
	String[] pemStr=null;
	
	/**
	 * Only records the array; no parsing happens here, so malformed PEM shows up later, as an
	 * exception from getPkcs7.
	 */
	public certs2P7b(String[] pemStr)
	{
		try
		{
		 this.pemStr=pemStr;
		}catch(Exception exp)
		{exp.printStackTrace();}
	}
	
	
	/**
	 * Returns the encoded container, or null when no certificates were given; exceptions from PEM
	 * parsing or either XML codec are passed to the caller.
	 */
	public byte[] getPkcs7()throws Exception 
	{
		// A null or zero-length array skips all encoding and falls through to the null return,
		// rather than producing a container with an empty certificate set.
		if(null!=pemStr && pemStr.length>0)
		{
		   // The buffer starts with the open template, so every certificate fragment appended in
		   // the loop lands inside the certificates element.
		   StringBuffer sb = new StringBuffer(xmlStrHeadr);
		   // Certificates are appended in array order, so the output lists them in the same order
		   // as pemStr; duplicates are not removed.
		   for(int i=0;i<pemStr.length;i++)
		   {
		     // Pulls the decoded body of the block labelled CERTIFICATE out of the PEM text; the
		     // ASN.1-to-XML step below works on those bytes, not on the base64 text.
		     byte[] cert = pemOpr.getPemContent(pemStr[i],new String[] {"CERTIFICATE"});		     
		     // Each certificate gets its own encoder and byte stream, so no output carries over
		     // from one iteration to the next.
		     aAsn1ToXml enc = new aAsn1ToXml(cert);
		     ByteArrayOutputStream bos = new ByteArrayOutputStream();
		     aExpOutputStream aexo = new aExpOutputStream(bos);
		     enc.encode(aexo);
		     // The XML bytes are turned back into a String with the platform default charset and
		     // then inserted into the template text.
		     sb.append(new String(bos.toByteArray()));
		   } 
		   // Appending the trailer after the loop closes every element the header opened, making
		   // the document complete before it is parsed.
		   sb.append(xmlStrPostr);	
		   
		   
		   // Parses the assembled XML back into ASN.1; the certificate fragments and the fixed
		   // template fields are all encoded in this single pass.
		   aXmlToAsn1 enc = new aXmlToAsn1(sb.toString());
		   ByteArrayOutputStream ebos = new ByteArrayOutputStream();
		   aExpOutputStream eaexo = new aExpOutputStream(ebos);
		   enc.encode(eaexo);
		   // The bytes are the binary encoding itself, without base64 or PEM wrapping; callers
		   // that want text must add it, as main does.
		   return ebos.toByteArray();
		   
		}
		return null;
	}
    
  /**
   * Self-contained run: four PEM certificates go through getPkcs7, and the resulting container is
   * printed as base64, or a stack trace is printed if any step throws.
   */
  public static void main(String[] argv)
  {
  	  String[] certs = new String[] {
  	   "-----BEGIN CERTIFICATE-----\n"+
  	   "MIIJdjCCCF6gAwIBAgIBAzANBgkqhkiG9w0BAQUFADBgMQswCQYDVQQGEwJUVzEb\n"+
  	   "MBkGA1UEChMSVEFJV0FOLUNBLkNPTSBJTkMuMRwwGgYDVQQLExNGaW5hbmNpYWwg\n"+
  	   "Q0EgQ2VudGVyMRYwFAYDVQQDEw1OQlMgVEFJQ0EgUENBMB4XDTAzMDMwODA3Mjg1\n"+
  	   "MloXDTEyMDMwODA3Mjg1MlowYDELMAkGA1UEBhMCVFcxGzAZBgNVBAoTElRBSVdB\n"+
  	   "Ti1DQS5DT00gSU5DLjEcMBoGA1UECxMTRmluYW5jaWFsIENBIENlbnRlcjEWMBQG\n"+
  	   "A1UEAxMNTkJTIFRBSUNBIFBDQTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoC\n"+
  	   "ggEBAO7VHF9XS5kKUsjPxlaIRMDH75SzLk+qYs9qWShiFSM+Nurfe1c063vB1Ry1\n"+
  	   "/ogCn/A020/r12toUISPjHBIDhF0awlr3OoIiqXA5GjFErWpudEBAtEOXY/yqOHu\n"+
  	   "bW2dbTf/GYoMPCHu0f7sQRG/fm6PfpvBujn07r4niz4D+JnAyd0oFvMPDmSuebk2\n"+
  	   "faYF6QE3z1foxHSvEevfRPqMq/U+Cjrxu8Y3mu7awmnF2FleoLTTEpIoDzKeKojU\n"+
  	   "o0X/7er1ywxVjei12JQdMq/oYfszlK6oSIqOwKpdt7lTt8vORbDv0wxzYlFUsSPu\n"+
  	   "6yQZCb4ZcnWT04zLJAdRnlzcpC8CAwEAAaOCBjkwggY1MA4GA1UdDwEB/wQEAwIB\n"+
  	   "BjArBgNVHRAEJDAigA8yMDAzMDMwODA3Mjg1MlqBDzIwMDYwMzA4MDcyODUyWjAS\n"+
  	   "BgNVHRMBAf8ECDAGAQH/AgEBMFsGA1UdEQRUMFKgUAYIYIZ2AwEBBwSgRDBCMDyg\n"+
  	   "Gh4YgfpwY32yje+KjYtJgKFO/WcJllBRbFP4oQ4eDJHRh42KjYtJTi1fw6IOHgyR\n"+
  	   "0YeNe1Z1ZQBDAEEDAgABMIIFPQYDVR0gAQH/BIIFMTCCBS0wggUpBgdghnYDAQEF\n"+
  	   "MIIFHDCCBRgGCGCGdgMBAQcDMIIFCjCCBQYeggTSYZGLSXtWdWV8IYmBaJ1rPgAN\n"+
  	   "AAoADQAKeyxOAGid/xphkYtJi1hSJYIHUp+A/QANAAoAMQAuYZGLSWW8lvtbUGUv\n"+
  	   "TthOpGYTTi3/DFF3ZwlO44hoT391KIAF/l1Pi1mC/xpQC066MAFRbFP4/l52hFKf\n"+
  	   "gP0wAgANAAoADQAKeyxOjGid/xp1M4rLfD12fIIHT391KAANAAoAMQAuT391KIAF\n"+
  	   "ZbxhkYtJdTOKy2JAWGt2hIzHigr/DF/FmAiKc1vmMAIADQAKADIALk9/dSiABXaE\n"+
  	   "YZGLSV/FmAh9k3b4ldySgIhMaDhT74AMdTGKjYtJTi1fw3w9dnz/DE4UTg1T73Uo\n"+
  	   "ZbyXXmUvTthgJ3b4ldxOpGYTdoSOq079i1hSJWIWigpgb1KgW8YwAgANAAoAMwAu\n"+
  	   "YZGLSXaEZwllSGcfllBwuk4AXnT/DFPvT52SgIhMdoRpbVLZlwBsQoq/ZXT/DE9G\n"+
  	   "lwB7JlQIio2LSU4tX8N2hJBLT1yJj1uaMAIADQAKAA0ACnssTglonf8aecFnCZHR\n"+
  	   "lHB2hH2ti3cADQAKADEALk9/dSiABV/FmAhZpVWEdoRP3XuhggdPf3UoecFnCZHR\n"+
  	   "lHD+XXb4ldxlvGGRi0lRZ05LUWx1KJHRlHD+Xv8MkH9RTZB6WTEwAWbdlzIwAYir\n"+
  	   "Tg1rY3V2doRP7mU5ggdPf3UoMAIADQAKAA0ACnssVttonf8aYZGLSXaETi1rYgAN\n"+
  	   "AAp1dmcJTgtSF05LTgB6LmDFbMF2fHUfZkL/DJKAiExnCWsKTi1rYk9/dSiABXaE\n"+
  	   "YZGLSf8aAA0ACgAxAC5Pf3UogAV2hHnBZwmR0ZRwZwlm3ZcyTkthbjABkHpZMWIW\n"+
  	   "TvtPVWGRi0lRZ09/dSiABYzHigp2hHVwUtUwAgANAAoAMgAuT391KIAFZypVhHbh\n"+
  	   "XGWITGGRi0l1M4rLaJ1rPlFniY9bmk6LmAVOS4ys/l1Pi1mC/xqMu3UodoR+c06k\n"+
  	   "MAFhkYtJUWdbuYzHigp2hGtjeLpgJ/5eMAIADQAKADMALoqNi0lOLV/DYZGLSXaE\n"+
  	   "Ti1rYmIWTgpcZIqNi0lOLV/DYZGLSXaETi1rYjACAA0ACgANAAp7LE6UaJ3/GmQN\n"+
  	   "W7OM4FEfAA0ACpZkU+9reIysZbySgIhMggeKjYtJTi1fw05LkE5ZMVkW/wxPf3Uo\n"+
  	   "gAWXAIygTgtSF1bgfSBiQJAgYhB2hE77T1VRaJDoZA1ZMYIHbNVfi4o0ih92hIy7\n"+
  	   "dSj/GgANAAoAMQAuT391KIAFdY9lvE/di3d5wWcJkdGUcGIWYZGLSXaET391KE4N\n"+
  	   "dXYwAgANAAoAMgAuZypcZYhMYZGLSXUzist9BFuaaJ1rPk5LiY9bmjACAA0ACgAz\n"+
  	   "AC57LE4JgAVjp1RKT391KIAFY9BPm3aEYZGLSYzHigpRZ1u5MAIADQAKAA0ACnss\n"+
  	   "UW1onf8ajMeKClPWX5cADQAKADEALk9/dSiABVcodTOKy2GRi0lOS1JNU+91MYqN\n"+
  	   "i0lOLV/DdoR9snrZACAAaAB0AHQAcAA6AC8ALwB3AHcAdwAuAGMAYQAuAGYAaQBz\n"+
  	   "AGMALgBjAG8AbQAuAHQAdwAvACBzcl+XZXhPTXw9euAwAYzHZZlSoFvGggdOpGYT\n"+
  	   "W4lRaHaEdviV3Hfli1gwAoAZaHR0cDovL3d3dy5jYS5maXNjLmNvbS50d4ETY2FA\n"+
  	   "bWFpbC5maXNjLmNvbS50dzBEBghghnYDAQEHAAEB/wQ1MDMwMQIBADAJBgUrDgMC\n"+
  	   "GgUAMAsGCWCGdgMBAQMAAAQUckh4kQb6R81JzSINpenoS8G69gAwDQYJKoZIhvcN\n"+
  	   "AQEFBQADggEBACNeSho1f6vdkyHPxqEpn2mIOXMOJlQfwZTlHJqkb/+F3BqW8Vao\n"+
  	   "1J+d4FFw50qAXQSPYU+PD32VtVsnj+QtfR7kgN+HxjHCDrJa2Fsu0qbNTeBaeZgx\n"+
  	   "HIHJYx//vuBWtC5Hw0R6IeW6qwvotIPy9W6BQsA9vwVJeq5kDjTju3WtNosquV+t\n"+
  	   "dXUxTQErfK28pI5z6ST7hEPGBFm5TxrkL8pmN9mJ0bTNuiiqL8g9GaJInu8mTrDQ\n"+
  	   "wettExbpUkTDJtLZ6gQ8pIbKIgqE5T7B12nU7cuF2yDZmt0aXVgEIXfRebxa3VVl\n"+
  	   "bZ1efiqEdeHZNbBQsprUCr8s2SZMr8po3Uk=\n"+
  	   "-----END CERTIFICATE-----\n",
  	    
  	   "-----BEGIN CERTIFICATE-----\n"+
  	   "MIIEejCCA2KgAwIBAgICA+MwDQYJKoZIhvcNAQEFBQAwYDELMAkGA1UEBhMCVFcx\n"+
  	   "GzAZBgNVBAoTElRBSVdBTi1DQS5DT00gSU5DLjEcMBoGA1UECxMTRmluYW5jaWFs\n"+
  	   "IENBIENlbnRlcjEWMBQGA1UEAxMNTkJTIFRBSUNBIFBDQTAeFw0wMzA4MjEwNjAw\n"+
  	   "NDJaFw0wOTA4MjEwNjAwNDJaMGgxCzAJBgNVBAYTAlRXMRswGQYDVQQKExJUQUlX\n"+
  	   "QU4tQ0EuQ09NIElOQy4xKjAoBgNVBAsTIVRBSVdBTi1DQS5DT00gSU5DLjpUQUlX\n"+
  	   "QU4tQ0EgSU5DLjEQMA4GA1UEAxMHVk9UIFVDQTCBnzANBgkqhkiG9w0BAQEFAAOB\n"+
  	   "jQAwgYkCgYEA59gjSReBdREwzAKZZ3ktZCGiuJiadCcolPWEwuIQFsL8jmVf6vrt\n"+
  	   "x399Ktr8gjLwcXZjivaLXBD1fsZoRzD7wd/FxAI6NTyrQgH9PdgzRjstQOaGfdV2\n"+
  	   "vuQnFzWk+fcBhCvTdLwLIhujK+IyiF/2uBwlnmK4fZp31U3/lHBjxK8CAwEAAaOC\n"+
  	   "AbgwggG0MA4GA1UdDwEB/wQEAwIBBjArBgNVHRAEJDAigA8yMDAzMDgyMTA2MDA0\n"+
  	   "MlqBDzIwMDYwODIxMDYwMDQyWjByBgNVHSMEazBpoWSkYjBgMQswCQYDVQQGEwJU\n"+
  	   "VzEbMBkGA1UEChMSVEFJV0FOLUNBLkNPTSBJTkMuMRwwGgYDVQQLExNGaW5hbmNp\n"+
  	   "YWwgQ0EgQ2VudGVyMRYwFAYDVQQDEw1OQlMgVEFJQ0EgUENBggEDMBIGA1UdEwEB\n"+
  	   "/wQIMAYBAf8CAQAwYwYDVR0RBFwwWqBYBghghnYDAQEHBKBMMEowRKAaHhiB+nBj\n"+
  	   "fbKN74qNi0mAoU79ZwmWUFFsU/ihEh4QgfpwY32yje+KjYtJUWxT+KISHhB92k4K\n"+
  	   "YpV5aHUoYjYAQwBBAwIBAjCBhwYDVR0gAQH/BH0wezB5BgdghnYDAQEFMG4wbAYI\n"+
  	   "YIZ2AwEBBwMwYDBeHjwAaAB0AHQAcAA6AC8ALwB3AHcAdwAuAGMAYQB0AGUAcwB0\n"+
  	   "AC4AdABhAGkAYwBhAC4AYwBvAG0ALgB0AHeAHmh0dHA6Ly93d3cuY2F0ZXN0LnRh\n"+
  	   "aWNhLmNvbS50dzANBgkqhkiG9w0BAQUFAAOCAQEAuUzNF1X8JDA1b4l1JRosEqWT\n"+
  	   "bPihsQRMYEBm2qCUz5oihs56L+jTHNAm2rVYzIiaCN71idGRwfsZEZdY9Id/ftro\n"+
  	   "mi4wnkpBZLQFs3P16dYJwpmYjjb539TrfmLcjvPH2c21S0jqp2BD7WXf5DBcia/F\n"+
  	   "WNyCjXgdsKjOX/rus6rXSa3Zp/1dXqY3mBAyFNB/cm2ogqVCb+P+1ZntpCLfcr6G\n"+
  	   "C0SD5IE71DrbnDzGhCP6pIOgbKZGEuXk8+eIZJEiwn4bsCllwHJ2ygveFKgn6D+6\n"+
  	   "s5v8hA0Cx2tIeNpowpjkOOp0WZzBrzfbXAmf3TMvk/WyLVd8S3ZvYyVtzrEWxA==\n"+
  	   "-----END CERTIFICATE-----\n",

       
        "-----BEGIN CERTIFICATE-----\n"+
        "MIIDkjCCAvugAwIBAgICJLowDQYJKoZIhvcNAQEFBQAwaDELMAkGA1UEBhMCVFcx\n"+
        "GzAZBgNVBAoTElRBSVdBTi1DQS5DT00gSU5DLjEqMCgGA1UECxMhVEFJV0FOLUNB\n"+
        "LkNPTSBJTkMuOlRBSVdBTi1DQSBJTkMuMRAwDgYDVQQDEwdWT1QgVUNBMB4XDTA0\n"+
        "MTAxOTAyNTA1OFoXDTA0MTAyMjAyNTA1OFowZDELMAkGA1UEBhMCVFcxGzAZBgNV\n"+
        "BAoTElRBSVdBTi1DQS5DT00gSU5DLjEjMCEGA1UECxMaVEFJV0FOLUNBIElOQy46\n"+
        "TWFya2V0IFBsYW4xEzARBgNVBAMTCkQyODIwODEzMDcwgZ4wDQYJKoZIhvcNAQEB\n"+
        "BQADgYwAMIGIAoGAepTCVd3EiwChYZYlwNXb7A+q5zCoEG4ravpakmrnNtPLwXry\n"+
        "+YdjRarkKgR8CdmWR4XGS9aO6m6zLt5/LIM8SOJ8OWy5ntSlrNxcbCfidb7npIyG\n"+
        "ctgRQaCL21eTvxTzBbVYB1HKfnRDT8wR/wtzKxyRdfVWXhXSikLh8HkzZjkCAwEA\n"+
        "AaOCAU4wggFKMA4GA1UdDwEB/wQEAwIFIDBzBgNVHSMEbDBqoWSkYjBgMQswCQYD\n"+
        "VQQGEwJUVzEbMBkGA1UEChMSVEFJV0FOLUNBLkNPTSBJTkMuMRwwGgYDVQQLExNG\n"+
        "aW5hbmNpYWwgQ0EgQ2VudGVyMRYwFAYDVQQDEw1OQlMgVEFJQ0EgUENBggID4zAM\n"+
        "BgNVHRMBAf8EAjAAMGoGA1UdEQRjMGGgQAYIYIZ2AwEBBwSgNDAyMCigGh4Ygfpw\n"+
        "Y32yje+KjYtJUWxT+AA6TwFSg5DoogoeCGt7jGxOAIZfAwIHgDACEwCBHWNjYnJ1\n"+
        "Y2VAY3J5cHRvLmVlLm5ja3UuZWR1LnR3MEkGA1UdIAEB/wQ/MD0wOwYHYIZ2AwEB\n"+
        "BTAwMC4GCGCGdgMBAQcDMCIwIIAeaHR0cDovL3d3dy5jYXRlc3QudGFpY2EuY29t\n"+
        "LnR3MA0GCSqGSIb3DQEBBQUAA4GBALHZr+K/JZiWzOVFYOvYgnQWngxMBD/auWSv\n"+
        "AorZK4mbN6+OJXnC74RtPdTn6ktZPY9ffJ7/zADZgD+6YtU3Jb6VnFO2nDCYtDRA\n"+
        "m7FLdcJ3jOI9rIk0W/r3IvedT7wAbMpy4Nm9+jFSgNkaTLsicUMp1m0AkDSfgCkz\n"+
        "pP4PtE0O\n"+
        "-----END CERTIFICATE-----\n",

        "-----BEGIN CERTIFICATE-----\n"+
        "MIIDkjCCAvugAwIBAgICJLkwDQYJKoZIhvcNAQEFBQAwaDELMAkGA1UEBhMCVFcx\n"+
        "GzAZBgNVBAoTElRBSVdBTi1DQS5DT00gSU5DLjEqMCgGA1UECxMhVEFJV0FOLUNB\n"+
        "LkNPTSBJTkMuOlRBSVdBTi1DQSBJTkMuMRAwDgYDVQQDEwdWT1QgVUNBMB4XDTA0\n"+
        "MTAxOTAyNTA1OFoXDTA0MTAyMjAyNTA1OFowZDELMAkGA1UEBhMCVFcxGzAZBgNV\n"+
        "BAoTElRBSVdBTi1DQS5DT00gSU5DLjEjMCEGA1UECxMaVEFJV0FOLUNBIElOQy46\n"+
        "TWFya2V0IFBsYW4xEzARBgNVBAMTCkQyODIwODEzMDcwgZ4wDQYJKoZIhvcNAQEB\n"+
        "BQADgYwAMIGIAoGAepTCVd3EiwChYZYlwNXb7A+q5zCoEG4ravpakmrnNtPLwXry\n"+
        "+YdjRarkKgR8CdmWR4XGS9aO6m6zLt5/LIM8SOJ8OWy5ntSlrNxcbCfidb7npIyG\n"+
        "ctgRQaCL21eTvxTzBbVYB1HKfnRDT8wR/wtzKxyRdfVWXhXSikLh8HkzZjkCAwEA\n"+
        "AaOCAU4wggFKMA4GA1UdDwEB/wQEAwIHgDBzBgNVHSMEbDBqoWSkYjBgMQswCQYD\n"+
        "VQQGEwJUVzEbMBkGA1UEChMSVEFJV0FOLUNBLkNPTSBJTkMuMRwwGgYDVQQLExNG\n"+
        "aW5hbmNpYWwgQ0EgQ2VudGVyMRYwFAYDVQQDEw1OQlMgVEFJQ0EgUENBggID4zAM\n"+
        "BgNVHRMBAf8EAjAAMGoGA1UdEQRjMGGgQAYIYIZ2AwEBBwSgNDAyMCigGh4Ygfpw\n"+
        "Y32yje+KjYtJUWxT+AA6TwFSg5DoogoeCGt7jGxOAIZfAwIHgDACEwCBHWNjYnJ1\n"+
        "Y2VAY3J5cHRvLmVlLm5ja3UuZWR1LnR3MEkGA1UdIAEB/wQ/MD0wOwYHYIZ2AwEB\n"+
        "BTAwMC4GCGCGdgMBAQcDMCIwIIAeaHR0cDovL3d3dy5jYXRlc3QudGFpY2EuY29t\n"+
        "LnR3MA0GCSqGSIb3DQEBBQUAA4GBAEOtWLSNT91VpO2BZR97UsYxq/yGEg+k4GSk\n"+
        "ubbuT488IW5R9OwSUquY96Je1K+T2p6yNT8wJIUGRQoB6eIPdBEC0sb5/bMOfEkw\n"+
        "N1iwp8pGCU1AI0jxu0oszhKAq2/tdUZhTvOwkmztPoOocedDPP31/+aL7GIAOAit\n"+
        "Aio5KhtD\n"+
        "-----END CERTIFICATE-----\n"
  	    };
   
   // The constructor cannot fail on this input; all parsing and encoding happens inside the try
   // block below.
   certs2P7b cp7b = new certs2P7b(certs);
   try
   {
    byte[] gcrts = cp7b.getPkcs7();
    // Converts the binary container to base64 text for printing; the two boolean flags are passed
    // to base64.encode unchanged.
    String p7bs = new String(base64.encode(gcrts,true,false));
    System.out.println(p7bs);
   }catch(Exception exp)
   {
   	exp.printStackTrace();
   }		   
 }
  
}
