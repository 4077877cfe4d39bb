/*
 * Applies a user or group record, given as XML or as separate field values, to the database tables
 * on one shared adoConnection. The XML entry point reads the info fields and, for tUser, applies
 * the belong memberships through updateUsrGrp. It then hands the misc element to the vendor
 * plugins through usrInfoUsrPlugOpr. Next the field-level updateUser writes the row keyed by its
 * __RID, runs the namespace plugins and, when asked, updates the directory through usrInfoLdapOpr.
 * After that succeeds, each settingGroups item is written by updateUsersInfo into the Detail and
 * DetailItem tables derived from the table name. SQL is built by string concatenation with caller
 * text passed through escapeLiteral, and failures are mostly printed and turned into a false
 * return rather than thrown.
 */
package com.beldevio.mithra.omni.intf.util;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.system.util.sysProperty;
import com.beldevio.mithra.utilities.string.opString;
import com.beldevio.mithra.utilities.xml.xmlUtility;
import com.beldevio.mithra.utilities.xml.xmlWrapper;

import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;

public class usrInfoUpdateOpr extends mthObject
{

    /**
     * Built on the same connection in the constructor and used only for getMaxID lookups that
     * number newly inserted rows.
     */
    adoOpr aOpr = null;
    adoConnection conn = null;
    sysProperty usrInfoProps = null;

    /**
     * The connection is shared: aOpr wraps it and escapeLiteral passes it to ckSqlStr, so one
     * instance works against one database; caller receives directory updates and dlgt runs the
     * vendor and namespace plugins.
     */
    public usrInfoUpdateOpr(adoConnection com, sysProperty prop, usrInfoLdapOpr caller, usrInfoUsrPlugOpr dlgt)
    {
        conn = com;
        aOpr = new adoOpr(conn);
        usrInfoProps = prop;
        ldapOpr = caller;
        plugo = dlgt;
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Called only when updateDS is true, and only after the database row has been updated.
     */
    usrInfoLdapOpr ldapOpr = null;
    /**
     * Plugin delegate: procMiscVendor runs before the user row is written and procUsrPlug runs
     * after it.
     */
    usrInfoUsrPlugOpr plugo = null;

    public String getDefaultVendorNameSpace()
    {
        return "mth";
    }

    /**
     * A null value is returned as null without calling ckSqlStr; any other value goes with the
     * connection to opString.ckSqlStr before being placed between single quotes in the built SQL.
     */
    private String escapeLiteral(String value)
    {
        return null == value ? null : opString.ckSqlStr(value, conn);
    }

    /**
     * Closes the result set if it is not null; an error on close is ignored.
     */
    private static void closeQuietly(adoResultSet rs)
    {
        if (null != rs)
        {
            try
            {
                rs.close();
            }
            catch (Exception exp)
            {
            }
        }
    }

    /**
     * Parses xml, expected to hold info, misc and optionally settingGroups under its root, and
     * applies them in a fixed order: memberships (tUser only), vendor plugins, the row update,
     * then setting-group rights. Returns the result of the row update; the results of
     * updateUsersInfo are not folded in, and any exception thrown along the way is printed and
     * yields false.
     */
    public boolean updateUser(String dtName, String uidfn, String xml, boolean updateDS)
    {
        boolean retFlag = true;
        try
        {
            xmlWrapper xrwo = new xmlWrapper(xml);
            Element einfo = xrwo.getSon("info");

            Element tEle = null;
            // A missing child leaves its field null, which the row update treats as "leave
            // unchanged"; an empty child gives an empty string, which does overwrite the column.
            String UserID = null == (tEle = einfo.getChild("IID")) ? null : tEle.getText();
            String Name = null == (tEle = einfo.getChild("Name")) ? null : tEle.getText();
            String PlaceID = null == (tEle = einfo.getChild("PlaceID")) ? null : tEle.getText();
            String Password = null == (tEle = einfo.getChild("Password")) ? null : tEle.getText();
            String Tel1 = null == (tEle = einfo.getChild("Tel1")) ? null : tEle.getText();
            String Tel2 = null == (tEle = einfo.getChild("Tel2")) ? null : tEle.getText();
            String Fax = null == (tEle = einfo.getChild("Fax")) ? null : tEle.getText();
            String Address = null == (tEle = einfo.getChild("Address")) ? null : tEle.getText();
            String EmpID = null == (tEle = einfo.getChild("EmpID")) ? null : tEle.getText();
            String title = null;
            // For tUser, a missing belong attribute becomes an empty list, so no membership
            // changes. The memberships are applied before the row update and stay applied even if
            // that update later fails, and the result of updateUsrGrp is ignored.
            if ("tUser".equalsIgnoreCase(dtName))
            {
                Attribute att = null;
                String grpids = null == (att = einfo.getAttribute("belong")) ? "" : att.getValue();
                updateUsrGrp(UserID, grpids);
                title = null == (tEle = einfo.getChild("title")) ? null : tEle.getText();
            }
            else
            {
                // For other tables the titleClass text doubles as title, which the row update
                // writes to the description column.
                title = null == (tEle = einfo.getChild("titleClass")) ? null : tEle.getText();
            }
            String titleClass = null == (tEle = einfo.getChild("titleClass")) ? null : tEle.getText();
            String titleLevel = null == (tEle = einfo.getChild("titleLevel")) ? null : tEle.getText();
            String eMail = null == (tEle = einfo.getChild("eMail")) ? null : tEle.getText();

            Element eMisc = xrwo.getSon("misc");
            // Vendor plugins see the misc element before any database write; the category 3001 is
            // passed through unchanged and newIfNonEmpty is false on this update path.
            plugo.procMiscVendor(3001, dtName, uidfn, false, updateDS, eMisc);
            String sMisc = xmlUtility.toString(eMisc);
            // Stays empty when the vendorNameSpace attribute is absent; procUsrPlug then falls
            // back to its default namespace.
            String vndrNS = "";
            try
            {
                Attribute att = einfo.getAttribute("vendorNameSpace");
                if (null != att)
                {
                    vndrNS = att.getValue();
                }
            }
            catch (Exception exp)
            {
                exp.printStackTrace();
            }

            // A non-blank serialisation is prefixed with the default XML header so the namespace
            // plugins get a full document; blank output is passed on as it is.
            if (null != sMisc && sMisc.trim().length() > 0)
            {
                sMisc = xmlUtility.getDefaultXmlHeader() + "\n" + sMisc;
            }

            // Setting groups are processed only when the row update succeeded, so a user that does
            // not exist gets no rights written.
            if (true == (retFlag = updateUser(dtName, uidfn, UserID, PlaceID, Name, Password, Tel1, Tel2, Fax, Address, EmpID, title, titleClass, titleLevel,
                    eMail, vndrNS, sMisc, updateDS)))
            {
                // Expected shape: settingGroups holding group elements with id, name and
                // description attributes, each group holding item elements shaped like the
                // template below.
                Element ginfo = xrwo.getSon("settingGroups");
                if (null != ginfo)
                {
                    Object[] grpObjs = ginfo.getChildren().toArray();
                    if (null != grpObjs)
                    {
                        for (int i = 0; i < grpObjs.length; i++)
                        {
                            Element grpEle = (Element) grpObjs[i];
                            Attribute gatt = null;
                            String gid = "";
                            String gname = "";
                            String gdescription = "";
                            if (null != (gatt = grpEle.getAttribute("id")))
                            {
                                gid = gatt.getValue();
                            }
                            if (null != (gatt = grpEle.getAttribute("name")))
                            {
                                gname = gatt.getValue();
                            }
                            if (null != (gatt = grpEle.getAttribute("description")))
                            {
                                gdescription = gatt.getValue();
                            }

                            Object[] itmObjs = grpEle.getChildren().toArray();
                            for (int j = 0; j < itmObjs.length; j++)
                            {
                                Element cld = (Element) itmObjs[j];

                                //<modRight id="" name="" description="" value="" readFlag="" updateFlag="" deleteFlag="" queryFlag="" execFlag=""/>
                                Attribute att = null;
                                String id = "";
                                String name = "";
                                String desp = "";
                                String value = "";
                                boolean readFlag = false;
                                boolean updateFlag = false;
                                boolean deleteFlag = false;
                                boolean queryFlag = false;
                                boolean execFlag = false;

                                // A missing name, id or description attribute makes getAttribute
                                // return null; the resulting exception is swallowed, so the field
                                // keeps its empty default.
                                try
                                {
                                    name = cld.getAttribute("name").getValue();
                                }
                                catch (Exception exp)
                                {
                                }
                                try
                                {
                                    id = cld.getAttribute("id").getValue();
                                }
                                catch (Exception exp)
                                {
                                }
                                // An item without an id is keyed by its name; for example
                                // name="report" with no id gives id "report".
                                if (null == id || id.trim().length() <= 0)
                                {
                                    id = name;
                                }
                                try
                                {
                                    desp = cld.getAttribute("description").getValue();
                                }
                                catch (Exception exp)
                                {
                                }
                                if (null != (att = cld.getAttribute("value")))
                                {
                                    value = att.getValue();
                                }
                                // A flag value that JDOM cannot read as a boolean throws, which
                                // abandons the remaining items and groups and makes the method
                                // return false.
                                if (null != (att = cld.getAttribute("readFlag")))
                                {
                                    readFlag = att.getBooleanValue();
                                }
                                if (null != (att = cld.getAttribute("updateFlag")))
                                {
                                    updateFlag = att.getBooleanValue();
                                }
                                if (null != (att = cld.getAttribute("deleteFlag")))
                                {
                                    deleteFlag = att.getBooleanValue();
                                }
                                if (null != (att = cld.getAttribute("queryFlag")))
                                {
                                    queryFlag = att.getBooleanValue();
                                }
                                if (null != (att = cld.getAttribute("execFlag")))
                                {
                                    execFlag = att.getBooleanValue();
                                }

                                // The key is gid/id, for example group 7 and item report give
                                // "7/report", which updateUsersInfo splits back on the slash; an
                                // empty gid gives "/report", which that method cannot split.
                                updateUsersInfo(dtName, uidfn, UserID, new StringBuffer().append(gid).append("/").append(id).toString(), gname, gdescription, value,
                                        readFlag, updateFlag, deleteFlag, queryFlag, execFlag);

                            }
                        }
                        // Returns the same value as the fall-through return, and is reached only
                        // after every group has been handled.
                        return retFlag;
                    }
                }
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
            retFlag = false;
        }
        return retFlag;
    }

    /**
     * Updates a user of the tUser table from the given xml.
     */
    public boolean updateUser(String xml, boolean updateDS)
    {
        return updateUser("tUser", "userid", xml, updateDS);
    }

    /**
     * Update user in mithra ,if updateDS, update DS too, 
     */
    public boolean updateUser(String dtName, String uidfn, String UserID, String PlaceID, String Name, String Password, String Tel1, String Tel2, String Fax, String Address, String EmpID, String title, String titleClass, String titleLevel, String eMail, String vndrNameSpace, String miscXml, boolean updateDS)
    {
        // Succeeds only when a row matches uidfn = UserID; the update is then addressed by that
        // row's __RID, and a null argument leaves its column untouched. Plugin and directory
        // problems do not make it fail: procUsrPlug prints its own exceptions, and a directory
        // failure only prints a warning.
        boolean retFlag = true;

        try
        {
            // The lowercased table name is used in every statement here; the tUser comparison
            // below ignores case, so it still matches.
            dtName = dtName.toLowerCase();
            int rid = -1;
            // Only the key value is escaped; dtName and uidfn are inserted as given, so they must
            // be a plain table name and column name.
            String selSql = new StringBuffer().append("select * from ").append(dtName).append(" where ").append(uidfn).append("='").append(escapeLiteral(UserID)).append("'")
                    .toString();
            sysPrint.debugPrintln(new StringBuffer().append("[mJspThemeOpr]usrInfoOpr.updateUser:selSql").append(selSql).toString());

            boolean emptyFlag;
            // checkEmpty decides whether the row exists; a second query then reads the row's
            // __RID, which keys the UPDATE below.
            if (false == (emptyFlag = conn.checkEmpty(selSql)))
            {
                adoResultSet srcRSet = null;
                try
                {
                    srcRSet = conn.createResultSet(selSql);
                    rid = srcRSet.getInt("__RID");
                }
                catch (Exception exp)
                {
                    exp.printStackTrace();
                }
                finally
                {
                    if (null != srcRSet)
                    {
                        try
                        {
                            srcRSet.close();
                        }
                        catch (Exception exp)
                        {
                        }
                    }
                }
            }

            // With no matching row nothing is written, and neither the plugins nor the directory
            // are called.
            if (true == emptyFlag) //empty
            {
                return false;
            }

            //do update now ...
            String updSql = new StringBuffer().append("UPDATE ").append(dtName.toLowerCase()).append(" SET ").append(uidfn).append("='").append(escapeLiteral(UserID)).append("' ")
                    .append(null == Name ? "" : new StringBuffer().append(", Name='").append(escapeLiteral(Name)).append("' ").toString()).toString();

            // The SET list always starts by setting uidfn to its current value, so each optional
            // column can be appended with a leading comma; for example, Name and Tel1 set on tUser
            // give SET userid='u1' , Name='Ann' , Tel1='123'.
            if ("tUser".equalsIgnoreCase(dtName))
            {
                updSql = new StringBuffer().append(updSql).append(null == PlaceID ? "" : new StringBuffer().append(", PlaceID='").append(escapeLiteral(PlaceID)).append("' ").toString())
                        .append(null == Password ? "" : new StringBuffer().append(", Password='").append(escapeLiteral(Password)).append("' ").toString())
                        .append(null == Tel1 ? "" : new StringBuffer().append(", Tel1='").append(escapeLiteral(Tel1)).append("' ").toString())
                        .append(null == Tel2 ? "" : new StringBuffer().append(", Tel2='").append(escapeLiteral(Tel2)).append("' ").toString())
                        .append(null == Fax ? "" : new StringBuffer().append(", Fax='").append(escapeLiteral(Fax)).append("' ").toString())
                        .append(null == Address ? "" : new StringBuffer().append(", Address='").append(escapeLiteral(Address)).append("' ").toString())
                        .append(null == EmpID ? "" : new StringBuffer().append(", EmpID='").append(escapeLiteral(EmpID)).append("' ").toString())
                        .append(null == title ? "" : new StringBuffer().append(", title='").append(escapeLiteral(title)).append("' ").toString())
                        .append(null == titleClass ? "" : new StringBuffer().append(", titleClass='").append(escapeLiteral(titleClass)).append("' ").toString())
                        .append(null == titleLevel ? "" : new StringBuffer().append(", titleLevel='").append(escapeLiteral(titleLevel)).append("' ").toString())
                        .append(null == eMail ? "" : new StringBuffer().append(", eMail='").append(escapeLiteral(eMail)).append("'  ").toString()).toString();
            }
            else
            {
                // Other tables get only Name and description; the remaining fields are ignored for
                // them.
                updSql = new StringBuffer().append(updSql).append(null == title ? "" : new StringBuffer().append(", description='").append(escapeLiteral(title)).append("' ")
                        .toString()).toString();
            }

            // Addressing the row by __RID rather than by uidfn updates the row found above.
            updSql = new StringBuffer().append(updSql).append(" where ").append("__RID").append("='").append(rid).append("'").toString();

            conn.update(updSql);

            // the password is masked in the logged statement
            sysPrint.debugPrintln(new StringBuffer().append("[mJspThemeOpr]usrInfoOpr.updateUser:updSql")
                    .append(null == Password ? updSql : updSql.replace(new StringBuffer().append("Password='").append(escapeLiteral(Password)).append("'").toString(), "Password='***'"))
                    .toString());

            // Namespace plugins get the header-prefixed misc XML only after the row is written;
            // newIfNonEmpty is false and the plugin's result is discarded.
            plugo.procUsrPlug(3001, vndrNameSpace, dtName, uidfn, miscXml, false, updateDS);
            if (true == updateDS)
            {
                try
                {
                    // Only the user id, name and title reach the directory; the fourth argument is
                    // passed as null.
                    ldapOpr.ldapUpdateUser(UserID, Name, title, null);
                }
                catch (Exception exp)
                {
                    System.out.println(new StringBuffer().append("DS Update Warning:").append(exp.getLocalizedMessage()).toString());
                }
            }
        }
        catch (Exception exp)
        {
            retFlag = false;
            exp.printStackTrace();
        }

        return retFlag;
    }

    /**
     * Sets a user's setting group and the rights of one of its items;
     * srh is "groupId/itemName".
     */
    public boolean updateUsersInfo(String dtName, String uidfn, String UserID, String srh, String grpGName, String grpDesp, String status, boolean readFlag, boolean updateFlag, boolean deleteFlag, boolean queryFlag, boolean execFlag)
    {
        // Returns true only when the final DetailItem insert or update reports at least one
        // affected row; a missing user, a failed step or any swallowed exception leaves the result
        // false.
        boolean retValue = false;
        adoResultSet srcRSet = null;
        adoResultSet detlRSet = null;
        adoResultSet detlItemRSet = null;

        try
        {
            // Table names derive from dtName: for tUser the rows live in tuser, tuserdetail and
            // tuserdetailitem, each linked by linkrid to its parent's __RID.
            dtName = dtName.toLowerCase();
            int rid = -1;
            String sql = new StringBuffer().append("select * from ").append(dtName).append(" where ").append(uidfn).append(" = '").append(escapeLiteral(UserID)).append("'")
                    .toString();
            boolean emptyFlag;
            if (false == (emptyFlag = (srcRSet = conn.createResultSet(sql)).EOF()))
            {
                srcRSet.first();

                // srh must split into two parts: "7/report" gives group 7 and item report, while
                // "report" or "/report" gives a single token, so the second nextToken throws and
                // the method returns false. An empty srh skips the split and uses an empty group
                // and item.
                StringTokenizer stk = new StringTokenizer(srh, "/");
                String srhGrpStr = "";
                String srhItem = "";
                if (stk.hasMoreElements())
                {
                    srhGrpStr = stk.nextToken();
                    srhItem = stk.nextToken();
                    if (null == srhItem)
                    {
                        srhItem = "";
                    }
                }
                else
                {
                    srhGrpStr = srh;
                }

                // The user's __RID becomes the linkrid of the detail row.
                rid = srcRSet.getInt("__RID");

                //get detail group info
                sql = new StringBuffer().append("select * from ").append(new StringBuffer().append(dtName).append("Detail").toString().toLowerCase()).append(
                        " where ItemID = '").append(escapeLiteral(srhGrpStr)).append("' and linkrid='").append(rid).append("'").toString();

                // A new detail row takes one more than getMaxID of the detail table as its __RID
                // and links to the user's row.
                if (true == (emptyFlag = (detlRSet = conn.createResultSet(sql)).EOF()))
                {
                    //create new 
                    int nrid = aOpr.getMaxID(new StringBuffer().append(dtName).append("Detail").toString().toLowerCase()) + 1;
                    String isql = new StringBuffer().append("INSERT INTO ").append(new StringBuffer().append(dtName).append("Detail").toString().toLowerCase()).append(
                            " ( ").append("__RID").append(", linkrid, ItemID, ItemName, ItemDescription ) ").append(" VALUES ( ").append(nrid).append(
                            ", ").append(rid).append(", '").append(escapeLiteral(srhGrpStr)).append("', '").append(escapeLiteral(grpGName)).append("', '").append(escapeLiteral(grpDesp)).append("' ) \r\n")
                            .toString();
                    conn.update(isql);
                }
                else if (false == grpGName.equalsIgnoreCase(detlRSet.getString("ItemName")) || false == grpDesp.equalsIgnoreCase(detlRSet.getString("ItemDescription")))
                {

                    //update  
                    String usql = new StringBuffer().append("UPDATE ").append(new StringBuffer().append(dtName).append("Detail").toString().toLowerCase()).append(
                            " SET ").append(" ItemName='").append(escapeLiteral(grpGName)).append("', ItemDescription='").append(escapeLiteral(grpDesp)).append("'  ").append(" where ").append(
                            "__RID").append(" = '").append(detlRSet.getString("__RID")).append("' ").toString();
                    // This branch runs only when the stored ItemName or ItemDescription differs
                    // from the given one, ignoring case, so an unchanged group writes nothing;
                    // grpGName must not be null for that test.
                    conn.update(usql);
                }

                try
                {
                    // The detail query is run again so that a row inserted just above is found and
                    // its __RID can be read; the earlier result set is closed first.
                    closeQuietly(detlRSet);
                    detlRSet = null;
                    if (false == (emptyFlag = (detlRSet = conn.createResultSet(sql)).EOF()))
                    {
                        // From here on, rid holds the detail row's __RID, which links the item
                        // rows.
                        rid = detlRSet.getInt("__RID");

                        sql = new StringBuffer().append("select * from ").append(
                                new StringBuffer().append(dtName).append("DetailItem").toString().toLowerCase()).append(" where modname = '").append(escapeLiteral(srhItem))
                                .append("' and linkrid='").append(rid).append("'").toString();
                        if (true == (emptyFlag = (detlItemRSet = conn.createResultSet(sql)).EOF()))
                        {
                            //create new one ...
                            String oprTable = new StringBuffer().append(dtName).append("DetailItem").toString().toLowerCase();
                            // The item row gets a table-wide __RID one above getMaxID, and an
                            // itemId one above what getMaxID returns for itemId among rows of this
                            // detail row.
                            int nrid = aOpr.getMaxID(oprTable) + 1;
                            int itemid = aOpr.getMaxID("itemId", oprTable, new StringBuffer().append("where linkrid='").append(rid).append("'").toString()) + 1;

                            // The five rights are written as the strings true or false, and status
                            // holds the item's value attribute from the XML.
                            sql = new StringBuffer().append("INSERT INTO ").append(oprTable).append(" ( ").append("__RID").append(
                                    ", linkrid, itemId, modname, status, ReadPropriety, WritePropriety,  DeletePropriety, QueryPropriety, ExecutePropriety ) ")
                                    .append(" VALUES ( ").append(nrid).append(", '").append(rid).append("', '").append(itemid).append("', '").append(escapeLiteral(srhItem))
                                    .append("', '").append(escapeLiteral(status)).append("', '").append(readFlag).append("', '").append(updateFlag).append("', '").append(
                                            deleteFlag).append("', '").append(queryFlag).append("', '").append(execFlag).append("' ) \r\n").toString();
                        }
                        else
                        {
                            // An existing item keeps its itemId and __RID; only its status and the
                            // five rights change.
                            sql = new StringBuffer().append("UPDATE ").append(
                                    new StringBuffer().append(dtName).append("DetailItem").toString().toLowerCase()).append(" SET ").append(" status='").append(
                                            escapeLiteral(status)).append("', ").append(" ReadPropriety='").append(readFlag).append("', WritePropriety='").append(updateFlag)
                                    .append("', DeletePropriety='").append(deleteFlag).append("', ").append(" QueryPropriety='").append(queryFlag).append(
                                            "', ExecutePropriety='").append(execFlag).append("' ").append(" where modname='").append(escapeLiteral(srhItem)).append(
                                            "' and linkrid=").append(rid).toString();
                        }

                        try
                        {
                            // An exception from this update is swallowed, so it shows only as a
                            // false return.
                            if (conn.update(sql) > 0)
                            {
                                retValue = true;
                            }
                        }
                        catch (Exception exp1)
                        {
                        }
                    }

                }
                catch (Exception exp)
                {
                    exp.printStackTrace();
                }
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
        finally
        {
            // The result sets are closed in reverse order of opening; closeQuietly ignores nulls,
            // so early exits are covered too.
            closeQuietly(detlItemRSet);
            closeQuietly(detlRSet);
            closeQuietly(srcRSet);
        }
        return retValue;
    }

    /**
     * Sets the groups a user belongs to; grp is a ';' separated list of
     * "oldGrpId:newGrpId" or "grpId" entries.
     */
    public boolean updateUsrGrp(String UserID, String grp)
    {
        // Each ';' entry is "old:new" or "grp". If this user has membership old, it is renamed to
        // new. Otherwise new is inserted unless the user already has it. For example "3:5;8" renames 3 to 5 when 3 exists, else
        // adds 5, and ensures 8. The table is always tUser, whatever table the
        // caller works on. Returns false only when the user is absent or an error escapes the
        // per-entry handling. A failing entry is printed and the next one still runs.
        boolean retFlag = true;
        adoResultSet srcRSet = null;
        try
        {
            int rid = -1;

            String uTbl = "tUser";
            String selUsrSql = new StringBuffer().append("select * from ").append(uTbl.toLowerCase()).append(" where userid='").append(escapeLiteral(UserID)).append("'")
                    .toString();
            boolean emptyFlag;
            // An unknown user returns false before any output or write takes place.
            if (true == (emptyFlag = conn.checkEmpty(selUsrSql)))
            {
                return false;
            }
            sysPrint.debugPrintln(new StringBuffer().append("[mJspThemeOpr]usrInfoOpr.updateUsrGrp:selUsrSql").append(selUsrSql).toString());
            srcRSet = conn.createResultSet(selUsrSql);
            String ubTbl = "tUsrBelongGroupDetail";
            srcRSet.first();

            // Every row matching the userid is processed, each with its own __RID as linkrid; rows
            // with a negative __RID are skipped.
            while (false == srcRSet.EOF())
            {
                if ((rid = srcRSet.getInt("__RID")) >= 0)
                {
                    // grp is tokenized again for each user row; a null grp makes the
                    // StringTokenizer constructor throw, which ends the call with false.
                    StringTokenizer stk = new StringTokenizer(grp, ";", false);
                    Vector grpVec = new Vector();

                    while (stk.hasMoreTokens())
                    {
                        String str = stk.nextToken();
                        // Empty tokens are skipped by StringTokenizer, so ":5" reads as "5" and
                        // "3:" reads as "3"; in both cases tk2 then falls back to tk1.
                        StringTokenizer stk2 = new StringTokenizer(str, ":", false);

                        String tk1 = null;
                        String tk2 = null;
                        if (stk2.hasMoreTokens())
                        {
                            tk1 = stk2.nextToken();
                        }
                        // Whitespace-only entries are dropped; values are trimmed only for this
                        // test and are used untrimmed in the SQL.
                        if (null == tk1 || tk1.trim().length() <= 0)
                        {
                            continue;
                        }

                        if (stk2.hasMoreTokens())
                        {
                            tk2 = stk2.nextToken();
                        }
                        else
                        {
                        }
                        if (null == tk2 || tk2.trim().length() <= 0)
                        {
                            // A plain entry renames to itself, so it only makes sure the
                            // membership exists.
                            tk2 = tk1;
                        }
                        if ((null != tk1 && tk1.trim().length() > 0) && (null != tk2 && tk2.trim().length() > 0))
                        {
                        }
                        else
                        {
                            continue;
                        }

                        System.out.println(new StringBuffer().append("new GrpID:").append(tk1).toString());

                        adoResultSet grpRSet = null;
                        try
                        {
                            System.out.println(
                                    new StringBuffer().append("uupdate ").append(tk1).append(" by ").append(tk2).append(" for '").append(UserID).append("'")
                                            .toString());
                            String sql = new StringBuffer().append("select * from ").append(ubTbl.toLowerCase()).append(" where grpId = '").append(escapeLiteral(tk1)).append(
                                    "' and linkrid=").append(rid).toString();
                            String uSql = "";
                            if (false == (emptyFlag = (grpRSet = conn.createResultSet(sql)).EOF()))
                            {
                                uSql = new StringBuffer().append("UPDATE ").append(ubTbl.toLowerCase()).append(" SET ").append(" grpId='").append(escapeLiteral(tk2)).append(
                                        "' ").append(" where grpId='").append(escapeLiteral(tk1)).append("' and linkrid=").append(rid).toString();
                            }
                            else if (false == conn.checkEmpty(new StringBuffer().append("select * from ").append(ubTbl.toLowerCase()).append(" where grpId = '").append(
                                    escapeLiteral(tk2)).append("' and linkrid=").append(rid).toString()))
                            {
                                // The user already belongs to the new group, so no row is added.
                                uSql = null;
                            }
                            else
                            {
                                System.out.println(new StringBuffer().append("insert ").append(tk1).append("  for '").append(UserID).append("'").toString());
                                // A new membership row takes one above getMaxID of the membership
                                // table as its __RID and stores the new id tk2.
                                int nrid = aOpr.getMaxID(ubTbl.toLowerCase()) + 1;
                                uSql = new StringBuffer().append("INSERT INTO ").append(ubTbl.toLowerCase()).append(" ( ").append("__RID").append(
                                        ", linkrid, grpId ) ").append(" VALUES ( ").append(nrid).append(", ").append(rid).append(", '").append(escapeLiteral(tk2)).append(
                                        "' ) \r\n").toString();
                            }
                            if (null != uSql)
                            {
                                // uSql is null only when the new id already exists, and in that
                                // case nothing is written.
                                conn.update(uSql);
                            }
                        }
                        catch (Exception exp)
                        {
                            exp.printStackTrace();
                        }
                        finally
                        {
                            closeQuietly(grpRSet);
                        }

                    } //end of while-loop
                }
                // The cursor advances after both handled and skipped rows, so each user row is
                // visited once.
                srcRSet.next();
            } //end of while-loop for usr
        }
        catch (Exception exp)
        {
            retFlag = false;
            exp.printStackTrace();
        }
        finally
        {
            closeQuietly(srcRSet);
        }
        return retFlag;
    }
}
