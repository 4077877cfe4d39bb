/*
 * Stand-in for com.octetstring.jdbcLdap.sql.JdbcLdapDriver of the OctetString JDBC-LDAP bridge (served by no registry):
 * the java.sql.Driver for "jdbc:ldap://host:port/baseDN[?SEARCH_SCOPE:=subTreeScope|oneLevelScope|objectScope]",
 * binding with the user and password given to DriverManager.getConnection. It answers with a JndiLdapConnection whose
 * statements run the bridge's SQL over JNDI (see JndiLdapConnection).
 */
package com.octetstring.jdbcLdap.sql;

import com.octetstring.jdbcLdap.jndi.Insert;
import com.octetstring.jdbcLdap.jndi.JndiLdapConnection;
import com.octetstring.jdbcLdap.jndi.Update;
import com.octetstring.jdbcLdap.sql.statements.JdbcLdapInsert;
import com.octetstring.jdbcLdap.sql.statements.JdbcLdapUpdate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class JdbcLdapDriver implements Driver
{
  static final Pattern SELECT = Pattern.compile("\\s*SELECT\\s+(.+?)\\s+FROM\\s+(.+?)(?:\\s+WHERE\\s+(.+?))?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

  static {
    try {
      DriverManager.registerDriver(new JdbcLdapDriver());
      }
    catch (SQLException exp) {
      throw new ExceptionInInitializerError(exp);
      }
  }

public boolean acceptsURL(String url)
  {
  return null != url && url.startsWith("jdbc:ldap:");
  }

public Connection connect(String url, Properties info) throws SQLException
  {
  if (!acceptsURL(url)) return null;
  String u = url.substring("jdbc:".length()), args = "";
  int idx = u.indexOf('?');
  if (idx >= 0) {
    args = u.substring(idx + 1);
    u = u.substring(0, idx);
    }
  idx = u.indexOf('/', "ldap://".length());
  final String base = idx < 0 ? "" : u.substring(idx + 1);
  final int scope = args.contains("subTreeScope") ? SearchControls.SUBTREE_SCOPE
      : args.contains("objectScope") ? SearchControls.OBJECT_SCOPE : SearchControls.ONELEVEL_SCOPE;
  Hashtable<String, Object> env = new Hashtable<String, Object>();
  env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
  env.put(Context.PROVIDER_URL, idx < 0 ? u : u.substring(0, idx));
  if (null != info.getProperty("user")) {
    env.put(Context.SECURITY_PRINCIPAL, info.getProperty("user"));
    env.put(Context.SECURITY_CREDENTIALS, info.getProperty("password", ""));
    }
  final DirContext ctx;
  try {
    ctx = new InitialDirContext(env);
    }
  catch (NamingException exp) {
    throw new SQLException(exp.toString(), exp);
    }
  final JndiLdapConnection[] con = new JndiLdapConnection[1];
  // In this stub the connection answers only getContext, getBaseDN, getSearchScope,
  // createStatement, getAutoCommit (always true) and close; every other java.sql.Connection
  // method, such as prepareStatement or commit, throws SQLFeatureNotSupportedException instead of
  // working as a full JDBC connection does.
  con[0] = (JndiLdapConnection) proxy(JndiLdapConnection.class, (p, m, a) -> {
    switch (m.getName()) {
      case "getContext": return ctx;
      case "getBaseDN": return base;
      case "getSearchScope": return scope;
      case "createStatement": return statement(con[0]);
      case "getAutoCommit": return true;
      case "close": ctx.close(); return null;
      }
    return unsupported(p, m.getName(), a);
    });
  return con[0];
  }

static Object proxy(Class<?> intf, InvocationHandler h)
  {
  return Proxy.newProxyInstance(JdbcLdapDriver.class.getClassLoader(), new Class<?>[] { intf }, h);
  }

//the Object methods of a proxy; any other call is not supported
static Object unsupported(Object p, String name, Object[] a) throws SQLException
  {
  if ("toString".equals(name)) return "jdbcLdap:" + System.identityHashCode(p);
  if ("hashCode".equals(name)) return System.identityHashCode(p);
  if ("equals".equals(name)) return p == a[0];
  throw new SQLFeatureNotSupportedException(name);
  }

static Statement statement(final JndiLdapConnection con)
  {
  // Statements here support only executeQuery, executeUpdate and close; execute, addBatch and the
  // other java.sql.Statement methods throw SQLFeatureNotSupportedException.
  return (Statement) proxy(Statement.class, (p, m, a) -> {
    String name = m.getName();
    if ("close".equals(name)) return null;
    if ("executeQuery".equals(name)) return query(con, (String) a[0]);
    if ("executeUpdate".equals(name)) return update(con, (String) a[0]);
    return unsupported(p, name, a);
    });
  }

static int update(JndiLdapConnection con, String sql) throws SQLException
  {
  String verb = sql.trim().toUpperCase();
  if (verb.startsWith("INSERT")) {
    JdbcLdapInsert ins = new JdbcLdapInsert();
    ins.init(con, sql);
    new Insert().doInsert(ins);
    return 1;
    }
  if (verb.startsWith("UPDATE")) {
    JdbcLdapUpdate upd = new JdbcLdapUpdate();
    upd.init(con, sql);
    return new Update().doUpdate(upd);
    }
  throw new SQLFeatureNotSupportedException(sql);
  }

//an LDAP filter from a WHERE clause: "cn=x" becomes "(cn=x)"
public static String filter(String where)
  {
  if (null == where || where.trim().length() == 0) return "(objectClass=*)";
  where = where.trim();
  return where.startsWith("(") ? where : "(" + where + ")";
  }

//the entries found, each a row of its attributes (first values) under lower-case names, and its "dn"
static ResultSet query(JndiLdapConnection con, String sql) throws SQLException
  {
  Matcher mt = SELECT.matcher(sql);
  if (!mt.matches()) throw new SQLException("not a SELECT: " + sql);
  SearchControls sc = new SearchControls();
  sc.setSearchScope(con.getSearchScope());
  if (!"*".equals(mt.group(1).trim())) sc.setReturningAttributes(mt.group(1).trim().split("\\s*,\\s*"));
  final List<TreeMap<String, Object>> rows = new ArrayList<TreeMap<String, Object>>();
  try {
    NamingEnumeration<SearchResult> en = con.getContext().search(mt.group(2).trim(), filter(mt.group(3)), sc);
    while (en.hasMore()) {
      SearchResult sr = en.next();
      TreeMap<String, Object> row = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
      row.put("dn", sr.getNameInNamespace());
      for (NamingEnumeration<? extends Attribute> ae = sr.getAttributes().getAll(); ae.hasMore();) {
        Attribute at = ae.next();
        row.put(at.getID(), at.get());
        }
      rows.add(row);
      }
    }
  catch (NamingException exp) {
    throw new SQLException(exp.toString(), exp);
    }
  final int[] pos = { -1 };
  return (ResultSet) proxy(ResultSet.class, (p, m, a) -> {
    switch (m.getName()) {
      case "next": return ++pos[0] < rows.size();
      case "close": return null;
      // getString finds a column only by its label in this stub, so getString(int), which
      // java.sql.ResultSet defines as reading the column at that 1-based index, gives null here;
      // getObject, getInt and the other getters throw SQLFeatureNotSupportedException.
      case "getString":
        Object v = a[0] instanceof String ? rows.get(pos[0]).get(a[0]) : null;
        return null == v ? null : v.toString();
      }
    return unsupported(p, m.getName(), a);
    });
  }

public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
  return new DriverPropertyInfo[0];
  }

public int getMajorVersion()
  {
  return 2;
  }

public int getMinorVersion()
  {
  return 0;
  }

public boolean jdbcCompliant()
  {
  return false;
  }

public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
  throw new SQLFeatureNotSupportedException();
  }
}
