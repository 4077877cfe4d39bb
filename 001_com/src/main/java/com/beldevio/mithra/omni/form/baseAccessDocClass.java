/*
 * Lets a per-table document class register itself with a table's form processor and be found
 * again. The key is a prefix, the lower-cased master table name and "_" plus the operation index.
 * getObjectFromClassname creates a class by name, registers it through checkRegister and asks it
 * for its document object. The base getDocObject returns null, so subclasses supply the document.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.docObject;

public class baseAccessDocClass extends mthObject
{
	public final static String NuD_prefixString="@baseAccDoc@_";
	protected String prefix=NuD_prefixString;
	public baseAccessDocClass()
	{
	}
	/**
	 * Does nothing when there is no form processor or the master table name is null or blank.
	 * Otherwise it stores this object under the prefix, the key and the suffix: table "Orders"
	 * with index 2 gives key "orders" and suffix "_2".
	 */
	public void checkRegister(tableOprInfo tblOprInfo,int OprIdx)
	{
		formProcessor fp=null;
		if(null==(fp= tblOprInfo.getVisitTableInfo().getFormProcessor()))
			return;
		String tbl=tblOprInfo.getMstTblName();
		if(null!=tbl&&tbl.trim().length()>0)
			{
				String key=tbl.toLowerCase();
				fp.setObjectFromTablesOption(prefix,key,"_"+OprIdx,this);
			}
		else
			return ;
	}
	public baseAccessDocClass getAccDocObject(tableOprInfo tblOprInfo,int OprIdx)
	{
		return getAccDocObject(tblOprInfo,prefix,OprIdx);
	}
	/**
	 * Builds the same key as checkRegister, and a null or blank prefix falls back to the default
	 * prefix. Returns null when there is no processor or table name, or when the stored object is
	 * not of this type.
	 */
	public static baseAccessDocClass getAccDocObject(tableOprInfo tblOprInfo,String pfix,int OprIdx)
	{
		formProcessor fp=null;
		if(null==(fp= tblOprInfo.getVisitTableInfo().getFormProcessor()))
			return null;
		String tbl=tblOprInfo.getMstTblName();
		if(null!=tbl&&tbl.trim().length()>0)
			{
				if(null==pfix||pfix.trim().length()<=0)
					pfix=baseAccessDocClass.NuD_prefixString;
				String key=tbl.toLowerCase();
				Object obj= fp.getObjectFromTablesOption(pfix,key,"_"+OprIdx);
				if(obj instanceof baseAccessDocClass)
					return  (baseAccessDocClass)obj;
				else
					return  null;
			}
		else
			return null ;
	}

	public docObject getDocObject(tableOprInfo tblOprInfo,int OprIdx)
	{
		return null;
	}
	/**
	 * The class needs a public no-argument constructor. Any failure while loading, creating,
	 * registering or building prints the class name, reports the exception and returns the doc
	 * reached so far. A class not of this type also gives null.
	 */
	public static docObject getObjectFromClassname(String classname,tableOprInfo tblOprInfo,int OprIdx)
	{
		if(null!=classname&&classname.trim().length()>0)
		{
			docObject doc=null;
			Class c=null;
			Object obj=null;
			try{
				c= Class.forName(classname);
				obj=c.newInstance();
				if(obj instanceof baseAccessDocClass)
				{
					baseAccessDocClass badc=(baseAccessDocClass)obj;
					badc.checkRegister(tblOprInfo,OprIdx);
					doc=badc.getDocObject(tblOprInfo,OprIdx);

				 }
			} catch (Exception exp) {

	 		System.out.println("@classname:"+classname);
			mthSysMsg.addExceptionNotifyMessage(exp);}
			return doc;
		}
		else
			return  null;
	}
}
