package com.jaldera.framework.provider.manager.sam;

import com.beldevio.mithra.utilities.xml.xmlUtility;
import com.jaldera.framework.provider.manager.sam.exception.invalidFormat;
import com.jaldera.framework.provider.manager.sam.exception.noSuchValue;

import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Element;

/**
 * The settingGroups part of a userInfo document:
 * &lt;settingGroups&gt;&lt;group id name description&gt;&lt;item id name value readFlag .../&gt;&lt;/group&gt;&lt;/settingGroups&gt;.
 * An attribute is named "groupId/itemId" and its value is the item's value attribute.
 */
public class attributeManager extends samAttribManagerBase
{
	Element grps = new Element("settingGroups");

	/** takes a copy of the settingGroups element (null leaves it empty); returns the number of groups */
	public int parseXml(Element element)
	{
		grps = null == element ? new Element("settingGroups") : (Element)element.clone();
		return grps.getChildren().size();
	}
	public String toString()
	{
		try { return xmlUtility.toString(grps)+"\n"; }
		catch(Exception exp) { return "<settingGroups></settingGroups>\n"; }
	}

	public Collection getAttributesGroup() { return grps.getChildren(); }

	Element group(String gid,boolean create)
	{
		for(Iterator it = grps.getChildren().iterator();it.hasNext();)
		{
			Element g = (Element)it.next();
			if( gid.equals(g.getAttributeValue("id")) ) return g;
		}
		if( false == create ) return null;
		Element g = new Element("group").setAttribute("id",gid).setAttribute("name",gid);
		grps.addContent(g);
		return g;
	}
	Element item(String attributeName) throws invalidFormat,noSuchValue
	{
		int pos = attributeName.indexOf('/');
		if( pos <= 0 ) throw new invalidFormat();
		Element g = group(attributeName.substring(0,pos),false);
		String iid = attributeName.substring(pos+1);
		if( null != g ) for(Iterator it = g.getChildren().iterator();it.hasNext();)
		{
			Element i = (Element)it.next();
			if( iid.equals(i.getAttributeValue("id")) || iid.equals(i.getAttributeValue("name")) ) return i;
		}
		throw new noSuchValue();
	}
	public String getString( String attributeName) throws invalidFormat,noSuchValue { return item(attributeName).getAttributeValue("value"); }
	public boolean getFlag( String attributeName) throws invalidFormat,noSuchValue { return "true".equalsIgnoreCase(getString(attributeName)); }
	/** adds the values of group name's items to items */
	public Vector getString( String name,Vector items) throws invalidFormat,noSuchValue
	{
		Element g = group(name,false);
		if( null == g ) throw new noSuchValue();
		for(Iterator it = g.getChildren().iterator();it.hasNext();) items.add(((Element)it.next()).getAttributeValue("value"));
		return items;
	}
	public void setString( String attributeName,String value) throws invalidFormat,noSuchValue { item(attributeName).setAttribute("value",value); }
	public void setFlag( String attributeName,boolean value) throws invalidFormat,noSuchValue { setString(attributeName,String.valueOf(value)); }
	/** adds item name with value to group attributeName, making the group if it has none */
	public void addItem( String attributeName,String name,String value) throws invalidFormat,noSuchValue
	{
		if( null == attributeName || attributeName.length() <= 0 ) throw new invalidFormat();
		group(attributeName,true).addContent(new Element("item").setAttribute("id",name).setAttribute("name",name).setAttribute("value",value));
	}

	/** samInfoBase: an attribute manager holds no user */
	public String getBelongGroup() { return null; }
	public void setBelongGroup(String grp) {}
	public String getUserId() { return null; }
	public void setUserId(String uid) {}
	public String getName() { return null; }
	public void setName(String name) {}
	public String getTitle() { return null; }
	public void setTitle(String title) {}
	public String getTitleClass() { return null; }
	public void setTitleClass(String value) {}
	public String getEMail() { return null; }
	public void setEMail(String value) {}
	public samAttribManagerBase getAttributeManager() { return this; }
	public int xmlParse(InputStream ins) { return -1; }
}
