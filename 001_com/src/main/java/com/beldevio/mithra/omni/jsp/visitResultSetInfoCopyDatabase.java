/*
 * Copies data-dictionary tables between databases, either by adding dictionary entries to another
 * database or by creating a new database and filling it with the tables and rows the dictionary
 * describes. runCopyDataDict reads master rows from tdatadict and their tdatadictdetail rows
 * through a source connection, and inserts the missing ones through a target pageOperator with
 * fresh record ids. runCopyDatabase creates a database by name, then for each selected tdatadict
 * entry creates that table and copies all its rows. Both bodies catch every Exception and pass it
 * to mthSysMsg.addExceptionNotifyMessage, so callers see failures only through that channel.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class visitResultSetInfoCopyDatabase extends mthObject{
    
    /**
     * Page context given to the constructor; only runCopyDatabase uses it, for generating CREATE
     * and INSERT statements.
     */
    pageOperator pgop = null;

    
	/**
     * visitResultSetInfoCopyDatabase
     */
    public visitResultSetInfoCopyDatabase(pageOperator pgop){
        super();
        this.pgop = pgop;
        
    }
    
    /**
     * runCopyDataDict
     */
    public void runCopyDataDict (adoConnection srcAc,
                                 String srh_tblName,
                                 int srcBgnRid,
                                 int srcEndRid,
                                 pageOperator tarPgop) throws Exception {
        // Any exception left over from building or running the copy ends up in the catch at the
        // bottom and is reported, not rethrown.
        try {
            // first retrieve tblname rid from source.tdatadict
            String _tmp_mst_sqlString = "select * from tdatadict where 1=1 ";
            // The base query keeps "where 1=1" so each optional filter can be added with a leading
            // AND, and it is reused for the target lookup.
            String srcMstSqlString = _tmp_mst_sqlString;
            if (null != srh_tblName && 0 < srh_tblName.trim().length()) 
                srcMstSqlString += " AND name like '%" + srh_tblName + "%' ";
            else srh_tblName = "";
            
            //__rid range
            if (srcBgnRid > 0 && srcEndRid > 0) {
                // swap a reversed range
                if(srcBgnRid > srcEndRid) {
                    // Swaps a reversed range, for example 20..5 becomes 5..20; if either bound is
                    // zero or negative, no __rid filter is added at all.
                    int tmp = srcEndRid;
                    srcEndRid = srcBgnRid;
                    srcBgnRid = tmp;
                } 
                srcMstSqlString += " AND __rid >= " + srcBgnRid + " AND __rid <= " + srcEndRid;
            } 
            
            // do copy...
            adoResultSet tarMstRst = null, srcMstRst = null;
            try {
                srcMstRst = srcAc.createResultSet(srcMstSqlString);
                if (null != srcMstRst) {
                    srcMstRst.first();
                    while (false == srcMstRst.EOF()) {
                        String cur_tblName = null;
                        
                        // Looks up the same table name in the target dictionary; this decides
                        // whether the entry is copied.
                        String tarMstSqlString = _tmp_mst_sqlString + 
                                                                    " AND name = '" +
                                                                    (cur_tblName = srcMstRst.getString("name")) +
                                                                    "'";
                        
                        boolean doCopy = false;
                        try {
                            // A copy happens only when the target has no dictionary row with this
                            // name, so running the method twice does not duplicate entries.
                            boolean empFlag = tarPgop.getDbOperator().isEmpty(tarMstSqlString);
                            // table name not found!!
                            doCopy = (false != empFlag);
                        } catch (Exception exp) {
                            // target lookup failed, copy anyway
                            doCopy = true;
                        } finally {
                            if (null != tarMstRst) tarMstRst.close();                           
                        }
                        if (doCopy) {
                            srcMstRst.getInt("__RID");
                            String _tbl_name = "tdatadict";
                            // The new master id is one more than what getMaxID returns for the
                            // target tdatadict; if it returns 41, the master gets 42 and every
                            // copied detail row is linked to 42.
                            int tar_rid = tarPgop.getDbOperator().getMaxID(_tbl_name) + 1;
                            
                            // copy master
                            String tbl_name = srcMstRst.getString("name");
                            System.out.println("[insert master]process table:" + tbl_name);
                            try {                               
                                // A failed master insert is reported and rethrown so its detail
                                // rows are skipped; the catch at the end of this block reports it
                                // again and moves to the next master row.
                                try {
                                    dataDictOpr.wrapVal new_rid = new dataDictOpr.wrapVal(tar_rid);
                                    String tar_isql = dataDictOpr.genInsertTblSql(
                                                                                  srcAc, 
                                                                                  _tbl_name, 
                                                                                  srcMstRst, 
                                                                                  new_rid
                                                                                  );
                                    System.out.println("[insert master]update:" + tar_isql);
                                    tarPgop.getConnection().update(tar_isql);
                                } catch(Exception exp) {
                                    mthSysMsg.addExceptionNotifyMessage(exp);
                                    throw exp;
                                }
                                
                                //---处理明细
                                String _dtl_tbl_name = "tdatadictdetail";
                                
                                    // 1.源 SQL 以后查找..匹配项
                                    String _src_dtl_sqlStr = "select * from " +
                                            _dtl_tbl_name +
                                            " where LinkRid" +
                                            "=" + srcMstRst.getString("__rid");
                                    
                                    // 2.目的匹配项INSERT
                                    // 依据源 SQL LOOP操作配置
                                    adoResultSet src_dtl_rst = null;
                                    // Detail rows are found by the source master's __rid, but
                                    // inserted with the new target master id as their LinkRid.
                                    try {
                                        src_dtl_rst = srcAc.createResultSet(_src_dtl_sqlStr);
                                        src_dtl_rst.first();
                                        while (false == src_dtl_rst.EOF()) {
                                            try {
                                                // Each detail row asks for a fresh max id, because
                                                // the previous insert has just raised it.
                                                int tar_dtl_rid = tarPgop.getDbOperator().getMaxID(_dtl_tbl_name) + 1;
                                                dataDictOpr.wrapVal new_dtl_rid = new dataDictOpr.wrapVal(tar_dtl_rid);
                                                dataDictOpr.wrapVal new_dtl_linkrid = new dataDictOpr.wrapVal(tar_rid);
                                                String isql = dataDictOpr.genInsertTblSql(
                                                                                          srcAc, 
                                                                                          _dtl_tbl_name, 
                                                                                          src_dtl_rst, 
                                                                                          new_dtl_rid,
                                                                                          new_dtl_linkrid
                                                                                          );
                                                tarPgop.getConnection().update(isql);
                                                System.out.println("[insert detail]update:" + isql);
                                            } catch(Exception exp) {
                                                // A failed detail insert is reported and skipped so
                                                // the remaining detail rows are still tried.
                                                mthSysMsg.addExceptionNotifyMessage(exp);
                                            }
                                            src_dtl_rst.next();
                                        }
                                    } catch(Exception exp) {
                                        mthSysMsg.addExceptionNotifyMessage(exp);
                                        // A failure reading the source detail rows is rethrown to
                                        // the catch around this master, which reports it; the loop
                                        // then goes on to the next master row.
                                        throw exp;
                                    } 
                                    finally {
                                        if(null != src_dtl_rst) src_dtl_rst.close();
                                    }
                                    
                            } catch(Exception exp) {
                                mthSysMsg.addExceptionNotifyMessage(exp);
                            }
                        } // table name add to Target
                        // Advances even after a skipped or failed master, so one bad entry does
                        // not stop the loop.
                        srcMstRst.next();
                    }
                } 
            }
            catch (Exception exp) {
                mthSysMsg.addExceptionNotifyMessage(exp);
            } finally {
                if (null != srcMstRst) srcMstRst.close(); srcMstRst = null;
            }

        }
        catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);   
        }        
    }
    
    /**
     * runCopyDatabase
     */
    public void runCopyDatabase(
        HttpServletRequest request,
        HttpServletResponse response,
        String actValue,
        adoConnection myAc,
        adoOpr.tblObserver to, Vector colVtr) throws Exception{
        // Unused parameters aside, the inputs come from request parameters dbName, op_dbName,
        // connString and op_cond.
        try {
            String adoClass = jspInitInformation.getAdoClass();
            Class clazz = Class.forName(adoClass);
            adoObj opAdoObj = (adoObj) clazz.newInstance();
            String dbName = request.getParameter("dbName");
            String opDbName = request.getParameter("op_dbName");
            String tConnStr = request.getParameter("connString");
            // Missing or empty inputs end the method quietly with no message and nothing created.
            if (null == opDbName || 0 >= opDbName.length()) return;
            // dbName is put straight into CREATE DATABASE, so it must consist only of letters,
            // digits, underscore or dollar.
            if (null == dbName || 0 >= dbName.length() || !dbName.matches("[\\p{L}\\p{N}_$]+")) return;
            if (null == tConnStr || 0 >= tConnStr.length()) return;
            // The connection string is a template that must contain %opdb; without it there is no
            // way to point it at either database.
            if (0 > tConnStr.indexOf("%opdb")) return;
            String op_cond = request.getParameter("op_cond");
            if (null == op_cond) op_cond = "";
            String strConnStr = opString.replace(tConnStr,"%opdb",opDbName);
            adoConnection opConn = opAdoObj.createConnection(strConnStr);
            try {
                // If the create fails the connection is still closed, and the exception reaches
                // the outer catch, so no tables are copied.
                opConn.update("CREATE DATABASE " + dbName);
            } finally {
                opConn.close();
            }
            strConnStr = opString.replace(tConnStr,"%opdb",dbName);
            adoConnection tarConn = opAdoObj.createConnection(strConnStr);
            String srcConnStr = jspInitInformation.getConnString();
            // The source is the application's configured connection, not the request's connection
            // string.
            adoConnection srcConn = opAdoObj.createConnection(srcConnStr);
            
            String sqlString = "select * from tdatadict";
            // op_cond is added as the WHERE clause as given, selecting which dictionary entries
            // are copied.
            if(0 < op_cond.trim().length()) sqlString += " where " + op_cond;
            adoResultSet mstRst = null;
            try {
                    mstRst = srcConn.createResultSet(sqlString);
                    if(null != mstRst) {
                        mstRst.first();
                        while (false == mstRst.EOF()) {
                            int rid = mstRst.getInt("__RID");
                            String name = mstRst.getString("name");
                            String sqlStr = "select * from tdatadictdetail where LinkRid=" + rid;
                            adoResultSet dtlRst = null;
                            try {
                                dtlRst = srcConn.createResultSet(sqlStr);
                                // The target table is created from the dictionary definition for
                                // this name before any rows are inserted.
                                String csql = dataDictOpr.genCreateTblSql(name,pgop);
                                tarConn.update(csql);
                                adoResultSet drst = null;
                                try {
                                    // Rows are read from the table whose name is the dictionary
                                    // name in lower case.
                                    drst = srcConn.createResultSet("select * from " + name.toLowerCase());
                                    drst.first();
                                    while (false == drst.EOF()) {
                                        try {
                                            String isql = dataDictOpr.genInsertTblSql(pgop,name,drst);
                                            tarConn.update(isql);
                                        }catch(Exception exp){
                                            // A failed row insert is reported and the next row is
                                            // tried.
                                            mthSysMsg.addExceptionNotifyMessage(exp);
                                        }
                                        drst.next();
                                    }
                                }catch(Exception exp){
                                    // On a read failure the result set is closed here, since the
                                    // normal close below is skipped by the rethrow; the catch
                                    // below reports it and the loop continues with the next table.
                                    if(null != drst) drst.close();
                                    mthSysMsg.addExceptionNotifyMessage(exp);
                                    throw exp;
                                }
                                if(null != drst) drst.close();
                            } catch(Exception exp){
                                mthSysMsg.addExceptionNotifyMessage(exp);
                            }finally{
                                if(null != dtlRst){
                                    dtlRst.close();
                                    dtlRst = null;
                                }
                            }                   
                            // Always advances, so a table that failed to create or copy does not
                            // stop the remaining tables.
                            mstRst.next();
                        }
                    } 
            } 
            catch (Exception exp) {
                mthSysMsg.addExceptionNotifyMessage(exp);
            } 
            finally {
                    if (null != mstRst) {
                        mstRst.close(); 
                        mstRst = null;
                    } 
                    // Both connections are closed here whether the copy loop finished or failed.
                    if (null != tarConn) tarConn.close();
                    if (null != srcConn) srcConn.close();
            }
        }catch(Exception exp){
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
    } // end of runCopyDatabase()
    
}
