/*
 * Copies one data-dictionary entry: the tdatadict row whose __RID comes from the request is
 * re-inserted under a new id, then each tdatadictdetail row linked to it is re-inserted and
 * pointed at that new id. The master insert must run first, because curid is set there and the
 * detail loop only runs when curid is positive. Both steps share one result-set variable, which
 * each step closes and nulls so the finally block closes only a set left open by an exception.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class visitResultSetInfoCopyTableValues extends mthObject
{
	

	/**
	 * Any exception, including a missing or non-numeric id parameter, is reported through
	 * mthSysMsg and not rethrown, so callers see a normal return; nothing is rolled back here, so
	 * a failure partway through leaves earlier inserts in place.
	 */
	public void runCopyTableValues(HttpServletRequest request,
								HttpServletResponse response,
								String actValue,
								adoConnection myAc,
								adoOpr.tblObserver to,
								Vector colVtr) throws Exception
	{
		adoResultSet mstRst = null;
		
		try
		{
			int maxid = 0;
			// The parameter name is built as "__rid_mth_fld" ("__RID" lowercased plus the suffix).
			int rid = Integer.parseInt(request.getParameter
									 (""+("__RID".toLowerCase())+"_mth_fld"));
			String flds = "";
			String values = "";
			/***
			 * 1.
			 * 先查询当前明显要copy的资料, 找出来然后做insert
			 */
			mstRst = myAc.createResultSet("select * from tdatadict where "+
								"__RID ="+rid);
			// Stays -1 unless the master copy is inserted, which keeps the detail step from
			// running without a parent id.
			int curid = -1;
			 
			if(null != mstRst)
			{
				maxid = adoOpr.getMaxID("tdatadict",myAc);
				// New ids are the table's current maximum plus one, e.g. max 41 gives 42.
				maxid = maxid +1;
				curid = maxid;
				flds=   "__RID, name, chName, Quote, description, dbName, packageName, formName, queryName, reportName";
				// Every copied column is quoted as a string after passing through
				// opString.ckSqlStr; only __RID takes the freshly computed number.
				values= maxid+ ", "+
				 		"'"+opString.ckSqlStr(mstRst.getString("name"))+"' , "+
				 		"'"+opString.ckSqlStr(mstRst.getString("chName"))+"' , "+
				 		"'"+opString.ckSqlStr(mstRst.getString("Quote"))+"' , "+
				 		"'"+opString.ckSqlStr(mstRst.getString("description"))+"' , "+
                         "'"+opString.ckSqlStr(mstRst.getString("dbName"))+"' , "+
                         "'"+opString.ckSqlStr(mstRst.getString("packageName"))+"' , "+
                         "'"+opString.ckSqlStr(mstRst.getString("formName"))+"' , "+
                         "'"+opString.ckSqlStr(mstRst.getString("queryName"))+"' , "+
                         "'"+opString.ckSqlStr(mstRst.getString("reportName"))+"'  ";
                         
				String sql = "INSERT INTO tdatadict ( "+flds+"  ) "+
					 			" VALUES "+
					 			"( "+values+") "  +"\r\n";
				myAc.update(sql);
				mstRst.close();
				mstRst = null;
			}
			/***
			 * 2.
			 * 查询tdatadictdetail中的资料, 找出来然后做insert
			 */
			mstRst = myAc.createResultSet("select * from "+
			                    "tdatadictdetail where linkrid ="+rid);
			if(null != mstRst && curid > 0)
			{
				// In the VALUES list below, colSpan, rowSpan, colPrecision and DisplayWidth are
				// read with getInt and written unquoted; all other columns are quoted strings.
				flds = "__RID, LinkRid, colName, chName, colType, fieldOrder,"+
	 					" colCaption, colSize, Descript, isHidden,"+
	 					" colSpan, rowSpan, selectStr, inputMask, wrap,"+
                        " colPrecision, DefaultValue, calcType, DisplayWidth,"+
                        "isRid, isWrap, sepEmp, checkSel, isReadOnly, deleteFlag";
                /***
                 * 跑回圈去insert变
                 */                   
                mstRst.first();
                while(false == mstRst.EOF())
                {
                	// The maximum is re-read for every row because each insert raises it, so
                	// consecutive copies get 42, 43, and so on.
                	maxid = adoOpr.getMaxID("tdatadictdetail",myAc);
					maxid = maxid +1;
					// LinkRid is replaced by curid so the copied details belong to the new master
					// row, not the source.
					values = maxid+ ", "+curid+", "+
					 		"'"+opString.ckSqlStr(mstRst.getString("colName"))+"' , "+
					 		"'"+opString.ckSqlStr(mstRst.getString("chName"))+"' , "+
					 		"'"+opString.ckSqlStr(mstRst.getString("colType"))+"' , "+
					 		"'"+opString.ckSqlStr(mstRst.getString("fieldOrder"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("colCaption"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("colSize"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("Descript"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("isHidden"))+"' , "+
                            " "+mstRst.getInt("colSpan")+"  , "+
                            " "+mstRst.getInt("rowSpan")+"  , "+
                            "'"+opString.ckSqlStr(mstRst.getString("selectStr"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("inputMask"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("wrap"))+"',   "+
                            " "+mstRst.getInt("colPrecision")+"  , "+
                            "'"+opString.ckSqlStr(mstRst.getString("DefaultValue"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("calcType"))+"' , "+
                            " "+mstRst.getInt("DisplayWidth")+"  , "+
                            "'"+opString.ckSqlStr(mstRst.getString("isRid"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("isWrap"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("sepEmp"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("checkSel"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("isReadOnly"))+"' , "+
                            "'"+opString.ckSqlStr(mstRst.getString("deleteFlag"))+"' ";
                            
					String detailSql = "INSERT INTO tdatadictdetail ( "+flds+"  ) "+
						 			" VALUES "+
						 			"( "+values+") "  +"\r\n";
					myAc.update(detailSql);                         
	            	// Advancing before the next EOF check is what ends the loop.
	            	mstRst.next();
                }
				mstRst.close();
				mstRst = null;
			}
		}
		catch(Exception exp)
		{
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
		finally
		{
			if(null != mstRst)
			{
				mstRst.close();
			}
		}
	}
}
