/*
 * Brings a physical database table in line with its data-dictionary definition. runGenTable stores
 * the table name from the request in opTblName, finds its tdatadict row, and then either builds a
 * CREATE statement through dataDictOpr when the table is absent, or calls
 * _genModifiedTableDefinitionSQL to diff existing columns against the dictionary. The resulting
 * ALTER or CREATE text is shown as a notify message and executed. _genModifiedTableDefinitionSQL
 * reads opTblName, so it depends on runGenTable having set that field first.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoDDOpr;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class visitResultSetInfoGenTable extends mthObject
{
	/**
	 * Set by runGenTable and read by _genModifiedTableDefinitionSQL; it is empty until runGenTable
	 * runs.
	 */
	String opTblName = ""; 
	/**
	 * Passed on to adoDDOpr.getColumnVtr and dataDictOpr.genCreateTblSql.
	 */
	pageOperator pgop = null;
	public visitResultSetInfoGenTable(pageOperator pgop)
	{
		this.pgop = pgop;
	}

	/**
	 * Returns null when the table and dictionary already agree, which tells runGenTable to skip
	 * the update; failures are reported and rethrown as RuntimeException.
	 */
	public String _genModifiedTableDefinitionSQL(adoConnection  myAc)
	{
		String ctlSqlString = null;
		try
		{
			
			// Both lookups return a map holding an ordered "vector" of column entries and a "map"
			// that the loops below query by lowercase column name.
			Map _tblMap = adoOpr.getTblColumnVtr(myAc,opTblName);
			Map _ddMap = adoDDOpr.getColumnVtr(pgop,opTblName,null,null);
			/***
			 * 得到抓出来的tbl 和dd
			 */
			Vector tblVtr = (Vector)_tblMap.get("vector");
			Vector ddVtr = (Vector)_ddMap.get("vector");
			/***
			 * 得出他们的map
			 */
			Map valTblMap = (Map)_tblMap.get("map");
			Map valDDMap = (Map)_ddMap.get("map");
			String altString = "";
			String dropString = "";
			String addString = "";
			/***
			 * 把整个字典档跑回圈, 挑出来修改的error or add
			 */
			for(int i = 0; i < ddVtr.size(); i++)
			{
				adoOpr.dtlCnt dc = (adoOpr.dtlCnt)ddVtr.get(i);
				// Dictionary entries whose type starts with "^" take part in neither add nor
				// modify.
				if(dc.getType().startsWith("^"))
				{
					continue;
				}
				if(false == valTblMap.containsKey(dc.getLowerCaseName()))
				{
					//不存在需要拿去add
					
					addString=adoOpr.addDot(addString);
					// When getSqlServerIdx() is 1, each clause carries its own ADD/MODIFY/DROP
					// keyword; otherwise one keyword is put in front of each whole group when the
					// statement is assembled.
					if(1==myAc.getSqlServerIdx())
						addString += " ADD ";
						
					addString += adoOpr.conSqlColStr(dc.getName(),dc.getType(),dc.colSize);
					
				}
				else
				{
					//存在需要看看格式是否ok, 并决定需不需要修改???
					adoOpr.dtlCnt cdc = (adoOpr.dtlCnt)valTblMap.get(dc.getLowerCaseName());
					String datadictType = dc.getType();
					if(null == datadictType)
					{
						datadictType="";
					}
					String ctype = getRealTblType(datadictType);
					
					String cdcType = cdc.getType();
					if(null == cdcType)
					{
						cdcType = "";
					}
					cdcType = cdcType.toLowerCase();
					// A modify clause is produced on a type mismatch, or on a size mismatch for
					// non-int types: dictionary "String" size 20 against table "VARCHAR" size 10
					// maps to varchar = varchar, but 20 ≠ 10, so the column is modified; for int,
					// size is ignored.
					if((false == cdcType.equals(ctype)) ||
						(false == cdcType.equals("int") &&
						cdc.colSize != dc.colSize))
					{
						altString=adoOpr.addDot(altString);
						if(1==myAc.getSqlServerIdx())
							altString += " MODIFY ";
							
						altString += adoOpr.conSqlColStr(dc.getName(),dc.getType(),dc.colSize);
					}
				}
			}
			/***
			 * 把整个table跑回圈, 挑出来要drop的栏位
			 */
			for(int i = 0; i < tblVtr.size(); i++)
			{
				adoOpr.dtlCnt dc = (adoOpr.dtlCnt)tblVtr.get(i);
				// Table columns with no dictionary entry of the same lowercase name are dropped.
				if(false == valDDMap.containsKey(dc.getLowerCaseName()))
				{
					dropString=adoOpr.addDot(dropString);
					if(1==myAc.getSqlServerIdx())
						dropString += " DROP ";
					dropString += dc.getName()+" ";
					/***
					 * 有不存在的就放到drop的string去
					 */
				}
			}
			
			/***
			 * 看到底现在有没有想要做的?
			 */
			if(altString.trim().length() > 0 ||
				dropString.trim().length() > 0 || 
				addString.trim().length() > 0)
			{
				/***
				 * 看到底那些是要做的
				 */
				ctlSqlString = "ALTER TABLE "+
					   			opTblName+" ";
					   
				// With index 1, the groups are joined by ", " (e.g. "ALTER TABLE t " + drop
				// clauses + ", " + add clauses); otherwise each group is prefixed with " ALTER ",
				// " DROP " or " Add " without commas between groups.
				String __altString = "";
				if(altString.trim().length() > 0)
				{
					if(1==myAc.getSqlServerIdx())
						__altString += altString;
					else
						__altString += " ALTER "+altString;
				}
				if(dropString.trim().length() > 0)
				{
					if(1==myAc.getSqlServerIdx())
					{
						if(__altString.trim().length() > 0)
							__altString += ", ";
						__altString += dropString;
					}
					else
						__altString += " DROP "+dropString;
				}
				if(addString.trim().length() > 0)
				{
					if(1==myAc.getSqlServerIdx())
					{
						if(__altString.trim().length() > 0)
							__altString += ", ";
						__altString += addString;
					}
					else
						__altString += " Add "+addString;
				}
				ctlSqlString += __altString;
			}
		}
		catch(Exception exp)
		{
			mthSysMsg.addExceptionNotifyMessage(exp);
			throw new RuntimeException(exp);
		}
		return ctlSqlString;
	}
	
	/**
	 * Maps a dictionary type to the name compared against the table's lowercased type: " String"
	 * and "boolean" become "varchar", and anything else is returned trimmed and lowercased, e.g.
	 * "DATETIME" becomes "datetime".
	 */
	public String getRealTblType(String datadictType)
	{
		if(null == datadictType)
			return "";
		datadictType = datadictType.trim().toLowerCase();
		
		if(datadictType.equals("string"))
			return "varchar";
		
		if(datadictType.equals("boolean"))
			return "varchar";
		
		if(datadictType.equals("int"))
			return "int";
		
		return datadictType;
	}
	
	
	
	public void runGenTable(HttpServletRequest request,
								HttpServletResponse response,
								String actValue,
								adoConnection myAc,
								adoOpr.tblObserver to,
								Vector colVtr) throws Exception
	{
		opTblName = request.getParameter("name_mth_fld");
		
		// The table must already have a tdatadict row with this name; otherwise nothing is created
		// or altered.
		adoResultSet ars = myAc.createResultSet("select __RID, name from tdatadict where name ='"+opString.ckSqlStr(opTblName)+"'");
		
		if(null != ars)
		{
			// Reaching this branch means the result set is at EOF, i.e. no dictionary row matched,
			// so the method returns after closing it.
			if(false != ars.EOF())
			{
				if(null != ars)
				{
					ars.close();
					ars = null;
				}
				return;
			}
			
			int rid = ars.getInt("__RID");
			if(null != ars)
			{
				ars.close();
				ars = null;
			}			
		
			adoResultSet arsDetail = null;
			
			boolean succFlag = true;
			try {
			
				arsDetail = myAc.createResultSet("select * from tdatadictdetail"
											+" where LinkRid="+rid+" order by fieldOrder ");
											
				String ctlSqlString = null;
				// Chooses a full CREATE when the table is not usable yet, and a column diff
				// otherwise.
				if(false == adoOpr.isTableWork(myAc,opTblName))
				{
					//新create
					try{
						ctlSqlString = dataDictOpr.genCreateTblSql(opTblName,pgop);
					}catch(Exception exp){	mthSysMsg.addExceptionNotifyMessage(exp);	succFlag = false;	}
				}
				else
				{
					ctlSqlString = _genModifiedTableDefinitionSQL(myAc);
				}
				
				if(null != ctlSqlString)
				{
					mthSysMsg.addNotifyMessage("control SQL:<BR>"+ctlSqlString);
					myAc.update(ctlSqlString);
				}
			}
			catch(Exception exp)
			{
				mthSysMsg.addExceptionNotifyMessage(exp);
				succFlag = false;	
			}
			// The final success or failure message is added after the control SQL message,
			// whichever branch ran.
			mthSysMsg.addNotifyMessage((true==succFlag)?"表格更新成功":"表格更新失敗");
			if(null != arsDetail)
			{
				arsDetail.close();
				arsDetail = null;
			}			
		}
		else
		{
			if(null != ars)
			{
				ars.close();
				ars = null;
			}
		}
	}
}
