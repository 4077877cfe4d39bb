/*
 * Builds the HTML form for one master-table record within a named page area and area count.
 * getTblContent reads column metadata and field values and runs the table operation, then lays
 * each visible field out as a pair of cells in a form, or in plain tables when printing. Per-table
 * state is cached in a formOprArgu held by the form processor. Per-call state travels in a
 * masterFormVariableSuite shared with an element operator, loaded by class name, which renders the
 * fields and submit buttons. conTblColSize fixes the width first, then newFormObj,
 * doAddTblElements and procSubmitArea build each page.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.form.master.masterFormVariableSuite;
import com.beldevio.mithra.omni.form.master.opMasterElement;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.docObjectIntf;
import com.beldevio.mithra.utilities.jsp.formForm;
import com.beldevio.mithra.utilities.jsp.op._formListener;
import com.beldevio.mithra.utilities.jsp.tblTD;
import com.beldevio.mithra.utilities.jsp.tblTR;
import com.beldevio.mithra.utilities.jsp.tblTable;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Master-table form operator; field and button rendering is handed to opMasterElement or to the
 * class named by the session property read in the constructor.
 */
public class masterFormOperator extends formOperator
{

    /**
     * Class-wide counters shared by every instance; each increment gives a generated table a
     * distinct name suffix.
     */
    static int counterForThisClassTrTd = 1;
    static int createTblCounterForUpdateVectorObject = 0;
    static int createTblCounterForNewFormObj = 0;
    static int createTblCounterForGetTblContent = 1;

    /**
     * The element operator class defaults to opMasterElement but can be overridden per session;
     * getTblContent instantiates it by reflection, so it needs a public no-argument constructor
     * and must be an opMasterElement.
     */
    public masterFormOperator(pageOperator _pgop, pageCollection _pc, usrAuthorRight _uAuth, adoConnection _con)
        throws Exception
    {
        super(_pgop, _pc, _uAuth, _con);
        createHeadSubmitFlag = true;
        procDetailFlag = false;
        haveBeenAddSubmitBtn = false;
        defaultElementOperatorClassName = "com.beldevio.mithra.omni.form.master.opMasterElement";
        defaultElementOperatorClassName = getSessionProperties("defaultElementOperatorClassName", defaultElementOperatorClassName);
        setElementOperatorClassName(defaultElementOperatorClassName);
    }

    /**
     * Returns the widest row in cells, at least 2, with each visible column taking two cells and a
     * row ending after any column whose wrap is true. Example: visible columns with wrap false,
     * false, true, false give a first row of 6 cells and a second of 2, so 6 is returned.
     */
    public int conTblColSize(Vector colVtr, _formListener mstLsnr, boolean printFlag)
    {
        int maxColSize = -1;
        int colSize = 0;
        int i = 0;
        int maxCnt = 2;
        int cnt = 0;
        boolean wrapFlag = true;
        for(i = 0; i < colVtr.size(); i++)
        {
            adoOpr.dtlCnt dCnt = (adoOpr.dtlCnt)colVtr.get(i);
            // Null entries, columns flagged hidden and columns the listener hides for this mode
            // take no cells.
            if(null == dCnt)
                continue;
            if(false != dCnt.hidFlag)
                continue;
            if(false != mstLsnr.isHidden(dCnt, printFlag))
                continue;
            // wrapFlag holds the previous column's wrap, so a true value closes the row: its width
            // is recorded and counting restarts at zero.
            if(true == wrapFlag && cnt > maxCnt)
                maxCnt = cnt;
            if(true == wrapFlag)
                cnt = 0;
            cnt += 2;
            wrapFlag = dCnt.wrap;
        }

        // The last row is never closed inside the loop, so it is measured here.
        if(cnt > maxCnt)
            maxCnt = cnt;
        return maxCnt;
    }

    /**
     * Walks all columns once: columns belonging to the requested area and count are rendered by
     * the element operator, while in form mode every other column is added as a hidden object.
     * Returns true if any column matched, even when processElement returned false;
     * mfVars.haveElement is set only by a true result.
     */
    public boolean doAddTblElements(formOprArgu frmArgu, opMasterElement pEleInfo, masterFormVariableSuite mfVars, docObject smForm, String area, 
            int areaCnt, StringBuffer jScriptStringBuff, boolean printFlag)
    {
        boolean haveElement = false;
        for(int i = 0; i < frmArgu.colDataVtr.size(); i++)
        {
            adoOpr.dtlCnt dCnt = (adoOpr.dtlCnt)frmArgu.colDataVtr.get(i);
            if(null == dCnt)
                continue;
            // Names are lowercased in place, so the fieldValsMap lookup and the generated field
            // names both use lowercase keys.
            if(null == dCnt.name)
                dCnt.name = "";
            dCnt.name = dCnt.name.toLowerCase();
            String val = "";
            pEleInfo.getElementIMP().reset();
            // With emptyFlag set, no stored values are loaded and each field keeps an empty value.
            if(false == mfVars.to.emptyFlag)
            {
                Object obj = frmArgu.fieldValsMap.get(dCnt.name);
                dCnt.setValue(obj);
                val = null == obj ? "" : obj.toString();
            }
            if(null == dCnt)
                continue;
            String fcName = (new StringBuffer()).append(dCnt.name.toLowerCase()).append("_mth_fld").toString();
            // The clear call for each field whose type lacks a leading '^' is appended before
            // processing, so the script snapshot handed to a field covers itself and every earlier
            // field.
            if(false == dCnt.type.startsWith("^"))
                jScriptStringBuff.append((new StringBuffer()).append("clsValue(").append(fcName).append(");").toString());
            // Blank areas default to "center" and non-positive area counts to 1, matching the
            // defaults getTblContent applies to the requested area.
            if(null != dCnt.area && dCnt.area.trim().length() > 0)
                dCnt.area = dCnt.area.trim().toLowerCase();
            else
                dCnt.area = "center";
            if(dCnt.areaCount <= 0)
                dCnt.areaCount = 1;
            if(true != dCnt.hidFlag && true != mfVars.tblLsnr.isHidden(dCnt, printFlag) && false != dCnt.area.equals(area) && dCnt.areaCount == areaCnt)
            {
                mfVars.clsScript = null;
                mfVars.clsScript = jScriptStringBuff.toString();
                boolean flag = pEleInfo.processElement(dCnt);
                if(true == flag)
                    mfVars.haveElement = flag;
                haveElement = true;
            } else
            if(false == printFlag)
                smForm.add((docObjectIntf)pEleInfo.getHiddenObject(dCnt));
            // mfVars.cnt is updated by the element operator, so maxCnt ends as the largest count
            // seen after any field.
            if(mfVars.cnt > mfVars.maxCnt)
                mfVars.maxCnt = mfVars.cnt;
        }

        return haveElement;
    }

    public boolean getCreateHeadSubmitFlag()
    {
        return createHeadSubmitFlag;
    }

    public boolean getProcDetailFlag()
    {
        return procDetailFlag;
    }

    /**
     * Returns null when no master table is named, when nothing is shown in the area, or when no
     * element is rendered; otherwise a map holding the argument object, query and option strings,
     * the root document object, its HTML, the print pages and the haveMoreElement flag.
     */
    public Map getTblContent(tableOprInfo tblOprInfo, docObject opDocRoot, String _area, int _areaCnt, boolean printFlag)
        throws Exception
    {
        String tblName = tblOprInfo.getMstTblName();
        if(null == tblName || tblName.trim().length() <= 0)
            return null;
        setToPrinterflag(printFlag);
        if(null != _area && _area.trim().length() > 0)
            _area = _area.trim().toLowerCase();
        else
            _area = "center";
        if(_areaCnt <= 0)
            _areaCnt = 1;
        adoOpr.tblCnt tcnt = new adoOpr.tblCnt();
        formOprArgu frmArgu = null;
        formProcessor fp = tblOprInfo.getFormProcessor();
        // The formOprArgu is kept per table name in the form processor, so column structure, check
        // map and master strings computed on the first call are reused by later areas of the same
        // table.
        if(null != fp)
            frmArgu = fp.getFrameArgu(tblName);
        if(null == frmArgu)
            frmArgu = new formOprArgu();
        if(null != fp)
            fp.setFrameArgu(tblName, frmArgu);
        frmArgu.currArea = _area;
        frmArgu.currAreaCnt = _areaCnt;
        if(null == frmArgu.colDataVtr)
            setColumnStruct(tblName, tcnt, frmArgu, null);
        if(null == frmArgu.ckHash)
            frmArgu.ckHash = createCheckMap(frmArgu.colDataVtr);
        // Checked before the query runs, so an empty area costs no table operation.
        if(false == haveShowObject(frmArgu.ckHash, _area, _areaCnt))
            return null;
        Vector fldVls = new Vector();
        masterFormVariableSuite mfVars = new masterFormVariableSuite(this, opDocRoot, _area, _areaCnt, tblOprInfo, frmArgu);
        TreeMap retMap = new TreeMap();
        retMap.put("operatorArgument", frmArgu);
        Vector mtoVtr = mfVars.tblLsnr.getMasterTableOptionVector();
        tblOprInfo.getFormObject().outputFieldValues(fldVls);
        // The class is loaded fresh on each call; a missing class or a failed cast raises an
        // exception to the caller.
        Class eleOprCls = Class.forName(elementOperatorClassName);
        opMasterElement pEleInfo = (opMasterElement)eleOprCls.newInstance();
        pEleInfo.initialize(mfVars);
        // Master option and query strings are built once per cached formOprArgu.
        if(null == frmArgu.mstPageCnt)
            frmArgu.mstPageCnt = pEleInfo.conMstOptString(tblName, mtoVtr);
        if(null == frmArgu.mstQryCnt)
            frmArgu.mstQryCnt = pEleInfo.conMstQryString(mtoVtr);
        mfVars.tblLsnr.adjColumnData(frmArgu, tblOprInfo);
        // An explicit form URL wins over the one configured in tblOprInfo.
        if(null == tcnt.formUtl || tcnt.formUtl.trim().length() <= 0)
            tcnt.formUtl = tblOprInfo.getOperatorFormURL();
        // With no form URL given or from tblOprInfo, the form posts to the current context path plus servlet path.
        if(null == tcnt.formUtl || tcnt.formUtl.trim().length() <= 0)
            tcnt.formUtl = (new StringBuffer()).append(pgop.getRequest().getContextPath()).append(pgop.getRequest().getServletPath()).toString();
        mfVars.to.formURL = tcnt.formUtl;
        mfVars.to.checkContent();
        adoResultSet as3 = null;
        docObject prntObjectVector = new docObject();
        try
        {
            // The result set is closed in the finally block whether page building succeeds or
            // throws.
            as3 = processTableOperation(tblOprInfo, frmArgu, false);
            pEleInfo.preProcess();
            String frmName = "";
            String optStr = "";
            String qryStr = "";
            int colNo = conTblColSize(frmArgu.colDataVtr, mfVars.tblLsnr, printFlag);
            boolean rootFlag = false;
            // Without a caller-supplied root, a table of colNo columns at 98 percent width becomes
            // the root and is returned under "docObj".
            if(null == opDocRoot)
            {
                rootFlag = true;
                tblTable curOperationTbl = null;
                curOperationTbl = new tblTable(colNo);
                curOperationTbl.setName((new StringBuffer()).append("masterFormOperator_getTblContent_").append(createTblCounterForGetTblContent++).toString());
                curOperationTbl.setTblListener(mfVars.tbls);
                curOperationTbl.setWidPercent(98);
                opDocRoot = curOperationTbl;
                mfVars.opDocRoot = curOperationTbl;
            }
            if(true == mfVars.tblLsnr.borderFlag())
                mfVars.tbls.setBorderValue(1);
            else
                mfVars.tbls.setBorderValue(0);
            String url = tcnt.formUtl;
            if(null == url)
                url = "";
            if(url.trim().length() <= 0)
            {
                String _url = tblOprInfo.getOperatorFormURL();
                if(null != _url && _url.trim().length() > 0)
                    url = _url;
            }
            if(null == tcnt.formUtl)
                tcnt.formUtl = "";
            // If mfVars.to.tblName is "orders" with area "center" and count 1, this gives
            // "orders_Proc_frm_dtl1_center_1", and page 2 is named
            // "orders_Proc_frm_dtl1_center_1_2".
            String _orgfrmName = (new StringBuffer()).append(mfVars.to.tblName).append("_Proc_frm_dtl1_").append(frmArgu.currArea).append("_").append(frmArgu.currAreaCnt).toString();
            frmName = _orgfrmName;
            optStr = formOperator.conOptString(mfVars.to, as3, printFlag);
            qryStr = pEleInfo.conQryString(mfVars.to, as3);
            // A master query such as "mid=5" with qryStr "p=1" yields "mid=5&p=1".
            if(null != frmArgu.mstQryCnt && frmArgu.mstQryCnt.trim().length() > 0)
                qryStr = (new StringBuffer()).append(frmArgu.mstQryCnt).append("&").append(qryStr).toString();
            retMap.put("qryString", qryStr);
            retMap.put("optString", optStr);
            docObject smForm = null;
            formInputMaskProperties tblIMP = tblOprInfo.getInputMaskMap(_area, _areaCnt);
            Integer pageSize = new Integer(1);
            mfVars.tblLsnr.setPrintPageSize(tblIMP.getPrntPageSize());
            procDetailFlag = false;
            haveBeenAddSubmitBtn = false;
            int pageCnt = 1;
            // One form per page; in print mode further pages follow while details remain
            do
            {
                mfVars.tblLsnr.setPrntPageCnt(pageCnt);
                smForm = null;
                procDetailFlag = false;
                frmName = (new StringBuffer()).append(_orgfrmName).append("_").append(pageCnt).toString();
                smForm = newFormObj(frmName, url, _orgfrmName, pageCnt, colNo, optStr, frmArgu, mfVars, printFlag);
                // Called after newFormObj, which has already set its own submit and keypress
                // scripts on this form.
                if(false == printFlag)
                {
                    formForm frm = (formForm)smForm;
                    frm.setOnSubmitScript((new StringBuffer()).append("this.imth_tblname.value='").append(tblName.toLowerCase()).append("';").toString());
                    frm.setOnKeypressScript("checkFormActionKey(this, false);");
                }
                smForm.addObject(mfVars.tblLsnr.getBeginTblObject(tblName, as3));
                pEleInfo.initializeLocalize(smForm, pageCnt);
                procTopObjectByIMP(tblIMP, tblOprInfo, smForm, _area, _areaCnt, printFlag);
                opDocRoot.add(smForm);
                StringBuffer sb = new StringBuffer();
                pEleInfo.getSubmitIMP().reset();
                opElement.submitContent prvSc = null;
                // A head submit row is added only in form mode, when the listener does not place
                // submit buttons itself and none has been added for this page.
                if(true == createHeadSubmitFlag && false == haveBeenAddSubmitBtn && false == mfVars.tblLsnr.hasPlaceSubmitOprFlag(mfVars) && false == printFlag)
                {
                    haveBeenAddSubmitBtn = true;
                    prvSc = pEleInfo.doProcessSubmitElement(-1, false);
                    if(null != prvSc.ltd)
                    {
                        // Provisional span of maxCnt plus 3; maxCnt can still grow while fields
                        // are added, so the span is set again afterwards.
                        prvSc.ltd.setColSpan(mfVars.maxCnt + 3);
                        pEleInfo.resetSubmitProccess();
                    }
                }
                boolean hasElement = doAddTblElements(frmArgu, pEleInfo, mfVars, smForm, _area, _areaCnt, sb, printFlag);
                mfVars.clsScript = null;
                mfVars.clsScript = sb.toString();
                sb = null;
                smForm.addObject(mfVars.tblLsnr.getLstTblObject(tblName, as3));
                if(null != pEleInfo.getTableTR())
                    smForm.add(pEleInfo.getTableTR());
                // If the page gained no field, the head submit row is emptied instead of widened.
                if(null != prvSc)
                    if(true == hasElement && null != prvSc.ltd)
                        prvSc.ltd.setColSpan(mfVars.maxCnt + 3);
                    else
                    if(null != prvSc.ltr)
                        prvSc.ltr.removeAllElements();
                if(false == mfVars.tblLsnr.hasPlaceSubmitOprFlag(mfVars) && false == printFlag)
                {
                    procSubmitArea(smForm, frmName, pEleInfo, mfVars, _area, _areaCnt, tblIMP);
                    // Cleared so the next page can receive its own head submit row.
                    haveBeenAddSubmitBtn = false;
                }
                procBottomObjectByIMP(tblIMP, tblOprInfo, smForm, _area, _areaCnt, printFlag);
                // In form mode newFormObj sets haveMoreElement true, but this branch needs
                // printFlag, so the loop ends after one page. In print mode a page is collected
                // only if haveMoreElement became true during processing, and another follows only
                // while procDetailFlag is set.
                if(false != printFlag && false != mfVars.haveMoreElement)
                {
                    prntObjectVector.add(smForm);
                    mfVars.tblLsnr.getPrntMaxPage().setMaxPageCnt(pageCnt);
                    if(false == procDetailFlag)
                        break;
                    pageCnt++;
                    continue;
                }
                break;
            } while(true);
        }
        finally
        {
            if(null != as3)
            {
                as3.close();
                as3 = null;
            }
        }
        pEleInfo.postProcess();
        // If no element reported true, the whole map is discarded, including entries already
        // placed in it.
        if(true == mfVars.haveElement)
        {
            retMap.put("docObjVector", prntObjectVector);
            retMap.put("fieldValues", frmArgu.fieldValsMap);
            mfVars.tblLsnr.setFieldValues(fldVls);
            retMap.put("docObj", opDocRoot);
            retMap.put("html", opDocRoot.toString());
            retMap.put("haveMoreElement", new Boolean(mfVars.haveMoreElement));
        } else
        {
            retMap = null;
        }
        return retMap;
    }

    /**
     * In print mode the page is a plain table and haveMoreElement starts false, so only element
     * processing can ask for another page. In form mode it is a form posting to url, with
     * haveMoreElement true, whose name is rebuilt from _orgfrmName and pageCnt rather than taken
     * from frmName.
     */
    public docObject newFormObj(String frmName, String url, String _orgfrmName, int pageCnt, int colNo, String optStr, formOprArgu frmArgu, masterFormVariableSuite mfVars, 
            boolean printFlag)
    {
        docObject smForm = null;
        if(true == printFlag)
        {
            mfVars.haveMoreElement = false;
            smForm = new tblTable(colNo);
            smForm.setName((new StringBuffer()).append("masterFormOperator_newFormObj_").append(createTblCounterForNewFormObj++).toString());
            ((tblTable)smForm).setTblListener(mfVars.tbls);
        } else
        {
            mfVars.haveMoreElement = true;
            formForm myFrm = new formForm(url);
            smForm = myFrm;
            frmName = (new StringBuffer()).append(_orgfrmName).append("_").append(pageCnt).toString();
            smForm.setName(frmName);
            if(sysPrint.getDebugLevel() >= 7)
                myFrm.appendTagCommentString("clone from masterFormOperator.newFormObj(1)");
            // The submit script records the lowercased table name in the imth_tblname field before
            // returning the result of submitCheck(); frmArgu.tableName must not be null here.
            myFrm.setOnSubmitScript((new StringBuffer()).append("this.imth_tblname.value='").append(frmArgu.tableName.toLowerCase()).append("';").append("return(submitCheck());").toString());
            myFrm.setOnKeypressScript("checkFormActionKey(this, false);");
            docObject object = smForm;
            // The master page string and option string become the form's first content, ahead of
            // the rows added by getTblContent.
            smForm.add(docObject.toDocString(frmArgu.mstPageCnt));
            docObject object1 = smForm;
            smForm.add(docObject.toDocString(optStr));
        }
        return smForm;
    }

    /**
     * Convenience overload that supplies a new, empty submitContent.
     */
    public boolean procSubmitArea(docObject smForm, String frmName, opMasterElement pEleInfo, masterFormVariableSuite mfVars, String _area, 
            int _areaCnt, formInputMaskProperties tblIMP)
    {
        opElement.submitContent sc = new opElement.submitContent();
        return procSubmitArea(smForm, sc, frmName, pEleInfo, mfVars, _area, _areaCnt, tblIMP);
    }

    /**
     * Builds the submit button group in one cell spanning maxCnt plus 3 columns, using the table's
     * input mask as adjusted by the listener. When no buttons are created, nothing is added; the
     * return value is always true.
     */
    public boolean procSubmitArea(docObject smForm, opElement.submitContent sCnt, String frmName, opMasterElement pEleInfo, masterFormVariableSuite mfVars, String _area, 
            int _areaCnt, formInputMaskProperties tblIMP)
    {
        tblTR ltr = new tblTR();
        tblTD ltd = new tblTD();
        ltd.setColSpan(mfVars.maxCnt + 3);
        pEleInfo.getElementIMP().assign(tblIMP);
        mfVars.tblLsnr.turiningIMP(mfVars, _area, _areaCnt, pEleInfo.getElementIMP());
        boolean hasFlag = pEleInfo.createSubmitMasterBtnGroup(mfVars, pEleInfo.getSubmitIMP(), ltd, frmName, true);
        if(true == hasFlag)
        {
            ltr.add(ltd);
            // Only when head buttons are wanted and none were added yet is the row also inserted
            // at index 1, ahead of the fields.
            if(true == getCreateHeadSubmitFlag() && false == haveBeenAddSubmitBtn)
                smForm.add(1, ltr);
            smForm.add(ltr);
        } else
        {
            ltd = null;
            ltr = null;
        }
        return true;
    }

    public void setCreateHeadSubmitFlag(boolean _createHeadSubmitFlag)
    {
        createHeadSubmitFlag = _createHeadSubmitFlag;
    }

    public void setProcDetailFlag(boolean newProcDetailFlag)
    {
        procDetailFlag = newProcDetailFlag;
    }

    /**
     * dobj holds a list of tables; obj goes into every table when pos is negative, otherwise into
     * the table at pos. An empty list first gets one table of tableLen columns.
     */
    public void updateVectorObject(docObject dobj, Object obj, int pos, int tableLen)
    {
        if(dobj.elementSize() <= 0)
        {
            docObject _myObj = null;
            dobj.add(_myObj = new tblTable(tableLen));
            _myObj.setName((new StringBuffer()).append("materFormOperator_updateVectorObject_f1").append(createTblCounterForUpdateVectorObject++).toString());
        }
        if(pos < 0)
        {
            for(int i = 0; i < dobj.elementSize(); i++)
                ((docObject)dobj.get(i)).add(docObject.toDocObject(obj));

            return;
        }
        // When pos reaches the count, one new table seeded with the last table's contents is
        // appended, so pos should be at most the current count.
        if(pos >= dobj.elementSize())
        {
            docObject _srcObj = (docObject)dobj.get(dobj.elementSize() - 1);
            docObject _tarObj = new tblTable(tableLen);
            _tarObj.setName((new StringBuffer()).append("materFormOperator_updateVectorObject_f2").append(createTblCounterForUpdateVectorObject++).toString());
            _tarObj.addAll(_srcObj);
            dobj.add(_tarObj);
        }
        ((docObject)dobj.get(pos)).add((docObjectIntf)obj);
    }

    /**
     * Whether a submit row is placed above the fields.
     */
    boolean createHeadSubmitFlag;
    /**
     * Read by getTblContent's print loop: another page is built only while this is true; it is
     * reset before each page.
     */
    boolean procDetailFlag;
    /**
     * Set once a head submit row exists for the current page, which stops procSubmitArea from
     * inserting a second one at index 1.
     */
    boolean haveBeenAddSubmitBtn;
    String defaultElementOperatorClassName;
}
