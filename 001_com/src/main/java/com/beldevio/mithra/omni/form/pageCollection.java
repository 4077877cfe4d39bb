/*
 * Collects generated code fragments for a page in three maps: JavaScript by section, JSP by
 * section, and submit-check script by form name. Each map ties a key to an ordered Vector. Callers
 * add fragments at an optional position and later read a whole key back as one string, each
 * non-null fragment followed by CRLF.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.system.mthObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class pageCollection extends mthObject {

	HashMap jscriptCode;
	HashMap jspCode = new HashMap();
	HashMap jscriptChkSubmitCode;

	public pageCollection(){
   	jscriptCode = new HashMap();
   	jscriptChkSubmitCode=new HashMap();
	}

	/**
	 * Creates the key's Vector on first use, so adding to an unseen section or form works without
	 * setup.
	 */
	public  void   addCode(Map cMap,String frmName  , int pos, Object code) {

		Vector vtr = (Vector)cMap.get( frmName );

		if(null == vtr) {//new add ...

			vtr = new Vector();
			cMap.put(frmName,vtr);
		}

		addCode(vtr, pos,code);
	}

	public  void  addCode(Vector vtr,int pos, Object code){		
		
		// A negative pos appends. Otherwise the fragment is inserted at pos and later ones shift;
		// a pos beyond the current size makes Vector throw ArrayIndexOutOfBoundsException.
		if(pos < 0)
			vtr.add(  code );
		else
			vtr.add( pos,code );
	}

	public  void addChkSubmitCode(String frmName, int pos,Object code){

		addCode(this.jscriptChkSubmitCode,frmName,pos,code);
	}

	public  void addChkSubmitCode(String frmName,Object code){
		addChkSubmitCode(frmName,-1,code);
	}
	
	public  void addJscriptCode(String section , int pos, Object code){
		addCode(this.jscriptCode,section,pos,code);
	}

	public  void addJscriptCode(String section ,Object code){
		addJscriptCode(section,-1,code);
	}

	public void addJspCode(String section , int pos, Object code){
		addCode(this.jspCode,section,pos,code);
	}

	public void addJspCode(String section ,Object code){
		addJspCode(section,-1,code);
	}
	
	public String codeVector2String( Vector codes ){

		StringBuffer sb = new StringBuffer();

		if( null == codes ) return sb.toString();

		Object obj = null;

		for(int i=0; i < codes.size() ;i++){

			obj = codes.get( i );

			// Null entries are skipped; strings go in directly and other objects through toString.
			if( null != obj) sb.append(( obj instanceof String ? (String)obj : obj.toString()) + "\r\n" );
		}

		return sb.toString();
	}

	public String getChkSubmitCollectedCode(String frmName){

		Vector vtr = getChkSubmitCodeVector(frmName);
		return codeVector2String( getChkSubmitCodeVector(frmName) );
	}

	/**
	 * Unlike the JSP and JavaScript getters, this one stores an empty Vector for an unknown form,
	 * so callers can append to the returned Vector directly.
	 */
	public Vector getChkSubmitCodeVector(String frmName){

		Vector vtr = (Vector)jscriptChkSubmitCode.get( frmName );

		if(null == vtr){

			vtr = new Vector();
			jscriptChkSubmitCode.put(frmName,vtr);
		}

		return vtr;
	}

	public String getJscriptPostCollectedCode(String section){
		// An unknown section yields an empty string, since codeVector2String treats null as empty.
		Vector vtr = (Vector)jscriptCode.get( section );
		return codeVector2String( vtr );
	}

	public String getJspCollectedCode(String section){
		Vector vtr = (Vector)jspCode.get( section );
		return codeVector2String( vtr );
	}

	public static pageCollection newInstance(){
		return new pageCollection();
	}
}
