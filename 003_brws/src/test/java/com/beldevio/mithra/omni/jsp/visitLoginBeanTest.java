/*
 * Signs in through login.jsp over raw HTTP and carries the session cookie by hand, on a database
 * this class builds itself. The setup adds a certificate mapping to admin and a second user whose
 * ID holds a backslash, then points the war's connection property at that database. The tests
 * cover a password sign-in and the menu it fills, a backslash user ID, a wrong password, and a
 * login XML whose certificate maps to admin. Each test passes a one-element array to call; a
 * Set-Cookie answer replaces its value, and the next call sends it.
 */
package com.beldevio.mithra.omni.jsp;

import static org.junit.jupiter.api.Assertions.*;

import com.ixrerio.brws.WarServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Scanner;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* Sign-in through omni/login.jsp of the war started on embedded Jetty, against a MariaDB database made from mithra's schema. */
class visitLoginBeanTest
{
  @BeforeAll
  static void database() throws Exception
  {
    try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", ""); Statement st = c.createStatement()) {
      st.executeUpdate("DROP DATABASE IF EXISTS mithra_test_signin");
      st.executeUpdate("CREATE DATABASE mithra_test_signin");
      st.executeUpdate("USE mithra_test_signin");
      String schema = new Scanner(visitLoginBeanTest.class.getResourceAsStream("/mithra-schema.sql"), "UTF-8").useDelimiter("\\A").next();
      // Comment lines are removed before the split on semicolons at line ends, so each statement
      // runs on its own.
      for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";\\s*(\\n|$)")) if (sql.trim().length() > 0) st.executeUpdate(sql);
      // The subject, issuer and cert here are the ones xml("MIIBcert") sends, so that login maps
      // to admin.
      st.executeUpdate("INSERT tusrcertmapping (subject, issuer, usr, cert) VALUES ('CN=Ann', 'CN=Test CA', 'admin', 'MIIBcert')");
      // The Java literal yields SQL 'dom\\bob', which stores dom\bob; Bob copies admin's place and
      // password, so admin is also his password.
      st.executeUpdate("INSERT tuser (__RID, UserID, name, PlaceID, Password) SELECT 2, 'dom\\\\bob', 'Bob', PlaceID, Password FROM tuser WHERE __RID=1");
    }
    System.setProperty("com.beldevio.mithra.system.setting.connectionStr",
      "root&@org.mariadb.jdbc.Driver&jdbc:mariadb://127.0.0.1:3306/mithra_test_signin");
  }

  //{status, Location, body}; cookie[0] carries the session
  static String[] call(String method, String path, String form, String[] cookie) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(WarServer.base() + path).openConnection();
    // Redirects are not followed, so the tests can read the 302 and its Location.
    c.setInstanceFollowRedirects(false);
    c.setRequestMethod(method);
    if (null != cookie[0]) c.setRequestProperty("Cookie", cookie[0]);
    if (null != form) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = c.getOutputStream()) {
        out.write(form.getBytes("UTF-8"));
      }
    }
    int status = c.getResponseCode();
    String set = c.getHeaderField("Set-Cookie");
    // Only the name=value pair before the first ';' is kept, without attributes such as Path.
    if (null != set) cookie[0] = set.split(";")[0];
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Bodies of error statuses come from the error stream; when the stream is null the loop reads
    // nothing.
    try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
      for (int b; null != in && (b = in.read()) >= 0;) buf.write(b);
    }
    return new String[] { String.valueOf(status), c.getHeaderField("Location"), buf.toString("Big5") };
  }

  static String xml(String cert)
  {
    // The message names the login plug-in class as vendor, with the mapped subject and issuer; the
    // success URL is checked later in Location.
    return "<Content><object><message vendor=\"com.beldevio.mithra.omni.intf.auth.usrLogin\" Subject=\"CN=Ann\""
      + " Issuer=\"CN=Test CA\">sign in</message><urls><successful>mainOpPage.jsp?from=xml</successful><error>login.jsp</error>"
      + "</urls></object><signature><cert>" + cert + "</cert></signature></Content>";
  }

  @Test
  void theRightPasswordSignsInAndFillsTheSessionAndTheMenu() throws Exception
  {
    String[] cookie = new String[1];
    String[] r = call("POST", "/omni/login.jsp", "name=admin&password=admin", cookie);
    assertEquals("302", r[0], r[2]);
    assertTrue(r[1].endsWith("/omni/mainOpPage.jsp"), r[1]);
    r = call("GET", "/omni/mainOpPage.jsp", null, cookie);
    assertEquals("200", r[0], r[2]);
    assertTrue(r[2].contains("admin【Administrator】"), r[2]);
    // The menu entries appear as quoted script arguments, the sample entry with its
    // maMstrContBuilder link.
    assertTrue(r[2].contains("&nbsp;Samples', '/omni/maMstrContBuilder.sv?mstTbl=tsample'") && r[2].contains("&nbsp;Data dictionary"), r[2]);
  }

  @Test
  void aUserIdWithABackslashSignsIn() throws Exception
  {
    // %5C is the backslash, so the posted ID is dom\bob.
    String[] r = call("POST", "/omni/login.jsp", "name=dom%5Cbob&password=admin", new String[1]);
    assertEquals("302", r[0], r[2]);
  }

  @Test
  void aWrongPasswordIsRefused() throws Exception
  {
    String[] cookie = new String[1];
    String[] r = call("POST", "/omni/login.jsp", "name=admin&password=wrong", cookie);
    assertEquals("200", r[0]);
    // A failed sign-in answers 200 with the message, and the cookie opens no session, so the main
    // page then redirects to login.jsp.
    assertTrue(r[2].contains("登入失敗 密碼錯誤"), r[2]);
    r = call("GET", "/omni/mainOpPage.jsp", null, cookie);
    assertEquals("302", r[0]);
    assertTrue(r[1].contains("/omni/login.jsp"), r[1]);
  }

  @Test
  void aLoginXmlSignsInTheUserMappedToItsCertificateThroughTheLoginPlugIn() throws Exception
  {
    String[] cookie = new String[1];
    String[] r = call("POST", "/omni/login.jsp", "loginXml=" + URLEncoder.encode(xml("MIIBcert"), "UTF-8"), cookie);
    assertEquals("302", r[0], r[2]);
    assertTrue(r[1].endsWith("/omni/mainOpPage.jsp?from=xml"), r[1]);
    assertTrue(call("GET", "/omni/mainOpPage.jsp", null, cookie)[2].contains("admin【Administrator】"));
    // A certificate not in the mapping is refused: 200 with a page instead of a redirect.
    r = call("POST", "/omni/login.jsp", "loginXml=" + URLEncoder.encode(xml("MIIBother"), "UTF-8"), new String[1]);
    assertEquals("200", r[0]);
  }
}
