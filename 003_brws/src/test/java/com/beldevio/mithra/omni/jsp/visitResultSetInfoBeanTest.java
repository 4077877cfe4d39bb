/*
 * Drives the data-dictionary admin page by pressing buttons on the tDataDict form through maPages,
 * then checks the effects with direct SQL. It covers creating, altering, emptying and dropping
 * tables from dictionary entries, imports, copies, backups, a database copy, and a dictionary sync
 * from another connection. It also covers module rows and menu settings. The setup adds entry tnew
 * (__RID 3) with columns __RID and title, a table only the create test builds. The tests share one
 * database and use the 【執行更新sql】 button to arrange or undo data. Labels of the less common buttons
 * come from visitResultSetInfoBean's constants.
 */
package com.beldevio.mithra.omni.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevio.mithra.cm.maPages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* The data-dictionary admin page (omni/fDataDict.jsp) of the started war: its actions against MariaDB. */
class visitResultSetInfoBeanTest {
	static final String DB = "mithra_datadict", PAGE = "/omni/fDataDict.jsp";

	@BeforeAll
	static void start() throws Exception {
		maPages.start(DB, "INSERT tdatadict (__RID, name, chName) VALUES (3, 'tnew', 'New')",
				"INSERT tdatadictdetail (__RID, LinkRid, colName, colType, fieldOrder, colSize) VALUES"
						+ " (20, 3, '__RID', 'int', 0, 10), (21, 3, 'title', 'varchar', 1, 30)");
	}

	static String press(String button, String... kv) throws Exception {
		return maPages.press(PAGE, "tDataDict", button, kv);
	}

	@Test
	void showsTheDictionaryPage() throws Exception {
		String page = maPages.call(PAGE);
		assertTrue(page.contains("VALUE=\"tsample\"") && page.contains("NAME=\"colname_mth_fld\""), page);
		// Pressing first from record 2 shows the sample entry with its code and qty columns.
		page = press("【首筆】", "__mth_tdatadict_recNo", "2");
		assertTrue(page.contains("VALUE=\"tsample\"") && page.contains("VALUE=\"code\"") && page.contains("VALUE=\"qty\""), page);
	}

	@Test
	void aCaptionWithAQuoteStaysInsideThePreviewButtons() throws Exception {
		// The caption gets a quote through the SQL button; the finally puts it back, so a failed
		// assertion does not leave other tests the changed caption.
		press("【執行更新sql】", "sql", "UPDATE tdatadict SET chName='Sam''ple' WHERE __RID=1");
		try {
			String page = press("【首筆】");
			// The quote appears %27-encoded in the preview link, inside the button's quoted
			// attribute.
			assertTrue(page.contains("?modTit=Sam%27ple&"), page);
		} finally {
			press("【執行更新sql】", "sql", "UPDATE tdatadict SET chName='Sample' WHERE __RID=1");
		}
	}

	/** A column added with the column form's 新, as the page (the last request's) writes that form. */
	static String addColumn(String page, String name, String caption) throws Exception {
		// form takes the fields of the empty column form on the given page, so the new column
		// links to the record that page shows; the returned page can be fed to the next call.
		return maPages.call(PAGE, maPages.form(page, "tDataDictDetail_frm_dtl1", "colname_mth_fld", name, "colcaption_mth_fld", caption, "action", "新"));
	}

	@Test
	void columnsAreAddedOneAfterAnotherUnderTheRecordShown() throws Exception {
		String page = maPages.call(PAGE);
		// The shown record's __RID is read from its hidden field, matched with the page's exact
		// spacing.
		Matcher shown = Pattern.compile("NAME=\"__rid_mth_fld\"  id=\"__rid_mth_fld\"  VALUE=\"(\\d+)\"").matcher(page);
		assertTrue(shown.find(), page);
		addColumn(page, "memo", "備註");
		assertEquals(shown.group(1) + ";", maPages.query(DB, "select LinkRid from tdatadictdetail where colName='memo'"));
		// Removes the added column so the dictionary is as before.
		press("【執行更新sql】", "sql", "DELETE FROM tdatadictdetail WHERE colName='memo'");
		// Adds entry tshop, then two columns in turn, each call using the page the previous one
		// returned; the captions come back in __RID order.
		page = addColumn(addColumn(press("【新增】", "name_mth_fld", "tshop", "chname_mth_fld", "門市"), "code", "代號"), "city", "城市");
		assertEquals("代號;城市;", maPages.query(DB, "select d.colCaption from tdatadictdetail d join tdatadict m on d.LinkRid=m.__RID where m.name='tshop' order by d.__RID"));
		assertTrue(page.contains("VALUE=\"tshop\"") && page.contains("VALUE=\"代號\"") && page.contains("VALUE=\"城市\""), page);
	}

	@Test
	void theRecordButtonsAreEnabledForTheShippedAdmin() throws Exception {
		String page = maPages.call(PAGE);
		// The lookahead rejects an INPUT tag with DISABLED anywhere before the button's value.
		for (String button : new String[] { "【新增】", "【修改】", "【刪除】" })
			assertTrue(page.matches("(?s).*<INPUT((?!DISABLED)[^>])*VALUE=\"" + button + "\".*"), button + page);
	}

	@Test
	void createsTheTableOfAnEntryThenAltersEmptiesAndDropsIt() throws Exception {
		// genTableStr builds tnew from its two dictionary columns; after note is added with
		// fieldOrder 2, the same button brings the table to three columns in that order.
		press(visitResultSetInfoBean.genTableStr, "name_mth_fld", "tnew");
		press("【執行更新sql】", "sql", "INSERT tnew (__RID, title) VALUES (1, 'one')");
		assertEquals("one;", maPages.query(DB, "select title from tnew"));
		press("【執行更新sql】", "sql", "INSERT tdatadictdetail (__RID, LinkRid, colName, colType, fieldOrder, colSize) VALUES (22, 3, 'note', 'varchar', 2, 40)");
		press(visitResultSetInfoBean.genTableStr, "name_mth_fld", "tnew");
		assertEquals("__RID;title;note;", maPages.query(DB, "select column_name from information_schema.columns where table_schema='" + DB + "' and table_name='tnew' order by ordinal_position"));
		// empTableStr leaves tnew with no rows, and delTableStr removes the table.
		press(visitResultSetInfoBean.empTableStr, "name_mth_fld", "tnew");
		assertEquals("0;", maPages.query(DB, "select count(*) from tnew"));
		press(visitResultSetInfoBean.delTableStr, "name_mth_fld", "tnew");
		assertEquals("0;", maPages.query(DB, "select count(*) from information_schema.tables where table_schema='" + DB + "' and table_name='tnew'"));
	}

	@Test
	void importsCopiesAndFillsDictionaryEntries() throws Exception {
		press("【執行更新sql】", "sql", "CREATE TABLE timp (__RID int, label varchar(20))");
		// The import button reads timp's existing columns into a new dictionary entry of that
		// name.
		press("【匯入資料表】", "tableName", "timp");
		assertEquals("__RID;label;", maPages.query(DB, "select d.colName from tdatadictdetail d join tdatadict m on d.LinkRid=m.__RID where m.name='timp' order by d.__RID"));
		// Copying entry 1 gives a second tsample entry whose four detail rows the test counts.
		press(visitResultSetInfoBean.copySettingStr, "__rid_mth_fld", "1");
		assertEquals("2;", maPages.query(DB, "select count(*) from tdatadict where name='tsample'"));
		assertEquals("4;", maPages.query(DB, "select count(*) from tdatadictdetail d join tdatadict m on d.LinkRid=m.__RID where m.name='tsample' and m.__RID<>1"));
		String rid = maPages.query(DB, "select __RID from tdatadict where name='timp'").replace(";", "");
		// genFieldDefStr adds field definitions to the imported entry; the test only checks that
		// LinkRID is among them.
		press(visitResultSetInfoBean.genFieldDefStr, "__rid_mth_fld", rid);
		assertTrue(maPages.query(DB, "select colName from tdatadictdetail where LinkRid=" + rid).contains("LinkRID;"));
	}

	@Test
	void backsUpTheValuesOfATable() throws Exception {
		// backupStr copies tsample's rows to tsample_bak; the second backup replaces the first, so
		// the count is 3 rather than 6.
		press(visitResultSetInfoBean.backupStr, "name_mth_fld", "tsample");
		assertEquals("alpha;beta;gamma;", maPages.query(DB, "select name from tsample_bak order by __RID"));
		press(visitResultSetInfoBean.backupStr, "name_mth_fld", "tsample"); // the older backup is replaced
		assertEquals("3;", maPages.query(DB, "select count(*) from tsample_bak"));
	}

	@Test
	void copiesTheDatabaseAndSyncsTheDictionaryFromAnotherConnection() throws Exception {
		// Written like the connection property maPages.start sets; the copy posts it with %opdb as
		// is, next to op_dbName, and the sync posts it with %opdb replaced.
		String conn = "root&@org.mariadb.jdbc.Driver&jdbc:mariadb://127.0.0.1:3306/%opdb";
		press("【執行更新sql】", "sql", "DROP DATABASE IF EXISTS mithra_datadict_copy");
		press("【考貝資料庫】", "dbName", "mithra_datadict_copy", "op_dbName", DB, "connString", conn, "op_cond", "__RID=1");
		// The copy must hold tsample's three rows.
		assertEquals("alpha;beta;gamma;", maPages.query("mithra_datadict_copy", "select name from tsample order by __RID"));
		// The copy gets dictionary tables holding entry tsynced and its column code, so the sync
		// from it must bring that entry into the page's database.
		press("【執行更新sql】", "sql", "CREATE TABLE mithra_datadict_copy.tdatadict LIKE tdatadict");
		press("【執行更新sql】", "sql", "CREATE TABLE mithra_datadict_copy.tdatadictdetail LIKE tdatadictdetail");
		press("【執行更新sql】", "sql", "INSERT mithra_datadict_copy.tdatadict (__RID, name) VALUES (7, 'tsynced')");
		press("【執行更新sql】", "sql", "INSERT mithra_datadict_copy.tdatadictdetail (__RID, LinkRid, colName) VALUES (9, 7, 'code')");
		press(visitResultSetInfoBean.syncStr, "connStr", conn.replace("%opdb", "mithra_datadict_copy"), "syn_copy_tbl", "tsynced");
		assertEquals("code;", maPages.query(DB, "select d.colName from tdatadictdetail d join tdatadict m on d.LinkRid=m.__RID where m.name='tsynced'"));
	}

	@Test
	void afterAButtonAdminSignsInAgainAndTheMenuShowsTheNewEntry() throws Exception {
		// Adds a menu entry labelled 明細 for tsampleitem; admin signs in again before the main page
		// is read.
		press(visitResultSetInfoBean.setHMenuPropsStr, "name_mth_fld", "tsampleitem", "chname_mth_fld", "明細");
		maPages.call("/omni/login.jsp", "name", "admin", "password", "admin");
		String main = maPages.call("/omni/mainOpPage.jsp").replace("\\u0026", "&"); // the link as the script's string holds it
		// Captures the entry's link, with the caption in modTit, then requests it with href's Big5
		// encoding; that page's title must end with the caption.
		Matcher entry = Pattern.compile("&nbsp;明細', '(/omni/maMstrContBuilder.sv\\?emptySessionFlag=true&modTit=明細&[^']*mstTbl=tsampleitem[^']*)'").matcher(main);
		assertTrue(entry.find(), main);
		assertTrue(maPages.call(maPages.href(entry.group(1))).contains(" - 明細</title>")); // the entry followed as a browser does
	}

	@Test
	void writesAModuleRowMenuPropertiesAndLinksADetailTable() throws Exception {
		// genStrutsModStr writes one module row, expected with pgid hp0 and page /ghrs/hp0.jsp.
		press(visitResultSetInfoBean.genStrutsModStr, "name_mth_fld", "tsample");
		assertEquals("hp0;/ghrs/hp0.jsp;", maPages.query(DB, "select concat(pgid, ';', succeed) from tjspgenmoduledef"));
		// The horizontal-menu button stores the label and a maMstrContBuilder link in tsyssetting.
		// The vertical one then stores a maDetlContBuilder url, and jspInitInformation returns
		// that url too.
		press(visitResultSetInfoBean.setHMenuPropsStr, "name_mth_fld", "tsample", "chname_mth_fld", "樣本資料");
		assertEquals("樣本資料;", maPages.query(DB, "select value from tsyssetting where name='mtMenu.tsample.lbl'"));
		assertTrue(maPages.query(DB, "select value from tsyssetting where name='mtMenu.tsample.url'").contains("maMstrContBuilder.sv?emptySessionFlag=true"));
		press(visitResultSetInfoBean.setVMenuPropsStr, "name_mth_fld", "tsample", "chname_mth_fld", "Sample");
		assertTrue(maPages.query(DB, "select value from tsyssetting where name='mtMenu.tsample.url'").matches("[^;]*maDetlContBuilder.sv\\?mstTbl=tsample[^;]*;"));
		assertTrue(jspInitInformation.getEnvironProperty("mtMenu.tsample.url", "").contains("maDetlContBuilder.sv?mstTbl=tsample"));
		press("【執行更新sql】", "sql", "INSERT tdatadict (__RID, name, Quote) VALUES (8, 'tordDetail', '')");
		// From record 1 with the name tordMaster, connDetailStr adds the detail column tordlinkDtl
		// to entry 1 and sets tordDetail's Quote to parenttbls:tordMaster; (query adds the last
		// ';').
		press(visitResultSetInfoBean.connDetailStr, "__rid_mth_fld", "1", "name_mth_fld", "tordMaster");
		assertEquals("tordlinkDtl;", maPages.query(DB, "select colName from tdatadictdetail where LinkRid=1 and colName like 'tord%'"));
		assertEquals("parenttbls:tordMaster;;", maPages.query(DB, "select Quote from tdatadict where name='tordDetail'"));
	}
}
