/*
 * Builds a JNDI ObjectFactory from a JDOM configuration element. newFactoryFromElement picks the
 * first ResourceParams child whose name attribute equals the given name. It collects that child's
 * parameter name/value pairs through getPropsFromElement and instantiates the class named by the
 * "factory" parameter. Any failure is printed and yields null instead of an exception.
 */
package com.beldevio.mithra.system.cp;

import java.util.List;
import java.util.Properties;

import javax.naming.spi.ObjectFactory;

import org.jdom.Attribute;
import org.jdom.Element;

//-------------------------------------------------------------------------------
public class dbConnPoolFactory {
//-------------------------------------------------------------------------------

	// ***********************************************************************
	protected static Properties getPropsFromElement(Element factElement) {
		// ***********************************************************************
		Properties pros = new Properties();

		List sons = factElement.getChildren("parameter");

		for (int i = 0; i < sons.size(); i++) {
			Object obj = sons.get(i);

			if (obj instanceof Element) {
				Element ele = (Element)obj;
				try {
					// A parameter without a name or value child throws here; the exception is
					// caught and only that parameter is skipped. A later parameter with the same
					// name overwrites an earlier one.
					String name = ele.getChild("name").getText();
					String value = ele.getChild("value").getText();
					pros.setProperty(name, value);

				}
				catch (Exception exp) {
					exp.printStackTrace();
				}
			}
		}
		return pros;
	}

	/**
	 *
	 * @param factElement Element
	 * @param name String
	 * @return ObjectFactory
	 */
	// ***********************************************************************
	public static ObjectFactory newFactoryFromElement(Element factElement, String name)
					{
		// ***********************************************************************
		ObjectFactory retVal = null;

		List sons = factElement.getChildren("ResourceParams");
		Element selElement = null;
		for (int i = 0; i < sons.size(); i++) {
			Object obj = sons.get(i);
			if (obj instanceof Element) {
				selElement = (Element) obj;
				Attribute att = null;
				if ( (null != (att = selElement.getAttribute("name"))) &&
						(true == att.getValue().equals(name))) {
					// Stops at the first matching element, so later duplicates with the same name
					// are never used.
					break;
				}
				// Resetting here stops a non-matching last element from being treated as the
				// selection after the loop.
				selElement = null;
			}
		}
		if (null != selElement) {
			Properties props = getPropsFromElement(selElement);
			String factCls = props.getProperty("factory");
			if (null != factCls) {
				try {
					// The factory class needs a public no-argument constructor; a failure here
					// leaves retVal null.
					retVal = (ObjectFactory) Class.forName(factCls).newInstance();
				}
				catch (Exception exp) {
					exp.printStackTrace();
				}
			}
		}
		return retVal;
	}
}
