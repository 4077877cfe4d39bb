/*
 * Builds a user's role tree from the rights of the user and the user's groups and checks its
 * items, then checks that userBeanBase stores passwords as hashes and validates logins against
 * them.
 */
package com.beldevio.mithra.omni.roled;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.mithraTestDb;
import com.beldevio.mithra.omni.roled.item.roledItemBase;

import org.junit.jupiter.api.Test;

class mthRoledMapTest
{
  @Test
  void buildsTheRolesOfTheUserAndItsGroups() throws Exception
  {
    adoConnection conn = new adoObj().createConnection(mithraTestDb.create("mithra_test_roled"));
    roledBean rb = userBeanBase.getUsrRoled(1, conn);
    // Items are looked up by group name and item name joined with a dot.
    roledItemBase samples = (roledItemBase) rb.getGroupItemObject("選單.Samples");
    assertEquals("/omni/maMstrContBuilder.sv?mstTbl=tsample", samples.getURL());
    assertTrue(samples.getReadFlag() && samples.getExecuteFlag());
    roledItemBase tuser = (roledItemBase) rb.getGroupItemObject("表單_tUser.tUser");
    assertFalse(tuser.getDeleteFlag());
    assertNotNull(rb.getGroupItemObject("選單.Data dictionary"));
    // An item's grandparent is the root, so a group level sits between the root and the items.
    assertSame(samples.getParent().getParent(), rb.getRoledRootItem());
    assertTrue(rb.toString().contains("caption=\"Data dictionary\""));
    conn.close();
  }

  @Test
  void userBeanBaseHashesStoresAndChecksPasswords() throws Exception
  {
    adoConnection conn = new adoObj().createConnection(mithraTestDb.create("mithra_test_usrpwd"));
    // The sample admin record starts with a password that matches admin.
    assertTrue(userBeanBase.validUsrPwd(userBeanBase.getSampleUserInfor("admin", true, conn).password, "admin"));
    assertTrue(userBeanBase.setUserPassword("admin", "s3cret", conn));
    String stored = userBeanBase.getUsrTableStringField("admin", "Password", conn);
    assertTrue(userBeanBase.isValildUsrPwdFieldValue(stored));
    // hashPwd gives the same value for the same input, so the stored value can be compared with a
    // fresh hash.
    assertEquals(userBeanBase.hashPwd("s3cret"), userBeanBase.getPassword("admin", conn));
    assertTrue(userBeanBase.validUsr("admin", "s3cret", conn));
    // After the change, the old password no longer validates.
    assertFalse(userBeanBase.validUsr("admin", "admin", conn));
    assertFalse(userBeanBase.validUsrPwd(stored, "admin"));
    conn.close();
  }
}
