/*
 * Abstract store of named attributes that loads from a JDOM element and writes itself back as XML
 * text through toString. Flags and strings are read and set by name, items are added under a name,
 * and the accessors declare invalidFormat and noSuchValue.
 */
package com.jaldera.framework.provider.manager.sam;

import com.jaldera.framework.provider.manager.sam.exception.invalidFormat;
import com.jaldera.framework.provider.manager.sam.exception.noSuchValue;

import java.util.Collection;
import java.util.Vector;

import org.jdom.Element;

public abstract class samAttribManagerBase extends samNormalBase
{
	public abstract Collection getAttributesGroup();
	public abstract boolean getFlag( String attributeName) throws invalidFormat,noSuchValue;
	public abstract String getString( String attributeName) throws invalidFormat,noSuchValue;
	public abstract Vector getString( String name,Vector items) throws invalidFormat,noSuchValue;
	public abstract void setFlag( String attributeName,boolean value) throws invalidFormat,noSuchValue;
	public abstract void setString( String attributeName,String value) throws invalidFormat,noSuchValue;
	public abstract void addItem( String attributeName,String name,String value) throws invalidFormat,noSuchValue;


	/**
	 * group and samInfo pass in their settingGroups element and place this manager's toString
	 * output into their own XML.
	 */
	public abstract int parseXml(Element element);
	public abstract String toString();
}
