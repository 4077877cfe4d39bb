package com.beldevio.mithra.authorize;

import static org.junit.jupiter.api.Assertions.*;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.mithraTestDb;

import org.junit.jupiter.api.Test;

class genMthUsrAuthorRightTest
{
  @Test
  void givesAModulesReadNewUpdateAndDeleteFlags() throws Exception
  {
    adoConnection conn = new adoObj().createConnection(mithraTestDb.create("mithra_test_authright"));
    genMthUsrAuthorRight gur = new genMthUsrAuthorRight(conn);
    gur.setUsrID("admin");
    assertTrue(gur.setFunRight("tUser") > 0);
    assertEquals("Administrator", gur.getUserName());
    assertTrue(gur.getAttribute("tUser", genMthUsrAuthorRight.NuD_mthReadValue, false));
    assertTrue(gur.getAttribute("tUser", genMthUsrAuthorRight.NuD_mthNewValue, false));
    assertTrue(gur.getAttribute("tUser", genMthUsrAuthorRight.NuD_mthUpdateValue, false));
    assertFalse(gur.getAttribute("tUser", genMthUsrAuthorRight.NuD_mthDeleteValue, true));
    assertEquals(-1, gur.setFunRight("tNoForm"));
    conn.close();
  }
}
