/*
 * Runs the master-element preprocessing for the sample table with proxy servlet objects and a
 * temporary root folder, then checks that it writes the table's CREATE TABLE statement under sql
 * and collects JSP snippets in the page collection.
 */
package com.beldevio.mithra.omni.form;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.mithraTestDb;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.form.master.opMasterElement;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.system.cache.mthCache;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class opGenCsscJspElementUtilTest
{
  @TempDir
  Path dir;

  //a page without a request has no table option: the table gets a fresh one
  static tableOprInfo info(pageOperator pgop)
  {
    return new tableOprInfo(pgop, null, "tsample")
    {
      adoOpr.tblObserver to = new adoOpr.tblObserver();

      public adoOpr.tblObserver getTableOption()
      {
        // Field initializers of an anonymous subclass run after the superclass constructor, so if
        // that constructor calls this method the field is still null and one is created here.
        return null == to ? to = new adoOpr.tblObserver() : to;
      }
    };
  }

  @Test
  void writesCreateTableSqlAndSnippets() throws Exception
  {
    // Each method of this proxy context returns null.
    ServletContext ctx = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[]{ServletContext.class}, (p, m, a) -> null);
    // The config answers getServletContext with the context above and null for every other call.
    ServletConfig cfg = (ServletConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[]{ServletConfig.class}, (p, m, a) -> "getServletContext".equals(m.getName()) ? ctx : null);
    // The temporary folder is passed as the root path, so generated files land inside it.
    jspInitInformation.apsInitialize(cfg, "", "", dir.toString());
    // The sql folder must exist before preProcess writes sql/tsample into it.
    dir.resolve("sql").toFile().mkdirs();
    adoConnection conn = new adoObj().createConnection(mithraTestDb.create("mithra_test_gencssc"));
    pageOperator pgop = new pageOperator();
    pgop.setConnection(conn);
    // Clearing keeps dictionary data cached by another test from shaping the generated code.
    mthCache.clearAllCache();
    formOperator.formOprArgu argu = new formOperator.formOprArgu();
    argu.tableName = "tsample";
    opMasterElement oele = new opMasterElement();
    oele.initialize(new formVariableSuite(null, null, "center", 1, info(pgop), argu));
    opGenCsscJspElementUtil.preProcess(oele);
    assertEquals("CREATE TABLE tsample (`__RID` int, `code` varchar(20), `name` varchar(50), `qty` int)",
        new String(Files.readAllBytes(dir.resolve("sql/tsample")), "UTF-8"));
    pageCollection pc = pgop.getPageCollection();
    assertTrue(pc.getJspCollectedCode("stl").startsWith("<c:set var=\"v_mtbl_tsample\" value=\"${sessionScope[_mtbl_tsample]}\"/>"));
    String declar = pc.getJspCollectedCode("doAddDeclar");
    assertTrue(declar.contains("String code_mth_fld    = ((String)inputMap.get(\"code_mth_fld\"));"), declar);
    String sqlOpr = pc.getJspCollectedCode("doAddSqlOpr");
    // Text columns are quoted with embedded single quotes doubled, while int columns are parsed
    // with Long.valueOf after trim, or left null when the field is null.
    assertTrue(sqlOpr.contains("String tsample_sql = \"INSERT INTO tsample(__RID, code, name, qty)VALUES (\"+(__rid_mth_fld==null?null:Long.valueOf(__rid_mth_fld.trim()))+\", "
        + "'\"+String.valueOf(code_mth_fld).replace(\"'\",\"''\")+\"', '\"+String.valueOf(name_mth_fld).replace(\"'\",\"''\")+\"', "
        + "\"+(qty_mth_fld==null?null:Long.valueOf(qty_mth_fld.trim()))+\")\";"), sqlOpr);
    assertTrue(sqlOpr.contains("HashData hd__mtbl_tsample = load_tsample(dao,__rid_mth_fld);"), sqlOpr);
    conn.close();
  }
}
