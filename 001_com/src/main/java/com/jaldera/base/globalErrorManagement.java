package com.jaldera.base;

import com.welnotix.GlobalErrors;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Message text of the product's error codes (com.welnotix.GlobalErrors).
 */
public class globalErrorManagement {
	static Hashtable msgs = new Hashtable();
	static {
		msgs.put( new Integer( GlobalErrors.TW_ERR_CERT_REVOKED ), "憑證已撤銷" );
		msgs.put( new Integer( GlobalErrors.TW_CLS_ERR_INVALID_RETURN_CODE ), "伺服器回傳格式錯誤" );
	}

	/**
	 * Locale null means the default language; codes without a text give "error code: N".
	 */
	public static String getMessage( int code, Locale locale ){
		Object msg = msgs.get( new Integer( code ) );
		return ( null != msg ) ? (String) msg : "error code: " + code;
	}
}
