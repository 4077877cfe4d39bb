/*
 * Stand-in for com.octetstring.jdbcLdap.sql.statements.JdbcLdapSqlAbs of the OctetString JDBC-LDAP bridge (served by
 * no registry): what an INSERT or UPDATE statement of the bridge's SQL holds once parsed: the entry's DN, the
 * attribute names and their values, where each "?" is a parameter that setValue fills (0 is the first "?").
 */
package com.octetstring.jdbcLdap.sql.statements;

import com.octetstring.jdbcLdap.jndi.JndiLdapConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class JdbcLdapSqlAbs
{
  protected JndiLdapConnection con;
  protected String dn, where;
  protected List<String> names = new ArrayList<String>();
  protected List<Object> values = new ArrayList<Object>();
  List<Integer> params = new ArrayList<Integer>();

Matcher parse(Pattern pat, JndiLdapConnection con, String sql) throws SQLException
  {
  Matcher mt = pat.matcher(sql);
  if (!mt.matches()) throw new SQLException("can't parse: " + sql);
  this.con = con;
  dn = mt.group(1).trim();
  return mt;
  }

void add(String name, String value)
  {
  value = value.trim();
  if ("?".equals(value)) params.add(values.size());
  else if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) value = value.substring(1, value.length() - 1);
  names.add(name.trim());
  values.add(value);
  }

public void setValue(int pos, Object value)
  {
  values.set(params.get(pos), value);
  }

public JndiLdapConnection getConnection()
  {
  return con;
  }

public String getDistinguishedName()
  {
  return dn;
  }

public String getWhere()
  {
  return where;
  }

public List<String> getNames()
  {
  return names;
  }

public List<Object> getValues()
  {
  return values;
  }
}
