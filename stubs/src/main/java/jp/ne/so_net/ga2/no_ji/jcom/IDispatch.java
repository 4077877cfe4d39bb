/*
 * Stand-in for jp.ne.so_net.ga2.no_ji.jcom.IDispatch, the Windows COM bridge (JCom) through which mithra's
 * ado/ms backend drives ADO; the COM host can't run here. It answers the ADO calls msAdoResultSet and
 * msAdoConnection make, over JDBC: an "ADODB.Connection" (Open(url, user, pwd), Execute(sql), Close), an
 * "ADODB.Recordset" (Open(sql, connection), moves, BOF/EOF, paging, Fields), its Fields (Count, Item) and
 * each Field (Name, Type, DefinedSize, Value); an "ADODB.Command" (ActiveConnection, CommandText with ?
 * placeholders, CreateParameter, Parameters.Append, Execute) run as a JDBC prepared statement.
 */
package jp.ne.so_net.ga2.no_ji.jcom;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class IDispatch
{
  String progID;
  Connection conn = null;
  Statement stmt = null;
  ResultSet rs = null;
  int count = 0, pageSize = 10;
  int col = 0;//1-based column of a Field
  IDispatch owner = null;//the recordset of Fields and Field, the command of Parameters
  String sql = null;//a command's CommandText
  Vector params = new Vector();//a command's parameter values
  Object value = null;//a Parameter's value

public IDispatch(String progID)
  {
  this.progID = progID;
  }

IDispatch(String progID, IDispatch owner, int col)
  {
  this.progID = progID;
  this.owner = owner;
  this.col = col;
  }

public Object get(String name) throws Exception
  {
  if ("Parameters".equals(name)) return new IDispatch("ADODB.Parameters", this, 0);
  if (null != owner) {
    ResultSetMetaData md = owner.rs.getMetaData();
    if ("Count".equals(name)) return new Integer(md.getColumnCount());
    if ("Name".equals(name)) return md.getColumnLabel(col);
    if ("Type".equals(name)) return new Integer(adoType(md.getColumnType(col)));
    if ("DefinedSize".equals(name)) return new Integer(md.getPrecision(col));
    if ("Value".equals(name)) {
      Object v = owner.rs.getObject(col);
      //ADO hands SQL Server's int counts back as Integer
      if (v instanceof Long && (Long) v == ((Long) v).intValue()) v = new Integer(((Long) v).intValue());
      return v;
      }
    }
  else {
    int row = rs.getRow();
    if ("BOF".equals(name)) return Boolean.valueOf(0 == count || rs.isBeforeFirst());
    if ("EOF".equals(name)) return Boolean.valueOf(0 == count || rs.isAfterLast());
    if ("Fields".equals(name)) return new IDispatch("ADODB.Fields", this, 0);
    if ("RecordCount".equals(name)) return new Integer(count);
    if ("PageSize".equals(name)) return new Integer(pageSize);
    if ("PageCount".equals(name)) return new Integer((count + pageSize - 1) / pageSize);
    if ("AbsolutePosition".equals(name)) return new Integer(row > 0 ? row : -3);
    if ("AbsolutePage".equals(name)) return new Integer(row > 0 ? (row - 1) / pageSize + 1 : -3);
    }
  throw new Exception(progID + " has no property " + name);
  }

public void put(String name, Object val) throws Exception
  {
  int v = (val instanceof Integer) ? ((Integer) val).intValue() : 0;
  if ("ActiveConnection".equals(name)) conn = ((IDispatch) val).conn;
  else if ("CommandText".equals(name)) sql = (String) val;
  else if ("PageSize".equals(name)) pageSize = v;
  else if ("AbsolutePosition".equals(name)) rs.absolute(v);
  else if ("AbsolutePage".equals(name)) rs.absolute((v - 1) * pageSize + 1);
  else throw new Exception(progID + " has no property " + name);
  }

public Object method(String name, Object[] args) throws Exception
  {
  if ("Item".equals(name)) {
    Object key = args[0];
    int c = (key instanceof Number) ? ((Number) key).intValue() + 1 : rs().findColumn(key.toString());
    return new IDispatch("ADODB.Field", owner, c);
    }
  if ("Open".equals(name) && progID.endsWith("Connection")) {
    conn = DriverManager.getConnection((String) args[0], (String) args[1], (String) args[2]);
    return null;
    }
  if ("Open".equals(name)) {
    stmt = ((IDispatch) args[1]).conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    rs = stmt.executeQuery((String) args[0]);
    count = rs.last() ? rs.getRow() : 0;
    rs.first();
    return null;
    }
  if ("CreateParameter".equals(name)) {
    IDispatch p = new IDispatch("ADODB.Parameter");
    p.value = args[4];
    return p;
    }
  if ("Append".equals(name)) {
    owner.params.add(((IDispatch) args[0]).value);
    return null;
    }
  if ("Execute".equals(name)) {
    PreparedStatement st = conn.prepareStatement(null != sql ? sql : (String) args[0]);
    try {
      for (int i = 0; i < params.size(); i++) st.setObject(i + 1, params.get(i));
      return new Integer(st.executeUpdate());
      }
    finally {
      st.close();
      }
    }
  if ("Close".equals(name)) {
    if (null != stmt) stmt.close();
    if (null != conn) conn.close();
    return null;
    }
  if ("MoveFirst".equals(name)) rs.first();
  else if ("MoveLast".equals(name)) rs.last();
  else if ("MoveNext".equals(name)) rs.next();
  else if ("MovePrevious".equals(name)) rs.previous();
  else if ("Move".equals(name)) rs.relative(((Integer) args[0]).intValue());
  else throw new Exception(progID + " has no method " + name);
  return null;
  }

//ADO's DataTypeEnum value of a java.sql.Types one
static int adoType(int t)
  {
  int[] jdbc = { Types.INTEGER, Types.SMALLINT, Types.TINYINT, Types.BIGINT, Types.REAL, Types.FLOAT, Types.DOUBLE,
    Types.DECIMAL, Types.NUMERIC, Types.BIT, Types.BOOLEAN, Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.CLOB,
    Types.DATE, Types.TIME, Types.TIMESTAMP, Types.BINARY, Types.VARBINARY };
  int[] ado = { 3, 2, 16, 20, 4, 5, 5, 14, 131, 11, 11, 129, 200, 201, 201, 133, 134, 135, 128, 204 };
  for (int i = 0; i < jdbc.length; i++) if (jdbc[i] == t) return ado[i];
  return 205;//adLongVarBinary
  }

ResultSet rs()
  {
  return (null != owner) ? owner.rs : rs;
  }
}
