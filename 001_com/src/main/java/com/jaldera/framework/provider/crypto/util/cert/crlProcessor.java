/*
 * Loads an X.509 revocation list for one certificate-path processor and answers whether a PEM
 * certificate is revoked against it. The list comes either from a local file or from a URL whose
 * download is first saved to disk. The constructor reads settings from an XML element and then
 * does the first load. The mail settings default to the processor's failure-response values.
 * fetchCRL reloads only when settingTime has passed or when forced, and after each attempt
 * getNextRefreshTime plans the next moment from refreshType. isRevoke forces a load when no CRL is
 * held, and a failed load is reported by mail when both an SMTP host and a recipient are set.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmPathGroups;
import com.jaldera.base.globalErrorManagement;
import com.jaldera.base.icArguStore;
import com.jaldera.framework.net.mail.jMail;
import com.jaldera.framework.provider.crypto.util.utilCryptoProviderIntf;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.jce.provider.JDKX509CertificateFactory;
import org.bouncycastle.jce.provider.X509CertificateObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;

import org.jdom.Attribute;
import org.jdom.Element;

public class crlProcessor implements utilCryptoProviderIntf{

	/**
	 * content is the trimmed element text: a URL in url mode, or a file name under the contents
	 * path in file mode. type becomes file at the first fetch when the attribute is absent.
	 */
	String type, providerName, refreshType, refreshTime, content;
	
	SimpleDateFormat di = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	String saveTo;
	
	/**
	 * Hour, minute and second parsed from refreshTime. They are added as an offset in period mode
	 * and set as a clock time in schedule mode; without the attribute the offset is one hour.
	 */
	int refreshTimeHH = 1, refreshTimeMM = 0, refreshTimeSS = 0;
	certPathProcessor cpro = null;
	
	/**
	 * A load that throws leaves the previous CRL here; null means none is available, which makes
	 * isRevoke force a load.
	 */
	CRL crl = null;
	/**
	 * Moment before which non-forced fetchCRL calls return early; set by fetchCRL and moved
	 * forward by getNextRefreshTime.
	 */
	Calendar settingTime = null;
	/**
	 * Counts fetchCRL calls that got past the time check, whether or not the load succeeded.
	 */
	public int fetchCount = 0;
	
	xmPathGroups xpg = null;

	protected void sendMail (Exception exp, String subject) {
		InternetAddress[] address = null;      
									// 設置系統屬性
		Properties props = System.getProperties();
										// 設置smtp主機 
		props.put("maiil.host", failMailSMTP);
		props.put("maiil.transport.protocol", "smtp");
					
		Session.getDefaultInstance(props, null);
	}
	
	/**
	 * 將 URL 上的憑證清單讀入至本地端檔案
	 */
	private void backupCRL (InputStream input, String path){
		// Copies the stream to the file in 256-byte chunks. A null input writes nothing, and on any
		// error the partly written file is removed, so the caller's read of the path fails.
		if (null == input) return;
		FileOutputStream fos = null;
		
		try {
			
			fos = new FileOutputStream(path);
			byte[] dat = new byte[256];
			int filelen = 0;
			int len = input.read(dat, 0, dat.length);
			while (len > 0){
				fos.write(dat, 0, len);
				filelen += len;
				len = input.read(dat, 0, dat.length);
			}
			if (null != fos){
				fos.close();
				sysPrint.debugPrint("存檔 \""+path+"\" 完成.", 5);
				sysPrint.debugPrint("檔案長度 :　"+filelen+" bytes.", 5);
			}
		} catch (Exception e) {
			sysPrint.debugPrint(e, 5);
			if (null != fos) {
				try { fos.close(); } catch (IOException ce) { }
			}
			new File(path).delete();
		}
	}
	
	
	/**
	 * 執行讀取憑證
	 */
	public void fetchCRL(boolean forceFlag){
		Calendar currentTime = Calendar.getInstance();	
		
		// Calls made before settingTime return without reloading, unless forced. The first call
		// starts settingTime at the current time so that schedule mode has a date to set the clock
		// time on.
		if (null != settingTime && !forceFlag)
		{
			if (settingTime.getTimeInMillis() > currentTime.getTimeInMillis()) {
				sysPrint.cDebugPrintln(8, "[crlProcessor] CRL 更新時間還沒到");
				return;
			}
		}
		else {
			settingTime = Calendar.getInstance();
		}
		sysPrint.cDebugPrintln(8, "[crlProcessor]執行 "+cpro.getId()+" CRL 更新");
		
		if (null == type) type = "file";
		
		JDKX509CertificateFactory cf = null;
		
		boolean sendMail = false;
		String mailMessage = "";
		try {
			cf = new JDKX509CertificateFactory();
			// The download is parsed from its saved copy at path rather than from the stream, so
			// the file under CRLs is exactly what was checked.
			if (type.equalsIgnoreCase("url")) {
					URL url = new URL(content);
					URLConnection urlConnection = url.openConnection();
					BufferedInputStream input = new BufferedInputStream(urlConnection.getInputStream());
					String path = xpg.getContentsPath();
					if (path.length() > 0) {
						String name = "";
						
						if (null != saveTo) name += saveTo;
						if (0 == name.length()) {
							name = content.replaceAll(":", "");
							name = name.replaceAll("/", "_");
							name = name.replace('\\', '_');
						}
						// With contents path /app/contents, the copy goes to
						// /app/contents/../CRLs/http__host_a.crl, a CRLs folder beside the
						// contents folder.
						path += File.separator + ".." + File.separator + "CRLs" + File.separator;
						path += name;
						backupCRL(input, path);
					}
					input.close();
					FileInputStream fis = new FileInputStream(path);
					try {
						crl = cf.engineGenerateCRL(fis);
					} finally {
						fis.close();
					}
					if (null != crl) {
						sysPrint.cDebugPrintln(8, "由 URL ="+content+" 更新完成.");
					}
					else
						sysPrint.cDebugPrintln(8, "更新有誤, 請檢視 "+path+" 檔內容.");
			} else if (type.equalsIgnoreCase("file")) {
					String path = xpg.getContentsPath();
					
					// In file mode content is resolved relative to the contents path, and nothing
					// is written.
					File crlFile = new File(path, content);
					InputStream in = new FileInputStream(crlFile);
					sysPrint.debugPrint("由檔案 "+ crlFile+ " 更新完成.", 5);
					
					try {
						crl = cf.engineGenerateCRL(in);
					} finally {
						in.close();
					}
			}
		} catch (MalformedURLException e) {
			sysPrint.cDebugPrintln(e.getLocalizedMessage(), 0);
			sysPrint.debugPrint(e, 5);	
			sendMail = true;
			mailMessage = e.getMessage();
		} catch (IOException e) {
			sysPrint.cDebugPrintln(e.getLocalizedMessage(), 0);
			sysPrint.debugPrint(e, 5);
			sendMail = true;
			mailMessage = e.getMessage();
		} catch (CRLException exp) {
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(), 0);
			sysPrint.debugPrint(exp, 5);
			sendMail = true;
			mailMessage = exp.getMessage();
		}
		
		// Mail goes out only when both the SMTP host and the recipient are non-empty. The sender
		// is the host-based address built in the constructor unless something changes
		// failMailFrom.
		if (true == sendMail) {
			jMail jm = null;
			if (null != failMailSMTP && null != failMailTo &&
				0 != failMailSMTP.length() && 0 != failMailTo.length()) 
			{
				try {
					jm = new jMail(null);
					
					jm.setSmtpHostName(failMailSMTP);
					jm.setToAddress(failMailTo);
					jm.setFromAddress(failMailFrom);
					jm.setMailSubject("CRL 下載失敗通知("+di.format(currentTime.getTime())+")");
					
					String msg = "發生在主機 : "+localHostName+"("+localHostIP+")\n";
					msg += "從 "+content+" 下載註銷憑證 CRL 失敗!!\n";
					msg += "請進行處理!!";
					jm.setMailMessage(msg);
					
					jm.setFileEncodingType("big5");
					
					boolean sendFlag = jm.send();
					sysPrint.debugPrint(9, "CRL 下載失敗通知 to:"+failMailTo+(sendFlag==true ? "己送出":"送出失敗"));
				} catch (Exception exp) {
					sysPrint.debugPrint(9, "送信失敗");
					sysPrint.debugPrint(9, exp.getLocalizedMessage());
					exp.printStackTrace();
				}
			}
							
		}
			
		// Runs after success and failure alike. In period or schedule mode, a failed load is
		// therefore not retried by non-forced calls until the next planned time.
		getNextRefreshTime();

		fetchCount++;
	}
	
	String errorMsg="";
	/**
	 * Returns -1 when no CRL could be loaded even after a forced fetch, 0 when the certificate is
	 * not listed, and 1 when it is. In the last case it also sets iArg's code to 8020 and appends
	 * the global message for that code.
	 */
	public int isRevoke(String pemCrt, icArguStore iArg) throws IOException{
		int retval = -1;
		boolean ret = false;
		if (null == crl) fetchCRL(true);
		
		if (null != crl) {
			retval = 0;
  			
			// The PEM text is turned into bytes and parsed, and the result is cast to the Bouncy
			// Castle certificate type that crl.isRevoked is given.
			X509CertificateObject crt = (X509CertificateObject)
    				JDKX509CertificateFactory.readPEMCertificate(
    						new ByteArrayInputStream(pemCrt.getBytes()));
  			
			ret =crl.isRevoked(crt);
			if (true == ret) {
				retval = 1;
				iArg.iArgu = 8020;
				iArg.appendMessage(globalErrorManagement.getMessage(iArg.iArgu, null));
				
			}
				
		}
		
		return retval;
	}

	
	
	String failMailSMTP = null;
	public void setFailMailserver(String val) {
		failMailSMTP = val;
	}
	
	String failMailTo= null;
	public void setFailMailTo(String val) {		
		failMailTo = val;
	}
		
	String failMailFrom= null;
	String localHostName= null;
	String localHostIP= null;
	public crlProcessor(Element ele, certPathProcessor cpro) {
					
		this.cpro = cpro;
		
		xpg = cpro.getPathGroups();		
		
		// 由系統自動給一個 From 值
		try {
			localHostName = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			localHostName = "localhost";
		}
		
		try {
			localHostIP = InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			localHostIP = "127.0.0.1";
		}
		
		failMailFrom = localHostName + "@127.0.0.1";
		
		// The chain's failureResponse gives the mail settings, before the first fetch below; the
		// CRL element's own attributes override it.
		failMailSMTP = cpro.failRespSmtpHost;
		failMailTo = cpro.failRespTo;
		Attribute att;
		if (null != (att = ele.getAttribute("failMailSMTP"))) 
			failMailSMTP = att.getValue();
		
		if (null != (att = ele.getAttribute("failMailTo"))) 
			failMailTo = att.getValue();
		
		// type
		if (null != (att = ele.getAttribute("type"))) 
			type = att.getValue();
		
		// providerName
		if (null != (att = ele.getAttribute("providerName"))) 
			providerName =	att.getValue();
		
		// refreshType
		if (null != (att = ele.getAttribute("refreshType"))) 
			refreshType =	att.getValue();
		
		// refreshTime
		if (null != (att = ele.getAttribute("refreshTime"))) {
			refreshTime =	att.getValue();
		
			// refreshTime 6:30 gives 6, 30 and 0. A bad hour such as x falls back to 1 and a bad
			// minute or second to 0, while missing parts keep their field defaults.
			StringTokenizer st = new StringTokenizer(refreshTime, ":");
		
			try {
				String ss = st.nextToken();
				refreshTimeHH = Integer.parseInt(ss);
			} catch (Exception exp) {
				refreshTimeHH = 1;
			}
			
			if (st.hasMoreTokens()) {
				try {
					String ss = st.nextToken();
					refreshTimeMM = Integer.parseInt(ss);
				} catch (Exception exp) {
					refreshTimeMM = 0;
				}
			}
			
			if (st.hasMoreTokens()) {
				try {
					String ss = st.nextToken();
					refreshTimeSS = Integer.parseInt(ss);
				} catch (Exception exp) {
					refreshTimeSS = 0;
				}
			}
		}
		
		// saveTo
		if (null != (att = ele.getAttribute("saveTo"))) 
			saveTo =	att.getValue();
		
		// content
		content = ele.getTextTrim();
		
		
		sysPrint.cDebugPrintln(8, "[crlProcessor]啟動 "+cpro.getId()+" CRL 服務");
		
		String ss = null != saveTo ? ", saveTo="+saveTo : "";
		
		sysPrint.cDebugPrintln(8, 
					"Type="+type+", RefreshType="+ refreshType+ 
					", RefreshTime="+refreshTime+ss);
			
		sysPrint.cDebugPrintln(8, 
				"content="+content);
		
		// Without a refreshType attribute no refresh is planned after this load, so every later
		// call reloads.
		fetchCRL(false);		
		
		sysPrint.cDebugPrintln(8, "[crlProcessor]啟動 CRL 服務 完成");
		
	}
	
	/**
	 * Period mode counts from now: with 1:30:00 at 10:00:00 the next load is at 11:30:00. Schedule
	 * mode keeps settingTime's date, sets the clock to HH:MM:SS and moves a day ahead if that is
	 * already past, so at 23:00 a time of 2:00 becomes 02:00 tomorrow. fetchCRL guarantees
	 * settingTime is non-null here, and any other refreshType leaves it unchanged.
	 */
	private void getNextRefreshTime() {
		if ("period".equalsIgnoreCase(refreshType)) {
			settingTime = Calendar.getInstance();
			settingTime.add(Calendar.HOUR_OF_DAY, refreshTimeHH);
			settingTime.add(Calendar.MINUTE, refreshTimeMM);
			settingTime.add(Calendar.SECOND, refreshTimeSS);
			sysPrint.cDebugPrintln(8, "下次更新時間="+di.format(settingTime.getTime()));
		}
		
		if ("schedule".equalsIgnoreCase(refreshType)) {
			Calendar currentTime = Calendar.getInstance();
			settingTime.set(Calendar.HOUR_OF_DAY, refreshTimeHH);
			settingTime.set(Calendar.MINUTE, refreshTimeMM);
			settingTime.set(Calendar.SECOND, refreshTimeSS);
			if (settingTime.getTimeInMillis() < currentTime.getTimeInMillis()) {
				settingTime.add(Calendar.DAY_OF_MONTH, 1);
			}
			sysPrint.cDebugPrintln(8, "下次更新時間="+di.format(settingTime.getTime()));			
		}
	}

	@Override
	public String getAlias() {
		// Returns a fixed string, the package name followed by a dot.
		return "com.jaldera.framework.provider.crypto.util.cert.";
	}

	@Override
	public void onConstructMethod(String argXml) {
		
		
	}
	
	@Override
	public void addArgu(String argName, Object obj) {
		
	}

	/**
	 * Reports no method for any name; run likewise returns null for every call.
	 */
	@Override
	public boolean hasMethod(String mthName) throws methodNotFund {
		
		return false;
	}
	int errCode = 0;
	public void setErrorCode(int code) {
		errCode = code;
	}
	
	public int getErrorCode() {
		return errCode;
	}
	
	/**
	 * Ignores both codes and returns errorMsg, which no code in this class changes from empty.
	 */
	public String getErrorMessageByCode(int code, int country_code) {
		
		return errorMsg;
	}
	
	public String getErrorMessage(int country_code) {
		return getErrorMessageByCode(getErrorCode(), country_code);
	}
	
	/**
	 * Passes -1 as the country code, which getErrorMessageByCode does not use.
	 */
	public String getErrorMessage() {
		return getErrorMessageByCode(getErrorCode(), -1);
	}
	
	
	public Object run(String funName, Map args) {
		
		return null;
	}
	
	public void setArgu(String argName, Object argVal) {
		argMap.put(argName, argVal);
	}
	
	public Object getArgu(String argName) {
		return argMap.get(argName);
	}

	/**
	 * Always -1.
	 */
	public int getSize() {
		
		return -1;
	}

}
