/*
 * Builds the display objects for a detail table: a navigation and query form, one row per
 * result-set record with its input cells, per-row buttons, and top and bottom decorations that can
 * repeat across printed pages. travelResult walks the result set and, for each row the form
 * listener accepts, calls getDetailTblColumns for the cells and getDetailOperatorButton for the
 * button cell. When printing and the rows on a page reach the page size, it calls
 * processBottomElements, processTop and initTable in that order to close the page and start a
 * fresh table, then adds that table to dfVars.docTblVector. All methods share state through the
 * inherited dfVars holder, so processTop, which replaces dfVars.opDocRoot, must run before
 * initTable fills the new table. In printer mode each top, left, right and bottom step repeats,
 * adding a docNewPage after every call that returns true.
 */
package com.beldevio.mithra.omni.form.detail;

import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRightItem;
import com.beldevio.mithra.omni.form.detailFormOperator;
import com.beldevio.mithra.omni.form.formInputMaskProperties;
import com.beldevio.mithra.omni.form.formItemDefinition;
import com.beldevio.mithra.omni.form.formOperator;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.op.arguOperator;
import com.beldevio.mithra.omni.jsp.propertiesManager;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.jsp.center;
import com.beldevio.mithra.utilities.jsp.docNewPage;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.formButton;
import com.beldevio.mithra.utilities.jsp.formForm;
import com.beldevio.mithra.utilities.jsp.formInputObj;
import com.beldevio.mithra.utilities.jsp.formSubmitButton;
import com.beldevio.mithra.utilities.jsp.image;
import com.beldevio.mithra.utilities.jsp.op.formListener;
import com.beldevio.mithra.utilities.jsp.op.tableListener;
import com.beldevio.mithra.utilities.jsp.tblTD;
import com.beldevio.mithra.utilities.jsp.tblTR;
import com.beldevio.mithra.utilities.jsp.tblTable;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Map;
import java.util.Vector;

/**
 * Detail element that renders each record as its own post form inside a table row. It keeps no
 * instance fields of its own. The two static counters at the end only make the generated element
 * names distinct.
 */
public class opNormalDetailElement extends opDetailElement
{

    /**
     * Returns a nowrap cell holding, in order: the caller's extra buttons (existing rows only),
     * the standard update, new, delete and reload submit buttons, any buttons the table listener
     * adds, and the form listener's submit area. Any exception is printed and the cell is returned
     * as built so far, so a failure can leave the cell with only some of its buttons.
     */
    public Object getDetailOperatorButton(tableOprInfo masterTblOprInfo, adoResultSet aRstSet, String opBtnArg, String frmName, formInputMaskProperties imp, boolean isNewRowFlag, Vector btnVtr)
    {
        tblTD _oprTd = new tblTD();
        try
        {
            formListener frmLsnr = null;
            try
            {
                // If this lookup fails, frmLsnr stays null and the submit-area step at the end
                // throws inside its own empty catch, so that object is left out.
                frmLsnr = getTableOpInfo().getFormObject();
            }
            catch(Exception exp)
            {
                exp.printStackTrace();
            }
            // The form name is put into the askSubmit call as a bare script argument. A null name
            // falls back to dfVars.to.formURL.
            if(null == frmName)
                frmName = dfVars.to.formURL;
            boolean upFlag = true;
            boolean delFlag = true;
            boolean newFlag = true;
            boolean rldFlag = true;
            // The listener's flags are tri-state: null means no preference and keeps the button
            // shown. For example, getDeleteFlag returning null leaves delFlag true, while
            // Boolean.FALSE hides the delete button.
            Boolean _upFlag = dfVars.tblLsnr.getUpdateFlag();
            Boolean _delFlag = dfVars.tblLsnr.getDeleteFlag();
            Boolean _newFlag = dfVars.tblLsnr.getNewFlag();
            Boolean _rldFlag = dfVars.tblLsnr.getReloadFlag();
            if(null != _upFlag)
                upFlag = _upFlag.booleanValue();
            if(null != _delFlag)
                delFlag = _delFlag.booleanValue();
            if(null != _newFlag)
                newFlag = _newFlag.booleanValue();
            if(null != _rldFlag)
                rldFlag = _rldFlag.booleanValue();
            _oprTd.setMiscArgString(" nowrap ");
            boolean impShowUpdateFlag = imp.getShowUpdateFlag();
            // Extra buttons appear only on rows that already exist. travelResult passes the same
            // vector for every row, so each row's cell receives the same button objects.
            if(null != btnVtr && false == isNewRowFlag)
            {
                for(int i = 0; i < btnVtr.size(); i++)
                    _oprTd.addObject(btnVtr.get(i));

            }
            // The four standard buttons depend on the input mask's submit flag. The listener's
            // addSubmitButton call further down runs whether or not this flag is set.
            if(true == imp.getShowSubmitFlag())
            {
                // Update needs the listener flag, a non-null result set and the mask's show-update
                // flag, so a cell built without a record never gets it.
                if(true == upFlag && null != aRstSet && impShowUpdateFlag)
                {
                    // opBtnArg is passed through unchanged, and an onClick handler is appended
                    // that calls askSubmit with the form name and a fixed string literal.
                    formSubmitButton updBtn = new formSubmitButton("action", formItemDefinition.getDtlUpdButtonString(), (new StringBuilder()).append(opBtnArg).append(" onClick=\"askSubmit(").append(frmName).append(",'\u662F\u5426\u66F4\u65B0')\"").toString(), 2);
                    // Root users skip the rights check. Otherwise the button is disabled only when
                    // an auth item exists and lacks the write right; a missing auth item leaves it
                    // enabled.
                    if(false == isRoot(dfVars.dfObj))
                    {
                        usrAuthorRightItem ai = getAuthItem(dfVars.to.tblName, dfVars.dfObj);
                        updBtn.setDisable(null != ai && !ai.getWriteFlag());
                    }
                    // This runs after the rights check and only ever sets the button to disabled,
                    // so an empty dfVars.to disables the button even for root users.
                    if(true == dfVars.to.emptyFlag)
                        updBtn.setDisable(true);
                    _oprTd.add(updBtn);
                }
                if(true == newFlag && true == imp.getShowNewFlag())
                {
                    // Unlike update and delete, the new button needs no result set and has no
                    // onClick confirmation, so it also appears when no record is loaded.
                    formSubmitButton newBtn = new formSubmitButton("action", formItemDefinition.getDtlNewButtonString(), opBtnArg, 2);
                    if(false == isRoot(dfVars.dfObj))
                    {
                        usrAuthorRightItem ai = getAuthItem(dfVars.to.tblName, dfVars.dfObj);
                        newBtn.setDisable(null != ai && !ai.getWriteFlag());
                    }
                    if(true == dfVars.to.emptyFlag)
                        newBtn.setDisable(true);
                    try
                    {
                        // The button is also disabled when the master table's option is empty. If
                        // reading that option throws, the error is reported and the button keeps
                        // its earlier state.
                        if(null != masterTblOprInfo && true == masterTblOprInfo.getTableOption().emptyFlag)
                            newBtn.setDisable(true);
                    }
                    catch(Exception exp)
                    {
                        mthSysMsg.addExceptionNotifyMessage(exp);
                    }
                    _oprTd.add(newBtn);
                }
                // Delete depends on the mask's reset flag rather than a delete flag, and the
                // rights check uses the delete right instead of the write right.
                if(true == delFlag && null != aRstSet && imp.getShowResetFlag())
                {
                    formSubmitButton delBtn = new formSubmitButton("action", formItemDefinition.getDtlDelButtonString(), (new StringBuilder()).append(opBtnArg).append(" onClick=\"askSubmit(").append(frmName).append(",'\u662F\u5426\u522A\u9664')\"").toString(), 2);
                    if(false == isRoot(dfVars.dfObj))
                    {
                        usrAuthorRightItem ai = getAuthItem(dfVars.to.tblName, dfVars.dfObj);
                        delBtn.setDisable(null != ai && !ai.getDeleteFlag());
                    }
                    if(true == dfVars.to.emptyFlag)
                        delBtn.setDisable(true);
                    _oprTd.add(delBtn);
                }
                // Reload has no rights check and no empty-flag disable, so it stays enabled
                // whenever a record exists.
                if(true == rldFlag && null != aRstSet)
                    _oprTd.add(new formSubmitButton("action", formItemDefinition.getDtlReloadButtonString(), opBtnArg, 2));
            }
            // The listener receives the cell itself, together with the user's rights, so it can
            // append its own buttons after the standard ones.
            dfVars.tblLsnr.addSubmitButton(_oprTd, aRstSet, dfVars.dfObj.getUsrAuthorRitht(), opBtnArg, frmName);
            try
            {
                _oprTd.addObject(frmLsnr.addSubmitAreaObj());
            }
            catch(Exception exp) { }
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
        return _oprTd;
    }

    /**
     * Builds a row with one cell that spans size columns and holds a post form with hidden inputs,
     * four paging buttons and a query button. initTable adds it above the header only when not
     * printing.
     */
    public Object getDetailProcObject(String tblName, String mstPageCnt, int size)
    {
        tblTR tr = new tblTR();
        tblTD td = new tblTD();
        // Each call takes the next value of the shared static counter, which gives names ending in
        // _1, _2 and so on.
        td.setName((new StringBuilder()).append("opBaseDetailElement_getDetailProcObject_").append(counterForThisClassTblOpr++).toString());
        // The action is dfVars.to.formURL. A null or blank value is replaced by the current
        // request URI, but only when that URI is itself non-blank.
        String url = dfVars.to.formURL;
        if(null == url)
            url = "";
        if(url.trim().length() <= 0)
        {
            String _url = dfVars.tblOprInfo.getPageOperator().getArgOpr().getRequest().getRequestURI();
            if(null != _url && _url.trim().length() > 0)
                url = _url;
        }
        formOperator.formOprArgu frmArgu = dfVars.tblOprInfo.getFormProcessor().getFrameArgu(tblName.toString());
        // For example, table "ord" in area "center" with area count 1 gives
        // "ord_Proc_frm_dtl1_center_1".
        String frmName = (new StringBuilder()).append(tblName).append("_Proc_frm_dtl1_").append(frmArgu.currArea).append("_").append(frmArgu.currAreaCnt).toString();
        formForm __frm = (formForm)newActionDocObject(frmName, "post", url, " ", false);
        __frm.add(mstPageCnt);
        if(sysPrint.getDebugLevel() >= 7)
            __frm.appendTagCommentString(" clone from opNormalDetailElement.getDetailProcObject");
        // Before submitting, the handler writes the lowercased table name into the form's
        // imth_tblname field and returns submitCheck's result, so a false result cancels the
        // submission.
        __frm.setOnSubmitScript((new StringBuilder()).append("this.imth_tblname.value='").append(tblName.toLowerCase()).append("';return(submitCheck());").toString());
        __frm.setOnKeypressScript("checkFormActionKey(this, false);");
        if(sysPrint.getDebugLevel() >= 7)
            __frm.appendTagCommentString("clone from opNormalDetailElement.getDetailProcObject");
        try
        {
            detailFormOperator dfObj = dfVars.dfObj;
            // conOptString gets a null result set here because this form is not tied to a record.
            // A failure is reported and the form is still built without it.
            __frm.add(detailFormOperator.conOptString(dfVars.to, null, dfVars.dfObj.getToPrinterFlag()));
        }
        catch(Exception exp)
        {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        // Adds one empty hidden input per detail column, named after that column, so a submission
        // from this form carries every column name as a field.
        Vector dVtr = dfVars.frmArgu.colDataVtr;
        for(int i = 0; i < dVtr.size(); i++)
        {
            adoOpr.dtlCnt dCnt = (adoOpr.dtlCnt)dVtr.get(i);
            formInputObj fio = new formInputObj();
            fio.setType("hidden");
            fio.setName(dCnt.getName());
            __frm.add(fio);
        }

        formInputObj fio = new formInputObj();
        fio.setType("hidden");
        fio.setName("curCnd");
        __frm.add(fio);
        formSubmitButton tmpb = null;
        formButton fBtn = null;
        // All five buttons share the name "action", so a submission carries the value of the
        // button that was clicked, which tells the server which action was chosen.
        __frm.add(tmpb = new formSubmitButton("action", formItemDefinition.getFstPgButtonString()));
        __frm.add(tmpb = new formSubmitButton("action", formItemDefinition.getPgUpButtonString()));
        __frm.add(tmpb = new formSubmitButton("action", formItemDefinition.getPgDnButtonString()));
        __frm.add(tmpb = new formSubmitButton("action", formItemDefinition.getLstPgButtonString()));
        __frm.add(fBtn = new formSubmitButton("action", formItemDefinition.getQryButtonString()));
        // When clicked, the query button opens maSmpQryContBuilder.sv in a 600x600 modal dialog
        // and stores the dialog's return value in the field named __mth_<mstTbl>_orgCnd.
        arguOperator arg = getTableOpInfo().getPageOperator().getArgOpr();
        // The page value is escaped because it is placed inside a single-quoted script string. A
        // null value is appended as the text "null".
        String modTit = jsStringValue(arg.getPageValue("modTit"));
        // The master table name is lowercased and reduced to identifier characters because it also
        // forms part of a field name. For example, "Ord-Main" becomes "ordmain", giving the field
        // "__mth_ordmain_orgCnd".
        String mstTbl = jsIdentifierPart(arg.getPageValue("mstTbl").toLowerCase());
        String pfxString = "__mth_";
        String fpfx = (new StringBuilder()).append(pfxString).append(mstTbl).append("_").toString();
        String onClickString = (new StringBuilder()).append(fpfx).append("orgCnd.value=window.showModalDialog('").append("./maSmpQryContBuilder.sv").append("?emptySessionFlag=true").append("&modTit=").append(modTit).append("&").append("mstTbl=").append(mstTbl).append("&__mth_tblname=").append(mstTbl).append("', ").append("'").append(mstTbl).append("','top=200,left=200,scrollbars=yes,resizabl=yes,height=600,width=600,status=yes,toolbar=no,menubar=no,location=no');").toString();
        fBtn.setOnClickScript(onClickString);
        // Raw markup for an empty hidden "action" input is added to the form.
        __frm.add("<INPUT TYPE=\"hidden\" name =\"action\" value=\"\">\r\n");
        __frm.add(dfVars.dfObj.getSelectStatus());
        // The span uses the count passed in, which is the number of defined columns (initTable
        // passes the size of colDataVtr), so the form cell stretches across the whole detail
        // table.
        td.setMiscArgString((new StringBuilder()).append("colspan=\"").append(size).append("\"").toString());
        td.add(__frm);
        tr.add(td);
        return tr;
    }

    /**
     * Fills one record row and returns how many visible input cells it added. For existing rows
     * (newFlag false), it first emits each column's top objects and collects button columns. It
     * then adds left object, input cell and right object for visible columns, and hidden inputs
     * for the rest. After adding recTr to the document root, it emits bottom objects, again only
     * for existing rows.
     */
    public int getDetailTblColumns(tblTR recTr, docObject frm, boolean newFlag, formOperator.formOprArgu frmArgu, Object pageCnt, Object optionObj, 
            Vector dataVtr, Map __fldValMap, String pgColor, String color, int recCnt, Vector btnVtr)
    {
        int colsNo = 0;
        tblTD curTd = null;
        // The numbering column is optional. On screen it adds an image cell at 1% width before the
        // count cell at 2%; when printing, only the count cell is added.
        if(true == dfVars.tblLsnr.getNumFlag(dfVars.dfObj.getToPrinterFlag()))
        {
            if(false == dfVars.dfObj.getToPrinterFlag())
                frm.add(new tblTD("1%", new image(0.0F, 8F, 0, "./images/topic_old.gif")));
            // The count cell becomes the current cell, so hidden columns found before the first
            // visible column are attached to it.
            frm.add(curTd = new tblTD("2%", new center((new StringBuilder()).append("").append(recCnt).toString())));
            if(null != pageCnt)
                curTd.addSon(pageCnt);
            if(null != optionObj)
                curTd.addSon(optionObj);
        }
        // A default mask is used only until the first successful lookup. If a later lookup throws,
        // that column reuses the previous column's mask properties.
        formInputMaskProperties imp = new formInputMaskProperties();
        if(false == newFlag)
        {
            for(int i = 0; i < dataVtr.size(); i++)
            {
                adoOpr.dtlCnt dCnt = encodeDetailContent((adoOpr.dtlCnt)dataVtr.get(i), 3);
                // Button and submit columns never become cells. In this first pass they become
                // formButtons in btnVtr, and only when the caller supplies a vector.
                if(dCnt.type.equalsIgnoreCase("^button") || dCnt.type.equalsIgnoreCase("^submit"))
                {
                    if(null != btnVtr)
                    {
                        formButton begIObj = new formButton();
                        begIObj.setName(dCnt.name);
                        String selStr = dCnt.selectStr;
                        if(null == selStr)
                            selStr = "";
                        // A selectStr starting with "@" names an environment property whose value
                        // becomes the button's extra attributes. For example, "@btnArgs" reads
                        // property "btnArgs", defaulting to "". If the read throws, the "@" text
                        // is used as it is.
                        if(selStr.startsWith("@"))
                            try
                            {
                                selStr = jspInitInformation.envirProps.getProperty(selStr.substring(1), "");
                            }
                            catch(Exception exp)
                            {
                                exp.printStackTrace();
                            }
                        begIObj.setMiscArgString(selStr);
                        begIObj.setValue(dCnt.caption);
                        // "^submit" columns get type SUBMIT; "^button" columns keep formButton's
                        // default type.
                        if(true == dCnt.type.equalsIgnoreCase("^submit"))
                            begIObj.setType("SUBMIT");
                        btnVtr.add(begIObj);
                    }
                    continue;
                }
                dCnt.name = dCnt.name.toLowerCase();
                try
                {
                    if(null == dCnt.inputMask || dCnt.inputMask.trim().length() <= 0)
                        dCnt.inputMask = "";
                    imp = propertiesManager.getFrmInputProperties(dCnt.inputMask, dfVars.frmOpr.getAdoConnection());
                }
                catch(Exception exp)
                {
                    exp.printStackTrace();
                }
                // Printer pagination: resetTblOprInfo rewinds the print state, then the step
                // repeats while it returns true. Each repeat adds a docNewPage and advances the
                // state by one. On screen the step runs exactly once.
                if(true == dfVars.dfObj.getToPrinterFlag())
                    dfVars.dfObj.resetTblOprInfo(imp, dfVars.tblOprInfo);
                int prntPageCnt = 0;
                do
                {
                    boolean _flg = dfVars.dfObj.procTopObjectByIMP(imp, dfVars.tblOprInfo, dfVars.opDocRoot, dfVars.area, dfVars.areaCnt, dfVars.dfObj.getToPrinterFlag());
                    if(false == dfVars.dfObj.getToPrinterFlag())
                        break;
                    if(false == _flg)
                        break;
                    dfVars.opDocRoot.add(new docNewPage());
                    prntPageCnt++;
                    dfVars.dfObj.AddTblOprInfo(imp, dfVars.tblOprInfo, 1);
                } while(true);
            }

        }
        recTr.add(frm);
        for(int i = 0; i < dataVtr.size(); i++)
        {
            adoOpr.dtlCnt dCnt = encodeDetailContent((adoOpr.dtlCnt)dataVtr.get(i), 3);
            if(dCnt.type.equalsIgnoreCase("^button") || dCnt.type.equalsIgnoreCase("^submit"))
                continue;
            dCnt.name = dCnt.name.toLowerCase();
            try
            {
                if(null == dCnt.inputMask || dCnt.inputMask.length() <= 0)
                    dCnt.inputMask = "";
                imp = propertiesManager.getFrmInputProperties(dCnt.inputMask, dfVars.frmOpr.getAdoConnection());
            }
            catch(Exception exp)
            {
                exp.printStackTrace();
            }
            Object __fldValue = null;
            // When a field map is given, each column's value comes from it, and a missing entry
            // becomes "".
            if(null != __fldValMap)
            {
                Object vobj = __fldValMap.get(dCnt.getName());
                if(null == vobj)
                    vobj = "";
                dCnt.setValue(vobj);
            } else
            {
                // With no field map, which is the case for padding rows, the column's own value is
                // saved so it can be put back after the cell is built.
                __fldValue = dCnt.getValue();
                Vector mtoVtr = dfVars.tblLsnr.getMasterTableOptionVector();
                // Because the name was lowercased above, this matches "LinkRid" in any case. The
                // column is set to the __rid of the first master table observer, or "0" when there
                // is none. For example, an observer with __rid 42 gives "42".
                if(true == dCnt.name.equals("linkrid"))
                {
                    int rid = 0;
                    adoOpr.tblObserver mto = null;
                    if(null != mtoVtr && mtoVtr.size() > 0)
                        mto = (adoOpr.tblObserver)mtoVtr.get(0);
                    if(null != mto)
                        rid = mto.__rid;
                    dCnt.setValue((new StringBuilder()).append("").append(rid).toString());
                } else
                {
                    dCnt.setValue("");
                }
            }
            // The area is normalized before it is compared with the current area. A null or blank
            // area becomes "center", and " Center " becomes "center". An area count of zero or
            // less is treated as 1.
            if(null == dCnt.area)
                dCnt.area = "center";
            if(dCnt.area.trim().length() <= 0)
                dCnt.area = "center";
            dCnt.area = dCnt.area.trim().toLowerCase();
            if(dCnt.areaCount <= 0)
                dCnt.areaCount = 1;
            // A column that is hidden, or belongs to another area or area count, becomes a hidden
            // input in the most recent cell on screen, or in the form when no cell exists yet.
            // When printing it is dropped.
            if(true == dCnt.hidFlag || true == dfVars.tblLsnr.isHidden(dCnt, dfVars.dfObj.getToPrinterFlag()) || false == dCnt.area.equals(dfVars.area) || dCnt.areaCount != dfVars.areaCnt)
            {
                if(false == dfVars.dfObj.getToPrinterFlag())
                {
                    if(null != curTd)
                        curTd.addSon(getHiddenObject(dCnt));
                    else
                        frm.addObject(getHiddenObject(dCnt));
                }
            } else
            {
                // A visible column produces, in order, the mask's left objects, the input cell and
                // the mask's right objects. Each of these steps uses the same print pagination
                // loop.
                if(true == dfVars.dfObj.getToPrinterFlag())
                    dfVars.dfObj.resetTblOprInfo(imp, dfVars.tblOprInfo);
                int prntPageCnt = 0;
                boolean _flg;
                do
                {
                    _flg = dfVars.dfObj.procLeftObjectByIMP(imp, dfVars.tblOprInfo, frm, dfVars.area, dfVars.areaCnt, dfVars.dfObj.getToPrinterFlag());
                    if(false == dfVars.dfObj.getToPrinterFlag())
                        break;
                    if(false == _flg)
                        break;
                    dfVars.opDocRoot.add(new docNewPage());
                    prntPageCnt++;
                    dfVars.dfObj.AddTblOprInfo(imp, dfVars.tblOprInfo, 1);
                } while(true);
                // This uses the same fallback as getInputObject: the listener's object for the
                // column, or its default object when that is null.
                Object obj = dfVars.tblLsnr.getFormObject(dCnt, imp, dfVars.dfObj.getToPrinterFlag());
                obj = null != obj ? obj : dfVars.tblLsnr.getFormDefaultObject(dCnt, imp, dfVars.dfObj.getToPrinterFlag());
                if(obj instanceof docObject)
                {
                    docObject hobj = (docObject)obj;
                    hobj.setClassString("editDef");
                    // Document objects are styled with the editDef class and the row's colors,
                    // which are empty when printing. The read-only flag is also applied.
                    hobj.setStyle((new StringBuilder()).append("BACKGROUND-COLOR:").append(pgColor).append(";COLOR:").append(color).toString());
                    hobj.setIsReadonlyFlag(dCnt.isReadonly);
                }
                // The width is 5.5 times displayWidth using integer division. For example, 10
                // gives 50+5=55, and 3 gives 15+1=16.
                curTd = new tblTD((dCnt.displayWidth * 5) + dCnt.displayWidth / 2, docObject.toDocObject(obj));
                curTd.setName(dCnt.getName());
                frm.add(curTd);
                // Only visible cells are counted. Hidden and other-area columns do not add to the
                // returned value.
                colsNo++;
                if(true == dfVars.dfObj.getToPrinterFlag())
                    dfVars.dfObj.resetTblOprInfo(imp, dfVars.tblOprInfo);
                prntPageCnt = 0;
                do
                {
                    _flg = dfVars.dfObj.procRightObjectByIMP(imp, dfVars.tblOprInfo, frm, dfVars.area, dfVars.areaCnt, dfVars.dfObj.getToPrinterFlag());
                    if(false == dfVars.dfObj.getToPrinterFlag())
                        break;
                    if(false == _flg)
                        break;
                    dfVars.opDocRoot.add(new docNewPage());
                    prntPageCnt++;
                    dfVars.dfObj.AddTblOprInfo(imp, dfVars.tblOprInfo, 1);
                } while(true);
            }
            // Puts back the value saved before the blanking, and only in the no-map case.
            // Map-driven rows keep the value they were given.
            if(null == __fldValMap)
                dCnt.setValue(__fldValue);
        }

        // The row goes into the document root before any bottom objects, so those appear below the
        // row.
        dfVars.opDocRoot.add(recTr);
        if(false == newFlag)
        {
            for(int i = 0; i < dataVtr.size(); i++)
            {
                adoOpr.dtlCnt dCnt = encodeDetailContent((adoOpr.dtlCnt)dataVtr.get(i), 4);
                if(dCnt.type.equalsIgnoreCase("^button") || dCnt.type.equalsIgnoreCase("^submit"))
                    continue;
                dCnt.name = dCnt.name.toLowerCase();
                try
                {
                    if(null == dCnt.inputMask || dCnt.inputMask.length() <= 0)
                        dCnt.inputMask = "";
                    imp = propertiesManager.getFrmInputProperties(dCnt.inputMask, dfVars.frmOpr.getAdoConnection());
                }
                catch(Exception exp)
                {
                    exp.printStackTrace();
                }
                if(true == dfVars.dfObj.getToPrinterFlag())
                    dfVars.dfObj.resetTblOprInfo(imp, dfVars.tblOprInfo);
                int prntPageCnt = 0;
                do
                {
                    boolean _flg = dfVars.dfObj.procBottomObjectByIMP(imp, dfVars.tblOprInfo, dfVars.opDocRoot, dfVars.area, dfVars.areaCnt, dfVars.dfObj.getToPrinterFlag());
                    if(false == dfVars.dfObj.getToPrinterFlag())
                        break;
                    if(false == _flg)
                        break;
                    dfVars.opDocRoot.add(new docNewPage());
                    prntPageCnt++;
                    dfVars.dfObj.AddTblOprInfo(imp, dfVars.tblOprInfo, 1);
                } while(true);
            }

        }
        return colsNo;
    }

    /**
     * Returns the listener's input object for the column. When the listener gives null, its
     * default object is returned instead.
     */
    public Object getInputObject(adoOpr.dtlCnt dCnt, formInputMaskProperties impElement)
    {
        Object obj = dfVars.tblLsnr.getFormObject(dCnt, impElement, dfVars.dfObj.getToPrinterFlag());
        obj = null != obj ? obj : dfVars.tblLsnr.getFormDefaultObject(dCnt, impElement, dfVars.dfObj.getToPrinterFlag());
        return obj;
    }

    /**
     * Prepares the current document root as a table. It adds the listener's begin object and, on
     * screen only, the navigation and query form, then the column header. It returns the header
     * map, whose "docObject" entry holds the header that was added.
     */
    public Map initTable(adoResultSet rs, String mstPageCnt, Vector mtoVtr)
    {
        tableListener tbls = dfVars.tblLsnr.getTableListner();
        // The listener is attached and the width set to 98% only when the root is a tblTable; any
        // other root gets neither.
        if(dfVars.opDocRoot instanceof tblTable)
        {
            ((tblTable)dfVars.opDocRoot).setTblListener(tbls);
            ((tblTable)dfVars.opDocRoot).setWidPercent(98);
        }
        try
        {
            dfVars.opDocRoot.addObject(dfVars.tblLsnr.getBeginTblObject(dfVars.frmArgu.tableName, rs));
        }
        catch(Exception exp)
        {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        if(false == dfVars.dfObj.getToPrinterFlag())
            dfVars.opDocRoot.addObject(getDetailProcObject(dfVars.frmArgu.tableName, mstPageCnt, dfVars.frmArgu.colDataVtr.size()));
        // An empty form URL is filled from the parent form's URL here, so the rows built later use
        // that action.
        if(null == dfVars.to.formURL || dfVars.to.formURL.length() <= 0)
            dfVars.to.formURL = dfVars.dfObj.findParentURL(mtoVtr);
        Map hdMap = getDetailTblHeader(dfVars.frmArgu.colDataVtr, dfVars.tblOprInfo, dfVars.parentTblLsnr);
        dfVars.opDocRoot.addObject(hdMap.get("docObject"));
        return hdMap;
    }

    /**
     * Closes the current table page with the table-level mask's bottom objects, then tells the
     * form listener the page has ended. The page count kept in dfVars is reset at the start.
     */
    public void processBottomElements(adoResultSet rs, formInputMaskProperties tblIMP)
    {
        if(true == dfVars.dfObj.getToPrinterFlag())
            dfVars.dfObj.resetTblOprInfo(tblIMP, dfVars.tblOprInfo);
        dfVars.prntPageCnt = 0;
        do
        {
            boolean _flg = dfVars.dfObj.procBottomObjectByIMP(tblIMP, dfVars.tblOprInfo, dfVars.opDocRoot, dfVars.area, dfVars.areaCnt, dfVars.dfObj.getToPrinterFlag());
            if(false == dfVars.dfObj.getToPrinterFlag())
                break;
            if(false == _flg)
                break;
            dfVars.opDocRoot.add(new docNewPage());
            dfVars.prntPageCnt++;
            dfVars.dfObj.AddTblOprInfo(tblIMP, dfVars.tblOprInfo, 1);
        } while(true);
        try
        {
            ((formListener)dfVars.tblLsnr).endProcessPageItem(dfVars.tblOprInfo, rs);
        }
        catch(Exception exp)
        {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
    }

    /**
     * Starts a page by notifying the form listener, replacing dfVars.opDocRoot with a new table
     * sized to the column count, and emitting the table-level top objects. Anything added to the
     * previous root stays with that earlier object.
     */
    public void processTop(adoResultSet rs, formInputMaskProperties tblIMP)
    {
        try
        {
            ((formListener)dfVars.tblLsnr).beginProcessPageItem(dfVars.tblOprInfo, rs);
        }
        catch(Exception exp)
        {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        dfVars.opDocRoot = new tblTable(dfVars.frmArgu.colDataVtr.size());
        dfVars.opDocRoot.setName((new StringBuilder()).append("opDetailElement_processTop_").append(createTblCounterForProcessTop++).toString());
        if(true == dfVars.dfObj.getToPrinterFlag())
            dfVars.dfObj.resetTblOprInfo(tblIMP, dfVars.tblOprInfo);
        dfVars.prntPageCnt = 0;
        do
        {
            boolean _flg = dfVars.dfObj.procTopObjectByIMP(tblIMP, dfVars.tblOprInfo, dfVars.opDocRoot, dfVars.area, dfVars.areaCnt, dfVars.dfObj.getToPrinterFlag());
            if(false == dfVars.dfObj.getToPrinterFlag())
                break;
            if(false == _flg)
                break;
            dfVars.opDocRoot.add(new docNewPage());
            dfVars.prntPageCnt++;
            dfVars.dfObj.AddTblOprInfo(tblIMP, dfVars.tblOprInfo, 1);
        } while(true);
    }

    /**
     * Emits the rows for every record from the result set's current position. When dfVars.to is
     * empty, it does nothing at all. The form listener sees the result set as current only while
     * the rows are being built.
     */
    public void travelResult(Vector mtoVtr, adoResultSet rs, String tblName, formInputMaskProperties tblIMP, Vector btnVtr)
        throws Exception
    {
		boolean addBtnVtrFlag = true;
		Vector cBtnVtr = btnVtr;
		if(false == dfVars.to.emptyFlag)
        {
            formListener frmLsnr = null;
            try
            {
                frmLsnr = getTableOpInfo().getFormObject();
            }
            catch(Exception exp)
            {
                exp.printStackTrace();
            }
            if(null != frmLsnr)
                frmLsnr.setCurrentOprResultSet(rs);
            dfVars.mrecCnt = 0;
            while(false == rs.EOF()) 
            {
                try
                {
                    // The id is read before the page checks. If the read fails, the error is
                    // reported and the previous id stays.
                    dfVars.to.__rid = rs.getInt("__RID");
                }
                catch(Exception exp)
                {
                    mthSysMsg.addExceptionNotifyMessage(exp);
                }
                String pgColor = "";
                String fgColor = "";
                // On screen, output stops after one page. mrecCnt counts emitted rows, and the
                // check runs once per record, so a record that yields several rows can push the
                // total past the page size.
                if(false == dfVars.dfObj.getToPrinterFlag() && dfVars.mrecCnt >= dfVars.to.pageSize)
                    break;
                if(true == rs.EOF())
                    break;
                // Reached only when printing. The full page is closed and a new table is started
                // and registered. With pageSize 10 and 25 single-row records, breaks happen before
                // records 11 and 21.
                if(dfVars.mrecCnt >= dfVars.to.pageSize)
                {
                    dfVars.mrecCnt = 0;
                    processBottomElements(rs, tblIMP);
                    processTop(rs, tblIMP);
                    initTable(rs, dfVars.frmArgu.mstPageCnt, mtoVtr);
                    dfVars.docTblVector.add(dfVars.opDocRoot);
                }
                try
                {
                    ((formListener)dfVars.tblLsnr).updateProcessPageItem(dfVars.tblOprInfo, rs);
                }
                catch(Exception exp)
                {
                    mthSysMsg.addExceptionNotifyMessage(exp);
                }
                if(false == dfVars.dfObj.getToPrinterFlag())
                {
                    // Alternating colors are fetched only on screen; printed rows keep empty
                    // colors.
                    pgColor = getOprElementBackgroundColor();
                    fgColor = getOprElementForegroundColor();
                }
                // Records the absolute position of the current record. When it equals the locked
                // position, __rid is read again from this record.
                dfVars.to.recPos = rs.getAbsolutePosition();
                if(dfVars.to.lockRecPos == rs.getAbsolutePosition())
                    dfVars.to.__rid = rs.getInt("__RID");
                try
                {
                    // One value map is built per record. The listener then decides how many rows
                    // the record yields, asked with indexes 0, 1, 2 and so on until hasRow returns
                    // false. AfterGetFieldValue runs before each row, so it may change the shared
                    // map between rows.
                    dfVars.frmArgu.fieldValsMap = adoOpr.getRecordValues(dfVars.frmArgu.colDataVtr, rs);
                    int frmIdx = 0;
                    while(((formListener)dfVars.tblLsnr).hasRow(frmIdx, dfVars.frmArgu, dfVars.tblOprInfo, rs) != false) 
                    {
                        try
                        {
                            ((formListener)dfVars.tblLsnr).AfterGetFieldValue(dfVars.frmArgu.colDataVtr, dfVars.frmArgu.fieldValsMap, rs);
                        }
                        catch(Exception exp)
                        {
                            mthSysMsg.addExceptionNotifyMessage(exp);
                        }
                        tblTR recTr = new tblTR();
                        // The row name uses the page-relative count, so the third row on a page is
                        // "trCnt2".
                        recTr.setName((new StringBuilder()).append("trCnt").append(dfVars.mrecCnt).toString());
                        recTr.setBGColor(pgColor);
                        // frmIdx restarts at 0 for each record, so the first row of every record
                        // gets a form named like "ord_frm_dtl0".
                        String frmName = (new StringBuilder()).append(tblName).append("_frm_dtl").append(frmIdx).toString();
                        String act = opString.urlDecode(dfVars.to.formURL);
                        // If the decoded URL is blank, the request URI becomes the action and is
                        // also stored into formURL for the following rows.
                        if(null == act || act.trim().length() <= 0)
                            act = dfVars.to.formURL = dfVars.tblOprInfo.getPageOperator().getArgOpr().getRequest().getRequestURI();
                        formForm frm = (formForm)newActionDocObject(frmName, "post", act, " ", false);
                        frm.setOnSubmitScript((new StringBuilder()).append("this.imth_tblname.value='").append(tblName.toLowerCase()).append("';return(submitCheck());").toString());
                        frm.setOnKeypressScript("checkFormActionKey(this, false);");
                        if(sysPrint.getDebugLevel() >= 7)
                            frm.appendTagCommentString("clone from opNormalDetailElement.travelResult");
                        detailFormOperator dfObj = dfVars.dfObj;
                        Object __in_obj = detailFormOperator.conOptString(dfVars.to, rs, dfVars.dfObj.getToPrinterFlag());
                        dfVars._colNo = getDetailTblColumns(recTr, frm, false, dfVars.frmArgu, dfVars.frmArgu.mstPageCnt, __in_obj, dfVars.frmArgu.colDataVtr, dfVars.frmArgu.fieldValsMap, pgColor, fgColor, dfVars.recCnt, cBtnVtr);
						// Clearing the local copy means button columns are collected only while
						// building the first row. Every row's button cell then reuses the original
						// vector.
						cBtnVtr = null;
                        // colsNo keeps the widest row's visible cell count.
                        if(dfVars._colNo > dfVars.colsNo)
                            dfVars.colsNo = dfVars._colNo;
                        if(false == dfVars.dfObj.getToPrinterFlag())
                            frm.addObject(getDetailOperatorButton(dfVars.parentTblOprInfo, rs, getButtonOptionArgu(), frmName, tblIMP, false, btnVtr));
                        frmIdx++;
                        dfVars.recCnt++;
                        dfVars.mrecCnt++;
                    }
                }
                catch(Exception exp)
                {
                    // An exception stops the remaining rows of this record only; the loop still
                    // moves on to the next record.
                    mthSysMsg.addExceptionNotifyMessage(exp);
                }
                rs.next();
            }
            // when printing, pad the last page with empty rows up to the page size
            if(dfVars.mrecCnt < dfVars.to.pageSize && true == dfVars.dfObj.getToPrinterFlag() && true == tblIMP.getFillRowsFlag())
            {
                // For example, with pageSize 10 and 7 rows on the last page, 3 blank rows are
                // added. Each uses the new-row colors, no field map and a throwaway button vector,
                // and each one advances recCnt.
                int len = dfVars.to.pageSize - dfVars.mrecCnt;
                String pgColor = getNewElementBackgroundColor();
                String fgColor = getNewElementForegroundColor();
                for(int mrecc = 0; mrecc < len; mrecc++)
                {
                    tblTR newRecTr = new tblTR();
                    newRecTr.setBGColor(pgColor);
                    // Padding rows use a form named "_frm_dtl1" plus the padding index, so index 0
                    // gives "_frm_dtl10".
                    docObject vtrobj = newActionDocObject((new StringBuilder()).append("_frm_dtl1").append(mrecc).toString(), null, null, null, true);
                    Vector vtr = new Vector();
                    dfVars._colNo = getDetailTblColumns(newRecTr, vtrobj, true, dfVars.frmArgu, dfVars.frmArgu.mstPageCnt, null, dfVars.frmArgu.colDataVtr, null, pgColor, fgColor, dfVars.recCnt++, vtr);
                }

            }
            // The last table is closed here whether or not padding was added. The form listener's
            // current result set is then cleared.
            processBottomElements(rs, tblIMP);
            if(null != frmLsnr)
                frmLsnr.setCurrentOprResultSet(null);
        }
    }

    public static String jsStringValue(String s)
    {
        if(null == s)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if(c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029')
                sb.append(String.format("\\u%04x", (int)c));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Keeps only letters, digits, underscore and dollar, as tested by Character.isLetterOrDigit,
     * and drops everything else. For example, "a.b-c" becomes "abc". Input with no such characters
     * gives an empty string.
     */
    private static String jsIdentifierPart(String s)
    {
        StringBuilder sb = new StringBuilder(s.length());
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if(Character.isLetterOrDigit(c) || c == '_' || c == '$')
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Both counters start at 1, are shared by every instance, and are used only to build element
     * names.
     */
    static int counterForThisClassTblOpr = 1;
    static int createTblCounterForProcessTop = 1;
}
