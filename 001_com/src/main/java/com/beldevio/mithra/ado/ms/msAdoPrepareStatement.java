/*
 * Collects parameter values in memory and runs the statement only at update. Each update builds a
 * new ADODB.Command on the shared connection and appends one parameter per stored value. The base
 * PreparedStatement stays null, so every base method is overridden; close only clears the values
 * and leaves the connection open.
 */
package com.beldevio.mithra.ado.ms;

import com.beldevio.mithra.ado.adoPrepareStatement;

import java.util.Vector;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;

/* 經由 ADO (ADODB.Command) 帶參數的 SQL 敘述; 參數索引從 1 起算, 執行時依序加入 Command 的 Parameters
 */
public class msAdoPrepareStatement extends adoPrepareStatement
{
  IDispatch conn = null;//連線物件資訊
  String sql;
  Vector vals = new Vector();//參數值, 第 i 個參數在 i-1

public msAdoPrepareStatement(IDispatch conn, String sql)
  {
  // No JDBC statement exists on the ADO side, so the base field is null.
  super(null);
  this.conn = conn;
  this.sql = sql;
  }

public void close() throws Exception
  {
  vals.clear();
  }
public void setArgu(int idx, double val) throws Exception
  {
  set(idx, new Double(val));
  }
public void setInt(int idx, int val) throws Exception
  {
  set(idx, new Integer(val));
  }
public void setString(int idx, String val) throws Exception
  {
  set(idx, val);
  }

void set(int idx, Object val)
  {
  // Grows the vector so idx fits and fills the gaps with null: setting index 3 first gives size 3,
  // with slots 0 and 1 null.
  if (vals.size() < idx) vals.setSize(idx);
  vals.set(idx - 1, val);
  }

//ADO 未傳回筆數時為 -1
public int update() throws Exception
  {
  IDispatch cmd = new IDispatch("ADODB.Command");
  cmd.put("ActiveConnection", conn);
  cmd.put("CommandText", sql);
  IDispatch prms = (IDispatch) cmd.get("Parameters");
  for (int i = 0; i < vals.size(); i++) {
    Object v = vals.get(i);
    // The ADO type follows the Java class: Integer and Double keep their types, and anything else,
    // null included, is sent as a string.
    int type = (v instanceof Integer) ? 3 : (v instanceof Double) ? 5 : 202;//adInteger, adDouble, adVarWChar
    // Parameters are named p1, p2 and so on in index order. Size is the text length with a floor
    // of 1, so 'abc' gives 3 and null or '' gives 1.
    Object[] param = { "p" + (i + 1), new Integer(type), new Integer(1), new Integer(null == v ? 1 : Math.max(1, v.toString().length())), v };//adParamInput
    Object[] prm = { cmd.method("CreateParameter", param) };
    prms.method("Append", prm);
    }
  Object ret = cmd.method("Execute", null);
  return (ret instanceof Integer) ? ((Integer) ret).intValue() : -1;
  }
}
