/*
 * Exercises the single-value readers, row-set helpers and paging observer of adoOpr against a
 * five-row table and an empty table created once for the class. The connection and operator are
 * static state opened before all tests and closed after them, so no test may close them or change
 * the rows.
 */
package com.beldevio.mithra.ado.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.mithraTestDb;

import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class adoOprTest
{
  /**
   * Shared by every test; opened in open and closed in close.
   */
  static adoConnection conn;
  static adoOpr opr;

  @BeforeAll
  static void open() throws Exception
  {
    String cs = mithraTestDb.create("mithra_test_adoopr",
        "CREATE TABLE tbook (__RID int, title varchar(50), price int)",
        "INSERT tbook (__RID, title, price) VALUES (1,'a',10),(2,'b',20),(3,'c',30),(4,'d',40),(5,'e',50)",
        "CREATE TABLE tempty (__RID int)");
    conn = ((adoObj) Class.forName("com.beldevio.mithra.ado.adoObj").newInstance()).createConnection(cs);
    opr = new adoOpr(conn);
  }

  @AfterAll
  static void close() throws Exception
  {
    conn.close();
  }

  @Test
  void readsOneValue() throws Exception
  {
    assertEquals(30, opr.getInt("tbook", "__RID=3", "price"));
    assertEquals("b", opr.getString("select title from tbook where __RID=2", "title"));
    assertEquals(40, ((Number) adoOpr.getObject(conn, "tbook", "__RID=4", "price")).intValue());
    // A where clause that matches no row gives null rather than a value.
    assertNull(opr.getObject("tbook", "__RID=9", "price"));
  }

  @Test
  void getMaxID() throws Exception
  {
    assertEquals(5, opr.getMaxID("tbook"));
    // With a column and where clause given, the maximum is taken only over rows priced under 35,
    // that is rows 1 to 3.
    assertEquals(3, opr.getMaxID("__RID", "tbook", "where price < 35"));
  }

  @Test
  void getRSSitsOnFirstRowOrIsNullWhenEmpty() throws Exception
  {
    adoResultSet rs = opr.getRS("tbook", "where price > 15 order by __RID");
    assertEquals("b", rs.getString("title"));
    rs.next();
    assertEquals(3, rs.getInt(0));
    rs.close();
    // An empty result comes back as null, so callers must check for null before reading a row.
    assertNull(opr.getRS("select * from tempty"));
  }

  @Test
  void isEmptyAndIsTableWork() throws Exception
  {
    assertTrue(opr.isEmpty("select * from tempty"));
    assertFalse(opr.isEmpty("select * from tbook"));
    // A query on a table that does not exist counts as empty.
    assertTrue(opr.isEmpty("select * from tmissing"));
    assertTrue(adoOpr.isTableWork(conn, "tBook"));
    assertFalse(adoOpr.isTableWork(conn, "tmissing"));
  }

  @Test
  void getTblColumnVtr() throws Exception
  {
    Map map = opr.getTblColumnVtr("tbook");
    Vector vtr = (Vector) map.get("vector");
    assertEquals(3, vtr.size());
    adoOpr.dtlCnt title = (adoOpr.dtlCnt) ((Map) map.get("map")).get("title");
    assertEquals("varchar", title.type);
    assertEquals(50, title.colSize);
    adoOpr.dtlCnt rid = (adoOpr.dtlCnt) vtr.get(0);
    assertEquals("__RID", rid.name);
    assertEquals("int", rid.type);
  }

  @Test
  void getRecordValuesSkipsComputedAndBlanksCalc() throws Exception
  {
    Vector cols = (Vector) opr.getTblColumnVtr("tbook").get("vector");
    ((adoOpr.dtlCnt) cols.get(2)).calctype = "calc";
    adoOpr.dtlCnt computed = new adoOpr.dtlCnt();
    computed.name = "total";
    computed.type = "^sum";
    cols.add(computed);
    adoResultSet rs = opr.getRS("tbook", "where __RID=2");
    Map vals = adoOpr.getRecordValues(cols, rs);
    rs.close();
    assertEquals("b", vals.get("title"));
    // Keys are lowercased column names, so __RID is read back as __rid.
    assertEquals(2, ((Number) vals.get("__rid")).intValue());
    assertEquals("", vals.get("price"));
    assertFalse(vals.containsKey("total"));
  }

  @Test
  void constructOrder() throws Exception
  {
    Vector cols = (Vector) opr.getTblColumnVtr("tbook").get("vector");
    assertEquals(" order by price DESC", adoOpr.constructOrder("price", "DESC", cols));
    // An empty field name falls back to __RID and a null direction to ASC; the doubled space is
    // part of the expected text.
    assertEquals(" order by __RID  ASC", adoOpr.constructOrder("", null, cols));
    // Without a __RID column to fall back on, a missing field name yields no order clause at all.
    assertEquals("", adoOpr.constructOrder(null, "ASC", new Vector(cols.subList(1, 3))));
  }

  @Test
  void tblObserverPagesThroughTable() throws Exception
  {
    String post = " from tbook where price > 0";
    adoResultSet rs = conn.createResultSet("select *" + post + " order by __RID", post);
    adoOpr.tblObserver to = new adoOpr.tblObserver();
    // Five rows at two per page make three pages: rows 1 and 2, rows 3 and 4, and row 5.
    to.pageSize = 2;
    // A negative page position moves to the last page, page 3, whose only row is e.
    to.pagePos = -1;
    to.processAndGotoPage(rs);
    assertEquals(3, to.pagePos);
    assertEquals(3, rs.getPageCount());
    assertEquals("e", rs.getString("title"));
    // Moving to page 2 lands on its first row, __RID 3.
    to.pagePos = 2;
    to.processAndGotoPage(rs);
    assertEquals(3, rs.getInt("__RID"));
    assertEquals(2, rs.getAbsolutePage());
    // Two steps from row 3 reach row 5, and the result set then reports page 3.
    rs.next();
    rs.next();
    assertEquals(3, rs.getAbsolutePage());
    // Record positions count from 1 here: position 4 lands on d.
    to.recPos = 4;
    to.processAndGotoRecord(rs);
    assertEquals(5, to.recCount);
    assertEquals("d", rs.getString("title"));
    // A position past the five records ends on the last one, e.
    to.recPos = 7;
    to.processAndGotoRecord(rs);
    assertEquals("e", rs.getString("title"));
    rs.next();
    assertTrue(rs.EOF());
    rs.close();
  }
}
