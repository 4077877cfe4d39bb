/*
 * Builds the administration page for the data dictionary, where tDataDict rows describe tables and
 * tDataDictDetail rows describe their fields, and runs the table-maintenance actions that the
 * page's submit buttons post. setCommObject must run first because it creates the inherited fc and
 * fp that every other step uses. A request then goes through procTblWithRequest: fp processes it
 * with a tblProcLsnr, which matches the posted action label to a handler, and the resulting master
 * and detail observers are kept in mstTblo and dtlTblo. getMstTblContent then reuses those
 * observers, or empty ones, to render the master form with the detail table below it.
 * myResultSetListener supplies the button bar that posts those labels back.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.form.formCompoundor;
import com.beldevio.mithra.omni.form.formInputMaskProperties;
import com.beldevio.mithra.omni.form.formProcessor;
import com.beldevio.mithra.omni.form.pageCollection;
import com.beldevio.mithra.omni.form.tableOprOption;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.op.uniParameter;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.formButton;
import com.beldevio.mithra.utilities.jsp.formInputObj;
import com.beldevio.mithra.utilities.jsp.formSubmitButton;
import com.beldevio.mithra.utilities.jsp.op.formListener;
import com.beldevio.mithra.utilities.jsp.op.qryListener;
import com.beldevio.mithra.utilities.jsp.op.tableListener;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves one page. The observers saved by procTblWithRequest are reused by the
 * following getMstTblContent call.
 */
public class visitResultSetInfoBean extends baseVisitTblInfo    {    	
	public String ConnStr=null;    
    /**
     * Each bracketed ...Str label is both the value of a submit button named action in
     * addSubmitAreaObj and the text that procMiscAction compares, after trim, to pick a handler,
     * so a label must change on both sides together. The ...AltStr texts are only tooltip alt
     * attributes.
     */
    public static final String backupStr="【備份】";
    public static final String backupStrAltStr="備份表格";
	public static final String connDetailAltStr="連結預設明細";
	public static final String connDetailStr="【連結預設明細】";
	/**
	 * The connection chosen in setCommObject, either the one passed in or the page operator's own.
	 */
	adoConnection connObj=null;
	public static final String copySettingAltStr="複製表格欄位設定值";
	public static final String copySettingStr="【複製設定】";
	/**
	 * Pushed to the master form operator on every getMstTblContent call, so a change applies from
	 * the next render.
	 */
	boolean createHeadSubmitFlag=true;
	/**
	 * Detail observers are registered under lowercased names, so lookups of this name lowercase it
	 * first.
	 */
	static final String dataDictDtlTblName="tDataDictDetail";
	static final String dataDictTblName="tDataDict";
    public static final String delTableAltStr="刪除資料庫中的表格";
    public static final String delTableStr="【刪除表格】";
    /**
     * Observer of the field-detail table. It is taken from the processed option map, or created
     * lazily in getMstTblContent when still null.
     */
    adoOpr.tblObserver dtlTblo;
    public static final String empTableAltStr="清除表格內的資料";
    public static final String empTableStr="【清空表格】";
    public static final String genFieldDefAltStr="產生所有表格欄位設定的預設值";
    public static final String genFieldDefStr="【產生預設】";
    public static final String genStrutsModAltStr="產生struts模組";
    public static final String genStrutsModStr="【產生模組】";
    public static final String genTableAltStr="產生表格";
    public static final String genTableStr="【產生表格】";
    public static final String genTblTaleAltStr="產生表格欄位設定的表尾設定值";
    public static final String genTblTaleStr="【產生表尾】";
    Vector levelVtr;
    /**
     * Observer of the master table, replaced on every procTblWithRequest call.
     */
    adoOpr.tblObserver mstTblo;
    pageOperator pgop=null;
    boolean printFlag=false;
    /**
     * Cleared at the start of every getMstTblContent call.
     */
    public String resetDtl="";    
    public static final String setHMenuPropsAltStr="設定選單屬性";
	public static final String setHMenuPropsStr="【設定橫式選單屬性】";
	public static final String setVMenuPropsAltStr="設定選單屬性";
	public static final String setVMenuPropsStr="【設定直式選單屬性】";
    public static final String syncStr="【同步】";
    public static final String syncStrAltStr="同步表格";
    /**
     * Result of the last procTblWithRequest call. Null means the processor returned no table
     * options for that request.
     */
    tableOprOption tblOptionMap;
    /**
     * Keeps its own reference to the page operator for the listeners and the tableOprInfo built
     * later.
     */
    public visitResultSetInfoBean(pageOperator _pgop) {
		super(_pgop);
		pgop=_pgop;
	}        
	public String getConnStr() {
		return ConnStr;
	}
	public boolean getCreateHeadSubmitFlag() {
		return createHeadSubmitFlag;
	}
	/**
	 * Renders the master form plus detail grid. fc and fp come from setCommObject, so calling this
	 * first fails. Observers left by procTblWithRequest are reused; missing ones are created
	 * empty. Both are registered with a fresh tableOprInfo under lowercased names, and an input
	 * mask places the detail table below the master before fc produces the content map.
	 */
	public Map  getMstTblContent(usrAuthorRight uAuth,String tblName, String dtlTblName) throws Exception 
	{			
		// When an observer already exists, the tblName argument is not applied to it; its own
		// tblName is used at registration.
		if ( null == mstTblo )
		{
			mstTblo = new adoOpr.tblObserver(null,null,false);
			mstTblo.tblName = tblName;
			mstTblo.emptyFlag = true;
		}
		resetDtl="";	 		
		// The detail observer copies the master's emptyFlag, so both tables start in the same
		// empty or loaded state.
		if ( null == dtlTblo )
		{
			dtlTblo = new adoOpr.tblObserver(null,null,false);
			dtlTblo.tblName = dtlTblName;
			// Rows are ordered by fieldOrder, so the label row that connDetailStr inserts with
			// fieldOrder 9999 sorts after fields with smaller orders.
			dtlTblo.orderStr ="fieldOrder";
			dtlTblo.emptyFlag = mstTblo.emptyFlag;
		}
		formListener rstSetLsnr=new myResultSetListener();
		fp.setFormObject(tblName,rstSetLsnr);
		// For tblName "tDataDict" this sets the detail quote to
		// "parentTbls:tDataDict;colspan:20;detailpagerows:45", tying the detail to its parent with
		// 20 column spans and 45 rows per page.
		fp.setQuoteString(dtlTblName, new StringBuffer()
			.append("parentTbls:")
			.append(tblName)
			.append(";colspan:20;detailpagerows:45").toString());
		tableOprInfo mstTableOprInfo= new tableOprInfo(pgop,this, tblName);
		// Keys are lowercased here, which is why procTblWithRequest looks up the detail observer
		// with a lowercased name.
		mstTableOprInfo.getFormProcessor().addTablesOpOption(mstTblo.tblName.toLowerCase(),mstTblo);
		mstTableOprInfo.getFormProcessor().addTablesOpOption(dtlTblo.tblName.toLowerCase(),dtlTblo);
		// The mask names dtlTblName as the bottom detail table. The same mask object goes to both
		// the tableOprInfo and fp, so both see one layout.
		formInputMaskProperties fimp=new formInputMaskProperties();
		fimp.bottomDTblName=dtlTblName;
		inputMaskMap imm=new inputMaskMap();
		imm.setFormInputMaskProperties(fimp,"center",1);
		mstTableOprInfo.setInputMaskMap(imm);
		
		fp.setInputMask(tblName,imm);
		fc.getMasterFormOperator().setCreateHeadSubmitFlag(createHeadSubmitFlag);
		return fc.getMstTblContent(uAuth,mstTableOprInfo,getPrintState());
	}
	public adoOpr.tblObserver getMstrTableOption(){
		return mstTblo;
	}	
	public boolean getPrintState() {
		return printFlag;
	}
	public tableOprOption getTableOpOption() {
		return  fp.getTablesOpOption();
	}
	/**
	 * fp processes the request and calls tpl.procMiscAction for posted actions. A null result
	 * resets the master to an empty tDataDict observer and leaves dtlTblo unchanged. Otherwise
	 * both observers are taken from the processor. dtlTblo becomes null if the map lacks the
	 * detail key, and getMstTblContent then recreates it.
	 */
	public tableOprOption procTblWithRequest(usrAuthorRight uAuth, uniParameter _para) throws Exception 
	{
		tblProcLsnr tpl=new tblProcLsnr(pgop);		 
		tblOptionMap=fp.procMstTblWithRequest(uAuth,_para,tpl);
		if ( null == tblOptionMap )
		{
			mstTblo = new adoOpr.tblObserver(null,null,false);
			mstTblo.tblName = dataDictTblName;
			mstTblo.emptyFlag = true;
		}
		else
		{
			mstTblo = fp.getTableOption(dataDictTblName);
			dtlTblo = tblOptionMap.getTableObs(dataDictDtlTblName.toLowerCase());
		}
		return tblOptionMap;
	}
	/**
	 * A null obj falls back to myPageOpr's connection, and obj is updated too, so fc receives the
	 * same connection stored in connObj. With both null, fc is built with null. Every call
	 * replaces fc and fp, discarding earlier processor state.
	 */
	public void setCommObject(pageCollection pc,usrAuthorRight uAuth,adoConnection obj) throws Exception {
		if ( null == obj && null != myPageOpr  )
		{
			connObj = obj =  myPageOpr.getConnection();
		}
		else
		{
			connObj=obj;
		}
		fc=new formCompoundor(pgop,pc,uAuth,obj);
		fp=new formProcessor(pgop);
	}
    public void setCreateHeadSubmitFlag(boolean flag) {
		createHeadSubmitFlag=flag;
	}
	public void setPrintState(boolean flag) {
		printFlag=flag;
	}	
	
   /**
    * Static, so it reaches the request, response and connection only through the pageOperator
    * given at construction.
    */
   public static class tblProcLsnr extends qryListener{    
	    pageOperator pgop=null;
		public tblProcLsnr(pageOperator _pgop){
			pgop = _pgop;
		}
		/**
		 * Trims actValue and tests it against each label in turn. The first match runs its handler
		 * and returns; an unmatched value does nothing. actValue must not be null, since trim is
		 * called on it. Every branch up to and including sync first clears jspInitInformation's
		 * cache, so changed table settings are reloaded; the detail-link and menu branches do not.
		 */
		public void procMiscAction(usrAuthorRight uAuth,
				String actValue, adoOpr.tblObserver to, Vector colVtr)
				throws Exception {
	        if(true ==actValue.trim().equals("【匯入資料表】")){
	        	jspInitInformation.cleanAllCache();
	        	visitResultSetInfoImport vi=new visitResultSetInfoImport();
	            vi.runImport(pgop.getArgOpr().getRequest(),pgop.getArgOpr().getResponse(),actValue,pgop.getConnection(),to,colVtr);
	        	return;
	        }
	        // Hands the raw sql request parameter to runUpdate unchanged.
	        if(true ==actValue.trim().equals("【執行更新sql】")){
	        	jspInitInformation.cleanAllCache();
	            runUpdate(pgop.getArgOpr().getRequest(),pgop.getArgOpr().getResponse(),actValue,pgop.getConnection(),to,colVtr);
	        	return;
	        }           
	        if(true ==actValue.trim().equals(visitResultSetInfoBean.genTableStr)){	        	
	        	jspInitInformation.cleanAllCache();
	        	visitResultSetInfoGenTable rg=new visitResultSetInfoGenTable(pgop);
	        	rg.runGenTable(pgop.getArgOpr().getRequest(),pgop.getArgOpr().getResponse(),actValue,pgop.getConnection(),to,colVtr);
	        	return;
	        }
	        if(true ==actValue.trim().equals(visitResultSetInfoBean.delTableStr)){	        	
	        	jspInitInformation.cleanAllCache();
	            runDropTable(pgop.getArgOpr().getRequest(),pgop.getArgOpr().getResponse(),actValue,pgop.getConnection(),to,colVtr);
	        	return;
	        }
	        if(true ==actValue.trim().equals(visitResultSetInfoBean.empTableStr)){	        	
	        	jspInitInformation.cleanAllCache();
	            runEmptyTable(pgop.getArgOpr().getRequest(),pgop.getArgOpr().getResponse(),actValue,pgop.getConnection(),to,colVtr);
	        	return;
	        }
            if(true ==actValue.trim().equals("【考貝資料庫】")){	        	
            	jspInitInformation.cleanAllCache();
                visitResultSetInfoCopyDatabase cdb=new visitResultSetInfoCopyDatabase(pgop);
                cdb.runCopyDatabase(pgop.getArgOpr().getRequest(),pgop.getArgOpr().getResponse(),actValue,pgop.getConnection(),to,colVtr);
            	return;
            }
            if(true ==actValue.trim().equals(visitResultSetInfoBean.genTblTaleStr)){	        	
            	jspInitInformation.cleanAllCache();
                visitResultSetInfoGenTableDefaultValue cdb=new visitResultSetInfoGenTableDefaultValue();
                cdb.runGenTableTale(pgop.getArgOpr().getRequest(),pgop.getArgOpr().getResponse(),actValue,pgop.getConnection(),to,colVtr);
            	return;
            }
            // Generates the front defaults and then the tail defaults, whereas genTblTaleStr runs
            // only the tail step.
            if(true ==actValue.trim().equals(visitResultSetInfoBean.genFieldDefStr)){	        	
            	jspInitInformation.cleanAllCache();
                visitResultSetInfoGenTableDefaultValue cdb=new visitResultSetInfoGenTableDefaultValue();
                cdb.runGenTableFront(pgop.getArgOpr().getRequest(),pgop.getArgOpr().getResponse(),actValue,pgop.getConnection(),to,colVtr);
                cdb.runGenTableTale(pgop.getArgOpr().getRequest(),pgop.getArgOpr().getResponse(),actValue,pgop.getConnection(),to,colVtr);
            	return;
            }
            if(true ==actValue.trim().equals(copySettingStr)){	        	
            	jspInitInformation.cleanAllCache();
            	visitResultSetInfoCopyTableValues ctbl=new visitResultSetInfoCopyTableValues();
            	ctbl.runCopyTableValues(pgop.getArgOpr().getRequest(),pgop.getArgOpr().getResponse(),actValue,pgop.getConnection(),to,colVtr);
            	return;
            }
            if(true ==actValue.trim().equals(backupStr)){	        	            
            	jspInitInformation.cleanAllCache();
              	
            	visitResultBackupTableValues ctbl=new visitResultBackupTableValues(pgop);
            	ctbl.runBackupWholeTablesValues(pgop.getArgOpr().getRequest(),pgop.getArgOpr().getResponse(),actValue,pgop.getConnection(),to,colVtr);            	
            	return;
            }           
            // Registers a generated module row. If tJspGenModuleDef's max id is 41, rid is 42,
            // pgid is "hp42", and "/ghrs/hp42.jsp" fills succeed, fail and inventory. The
            // observer's tblName supplies the table column.
            if(true ==actValue.trim().equals(genStrutsModStr)){
            	jspInitInformation.cleanAllCache();
            	int rid=pgop.getDbOperator().getMaxID("tJspGenModuleDef")+1;
            	String pgid=new StringBuffer().append("hp").append(rid).toString();
            	String hrsJspPath = "/ghrs";
            	String sfdp=new StringBuffer().append(hrsJspPath).append("/").append(pgid).append(".jsp").toString();
            	String insSql = new StringBuffer()
            		.append("INSERT ").append("tJspGenModuleDef".toLowerCase())
            		.append(" (").append("__RID")
            		.append(", pgid, tblName, scope, type, ")
            		.append("succeed, fail, inventory, pkgName) VALUES (")
            		.append("'").append(rid).append("',")
            		.append("'").append(pgid).append("',")
            		.append("'").append(to.tblName).append("',")
            		.append("'request',")
            		.append("'com.uniinfornet.Struts.Action.MultiAction1',")
            		.append("'").append(sfdp).append("',")
            		.append("'").append(sfdp).append("',")
            		.append("'").append(sfdp).append("',")
            		.append("'com.uniinfornet.Business.Process'")
            		.append(")").toString();
            	pgop.getConnection().update(insSql);
            	return;
            }
            // The source connection string, table and rid range come from the inputs built in
            // addSubmitAreaObj.
            if(true ==actValue.trim().equals(syncStr)){	         
            	jspInitInformation.cleanAllCache();
              	visitResultSetInfoCopyDatabase cdb=new visitResultSetInfoCopyDatabase(pgop);
            	String srcConnStr=pgop.getArgOpr().getStrValue("connStr");
            	String scTbl=pgop.getArgOpr().getStrValue("syn_copy_tbl");
            	int bgRid=-1;
            	int endRid=-1;
            	// A failed parse keeps -1 for that bound and for any later one. If syn_beg_rid is
            	// "10" and syn_end_rid is blank, bgRid is 10 and endRid stays -1.
            	try {
            		String sbgRid=pgop.getArgOpr().getStrValue("syn_beg_rid");
            		bgRid=Integer.parseInt(sbgRid);
            		String sendRid=pgop.getArgOpr().getStrValue("syn_end_rid");
            		endRid=Integer.parseInt(sendRid);
            	}
            	catch (Exception exp){

            	}
            	// A blank table name becomes null before the copy call, while an absent one is
            	// already null.
            	if ( null != scTbl && scTbl.trim().length() <=0 ){
            		scTbl = null;
            	}
            	// The source connection is closed in finally, even when the copy throws.
            	adoConnection srcAc = pgop.getAdoObj().createConnection(srcConnStr);
            	try {
            		cdb.runCopyDataDict(srcAc,scTbl,bgRid,endRid,pgop);
            	} finally {
            		srcAc.close();
            	}
            	return;
            }
            // add a detail label field to the master table and register the master in the detail table's quote
            if(true ==actValue.trim().equals(connDetailStr)){
            	try {
	            	// rid and name are those of the dictionary row posted with the button.
	            	int rid=pgop.getArgOpr().getIntValue("__rid_mth_fld");
	            	String opTblName=pgop.getArgOpr().getStrValue("name_mth_fld");	            	
	            	// A trailing "Master" is removed, so "orderMaster" yields colName
	            	// "orderlinkDtl" and detail table "orderDetail".
	            	String pfxLbl = "Master";
            		if ( true == opTblName.endsWith(pfxLbl) )
					{
						opTblName = opTblName.substring(0,(opTblName.length()-pfxLbl.length()));
					}
	            	String colName="";
	         		StringBuffer sbf=new StringBuffer();
	         		// Inserts only when no detail row with this linkrid and colName exists, so
	         		// repeated clicks do not duplicate the label field. colName is assigned inside
	         		// this expression and reused below.
	         		if(true ==pgop.getDbOperator().isEmpty(
	         				sbf.append("select * from tDataDictDetail where linkrid='").
	         				append(rid).append("' and colName='").append(opString.ckSqlStr(colName=new StringBuffer().append(opTblName).append("linkDtl").toString())).append("' ").toString() ) )
	         		{
	         			String dtlTblName=new StringBuffer().append(opTblName=opTblName.trim()).append("Detail").toString();
	         			// The new row id is the table's current max id plus one.
	         			int dtlRid=pgop.getDbOperator().getMaxID("tDataDictDetail")+1;
	         			// The row is a visible wrapped ^LABEL field with fieldOrder 9999. Its
	         			// inputMask embeds the detail table via bdtable across 20 column spans.
	         			String insSql=sbf.replace(0, sbf.length(),"")
	         				.append("INSERT INTO ")
	         				.append(" tDataDictDetail(")
	         				.append("     __rid").append(", linkrid, ")
	         				.append("     colName,  fieldOrder, wrap, colType, isHidden, inputMask) ")
	         				.append("  VALUES (")
	         				.append(dtlRid).append(", ")
	         				.append(rid).append(", ")
	         				.append("'").append(opString.ckSqlStr(colName)).append("', ")
	         				.append("9999, ")
	         				.append("     ")
	         				.append("'true', ")
	         				.append("'").append("^LABEL").append("', ")
	         				.append("'false', ")
	         				.append("'").append("tblborder:1;").append("promptwidth:").append("8%;").append("inputWidth:").append("90%;").append("bdtable:").append(opString.ckSqlStr(dtlTblName)).append(";bdtblcolspans:").append("20").append("'")	         		              				
	         				.append(")").toString();	         			
            			pgop.getConnection().update(insSql);

            			// sbf is reused for each statement, so every build starts by clearing it.
            			String sql = sbf.replace(0,sbf.length(),"")
							.append("select * from tDataDict where name ='").append(opString.ckSqlStr(dtlTblName)).append("'").toString();
								            			
						// The quote is updated only when the detail table has its own tDataDict
						// row.
						if ( false == pgop.getDbOperator().isEmpty(sql) )
						{
							adoResultSet mrst = null;
							try {
								mrst = pgop.getConnection().createResultSet(sql);
								String quote = mrst.getString("Quote");
								if ( null == quote ) quote = "";
								// For "order" this builds "parenttbls:orderMaster;". It is
								// appended only if the detail's Quote does not already contain it,
								// so the link is added once.
								String matchQuoteStr = sbf.replace(0,sbf.length(),"")
									.append("parenttbls").append(":").append(opTblName).append(pfxLbl).append(";").toString();
								if ( quote.indexOf(matchQuoteStr) < 0 )
								{
									// Closed and nulled before the update so the finally block
									// does not close it again.
									mrst.close();
									mrst = null;
									quote = sbf.replace(0,sbf.length(),"").append(quote).append(matchQuoteStr).toString();
									String usql = sbf.replace(0,sbf.length(),"")
     	            				.append("UPDATE ").append(dataDictTblName)
     	            				.append(" SET Quote='").append(opString.ckSqlStr(quote)).append("' WHERE name ='").append(opString.ckSqlStr(dtlTblName)).append("'").toString();	            				
									pgop.getConnection().update(usql);
								}
							}
							catch ( Exception exp )
							{
								// Errors here are reported through mthSysMsg, and the label row
								// inserted above stays in place.
								mthSysMsg.addExceptionNotifyMessage(exp);
							}
							finally
							{
								if ( null != mrst ) mrst.close();
							}
						}
	         		}
            	}
            	catch ( Exception exp )
            	{
            		mthSysMsg.addExceptionNotifyMessage(exp);
            	}
            	return;
            }
            // Stores two "menu" properties for the posted table. For "order" the keys are
            // "mtMenu.order.lbl", holding the chname value, and "mtMenu.order.url", linking to
            // maMstrContBuilder.sv with modTit, modCode ltbl and the table name. Errors are only
            // printed to the stack trace.
            if(true ==actValue.trim().equals(setHMenuPropsStr)){
            	try {
	            	String opTblName=pgop.getArgOpr().getStrValue("name_mth_fld");
	            	
	            	String lbl = new StringBuffer().append("mtMenu.")
	            		.append(opTblName).append(".lbl").toString();
	            	
	            	String chName=pgop.getArgOpr().getStrValue("chname_mth_fld");
	            	pgop.getSystemProperty().setProperty(lbl,chName,"menu");
	            	
	            	String urlName = new StringBuffer().append("mtMenu.")
            			.append(opTblName).append(".url").toString();
	            	
	            	String url = new StringBuffer().append("$omni")
						.append("/").append("maMstrContBuilder.sv")
	            		.append("?").append("emptySessionFlag=true")
	            		.append("&").append("modTit=").append(chName)
	            		.append("&").append("modCode=").append("ltbl")
	            		.append("&").append("mstTbl=").append(opTblName)
	            		.append("&").append("__mth_tblname=").append(opTblName).toString();	     
	            	 	
	            	pgop.getSystemProperty().setProperty(urlName,url,"menu");
 
            	}
            	catch ( Exception exp )
            	{
            		exp.printStackTrace();;            		
            	}
            	return;
            }
            // Same as the horizontal variant, but the URL targets maDetlContBuilder.sv with
            // extCnd, which percent-decodes to "procedFlag != 'true' ".
            if(true ==actValue.trim().equals(setVMenuPropsStr)){
            	try {
	            	String opTblName=pgop.getArgOpr().getStrValue("name_mth_fld");
	            	
	            	String lbl = new StringBuffer().append("mtMenu.")
	            		.append(opTblName).append(".lbl").toString();
	            	
	            	String chName=pgop.getArgOpr().getStrValue("chname_mth_fld");
	            	pgop.getSystemProperty().setProperty(lbl,chName,"menu");
	            	
	            	String urlName =new StringBuffer().append( "mtMenu.")
            			.append(opTblName).append(".url").toString();
	            	
	            	String url = new StringBuffer().append("$omni").append("/")
						.append("maDetlContBuilder.sv")
	            		.append("?").append("mstTbl=").append(opTblName).
	            		append("&").append("modTit=").append(chName)	         
						.append("&").append("extCnd=").append("procedFlag").
	            		append("%20!=%20").append("%27true%27").
							append("%20").toString();
	            	
	            	pgop.getSystemProperty().setProperty(urlName,url,"menu");
	            		            	
            	}
            	catch ( Exception exp )
            	{
            		exp.printStackTrace();;            		
            	}
            	return;
            }
	    }
	    /**
	     * The posted name must consist only of letters, digits, underscore, dot or dollar.
	     * Anything else, or a missing name, raises an exception, which is reported through
	     * mthSysMsg instead of propagating, and nothing is dropped.
	     */
	    public void runDropTable(HttpServletRequest request,HttpServletResponse response,
	        String actValue,adoConnection myAc,adoOpr.tblObserver to,Vector colVtr) throws Exception{
	        try{
	            String opTblName=request.getParameter("name_mth_fld");	            
	            if ( null == opTblName || !opTblName.trim().matches("[\\p{L}\\p{N}_.$]+") ) throw new Exception("invalid table name");
	            myAc.update(new StringBuffer().append("drop table ").append(opTblName).toString());
	        }catch(Exception exp){
	        	mthSysMsg.addExceptionNotifyMessage(exp);
	        }
	   }
	    /**
	     * Deletes every row but keeps the table. The name check and the error reporting match
	     * runDropTable.
	     */
	    public void runEmptyTable(HttpServletRequest request,HttpServletResponse response,
	        String actValue,adoConnection myAc,adoOpr.tblObserver to,Vector colVtr) throws Exception{
	        try{
	            String opTblName=request.getParameter("name_mth_fld");
	            if ( null == opTblName || !opTblName.trim().matches("[\\p{L}\\p{N}_.$]+") ) throw new Exception("invalid table name");
	            myAc.update(new StringBuffer().append("delete from ").append(opTblName).toString());
	        }catch(Exception exp){
	        	mthSysMsg.addExceptionNotifyMessage(exp);
	        }
	   }
	    /**
	     * Executes the sql parameter as given. Unlike the drop and empty handlers, failures
	     * propagate to the caller.
	     */
	    public  void runUpdate(HttpServletRequest request,HttpServletResponse response,
		        String actValue,adoConnection myAc,adoOpr.tblObserver to,Vector colVtr) throws Exception
		{
		 	String uSQL=request.getParameter("sql");
	        myAc.update(uSQL);
		}
   }
   /**
    * An inner class, so it reads the outer label constants. Its dtlTblo is separate from the
    * bean's field of the same name.
    */
   public class myResultSetListener extends formListener{
    	adoOpr.tblObserver dtlTblo;
    	Vector mstTbloVtr=null;
    	public myResultSetListener(){
    		dtlTblo=null;
    	}        
    	/**
    	 * Collects page objects into oVtr and renders each one's toString on its own line after a
    	 * leading <BR>. The fixed buttons and sync inputs always appear. Row-specific buttons are
    	 * added only when the form holds at least one record. An element whose toString throws is
    	 * printed and skipped.
    	 */
    	public Object addSubmitAreaObj()
    	{
    		Vector oVtr=new Vector();	
    		docObject dObject=null;
    		Object obj=null;
    		oVtr.add((dObject=new formSubmitButton("action",genTableStr)));
    		dObject.setMiscArgString("alt='"+ genTableAltStr +"'");
    		oVtr.add((dObject=new formSubmitButton("action",delTableStr)));
    		// Both confirmations address the form named tDataDict_Proc_frm_dtl1_center_1_1, so
    		// that form name and this script must match.
    		dObject.setMiscArgString("alt='"+ delTableAltStr +"'" +
    				"  onClick='(askSubmit(tDataDict_Proc_frm_dtl1_center_1_1,\"這樣做會刪除指定的表格,是否刪除\")&"+
					"askSubmit(tDataDict_Proc_frm_dtl1_center_1_1,\"請再進行確定一次,【是否刪除】\"))' ");
    		oVtr.add((dObject=new formSubmitButton("action",empTableStr)));
    		dObject.setMiscArgString("alt='"+empTableAltStr+"'" +
    				"  onClick='(askSubmit(tDataDict_Proc_frm_dtl1_center_1_1,\"這樣做會清除指定的表格,是否清空\")&"+
    				"askSubmit(tDataDict_Proc_frm_dtl1_center_1_1,\"請再進行確定一次,【是否清空】\"))' ");
    		oVtr.add((dObject=new formSubmitButton("action",genTblTaleStr)));
    		dObject.setMiscArgString("alt='"+genTblTaleAltStr+"'");
    		oVtr.add((dObject=new formSubmitButton("action",genFieldDefStr)));
    		dObject.setMiscArgString("alt='"+genFieldDefAltStr+"'");	
    		oVtr.add((dObject=new formSubmitButton("action",copySettingStr)));
    		dObject.setMiscArgString("alt='"+copySettingAltStr+"'");
    		oVtr.add((dObject=new formSubmitButton("action",backupStr)));
    		dObject.setMiscArgString("alt='"+backupStr+"'");
    		oVtr.add((dObject=docObject.toDocString("<BR>")));
    		oVtr.add((dObject=docObject.toDocString("目的連結字串:")));
    		// These input names, connStr, syn_copy_tbl, syn_beg_rid and syn_end_rid, are the
    		// parameters the sync branch of procMiscAction reads.
    		oVtr.add((dObject=new formInputObj()));
    		dObject.setName("connStr");
    		((formInputObj)dObject).setValue("root&YOUR_PASSWORD@org.gjt.mm.mysql.Driver&jdbc:mysql://localhost:3306/testDict2?user=root&password=YOUR_PASSWORD&useUnicode=true&characterEncoding=big5");
    		oVtr.add((dObject=docObject.toDocString("表格名:")));
    		oVtr.add((dObject=new formInputObj()));
    		dObject.setName("syn_copy_tbl");
    		oVtr.add((dObject=docObject.toDocString("同步開始rid:")));
    		oVtr.add((dObject=new formInputObj()));
    		dObject.setName("syn_beg_rid");
    		oVtr.add((dObject=docObject.toDocString("同步結束rid:")));
    		oVtr.add((dObject=new formInputObj()));
    		dObject.setName("syn_end_rid");
    		oVtr.add((dObject=new formSubmitButton("action",syncStr)));
    		oVtr.add((dObject=docObject.toDocString("<BR>")));
    		// A plain script button, not a submit, that opens maClearTblSetting.sv in a small
    		// popup.
    		oVtr.add((dObject=new formButton("simul","【清除快取】")));
    		String miscString=
    				" \r\n"+ 
    				"onclick='window.open(\"./"+"maClearTblSetting.sv"+"\",null,\"left=50,top=50,width=100,height=70,directories=no,status=no,scrollbars=yes,resizable=yes,menubar=no\");'"+" \r\n";
    		dObject.setMiscArgString(miscString);
    		// Defaults to tDataDict and is replaced by the first record's name when a record
    		// exists.
    		String tblName=dataDictTblName;
    		try
    		{
	    		// Only record 0 is used. Its name and chname are URL-encoded into the preview and
	    		// edit links below.
	    		if  ( getFieldValuesLength() > 0 )
	    		{
	    			try {
			    		Map curRecordValue= getFieldValues(0);
			    		tblName=(String)curRecordValue.get("name");
			    		String cnName=(String)curRecordValue.get("chname");
			    		oVtr.add((dObject=new formSubmitButton("action",connDetailStr)));
			    		oVtr.add((dObject=new formSubmitButton("action",setVMenuPropsStr)));
			    		oVtr.add((dObject=new formSubmitButton("action",setHMenuPropsStr)));
			    		// The horizontal preview opens uniTblOprName and the vertical one
			    		// lstTblOprName, each with modCode mTCode1 and the record's table.
			    		oVtr.add((dObject=new formButton("simul","【預覽橫式】")));
			    		miscString=
    		   				" \r\n"+ 
    		   				"onclick='window.open(\"./"
    		   				+jspInitInformation.uniTblOprName
    		   				+"?modTit="+opString.urlEncode(cnName)
    		   				+"&modCode="+"mTCode1"
    		   				+"&mstTbl="+opString.urlEncode(tblName)+"\""
							+",null,\"left=100,top=100,width=1000,height=700,directories=no,"
							+"status=no,scrollbars=yes,resizable=yes,menubar=no\");'"
    		   				+" \r\n";
    		   		
    		   		dObject.setMiscArgString(miscString);
			    		oVtr.add((dObject=new formButton("simul","【預覽直式】")));
			    		miscString=
    		   				" \r\n"+ 
    		   				"onclick='window.open(\"./"
    		   				+jspInitInformation.lstTblOprName
    		   				+"?modTit="+opString.urlEncode(cnName)
    		   				+"&modCode="+"mTCode1"
    		   				+"&mstTbl="+opString.urlEncode(tblName)+"\""
							+",null,\"left=100,top=100,width=1000,height=700,directories=no,"
							+"status=no,scrollbars=yes,resizable=yes,menubar=no\");'"
    		   				+" \r\n";
    		   		
    		   		dObject.setMiscArgString(miscString);
			    		// For table "order" the edited file is "$/dataDict/order_dds.xml".
			    		String xmlFn=new StringBuffer().append(tblName).append("_dds.xml").toString();
			    		oVtr.add((dObject=new formButton("simul","【編輯設定】")));
			    		miscString=
    		   				" \r\n"+        		   	
    		   				"onclick='window.open(\"./"+"fEditFile.jsp"+"?fn="+"$/dataDict/"+opString.urlEncode(xmlFn)+"&modTit="+"編輯"+opString.urlEncode(cnName)+"表格設定"+"\""    		   				    		   				
    		   			
							+",null,\"left=100,top=100,width=600,height=600,directories=no,"
							+"status=no,scrollbars=yes,resizable=yes,menubar=no\");'"
    		   				+" \r\n";	
    		   			dObject.setMiscArgString(miscString);    		   						    		   	
    		   		
		    	 		// Opens the list of tJspGenModuleDef, the table that genStrutsModStr
		    	 		// inserts into.
		    	 		oVtr.add((dObject=new formButton("simul", "【編輯產生】")));
			    		miscString=
    		   				" \r\n"+        		   	
    		       				"onclick='window.open(\"./"+"fUniSngTblLstOpr.jsp"+"?modTit="+opString.urlEncode("編輯應用程式設計")
    		       				+"&modCode="+"api"+
		    		   			"&mstTbl="+"tJspGenModuleDef"+"\""    		   				    		   				
    		   			
							+",null,\"left=100,top=100,width=1000,height=600,directories=no,"
							+"status=no,scrollbars=yes,resizable=yes,menubar=no\");'"
    		   				+" \r\n";	
			    		dObject.setMiscArgString(miscString);		
			    		oVtr.add((dObject=new formSubmitButton("action",genStrutsModStr)));
			    		dObject.setMiscArgString("alt='"+genStrutsModAltStr+"'");
	    		
	    		
	    			}
	    			catch ( Exception exp )
	    			{	    				
	    			}
	    		}
	    	}
			catch ( Exception exp )
			{
				exp.printStackTrace();
			}
    		StringBuffer sb=new StringBuffer("<BR>");
    		for ( int i=0 ; i<oVtr.size() ; i++ ){
   	    		try
   	    		{
   	    			sb.append(new StringBuffer().append(oVtr.get(i).toString()).append("\r\n").toString());
   	    		}
   	    		catch ( Exception exp )
   	    		{
   	    			exp.printStackTrace();
   	    		}    	    		
   	    	}
    			  
    		return sb.toString();
    	}
    	/**
    	 * Created on first access, so callers never receive null unless one is set through
    	 * setMasterTableOptionVector.
    	 */
    	public Vector  getMasterTableOptionVector(){
    		if(null ==mstTbloVtr){
    			mstTbloVtr=new Vector();
    		}
    		return mstTbloVtr;
    	}
    	/**
    	 * Lazily creates a default observer, so this never returns null unless null was set.
    	 */
    	public adoOpr.tblObserver getOprTableOption(){
    		if(null ==dtlTblo){
    			dtlTblo=new adoOpr.tblObserver();
    		}
    		return dtlTblo;
    	}
    	
    	/**
    	 * Returns a new styling listener on each call.
    	 */
    	public tableListener getTableListner(){
    		return new tblLisnr();	
    	}
    	public void setMasterTableOptionVector(Vector tov){
    		mstTbloVtr=tov;
    	}
    	public void setOprTableOption( adoOpr.tblObserver to){
    		dtlTblo=to;
    	}
    	/**
    	 * Table styling for the listing: border 1, with zero padding and zero spacing.
    	 */
    	class tblLisnr extends tableListener{
    		public int getBorderValue(){
    			return 1;
    		}
    		public int getCellpaddingValue()
    	    {
    	        return 0;
    	    }
    	    public int getCellspacingValue()
    	    {
    	        return 0;
    	    }
    	}
    }
}
