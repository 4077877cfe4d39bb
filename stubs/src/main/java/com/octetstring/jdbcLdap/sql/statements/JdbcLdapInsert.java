/*
 * Stand-in for com.octetstring.jdbcLdap.sql.statements.JdbcLdapInsert of the OctetString JDBC-LDAP bridge (served by
 * no registry): "INSERT INTO dn (attr, attr, ...) VALUES (value, ?, ...)"; a name given twice makes a multi-valued
 * attribute. jndi.Insert adds the entry.
 */
package com.octetstring.jdbcLdap.sql.statements;

import com.octetstring.jdbcLdap.jndi.JndiLdapConnection;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JdbcLdapInsert extends JdbcLdapSqlAbs
{
  static final Pattern INSERT = Pattern.compile("\\s*INSERT\\s+INTO\\s+(.+?)\\s*\\((.*?)\\)\\s*VALUES\\s*\\((.*)\\)\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

public void init(JndiLdapConnection con, String sql) throws SQLException
  {
  Matcher mt = parse(INSERT, con, sql);
  String[] nm = mt.group(2).split(","), val = mt.group(3).split(",");
  if (nm.length != val.length) throw new SQLException("names and values differ in number: " + sql);
  for (int i = 0; i < nm.length; i++) add(nm[i], val[i]);
  }
}
