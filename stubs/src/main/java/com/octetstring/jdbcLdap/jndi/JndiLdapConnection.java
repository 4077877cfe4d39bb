/*
 * Stand-in for com.octetstring.jdbcLdap.jndi.JndiLdapConnection of the OctetString JDBC-LDAP bridge (served by no
 * registry): the java.sql.Connection that JdbcLdapDriver hands out for a "jdbc:ldap://host:port/baseDN" URL, over a
 * JNDI directory context. Its statements take the bridge's SQL: SELECT attrs FROM baseDN [WHERE filter],
 * INSERT INTO dn (attr, ...) VALUES (value, ...) and UPDATE dn SET attr=value, ... [WHERE filter].
 */
package com.octetstring.jdbcLdap.jndi;

import java.sql.Connection;

import javax.naming.directory.DirContext;

public interface JndiLdapConnection extends Connection
{
  DirContext getContext();

  String getBaseDN();

  int getSearchScope();//a javax.naming.directory.SearchControls scope
}
