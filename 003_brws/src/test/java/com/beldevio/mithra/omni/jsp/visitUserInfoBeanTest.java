/*
 * Drives the user-list page of the started war as a browser would: each test loads the page for
 * table tuser, presses its form buttons through maPages.press with field name and value pairs, and
 * checks the result in the returned HTML or by querying the database DB directly. The one-time
 * start seeds users u2 and u3 at place P01. All tests share that database, so each asserts on rows
 * it creates itself (u4, u5) or on counts read live.
 */
package com.beldevio.mithra.omni.jsp;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.cm.maPages;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* The users page in the started war, through the shipped tdatadict row naming its form and query beans. */
class visitUserInfoBeanTest {
	/**
	 * DB names the database that maPages.start creates and seeds; PAGE is the servlet path that
	 * every call and press targets.
	 */
	static final String DB = "mithra_usrpage", PAGE = "/omni/maMstrContBuilder.sv";
	/**
	 * Joins a user to its detail rows and their items, giving one "item:module:flag" string per
	 * item. The order by makes two users with the same rights give identical text. %s takes the
	 * UserID.
	 */
	static final String RIGHTS = "select concat(d.ItemName, ':', i.modName, ':', i.DeletePropriety) from tuser u join tuserdetail d"
			+ " on d.LinkRid = u.__RID join tuserdetailitem i on i.LinkRid = d.__RID where u.UserID = '%s' order by d.ItemName, i.modName";

	@BeforeAll
	static void start() throws Exception {
		maPages.start(DB, "INSERT tuser (__RID, UserID, name, PlaceID) VALUES (2, 'u2', 'two', 'P01'), (3, 'u3', 'three', 'P01')");
	}

	/**
	 * kv alternates field name and value, for example "name_mth_fld", "four".
	 */
	static String press(String button, String... kv) throws Exception {
		return maPages.press(PAGE, "tuser", button, kv);
	}

	@Test
	void listsAddsAndEditsTheUsersOfAdminsPlace() throws Exception {
		String page = maPages.call(PAGE + "?mstTbl=tuser");
		// The count shown on the page must equal the live count of P01 users. query ends each
		// value with ";", so "3;" is stripped to "3" before it is compared.
		assertTrue(page.contains("筆/共" + maPages.query(DB, "select count(*) from tuser where PlaceID = 'P01'").replace(";", "") + "筆")
				&& page.contains("VALUE=\"admin\""), page);
		assertTrue(press("【新增】", "userid_mth_fld", "u4", "name_mth_fld", "four").contains("VALUE=\"u4\""));
		assertEquals("four;P01;", maPages.query(DB, "select concat(name, ';', PlaceID) from tuser where UserID = 'u4'"));
		// The edit press needs the row's __RID, so it is read back after the insert.
		String rid = maPages.query(DB, "select __RID from tuser where UserID = 'u4'").replace(";", "");
		press("【修改】", "__rid_mth_fld", rid, "userid_mth_fld", "u4", "name_mth_fld", "four2");
		assertEquals("four2;", maPages.query(DB, "select name from tuser where UserID = 'u4'"));
	}

	@Test
	void theFormBeanAddsItsCopyButtonsUnderTheLastButtonRow() throws Exception {
		String page = maPages.call(PAGE + "?mstTbl=tuser");
		// Splitting on the field name gives one more piece than there are occurrences, so length -
		// 1 == 1 means the copy-user field appears exactly once.
		assertEquals(1, page.split("NAME=\"_cpy_userName\"").length - 1, page);
		assertTrue(page.contains("NAME=\"_cpy_connStr\"") && page.contains("NAME=\"_cpy_groupName\""));
		// The copy button coming after the last query button shows it was placed below the final
		// button row.
		assertTrue(page.indexOf("VALUE=\"【至Usr】\"") > page.lastIndexOf("VALUE=\"【查詢】\""));
	}

	@Test
	void itsToUsrButtonCopiesAUsersRightsToAnotherUser() throws Exception {
		maPages.call(PAGE + "?mstTbl=tuser");
		// Copies from the row with __RID 1 to user u5. Reusing the array makes the second press
		// repeat the request exactly.
		String[] copy = { "__rid_mth_fld", "1", "_cpy_userName", "u5" };
		press("【至Usr】", copy);
		String admin = maPages.query(DB, String.format(RIGHTS, "admin"));
		assertTrue(admin.contains("選單:Samples:true;") && admin.contains("表單_tUser:tUser:false;"), admin);
		// u5's rights must match admin's string exactly, including order.
		assertEquals(admin, maPages.query(DB, String.format(RIGHTS, "u5")));
		press("【至Usr】", copy); // a second copy finds u5 and its rows, and adds none
		assertEquals(admin, maPages.query(DB, String.format(RIGHTS, "u5")));
		// The repeated press also created no second u5 row.
		assertEquals("1;", maPages.query(DB, "select count(*) from tuser where UserID = 'u5'"));
	}
}
