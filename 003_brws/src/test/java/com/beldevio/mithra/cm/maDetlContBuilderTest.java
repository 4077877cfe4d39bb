/*
 * Drives the sample table's list page and its query dialog over HTTP through maPages, against a
 * database seeded once for the class. The setup makes tsample show two rows a page, with
 * tsampleitem as its detail table, and adds three more records. So alpha and beta fill page one
 * and gamma starts page two. A filter posted as __mth_tsample_orgCnd stays with the session, and
 * both the list and the record page read it, so every test that sets one clears it with an empty
 * value before it ends.
 */
package com.beldevio.mithra.cm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/* The list page of the sample table (two rows a page, with its detail table) and its query dialog, in the started war. */
class maDetlContBuilderTest {
	static final String LIST = "/omni/maDetlContBuilder.sv", RECORD = "/omni/maMstrContBuilder.sv";

	@BeforeAll
	static void start() throws Exception {
		// Quote names the detail table and sets two rows a page; the extra rows add codes C1, C2
		// and a second C3, and the new detail row (LinkRid 5) belongs to C2.
		maPages.start("mithra_lstpage", "UPDATE tdatadict SET Quote='bdtable:tsampleitem;detailpagerows:2' WHERE name='tsample'",
				"INSERT tsample VALUES (4,'C1','台北門市',4),(5,'C2','高雄倉庫',5),(6,'C3','台中門市',6)", "INSERT tsampleitem VALUES (4,5,'c2-one',50)");
	}

	@Test
	void showsTheRecordsAPageAtATime() throws Exception {
		String first = maPages.call(LIST + "?mstTbl=tsample");
		assertTrue(first.contains("VALUE=\"alpha\"") && first.contains("VALUE=\"beta\""), first);
		assertFalse(first.contains("gamma"));
		// Pressing 【下頁】 from page number 1 must show gamma and no longer alpha.
		String second = maPages.call(LIST, "__mth_tblname", "tsample", "__mth_tsample_pageNo", "1", "action", "【下頁】");
		assertTrue(second.contains("VALUE=\"gamma\""));
		assertFalse(second.contains("alpha"));
	}

	@Test
	void theQueryDialogBuildsTheConditionThePagesFilterBy() throws Exception {
		String dialog = maPages.call("/omni/maSmpQryContBuilder.sv?emptySessionFlag=true&mstTbl=tsample&__mth_tblname=tsample");
		// The dialog's script builds the name condition with single quotes doubled; cnd below is
		// what that script yields for the text eta.
		assertTrue(dialog.contains("buff = buff + \"(name like '%\"+name.value.replace(/'/g,\"''\")+\"%')\""), dialog);
		assertTrue(Pattern.compile("<TD[^>]*><INPUT[^>]*VALUE=\"【取消】\"").matcher(dialog).find(), "cancel in its own cell");
		String cnd = "(name like '%eta%')";
		// Of the seeded names only beta contains eta, so the filtered list holds beta alone.
		String list = maPages.call(LIST, "__mth_tblname", "tsample", "__mth_tsample_pageNo", "1", "__mth_tsample_orgCnd", cnd);
		assertTrue(list.contains("VALUE=\"beta\""));
		assertFalse(list.contains("alpha") || list.contains("gamma"));
		String record = maPages.call("/omni/maMstrContBuilder.sv?mstTbl=tsample", "__mth_tsample_orgCnd", cnd);
		assertTrue(record.contains("VALUE=\"beta\"") && !record.contains("alpha"));
		// a condition the database refuses: the page's area reports its own failure too, not only the log
		assertTrue(maPages.call(LIST, "__mth_tsample_orgCnd", "(price > 1)").contains("NullPointerException"));
		// The record page still fails with no condition in the request, which shows the refused
		// condition stays stored for the session.
		assertTrue(maPages.call("/omni/maMstrContBuilder.sv?mstTbl=tsample").contains("NullPointerException"));
		// Clears the stored condition so the pages list every row again.
		maPages.call(LIST, "__mth_tsample_orgCnd", "");
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void thePrintLinksGiveWhatTheQueriedPagesShow() throws Exception {
		// With no condition the print covers all rows, gamma included, not just the first page.
		String text = maPages.printed(LIST, maPages.call(LIST + "?mstTbl=tsample"));
		assertTrue(text.contains("alpha") && text.contains("gamma"), text);
		String list = maPages.call(LIST, "__mth_tblname", "tsample", "__mth_tsample_pageNo", "1", "__mth_tsample_orgCnd", "(name like '%高雄%')");
		assertTrue(list.contains("VALUE=\"C2\"") && !list.contains("alpha"), list);
		text = maPages.printed(LIST, list);
		// The print must carry C2's detail row c2-one; that check ignores whitespace in the
		// extracted text.
		assertTrue(text.contains("C2") && text.replaceAll("\\s", "").contains("c2-one") && !text.contains("alpha"), text);
		maPages.call(LIST, "__mth_tsample_orgCnd", "");
		// Pressing the query button on the record page with a name filter selects the second C3
		// row, and its print must not hold C1.
		String record = maPages.press(RECORD, "tsample", "【查詢】", "name_mth_fld", "台中");
		assertTrue(record.contains("VALUE=\"C3\""), record);
		text = maPages.printed(RECORD, record);
		assertTrue(text.contains("C3") && !text.contains("C1"), text);
	}
}
