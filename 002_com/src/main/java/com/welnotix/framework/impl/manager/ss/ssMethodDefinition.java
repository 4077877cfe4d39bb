/*
 * Maps each crypto operation name to an integer id and an argument signature string, in a table
 * that ssAbstractCrypto keeps as one shared instance. The constructor puts one name-to-(id,
 * signature) pair per operation into the inherited _methods and logs each id in hex.
 * ssAbstractCrypto.run then looks up a caller's name to get the id it switches on. Every id is a
 * small offset added to one common base, so all ids sit in one block.
 */
package com.welnotix.framework.impl.manager.ss;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.base.funOprBase;
import com.welnotix.framework.impl.manager.mngrMethodDefinition;

public class ssMethodDefinition
  extends mngrMethodDefinition
{
	/**
	 * The base has its top bit set, so every id here is a negative int: cipher's 0xF0010009 is
	 * -268369911, which Integer.toHexString prints as f0010009.
	 */
	public final static int ssMethodDefinitionBegidFid = 0xF0010000;
	/**
	 * Used directly as a case label in ssAbstractCrypto.run.
	 */
	public final static int icFn_i_queryStatus= 0x00000002+ssMethodDefinitionBegidFid; //Fn_i_queryStatus

	/**
	 * The constants below are compile-time constants, so they already hold their values here even
	 * though they are declared after the constructor.
	 */
	public ssMethodDefinition()
	{

		// Entries are keyed by the name, so putting the same name again would replace the earlier
		// pair.
		_methods.put( ssMethodDefinition.icFn_s_cipher,
				new funOprBase.funCntPair( icFn_i_cipher,icAg_s_cipher));
		sysPrint.debugPrint(9, "[ssMethodDefinition]icFn_s_cipher:cipher id:"+Integer.toHexString(icFn_i_cipher)+"\n");

		_methods.put( ssMethodDefinition.icFn_s_sign,
				new funOprBase.funCntPair( icFn_i_sign,icAg_s_sign));
		sysPrint.debugPrint(9, "[ssMethodDefinition]icFn_s_sign:sign id:"+Integer.toHexString(icFn_i_sign)+"\n");

		_methods.put( ssMethodDefinition.icFn_s_certVerify,
				new funOprBase.funCntPair( icFn_i_certVerify,icAg_s_certVerify));
		sysPrint.debugPrint(9, "[ssMethodDefinition]icFn_s_certVerify:certVerify id:"+Integer.toHexString(icFn_i_certVerify)+"\n");

		_methods.put( ssMethodDefinition.icFn_s_verify,
				new funOprBase.funCntPair( icFn_i_verify,icAg_s_verify));
		sysPrint.debugPrint(9, "[ssMethodDefinition]icFn_s_verify:verify id:"+Integer.toHexString(icFn_i_verify)+"\n");

		_methods.put( ssMethodDefinition.icFn_s_fullVerify,
				new funOprBase.funCntPair( icFn_i_fullVerify,icAg_s_fullVerify));
		sysPrint.debugPrint(9, "[ssMethodDefinition]icFn_s_fullVerify:fullVerify id:"+Integer.toHexString(icFn_i_fullVerify)+"\n");

    _methods.put( ssMethodDefinition.icFn_s_ocspVerify,
        new funOprBase.funCntPair( icFn_i_ocspVerify, icAg_s_ocspVerify ) );
    sysPrint.debugPrint( 9, "[ssMethodDefinition]icFn_s_ocspVerify:ocspVerify id:" +
                         Integer.toHexString(icFn_i_ocspVerify)+"\n");

		_methods.put( ssMethodDefinition.icFn_s_logVerify,
				new funOprBase.funCntPair( icFn_i_logVerify,icAg_s_logVerify));
		sysPrint.debugPrint(9, "[ssMethodDefinition]icFn_s_logVerify:logVerify id:"+Integer.toHexString(icFn_i_logVerify)+"\n");

		_methods.put( ssMethodDefinition.icFn_s_ECheckSign,
				new funOprBase.funCntPair( icFn_i_ECheckSign,icAg_s_ECheckSign));
		sysPrint.debugPrint(9, "[ssMethodDefinition]icFn_s_ECheckSign:ECheckSign id:"+Integer.toHexString(icFn_i_ECheckSign)+"\n");

		_methods.put( ssMethodDefinition.icFn_s_ECheckVerify,
				new funOprBase.funCntPair( icFn_i_ECheckVerify,icAg_s_ECheckVerify));
		sysPrint.debugPrint(9, "[ssMethodDefinition]icFn_s_ECheckVerify:ECheckVerify id:"+Integer.toHexString(icFn_i_ECheckVerify)+"\n");

		_methods.put( ssMethodDefinition.icFn_s_VerifyCert,
				new funOprBase.funCntPair( icFn_i_VerifyCert,icAg_s_VerifyCert));
		sysPrint.debugPrint(9, "[ssMethodDefinition]icFn_s_VerifyCert:VerifyCert id:"+Integer.toHexString(icFn_i_VerifyCert)+"\n");

		_methods.put( ssMethodDefinition.icFn_s_FSCrypto,
				new funOprBase.funCntPair( icFn_i_FSCrypto,icAg_s_VerifyCert));
		// Unlike the other lines, this one also prints the id in decimal before the hex form.
		sysPrint.debugPrint(9, "[ssMethodDefinition]icFn_i_FSCrypto:"+icFn_i_FSCrypto+" id:"+Integer.toHexString(icFn_i_FSCrypto)+"\n");

	}

	public final static String icFn_s_cipher="cipher";
	/**
	 * A signature lists parameters as name:type pairs separated by semicolons, with the return
	 * type after $; cipher takes authSys, src, miscXml and encryptFlag and returns byte[].
	 */
	public final static String icAg_s_cipher="authSys:com.jaldera.wsm.intf.AuthentSysInfor;src:byte[];miscXml:String;encryptFlag:boolean$byte[]";
	public final static int icFn_i_cipher= 0x00000009+ssMethodDefinitionBegidFid; //Fn_i_cipher

	public final static String icFn_s_sign="sign";
	public final static String icAg_s_sign="authSys:com.jaldera.wsm.intf.AuthentSysInfor;src:byte[];miscXml:String$byte[]";
	/**
	 * Offsets are hexadecimal, so 0x10 here is sixteen, seven past cipher's 0x09.
	 */
	public final static int icFn_i_sign= 0x00000010+ssMethodDefinitionBegidFid; //Fn_i_sign

	public final static String icFn_s_certVerify="certVerify";
	public final static String icAg_s_certVerify="authSys:com.jaldera.wsm.intf.AuthentSysInfor;cert:byte[];miscXml:String$boolean";
	public final static int icFn_i_certVerify= 0x00000011+ssMethodDefinitionBegidFid; //Fn_i_certVerify

	public final static String icFn_s_verify="verify";
	public final static String icAg_s_verify="authSys:com.jaldera.wsm.intf.AuthentSysInfor;src:byte[];signature:byte[];miscXml:String$boolean";
	public final static int icFn_i_verify= 0x00000012+ssMethodDefinitionBegidFid;

	public final static String icFn_s_ocspVerify = "ocspVerify";
  /**
   * The only signature whose inputs besides authSys are both plain Strings; run passes sCert and
   * sOCSPName on without decoding.
   */
  public final static String icAg_s_ocspVerify = "authSys:com.jaldera.wsm.intf.AuthentSysInfor;sCert:String;sOCSPName:String$int";
  public final static int icFn_i_ocspVerify = 0x00000015 + ssMethodDefinitionBegidFid; //Fn_i_ocspVerify

	public final static String icFn_s_fullVerify="fullVerify";
	public final static String icAg_s_fullVerify="authSys:com.jaldera.wsm.intf.AuthentSysInfor;src:byte[];signature:byte[];miscXml:String$String";
	public final static int icFn_i_fullVerify= 0x00000016+ssMethodDefinitionBegidFid;

	public final static String icFn_s_logVerify="logVerify";
	public final static String icAg_s_logVerify="authSys:com.jaldera.wsm.intf.AuthentSysInfor;src:byte[];signature:byte[];miscXml:String$String";
	public final static int icFn_i_logVerify= 0x00000017+ssMethodDefinitionBegidFid;

	public final static String icFn_s_ECheckSign="ECheckSign";
	public final static String icAg_s_ECheckSign="authSys:com.jaldera.wsm.intf.AuthentSysInfor;src:byte[];miscXml:String$byte[]";
	public final static int icFn_i_ECheckSign= 0x00000018+ssMethodDefinitionBegidFid;

	public final static String icFn_s_ECheckVerify="ECheckVerify";
	public final static String icAg_s_ECheckVerify="authSys:com.jaldera.wsm.intf.AuthentSysInfor;signature:byte[];miscXml:String$String";
	public final static int icFn_i_ECheckVerify= 0x00000019+ssMethodDefinitionBegidFid;

	public final static String icFn_s_VerifyCert="VerifyCert";
	/**
	 * Declared byte[], while run receives x509CertB64 as a string and decodes it to bytes before
	 * the call.
	 */
	public final static String icAg_s_VerifyCert="authSys:com.jaldera.wsm.intf.AuthentSysInfor;x509CertB64:byte[];miscXml:String$int"; 
	public final static int icFn_i_VerifyCert= 0x0000001A+ssMethodDefinitionBegidFid;

	public final static String icFn_s_FSCrypto="FSCrypto";
	public final static int icFn_i_FSCrypto= 0x0000001B+ssMethodDefinitionBegidFid;
}
