/*
 * Checks adoConnection against a MariaDB test database: server-kind parsing and function names,
 * prepared and static updates read back through a result set, and the failures from a bad count
 * query, a missing table and an unknown driver class.
 */
package com.beldevio.mithra.ado;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class adoConnectionTest
{
  static String cs;
  static adoConnection conn;

  @BeforeAll
  static void open() throws Exception
  {
    cs = mithraTestDb.create("mithra_test_adoconn", "CREATE TABLE titem (__RID int, name varchar(20), qty int, rate double)");
    conn = new adoObj().createConnection(cs);
  }

  @AfterAll
  static void close() throws Exception
  {
    conn.close();
  }

  @Test
  void serverKindNamesIndexAndFunctions() throws Exception
  {
    // Leading blanks and letter case are ignored, and null falls back to MYSQL.
    assertEquals(adoObj.serverType.MSSQL, adoObj.serverType.getIdxFromString(" MSSQL"));
    assertEquals(adoObj.serverType.MYSQL, adoObj.serverType.getIdxFromString("mysql"));
    assertEquals(adoObj.serverType.MYSQL, adoObj.serverType.getIdxFromString(null));
    conn.setSqlServerIdx(adoObj.serverType.getIdxFromString("mysql"));
    assertTrue(conn.checkEmpty("select * from tdatadict where " + conn.getFunctionName(51) + "(name)='x'"));
  }

  @Test
  void preparedInsertAndUpdateThroughAdoObj() throws Exception
  {
    adoPrepareStatement ps = conn.createPrepare("INSERT titem (__RID, name, qty, rate) VALUES (1, ?, ?, ?)");
    ps.setString(1, "it's");
    ps.setInt(2, 7);
    ps.setArgu(3, 1.5f);
    assertEquals(1, ps.update());
    ps.close();
    // This static update takes the adoObj and the connection string instead of this connection,
    // and raises qty from 7 to 8.
    adoConnection.update(conn.getAdoObj(), "UPDATE titem SET qty = qty + 1", conn.getConnString());
    adoResultSet rs = conn.execute("select * from titem");
    assertEquals("it's", rs.getString("name"));
    assertEquals(8, rs.getInt("qty"));
    // 1.5f is exact in binary, so widening it to double still compares equal to 1.5.
    assertEquals(1.5, ((Number) rs.getObject("rate")).doubleValue());
    rs.close();
  }

  @Test
  void failedCountIsReportedAndRowsStayReadable() throws Exception
  {
    // Only the count part names a missing table. The error is recorded in haveException, while the
    // result set stays usable and, with no row below __RID 0, sits at both EOF and BOF.
    adoResultSet rs = conn.createResultSet("select * from tdatadict where __RID < 0", " from tnothere");
    assertTrue(rs.haveException());
    assertTrue(rs.EOF() && rs.BOF());
    rs.close();
    assertThrows(Exception.class, () -> conn.createResultSet("select * from tnothere"));
    assertThrows(ClassNotFoundException.class, () -> new adoObj().createConnection("root&@no.such.Driver&jdbc:x"));
  }
}
