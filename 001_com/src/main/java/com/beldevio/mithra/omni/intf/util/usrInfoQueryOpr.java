/*
 * Reads user records from a database table whose name the caller passes in, and returns them as
 * XML text or as a yes/no check. The main builder finds one user by an exact identifier match and
 * writes that row's fields. It then walks two linked child tables: detail rows joined on the
 * user's __RID, and item rows joined on each detail row's __RID. Together these give the groups
 * and their items. The multi-user search narrows a LIKE match with optional equality filters read
 * from an XML search document, then calls the single-user builder for each hit. All queries share
 * the constructor's connection, and the querying methods catch and print exceptions instead of
 * throwing them.
 */
package com.beldevio.mithra.omni.intf.util;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.system.ds.uniOprMessage;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.system.util.sysProperty;
import com.beldevio.mithra.utilities.string.opString;
import com.beldevio.mithra.utilities.xml.xmlWrapper;

import java.util.HashSet;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;

public class usrInfoQueryOpr extends mthObject {

    /**
     * Connection that every query in this class runs on, so all methods see the same database
     * session; it is set once in the constructor.
     */
    adoConnection conn = null;
    adoOpr aOpr = null;
    sysProperty usrInfoProps = null;
    usrInfoLdapOpr ldapOpr = null;
    usrInfoUsrPlugOpr plugo = null;
    
    public usrInfoQueryOpr(adoConnection conn, sysProperty usrInfoProps, usrInfoLdapOpr ldapOpr ,usrInfoUsrPlugOpr plugo) {
    	this.conn = conn;
    	// The helper is built on the same connection, so it works against the same database as the
    	// queries below.
    	this.aOpr = new adoOpr(this.conn);
    	this.usrInfoProps = usrInfoProps;
    	this.ldapOpr = ldapOpr;
    	this.plugo = plugo;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    //doubles single quotes so a value cannot end the SQL string literal
    private String escapeSql(String value) {
        return null == value ? null : opString.ckSqlStr(value, conn);
    }

   /**
    * Appends one user's XML document to sb instead of returning it, so callers can collect several
    * documents. If no row matches, sb is left unchanged. If an error happens part way, sb keeps
    * whatever was already appended.
    */
   public void getUserInfoDom(String dtName, String uidfn, String UserID, String vndrNameSpace, StringBuffer sb){
      adoResultSet srcRSet = null;
      adoResultSet dSrcRSet = null;
      adoResultSet diSrcRSet = null;
    
      try {
        // The main table and the detail table names derived from it are used in lower case, e.g.
        // "TUser" gives "tuser", "tuserdetail" and "tuserdetailitem".
        dtName =dtName.toLowerCase();
        boolean emptyFlag;
        int rid = -1;
        // Only the first matching row is read. EOF being false means at least one row came back;
        // otherwise nothing at all is written.
        if (false==(emptyFlag = (srcRSet=conn.createResultSet("select * from "+dtName+" where "+uidfn+"='"+escapeSql(UserID)+"'"))
            .EOF())) {
            //user info
          sb.append("<?xml version=\"1.0\" encoding=\"big5\"?>");
          sb.append(" <userInfo>\n");
          sb.append("  <info>\n");
          sb.append("     <updateDate></updateDate>\n");
          sb.append("     <IID>"+uniOprMessage.escapeXml(srcRSet.getString(uidfn))+"</IID>\n");
          sb.append("     <Name>"+uniOprMessage.escapeXml(srcRSet.getString("Name"))+"</Name>\n");
          // If any of these optional column reads throws, the remaining fields are skipped. The
          // exception is printed and the document still closes </info> and goes on, so callers
          // always get a complete structure.
          try {
              sb.append("     <eMail>"+uniOprMessage.escapeXml(srcRSet.getString("eMail"))+"</eMail>\n");
              sb.append("     <PlaceID>"+uniOprMessage.escapeXml(srcRSet.getString("PlaceID"))+"</PlaceID>\n");
              sb.append("     <Password>"+uniOprMessage.escapeXml(srcRSet.getString("Password"))+"</Password>\n");
            sb.append("     <Tel1>"+uniOprMessage.escapeXml(srcRSet.getString("Tel1"))+"</Tel1>\n");
            sb.append("     <Tel2>"+uniOprMessage.escapeXml(srcRSet.getString("Tel2"))+"</Tel2>\n");
            sb.append("     <Fax>"+uniOprMessage.escapeXml(srcRSet.getString("Fax"))+"</Fax>\n");
            sb.append("     <Address>"+uniOprMessage.escapeXml(srcRSet.getString("Address"))+"</Address>\n");
            sb.append("     <EmpID>"+uniOprMessage.escapeXml(srcRSet.getString("EmpID"))+"</EmpID>\n");
            
            sb.append("    <title>"+uniOprMessage.escapeXml(srcRSet.getString("title"))+"</title>\n");
            
            sb.append("     <titleClass>"+uniOprMessage.escapeXml(srcRSet.getString("titleClass"))+"</titleClass>\n");
            sb.append("     <titleLevel>"+uniOprMessage.escapeXml(srcRSet.getString("titleLevel"))+"</titleLevel>\n");
          }
          catch(Exception exp) {
            exp.printStackTrace();}
          sb.append("  </info>\n");
          sb.append("  <groups>\n");
          sb.append("   <grp></grp>\n");
          sb.append("  </groups>\n");
          sb.append("<settingGroups>\n");
            //get Group & MenuItem info
          int srid = srcRSet.getInt("__RID");

          if (false==(emptyFlag = (dSrcRSet= conn.createResultSet("select * from "+(dtName+"Detail").trim().toLowerCase()+" where linkRid='"+srid+"'"))
              .EOF())) {
              // Each detail row becomes one <group>, and the loop advances with next() at its
              // bottom. For example, a user with __RID 7 gets every detail row with linkRid '7'.
              for(dSrcRSet.first();false==dSrcRSet.EOF();) {
                int sdrid = dSrcRSet.getInt("__RID");
                sb.append("<group id=\""+uniOprMessage.escapeXml(dSrcRSet.getString("ItemID"))+"\" "+
                          "name=\""+uniOprMessage.escapeXml(dSrcRSet.getString("ItemName"))+"\" "+
                          "description=\""+uniOprMessage.escapeXml(dSrcRSet.getString("ItemDescription"))+"\" >\n");
                // Items for a group are the rows of the DetailItem table whose linkRid is this
                // detail row's __RID, so the join is two levels deep.
                if (false==(emptyFlag = (diSrcRSet= conn.createResultSet("select * from "+(dtName+"DetailItem").trim().toLowerCase()+" where linkRid='"+sdrid+"'"))
                    .EOF())) {
                    for(diSrcRSet.first();false==diSrcRSet.EOF();) {
                      sb.append("  <item name=\""+uniOprMessage.escapeXml(diSrcRSet.getString("ModName"))+"\" ");
                      sb.append(" id=\""+uniOprMessage.escapeXml(diSrcRSet.getString("itemId"))+"\" ");
                      sb.append(" value=\""+uniOprMessage.escapeXml(diSrcRSet.getString("status"))+"\" ");
                      // Both value and newFlag are taken from the same status column.
                      sb.append(" newFlag=\""+uniOprMessage.escapeXml(diSrcRSet.getString("status"))+"\" ");
                      // The five permission flags are copied from the *Propriety columns as they
                      // are.
                      sb.append(" readFlag=\""+diSrcRSet.getString("ReadPropriety")+"\" ");
                      sb.append(" updateFlag=\""+diSrcRSet.getString("WritePropriety")+"\" ");
                      sb.append(" deleteFlag=\""+diSrcRSet.getString("DeletePropriety")+"\" ");
                      sb.append(" queryFlag=\""+diSrcRSet.getString("QueryPropriety")+"\" ");
                      sb.append(" execFlag=\""+diSrcRSet.getString("ExecutePropriety")+"\" ");
                      sb.append(" />\n");
                      diSrcRSet.next();
                    }
                }
                sb.append("</group>\n");
                // The item result set is closed after each group and set to null, so the finally
                // block does not close it a second time.
                if(null!=diSrcRSet) try { diSrcRSet.close();} catch (Exception exp) {}
                diSrcRSet = null;
                dSrcRSet.next();
              }
          }
          sb.append("</settingGroups>\n");
          sb.append("  <authenticatedHead>\n");
          sb.append("  <usr></usr><signature></signature>\n");
          sb.append("  <certificate>\n");
          sb.append("   </certificate>\n");
          sb.append("  </authenticatedHead>\n");
          sb.append("  <misc>\n");
          sb.append("   <VendorInformation role=\"rao\">\n");
          sb.append("   </VendorInformation>\n");
          sb.append("  </misc>\n");
          sb.append(" </userInfo>\n");

        }
      }
      catch(Exception exp) {
        exp.printStackTrace();
      }finally{
        // Each result set is closed separately and close errors are ignored, so one failure does
        // not leave the others open.
        if(null!=srcRSet) try { srcRSet.close();} catch (Exception exp) {}
        if(null!=dSrcRSet) try { dSrcRSet.close();} catch (Exception exp) {}
        if(null!=diSrcRSet) try { diSrcRSet.close();} catch (Exception exp) {}
      }
    }
    /**
     * Convenience form that returns the text built by the five-argument method: an empty string
     * when no row matches, or a partial document if an error stopped it part way.
     */
    public String getUserInfoDom(String dtName, String uidfn, String UserID, String vndrNameSpace){

       StringBuffer sb = new StringBuffer();
       getUserInfoDom(dtName, uidfn, UserID, vndrNameSpace, sb);
       return sb.toString();
    }
    /**
     * Returns one XML user document per row whose identifier contains UserID, narrowed by filters
     * from the search document srh. The Vector is empty when nothing matches or an error occurs
     * before the loop.
     */
    public Vector getUsersInfo(String dtName, String uidfn, String UserID, String srh) {
      Vector retVtr = new Vector();
      adoResultSet srcRSet = null;
      try {
        dtName =dtName.toLowerCase();
        boolean emptyFlag;
        String sql;
        int rid = -1;
        StringBuffer sb = new StringBuffer();
        
        //where clause of uid
        sb.append(" "+uidfn+" like '%"+escapeSql(UserID)+"%' ");

        xmlWrapper xrwo = new xmlWrapper(srh);
        try {
          // The extra filters are only applied for the tUser table. The name was lower-cased
          // above, so the comparison has to ignore case.
          if ("tUser".equalsIgnoreCase(dtName)) {
            Element einfo = xrwo.getSon("info");
            String value = null;
            Element tEle = null;

            // Each filter is added only when the child element exists and its text is not blank.
            // For example, <Name>x</Name> appends " AND Name='x' ", while <Name> </Name> adds
            // nothing.
            if (null!=(value = ((null==(tEle=einfo.getChild("Name")))?null:tEle.getText()))&&value.trim().length()>0) {
              sb.append(" AND Name='"+escapeSql(value)+"' ");
            }

            if (null!=(value = ((null==(tEle=einfo.getChild("PlaceID")))?null:tEle.getText()))&&value.trim().length()>0) {
              sb.append(" AND PlaceID='"+escapeSql(value)+"' ");
            }
            if (null!=(value = ((null==(tEle=einfo.getChild("Tel1")))?null:tEle.getText()))&&value.trim().length()>0) {
              sb.append(" AND Tel1='"+escapeSql(value)+"' ");
            }
            if (null!=(value = ((null==(tEle=einfo.getChild("Tel2")))?null:tEle.getText()))&&value.trim().length()>0) {
              sb.append(" AND Tel2='"+escapeSql(value)+"' ");
            }
            if (null!=(value = ((null==(tEle=einfo.getChild("Fax")))?null:tEle.getText()))&&value.trim().length()>0) {
              sb.append(" AND Fax='"+escapeSql(value)+"' ");
            }

            if (null!=(value = ((null==(tEle=einfo.getChild("Address")))?null:tEle.getText()))&&value.trim().length()>0) {
              sb.append(" AND Address='"+escapeSql(value)+"' ");
            }

            if (null!=(value = ((null==(tEle=einfo.getChild("EmpID")))?null:tEle.getText()))&&value.trim().length()>0) {
              sb.append(" AND EmpID='"+escapeSql(value)+"' ");
            }
            

            if (null!=(value = ((null==(tEle=einfo.getChild("EMail")))?null:tEle.getText()))&&value.trim().length()>0) {
              sb.append(" AND EMail='"+escapeSql(value)+"' ");
            }
          }
        }
        catch(Exception exp) {
          exp.printStackTrace();
        }

        sql = "select * from "+dtName+" where "+sb.toString();
        if (false==(emptyFlag = (srcRSet=conn.createResultSet(sql))
            .EOF())) {
          for(srcRSet.first();false==srcRSet.EOF();){
            StringBuffer usrInfoSb = new StringBuffer();
            //settingGroups of the search document
            Element ginfo = xrwo.getSon("settingGroups");

            //user & it's group info
            getUserInfoDom(dtName, uidfn, srcRSet.getString(uidfn), "", usrInfoSb);

            if (null!=ginfo) {
              Object[] grpObjs = ginfo.getChildren().toArray();
              HashSet groupSet = new HashSet();

              if(null!=grpObjs) {
                for(int i=0;i<grpObjs.length;i++) {
                  Element grpEle = (Element)grpObjs[i];
                  Attribute gatt = null;
                  String gid = "";
                  String gname = "";
                  String gdescription = "";
                  if (null!=(gatt=grpEle.getAttribute("id"))) {
                      gid = (String)gatt.getValue();
                  }
                  if (null!=(gatt=grpEle.getAttribute("name"))) {
                      gname = (String)gatt.getValue();
                  }
                  if (null!=(gatt=grpEle.getAttribute("description"))) {
                      gdescription = (String)gatt.getValue();
                  }

                  adoResultSet detlRSet = null;
                  adoResultSet detlItemRSet = null;
                  rid = srcRSet.getInt("__RID");
                  StringBuffer wsb =new StringBuffer(" itemname = '"+escapeSql(gname)+"' and linkrid='"+rid+"'  ");
                  sql = "select * from "+(dtName+"Detail").toLowerCase()+" where "+wsb.toString();

                  Object[] itmObjs = grpEle.getChildren().toArray();
                  for(int j=0;j<itmObjs.length;j++) {
                    Element cld = (Element)itmObjs[j];
                    Attribute att = null;
                    String id="";
                    String name="";
                    String desp="";
                    String value="";
                    boolean readFlag=false;
                    boolean updateFlag =false;
                    boolean deleteFlag =false;
                    boolean queryFlag =false;
                    boolean execFlag =false;

                    try {name = (String)(cld.getAttribute("name")).getValue();}catch(Exception exp){}

                    try{ id = (String)(cld.getAttribute("id")).getValue();} catch(Exception exp){}
                    if(null==id||id.trim().length()<=0) id= name;

                    try{ desp = (String)(cld.getAttribute("description")).getValue();}catch(Exception exp){}
                    if(null!=(att=cld.getAttribute("value")))value = (String)att.getValue();
                    if(null!=(att=cld.getAttribute("readFlag")))readFlag = att.getBooleanValue();
                    if(null!=(att=cld.getAttribute("updateFlag")))updateFlag = att.getBooleanValue();
                    if(null!=(att=cld.getAttribute("deleteFlag")))deleteFlag = att.getBooleanValue();
                    if(null!=(att=cld.getAttribute("queryFlag")))queryFlag = att.getBooleanValue();
                    if(null!=(att=cld.getAttribute("execFlag")))execFlag = att.getBooleanValue();

                    //if desirable, add the checking part
                  }
                }
              }
            }
            // Adds one document per matching row, in the order the result set returns them.
            retVtr.add(usrInfoSb.toString());
            srcRSet.next();
          }
          // The non-empty result returns here. The fall-through return below covers no matches and
          // errors.
          return retVtr;
        }
      }
      catch(Exception exp) {
        exp.printStackTrace();
      }finally{
        if(null!=srcRSet) try { srcRSet.close();}catch(Exception exp){}
      }
      return retVtr;
    }

    /**
     * Returns the matching identifiers as a run of <UserID> elements with no enclosing root, or ""
     * when nothing matches or the query fails.
     */
    public String getUsersInfoDom(String dtName, String uidfn, String UserID,
                                  String vndrNameSpace) {
      String xmlStr = "";
      adoResultSet srcRSet = null;
      try {
        dtName =dtName.toLowerCase();
        boolean emptyFlag;
        String sql;
        int rid = -1;

        // Same substring match as getUsersInfo, but with no extra filters and only the identifier
        // column used.
        sql = "select * from "+dtName+" where "+uidfn+" like '%"+escapeSql(UserID)+"%'";
        sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.getUsersInfoDom:sql"+sql);
        if (false==(emptyFlag = (srcRSet=conn.createResultSet(sql))
            .EOF())) {
          StringBuffer sb = new StringBuffer();
          for(srcRSet.first();false==srcRSet.EOF();) {
            sb.append("     <UserID>"+srcRSet.getString(uidfn)+"</UserID>\n");
            srcRSet.next();
          }
          xmlStr = sb.toString();
        }
      }
      catch(Exception exp) {
        exp.printStackTrace();
      }finally{
          if(null!=srcRSet) try { srcRSet.close();}catch(Exception exp){}
      }
      return xmlStr;
    }
    
    /**
     * True only if the exact-match query returns at least one row. A query error is printed and
     * reported as false.
     */
    public boolean isUsrExist(String dtName, String uidfn, String UserID){
        boolean result = false;
        adoResultSet srcRSet = null;
        try {
            dtName =dtName.toLowerCase();
            boolean emptyFlag;
            String sql;
            int rid = -1;

            sql = "select * from "+dtName+" where "+uidfn+" = '"+escapeSql(UserID)+"'";
            sysPrint.debugPrintln("[mJspThemeOpr]usrInfoOpr.isUsrExist:sql"+sql);
            if (false==(emptyFlag = (srcRSet=conn.createResultSet(sql))
                .EOF())) {
                result = true;
            }
          }
          catch(Exception exp) {
            exp.printStackTrace();
          }finally{
              if(null!=srcRSet) try { srcRSet.close();}catch(Exception exp){}
          }
          return result;
        }
      
}
