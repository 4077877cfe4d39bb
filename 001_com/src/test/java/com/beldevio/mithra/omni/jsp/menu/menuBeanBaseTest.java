package com.beldevio.mithra.omni.jsp.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.mithraTestDb;
import com.beldevio.mithra.omni.jsp.menu.old.visitMenuBeanTest;

import org.junit.jupiter.api.Test;

class menuBeanBaseTest
{
  @Test
  void menuBeanBaseListsTheUsersAndItsGroupsItems() throws Exception
  {
    adoConnection conn = new adoObj().createConnection(mithraTestDb.create("mithra_test_menubean", visitMenuBeanTest.SUBMENU));
    menuBeanBase mb = new menuBeanBase();
    mb.setConnObject(conn);
    mb.genMap(1);
    String menu = mb.toString(1, "P01");
    assertTrue(menu.contains("oCMenu.menuplacement=new Array(myMenuBeginX+0, myMenuBeginX+80, myMenuBeginX+185);"), menu);
    assertTrue(menu.contains("oCMenu.makeMenu('_0','','&nbsp;Samples', '/omni/maMstrContBuilder.sv?mstTbl=tsample');"), menu);
    assertTrue(menu.contains("oCMenu.makeMenu('_1_0','_1','&nbsp;Tables', 'tbl.jsp');"), menu);
    assertTrue(menu.contains("oCMenu.makeMenu('_1_2','_1','&nbsp;Kid\\u0027s corner', '');"), menu);
    assertFalse(menu.contains("Hidden"), menu);
    conn.close();
  }
}
