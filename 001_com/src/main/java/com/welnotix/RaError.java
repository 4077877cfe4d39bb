/*
 * RA component error codes, each an int E constant paired with an S constant of the same suffix
 * that holds its Traditional Chinese message. The values are decimal and grouped by thousands,
 * unlike the hex codes in GlobalErrors. No method maps a code to its message, so callers must pick
 * the matching S constant themselves.
 */
package com.welnotix;

/**
 * RA 元件錯誤代碼
 */
public class RaError
{
  /**
   * Codes 3000 to 3005 report RA service, database, IP and license conditions, while 3501 and 3901
   * cover HTTP and key state.
   */
  public final static int ERaServerNotReady = 3000;
  public final static String SRaServerNotReady = "RA 系統服務尚未啟動";
  public final static int ERaServerDbBusy = 3001;
  public final static String SRaServerDbBusy = "RA 系統資料庫忙線中";
  public final static int ERaDbQueryFail = 3002;
  public final static String SRaDbQueryFail = "RA 資料庫處理錯誤(Exception)";
  public final static int ERaIpNotAllow = 3003;
  public final static String SRaIpNotAllow = "不被允許執行的 IP 位址";
  public final static int ERaLicenseExpired = 3004;
  public final static String SRaLicenseExpired = "License 已經過期";
  public final static int ERaDbUpdateFail = 3005;
  public final static String SRaDbUpdateFail = "RA 資料庫更新錯誤(Exception)";
  public final static int ERaHttp = 3501;
  public final static String SRaHttp = "RA Server 執行 Http 通訊錯誤";
  public final static int ERaKeyUnavaliable = 3901;
  public final static String SRaKeyUnavaliable = "RA 金鑰(狀態)無法使用";
  /**
   * Codes 4000 to 4005 concern signing on the RA server. 4002 is not defined, so the codes in this
   * group are not consecutive.
   */
  public final static int ERaException = 4000;
  public final static String SRaException = "RA Server Exception 錯誤";
  public final static int ERaSource = 4001;
  public final static String SRaSource = "RA 簽章本文錯誤";
  public final static int ERaSignKey = 4003;
  public final static String SRaSignKey = "RA Server 簽章金鑰 KeyName 錯誤";
  public final static int ERaSignature = 4004;
  public final static String SRaSignature = "RA Server 執行簽章錯誤";
  public final static int ERaSignType = 4005;
  public final static String SRaSignType = "RA Server 簽章格式錯誤";
  /**
   * Certificate lifecycle codes are spread across ranges: 4106 marks a duplicate application,
   * while 5104 and 5105 mark a certificate still in use and a missing certificate.
   */
  public final static int ECertDupApply = 4106;
  public final static String SCertDupApply = "憑證重複申請";
  public final static int ECertInUsed = 5104;
  public final static String SCertInUsed = "憑證使用中, 未到更新時間";
  public final static int ECertNotExist = 5105;
  public final static String SCertNotExist = "憑證不存在";
  /**
   * Codes 6000 to 6002 cover login and session; 6002 is the case where the logged-in user differs
   * from the user running the function.
   */
  public final static int ERaUserRight = 6000;
  public final static String SRaUserRight = "未登入或未有使用權限";
  public final static int ERaLoginFail = 6001;
  public final static String SRaLoginFail = "登入錯誤";
  public final static int ERaSessionFail = 6002;
  public final static String SRaSessionFail = "登入用戶與執行用戶不同，無法執行該功能";

  /**
   * 8072 and 9072 differ only in the thousands digit, one for a failed query and one for a failed
   * download, so compare the full value.
   */
  public final static int EQueryCertFail = 8072;
  public final static String SQueryCertFail = "憑證查詢失敗";
  public final static int ESyncCertNotNeed = 8708;
  public final static String SSyncCertNotNeed = "憑證無須進行同步";
  public final static int EApplyCertFail = 9020;
  public final static String SApplyCertFail = "憑證申請失敗";
  public final static int EFetchCertFail = 9072;
  public final static String SFetchCertFail = "下載憑證失敗";
  
  /**
   * 9201 and 9202 tell a revoked certificate apart from a suspended one.
   */
  public final static int ECertRevoked = 9201;
  public final static String SCertRevoked = "憑證已註銷";
  public final static int ECertSuspend = 9202;
  public final static String SCertSuspend = "憑證暫禁中";
}
