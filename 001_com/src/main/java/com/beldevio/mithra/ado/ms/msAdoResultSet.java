/*
 * Adapts an ADO recordset reached over COM through an IDispatch to the adoResultSet interface,
 * mapping each cursor or paging operation to a property get or put or a method call on that
 * dispatch. The constructor fetches the recordset's Fields collection once and wraps it in
 * msAdoFields. Every value getter reads through that wrapper, so it returns data from whichever
 * row the cursor is on after first, next, move or a page change. The typed getters replace a
 * missing value: getString gives an empty string and getInt gives -1.
 */
package com.beldevio.mithra.ado.ms;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoFields;
import com.beldevio.mithra.ado.adoResultSet;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;

/* 此類別管理ado的執行結果集合物件
 */
public class msAdoResultSet extends adoResultSet
{
  IDispatch conn = null;//連線物件資訊
  IDispatch rst  = null;//紀錄集合物件資訊
  adoFields         flds      = null;//欄位集合
  adoConnection connObj   = null;//資料連線指標

//建構子
public msAdoResultSet(adoConnection connObj,IDispatch _rst,IDispatch _conn)throws Exception     {
  this.connObj = connObj;
  this.rst     = _rst;
  this.conn    = _conn;
  // Fetched once here; getObject, getString and the other value getters all read through this
  // wrapper.
  this.flds    = new msAdoFields((IDispatch)this.rst.get("Fields"));
  }

public boolean BOF() throws Exception
  {
  // The COM property comes back as a Boolean object and is unboxed; BOF and EOF let callers detect
  // running off either end after prior or next.
  return ((Boolean)this.rst.get("BOF")).booleanValue();
  }
public boolean EOF() throws Exception
  {
  return ((Boolean)this.rst.get("EOF")).booleanValue();
  }
public void GotoPage(int pc) throws Exception
  {
  // Sets the same AbsolutePage property as setAbsolutePage.
  this.rst.put("AbsolutePage", new Integer(pc));
  }
public void close()  throws Exception
  {
  this.rst.method("Close", null);
  }
public void field() throws Exception
  {
  Object[] param = { "__RID" };
  }

public adoFields fields() throws Exception
  {
  return this.flds;
  }
public void first() throws Exception
  {
  this.rst.method("MoveFirst", null);
  }

public int getAbsolutePage() throws Exception
  {
  return ((Integer)this.rst.get("AbsolutePage")).intValue();
  }

public int getAbsolutePosition() throws Exception{
  return ((Integer)this.rst.get("AbsolutePosition")).intValue();
  }


public boolean getBoolean(int fldIdx) throws Exception
  {
  // A null value stays null and is then treated as "true"; otherwise the text is compared
  // case-insensitively, so "TRUE" gives true while "1" or "yes" give false.
  String flag = (null == this.getObject(fldIdx)) ? null : this.getString(fldIdx);
  if (null == flag) flag = "true";
  return flag.toLowerCase().equals("true");
  }

public boolean getBoolean(String fldName) throws Exception
  {
  String flag = this.getString(fldName);
  if (null == flag) flag = "true";
  return flag.toLowerCase().equals("true");
  }

public adoConnection getConnection() {
  return this.connObj;
  }

public int getFieldIndex(String fldName) throws Exception
  {
  return flds.getFieldIndex(fldName);
  }
public int getInt(int fldIdx)  throws Exception
  {
  // The value must be an Integer or the cast throws ClassCastException; a null value yields -1, so
  // it cannot be told apart from a stored -1.
  Integer obj = (Integer)this.getObject(fldIdx);
  return (null == obj ? -1 : obj.intValue());
  }
public int getInt(String fldName)  throws Exception
  {
  Integer obj = (Integer)this.getObject(fldName);
  return (null == obj ? -1 : obj.intValue());
  }
public Object getObject(int fldIdx) throws Exception
  {
  return flds.item(fldIdx).value();
  }

public Object getObject(String fldName) throws Exception
  {
  return flds.item(fldName).value();
  }
public int getPageCount() throws Exception
  {
  return ((Integer)this.rst.get("PageCount")).intValue();
  }
public int getPageSize() throws Exception
  {
  return ((Integer)this.rst.get("PageSize")).intValue();
  }
public int getRecordCount() throws Exception
  {
  return ((Integer)this.rst.get("RecordCount")).intValue();
  }
public String getString(int fldIdx)  throws Exception
  {
  Object obj = this.getObject(fldIdx);
  // Null values become an empty string rather than null, so callers of this class never receive
  // null from getString.
  return (null != obj) ? obj.toString() : "";
  }

public String getString(String fldName)  throws Exception
  {
  Object obj = this.getObject(fldName);
  return (null != obj) ? obj.toString() : "";
  }
public void last() throws Exception
  {
  this.rst.method("MoveLast", null);
  }
public void move(int pos) throws Exception
  {
  Object[] param = { new Integer(pos) };
  // Move takes an offset relative to the current row, so move(-2) steps back two rows.
  this.rst.method("Move", param);
  }
public void next() throws Exception
  {
  this.rst.method("MoveNext", null);
  }
public void prior() throws Exception
  {
  this.rst.method("MovePrevious", null);
  }
public void setAbsolutePage(int p) throws Exception
  {
  this.rst.put("AbsolutePage", new Integer(p));
  }
public void setAbsolutePosition(int i) throws Exception
  {
  this.rst.put("AbsolutePosition", new Integer(i));
  }
public void setPageSize(int ps) throws Exception
  {
  this.rst.put("PageSize", new Integer(ps));
  }
public void setRecordCount(int cnt)  throws Exception
  {
  }

}
