/*
 * Base for the XML message classes. reset parses non-blank text into an xmlWrapper (xwo) and
 * caches object/Misc/Vendor in eVendor. Subclasses override reset, call super.reset first, then
 * walk xwo. The getters delegate to xwo or eVendor, so they need a successful reset first, or they
 * throw on a null wrapper or Vendor.
 */
package com.beldevio.mithra.system.ds;

import com.beldevio.mithra.utilities.xml.xmlUtility;
import com.beldevio.mithra.utilities.xml.xmlWrapper;

import org.jdom.Document;
import org.jdom.Element;

//--------------------------------------------------------------------------------------------------------
public class xmlParsingOprBase {
//--------------------------------------------------------------------------------------------------------
	protected xmlWrapper xwo = null;
	Element eVendor;

	public xmlParsingOprBase() {
		eVendor = null;
	}

	/**
	 *
	 * @param xml String
	 * @throws Exception
	 */
	//--------------------------------------------------------------------------------------------------------
	public xmlParsingOprBase(String xml) throws Exception {
	//--------------------------------------------------------------------------------------------------------
		eVendor = null;
		// This calls the subclass's reset override before subclass field initializers run, so any
		// field with an initializer is overwritten once super() returns.
		reset(xml);
	}

	//--------------------------------------------------------------------------------------
	public Element getElement(String son) throws Exception {
		//--------------------------------------------------------------------------------------
		return xwo.getSon(son);

	}

	//--------------------------------------------------------------------------------------
	public String getVendorAttribute(String tag) throws Exception {
		//--------------------------------------------------------------------------------------
		return eVendor.getAttribute(tag).getValue();

	}

	/**
	 * 開發者可取得版型中不同發卡英的內容
	 * @param tag String 取得版型中該標籤的內容
	 * @throws Exception
	 * @return
	 */
	//--------------------------------------------------------------------------------------
	public String getVendorSon(String tag) throws Exception {
	//--------------------------------------------------------------------------------------
		String vson = null;
		try {
			// Any failure, such as no Vendor element or no matching child, yields null rather than
			// an exception.
			vson = xmlUtility.getSon(eVendor, tag).getTextTrim();
		}
		catch (Exception exp) {
			vson = null;
		}
		return vson;
	}

	//--------------------------------------------------------------------------------------
	public Document getXmlDocument() {
		//--------------------------------------------------------------------------------------
		return xwo.getDoc();
	}

	//--------------------------------------------------------------------------------------
	public void reset(String xml) throws Exception {
	//--------------------------------------------------------------------------------------
		if ( (null != xml) && (xml = xml.trim()).length() > 0) {
			xwo = new xmlWrapper(xml);
			eVendor = xwo.getSon("object/Misc/Vendor");
		}
	}
}
