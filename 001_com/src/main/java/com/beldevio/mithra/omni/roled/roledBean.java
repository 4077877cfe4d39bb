package com.beldevio.mithra.omni.roled;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.roled.item.roledItemBase;
import com.beldevio.mithra.system.mthSysMsg;

import java.util.Vector;

/**
 * 群組、使用者之權限設定值及資料表建構
 */
public abstract class roledBean
    extends usrAuthorRight {
    /**
     * 連接資料庫物件
     */
    protected adoConnection connObj;
    /**
     * Activity Status String
     */
    String status;
    roledItemBase mRoot;
    String roledItemObjClassName;
    String name = "";
    String url = "";
    String passwd = "";

    /**
     * roledBeanBase 建構子 包含連接資料庫物件，Activity Status 資訊 與 Role 設定。<br>
     */
    public roledBean(){
        super();
        status = "";
        connObj = null;
        mRoot = null;
        roledItemObjClassName = "com.beldevio.mithra.omni.jsp.menu.cool.coolMenuItem";
        System.out.println("[roledBeanBase] roledBeanBase 建構子!!");
    }

    protected static String genGroupCondition(int rid, adoConnection _conno) throws
        Exception {
        Vector whGrVtr = roledBean.getUsrGroups(rid, _conno);
        StringBuffer whBGStr = new StringBuffer();
        try {
            boolean fflag = true;
            for (int i = 0; i < whGrVtr.size(); i++) {
                try {
                    if (false == fflag)
                        whBGStr.append(" OR ");
                    whBGStr.append(" (gid = '" + userBeanBase.sqlStr((String) whGrVtr.get(i), _conno) + "') ");
                    fflag = false;
                }
                catch (Exception exp) {}
            }
        }
        catch (Exception exp) {}
        return whBGStr.toString();
    }

    /**
     * genGroupCondition 依據 USER RID 產生群組資料 Sql where 敘述。
     *
     * @param rid int USER RID
     * @throws Exception 連接資料庫未 open
     * @return String
     */
    public String genGroupCondition(int rid) throws Exception {
        return roledBean.genGroupCondition(rid, connObj);
    }

    /**
     * genMap 產生 roledMap 資料群組<br>
     * Note： 由 extend class 提供 Role＆Action map root 建構方式<br>
     *
     * @param rid int
     * @return mthRoledMap
     * @throws Exception
     */
    abstract public mthRoledMap genMap(int rid)throws Exception;

    /**
     * getGroupMenuRID 取得群組 Tree Menu __RID 值<br>
     *
     * @param groupId String
     * @throws Exception
     * @return int
     */
    public int getGroupMenuRID(String groupId) throws Exception {
        String opTbl = "tusrgroup";
        String postSql = " from " + opTbl.toLowerCase() + " where placeid = '" +
                         userBeanBase.sqlStr(groupId, connObj) + "'";
        adoResultSet grs = null;
        int retVal = -1;
        try {
            grs = connObj.createResultSet("select * " + postSql, postSql);
            if (true == grs.EOF())
                return -1;
            retVal = grs.getInt("__RID");
        }
        catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        return retVal;
    }

    /**
     * getRoledItemObjClassName
     *
     * @return String
     */
    public String getRoledItemObjClassName() {
        return roledItemObjClassName;
    }

    /**
     * getRoledRootItem
     *
     * @return roledItemBase
     */
    public roledItemBase getRoledRootItem() {
        return mRoot;
    }

    /**
     * getStatus
     *
     * @return String
     */
    public String getStatus() {
        return status;
    }

    /**
     * getUserRoledMap
     *
     * @param uid String
     * @param conno adoConnection
     * @return mthRoledMap
     */
    public static mthRoledMap getUserRoledMap(String uid, adoConnection conno) throws
        Exception {
        roledBean rbb = new mthRoledMap();
        rbb.setConnObject(conno);
        userBeanBase.smpUserInfo sui = userBeanBase.getSampleUserInfor(uid, true, conno);
        mthRoledMap mrm = rbb.genMap(sui.rid);
        return mrm;
    }

    /**
     * getUsrGroups 依據 USERRID 取得所屬群組資料 vector
     *
     * @param rid int
     * @param _conno adoConnection
     * @throws Exception
     * @return Vector
     */
    public static Vector getUsrGroups(int rid, adoConnection _conno) throws
        Exception {
        Vector grpsVtr = new Vector();
        try {
            // 依據 USERRID 取出所屬群組資料<br>
            String opTbl = "tUsrBelongGroupDetail";
            String sqString = "select * from " + opTbl.toLowerCase() +
                " where LinkRID =" + rid;
            adoResultSet grs = _conno.createResultSet(sqString);

            boolean fflag = true;
            grs.first();
            while (false == grs.EOF()) {
                try {
                    grpsVtr.add(grs.getString("grpId"));
                }
                catch (Exception exp) {}
                grs.next();
            } //while

        }
        catch (Exception exp) {
            throw exp;
        }
        return grpsVtr;
    } //getUsrGroups

    /**
     * setConnObject 設定 adoConnection 物件<br>
     *
     * Note： roledBeanBase 中都用 connObj 去操作資料。
     *
     * @param obj adoConnection
     */
    public void setConnObject(adoConnection obj) {
        connObj = obj;
    }

    /**
     * setRoledItemObjClassName，設定用戶角色權力項目欄目資訊物件類別名稱
     * @param val String
     */
    public void setRoledItemObjClassName(String val) {
        roledItemObjClassName = val;
    }

    /**
     * toString 取得 tree Action tag 資訊。
     * @param rid int，群組 RID
     * @param pid String，PlaceID.
     */
    public String toString(int rid, String pid) throws Exception {
        return "";
    }

    /**
     * toString 取得 roledMapBase 字串資料。
     * @return String
     */
    public String toString() {
        String retVal = "";
        try {
            retVal = this.toString(true);
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
        return retVal;
    }

    /**
     * toString() ，有的儲存子將自動加上 xml heading。
     * @throws Exception
     * @return String
     */
    public String toString(boolean xmlHead) throws Exception {
        return "";
    }

    /**
     * String 取得指定 ID 之成員 roled 資訊
     */
    public String toString(String uid) {
        int tuRID = -1;
        String uname = null;
        String pid = null;
        String pwd = null;
        String menuString = "";
        try {
            // 依據 UserID 取出 UserName, ID, PWD，PlaceID，__RID<br>
            userBeanBase.smpUserInfo sui = userBeanBase.getSampleUserInfor(uid, true, connObj);

            if (null != sui) {
                tuRID = sui.rid;
                uname = sui.name;
                uid = sui.id;
                pid = sui.pid;
                pwd = sui.password;
            }
            if (tuRID <= 0)
                return menuString;
            menuString = this.toString(tuRID, pid);
        }
        catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        return menuString;
    }
} //roledBeanBase
