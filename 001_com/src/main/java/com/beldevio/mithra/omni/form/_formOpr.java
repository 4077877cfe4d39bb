/*
 * Wraps a page operator and its database connection so form code can read table column structures,
 * look up key pairs and fetch maximum IDs. Every column lookup goes through adoDDOpr.getColumnVtr,
 * and callers pick the column map or the column vector out of its result map under the keys "map"
 * and "vector". init adjusts the JVM library path.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.utils.adoDDOpr;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;

import java.util.Map;
import java.util.Vector;

public class _formOpr extends mthObject
{
	adoConnection 		myAc=null;
	protected pageOperator pgop=null;
	public _formOpr(pageOperator pgop) throws Exception
	{
		myAc= pgop.getConnection();
		this.pgop=pgop;
	}

	/**
	 * Scans a vector of String arrays and compares element 0 with the trimmed, lower-cased name,
	 * so stored keys must already be lower case: " Name " finds ["name", ...]. Returns the first
	 * matching index, or -1 when nothing matches or the vector is empty.
	 */
	public int findKeyPairVtr(Vector vtr,String fn)
	{
		fn=fn.trim().toLowerCase();
		for(int i=0;i<vtr.size();i++)
		{
			String[] keyV=(String[])vtr.get(i);
			if(keyV[0].equals(fn))
				return i;
		}
		return -1;
	}

	public adoConnection getAdoConnection()
	{
		return myAc;
	}

	public Map getColumnMap(String tblName,adoOpr.tblCnt tCnt,Map map)throws Exception
	{
		Map retm=getColumnStructVtr(tblName,tCnt,map);
		return (Map)retm.get("map");
	}

 	public Map getColumnStructVtr(String tblName,adoOpr.tblCnt tCnt,Map map)throws Exception
	{
		return adoDDOpr.getColumnVtr(pgop,tblName,tCnt,map);
	}
 	public static Map getColumnStructVtr(pageOperator pgop,String tblName,Map map)throws Exception
	{
		return adoDDOpr.getColumnVtr(pgop,tblName,new adoOpr.tblCnt(),map);
	}
	public static Map getColumnStructVtr(pageOperator pgop,String tblName,adoOpr.tblCnt tCnt,Map map)throws Exception
	{
		return adoDDOpr.getColumnVtr(pgop,tblName,tCnt,map);
	}

	public Vector getColumnVtr(pageOperator pgop,String tblName,adoOpr.tblCnt tCnt,Map map)throws Exception
	{

		Map retm=getColumnStructVtr(tblName,tCnt,map);
		return (Vector)retm.get("vector");
	}
	public static String getDefaultHTMLCode()
	{
		String cnt="";
		return cnt;
	}

	public int getMaxID(String dsetName)throws Exception
	{
		// Uses the "__RID" field with no where-condition.
		return getMaxID("__RID",dsetName,"");
	}

	public int getMaxID(String FieldName,String dsetName,String WhereString)throws Exception
	{
	 	return adoOpr.getMaxID(FieldName,dsetName,myAc,WhereString);
	}

	public static void init()
	{
		// Appends the library folder only when the lower-cased path does not already contain its
		// name, so repeated calls add it once.
		String libPath=System.getProperty("java.library.path");
		if(libPath.toLowerCase().indexOf("mithralib")<0)
			libPath+=";C:\\MithraLib\\";
		System.setProperty("java.library.path",libPath);
	}
}
