/*
 * Copies a table between two test databases and checks that the target gets the same column type
 * and size and the same row values, including an embedded quote, a NULL text value and a datetime.
 */
package com.beldevio.mithra.ado.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.mithraTestDb;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class adoDbOprTest
{
  @Test
  void copyTblContentCreatesTableAndCopiesRows() throws Exception
  {
    String src = mithraTestDb.create("mithra_test_dbopr_src",
        "CREATE TABLE tnote (__RID int, title varchar(30), memo text, made datetime)",
        "INSERT tnote (__RID, title, memo, made) VALUES (1,'it''s',NULL,'2026-01-02 03:04:05'),(2,'b','long','2026-02-03 00:00:00')");
    // The target database starts without a tnote table, so the copy below must create it before
    // inserting rows.
    String dst = mithraTestDb.create("mithra_test_dbopr_dst");
    adoObj ao = new adoObj();
    adoConnection sc = ao.createConnection(src), dc = ao.createConnection(dst);
    StringWriter log = new StringWriter();
    // The table name is passed in mixed case and still resolves to tnote in both databases.
    adoDbOpr.copyTblContent(sc, dc, "tNote", new PrintWriter(log));
    assertFalse(log.toString().contains("error"), log.toString());
    adoResultSet rs = dc.createResultSet("select * from tnote order by __RID");
    assertEquals("varchar", rs.fields().item("title").getTypeString());
    assertEquals(30, rs.fields().item("title").getSize());
    assertEquals("it's", rs.getString("title"));
    assertNull(rs.getObject("memo"));
    rs.next();
    assertEquals("long", rs.getString("memo"));
    assertEquals("2026-02-03 00:00:00", rs.getString("made"));
    rs.close();
    sc.close();
    dc.close();
  }
}
