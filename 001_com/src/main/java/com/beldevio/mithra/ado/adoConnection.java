/*
 * Parses a connection string of the form user&pwd@driverClass&jdbcURL and, in the JDBC form, opens
 * the connection when it is built. Queries return an adoResultSet that owns its Statement and must
 * be closed by the caller, while updates close their Statement themselves. A subclass passes
 * open=false to reuse only the parsing and then opens its own kind of link. The static update
 * borrows an adoObj to build the connection and closes it even when the statement fails.
 * sqlServerIdx picks the server whose function names getFunctionName returns.
 */
package com.beldevio.mithra.ado;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/* 資料庫連線: 執行查詢與更新, 依伺服器種類(adoObj.serverType)提供函數名稱
 * 連線字串: user&pwd@driverClass&jdbcURL
 */
public class adoConnection
{
  protected String connStr;
  protected String user, pwd, driver, url;
  /**
   * Defaults to MySQL, so getFunctionName gives MySQL names until setSqlServerIdx changes it.
   */
  protected int sqlServerIdx = adoObj.serverType.MYSQL;
  Object aObj = null;//建立此連線的 adoObj
  Connection conn = null;

//只拆解連線字串, 由子類別開啟連線
protected adoConnection(String connStr, boolean open) throws Exception
  {
  this.connStr = connStr;
  // Without an '@', indexOf gives -1 and substring(0, -1) throws. Only the first '&' splits the
  // part, so 'a&b&c' gives user 'a' and password 'b&c'.
  int at = connStr.indexOf('@');
  String[] up = connStr.substring(0, at).split("&", 2);
  String[] du = connStr.substring(at + 1).split("&", 2);
  user = up[0];
  pwd = (up.length > 1) ? up[1] : "";
  driver = du[0].trim();
  // A driver part without '&' leaves du with one element, and du[1] throws. The URL may itself
  // contain '&' because only the first one splits.
  url = du[1].trim();
  if (open) {
    // Loading the driver class first lets drivers that register themselves in a static block be
    // found by DriverManager.
    Class.forName(driver);
    conn = DriverManager.getConnection(url, user, pwd);
    }
  }

public adoConnection(String connStr) throws Exception
  {
  this(connStr, true);
  }

public static void update(Object adoObj, String sql, String connStr) throws Exception
  {
  adoConnection conn = ((adoObj) adoObj).createConnection(connStr);
  try {
    conn.update(sql);
    }
  finally {
    // Closed in finally, so the connection is released even when the update throws.
    conn.close();
    }
  }

public boolean checkEmpty(String sql) throws Exception
  {
  adoResultSet rs = createResultSet(sql);
  try {
    // EOF is true when the query returned no rows, so true means the query is empty.
    return rs.EOF();
    }
  finally {
    rs.close();
    }
  }

public void close() throws Exception
  {
  if (null != conn) conn.close();
  conn = null;
  }

public adoPrepareStatement createPrepare(String sql) throws Exception
  {
  return new adoPrepareStatement(conn.prepareStatement(sql));
  }

public adoResultSet createResultSet(String sql) throws Exception
  {
  // Scrollable, so adoResultSet can jump to the last row to count records, return to the first,
  // and page by absolute position.
  Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
  try {
    return new adoResultSet(this, stmt, stmt.executeQuery(sql));
    }
  catch (Exception exp) {
    // On a failed query no adoResultSet exists to own the statement, so it is closed here before
    // rethrowing.
    stmt.close();
    throw exp;
    }
  }

//postSql 為查詢的 "from ... where ..." 部分, 用來計算分頁的總筆數
public adoResultSet createResultSet(String sql, String postSql) throws Exception
  {
  adoResultSet rs = createResultSet(sql);
  adoResultSet cnt = null;
  try {
    // With postSql 'from t where a=1' this runs 'select count(*) as cnt from t where a=1'. The
    // count set opens on its first row, so getInt reads the count directly.
    cnt = createResultSet("select count(*) as cnt " + postSql);
    rs.setRecordCount(cnt.getInt("cnt"));
    }
  catch (Exception exp) {
    // A failing count does not fail the call. The exception is kept on the result set for
    // haveException, and the record count stays as counted from the rows.
    rs.exp = exp;
    }
  finally {
    if (null != cnt) cnt.close();
    }
  return rs;
  }

//如 ADO 的 Connection.Execute, 傳回查詢的結果集合
public adoResultSet execute(String sql) throws Exception
  {
  return createResultSet(sql);
  }

public Object getAdoObj()
  {
  return aObj;
  }

public String getConnString()
  {
  return connStr;
  }

public String getFunctionName(int func)
  {
  // Gives null when func has no entry in serverType's function table.
  return adoObj.serverType.getFunctionName(sqlServerIdx, func);
  }

public int getSqlServerIdx()
  {
  return sqlServerIdx;
  }

public void setSqlServerIdx(int idx)
  {
  sqlServerIdx = idx;
  }

public int update(String sql) throws Exception
  {
  Statement stmt = conn.createStatement();
  try {
    return stmt.executeUpdate(sql);
    }
  finally {
    stmt.close();
    }
  }
}
