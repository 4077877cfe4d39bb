/*
 * Builds connections: createConnection calls the overridable open, then records itself on the
 * connection so getAdoObj can return it. Subclasses replace open to choose another connection
 * class. serverType maps server names to indexes and, by index, to field quoting marks and
 * function names.
 */
package com.beldevio.mithra.ado;

import java.util.HashMap;

/* 資料庫物件: 依 adoClass 設定的類別名稱建立, 以連線字串 user&pwd@driverClass&jdbcURL 建立連線
 */
public class adoObj
{

public adoConnection createConnection(String connStr) throws Exception
  {
  adoConnection conn = open(connStr);
  // Set after open, so a connection of any subclass made here points back to this factory.
  conn.aObj = this;
  return conn;
  }

protected adoConnection open(String connStr) throws Exception
  {
  return new adoConnection(connStr);
  }

/* 資料庫伺服器種類: 索引, 函數名稱與欄位標記
 */
public static class serverType
  {
  public static final int MSSQL = 0;
  public static final int MYSQL = 1;
  static final String[] names  = { "mssql", "mysql" };
  static final String[] lMarks = { "[", "`" };
  static final String[] rMarks = { "]", "`" };
  static final HashMap funcs = new HashMap();//函數編號 -> 各伺服器的函數名稱
  static {
    // Function number 51 maps to 'lower' on both servers, in MSSQL, MYSQL index order.
    funcs.put(new Integer(51), new String[] { "lower", "lower" });
    }

  //未知的名稱視為 mysql (sqlServer 設定的預設值)
  public static int getIdxFromString(String name)
    {
    for (int i = 0; i < names.length; i++) {
      // String.valueOf turns null into "null", which matches no name, so a null name gives MYSQL.
      if (names[i].equalsIgnoreCase(String.valueOf(name).trim())) return i;
      }
    return MYSQL;
    }

  public static String getFunctionName(int idx, int func)
    {
    String[] fns = (String[]) funcs.get(new Integer(func));
    // idx indexes the per-server array, so it must be MSSQL or MYSQL.
    return (null == fns) ? null : fns[idx];
    }

  public static String getLeftFieldMark(int idx)
    {
    return lMarks[idx];
    }

  public static String getRightFieldMark(int idx)
    {
    return rMarks[idx];
    }
  }
}
