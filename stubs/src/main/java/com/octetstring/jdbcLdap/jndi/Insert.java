/*
 * Stand-in for com.octetstring.jdbcLdap.jndi.Insert of the OctetString JDBC-LDAP bridge (served by no registry):
 * adds the entry a JdbcLdapInsert describes through its connection's JNDI context, naming it by its LDAP DN.
 */
package com.octetstring.jdbcLdap.jndi;

import com.octetstring.jdbcLdap.sql.statements.JdbcLdapInsert;

import java.sql.SQLException;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.ldap.LdapName;

public class Insert
{
public void doInsert(JdbcLdapInsert ins) throws SQLException
  {
  BasicAttributes atts = new BasicAttributes(true);
  for (int i = 0; i < ins.getNames().size(); i++) {
    Attribute at = atts.get(ins.getNames().get(i));
    if (null == at) atts.put(at = new BasicAttribute(ins.getNames().get(i)));
    at.add(ins.getValues().get(i));
    }
  try {
    ins.getConnection().getContext().createSubcontext(new LdapName(ins.getDistinguishedName()), atts).close();
    }
  catch (NamingException exp) {
    throw new SQLException(exp.toString(), exp);
    }
  }
}
