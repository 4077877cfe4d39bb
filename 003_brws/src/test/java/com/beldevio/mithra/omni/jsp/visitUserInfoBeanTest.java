package com.beldevio.mithra.omni.jsp;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.cm.maPages;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* The users page in the started war, with the form and query beans that tdatadict names for tuser. */
class visitUserInfoBeanTest {
	static final String DB = "mithra_usrpage", PAGE = "/omni/maMstrContBuilder.sv";
	static final String RIGHTS = "select concat(d.ItemName, ':', i.modName, ':', i.DeletePropriety) from tuser u join tuserdetail d"
			+ " on d.LinkRid = u.__RID join tuserdetailitem i on i.LinkRid = d.__RID where u.UserID = '%s' order by d.ItemName";

	@BeforeAll
	static void start() throws Exception {
		maPages.start(DB, "INSERT tdatadict (__RID, name, chName, formName, queryName) VALUES (3, 'tuser', 'Users', '"
				+ visitUserInfoBean.class.getName() + "', '" + visitUsrGroupInfoQryBean.class.getName() + "')",
				"INSERT tdatadictdetail (__RID, LinkRid, colName, colType, fieldOrder, colCaption, colSize, isHidden, wrap,"
				+ " DisplayWidth, isReadOnly, calcType, sepEmp, checkSel, isRid) VALUES"
				+ " (9, 3, '__RID', 'int', 0, 'RID', 10, 'true', 'false', 10, 'true', 'NO_CALC', 'center', '1', 'true'),"
				+ " (10, 3, 'UserID', 'varchar', 1, 'User', 20, 'false', 'false', 20, 'false', 'NO_CALC', 'center', '1', 'false')");
	}

	@Test
	void theFormBeanAddsItsCopyButtonsUnderTheLastButtonRow() throws Exception {
		String page = maPages.call(PAGE + "?mstTbl=tuser");
		assertEquals(1, page.split("NAME=\"_cpy_userName\"").length - 1, page);
		assertTrue(page.contains("NAME=\"_cpy_connStr\"") && page.contains("NAME=\"_cpy_groupName\""));
		assertTrue(page.indexOf("VALUE=\"【至Usr】\"") > page.lastIndexOf("VALUE=\"【查詢】\""));
	}

	@Test
	void theQueryBeanCopiesAUsersRightsToAnotherUser() throws Exception {
		maPages.call(PAGE + "?mstTbl=tuser");
		String[] copy = { "__mth_tblname", "tuser", "action", "【考貝目前使用者】", "__rid_mth_fld", "1", "_cpy_userName", "u5" };
		maPages.call(PAGE, copy);
		String admin = maPages.query(DB, String.format(RIGHTS, "admin"));
		assertTrue(admin.contains("選單:Samples:true;") && admin.contains("表單_tUser:tUser:false;"), admin);
		assertEquals(admin, maPages.query(DB, String.format(RIGHTS, "u5")));
		maPages.call(PAGE, copy); // a second copy finds u5 and its rows, and adds none
		assertEquals(admin, maPages.query(DB, String.format(RIGHTS, "u5")));
		assertEquals("1;", maPages.query(DB, "select count(*) from tuser where UserID = 'u5'"));
	}
}
