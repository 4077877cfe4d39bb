/*
 * Base node that ties one ASN.1 value to a JDOM element created lazily by initializeElement;
 * subclasses call it before handing off to xerOpr.objVal2Ele, and isMatch accepts any element.
 */
package com.jaldera.asn1.xer.asn1;

import com.jaldera.asn1.xer.xerOpr;

import org.jdom.Element;

public class ANY extends xerOpr {

	public ANY(String  name)
	{
		super();
		setTag("ANY");
		this.name = name;
		
	}
	
	String name = null;
	
	public void setName(String  name)
	{
		this.name = name;
	}
	
	public String getText(){
	  return getObjectXmlElement().getText();
	}
	
	@Override
	public boolean isMatch(Element ele)
	{
		return true;
	}
	
	/**
	 * Builds the element only once, so later calls keep the existing one. A null or blank name
	 * becomes ANY, and spaces, tabs and newlines become underscores, so " my name " gives my_name.
	 */
	public void initializeElement()
	{
		if(null == super.getObjectXmlElement()){
			String s;
			if(null != this.name && this.name.trim().length() > 0){
				s = this.name.trim();
			}else{
				s = "ANY";
				this.name = s;
			}
			this.name = s;
			this.name = this.name.replace(' ', '_');
			this.name = this.name.replace('\t', '_');
			this.name = this.name.replace('\n', '_');
			super.setObjectXmlElement(new Element(this.name));
		}
	}

	@Override
	public void fillDefault() {
		if(false == super.getOptionFlag()){
			this.initializeElement();
		}
	}

	@Override
	public void objVal2Ele() {
		// Mandatory nodes are always built; optional ones only with content or the set flag,
		// otherwise an existing element just has its attributes reapplied.
		if(false == super.getOptionFlag()){
			this.initializeElement();
			super.objVal2Ele();
		}else{
			if( (null != super.getContent()) || (true == super.getSetFlag()) ){
				this.initializeElement();
				super.objVal2Ele();
			}else{
				if(null !=  super.getObjectXmlElement()){
					super.setElementAttributes();
				}
			}
		}
	}


}
