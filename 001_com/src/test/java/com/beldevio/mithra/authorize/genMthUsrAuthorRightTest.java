/*
 * Checks per-form rights for a user: setFunRight loads the user's rights for one form before
 * getAttribute reads its read, new, update and delete flags, and the lookup must also find user
 * IDs holding a quote or a backslash.
 */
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
    // The default passed is true, so a false result shows the delete flag is stored as false
    // rather than missing.
    assertFalse(gur.getAttribute("tUser", genMthUsrAuthorRight.NuD_mthDeleteValue, true));
    // A form name with no rights entry gives -1.
    assertEquals(-1, gur.setFunRight("tNoForm"));
    conn.close();
  }

  @Test
  void aUserIdWithAQuoteOrABackslashIsFound() throws Exception
  {
    // The Java literal puts two backslashes in the SQL string literal, which the database reads as
    // one, matching the Java string below.
    adoConnection conn = new adoObj().createConnection(mithraTestDb.create("mithra_test_authright",
      "INSERT INTO tuser (__RID, UserID, name) VALUES (91, 'o''neil', 'Ann'), (92, 'dom\\\\bob', 'Bob')"));
    for (String[] user : new String[][] { { "o'neil", "Ann" }, { "dom\\bob", "Bob" } }) {
      genMthUsrAuthorRight gur = new genMthUsrAuthorRight(conn);
      gur.setUsrID(user[0]);
      gur.setFunRight("tUser");
      assertEquals(user[1], gur.getUserName(), user[0]);
    }
    conn.close();
  }
}
