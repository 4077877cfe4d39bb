/*
 * Checks that reading a table's column definitions from the data dictionary fills the table
 * descriptor, marks key fields and lowercases layout values, and that the result is served from
 * the shared cache until that cache is cleared.
 */
package com.beldevio.mithra.ado.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.mithraTestDb;
import com.beldevio.mithra.system.cache.mthCache;

import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class adoDDOprTest
{
  @Test
  void getColumnVtrReadsTheDictionaryAndCachesIt() throws Exception
  {
    // Dictionary row 4 becomes the column at index 3 (qty); its mixed-case layout values let the
    // checks below show they come back lowercased.
    String cs = mithraTestDb.create("mithra_test_adoddopr",
        "UPDATE tdatadictdetail SET sepEmp='Right', grpKey='Top' WHERE __RID=4");
    adoConnection conn = new adoObj().createConnection(cs);
    // Clearing first keeps column data cached by an earlier test from being returned instead of
    // this database's rows.
    mthCache.clearAllCache();
    adoOpr.tblCnt tCnt = new adoOpr.tblCnt();
    Map m = adoDDOpr.getColumnVtr(conn, "tSample", tCnt, null);
    assertEquals("bdtable:tsampleitem;detailpagerows:10", tCnt.quote);
    assertEquals("tsample", ((adoOpr.tblCnt) m.get("desc")).name);
    assertTrue(tCnt.keyFields.contains("code") && tCnt.keyFields.contains("name"));
    Vector vtr = (Vector) m.get("vector");
    assertEquals(4, vtr.size());
    adoOpr.dtlCnt code = (adoOpr.dtlCnt) ((Map) m.get("map")).get("code"), qty = (adoOpr.dtlCnt) vtr.get(3);
    assertTrue(code.isKey);
    assertEquals("left", code.grpKey);
    assertEquals("right", qty.area);
    assertEquals("top", qty.grpKey);
    conn.update("UPDATE tdatadictdetail SET colCaption='Count' WHERE __RID=4");
    // The name is cased differently and the dictionary row has changed, yet the same Vector comes
    // back, so the cached entry is found regardless of case and is not refreshed by the update.
    assertSame(vtr, adoDDOpr.getColumnVtr(conn, "tsample", null, null).get("vector"));
    mthCache.clearAllCache();
    vtr = (Vector) adoDDOpr.getColumnVtr(conn, "tsample", null, null).get("vector");
    assertEquals("Count", ((adoOpr.dtlCnt) vtr.get(3)).caption);
    conn.close();
  }
}
