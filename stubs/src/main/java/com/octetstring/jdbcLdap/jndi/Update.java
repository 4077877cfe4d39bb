/*
 * Stand-in for com.octetstring.jdbcLdap.jndi.Update of the OctetString JDBC-LDAP bridge (served by no registry):
 * replaces the attributes a JdbcLdapUpdate names, on its entry or on the entries its WHERE filter finds under it, and
 * returns how many entries changed.
 */
package com.octetstring.jdbcLdap.jndi;

import com.octetstring.jdbcLdap.sql.JdbcLdapDriver;
import com.octetstring.jdbcLdap.sql.statements.JdbcLdapUpdate;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

public class Update
{
public int doUpdate(JdbcLdapUpdate upd) throws SQLException
  {
  ModificationItem[] mods = new ModificationItem[upd.getNames().size()];
  for (int i = 0; i < mods.length; i++)
    mods[i] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(upd.getNames().get(i), upd.getValues().get(i)));
  DirContext ctx = upd.getConnection().getContext();
  List<String> dns = new ArrayList<String>();
  try {
    if (null == upd.getWhere()) dns.add(upd.getDistinguishedName());
    else {
      SearchControls sc = new SearchControls();
      sc.setSearchScope(upd.getConnection().getSearchScope());
      sc.setReturningAttributes(new String[0]);
      NamingEnumeration<SearchResult> en = ctx.search(upd.getDistinguishedName(), JdbcLdapDriver.filter(upd.getWhere()), sc);
      while (en.hasMore()) dns.add(en.next().getNameInNamespace());
      }
    for (String dn : dns) ctx.modifyAttributes(new LdapName(dn), mods);
    }
  catch (NamingException exp) {
    throw new SQLException(exp.toString(), exp);
    }
  return dns.size();
  }
}
