/*
 * Contract for a user record that is also a provider: profile accessors, an attribute manager, XML
 * parsing and output, and keyed lists of attributes used as query and retrieve criteria. Looking
 * up a missing key throws the nested checked attributeNotFound.
 */
package com.jaldera.framework.provider.manager.sam;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

public interface samInfoBase extends samProviderIntf
{
	public String getBelongGroup();
	public void setBelongGroup(String grp);
	public String getUserId();
	public void setUserId(String uid);
	public String getName();
	public void setName(String name);
	public String getTitle();
	public void setTitle(String title);
	public String getTitleClass();
	public void setTitleClass(String value);
	public String getEMail();
	public void setEMail(String value);
	public samAttribManagerBase getAttributeManager();

	public int xmlParse(InputStream ins);
	public String toString();

	public Map getAttributesCollection();
  public Collection getAttributes( String key) throws attributeNotFound;
	public attribute getAttribute( String key,int idx) throws attributeNotFound;
	/**
	 * samInfo appends to the key's list, and its putQueryAttribute and putRetrieveAttribute call
	 * this with types 1 and 2.
	 */
	public void putAttribute( String key,String name,int type,String value);
	public void putQueryAttribute( String arg,String value);
	public void putRetrieveAttribute( String arg,String variableName);

	public class attributeNotFound extends Exception
	{
		public attributeNotFound(String exceptionMsg) { super(exceptionMsg); }
	}
}
