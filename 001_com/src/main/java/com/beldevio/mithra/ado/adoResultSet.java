/*
 * Wraps a scrollable JDBC ResultSet together with its Statement, counts the rows at open and
 * leaves the cursor on the first row, so reads work at once. Fields are read through an adoFields
 * view built on the metadata, with 0-based indexes where JDBC uses 1-based ones. Paging splits
 * rows into pages of pageSize, 10 by default, and page p starts at row (p-1)*pageSize+1. close
 * releases both the result set and the statement, and the caller must call it.
 */
package com.beldevio.mithra.ado;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/* 此類別管理執行結果集合物件 (JDBC); 開啟後停在第一筆紀錄
 */
public class adoResultSet
{
  adoConnection connObj = null;
  Statement stmt = null;
  ResultSet rs = null;
  adoFields flds = null;
  int recCount = 0;
  int pageSize = 10;
  Exception exp = null;//開啟時發生的例外

protected adoResultSet()
  {
  }

adoResultSet(adoConnection connObj, Statement stmt, ResultSet _rs) throws Exception
  {
  this.connObj = connObj;
  this.stmt = stmt;
  this.rs = _rs;
  // last() returns false on an empty set, giving 0. Otherwise the last row's number is the count,
  // so 25 rows gives 25.
  recCount = rs.last() ? rs.getRow() : 0;
  // Returns to row 1 so the set opens on its first record.
  rs.first();
  final ResultSetMetaData md = rs.getMetaData();
  flds = new adoFields() {
    public int count() throws Exception
      {
      return md.getColumnCount();
      }
    public adoField item(Object key) throws Exception
      {
      // A numeric key is 0-based and shifted to JDBC's 1-based column, so 0 reads column 1. Any
      // other key is looked up by column name.
      final int col = (key instanceof Number) ? ((Number) key).intValue() + 1 : rs.findColumn(key.toString());
      return new adoField() {
        public String getName() throws Exception
          {
          return md.getColumnLabel(col);
          }
        public String getTypeString() throws Exception
          {
          String t = md.getColumnTypeName(col).toLowerCase();
          // Reports 'integer' as 'int', the name the type lists elsewhere use.
          return t.equals("integer") ? "int" : t;
          }
        public int getSize() throws Exception
          {
          String t = getTypeString();
          // Only char and binary types report a length, so varchar(40) gives 40 and every other
          // type gives 0.
          return (t.endsWith("char") || t.endsWith("binary")) ? md.getPrecision(col) : 0;
          }
        public Object value() throws Exception
          {
          return rs.getObject(col);
          }
        };
      }
    };
  }

public boolean BOF() throws Exception
  {
  // recCount is checked first because JDBC reports neither before-first nor after-last on an empty
  // set.
  return 0 == recCount || rs.isBeforeFirst();
  }
public boolean EOF() throws Exception
  {
  return 0 == recCount || rs.isAfterLast();
  }
public void GotoPage(int pc) throws Exception
  {
  setAbsolutePage(pc);
  }
public void close() throws Exception
  {
  rs.close();
  stmt.close();
  }
public adoFields fields() throws Exception
  {
  return flds;
  }
public void first() throws Exception
  {
  rs.first();
  }
public int getAbsolutePage() throws Exception
  {
  int row = rs.getRow();
  // With pageSize 10, rows 1 to 10 are page 1 and row 11 is page 2. Row 0, meaning no current row,
  // gives -1.
  return (row > 0) ? (row - 1) / pageSize + 1 : -1;
  }
public int getAbsolutePosition() throws Exception
  {
  return rs.getRow();
  }
public boolean getBoolean(int fldIdx) throws Exception
  {
  // Only the text 'true', in any letter case, is true; '1' or an empty value gives false.
  return getString(fldIdx).toLowerCase().equals("true");
  }
public boolean getBoolean(String fldName) throws Exception
  {
  return getString(fldName).toLowerCase().equals("true");
  }
public adoConnection getConnection()
  {
  return connObj;
  }
public int getFieldIndex(String fldName) throws Exception
  {
  return flds.getFieldIndex(fldName);
  }
//空值傳回 -1
public int getInt(int fldIdx) throws Exception
  {
  return toInt(getObject(fldIdx));
  }
public int getInt(String fldName) throws Exception
  {
  return toInt(getObject(fldName));
  }
static int toInt(Object obj)
  {
  // A non-numeric string makes parseInt throw NumberFormatException.
  if (null == obj) return -1;
  return (obj instanceof Number) ? ((Number) obj).intValue() : Integer.parseInt(obj.toString().trim());
  }
public Object getObject(int fldIdx) throws Exception
  {
  return flds.item(new Integer(fldIdx)).value();
  }
public Object getObject(String fldName) throws Exception
  {
  return flds.item(fldName).value();
  }
public int getPageCount() throws Exception
  {
  // Rounds up: 25 records with pageSize 10 gives 3 pages, and 0 records gives 0.
  return (getRecordCount() + pageSize - 1) / pageSize;
  }
public int getPageSize() throws Exception
  {
  return pageSize;
  }
public int getRecordCount() throws Exception
  {
  return recCount;
  }
//空值傳回空字串
public String getString(int fldIdx) throws Exception
  {
  // Shifts the 0-based index to JDBC's 1-based column.
  String str = rs.getString(fldIdx + 1);
  return (null != str) ? str : "";
  }
public String getString(String fldName) throws Exception
  {
  String str = rs.getString(fldName);
  return (null != str) ? str : "";
  }
public boolean haveException()
  {
  return null != exp;
  }
public void last() throws Exception
  {
  rs.last();
  }
public void move(int pos) throws Exception
  {
  // A negative pos moves back; moving past either end leaves the cursor before the first or after
  // the last row.
  rs.relative(pos);
  }
public void next() throws Exception
  {
  rs.next();
  }
public void prior() throws Exception
  {
  rs.previous();
  }
public void setAbsolutePage(int p) throws Exception
  {
  // Page 3 with pageSize 10 moves to row 21.
  rs.absolute((p - 1) * pageSize + 1);
  }
public void setAbsolutePosition(int i) throws Exception
  {
  rs.absolute(i);
  }
public void setPageSize(int ps) throws Exception
  {
  pageSize = ps;
  }
public void setRecordCount(int cnt) throws Exception
  {
  recCount = cnt;
  }
}
