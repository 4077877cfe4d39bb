/*
 * Keeps user accounts in relational tables by building SQL text, escaping each value through
 * sqlLiteral, and numbering each new row as the table's largest __RID plus one. The XML form of
 * updateUser reads the info element and passes the misc element to the vendor plugin with code
 * 3001. It then calls the field form to find or create the row and rewrite its columns, and links
 * the ids in the groups element through addNewUsrGrp. deleteUser removes rows from the bottom up
 * (detail items, detail rows, group links, then the user row) before notifying the plugins with
 * code 3002. All methods share one connection and its adoOpr helper.
 */
package com.beldevio.mithra.omni.intf.util;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.system.util.sysProperty;
import com.beldevio.mithra.utilities.string.opString;
import com.beldevio.mithra.utilities.xml.xmlUtility;
import com.beldevio.mithra.utilities.xml.xmlWrapper;

import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class usrInfoNewOpr extends mthObject
{
	
	adoConnection conn = null;
	adoOpr aOpr = null;
	sysProperty usrInfoProps = null;
	/**
	 * Used only by the field form of updateUser, and only when updateDS is true.
	 */
	usrInfoLdapOpr ldapOpr = null; 
	/**
	 * Receives code 3001 after an update and 3002 after a delete, both for the misc element and
	 * for the user plugin.
	 */
	usrInfoUsrPlugOpr plugo = null; 
	
	public usrInfoNewOpr(adoConnection iConn, sysProperty props, usrInfoLdapOpr ldap, usrInfoUsrPlugOpr plug)
	{
		conn = iConn; 
		aOpr = new adoOpr(conn);
		usrInfoProps = props; 
		ldapOpr = ldap; 
		plugo = plug; 
	}
	
	/**
	 * Links the user to each group id in grp, a semicolon-separated list, by inserting rows into
	 * tusrbelonggroupdetail. It always looks in tuser by userid, whatever table the caller used.
	 * Returns false when the user is missing or any step throws; rows inserted before a failure
	 * stay.
	 */
	public boolean addNewUsrGrp(String UserID, String grp)
	{
		boolean retFlag = true; 
		adoResultSet srcRSet = null; 
		try
		{

			int rid = -1; 
			
			String uTbl = "tUser"; 
			String selUsrSql = "select * from " + uTbl.toLowerCase() + " where userid='" + sqlLiteral(UserID) +
								"'"; 
			boolean emptyFlag = true; 
			// With no matching user, nothing is inserted and the caller gets false.
			if(true == (emptyFlag = conn.checkEmpty(selUsrSql)))
			{
				return false; 
			}
			sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.updateUsrGrp:selUsrSql" + selUsrSql);
			srcRSet = conn.createResultSet(selUsrSql); 
			
			srcRSet.first(); 
			for(;false == srcRSet.EOF(); srcRSet.next())
			{	
				rid = srcRSet.getInt("__RID"); 
				// Rows with a negative __RID are passed over without linking any group.
				if(rid >=0)
				{
					// StringTokenizer drops empty tokens, so "g1;;g2" yields only g1 and g2.
					StringTokenizer stk = new StringTokenizer(grp, ";", false); 
					Vector vtr = new Vector(); 
					while(stk.hasMoreTokens())
					{
						String str = stk.nextToken(); 
						
						String ubTbl = "tUsrBelongGroupDetail"; 
						String sgSql = "select * from " + ubTbl.toLowerCase() + " where grpId='" + sqlLiteral(str) + "' and linkrid=" + rid; 
						// A group already linked to this rid is skipped. For example, with grp
						// "a;b" and b already linked, only a is inserted.
						if(true == (emptyFlag = conn.checkEmpty(sgSql)))
						{
							vtr.add(str); 
						}
					}
					
					for(int i = 0 ; i < vtr.size(); i++)
					{
						String gid = (String)vtr.get(i); 
						String tUbGroup = "tUsrBelongGroupDetail".toLowerCase(); 
						// The maximum is read again for each insert, so two new links after a
						// maximum of 7 get 8 and then 9.
						int nrid = aOpr.getMaxID(tUbGroup)+1; 
		
						String updSql = "INSERT INTO " + tUbGroup + " ( "
											+ "__RID" + ", linkrid, grpId " + " ) " 
											+ " VALUES ( " + nrid 
											+ ", '" + rid + "', '" +  
											sqlLiteral(gid) + "'" + ") \r\n"; 
		
						sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.updateUsrGrp:updSql" + updSql);
						conn.update(updSql); 
					}
					
				}
				
			}
		}catch(Exception exp)
		{
			retFlag = false; 
			exp.printStackTrace();
		}finally
		{
			if(null != srcRSet)
			{
				try
				{
					srcRSet.close(); 
				}catch(Exception exp)
				{
					
				}
				srcRSet = null; 
			}
		}
		return retFlag; 
	}
	
	/**
	 * Deletes every row of dtName whose userid matches, along with its dependent rows, and then
	 * runs the 3002 plugin hooks. If no user row exists, it returns early and the hooks are not
	 * called.
	 */
	public void deleteUser(String dtName, String UserID, String vndrNameSpace, String miscXml) throws Exception
	{
		
		dtName = dtName.toLowerCase(); 
		String selUsrSql = "select * from " + dtName + " where userid='" + sqlLiteral(UserID) +
							"'"; 
		boolean emptyFlag = true; 
		if(true == (emptyFlag = conn.checkEmpty(selUsrSql)))
		{
			return ; 
		}
		
		adoResultSet srcRSet = conn.createResultSet(selUsrSql); 
		
		srcRSet.first(); 
		for(;false == srcRSet.EOF(); srcRSet.next())
		{	
			int dRid = srcRSet.getInt("__RID"); 
			
			// Child tables take their names from dtName. For example, "tUser" gives tuserdetail
			// and tuserdetailitem.
			String dSelUsrSql = "select * from " + (dtName + "detail").toLowerCase() + " " 
											+ " where linkRid='" + dRid + "'" ; 
			adoResultSet dSrcRSet = null; 
			try
			{
				dSrcRSet = conn.createResultSet(dSelUsrSql); 
				dSrcRSet.first(); 
				// Items are deleted first because they are found through the __RID of each detail
				// row, which is lost once the detail rows are gone.
				for(;false == dSrcRSet.EOF(); dSrcRSet.next())
				{
					int iRid = dSrcRSet.getInt("__RID"); 
					String diSql = "delete from " + (dtName + "detailItem").toLowerCase() + " where linkRid='" + iRid + "'" ; 
					conn.update(diSql); 
				}
				
				String dSql = "delete from " + (dtName + "detail").toLowerCase() + " where linkRid='" + dRid + "'" ; 
				conn.update(dSql); 
				
				sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.deleteUser:dSql" + dSql);
			}catch (Exception exp)
			{
				// Closes the outer result set before rethrowing, so a failed detail delete does
				// not leave it open.
				srcRSet.close(); 
				throw exp; 
			}finally
			{
				if(null != dSrcRSet)
					dSrcRSet.close(); 
			}
			// A failure while removing group links is only logged and does not stop the delete of
			// the user row.
			try
			{
				
				String dSql = "delete from " + "tUsrBelongGroupDetail".toLowerCase() + " where linkrid=" + dRid; 
				conn.update(dSql); 
				sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.deleteUser:dSql" + dSql);
			}catch(Exception exp)
			{
				sysPrint.debugPrintln(exp); 
			}
			
		}
		
		srcRSet.close(); 
		
		String dUsrSql = "delete from " + dtName + " where userid='" + sqlLiteral(UserID) +
											"'"; 
		conn.update(dUsrSql); 
		
		sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.deleteUser:dUsrSql" + dUsrSql);
		
		Element eMisc = new xmlWrapper(miscXml).getRoot(); 
		// The misc hook is always given "tUser" and "uid", even when dtName names another table.
		plugo.procMiscVendor(3002, "tUser", "uid", false, false, eMisc); 
		
		plugo.procUsrPlug(3002, vndrNameSpace, dtName, null, miscXml, false, false); 
		
	}

	/**
	 * Adds no cleanup of its own; the shared connection is not closed here.
	 */
	protected void finalize() throws Throwable
	{
		// Invoke the finalizer of our superclass
		// (which is not automatically invoked)
		super.finalize();

	}
	
    public String getDefaultVendorNameSpace()
    {
    	return "mth"; 
    }
    
    /**
     * A null value is returned as null, and string concatenation then writes the text null between
     * the quotes. Any other value goes through opString.ckSqlStr with this connection.
     */
    private String sqlLiteral(String value)
    {
    	return (null == value) ? value : opString.ckSqlStr(value, conn); 
    }
	
	/**
	 * Matches by substring, so UserID "an" finds both "anna" and "dan". Returns one UserID element
	 * per match with no enclosing root. Gives an empty string when nothing matches or the query
	 * fails.
	 */
	public String getUsersInfoDom(String dtName, String uidfn, String UserID, String vndrNameSpace)
	{
		String xmlStr = "";
		adoResultSet srcRSet = null; 
		try
		{
			dtName = dtName.toLowerCase();  
			int rid = -1;
            String sql = "";

       		sql = "select * from " + dtName + " where " + uidfn +
								" like '%" + sqlLiteral(UserID)  + "%'";
	
			sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.getUsersInfoDom:sql" + sql);
			boolean emptyFlag = true; 
			// The result set is assigned and tested for EOF in a single expression, so one query
			// both fills srcRSet and decides whether anything is built.
			if(false == (emptyFlag = (srcRSet = conn.createResultSet(sql)).EOF()))
			{
				StringBuffer sb = new StringBuffer(); 
				srcRSet.first(); 
				for(;false == srcRSet.EOF(); srcRSet.next())
				{
					sb.append("     <UserID>" + srcRSet.getString(uidfn) + "</UserID>\n"); 	
				}
				
				xmlStr = sb.toString(); 
			}
			
		}catch(Exception exp)
		{
			exp.printStackTrace(); 
		}finally
		{
			if(null != srcRSet)
			{
				try
				{
					srcRSet.close(); 
				}catch(Exception exp)
				{
					
				}
				srcRSet = null; 
			}
		}
        return xmlStr;
	}
	
	/**
	 * Uses exact equality on column uidfn. A query error is printed and reported as false, the
	 * same as a missing user.
	 */
	public boolean isUsrExist(String dtName, String uidfn, String UserID)
	{
		adoResultSet srcRSet = null; 
		boolean result = false; 
		try
		{
			dtName = dtName.toLowerCase();  
			int rid = -1;
            String sql = "";

       		sql = "select * from " + dtName + " where " + uidfn +
								"='" + sqlLiteral(UserID)  + "'";
	
			sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.isUsrExist:sql" + sql);
			boolean emptyFlag = true; 
			if(false == (emptyFlag = (srcRSet = conn.createResultSet(sql)).EOF()))
				result = true; 
		}catch(Exception exp)
		{
			exp.printStackTrace(); 
		}finally
		{
			if(null != srcRSet)
			{
				try
				{
					srcRSet.close(); 
				}catch(Exception exp)
				{
					
				}
				srcRSet = null; 
			}
		}
		return result; 
	}
	

	/**
	 * Inserts a row holding only __RID and the id column, leaving the other columns to a later
	 * UPDATE. Returns the new __RID, or -1 when the insert reports no affected rows.
	 */
	public int newUser(String dtName, String uidfn, String iid, String vndrNameSpace, String miscXml) throws Exception
	{
		String tblName = dtName.toLowerCase(); 
		int nrid = aOpr.getMaxID(tblName)+1; 
	
		String sql = "INSERT INTO " + tblName.toLowerCase() + " ( "
							+ "__RID" + ", " + uidfn + "  ) " 
							+ " VALUES ( " + nrid 
							+ ", '" +  
							sqlLiteral(iid) + "' " + ") \r\n"; 
		
		sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.newUser:insert" + sql);
		if(conn.update(sql) <=0)
			return -1; 
		return nrid; 
	}
	
	/**
	 * Copies itemname and itemdescription from the current row of srcRSet, so the caller must
	 * position it first. tarpRid becomes the linkrid back to the user row. The new __RID is
	 * returned whatever the update count.
	 */
	public int newUserDetail(String dtName, adoResultSet srcRSet, int tarpRid, int itemId) throws Exception
	{
		int nrid = aOpr.getMaxID((dtName + "Detail").toLowerCase())+1; 
		
		
		String sql = "INSERT INTO " + (dtName + "Detail").toLowerCase() + " ( "
							+ "__RID" + ", linkrid, itemId, itemname, itemdescription " + " ) " 
							+ " VALUES ( " + nrid
							+ ", " + tarpRid 
							+ ", " + itemId
							+ ", '" + sqlLiteral(srcRSet.getString("itemname")) + "' ,"
							+ "'" + sqlLiteral(srcRSet.getString("itemdescription")) +
							 "'" + ") \r\n"; 
		
		sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.newUserDetail:insert" + sql);
		conn.update(sql); 
		
		return nrid; 
	}
	
	/**
	 * Adds one item row whose linkrid is tarpRid. This is the __RID of a detail row, which is the
	 * link deleteUser follows when removing items. All text fields are quoted and escaped.
	 */
	public int newUserDetailItem(String dtName, int tarpRid, int itemId, String modname, String status, 
					String readpropriety, String writepropriety, String deletepropriety, String querypropriety, 
					String ExecuteDesciption, String executepropriety) throws Exception
	{
		String tblName = dtName + "DetailItem"; 
		tblName = tblName.toLowerCase(); 
		int nrid = aOpr.getMaxID(tblName )+1; 
		
		String sql = "INSERT INTO " + tblName  + " ( "
							+ "__RID" +  ", "
							+ " linkrid, itemId, modname, status, " 
							+ "readpropriety, writepropriety, deletepropriety, " 
							+ "querypropriety, ExecuteDesciption, executepropriety " + " ) " 
							+ " VALUES ( " + nrid 
							+ ", "
							+ tarpRid + " ," + itemId + 
							", " + "'" + sqlLiteral(modname) + "' ,"
							
							+ " '" + sqlLiteral(status) + "' ,"
							
							+ "'" + sqlLiteral(readpropriety) + "'," 
							+ " '" + sqlLiteral(writepropriety) + "' ,"
							
							+ "'" + sqlLiteral(deletepropriety) + "',"
							+ " '" + sqlLiteral(querypropriety) + "' ,"
							
							+ "'" + sqlLiteral(ExecuteDesciption) + "'," 
							+ " '" + sqlLiteral(executepropriety) + "'" +
							") \r\n"; 
		sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.newUserDetailItem:insert" + sql);
		conn.update(sql); 
		
		return nrid; 
	}
	
	public boolean updateUser(String dtName, String uidfn, String xml, boolean newIfNonEmpty,boolean updateDS)
	{
		boolean retFlag = true; 
		try
		{
			Document uxml = new xmlWrapper(xml).getDoc(); 
			// Each info child read below must be present; a missing one makes getChild return
			// null, and the resulting exception turns the whole call into false.
			Element einfo = xmlUtility.getSon(uxml, "info"); 
			
			String UserID = einfo.getChild("UserID").getText(); 
			String PlaceID = einfo.getChild("PlaceID").getText(); 
			String Name = einfo.getChild("Name").getText(); 
			String Password = einfo.getChild("Password").getText(); 
			String Tel1 = einfo.getChild("Tel1").getText(); 
			
			String Tel2 = einfo.getChild("Tel2").getText(); 
			String Fax = einfo.getChild("Fax").getText(); 
			String Address = einfo.getChild("Address").getText(); 
			String EmpID = einfo.getChild("EmpID").getText(); 
			String title = einfo.getChild("title").getText(); 
			
			String titleClass = einfo.getChild("titleClass").getText();
			String titleLevel = einfo.getChild("titleLevel").getText();
			String eMail = einfo.getChild("eMail").getText();
			
			Element eMisc = xmlUtility.getSon(uxml, "misc"); 
			
			// The misc hook runs before the database row is touched, so it still runs when the
			// later update fails.
			plugo.procMiscVendor(3001, dtName, uidfn, newIfNonEmpty, updateDS, eMisc); 
			
			String sMisc = xmlUtility.toString(eMisc); 
			
			String vndrNS = ""; 
			try
			{
				Attribute att = einfo.getAttribute("vendorNameSpace"); 
				if(null != att)
					vndrNS = att.getValue(); 
			}catch(Exception exp)
			{
				exp.printStackTrace(); 
			};
			
			// A header is prepended only to non-empty misc text, so an empty misc element is
			// passed on as it stands.
			if(null != sMisc && sMisc.trim().length()>0)
				sMisc =  xmlUtility.getDefaultXmlHeader() + "\n" + sMisc; 
			
			retFlag = updateUser(dtName, uidfn, 
										UserID, 
			
										  PlaceID, 
									
										  Name, 
									
										  Password, 
									
										  Tel1, 
									
										  Tel2, 
								
										  Fax, 
									
										  Address, 
									
										  EmpID, 
									
										  title, 
									
										  titleClass,
										  titleLevel,
										  eMail, 
										  
										  vndrNS, 
										  sMisc, 
										  newIfNonEmpty, updateDS); 
		
			// The groups are linked even if the field update returned false, and the result of
			// addNewUsrGrp is ignored.
			Element ginfo = xmlUtility.getSon(uxml, "groups");
			String grpids = ginfo.getChild("grp").getText(); 
			
			addNewUsrGrp(UserID, grpids); 
		}catch(Exception exp)
		{
			exp.printStackTrace(); 
			retFlag = false; 
		}
		return retFlag; 
	}
	
	/**
	 * Uses the default table tUser keyed by column userid.
	 */
	public boolean updateUser(String xml, boolean newIfNonEmpty,boolean updateDS)
	{
		return updateUser("tUser", "userid", xml, newIfNonEmpty, updateDS); 
	}
	
	/**
	 * Finds the row whose uidfn equals UserID, or creates it through newUser when newIfNonEmpty is
	 * set. It then rewrites all listed columns and runs the 3001 user plugin. Returns false when
	 * there is no row and none is created, or when any step throws.
	 */
	public boolean updateUser(String dtName, String uidfn, 
										String UserID, 
			
										  String PlaceID, 
									
										  String Name, 
									
										  String Password, 
									
										  String Tel1, 
									
										  String Tel2, 
								
										  String Fax, 
									
										  String Address, 
									
										  String EmpID, 
									
										  String title, 
									
										  String titleClass,
										  String titleLevel,
										  String eMail, 
										  String vndrNameSpace, 
										  String miscXml, 
										  boolean newIfNonEmpty, boolean updateDS)
	{
		boolean retFlag = true; 
		try
		{
			dtName = dtName.toLowerCase(); 
			int rid = -1; 
            String selSql = "";

			selSql = "select * from " + dtName + " where " + uidfn +"='" + sqlLiteral(UserID)  + "'";
	
			sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.updateUser:selSql" + selSql);
			boolean emptyFlag = true; 
			// emptyFlag stays true, so the method returns false, unless the row exists or newUser
			// returned a positive __RID.
			if(true == (emptyFlag = conn.checkEmpty(selSql)))
			{	
				if(true == newIfNonEmpty)
					if((rid = newUser(dtName, uidfn, UserID, vndrNameSpace, miscXml))>0)
						emptyFlag = false; 
			}else
			{
				adoResultSet srcRSet = null; 
				try
				{
					srcRSet = conn.createResultSet(selSql); 
					// Reads __RID from the row the new result set is positioned on, so with
					// duplicate ids only that one row is updated.
					rid = srcRSet.getInt("__RID");
				}
				finally
				{
					if(null != srcRSet)
					{
						try
						{
							srcRSet.close(); 
						}catch(Exception exp)
						{
							
						}
						srcRSet = null; 
					}
				}
			}
			
			if(true == emptyFlag)
				return false; 
			
			// The id column is written too, which keeps it at the given UserID. The row is
			// addressed by __RID, not by the id.
			String updSql = "UPDATE " + dtName.toLowerCase() + " SET "
									+ uidfn + "='" + sqlLiteral(UserID) + "', " 
									+ "PlaceID='" + sqlLiteral(PlaceID) + "', "
									+ "Name='" + sqlLiteral(Name) + "', "
									+ "Password='" + sqlLiteral(Password) + "', "
									+ "Tel1='" + sqlLiteral(Tel1) + "', "
										+ "Tel2='" + sqlLiteral(Tel2) + "', "
									+ "Fax='" + sqlLiteral(Fax) + "', "
									+ "Address='" + sqlLiteral(Address) + "', "
									+ "EmpID='" + sqlLiteral(EmpID) + "', "
									+ "title='" + sqlLiteral(title) + "', "
									
									+ "titleClass='" + sqlLiteral(titleClass) + "', "
									+ "titleLevel='" + sqlLiteral(titleLevel) + "', "
									+ "eMail='" + sqlLiteral(eMail) +  "'  "
									
									+ " where " + "__RID" + "='" + rid + "'"; 
									
			conn.update(updSql); 
			// the password is masked before the statement is logged
			sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.updateUser:updSql"
									+ updSql.replace("Password='" + sqlLiteral(Password) + "'", "Password='***'"));
			
			plugo.procUsrPlug(3001, vndrNameSpace, dtName, uidfn, miscXml, newIfNonEmpty, updateDS); 
			
			// LDAP receives only the id, name and title, and only after the database update has
			// succeeded.
			if(true == updateDS)
				ldapOpr.ldapUpdateUser(UserID, Name, title, null); 
			
		}catch(Exception exp)
		{
			retFlag = false; 
			exp.printStackTrace(); 
		}
		return retFlag; 
	}
}
