/*
 * Builds a report for one table and appends it to a document body, and holds the parameter, page
 * operator and connection a report page uses. genFormReport fills a new parameter with the table
 * name and condition, records the table in the page operator's arguments, runs a print-state table
 * visitor and adds that table's document object to the body. setParameter fills the page operator
 * and connection only from an arguOperator.
 */
package com.beldevio.mithra.utilities.jsp.op;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.jsp.op.arguOperator;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.visitUniTblInfoBean;
import com.beldevio.mithra.omni.op.uniParameter;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.docBody;

import java.util.Map;

/**
 * <p>Title: reportListener </p>
 *
 * Base listener for report pages. It keeps the request parameter, the page operator
 * and the connection taken from that parameter, and builds form reports.
 */
public class reportListener extends mthObject  {

    protected uniParameter parameter = null;
    protected arguOperator arguOpr = null;
    protected adoConnection myAc = null;    

    protected pageOperator pgop = null ;
   
    public reportListener() { }
    /**
     * check user have authority for this page
     * @return boolean
     */
    public boolean checkUser(pageOperator _pgop) {
        return true ;
    }

    /**
     * Builds the report of table mstTbl filtered by cond and adds it to dbody.
     * Returns null when mstTbl is empty.
     */
    public static docBody genFormReport(docBody dbody ,pageOperator pgop ,String mstTbl ,String cond){
        // A null or empty table name gives null rather than a body, so callers must check for
        // null.
        if ( null==mstTbl || mstTbl.length()<=0 ) return null ;

        if ( null == dbody ) dbody = new docBody() ;

        uniParameter upara = new uniParameter() ;

        upara.addArgu("action","執行報表") ;
        upara.addArgu("srvSetting","true") ;

        upara.addArgu("__mth_tblname",mstTbl) ;
        upara.addArgu("__mth_curCnd",cond) ;

        // The mstTbl argument is added when absent and overwritten when present, so repeated calls
        // leave the latest table name.
        if ( false == pgop.getArgOpr().containStringArgu("mstTbl") ) pgop.getArgOpr().addArgu("mstTbl",mstTbl) ;
        else pgop.getArgOpr().setStrArgu("mstTbl",mstTbl) ;
        pgop.getArgOpr().setArea("mstTbl",1);
        // ---------------------- Process Form Variable ----------------------- //


        visitUniTblInfoBean visitInfoBeanId = null ;
        Map contentMap = null ;
        Object mstDocObj = null ;

        try {
           visitInfoBeanId = new visitUniTblInfoBean(pgop) ;
           visitInfoBeanId.setPrintState(true) ;

           visitInfoBeanId.procTblWithRequest(pgop.getUserRight(), upara);


           // Output keys use the lower-case name, e.g. table "Orders" is read from "orders_map".
           String _mstTbl = mstTbl.toLowerCase() ;
           adoOpr.tblObserver to =
             visitInfoBeanId.getTableOperatorInfo().getFormObject().
             getOprTableOption();
           // Setting the condition after procTblWithRequest and before processOutput makes the
           // output query use cond.
           to.emptyFlag = false;
           to.cndStr = cond;


           contentMap = visitInfoBeanId.processOutput();

           Map mstCntMap = (Map) contentMap.get(_mstTbl+"_map") ;
           Object docObject = mstCntMap.get("docObj") ;

           dbody.addObject(docObject);
        } catch (Exception exp) {
           mthSysMsg.addExceptionNotifyMessage(exp);
        }



        return dbody ;
    }


    public uniParameter getParameter() {
        return parameter;
    }

    /**
     * The parameter is stored even when null; arguOpr, pgop and myAc change only for an
     * arguOperator, and myAc only when its page operator is non-null.
     */
    public void setParameter(uniParameter _para) { //請保持為arguOperator
        parameter = _para ;

        if ( null == _para ) return ;

        if ( _para instanceof arguOperator ) {
            arguOperator argu = (arguOperator)_para;
            pgop = argu.getPageOperator() ;
            if ( null != pgop ) myAc = pgop.getConnection();
            arguOpr = (arguOperator) _para ;
        }
    }



}
