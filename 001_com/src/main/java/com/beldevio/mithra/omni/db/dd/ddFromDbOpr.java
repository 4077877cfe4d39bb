/*
 * Copies and deletes a table row together with the detail rows that hang below it, walking a map
 * from each table to its detail tables. getTableChain builds that map first, recursing through
 * each table's quote properties and its columns' input-mask properties. copyTblRow and
 * deleteTblRow then look each table up in the map and recurse over the rows of detail tables whose
 * linkrid equals the parent's __RID. getValueMapFromTable reads one row into a map keyed by
 * lowercase column name, and copyTblRow uses it to feed each child copy. The has* helpers check
 * the column list for the user stamp columns that copyTblRow fills from the user's authorization
 * rather than from the value map.
 */
package com.beldevio.mithra.omni.db.dd;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoField;
import com.beldevio.mithra.ado.adoPrepareStatement;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoDDOpr;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.form.formInputMaskProperties;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.propertiesManager;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.string.opString;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

/**
 * Each method shown is static and gets its connection from the pageOperator or from the
 * adoConnection passed in.
 */
public class ddFromDbOpr extends mthObject {
  protected adoConnection myAc = null;

  public ddFromDbOpr() {
  }

  /**
   * 
   * @param uAuth usrAuthorRight
   * @param rid int
   * @param tbl String
   * @param pgop pageOperator
   * @param valMap Map
   * @param tblChainMap Map
   * @throws Exception
   */

  public static void copyTblRow(usrAuthorRight uAuth, int rid, String tbl, pageOperator pgop, Map valMap, Map tblChainMap) throws Exception {
    // Inserts one new row into tbl from valMap, and a null or blank table name does nothing. rid
    // is the source row's __RID and is used only to find its detail rows, so a rid of 0 or less
    // copies this row alone.
    if (null == tbl)
      return;
    tbl = tbl.trim();
    if (tbl.length() <= 0) {
      return;
    }
    adoConnection myAc = pgop.getConnection();
    tbl = tbl.toLowerCase();

    // The new key is one above the current max __RID. For example, a max of 41 gives 42, and that
    // same number becomes the linkrid of every directly copied detail row.
    int __rid = adoOpr.getMaxID(tbl, myAc) + 1;
    // colStrings and vals grow in step, so the n-th column lines up with the n-th value. __RID is
    // the only value written literally; every other value is a ? placeholder.
    String colStrings = " __RID "; //
    String vals = String.valueOf(__rid);
    java.util.TreeMap map = new java.util.TreeMap();
    adoOpr.tblCnt tCnt = new adoOpr.tblCnt();
    Map cmap = adoDDOpr.getColumnVtr(pgop, tbl, tCnt, map);
    Vector colVtr = (Vector)cmap.get("vector");

    // preVals holds the user-stamp values, which are bound first as parameters 1..preVals.size(),
    // ahead of the field values.
    Vector preVals = new Vector();
    // A stamp column is added only when the table has it and the user value is non-null. Its key
    // is removed from valMap so the field loop below does not name the column a second time.
    String pid;
    // The user's place is stored under usrPlaceIdDefStr ($mithra$_placeID).
    if (true == ddFromDbOpr.hasPlaceIDField(colVtr) && null != (pid = uAuth.getPlaceId())) {
      colStrings += ", placeID ";
      vals += ", ? ";
      preVals.add(pid);
      valMap.remove("placeid"); // filled from the user, so not named twice from valMap (a copied detail row holds it)
    }
    String uid;
    if (true == ddFromDbOpr.hasSysAccessUsrID(colVtr) && null != (uid = uAuth.getUserId())) {
      colStrings += ", sysAccessUsrID ";
      vals += ", ? ";
      preVals.add(uid);
      valMap.remove("sysaccessusrid");
      // The access date is stamped only inside the user-ID branch, so a table with
      // sysAccessDateTime but no sysAccessUsrID, or a null user ID, gets no date from here.
      if (true == ddFromDbOpr.hasSysAccessDateTime(colVtr)) {
        colStrings += ", sysAccessDateTime ";
        vals += ", ? ";
        preVals.add(getCurrentDateTime());
        valMap.remove("sysaccessdatetime");
      }
    }
    // Detail rows are copied before this row's INSERT runs, each pointed at the new __rid.
    // tblChainMap must hold an entry for tbl, as built by getTableChain, or the lookup result is
    // null here.
    if (rid > 0) {
      tblChain tchn = (tblChain)tblChainMap.get(tbl);
      Object[] sons = tchn.sons.toArray();
      for (int i = 0; i < tchn.sons.size(); i++) {
        String stbl = (String)sons[i];
        String sql = "select * from " + stbl + " where linkrid=" + rid;
        adoResultSet ars = null;
        try {
          ars = myAc.createResultSet(sql);
          ars.first();
          while (false == ars.EOF()) {
            int srid = ars.getInt("__RID");
            Map hmap = new HashMap();
            // The child's stored values become its valMap, and linkrid is then replaced with the
            // new parent key. In the example, every copied child gets linkrid "42" and keeps its
            // other columns.
            ddFromDbOpr.getValueMapFromTable(srid, stbl, pgop, hmap);
            hmap.remove("linkrid");
            hmap.put("linkrid", "" + __rid);

            // The recursion passes the child's own __RID so that grandchildren are copied in turn.
            // The child's new key comes from getMaxID at the time of that call.
            ddFromDbOpr.copyTblRow(uAuth, srid, stbl, pgop, hmap, tblChainMap);
            ars.next();
          }
        }
        catch (Exception exp) {
          exp.printStackTrace();
        }
        finally {
          if (null != ars) {
            try {
              ars.close();
            }
            catch (Exception exp) {
              exp.printStackTrace();
            }
          }
        }
      }
    }

    Vector fldVector = new Vector();
    Vector typVector = new Vector();

    // Only columns that are keys of valMap are inserted, so absent columns are left to the
    // database. Computed columns, whose type starts with ^, and __RID are skipped.
    for (int i = 0; i < colVtr.size(); i++) {
      adoOpr.dtlCnt dc = (adoOpr.dtlCnt)colVtr.get(i);
      String fldName = dc.getLowerCaseName();
      if (true == dc.type.startsWith("^")) {
        // computational fields
        continue;
      }
      if (true == fldName.trim().equalsIgnoreCase("__RID")) {
        // insert fields exclude rid
        continue;
      }

      if(false == valMap.containsKey(fldName)){
    	  continue;
      }
      String req = (String)valMap.get(fldName);
      if (null == req || req.trim().length() <= 0) {
        req = "";
      }

      fldVector.add(fldName);
      typVector.add(dc.getLowerCaseType());
      colStrings += ", " + dc.getName();
      String ftype = dc.getLowerCaseType();
      // Every column gets a ? placeholder whatever its type. The type is kept in typVector to
      // choose the setter during binding.
      if (true == adoField.isStringType(ftype)) {
        vals += ", ?";
      }
      else {
        vals += ", ?";
      }
    }

    String insSql = "INSERT INTO " + tbl.toLowerCase()
        + " ("
        + colStrings
        + ") "
        + " VALUES ( "
        + vals
        + ")";
    adoPrepareStatement pstmt = null;
    try {
      pstmt = myAc.createPrepare(insSql);
      // For example, with place, user and date stamps, preVals fills parameters 1 to 3 and the
      // first valMap field binds at index 4.
      for (int k = 0; k < preVals.size(); k++) {
        pstmt.setString(k + 1, (String)preVals.get(k));
      }
      for (int j = 0; j < fldVector.size(); j++) {
        int idx = preVals.size() + j + 1;
        String fld = (String)fldVector.get(j),
        ftype = (String)typVector.get(j),
        req = (String)valMap.get(fld);
        if (null == req) {
          req = "";
        }
        if (adoField.isStringType(ftype)) {
          pstmt.setString(idx, req);
        }
        else {
          try {
            // A blank numeric value is written as zero. In this branch only the int, float and
            // double types get a setter.
            if (req.trim().length() <= 0) {
              req = "0";
            }
            if (ftype.trim().toLowerCase().equals("int")) {
              int i = 0;
              i = Integer.parseInt(req.trim());
              pstmt.setInt(idx, i);
            }
            else if (ftype.trim().toLowerCase().equals("float")) {
              float val = 0;
              val = Float.parseFloat(req.trim());
              pstmt.setArgu(idx, val);
            }
            else if (ftype.trim().toLowerCase().equals("double")) {
              double val = 0;
              val = Double.parseDouble(req.trim());
              pstmt.setArgu(idx, val);
            }
          }
          catch (Exception exp) {
            // A value that does not parse is passed to mthSysMsg, and binding continues with the
            // next field instead of aborting the insert.
            mthSysMsg.addExceptionNotifyMessage(exp);
          }
        }

      }
      pstmt.update();
      System.out.println("run insert(" + ddFromDbOpr.getCurrentDateTime() + "):\n" + insSql);
    }
    catch (Exception exp) {
      exp.printStackTrace();
      throw exp;
    }
    finally {
      if (null != pstmt) {
        pstmt.close();
        pstmt = null;
      }
    }
  }

  /**
   * Delete Table Rows
   * @throws Exception
   */
  public static void deleteTblRow(int rid, String tbl, adoConnection myAc, Map tblChainMap) throws Exception {
    // Deletes detail rows depth-first before the row itself, so the deepest rows go first. The
    // method always looks up tbl in tblChainMap, so the map must contain every table it reaches.
    if (null == tbl)
      return;
    tbl = tbl.trim();
    if (tbl.length() <= 0) {
      return;
    }

    String sql;
    adoResultSet ars;
    tbl = tbl.toLowerCase();

    tblChain tchn = (tblChain)tblChainMap.get(tbl);
    Object[] sonObj = tchn.sons.toArray();

    for (int i = 0; i < tchn.sons.size(); i++) {
      String stbl = (String)sonObj[i];
      sql = "select * from " + stbl + " where linkrid=" + rid;
      ars = null;
      try {
        ars = myAc.createResultSet(sql);
        ars.first();
        while (false == ars.EOF()) {
          int srid = ars.getInt("__RID");
          // delete this table
          ddFromDbOpr.deleteTblRow(srid, stbl, myAc, tblChainMap);
          ars.next();
        }
      }
      catch (Exception exp) {
        // Errors reading or deleting one detail table are printed and swallowed, and the parent
        // row is still deleted.
        exp.printStackTrace();
      }
      finally {
        if (null != ars) {
          try {
            ars.close();
          }
          catch (Exception exp) {
            exp.printStackTrace();
          }
        }
      }
    }

    // rid is written into the SQL text as a number rather than bound as a parameter.
    String cndString = "__RID" + " = " + rid;
    String delStr = "delete from " + tbl.toLowerCase()
        + " where " + cndString;
    myAc.update(delStr);
    System.out.println("run delete(" + ddFromDbOpr.getCurrentDateTime() + "):\n" + delStr);
  }

  public static String getCurrentDateTime() {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a zzz");
    java.util.Date currentTime = new java.util.Date();
    // Keeps only the first ten characters, the yyyy/MM/dd part, so the time and the zone are cut
    // off.
    String dateString = formatter.format(currentTime).substring(0, 10);
    currentTime = null;
    formatter = null;
    return dateString;
  }

  public static Map getTableChain(String tbl, pageOperator pgop, Map tblChainMap) {
    try {
      // Registers tbl under its trimmed, lowercased name before scanning for details. Each detail
      // table name found is then added to sons and recursed into. Names come from the table's
      // quote properties (bottom, left, right, top) and, for each column, from its input-mask
      // properties. The sons.contains check only keeps a name from being added twice under the
      // same parent.
      adoConnection myAc = pgop.getConnection();
      adoOpr.tblCnt tCnt = new adoOpr.tblCnt();
      java.util.TreeMap map = new java.util.TreeMap();
      Map cmap = adoDDOpr.getColumnVtr(pgop, tbl, tCnt, map);
      Vector cvtr = (Vector)cmap.get("vector");

      tblChain tc = new tblChain();
      tc.tbl = tbl;
      tblChainMap.put(tbl.trim().toLowerCase(), tc);
      tableOprInfo.quoteProperties tblp = propertiesManager.getQuoteProperties(tCnt.quote, myAc);

      String stbl = null;
      if ( (null != (stbl = tblp.getBottomDetailTblName())) && ( (stbl = stbl.trim()).length() > 0) && (false == tc.sons.contains(stbl))) {
        tc.sons.add(stbl);
        getTableChain(stbl, pgop, tblChainMap);
      }
      if ( (null != (stbl = tblp.getLeftDetailTblName())) && ( (stbl = stbl.trim()).length() > 0) && (false == tc.sons.contains(stbl))) {
        tc.sons.add(stbl);
        getTableChain(stbl, pgop, tblChainMap);
      }
      // right depth detail
      if ( (null != (stbl = tblp.getRightDetailTblName())) && ( (stbl = stbl.trim()).length() > 0) && (false == tc.sons.contains(stbl))) {
        tc.sons.add(stbl);
        getTableChain(stbl, pgop, tblChainMap);
      }
      if ( (null != (stbl = tblp.getTopDetailTblName())) && ( (stbl = stbl.trim()).length() > 0) && (false == tc.sons.contains(stbl))) {
        tc.sons.add(stbl);
        getTableChain(stbl, pgop, tblChainMap);
      }
      for (int i = 0; i < cvtr.size(); i++) {
        adoOpr.dtlCnt dc = (adoOpr.dtlCnt)cvtr.get(i);
        formInputMaskProperties fip = propertiesManager.getFrmInputProperties(dc.inputMask, myAc);

        stbl = null;
        if ( (null != (stbl = fip.bottomDTblName)) && ( (stbl = stbl.trim()).length() > 0) && (false == tc.sons.contains(stbl))) {
          tc.sons.add(stbl);
          getTableChain(stbl, pgop, tblChainMap);
        }
        if ( (null != (stbl = fip.topDTblName)) && ( (stbl = stbl.trim()).length() > 0) && (false == tc.sons.contains(stbl))) {
          tc.sons.add(stbl);
          getTableChain(stbl, pgop, tblChainMap);
        }
        if ( (null != (stbl = fip.leftDTblName)) && ( (stbl = stbl.trim()).length() > 0) && (false == tc.sons.contains(stbl))) {
          tc.sons.add(stbl);
          getTableChain(stbl, pgop, tblChainMap);
        }
        // right depth detail
        if ( (null != (stbl = fip.rightDTblName)) && ( (stbl = stbl.trim()).length() > 0) && (false == tc.sons.contains(stbl))) {
          tc.sons.add(stbl);
          getTableChain(stbl, pgop, tblChainMap);
        }
      }
      return tblChainMap;
    }
    catch (Exception exp) {
      // Any exception is printed, and the map is returned holding whatever was registered so far.
      exp.printStackTrace();
    }
    return tblChainMap;
  }

  /**
   * @param rid int
   * @param tbl String
   * @return Map
   */

  static Map getValueMapFromTable(int rid, String tbl, pageOperator pgop, Map valMap) {
    // Fills valMap with the row whose __RID is rid, keyed by lowercase column name with string
    // values, and returns the same map object. With no such row the map comes back unchanged. The
    // __RID column is included, but computed columns are not.
    if (null == tbl)
      return valMap;
    tbl = tbl.trim();
    if (tbl.length() <= 0) {
      return valMap;
    }
    adoConnection myAc = pgop.getConnection();
    tbl = tbl.toLowerCase();
    String sql = "select * from " + tbl
        + " where "
        + "__RID" + "=" + rid;
    adoResultSet ars = null;
    try {
      ars = myAc.createResultSet(sql);
      if (false == ars.EOF()) {
        adoOpr.tblCnt tCnt = new adoOpr.tblCnt();
        java.util.TreeMap map = new java.util.TreeMap();
        Map cmap = adoDDOpr.getColumnVtr(pgop, tbl, tCnt, map);
        Vector colVtr = (Vector)cmap.get("vector");

        for (int i = 0; i < colVtr.size(); i++) {
          adoOpr.dtlCnt dc = (adoOpr.dtlCnt)colVtr.get(i);
          String fldName = dc.getLowerCaseName();
          if (true == dc.type.startsWith("^")) {
            // computational fields
            continue;
          }
          String val = ars.getString(fldName);
          valMap.put(fldName, val);

        }
      }
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
    finally {
      if (null != ars) {
        try {
          ars.close();
        }
        catch (Exception exp) {
          exp.printStackTrace();
        }
      }
    }

    return valMap;
  }

  public static boolean hasField(Vector colVtr, String srh) {
    // Returns false for a null vector; otherwise it scans linearly and stops at the first match.
    boolean retFlag = false;
    if (null == colVtr) {
      return retFlag;
    }
    for (int i = 0; i < colVtr.size(); i++) {
      adoOpr.dtlCnt dc = (adoOpr.dtlCnt)colVtr.get(i);
      if (true == dc.type.startsWith("^")) {
        // computational fields
        continue;
      }
      // Column names are compared in lower case, so srh is given in lower case. Computed fields
      // never match.
      if (true == dc.getLowerCaseName().equals(srh)) {
        retFlag = true;
        break;
      }
    }
    return retFlag;
  }

  public static boolean hasPlaceIDField(Vector colVtr) {
    return ddFromDbOpr.hasField(colVtr, "placeid");
  }

  public static boolean hasSysAccessDateTime(Vector colVtr) {
    return ddFromDbOpr.hasField(colVtr, "sysaccessdatetime");
  }

  public static boolean hasSysAccessUsrID(Vector colVtr) {
    return ddFromDbOpr.hasField(colVtr, "sysaccessusrid");
  }

//inner classes
  public static class tblChain {
    /**
     * Holds the names of detail tables, trimmed but in the case stored in the properties.
     * copyTblRow and deleteTblRow iterate over it, and because it is a HashSet the order is
     * unspecified.
     */
    public HashSet sons;
    /**
     * Holds the table name exactly as passed to getTableChain, not lowercased.
     */
    public String tbl = null;

    public tblChain() {
      sons = new HashSet();
    }
  }
}
