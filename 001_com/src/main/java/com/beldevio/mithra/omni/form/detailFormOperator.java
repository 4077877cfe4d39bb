/*
 * Builds the detail-table part of a form for one table and area. It prepares cached column
 * arguments, runs the table query and lets a configurable element operator lay out the rows and,
 * where allowed, a new-record form. The result comes back as a map of document objects, HTML and
 * field values. The element operator class is read from session properties and loaded by
 * reflection. When printing, the rows are laid out page by page with page breaks between pages.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.form.detail.detailFormVariableSuite;
import com.beldevio.mithra.omni.form.detail.opDetailElement;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.docNewPage;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.docObjectIntf;
import com.beldevio.mithra.utilities.jsp.formForm;
import com.beldevio.mithra.utilities.jsp.op.formListener;
import com.beldevio.mithra.utilities.jsp.op.tableListener;
import com.beldevio.mithra.utilities.jsp.tblTR;
import com.beldevio.mithra.utilities.jsp.tblTable;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class detailFormOperator extends formOperator
{
	/**
	 * Counter shared by all instances to give each table built here a distinct name;
	 * nextTblCounter increments it under the class lock, so concurrent calls never get the same
	 * number.
	 */
	static int createTblCounterForgetDetailTblContent=1;
	private static synchronized int nextTblCounter()
	{
		return createTblCounterForgetDetailTblContent++;
	}
	/**
	 * Default element operator class; the constructor replaces it with the session property when
	 * one is set.
	 */
	String detailElementOperatorClassName="com.beldevio.mithra.omni.form.detail.opNormalDetailElement";
 	public detailFormOperator(pageOperator pgop,pageCollection pc,usrAuthorRight uAuth,adoConnection obj)throws Exception
	{
		super(pgop,pc,uAuth,obj);

		detailElementOperatorClassName=getSessionProperties("detailElementOperatorClassName","com.beldevio.mithra.omni.form.detail.opNormalDetailElement");
		this.setElementOperatorClassName(detailElementOperatorClassName);
	}

	/**
	 * Returns the form URL of the first master observer that has one, or an empty string when none
	 * does or the vector is empty.
	 */
	public String findParentURL(Vector mtoVtr)
	{
		for(int i=0;i<mtoVtr.size();i++)
		{
			adoOpr.tblObserver to=(adoOpr.tblObserver)mtoVtr.get(i);
			if(null!=to.formURL)
				return to.formURL;
		}
		return  "";
	}
	/**
	 * Returns null when the table name is blank, when no column shows in this area, or when no
	 * columns were laid out. Otherwise the map holds operatorArgument, docObjVector, docObj, html,
	 * fieldValues and haveMoreElement.
	 */
	public Map getDetailTblContent(tableOprInfo tblOprInfo,tableOprInfo masterTblOprInfo,String area,int areaCnt,docObject opDocRoot,boolean prntFlag)throws Exception
	{
		String tblName=tblOprInfo.getMstTblName();
		if(null==tblName||tblName.trim().length()<=0)
			return null;

		setToPrinterflag(prntFlag);
		// A blank area becomes "center"; any other area is trimmed and lower-cased.
		if(null==area||area.trim().length()<=0)
			area="center";
		else
			area=area.trim().toLowerCase();

		boolean haveMoreElement=false;
		formListener masterTblLsnr=null;
 		if(null!=masterTblOprInfo)
			masterTblLsnr=masterTblOprInfo.getFormObject();
		// An area count of zero or less is treated as 1.
		if(areaCnt<=0)
			areaCnt=1;
 		adoOpr.tblCnt tcnt=new adoOpr.tblCnt();

		formOprArgu frmArgu=null;
		// Column arguments are cached per table in the form processor, so later calls reuse the
		// column structure and check map; without a processor a fresh, uncached argument is built
		// on each call.
		formProcessor fp= tblOprInfo.getFormProcessor();
   	 	if(null!=fp)
	   	{
			frmArgu= fp.getFrameArgu(tblName);
   		}
		if(null==frmArgu)
		{
			frmArgu=new formOprArgu();
	       	if(null!=fp)
	        {
					fp.setFrameArgu(tblName,frmArgu);

			}
		}

		// Column structure and check map are computed only while the cached argument still lacks
		// them.
		if(null==frmArgu.colDataVtr)
			setColumnStruct(tblName,tcnt,frmArgu,null);

	    Vector fldVls=new Vector();
        if(null==frmArgu.ckHash)
			frmArgu.ckHash=createCheckMap(frmArgu.colDataVtr);

	 	// Stops early when the check map shows nothing for this area and count.
	 	if(false==haveShowObject(frmArgu.ckHash,area,areaCnt))
		 	return null;
		frmArgu.currArea=area;
		frmArgu.currAreaCnt=areaCnt;
		formListener myLsnr= tblOprInfo.getFormObject();
		TreeMap retMap=new TreeMap();
		retMap.put("operatorArgument",frmArgu);
		adoOpr.tblObserver to=myLsnr.getOprTableOption();
		Vector mtoVtr=myLsnr.getMasterTableOptionVector();
		myLsnr.adjColumnData(frmArgu,tblOprInfo);
	    adoOpr.tblObserver  mto=null;
		Vector keyPair=null;
   		formInputMaskProperties tblIMP=tblOprInfo.getInputMaskMap(area,areaCnt);

	   	detailFormVariableSuite  dfVars=new detailFormVariableSuite(this,area,areaCnt,opDocRoot,frmArgu,tblOprInfo,masterTblOprInfo);

	   	 // The element operator class needs a no-argument constructor and must implement
	   	 // opDetailElement; it receives the shared variable suite before preProcess runs.
	   	 Class eleOprCls=Class.forName(this.elementOperatorClassName);
	     opDetailElement pEleInfo=(opDetailElement)eleOprCls.newInstance();
		pEleInfo.initialize(dfVars);
		pEleInfo.preProcess();

		if(null!=mtoVtr&&mtoVtr.size()>0)//to顯示是依據 Master 來的。
		{
			// Only the first master observer is used to build the key condition.
			mto=(adoOpr.tblObserver)mtoVtr.get(0);
			keyPair= constConditionVector(mto.tblName,mto.__rid);

		}

		// Page size comes from the detail row count of the area's input mask.
		to.pageSize=tblIMP.detailPageRows;
	    adoResultSet  as3=null;
		try {
			// The result set opened here is closed in the finally block, whatever fails below.
			as3= processTableOperation(tblOprInfo,frmArgu,true);
			tblOprInfo.getFormObject().outputFieldValues(fldVls);

   			haveMoreElement=false==prntFlag||to.pagePos<=1; // printing puts out every row at the first page: a later page has no more
  			int i=0;
			if(null==frmArgu.mstPageCnt)
				frmArgu.mstPageCnt=pEleInfo.conMstOptString(tblName,mtoVtr);
			int colNo=frmArgu.colDataVtr.size();
			tblTable curOperationTbl=null;
        	boolean createTable=false;

			tableListener tbls=null;
			try
			{
				tbls=myLsnr.getTableListner();
			}catch(Exception exp){mthSysMsg.addExceptionNotifyMessage(exp);	}

			// Without a given root, a new table with a unique name and 98% width is created. It
			// becomes the root for the rest of this method and for the element operator.
			if(null==opDocRoot)// root==formList
			{
		    	try
				{
					myLsnr.beginProcessPageItem(tblOprInfo,as3);
				}catch(Exception exp){mthSysMsg.addExceptionNotifyMessage(exp); 	}
				curOperationTbl=new tblTable(colNo);
				curOperationTbl.setName("detailFormOperator_getDetailTblContent_"+nextTblCounter());
				createTable=true;
				curOperationTbl.setTblListener(tbls);
//				因為在detail還會在介一層會多出wid=5%
		        curOperationTbl.setWidPercent(98);
				opDocRoot=curOperationTbl;
		         dfVars.opDocRoot=curOperationTbl;
			}
			else if(opDocRoot instanceof tblTable)
				curOperationTbl=(tblTable)opDocRoot;
			// endProcessPageItem runs only when the table was created here, pairing with the begin
			// call above.
			if(createTable)
			try
			{
				myLsnr.endProcessPageItem(tblOprInfo,as3);
			}catch(Exception exp){mthSysMsg.addExceptionNotifyMessage(exp); 	}
      		int trCnt=1;
			int elementLen=0;
 			if(false==prntFlag)
		        haveMoreElement=true;

			if(true ==prntFlag)//列表單時要特別重新規劃：起始位置與結束位置與pageNumber
			{
			 	resetTblOprInfo(tblIMP,tblOprInfo);

			}

			dfVars.prntPageCnt=0;
			// Outside printing the loop runs once. When printing, each pass lays out a page, and
			// while procTopObjectByIMP returns true a page break is added, the print page count
			// rises and AddTblOprInfo updates the operation info before the next pass.
			while(true)
			{
				boolean _flg=procTopObjectByIMP(tblIMP,tblOprInfo,opDocRoot,area,areaCnt,prntFlag);
				if(false==prntFlag)
					break;
				if(false==_flg)
					break;
				opDocRoot.add(new docNewPage());
				dfVars.prntPageCnt++;
				AddTblOprInfo(tblIMP,tblOprInfo,1);
			}

		/** begin initialize table */
			 Map hdMap=pEleInfo.initTable(as3,frmArgu.mstPageCnt,mtoVtr);
		     float [] wary=(float [])hdMap.get("widthArray");
			 if(opDocRoot instanceof tblTable)
			 	((tblTable)opDocRoot).setWidths(wary);
			dfVars.docTblVector.add(opDocRoot);

		/** end  initialize table  */
		Object _fstObject=null;
				// Listener failures in producing the leading or trailing object are reported and
				// skipped, so the table still renders.
				try{  	_fstObject=  myLsnr.getBeginTblObject(tblName,as3);
				}catch(Exception exp){   	mthSysMsg.addExceptionNotifyMessage(exp);}
		Vector btnVtr=new Vector();
		if(null!=_fstObject)
			opDocRoot.addObject(_fstObject);

		// btnVtr is shared with the new-record button call below.
		pEleInfo.travelResult(mtoVtr,as3,tblName,tblIMP,btnVtr);
		 // The column count is taken from the variable suite after the rows are walked.
		 if(opDocRoot instanceof tblTable)
			 	((tblTable)opDocRoot).setColumnSize(dfVars.colsNo);

		Object _lstObject=null;
				try{ _lstObject=  myLsnr.getLstTblObject(tblName,as3);
				}catch(Exception exp){   	mthSysMsg.addExceptionNotifyMessage(exp);}
				if(null!=_lstObject)
				opDocRoot.addObject(_lstObject);

        // A new-record row is added only outside printing, and then only when the mask shows both
        // new and submit or the table has no records.
        if(false==prntFlag&&( (true==tblIMP.getShowNewFlag()&&true==tblIMP.getShowSubmitFlag())||  0==to.recCount))
  		{
		/** After All Item Create table( for new Record ) */
		String pgColor=pEleInfo.getNewElementBackgroundColor();
		String fgColor=pEleInfo.getNewElementForegroundColor();
		tblTR newRecTr =new tblTR();
		newRecTr.setBGColor(pgColor);
		formForm newRecFrm=(formForm)pEleInfo.newActionDocObject(tblName+"_frm_dtl1",//ACTION新增Detail
											"post",to.formURL,"",false);


 		// On submit the form writes the table name into its imth_tblname field.
 		newRecFrm.setOnSubmitScript("this.imth_tblname.value='"+tblName+"';");
 	  	newRecFrm.add(docObject.toDocString(conOptString(to,null,prntFlag)));
         Object __in_obj=conOptString(to,as3,prntFlag);
	     __in_obj=conOptString(to,null,prntFlag);
 	 		// recCnt is post-incremented, so the new row takes the next record number. The
 	 		// returned column count decides below whether a result is returned.
 	 		dfVars._colNo=pEleInfo.getDetailTblColumns(newRecTr,
											newRecFrm,
     	 		   							true,
												frmArgu,
											frmArgu.mstPageCnt,
											null,//不要顯示主資料表的提示文字
												frmArgu.colDataVtr,
   												null,
												pgColor,
												fgColor,dfVars.recCnt++,null);
			Object tobj=null;
     		newRecFrm.add(
			(docObjectIntf)(tobj=
 				pEleInfo.getDetailOperatorButton(masterTblOprInfo,null,
								pEleInfo.getButtonOptionArgu(),
     							to.formURL,tblIMP, true,btnVtr)
		 		));
			opDocRoot.add((docObjectIntf)pEleInfo.
						getDetailProcObject(
							tblName,
						 	frmArgu.mstPageCnt,
						 	frmArgu.colDataVtr.size()
						));
		}
		pEleInfo.postProcess();
		}	finally{	if(null!=as3)	{			as3.close();	as3=null;	}	}


		// A column count of zero means nothing was laid out, so null is returned. The listener
		// still receives the column data before returning.
		if(dfVars._colNo>0)
		{
		    retMap.put("docObjVector",dfVars.docTblVector);
		    retMap.put("docObj",dfVars.docTblVector.get(0));
			retMap.put("html",opDocRoot.toString());
		    retMap.put("fieldValues",frmArgu.fieldValsMap);
		    retMap.put("haveMoreElement",new Boolean(haveMoreElement));
		}
		else
		 	   retMap=null;
	 	   myLsnr.setFieldValues(frmArgu.colDataVtr);
		return retMap;
	}
}
