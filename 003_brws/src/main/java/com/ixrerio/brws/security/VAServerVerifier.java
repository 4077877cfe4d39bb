/*
 * Verifies a signed message through the secureSrv client and keeps the outcome in instance fields
 * for the caller to read afterwards. verifier() loads the object mappings, opens a client at the
 * SECURE_SRV_PATH property, gets a session and calls Verify; the return code is stored, and on
 * success the subject, the content and a derived serial are filled in. Because results are
 * per-instance fields, concurrent verifications need separate instances rather than the shared one
 * from getInstance.
 */
package com.ixrerio.brws.security;

import com.ixrerio.brws.utils.PropertiesUtil;
import com.welnotix.framework.impl.manager.mngrIntermediary;
import com.welnotix.framework.mb.objsSSClntMapping;
import com.welnotix.framework.mb.secureSrv;

import java.io.ByteArrayInputStream;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Component;

/** VAServer verifier
 */

@Configurable
@Component("vaServerVerifier")
public class VAServerVerifier {
	
	private static final Logger logger = 
                LoggerFactory.getLogger(VAServerVerifier.class);
	private static PropertiesUtil properties=null;
	
	/**
	 * Shared instance; its result fields are overwritten by each verifier call made on it.
	 */
	private static VAServerVerifier me = new VAServerVerifier();
	
	private boolean connected;
	
	private String subject;
	
	private String content;
	
	private String serial;
	
	private String signature;
	
	private String hiCertTailCitizenID;
	
	private String hiCertUniformOrganizationID;
	
	/**
	 * Zero means the last Verify succeeded; callers check it before reading content or serial.
	 */
	private int rtnCode ;
	
	private String errorMessage;
	
	private String prtyId;

	public static VAServerVerifier getInstance(){
		return me;
	}

	public boolean isConnected() {
		return connected;
	}
	
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	
	/**
	 * Verifies the signed message and stores subject, content and serial.
	 * @param signature signed message
	 * @throws Exception 
	 */
	public void verifier(String signature) throws Exception {
		String path = properties.getProperty("SECURE_SRV_PATH");
		mngrIntermediary.initObjects(new ByteArrayInputStream(objsSSClntMapping.objsMapStr.getBytes()));
		secureSrv sso = new secureSrv(path);
		// set session and apply
		String sessionId = sso.GetSessionID();
		String keyName = "sign";
		String content = "";
		String subject = "";
		int flag = 536870976;
		int ssFlag = 0;
		Date time = null;
		boolean returnFlag = true;
		// Results come back through the client's getters below, not through the local content,
		// subject and time arguments, which Java passes by value.
		rtnCode = sso.Verify(sessionId, keyName, signature, content,subject, flag, ssFlag, time, returnFlag);
		
		// On failure the subject, content and serial fields keep whatever an earlier call left, so
		// rtnCode decides whether they mean anything.
		if (rtnCode != 0) {//驗證失敗
			errorMessage = sso.GetErrorMsg();
			logger.info("this.errorMessage==>("+sso.GetErrorCode()+")"+errorMessage);
		} else {
			this.subject = sso.GetSubject();
			// CAB_SIGN set to Y takes the signed content; any other value takes the cipher.
			if ("Y".equals(properties.getProperty("CAB_SIGN"))) {
				this.content = sso.GetContent();
			} else {
				this.content = sso.GetCipher();
			}
			logger.info("subject==>"+this.subject);
			logger.info("this.content==>"+this.content);
			
			if (this.subject != null && this.subject.indexOf("CN=") > -1) {
				// Serial is up to 16 characters after CN=; for subject CN=ABCDEFGHIJKLMNOPQRS,O=X
				// it is ABCDEFGHIJKLMNOP, and a shorter tail is cut at the subject's end.
				int cnEnd = Math.min(this.subject.indexOf("CN=")+19, this.subject.length());
				logger.info("subject:"+this.subject.substring(this.subject.indexOf("CN=")+3, cnEnd));
				this.serial = this.subject.substring(this.subject.indexOf("CN=")+3, cnEnd);
				logger.info("證期this.serial==>"+this.serial);
			} else {
				this.serial = sso.GetSerial();
				logger.info("工商this.serial==>"+this.serial);
				// A 34-character serial loses its first two characters, leaving 32; other lengths
				// are kept as returned.
				if (this.serial.length() == 34) {
					this.serial = this.serial.substring(2, 34);
					logger.info("this.serial erase 00==>"+this.serial);
				}
			}
		}	
		
		
	}

	
	
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHiCertTailCitizenID() {
		return hiCertTailCitizenID;
	}

	public void setHiCertTailCitizenID(String hiCertTailCitizenID) {
		this.hiCertTailCitizenID = hiCertTailCitizenID;
	}

	public String getHiCertUniformOrganizationID() {
		return hiCertUniformOrganizationID;
	}

	public void setHiCertUniformOrganizationID(String hiCertUniformOrganizationID) {
		this.hiCertUniformOrganizationID = hiCertUniformOrganizationID;
	}

	public int getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(int rtnCode) {
		this.rtnCode = rtnCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getPrtyId() {
		return prtyId;
	}

	public void setPrtyId(String prtyId) {
		this.prtyId = prtyId;
	}

}
