/*
 * Tests the sample table's one-record page through maPages: moving between records, then add,
 * update, query and delete checked against the database. It also covers a detail row added through
 * the page's own form, required-field refusals and the PDF print link. The database is rebuilt
 * once for the class and several tests change it, so assertions look rows up by codes such as D4
 * and E5 that only one test uses.
 */
package com.beldevio.mithra.cm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* The one-record page of the sample table in the started war: a record with its detail rows, the buttons, its print link. */
class maMstrContBuilderTest {
	static final String DB = "mithra_mstrpage", PAGE = "/omni/maMstrContBuilder.sv";

	@BeforeAll
	static void start() throws Exception {
		maPages.start(DB);
	}

	/**
	 * Posts tsample's form with the given button label and the field name/value pairs that follow
	 * it.
	 */
	static String press(String button, String... kv) throws Exception {
		return maPages.press(PAGE, "tsample", button, kv);
	}

	@Test
	void showsTheRecordWithItsDetailRows() throws Exception {
		String page = maPages.call(PAGE + "?mstTbl=tsample");
		assertTrue(page.contains("VALUE=\"alpha\""), page);
		assertTrue(page.contains("VALUE=\"a-one\"") && page.contains("VALUE=\"a-two\""), page);
		assertFalse(page.contains("b-one"));
	}

	@Test
	void firstPriorNextLastMove() throws Exception {
		maPages.call(PAGE + "?mstTbl=tsample");
		// recNo is the record shown when the button is pressed: next from 1 gives beta with b-one,
		// last from 2 gives gamma, prior from 3 gives beta, first from 2 gives alpha.
		String next = press("【下筆】", "__mth_tsample_recNo", "1");
		assertTrue(next.contains("VALUE=\"beta\"") && next.contains("VALUE=\"b-one\""));
		assertTrue(press("【尾筆】", "__mth_tsample_recNo", "2").contains("VALUE=\"gamma\""));
		assertTrue(press("【上筆】", "__mth_tsample_recNo", "3").contains("VALUE=\"beta\""));
		assertTrue(press("【首筆】", "__mth_tsample_recNo", "2").contains("VALUE=\"alpha\""));
	}

	@Test
	void newUpdateAndDeleteChangeTheTable() throws Exception {
		// The name holds a single quote and non-ASCII text, so both must survive the Big5 form
		// post and the insert.
		assertTrue(press("【新增】", "code_mth_fld", "D4", "name_mth_fld", "台灣's wear", "qty_mth_fld", "4").contains("VALUE=\"台灣's wear\""));
		assertEquals("台灣's wear;", maPages.query(DB, "select name from tsample where code='D4'"));
		// __RID identifies the row for the update and the delete; query ends it with ';', which is
		// removed.
		String rid = maPages.query(DB, "select __RID from tsample where code='D4'").replace(";", "");
		press("【修改】", "__rid_mth_fld", rid, "code_mth_fld", "D4", "name_mth_fld", "Kid's wear", "qty_mth_fld", "5");
		assertEquals("Kid's wear;", maPages.query(DB, "select name from tsample where code='D4'"));
		// The query button filters on a part of the name and must find the updated row.
		assertTrue(press("【查詢】", "name_mth_fld", "Kid's").contains("VALUE=\"Kid's wear\""));
		press("【刪除】", "__rid_mth_fld", rid);
		assertEquals("", maPages.query(DB, "select name from tsample where code='D4'"));
	}

	@Test
	void aNewRecordTheTableRefusesIsReportedAsAnError() throws Exception {
		// The table refuses the over-long code; the test expects an HTTP 500 page and no stored
		// row.
		String page = press("【新增】", "code_mth_fld", "F6-longer-than-twenty", "name_mth_fld", "too long", "qty_mth_fld", "6");
		assertTrue(page.contains("HTTP ERROR 500"), page);
		assertEquals("", maPages.query(DB, "select name from tsample where name='too long'"));
	}

	@Test
	void aDetailRowIsAddedToTheRecordShown() throws Exception {
		maPages.call(PAGE + "?mstTbl=tsample");
		String b = press("【下筆】", "__mth_tsample_recNo", "1");
		// record B's empty detail row (its one row b-one is form dtl0), posted as the page writes it
		String page = maPages.call(PAGE, maPages.form(b, "tsampleitem_frm_dtl1", "item_mth_fld", "b-two", "amount_mth_fld", "40", "action", "新"));
		assertTrue(page.contains("VALUE=\"beta\"") && page.contains("VALUE=\"b-two\""), page);
		assertEquals("2;", maPages.query(DB, "select LinkRid from tsampleitem where item='b-two'"));
	}

	@Test
	void aRequiredFieldLeftEmptyIsRefused() throws Exception {
		// An empty name on add gets the 值為空的 alert and stores nothing; an empty name on update
		// gets 不可空白 and leaves alpha in place.
		assertTrue(press("【新增】", "code_mth_fld", "E5", "name_mth_fld", "", "qty_mth_fld", "5").contains("值為空的"));
		assertEquals("", maPages.query(DB, "select name from tsample where code='E5'"));
		String page = press("【修改】", "__rid_mth_fld", "1", "code_mth_fld", "A1", "name_mth_fld", "");
		assertTrue(page.contains("不可空白"));
		assertFalse(page.contains("值為空的"), "the refused add's alert stays on its own page");
		assertEquals("alpha;", maPages.query(DB, "select name from tsample where __RID=1"));
	}

	@Test
	void thePrintLinkGivesTheRecordAsPdf() throws Exception {
		String text = maPages.printed(PAGE, maPages.call(PAGE + "?mstTbl=tsample"));
		// The print labels the name Name(!); the detail item is matched with whitespace removed.
		assertTrue(text.contains("Name(!): alpha") && text.replaceAll("\\s", "").contains("a-one"), text);
		// A stored condition decides which record the print shows, so it is cleared afterward.
		text = maPages.printed(PAGE, maPages.call(PAGE + "?mstTbl=tsample", "__mth_tsample_orgCnd", "(name like '%eta%')"));
		assertTrue(text.contains("Name(!): beta"), text);
		maPages.call(PAGE, "__mth_tsample_orgCnd", "");
	}
}
