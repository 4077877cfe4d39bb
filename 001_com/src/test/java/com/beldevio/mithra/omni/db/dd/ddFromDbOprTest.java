/*
 * Copies a master row together with its detail rows through the table chain built from the data
 * dictionary, then deletes the copy and checks that its detail rows go with it. The copy takes its
 * new values from the given map and stamps the place, the user and the access time from the user's
 * rights object.
 */
package com.beldevio.mithra.omni.db.dd;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.mithraTestDb;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.cache.mthCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ddFromDbOprTest
{
  @Test
  void copiesAndDeletesAMasterRowWithItsDetailRows() throws Exception
  {
    // The added columns and their dictionary rows give both tables a place column and the master
    // table access columns; the detail rows start with place P00 so the copy can be seen to change
    // it.
    String cs = mithraTestDb.create("mithra_test_ddfromdb",
        "ALTER TABLE tsample ADD placeID varchar(20), ADD sysAccessUsrID varchar(50), ADD sysAccessDateTime datetime",
        "ALTER TABLE tsampleitem ADD placeID varchar(20)",
        "INSERT tdatadictdetail (__RID, LinkRid, colName, colType, fieldOrder, colCaption, colSize) VALUES "
            + "(9,1,'placeID','varchar',4,'Place',20),(10,1,'sysAccessUsrID','varchar',5,'User',50),"
            + "(11,1,'sysAccessDateTime','datetime',6,'Time',20),(12,2,'placeID','varchar',4,'Place',20)",
        "INSERT tsample (__RID, code, name, qty) VALUES (1,'A','first',3)",
        "INSERT tsampleitem (__RID, LinkRid, item, amount, placeID) VALUES (1,1,'x',5,'P00'),(2,1,'y',6,'P00')");
    adoConnection conn = new adoObj().createConnection(cs);
    pageOperator pgop = new pageOperator();
    pgop.setConnection(conn);
    mthCache.clearAllCache();
    // The chain is built after the cache is cleared so it reflects the dictionary rows inserted
    // above.
    Map chain = ddFromDbOpr.getTableChain("tsample", pgop, new HashMap());
    usrAuthorRight ua = new usrAuthorRight();
    ua.setUserId("u1");
    ua.setPlaceId("P01");
    Map vals = new HashMap();
    vals.put("code", "B");
    vals.put("name", "copy");
    vals.put("qty", "4");
    // Row 1 is the source; the copy is expected to become master row 2 with detail rows 3 and 4.
    ddFromDbOpr.copyTblRow(ua, 1, "tSample", pgop, vals, chain);
    adoOpr opr = new adoOpr(conn);
    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    // Only the date part of the access time is compared, since the exact time is set during the
    // copy.
    assertEquals("B|copy|4|P01|u1|" + today, opr.getString("select concat_ws('|', code, name, qty, placeID, "
        + "sysAccessUsrID, date(sysAccessDateTime)) v from tsample where __RID=2", "v"));
    assertEquals("x5P01,y6P01", opr.getString("select group_concat(item, amount, placeID order by __RID) v from tsampleitem where LinkRid=2", "v"));
    // Afterwards only master row 1 and detail rows 1 and 2 should remain.
    ddFromDbOpr.deleteTblRow(2, "tsample", conn, chain);
    assertEquals("1|1,2", opr.getString("select concat((select group_concat(__RID) from tsample), '|', "
        + "(select group_concat(__RID order by __RID) from tsampleitem)) v", "v"));
    conn.close();
  }
}
