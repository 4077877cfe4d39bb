/*
 * Stand-in for com.octetstring.jdbcLdap.sql.statements.JdbcLdapUpdate of the OctetString JDBC-LDAP bridge (served by
 * no registry): "UPDATE dn SET attr=value, attr=?, ... [WHERE filter]" replaces the attributes of the entry dn, or,
 * with a WHERE, of the entries under dn that the filter finds. jndi.Update runs it.
 */
package com.octetstring.jdbcLdap.sql.statements;

import com.octetstring.jdbcLdap.jndi.JndiLdapConnection;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JdbcLdapUpdate extends JdbcLdapSqlAbs
{
  static final Pattern UPDATE = Pattern.compile("\\s*UPDATE\\s+(.+?)\\s+SET\\s+(.+?)(?:\\s+WHERE\\s+(.+?))?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

public void init(JndiLdapConnection con, String sql) throws SQLException
  {
  Matcher mt = parse(UPDATE, con, sql);
  for (String set : mt.group(2).split(",")) {
    int idx = set.indexOf('=');
    if (idx <= 0) throw new SQLException("not attr=value: " + set);
    add(set.substring(0, idx), set.substring(idx + 1));
    }
  where = mt.group(3);
  }
}
