/*
 * Seeds tdatadictdetail with fixed standard column definitions for the dictionary entry whose id
 * comes from the "__rid_mth_fld" request parameter. runGenTableFront adds the two key columns at
 * field orders 1 and 2, and runGenTableTale adds seven system columns at orders 10001–10005 and
 * 20001–20002, so when details are read ordered by fieldOrder, as runGenTable does, the keys come
 * first and the system columns last. Each row is inserted with its own SQL statement, and its id
 * is the table's maximum id plus one, re-read before every insert.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class visitResultSetInfoGenTableDefaultValue extends mthObject
{
	

	/**
	 * Inserts the __RID and LinkRID rows as INT, size 4, hidden; exceptions are reported and
	 * swallowed, so a failure on the second insert leaves the first in place.
	 */
	public void runGenTableFront(HttpServletRequest request,
								HttpServletResponse response,
								String actValue,
								adoConnection myAc,
								adoOpr.tblObserver to,
								Vector colVtr) throws Exception
	{
		try
		{
			int linkrid = Integer.parseInt(request.getParameter
									 (""+("__RID".toLowerCase())+"_mth_fld"));
			int maxid = 0;
			String flds =    "__RID, LinkRid, colName, chName, colType, fieldOrder,"+
	 						" colCaption, colSize, Descript, isHidden";
	 		/***
	 		 * 插入第一笔
	 		 */			
	 			 	
	 		maxid = adoOpr.getMaxID("tdatadictdetail",myAc);
			maxid = maxid +1;
			String values = maxid+ ", "+linkrid+", '__RID', "+
			 		"'主鍵', 'INT', 1, '主鍵', 4, '主鍵', 'true' ";
			
			String sql = "INSERT INTO tdatadictdetail ( "+flds+"  ) "+
					 			" VALUES "+
					 			"( "+values+") "  +"\r\n";
			myAc.update(sql);
			
			
			// The id is recomputed because the previous insert raised the maximum; reusing the old
			// value would duplicate it.
			maxid = adoOpr.getMaxID("tdatadictdetail",myAc);
			maxid = maxid +1;
			values = maxid+ ", "+linkrid+", 'LinkRID', '連結主鍵', "+
			 		"'INT', 2, '連結主鍵', 4, '連結主鍵', 'true' ";
			
			sql = "INSERT INTO tdatadictdetail ( "+flds+"  ) "+
					 	" VALUES "+
					 	"( "+values+") "  +"\r\n";
			
			myAc.update(sql);					 	
			
		}
		catch(Exception exp)
		{
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
	}


	/**
	 * Inserts seven hidden STRING system columns (delete flag, access and read user and time,
	 * workflow name and status), each with its own size such as 10, 120, 20 or 127.
	 */
	public void runGenTableTale(HttpServletRequest request,
								HttpServletResponse response,
								String actValue,
								adoConnection myAc,
								adoOpr.tblObserver to,
								Vector colVtr) throws Exception
	{
		try
		{
			int linkrid = Integer.parseInt(request.getParameter
									 (""+("__RID".toLowerCase())+"_mth_fld"));
			int maxid = 0;
			String flds =    "__RID, LinkRid, colName, chName, colType, fieldOrder,"+
	 						" colCaption, colSize, Descript, isHidden";
	 		/***
	 		 * 插入第一笔
	 		 */			
	 			 	
	 		maxid = adoOpr.getMaxID("tdatadictdetail",myAc);
			maxid = maxid +1;
			String values = maxid+ ", "+linkrid+", 'deleteFlag', "+
					 		"'刪除旗標', 'STRING', 10001, '刪除旗標', 10, '刪除旗標', 'true' ";
			
			String sql = "INSERT INTO tdatadictdetail ( "+flds+"  ) "+
					 			" VALUES "+
					 			"( "+values+") "  +"\r\n";
			myAc.update(sql);
			/***
			 * 插入 2
			 */
			maxid = adoOpr.getMaxID("tdatadictdetail",myAc);
			maxid = maxid +1;
			values = maxid+ ", "+linkrid+", 'sysAccessUsrID', "+
					 		"'存取使用者', 'STRING', 10002, '存取使用者', 120, '存取使用者', 'true' ";
			
			sql = "INSERT INTO tdatadictdetail ( "+flds+"  ) "+
					 			" VALUES "+
					 			"( "+values+") "  +"\r\n";
			myAc.update(sql);					 			
			
			/***
			 * 插入 3
			 */
			maxid = adoOpr.getMaxID("tdatadictdetail",myAc);
			maxid = maxid +1;
			values = maxid+ ", "+linkrid+", 'sysAccessDateTime', "+
					 		"'存取時間', 'STRING', 10003, '存取時間', 20, '存取時間', 'true' ";
			
			sql = "INSERT INTO tdatadictdetail ( "+flds+"  ) "+
					 			" VALUES "+
					 			"( "+values+") "  +"\r\n";			
			myAc.update(sql);					 			
			
			/***
			 * 插入 4
			 */
			maxid = adoOpr.getMaxID("tdatadictdetail",myAc);
			maxid = maxid +1;
			values = maxid+ ", "+linkrid+", 'sysReadUsrID', "+
					 		"'讀取使用者', 'STRING', 10004, '讀取使用者', 120, '讀取使用者', 'true' ";
			
			sql = "INSERT INTO tdatadictdetail ( "+flds+"  ) "+
					 			" VALUES "+
					 			"( "+values+") "  +"\r\n";			
			myAc.update(sql);					 			
			
			/***
			 * 插入 值5
			 */
			maxid = adoOpr.getMaxID("tdatadictdetail",myAc);
			maxid = maxid +1;
			values = maxid+ ", "+linkrid+", 'sysLastReadDateTime', "+
					 		"'讀取時間', 'STRING', 10005, '讀取時間', 20, '讀取時間', 'true' ";
			
			sql = "INSERT INTO tdatadictdetail ( "+flds+"  ) "+
					 			" VALUES "+
					 			"( "+values+") "  +"\r\n";			
			myAc.update(sql);					 			
			
			/***
			 * 插入 值6
			 */
			maxid = adoOpr.getMaxID("tdatadictdetail",myAc);
			maxid = maxid +1;
			// The two workflow columns use the 20001 range, placing them after the 10001–10005
			// access columns.
			values = maxid+ ", "+linkrid+", 'sysWorkFlowName', "+
					 		"'工作流程名稱', 'STRING', 20001, '工作流程名稱', 127, '工作流程名稱', 'true' ";
			
			sql = "INSERT INTO tdatadictdetail ( "+flds+"  ) "+
					 			" VALUES "+
					 			"( "+values+") "  +"\r\n";			
			myAc.update(sql);					 			
			

			/***
			 * 插入 值7
			 */
			maxid = adoOpr.getMaxID("tdatadictdetail",myAc);
			maxid = maxid +1;
			values = maxid+ ", "+linkrid+", 'sysWorkFlowStatus', "+
					 		"'工作流程狀態', 'STRING', 20002, '工作流程狀態', 127, '工作流程狀態', 'true' ";
			
			sql = "INSERT INTO tdatadictdetail ( "+flds+"  ) "+
					 			" VALUES "+
					 			"( "+values+") "  +"\r\n";			
			myAc.update(sql);					 			
			
		}
		catch(Exception exp)
		{
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
	 			
	}

}
