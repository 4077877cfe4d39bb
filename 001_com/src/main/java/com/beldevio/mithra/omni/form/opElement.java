/*
 * Base class for form elements that each render one table of a generated form. initialize hands it
 * a shared formVariableSuite, and the getters, pre/post hooks and URL helpers read the listener,
 * observer, root document and operation info from that suite. Subclasses must supply
 * doProcessSubmitElement and may override the hooks for detail content and input objects, whose
 * defaults pass content through or return null. Authorization comes from the operator's user
 * rights under the form-permission category. Master-table paging state is carried either as a
 * query string or as hidden inputs, with one prefix level per master.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRightItem;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.system.setting.sysSettingDefs;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.formForm;
import com.beldevio.mithra.utilities.jsp.formObj;
import com.beldevio.mithra.utilities.jsp.formSubmitButton;
import com.beldevio.mithra.utilities.jsp.op._formListener;
import com.beldevio.mithra.utilities.jsp.op.tableListener;
import com.beldevio.mithra.utilities.jsp.tblTD;
import com.beldevio.mithra.utilities.jsp.tblTR;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Vector;

public abstract class opElement extends mthObject {

	/**
	 * Per-form state shared with other elements. It stays null until initialize runs, so the
	 * accessors that read it throw NullPointerException if called first.
	 */
	protected formVariableSuite fVars=null;

	/**
	 * Category prefix for authorization keys; getAuthItem joins it to a table name with a dot.
	 */
	public  static final String tblAuthCat = "表單權限";


	public final int NuD_oprCalculSizeEvent     = 1;// 檢查是否需要移到下一個內頁中
	public final int NuD_oprSetTitleEvent       = 2;// 設定表格名稱 (in/out)
	public final int NuD_oprSetupValueEvent     = 3;// 設定輸入/出的值
	public final int NuD_oprProcNewAreaEvent    = 4;// 允許超出原本區域 (要求新表格管理者,以處理 dtlCnt)


	/**
	 * Row and cell returned by doProcessSubmitElement; each instance starts with its own fresh,
	 * empty row and cell.
	 */
	public static class submitContent  extends mthObject {

	    public tblTR ltr = new tblTR();
	    public tblTD ltd = new tblTD();
	}

	public tableOprInfo getTableOpInfo(){
		return fVars.tblOprInfo;
	}

	public _formListener getFormListener() {
		return fVars.tblLsnr;
	}

	/**
	 * Must be called before any accessor. The suite is held by reference, so changes made through
	 * it, such as formURL in newActionDocObject, are seen by every element holding the same suite.
	 */
	public void initialize(formVariableSuite fVars) {
		this.fVars 			= fVars;
	}

	public  boolean isRoot(formOperator fOpr){

		boolean retValue = false;
		try{
			// Any failure reading the user rights, including a null rights object, is printed and
			// treated as not root. The match ignores case and surrounding spaces, so " Root "
			// counts.
			String uid = fOpr.getUsrAuthorRitht().getUserId();
			if ( null != uid && uid.trim().equalsIgnoreCase("root")) retValue=true;
		}catch(Exception exp){
			exp.printStackTrace();
		}
		return retValue;
	}




	public usrAuthorRightItem getAuthItem(String tblName,formOperator fOpr){

		usrAuthorRightItem uarItem = null;
		try{
			 // The key is the category, a dot and the trimmed table name; "orders " gives
			 // tblAuthCat + ".orders". A null name or a failed lookup prints the stack trace and
			 // returns null.
			 uarItem = (usrAuthorRightItem) fOpr.getUsrAuthorRitht().getGroupItemObject(tblAuthCat+"."+tblName.trim());
		}catch(Exception exp){
			exp.printStackTrace();
		}
		return uarItem;
	}


	public abstract submitContent doProcessSubmitElement(int idObj,boolean ro) throws Exception;


	/**
	 * The default leaves the detail content untouched whatever eventID is.
	 */
	public adoOpr.dtlCnt encodeDetailContent(adoOpr.dtlCnt dCnt,int eventID) {
		return dCnt;
	}


	public formSubmitButton createSubmitBtn(String btnName,_formListener lsnr) {
		formSubmitButton fSButton = new formSubmitButton("action", btnName);

		// The button is always created; when the listener's showSubmitButton returns false it is
		// disabled, not left out.
		boolean flag = (false==lsnr.showSubmitButton(btnName));

		fSButton.setDisable( flag );

		return fSButton;
	}

	public  tableListener getTableListener(){
		return fVars.tbls;
	}

	public adoOpr.tblObserver getTableObserver(){
		return fVars.to;
	}

	public  docObject newActionDocObject(String id, String method, String action,String aa, boolean rootFlag) {
		// Root documents get a bare docObject with no form wrapper, and formURL is left untouched.
		if ( true==rootFlag )
			return new docObject();
		else {
			// A non-blank formURL on the table observer overrides the passed action. Otherwise the
			// passed action is stored there, so the first call fixes the URL for later calls on
			// the same observer.
			if ( null != fVars.to.formURL && fVars.to.formURL.trim().length()>0)
				action    = fVars.to.formURL;
			else
				fVars.to.formURL = action;


			//form's URL can be encoded, if filename of form is to be encoded
			//please change the source statement in match case earlier.


			action    = opString.urlDecode(action);
			// A null method falls back to formItemDefinition.defaultActionMethod.
			formForm frm = new formForm(id, (method == null ? formItemDefinition.defaultActionMethod : method), action,aa);

			if ( sysPrint.getDebugLevel()>=7 ) frm.appendTagCommentString("clone from opElement.newActionDocObject");

			return frm;
		}
	}

	public  docObject getRootDoc(){
		return fVars.opDocRoot;
	}

	public String getArea() {
		return fVars.area;
	}

	public int getAreaCnt() {
		return fVars.areaCnt;
	}

	public Object getHiddenObject(adoOpr.dtlCnt dCnt) {
		// A null value becomes an empty string, so the hidden field always carries a value. The
		// name goes through fieldNameEncode, so "Qty" becomes "qty_mth_fld".
		Object val = dCnt.getValue();
		val = (val == null ? "" : (Object) val.toString());
		formObj fobj = new formObj(fieldNameEncode("", dCnt.getName()),val.toString());
		fobj.setType("hidden");
		return fobj;
	}

	public Object getInputObject(adoOpr.dtlCnt dCnt,
																				 formInputMaskProperties impElement) {
		return null;
	}

	public String getButtonOptionArgu() {
		// The CLASS attribute, padded with spaces, is returned only when CSS is enabled in system
		// settings, so callers can splice the result into a tag either way.
		return (true == sysSettingDefs.cssFlag ?
						" CLASS='" + formItemDefinition.buttonCssClassString + "' " :
						""
						);
	}

	/**
	 * Forwards to the table listener with the parent listener, the operator's myAc and the printer
	 * flag. frmOpr must be a formOperator or the cast fails. Any exception is reported through
	 * mthSysMsg instead of being thrown.
	 */
	public void postProcess() {
		try {
			fVars.tblLsnr.postProcess(fVars.tblOprInfo, fVars.parentTblLsnr, ( (formOperator)fVars.frmOpr).myAc,fVars.frmOpr.getToPrinterFlag());
		}
		catch (Exception exp) {
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
	}

	/**
	 * Same arguments and error handling as postProcess, but calls the listener's preProcess.
	 */
	public void preProcess() {
		try {
			fVars.tblLsnr.preProcess(fVars.tblOprInfo, fVars.parentTblLsnr ,((formOperator)fVars.frmOpr).myAc,fVars.frmOpr.getToPrinterFlag());
		}
		catch (Exception exp) {
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
	}


	//return valid html name csscField portion; e.g. name/value pair is name=value
	public String fieldNameEncode(String tableName,String name) {
		// tableName is ignored. The name is lowercased and suffixed, so "CustID" gives
		// "custid_mth_fld", and a null name throws.
		return name.toLowerCase()+"_mth_fld";
	}

	//encode in pure alpha-numeric
	public String tblEncode(String tblName){
		// Case is kept: "Orders" gives "_mtbl_Orders".
		return "_mtbl_"+tblName;
	}


	/**
	 * Level i of the list uses "__mth_mst_" followed by i extra "mst_". Each observer is refreshed
	 * with checkContent and then adds nine parameters.
	 */
	public String conMstQryString( Vector mstTbloVtr ) {

		StringBuffer qryStringBufer = new StringBuffer();

		// A null list gives an empty string, and so does an empty list, through the loop.
		if( null == mstTbloVtr ) return "";

		String pfxString = "__mth_mst_";

		adoOpr.tblObserver mto = null;

		for( int i=0; i< mstTbloVtr.size();i++) {

			mto = (adoOpr.tblObserver)mstTbloVtr.get( i );

			// Null entries add nothing but still advance the prefix below, so each level keeps the
			// prefix of its position.
			if( null != mto ){

				mto.checkContent();

				// Separators go only between levels. With two observers the text runs
				// __mth_mst_formname=...&...&__mth_mst_pageSize=10&__mth_mst_mst_formname=...
				if( qryStringBufer.length() > 0 ) qryStringBufer.append("&");

		  	// Text fields are URL-encoded; positions and page size are appended as they are.
		  	qryStringBufer.append(pfxString+"formname="+ opString.urlEncode( mto.formURL ) +"&" );
		  	qryStringBufer.append(pfxString+"tblname=" + opString.urlEncode( mto.tblName ) +"&" );
				qryStringBufer.append(pfxString+"orgCnd="  + opString.urlEncode( mto.orgCndStr ) +"&" );
				qryStringBufer.append(pfxString+"CurCn="   + opString.urlEncode( mto.cndStr ) +"&" );
				qryStringBufer.append(pfxString+"order="   + opString.urlEncode( mto.orderStr ) +"&" );
				qryStringBufer.append(pfxString+"recNo="   + mto.recPos +"&" );
				qryStringBufer.append(pfxString+"lockRecNo="+ mto.lockRecPos +"&" );
				qryStringBufer.append(pfxString+"pageNo="  + mto.pagePos+"&" );
       	qryStringBufer.append(pfxString+"pageSize="+ mto.pageSize );

			}

			// each deeper master level gets one more "mst_" in its prefix
			pfxString+="mst_";

		}

		return qryStringBufer.toString();
	}

  /**
   * Emits the same master paging state as hidden INPUT lines, one block per master, each line
   * ending in CRLF. With the operator's printer flag set nothing is written, though checkContent
   * still runs.
   */
  public String conMstOptString( String curTblName, Vector mstTbloVtr ) {

  	StringBuffer mstPageCntBuff = new StringBuffer();

  	if( null == mstTbloVtr ) return "";

	  String pfxString = "__mth_mst_";

  	adoOpr.tblObserver mto = null;

  	for( int i=0; i< mstTbloVtr.size();i++){

  		mto = (adoOpr.tblObserver)mstTbloVtr.get( i );

      if( null != mto){

      	mto.checkContent();

      	if( false == fVars.frmOpr.getToPrinterFlag() ) {

        	// The tblname field is keyed by the current child table name. curTblName then moves to
        	// this master, so its other fields and the next level's tblname use the master's name.
        	// For child "line" with master "head" this gives __mth_mst_line_tblname=head, then
        	// __mth_mst_head_formname, and for the next master __mth_mst_mst_head_tblname.
        	String cpfx =pfxString + curTblName.toLowerCase() +"_";

        	mstPageCntBuff.append("<INPUT TYPE='hidden' name ='"+cpfx+"tblname'  value=\""+opString.urlEncode(mto.tblName)  +"\" />\r\n");

        	curTblName = mto.tblName;

        	cpfx =pfxString+curTblName.toLowerCase()+"_";

        	mstPageCntBuff.append("<INPUT TYPE='hidden' name ='"+cpfx+"formname' value=\""+opString.urlEncode(mto.formURL) +"\" />\r\n");
	       	mstPageCntBuff.append("<INPUT TYPE='hidden' name ='"+cpfx+"orgCnd'   value=\""+opString.urlEncode(mto.orgCndStr)+"\" />\r\n");
	       	mstPageCntBuff.append("<INPUT TYPE='hidden' name ='"+cpfx+"curCnd'   value=\""+opString.urlEncode(mto.cndStr)   +"\" />\r\n");
       		mstPageCntBuff.append("<input type='hidden' name ='"+cpfx+"order'    value=\""+opString.urlEncode(mto.orderStr)+"\" />\r\n");
         	mstPageCntBuff.append("<INPUT TYPE='hidden' name ='"+cpfx+"recNo'     value=\""+mto.recPos +"\" />\r\n");
       		mstPageCntBuff.append("<INPUT TYPE='hidden' name ='"+cpfx+"lockRecNo' value=\""+mto.lockRecPos +"\" />\r\n");
          	mstPageCntBuff.append("<INPUT TYPE='hidden' name ='"+cpfx+"pageNo'    value=\""+mto.pagePos+"\" />\r\n" );
          	mstPageCntBuff.append("<input type='hidden' name ='"+cpfx+"pageSize'  value=\""+mto.pageSize+"\" />\r\n");

      	}

      }

      // each deeper master level gets one more "mst_" in its prefix
      pfxString+="mst_";

  	}


    return mstPageCntBuff.toString();
  }

} // end of class
