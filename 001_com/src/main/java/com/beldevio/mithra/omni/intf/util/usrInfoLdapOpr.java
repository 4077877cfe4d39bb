/*
 * Mirrors user entries into an LDAP directory through the JDBC-LDAP bridge driver, using
 * connection, bind and base-DN settings read from the database's tSysSetting. checkLDAP opens the
 * shared connection on first use and fills dnBaseString. insertDN and updateDN write entries named
 * cn=<uid> under that base and rely on both being set by an earlier checkLDAP call. isExist
 * searches by cn; ldapNewUser and ldapUpdateUser combine these checks and writes, printing errors
 * instead of throwing them.
 */
package com.beldevio.mithra.omni.intf.util;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.util.sysProperty;
import com.octetstring.jdbcLdap.jndi.Insert;
import com.octetstring.jdbcLdap.jndi.JndiLdapConnection;
import com.octetstring.jdbcLdap.jndi.Update;
import com.octetstring.jdbcLdap.sql.statements.JdbcLdapInsert;
import com.octetstring.jdbcLdap.sql.statements.JdbcLdapUpdate;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.ldap.Rdn;

public class usrInfoLdapOpr
      extends mthObject {
   adoOpr aOpr = null;

   sysProperty usrInfoProps = null;

   adoConnection conn = null;

   /**
    * Opened once by checkLDAP and shared by every search and write.
    */
   JndiLdapConnection con = null;

   /**
    * Base DN under which every user entry is created, searched and updated.
    */
   protected String dnBaseString = null;

   public usrInfoLdapOpr(adoConnection conn) {
      this.conn = conn;
      aOpr = new adoOpr(this.conn);
      usrInfoProps = new sysProperty();
      try {
         usrInfoProps.setPropertySetting(this.conn.getConnString(),
                                         "tSysSetting");
      }
      catch (Exception exp) {

      }
   }

   /**
    * An empty ldapConnString opens nothing. While con is still null, the result is true only on
    * the call that first sets dnBaseString, and a later call with con still null returns false.
    * Once con exists, the method returns true without reopening.
    */
   protected boolean checkLDAP() throws Exception {
      boolean retFlag = false;
      if (null == con) {
         try {
            String connStr = usrInfoProps.getProperty(
                  "usr.control.user.DS.ldapConnString", "");

            if (null != connStr && connStr.trim().length() > 0) {
               try {
                  Class.forName("com.octetstring.jdbcLdap.sql.JdbcLdapDriver").
                        newInstance();
               }
               catch (Exception eee) {
                  eee.printStackTrace(System.out);
               }
               // Subtree scope lets the search in isExist reach entries at any depth below the
               // base DN.
               connStr += "?SEARCH_SCOPE:=subTreeScope";

               String usr = usrInfoProps.getProperty("usr.control.user.DS.user",
                     "cn=Manager,dc=corp,dc=example");
               String pwd = usrInfoProps.getProperty(
                     "usr.control.user.DS.password", "<password>");

               con = (JndiLdapConnection) DriverManager.getConnection(connStr,
                     usr, pwd);
            }
            if (null == dnBaseString) {
               dnBaseString = usrInfoProps.getProperty(
                     "usr.control.user.DS.baseDN", "dc=corp,dc=example");
               retFlag = true;
            }
            else {
               retFlag = false;
            }
         }
         catch (Exception exp) {
            exp.printStackTrace();
            retFlag = false;
         }
      }
      else {
         retFlag = true;
      }
      return retFlag;
   }

   protected void finalize() throws Throwable {
      super.finalize();
   }

   /**
    * 將使用者資訊(uid,utxnname,utitle)存入LDAP目錄伺服器中
    * @param uid String
    * @param name String
    * @param title String
    * @param uAuth usrAuthorRight
    */
   public void insertDN(String uid, String name, String title,
                        usrAuthorRight uAuth) throws Exception {
      // Rdn.escapeValue escapes DN special characters, so uid "a,b" yields cn=a\,b followed by the
      // base DN.
      String uiddn = "cn=" + Rdn.escapeValue(uid) + "," + dnBaseString;

      try {
         String insSql = "INSERT INTO " + uiddn +
                         " (objectClass,objectClass,sn,cn) " +
                         "VALUES (person,organizationalPerson,?,?)";
         JdbcLdapInsert pins = new JdbcLdapInsert();
         pins.init(con, insSql);
         pins.setValue(0, name);
         pins.setValue(1, uid);
         new Insert().doInsert(pins);
      }
      catch (Exception exp) {
         exp.printStackTrace();
      }

      // Because each insert is wrapped separately, the second runs even when the first fails. It
      // adds the strongAuthenticationUser class with cn=uid, sn=name and the title in
      // userCertificate;binary, using "unknown" for blank values.
      try {
         String SQL = "INSERT INTO " + uiddn +
                      " (objectClass, objectClass, objectClass, cn, sn, userCertificate;binary) " +
                      "VALUES (person,organizationalPerson,strongAuthenticationUser,?,?,?)";
         JdbcLdapInsert ins = new JdbcLdapInsert();
         ins.init(con, SQL);
         ins.setValue(0, uid);
         ins.setValue(1, (name.trim().length() <= 0) ? "unknown" : name);
         ins.setValue(2, (title.trim().length() <= 0) ? "unknown" : title);
         Insert jndiIns = new Insert();
         jndiIns.doInsert(ins);
      }
      catch (Exception exp) {
         exp.printStackTrace();
      }

   }

   /**
    * 依據傳入之uid來判斷目錄已存在否
    * 已存在則回傳true,否則回傳false
    * @param uid String
    * @param uAuth usrAuthorRight
    * @return boolean
    */
   public boolean isExist(String uid, usrAuthorRight uAuth) throws
         Exception {
      // Starts as true but returns false when checkLDAP fails; a blank uid throws before any
      // search.
      boolean retFlag = true;

      String sql;
      if (true == checkLDAP()) {
         if (uid.trim().length() <= 0) {
            throw new NoSuchFieldException("內容錯誤!!");
         }
         sql = "SELECT * FROM  " + dnBaseString + " WHERE cn=" + filterValue(uid);

         Statement stmt = con.createStatement();
         ResultSet rs = stmt.executeQuery(sql);

         // Any returned row counts as an existing entry.
         if (false == rs.next()) {
            retFlag = false;
         }
         rs.close();
      }
      else {
         retFlag = false;
      }
      return retFlag;

   }

   /**
    * uid as a value in an LDAP search filter: \ * ( ) and NUL written as \xx
    */
   static String filterValue(String uid) {
      // For example, "a*b" becomes "a\2ab" and "(x)" becomes "\28x\29", so the uid cannot widen or
      // break the cn filter.
      StringBuffer sb = new StringBuffer();
      for (char c : uid.toCharArray()) {
         if ('\\' == c || '*' == c || '(' == c || ')' == c || 0 == c) {
            sb.append(String.format("\\%02x", (int) c));
         }
         else {
            sb.append(c);
         }
      }
      return sb.toString();
   }

   /**
    *
    * @param uid String
    * @param name String
    * @param title String
    * @param uAuth usrAuthorRight
    */
   public void ldapNewUser(String uid, String name, String title,
                           usrAuthorRight uAuth) {
      // Inserts only when no entry with this cn is found; all errors are printed and never reach
      // the caller.
      try {
         if (true == checkLDAP()) {
            if (false == isExist(uid, uAuth)) {
               insertDN(uid, name, title, uAuth);
            }
         }
      }
      catch (Exception exp) {
         exp.printStackTrace();
      }
   }

   /**
    * 將使用者資訊(uid,utxnname,utitle)更新存入LDAP目錄伺服器中
    * @param uid String
    * @param name String
    * @param title String
    * @param uAuth usrAuthorRight
    */
   public void ldapUpdateUser(String uid, String name, String title,
                              usrAuthorRight uAuth) {
      try {
         // A missing entry is inserted first, and the second check then finds it, so the same call
         // also runs updateDN on it.
         if (true == checkLDAP()) {
            if (false == isExist(uid, uAuth)) {
               insertDN(uid, name, title, uAuth);
            }
         }
         if (true == checkLDAP()) {
            if (true == isExist(uid, uAuth)) {
               updateDN(uid, name, title, uAuth);
            }
         }
      }
      catch (Exception exp) {
         exp.printStackTrace();
      }
   }

   /**
    * 將使用者資訊(uid,utxnname,utitle)更新至LDAP相對應的目錄節點中
    * @param uid String
    * @param name String
    * @param title String
    * @param uAuth usrAuthorRight
    */
   public void updateDN(String uid, String name, String title,
                        usrAuthorRight uAuth) throws Exception {
      String uiddn = "cn=" + Rdn.escapeValue(uid) + "," + dnBaseString;

      // Overwrites cn, sn and title on the existing entry; a blank name or title is stored as
      // "(unknown)", unlike the "unknown" used on insert.
      String sql = "UPDATE " + uiddn + " SET cn=?, sn=?, title=?";
      JdbcLdapUpdate update = new JdbcLdapUpdate();
      update.init(con, sql);

      update.setValue(0, uid);
      update.setValue(1, (name.trim().length() <= 0) ? "(unknown)" : name);
      update.setValue(2, (title.trim().length() <= 0) ? "(unknown)" : title);

      Update upd = new Update();
      upd.doUpdate(update);

   }

}
