/*
 * Looks up the user account for a login by the certificate subject and issuer in the login XML,
 * using visitLoginBean.getUsrInfoFromCertInfo. Call setArgument first, then isValid; after a true
 * result, getUsrProfileName gives the account. procUserInfo only logs, and plugRun does nothing.
 */
package com.beldevio.mithra.omni.intf.auth;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.omni.jsp.visitLoginBean;
import com.beldevio.mithra.system.ds.loginXmlOprMessage;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.plugin.intf.mthPlugInIntf;
import com.beldevio.mithra.system.util.sysPrint;

/**
 * 登入外掛（mthPlugInOpr 依 vendor 建立）：以登入 XML 的憑證主旨及發行者，
 * 由 tUsrCertMapping 找出對應的使用者；有記錄憑證時，XML 帶的憑證須與之相同。
 * 其他 vendor 可繼承並改寫 isValid / getUsrProfileName / procUserInfo。
 */
//--------------------------------------------------------------------------
public class usrLogin extends mthObject implements mthPlugInIntf {
//--------------------------------------------------------------------------
	/**
	 * 登入外掛的引數：資料庫連結及登入 XML
	 */
	public static class loginArguPlaintext {
		public adoConnection conn = null;
		public loginXmlOprMessage xmlObject = null;
	}

	protected loginArguPlaintext argu = null;
	protected String usrProfileName = null;

	public void setArgument(loginArguPlaintext val) {
		argu = val;
		// Clears the name so an account found for an earlier argument is not reported for this
		// one.
		usrProfileName = null;
	}

	public loginArguPlaintext getArgument() {
		return argu;
	}

	/**
	 * @return 對應到的使用者帳號，isValid 為 true 之後才有值
	 */
	public String getUsrProfileName() {
		return usrProfileName;
	}

	public boolean isValid() {
		if (null == argu || null == argu.conn || null == argu.xmlObject)
			return false;
		try {
			loginXmlOprMessage lx = argu.xmlObject;
			// info[0] is used as the account and info[1] as the certificate recorded for it.
			String[] info = visitLoginBean.getUsrInfoFromCertInfo(argu.conn, lx.getSubject(), lx.getIssuer());
			// A blank recorded certificate is not compared. Otherwise both sides are compared with
			// all whitespace removed, so differences only in spacing or line breaks still match. A
			// null certificate becomes "null" and fails against any recorded value.
			if (null != info[1] && info[1].trim().length() > 0
					&& !info[1].replaceAll("\\s", "").equals(String.valueOf(lx.getCertificate()).replaceAll("\\s", "")))
				return false;
			usrProfileName = info[0];
		} catch (Exception exp) {
			// An exception leaves usrProfileName as it was: null after setArgument, so the result
			// is false.
			sysPrint.debugPrint(exp);
		}
		// The result is true only when the lookup gave a non-null account.
		return null != usrProfileName;
	}

	/**
	 * 使用者資料異動時由 usrInfoUsrPlugOpr 呼叫，xml 為該 vendor 的 vendorInfo；此處不做事
	 */
	public void procUserInfo(int cat, String dtName, String uidfn, String xml, boolean newIfNonEmpty, boolean updateDS) throws Exception {
		sysPrint.debugPrintln("[usrLogin]procUserInfo:" + cat + " " + dtName + " " + xml);
	}

	public void plugRun(String cmd, Object[] argus) throws Exception {
	}
}
