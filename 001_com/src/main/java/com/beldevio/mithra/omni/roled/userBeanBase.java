package com.beldevio.mithra.omni.roled;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.string.opString;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.util.encoders.Base64;

/**
 * userBeanBase 內各方法的呼叫都需要有資料連結物件引數，<br>
 * 且該引數不能為 null 值，以免發生 NullPointerException。<br>
 * 沒有狀態性質，以方便進行多重物件存取與使用。
 */
public class userBeanBase
    extends mthObject {

    /**
     * sqlStr 將單引號加倍（MySQL/MariaDB 上反斜線也加倍），供放入 SQL 字串常值中使用。
     *
     * @param val String
     * @param conn adoConnection
     * @return String
     */
    static String sqlStr(String val, adoConnection conn) {
        return null == val ? null : opString.ckSqlStr(val, conn);
    }

    public static String getPassword(String usrId, adoConnection conn) throws
        Exception {

        String pwd = getUsrTableStringField(usrId, "Password", conn);
        String retPwd = null;
        String pwdh, sum;
        int idx = -1;
        if (null == pwd || (pwd = pwd.trim()).length() <= 0 ||
            (idx = pwd.indexOf(";")) <= 0)
            return retPwd;

        pwdh = pwd.substring(0, idx); // hash pwd
        sum = pwd.substring(idx + 1);

        if (null == pwdh || pwdh.trim().length() <= 0 ||
            null == sum || sum.trim().length() <= 0 ||
            true != (hashPwd(pwdh).equals(sum)))
            return hashPwd(pwd);
        retPwd = pwdh;
        return retPwd;
    }

    /**
     * getSampleUserInfor 取出 Sample User Information
     *
     * @param id String UserID
     * @param clsRstSet boolean
     * @param connObj adoConnection
     * @return smpUserInfo
     */
    public static smpUserInfo getSampleUserInfor(String id, boolean clsRstSet, adoConnection connObj) {
        smpUserInfo sui = null;
        String postSql = "from tuser where UserID='" + sqlStr(id, connObj) + "'";
        adoResultSet ars = null;
        try {
            ars = connObj.createResultSet("select * " + postSql, postSql);
            if (false == ars.EOF()) {
                sui = new smpUserInfo();
                sui.rid = ars.getInt("__RID");
                sui.name = ars.getString("name");
                sui.id = ars.getString("UserID");
                sui.pid = ars.getString("PlaceID");
                sui.password = ars.getString("Password");
            }
        }
        catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        finally {
            try {
                if (false == clsRstSet && null != sui)
                    sui.usrRsltSet = ars;
                else if (null != ars)
                    ars.close();
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return sui;
    } //getSampleUserInfor

    /**
     * getUsrMenuRoled 依據 ID 取得 roledBeanBase object, <br>
     * 預設使用 cool 系列 Menu。
     *
     * @param uid String
     * @param conn adoConnection
     * @return roledBean
     */
    public static roledBean getUsrMenuRoled(String uid, adoConnection conn) throws
        Exception {
        String rlbClsName = jspInitInformation.getEnvironProperty(
            "mithra.roled.class",
            "com.beldevio.mithra.omni.roled.mthRoledMap");
        String rlbItmClsName = jspInitInformation.getEnvironProperty(
            "mithra.roledItem.class",
            "com.beldevio.mithra.omni.jsp.menu.cool.coolMenuItem");
        return getUsrRoled(uid, rlbClsName, rlbItmClsName, conn);
    }

    public static roledBean getUsrMenuRoled(int rid, adoConnection conn) throws
        Exception {
        String rlbClsName = jspInitInformation.getEnvironProperty(
            "mithra.roled.class",
            "com.beldevio.mithra.omni.roled.mthRoledMap");
        String rlbItmClsName = jspInitInformation.getEnvironProperty(
            "mithra.roledItem.class",
            "com.beldevio.mithra.omni.jsp.menu.cool.coolMenuItem");
        return getUsrRoled(rid, rlbClsName, rlbItmClsName, conn);
    }

    public static String getUsrPwdFieldValue(String pwd) throws Exception {
        String hashPwd = hashPwd(pwd);
        return (hashPwd + ";" + hashPwd(hashPwd));
    }

    /**
     * getUsrRoled 依據 ID 取得 roledBeanBase object, <br>
     * 使用先前設計未過載的 mthRoled * Item。
     *
     * @param uid String
     * @param conn adoConnection
     * @return roledBean
     */
    public static roledBean getUsrRoled(String uid, adoConnection conn) throws
        Exception {
        String rlbClsName = jspInitInformation.getEnvironProperty(
            "mithra.roled.class",
            "com.beldevio.mithra.omni.roled.mthRoledMap");
        String rlbItmClsName = jspInitInformation.getEnvironProperty(
            "mithra.roledItem.class",
            "com.beldevio.mithra.omni.roled.item.roledItemBase");
        return getUsrRoled(uid, rlbClsName, rlbItmClsName, conn);
    }

    /**
     * getUsrRoled 依據 ID 取得 roledBeanBase object, <br>
     * 使用先前設計未過載的 mthRoled * Item。
     *
     * @param uid String
     * @param rlbClsName String
     * @param rlbItemClsName String
     * @param conn adoConnection
     * @return roledBean
     */
    public static roledBean getUsrRoled(String uid, String rlbClsName,
                                        String rlbItemClsName, adoConnection conn) throws
        Exception {
        smpUserInfo sui = getSampleUserInfor(uid, true, conn);
        if (null == sui)
            throw new Exception("User not found: " + uid);
        return getUsrRoled(sui.rid, rlbClsName, rlbItemClsName, conn);
    }

    /**
     * getUsrRoled 依據 RID 取得 roledBeanBase object, <br>
     * 使用先前設計未過載的 mthRoled * Item。
     *
     * @param rid int
     * @param conn adoConnection
     * @return roledBean
     */
    public static roledBean getUsrRoled(int rid, adoConnection conn) throws
        Exception {
        String rlbClsName = jspInitInformation.getEnvironProperty(
            "mithra.roled.class",
            "com.beldevio.mithra.omni.roled.mthRoledMap");
        String rlbItmClsName = jspInitInformation.getEnvironProperty(
            "mithra.roledItem.class",
            "com.beldevio.mithra.omni.roled.item.roledItemBase");
        return getUsrRoled(rid, rlbClsName, rlbItmClsName, conn);
    }

    /**
     * getUsrRoled 依據 RID 取得 roledBeanBase object
     *
     * @param rid int
     * @param rbClassName String
     * @param rbiClassName String
     * @param conn adoConnection
     * @return roledBean
     */
    public static roledBean getUsrRoled(int rid,
                                        String rbClassName,
                                        String rbiClassName,
                                        adoConnection conn) throws Exception {
        Class cls = Class.forName(rbClassName);
        roledBean rldBean = (roledBean) cls.newInstance();
        rldBean.setConnObject(conn);
        rldBean.setRoledItemObjClassName(rbiClassName);
        rldBean.genMap(rid);
        return rldBean;
    }

    /**
     * getUsrTableIntField 從 tUser Table 中取得指定 tUser Field 值
     *
     * @param usrId String
     * @param fldName String
     * @param conn adoConnection
     * @throws Exception
     * @return int
     */
    public static int getUsrTableIntField(String usrId,
                                          String fldName,
                                          adoConnection conn) throws Exception {
        int fld = -1;
        String selUsrSql = "select " + fldName + " from tUser" +
            " where userid='" + sqlStr(usrId, conn) + "'";
        adoResultSet srcRSet = null;
        try {
            srcRSet = conn.createResultSet(selUsrSql);
            if (false == srcRSet.EOF())
                fld = srcRSet.getInt(fldName);
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
        finally {
            if (null != srcRSet) {
                srcRSet.close();
            }
        }
        return fld;

    }

    /**
     * getUsrTableStringField 從 tUser Table 中取得指定 tUser Field 值
     *
     * @param usrId String
     * @param fldName String
     * @param conn adoConnection
     * @throws Exception
     * @return String
     */
    public static String getUsrTableStringField(String usrId,
                                                String fldName,
                                                adoConnection conn) throws
        Exception {
        String fld = null;
        String selUsrSql = "select " + fldName + " from tUser" +
            " where userid='" + sqlStr(usrId, conn) + "'";
        adoResultSet srcRSet = null;
        try {
            srcRSet = conn.createResultSet(selUsrSql);
            if (false == srcRSet.EOF())
                fld = srcRSet.getString(fldName);
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
        finally {
            if (null != srcRSet) {
                srcRSet.close();
            }
        }
        return fld;

    }

    public static String hashPwd(String pwd) throws Exception {
        String hashPwd = "";
        if (null == pwd)
            return null;
        Digest digest = new MD5Digest();
        byte[] inBuf = pwd.getBytes("UTF-8");
        digest.update(inBuf, 0, inBuf.length);
        byte[] resBuf = new byte[digest.getDigestSize()];
        digest.doFinal(resBuf, 0);
        hashPwd = new String(Base64.encode(resBuf));
        return hashPwd;
    }

    public static boolean isValildUsrPwdFieldValue(String pwdFieldValue) throws
        Exception {
        String pwd = pwdFieldValue, pwdh, sum;
        int idx = -1;
        boolean validFlag = false;
        if (null == pwd || (pwd = pwd.trim()).length() <= 0 ||
            (idx = pwd.indexOf(";")) <= 0)
            return validFlag;

        pwdh = pwd.substring(0, idx); // hash pwd
        sum = pwd.substring(idx + 1);

        if (null != pwdh && pwdh.trim().length() > 0 &&
            null != sum && sum.trim().length() > 0 &&
            true == (hashPwd(pwdh).equals(sum)))
            validFlag = true;
        return validFlag;
    }

    /**
     * setUserPassword
     *
     * @param usrId String
     * @param pwd String
     * @param conn adoConnection
     * @return boolean
     */
    public static boolean setUserPassword(String usrId,
                                          String pwd,
                                          adoConnection conn) throws
        Exception {
        String pwdStr = pwd;
        boolean retFlag = false;

        if (false == isValildUsrPwdFieldValue(pwdStr)) {
            pwdStr = getUsrPwdFieldValue(pwdStr);
        }

        try {
            String updSql = "UPDATE " + "tUser".toLowerCase() + " SET " +
                "Password='" + sqlStr(pwdStr.trim(), conn) + "' " +
                "WHERE userid=" + "'" + sqlStr(usrId.trim(), conn) + "'";
            conn.update(updSql);
            retFlag = true;
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
        return retFlag;
    }

    /**
     * validUsr 驗證使用者密碼
     *
     * @param usrId String
     * @param pwd String
     * @param conn adoConnection
     * @return boolean
     */
    public static boolean validUsr(String usrId, String pwd,
                                   adoConnection conn) throws Exception {
        String getPwd = getPassword(usrId, conn);
        if (null == getPwd || getPwd.trim().length() <= 0)
            return false;
        return validUsrPwd(getUsrPwdFieldValue(pwd),
                           getPwd + ";" + hashPwd(getPwd));
    }

    /**
     * validUsrPwd
     *
     * @param usrPwd String
     * @param valPwd String
     * @return boolean
     */
    public static boolean validUsrPwd(String usrPwd, String valPwd) throws Exception {
        // a plain password is brought to the stored form "hash;hash(hash)" before comparing
        if (!isValildUsrPwdFieldValue(usrPwd))
            usrPwd = getUsrPwdFieldValue(usrPwd);
        if (!isValildUsrPwdFieldValue(valPwd))
            valPwd = getUsrPwdFieldValue(valPwd);
        boolean retFlag = false;
        if (null != usrPwd && usrPwd.trim().length() > 0 &&
            null != valPwd && valPwd.trim().length() > 0 &&
            usrPwd.equals(valPwd.trim()))
            retFlag = true;
        return retFlag;
    }

    /**
     * smpUserInfo 使用者資料
     */
    public static class smpUserInfo {
        public String id = "";
        public String name = "";
        public String pid = "";
        public int rid = -1;
        public String password = "";
        public adoResultSet usrRsltSet = null;
    } //smpUserInfo

}
