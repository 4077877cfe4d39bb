/*
 * Keeps revocation data for each issuing (UCA) certificate in a Hashtable keyed by that
 * certificate's hash, and uses it to decide whether an end-entity certificate is revoked.
 * initCertCRLTable must run first: it hands in the table and the folder of CRL files; until then
 * refreshCrl returns at once and both verifyCertCRL overloads return TW_ERR_VACRL_SERVICE.
 * refreshCrl reads each UCA's CRL file, checks its validity window and, optionally, its signature
 * against a trusted CA with the same subject, then caches the revoked list in the UCA entry.
 * verifyCertCRL looks a serial number up in that cache; the apName overload can instead ask a
 * database or a remote service, chosen by a daemon setting. fetchCRL downloads a CRL from a URL
 * into a file and reports failures through a static message field.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import TWCA.CRSClient;

import com.jaldera.asn1.x509.X509Name;
import com.jaldera.framework.provider.crypto.util.utilCryptoProviderBase;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.jce.provider.JDKX509CertificateFactory;
import com.jaldera.jce.provider.X509CRLObject;
import com.jaldera.jce.provider.iX509Certificate;
import com.welnotix.GlobalErrors;
import com.welnotix.db.dbConnect;
import com.welnotix.framework.provider.po.setup.webInitializeBase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class certCRLVerifier extends utilCryptoProviderBase {

    /**
     * Hash of the UCA certificate (String) to vaUCAInfo; the reference given to initCertCRLTable
     * is kept and its entries are updated in place by refreshCrl.
     */
    private Hashtable crlTable = null;
    /**
     * Folder that holds one CRL file per UCA, named by the UCA hash plus ".crl".
     */
    private String crlFilePath = null;
    /**
     * Formats file times for debug output only; it is used just inside the synchronized
     * refreshCrl.
     */
    private SimpleDateFormat dfShow = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Static, so one value is shared by every instance; only the static fetchCRL writes it, on a
     * failure, and getCrlErrorMsg reads it.
     */
    private static String CrlErrorMsg = "";
    /**
     * Rebuilt at the start of each refreshCrl; it holds only the UCAs whose CRL could not be
     * loaded in that run, each carrying the message set through setCrlErrorMsg.
     */
    private Hashtable refreshcrlfile = null;

    /**
     * Null until refreshCrl has run once.
     */
    public Hashtable getrefreshcrlfile() {
        return this.refreshcrlfile;
    }

    public String getCrlErrorMsg() {
        return this.CrlErrorMsg;
    }

    public Hashtable getCrlTable() {
       return this.crlTable; 
    }
    
    /** 初始化CA 憑證對應CRL Table.
     * @param certCRLTable
     * @param crlFilePath
     */
    public void initCertCRLTable(Hashtable certCRLTable, String crlFilePath) {
        // Both are stored without checks; a null table makes later refresh and verify calls stop
        // early.
        this.crlTable = certCRLTable;
        this.crlFilePath = crlFilePath;
    }

    /** 重新讀取 CRL */
    public synchronized void refreshCrl() {
        // For every UCA in the table, tries to load its CRL file and, if the file is new, in date
        // and verified, replaces the cached CRL; a rejected file leaves the earlier cached CRL in
        // place and adds the UCA to refreshcrlfile.
        InputStream in = null;
        JDKX509CertificateFactory cf = null;
        X509CRLObject crl;
        vaUCAInfo ucaInfo = null;
        String ucaCertHash = null;
        String crlFileName = null;
        File crlFile;
        Date crlLastModify = null;
        Date lastModify = null;
    	refreshcrlfile = new Hashtable();    	
        // When the daemon has no chain verifier, signature checking is skipped and a CRL is
        // accepted after the date checks.
        certChainVerifier chainVerifier = webInitializeBase.vaDaemon.getChainVerifier();
        boolean enableCrlFileVerify = true;
        // config 可改變設定
        try {
            // The setting turns signature checking off for any value other than "true" (case
            // ignored); if reading or comparing it throws, the default true is kept.
            enableCrlFileVerify = (gObjsMap.getProperty("$enableCrlFileVerify").compareToIgnoreCase("true") == 0);
        } catch (Exception ex) {
            outable.debugPrint("[certCRLVerifier]refreshCrl() enableCrlFileVerify." + ex.getMessage());
        }
        int i =0;
        // refreshcrlfile has already been replaced by an empty table, so a null table still leaves
        // an empty failure list.
        if (crlTable == null) return;
        outable.debugPrint("[certCRLVerifier]refreshCrl() start.");
        for(Enumeration keys = crlTable.keys(); keys.hasMoreElements();){
            i+=1;
            ucaCertHash= (String)keys.nextElement();
            ucaInfo = (vaUCAInfo)crlTable.get(ucaCertHash);
            // For example, folder /data/crl and hash ab12 give /data/crl/ab12.crl on a system
            // whose separator is "/".
            crlFileName = crlFilePath + File.separator + ucaCertHash + ".crl";
            outable.debugPrint("[certCRLVerifier]refreshCrl ucaCertHash["+ i +"] = " + ucaCertHash);
            outable.debugPrint("[certCRLVerifier]refreshCrl crlFileName["+ i +"] = " + crlFileName);
            crlFile = new File(crlFileName);
            // A missing file is only reported; the UCA keeps whatever CRL it had in memory.
            if (crlFile.exists() != true) {
                outable.debugPrint("[certCRLVerifier]refreshCrl crlFileName["+ i +"] NOT FOUND.");
                ucaInfo.setCrlErrorMsg(crlFileName+" NOT FOUND.");
                refreshcrlfile.put(ucaCertHash,ucaInfo);
                continue;
            }
            crlLastModify = ucaInfo.getCRLUpdateTime();
            lastModify = new Date(crlFile.lastModified());
            outable.debugPrint("[certCRLVerifier]refreshCrl crlFileName["+ i +"] LastModify = " + dfShow.format(lastModify));
            // The file time is stored with the CRL only when it is accepted, so an unchanged file
            // is skipped, while a first load or a file that failed before is parsed again.
            if (crlLastModify != null) {
                if (lastModify.compareTo(crlLastModify) == 0) {
                    outable.debugPrint("[certCRLVerifier]refreshCrl crlFileName["+ i +"] 版本相同.");
                    continue;
                }
            }
            // Reset so that a CRL parsed for the previous UCA cannot be reused if this parse
            // fails.
            crl = null;
            try{
            	cf = new JDKX509CertificateFactory();
                in = new FileInputStream(crlFile);
                crl = (X509CRLObject) cf.engineGenerateCRL(in);
                in.close();
            }catch(Exception e){
                e.printStackTrace();
                outable.debugPrint("[certCRLVerifier]refreshCrl (exception) : Parse UCA CRL File : " + crlFileName );
                ucaInfo.setCrlErrorMsg(crlFileName+" CRL 解析失敗.");
                refreshcrlfile.put(ucaCertHash,ucaInfo);
            }finally{
                // Closes the stream when parsing threw before the close in the try block.
                if (in != null) {
                    try { in.close(); } catch (IOException ioe) { }
                    in = null;
                }
            }
            // Parse failures have already been recorded in the catch block.
            if (crl == null) continue;
            Date now = Calendar.getInstance().getTime();
            // For example, a thisUpdate of tomorrow is reported as not yet valid, and a nextUpdate
            // of yesterday as expired; neither replaces the cached CRL.
            if (crl.getThisUpdate().after(now)) {
                outable.debugPrint("[certCRLVerifier]refreshCrl crlFileName["+ i +"] CRL 未生效.");
                ucaInfo.setCrlErrorMsg(crlFileName+" CRL 未生效.");
                refreshcrlfile.put(ucaCertHash,ucaInfo);
                continue;
            }
            if (crl.getNextUpdate().before(now)) {
                outable.debugPrint("[certCRLVerifier]refreshCrl crlFileName["+ i +"] CRL 已經過期.");
                ucaInfo.setCrlErrorMsg(crlFileName+" CRL 已經過期.");
                refreshcrlfile.put(ucaCertHash,ucaInfo);
                continue;
            }
            // Signature checking needs both a chain verifier and the setting; otherwise the else
            // branch accepts the CRL.
            if (chainVerifier != null && enableCrlFileVerify) {
                Hashtable certChainTable = chainVerifier.getCertChainTable();
                Enumeration chain = certChainTable.keys();
                boolean verified = false;
                vaTrustCAInfo caInfo= null;
                String caCertHash =null;
                int j = 0;
                // 只檢核 CRL derIssure == TrustCA subjectDN , 比對正確再驗簽
                // 檢查 CRL ISSUER 與 TRUST CA SUBJECTDN 是否相同. UCA 需要對應一個CA 名稱, 才使用.
                X509Name ucasubject= new X509Name(ucaInfo.getUCASubject());
                // Each trusted CA whose subject name equals the UCA subject is tried in turn; the
                // first one whose public key verifies the CRL ends the search.
                while(chain.hasMoreElements()){
                	j+=1;
                	caCertHash = (String)chain.nextElement();
                	caInfo = (vaTrustCAInfo)certChainTable.get(caCertHash);
                	caInfo.getSubjectDN();
                	X509Name trustsubject=new X509Name(caInfo.getSubjectDN());
                	// 過濾不對的CA
                	if (ucasubject.compareTo(trustsubject) != 0) {
                		continue;
                	}                	
                	try {
                        // An exception from verification means this CA's key did not match; the
                        // loop goes on to the next candidate.
                        crl.verify4VA(caInfo.getCert().getPublicKey());
                        verified = true;
                        break;
                    } catch (Exception ex) {
                        verified = false;
                        // 釋放記憶體
                        Runtime.getRuntime().gc();
                    }
                }
                if (verified){
                    outable.debugPrint("[certCRLVerifier]refreshCrl crlFileName["+ i +"] CRL Verify OK.");
                    // Caches the revoked list and the validity dates together with the file time,
                    // so the next refresh skips this file while it is unchanged.
                    ucaInfo.setCRL(new twcaCRLobject(crl.getRevokedht(),crl.getThisUpdate(), crl.getNextUpdate()), lastModify);
                    continue;
                }else{
                    outable.debugPrint("[certCRLVerifier]refreshCrl crlFileName["+ i +"] CRL Verify Failed.");
                    ucaInfo.setCrlErrorMsg(crlFileName+" CRL Verify Failed.");
                    refreshcrlfile.put(ucaCertHash,ucaInfo);
                    continue;
                }
            }else{
                // Accepted without a signature check, after the date checks above.
                ucaInfo.setCRL(new twcaCRLobject(crl.getRevokedht(),crl.getThisUpdate(), crl.getNextUpdate()), lastModify);
            }
        }
        outable.debugPrint("[certCRLVerifier]refreshCrl() stop.");
    }

    /** 並沒有重新讀取CRL */
    public synchronized int verifyCertCRL(iX509Certificate eeCert, String ucaCertHash) {
        // 收回狀態
        boolean isRevoked = true;
        // 錯誤代碼
        int errorcode;
        // Returns 0 only when the cached CRL is usable and does not list the serial; otherwise it
        // returns the first error found, and each result is also stored through setErrorCode and
        // setErrorMessageByCode.
        twcaCRLobject crl = null;
        errorcode = GlobalErrors.TW_ERR_VACRL_SERVICE;
        if (null == crlTable) {
            errorcode = GlobalErrors.TW_ERR_VACRL_SERVICE;
            setErrorCode(errorcode);
            setErrorMessageByCode("憑證驗證服務啟動失敗, 無法驗證", 0);
            return errorcode;
        }
        // 取得 CA 的 Certificate Hash -- CRL Table 的Key
        if (null == eeCert || null == ucaCertHash
                || 0 > ucaCertHash.length()) {
            errorcode = GlobalErrors.TW_ERR_VACRL_VERIFY_PARAM;
            setErrorCode(errorcode);
            setErrorMessageByCode("憑證驗證參數錯誤, 無法驗證", 0);
            return errorcode;
        }

        // 取得上層 CA 憑證
        vaUCAInfo caInfo = (vaUCAInfo)crlTable.get(ucaCertHash);
        if (null == caInfo) {
            errorcode = GlobalErrors.TW_ERR_VACRL_NO_UCA_INFO;
            setErrorCode(errorcode);
            setErrorMessageByCode("上層 CA 憑證不存在, 無法驗證", 0);
            return errorcode;
        }

        // The loop body runs once; break leaves it as soon as an error code is set, and isRevoked
        // stays true on those paths, so the error code is returned.
        while (true) {
            // 取得 CRL
            if (true == caInfo.getCRLCacheInMemory()) {
                // The CRL is read only when the UCA is set to cache it in memory; otherwise crl
                // stays null and FILE_NOT_EXIST is returned.
                crl = caInfo.getCRL();
            }
            if (null == crl) {
                errorcode = GlobalErrors.TW_ERR_VACRL_FILE_NOT_EXIST;
                setErrorCode(errorcode);
                setErrorMessageByCode("CRL無法取得, 無法驗證 CRL", 0);
                break;
            }
            outable.debugPrint("[certCRLVerifier][verifyCertCRL] 從記憶體中取得");
            if (null == crl) {
                errorcode = GlobalErrors.TW_ERR_VACRL_UNLOADED;
                setErrorCode(errorcode);
                setErrorMessageByCode("CRL尚未取得, 無法驗證", 0);
                break;
            }

            // 判斷 CRL 有效期
            Date now = Calendar.getInstance().getTime();
            // The dates are checked again here because a CRL that was valid at refresh time can
            // expire before this call.
            if (crl.getThisUpdate().after(now)) {
                errorcode = GlobalErrors.TW_ERR_VACRL_NOT_YET_VALID;
                setErrorCode(errorcode);
                setErrorMessageByCode("CRL 未生效", 0);
                break;
            }
            if (crl.getNextUpdate().before(now)) {
                errorcode = GlobalErrors.TW_ERR_VACRL_EXPIRED;
                setErrorCode(errorcode);
                setErrorMessageByCode("CRL 已經過期", 0);
                break;
            }
            // 判斷是否收回
            isRevoked = crl.isRevoked(eeCert.getSerialNumber());
            // A serial found in the revoked list gives CERT_REVOKED; otherwise isRevoked is false
            // and the block after the loop sets 0.
            if (isRevoked) {
                errorcode = GlobalErrors.TW_ERR_VACRL_CERT_REVOKED;
                setErrorCode(errorcode);
                setErrorMessageByCode("憑證已廢止", 0);
            }
            break;
        }
        // The only path to a success code.
        if (!isRevoked) {
            errorcode = 0;
            setErrorCode(errorcode);
            setErrorMessageByCode("憑證驗證成功", 0);
        }
        return errorcode;
    }

    /** 並沒有重新讀取CRL */
    public synchronized int verifyCertCRL(String apName, iX509Certificate eeCert, String ucaCertHash) {
        // 收回狀態
        boolean isRevoked = true;
        // 錯誤代碼
        int errorcode;
        // Same checks as the other overload, plus an apName membership check and, for some UCAs, a
        // database or remote lookup instead of the cached CRL.
        twcaCRLobject crl = null;
        errorcode = GlobalErrors.TW_ERR_VACRL_SERVICE;
        
        // Type 2 checks a database and type 3 makes a single remote query; both apply only when
        // the UCA's CDP contains "taica" at an index above zero, and every other case uses the
        // cached CRL.
        int enableCRLVerifyType = webInitializeBase.vaDaemon.getenableCRLVerifyType();

        if (null == crlTable) {
            errorcode = GlobalErrors.TW_ERR_VACRL_SERVICE;
            setErrorCode(errorcode);
            setErrorMessageByCode("憑證驗證服務啟動失敗, 無法驗證", 0);
            return errorcode;
        }
        // 取得 CA 的 Certificate Hash -- CRL Table 的Key
        if (null == eeCert || null == ucaCertHash
                || 0 > ucaCertHash.length()) {
            errorcode = GlobalErrors.TW_ERR_VACRL_VERIFY_PARAM;
            setErrorCode(errorcode);
            setErrorMessageByCode("憑證驗證參數錯誤, 無法驗證", 0);
            return errorcode;
        }

        // 取得上層 CA 憑證
        vaUCAInfo caInfo = (vaUCAInfo)crlTable.get(ucaCertHash);
        if (null == caInfo) {
            errorcode = GlobalErrors.TW_ERR_VACRL_NO_UCA_INFO;
            setErrorCode(errorcode);
            setErrorMessageByCode("上層 CA 憑證不存在, 無法驗證", 0);
            return errorcode;
        }else
        {
        // A UCA that does not list this apName is reported with the same code and message as a
        // missing UCA.
        if (!caInfo.isContainapName(apName)) {
            errorcode = GlobalErrors.TW_ERR_VACRL_NO_UCA_INFO;
            setErrorCode(errorcode);
            setErrorMessageByCode("上層 CA 憑證不存在, 無法驗證", 0);
            return errorcode;
        }
        }
        

        while (true) {
            // 取得 CRL
            if (true == caInfo.getCRLCacheInMemory()) {
                // Fetched whenever caching is on, but used only in the cached-CRL branch further
                // down.
                crl = caInfo.getCRL();
            }
            
            // 使用TWCACRS
           if (enableCRLVerifyType > 1 && caInfo.getCDP().indexOf("taica") > 0) {
               // 2  使用資料庫來判斷
        	   if (enableCRLVerifyType == 2) {
                   // The database is trusted only if it was synced recently enough; otherwise the
                   // result is EXPIRED.
                   outable.debugPrint("[certCRLVerifier]enableCRLVerifyType 使用資料庫來驗證 ");
                   Calendar Cur = Calendar.getInstance();
        	       // Example: CRLNotAfterTime of 60 at 10:00 gives 09:00; a last sync at 08:30 is
        	       // older and returns EXPIRED, while one at 09:15 goes on to the query.
        	       Cur.add(Calendar.MINUTE,  -webInitializeBase.vaDaemon.CRLNotAfterTime);
                   if (Cur.getTime().after(webInitializeBase.vaDaemon.updatedSyncCrsDB.getTime())) {
                       errorcode = GlobalErrors.TW_ERR_VACRL_EXPIRED;
                       setErrorCode(errorcode);
                       setErrorMessageByCode("CRL 已經過期", 0);
                       break;
                   }else {
                	   //查詢資料庫判斷授權狀態
                	   ResultSet rset = null;
                	   int status = 0;
                	   // The serial is written in decimal and the issuer as the X500Principal
                	   // string, matched exactly against the sn and issuer columns.
                	   String sn = eeCert.getSerialNumber().toString(10);
                       String issuerNmae = eeCert.getIssuerX500Principal().toString();
                       String sql = "";
                       PreparedStatement ps = null;
                       Connection con = null;
                       // useCrsBatchDb picks which of two record tables is read: 0 selects
                       // CertRevRecord_0 and any other value CertRevRecord_1.
                       if (webInitializeBase.vaDaemon.useCrsBatchDb == 0) {
                           // TOP 1 with revtime DESC keeps only the newest record for this
                           // certificate.
                           sql = "SELECT TOP 1 * FROM CertRevRecord_0 WHERE(sn = ? and issuer = ?) ORDER BY  revtime DESC";
                       }else {
                           sql = "SELECT TOP 1 * FROM CertRevRecord_1 WHERE(sn = ? and issuer = ?) ORDER BY  revtime DESC";
                       }
                       dbConnect dbc = new dbConnect();
                       try {
                           // If no connection can be opened, the SQL error code is set and the
                           // loop exits; isRevoked is still true, so that code is returned.
                           con = dbc.getConnection();
  				       } catch (Throwable ex) {
  					       outable.debugPrint("[certCRLVerifier]enableCRLVerifyType Exception "+ex.getMessage() );
                           errorcode = GlobalErrors.TW_ERR_SQL_SERVER_CONNECT;
                           setErrorCode(errorcode);
                           setErrorMessageByCode("資料庫連結有誤 "+ex.getMessage(), 0);
                           break;
  				       }
                       try {
                    	   // On a failure here, the statement and connection are closed before
                    	   // leaving the loop with the SQL error code.
                    	   ps = con.prepareStatement(sql);
                    	   ps.setString(1, sn);
                    	   ps.setString(2, issuerNmae);
                    	   rset = ps.executeQuery();
  				       } catch (Throwable ex) {
                           try {
                               if (ps != null) ps.close();
                               if (con != null) con.close();
                           } catch (Exception ep) { }
                           outable.debugPrint("[certCRLVerifier]enableCRLVerifyType Exception "+ex.getMessage() );
                           errorcode = GlobalErrors.TW_ERR_SQL_SERVER_CONNECT;
                           setErrorCode(errorcode);
                           setErrorMessageByCode("資料庫連結有誤 "+ex.getMessage(), 0);
                           break;
  				       }
                       try {
                    	   //如果有查到憑證，依 status 判斷授權狀態
                    	   if(rset.next()) {
                    		   // Status 8 means not revoked and any other status means revoked;
                    		   // when no row matches, the certificate counts as not revoked.
                    		   status = rset.getInt("status");
                    		   if(status == 8) { //status == 8 視為未廢止
                    			   isRevoked = false;
                    		   }else {
                    			   isRevoked = true; //其他狀態視為已廢止
                    		   }
                    	   }else {
                    		   //如果沒有查到憑證，視為授權正常
                    		   isRevoked = false;
                    	   }
				       } catch (SQLException ex) {
  					       outable.debugPrint("[certCRLVerifier]enableCRLVerifyType Exception "+ex.getMessage() );
                           errorcode = GlobalErrors.TW_ERR_SQL_SERVER_CONNECT;
                           setErrorCode(errorcode);
                           setErrorMessageByCode("資料庫連結有誤 "+ex.getMessage(), 0);
                           break;
     			       }finally{
                           try {
                   			      // Closes the result set, statement and connection whichever way
                   			      // the read ended; a failure while closing sets the SQL error
                   			      // code.
                   			      if (rset != null) rset.close();
              					  if(ps != null) ps.close();
              				      if (con != null) con.close();
         				      } catch(Exception ep){
      					          outable.debugPrint("[certCRLVerifier]enableCRLVerifyType Exception "+ep.getMessage() );
                                  errorcode = GlobalErrors.TW_ERR_SQL_SERVER_CONNECT;
                                  setErrorCode(errorcode);
                                  setErrorMessageByCode("資料庫連結有誤 "+ep.getMessage(), 0);
                                  break;
      					       }                	       
     			       }
                   }
               }
               // 3 使用單筆即時查詢
               if (enableCRLVerifyType == 3) {
                   // The remote query is signed and verified with keys, certificates, URLs and a
                   // timeout held by the daemon.
                   int ErrorCode = 0;
                   outable.debugPrint("[certCRLVerifier]enableCRLVerifyType 使用單筆即時查詢 ");
        		   CRSClient req = new CRSClient();
                   ErrorCode = req.VACrsReq(
                		   eeCert
                		   , webInitializeBase.vaDaemon.sign_ws_url
                		   , webInitializeBase.vaDaemon.keyNameToSignVACrs
                		   , webInitializeBase.vaDaemon.keyPasswordToSignVACrsPwd
                		   , webInitializeBase.vaDaemon.SignVACrsCert
                		   , webInitializeBase.vaDaemon.VerifyVACrsCert
                		   , webInitializeBase.vaDaemon.VACrsServerUrl
                		   , webInitializeBase.vaDaemon.queryCrsTimeout);
                   
                    // A nonzero return from the client means no answer, reported as UNLOADED
                    // together with the client's own message.
                    if(ErrorCode != 0) {
                       isRevoked = true;
                       errorcode = GlobalErrors.TW_ERR_VACRL_UNLOADED;
                       setErrorCode(errorcode);
                       setErrorMessageByCode("CRL尚未取得, 無法驗證 =>"+req.getErrorMsg(), 0);
                       break;
                   }
                   // Status 0 is good and 1 is revoked; any other status leaves isRevoked at its
                   // initial true.
                   if(req.getCertStatus() == 0) {
                	    isRevoked = false; //授權狀態正常
                   }
                   else if(req.getCertStatus() == 1) {
                	    isRevoked = true; //授權狀態廢止
                   }
               }
           } else {    
        	   // Cached-CRL path, the same steps as the other overload.
        	   if (null == crl) {
                   errorcode = GlobalErrors.TW_ERR_VACRL_FILE_NOT_EXIST;
                   setErrorCode(errorcode);
                   setErrorMessageByCode("CRL無法取得, 無法驗證 CRL", 0);
                   break;
               }
               outable.debugPrint("[certCRLVerifier][verifyCertCRL] 從記憶體中取得");
               if (null == crl) {
                   errorcode = GlobalErrors.TW_ERR_VACRL_UNLOADED;
                   setErrorCode(errorcode);
                   setErrorMessageByCode("CRL尚未取得, 無法驗證", 0);
                   break;
               }

               // 判斷 CRL 有效期
               Date now = Calendar.getInstance().getTime();
               if (crl.getThisUpdate().after(now)) {
                   errorcode = GlobalErrors.TW_ERR_VACRL_NOT_YET_VALID;
                   setErrorCode(errorcode);
                   setErrorMessageByCode("CRL 未生效", 0);
                   break;
               }
               if (crl.getNextUpdate().before(now)) {
                   errorcode = GlobalErrors.TW_ERR_VACRL_EXPIRED;
                   setErrorCode(errorcode);
                   setErrorMessageByCode("CRL 已經過期", 0);
                   break;
               }
               // 判斷是否收回
               isRevoked = crl.isRevoked(eeCert.getSerialNumber());
           }
            // Every path that reaches this point without a break has set isRevoked, by the
            // database, the remote query or the cached CRL.
            if (isRevoked) {
                errorcode = GlobalErrors.TW_ERR_VACRL_CERT_REVOKED;
                setErrorCode(errorcode);
                setErrorMessageByCode("憑證已廢止", 0);
            }
            break;
        }
        // 沒收回只處理正確的.
        if (!isRevoked) {
            errorcode = 0;
            setErrorCode(errorcode);
            setErrorMessageByCode("憑證驗證成功", 0);
        }
        return errorcode;
    }

    /**
     * 取得 CRL 並存檔
     * @param cdpurl
     * @param path
     * @return errorcode
     */
    public static int fetchCRL(String cdpurl, String path)
    {
        // Returns 0 on success; on failure it returns a GlobalErrors code or a fixed number and
        // sets the static CrlErrorMsg.
        int errorcode= 0;
        outable.debugPrint("fetchCRL=" + cdpurl + "[" + path + "]");
        
        BufferedInputStream input = null;
        FileOutputStream fos = null;        

        try
        {
            URL url = new URL(cdpurl);
            URLConnection urlConnection = url.openConnection();
            input = new BufferedInputStream(urlConnection.getInputStream());
            // The output file is opened only after the connection has given an input stream, so a
            // failed connection does not create or truncate the file.
            fos = new FileOutputStream(path);
            byte[] dat = new byte[256];
            int len =0;
            int filelen =0;
            // read returns -1 at end of stream, which ends the loop; data is copied in chunks of
            // up to 256 bytes.
            for(len = input.read(dat,0, dat.length); len>0;len = input.read(dat,0, dat.length)){
                fos.write(dat,0,len);
                filelen += len;
            }

        }
        catch(MalformedURLException mue)
        {
            // MalformedURLException and FileNotFoundException are both IOException subclasses, so
            // they must be caught before the general IOException handler.
            errorcode = GlobalErrors.TW_ERR_VACRL_URLMALFORMED_EXCEPTION;
            CrlErrorMsg = "TW_ERR_VACRL_URLMALFORMED_EXCEPTION";
            mue.printStackTrace();
            outable.debugPrintln(5,
                    "[ssBinAsymSrvCrypto]" + mue.getLocalizedMessage());
        }
        catch(FileNotFoundException fnfe){
            errorcode = GlobalErrors.TW_ERR_VACRL_URL_FILE_NOT_FOUND;
            CrlErrorMsg = "TW_ERR_VACRL_URL_FILE_NOT_FOUND";
            fnfe.printStackTrace();
            outable.debugPrintln(5,
                    "[ssBinAsymSrvCrypto]" + fnfe.getLocalizedMessage());
        }
        catch(IOException ioe){
            // The numeric code is returned as written, without a named constant.
            errorcode = 25760;
            CrlErrorMsg = "TW_ERR_VACRL_URL_IO_EXCEPTION";
            ioe.printStackTrace();
            outable.debugPrintln(5,
                    "[ssBinAsymSrvCrypto]" + ioe.getLocalizedMessage());
        }
        catch(Exception e){
            errorcode = 25840;
            CrlErrorMsg = "TW_ERR_VACRL_URL_EXCEPTION";
            e.printStackTrace();
            outable.debugPrintln(5,
                    "[ssBinAsymSrvCrypto]" + e.getLocalizedMessage());
        }
        catch(Throwable exp){
            outable.debugPrint("fetchCRL Throwable=" + exp.getMessage());
            outable.debugPrint(exp);
        }
        finally{
            try{
                // Both streams are closed here; a close failure replaces the return code with
                // 25841, even after a copy that worked.
                if(fos != null){
                    fos.close();
                }
                if(input != null){
                    input.close();                    
                }
            }
            catch(IOException ioe){
                errorcode = 25841;
                CrlErrorMsg = "TW_ERR_VACRL_URL_FILE_EXCEPTION";
                ioe.printStackTrace();
                outable.debugPrintln(5,
                        "[ssBinAsymSrvCrypto]" + ioe.getLocalizedMessage());
            }
        }        
        return errorcode;
    }    
    /**
     * Downloads a CRL and reads a certificate from locations given by system properties, then
     * builds a verifier with an empty table and a CRL folder from settings.
     */
    public static void main(String[] args) throws Exception
    {
    	// The CRL's URL, where to save it, a certificate and the CRL folder come from settings.
    	fetchCRL(System.getProperty("certCRLVerifier.crlUrl", "https://crl.example/CRL/sample_ca.crl"),
                  System.getProperty("certCRLVerifier.crlFile", "c:/test.crl"));
    	JDKX509CertificateFactory cf = new JDKX509CertificateFactory();
    	InputStream in = new FileInputStream(System.getProperty("certCRLVerifier.certFile", "c:\\1.crt"));//Load certi file path.
    	X509Certificate crt = (X509Certificate) cf.engineGenerateCertificate(in);
    	in.close();
    	certCRLVerifier ccv = new certCRLVerifier();
    	ccv.initCertCRLTable(new Hashtable(),System.getProperty("certCRLVerifier.crlDir", "c:\\......."));
    }

    /**
     * Reports every method name as absent.
     */
    public boolean hasMethod(String mthName) throws methodNotFund {
        return false;
    }
    public void onConstructMethod(String argXml) {
    }
    /**
     * Reports a size of -1.
     */
    public int getSize() {
        return -1;
    }
    
   
}
