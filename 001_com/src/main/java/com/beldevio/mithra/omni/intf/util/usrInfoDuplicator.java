/*
 * Copies one user, with its detail and detailItem rows, from tables on a source connection into
 * tables on a target connection. copyUser finds or creates the target user row, copyUserDetail
 * finds or creates each matching detail row, and copyUserDetailItem inserts only the items missing
 * at the target. A repeated run therefore adds only what is absent and never overwrites existing
 * rows. Target rows are matched by id value, itemname and modname under the parent's __RID. New
 * rows are created through a usrInfoOpr bound to the target connection.
 */
package com.beldevio.mithra.omni.intf.util;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.system.util.sysProperty;

public class usrInfoDuplicator
      extends mthObject {
   adoOpr srcAdoOpr = null;

   adoOpr tarAdoOpr = null;

   sysProperty usrInfoProps = null;

   adoConnection srcConn = null;

   adoConnection tarConn = null;

   usrInfoOpr srcUsrInfoOpr = null;

   usrInfoOpr tarUsrInfoOpr = null;

   public usrInfoDuplicator(adoConnection srcConn, adoConnection tarConn) {
      this.srcConn = srcConn;
      this.tarConn = tarConn;
      srcAdoOpr = new adoOpr(this.srcConn);
      tarAdoOpr = new adoOpr(this.tarConn);
      usrInfoProps = new sysProperty();
      srcUsrInfoOpr = new usrInfoOpr(srcConn);
      tarUsrInfoOpr = new usrInfoOpr(tarConn);
      // Settings come from the target database's tSysSetting; a load failure is ignored.
      try {
         usrInfoProps.setPropertySetting(this.tarConn.getConnString(),
                                         "tSysSetting");
      }
      catch (Exception exp) {

      }
   }

   /**
    *
    * @param srcName String
    * @param dstName String
    * @throws Exception
    */
   public void copyUser(int rid, String cuid, String srcName, String dstName,
                        String srcIdFn, String tarIdFn) throws
         Exception {
      try {
         // A null or blank cuid copies nothing.
         if (null == cuid || cuid.trim().length() <= 0) {
            return;
         }
         String fsql = "select * from " + dstName.toLowerCase() + " where " +
                       tarIdFn + " ='" + cuid.replace("'", "''") + "' ";
         int nrid = -1;
         System.out.println("usrInfoDuplicator:V0.9:" + fsql);

         // A missing target user is created with the default vendor namespace and empty misc XML;
         // otherwise the existing row's __RID becomes the link for its details.
         if (true == tarAdoOpr.isEmpty(fsql)) {
            nrid = tarUsrInfoOpr.newUser(dstName, tarIdFn, cuid,
                                         tarUsrInfoOpr.getDefaultVendorNameSpace(),
                                         "");
         }
         else {
            nrid = tarAdoOpr.getInt(fsql, "__RID");
         }
         System.out.println("copyUserDetail...");
         copyUserDetail(srcName, dstName, rid, nrid);
      }
      catch (Exception exp) {
         // Any failure, including one from the detail copy, is reported through mthSysMsg instead
         // of being thrown to the caller.
         mthSysMsg.addExceptionNotifyMessage(exp);
      }
   }

   public void copyUserDetail(String srcName, String dtName, int srcRid,
                              int tarRid) throws Exception {
      adoResultSet srcRSet = srcConn.createResultSet(
            "select * from " + (srcName + "Detail").toLowerCase() +
            " where linkRid = " + srcRid);
      // A null result set silently ends the copy at this level.
      if (null == srcRSet) {
         return;
      }
      String tarCnd = " select __RID from " + (dtName +
                      "Detail").toLowerCase() + " where linkRid = " +
                      tarRid;
      srcRSet.first();
      while (false == srcRSet.EOF()) {
         String itemname = srcRSet.getString("itemname");
         // Single quotes are doubled for the literal; a null itemname becomes the text "null"
         // through String.valueOf.
         String _sql = tarCnd + " AND itemname = '" +
                       String.valueOf(itemname).replace("'", "''") + "' ";

         int dsrcRid = srcRSet.getInt("__RID");
         int dtarRid = -1;
         int itemId = srcRSet.getInt("itemId");

         // A new target detail row is built from the current source row and its itemId; the
         // resulting __RID scopes the item copy below.
         if (true == tarAdoOpr.isEmpty(_sql)) {
            dtarRid = tarUsrInfoOpr.newUserDetail(dtName, srcRSet, tarRid,
                                                  itemId);
         }
         else {
            dtarRid = tarAdoOpr.getInt(_sql, "__RID");
         }
         copyUserDetailItem(srcName, dtName, dsrcRid, dtarRid);
         srcRSet.next();
      }
   }

   public void copyUserDetailItem(String srcName, String dtName, int srcRid,
                                  int tarRid) throws Exception {
      adoResultSet srcRSet = srcConn.createResultSet(
            "select * from " + (srcName + "DetailItem").toLowerCase() +
            " where linkRid = " + srcRid);
      if (null == srcRSet) {
         return;
      }

      String tarCnd = " select __RID from " + (dtName +
                      "DetailItem").toLowerCase() + "  where linkRid = " +
                      tarRid;
      srcRSet.first();
      while (false == srcRSet.EOF()) {
         String modname = srcRSet.getString("modname");
         int itemId = srcRSet.getInt("itemId");

         String _sql = tarCnd + " AND modname = '" +
                       String.valueOf(modname).replace("'", "''") + "' ";
         // Existing items with the same modname are left as they are; only absent ones receive the
         // source's status, permission and description columns.
         if (true == tarAdoOpr.isEmpty(_sql)) {
            System.out.println("insert modname" + srcRSet.getString("modname"));
            tarUsrInfoOpr.newUserDetailItem(dtName,
                                            tarRid, itemId,
                                            srcRSet.getString("modname"),
                                            srcRSet.getString("status"),
                                            srcRSet.getString("readpropriety"),
                                            srcRSet.getString("writepropriety"),
                                            srcRSet.getString("deletepropriety"),
                                            srcRSet.getString("querypropriety"),
                                            srcRSet.getString("ExecuteDesciption"),
                                            srcRSet.getString("executepropriety"));
         }
         srcRSet.next();
      }
   }

   protected void finalize() throws Throwable {
      super.finalize();
   }
}
