/*
 * Handles the commands of a table-editing page. It reads request values named by a column name
 * plus "_mth_fld", builds SQL conditions for queries, inserts, updates and deletes rows, and moves
 * the record and page cursors. Every command method takes a table observer and the vector of
 * column descriptors, and writes its result back into the observer's fields (cndStr, orderStr,
 * ordArgStr, recPos, pagePos, lockRecPos) for the caller to use. The request parameters, the page
 * operator and the connections come from fields of listenerBase. The methods that only return true
 * or do nothing are default hooks that subclasses can override.
 */
package com.beldevio.mithra.utilities.jsp.op;

import com.beldevio.mithra.ado.adoField;
import com.beldevio.mithra.ado.adoPrepareStatement;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.sys.oprMark;
import com.beldevio.mithra.ado.utils.adoDDOpr;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.exception.db.statementEmpty;
import com.beldevio.mithra.omni.db.dd.ddFromDbOpr;
import com.beldevio.mithra.omni.form.tableOprOption;
import com.beldevio.mithra.omni.jsp.op.arguOperator;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.string.opString;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public  class qryListener extends listenerBase
{
    /**
     * Operation-mode codes. They are passed to columnVector2Map, getParameterValue and checkUpdate
     * so that an override can tell which command is asking for values.
     */
    public final static int NuD_procNew = 1;
    public final static int NuD_procUpdate = 2;
    public final static int NuD_procDelete = 3;
    public final static int NuD_procQuery = 4;
    public final static int NuD_procGoto = 5;

    /**
     * Default validation hook run before insert and update. Returning false skips the write, and
     * procNew still moves recPos to the last record.
     */
    public boolean checkUpdate(Map vmap,int opMode)
    {
        return true;
    }
    public boolean checkValues(int cmdIdx,adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        return true;
    }
    /**
     *  將請求中各欄位的值依欄位名稱(小寫)放入 Map
     */
    public Map columnVector2Map(Vector colVtr,int opMode)
    {
        HashMap vmap = new HashMap();
        if (null == colVtr)
        {
            // A null column vector gives null rather than an empty map, so callers that use the
            // map directly need a non-null vector.
            return null;
        }
        for (int i = 0; i < colVtr.size(); i++)
        {
            adoOpr.dtlCnt dc = (adoOpr.dtlCnt) colVtr.get(i);
            if (true == dc.type.startsWith("^"))
            {
                continue;
            }
            String fldName = dc.getLowerCaseName();
            String parName = fldName + "_mth_fld";
            if ((null != arguOpr)
                && (true != arguOpr.existInRequest(parName)))
            {
                continue;
            }
            String req = this.getParameterValue(parName,opMode);
            if ((null == req)
                || (req.trim().length() <= 0))
            {
                req = "";
            }
            vmap.put(fldName.trim().toLowerCase(),req);
        }
        return vmap;
    }
    /**
     * The mode argument is ignored here: every value comes straight from the request parameters.
     * It exists so that overrides can supply values per operation.
     */
    public String getParameterValue(String name,int oprIdx)
    {
        return this.parameter.getStrValue(name);
    }
    public boolean pageDestroy(arguOperator argop) throws Exception
    {
        return true;
    }
    public boolean pageInitialize(arguOperator argop) throws Exception
    {
        return true;
    }
    /**
     * Narrows the current condition with the search form instead of replacing it. The old cndStr
     * is saved before procQuery overwrites it. Example: old "a=1" and new " ( b like '%x%' ) "
     * give "(a=1) AND ( ( b like '%x%' ) ) ". When either side is empty, plain concatenation just
     * keeps the non-empty one.
     */
    public void procAddCnd(usrAuthorRight uAuth,adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        if (null == to.cndStr)
        {
            to.cndStr = "";
        }
        String tCnd = to.cndStr;
        procQuery(uAuth,to,colVtr);
        if (null == to.cndStr)
        {
            to.cndStr = "";
        }
        if ((tCnd.trim().length() > 0)
            && (to.cndStr.trim().length() > 0))
        {
            to.cndStr = "(" + tCnd + ")" + " AND " + "(" + to.cndStr + ") ";
        }
        else
        {
            to.cndStr = tCnd +  to.cndStr ;
        }
    }
    public boolean postProcessPage(arguOperator argop,tableOprOption tablesInfo,Vector colVtr) throws Exception
    {
        return true;
    }

    public boolean preProcessPage(arguOperator argop,tableOprOption tablesInfo,Vector colVtr) throws Exception
    {
        return true;
    }
    /**
     * Clears the condition. When the form carries a __rid field, it also sorts by __rid and flips
     * the direction: null or "desc" becomes "ASC", and any other value becomes "DESC".
     */
    public void procClsCnd(adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        Map vmap = columnVector2Map(colVtr,qryListener.NuD_procQuery);
        if (true != vmap.containsKey("__rid"))
        {
            to.cndStr = "";
        }
        else
        {
            to.cndStr = "";
            to.orderStr = " __rid ";
            if ((null != to.ordArgStr)
                && (false == to.ordArgStr.equalsIgnoreCase("desc")))
            {
                to.ordArgStr = "DESC";
            }
            else
            {
                to.ordArgStr = "ASC";
            }
        }
    }
    public void procDelete(usrAuthorRight uAuth,adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        try
        {
            // A missing or unparsable __rid gives 0, so the delete then targets the row with __RID
            // = 0.
            int __rid = this.parameter.getIntValue("__RID".toLowerCase()+"_mth_fld",0);
            String cndString = "__RID" + " = " + __rid;
            String srcPid;
            // Place check. It runs only when the table has a place-ID column and the user has a
            // placeID. Users other than root may only delete rows whose placeid column matches
            // their own, compared trimmed and case-insensitively.
            if ((true == ddFromDbOpr.hasPlaceIDField(colVtr))
                && (null != (srcPid = uAuth.getStr("placeID"))))
            {
                String uid = uAuth.getUserId();

                if ((null == uid)
                    || (null == uid)
                    || (false == uid.trim().toLowerCase().equals("root")))
                {

                    adoResultSet ars = null;
                    try
                    {
                        String sql = "select * from " + to.tblName.toLowerCase() + " where " + cndString;
                        ars = myAc.createResultSet(sql);
                        if ((null != ars)
                            && (false == ars.EOF()))
                        {
                            // The comparison runs only for a positive field index. If the row is
                            // not found, or the index is not positive, the delete goes ahead.
                            int idx = ars.getFieldIndex("placeid");
                            if (null == srcPid)
                            {
                                srcPid = "";
                            }
                            else
                            {
                                srcPid = srcPid.toLowerCase().trim();
                            }
                            if (idx > 0)
                            {
                                String tarPid = ars.getString(idx);
                                if (null == tarPid)
                                {
                                    tarPid = "";
                                }
                                else
                                {
                                    tarPid = tarPid.toLowerCase().trim();
                                }
                                if (false == srcPid.equals(tarPid))
                                {
                                    // On a mismatch the method returns silently and nothing is
                                    // deleted. The finally block still closes the result set.
                                    return;
                                }
                            }
                        }
                        if (null != ars)
                        {
                            ars.close();
                            ars = null;
                        }
                    } catch (Exception exp)
                    {
                        mthSysMsg.addExceptionNotifyMessage(exp);
                        // Any failure while reading the row is reported and cancels the delete.
                        return;
                    } finally
                    {
                        if (null != ars)
                        {
                            ars.close();
                        }
                    }
                }
            }
            // The table chain is collected first, so that deleteTblRow can act on the tables
            // linked to this one as well as on the row itself.
            Map tblChain = new HashMap();
            ddFromDbOpr.getTableChain(to.tblName.toLowerCase(),this.pgop,tblChain);
            ddFromDbOpr.deleteTblRow(__rid,to.tblName.toLowerCase(),myAc, tblChain);
        } catch (Exception exp)
        {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
    }
    public void procFirst(adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        to.recPos = 1;
    }
    public void procFstPage(adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        to.pagePos = 1;
    }
    public void procLast(adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        // -1 serves as the "last record" marker. procNew uses it too, to jump to the newly added
        // row.
        to.recPos = -1;
    }
    public void procLstPage(adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        to.pagePos = -1;
    }
    public void procMiscAction(usrAuthorRight uAuth,String actValue,adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
    }
    /**
     * Jumps to the record number typed in the page's record-number box. A blank box leaves recPos
     * unchanged, and a non-numeric entry is reported without moving. The number is not
     * range-checked here.
     */
    public void procMstGoto(usrAuthorRight uAuth,adoOpr.tblObserver to,Vector colVtr)
    {
        String gno = this.getParameterValue("com_beldevio_mithra_recnoInput_inner_",qryListener.NuD_procGoto);
        if ((null != gno)
            && (gno.trim().length() > 0))
        {
            gno = gno.trim();
        }
        else
        {
            return;
        }
        try
        {
            int no = Integer.parseInt(gno);
            to.recPos = no;
        } catch (Exception exp)
        {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
    }
    public  void procNew(usrAuthorRight uAuth,adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        // __rid stays -1 when the request has no parsable __rid. It is passed to copyTblRow
        // together with the form values.
        int __rid = -1;
        try
        {
            __rid = Integer.parseInt(this.parameter.getStrValue("__RID".toLowerCase()+"_mth_fld"));
        } catch (Exception exp)
        {
        }
        Map vmap = columnVector2Map(colVtr,qryListener.NuD_procNew);
        if (true == this.checkUpdate(vmap,qryListener.NuD_procNew))
        {
            StringBuffer sb = new StringBuffer();
            // sb collects the captions of the required columns so that the alert can name them
            // when the key check fails.
            if (true == checkDuplicateFieldResult(to,colVtr,sb))
            {
                String tblName = to.tblName.toLowerCase();
                Map tblChain = new HashMap();
                ddFromDbOpr.getTableChain(tblName,this.pgop,tblChain);
                ddFromDbOpr.copyTblRow(uAuth,__rid,tblName,this.pgop, vmap,tblChain);
                arguOpr.getPageOperator().getServConfig().getServletContext().log("insert to table "+tblName);
            }
            else
            {
                String scpt = "\n"
                        + "alert(\"" +
                        "您輸入的欄位 " + sb.toString() + " 於資料庫中有重複的值或值為空的, 請檢查後再執行此動作!!" +
                        "\");\n";
                this.pgop.appendJavaScriptString(scpt);
            }
        }
        // Set even when the insert was rejected, so the page always moves to the last record after
        // a New command.
        to.recPos = -1;
    }
    public void procNext(adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        to.recPos += 1;
    }
    public void procNextPage(adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        to.pagePos += 1;
    }
    /**
     *  用此方式檢查使用者輸入的欄位資料, 於資料庫找出是否有重複的值
     *
     */
    public boolean checkDuplicateFieldResult(adoOpr.tblObserver to,Vector colVtr,StringBuffer msg)
    {
        boolean checkFlag = false;
        try
        {
            Vector vleVector = new Vector();
            Vector vceVector = new Vector();
            Vector fldVector = new Vector();
            adoOpr.tblCnt tCnt = new adoOpr.tblCnt();
            adoDDOpr.getColumnsVtrByMap(to.tblName, tCnt,null);
            boolean updateNowFlag = true;
            String altString = "以下欄位:";
            int i = 0;

            // Values are read with the update mode, so overrides of getParameterValue see the same
            // mode here as during procUpdate.
            Map vmap = columnVector2Map(colVtr,qryListener.NuD_procUpdate);
            String cnds = "";
            boolean execFlag = true;
            for (i = 0; i < colVtr.size(); i++)
            {
                adoOpr.dtlCnt dc = (adoOpr.dtlCnt) colVtr.get(i);
                if (false == dc.isNull)
                {
                    String fldName = dc.getLowerCaseName();
                    String req = (String) vmap.get(fldName);
                    if (null != msg)
                    {
                        // The caption of every non-nullable column is appended, not only those of
                        // key columns or of duplicated ones.
                        msg.append(" " + dc.caption + " ");
                    }
                    if ((null != req)
                        && (req.length() > 0))
                    {
                        if (true == dc.isKey)
                        {
                            if (cnds.length() > 0)
                            {
                                cnds += " AND ";
                            }
                            cnds += fldName + "=" + "'" + opString.ckSqlStr(req, this.pgop.getConnection()) + "' ";
                        }
                    }
                    else
                    {
                        // A required column left blank stops the database lookup. The result then
                        // stays false unless no key term was built at all.
                        execFlag = false;
                        checkFlag = false;
                    }
                }
            }
            // With no key terms, there is nothing to check for duplicates and the method returns
            // true straight away, even when execFlag is false.
            if (cnds.length() <= 0)
            {
                checkFlag = true;
                return checkFlag;
            }
            if (true == execFlag)
            {
                String sql = "select * from " + to.tblName.toLowerCase() + " WHERE " + cnds;
                checkFlag = pgop.getDbOperator().isEmpty(sql);
            }
        } catch(Exception exp)
        {
            // Any exception leaves checkFlag false, so the insert is treated as rejected.
            exp.printStackTrace();
        }
        return checkFlag;
    }
    public void procPrior(adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        // Cursor moves back, but never below record 1.
        if (to.recPos > 1)
        {
            to.recPos -= 1;
        }
        else
        {
            to.recPos = 1;
        }
    }
    public void procPriorPage(adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        if (to.pagePos > 1)
        {
            to.pagePos -= 1;
        }
        else
        {
            to.pagePos = 1;
        }
    }
    /**
     * Builds cndStr from the search form and replaces any previous condition. A column is skipped
     * when its type starts with "^", when it is __rid, when it is absent from the request, when it
     * is hidden, when its "_can_srh_mth_flag" is "true", or when it has no start value.
     */
    public void procQuery(usrAuthorRight uAuth,adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        String vals = "";
        String pid = "";
        if ((true == ddFromDbOpr.hasPlaceIDField(colVtr))
            && (null != (pid = uAuth.getStr("placeID"))))
        {
        }
        for (int i = 0; i < colVtr.size(); i++)
        {
            String fldName = "";
            String parName = "";
            String bsrh = "";
            String esrh = "";
            String canSrh = "";
            String sel = "";
            String qryVal = "";
            adoOpr.dtlCnt dc = (adoOpr.dtlCnt) colVtr.get(i);
            if (true == dc.type.startsWith("^"))
            {
                continue;
            }
            fldName = dc.getLowerCaseName();
            if (0 == fldName.compareToIgnoreCase("__RID"))
            {
                continue;
            }
            parName = fldName + "_" + "mth_fld";
            if ((null != arguOpr)
                && (true != arguOpr.existInRequest(parName)))
            {
                continue;
            }
            if (true == dc.hidFlag)
            {
                continue;
            }

            bsrh = this.parameter.getStrValue(parName);
            if (null == bsrh)
            {
                bsrh = "";
            }
            esrh = this.parameter.getStrValue(fldName + "_mth_esrh");
            if (null == esrh)
            {
                esrh = "";
            }
            // When only the end value of a range is filled in, it is used as a single search
            // value.
            if ((esrh.length() > 0)
                && (bsrh.length() <=0 ))
            {
                bsrh = esrh;
                esrh = "";
            }
            canSrh = this.parameter.getStrValue(fldName + "_can_srh_mth_flag");
            if (((null != canSrh)
                && (canSrh.trim().toLowerCase().equals("true")))
                || (bsrh.length() <=0 ))
            {
                continue;
            }

            // A single value matches text columns (varchar, string, or any type containing "text")
            // by substring, and other columns by equality. Example: name = "ab" gives " ( name
            // like '%ab%' ) ".
            if (esrh.length() <= 0)
            {
                if ((0 == dc.getLowerCaseType().compareTo("varchar"))
                    || (dc.getLowerCaseType().indexOf("text") >= 0)
                    || (0 == dc.getLowerCaseType().compareTo("string")))
                {
                    qryVal = " ( " + dc.getName() + " like " + "'%" + opString.ckSqlStr(bsrh, this.pgop.getConnection()) + "%' ) ";
                }
                else
                {
                    qryVal = " ( " + dc.getName() + " = '" + opString.ckSqlStr(bsrh, this.pgop.getConnection()) + "' ) ";
                }
            }
            else
            {
                if ((0 == dc.getLowerCaseType().compareTo("varchar"))
                    || (dc.getLowerCaseType().indexOf("text") >= 0)
                    || (0 == dc.getLowerCaseType().compareTo("string")))
                {
                    qryVal = " ( "
                        + "( " + dc.getName() + " >= " + "'" + opString.ckSqlStr(bsrh, this.pgop.getConnection()) + "' )"
                        + " AND "
                        + "( " + dc.getName() + " <= " + "'" + opString.ckSqlStr(esrh, this.pgop.getConnection()) + "' )  " + ")";
                }
                else
                {
                    qryVal = " ( "
                        + "( " + dc.getName() + " >= '" + opString.ckSqlStr(bsrh, this.pgop.getConnection()) + "' )"
                        + " AND "
                        + "( " + dc.getName() + " <= '" + opString.ckSqlStr(esrh, this.pgop.getConnection()) + "' )  " + ")";
                }
            }
            // The joiner in front of a term is chosen by that column's "_mth_flag": "true" gives
            // AND, and anything else, including absence, gives OR. The first term has no joiner.
            if (true == vals.trim().length() > 0)
            {
                sel = this.parameter.getStrValue(dc.getLowerCaseName() + "_" + "mth_flag");
                if (null == sel)
                {
                    sel = "false";
                }
                vals += (true == sel.trim().toLowerCase().equals("true")) ? " AND " : " OR ";
            }
            vals += qryVal;
        }
        to.cndStr = vals;
    }
    public void procReloadCnd(adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        // Saves the current record position so that it can be restored after the condition is
        // reloaded.
        to.lockRecPos = to.recPos;
    }
    /**
     * Updates the row named by the form's __rid. The SET list starts with placeID and, when the
     * table has them, sysAccessUsrID and sysAccessDateTime, written as literals. Each form column
     * then adds "name = ?". The value is appended to vleVector in the same order, so placeholder
     * j+1 receives the j-th value.
     */
    public void procUpdate(usrAuthorRight uAuth,adoOpr.tblObserver to,Vector colVtr) throws Exception
    {
        String ridStr = this.parameter.getStrValue("__RID".toLowerCase()+"_mth_fld");
        if (!((null != ridStr)
            && (ridStr.trim().length() > 0)))
        {
            return;
        }
        String vals = "";
        String pid = "";
        if ((true == ddFromDbOpr.hasPlaceIDField(colVtr))
            && (null != (pid = uAuth.getStr("placeID"))))
        {
            vals += " placeID = '" + pid + "' ";
        }
        if ((true == ddFromDbOpr.hasSysAccessUsrID(colVtr))
            && (null != (pid = uAuth.getUserId())))
        {
            if (true == vals.trim().length() > 0)
            {
                vals += ", ";
            }
            vals += " sysAccessUsrID = '" + pid + "' ";
            if (true == ddFromDbOpr.hasSysAccessDateTime(colVtr))
            {
                if (true == vals.trim().length() > 0)
                {
                    vals += ", ";
                }
                vals += " sysAccessDateTime = '" + ddFromDbOpr.getCurrentDateTime() + "' ";
            }
        }

        // A non-numeric __rid makes parseInt throw, and the exception leaves the method.
        int __rid = Integer.parseInt(ridStr);
        Map vmap = columnVector2Map(colVtr,qryListener.NuD_procUpdate);
        if (true == this.checkUpdate(vmap,qryListener.NuD_procUpdate))
        {
            Vector vleVector = new Vector();
            Vector vceVector = new Vector();
            Vector fldVector = new Vector();
            adoOpr.tblCnt tCnt = new adoOpr.tblCnt();
            adoDDOpr.getColumnsVtrByMap(to.tblName, tCnt,null);
            boolean updateNowFlag = true;
            String altString = "以下欄位:";
            int i = 0;
            for (i = 0; i < colVtr.size(); i++)
            {
                String fldName = "";
                String parName = "";
                String req = "";
                adoOpr.dtlCnt dc = (adoOpr.dtlCnt) colVtr.get(i);
                if (true == dc.type.startsWith("^"))
                {
                    continue;
                }
                if (true == dc.getLowerCaseName().equalsIgnoreCase("__RID"))
                {
                    continue;
                }
                parName = dc.getLowerCaseName() + "_" + "mth_fld";
                fldName = dc.getLowerCaseName();
                // Columns that columnVector2Map left out, because they were not in the request,
                // keep their stored values.
                if (true != vmap.containsKey(fldName))
                {
                    continue;
                }
                req = (String)vmap.get(fldName);
                if (null == req)
                {
                    req = "";
                }
                 if (true == vals.trim().length() > 0)
                 {
                     vals += ", ";
                 }
                 vals += dc.getName() + " = ";
                 sysPrint.debugPrintln("[qryListener]" +
                                       "fldName:" + fldName +
                                       "req:" + req ,8);
                 String ftype = dc.getLowerCaseType();
                 // A blank required column is listed in the alert and blocks the whole update. The
                 // loop still runs to the end so that the alert names every such column.
                 if ((false == dc.isNull)
                    && ((null == req)
                    || (req.trim().length() <= 0)))
                 {
                     altString += " " + dc.caption;
                     updateNowFlag = false;
                 }

                 if (adoField.isStringType(ftype))
                 {
                    vals += " ? " ;
                    vleVector.add(req);
                 }
                 else
                 {
                     // Non-string columns sent empty are written as "0". String columns keep "".
                     if (req.length() <= 0)
                     {
                         req = "0";
                     }
                     vals += " ? ";
                     vleVector.add(req);
                 }

            }
            if (false == updateNowFlag)
            {
                String scpt = "alert(\"" + altString + "不可空白, 請輸入後再進行此動作!!\");";
                this.pgop.appendJavaScriptString(scpt);
            }
            if ((vals.trim().length() > 0)
                && (true == updateNowFlag))
            {

                // __RID is wrapped in oprMark's field marks. The row id is a parsed int, so it is
                // appended directly rather than bound.
                String insSql = "UPDATE " +  to.tblName.toLowerCase()
                    + " SET " + vals + " WHERE " + oprMark.lFieldMark+"__RID"+ oprMark.rFieldMark + "=" + __rid;
                int rst = -1;
                sysPrint.debugPrintln("[qryListener]insSql:" + insSql,8);
                adoPrepareStatement pstmt = this.pgop.getConnection().createPrepare(insSql);
                if (null != pstmt)
                {
                    try
                    {
                        for (int j = 0; j < vleVector.size(); j++)
                        {
                            String vlStr = (String) vleVector.get(j);
                            sysPrint.debugPrintln("[qryListener]vlStr:" + vlStr,8);
                            pstmt.setString(j + 1, vlStr);
                        }
                        // Bound values are set as strings for every column type. rst is the row
                        // count that the page log reports.
                        rst = pstmt.update();
                    } catch (Exception exp)
                    {
                        exp.printStackTrace();
                        // The error is printed and then rethrown to the caller. The finally block
                        // closes the statement either way.
                        throw exp;
                    } finally
                    {
                        try
                        {
                            if (null != pstmt)
                            {
                                pstmt.close();
                            }
                        } catch (Exception exp)
                        {
                            exp.printStackTrace();
                        }

                    }
                    arguOpr.getPageOperator().getServConfig().getServletContext().log("update "+rst+" to table "+to.tblName.toLowerCase());
                }
                else
                {
                    String warnAlert = "update " + to.tblName.toLowerCase() + " error,\n" +
                        "sql :" + insSql;
                    // No statement means no update was run. This is raised as statementEmpty and
                    // carries the SQL text.
                    throw new statementEmpty(warnAlert);
                }
            }
        }


    }
    public void refreshDetail(adoOpr.tblObserver to,Vector colVtr)  throws Exception
    {
    }
    /**
     *  如果存在cjk字串, 做轉換
     */
    public String trnCjkString(String str)
    {
        byte[] strBytes = str.getBytes();
        String cStr = "";
        boolean replaced = false;
        int i = 0;
        byte[] escapeBytes = new byte[2];
        byte[] addBytes = new byte[1];
        escapeBytes[0] = (byte) 0xC5;
        escapeBytes[1] = (byte) 0x20;
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
        try
        {
            for (i = 0; i < strBytes.length; i++)
            {
                if (strBytes[i] == escapeBytes[1])
                {
                    byteOut.write(escapeBytes);
                    replaced = true;
                }
                else
                {
                    byteOut.write(strBytes[i]);
                }
            }
        } catch (Exception exp)
        {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        cStr = new String(byteOut.toByteArray());
        return (true == replaced) ? cStr : str;
    }
}
