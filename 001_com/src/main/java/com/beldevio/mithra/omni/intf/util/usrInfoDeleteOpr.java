/*
 * Deletes user rows, and the rows that depend on them, from a user table and its lowercase-named
 * detail and detailItem companion tables, then hands control to the plugin dispatcher. deleteUser
 * removes a whole user from the bottom up: items first, then details and group memberships, then
 * the user row, then plugin calls with code 3002. deleteUsersInfo removes only the items under one
 * named detail group and reports whether any row went. String values pass through sqlEsc, while
 * numeric __RID links are joined into the SQL directly.
 */
package com.beldevio.mithra.omni.intf.util;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.system.util.sysProperty;
import com.beldevio.mithra.utilities.string.opString;
import com.beldevio.mithra.utilities.xml.xmlWrapper;

import java.util.StringTokenizer;

import org.jdom.Element;

public class usrInfoDeleteOpr
      extends mthObject {
   adoOpr aOpr = null;

   sysProperty usrInfoProps = null;

   adoConnection conn = null;

   usrInfoLdapOpr ldapOpr = null;

   usrInfoUsrPlugOpr plugo = null;

   public usrInfoDeleteOpr(adoConnection conn, sysProperty props,
                           usrInfoLdapOpr ldapOpr, usrInfoUsrPlugOpr plugo) {
      this.conn = conn;
      aOpr = new adoOpr(this.conn);
      usrInfoProps = props;
      this.ldapOpr = ldapOpr;
      this.plugo = plugo;
   }

   /**
    * 將傳入之userid刪除(包括其權限)
    * @param UserID String
    */
   public void deleteUser(String dtName, String UserID, String vndrNameSpace, String miscXml) throws Exception {
      // Table names are lowercased, so dtName "tUser" gives the tables tuser, tuserdetail and
      // tuserdetailitem. If checkEmpty reports no matching user row, nothing is deleted and no
      // plugin is called.
      dtName = dtName.toLowerCase();
      String selUsrSql = "select * from " + dtName + " where userid='" +
            sqlEsc(UserID) + "'";
      boolean emptyFlag = conn.checkEmpty(selUsrSql);
      if (true == emptyFlag) {
         return;
      }

      // Each row with this userid is cleared on its own, keyed by its __RID, which is the linkRid
      // that the detail and group rows point to.
      adoResultSet srcRSet = conn.createResultSet(selUsrSql);
      srcRSet.first();
      while (false == srcRSet.EOF()) {
         int dRid = srcRSet.getInt("__RID");
         String dSelUsrSql = "select * from " +
                             (dtName + "detail").toLowerCase() + " " +
                             " where linkRid='" + dRid + "'";
         try {
            adoResultSet dSrcRSet = conn.createResultSet(dSelUsrSql);
            dSrcRSet.first();
            // Items are deleted before their parent detail rows, so no detailItem row is left
            // pointing at a removed detail row.
            while (false == dSrcRSet.EOF()) {
               int iRid = dSrcRSet.getInt("__RID");
               String diSql = "delete from " +
                              (dtName + "detailItem").toLowerCase() +
                              " where linkRid='" + iRid + "'";
               conn.update(diSql);

               dSrcRSet.next();
            }
            String dSql = "delete from " + (dtName + "detail").toLowerCase() +
                          " where linkRid='" + dRid + "'";
            conn.update(dSql);
            sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.deleteUser:dSql" +
                                  dSql);
         }
         catch (Exception exp) {
            // A failure in the detail cleanup stops the whole delete before the user row is
            // touched.
            throw exp;
         }
         try {
            String dSql = "delete from " +
                          ("tUsrBelongGroupDetail").toLowerCase() +
                          " where linkrid=" + dRid;
            // Group-membership cleanup is best effort: failures are only logged and the loop goes
            // on.
            conn.update(dSql);
            sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.deleteUser:dSql" +
                                  dSql);
         }
         catch (Exception exp) {
            sysPrint.debugPrintln(exp);
         }
         srcRSet.next();
      }

      //delete tUser的資料
      String dUsrSql = "delete from " + dtName + " where userid='" + sqlEsc(UserID) +
            "'";
      conn.update(dUsrSql);
      sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.deleteUser:dUsrSql" +
                            dUsrSql);
      //處理自己的分類資訊
      Element eMisc = new xmlWrapper(miscXml).getRoot();
      // miscXml must parse as XML here; its root goes to the vendor handler with command code
      // 3002, the same code given to the user plugin next.
      plugo.procMiscVendor(3002, "tUser", "uid", false, false,
                           eMisc);
      //call plugin
      plugo.procUsrPlug(3002, vndrNameSpace, dtName,
                        null, miscXml, false, false);
   }

   /**
    * 將傳入之userid的指定權限項目刪除
    * @param UserID String
    * @return boolean
    */
   public boolean deleteUsersInfo(String dtName, String uidfn, String UserID,
                                  String srh) {
      // Returns true only when the DELETE on the detailItem table reports at least one row; every
      // exception is printed and leaves the result false.
      boolean retValue = false;
      adoResultSet srcRSet = null;
      String sql = null;
      int rid = -1;
      try {
         dtName = dtName.toLowerCase();
         rid = -1;
         sql = "select * from " + dtName + " where " + uidfn + " = '" +
               sqlEsc(UserID) + "'";
         boolean emptyFlag;
         // Only the first row matching uidfn = UserID is used; no match leaves the result false.
         if (false == (emptyFlag = (srcRSet = conn.createResultSet(sql)).EOF())) {
            srcRSet.first();
            String srhGrpStr = "";
            String srhItem = "";
            // srh is either an XML document, whose IID text names the detail group, or a path such
            // as "sales/report", giving group "sales" and item "report"; "sales" alone gives item
            // "". With XML input, srhItem stays empty.
            if (srh.startsWith("<?xml ")) {
               xmlWrapper xwo = new xmlWrapper(srh);
               srhGrpStr = xwo.getText("IID");
               //call plug for vendorInfo
               try {
                  Element vele = xwo.getSon("misc/vendorInfo");
                  String ids = vele.getText();
                  StringTokenizer stk = new StringTokenizer(ids, ";", false);
                  // procMiscVendor runs once for each ';'-separated id in vendorInfo, each time
                  // with the whole vendorInfo element; any exception in this block is printed and
                  // does not stop the delete.
                  while (stk.hasMoreTokens()) {
                     stk.nextToken().trim();
                     plugo.procMiscVendor(3002, "tUser",
                                          "uid", false, false,
                                          vele);
                  }
               }
               catch (Exception exp) {
                  exp.printStackTrace();
               }
            }
            else {
               StringTokenizer stk = new StringTokenizer(srh, "/", false);
               if (true == stk.hasMoreElements()) {
                  srhGrpStr = stk.nextToken();
                  srhItem = stk.hasMoreTokens() ? stk.nextToken() : "";
                  if (null == srhItem) {
                     srhItem = "";
                  }
               }
               else {
                  // Reached only when srh holds no characters other than '/', for example an empty
                  // string.
                  srhGrpStr = srh;
               }
            }

            adoResultSet detlRSet = null;
            adoResultSet detlItemRSet = null;
            rid = srcRSet.getInt("__RID");
            // The detail row is found by group name under this user's __RID, and its own __RID
            // then scopes the item delete.
            sql = "select * from " + (dtName + "Detail").toLowerCase() +
                  " where itemname = '" + sqlEsc(srhGrpStr) + "' and linkrid='" + rid +
                  "'";
            try {
               if (false == (emptyFlag = (detlRSet = conn.createResultSet(sql)).
                             EOF())) {
                  rid = detlRSet.getInt("__RID");
                  sql = "delete from " +
                        (dtName + "DetailItem").toLowerCase() +
                        " where modname = '" + sqlEsc(srhItem) + "' and linkrid='" +
                        rid + "'";
                  try {
                     if (conn.update(sql) > 0) {
                        retValue = true;
                     }
                  }
                  catch (Exception exp) {
                     exp.printStackTrace();
                  }

               }
            }
            catch (Exception exp) {
               exp.printStackTrace();
            }
         }

      }
      catch (Exception exp) {
         exp.printStackTrace();
      }
      return retValue;
   }

   /**
    * null passes through unchanged; other values go through opString.ckSqlStr with this connection
    * before they are placed inside quoted SQL literals.
    */
   private String sqlEsc(String s) {
      return s == null ? null : opString.ckSqlStr(s, conn);
   }

   protected void finalize() throws Throwable {
      super.finalize();
   }

   public String getDefaultVendorNameSpace() {
      return "mth";
   }
}
