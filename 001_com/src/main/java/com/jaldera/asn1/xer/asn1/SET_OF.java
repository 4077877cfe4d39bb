/*
 * Repeated-member form of SET. With a template in oprClassObj, fetch builds a new instance of the
 * template's class for each matching child, makes this node its parent and stores it in vtr, and
 * output walks vtr instead of fixed components. When the template is null, every method defers to
 * SET. relink calls objVal2Ele before rebuilding the children, so items are built and re-attached
 * in one pass.
 */
package com.jaldera.asn1.xer.asn1;

import com.jaldera.asn1.xer.xerOpr;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class SET_OF extends SET {

	xerOpr oprClassObj;

	public void setOprClassObject(xerOpr xo){
		oprClassObj = xo;
	}

	public xerOpr getOprClassObject(){
		return oprClassObj;
	}

	/**
	 * Live list of members; getSetObjects exposes it directly, so callers may append items to be
	 * output.
	 */
	Vector vtr = new Vector();

	public Vector getSetObjects(){
		return vtr;
	}

	public SET_OF(String  name,xerOpr oprCo) {
		super(name);
		oprClassObj = oprCo;
		super.setTag("SET_OF");
	}

	@Override
	public void setSetFlag(boolean flag){
		super.setSetFlag(flag);
		if(null != oprClassObjs){
			if( (false == flag) )
				for(int i = 0; i < oprClassObjs.length; i++) oprClassObjs[i].setSetFlag(flag);
		}else{
			// Without fixed components, clearing reaches each member in vtr.
			if( (false == flag) )
				for(int i = 0; i < vtr.size(); i++) ((ANY)vtr.get(i)).setSetFlag(flag);
		}
	}

	@Override
	public void objVal2Ele(){
		if(null != oprClassObj){
			// This promotion loop runs only when fixed components also exist; with a template
			// alone, the set flag is left as callers set it.
			if( (null != oprClassObjs) && (false == super.getSetFlag()) ){
				for(int i = 0; i < vtr.size(); i++){
					try{
						ANY obj = (ANY) vtr.get(i);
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
			super.setElementAttributes();

			Element ele = this.getObjectXmlElement();
			for(int i = 0; i < vtr.size(); i++){
				try{
					ANY obj = (ANY) vtr.get(i);
					obj.objVal2Ele();
				}catch(Exception exp){
					exp.printStackTrace();
				}
			}
		}else{
			super.objVal2Ele();
		}
	}

	@Override
	public void fillDefault() {
		if(null == oprClassObj){
			super.fillDefault();
		}else{
			this.initializeElement();
			Element ele = super.getObjectXmlElement();
			List lst = ele.getChildren();
			lst.clear();

			for(int i = 0; i < vtr.size(); i++){
				try{
					ANY obj = (ANY) vtr.get(i);
					obj.fillDefault();
				}catch(Exception exp){
					exp.printStackTrace();
				}
			}
		}
	}
	
	
	@Override
	public boolean isMatch(Element ele){
		
		boolean retv = false;

		if(null == oprClassObj){
			retv = super.isMatch(ele);
		}else{
			// Every child must match the template in addition to the tag; no children means the
			// tag alone decides.
			retv = ele.getAttribute("tag").getValue().equalsIgnoreCase(super.getTag());
			List lst = ele.getChildren();
			Object[] objs = lst.toArray();

			for(int i = 0; i < objs.length; i++){
				retv &= oprClassObj.isMatch(((Element)objs[i]));
				if(false == retv) break;
			}
		}
		return retv;
	}

	@Override
	public void relink(){

		this.objVal2Ele();
		if(null == oprClassObj){
			super.relink();
		}else{
			Element ele = this.getObjectXmlElement();
			List lst = ele.getChildren();
			lst.clear();

			boolean setFlag = false;
			for(int i = 0; i < vtr.size(); i++){
				try{
					ANY obj = (ANY) vtr.get(i);
					// Members that are mandatory or set are relinked and appended; null elements
					// are skipped.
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
			if((false == setFlag) && (true == super.getOptionFlag()) ){
				super.setObjectXmlElement(null);
			}

		}
	}


	@Override
	public void fetch(Element ele){
		
		// A match against SET's fixed components, possible only after setContents, takes
		// precedence over the template path.
		boolean retv = super.isMatch(ele);
		if(true == retv){
			super.fetch(ele);
			return ;
		}
		super.setObjectXmlElement(ele);
		vtr.clear();
		List lst = ele.getChildren();
		Object[] sons = lst.toArray();

		if( (null == oprClassObj) || (null == sons) ) return ;

		for(int i = 0; i < sons.length; i++){
			Element sonsEle = (Element)sons[i];
			boolean mt = oprClassObj.isMatch(sonsEle);
			if(true == mt){
				try{
					xerOpr xo = null;
					if(null != oprClassObj){
						// Each member is a new object from the template's class, which needs a
						// no-argument constructor; a failure is printed and the child skipped.
						xo = (xerOpr)oprClassObj.getClass().newInstance();
					}else{
						xo = new ANY(sonsEle.getName());
					}
					xo.addParent(this);
					xo.fetch(sonsEle);
					vtr.add(xo);
				}catch(Exception exp){
					exp.printStackTrace();
				}
			}else{
				// A non-matching child stops the scan; members collected so far stay in vtr.
				return;
			}
		}
	}
}
