/*
 * Loads a table's description and its column definitions from the data-dictionary tables tdatadict
 * and tdatadictdetail and caches them per table. getColumnVtr first asks getColumnsVtrByMap for a
 * cached entry. On a miss it reads the header row, then the detail rows in fieldOrder, building
 * one dtlCnt per column with defaults filled in. It stores a three-element Vector through
 * addColumnVtrItem and reads the entry back through getColumnsVtrByMap. Callers receive a Map with
 * keys "vector" (columns in order), "map" (columns by lower-cased name) and "desc" (the tblCnt),
 * and a passed tCnt can be filled from the cached description.
 */
package com.beldevio.mithra.ado.utils;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.omni.form.formCompoundor;
import com.beldevio.mithra.omni.jsp.environment.mthWebEnvObj;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.string.opString;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

//從資料字典讀取資料表結構並加以快取
public class adoDDOpr extends adoDDCacheOpr
    {
    pageOperator pgop = null;

    /**
     * Directory of per-table setting files, taken from a web parameter, with a relative default.
     */
    String       settingDir = null;
    boolean      usingFile  = false;
    mthWebEnvObj webEnv     = jspInitInformation.mWebEnvj;

    public adoDDOpr(pageOperator pgop)
    {
    super(pgop.getConnection());
    this.pgop = pgop;
    settingDir = webEnv.getWebParameter("com.beldevio.mithra.dataDictionary.path",
                                        null);
    if (null == settingDir) {
        settingDir = "kernel/dataDictionary/tbls";
        }
    File fle = new File(settingDir);
    // Records whether that directory exists, resolved against the process working directory as
    // java.io.File does.
    usingFile = fle.exists();
    }

//建立用於快取資料表結構的集合物件
    public static void addColumnVtrItem(String tblName, Vector vtr,
                                        TreeMap val, tblCnt tbld)
        {
        // Keys are lower-cased so lookups ignore case. An existing entry is never replaced, so
        // when two threads load the same table the first stored entry wins.
        String tbl = tblName.toLowerCase();
        synchronized (colsRelatedMap) {
        if (false == colsRelatedMap.containsKey(tbl)) {
            Vector cacheVtr = new Vector();
            cacheVtr.add(vtr);
            cacheVtr.add(val);
            cacheVtr.add(tbld);
            colsRelatedMap.put(tbl, cacheVtr);
            }
            }
        }

    /**
     * Returns the cached structure when present; otherwise loads it from the dictionary, caches it
     * and returns the cached copy. Throws when the table has no dictionary row or a query fails.
     */
    public static Map getColumnVtr(adoConnection connObj, String tblName,
                                   tblCnt tCnt, Map aMap) throws Exception
        {
        int rid = -1;
        String sqlStr = null;
        Vector vtr = null;
        TreeMap val = null;
        adoResultSet as = null;
        Map rMap;
        tblCnt tdld = null;
        if (null == (rMap = getColumnsVtrByMap(tblName, tCnt, aMap))) {
        try {
            // The name column is passed through a connection-supplied SQL function and compared
            // with the trimmed, lower-cased table name after opString.ckSqlStr.
            sqlStr = "select * from tdatadict where " +
                connObj.getFunctionName(51) +
                "(name)='" + opString.ckSqlStr(tblName.trim().toLowerCase()) + "'";
            as = connObj.createResultSet(sqlStr);
            // An empty result means the table is not described in the dictionary; the catch below
            // logs this exception and rethrows it to the caller.
            if (true == as.EOF()) {
                throw(new Exception("SQL 執行錯誤!!(找不到'" + tblName + "'表格的內容"));
                }
            as.first();
            tdld = new tblCnt();
            tdld.name = as.getString("name").toLowerCase();
            tdld.chName = as.getString("chName");
            tdld.quote = as.getString("quote");
            tdld.description = as.getString("description");
            tdld.dbName = as.getString("dbName");
            tdld.packageName = as.getString("packageName");
            tdld.sqlString = as.getString("sqlString");
            tdld.formName = as.getString("formName");
            tdld.queryName = as.getString("queryName");
            tdld.reportName = as.getString("reportName");
            tdld.relateReport = as.getString("relateReport");
            tdld.urlDir = as.getString("urlDir");
            mthWebEnvObj webEnv = jspInitInformation.mWebEnvj;
            // This row id links the header to its detail rows through LinkRid.
            rid = as.getInt("__RID");
            }
        catch (Exception exp) {
            mthSysMsg.addNotifyMessage(" sql:" + sqlStr + " 錯誤");
            mthSysMsg.addExceptionNotifyMessage(exp);
            throw exp;
            }
        finally {
            // Closing in finally releases the recordset whether the header read succeeded or
            // threw.
            if (null != as) {
                as.close();
                as = null;
                }
            }
            // 讀取資料表的欄位明細
        String postSql = " from tdatadictdetail where LinkRid = " +
            (rid);
        // Rows are ordered by fieldOrder, so vtr lists the columns in that order.
        sqlStr = new StringBuffer()
            .append(
                "select isHidden, colName, isHidden,  wrap, colCaption, colType, calctype, colSize, colSpan, rowspan, DisplayWidth, sepEmp, checkSel, selectStr, isReadOnly,inputMask, grpKey ")
            .append(postSql)
            .append(" order by fieldOrder")
            .toString();
        adoResultSet as2 = null;
        try {
            as2 = connObj.createResultSet(sqlStr, postSql);
            as2.getRecordCount();
            as2.first();
            val = new TreeMap();
            vtr = new Vector();
            int i = 0;
            as2.getRecordCount();
            as2.getFieldIndex("isHidden");
            boolean wrapFlag = true;
            // Each detail row becomes one dtlCnt. A row is still added when selectStr, grpKey,
            // area or areaCount handling fails, since those errors are caught and defaulted inside
            // the loop.
            while (false == as2.EOF()) {
                dtlCnt dc = new dtlCnt();
                dc.connObj = connObj;
                String colName = as2.getString("colName");
                dc.hidFlag = as2.getBoolean("isHidden");
                dc.wrap = as2.getBoolean("wrap");
                dc.name = colName;
                dc.caption = as2.getString("colCaption");
                //若字串'(*)'存在於欄位標題中則為關鍵欄位
                if (dc.caption.indexOf("(*)") >= 0) {
                    // A caption containing "(*)" marks a key column: it is made not nullable, and
                    // its name is appended to tCnt.keyFields when tCnt is given.
                    if (null != tCnt) {
                        tCnt.keyFields.add(colName);
                        }
                    dc.isKey = true;
                    dc.isNull = false;
                    }
                // "(!)" marks a required column; it also goes into tCnt.keyFields, but isKey stays
                // unset. A caption with both markers adds the name twice.
                if (dc.caption.indexOf("(!)") >= 0) {
                    if (null != tCnt) {
                        tCnt.keyFields.add(colName);
                        }
                    dc.isNull = false; //空值旗標
                    }
                dc.type = as2.getString("colType");
                dc.calctype = as2.getString("calctype");
                // Any calctype other than NO_CALC, compared in upper case, flags a calculated
                // column; null leaves isCalType unset.
                if ( (null != dc.calctype) &&
                    (false == dc.calctype.toUpperCase().equals("NO_CALC"))) {
                    dc.isCalType = true;
                    }
                dc.colSize = as2.getInt("colSize");
                dc.colspan = as2.getInt("colSpan");
                dc.rowspan = as2.getInt("rowspan");
                dc.displayWidth = as2.getInt("DisplayWidth");
                String fStr = as2.getString("isReadOnly");
                // Only the text "true", ignoring case and surrounding spaces, makes a column
                // read-only.
                dc.isReadonly = (null != fStr) &&
                    (fStr.trim().equalsIgnoreCase("true")) ? true : false;
                dc.selectStr = as2.getString("selectStr");
                try {
                    if ( (null != dc.selectStr) &&
                        (dc.selectStr.trim().length() > 0)) {
                        // A selectStr starting with "@" is expanded. "@dsp:sql" runs sql and
                        // builds "display:value;" pairs, taking both parts from column dsp, while
                        // "@dsp:val:sql" takes the values from column val. For example,
                        // "@name:id:select name, id from t" over rows (A,1),(B,2) gives
                        // "A:1;B:2;". Without any colon the leading "@" is only stripped, so "@x"
                        // becomes "x".
                        if (true == dc.selectStr.trim().startsWith("@")) {
                            int colIdx = dc.selectStr.trim().indexOf(":");
                            if (colIdx >= 0) {
                                String dspCol = dc.selectStr.trim().substring(1,
                                    colIdx).trim();
                                String valCol = dspCol;
                                String sql = dc.selectStr.trim().substring(
                                    colIdx + 1).trim();
                                colIdx = sql.indexOf(":");
                                if (colIdx >= 0) {
                                    valCol = sql.substring(0, colIdx).trim();
                                    sql = sql.substring(colIdx + 1).trim();
                                    }
                                adoResultSet selas = null;
                                String realSelectStr = "";
                                try {
                                    selas = connObj.createResultSet(sql);
                                    selas.first();
                                    while (false == selas.EOF()) {
                                        realSelectStr += (selas.getObject(
                                            dspCol).toString() +
                                                          ":" +
                                                          selas.getObject(
                                            valCol).toString() +
                                                          ";");
                                        selas.next();
                                        }
                                    }
                                catch (Exception exp) {
                                    // A failing lookup query is only printed; the pairs built so
                                    // far, possibly none, still replace selectStr below.
                                    exp.printStackTrace();
                                    }
                                finally {
                                    if (null != selas) {
                                        selas.close();
                                        selas = null;
                                        }
                                    }
                                dc.selectStr = realSelectStr;
                                }
                            else {
                                dc.selectStr = dc.selectStr.trim().substring(1);
                                }
                            }
                        }
                    }
                catch (Exception exp) {
                    mthSysMsg.addExceptionNotifyMessage(exp);
                    }
                dc.inputMask = as2.getString("inputMask");
                try {
                    dc.grpKey = as2.getString("grpKey");
                    // Group keys are stored lower-cased. A blank, invalid or unreadable value
                    // falls back to formCompoundor.getDefaultGroupKey instead of failing the load.
                    if ( (null != dc.grpKey) && (dc.grpKey.trim().length() > 0)) {
                        //GroupKey 集合只含小寫名稱, 故先轉小寫再檢查
                        if (false == formCompoundor.isValidGroupKey(dc.grpKey.toLowerCase())) {
                            //若屬於無效的 GroupKey 則以預設 GroupKey 給予 (避免發生例外錯誤)
                            dc.grpKey = formCompoundor.getDefaultGroupKey();
                            }
                        else {
                            dc.grpKey = dc.grpKey.toLowerCase();
                            }
                        }
                    else {
                        //若屬於空值則以預設 GroupKey 給予 (避免發生例外錯誤)
                        dc.grpKey = formCompoundor.getDefaultGroupKey();
                        }
                    }
                catch (Exception exp) {
                    dc.grpKey = formCompoundor.getDefaultGroupKey();
                    mthSysMsg.addExceptionNotifyMessage(exp);
                    }
                try {
                    // Area comes from the sepEmp column and is normalised the same way as grpKey,
                    // with formCompoundor.getDefaultArea as the fallback.
                    dc.area = as2.getString("sepEmp");
                    if ( (null != dc.area) && (dc.area.trim().length() > 0)) {
                        //Area 集合只含小寫名稱, 故先轉小寫再檢查
                        if (false == formCompoundor.isValidArea(dc.area.toLowerCase())) {
                            //若屬於無效的 Area 則以預設 Area 給予 (避免發生例外錯誤)
                            dc.area = formCompoundor.getDefaultArea();
                            }
                        else {
                            dc.area = dc.area.toLowerCase();
                            }
                        }
                    else {
                        //若屬於空值則以預設 Area 給予 (避免發生例外錯誤)
                        dc.area = formCompoundor.getDefaultArea();
                        }
                    }
                catch (Exception exp) {
                    dc.area = formCompoundor.getDefaultArea();
                    mthSysMsg.addExceptionNotifyMessage(exp);
                    }
                    // 加入區域顯示數值內容
                try {
                    // areaCount comes from checkSel and is at least 1. Null or blank reads as "1",
                    // a non-number throws and is caught as 1, and "0" or "-2" are raised to 1,
                    // while "3" stays 3.
                    String cnt = as2.getString("checkSel");
                    if (null == cnt) {
                        cnt = "1";
                        }
                    if (cnt.trim().length() <= 0) {
                        //若屬於空值則以預設 AreaCount 給予 (避免發生例外錯誤)
                        cnt = "1";
                        }
                    dc.areaCount = Integer.parseInt(cnt);
                    if (dc.areaCount <= 0) {
                        dc.areaCount = 1;
                        }
                    }
                catch (Exception exp) {
                    dc.areaCount = 1;
                    mthSysMsg.addExceptionNotifyMessage(exp);
                    }

                // A zero or negative display width falls back to colSize, so a row with
                // DisplayWidth 0 and colSize 20 displays at 20.
                if (dc.displayWidth <= 0) {
                    dc.displayWidth = dc.colSize; //顯示用的大小
                    }
                    //-- 加入欄位
                vtr.add(dc);
                // vtr keeps every row in order while val is keyed by lower-cased name, so a
                // repeated column name appears twice in vtr but only its last row survives in val.
                String lColName = colName.toLowerCase();
                val.put(lColName, dc);
                as2.next();
                i++;
                }
            }
        catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
            // A failure in the detail query is logged and rethrown, and nothing is cached for the
            // table.
            throw exp;
            }
        finally {
            if (null != as2) {
                as2.close();
                as2 = null;
                }
            }
            // 增加快取物件裡的內容
        addColumnVtrItem(tblName, vtr, val, tdld);
        // Reading back from the cache rather than returning the local objects means that, if a
        // concurrent loader stored its entry first, every caller gets that entry.
        rMap = getColumnsVtrByMap(tblName, tCnt, aMap);
        }
    return rMap;
    }

public static Map getColumnVtr(pageOperator pgop, String tblName, tblCnt tCnt,
                               Map aMap) throws Exception
    {
    // Resolves the connection from the page operator.
    return getColumnVtr(pgop.getConnection(), tblName, tCnt, aMap);
    }

public Map getColumnVtr(String tblName, tblCnt tCnt, Map map) throws
    Exception
    {
    return getColumnVtr(this.pgop, tblName, tCnt, map);
    }

//取出快取資料表結構的集合物件
public static Map getColumnsVtrByMap(String tblName, tblCnt tCnt,
                                         Map map)
        {
        // The entry reference is taken under the lock and read outside it; the cached Vector, Map
        // and tblCnt are the same objects handed to every caller.
        String tbl = tblName.toLowerCase();
        Vector cacheVtr = null;
        synchronized (colsRelatedMap) {
            if (true == colsRelatedMap.containsKey(tbl)) {
                cacheVtr = (Vector) colsRelatedMap.get(tbl);
                }
            }
        if (null != cacheVtr) {
            Vector vtr = (Vector) cacheVtr.get(0);
            Map val = (Map) cacheVtr.get(1);
            tblCnt tbld = (tblCnt) cacheVtr.get(2);
            // tCnt receives the description only when the cached urlDir is non-null, and formUtl
            // is set to that same urlDir.
            if (null != tbld) {
                String url = tbld.urlDir;
                if ( (null != url) && (null != tCnt)) {
                    tCnt.name = tbld.name;
                    tCnt.chName = tbld.chName;
                    tCnt.quote = tbld.quote;
                    tCnt.description = tbld.description;
                    tCnt.dbName = tbld.dbName;
                    tCnt.packageName = tbld.packageName;
                    tCnt.sqlString = tbld.sqlString;
                    tCnt.formName = tbld.formName;
                    tCnt.queryName = tbld.queryName;
                    tCnt.reportName = tbld.reportName;
                    tCnt.relateReport = tbld.relateReport;
                    tCnt.urlDir = tbld.urlDir;
                    tCnt.formUtl = url;
                    }
                }
            // Without a map from the caller a new TreeMap is made; a given map is filled in place
            // with the three keys.
            if (null == map) {
                map = new TreeMap();
                }
            map.put("vector", vtr);
            map.put("map", val);
            map.put("desc", tbld);
            // Any missing part makes the result null, although a caller-supplied map has already
            // been filled by then.
            if ( (null == vtr) || (null == val) || (null == tbld)) {
                map = null;
                }
            return map;
            }
        return null;
        }


/**
 * 取得檔案的Byte字串
 * @param tblName  String 名稱
 * @return String
 */
protected String getXmlSettingBuffer(String tblName)
    {
    // Reads settingDir/tblName through the web environment with pgop.getServConfig() and returns
    // its content as text.
    InputStream is = webEnv.openFile(settingDir + "/" + tblName,
                                     pgop.getServConfig());
    return opString.getFileString(is);
    }
}
