/*
 * Maps an ordered list of component nodes to one element whose children are the components'
 * elements. setContents must be called before fillDefault; it records the components and makes
 * this node their parent. On output, objVal2Ele marks the sequence set if any component is set,
 * then builds each component, and relink reassembles the child list. On input, isMatch and fetch
 * pair components with child elements in order, skipping optional components that do not match.
 */
package com.jaldera.asn1.xer.asn1;

import com.jaldera.asn1.xer.xerOpr;

import java.util.List;

import org.jdom.Element;

public class SEQUENCE extends ANY{

	public SEQUENCE(String  name) {
		super(name);
		super.setTag("SEQUENCE_OF"); // the name aAsn1ToDomEle gives a DER SEQUENCE (0x30)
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
		// Clearing cascades to every component, while setting does not, so marking the sequence
		// set leaves the component flags as they are.
		if( (null != oprClassObjs) && (false == flag) ){
			for(int i = 0; i < oprClassObjs.length; i++) oprClassObjs[i].setSetFlag(flag);
		}
	}
	
	@Override
	public void objVal2Ele() {

		
		// A set component forces the sequence itself to be set, so that an optional sequence with
		// filled components is still emitted by ANY.objVal2Ele.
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
		this.initializeElement();
		Element ele = super.getObjectXmlElement();
		// Existing children are dropped before the components regenerate their defaults.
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
		
		boolean retv = ele.getAttribute("tag").getValue().equalsIgnoreCase(super.getTag());
		if(false == retv) return false;

		if(null == oprClassObjs){
			retv = false;
			return retv;
		}

		int i,j;
		List lst = ele.getChildren();
		Object[] sons = lst.toArray();

		if( (null == oprClassObjs) || (null == sons) ) return false;
		// Example with components A, optional B, C and children a, c: A takes a, B fails on c and
		// is skipped, and C takes c, so the result is true. Three children for two components fail
		// at once.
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
					// Mandatory components are always relinked and re-added; optional ones only
					// when set, and a null element is not added.
					if(false == obj.getOptionFlag() || true == obj.getSetFlag() ){
						obj.relink();
						Element eo;
						eo = obj.getObjectXmlElement();
						if(null != eo) ele.addContent(eo);
					}
					setFlag |= obj.getSetFlag();
				}catch(Exception exp){
					exp.printStackTrace();
				}
			}
			// With no component set, an optional sequence drops its element entirely.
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

		// With no components to pair, the children are left unread after xerOpr.fetch.
		if( (null == oprClassObjs) ){
			return ;
		}else if( (null == oprClassObjs) || (null == sons) ){
			return ;
		}

		if(oprClassObjs.length >= sons.length){
			for(int i = 0, j = 0; j < oprClassObjs.length; j++){
				// Running out of children ends the fetch, and a mandatory component that does not
				// match also ends it.
				if(i >=  sons.length){return;}
				Element sonsEle = (Element)sons[i];

				boolean mt = oprClassObjs[j].isMatch(sonsEle);
				if(false == mt){
					if(false == oprClassObjs[j].getOptionFlag()){
						return;
					}
					continue;
				}

				oprClassObjs[j].fetch(sonsEle);
				i++;
			}
		}

	}

}
