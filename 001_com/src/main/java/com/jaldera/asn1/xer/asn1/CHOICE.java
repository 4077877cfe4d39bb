/*
 * Stands for whichever of its alternatives applies, and setChoices must run first. On output, the
 * first alternative whose set flag is on builds the element and lends it to this node. On input,
 * the first alternative that matches the incoming element is filled from it.
 */
package com.jaldera.asn1.xer.asn1;

import com.jaldera.asn1.xer.xerOpr;

import org.jdom.Element;

public class CHOICE extends ANY {

	public CHOICE(String  name) {
		super(name);
		super.setTag("CHOICE");
	}

	/**
	 * Index of the alternative chosen by fetch; it stays -1 when nothing was fetched or no
	 * alternative matched.
	 */
	int idx = -1;
	xerOpr[] oprClassObjs;
	xerOpr   oprClassObj;
	
	public xerOpr  getChoice(){
		return this.oprClassObj;
	}

	public void setChoices(xerOpr[]  oprCo){
		oprClassObjs = oprCo;
	}

	@Override
	public boolean isMatch(Element ele) {

		boolean retv = false;
		for(int i = 0;i < oprClassObjs.length; i++) retv |= oprClassObjs[i].isMatch(ele);
		return retv;

	}

	@Override
	public void objVal2Ele()
	{
		this.initializeElement();
		for(int i = 0; i < oprClassObjs.length; i++){
			if(true == oprClassObjs[i].getSetFlag()){
				oprClassObj = oprClassObjs[i];
				oprClassObj.objVal2Ele();
				super.setObjectXmlElement(oprClassObj.getObjectXmlElement());
				break;
			}
		}
	}

	@Override
	public void relink()
	{
		super.relink();
		if(null != this.oprClassObj) this.oprClassObj.relink();
	}

	@Override
	public void fetch(Element ele)
	{
		super.setObjectXmlElement(ele);
		for(int i = 0; i < oprClassObjs.length; i++){
			if(true == oprClassObjs[i].isMatch(ele)){
				idx = i;
				oprClassObj = oprClassObjs[i];
				oprClassObj.fetch(ele);
				break;
			}
		}
	}

}
