/*
 * Gives one entry point for reading and changing user records, passing nearly every call unchanged
 * to a query, create, update or delete helper. The constructor loads settings from "tSysSetting"
 * through the connection, then builds an LDAP helper and a plug helper, and hands the same
 * connection, settings, LDAP helper and plug helper to all four operation helpers. The plug helper
 * must be built before those four, since each takes it. Only the two updateUser overloads add
 * logic of their own: when the first update returns false and newIfNonEmpty is set, they create
 * the user and update once more.
 */
package com.beldevio.mithra.omni.intf.util;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.util.sysProperty;
import com.beldevio.mithra.utilities.xml.xmlUtility;
import com.beldevio.mithra.utilities.xml.xmlWrapper;

import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * User info operations, delegated to the delete, new, query and update helpers.
 */
public class usrInfoOpr extends mthObject {

    adoConnection conn = null;
    adoOpr aOpr = null;
    /**
     * Settings object shared by every helper; it is filled once in the constructor and passed by
     * reference, so the helpers all see the same settings.
     */
    sysProperty usrInfoProps = null;
    usrInfoLdapOpr ldapOpr = null;
    usrInfoUsrPlugOpr uPlugOpr = null;
    usrInfoDeleteOpr uDeleteOpr = null;
    usrInfoNewOpr uNewOpr = null;
    usrInfoQueryOpr uQryOpr = null;
    usrInfoUpdateOpr uUpdateOpr = null;

    /**
     * Builds the helper operations on the given connection.
     * @param   conn   the database connection
     */
    public usrInfoOpr(adoConnection conn) {
        this.conn = conn;
        aOpr = new adoOpr(this.conn);
        usrInfoProps = new sysProperty();
        ldapOpr = new usrInfoLdapOpr(conn);
        try {
            // A failure while loading settings is ignored, so construction always goes on and the
            // helpers receive the settings object in whatever state this call left it.
            usrInfoProps.setPropertySetting(conn.getConnString(), "tSysSetting");
        }
        catch (Exception exp) {
        }
        uPlugOpr = new usrInfoUsrPlugOpr(conn, usrInfoProps, ldapOpr);
        uDeleteOpr = new usrInfoDeleteOpr(conn, usrInfoProps, ldapOpr, uPlugOpr);
        uNewOpr = new usrInfoNewOpr(conn, usrInfoProps, ldapOpr, uPlugOpr);
        uQryOpr = new usrInfoQueryOpr(conn, usrInfoProps, ldapOpr, uPlugOpr);
        uUpdateOpr = new usrInfoUpdateOpr(conn, usrInfoProps, ldapOpr, uPlugOpr);
    }

    /**
     * Unlike updateUser, exceptions from the delete helper reach the caller here.
     */
    public void deleteUser( String dtName, String  UserID, String vndrNameSpace, String miscXml ) throws java.lang.Exception {
        uDeleteOpr.deleteUser( dtName, UserID, vndrNameSpace, miscXml );
    }
    public boolean deleteUsersInfo(String dtName, String uidfn, String UserID, String srh) {
        return uDeleteOpr.deleteUsersInfo(dtName, uidfn, UserID, srh);
    }
    protected void finalize() throws Throwable {
        super.finalize();
    }
    public String getDefaultVendorNameSpace() {
        // Returns the fixed value "mth", with no regard to connection or settings.
        return("mth");
    }
    public String getUserInfoDom(String dtName, String uidfn, String UserID, String vndrNameSpace) {
        return uQryOpr.getUserInfoDom(dtName, uidfn, UserID, vndrNameSpace);
    }
    public Vector getUsersInfo(String dtName, String uidfn, String UserID, String srh) {
        return uQryOpr.getUsersInfo(dtName, uidfn, UserID, srh);
    }
    public String getUsersInfoDom(String dtName, String uidfn, String UserID, String vndrNameSpace) {
        return uQryOpr.getUsersInfoDom(dtName, uidfn, UserID, vndrNameSpace);
    }
    public boolean isUsrExist(String dtName, String uidfn, String UserID) {
        return uQryOpr.isUsrExist(dtName, uidfn, UserID);
    }
    public int newUser(String dtName, String uidfn, String nuid, String vndrNameSpace, String miscXml ) throws java.lang.Exception {
        return uNewOpr.newUser(dtName, uidfn, nuid, vndrNameSpace, miscXml );
    }
    public int newUserDetail(String dtName, adoResultSet srcRSet, int tarpRid, int itemId) throws Exception {
        return uNewOpr.newUserDetail(dtName, srcRSet, tarpRid, itemId);
    }
    public int newUserDetailItem(String dtName,
                                 int tarpRid,
                                 int itemId,
                                 String modname,
                                 String status,
                                 String readpropriety,
                                 String writepropriety,
                                 String deletepropriety,
                                 String querypropriety,
                                 String ExecuteDesciption,
                                 String executepropriety) throws Exception {
        return uNewOpr.newUserDetailItem(dtName, tarpRid, itemId, modname, status, readpropriety, writepropriety, deletepropriety, querypropriety, ExecuteDesciption, executepropriety);
    }

    /**
     * Takes the whole user as XML and returns true only if an update call reports success.
     */
    public boolean updateUser(String dtName, String uidfn, String xml, boolean newIfNonEmpty, boolean updateDS) {
        boolean retFlag = false;
        try {
            // The text is parsed as characters, so no byte charset applies. A null xml throws here
            // and ends as a false return, like any failure below.
            Document uxml = new xmlWrapper(xml).getDoc();
            // The misc element is read from the parsed document and handed to the plug helper with
            // code 3001 before the record update. The vendor step therefore runs even when the
            // update then reports false.
            Element eMisc = xmlUtility.getSon(uxml, "misc");
            uPlugOpr.procMiscVendor(3001, dtName, uidfn, newIfNonEmpty, updateDS, eMisc);
            retFlag = uUpdateOpr.updateUser(dtName, uidfn, xml, updateDS);
            // create the user when the update found nothing, then update again
            if (true == newIfNonEmpty && false == retFlag) {
                xmlWrapper xwo = new xmlWrapper(xml);
                // The ID for the new user is the text at info/IID of the same XML, and the vendor
                // namespace passed is an empty string.
                String iid = xwo.getText("info/IID");
                // The count returned by newUser is not checked, so the second update runs even
                // when creation returns 0. The field-list overload below needs a positive value
                // instead.
                uNewOpr.newUser(dtName, uidfn, iid, "", xml);
                retFlag = uUpdateOpr.updateUser(dtName, uidfn, xml, updateDS);
            }
        } 
        catch (Exception exp) {
            exp.printStackTrace();
        }
        return(retFlag);
    }

    /**
     * Field-list form of the update; all fields pass to the update helper unchanged, and it
     * returns false rather than throwing.
     */
    public boolean updateUser(String dtName, String uidfn, String UserID, String PlaceID, String Name, String Password, String Tel1, String Tel2, String Fax, String Address, String EmpID, String title, String titleClass, String titleLevel, String eMail, String vndrNameSpace, String miscXml, boolean newIfNonEmpty, boolean updateDS) {
        boolean retValue = false;
        // When the first update fails and newIfNonEmpty is set, a user is created and updated
        // again, and that result is returned. Creation errors are dropped.
        if (false == (retValue = uUpdateOpr.updateUser(dtName, uidfn, UserID, PlaceID, Name, Password, Tel1, Tel2, Fax, Address, EmpID, title, titleClass, titleLevel, eMail, vndrNameSpace, miscXml, updateDS)) && true == newIfNonEmpty) {
            try {
                int rid = 0;
                // Only a positive value from newUser leads to the retry. Example: newUser returns
                // 0, so no retry is made and false is returned; newUser returns 12, so the second
                // update's result is returned. rid is not used beyond this test.
                if ((rid = uNewOpr.newUser(dtName, uidfn, UserID, vndrNameSpace, miscXml)) > 0) {
                    retValue = uUpdateOpr.updateUser(dtName, uidfn, UserID, PlaceID, Name, Password, Tel1, Tel2, Fax, Address, EmpID, title, titleClass, titleLevel, eMail, vndrNameSpace, miscXml, updateDS);
                }
            }
            catch (Exception exp) {}
        }
        return(retValue);
    }

    /**
     * The five flags and the srh value go to the update helper as given; this class adds no
     * checks.
     */
    public boolean updateUsersInfo(String dtName, String uidfn, String UserID, String srh, String name, String desp, String status, boolean readFlag, boolean updateFlag, boolean deleteFlag, boolean queryFlag, boolean execFlag) {
        return uUpdateOpr.updateUsersInfo(dtName, uidfn, UserID, srh, name, desp, status, readFlag, updateFlag, deleteFlag, queryFlag, execFlag);
    }

    /**
     * Takes no dtName and forwards only the user ID and group value.
     */
    public boolean updateUsrGrp(String UserID, String grp) {
        return uUpdateOpr.updateUsrGrp(UserID, grp);
    }
}
