/*
 * Registers the administrative and login operations by filling the inherited _methods table, keyed
 * by operation name, with a funOprBase.funCntPair for each. Each pair couples a numeric function
 * id with a signature string. The constructor reads the static constants declared below, so adding
 * an operation means declaring its three constants and adding one put call.
 */
package com.welnotix.framework.impl.manager.admin;

import com.jaldera.framework.provider.base.funOprBase;
import com.welnotix.framework.impl.manager.mngrMethodDefinition;

/**
 * Extends mngrMethodDefinition, which supplies the _methods table; the superclass constructor runs
 * first, so entries it may set up already exist before these are added.
 */
public class adminMethodDefinition extends mngrMethodDefinition
{

    /**
     * Builds the full registration table on each construction; the eleven entries come only from
     * the constants in this class.
     */
    public adminMethodDefinition()
    {
        // Each entry maps the public operation name to its numeric id and its argument signature,
        // so a caller can resolve either from the name.
        _methods.put(icFn_s_queryStatusMsg, new funOprBase.funCntPair(
                icFn_i_queryStatusMsg, icAg_s_queryStatusMsg));
        _methods.put(icFn_s_queryStatus, new funOprBase.funCntPair(
                icFn_i_queryStatus, icAg_s_queryStatus));
        _methods.put(icFn_s_queryServices, new funOprBase.funCntPair(
                icFn_i_queryServices, icAg_s_queryServices));
        _methods.put(icFn_s_startService, new funOprBase.funCntPair(
                icFn_i_startService, icAg_s_startService));
        _methods.put(icFn_s_suspendService, new funOprBase.funCntPair(
                icFn_i_suspendService, icAg_s_suspendService));
        _methods.put(icFn_s_changeStartupPassword, new funOprBase.funCntPair(
                icFn_i_changeStartupPassword, icAg_s_changeStartupPassword));
        _methods.put(icFn_s_changeUserPassword, new funOprBase.funCntPair(
                icFn_i_changeUserPassword, icAg_s_changeUserPassword));
        _methods.put(icFn_s_admChangeUserPassword, new funOprBase.funCntPair(
                icFn_i_admChangeUserPassword, icAg_s_admChangeUserPassword));
        _methods.put(icFn_s_createUser, new funOprBase.funCntPair(
                icFn_i_createUser, icAg_s_createUser));

        // Login and logout are registered after the account operations but use ids 19 and 20,
        // leaving 10 through 18 unassigned in this class.
        _methods.put(icFn_s_login, new funOprBase.funCntPair(
                icFn_i_login, icAg_s_login));
        _methods.put(icFn_s_logout, new funOprBase.funCntPair(
                icFn_i_logout, icAg_s_logout));
    }

    /**
     * Base from which every operation id here is offset; changing it shifts all eleven ids
     * together, e.g. queryStatus becomes base + 2.
     */
    public static final int admMethodDefinitionBegidFid = 1879113728;

    //queryStatusMsg
    public static final String icFn_s_queryStatusMsg = "queryStatusMsg";
    /**
     * Signature strings list parameters as name:type pairs separated by semicolons, with the
     * return type after the dollar sign; here one String xmlArgu parameter returning String.
     */
    public static final String icAg_s_queryStatusMsg =
            "xmlArgu:String$String";
    /**
     * Ids are the base plus a small fixed offset, so they stay distinct only while the offsets
     * differ.
     */
    public static final int icFn_i_queryStatusMsg
            = admMethodDefinitionBegidFid + 1;
    //queryStatus
    public static final String icFn_s_queryStatus = "queryStatus";
    public static final String icAg_s_queryStatus =
            "xmlArgu:String$String";
    public static final int icFn_i_queryStatus
            = admMethodDefinitionBegidFid + 2;
    //queryServices
    public static final String icFn_s_queryServices = "queryServices";
    public static final String icAg_s_queryServices =
            "xmlArgu:String$String";
    public static final int icFn_i_queryServices
            = admMethodDefinitionBegidFid + 3;
    //startService
    public static final String icFn_s_startService = "startService";
    /**
     * Service control takes system and user authentication objects, named by fully qualified
     * class, plus an XML String, and returns an int.
     */
    public static final String icAg_s_startService =
            "authSys:com.jaldera.wsm.intf.AuthentSysInfor;authUsr:com.jaldera.wsm.intf.AuthentUsrInfor;xmlArgu:String$int";
    public static final int icFn_i_startService
            = admMethodDefinitionBegidFid + 4;
    //suspendService
    public static final String icFn_s_suspendService = "suspendService";
    public static final String icAg_s_suspendService =
            "authSys:com.jaldera.wsm.intf.AuthentSysInfor;authUsr:com.jaldera.wsm.intf.AuthentUsrInfor;xmlArgu:String$int";
    public static final int icFn_i_suspendService
            = admMethodDefinitionBegidFid + 5;

    //changeStartupPassword
    public static final String icFn_s_changeStartupPassword = "changeStartupPassword";
    /**
     * Password and account operations take a session id as their first argument instead of the
     * authentication objects, and return an int.
     */
    public static final String icAg_s_changeStartupPassword =
            "session_id:String;oldPass:String;newPass:String;miscXml:String$int";
    public static final int icFn_i_changeStartupPassword
            = admMethodDefinitionBegidFid + 6;

    //changeUserPassword
    public static final String icFn_s_changeUserPassword = "changeUserPassword";
    public static final String icAg_s_changeUserPassword =
            "session_id:String;oldPass:String;newPass:String;miscXml:String$int";
    public static final int icFn_i_changeUserPassword
            = admMethodDefinitionBegidFid + 7;

    //createUser
    public static final String icFn_s_createUser = "createUser";
    public static final String icAg_s_createUser =
            "session_id:String;keyId:String;user:String;newPass:String;miscXml:String$int";
    public static final int icFn_i_createUser
            = admMethodDefinitionBegidFid + 8;

    //admChangeUserPassword
    public static final String icFn_s_admChangeUserPassword = "admChangeUserPassword";
    public static final String icAg_s_admChangeUserPassword =
            "session_id:String;sAccount:String;newPass:String;miscXml:String$int";
    public static final int icFn_i_admChangeUserPassword
            = admMethodDefinitionBegidFid + 9;

    //login
    public static final String icFn_s_login = "login";
    public static final String icAg_s_login =
            "authSys:com.jaldera.wsm.intf.AuthentSysInfor;uname:String;password:String;miscArgu:String$boolean";
    /**
     * Login and logout return boolean, unlike the int results of the account and service
     * operations.
     */
    public static final int icFn_i_login
            = admMethodDefinitionBegidFid + 19;
    //logout
    public static final String icFn_s_logout = "logout";
    public static final String icAg_s_logout =
            "authSys:com.jaldera.wsm.intf.AuthentSysInfor;miscXml:String$boolean";
    public static final int icFn_i_logout
            = admMethodDefinitionBegidFid + 20;
}
