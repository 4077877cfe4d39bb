/*
 * Thin wrapper that passes values and execution straight to a JDBC PreparedStatement.
 * msAdoPrepareStatement passes null here and overrides close, setArgu, setInt, setString and
 * update.
 */
package com.beldevio.mithra.ado;

import java.sql.PreparedStatement;

/* 帶參數的 SQL 敘述; 參數索引從 1 起算
 */
public class adoPrepareStatement
{
  PreparedStatement pstmt;

public adoPrepareStatement(PreparedStatement pstmt)
  {
  this.pstmt = pstmt;
  }

public void close() throws Exception
  {
  pstmt.close();
  }
public void setArgu(int idx, double val) throws Exception
  {
  pstmt.setDouble(idx, val);
  }
public void setInt(int idx, int val) throws Exception
  {
  pstmt.setInt(idx, val);
  }
public void setString(int idx, String val) throws Exception
  {
  pstmt.setString(idx, val);
  }
public int update() throws Exception
  {
  return pstmt.executeUpdate();
  }
}
