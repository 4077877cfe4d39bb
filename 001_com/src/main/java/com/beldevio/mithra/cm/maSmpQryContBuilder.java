/*
 * Builds a single-table query page and drives its own flow. onProcess runs checkCntRight, then
 * prepareOut, then processOut, stopping when a step fails. prepareOut differs from the master
 * builder by building the document through genVrtQryObjects. processOut chooses page or report
 * content by the print state and passes it the stored visit object, content map, table and object
 * table. initislize must run first because all these steps read visitInfoBeanId.
 */
package com.beldevio.mithra.cm;

import com.beldevio.mithra.cm.base.maCntBase;
import com.beldevio.mithra.cm.page.maMstrGenWebPage;
import com.beldevio.mithra.cm.rpt.maMstrGenRptPage;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.visitUniTblInfoBean;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.op.formListener;

/**
	單表查詢職構建器
*/
public class maSmpQryContBuilder extends maWebCMBase {



    //獲取顯示内容構造器
    maCntBase getPageContentObj() {
        return new maMstrGenWebPage();
    }

    //獲取報表顯示内容
    maCntBase getReportContentObj() {
        return new maMstrGenRptPage();
    }
    // 執行主表綜合預備顯示内容
    protected boolean prepareOut() throws Exception {
        conentMap = visitInfoBeanId.processOutput();
        String _mstTbl = null;
        // With a null table name, _mstTbl stays null, no form-listener key is added, and null is
        // passed on to genVrtQryObjects and setProcessTable.
        if (null != visitInfoBeanId.getTableOperatorInfo().getMstTblName()) {
            _mstTbl = visitInfoBeanId.getTableOperatorInfo().getMstTblName().toLowerCase();
            //包含表單監听器信息
            conentMap.put(_mstTbl + "_formLsnr"
                    , visitInfoBeanId.getTableOperatorInfo().getFormObject());
        }
        docObject objTable = formListener.genVrtQryObjects(
                visitInfoBeanId.getTableOperatorInfo().getFormObject()
                , conentMap, _mstTbl
                , pgop.getModuleTitle()
                , pgop.getPrintState()
        );
        setProcessTable(_mstTbl);
        setObjectTable(objTable);
        setContentMap(conentMap);
        return true;
    }
    // 執行綜合處理
    protected boolean processRequest() throws Exception {
        visitInfoBeanId.procTblWithRequest(
                pgop.getUserRight(), pgop.getArgOpr());
        return true;
    }


    //通用屬性資訊表對象
    protected visitUniTblInfoBean visitInfoBeanId = null;

    /**
     * Returns true only when the base check passes, operator info exists and checkUser accepts
     * pgop. Missing info redirects to the login URL and a refused user to ./noRight.html; these
     * cases and any exception return false.
     */
    protected boolean checkCntRight() throws Exception {
        if (true != super.checkCntRight()) {
            return false;
        }
        try {
            //設置模塊權限資訊
            if (null == visitInfoBeanId.getTableOperatorInfo()) {
                pgop.getResponse().sendRedirect(pgop.getLoginUrl());
            } else {
                String urlstr = visitInfoBeanId.getTableOperatorInfo().getOperatorFormURL();
                if (null == urlstr || urlstr.trim().length() <= 0) {
                    // A blank URL becomes root path plus "/omni/" plus uniTblOprName, e.g. root
                    // "/app" gives "/app/omni/" followed by that name.
                    visitInfoBeanId.getTableOperatorInfo().
                            setOperatorFormURL(jspInitInformation.getRootPath() + "/omni/" + jspInitInformation.uniTblOprName);
                }

                if (true != visitInfoBeanId.getTableOperatorInfo().getQueryObject().checkUser(pgop)) {
                    pgop.getResponse().sendRedirect("./noRight.html");
                } else {
                    return true;
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            return false;
        }

        return false;
    }

    public maSmpQryContBuilder() {
    }

    // 執行處理實現
    protected void onProcess() throws Throwable {
        // A failed rights check has already redirected the response, so nothing else is written.
        if (false == checkCntRight()) {
            return;
        }

        if (true == prepareOut()) {
            processOut();
        }
    }

    /**
     * Uses the report content object when pgop is in print state and the page object otherwise,
     * and returns false if the chosen object is null.
     */
    protected boolean processOut() throws Exception {
        maCntBase cntBase;
        if (false == pgop.getPrintState()) {
            cntBase = getPageContentObj();
        } else {
            cntBase = getReportContentObj();
        }
        if (null == cntBase) {
            return false;
        }
        // The values passed here were stored by prepareOut through the setters, so processOut
        // relies on prepareOut having run first.
        cntBase.process(this.pgop, getVisitTblInforObject(), getContentMap(), getProcessTable(), getObjectTable());
        return true;
    }

    public void initislize() throws Exception {
        super.initislize();
        visitInfoBeanId = new visitUniTblInfoBean(pgop);
        setVisitTblInforObject(visitInfoBeanId);
    }
}
