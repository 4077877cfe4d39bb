/*
 * Keeps one certContentsProcessor per XML description under a directory, keyed by the subject name
 * each description declares, and verifies a PEM certificate by finding the processor keyed by that
 * certificate's issuer name. initialize must run first: until it fills procObjMap, verifyCert
 * reports 8001 and getIssuerCertificate returns null, and fetchCRL needs the crtContents array it
 * creates. verifyCert parses and date-checks the certificate. A self-issued certificate is then
 * checked directly against the processor's entries; any other certificate is handed, with the
 * optional CRL step, to that processor.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmPathGroups;
import com.jaldera.base.icArguStore;
import com.jaldera.framework.provider.base.providerIntf;
import com.jaldera.framework.provider.crypto.util.utilCryptoProviderBase;
import com.jaldera.framework.provider.exception.methodNotFund;
import org.bouncycastle.jce.X509Principal;
import com.jaldera.jce.provider.JDKX509CertificateFactory;
import org.bouncycastle.jce.provider.X509CertificateObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Provider 物件類別：檢查憑證的信賴鏈, 提供信賴結驗證服務
 */

public class certPathPoolVerifier extends utilCryptoProviderBase{
    xmPathGroups         xpg      = null;
    xmPathGroups.xmlWrapperDescps[] xWrapDespt = null;
    /**
     * Rebuilt by each initialize with one slot per descriptor; a slot stays null when its
     * descriptor has no file.
     */
    certContentsProcessor[]         crtContents= null;

    public certPathPoolVerifier() {}

    public certContentsProcessor[] getCertContentsProcessor(){ return crtContents; }

    /**
     * Null slots are skipped.
     */
    public void fetchCRL(boolean forceFlag){
        for(int i=0;i<crtContents.length;i++){
            if(null == crtContents[i]) continue;
            crtContents[i].fetchCRL(forceFlag);
        }
    }

    /**
    * 驗證憑證時用來參考的物件清單
    * 將 certContentsProcessor 物件,以 key=父層憑證的主體名稱, object = 父層憑證物件，存入 Map
    */
    Map procObjMap = new HashMap();
    public boolean verifyCert(String pemCrt,Date vDate,boolean verifyCRL,icArguStore iarg){
        boolean retval = false;

        // Resetting the code keeps an earlier result from leaking into this call; messages are
        // appended, never cleared.
        iarg.iArgu = 0;

        X509CertificateObject crt = null;
        try{
            // An unparsable or null pemCrt gives code 8040 here.
            crt = (X509CertificateObject)JDKX509CertificateFactory.readPEMCertificate(new ByteArrayInputStream(pemCrt.getBytes()));
        }catch(Exception exp){
            iarg.appendMessage("憑證格式錯誤");
            iarg.iArgu = 8040;
             sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
             sysPrint.debugPrint(exp,5);
            return retval;
        }
        outable.debugPrint(9,"憑證生效日   :"+crt.getNotBefore().toString()+"\n");
        outable.debugPrint(9,"憑證驗證日期 :"+vDate.toString()+"\n");
        outable.debugPrint(9,"憑證到期日   :"+crt.getNotAfter().toString()+"\n");

        try{
            // Same date rules as the processor: 8011 when expired, 8012 when not yet valid.
            crt.checkValidity(vDate);
        }catch(CertificateExpiredException eExpired){
            iarg.iArgu = 8011;
            iarg.appendMessage("憑證已經過期 ("+crt.getNotAfter().toString()+")");
            outable.debugPrint(9,"[verifyCert]憑證已經到期\n");
            return retval;
        }catch(CertificateNotYetValidException eNotYet){
            iarg.iArgu = 8012;
            iarg.appendMessage("憑證尚未生效 ("+crt.getNotBefore().toString()+")");
            outable.debugPrint(9,"[verifyCert]憑證尚未生效\n");
            return retval;
        }

        /**
         * 取得憑證的發行者名稱，確認信賴鏈
         */
        X509Principal iname = (X509Principal)crt.getIssuerDN();
        // A name whose string starts with "C=" is rebuilt with X509Principal's reverse flag, so a
        // name in the form C=..,O=..,CN=.. is looked up as CN=..,O=..,C=...
        if( iname.toString().startsWith("C=") ){
        	iname = new X509Principal(true,crt.getIssuerDN().getName());
        }
        outable.debugPrint(9,"get issuer certificate("+iname.toString()+")!! ");
        // An empty map means initialize has not filled it, or loaded no usable description; the
        // call returns false with 8001.
        if( procObjMap.isEmpty() ){
            iarg.iArgu = 8001;
            iarg.appendMessage("系統尚在啟動中, 無法進行憑證鏈或 CRL 驗證");
        }
        else{
        	/**
        	 * 依發行者名稱取出對應的憑證鏈處理物件
        	 */
            certContentsProcessor cpro = (certContentsProcessor)procObjMap.get(iname.toString());
            if( null != cpro ){
            	/**
            	 * 自簽根憑證之主體名稱與發行者名稱相同，即是信賴鏈的頂層
            	 */
            	if( true == crt.getSubjectDN().equals(crt.getIssuerDN()) ){
             	   // For a self-issued certificate, success needs one of the processor's entries
             	   // to verify its signature, otherwise 8202; verifyCRL is not used in this
             	   // branch.
             	   outable.debugPrint(9,"certificate is root CA!! ");
             	   if( null != cpro.getIssuerCertificate(crt) ){
             	       retval = true;
             	   }
             	   else{
             	       iarg.iArgu = 8202;
             	       iarg.appendMessage("憑證鏈結構不完整, 無法驗證憑證有效性");
             	   }
           	    }
           	    else{
              	  outable.debugPrint(9,"verify this certificate("+crt.getSubjectDN().toString()+")'s parent!! ");
              	  // The processor repeats the parse and date check, then runs the chain and
              	  // optional CRL check and sets the final code.
              	  retval = cpro.verifyCert(pemCrt,vDate,verifyCRL,iarg);
            }
            }
            else{
          	  // No processor is keyed by this issuer name, so the issuer is not in any loaded
          	  // chain.
          	  iarg.iArgu = 8209;
          	  outable.debugPrint(9,"get "+iname.toString()+" certContentsProcessor object null!! ");
              iarg.appendMessage("憑證 : "+iname.toString()+" 不在信認的憑證鏈當中");
            }
        }
        return retval;
    }

    /**
     * Creates a CRLs directory beside path (path/../CRLs), ignoring any failure, then reloads all
     * descriptions from path. Each descriptor with a file yields a processor stored in the map
     * under its subject string. A later description with the same subject replaces the earlier one
     * in the map.
     */
    public void initialize(String path){
    	String crlPath = path + File.separator + ".." + File.separator + "CRLs";
    	File f = new File(crlPath);	
    	try{
    		if( !f.isDirectory() )f.mkdirs();
    	}catch(Exception exp){}	
      procObjMap.clear();

      xpg = new xmPathGroups(path);
      xWrapDespt = xpg.getDescripts();
      crtContents = new certContentsProcessor[xWrapDespt.length];
      for(int i=0;i<xWrapDespt.length;i++){
          try{
              sysPrint.cDebugPrintln(8,"[certPathPoolVerifier]:===== begin CertPathPoolVerifier =====================================================");
              if( null == xWrapDespt[i].getFileObj()) sysPrint.cDebugPrintln(8,"[certPathPoolVerifier] file object is null");
              else{
                  sysPrint.cDebugPrintln(8,"[certPathPoolVerifier]:ReadFile:'"+xWrapDespt[i].getFileObj().getAbsolutePath()+"'");

                  crtContents[i] = new certContentsProcessor(xWrapDespt[i].getXmlObj(),this,xpg);
                  // If building this principal throws, the processor stays in crtContents but is
                  // left out of the map, and the loop continues.
                  X509Principal x509po = new X509Principal(crtContents[i].getSubject());

                 
                  /***
                  	* 將憑證鏈清單與下層憑證之主體名對應
                  	*/
                  procObjMap.put(x509po.toString(),crtContents[i]);
                  sysPrint.cDebugPrintln(8,"[certPathPoolVerifier]:"+"crtContents["+i+"]");
                  sysPrint.cDebugPrintln(8,"[certPathPoolVerifier]:Subject:"+crtContents[i].getSubject());
                  sysPrint.cDebugPrintln(8,"[certPathPoolVerifier]:Subject:"+x509po.toString());
                  sysPrint.cDebugPrintln(8,"[certPathPoolVerifier]:cn:"+crtContents[i].getCn());
                  sysPrint.cDebugPrintln(8,"[certPathPoolVerifier]:===== end CertPathPoolVerifier =====================================================");
              }
          }
          catch(Exception exp){
              sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
              sysPrint.debugPrint(exp,5);
          }
      }
    }  
    /**
     * 依照各負責的 Provider ，傳回其 Alias 名稱
     */
    public String getAlias(){
        return "com.welnotix.ra.RA.provider.base";
    }

    /**
     *  以XML字串傳入Provider建構時的設定
     */
    public void onConstructMethod(String argXml){
    }

    /**
     * 判斷是否有指定方法
     */
    public boolean hasMethod(String mthName)         throws methodNotFund{
        return false;
    }

    String errorMessage = "";
    public void setErrorMessageByCode(String msg,int country_code){ errorMessage = msg; }

    public String getErrorMessageByCode(int code,int country_code){ return errorMessage; }

    public String getErrorMessage(int country_code  ){ return getErrorMessageByCode(getErrorCode(),country_code); }

    public Object run(String funName,String argXml){
      return null;
    }

    /**
     *  設定 Provider 執行之環境變數，其儲存結構為 Argument Maps
     */
    public void setArgu(String argName, Object argVal){ providerIntf.argMap.put(argName,argVal);}

    /**
     * 取得目前設定的 argMap
     */
    public Object getArgu(String argName){
        // argMap is reached through the interface name, so it is a static field shared by every
        // class using providerIntf.argMap.
        return providerIntf.argMap.get(argName);
    }

    /**
     * Always -1; this class keeps no list of its own.
     */
    public int getSize(){  return -1;  }

    /**
     * Looks up the processor by the issuer name as given, then by its reversed form. A self-issued
     * certificate is returned itself when one of the processor's entries verifies it; any other
     * certificate gets the processor's verifying CA certificate. Any exception, such as an issuer
     * name that is not an X509Principal, yields null.
     */
    public X509Certificate getIssuerCertificate(X509Certificate cert){
      X509Certificate ret = null;
      try{
      	X509Principal iname = (X509Principal)cert.getIssuerDN();
      	X509Principal irname = new X509Principal(true,cert.getIssuerDN().getName());	

      	
            certContentsProcessor cpro = (certContentsProcessor)procObjMap.get(iname.toString());
            if( cpro == null ) cpro = (certContentsProcessor)procObjMap.get(irname.toString());      	
          if( null != cpro ){

              if( true == cert.getSubjectDN().equals(cert.getIssuerDN()) ){
                if( null != cpro.getIssuerCertificate(cert) ) ret = cert;
              }
              else{
                ret = cpro.getIssuerCertificate(cert);
              }
          }	
      }catch(Exception exp){}
      return ret;
    }


}
