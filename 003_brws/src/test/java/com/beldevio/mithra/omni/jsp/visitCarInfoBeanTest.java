/*
 * Loads the car-info page for tsample on a fresh database, moves to the next record, adds one, and
 * checks each record shows with its detail rows and the new row reaches the table.
 */
package com.beldevio.mithra.omni.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevio.mithra.cm.maPages;

import org.junit.jupiter.api.Test;

/* The car-info page (omni/fCarInfo.jsp) of the started war: a table's records through visitCarInfoBean and the ado layer. */
class visitCarInfoBeanTest {
	@Test
	void servesTheRecordsOfItsTable() throws Exception {
		maPages.start("mithra_carinfo");
		String page = maPages.call("/omni/fCarInfo.jsp?mstTbl=tsample");
		assertTrue(page.contains("VALUE=\"alpha\"") && page.contains("VALUE=\"a-one\""), page);
		// From record 1 the next record is beta, shown with its detail row b-one.
		page = maPages.call("/omni/fCarInfo.jsp", "__mth_tblname", "tsample", "action", "【下筆】", "__mth_tsample_recNo", "1");
		assertTrue(page.contains("VALUE=\"beta\"") && page.contains("VALUE=\"b-one\""), page);
		maPages.call("/omni/fCarInfo.jsp", "__mth_tblname", "tsample", "action", "【新增】", "code_mth_fld", "D4", "name_mth_fld", "delta");
		assertEquals("delta;", maPages.query("mithra_carinfo", "select name from tsample where code='D4'"));
	}
}
