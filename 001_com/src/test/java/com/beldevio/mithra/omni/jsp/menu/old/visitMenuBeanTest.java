package com.beldevio.mithra.omni.jsp.menu.old;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.mithraTestDb;

import org.junit.jupiter.api.Test;

public class visitMenuBeanTest
{
  //the group's "Data dictionary" gets a sub-menu with a shown and a hidden item, and a heading with no link
  public static final String[] SUBMENU = {
    "INSERT tusrgroupdetail (__RID, LinkRid, ItemID, ItemName) VALUES (2, 1, 2, '選單_Data dictionary')",
    "INSERT tusrgroupdetailitem (__RID, LinkRid, itemId, modName, status, ExecutePropriety) VALUES "
      + "(2, 2, 1, 'Tables', 'tbl.jsp', 'true'), (3, 2, 2, 'Hidden', 'h.jsp', 'false'), (4, 2, 3, 'Kid''s corner', NULL, 'true')" };

  @Test
  void constMenuListsTheUsersAndItsGroupsItems() throws Exception
  {
    adoConnection conn = new adoObj().createConnection(mithraTestDb.create("mithra_test_menu", SUBMENU));
    String menu = new visitMenuBean(conn).constMenu("admin");
    assertTrue(menu.contains("oCMenu.makeMenu('_0','','&nbsp;Samples', '/omni/maMstrContBuilder.sv?mstTbl=tsample');"), menu);
    assertTrue(menu.contains("oCMenu.makeMenu('_1','','&nbsp;Data dictionary', '/omni/fDataDict.jsp');"), menu);
    assertTrue(menu.contains("oCMenu.makeMenu('_1_0','_1','&nbsp;Tables', 'tbl.jsp');"), menu);
    assertTrue(menu.contains("oCMenu.makeMenu('_1_2','_1','&nbsp;Kid\\u0027s corner', '');"), menu);
    assertFalse(menu.contains("Hidden"), menu);
    conn.close();
  }
}
