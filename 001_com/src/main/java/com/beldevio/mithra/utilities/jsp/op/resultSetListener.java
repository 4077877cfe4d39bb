/*
 * Supplies the default HTML form pieces for each field of a result-set page: a caption form that
 * re-queries ordered by the field, an input control chosen by field type, an end-of-range input
 * and a span grouping them for range search. Most hooks return empty strings, null or true for
 * subclasses to override; getDefaultInputSet calls getFormObject and getEndSrhFormObject first and
 * uses the default builders only when those return null. Controls take their page operator and
 * connection from arguOpr, so without it they get a null parameter and connection. Row value maps
 * are kept in fieldValueMaps, filled by setFieldValues and copied out by outputFieldValues.
 */
package com.beldevio.mithra.utilities.jsp.op;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.form.formInputMaskProperties;
import com.beldevio.mithra.omni.form.formItemDefinition;
import com.beldevio.mithra.omni.form.formOperator;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.docObjectIntf;
import com.beldevio.mithra.utilities.jsp.formCheckObj;
import com.beldevio.mithra.utilities.jsp.formForm;
import com.beldevio.mithra.utilities.jsp.formInputObj;
import com.beldevio.mithra.utilities.jsp.formObj;
import com.beldevio.mithra.utilities.jsp.formRadioObj;
import com.beldevio.mithra.utilities.jsp.formSelectObj;
import com.beldevio.mithra.utilities.jsp.formTextAreaObj;
import com.beldevio.mithra.utilities.jsp.span;
import com.beldevio.mithra.utilities.jsp.util.docVector;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Map;
import java.util.Vector;

/**
 * <p>Title: MITHRA -- Open Multiple Integrated Technology resoures for Healthcare  </p>
 *
 * Listener for result set pages. It builds the default form objects, captions and
 * range search inputs of the fields and keeps the field value maps of the result set.
 * @see  tableListener
 */
public class resultSetListener
    extends listenerBase {

    /**
     * Holds only Map entries in the order given to setFieldValues; getFieldValues casts straight
     * from it, so an index outside 0 to size minus 1 throws.
     */
    private Vector fieldValueMaps = new Vector();

    public resultSetListener() {}

    /**
     * The before and after table hooks return an empty string, which adds nothing to the page.
     */
    public Object getLstTblObject(String ffname, adoResultSet rs) throws
        Exception {
        return "";
    }

    public Object getBeginTblObject(String ffname, adoResultSet rs) throws
        Exception {
        return "";
    }

    /**
     * Hook called after the field values of a row are read; does nothing by default.
     * @param fldsVtr Vector
     * @param fldsValues Map
     * @param ars adoResultSet
     */
    public void AfterGetFieldValue(Vector fldsVtr, Map fldsValues,
                                   adoResultSet ars) {
    }

    public Map getFieldValues(int index) {
        return (Map) fieldValueMaps.get(index);
    }

    public int getFieldValuesLength() {
        return fieldValueMaps.size();
    }

    /**
     * Each call returns a new tableListener with its default layout, such as border 1 and width
     * and height percent 98.
     */
    public tableListener getTableListner() {
        return new tableListener();
    }

    /**
     * No field is hidden by default, whatever the print flag.
     */
    public boolean isHidden(adoOpr.dtlCnt dCnt, boolean prntFlag) {
        return false;
    }

    public boolean showSubmitButton(String activity) {
        return true;
    }

    public Object getFormDefaultCaptionObject(adoOpr.dtlCnt element,
                                              tableOprInfo tblOprInfo,
                                              _formListener masterTblLsnr,
                                              boolean printState,
                                              boolean isTitlePage) {
        // In print state only the caption text is returned and no form is built.
        if (true == printState) {
            return element.caption;
        }

        String url, mstName, optStr, frmName;

        formForm __frm = new formForm();

        // ------------------- find URL ---------------------//
        url = tblOprInfo.getTableOption().
            formURL;
        // A null formURL counts as empty; when it is not blank, a non-blank operator form URL
        // takes its place.
        if (null == url) {
            url = "";
        }
        if (url.trim().length() > 0) {
            String _url = tblOprInfo.getOperatorFormURL();
            if (null != _url && _url.trim().length() > 0) {
                url = _url;
            }
        }

        mstName = tblOprInfo.getMstTblName();

        // The marker comment is emitted only at debug level 7 or higher.
        if (sysPrint.getDebugLevel() >= 7) {
            __frm.appendTagCommentString(
                "clone from resultSetListener.getFormDefaultCaptionObject");
        }
        // The action is the URL-decoded formURL read again from the table option; when that is
        // blank the form gets no action.
        if (null != tblOprInfo.getTableOption().formURL &&
            tblOprInfo.getTableOption().formURL.trim().length() > 0) {
            __frm.setAction(opString.urlDecode(tblOprInfo.
                getTableOption().formURL));
        }

        // For master table "Pat" and field "ID" the name is "Pat_id_Proc_frm_dtl1"; the span
        // returned at the end submits the form by this name, so both must match.
        frmName = mstName + "_" + element.getLowerCaseName() + "_Proc_frm_dtl1";
        __frm.setName(frmName);

        // Before submitCheck runs, the submit script writes the lower-case master table name into
        // the imth_tblname field.
        __frm.setOnSubmitScript("this.imth_tblname.value='" +
                                mstName.toLowerCase() +
                                "';return(submitCheck());");

        __frm.setOnKeypressScript("checkFormActionKey(this, " + isTitlePage +
                                  ");");

        // order by this field while building the option string
        String oldOdrStr = tblOprInfo.getTableOption().orderStr;
        try {
            tblOprInfo.getTableOption().orderStr = element.getLowerCaseName();
            optStr = formOperator.conOptString(tblOprInfo.getTableOption(),null, printState) ;
            __frm.add(docObject.toDocString(optStr));
        }
        catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        tblOprInfo.getTableOption().orderStr = oldOdrStr; //還原

        //===================== 加入 mthCntStr 的變數 ==============================//
        __frm.add(docObject.toDocString(tblOprInfo.getFormProcessor().
                                        getFrameArgu(mstName.toLowerCase()).
                                        mstPageCnt));
        //=================== 加入 submit's action 欄位 =============================//
        formInputObj fio = new formInputObj();
        // A hidden action field carrying the query button string is added so the submitted form
        // has an action value.
        fio.setType("HIDDEN");
        fio.setName("action");
        fio.setValue(formItemDefinition.getQryButtonString()); //要有值!!!
        __frm.add(fio);
        //==========================================================================//
        return __frm.toString() +
            "<span STYLE=\"cursor:hand\" onClick=\"" + frmName +
            ".submit()\">"
            + element.caption + "</span>"; //要送 submit
    } //getFormDefaultCaptionObject

    public Object getFormDefaultObject(adoOpr.dtlCnt element,
                                       formInputMaskProperties impElement,
                                       boolean printState) {
        // In print state the raw value, or "" for null, is returned instead of a control.
        if (true == printState) {
            return null != element.value ? element.value : "";
        }
        Object retObj = null;
        formObj begIObj = null;
        String sStr = element.selectStr;
        pageOperator thisPgopObj = null;
        adoConnection thisConn = null;

        // Either arguOpr or its page operator may be null, and then the control gets a null
        // connection.
        if (null != arguOpr) {
            thisPgopObj = arguOpr.getPageOperator();
        }

        if (null != thisPgopObj) {
            thisConn = thisPgopObj.getConnection();
        }

        // A non-empty selectStr gives a select box; otherwise type "text" gives a text area with
        // memo rows from the mask, "boolean" a radio object, and any other type a text input,
        // switched to PASSWORD when the mask asks for it.
        if (null != sStr && sStr.length() > 0) { //combo-box
            formSelectObj _selObj = new formSelectObj();
            _selObj.setParameter(arguOpr, thisConn);
            _selObj.setSelectStr(sStr);
            _selObj.setDisplaySize(element.displayWidth);
            begIObj = _selObj;
        } //if combo-box
        else { //TextBox
            if (element.type.trim().toLowerCase().equals("text")) { //memo
                begIObj = new formTextAreaObj();
                begIObj.setParameter(arguOpr, thisConn);
                ( (formTextAreaObj) begIObj).setColumnSize(element.displayWidth);
                ( (formTextAreaObj) begIObj).setRowSize(impElement.getMemoRows());
            }
            else if (element.type.trim().toLowerCase().equals("boolean")) {
                begIObj = new formRadioObj();
                begIObj.setParameter(arguOpr, thisConn);
            }
            else { //一般字串
                formInputObj fio = new formInputObj();
                fio.setParameter(arguOpr, thisConn);
                if (true == impElement.getIsPasswordFlag()) {
                    fio.setType("PASSWORD");
                }
                begIObj = fio;
                ( (formInputObj) begIObj).setDisplaySize(element.displayWidth);
            }
        } //if-else, 不是 combo-box

        // Submitted names are the lower-case field name plus "_mth_fld", e.g. "Name" becomes
        // "name_mth_fld".
        String fldname = (element.name.toLowerCase()) + "_mth_fld";

        String val = (null == element.value ? "" : element.value.toString());
        // The value is passed through opString.processEscapeChar before any control receives it.
        val = opString.processEscapeChar(val);
        // For a boolean, the radio object is renamed with "_tmpr" and given a checked state and an
        // onclick writing "true" or "false" into the real field; the docVector returned holds a
        // new formCheckObj with the plain field name and the value.
        if (element.type.trim().toLowerCase().equals("boolean")) {
            begIObj.setName(fldname + "_tmpr");
            String statusStr = null;
            if (true == val.trim().equalsIgnoreCase("true")) {
                statusStr = " checked";
            }
            else {
                statusStr = " ";
            }

            begIObj.setMiscArgString(statusStr +
                                     " onclick=\""+fldname+".value=(true==status?\"true\":\"false\");\" "
                                     );

            docVector dVtr = new docVector();
            begIObj = new formCheckObj();
            ( (formCheckObj) begIObj).setName(fldname);
            begIObj.setValue(val);
            dVtr.add(begIObj);

            retObj = (Object) dVtr;
        }
        else {
            begIObj.setName(fldname);
            retObj = (Object) begIObj;
            begIObj.setValue(val);
        }
        // The read-only flag goes to the object now in begIObj, which for a boolean is the check
        // object.
        begIObj.setIsReadonlyFlag(element.isReadonly);

        return retObj;
    } //getFormDefaultObject()

    public Object getFormObject(adoOpr.dtlCnt dc,
                                formInputMaskProperties impElement,
                                boolean printState) {
        return null;
    } //getFormObject

    public Object getEndSrhFormObject(adoOpr.dtlCnt dc, boolean printState) {
        return null;
    }

    public Object getEndSrhFormDefaultObject(adoOpr.dtlCnt element,
                                             boolean printState) {
        // In print state the raw value, or "" for null, is returned.
        if (true == printState) {
            return null != element.value ? element.value : "";
        }
        formObj endIObj = null;
        String sStr = element.selectStr;
        pageOperator thisPgopObj = null;
        adoConnection thisConn = null;

        if (null != arguOpr) {
            thisPgopObj = arguOpr.getPageOperator();
        }
        if (null != thisPgopObj) {
            thisConn = thisPgopObj.getConnection();
        }

        // Only two kinds of end control exist: a select box for a non-empty selectStr and a text
        // input for every other field.
        if (null != sStr && sStr.length() > 0) { //combo-box
            formSelectObj _selObj = new formSelectObj();
            _selObj.setParameter(arguOpr, thisConn);
            _selObj.setSelectStr(sStr);
            _selObj.setDisplaySize(element.displayWidth);
            endIObj = _selObj;
        } //if combo-box
        else {
            endIObj = new formInputObj();
            endIObj.setParameter(arguOpr, thisConn);
            ( (formInputObj) endIObj).setDisplaySize(element.displayWidth);
        }

        // Unlike the begin control this name keeps the field's case, e.g. "Name" gives
        // "Name_mth_esrh".
        endIObj.setName(element.name + "_mth_esrh");
        return endIObj;
    } //endSrhObj

    public Object addSubmitAreaObj() {
        return "";
    }

    public Object getDefaultInputSet(adoOpr.dtlCnt dCnt,
                                     formInputMaskProperties impElement,
                                     boolean printState) {
        if (true == printState) {
            return null != dCnt.value ? dCnt.value : "";
        }
        // The span id is the field name plus "_mth_search_span", so page script can find the whole
        // input set.
        String mySpanName = dCnt.name + "_mth_search_span";
        span mySpan = new span();
        mySpan.setName(mySpanName);
        mySpan.setMiscArgString(" id=\"" + mySpanName + "\" ");
        Object iobj = getFormObject(dCnt, impElement, printState);
        // A non-null getFormObject result takes the place of the default begin control.
        mySpan.addObject(null != iobj ? iobj : getFormDefaultObject(dCnt, impElement, printState));
        String _pageCnt = "";
        // Range search is added only when the mask enables both range search and query display and
        // the field is editable; otherwise the span holds the begin control alone.
        if (true == impElement.getShowRangeSrhFlag() && true == impElement.getShowQueryFlag()
            && false == dCnt.isReadonly) {
            // range search: end value input, "AND" flag box and a checkbox toggling the range span
            span hspan = new span();
            String selSpanName = dCnt.name + "_mth_sel";
            hspan.setName(selSpanName);
            // The range span starts with class "off" and is toggled by the checkbox added below
            // through doSection; between literal marks it holds the end control and a checkbox
            // named with "_mth_flag" whose value is "false".
            hspan.setMiscArgString("CLASS=\"off\" id =\"" + selSpanName + "\"");
            hspan.add(docObject.toDocString("\u81f3"));
            Object esObj = getEndSrhFormObject(dCnt, printState);
            formInputObj spanChkBox = new formInputObj();
            spanChkBox.setName(dCnt.name + "_mth_flag");
            spanChkBox.setValue("false");
            spanChkBox.setType("checkbox");
            // A non-null getEndSrhFormObject result must implement docObjectIntf, since it is cast
            // before it is added.
            hspan.add((docObjectIntf) (null != esObj ? esObj : getEndSrhFormDefaultObject(dCnt, printState)));
            hspan.add(docObject.toDocString("\u3010"));
            hspan.add(spanChkBox);
            hspan.add(docObject.toDocString("AND\u3011\r\n"));
            mySpan.add(hspan);
            formCheckObj selChkBox = new formCheckObj();
            String cname = dCnt.name + "_mth_sel_cbox";
            selChkBox.setName(cname);
            // The checkbox passes the range span's name to doSection, so both names must stay in
            // step.
            selChkBox.setOnClickScript("doSection(" + selSpanName + ")");
            mySpan.add(selChkBox);
        }
        return mySpan;
    }

    public Object getInputSet(adoOpr.dtlCnt dCnt,
                              formInputMaskProperties impElement,
                              boolean printState) {
        return null;
    }

    public void preProcess(tableOprInfo tblOprInfo,
                           _formListener masterTblLsnr,
                           adoConnection connObj, boolean printStatus) {

    } //preProcess

    public void postProcess(tableOprInfo tblOprInfo,
                            _formListener masterTblLsnr,
                            adoConnection connObj, boolean printStatus) {

    } //postProcess


    public void procInputMaskBeforCreateSubmit(formInputMaskProperties fip) {

    }

    public void procInputMaskAfterCreateSubmit(formInputMaskProperties fip) {

    }


    /*****************************************************************************/
    /*************************** Table/Form Operator *****************************/
    /*****************************************************************************/
    public adoOpr.tblObserver getOprTableOption() {
        // No table option is held here: the getter returns null and setOprTableOption drops its
        // argument; the master option vector pair does the same.
        return null;
    };

    public void setOprTableOption(adoOpr.tblObserver to) {

    }

    public Vector getMasterTableOptionVector() {
        return null;
    }

    public void setMasterTableOptionVector(Vector vtr) {
    }

    /**
     * output the field values from result set
     * @param vtr FieldValues
     */
    public void outputFieldValues(Vector vtr) {
        // The caller's vector is emptied and refilled with this listener's maps; it gets the same
        // map objects, not copies.
        vtr.clear();
        vtr.addAll(this.fieldValueMaps);
    }

    /**
     * set Field Values into listener
     * @param vtr FieldValues
     */
    public void setFieldValues(Vector vtr) {
        // Earlier maps are dropped first, and null or non-Map entries are skipped, so
        // getFieldValuesLength can be smaller than vtr.size().
        fieldValueMaps.clear();
        for (int i = 0; i < vtr.size(); i++) {
            Object obj = vtr.get(i);
            if (null == obj) {
                continue;
            }
            else if (obj instanceof Map) {
                fieldValueMaps.add(obj);
            }
        } //for
    }

    /*****************************************************************************/
    /*************************** Table/Form Operator End *************************/
    /*****************************************************************************/
}
