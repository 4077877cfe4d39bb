/*
 * Runs adoOpr reads, result-set paging and a record copy through the MS-ADO backend, loaded by
 * class name. The MariaDB database is seeded with five tbook rows and one tsample row that has one
 * tsampleitem child.
 */
package com.beldevio.mithra.ado.ms;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.mithraTestDb;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.db.dd.ddFromDbOpr;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.cache.mthCache;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* The adoOpr reads, and a copied record is saved, through the MS-ADO backend (adoClass=msAdoObj) on its IDispatch stand-in. */
class msAdoResultSetTest
{
  static adoConnection conn;
  static adoOpr opr;

  @BeforeAll
  static void open() throws Exception
  {
    String cs = mithraTestDb.create("mithra_test_msado",
        "CREATE TABLE tbook (__RID int, title varchar(50), price int)",
        "INSERT tbook (__RID, title, price) VALUES (1,'a',10),(2,'b',20),(3,'c',30),(4,'d',40),(5,'e',50)",
        "INSERT tsample (__RID, code, name, qty) VALUES (1,'A','first',3)",
        "INSERT tsampleitem (__RID, LinkRid, item, amount) VALUES (1,1,'one',7)");
    // The backend is chosen by class name, so this checks that msAdoObj returns an
    // msAdoConnection.
    conn = ((adoObj) Class.forName("com.beldevio.mithra.ado.ms.msAdoObj").newInstance()).createConnection(cs);
    opr = new adoOpr(conn);
  }

  @AfterAll
  static void close() throws Exception
  {
    conn.close();
  }

  @Test
  void readsThroughAdo() throws Exception
  {
    assertTrue(conn instanceof msAdoConnection);
    assertEquals(30, opr.getInt("tbook", "__RID=3", "price"));
    assertEquals("b", opr.getString("select title from tbook where __RID=2", "title"));
    assertEquals(5, opr.getMaxID("tbook"));
    assertTrue(opr.isEmpty("select * from tbook where price > 99"));
    assertFalse(adoOpr.isTableWork(conn, "tmissing"));
    // Prices above 15 match __RID 2 to 5, and ordering by __RID puts b first.
    adoResultSet rs = opr.getRS("tbook", "where price > 15 order by __RID");
    assertEquals("b", rs.getString("title"));
    rs.close();
    Map map = opr.getTblColumnVtr("tbook");
    // getTblColumnVtr keeps per-column details under its map key; title's details are varchar with
    // size 50, as the CREATE TABLE declares.
    adoOpr.dtlCnt title = (adoOpr.dtlCnt) ((Map) map.get("map")).get("title");
    assertEquals("varchar", title.type);
    assertEquals(50, title.colSize);
    assertEquals(1, conn.update("UPDATE tbook SET price=31 WHERE __RID=3"));
  }

  @Test
  void tblObserverPagesThroughAdo() throws Exception
  {
    String post = " from tbook";
    adoResultSet rs = conn.createResultSet("select *" + post + " order by __RID", post);
    adoOpr.tblObserver to = new adoOpr.tblObserver();
    // With 5 rows and 2 per page there are 3 pages; page 2 begins at row 3, whose title is c.
    to.pageSize = 2;
    to.pagePos = 2;
    to.processAndGotoPage(rs);
    assertEquals(3, rs.getPageCount());
    assertEquals("c", rs.getString("title"));
    assertEquals(2, rs.getAbsolutePage());
    // A recPos of -1 lands on the last record, position 5, so one next reaches EOF.
    to.recPos = -1;
    to.processAndGotoRecord(rs);
    assertEquals(5, rs.getAbsolutePosition());
    rs.next();
    assertTrue(rs.EOF());
    rs.close();
  }

  @Test
  void copiesARecordThroughAdoCommands() throws Exception
  {
    pageOperator pgop = new pageOperator();
    pgop.setConnection(conn);
    // The cache is cleared so table details are fetched anew from this database.
    mthCache.clearAllCache();
    Map vals = new HashMap();
    vals.put("code", "B");
    vals.put("name", "copy");
    vals.put("qty", "4");
    // copyTblRow copies tsample row 1, taking code, name and qty from vals, and through the
    // tsample table chain copies its tsampleitem child too. The new rows are expected at __RID 2
    // and LinkRid 2.
    ddFromDbOpr.copyTblRow(new usrAuthorRight(), 1, "tsample", pgop, vals, ddFromDbOpr.getTableChain("tsample", pgop, new HashMap()));
    assertEquals("B|copy|4", opr.getString("select concat_ws('|', code, name, qty) v from tsample where __RID=2", "v"));
    assertEquals("one|7", opr.getString("select concat_ws('|', item, amount) v from tsampleitem where LinkRid=2", "v"));
  }
}
