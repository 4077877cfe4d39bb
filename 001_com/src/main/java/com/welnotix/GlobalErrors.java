/*
 * Error codes for internal components, kept as int constants with no behavior. Plain codes are
 * small hex values grouped by range: certificate checks start near 0x1F4B, OCSP codes use 0x22xx
 * and VACRL codes use 0x64xx. The TW_CLS_ERR codes set a class bit above the low 16 bits. The two
 * side flags are meant to be ORed onto a TW_ERR code, as their own comments show, so one int
 * carries both where the error arose and what it was.
 */
package com.welnotix;

/**
 * 內部元件錯誤代碼
 */
public class GlobalErrors
{
  /**
   * Zero is the only success value; every other constant here is nonzero, so a result can be
   * tested against TW_SUCCESS alone.
   */
  public static final int TW_SUCCESS = 0x0000;
  public static final int TW_ERR_CERT_EXISTS = 0x100A;
  public static final int TW_ERR_CERT_STATUS = 0x13F0;
  public static final int TW_ERR_CERT_SYNC = 0x13F1;
  public static final int TW_ERR_LOGIN_USER = 0x1772;
  /**
   * Codes from 0x1F41 upward cover general failures such as system, allocation, parameter and file
   * errors, ahead of the certificate, CRL, PKCS7 and crypto codes. The sequence has gaps, for
   * example 0x1F52, 0x1F53 and 0x1F5B to 0x1F5D, so do not assume consecutive values.
   */
  public static final int TW_ERR_SYSTEM = 0x1F41;
  public static final int TW_ERR_ALLOC = 0x1F42;
  public static final int TW_ERR_BUFFER = 0x1F43;
  public static final int TW_ERR_UNSUPPORT = 0x1F44;
  public static final int TW_ERR_PARAM = 0x1F45;
  public static final int TW_ERR_HANDLE = 0x1F46;
  public static final int TW_ERR_LIB = 0x1F47;
  public static final int TW_ERR_BASE64 = 0x1F48;
  public static final int TW_ERR_FILE = 0x1F49;
  public static final int TW_ERR_SELCERT = 0x1F4A;
  public static final int TW_ERR_CERT_EXPIRED = 0x1F4B;
  public static final int TW_ERR_CERT_NOT_YET_VALID = 0x1F4C;
  public static final int TW_ERR_CERT_EXPIRE_OR_NOT_YET_USE = 0x1F4D;
  public static final int TW_ERR_CERT_DENIED = 0x1F4E;
  public static final int TW_ERR_CERT_NOISSUER = 0x1F4F;
  public static final int TW_ERR_CERT_BAD_SIGNATURE = 0x1F50;
  public static final int TW_ERR_CERT_INVALID_KEYUSAGE = 0x1F51;
  public static final int TW_ERR_CERT_REVOKED = 0x1F54;
  public static final int TW_ERR_CERT_KEY_COMPROMISED = 0x1F55;
  public static final int TW_ERR_CERT_CA_COMPROMISED = 0x1F56;
  public static final int TW_ERR_CERT_AFFILIATION_CHANGED = 0x1F57;
  public static final int TW_ERR_CERT_SUPERSEDED = 0x1F58;
  public static final int TW_ERR_CERT_CESSATION = 0x1F59;
  public static final int TW_ERR_CERT_HOLD = 0x1F5A;
  public static final int TW_ERR_CRL_EXPIRED = 0x1F5E;
  public static final int TW_ERR_CRL_NOT_YET_VALID = 0x1F5F;
  public static final int TW_ERR_CRL_NOT_FOUND = 0x1F60;
  public static final int TW_ERR_GET_DIGEST = 0x1F63;
  public static final int TW_ERR_BAD_SIGNATURE = 0x1F64;
  public static final int TW_ERR_BAD_CONTENT = 0x1F65;
  public static final int TW_ERR_INVALID_CERT = 0x1F68;
  public static final int TW_ERR_INVALID_CRL = 0x1F69;
  public static final int TW_ERR_INVALID_PKCS7 = 0x1F6A;
  public static final int TW_ERR_INVALID_KEY = 0x1F6B;
  public static final int TW_ERR_INVALID_CERTREQ = 0x1F6C;
  public static final int TW_ERR_INVALID_FORMAT = 0x1F6D;
  public static final int TW_ERR_OBJ_NOT_FOUND = 0x1F6E;
  public static final int TW_ERR_PKCS7_NO_CONTENT = 0x1F73;
  public static final int TW_ERR_SIGNER = 0x1F74;
  public static final int TW_ERR_SIGNERINFO = 0x1F75;
  public static final int TW_ERR_CERT_NOT_FOUND = 0x1F78;
  public static final int TW_ERR_CERT_CHANGE_STATUS = 0x1F7A;
  public static final int TW_ERR_UNMATCH_CERT_KEY = 0x1F7C;
  public static final int TW_ERR_SIGNATURE = 0x1F7D;
  public static final int TW_ERR_VERIFY = 0x1F7E;
  public static final int TW_ERR_ENCRYPT = 0x1F7F;
  public static final int TW_ERR_DECRYPT = 0x1F80;
  public static final int TW_ERR_GENKEY = 0x1F81;
  public static final int TW_ERR_NO_SIGNER_CERT = 0x1F82;
  public static final int TW_ERR_CANCELED = 0x1F86;
  public static final int TW_TWXML_ERR_PARSE = 0x1F90;
  public static final int TW_TWXML_ERR_TAG_NOTFOUND = 0x1F91;
  public static final int TW_ERR_STORE = 0x2009;
  public static final int TW_ERR_CREATE_CERT_CHAIN = 0x200A;
  public static final int TW_ERR_CRYPTCONTEXT = 0x200B;
  public static final int TW_ERR_NO_PRIVATE_KEY = 0x200C;
  public static final int TW_ERR_UNEXPORTABLE = 0x200D;
  public static final int TW_ERR_STORE_ACCESS = 0x200E;
  public static final int TW_ERR_PKCS12 = 0x200F;
  public static final int TW_ERR_PKCS12_PASSWORD = 0x2010;
  public static final int TW_ERR_TRUST_CERT_CHAIN = 0x2011;
  public static final int TW_ERR_CREATE_TIME_STAMP = 0x2012;
  public static final int TW_ERR_SUBJECT = 0x2013;
  public static final int TW_ERR_SUBJECT_MATCH = 0x2014;
  public static final int TW_ERR_CERTIFICATE_FORMAT = 0x2015;
  /**
   * OCSP results use their own block from 0x2200 to 0x2205, so a revocation reported as
   * TW_ERR_OCSP_REVOKE (0x2202) is a different value from TW_ERR_CERT_REVOKED (0x1F54).
   */
  public static final int TW_ERR_OCSP_NETWORK = 0x2200;
  public static final int TW_ERR_OCSP_EXCEPTION = 0x2201;
  public static final int TW_ERR_OCSP_REVOKE = 0x2202;
  public static final int TW_ERR_OCSP_UNKNOWN = 0x2203;
  public static final int TW_ERR_OCSP_UNRECOGNIZED = 0x2204;
  public static final int TW_ERR_OCSP_REQUEST = 0x2205;
  public static final int TW_ERR_STARTUP = 0x3001;
  public static final int TW_ERR_SQL_SERVER_CONNECT = 0x4001;
  public static final int TW_ERR_NETWORK = 0x5000;
  /**
   * VACRL codes use 0x64xx with sub-ranges: 0x640x for service and parameters, 0x641x for files,
   * 0x642x for loading, 0x643x for certificate and validity, and 0x648x to 0x64Fx for URL
   * retrieval.
   */
  public static final int TW_ERR_VACRL_SERVICE = 0x6401;
  public static final int TW_ERR_VACRL_VERIFY_PARAM = 0x6402;
  public static final int TW_ERR_VACRL_NO_UCA_INFO = 0x6403;
  public static final int TW_ERR_VACRL_FILE_NOT_EXIST = 0x6410;
  public static final int TW_ERR_VACRL_FILE_FORMAT = 0x6411;
  public static final int TW_ERR_VACRL_FILE_EXCEPTION = 0x6412;
  public static final int TW_ERR_VACRL_UNLOADED = 0x6420;
  public static final int TW_ERR_VACRL_CERT_REVOKED = 0x6430;
  public static final int TW_ERR_VACRL_NOT_YET_VALID = 0x6431;
  public static final int TW_ERR_VACRL_EXPIRED = 0x6431;
  public static final int TW_ERR_VACRL_URLMALFORMED_EXCEPTION = 0x6480;
  public static final int TW_ERR_VACRL_URL_FILE_NOT_FOUND = 0x6490;
  public static final int TW_ERR_VACRL_URL_IO_EXCEPTION = 0x64A0;
  public static final int TW_ERR_VACRL_URL_EXCEPTION = 0x64F0;
  public static final int TW_ERR_VACRL_URL_FILE_EXCEPTION = 0x64F1;
  /**
   * Each TW_CLS_ERR code puts a class bit at bit 17, 18 or 19 (counting from 0) with a small index
   * below it, so code & 0xFFFF0000 gives the class. For example, 0x00080001 & 0xFFFF0000 is
   * 0x00080000, the I/O class.
   */
  public static final int TW_CLS_ERR_SIGN_VERIFY = 0x00020000;
  public static final int TW_CLS_ERR_INVALID_RETURN_CODE = 0x00040001;
  public static final int TW_CLS_ERR_NULL_POINTER = 0x00040002;
  public static final int TW_CLS_ERR_SERVER_URL = 0x00040003;
  public static final int TW_CLS_ERR_IO_ERROR = 0x00080000;
  public static final int TW_CLS_ERR_FILE_NOT_FOUND = 0x00080001;
  public static final int TW_CLS_ERR_FILE_READONLY = 0x00080002;

  /** TW_CLS_ERR_SERVER_SIDE | TW_ERR_XXXX */
  public static final int TW_CLS_ERR_SERVER_SIDE = 0xC0000000;

  /** TW_CLS_ERR_CLINET_SIDE | TW_ERR_XXXX */
  public static final int TW_CLS_ERR_CLINET_SIDE = 0xA0000000;

  /**
   * Both side flags set bit 31, so a combined code is negative as a Java int:
   * TW_CLS_ERR_SERVER_SIDE | TW_ERR_PARAM is 0xC0001F45. Compare such codes with == or masks, and
   * recover the plain code with & 0xFFFF. That mask gives 0xFFFF at most, the value of
   * TW_UNKNOW_ERROR.
   */
  public static final int TW_UNKNOW_ERROR = 0x0000FFFF;

}
