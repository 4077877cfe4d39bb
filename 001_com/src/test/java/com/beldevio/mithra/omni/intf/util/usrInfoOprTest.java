/*
 * Drives usrInfoOpr through adding, updating, listing and deleting a user described by XML,
 * checking the user row, its group rows, its setting rows and the calls made to a plugin
 * registered in the settings table. A second test has the same updates also written to an
 * in-memory LDAP directory, and a third copies a user's rights from one database to another with
 * usrInfoDuplicator.
 */
package com.beldevio.mithra.omni.intf.util;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.mithraTestDb;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.intf.plugin.usrInfoPluginBase;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;

import java.net.InetAddress;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class usrInfoOprTest
{
  /**
   * Shared across tests and never cleared, so checks use contains rather than exact content.
   */
  static Vector<String> plugCalls = new Vector<String>();

  public static class recPlug implements usrInfoPluginBase
  {
    /**
     * Records each call as command and namespace, then returns null.
     */
    public String procUserInfo(int cmd, String ns, String dtName, String miscXml, boolean ret, boolean srv)
    {
      plugCalls.add(cmd + ":" + ns);
      return null;
    }

    public void plugRun(String cmd, Object[] argus) {}
  }

  /**
   * Builds the user XML read by updateUser: one info block whose belong attribute names the
   * groups, the user fields, and one setting group holding one item.
   */
  static String userXml(String uid, String name, String title)
  {
    return "<userInfo><info belong=\"G01\"><IID>" + uid + "</IID><Name>" + name + "</Name><PlaceID>P02</PlaceID>"
      + "<Password>pw</Password><title>" + title + "</title><titleLevel>2</titleLevel></info><misc/>"
      + "<settingGroups><group id=\"1\" name=\"選單\" description=\"menu\">"
      + "<item id=\"Reports\" value=\"$rep.jsp\" readFlag=\"true\" execFlag=\"true\"/></group></settingGroups></userInfo>";
  }

  @Test
  void addsUpdatesQueriesAndDeletesUsersWithTheirGroupsAndPlugins() throws Exception
  {
    adoConnection conn = new adoObj().createConnection(mithraTestDb.create("mithra_test_usrinfo",
      "INSERT tsyssetting (__RID, name, value) VALUES (1, 'icarus.usrInfor.plugin.mth', '" + recPlug.class.getName() + "')"));
    adoOpr ao = new adoOpr(conn);
    usrInfoOpr uo = new usrInfoOpr(conn);
    // The fourth argument is true when adding and the fifth turns directory updates on; here the
    // user is added without the directory.
    assertTrue(uo.updateUser("tUser", "userid", userXml("u2", "Ann", "clerk"), true, false));
    assertEquals("Ann", ao.getString("select * from tuser where userid='u2'", "name"));
    int rid = ao.getInt("select * from tuser where userid='u2'", "__RID");
    assertEquals("G01", ao.getString("select * from tusrbelonggroupdetail where linkrid=" + rid, "grpId"));
    assertEquals("menu", ao.getString("select * from tuserdetail where linkrid=" + rid, "ItemDescription"));
    // Adding a user calls the plugin with command 3001 and the lowercased table name.
    assertTrue(plugCalls.contains("3001:tuser"));

    // The belong value G03:G02 lists two groups separated by a colon.
    assertTrue(uo.updateUser("tUser", "userid", userXml("u2", "Anna", "chief").replace("G01", "G03:G02"), false, false));
    assertEquals("chief", ao.getString("select * from tuser where userid='u2'", "title"));
    assertFalse(conn.checkEmpty("select * from tusrbelonggroupdetail where grpId='G02' and linkrid=" + rid));
    // Repeating the same update must not add the G02 group row a second time, as the count below
    // shows.
    assertTrue(uo.updateUser("tUser", "userid", userXml("u2", "Anna", "chief").replace("G01", "G03:G02"), false, false));
    assertEquals(1, ao.getInt("select count(*) n from tusrbelonggroupdetail where grpId='G02' and linkrid=" + rid, "n"));
    // A prefix search for u lists each matching ID as an indented UserID line.
    assertEquals("     <UserID>u2</UserID>\n", uo.getUsersInfoDom("tUser", "userid", "u", ""));
    String dom = uo.getUserInfoDom("tUser", "userid", "u2", "");
    assertTrue(dom.contains("<Name>Anna</Name>") && dom.contains("name=\"選單\"") && dom.contains("name=\"Reports\""), dom);

    // The XML declaration names big5, yet the non-ASCII name given in the Java string is stored
    // unchanged.
    assertTrue(uo.updateUser("tUser", "userid", "<?xml version=\"1.0\" encoding=\"big5\"?>" + userXml("u2", "陳美", "chief"), false, false));
    assertEquals("陳美", ao.getString("select * from tuser where userid='u2'", "name"));
    uo.deleteUser("tUser", "u2", "", "<misc/>");
    assertFalse(uo.isUsrExist("tUser", "userid", "u2"));
    assertTrue(conn.checkEmpty("select * from tuserdetail where linkrid=" + rid));
    // Deleting calls the plugin with command 3002.
    assertTrue(plugCalls.contains("3002:tuser"));
    conn.close();
  }

  @Test
  void mirrorsUsersIntoTheDirectoryWhenUpdateDSIsOn() throws Exception
  {
    InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=corp,dc=example");
    cfg.addAdditionalBindCredentials("cn=Manager,dc=corp,dc=example", "secret");
    // Port 0 lets the system pick a free port, which getListenPort reads back below.
    cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
    InMemoryDirectoryServer ds = new InMemoryDirectoryServer(cfg);
    ds.add("dn: dc=corp,dc=example", "objectClass: top", "objectClass: domain", "dc: corp");
    ds.startListening();
    try {
      adoConnection conn = new adoObj().createConnection(mithraTestDb.create("mithra_test_usrldap",
        "INSERT tsyssetting (__RID, name, value) VALUES (1, 'usr.control.user.DS.ldapConnString', 'jdbc:ldap://127.0.0.1:"
          + ds.getListenPort() + "/dc=corp,dc=example'), (2, 'usr.control.user.DS.password', 'secret')"));
      usrInfoOpr uo = new usrInfoOpr(conn);
      assertTrue(uo.updateUser("tUser", "userid", userXml("u3", "Bob", "clerk"), true, true));
      // The entry is named cn followed by the user ID under the base, with the name in sn and the
      // title in title.
      Entry e = ds.getEntry("cn=u3,dc=corp,dc=example");
      assertEquals("Bob", e.getAttributeValue("sn"));
      assertEquals("clerk", e.getAttributeValue("title"));
      assertTrue(uo.updateUser("tUser", "userid", userXml("u3", "Bobby", "chief"), false, true));
      assertEquals("chief", ds.getEntry("cn=u3,dc=corp,dc=example").getAttributeValue("title"));
      // Updating a user that is not in the table fails and writes nothing to the directory.
      assertFalse(uo.updateUser("tUser", "userid", userXml("u4", "Cy", "x"), false, true));
      assertNull(ds.getEntry("cn=u4,dc=corp,dc=example"));
      assertTrue(uo.updateUser("tUser", "userid", userXml("dom\\bob", "Chen, Bob", "clerk"), true, true));
      // The backslash in the user ID is escaped in the entry name, and the comma in the name is
      // kept whole in sn.
      assertEquals("Chen, Bob", ds.getEntry("cn=dom\\\\bob,dc=corp,dc=example").getAttributeValue("sn"));
      conn.close();
    }
    finally {
      // Shutting down in finally frees the listener even when an assertion fails.
      ds.shutDown(true);
    }
  }

  @Test
  void duplicatorCopiesAUsersRightsToAnotherConnection() throws Exception
  {
    adoConnection src = new adoObj().createConnection(mithraTestDb.create("mithra_test_usrdup_src"));
    adoConnection tar = new adoObj().createConnection(mithraTestDb.create("mithra_test_usrdup_tar"));
    // Copies source user 1 into the target as u9, between tables of the same name keyed on userid.
    new usrInfoDuplicator(src, tar).copyUser(1, "u9", "tuser", "tuser", "userid", "userid");
    adoOpr ao = new adoOpr(tar);
    int rid = ao.getInt("select * from tuser where userid='u9'", "__RID");
    // The form rights row and the menu row found below show that the user's detail rows and their
    // items came along.
    int drid = ao.getInt("select * from tuserdetail where linkrid=" + rid + " and itemname='表單_tUser'", "__RID");
    assertEquals("false", ao.getString("select * from tuserdetailitem where linkrid=" + drid + " and modname='tUser'", "DeletePropriety"));
    assertFalse(tar.checkEmpty("select * from tuserdetail where linkrid=" + rid + " and itemname='選單'"));
    src.close();
    tar.close();
  }
}
