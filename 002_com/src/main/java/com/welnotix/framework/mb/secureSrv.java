package com.welnotix.framework.mb;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.string.opString;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.framework.provider.manager.sam.group;
import com.jaldera.util.codec.base64;
import com.jaldera.util.codec.hex;
import com.welnotix.framework.impl.manager.mngrIntermediary;
import com.welnotix.framework.impl.manager.ss.xml.clnt.ssXmlAsymClntCrypto;
import com.welnotix.framework.impl.ssContact;
import com.welnotix.framework.provider.manager.clnt.ssManrProviderBase;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;

/**
 * Members used here but not declared in this class, such as errorCode, errorMessage, auSysInfo,
 * utilObj, samo, getProps and the provider name constants, come from ssContact or its supertypes.
 * Results live in unsynchronized instance fields that every call overwrites, so a value read
 * through a getter belongs to the most recent call that set it on this instance.
 */
public class secureSrv extends ssContact {
    /**
     * Runs the base initialization first, then reads the AS URL from the property named
     * sam_provider plus "$as_url", falling back to a fixed default. It then creates the six
     * provider objects. Each provider is handed the same info document carrying getServletUrl()
     * and the URL-encoded log message, so the servlet URL must already be set when this runs, as
     * the constructor ensures.
     */
    protected final void constructedSrv(String sLogMsg) throws Exception {

	super.constructedSrv(sLogMsg);


	String srvPrv = getProps().getProperty(sam_provider+"$as_url", "http://203.0.113.10:8080/iAs");
	this.asUrl = srvPrv;	

	// binAsymSso serves the binary sign, verify, certificate, OCSP and asymmetric cipher calls
	// below; newInstance receives the provider name constant, the properties, the info XML, samo
	// and null.
	this.binAsymSso = ssManrProviderBase.newInstance(twca_bin_asym_crypto_provider, getProps(), "<info><srvAddr>"+getServletUrl()+"</srvAddr>\n<logmsg>"+URLEncoder.encode(sLogMsg)+"</logmsg></info>", samo, null); 

	// The result is cast to ssXmlAsymClntCrypto here, and again in XMLCountSignature and
	// XMLRemoveSignature, which call countSignature and removeSignature on it. The provider named
	// by util_provider must therefore produce that type, or this line throws ClassCastException.
	this.utilObj = (ssXmlAsymClntCrypto) ssManrProviderBase.newInstance(util_provider, getProps(), "<info><srvAddr>"+getServletUrl()+"</srvAddr>\n<logmsg>"+URLEncoder.encode(sLogMsg)+"</logmsg></info>", samo, null); 


	// xmlAsymSso serves XMLSign, XMLVerify, IFXSign, IFXVerify, EcheckSign and EcheckVerify.
	this.xmlAsymSso = ssManrProviderBase.newInstance(twca_xml_asym_crypto_provider, getProps(), "<info><srvAddr>"+getServletUrl()+"</srvAddr>\n<logmsg>"+URLEncoder.encode(sLogMsg)+"</logmsg></info>", samo, null); 

	// binSymSso serves SymEncrypt and SymDecrypt. Its info document is the only one built without
	// a newline between srvAddr and logmsg.
	this.binSymSso = ssManrProviderBase.newInstance(twca_bin_sym_crypto_provider, getProps(), "<info><srvAddr>"+getServletUrl()+"</srvAddr><logmsg>"+URLEncoder.encode(sLogMsg)+"</logmsg></info>", samo, null); 
	this.xmlSymSso = ssManrProviderBase.newInstance(twca_xml_sym_crypto_provider, getProps(), "<info><srvAddr>"+getServletUrl()+"</srvAddr>\n<logmsg>"+URLEncoder.encode(sLogMsg)+"</logmsg></info>", samo, null); 

	// FSSso receives every FSCrypto request; each request names its operation in an apiname
	// element, such as login, RegCert or CertDecrypt.
	this.FSSso = ssManrProviderBase.newInstance(twca_FS_crypto_provider, getProps(), "<info><srvAddr>"+getServletUrl()+"</srvAddr>\n<logmsg>"+URLEncoder.encode(sLogMsg)+"</logmsg></info>", samo, null); 
    }
    /**
     * Holds the parsed server URL list. Slot 0 is the primary servlet URL, and slots not filled by
     * the constructor stay null.
     */
    String[] srvURls = null;
    /**
     * Takes a comma-separated URL list and trims each entry, so "a , b" becomes
     * {"a","b",null,...}. The array has ten slots, so the list must hold at most ten URLs; an
     * eleventh token raises ArrayIndexOutOfBoundsException inside the loop. An empty string yields
     * no tokens and leaves slot 0 null, which is still passed to setServletUrl.
     */
    public secureSrv(String srvURl) throws Exception {
	srvURls = new String[10];
	StringTokenizer st = new StringTokenizer(srvURl, ",");
	int idx = 0;
	while (st.hasMoreTokens()) {
	    srvURls[idx++] = st.nextToken().trim();		
	}
	// The first URL is set as the servlet URL, and the whole array, including its null slots, goes
	// to setServletUrls. Both happen before constructedSrv, because the providers are built with
	// getServletUrl().
	this.setServletUrl(srvURls[0]);
	this.setServletUrls(srvURls);
	// The literal "log" becomes the log message that is URL-encoded into every provider's info
	// document.
	this.constructedSrv("log");
    }

    /**
     * These provider handles are assigned in constructedSrv and stay null until the constructor
     * has finished, so no operation can run before then.
     */
    ssManrProviderBase binAsymSso=null;	
    ssManrProviderBase xmlAsymSso=null;	

    ssManrProviderBase binSymSso=null;	
    ssManrProviderBase xmlSymSso=null;	
    
    ssManrProviderBase FSSso=null;	

    /**
     * For Sign, this holds the text of the reply's signature element, converted with the platform
     * charset. For XMLSign, IFXSign and EcheckSign, it holds the raw provider return. GetSignature
     * reads it back.
     */
    byte[] signature = null;
    /**
     * Shared output buffer. It holds cipher or plain bytes from the Sym and Cert encrypt and
     * decrypt calls, and the trimmed content element from Verify, VAVerify and logVerify.
     * GetCipher, GetContent and GetDecryptedData each interpret whatever the last writer left
     * here.
     */
    byte[] cipherInfo = null;

    /**
     * Set only by XMLCountSignature and returned by GetCountSignature.
     */
    int countSignature;

    /**
     * Set by EcheckVerify from the reply's certCount and fieldCount elements. certCount, not the
     * vector sizes, is the upper bound that GetCertInfo checks.
     */
    int certCount=0;
    int fieldCount=0;
    /**
     * Set only by Verify(String...) and VAVerify, each trimmed. Verify(byte[]...) and the XML and
     * IFX verifications leave them unchanged.
     */
    String SignTime=null;
    String NotBefore=null;
    String NotAfter=null;
    String Email=null;

    /**
     * Holds the input XML of XMLSign, XMLVerify(byte[]...), IFXSign and EcheckSign, or the
     * document returned by XMLRemoveSignature. GetOrignalXML returns it.
     */
    String originalXml = null;


    /**
     * Describes the single certificate reported by the most recent sign or verify call that parsed
     * a reply.
     */
    String serial = null;
    String subject = null;
    String cert = null;
    String b64Content=null;
    /**
     * Text of the certnotafter element, returned by getCertNotAfter. It is separate from NotAfter,
     * which comes from the NotAfter element and is returned by GetCertNotAfter.
     */
    String CertNotAfter=null;
    String tailcitizenid=null;
    String uniformorganizationid=null;

    /**
     * Parallel lists filled by EcheckVerify, one entry per certInfo child, so index i of each list
     * belongs to the same certificate. GetCertInfo reads them with a 1-based index.
     */
    Vector vtrCert = new Vector();
    Vector vtrSubject = new Vector();
    Vector vtrSerial = new Vector();

    /**
     * Callers combine these option bits into iFlags or iSSFlags, which most requests send as hex
     * text. Integer.toHexString(0x20000010) gives "20000010", and toHexString(0x01000002) gives
     * "1000002", because leading zeros are dropped. Verify options share the prefix 0x2000, and
     * check options share 0x4000.
     */
    public static final int SS_FLAG_CERT_NOATTACH    =0x10000001;
    public static final int SS_FLAG_CERT_ATTACHALL   =0x01000002;
    public static final int SS_FLAG_DETACHMSG        =0x01000004;
    public static final int SS_FLAG_ATTACHMSG        =0x01000008;
    public static final int SS_FLAG_VERIFY_CONTENT_ONLY = 0x20000010;
    public static final int SS_FLAG_VERIFY_CERTCHAIN = 0x20000020;
    public static final int SS_FLAG_VERIFY_FULL      = 0x20000040;
    public static final int SS_FLAG_CHECKDB          = 0x40000100;
    public static final int SS_FLAG_CHECKOCSP_ALWAYS = 0x40000200;
    public static final int SS_FLAG_CHECKOCSP        = 0x40000400;
    public static final int SS_FLAG_CHECKDB_2        = 0x40000800;
    public static final int SS_FLAG_CHECKDB_3        = 0x40001000;


    /**
     * Algorithm bits share the 0x0100 prefix with the attach flags and differ only in bits 0x1000
     * through 0x8000. For example, 0x01001000 and SS_FLAG_CHECKDB_3 (0x40001000) differ only in
     * the top bits.
     */
    public static final int SS_FLAG_ALGOR_DES        = 0x01001000;
    public static final int SS_FLAG_ALGOR_3DES       = 0x01002000;
    public static final int SS_FLAG_ALGOR_RC4        = 0x01004000;
    public static final int SS_FLAG_ALGOR_AES        = 0x01008000;

 
    /**
     * Signs text after encoding it as UTF-16LE without a byte order mark
     * ("UnicodeLittleUnmarked"), so "AB" is signed as the bytes 41 00 42 00. A non-empty reply is
     * parsed whatever the error code is. The returned code is the provider's code, stored through
     * both setErrorCode and SetErrorCode and read back with GetErrorCode.
     */
    public int Sign(String sSessionID, String sKeyName, String sData, int iFlags) throws Exception {
	this.methodInitialize(); 
	
	boolean base64 = false;

	Calendar c1 = Calendar.getInstance();

	// sessionId and keyName are inserted into the XML as they are, so callers must pass values
	// without XML markup characters. The srcEncodedType attribute is built from the local base64
	// flag.
	byte[] signRet = this.binAsymSso.sign(this.auSysInfo, sData.getBytes("UnicodeLittleUnmarked"), 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\">\n" +
		"<!--V0.1-->" +
		"<id> </id><signid></signid>\n"+
		"<sessionId>"+sSessionID+"</sessionId>\n" +
		"<keyName>"+sKeyName+"</keyName>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag></addArguments>\n" +
		"<logmsg></logmsg></info>"
		);

	Calendar c2 = Calendar.getInstance();
	Calendar c3 = Calendar.getInstance();


	// A null or empty reply leaves signature, cert, subject and serial holding the values from an
	// earlier call.
	if (null != signRet && signRet.length > 0) {

	    xmlWrapper xwo = new xmlWrapper(new ByteArrayInputStream(signRet));

	    // The signature element's text becomes bytes in the platform default charset, and
	    // GetSignature turns them back with new String.
	    this.signature = xwo.getText("signature").getBytes();
	    this.cert = xwo.getText("certificate");
	    this.subject = xwo.getText("subject");
	    this.serial = xwo.getText("serial");
	}

	Calendar c4 = Calendar.getInstance();

	// The message and code are both taken from binAsymSso after the call, so a failure reported by
	// the provider still reaches GetErrorMsg and the return value.
	errorMessage = binAsymSso.getErrorMessage();
	this.setErrorCode(binAsymSso.getErrorCode());

	this.SetErrorCode(binAsymSso.getErrorCode());

	return this.GetErrorCode();
    }
    

    /**
     * Signs caller-supplied bytes without re-encoding them. Unlike Sign(String...), the reply is
     * parsed only when the provider reports code 0, and the errorCode field is returned directly.
     */
    public int Sign(String sSessionID, String sKeyName, byte[] bData, int iFlags) throws Exception {
	this.methodInitialize(); 

	boolean base64 = false;

	byte[] signRet = this.binAsymSso.sign(this.auSysInfo, bData, 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\">\n" + 
		"<!--V0.1-->" +
		"<id> </id><signid></signid>\n" +
		"<sessionId>"+sSessionID+"</sessionId>\n" +
		"<keyName>"+sKeyName+"</keyName>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag></addArguments>\n" +
		"<logmsg></logmsg>\n"+
		"</info>"
		);

	this.errorCode = binAsymSso.getErrorCode();

	this.setErrorCode(this.errorCode);

	// Because parsing happens only on success, a failed call leaves the earlier signature and
	// certificate fields intact.
	if (this.errorCode==0) {
	    if (null != signRet && signRet.length > 0) {
		xmlWrapper xwo = new xmlWrapper(new ByteArrayInputStream(signRet));
		this.signature = xwo.getText("signature").getBytes();
		this.cert = xwo.getText("certificate");
		this.subject = xwo.getText("subject");
		this.serial = xwo.getText("serial");
	    }
	}


	this.errorMessage =binAsymSso.getErrorMessage();
	return this.errorCode;
    }
    /**
     * This formatter is shared by all instances and threads. SimpleDateFormat is not thread-safe,
     * so every use goes through formatTime, which locks on it. The pattern yields 14 digits: a
     * four-digit year, then two digits each for month, day, 24-hour hour, minute and second.
     */
    protected static SimpleDateFormat sdateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Formats a verification time for the timeStamp element of the verify requests. Callers check
     * for null first and send an empty element in that case.
     */
    private static String formatTime(Date d) {
	synchronized (sdateFormat) {
	    return sdateFormat.format(d);
	}
    }

    /**
     * Static, so every instance uses the same value. When it is null, replies are prefixed with
     * xmlWrapper.getDefaultXmlHeader() instead.
     */
    public static String xmlDefaultHeader=null;

    static {
	// Runs once at class load and prints the class version through sysPrint at debug level 9.
	sysPrint.cDebugPrint(9, "secureSrv ver.0.71\n");
    }

    public static void setXmlDefaultHeader(String xmlHdr) {
	xmlDefaultHeader = xmlHdr;
    }

    /**
     * Checks a base64 certificate string, sent as platform-charset bytes, under the fixed rule
     * name VARule1. No reply is parsed. The provider's code is stored and returned, and the
     * request and the code are printed to standard output.
     */
    public int VerifyCert(String sSessionID, String x509CertB64) throws Exception {
	
	int ret=-1;

	this.methodInitialize();
	  
	String xmlParam = 
	    "<info dataEncodedType=\"native\">\n" + 
	    "<!--V0.1-->" +
	    "<sessionId>"+sSessionID+"</sessionId>\n" +
	    "<RARules>"+"VARule1"+"</RARules>\n"+
	    "</info>";

	System.out.println("xmlParam : " + xmlParam);

	this.binAsymSso.verifyCert(this.auSysInfo, x509CertB64.getBytes(), xmlParam);
	ret = this.binAsymSso.getErrorCode();



	System.out.println("ret : " + ret);

	this.setErrorCode(ret); 

	this.errorMessage =binAsymSso.getErrorMessage();
	return ret;
    }

    /**
     * Fully verifies text against a signature. sData is encoded as UTF-16LE like Sign(String...),
     * so a signature made by Sign over the same string is checked against the same bytes; a null
     * sData sends null. A null vTime leaves timeStamp empty. The return is the provider code, and
     * details of the signer are left for the getters.
     */
    public int Verify(String sSessionID, String sKeyName, String sSignature, String sData, String sSubject, int iFlags, int iSSFlags, Date vTime, boolean rtnAdditional) throws Exception {
	this.methodInitialize();
	boolean base64 = false;
	boolean verifyFlag = false;
	String xmlParam = 
		"<info dataEncodedType=\"" + (true==base64?"base64":"native") + "\" verifyStyle=\"Normal\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId><signid></signid>\n" +
		"<keyname>"+sKeyName+"</keyname>\n" +
		"<subject>"+sSubject+"</subject>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag>\n"+
		"<ssFlag>"+Integer.toHexString(iSSFlags)+"</ssFlag>\n"+
		"<keyUsage></keyUsage>\n"+
		"<timeStamp>"+(null==vTime?"":formatTime(vTime))+"</timeStamp>\n"+
		"<rtnadd>"+rtnAdditional+"</rtnadd></addArguments>\n" +
		"<logmsg></logmsg>\n"+
		"<RARules>"+"VARule1"+"</RARules>\n"+
		"</info>";

	Calendar c1 = Calendar.getInstance();


	String vryRet = this.binAsymSso.fullVerify(this.auSysInfo, 
		null == sData?null:sData.getBytes("UnicodeLittleUnmarked"), 
		sSignature.getBytes(), 
		xmlParam);

	errorCode = binAsymSso.getErrorCode();
	// A reply that does not start with "<?" gets the XML header prepended on its own line, so the
	// parser always sees a declaration.
	if (null != vryRet && vryRet.length() > 0) {
	    xmlWrapper xwo = null;
	    if (sysPrint.getDebugLevel()>5) {}
	    if (false == vryRet.startsWith("<?")) {
		if (sysPrint.getDebugLevel()>5) {}
		String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
		vryRet = header + "\n"+vryRet;
	    }
	    if (sysPrint.getDebugLevel()>5) {}
	    // If the first parse fails, the reply is parsed again after every non-ASCII byte has been
	    // forced to ASCII.
	    try {
		xwo = new xmlWrapper(vryRet);
	    } catch (Exception exp) {
		// replace non-ASCII bytes so the result can be parsed
		byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
		// Bytes 0x80 to 0xFF are negative in Java, so this test catches all of them; é encodes as
		// 0xE9, which is -23, and becomes 'A'. Characters above U+00FF have already become '?' in
		// getBytes("ISO-8859-1") and are left alone. The second parse is not guarded, so its
		// failure propagates.
		for(int i=0; i<vryRstBytes.length; i++) {
		    if(vryRstBytes[i] < 0) {
			vryRstBytes[i] = (byte)'A';
		    }
		}
		vryRet = new String(vryRstBytes);
		xwo = new xmlWrapper(vryRet);
	    }

	    // The result element is read outside any try, so an exception from this read reaches the
	    // caller. The comparison ignores case and surrounding spaces, so " TRUE " counts as true.
	    verifyFlag = xwo.getText("result").trim().equalsIgnoreCase("true");
	    // Each optional element is read in its own try. When a read throws, the exception is
	    // dropped and that field keeps the value an earlier call stored.
	    try {
		cert = xwo.getText("certificate");
	    } catch (Exception exp) {
	    }
	    try {
		subject = xwo.getText("subject");
	    } catch (Exception exp) {
	    }
	    try {
		serial = xwo.getText("serial");
	    } catch (Exception exp) {
	    }
	    // content is stored twice: trimmed and as bytes in cipherInfo for GetContent and
	    // GetCipher, and untrimmed in b64Content for getb64Content.
	    try {
		String cntStr = xwo.getText("content").trim();
		this.cipherInfo = (null==cntStr?null:cntStr.getBytes());
	    } catch (Exception exp) {
	    }
	    try {
		b64Content = xwo.getText("content");
	    } catch (Exception exp) {
	    }
	    try {
		this.CertNotAfter = xwo.getText("certnotafter");
	    } catch (Exception exp) {
	    }
	    try {
		this.tailcitizenid = xwo.getText("tailcitizenid").trim();
	    } catch (Exception exp) {
	    }
	    try {
		this.uniformorganizationid = xwo.getText("uniformorganizationid").trim();
	    } catch (Exception exp) {
	    }

	    try {
		this.SignTime = xwo.getText("SignTime").trim();
	    } catch (Exception exp) {
	    }
	    try {
		this.NotBefore = xwo.getText("NotBefore").trim();
	    } catch (Exception exp) {
	    }
	    try {
		this.NotAfter = xwo.getText("NotAfter").trim();
	    } catch (Exception exp) {
	    }
	    try {
		this.Email = xwo.getText("Email").trim();
	    } catch (Exception exp) {
	    }

	}

	this.errorMessage =binAsymSso.getErrorMessage();
	return this.errorCode;
    }

    /**
     * Same request and reply handling as Verify(String...), with three differences. A null subject
     * becomes an empty element, the RA rule list comes from the caller instead of the fixed
     * VARule1, and sData is encoded in the platform charset.
     */
    public int VAVerify(String sSessionID, String sKeyName, String sSignature, String sData, String sSubject, int iFlags, int iSSFlags, Date vTime, boolean rtnAdditional, String RARules) throws Exception {
	this.methodInitialize();
	boolean base64 = false;
	boolean verifyFlag = false;
	String vryRet=null;
	String xmlParam=null;
	int idx=0;

	xmlParam = "<info dataEncodedType=\"" + (true==base64?"base64":"native") + "\" verifyStyle=\"Normal\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId><signid></signid>\n" +
		"<keyname>"+sKeyName+"</keyname>\n" +
		"<subject>"+(sSubject==null?"":sSubject)+"</subject>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag>\n"+
		"<ssFlag>"+Integer.toHexString(iSSFlags)+"</ssFlag>\n"+
		"<keyUsage></keyUsage>\n"+
		"<timeStamp>"+(null==vTime?"":formatTime(vTime))+"</timeStamp>\n"+
		"<rtnadd>"+rtnAdditional+"</rtnadd></addArguments>\n" +
		"<logmsg></logmsg>\n"+
		"<RARules>"+RARules+"</RARules>\n"+
		"</info>"; 

	Calendar c1 = Calendar.getInstance();

	// sData is turned into bytes with the platform default charset, not UTF-16LE. For the same
	// string these bytes generally differ from the bytes that Sign(String...) signs.
	vryRet = this.binAsymSso.fullVerify(this.auSysInfo, 
		null == sData?null:sData.getBytes(), 
		sSignature.getBytes(), 
		xmlParam);

	errorCode = binAsymSso.getErrorCode();
	if (null != vryRet && vryRet.length() > 0) {
	    xmlWrapper xwo = null;
	    if (sysPrint.getDebugLevel()>5) {}
	    if (false == vryRet.startsWith("<?")) {
		if (sysPrint.getDebugLevel()>5) {}
		String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
		vryRet = header + "\n"+vryRet;
	    }
	    if (sysPrint.getDebugLevel()>5) {}
	    try {
		xwo = new xmlWrapper(vryRet);
	    } catch (Exception exp) {
		// replace non-ASCII bytes so the result can be parsed
		byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
		for(int i=0; i<vryRstBytes.length; i++) {
		    if(vryRstBytes[i] < 0) {
			vryRstBytes[i] = (byte)'A';
		    }
		}
		vryRet = new String(vryRstBytes);
		xwo = new xmlWrapper(vryRet);
	    }

	    verifyFlag = xwo.getText("result").trim().equalsIgnoreCase("true");
	    try {
		cert = xwo.getText("certificate");
	    } catch (Exception exp) {
	    }
	    try {
		subject = xwo.getText("subject");
	    } catch (Exception exp) {
	    }
	    try {
		serial = xwo.getText("serial");
	    } catch (Exception exp) {
	    }
	    try {
		String cntStr = xwo.getText("content").trim();
		this.cipherInfo = (null==cntStr?null:cntStr.getBytes());
	    } catch (Exception exp) {
	    }
	    try {
		b64Content = xwo.getText("content");
	    } catch (Exception exp) {
	    }
	    try {
		this.CertNotAfter = xwo.getText("certnotafter");
	    } catch (Exception exp) {
	    }
	    try {
		this.tailcitizenid = xwo.getText("tailcitizenid").trim();
	    } catch (Exception exp) {
	    }
	    try {
		this.uniformorganizationid = xwo.getText("uniformorganizationid").trim();
	    } catch (Exception exp) {
	    }

	    try {
		this.SignTime = xwo.getText("SignTime").trim();
	    } catch (Exception exp) {
	    }
	    try {
		this.NotBefore = xwo.getText("NotBefore").trim();
	    } catch (Exception exp) {
	    }
	    try {
		this.NotAfter = xwo.getText("NotAfter").trim();
	    } catch (Exception exp) {
	    }
	    try {
		this.Email = xwo.getText("Email").trim();
	    } catch (Exception exp) {
	    }

	}

	this.errorMessage =binAsymSso.getErrorMessage();
	return this.errorCode;
    }


    /**
     * NotBefore, NotAfter and Email are filled only by Verify(String...) and VAVerify.
     */
    public String GetCertNotBefore() {
	return this.NotBefore;
    }

    public String GetCertNotAfter() {
	return this.NotAfter;
    }

    public String GetCertEMail() {
	return this.Email;
    }


    /**
     * Returns the SignTime element of the last Verify(String...) or VAVerify reply, not the vTime
     * argument.
     */
    public String GetTimeStamp() {
	return this.SignTime;
    }

    /**
     * Verifies raw bytes, which are sent unchanged. The reply is transcoded from Big5 and parsed
     * with every field read unguarded, so a missing element throws to the caller. This overload
     * does not touch SignTime, NotBefore, NotAfter, Email, the citizen and organization IDs, or
     * cipherInfo.
     */
    public int Verify(String sSessionID, String sKeyName, String sSignature, byte[] bData, String sSubject, int iFlags, int iSSFlags, Date vTime, boolean rtnAdditional) throws Exception {
	this.methodInitialize();
	boolean base64 = false;
	boolean verifyFlag = false;

	String xmlParam = 
		"<info dataEncodedType=\"" + (true==base64?"base64":"native") + "\" verifyStyle=\"Normal\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId><signid></signid>\n" +
		"<keyname>"+sKeyName+"</keyname>\n" +
		"<subject>"+sSubject+"</subject>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag>\n"+
		"<ssFlag>"+Integer.toHexString(iSSFlags)+"</ssFlag>\n"+
		"<keyUsage></keyUsage>\n"+
		"<timeStamp>"+(null==vTime?"":formatTime(vTime))+"</timeStamp>\n"+
		"<rtnadd>"+rtnAdditional+"</rtnadd></addArguments>\n" +
		"<logmsg></logmsg>\n"+
		"<RARules>"+"VARule1"+"</RARules>\n"+
		"</info>";


	String vryRet = this.binAsymSso.fullVerify(this.auSysInfo, 
		bData, 
		sSignature.getBytes(), 
		xmlParam);

	errorCode = binAsymSso.getErrorCode();
	if (null != vryRet && vryRet.length() > 0) {
	    // Each char of the reply is taken back as one ISO-8859-1 byte, and the bytes are decoded
	    // as Big5. A two-byte Big5 character that arrived as two chars, such as U+00A4 U+00A4,
	    // becomes a single char.
	    if (null != vryRet) vryRet = new String(vryRet.getBytes("ISO-8859-1"), "big5");
	    String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
	    // The header is prepended with no newline and without the "<?" check that the other verify
	    // methods use.
	    xmlWrapper xwo = new xmlWrapper(header + vryRet);

	    verifyFlag = xwo.getText("result").trim().equalsIgnoreCase("true");
	    this.cert = xwo.getText("certificate");
	    this.subject = xwo.getText("subject");
	    this.serial = xwo.getText("serial");
	    this.b64Content = xwo.getText("content");
	    this.CertNotAfter = xwo.getText("certnotafter");
	}

	this.errorMessage =binAsymSso.getErrorMessage();
	return this.errorCode;
    }

    /**
     * Returns the untrimmed content element from the last Verify, VAVerify or Verify(byte[]...)
     * reply.
     */
    public String getb64Content() {
	return this.b64Content;
    }

    /**
     * This lowercase getter returns CertNotAfter, from the certnotafter element. GetCertNotAfter
     * returns NotAfter, from the NotAfter element.
     */
    public String getCertNotAfter() {
	return this.CertNotAfter;
    }

    /**
     * Trimmed uniformorganizationid from the last Verify(String...) or VAVerify reply.
     */
    public String GetHiCertUniformOrganizationID() {
	return this.uniformorganizationid;
    }

    /**
     * Trimmed tailcitizenid from the last Verify(String...) or VAVerify reply.
     */
    public String GetHiCertTailCitizenID() {
	return this.tailcitizenid;
    }

    public int logVerify(String sSignature, String sData) throws Exception {
	// The defaults are session "0", key name "TestFXML", an empty subject, rank type "0", iFlags
	// SS_FLAG_VERIFY_CONTENT_ONLY (sent as "20000010"), iSSFlags 0, no time (an empty timeStamp)
	// and rtnAdditional true.
	return this.logVerify("0", "TestFXML", sSignature, sData, "", "0", SS_FLAG_VERIFY_CONTENT_ONLY, 0, null, true);
    }
    
    /**
     * Verifies through binAsymSso.logVerify and adds a rankType element. sData is encoded in the
     * platform charset. The outcome is summarized so that a true result element forces the
     * returned code to 0, and both setErrorCode and SetErrorCode receive that code.
     */
    public int logVerify(String sSessionID, String sKeyName, String sSignature, String sData, String sSubject, String sRankType, int iFlags, int iSSFlags, Date vTime, boolean rtnAdditional) throws Exception {
	this.methodInitialize();
	boolean base64 = false;
	boolean verifyFlag = false;

	System.out.println("LogVerify Start");
	Calendar c2 = Calendar.getInstance();

	String vryRet = this.binAsymSso.logVerify(this.auSysInfo, 
		null == sData?null:sData.getBytes(), 
		sSignature.getBytes(), 
		"<info dataEncodedType=\"" + (true==base64?"base64":"native") + "\"  verifyStyle=\"Normal\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId>\n" +
		"<keyname>"+sKeyName+"</keyname>\n" +
		"<subject>"+sSubject+"</subject>\n" +
		"<rankType>"+sRankType+"</rankType>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag>\n"+
		"<ssFlag>"+Integer.toHexString(iSSFlags)+"</ssFlag>\n"+
		"<keyUsage></keyUsage>\n"+
		"<timeStamp>"+(null==vTime?"":formatTime(vTime))+"</timeStamp>\n"+
		"<rtnadd>"+rtnAdditional+"</rtnadd></addArguments>\n" +
		"<logmsg></logmsg>\n"+
		"</info>"
		);

	Calendar c1 = Calendar.getInstance();
	Calendar c3 = Calendar.getInstance();
	System.out.println("LogVerify Stop");

	
	// When the provider reports an error, the reply text itself becomes the error message and
	// nothing is parsed.
	if (0 != binAsymSso.getErrorCode()) {
	    verifyFlag = false;
	    errorMessage = vryRet;
	} else {
	    if (null != vryRet && vryRet.length() > 0) {
		String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
		xmlWrapper xwo = new xmlWrapper(header + vryRet);
		verifyFlag = xwo.getText("result").trim().equalsIgnoreCase("true");
		this.cert = xwo.getText("certificate");
		this.subject = xwo.getText("subject");
		this.serial = xwo.getText("serial");
		String cntStr = xwo.getText("content").trim();
		this.cipherInfo = (null==cntStr?null:cntStr.getBytes());
	    }
	    // On success the message is the literal "successful!!". Otherwise it is the provider's
	    // message, for example when the reply says false.
	    errorMessage = (true==verifyFlag?"successful!!":this.binAsymSso.getErrorMessage());
	}
	
	Calendar c4 = Calendar.getInstance();
	System.out.println("LogVerify Result : " + vryRet);

	// If the branches above left the message null or empty, the provider's message is used
	// instead.
	if (null == this.errorMessage || 0 == this.errorMessage.length()) this.errorMessage =binAsymSso.getErrorMessage();
	// A true result yields 0. Otherwise the provider's code is used, so a provider code of 0 with
	// result "false" still returns 0, now paired with the provider's message.
	this.setErrorCode(true==verifyFlag?0:this.binAsymSso.getErrorCode());

	this.SetErrorCode(true==verifyFlag?0:this.binAsymSso.getErrorCode());

	return this.GetErrorCode();
    }

    /**
     * Signs an XML string in the simple style with xmlAsymSso. The string is first copied to
     * originalXml and is signed as platform-charset bytes. The raw provider return is stored as
     * the signature. Unlike the byte overload, the log message is URL-encoded into logmsg.
     */
    public int XMLSign(
	    String sSessionID,
	    String sKeyName,
	    String sXML, 
	    int iFlags,
	    String sLogMsg) throws Exception {
	this.methodInitialize(); 

	boolean base64 = false;
	this.originalXml = new String(sXML);
	this.signature = this.xmlAsymSso.sign(auSysInfo, sXML.getBytes(), 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" signStyle=\"simple\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId><signid></signid>\n" + 
		"<keyName>"+sKeyName+"</keyName>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag></addArguments>\n" +
		"<logmsg>"+URLEncoder.encode(sLogMsg)+"</logmsg></info>"
		);

	errorCode = this.xmlAsymSso.getErrorCode();
	errorMessage = xmlAsymSso.getErrorMessage();

	return errorCode;
    }
    
    /**
     * Byte version of XMLSign. originalXml is decoded from the bytes with the platform charset,
     * the bytes are signed unchanged, and the request adds an id element while leaving logmsg
     * empty.
     */
    public int XMLSign(
	    String sSessionID,
	    String sKeyName,
	    byte[] bXML, 
	    int iFlags,
	    String sLogMsg) throws Exception {
	this.methodInitialize(); 
	
	this.originalXml = new String(bXML);
	boolean base64 = false;

	this.signature = this.xmlAsymSso.sign(auSysInfo, bXML, 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" signStyle=\"simple\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId>\n"+
		"<id> </id><signid></signid>\n" +
		"<keyName>"+sKeyName+"</keyName>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag></addArguments>\n" +
		"<logmsg></logmsg></info>"
		);

	errorCode = this.xmlAsymSso.getErrorCode();
	errorMessage = xmlAsymSso.getErrorMessage();

	return errorCode;
    }

    /**
     * Verifies an XML string against a detached signature. Both are sent as platform-charset
     * bytes, and the reply updates cert, subject and serial.
     */
    public int XMLVerify(
	    String sSessionID,
	    String sKeyName,
	    String sSignature, 
	    String sXML, 
	    String sSubject, 
	    int iFlags, 
	    int iSSFlags, 
	    Date vTime, boolean bRtn, 
	    int iKeyUsage) throws Exception {
	this.methodInitialize(); 

	String rtnAdditional = "";
	boolean base64 = false;
	boolean verifyFlag = false;

	String vryRet = this.xmlAsymSso.fullVerify(auSysInfo, sXML.getBytes(),sSignature.getBytes(), 
		"<info dataEncodedType=\"" + (true==base64?"base64":"native") + "\"  verifyStyle=\"Normal\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId>\n" +
		"<keyname>"+sKeyName+"</keyname>\n" +
		"<subject>"+sSubject+"</subject>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag>\n"+
		"<ssFlag>"+Integer.toHexString(iSSFlags)+"</ssFlag>\n"+
		"<keyUsage></keyUsage>\n" +
		"<timeStamp>"+(null==vTime?"":formatTime(vTime))+"</timeStamp>\n"+
		"<rtnadd>"+rtnAdditional+"</rtnadd></addArguments>\n" +
		"<logmsg></logmsg>\n"+ 
		"</info>" 
		);

	errorCode = this.xmlAsymSso.getErrorCode();
	// The reply is parsed only when the code is 0, and without any header being prepended. On
	// failure, cert, subject and serial keep their earlier values.
	if (errorCode == 0 && null != vryRet && vryRet.length() > 0) {
	    xmlWrapper xwo = new xmlWrapper(vryRet);

	    verifyFlag = xwo.getText("result").trim().equalsIgnoreCase("true");
	    this.cert = xwo.getText("certificate");
	    this.subject = xwo.getText("subject");
	    this.serial = xwo.getText("serial");
	}

	errorMessage = xmlAsymSso.getErrorMessage();
	return errorCode;
    }

    /**
     * Byte version of XMLVerify. It also records the XML, decoded in the platform charset, as
     * originalXml before calling the provider.
     */
    public int XMLVerify(
	    String sSessionID,
	    String sKeyName,
	    String sSignature, 
	    byte[] bXML, 
	    String sSubject, 
	    int iFlags, 
	    int iSSFlags, 
	    Date vTime, 
	    boolean bRtn, 
	    int iKeyUsage) throws Exception {
	this.methodInitialize(); 

	this.originalXml = new String(bXML);
	String rtnAdditional = "";
	boolean base64 = false;
	boolean verifyFlag = false;

	String vryRet = this.xmlAsymSso.fullVerify(auSysInfo, bXML, sSignature.getBytes(),
		"<info dataEncodedType=\"" + (true==base64?"base64":"native") + "\"  verifyStyle=\"Normal\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId>\n" +
		"<keyname>"+sKeyName+"</keyname>\n" +
		"<subject>"+sSubject+"</subject>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag>\n"+
		"<ssFlag>"+Integer.toHexString(iSSFlags)+"</ssFlag>\n"+
		"<keyUsage></keyUsage>\n" +
		"<timeStamp>"+(null==vTime?"":formatTime(vTime))+"</timeStamp>\n"+
		"<rtnadd>"+rtnAdditional+"</rtnadd></addArguments>\n" +
		"<logmsg></logmsg>\n"+ 
		"</info>" 
		);

	errorCode = this.xmlAsymSso.getErrorCode();

	if (errorCode == 0 && null != vryRet && vryRet.length() > 0) {
	    xmlWrapper xwo = new xmlWrapper(vryRet);

	    verifyFlag = xwo.getText("result").trim().equalsIgnoreCase("true");
	    this.cert = xwo.getText("certificate");
	    this.subject = xwo.getText("subject");
	    this.serial = xwo.getText("serial");
	}

	errorMessage = xmlAsymSso.getErrorMessage();
	return this.errorCode;
    }

    /**
     * Checks a certificate against the named OCSP service. Both strings go to
     * binAsymSso.ocspVerify directly, with no XML wrapper, and only the code and message are kept.
     */
    public int OCSPVerify(String sSessionID, String sCert, String sOCSPName) throws Exception {
	this.methodInitialize();

	boolean base64 = false;

	String rtnAdditional = "";


	this.binAsymSso.ocspVerify(this.auSysInfo, sCert, sOCSPName);

	errorCode = this.binAsymSso.getErrorCode();
	errorMessage = binAsymSso.getErrorMessage();
	return this.errorCode;
    }

    public int SymEncrypt(String sPass, String sData)  throws Exception{
	// Encodes the text as UTF-16LE, so plaintext recovered later through GetDecryptedData decodes
	// back to the same string.
	return this.SymEncrypt(sPass, sData.getBytes("UnicodeLittleUnmarked"));
    }

    /**
     * Symmetric encryption through binSymSso. The request names alg "des" with sPass as the key
     * element and the cipherMode Encrypt, and the provider's result is stored in cipherInfo for
     * GetCipher.
     */
    public int SymEncrypt(String sPass, byte[] bData) throws Exception {
	boolean base64 = false;
	this.methodInitialize();

	int idx=0;

	this.cipherInfo = this.binSymSso.cipher(auSysInfo, bData , 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\">\n" + 
		"<!--V0.1-->" +
		"<encryption method=\"sym\" alg=\"des\"><key>"+sPass+"</key><cipherMode>Encrypt</cipherMode></encryption>\n" +
		"<addArguments></addArguments>\n" +
		"<logmsg></logmsg>"+
		"</info>", true
		);

	errorCode = this.binSymSso.getErrorCode();
	errorMessage = this.binSymSso.getErrorMessage();
	return this.errorCode;
    }

    public int SymDecrypt(String sPass, String sData)  throws Exception{
	// Here the cipher string is turned into bytes with the platform charset, unlike
	// SymEncrypt(String...), which encodes its plaintext as UTF-16LE.
	return this.SymDecrypt(sPass, sData.getBytes());
    }

    /**
     * Sends the same request shape as SymEncrypt, with cipherMode Decrypt. The result in
     * cipherInfo is the plaintext, which GetDecryptedData reads as UTF-16LE.
     */
    public int SymDecrypt(String sPass, byte[] sData)  throws Exception{
	boolean base64 = false;
	this.methodInitialize();

	int idx=0;

	this.cipherInfo = this.binSymSso.cipher(auSysInfo, sData, 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\">\n" + 
		"<!--V0.1-->" +
		"<encryption method=\"sym\" alg=\"des\"><key>"+sPass+"</key><cipherMode>Decrypt</cipherMode></encryption>\n" +
		"<addArguments></addArguments>\n" +
		"<logmsg></logmsg>"+
		"</info>", true
		);

	errorCode = this.binSymSso.getErrorCode();
	errorMessage = this.binSymSso.getErrorMessage();
	return this.errorCode;
    }

    /**
     * Encrypts UTF-16LE text to the certificate given in sCert through binAsymSso.cipher, with
     * cipherFlag and encryptFlag set to true. The result goes to cipherInfo, and CertDecrypt
     * followed by GetDecryptedData recovers the string.
     */
    public int CertEncrypt(String sCert, String sData, int iFlags) throws Exception {
	boolean base64 = false;
	this.methodInitialize();

	int idx=0;

	this.cipherInfo = this.binAsymSso.cipher(auSysInfo, sData.getBytes("UnicodeLittleUnmarked"), 
		"<info cipherFlag=\"true\" srcEncodedType=\"" + (true==base64?"base64":"native") + "\">\n" + 
		"<!--V0.1-->" +
		"<encryption method=\"asym\" alg=\"des\" encryptFlag=\"true\"><certificate>"+sCert+"</certificate></encryption>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag></addArguments>\n" +
		"<logmsg></logmsg>"+
		"</info>" , true
		);

	errorCode = this.binAsymSso.getErrorCode();
	errorMessage = this.binAsymSso.getErrorMessage();
	return this.errorCode;
    }

    /**
     * Byte version of CertEncrypt. The bytes are sent unchanged, and the certificate element sits
     * on its own line.
     */
    public int CertEncrypt(String sCert, byte[] bData, int iFlags) throws Exception {
	boolean base64 = false;
	this.methodInitialize();

	int idx=0;

	this.cipherInfo = this.binAsymSso.cipher(auSysInfo, bData, 
		"<info  cipherFlag=\"true\" srcEncodedType=\"" + (true==base64?"base64":"native") + "\">\n" + 
		"<!--V0.1-->" +
		"<encryption method=\"asym\" alg=\"des\" encryptFlag=\"true\">\n" +
		"<certificate>"+sCert+"</certificate></encryption>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag></addArguments>\n" +
		"<logmsg></logmsg>"+
		"</info>", true
		);

	errorCode = this.binAsymSso.getErrorCode();
	errorMessage = this.binAsymSso.getErrorMessage();
	return this.errorCode;
    }

    /**
     * Decrypts using the key named by sKeyName within session sSessionID. cipherFlag and
     * encryptFlag are false, and the last cipher argument is false, while the encrypt calls pass
     * true. sCipher is sent as platform-charset bytes, and the plaintext lands in cipherInfo.
     */
    public int CertDecrypt(String sSessionID, String sKeyName, String sCipher, int iFlags) throws Exception {
	boolean base64 = false;
	this.methodInitialize();

	int idx=0;

	this.cipherInfo = this.binAsymSso.cipher(auSysInfo, sCipher.getBytes(),
		"<info cipherFlag=\"false\" srcEncodedType=\"" + (true==base64?"base64":"native") + "\">\n" +
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId>\n" +
		"<encryption method=\"asym\" alg=\"des\" encryptFlag=\"false\"><keyName>"+sKeyName+"</keyName></encryption>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag></addArguments>\n" +
		"<logmsg></logmsg>"+
		"</info>", false
		);

	errorCode = this.binAsymSso.getErrorCode();
	errorMessage = this.binAsymSso.getErrorMessage();
	return this.errorCode;
    }

    /**
     * IFX-style XML signing with xmlAsymSso. sID goes in the id element, and the comma list
     * sSignedIDs becomes one id element per entry inside signid. The input is kept in originalXml,
     * and the raw result in signature.
     */
    public int IFXSign(
	    String sSessionID,
	    String sKeyName,
	    String sXMLData, 
	    String sID, 
	    String sSignedIDs, 
	    int iFlags) throws Exception {

	boolean base64 = false;

	this.methodInitialize();

	this.originalXml = new String(sXMLData);
	StringBuffer sSignedIDsSB = new StringBuffer();
	// StringTokenizer skips empty fields, and blank tokens are dropped here, so " a , ,b" yields
	// <id>a</id><id>b</id>. A null or blank list gives an empty signid.
	if (null != sSignedIDs && sSignedIDs.trim().length() > 0) {
	    StringTokenizer stk = new StringTokenizer(sSignedIDs, ",");
	    while (stk.hasMoreTokens()) {
		String st = stk.nextToken();
		if (null != st && st.trim().length() > 0) {
		    sSignedIDsSB.append("<id>"+st.trim()+"</id>");
		}
	    }
	}

	this.signature = this.xmlAsymSso.sign(auSysInfo, sXMLData.getBytes(), 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" signStyle=\"IFX\">\n" +  
		"<!--V0.1-->" +
		"<keyName>"+sKeyName+"</keyName>\n" +
		"<id>"+sID+"</id><signid>"+sSignedIDsSB.toString()+"</signid>\n" + 
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag></addArguments>\n" +
		"<logmsg></logmsg></info>" 
		);

	errorCode = this.xmlAsymSso.getErrorCode();
	errorMessage = this.xmlAsymSso.getErrorMessage();

	return this.errorCode;
    }

    /**
     * Verifies an IFX signed document whose signature is embedded, which is why null is passed as
     * the separate signature. keyUsage is sent in decimal. The time is appended through
     * Date.toString, so a null vTime is sent as the text "null" rather than in formatTime's form.
     */
    public int IFXVerify(
	    String sSessionID,
	    String sKeyName,
	    String sXMLSignature, 
	    String sSubject, 
	    int iFlags, 
	    int iSSFlags, 
	    int iKeyUsage, 
	    Date vTime, 
	    boolean bRtn
	    ) throws Exception {

	boolean base64 = false;
	this.methodInitialize();
	boolean verifyFlag = false;

	String vryRet = this.xmlAsymSso.fullVerify(auSysInfo, sXMLSignature.getBytes(),null, 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" verifyStyle=\"IFX\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId>\n" +
		"<keyName>"+sKeyName+"</keyName><subject>"+sSubject+"</subject>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag>\n" +
		"<ssFlag>"+Integer.toHexString(iSSFlags)+"</ssFlag>\n" +
		"<keyUsage>"+iKeyUsage+"</keyUsage>\n" +
		"<time>"+vTime+"</time></addArguments>\n" +
		"<logmsg></logmsg></info>" 
		);

	errorCode = this.xmlAsymSso.getErrorCode();
	if (errorCode == 0 && null != vryRet && vryRet.length() > 0) {
	    xmlWrapper xwo = new xmlWrapper(vryRet);

	    verifyFlag = xwo.getText("result").trim().equalsIgnoreCase("true");
	    this.cert = xwo.getText("certificate");
	    this.subject = xwo.getText("subject");
	    this.serial = xwo.getText("serial");
	}

	errorMessage = this.xmlAsymSso.getErrorMessage();
	return this.errorCode;
    }

    /**
     * Verifies one part, chosen by iPart, of an IFX signed document through binAsymSso, using the
     * IFXPart style. Unlike IFXVerify, ssFlag is sent in decimal: 0x40000100 appears as
     * "1073742080".
     */
    public int IFXVerifyByPart(
	    String sSessionID,
	    String sKeyName,
	    String sXMLSignature, 
	    int iPart,
	    String sSubject, 
	    int iFlags, 
	    int iSSFlags, 
	    int iKeyUsage, 
	    Date vTime, 
	    boolean bRtn
	    ) throws Exception {
	boolean base64 = false;
	this.methodInitialize();
	boolean verifyFlag = false;

	String vryRet = this.binAsymSso.fullVerify(auSysInfo, sXMLSignature.getBytes(),null, 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" verifyStyle=\"IFXPart\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId>\n" +
		"<keyName>"+sKeyName+"</keyName><subject>"+sSubject+"</subject>\n" +
		"<Part>"+iPart+"</Part>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag>\n" +
		"<ssFlag>"+iSSFlags+"</ssFlag>\n" +
		"<keyUsage>"+iKeyUsage+"</keyUsage>\n" +
		"<time>"+vTime+"</time></addArguments>\n" +
		"<logmsg></logmsg></info>" 
		);

	// On a provider error, the reply text is placed in errorMessage. Otherwise the reply is
	// parsed, and the message becomes "successful!!" or the provider's message.
	if (0 != binAsymSso.getErrorCode()) {
	    verifyFlag = false;
	    this.errorMessage = vryRet;
	} else {

	    if (null != vryRet && vryRet.length() > 0) {
		xmlWrapper xwo = new xmlWrapper(vryRet);

		verifyFlag = xwo.getText("result").trim().equalsIgnoreCase("true");
		this.cert = xwo.getText("certificate");
		this.subject = xwo.getText("subject");
		this.serial = xwo.getText("serial");
	    }

	    this.errorMessage = (true==verifyFlag?"successful!!":this.binAsymSso.getErrorMessage());
	}

	// Whichever branch ran, errorMessage is reassigned from the provider on the next line, so
	// GetErrorMsg returns the provider's message.
	this.setErrorCode(this.binAsymSso.getErrorCode());
	this.errorMessage = this.binAsymSso.getErrorMessage();
	return this.errorCode;
    }

    /**
     * Counts the signatures in a signed XML string using the utility provider. The count goes to
     * countSignature, read through GetCountSignature, while the return value is the error code.
     */
    public int XMLCountSignature(String sSessionID, String sXMLSignature) throws Exception {
	boolean base64 = false;
	this.methodInitialize();

	int retc = ((ssXmlAsymClntCrypto)this.utilObj).countSignature(this.auSysInfo, sXMLSignature, 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" verifyStyle=\"IFXPart\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId>\n" +
		"<logmsg></logmsg></info>" 
		);

	this.errorMessage = this.utilObj.getErrorMessage();
	this.errorCode = this.utilObj.getErrorCode();
	this.countSignature = retc;
	return this.errorCode;
    }

    /**
     * Asks the utility provider to strip the signatures. The document it returns replaces
     * originalXml, so GetOrignalXML yields the unsigned XML.
     */
    public int XMLRemoveSignature(String sSessionID, String sXMLSignature) throws Exception {
	boolean base64 = false;
	this.methodInitialize();

	this.originalXml = ((ssXmlAsymClntCrypto)this.utilObj).removeSignature(this.auSysInfo, sXMLSignature, 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" verifyStyle=\"IFXPart\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId>\n" +
		"<logmsg></logmsg></info>" 
		);

	this.errorMessage = this.utilObj.getErrorMessage();


	this.errorCode = this.utilObj.getErrorCode();
	this.setErrorCode(this.errorCode);
	this.SetErrorCode(this.errorCode);
	return  this.GetErrorCode();
    }


    // E-Check
    public int EcheckSign(
	    String sSessionID,
	    String sKeyName,
	    String sXMLData,
	    String sSignType,
	    String sPath,
	    int iFlags) throws Exception {

	// Signing for E-Check documents through xmlAsymSso.ECheckSign. sSignType and sPath travel in
	// addArguments, and the id element is empty. As in IFXSign, the input is kept in originalXml
	// and the raw result in signature.
	boolean base64 = false;

	this.methodInitialize();

	this.originalXml = new String(sXMLData);
	StringBuffer sSignedIDsSB = new StringBuffer();
	this.signature = this.xmlAsymSso.ECheckSign(auSysInfo, sXMLData.getBytes(), 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" signStyle=\"IFX\">\n" +  
		"<!--V0.1-->" +
		"<keyName>"+sKeyName+"</keyName>\n" +
		"<id></id>" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag>" +
		"<sSignType>"+sSignType+"</sSignType>" + 
		"<sPath>"+sPath+"</sPath></addArguments>\n" +
		"<logmsg></logmsg></info>" 
		);

	errorCode = this.xmlAsymSso.getErrorCode();
	errorMessage = this.xmlAsymSso.getErrorMessage();

	return errorCode;
    }

    public int EcheckVerify(
	    String sSessionID,
	    String sKeyName,
	    String sXMLSignature,
	    int iFlags,
	    int iSSFlags,
	    Date vTime,
	    boolean bRtn) throws Exception {

	// Verifies an E-Check document and collects per-certificate details into the three vectors.
	// iSSFlags is sent in decimal and vTime through Date.toString.
	boolean base64 = false;
	this.methodInitialize();
	// The vectors are cleared before the call, so after a failed call GetCertInfo finds no entries
	// from an earlier verification.
	this.vtrCert.clear(); this.vtrSubject.clear(); this.vtrSerial.clear();
	boolean verifyFlag = false;

	String vryRet = this.xmlAsymSso.ECheckVerify(auSysInfo, sXMLSignature.getBytes(), 
		"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" verifyStyle=\"IFX\">\n" + 
		"<!--V0.1-->" +
		"<sessionId>"+sSessionID+"</sessionId>\n" +
		"<keyName>"+sKeyName+"</keyName>\n" +
		"<addArguments><iFlag>"+Integer.toHexString(iFlags)+"</iFlag>\n" +
		"<iSSFlag>"+iSSFlags+"</iSSFlag>\n" +
		"<time>"+vTime+"</time>\n" +
		"<returnFlag>"+bRtn+"</returnFlag></addArguments>\n" +
		"<logmsg></logmsg></info>" 
		);

	errorCode = this.xmlAsymSso.getErrorCode();
	if (errorCode == 0 && null != vryRet && vryRet.length() > 0) {
	    xmlWrapper xwo = new xmlWrapper(vryRet);

	    verifyFlag = xwo.getText("result").trim().equalsIgnoreCase("true");
	    // Integer.parseInt throws NumberFormatException on a missing or non-numeric count, which
	    // propagates before any vector entry is added.
	    this.certCount = Integer.parseInt(xwo.getText("certCount").trim());
	    this.fieldCount = Integer.parseInt(xwo.getText("fieldCount").trim());
	    // Non-Element children returned by getSons are skipped.
	    List name = xwo.getSons("certInfo");
	    Iterator iterator = name.iterator();
	    while (iterator.hasNext()) {
		Object o = iterator.next();
		if (o instanceof Element) {
		    // xwo is replaced with a wrapper for this certInfo child, so the next three reads take
		    // that child's subject, serial and certificate. Later iterations call getSonsContext
		    // on this replaced wrapper.
		    xwo = new xmlWrapper(xwo.getSonsContext((Element) o));
		    this.vtrSubject.add(xwo.getText("subject"));
		    this.vtrSerial.add(xwo.getText("serial"));
		    this.vtrCert.add(xwo.getText("certificate"));
		}
	    }
	}

	errorMessage = this.xmlAsymSso.getErrorMessage();
	return this.errorCode;
    }

    /**
     * Fetches one field of the nIdx-th certificate from the last EcheckVerify, counting from 1.
     * Field 0 is the certificate, 1 the subject and 2 the serial, so GetCertInfo(2,1) returns
     * vtrSubject.elementAt(1). When the index falls outside 1..GetCertCount() or nField is 3 or
     * more, a fixed message is returned. A negative nField passes the check and reaches the
     * default case, which returns a second fixed message.
     */
    public String GetCertInfo(int nIdx, int nField) {
	String fieldInfo = "\u6307\u5b9a\u6191\u8b49Index\u4e0d\u6b63\u78ba";
	if (nIdx <= this.GetCertCount() && nIdx > 0 && nField < 3 && nIdx >= 0) {
	    switch (nField) {
		case 0:
		    fieldInfo = (String) this.vtrCert.elementAt(nIdx - 1);
		    break;
		case 1:
		    fieldInfo = (String) this.vtrSubject.elementAt(nIdx - 1);
		    break;
		case 2:
		    fieldInfo = (String) this.vtrSerial.elementAt(nIdx - 1);
		    break;
		default:
		    fieldInfo = "\u6307\u5b9a\u6191\u8b49\u6b04\u4f4d\u8cc7\u8a0aIndex\u4e0d\u6b63\u78ba";
		    break;
	    }
	}
	return fieldInfo;
    }

    public int GetCertCount() {
	return this.certCount;
    }

    public int GetFieldCount() {
	return this.fieldCount;
    }

    public String GetSignature() {
	// A null signature yields "". Otherwise the bytes become a String in the platform charset and
	// pass through opString.big5Str2JavaStr.
	return (null==this.signature?"":opString.big5Str2JavaStr(new String(this.signature)));
    }

    public String GetCert() {
	return this.cert;
    }

    public String GetSubject() {
	return this.subject;
    }

    public String GetSerial() {
	return this.serial;
    }

    public String GetCipher() {
	// Converts cipherInfo the same way as GetSignature, with null giving "".
	return (null==this.cipherInfo?"":opString.big5Str2JavaStr(new String(this.cipherInfo)));
    }

    /**
     * Base64-decodes cipherInfo and reads the result as UTF-16LE. This fits the content element
     * stored by the verify methods. A null or empty buffer, or any failure, yields "".
     */
    public String GetContent() {
	String ret = "";
	if (this.cipherInfo != null && this.cipherInfo.length > 0) {
	    try {
		ret = new String(base64.decode(this.cipherInfo, true, false), "UnicodeLittleUnmarked");
	    } catch (Exception ex) {
	    }
	}
	return ret;
    }

    /**
     * Reads cipherInfo as UTF-16LE with no base64 step, so the bytes 41 00 42 00 give "AB". A null
     * buffer gives "".
     */
    public String GetDecryptedData() {
	String ret = null;
	try {
	    if (null == this.cipherInfo) {
		ret = "";
	    } else {
		ret = new String(this.cipherInfo, "UnicodeLittleUnmarked");
	    }
	} catch (UnsupportedEncodingException ex) {
	}
	return ret;
    }

    /**
     * GetErrorMsg and GetSuccessMsg both return the same errorMessage field set by the last
     * operation.
     */
    public String GetErrorMsg() {
	return this.errorMessage;
    }

    public String GetSuccessMsg() {
	return this.errorMessage;
    }

    /**
     * Both return the current code from GetErrorCode, the same value for a reference error and a
     * signature error.
     */
    public int GetErrorReference() {
	return this.GetErrorCode();
    }

    public int GetErrorSignature() {
	return this.GetErrorCode();
    }

    public int GetCountSignature() {
	return this.countSignature;
    }

    public String GetOrignalXML() {
	return this.originalXml;
    }

    
    /**
     * The FS_GetCert getters return the fields filled by FS_ParseCertByCert.
     */
    public String FS_GetCertSerial(){
    	return fsCertSerial;
    }
    
    public String FS_GetCertIssuer(){
    	return fsCertIssuer;
    }
    
    public String FS_GetCertNotafter(){
    	return fsCertNotafter;
    }
    
    public String FS_GetCertNotbefore(){
    	return fsCertNotbefore;
    }
    
    public String FS_GetCertSubject(){
    	return fsCertSubject;
    }
    
    public String FS_GetCertHash(){
    	return fsCertHash;
    }
    
    
    /**
     * fsSubject, fsSerial and fsCert are filled by FS_XMLVerifyByTemplate, which converts the
     * serial to hex, or by FS_IFXVerify, which keeps it as sent.
     */
    public String  FS_GetSubject(){
		return fsSubject;
	}
	public String  FS_GetSerial(){
		return fsSerial;
	}

	public String  FS_GetCert(){
		return fsCert;
	}
	
	/**
	 * Sends a RegCert request to the FS provider with the member ID and the certificate embedded
	 * inline and no data argument. The reply is not read. Exceptions from the call are dropped,
	 * and the code and message are still taken from FSSso. If methodInitialize throws, the
	 * previously stored code is returned.
	 */
	public int RegCert(String MemberID, String X509Cert){
		boolean base64 = false;
		try {
			this.methodInitialize();

			String vryRet = null;
			try {
				vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
						"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
						"<!--V0.1-->" +
						"<apiname>RegCert</apiname>\n" +
						"<MemberID>"+MemberID+"</MemberID>\n" +
						"<X509Cert>"+X509Cert+"</X509Cert>\n" +
						"</info>" 
						);
			}catch (Exception ex){}
			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
		}
		catch (Exception exp) {}
		return this.errorCode;
	}
	
	/**
	 * Same flow as RegCert, with the apiname UnRegCert.
	 */
	public int UnRegCert(String MemberID, String X509Cert){
		boolean base64 = false;
		try {
			this.methodInitialize();

			String vryRet = null;
			try {
				vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
						"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
						"<!--V0.1-->" +
						"<apiname>UnRegCert</apiname>\n" +
						"<MemberID>"+MemberID+"</MemberID>\n" +
						"<X509Cert>"+X509Cert+"</X509Cert>\n" +
						"</info>" 
						);
			}catch (Exception ex){}
			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
		}
		catch (Exception exp) {}
		return this.errorCode;
	}

    /**
     * Asks the FS provider to parse the certificate sCert and stores its serial, issuer, validity
     * dates, subject and hash in the fsCert fields.
     */
    public int FS_ParseCertByCert(String sCert,String sLogMsg){
		boolean base64 = false;
		try {
			this.methodInitialize();

			String vryRet = null;
			try {
				vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
						"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
						"<!--V0.1-->" +																				
						"<apiname>ParseCertByCert</apiname>\n" +
						"<sCert>"+sCert+"</sCert>\n" +
						"</info>" 
						);
			}catch (Exception ex){}
			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
			
			// Unlike the FS sign and decrypt calls, this reply is parsed even when the error code
			// is non-zero.
			if (null != vryRet && vryRet.length() > 0) {
			    xmlWrapper xwo = null;
			    if (sysPrint.getDebugLevel()>5) {}
			    if (false == vryRet.startsWith("<?")) {
			    	if (sysPrint.getDebugLevel()>5) {}
				String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
				vryRet = header + "\n"+vryRet;
			    }
			    if (sysPrint.getDebugLevel()>5) {}
			    try {
					xwo = new xmlWrapper(vryRet);
			    } catch (Exception exp) {
				// replace non-ASCII bytes so the result can be parsed
				byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
				for(int i=0; i<vryRstBytes.length; i++) {
				    if(vryRstBytes[i] < 0) {
				    	vryRstBytes[i] = (byte)'A';
				    }
				}
				vryRet = new String(vryRstBytes);
				xwo = new xmlWrapper(vryRet);
			    }
			    
				// These reads are unguarded, but the outer catch absorbs any exception. Fields
				// assigned before a failing read keep their new values, and the later ones keep
				// their old values.
				fsCertSerial = xwo.getText("CertSerial");
				fsCertIssuer = xwo.getText("CertIssuer");
				fsCertNotafter = xwo.getText("CertNotafter");
				fsCertNotbefore = xwo.getText("CertNotbefore");
				fsCertSubject = xwo.getText("CertSubject");
				fsCertHash = xwo.getText("CertHash");
				
			}			
		}
		catch (Exception exp) {}
		return this.errorCode;
	}
    
    /**
     * Verifies an XML signature against a signature template through the FS provider. Signer
     * details go into fsSubject, fsSerial and fsCert. The reply is parsed whatever the error code
     * is.
     */
    public int FS_XMLVerifyByTemplate(String sKey1,String sKeyName,String sXMLSignature, String sSignatureId, String strSigTemplate, String sSubject, 
                                      int iFlags, int iSSFlags, int iKeyUsage, Date vTime, boolean bRtn){
    	boolean base64Enc = false;
    	try{
    		
    		this.methodInitialize();
    		
    		// vTime is sent as milliseconds since the epoch, and null becomes 0.
    		long dTime = 0;
    		if( vTime != null )
    			dTime = (vTime.getTime());

    		String vryRet = null;
    		try {
    			// The signature document and the template are sent as base64 of their UTF-8 bytes,
    			// so markup inside them cannot alter the request XML.
    			vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
    					"<info srcEncodedType=\"" + (true==base64Enc?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
    					"<!--V0.1-->" + 
    					"<apiname>XMLVerifyByTemplate</apiname>\n" +
    					"<sKey1>"+sKey1+"</sKey1>\n" +
    					"<sKeyName>"+sKeyName+"</sKeyName>\n" +
    					"<sXMLSignature>"+new String(base64.encode(sXMLSignature.getBytes("utf-8")))+"</sXMLSignature>\n" +
    					"<sSignatureId>"+sSignatureId+"</sSignatureId>\n" +
    					"<strSigTemplate>"+new String(base64.encode(strSigTemplate.getBytes("utf-8")))+"</strSigTemplate>\n" +
    					"<sSubject>"+sSubject+"</sSubject>\n" +
    					"<iFlags>"+String.valueOf(iFlags)+"</iFlags>\n" +
    					"<iSSFlags>"+String.valueOf(iSSFlags)+"</iSSFlags>\n" +
    					"<iKeyUsage>"+String.valueOf(iKeyUsage)+"</iKeyUsage>\n" +
    					"<vTime>"+String.valueOf(dTime)+"</vTime>\n" +
    					"<bRtn>"+String.valueOf(bRtn)+"</bRtn>\n" +
						"<logmsg></logmsg></info>" 
						);
			}catch (Exception ex){}
			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
			
			if (null != vryRet && vryRet.length() > 0) {
			    xmlWrapper xwo = null;
			    if (sysPrint.getDebugLevel()>5) {}
			    if (false == vryRet.startsWith("<?")) {
			    	if (sysPrint.getDebugLevel()>5) {}
				String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
				vryRet = header + "\n"+vryRet;
			    }
			    if (sysPrint.getDebugLevel()>5) {}
			    try {
					xwo = new xmlWrapper(vryRet);
			    } catch (Exception exp) {
				// replace non-ASCII bytes so the result can be parsed
				byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
				for(int i=0; i<vryRstBytes.length; i++) {
				    if(vryRstBytes[i] < 0) {
				    	vryRstBytes[i] = (byte)'A';
				    }
				}
				vryRet = new String(vryRstBytes);
				xwo = new xmlWrapper(vryRet);
			    }
			    
			  fsSubject = xwo.getText("Subject");
			  String tmp_serial = xwo.getText("Serial");
			  // The serial comes back in decimal and is stored as uppercase hex, so "255" becomes
			  // "FF". A non-numeric value throws NumberFormatException into the outer catch, which
			  // leaves fsSerial and fsCert unchanged, while fsSubject is already updated.
			  fsSerial = new BigInteger(tmp_serial).toString(16).toUpperCase();
			  fsCert = xwo.getText("Cert");
			  
			}			
		}
		catch (Exception exp) {}
		return this.errorCode;
    }
    
    /**
     * Signs the template strXLTemplate for the IDs in sSignIDs through the FS provider and prints
     * the template to standard output. On code 0, the base64 Signature element is decoded as UTF-8
     * into fsSignature, which FS_GetSignature returns.
     */
    public int FS_XMLSignByTemplate(String sKey1,String sKeyName, String strXLTemplate, String sSignIDs, int iFlags){
    	boolean base64Enc = false;
    	try{
    		this.methodInitialize();

    		String vryRet = null;
    		System.out.println(strXLTemplate);
    		try {
    			vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
    					"<info srcEncodedType=\"" + (true==base64Enc?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
    					"<!--V0.1-->" + 
    					"<apiname>XMLSignByTemplate</apiname>\n" +
    					"<sKey1>"+sKey1+"</sKey1>\n" +
    					"<sKeyName>"+sKeyName+"</sKeyName>\n" +
    					"<strXLTemplate>"+new String(base64.encode(strXLTemplate.getBytes("utf-8")))+"</strXLTemplate>\n" +
    					"<sSignIDs>"+sSignIDs+"</sSignIDs>\n" +
    					"<iFlags>"+String.valueOf(iFlags)+"</iFlags>\n" +
						"<logmsg></logmsg></info>" 
						);
			}catch (Exception ex){}
			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
			if (this.errorCode==0 && null != vryRet && vryRet.length() > 0) {
			    xmlWrapper xwo = null;
			    if (sysPrint.getDebugLevel()>5) {}
			    if (false == vryRet.startsWith("<?")) {
			    	if (sysPrint.getDebugLevel()>5) {}
				String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
				vryRet = header + "\n"+vryRet;
			    }
			    if (sysPrint.getDebugLevel()>5) {}
			    try {
					xwo = new xmlWrapper(vryRet);
			    } catch (Exception exp) {
				// replace non-ASCII bytes so the result can be parsed
				byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
				for(int i=0; i<vryRstBytes.length; i++) {
				    if(vryRstBytes[i] < 0) {
				    	vryRstBytes[i] = (byte)'A';
				    }
				}
				vryRet = new String(vryRstBytes);
				xwo = new xmlWrapper(vryRet);
			    }
			    
			  String b64 = xwo.getText("Signature");
			  fsSignature = new String(base64.decode(b64), "utf-8");
			  
			}			
		}
		catch (Exception exp) {}
		return this.errorCode;
    }
    
    /**
     * FS counterpart of IFXVerify. The signed document is sent as base64 of its UTF-8 bytes, and
     * vTime as epoch milliseconds (0 for null). Unlike FS_XMLVerifyByTemplate, the Serial text is
     * stored as received, without conversion to hex.
     */
    public int FS_IFXVerify(String sKey1,String sKeyName,String sXMLSignature, String sSubject, 
            int iFlags, int iSSFlags, int iKeyUsage, Date vTime, boolean bRtn){

    	boolean base64Enc = false;
    	try{
    		
    		this.methodInitialize();
    		
    		long dTime = 0;
    		if( vTime != null )
    			dTime = (vTime.getTime());
    		
    		String vryRet = null;
    		try {
    			vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
    					"<info srcEncodedType=\"" + (true==base64Enc?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
    					"<!--V0.1-->" + 
    					"<apiname>IFXVerify</apiname>\n" +
    					"<sKey1>"+sKey1+"</sKey1>\n" +
    					"<sKeyName>"+sKeyName+"</sKeyName>\n" +
    					"<sXMLSignature>"+new String(base64.encode(sXMLSignature.getBytes("utf-8")))+"</sXMLSignature>\n" +
    					"<sSubject>"+sSubject+"</sSubject>\n" +
    					"<iFlags>"+String.valueOf(iFlags)+"</iFlags>\n" +
    					"<iSSFlags>"+String.valueOf(iSSFlags)+"</iSSFlags>\n" +
    					"<iKeyUsage>"+String.valueOf(iKeyUsage)+"</iKeyUsage>\n" +
    					"<vTime>"+String.valueOf(dTime)+"</vTime>\n" +
    					"<bRtn>"+String.valueOf(bRtn)+"</bRtn>\n" +
						"<logmsg></logmsg></info>" 
						);
			}catch (Exception ex){}
			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
			if (null != vryRet && vryRet.length() > 0) {
			    xmlWrapper xwo = null;
			    if (sysPrint.getDebugLevel()>5) {}
			    if (false == vryRet.startsWith("<?")) {
			    	if (sysPrint.getDebugLevel()>5) {}
				String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
				vryRet = header + "\n"+vryRet;
			    }
			    if (sysPrint.getDebugLevel()>5) {}
			    try {
					xwo = new xmlWrapper(vryRet);
			    } catch (Exception exp) {
				// replace non-ASCII bytes so the result can be parsed
				byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
				for(int i=0; i<vryRstBytes.length; i++) {
				    if(vryRstBytes[i] < 0) {
				    	vryRstBytes[i] = (byte)'A';
				    }
				}
				vryRet = new String(vryRstBytes);
				xwo = new xmlWrapper(vryRet);
			    }
			    
			  fsSubject = xwo.getText("Subject");
			  fsSerial = xwo.getText("Serial");
			  fsCert = xwo.getText("Cert");
			}						
		}
		catch (Exception exp) {}
		return this.errorCode;
	}
    
    /**
     * FS counterpart of IFXSign. sXMLData is sent as base64 of its UTF-8 bytes, and sSignedIDs is
     * sent as the raw comma list. On code 0, the base64 Signature is decoded as UTF-8 into
     * fsSignature.
     */
    public int FS_IFXSign(String sKey1, String sKeyName, String sXMLData, String sID, 
                          String sSignedIDs, int iFlags){
    	
    	boolean base64Enc = false;
    	try{
    		this.methodInitialize();

    		String vryRet = null;
    		try {
    			vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
    					"<info srcEncodedType=\"" + (true==base64Enc?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
    					"<!--V0.1-->" + 
    					"<apiname>IFXSign</apiname>\n" +
    					"<sKey1>"+sKey1+"</sKey1>\n" +
    					"<sKeyName>"+sKeyName+"</sKeyName>\n" +
    					"<sXMLData>"+new String(base64.encode(sXMLData.getBytes("utf-8")))+"</sXMLData>\n" +
    					"<sID>"+sID+"</sID>\n" +
    					"<sSignedIDs>"+sSignedIDs+"</sSignedIDs>\n" +
    					"<iFlags>"+String.valueOf(iFlags)+"</iFlags>\n" +
						"<logmsg></logmsg></info>" 
						);
			}catch (Exception ex){}
			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
			
			if (this.errorCode==0 && null != vryRet && vryRet.length() > 0) {
			    xmlWrapper xwo = null;
			    if (sysPrint.getDebugLevel()>5) {}
			    if (false == vryRet.startsWith("<?")) {
			    	if (sysPrint.getDebugLevel()>5) {}
				String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
				vryRet = header + "\n"+vryRet;
			    }
			    if (sysPrint.getDebugLevel()>5) {}
			    try {
					xwo = new xmlWrapper(vryRet);
			    } catch (Exception exp) {
				// replace non-ASCII bytes so the result can be parsed
				byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
				for(int i=0; i<vryRstBytes.length; i++) {
				    if(vryRstBytes[i] < 0) {
				    	vryRstBytes[i] = (byte)'A';
				    }
				}
				vryRet = new String(vryRstBytes);
				xwo = new xmlWrapper(vryRet);
			    }
			    
			  String b64 = xwo.getText("Signature");
			  fsSignature = new String(base64.decode(b64), "utf-8");
			}			
		}
		catch (Exception exp) {}
		return this.errorCode;
	}
    
    public String FS_GetSignature() {
    	return fsSignature;
    }
    
    public String FS_GetDecryptedData() {
    	return fsDecryptedData;
    }
    
    public String FS_GetCipher() {
    	return fsCipher;
    }
    
    /**
     * fsSessionId is set by FS_Login. fsEncryptedData and fsKeyValue are set by FS_ECKSymEncrypt.
     */
    private String fsSessionId = null;
	private String fsEncryptedData = null;
	private String fsKeyValue = null;
    
    /**
     * Base64 form of the last decrypted data. It is set by FS_ECKSymDecrypt, or by FS_CertDecrypt
     * when base64encode is true, and FS_GetDecryptedDataBin decodes it.
     */
    private String fsDecryptedB64 = null;
    private String fsCipher = null;
    private String fsDecryptedData = null;
    private String fsSignature = null;
    private String fsSubject = null;
    private String fsSerial = null;
    private String fsCert = null;
    
    private String fsCertSerial = null;
    private String fsCertIssuer = null;
    private String fsCertNotafter = null;
    private String fsCertNotbefore = null;
    private String fsCertSubject = null;
    private String fsCertHash = null;
    
    /**
     * Decrypts sCipher, which is sent as given without base64 wrapping, using the key named by
     * sKeyName. base64encode chooses whether fsDecryptedData holds decoded text or the base64 text
     * itself.
     */
    public int FS_CertDecrypt(String sKey1, String sKeyName, String sCipher, int iRtnCipherType, int iFlags, boolean base64encode) {

    	boolean base64Enc = false;
    	try{
    		this.methodInitialize();

    		String vryRet = null;
    		try {
    			vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
    					"<info srcEncodedType=\"" + (true==base64Enc?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
    					"<!--V0.1-->" + 
    					"<apiname>CertDecrypt</apiname>\n" +
    					"<sKey1>"+sKey1+"</sKey1>\n" +
    					"<sKeyName>"+sKeyName+"</sKeyName>\n" +
    					"<sCipher>"+sCipher+"</sCipher>\n" +
    					"<iRtnCipherType>"+iRtnCipherType+"</iRtnCipherType>\n" +
    					"<iFlags>"+String.valueOf(iFlags)+"</iFlags>\n" +
						"<logmsg></logmsg></info>" 
						);
			}catch (Exception ex){}
			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
			if (this.errorCode==0 && null != vryRet && vryRet.length() > 0) {
			    xmlWrapper xwo = null;
			    if (sysPrint.getDebugLevel()>5) {}
			    if (false == vryRet.startsWith("<?")) {
			    	if (sysPrint.getDebugLevel()>5) {}
				String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
				vryRet = header + "\n"+vryRet;
			    }
			    if (sysPrint.getDebugLevel()>5) {}
			    try {
					xwo = new xmlWrapper(vryRet);
			    } catch (Exception exp) {
				// replace non-ASCII bytes so the result can be parsed
				byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
				for(int i=0; i<vryRstBytes.length; i++) {
				    if(vryRstBytes[i] < 0) {
				    	vryRstBytes[i] = (byte)'A';
				    }
				}
				vryRet = new String(vryRstBytes);
				xwo = new xmlWrapper(vryRet);
			    }

			  String bDecryptedData = xwo.getText("DecryptedData");
			  // false decodes the base64 into a String in the platform charset and leaves
			  // fsDecryptedB64 as it was. true keeps the base64 text in both fields, so
			  // FS_GetDecryptedDataBin then returns this call's bytes.
			  if(base64encode == false) {
				  fsDecryptedData = new String(base64.decode(bDecryptedData));
			  } else {
				  fsDecryptedData = bDecryptedData;
				  fsDecryptedB64 = bDecryptedData;
			  }
			  
			}			
		}
		catch (Exception exp) {}
		return this.errorCode;
	}
    
    /**
     * Encrypts the bytes to the certificate sCert through the FS provider. The data is sent as
     * base64, and the Cipher element of a successful reply is kept in fsCipher for FS_GetCipher.
     */
    public int FS_CertEncrypt(String sCert, byte[] sData, int iRtnCipherType, int iFlags) {
    	boolean base64Enc = false;
    	try{
    		this.methodInitialize();

    		String vryRet = null;
    		try {
    			vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
    					"<info srcEncodedType=\"" + (true==base64Enc?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
    					"<!--V0.1-->" + 
    					"<apiname>CertEncrypt</apiname>\n" +
    					"<sCert>"+sCert+"</sCert>\n" +
    					"<sData>"+new String(base64.encode(sData))+"</sData>\n" +
    					"<iRtnCipherType>"+String.valueOf(iRtnCipherType)+"</iRtnCipherType>\n" +
    					"<iFlags>"+String.valueOf(iFlags)+"</iFlags>\n" +
						"<logmsg></logmsg></info>" 
						);
			}catch (Exception ex){}
			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
			if (this.errorCode==0 && null != vryRet && vryRet.length() > 0) {
			    xmlWrapper xwo = null;
			    if (sysPrint.getDebugLevel()>5) {}
			    if (false == vryRet.startsWith("<?")) {
			    	if (sysPrint.getDebugLevel()>5) {}
				String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
				vryRet = header + "\n"+vryRet;
			    }
			    if (sysPrint.getDebugLevel()>5) {}
			    try {
					xwo = new xmlWrapper(vryRet);
			    } catch (Exception exp) {
				// replace non-ASCII bytes so the result can be parsed
				byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
				for(int i=0; i<vryRstBytes.length; i++) {
				    if(vryRstBytes[i] < 0) {
				    	vryRstBytes[i] = (byte)'A';
				    }
				}
				vryRet = new String(vryRstBytes);
				xwo = new xmlWrapper(vryRet);
			    }
			    
			    fsCipher = xwo.getText("Cipher");

			}			
		}
		catch (Exception exp) {}
		return this.errorCode;
	}
    
    public int FS_CertEncrypt(String sCert, String sData, int iRtnCipherType, int iFlags) {
    	// The string is encoded in the platform charset before delegating. This getBytes runs
    	// outside the catch-all, so a null sData throws to the caller.
    	return this.FS_CertEncrypt(sCert, sData.getBytes(), iRtnCipherType, iFlags);
	}
    
    /**
     * Symmetric decryption with the hex key strHexKey, sending the cipher as base64. On success,
     * the base64 DecryptedData is kept for FS_GetDecryptedDataBin. There is no inner try, so an
     * exception from FSCrypto skips the code and message update and returns the previously stored
     * code.
     */
    public int FS_ECKSymDecrypt(String sKey1, String strHexKey, byte[] cipher, int iFlags) {
    	boolean base64Enc = false;
    	try{
    		this.methodInitialize();

   			String vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
   					"<info srcEncodedType=\"" + (true==base64Enc?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
   					"<!--V0.1-->" + 
   					"<apiname>ECKSymDecrypt</apiname>\n" +
   					"<userkey1>"+sKey1+"</userkey1>\n" +
   					"<strHexKey>"+strHexKey+"</strHexKey>\n" +
   					"<cipher>"+new String(base64.encode(cipher))+"</cipher>\n" +
   					"<logmsg></logmsg></info>" 
   					);

			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
			if (this.errorCode==0 && null != vryRet && vryRet.length() > 0) {
			    xmlWrapper xwo = null;
			    if (sysPrint.getDebugLevel()>5) {}
			    if (false == vryRet.startsWith("<?")) {
			    	if (sysPrint.getDebugLevel()>5) {}
				String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
				vryRet = header + "\n"+vryRet;
			    }
			    if (sysPrint.getDebugLevel()>5) {}
			    try {
					xwo = new xmlWrapper(vryRet);
			    } catch (Exception exp) {
				// replace non-ASCII bytes so the result can be parsed
				byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
				for(int i=0; i<vryRstBytes.length; i++) {
				    if(vryRstBytes[i] < 0) {
				    	vryRstBytes[i] = (byte)'A';
				    }
				}
				vryRet = new String(vryRstBytes);
				xwo = new xmlWrapper(vryRet);
			    }
			    
			  this.fsDecryptedB64 = xwo.getText("DecryptedData");
			  
			}			
		}
		catch (Exception exp) {}
		return this.errorCode;
	}
    
    /**
     * Decodes the last stored base64 plaintext, and returns null when none has been stored.
     */
    public byte[] FS_GetDecryptedDataBin() {
    	byte[] ret=null;
    	if(this.fsDecryptedB64!=null)
    		ret = base64.decode(this.fsDecryptedB64);
    	return ret;
    }
    
    /**
     * Symmetric encryption with the hex key strHEXKeyValue, or with a key generated by the
     * provider when bAutoGenerateKey is true. On success, the base64 EncryptedData and the
     * KeyValue are stored. As in FS_ECKSymDecrypt, a thrown FSCrypto leaves the old code in place.
     */
    public int FS_ECKSymEncrypt(String sKey1, String strHEXKeyValue, byte[] bData, boolean bAutoGenerateKey,int iFlags){
    	boolean base64Enc = false;
    	try{
    		this.methodInitialize();

   			String vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
   					"<info srcEncodedType=\"" + (true==base64Enc?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
   					"<!--V0.1-->" + 
   					"<apiname>ECKSymEncrypt</apiname>\n" +
   					"<userkey1>"+sKey1+"</userkey1>\n" +
   					"<strHexKey>"+strHEXKeyValue+"</strHexKey>\n" +
   					"<data>"+new String(base64.encode(bData))+"</data>\n" +
   					"<strAutoGenerateKey>"+Boolean.toString(bAutoGenerateKey)+"</strAutoGenerateKey>\n" +
					"<logmsg></logmsg></info>" 
					);

			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
			if (this.errorCode==0 && null != vryRet && vryRet.length() > 0) {
			    xmlWrapper xwo = null;
			    if (sysPrint.getDebugLevel()>5) {}
			    if (false == vryRet.startsWith("<?")) {
			    	if (sysPrint.getDebugLevel()>5) {}
				String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
				vryRet = header + "\n"+vryRet;
			    }
			    if (sysPrint.getDebugLevel()>5) {}
			    try {
					xwo = new xmlWrapper(vryRet);
			    } catch (Exception exp) {
				// replace non-ASCII bytes so the result can be parsed
				byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
				for(int i=0; i<vryRstBytes.length; i++) {
				    if(vryRstBytes[i] < 0) {
				    	vryRstBytes[i] = (byte)'A';
				    }
				}
				vryRet = new String(vryRstBytes);
				xwo = new xmlWrapper(vryRet);
			    }
			    
			  this.fsEncryptedData = xwo.getText("EncryptedData");
			  this.fsKeyValue = xwo.getText("KeyValue");
			  
			}			
		}
		catch (Exception exp) {}
		return this.errorCode;
    }
    
    /**
     * Returns the KeyValue from the last successful FS_ECKSymEncrypt, which FS_ECKSymDecrypt can
     * take back as strHexKey.
     */
    public String FS_GetHEXECKKeyValue() {
    	return this.fsKeyValue;
    }
    /**
     * Decodes fsEncryptedData from base64, and returns null before any successful
     * FS_ECKSymEncrypt.
     */
    public byte[] FS_GetEncryptedDataBin() {
    	byte[] ret=null;
    	if(this.fsEncryptedData!=null)
    		ret = base64.decode(this.fsEncryptedData);
    	return ret;
    }

    /**
     * Returns the sessionid element stored by the last successful FS_Login, or null before one.
     */
    public String FS_GetKe1() {
    	return this.fsSessionId;
    }
    
    /**
     * FS_GetErrorMsg and FS_GetErrorCode return the same fields as GetErrorMsg and the errorCode
     * field. They are not specific to FS calls.
     */
    public String FS_GetErrorMsg() {
    	return this.errorMessage;
    }
    
    public int FS_GetErrorCode() {
    	return this.errorCode;
    }

    /**
     * Returns the SHA-1 digest of the password's platform-charset bytes as uppercase hex. The
     * 20-byte digest always gives 40 characters. If SHA-1 were unavailable, the stack trace is
     * printed and "" is returned. A null password throws NullPointerException.
     */
    public static String FS_passwordHash(String password) {

	    String RET = "";
    	try{
	    	MessageDigest md = MessageDigest.getInstance("SHA-1");
	    	md.update(password.getBytes());
	    	
	    	byte raw[] = md.digest();
	    	RET = new String(hex.encode(raw)).toUpperCase();
    	}
    	catch(NoSuchAlgorithmException ex){
    		ex.printStackTrace();
    	}
    	return RET;
    }

    /**
     * Ends the FS session named by sKey1. This is the only FS request that marks srcEncodedType as
     * "base64". The reply is ignored, and a thrown call leaves the old code in place.
     */
    public int FS_Logout(String sKey1,String sLogMsg) {

		try {
			this.methodInitialize();
	    	
		   this.FSSso.FSCrypto(this.auSysInfo, null, 
					"<info srcEncodedType=\"base64\" signStyle=\"IFX\">\n" + 
					"<!--V0.1-->"+
					"<apiname>Logout</apiname>\n"+
					"<sKey1>"+sKey1+"</sKey1>\n"+
					"<sLogMsg>"+sLogMsg+"</sLogMsg>\n"+
					"<logmsg></logmsg></info>" 
					);
			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();
		}
		catch (Exception exp) {}
		return this.errorCode;
    }
    
    /**
     * Logs in to the FS provider. The account and password pass through group.xmlText before being
     * embedded, unlike the values in the other requests. On code 0, the sessionid element is
     * stored for FS_GetKe1.
     */
    public int FS_Login(String account,String password){
		boolean base64 = false;
		try {
			this.methodInitialize();


			String vryRet = this.FSSso.FSCrypto(this.auSysInfo, null, 
					"<info srcEncodedType=\"" + (true==base64?"base64":"native") + "\" signStyle=\"IFX\">\n" + 
					"<!--V0.1-->"+
					"<apiname>login</apiname>\n"+
					"<account>"+group.xmlText(account)+"</account>\n"+
					"<passowrd>"+group.xmlText(password)+"</passowrd>\n"+
					"<logmsg></logmsg></info>" 
					);
			this.errorCode = this.FSSso.getErrorCode();
			this.errorMessage = this.FSSso.getErrorMessage();

			if (this.errorCode==0 && null != vryRet && vryRet.length() > 0) {
			    xmlWrapper xwo = null;
			    if (sysPrint.getDebugLevel()>5) {}
			    if (false == vryRet.startsWith("<?")) {
			    	if (sysPrint.getDebugLevel()>5) {}
				String header = (null==xmlDefaultHeader?xmlWrapper.getDefaultXmlHeader():xmlDefaultHeader);
				vryRet = header + "\n"+vryRet;
			    }
			    if (sysPrint.getDebugLevel()>5) {}
			    try {
					xwo = new xmlWrapper(vryRet);
			    } catch (Exception exp) {
				// replace non-ASCII bytes so the result can be parsed
				byte[] vryRstBytes = vryRet.getBytes("ISO-8859-1");
				for(int i=0; i<vryRstBytes.length; i++) {
				    if(vryRstBytes[i] < 0) {
				    	vryRstBytes[i] = (byte)'A';
				    }
				}
				vryRet = new String(vryRstBytes);
				xwo = new xmlWrapper(vryRet);
			    }
			    
			  // This runs only when the code is 0 and the reply is non-empty, so a failed login
			  // keeps any earlier session ID.
			  this.fsSessionId = xwo.getText("sessionid");
			  
			}			
		}
		catch (Exception exp) {}
		return this.errorCode;		
	}

    /**
     * Test entry point. It initializes mngrIntermediary from the objsSSClntMapping string, starts
     * one MyThread, then keeps the JVM alive.
     */
    public static void main(String[] argv) throws InterruptedException {
	mngrIntermediary.initObjects(new ByteArrayInputStream(objsSSClntMapping.objsMapStr.getBytes()));

	for (int i = 0; i < 1; i++) {
	    (new MyThread("")).start();
	}
	// 60,000,000 ms is 60,000 seconds, about 16.7 hours.
	Thread.sleep(60000000);
    }

    /**
     * Takes a string whose chars each carry one byte, turns them back into bytes through
     * ISO-8859-1 and decodes those bytes as Big5. A null input or any exception yields "".
     */
    public static String big5ToUnicode(String s) {
	try {
	    if (s == null)
		return "";
	    return (new String(s.getBytes("ISO8859_1"), "BIG5"));
	} catch (Exception e) {
	    return "";
	}
    }
}
