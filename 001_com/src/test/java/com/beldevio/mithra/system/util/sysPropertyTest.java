/*
 * Checks that settings read from a database table override the same keys loaded from a Properties
 * object, keep the keys the table lacks, and survive a later read from a table that does not
 * exist.
 */
package com.beldevio.mithra.system.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beldevio.mithra.ado.mithraTestDb;

import org.junit.jupiter.api.Test;

class sysPropertyTest
{
  @Test
  void readsTheSettingTableOverTheFileSettings() throws Exception
  {
    String cs = mithraTestDb.create("mithra_test_sysprop",
      "INSERT tsyssetting (__RID, name, value) VALUES (1, 'portalMain', 'main.jsp')");
    sysProperty prop = new sysProperty();
    java.util.Properties file = new java.util.Properties();
    file.setProperty("portalMain", "file.jsp");
    file.setProperty("css", "true");
    prop.setPropertySetting(file);
    // The name differs in case from the tsyssetting table the insert filled, and the table is
    // still expected to be found.
    prop.setPropertySetting(cs, "tSysSetting");
    assertEquals("main.jsp", prop.getProperty("portalMain", null));
    assertEquals("true", prop.getProperty("css", null));
    // Reading a missing table leaves the values read earlier in place instead of clearing them.
    prop.setPropertySetting(cs, "tNoSuchTable");
    assertEquals("main.jsp", prop.getProperty("portalMain", null));
  }
}
