package com.beldevio.mithra.ado.utils;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoField;
import com.beldevio.mithra.ado.adoFields;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.sys.oprMark;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;

import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class adoOpr extends mthObject
{
    adoConnection connObj = null;

    public adoOpr (adoConnection conn)
    {
	connObj = conn;
    }// constructor

    /////////////////////////////////////// static/////////////
    public static final String fieldPrefix = "__mth_";
    public static final String fieldPostfix = "_mth_fld";
    public static final String rowIdFieldName = "__RID";
    public static final String rowEnvIdFieldName = oprMark.lFieldMark + rowIdFieldName + oprMark.
	    rFieldMark;
    public static final String pgRowIdName = rowIdFieldName.toLowerCase () + fieldPostfix;

    public static
    /**
     *
     * @param str String   p1
     * @return String
     */
	    String addDot (String str)
    {
	return str.trim ().length () > 0 ? str + ", " : str;
    }

    public static
    /**
     *
     * @param name String
     * @param type String
     * @param size int
     * @return String
     */
	    String conSqlColStr (String name, String type, int size)
    {
	String colString = "";
	if (type.trim ().equalsIgnoreCase ("string"))
	    type = "varchar";
	else if (type.trim ().equalsIgnoreCase ("boolean"))
	    type = "varchar";
	else if (type.trim ().equalsIgnoreCase ("int") ||
	    type.trim ().equalsIgnoreCase ("text") ||
	    type.trim ().equalsIgnoreCase ("integer"))
	    size = 0;

	if (size > 0)
	    colString += name + " " + type + "(" + size + ") ";
	else
	    colString += name + " " + type + " ";

	return colString;
    }

    public static
    /**
     *
     * @param ord String
     * @param ordArg String
     * @param colVtr Vector
     * @return String
     */
	    String constructOrder (String ord, String ordArg, Vector colVtr)
    {
	if (null == ordArg || ordArg.length () <= 0)
	    ordArg = " ASC";
	if (null != ord && ord.length () > 0)
	{
	    return " order by " + ord + " " + ordArg;
	}//if
	else
	{
	    try
	    {
		if (true != findRID (colVtr))
		    return "";
		else
		    return " order by " + rowIdFieldName + " " + ordArg;
	    }
	    catch (Exception exp)
	    {
		mthSysMsg.addExceptionNotifyMessage (exp);
		return "";
	    }
	}//else
    }

    public void destroy()
    {
	connObj = null;
    };

    public static
    /**
     *
     * @param colVtr Vector
     * @return boolean
     */
	    boolean findRID (Vector colVtr)
    {
	for (int i = 0; i < colVtr.size(); i++)
	{
	    dtlCnt dCnt = (dtlCnt) colVtr.get(i);
	    if (null != dCnt.name)
	    {
		if (dCnt.name.trim ().toLowerCase ().equals (rowIdFieldName.toLowerCase ())
		    ) //just one RID
		    return true;
	    }
	}
	return false;
    }

    static String genSql (String tbl, String post, String colName) throws Exception
    {
	if (null == post)
	    post = "";
	if (post.trim ().length () > 0)
	    post = " where " + post;

	return "select " + colName +
	    " from " + tbl.toLowerCase () + " " + post;
    }

    public int getInt (String tbl, String post, String colName) throws Exception
    {
	return getInt (genSql (tbl, post, colName), colName);
    }

    public int getInt (String sqlStr, String colName) throws Exception
    {
	return getInt (this.connObj, sqlStr, colName);
    }

    public static
    /**
     *
     * @param connObj adoConnection
     * @param tbl String
     * @param post String
     * @param colName String
     * @throws Exception
     * @return int
     */
	    int getInt (adoConnection connObj, String tbl, String post, String colName) throws
	Exception
    {
	return getInt (connObj, genSql (tbl, post, colName), colName);
    }

    public static
    /**
     *
     * @param connObj adoConnection
     * @param sqlStr String
     * @param colName String
     * @throws Exception
     * @return int
     */
	    int getInt (adoConnection connObj, String sqlStr, String colName) throws
	Exception
    {
	adoResultSet as = null;
	int retVal = 0;
	try
	{
	    as = connObj.createResultSet (sqlStr);
	    retVal = as.getInt (colName);
	}
	catch (Exception exp)
	{
	    mthSysMsg.addExceptionNotifyMessage (exp);
	    retVal = 0;
	}
	finally
	{
	    try
	    {
		if (null != as)
		    as.close ();
	    }
	    catch (Exception exp)
	    {}
	}
	return retVal;
    }

    public static
    /**
     *
     * @param dsetName String
     * @param myAdoConn adoConnection
     * @throws Exception
     * @return int
     */
	    int getMaxID (String dsetName, adoConnection myAdoConn) throws
	Exception
    {
	return getMaxID ("__RID", dsetName, myAdoConn, "");
    }

    public int getMaxID (String dsetName) throws Exception
    {
	return getMaxID (dsetName, this.connObj);
    }

    public static
    /**
     *
     * @param FieldName String
     * @param dsetName String
     * @param myAdoConn adoConnection
     * @param WhereString String
     * @throws Exception
     * @return int
     */
	    int getMaxID (String FieldName, String dsetName, adoConnection myAdoConn,
			  String WhereString) throws Exception
    {
	String sqlString = "SELECT MAX(" + oprMark.lFieldMark + (FieldName) + oprMark.rFieldMark + ") AS mid " +
	    "FROM " + dsetName.toLowerCase () + " " + WhereString;
	adoResultSet as = myAdoConn.execute (sqlString);
	int __rid;
	try
	{
	    __rid = as.getInt ("mid");
	}
	finally
	{
	    as.close ();
	}
	return __rid;
    }

    public int getMaxID (String FieldName, String dsetName, String WhereString) throws
	Exception
    {
	return getMaxID (FieldName, dsetName, this.connObj, WhereString);
    }

    public Object getObject (String tbl, String post, String colName) throws Exception
    {
	return getObject (genSql (tbl, post, colName), colName);
    }

    public static
    /**
     *
     * @param connObj adoConnection
     * @param tbl String
     * @param post String
     * @param colName String
     * @throws Exception
     * @return Object
     */
	    Object getObject (adoConnection connObj, String tbl, String post, String colName
	) throws Exception
    {
	return getObject (connObj, genSql (tbl, post, colName), colName);
    }

    public Object getObject (String sqlStr, String colName) throws Exception
    {
	return getObject (this.connObj, sqlStr, colName);
    }

    public static
    /**
     *
     * @param connObj adoConnection
     * @param sqlStr String
     * @param colName String
     * @throws Exception
     * @return Object
     */
	    Object getObject (adoConnection connObj, String sqlStr, String colName) throws
	Exception
    {
	adoResultSet as = null;
	Object retVal = null;
	try
	{
	    as = connObj.createResultSet (sqlStr);
	    if (null != as && false == as.EOF ())
		retVal = as.getObject (colName);
	}
	catch (Exception exp)
	{
	    mthSysMsg.addExceptionNotifyMessage (exp);
	    retVal = null;
	}
	if (null != as)
	    as.close ();

	return retVal;
    }

    /**
     * Look up the form, query, report, quote and caption names of a table in tdatadict.
     *
     * @param tblName    target table's name.
     * @param connObj input connection
     * @return Map, or null when the table has no entry
     */
    public static
    /**
     *
     * @param connObj adoConnection
     * @param tblName String
     * @throws Exception
     * @return Map
     */
	    Map getProcClass (adoConnection connObj, String tblName) throws Exception
    {
	int rid = -1;
	String sqlStr = null;
	TreeMap map;
	map = new TreeMap ();
	// quotes in the name are doubled so they stay inside the literal
	sqlStr = "select * from tdatadict where name ='" + String.valueOf (tblName).replace ("'", "''") + "'";
	adoResultSet as = null;
	try
	{
	    as = connObj.createResultSet (sqlStr);
	    if (false == as.EOF ())
	    {
		String str;
		str = as.getString ("formName");
		str = (null == str) ? "" : str;
		map.put ("form", (null == str) ? "" : str);
		str = as.getString ("queryName");
		map.put ("query", (null == str) ? "" : str);
		str = as.getString ("reportName");
		map.put ("report", (null == str) ? "" : str);
		str = as.getString ("Quote");
		map.put ("quote", (null == str) ? "" : str);
		str = as.getString ("chName");
		map.put ("caption", (null == str) ? "" : str);
	    }
	    else
		map = null;
	}
	catch (Exception exp)
	{
	    mthSysMsg.addExceptionNotifyMessage (exp);
	}
	if (null != as)
	{
	    as.close ();
	    as = null;
	}
	return map;
    } //Map
    public Map getProcClass (String tblName) throws Exception
    {
	return getProcClass (this.connObj, tblName);
    } //Map

    public static
    /**
     *
     * @param connObj adoConnection
     * @param sqlStr String
     * @throws Exception
     * @return adoResultSet
     */
	    adoResultSet getRS (adoConnection connObj, String sqlStr) throws Exception
    {
	adoResultSet as = null;
	try
	{
	    as = connObj.createResultSet (sqlStr);
	    if (null != as)
	    {
		if (true == as.EOF ())
		    as = null;
	    }
	}
	catch (Exception exp)
	{
	    mthSysMsg.addExceptionNotifyMessage (exp);
	    as = null;
	}
	return as;
    }

    public adoResultSet getRS (String sqlStr) throws Exception
    {
	return getRS (this.connObj, sqlStr);
    }

    public adoResultSet getRS (String tbl, String cnd) throws Exception
    {
	return getRS (connObj, "select * from " + tbl + " " + cnd);
    }

    public static
    /**
     *
     * @param connObj adoConnection
     * @param tbl String
     * @param cnd String
     * @throws Exception
     * @return adoResultSet
     */
	    adoResultSet getRS (adoConnection connObj, String tbl, String cnd) throws
	Exception
    {
	return getRS (connObj, "select * from " + tbl + " " + cnd);
    }

    /**
     * Read the values of the listed columns from the result set into a map
     * keyed by lowercase column name.
     *
     * @param colVtr Vector
     * @param ars adoResultSet
     * @throws Exception
     * @return Map
     */
    public static
    /**
     *
     * @param colVtr Vector
     * @param ars adoResultSet
     * @throws Exception
     * @return Map
     */
	    Map getRecordValues (Vector colVtr, adoResultSet ars) throws Exception
    {
	TreeMap map = new TreeMap ();
	for (int i = 0; i < colVtr.size(); i++)
	{
	    try
	    {
		dtlCnt dcnt = (dtlCnt) colVtr.get(i);
		String name = dcnt.name;
		if (null != name)
		{
		    Object obj = null;

		    if (false == dcnt.type.startsWith ("^"))
		    {
			try
			{
			    String calc = ( (dtlCnt) colVtr.get(i)).calctype;
			    if (null != calc &&
				false != calc.trim ().toLowerCase ().equals ("calc"))
			    {
				obj = "";
			    }//if
			    else
			    {
				obj = ars.getObject (name);
			    }
			    map.put (name.toLowerCase (), obj);
			}
			catch (Exception exp)
			{
			    System.out.println ("@column name:" + name);
			    mthSysMsg.addExceptionNotifyMessage (exp);
			}
		    }

		} // if name has value
	    }
	    catch (Exception exp)
	    {
		mthSysMsg.addExceptionNotifyMessage (exp);
	    }
	} //for
	return map;
    }

    public static
    /**
     *
     * @param as adoResultSet
     * @throws Exception
     * @return int
     */
	    int getRowID (adoResultSet as) throws Exception
    {
	return as.getInt (rowIdFieldName);
    }

    public String getString (String tbl, String post, String colName) throws Exception
    {
	return (String) getObject (genSql (tbl, post, colName), colName);
    }

    public String getString (String sqlStr, String colName) throws Exception
    {
	return (String) getObject (this.connObj, sqlStr, colName);
    }

    public static
    /**
     *
     * @param connObj adoConnection
     * @param sqlStr String
     * @param colName String
     * @throws Exception
     * @return String
     */
	    String getString (adoConnection connObj, String sqlStr, String colName) throws
	Exception
    {
	return (String) getObject (connObj, sqlStr, colName);
    }

//////////////////////// table relative function

    /**
     * Get corresponding columns of table name of some report.
     *
     * @param tblName    target table's name.
     * @param connObj input connection
     * @throws Exception
     * @return Map
     */
    public static
    /**
     *
     * @param connObj adoConnection
     * @param tblName String
     * @throws Exception
     * @return Map
     */
	    Map getTblColumnVtr (adoConnection connObj, String tblName) throws Exception
    {
	Vector vtr = null;
	TreeMap map = null;
	TreeMap val = null;
	String sqlStr = "select * from " + tblName.toLowerCase ();
	adoResultSet as = null;
	try
	{
	    as = connObj.createResultSet (sqlStr);
	    map = new TreeMap ();
	    val = new TreeMap (); //can get by map key get from vector
	    vtr = new Vector ();
	    adoFields afs = as.fields ();
	    int len = afs.count ();
	    adoField fld;
	    for (int i = 0; i < len; i++)
	    {
		dtlCnt dc = new dtlCnt ();
		dc.connObj = connObj;
		fld = afs.item (i);
		String fldName = fld.getName ();
		dc.name = fldName;
		dc.type = fld.getTypeString (); // setType is different things
		dc.colSize = fld.getSize ();
		vtr.add (dc);
		val.put (fldName.toLowerCase (), dc);
		map.put ("vector", vtr);
		map.put ("map", val);
	    } //for
	}
	catch (Exception exp)
	{
	    mthSysMsg.addExceptionNotifyMessage (exp);
	}
	if (null != as)
	{
	    as.close ();
	    as = null;
	}
	return map;
    } //Map

    public Map getTblColumnVtr (String tblName) throws Exception
    {
	return getTblColumnVtr (this.connObj, tblName);
    }

    public boolean isEmpty (String sqlStr) throws Exception
    {
	return isEmpty (this.connObj, sqlStr);
    }

    public static
    /**
     *
     * @param connObj adoConnection
     * @param sqlStr String
     * @throws Exception
     * @return boolean
     */
	    boolean isEmpty (adoConnection connObj, String sqlStr) throws Exception
    {
	boolean retFlag = false; //default not empty
	adoResultSet as = null;
	try
	{
	    as = connObj.createResultSet (sqlStr);
	    if (null == as)
		retFlag = true;
	    else
	    {
		as.first ();
		if (true == as.EOF ())
		    retFlag = true;
	    }
	}
	catch (Exception exp)
	{
	    retFlag = true;
	}
	finally
	{
	    try
	    {
		if (null != as)
		    as.close ();
	    }
	    catch (Exception exp)
	    {
		retFlag = true;
	    }
	}
	return retFlag;
    }

    public static
    /**
     *
     * @param connObj adoConnection
     * @param tblName String
     * @return boolean
     */
	    boolean isTableWork (adoConnection connObj, String tblName)
    {
	boolean retFlag = false;
	String sqlStr = "select * from " + tblName.toLowerCase ();
	adoResultSet as = null;
	try
	{
	    as = connObj.createResultSet (sqlStr);
	}
	catch (Exception exp)
	{
	    mthSysMsg.addExceptionNotifyMessage (exp);
	}
	try
	{
	    if (null != as)
	    {
		retFlag = (!as.haveException ());
		as.close ();
		as = null;
	    }
	}
	catch (Exception exp)
	{
	    mthSysMsg.addExceptionNotifyMessage (exp);
	}
	return retFlag;
    }

//////////////////// help class zone

    public static class tblObserver
    {
	// use for record board process
	public int __rid = -1;
	public int recCount = 0;
	public int pageCount = 0;
	public int lockRecPos = 0;
	public int recPos = 0;
	public int pagePos = 0;
	public int pageSize = 15;
	public int detailNo = 1;
	public String orgCndStr = "";
	public String cndStr = "";
	public String tblName = "";
	public String formURL = "";
	public String orderStr = "";
	public String ordArgStr = "ASC";
	public adoConnection adoConn = null;
	public boolean emptyFlag = false;
	public tblCnt tblContent = null;

	public tblObserver (String orgCndStr, String cndStr, boolean emptyFlag)
	{
	    this.orgCndStr = orgCndStr;
	    this.cndStr = cndStr;
	    this.emptyFlag = emptyFlag;
	}

	public tblObserver()
	{
	}

	public void checkContent()
	{
	    if (null == cndStr) cndStr = "";
	    if (null == orgCndStr) orgCndStr = "";
	    if (null == orderStr) orderStr = "";
	    if (null == ordArgStr) ordArgStr = "ASC";
	    if (null == formURL) formURL = "";
	}

	public boolean isValid (String tableName)
	{
	    if (null == tblName) return false;
	    if (null == tableName) return false;
	    if (false == tblName.trim ().toLowerCase ().equals (tableName.trim ().
		toLowerCase ()))
		return false;
	    return true;
	}

	public boolean processAndGotoPage (adoResultSet rs) throws Exception
	{
	    rs.setPageSize (this.pageSize);
	    int pc = rs.getPageCount ();
	    if (-1 == pagePos)
	    { // means last page
		pagePos = pc;
		rs.GotoPage (pc);
	    }
	    else
	    {
		if ( (pagePos < 1) && (pagePos > -1))
		    pagePos = 1;
		if (pagePos <= pc)
		    rs.GotoPage (pagePos);
	    }
	    return true;
	}

	public boolean processAndGotoRecord (adoResultSet rs) throws Exception
	{
	    recCount = rs.getRecordCount ();
	    if (recPos >= recCount)
		recPos = -1;
	    if (recPos < -1)
		recPos = -1;
	    if (0 == recPos)
		recPos = 1;
	    switch (recPos)
	    {
		case -1:
		    rs.last ();
		    break;
		case 1:
		    rs.first ();
		    break;
		default:
		    rs.setAbsolutePosition (recPos);
		    break;
	    }
	    return true;
	}

    } // tblObserver

    public static class tblCnt
    {
	public String chName = "";
	public String quote = "";
	public String description = "";
	public String dbName = ""; //database Name
	public String packageName = "";
	public String sqlString = "";
	public String formName = "";
	public String queryName = "";
	public String reportName = "";
	public String relateReport = "";
	public String urlDir = "";
	public HashSet keyFields = new HashSet ();

	public String xmlSettingBuffer;
	public String name = "";
	public String formUtl;
    } // tblCnt class

    public static class dtlCnt
    {
	public String name;
	public String type;
	public String caption;
	public String selectStr;
	public boolean wrap;
	public int rowspan = 1;
	public int colspan = 1;
	public boolean isKey = false;
	public boolean isNull = true;
	public boolean isReadonly;
	public boolean isCalType=false;
	public String calctype;
	public boolean hidFlag;
	public String area = "";
	public String grpKey = "";
	public String inputMask = "";
	public Object value = null;
	public int displayWidth=-1;
	public int colSize = -1;
	public adoConnection connObj;
	/* for unParsed area cell count , start with  1 */
	public int areaCount = 1;

	public String getLowerCaseName()
	{
	    return getName ().toLowerCase ();
	} //String getLowerCaseName

	public String getLowerCaseType()
	{
	    return getType ().toLowerCase ();
	} //String getLowerCaseType

	public String getName()
	{
	    return (null == name) ? "" : name;
	} //String getName

	public String getType()
	{
	    return (null == type) ? "" : type;
	} //String getType

	public Object getValue()
	{
	    return this.value;
	} //Object getValue

	/**
	 *
	 * @param val Object
	 */
	public void setValue (Object val)
	{
	    this.value = val;
	}

    } //dtlCnt class
} //adoOpr
