/*
 * Same shape as SEQUENCE for a SET: a fixed array of components, each given this node as parent by
 * setContents, whose elements become this element's children. Components are still matched and
 * fetched in declaration order, one child per component, with optional components skippable; there
 * is no reordering. objVal2Ele promotes the set flag from components, and relink rebuilds the
 * children from mandatory or set components.
 */
package com.jaldera.asn1.xer.asn1;

import com.jaldera.asn1.xer.xerOpr;

import java.util.List;

import org.jdom.Element;

public class SET extends ANY {
		
	public SET(String  name){
		super(name);
		super.setTag("SET_OF"); // the name aAsn1ToDomEle gives a DER SET (0x31)
	}
	
	xerOpr[] oprClassObjs;
	
	public void setContents(xerOpr[]  oprCo){
		oprClassObjs = oprCo;
		for(int i = 0;i < oprCo.length; i++){
			oprCo[i].addParent(this);
		}
	}
	
	@Override
	public void setSetFlag(boolean flag)
	{
		super.setSetFlag(flag);
		// Only clearing the flag cascades down to the components.
		if( (null != oprClassObjs) && (false == flag) ){
			for(int i = 0; i < oprClassObjs.length; i++) oprClassObjs[i].setSetFlag(flag);
		}
	}
	
	@Override
	public void objVal2Ele() {

		
		// If any component is set, the SET is marked set first, so that ANY.objVal2Ele builds it
		// even when it is optional.
		if( (null != oprClassObjs) && (false == super.getSetFlag()) ){
			for(int i = 0; i < oprClassObjs.length; i++){
				try{
					ANY obj = (ANY) oprClassObjs[i];
					if(true == obj.getSetFlag()){
						setSetFlag(true);
						break;
					}
				}catch(Exception exp){
					exp.printStackTrace();
				}
			}
		}		

		this.initializeElement();
		super.objVal2Ele();

		if(null != oprClassObjs){
			Element ele = this.getObjectXmlElement();
			for(int i = 0; i < oprClassObjs.length; i++){
				try{
					ANY obj = (ANY) oprClassObjs[i];
					obj.objVal2Ele();
				}catch(Exception exp){
					exp.printStackTrace();
				}
			}
		}
	}



	@Override
	public void fillDefault() {
		// fillDefault needs setContents to have been called; the old children are cleared before
		// each component refills its defaults.
		this.initializeElement();
		Element ele = super.getObjectXmlElement();
		List lst = ele.getChildren();
		lst.clear();

		for(int i = 0; i < oprClassObjs.length; i++){
			try{
				ANY obj = (ANY) oprClassObjs[i];
				obj.fillDefault();
			}catch(Exception exp){
				exp.printStackTrace();
			}
		}
	}
	
	
	@Override
	public boolean isMatch(Element ele) {
		
		int i,j;
		// The tag result is kept and can only be turned false by the component walk below, so both
		// must hold; more children than components fails outright.
		boolean retv = ele.getAttribute("tag").getValue().equalsIgnoreCase(super.getTag());
		List lst = ele.getChildren();
		Object[] sons = lst.toArray();

		if( (null == oprClassObjs) || (null == sons) ) return false;
		if(oprClassObjs.length >= sons.length){
			for(i = 0, j = 0; j < oprClassObjs.length; j++){
				xerOpr oprClassObj = oprClassObjs[j];

				if(i >=  sons.length){
					if(false == oprClassObj.getOptionFlag()){
						retv = false;
						break;
					}else{
						continue;
					}
				}

				boolean mt = oprClassObj.isMatch(((Element)sons[i]));
				if( (false == mt) && (false == oprClassObj.getOptionFlag()) ){
					retv = false;
					break;
				}
				if(true == mt) i++;
			}
		}else{
			retv = false;
		}
		return retv;
	}

	@Override
	public void relink(){

		super.relink();

		Element ele = this.getObjectXmlElement();
		List lst = ele.getChildren();
		lst.clear();

		if(null != oprClassObjs){
			boolean setFlag = false;
			for(int i = 0; i < oprClassObjs.length; i++){
				try{
					ANY obj = (ANY) oprClassObjs[i];
					// Mandatory components are always re-added; optional ones only when set.
					if(false == obj.getOptionFlag() || true == obj.getSetFlag() ){
						obj.relink();
						ele.addContent(obj.getObjectXmlElement());
					}
					setFlag |= obj.getSetFlag();
				}catch(Exception exp){
					exp.printStackTrace();
				}
			}
			// An optional SET with no set component loses its element.
			if((false == setFlag) && (true == super.getOptionFlag()) ){
				super.setObjectXmlElement(null);
			}
		}
	}

	@Override
	public void fetch(Element ele){
		super.fetch(ele);
		List lst = ele.getChildren();
		Object[] sons = lst.toArray();

		if( (null == oprClassObjs) || (null == sons) ) return ;
		if(oprClassObjs.length >= sons.length){
			for(int i = 0, j = 0; j < oprClassObjs.length; j++){
				xerOpr oprClassObj = oprClassObjs[j];

				// Running out of children stops the walk at a mandatory component but lets
				// optional ones pass.
				if(i >=  sons.length){
					if(false == oprClassObj.getOptionFlag()) break; else continue;
				}

				boolean mt = oprClassObj.isMatch(((Element)sons[i]));
				// A mandatory mismatch stops the fetch; an optional mismatch keeps the same child
				// for the next component.
				if( (false == mt) && (false == oprClassObj.getOptionFlag()) ) break;
				if(true == mt){
					oprClassObjs[j].fetch(((Element)sons[i]));
					i++;
				}
			}
		}
	}


}
