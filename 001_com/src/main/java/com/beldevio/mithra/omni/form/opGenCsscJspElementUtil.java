/*
 * Generates code for a table's form page. preProcess reads the table's columns from the data
 * dictionary, writes a CREATE TABLE script under the SQL directory, and appends JSP and Java
 * fragments to named sections of the page operator's pageCollection. The section names and SQL
 * directory are static fields shared by every caller, so a setter call redirects all later output.
 * Within the add-SQL section the insert code is appended before the reload code. The field
 * variables both use are declared in a separate section, so the generated page relies on the order
 * in which preProcess calls the helpers.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.ado.utils.adoDDOpr;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.jsp.dataDictOpr;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.Vector;

public class opGenCsscJspElementUtil extends mthObject {

	/**
	 * Indentation put in front of each generated Java line.
	 */
	public static final String cIdentPad="      ";

	static String mstSectionName="setup";
	static String stlSectionName="stl";
	static String javaDoClearSection="doClear";
	static String javaAddMethodSection="addMethods";
	static String javaDoDeleteSection="doDeleteDeclar";
	static String javaDoAddDeclareSection="doAddDeclar";
	static String javaDoAddSqlOprSection="doAddSqlOpr";
	/**
	 * Joined with the table name to make the script path, which goes through
	 * jspInitInformation.procFileName before the file is opened.
	 */
	static String sqlDirectory = "$/sql/";


	public static String getMstSectionName() {
		return mstSectionName;
	}

	public static void setMstSectionName(String aMstSectionName) {
		mstSectionName=aMstSectionName;
	}

	public static String getSqlDirectory() {
		return sqlDirectory;
	}

	public static void setSqlDirectory(String aSqlDirectory) {
		sqlDirectory=aSqlDirectory;
	}

	public static void setStlSectionName(String s){
		stlSectionName=s;
	}

	public static String getStlSectionName(){
		return stlSectionName;
	}

	public static void setJavaDoClearSection(String s){
		javaDoClearSection=s;
	}

	public static String getJavaDoClearSection(){
		return javaDoClearSection;
	}

	public static void setJavaAddMethodSection(String s){
		javaAddMethodSection=s;
	}

	public static String getJavaAddMethodSection(){
		return javaAddMethodSection;
	}

	public static void setJavaDoDeleteSection(String s){
		javaDoDeleteSection=s;
	}

	public static String getJavaDoDeleteSection(){
		return javaDoDeleteSection;
	}

	public static void setJavaAddDeclareSection(String s){
		javaDoAddDeclareSection =s;
	}

	public static String getJavaAddDeclareSection(){
		return javaDoAddDeclareSection;
	}

	public static void setJavaAddSqlOprSection(String s){
		javaDoAddSqlOprSection=s;
	}

	public static String getJavaAddSqlOprSection(){
		return javaDoAddSqlOprSection;
	}


	public static void preProcess(opElement oele) {
		try{
			pageOperator pgop = oele.fVars.tblOprInfo.getPageOperator();
			// The map's "vector" entry holds the column descriptors; the generators below skip any
			// entry that is not a dtlCnt.
			Map map = adoDDOpr.getColumnVtr(pgop,oele.fVars.frmArgu.tableName,new adoOpr.tblCnt(),null);
			Vector colDataVtr = (Vector) map.get("vector");
			String sqlString =dataDictOpr.genCreateTblSql(oele.fVars.frmArgu.tableName,colDataVtr);
			// Overwrites any earlier script of that name. A failure anywhere in this method is
			// reported through mthSysMsg and skips the remaining steps.
			FileOutputStream fos = new FileOutputStream(jspInitInformation.procFileName(sqlDirectory+oele.fVars.frmArgu.tableName));
			fos.write(sqlString.getBytes());
			fos.close();
			String tblCode = oele.tblEncode(oele.fVars.frmArgu.tableName);
			// For table emp the JSTL variable is v_mtbl_emp, read from session scope under
			// _mtbl_emp.
			pgop.getPageCollection().addJspCode(stlSectionName,"<c:set var=\"v"+tblCode.trim()+"\" value=\"${sessionScope["+tblCode.trim()+"]}\"/>");
			pgop.getPageCollection().addJspCode(stlSectionName,"<%--rowcount=out value=\"${v"+tblCode.trim()+".rowcount}\"/>--%>");
			// The generated doClear code sets the session entry hd_mtbl_emp (for that example) to
			// null.
			pgop.getPageCollection().addJspCode(javaDoClearSection,cIdentPad+"outputMap.put(Command.SESSION_SCOPE+\"hd"+tblCode.trim()+"\",null);");
			genJavaDeclarByTable(oele,colDataVtr);
			genJavaSqlOpr(oele,colDataVtr);
			// The record-id field name, "__rid_mth_fld", is passed to the generated load_ call,
			// whose result is stored in session scope as data_master.
			String ridfname = oele.fieldNameEncode(oele.fVars.frmArgu.tableName,"__RID");
			pgop.getPageCollection().addJspCode(javaDoAddSqlOprSection,cIdentPad+"//reload");
			pgop.getPageCollection().addJspCode(javaDoAddSqlOprSection,cIdentPad+"HashData hd_"+tblCode.trim()+" = load_"+oele.fVars.frmArgu.tableName.toLowerCase()+"(dao,"+ridfname.toLowerCase()+");\r\n"+cIdentPad+"outputMap.put(Command.SESSION_SCOPE+\"data_master\",hd_"+tblCode.trim()+");\r\n");
		}catch(Exception exp){
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
	}

	public static void genJavaSqlOpr(opElement oele,Vector colDataVtr) throws Exception {
		pageOperator pgop = oele.fVars.tblOprInfo.getPageOperator();
		// The generated block runs the insert against MasterDB and throws FailException with
		// errors.add.fail when no row is affected.
		String insSql = genInsertSql(oele,colDataVtr);
		pgop.getPageCollection().addJspCode(javaDoAddSqlOprSection,cIdentPad+"String "+oele.fVars.frmArgu.tableName.trim()+"_sql = "+"\""+insSql+"\";\r\n"+
																																			cIdentPad+"show(\"master inset sql=\"+"+oele.fVars.frmArgu.tableName.trim()+"_sql);\r\n"+
																																			cIdentPad+"int "+oele.fVars.frmArgu.tableName.trim()+"_affect_row = \r\n"+
																																			cIdentPad+"dao.executeUpdate(MasterDB,"+oele.fVars.frmArgu.tableName.trim()+"_sql);\r\n"+
																																			cIdentPad+"if ("+oele.fVars.frmArgu.tableName.trim()+"_affect_row <= 0) { \r\n"+
																																			cIdentPad+"   throw new FailException(\"errors.add.fail\",forward_screen);\r\n"+
																																			cIdentPad+"}");
	}

	public static void genResetTable(opElement oele,Vector colDataVtr) throws Exception {
	}

	/**
	 * Returns Java source text meant to sit inside a double-quoted literal, with each value
	 * spliced in by "\"+...+\"". For table Emp with columns ID (int) and NAME it starts INSERT
	 * INTO emp(ID, NAME)VALUES ("+(id_mth_fld==null?null:Long.valueOf(...)). Column names keep
	 * their case; the table name is lowercased.
	 */
	public static String genInsertSql(opElement oele,Vector colDataVtr) throws Exception {
		String crtTblSql ="";
		try{
			boolean fstFlag = true;
			crtTblSql = "INSERT INTO "+oele.fVars.frmArgu.tableName.toLowerCase()+"(";
			String cols ="";
			String vls = "";
			for(int i=0;i<colDataVtr.size();i++){
				Object obj = colDataVtr.get(i);
				if (false != obj instanceof adoOpr.dtlCnt){
					adoOpr.dtlCnt dCnt = (adoOpr.dtlCnt)obj;
					if ( false == fstFlag) {
						cols += ", ";
						vls  += ", ";
					}
					// col
					String colName = dCnt.getName();
					cols += colName;
					// val
					String colType = dCnt.getType();
					String val = "";
					String valName = oele.fieldNameEncode(oele.fVars.frmArgu.tableName,colName).toLowerCase();
					// Type "int", in any case and trimmed, is turned into a Long at run time, and
					// a null field gives SQL null. Any other type is wrapped in single quotes,
					// with embedded quotes doubled. A null type throws, is reported, and leaves
					// only the "INSERT INTO emp(" prefix as the result.
					if (colType.trim().toLowerCase().equals("int")) vls+=  "\"+("+ valName+"==null?null:Long.valueOf("+valName+".trim()))+\"";
					else{
					   String value = valName;
						 int idx = -1;
						 if ((idx=value.indexOf("'")) >= 0) value=value.substring(0,idx)+"+char(39)+"+value.substring(idx+1);
						 vls+= "'\"+String.valueOf("+ valName+").replace(\"'\",\"''\")+\"'";
					}
				}
				fstFlag = false;
			}
			crtTblSql = crtTblSql+cols+")VALUES ("+vls+")";
		}catch(Exception exp){
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
		return crtTblSql;
	}




	/**
	 * Emits one String declaration per column, reading the encoded field name from inputMap. Names
	 * are padded to one shared width so the assignments line up.
	 */
	public static void genJavaDeclarByTable(opElement oele,Vector colDataVtr) throws Exception {
		pageOperator pgop = oele.fVars.tblOprInfo.getPageOperator();
		Vector identFn = new Vector();
		int fwid = -1;
		for(int i=0;i<colDataVtr.size();i++){
			Object obj = colDataVtr.get(i);
			if (false != obj instanceof adoOpr.dtlCnt){
				adoOpr.dtlCnt dCnt = (adoOpr.dtlCnt)obj;
				String fname = oele.fieldNameEncode(oele.fVars.frmArgu.tableName,dCnt.name.trim());
				// With names of 9 and then 12 characters, fwid becomes 11 and then 14, so both
				// names pad to 14.
				if (fname.length() > fwid) fwid=fname.length()+2;
				identFn.add(fname.trim());
			}
		}
		for(int i=0;i<identFn.size();i++){
				 String fname = (String)identFn.get(i);
				 String ifname = ident(fname , fwid);
				 // For example, id_mth_fld padded to 14 gives: String id_mth_fld     =
				 // ((String)inputMap.get("id_mth_fld"));
				 String declarStr = cIdentPad+"String "+ifname.toLowerCase()+" = ((String)inputMap.get(\""+fname.trim()+"\"));";
			   pgop.getPageCollection().addJspCode(javaDoAddDeclareSection,declarStr);
		}
	}

  // pads text with spaces on the right up to wid characters
  public static String ident(String text, int wid) {
      // Text at or beyond wid comes back unchanged and is never cut, so a wid of -1 or 0 leaves
      // any text as it is.
      if (text.length() >= wid) return text;
      int swid = wid - text.length();
      String spc = "";
      for (int i=0; i<swid; i++) spc+= " ";
      return text+spc;
  }

}
