/*
 * Connection that runs through ADO objects driven by the IDispatch bridge instead of JDBC. The
 * base constructor only parses the string, then an ADODB.Connection is opened with the url part as
 * its connection string. Queries open a read-only ADODB.Recordset wrapped in msAdoResultSet, and
 * prepared statements become msAdoPrepareStatement objects on the same connection.
 */
package com.beldevio.mithra.ado.ms;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoPrepareStatement;
import com.beldevio.mithra.ado.adoResultSet;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;

/* 經由 ADO (ADODB.Connection) 的資料庫連線; 連線字串 user&pwd@driverClass&connectionString
 */
public class msAdoConnection extends adoConnection
{
  /**
   * Hides the base class's JDBC conn, which stays null here, so each base method that uses that
   * field directly is overridden below.
   */
  IDispatch conn = null;

public msAdoConnection(String connStr) throws Exception
  {
  super(connStr, false);
  conn = new IDispatch("ADODB.Connection");
  Object[] param = { url, user, pwd };
  conn.method("Open", param);
  }

public void close() throws Exception
  {
  if (null != conn) conn.method("Close", null);
  conn = null;
  }

public adoPrepareStatement createPrepare(String sql) throws Exception
  {
  return new msAdoPrepareStatement(conn, sql);
  }

public adoResultSet createResultSet(String sql) throws Exception
  {
  IDispatch rst = new IDispatch("ADODB.Recordset");
  Object[] param = { sql, conn, new Integer(3), new Integer(1) };//adOpenStatic, adLockReadOnly
  rst.method("Open", param);
  return new msAdoResultSet(this, rst, conn);
  }

//ADO 未傳回筆數時為 -1
public int update(String sql) throws Exception
  {
  Object[] param = { sql };
  Object ret = conn.method("Execute", param);
  return (ret instanceof Integer) ? ((Integer) ret).intValue() : -1;
  }
}
