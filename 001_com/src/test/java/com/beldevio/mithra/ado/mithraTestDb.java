package com.beldevio.mithra.ado;

import com.beldevio.mithra.ado.sys.oprMark;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Scanner;

/* Test helper: a fresh MariaDB database at 127.0.0.1 made from the shipped schema, named per test class. */
public class mithraTestDb
{
public static final String DRIVER = "org.mariadb.jdbc.Driver";

//creates database db (dropping an old one) and returns its connection string
public static String create(String db, String... sqls) throws Exception
  {
  Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
  try (Statement st = c.createStatement()) {
    st.executeUpdate("DROP DATABASE IF EXISTS " + db);
    st.executeUpdate("CREATE DATABASE " + db);
    st.executeUpdate("USE " + db);
    InputStream in = mithraTestDb.class.getResourceAsStream("/mithra-schema.sql");
    String schema = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("(?m)^--.*$", "");
    for (String sql : schema.split(";\\s*(\\n|$)")) if (sql.trim().length() > 0) st.executeUpdate(sql);
    for (String sql : sqls) st.executeUpdate(sql);
    }
  finally {
    c.close();
    }
  //MariaDB's field marks, as the leftFieldMark/rightFieldMark settings give them
  oprMark.lFieldMark = adoObj.serverType.getLeftFieldMark(adoObj.serverType.MYSQL);
  oprMark.rFieldMark = adoObj.serverType.getRightFieldMark(adoObj.serverType.MYSQL);
  return "root&@" + DRIVER + "&jdbc:mariadb://127.0.0.1:3306/" + db;
  }
}
