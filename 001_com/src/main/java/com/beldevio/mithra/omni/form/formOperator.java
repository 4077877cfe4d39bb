/*
 * Builds database-backed form pages. It reads master and detail records through the inherited
 * connection and writes paging and query state into hidden inputs. It also places detail tables
 * and document classes in top, bottom, left and right regions described by an input mask.
 * processTableOperation runs the master query, using constructCnd to add a place filter, and moves
 * the table observer to the current record or page; the observer's __rid then lets
 * processDetailTblOprInfo restrict a detail table through constCondition. procAccessTable renders
 * one such table and wraps it in a cell or row, and the four proc...ObjectByIMP methods call it
 * for their region. The select status, printer flag and access field map are instance state that
 * one call writes and a later call or getter reads.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.formInputObj;
import com.beldevio.mithra.utilities.jsp.op._formListener;
import com.beldevio.mithra.utilities.jsp.span;
import com.beldevio.mithra.utilities.jsp.tblTD;
import com.beldevio.mithra.utilities.jsp.tblTR;
import com.beldevio.mithra.utilities.jsp.tblTable;
import com.beldevio.mithra.utilities.string.opString;

import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Uses members inherited from _formOpr: the myAc connection, getAdoConnection and
 * getColumnStructVtr.
 */
public class formOperator extends _formOpr {

    public static final String cat = "主選單";

    static int counterForThisClassTrTd = 1;

    String elementOperatorClassName = null;

    /**
     * Static, so it is shared by every instance and keeps rising across pages rather than
     * restarting; procAccessTable appends it to make each toggle span id distinct.
     */
    static int idCounter = 1;
    pageCollection pc = null;
    pageOperator pgop = null;
    /**
     * Replaced by procAccessTable with the accessFieldMap entry of the last rendered table's
     * result map; read through getProcAccessFieldMap.
     */
    Map accessFieldMap = null;
    /**
     * Written by processTableOperation: empty when a record is found, a current-page/total-pages
     * text in page mode, or a not-found text when the query returns no rows.
     */
    String selectStatus = null;

    /**
     * When true, processTableOperation sets the page size but skips page positioning, so the
     * result set keeps every row for printing.
     */
    boolean toPrinterFlag = false;
    
    usrAuthorRight usrAuthorRitht = null;

    /**
     * Argument bundle filled by setColumnStruct and read and written by processTableOperation.
     * Defaults are null except currArea, which is empty, and currAreaCnt, which is -1. A null
     * fieldValsMap tells processTableOperation to read the record values itself.
     */
    public static class formOprArgu {
        public String tableName;
        public adoOpr.tblCnt tblCnt;
        public Vector colDataVtr;
        public Map colDataMap;
        public HashSet ckHash;
        public Map fieldValsMap;
        public String mstPageCnt;
        public String mstQryCnt;
        public String currArea;
        public int currAreaCnt;
        
        public formOprArgu(){
        	tableName = null;
        	colDataVtr = null;
        	colDataMap = null;
        	ckHash = null;
        	fieldValsMap = null;
        	mstPageCnt = null;
        	mstQryCnt = null;
        	currArea = "";
        	currAreaCnt = -1;
        	tblCnt = null;
        }
    }

    /**
     * Passes the page operator to the superclass and also keeps it here, so getPageOperator and
     * the two-argument constructCnd read the same object.
     */
    public formOperator(final pageOperator pgop, pageCollection pc, usrAuthorRight uAuth, adoConnection obj) throws Exception {
        super(pgop);
        this.pgop = pgop;
        setUsrAuthorRitht(uAuth);
        setPageCollection(pc);
    }

    /**
     * Adds delta to the page position of each table the mask names in any region, for example
     * pagePos 3 with delta 1 becomes 4. Each name is lowercased before lookup, and getTableOption
     * must return an observer for it or the increment throws. The top master and the left and
     * right names are read as fields with null and blank checks. The top detail and bottom names
     * come from getters that must not return null. resetTblOprInfo is the counterpart that sets
     * the same positions to 0.
     */
    public void AddTblOprInfo(formInputMaskProperties imp, tableOprInfo tblOprInfo, int delta) {
        if (null == imp) return;
        if (null == imp) return;

        //top
        if (null != imp.topMTblName && imp.topMTblName.trim().length() > 0) {
            final adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(imp.getTopMasterTblName().toLowerCase());
            mtblo.pagePos += delta;
        }

        if (imp.getTopDetailTblName().length() > 0) {
            final adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(imp.getTopDetailTblName().toLowerCase());
            mtblo.pagePos += delta;
        }

        //bottom
        if (imp.getBottomDetailTblName().length() > 0) {
            final adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(imp.getBottomDetailTblName().toLowerCase());
            mtblo.pagePos += delta;
        }

        if (imp.getBottomMasterTblName().length() > 0) {
            final adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(imp.getBottomMasterTblName().toLowerCase());
            mtblo.pagePos += delta;
        }

        //left
        if (null != imp.leftMTblName && imp.leftMTblName.trim().length() > 0) {
            final adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(imp.leftMTblName.toLowerCase());
            mtblo.pagePos += delta;
        }
        if (null != imp.leftDTblName && imp.leftDTblName.trim().length() > 0) {
            final adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(imp.leftDTblName.toLowerCase());
            mtblo.pagePos += delta;
        }

        //right
        if (null != imp.rightMTblName && imp.rightMTblName.trim().length() > 0) {
            final adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(imp.rightMTblName.toLowerCase());
            mtblo.pagePos += delta;
        }
        if (null != imp.rightDTblName && imp.rightDTblName.trim().length() > 0) {
            final adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(imp.rightDTblName.toLowerCase());
            mtblo.pagePos += delta;
        }
    }

    /**
     * Builds the hidden form inputs that carry the table's query and paging state.
     * @param to tblObserver
     * @param as adoResultSet
     * @param prntFlag boolean
     * @return String
     * @throws Exception */
    public static String conOptString(final adoOpr.tblObserver to, adoResultSet as, boolean prntFlag) throws Exception {
        String pageCnt = "";
        if (null == to) return "";

        // The observer's stored positions are the defaults. A supplied result set overrides them
        // with its live absolute position and page, so the inputs reflect where the cursor
        // actually is.
        int recPos = to.recPos;
        int pagePos = to.pagePos;
        if (null != as) {
            recPos = as.getAbsolutePosition();
            pagePos = as.getAbsolutePage();
        }
        boolean fstFlag = true;

        // In print mode nothing is emitted and the result is empty, so printed output carries no
        // form state.
        if (null != to && false == prntFlag) {
            // checkContent runs before any observer field is read into the inputs.
            to.checkContent();

            String tblName = to.tblName.toLowerCase();
            String pfx = tblName + "_";

            // Each per-table input is named __mth_ plus the lowercased table name and an
            // underscore; for table Orders that gives __mth_orders_pageNo. The table-name input
            // has a fixed name and id, so each table rendered on one page emits it again. Text
            // values are URL-encoded, while the numeric positions and page size are written as
            // they are.
            pageCnt += "<input type=\"hidden\" name =\"__mth_tblname\"  id=\"imth_tblname\" value=\"" + tblName + "\" />\r\n";
            pageCnt += "<input type=\"hidden\" name =\"__mth_" + pfx + "formname\" value=\"" + opString.urlEncode(to.formURL) + "\" />\r\n";
            pageCnt += "<input type=\"hidden\" name =\"__mth_" + pfx + "orgCnd\"   value=\"" + opString.urlEncode(to.orgCndStr) + "\" />\r\n";
            pageCnt += "<input type=\"hidden\" name =\"__mth_" + pfx + "curCnd\"   value=\"" + opString.urlEncode(to.cndStr) + "\" />\r\n";
            pageCnt += "<input type=\"hidden\" name =\"__mth_" + pfx + "order\"    value=\"" + opString.urlEncode(to.orderStr) + "\" />\r\n";
            pageCnt += "<input type=\"hidden\" name =\"__mth_" + pfx + "orderArg\"    value=\"" + opString.urlEncode(to.ordArgStr) + "\" />\r\n";
            pageCnt += "<input type=\"hidden\" name =\"__mth_" + pfx + "recNo\"    value=\"" + recPos + "\" />\r\n";
            pageCnt += "<input type=\"hidden\" name =\"__mth_" + pfx + "lockRecNo\" value=\"" + to.lockRecPos + "\" />\r\n";
            pageCnt += "<input type=\"hidden\" name =\"__mth_" + pfx + "pageNo\"   value=\"" + pagePos + "\" />\r\n";
            pageCnt += "<input type=\"hidden\" name =\"__mth_" + pfx + "pageSize\" value=\"" + to.pageSize + "\" />\r\n";
        }
        return pageCnt;
    }

    /**
     * Returns the widest row of visible fields, counting two cells per field. A field whose wrap
     * is true closes its row, so the next visible field starts a new count. Null entries, fields
     * with hidFlag set and fields the listener hides for this print mode are skipped. Trace: three
     * visible fields with wrap false, false, true give counts 2, 4, 6, and the result is 6. An
     * empty vector returns the starting minimum of 2.
     */
    public int conTblColSize(Vector colVtr, _formListener mstLsnr, boolean prntFlag) {
        int maxColSize = -1;
        int colSize = 0;
        int i = 0;
        int maxCnt = 2, cnt = 0;
        boolean wrapFlag = true;
        for (i = 0; i < colVtr.size(); i++) {
            final adoOpr.dtlCnt aCnt = (adoOpr.dtlCnt) (colVtr.get(i));
            if (null != aCnt && false == aCnt.hidFlag && false == mstLsnr.isHidden(aCnt, prntFlag)) {
                // A new row is about to start, so the width of the finished row is recorded before
                // the count resets.
                if (true == wrapFlag && cnt > maxCnt) maxCnt = cnt;
                if (true == wrapFlag) cnt = 0;
                cnt += 2;
                wrapFlag = aCnt.wrap;
            }
        }
        // The last row never reaches the reset branch, so its width is compared here.
        if (cnt > maxCnt) maxCnt = cnt;
        return maxCnt;
    }

    /**
     * Turns the master record's key pairs into a WHERE fragment for child rows, joined with and. A
     * __RID key becomes (LinkRid=rid), and any other key becomes (field='value') with single
     * quotes doubled. For example, code = A'1 gives (code='A''1'). If there are no pairs, or any
     * step throws, the method falls back to (LinkRid=mstRid).
     */
    public String constCondition(String mstTblName, int mstRid) throws Exception {
        String cndString = "";
        try {
            Vector keyPair = constConditionVector(mstTblName, mstRid);
            for (int i = 0; i < keyPair.size(); i++) {
                String kpair[] = (String[]) (keyPair.get(i));
                String fn = kpair[0]; //field name

                if (cndString.trim().length() > 0) cndString += " and ";
                // __RID appears only when the dictionary lists no key columns, so children are
                // then matched on their LinkRid column.
                if (fn.trim().equalsIgnoreCase("__RID")) {
                    cndString += " (LinkRid=" + mstRid + ") ";
                } else {
                    String fv = null == kpair[1] ? null : kpair[1].replace("'", "''"); //field value
                    cndString += " (" + fn + "='" + fv + "') ";
                }
            }

            if (cndString.trim().length() <= 0) cndString = " (LinkRid=" + mstRid + ") ";
            return cndString;
        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
            cndString = " (LinkRid=" + mstRid + ") ";
        }
        return cndString;
    }

    /**
     * 取得 mstTblName 中 mstRid 紀錄的關鍵欄位名稱與值
     * @param mstTblName String
     * @param mstRid Int
     * @throws Exception
     * @return Vector
     */
    public Vector constConditionVector(String mstTblName, int mstRid) throws Exception {
        // Runs three queries in order. The first finds the table's data-dictionary id by
        // lowercased name, and a failure there is reported and rethrown. The second collects the
        // detail columns whose isRid is true, compared trimmed and case-insensitively, or __RID
        // when none are found; a failure there is only reported. The third reads the master row by
        // __RID and pairs each key name with its value. The result is empty when that row is
        // missing or unreadable.
        adoResultSet rst = null;
        int rid = -1;
        try {
            // The connection supplies the SQL function applied to the stored name, so the
            // lowercased comparison works across databases.
            rst = myAc.createResultSet("select __RID from tdatadict where " + myAc.getFunctionName(51) + "(name)='" + mstTblName.trim().toLowerCase() + "'");
            rid = rst.getInt("__RID");
        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
            throw exp;
        } finally {
            // Closing in finally and nulling the variable lets the same rst be reused for the next
            // query without closing a result set twice.
            if (null != rst) {
                rst.close();
                rst = null;
            }
        }

        boolean emptyFlag = true;
        Vector keyFields = new Vector();
        try {
            rst = myAc.createResultSet("select * from tdatadictdetail where linkrid=" + rid);
            while (false == rst.EOF()) {
                String kn = rst.getString("isRid");
                if (null == kn) kn = "";
                if (kn.trim().toLowerCase().equals("true")) {
                    String fn = rst.getString("colName");
                    if (null != fn) {
                        emptyFlag = false;
                        keyFields.add(fn.trim());
                    }
                }
                rst.next();
            }
            if (true == emptyFlag) {
                keyFields.add("__RID");
            }
        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        } finally {
            if (null != rst) {
                rst.close();
                rst = null;
            }
        }

        String postString = " from " + mstTblName.toLowerCase() + " where " + "__RID" + "=" + mstRid;
        Vector keyPair = new Vector();
        try {
            rst = myAc.createResultSet("select * " + postString, postString);
            // Pairs are built only when the result set exists, is not at EOF and reports at least
            // one record.
            if (null != rst && false == rst.EOF() && rst.getRecordCount() > 0) {
                try {
                    for (int i = 0; i < keyFields.size(); i++) {
                        String fn = (String) (keyFields.get(i));
                        // The key name is lowercased in the pair, but the value is read with the
                        // name as the dictionary spelled it.
                        keyPair.add(new String[]{fn.trim().toLowerCase(), rst.getString(fn)});
                    }
                    return keyPair;
                } catch (Exception exp) {
                    mthSysMsg.addExceptionNotifyMessage(exp);
                }
            }
        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
            return keyPair;
        } finally {
            if (null != rst) {
                rst.close();
                rst = null;
            }
        }

        return keyPair;
    }

    /**
     * Opens the whole table only to learn whether it has a placeid column, and that check happens
     * only when the table has at least one row. For any user id other than root, compared trimmed
     * and case-insensitively, or a null id, it ANDs a placeID match for the page operator's
     * non-blank place id, doubling single quotes. Trace: cnd a=1 and place P1 give " where (a=1)
     * AND placeID = 'P1'". With no resulting condition it returns an empty string. Errors are only
     * reported, and the condition is then returned without the place filter.
     */
    public String constructCnd(tableOprInfo tblOprInfo, String tblName, String cnd) {
        String sql = "select * from " + tblName.toLowerCase();
        adoResultSet ars = null;
        if (null == cnd) cnd = "";

        try {
            ars = this.myAc.createResultSet(sql);
            if (null != ars && false == ars.EOF()) {
                String srcPid = "";
                int idx = ars.getFieldIndex("placeid");
                if (idx >= 0) {
                    final String uid = getUsrAuthorRitht().getUserId();
                    final String pid = tblOprInfo.getPageOperator().getPlaceID();
                    if (null == uid || false == uid.toLowerCase().trim().equals("root")) {
                        if (null != pid && pid.trim().length() > 0) {
                            if (cnd.trim().length() > 0) cnd = "(" + cnd + ") AND";
                            cnd += " placeID = '" + pid.replace("'", "''") + "'";
                        }
                    }
                }
            }
        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        } finally {
            if (null != ars) {
                try {
                    ars.close();
                    ars = null;
                } catch (Exception exp) {
                    mthSysMsg.addExceptionNotifyMessage(exp);
                }
            }
        }

        if (null != cnd && cnd.length() > 0) {
            return " where " + cnd;
        }
        return "";
    }

    /**
     * Same result as the overload above, except that the place id comes from this object's own
     * page operator instead of the one held by a tableOprInfo.
     */
    public String constructCnd(String tblName, String cnd) {
        String sql = "select * from " + tblName.toLowerCase();
        adoResultSet ars = null;
        if (null == cnd) cnd = "";

        try {
            ars = this.myAc.createResultSet(sql);
            if (null != ars && false == ars.EOF()) {
                String srcPid = "";
                int idx = ars.getFieldIndex("placeid");
                if (idx >= 0) {
                    final String uid = getUsrAuthorRitht().getUserId();
                    final String pid = this.pgop.getPlaceID();
                    if (null == uid || null == uid || false == uid.toLowerCase().trim().equals("root")) {
                        if (null != pid && pid.trim().length() > 0) {
                            if (cnd.trim().length() > 0) cnd = "(" + cnd + ") AND";
                            cnd += " placeID = '" + pid.replace("'", "''") + "'";
                        }
                    }
                }
            }
        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        } finally {
            if (null != ars) {
                try {
                    ars.close();
                    ars = null;
                } catch (Exception exp) {
                    mthSysMsg.addExceptionNotifyMessage(exp);
                }
            }
        }

        if (null != cnd && cnd.length() > 0) {
            return " where " + cnd;
        }
        return "";
    }

    /**
     * Collects an area_areaCount key for each column, for example area top with count 2 gives
     * top_2, in the format haveShowObject looks up. The set keeps one copy of each key. If an
     * element cannot be read, the exception is reported and the keys gathered so far are returned.
     */
    public HashSet createCheckMap(Vector colVtr) {
        HashSet hset = new HashSet();
        int i;
        try {
            for (i = 0; i < colVtr.size(); i++) {
                final adoOpr.dtlCnt dCnt = (adoOpr.dtlCnt) (colVtr.get(i));
                final String ckStr = dCnt.area + "_" + dCnt.areaCount;
                if (false == hset.contains(hset)) {
                    hset.add(ckStr);
                }
            }
            return hset;
        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        return hset;
    }

    public static String getCatalogString() {
        return cat;
    }

    /**
     * 將元件操作處理器放到此
     * @param elen String  */
    public void setElementOperatorClassName(String elen) {
        this.elementOperatorClassName = elen;
    }

    public String getElementOperatorClassName() {
        return this.elementOperatorClassName;
    }

    public pageCollection getPageCollection() {
        return pc;
    }

    public pageOperator getPageOperator() {
        return pgop;
    }

    public Map getProcAccessFieldMap() {
        return this.accessFieldMap;
    }

    public String getSelectStatus() {
        return this.selectStatus;
    }

    /**
     * Reads lbl from the system properties with the given default. If the session property
     * $tblName$ is non-blank, the trimmed table name is prefixed and that scoped key wins when
     * present. For table orders and lbl pageSize, the lookup order is orders.pageSize, then
     * pageSize, then defaultValue. The scoped lookup uses a null default so the fallback can be
     * detected.
     */
    public String getSessionProperties(String lbl, String defaultValue) {
        String rootPropValue = this.pgop.getSystemProperty().getProperty(lbl, defaultValue);
        String tblname = this.pgop.getSessionProperty("$tblName$", null);
        if (null != tblname && (tblname = tblname.trim()).length() > 0) {
            lbl = tblname + "." + lbl;
        }

        String propValue = this.pgop.getSystemProperty().getProperty(lbl, null);
        if (null == propValue) propValue = rootPropValue;
        return propValue;
    }

    public boolean getToPrinterFlag() {
        return this.toPrinterFlag;
    }
    
    public usrAuthorRight getUsrAuthorRitht() {
        return usrAuthorRitht;
    }

    /**
     * True when any bottom master, bottom detail or bottom document class is named. The getters
     * are used directly, so they must not return null.
     */
    public boolean hasProcBottomObjectByIMP(formInputMaskProperties imp) {
        if (null == imp) return false;
        if (imp.getBottomMasterTblName().length() <= 0 && imp.getBottomDetailTblName().length() <= 0 && imp.getBottomDocCls().length() <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasProcLeftObjectByIMP(formInputMaskProperties imp) {
        if (null == imp) return false;
        if (null != imp.leftMTblName && imp.leftMTblName.trim().length() > 0) return true;
        if (null != imp.leftDTblName && imp.leftDTblName.trim().length() > 0) return true;
        if (null != imp.leftDocCls && imp.leftDocCls.trim().length() > 0) return true;
        return false;
    }

    public boolean hasProcRightObjectByIMP(formInputMaskProperties imp) {
        if (null == imp) return false;
        if (null != imp.rightMTblName && imp.rightMTblName.trim().length() > 0) return true;
        if (null != imp.rightDTblName && imp.rightDTblName.trim().length() > 0) return true;
        if (null != imp.rightDocCls && imp.rightDocCls.trim().length() > 0) return true;
        return false;
    }

    public boolean hasProcTopObjectByIMP(formInputMaskProperties imp) {
        if (null == imp) return false;
        if (imp.getTopMasterTblName().length() > 0) return true;
        if (imp.getTopDetailTblName().length() > 0) return true;
        if (imp.getTopDocCls().length() > 0) return true;
        return false;
    }

    /**
     * Looks up the same area_count key that createCheckMap builds.
     */
    public boolean haveShowObject(HashSet ckHash, String area, int areaCnt) {
        String ckStr = area + "_" + areaCnt;
        return ckHash.contains(ckStr);
    }

    /**
     * Builds the detail table's info and has the master or the detail form operator render it.
     * When createTblName is false, docRoot starts as procDoc so the operator renders into the
     * caller's document; otherwise docRoot is taken from the result map's docObj entry. A rendered
     * docRoot is wrapped in a cell with the given column span. In row orientation the cell goes
     * inside a new row, and outside print mode it gets a hide/show checkbox and caption. Otherwise
     * the cell is appended to procDoc directly. A non-null return means something was rendered,
     * which the region methods report as their result; a blank table name returns null.
     */
    public docObject procAccessTable(final String tableName, boolean createTblName, int colspan, boolean masterFlag, tableOprInfo tblOprInfo, docObject procDoc, String area, int areaCnt, boolean prntFlag, boolean rowOrient, formInputMaskProperties imp) {
        docObject docRoot = null;
        tableOprInfo tblopri = null;
        if (null != tableName && tableName.trim().length() > 0) {
            try {
                tblopri = processDetailTblOprInfo(tblOprInfo, tableName);

                Map map = null;
                if (false == createTblName) {
                    docRoot = procDoc;
                }

                if (true == masterFlag) {
                    map = tblOprInfo.getFormCompoundor().getMasterFormOperator().getTblContent(tblopri, docRoot, area, areaCnt, prntFlag);
                } else {
                    map = tblOprInfo.getFormCompoundor().getDetailFormOperator().getDetailTblContent(tblopri, tblOprInfo, area, areaCnt, docRoot, prntFlag);
                }
                
                if(null!=map){
                	// A non-null map must carry haveMoreElement as a Boolean. When it is false,
                	// the method returns null before any wrapping.
                	Boolean flag=(Boolean)map.get("haveMoreElement");
                	try{
                		// A missing entry sets the field to null, while a value of the wrong type
                		// is ignored and the previous map stays.
                		this.accessFieldMap = (Map) map.get("accessFieldMap");
                	}catch(Exception exp){}
                	if(false==flag.booleanValue()) return null;                	
                }
                
                if (null == map) {
                    docRoot = null;
                } else if (true == createTblName) {
                    // docRoot is still null here, so without a docObj entry nothing is wrapped and
                    // the method returns null.
                    if (map.containsKey("docObj")) docRoot = (tblTable) map.get("docObj");
                }
            } catch (Exception exp) {
                // After an exception, docRoot is whatever was assigned before it: procDoc, the
                // created table or null.
                mthSysMsg.addExceptionNotifyMessage(exp);
            }

            if (null != docRoot) {
                final tblTD td = new tblTD();
                td.setColSpan(colspan);
                tblTable tbl = null;
                if (procDoc instanceof tblTable) {
                    tbl = (tblTable) procDoc;
                }

                // The top and bottom region methods pass true here, and the left and right region
                // methods pass false.
                if (true == rowOrient) {
                    final tblTR tr = new tblTR();
                    if (false == prntFlag) {
                        span sp = new span();
                        // The id joins a fixed prefix, the table name as given and the shared
                        // counter, for example table Items with counter 5 gives
                        // NuD_notifyMsgItems5. The counter then moves to 6.
                        String idName = "NuD_notifyMsg" + tableName + idCounter++;
                        sp.setMiscArgString("id=\"" + idName + "\" ");
                        final formInputObj ino = new formInputObj();
                        ino.setType("checkbox");
                        ino.setValue("false");
                        // The checkbox starts with the value false, and its click handler passes
                        // the span's id to the page's doSection function.
                        ino.setMiscArgString("onclick=\"doSection(" + idName + ")\"");

                        sp.add(docRoot);
                        docRoot.setMiscArgString(" align=\"right\" style=\"position:relatived;left:10px;\" ");

                        td.add(ino);
                        td.add(docObject.toDocString("選取隱藏或顯示操作表單:" + tblopri.getCaption()));
                        td.add(sp);
                    } else {
                        // Printed output gets the table alone, without the checkbox or caption.
                        td.add(docRoot);
                    }

                    tr.add(td);
                    procDoc.add(tr);
                } else {
                    td.add(docRoot);
                    procDoc.add(td);
                }

                // widen the cell when the detail form needs more columns
                if (null != tblopri) {
                    int _cspan = tblopri.getQueryProperties().getColspan();
                    if (_cspan > colspan) {
                        td.setColSpan(_cspan);
                    }
                }
            }
            return docRoot;
        }
        return null;
    }

    /**
     * Renders the bottom master table and then the bottom detail table in row orientation. The
     * cBottomMstTbl and cBottomDtlTbl flags decide whether each gets its own table. A named
     * document class is then built and appended to rootDoc. Only the two tables affect the
     * returned flag, which is true when either one rendered.
     */
    public boolean procBottomObjectByIMP(formInputMaskProperties imp, tableOprInfo tblOprInfo, docObject rootDoc, String area, int areaCnt, boolean prntFlag) {
        boolean freshFlag = false;
        if (null == imp) return freshFlag;

        if (null != imp.bottomMTblName && imp.bottomMTblName.trim().length() > 0) {
            if (null != procAccessTable(imp.bottomMTblName, imp.cBottomMstTbl, imp.bottomMTblColSpan, true, tblOprInfo, rootDoc, area, areaCnt, prntFlag, true, imp)) {
                freshFlag = true;
            }
        }

        if (null != imp.bottomDTblName && imp.bottomDTblName.trim().length() > 0) {
            if (null != procAccessTable(imp.bottomDTblName, imp.cBottomDtlTbl, imp.bottomDTblColSpan, false, tblOprInfo, rootDoc, area, areaCnt, prntFlag, true, imp)) {
                freshFlag = true;
            }
        }

        if (null != imp.bottomDocCls && imp.bottomDocCls.trim().length() > 0) {
            docObject dobj = baseAccessDocClass.getObjectFromClassname(imp.bottomDocCls, tblOprInfo, 28);
            if (null != dobj && null != rootDoc) {
                rootDoc.add(dobj);
            }
        }
        return freshFlag;
    }

    /**
     * Like the bottom region, but the tables are placed as cells without rows and the left fields
     * and create flags are used.
     */
    public boolean procLeftObjectByIMP(formInputMaskProperties imp, tableOprInfo tblOprInfo, docObject rootDoc, String area, int areaCnt, boolean prntFlag) {
        boolean freshFlag = false;
        if (null == imp) return freshFlag;

        if (null != imp.leftMTblName && imp.leftMTblName.trim().length() > 0) {
            if (null != procAccessTable(imp.leftMTblName, imp.cLeftMstTbl, imp.getBottomMasterTblColSpan(), true, tblOprInfo, rootDoc, area, areaCnt, prntFlag, false, imp)) {
                freshFlag = true;
            }
        }

        if (null != imp.leftDTblName && imp.leftDTblName.trim().length() > 0) {
            if (null != procAccessTable(imp.leftDTblName, imp.cLeftDtlTbl, imp.getBottomDdetailTblColSpan(), false, tblOprInfo, rootDoc, area, areaCnt, prntFlag, false, imp)) {
                freshFlag = true;
            }
        }

        if (null != imp.leftDocCls && imp.leftDocCls.trim().length() > 0) {
            docObject dobj = baseAccessDocClass.getObjectFromClassname(imp.leftDocCls, tblOprInfo, 29);
            if (null != dobj && null != rootDoc) {
                rootDoc.add(dobj);
            }
        }
        return freshFlag;
    }

    /**
     * Mirrors the left region for the right-hand tables and document class.
     */
    public boolean procRightObjectByIMP(formInputMaskProperties imp, tableOprInfo tblOprInfo, docObject rootDoc, String area, int areaCnt, boolean prntFlag) {
        boolean freshFlag = false;
        if (null == imp) return freshFlag;

        if (null != imp.rightMTblName && imp.rightMTblName.trim().length() > 0) {
            if (null != procAccessTable(imp.rightMTblName, imp.cRightMstTbl, imp.getBottomMasterTblColSpan(), true, tblOprInfo, rootDoc, area, areaCnt, prntFlag, false, imp)) {
                freshFlag = true;
            }
        }

        if (null != imp.rightDTblName && imp.rightDTblName.trim().length() > 0) {
            if (null != procAccessTable(imp.rightDTblName, imp.cRightDtlTbl, imp.getBottomDdetailTblColSpan(), false, tblOprInfo, rootDoc, area, areaCnt, prntFlag, false, imp)) {
                freshFlag = true;
            }
        }

        if (null != imp.rightDocCls && imp.rightDocCls.trim().length() > 0) {
            docObject dobj = baseAccessDocClass.getObjectFromClassname(imp.rightDocCls, tblOprInfo, 30);
            if (null != dobj && null != rootDoc) {
                rootDoc.add(dobj);
            }
        }
        return freshFlag;
    }

    /**
     * Reads the top names, create flags and column spans through getters, which must not return
     * null. Both top tables are row-oriented.
     */
    public boolean procTopObjectByIMP(formInputMaskProperties imp, tableOprInfo tblOprInfo, docObject rootDoc, String area, int areaCnt, boolean prntFlag) {
        boolean freshFlag = false;
        if (null == imp) return freshFlag;

        String opStr = "";
        if ((opStr = imp.getTopMasterTblName()).length() > 0) {
            if (null != procAccessTable(opStr, imp.getCreateMasterTopTblFlag(), imp.getTopMasterTblColSpan(), true, tblOprInfo, rootDoc, area, areaCnt, prntFlag, true, imp)) {
                freshFlag = true;
            }
        }

        if ((opStr = imp.getTopDetailTblName()).length() > 0) {
            if (null != procAccessTable(opStr, imp.getCreateDetailTopTblFlag(), imp.getTopDetailTblColSpan(), false, tblOprInfo, rootDoc, area, areaCnt, prntFlag, true, imp)) {
                freshFlag = true;
            }
        }

        if ((opStr = imp.getTopDocCls()).length() > 0) {
            docObject dobj = baseAccessDocClass.getObjectFromClassname(opStr, tblOprInfo, 27);
            if (null != dobj && null != rootDoc) {
                rootDoc.add(dobj);
            }
        }
        return freshFlag;
    }

    /**
     * 建立明細表的 tableOprInfo, 並以父表目前的紀錄設定查詢條件
     * @param tblOprInfo tableOprInfo
     * @param dtlTblName String
     * @return tableOprInfo
     */
    public tableOprInfo processDetailTblOprInfo(tableOprInfo tblOprInfo, String dtlTblName) {
        tableOprInfo dtlTableOprInfo = null;
        try {
            dtlTableOprInfo = new tableOprInfo(tblOprInfo.getPageOperator(), tblOprInfo.getVisitTableInfo(), dtlTblName);

            dtlTableOprInfo.setInputMaskMap(tblOprInfo.getFormProcessor().getInputMask(dtlTblName));
            // Copying emptyFlag lets a cleared master clear its detail as well, because
            // processTableOperation skips the query when that flag is set.
            dtlTableOprInfo.getTableOption().emptyFlag = tblOprInfo.getTableOption().emptyFlag;

            tblOprInfo.getFormProcessor().getTablesOpOption();
            tableOprInfo.quoteProperties qproperties = dtlTableOprInfo.getQueryProperties();
            Vector parTableOption = null;
            boolean fstBoolean = true;

            if (null != qproperties) {
                // Only the first non-null parent name supplies the detail condition, built from
                // that parent observer's tblName and the __rid that processTableOperation stored.
                // Each non-null parent observer is collected for the master vector. Parents Orders
                // and Cust give a condition from orders' current record and both observers in the
                // vector.
                for (int i = 0; i < qproperties.parentTables.size(); i++) {
                    String dTable = (String) (qproperties.parentTables.get(i));
                    if (null != dTable) {
                        dTable = dTable.toLowerCase();
                        adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(dTable);
                        if (true == fstBoolean) {
                            String cndStr = constCondition(mtblo.tblName, mtblo.__rid);
                            dtlTableOprInfo.getTableOption().cndStr = cndStr;
                        }
                        if (null == parTableOption) {
                            parTableOption = new Vector();
                        }
                        parTableOption.add(mtblo);
                        fstBoolean = false;
                    }
                }
                // The vector stays null when no parent names are listed.
                dtlTableOprInfo.getFormObject().setMasterTableOptionVector(parTableOption);
            }
            // Registers the detail observer with the new info's processor, using the detail name
            // exactly as given.
            dtlTableOprInfo.getFormProcessor().addTablesOpOption(dtlTblName, dtlTableOprInfo.getTableOption());

            //沒有設定表單時 使用父表的表單
            final String url = dtlTableOprInfo.getOperatorFormURL();
            if (null == url || url.trim().length() <= 0) {
                dtlTableOprInfo.setOperatorFormURL(tblOprInfo.getOperatorFormURL());
            }

        } catch (Exception exp) {
            // On failure, the partly built object, or null if construction itself failed, is
            // returned. procAccessTable passes it on to the form operators.
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        return dtlTableOprInfo;
    }

    public adoResultSet processTableOperation(tableOprInfo tblOprInfo, formOprArgu frmArgu, boolean opPageFlag) throws Exception {
        adoResultSet as3 = null;
        final String tblName = tblOprInfo.getMstTblName();
        _formListener mstLsnr = tblOprInfo.getFormObject();

        final adoOpr.tblObserver to = mstLsnr.getOprTableOption();
        String sqlStr = null;
        Vector fldVls = new Vector();

        if (false == to.emptyFlag) { //空白時 不處理SQL,只清空資料欄位

            String cndString = "";
            // Null conditions are stored back as empty strings, so the concatenation below and
            // later reads of the observer never see null.
            if (null == to.orgCndStr) to.orgCndStr = "";
            if (null == to.cndStr) to.cndStr = "";
            // When both parts are present, each is parenthesised and joined with AND. Otherwise
            // the non-empty part, or nothing, is used; for example, original a=1 with no current
            // condition gives a=1.
            if (to.orgCndStr.length() > 0 && to.cndStr.length() > 0) {
                cndString = "(" + to.orgCndStr + ") AND (" + to.cndStr + ") ";
            } else {
                cndString = to.orgCndStr + to.cndStr;
            }

            // A condition that is exactly the text undefined counts as no condition.
            if (cndString.trim().equals("undefined")) {
                cndString = "";
            }

            // Adds any place filter and the leading " where ", or returns an empty string when
            // there is no condition at all.
            String cndStr = constructCnd(tblOprInfo, tblName, cndString);

            //用此函數取得額外的查詢條件
            cndStr = mstLsnr.getCombinedExtCndString(cndStr, "AND "); //<<-- 加入 用戶附加條件 把原始條件 放入頭..
            String postSql = " from " + tblName.toLowerCase() + cndStr;
            sqlStr = "select * " + postSql;

            //開始取得 MASTER RECORD
            try {
                // The order clause comes from the observer's order settings and the column list.
                // The FROM-and-WHERE part is also passed on its own.
                as3 = this.getAdoConnection().createResultSet(sqlStr + adoOpr.constructOrder(to.orderStr, to.ordArgStr, frmArgu.colDataVtr), postSql);

                if (false == as3.EOF()) {
                    setSelectStatus("");
                    // Without page mode the observer moves to its record. With page mode the page
                    // size is set, and outside printing the observer moves to its page.
                    if (false == opPageFlag) {
                        to.processAndGotoRecord(as3);
                    } else {
                        as3.setPageSize(to.pageSize);
                        if (false == getToPrinterFlag()) {
                            to.processAndGotoPage(as3);

                            //查詢總頁數
                            to.pageCount = as3.getPageCount();
                            int curPgPos = to.pagePos;
                            int totPgPos = to.pageCount;
                            // The status never shows a total smaller than the current page: page 5
                            // of 3 is shown as page 5 of 5.
                            if (curPgPos > totPgPos) {
                                totPgPos = curPgPos;
                            }
                            setSelectStatus("第" + curPgPos + "頁/共" + totPgPos + "頁");

                            // In page mode both record positions are kept at 1 or more.
                            if (to.recPos <= 0) to.recPos = 1;
                            if (to.lockRecPos <= 0) to.lockRecPos = 1;
                        }
                    } //列印時使用所有的資料列

                    try {
                        // The master's __RID is stored so processDetailTblOprInfo can restrict
                        // detail tables to this record.
                        to.__rid = as3.getInt("__RID");
                    } catch (Exception exp) {
                        mthSysMsg.addExceptionNotifyMessage(exp);
                    }

                    if (null == frmArgu.fieldValsMap) { //表示呼叫者沒有先取得此紀錄
                        frmArgu.fieldValsMap = adoOpr.getRecordValues(frmArgu.colDataVtr, as3);
                        try {
                            mstLsnr.AfterGetFieldValue(frmArgu.colDataVtr, frmArgu.fieldValsMap, as3);
                        } catch (Exception exp) {
                            mthSysMsg.addExceptionNotifyMessage(exp);
                        }
                    }
                    // The listener receives a one-element list holding this record's field map.
                    fldVls.add(frmArgu.fieldValsMap);
                    tblOprInfo.getFormObject().setFieldValues(fldVls);
                } else { //表示沒有得到任何資料 將它清空
                    // A rid of -1 marks that no master record is current, and an empty map is
                    // supplied only when the caller gave none.
                    to.__rid = -1;
                    if (null == frmArgu.fieldValsMap) {
                        frmArgu.fieldValsMap = new TreeMap();
                    }
                    setSelectStatus("【找不到資料!!】");
                }

                // Count and positions are copied back from the result set whether or not a row was
                // found. In print mode the page position stays as it was, with a minimum of 1.
                to.recCount = as3.getRecordCount();
                to.recPos = as3.getAbsolutePosition();
                to.pagePos = false == getToPrinterFlag() ? as3.getAbsolutePage() : Math.max(1, to.pagePos); //<<-- 和重新定位資料頁位置; printing uses every row, so the caller's print page stays

            } catch (Exception exp) {
                // Query failures are only reported, so the method may return null or a partly
                // processed result set.
                mthSysMsg.addExceptionNotifyMessage(exp);
            }

        } else { //把原來的資料清空
            // The caller's map is cleared in place, so anyone holding the same map sees the empty
            // values.
            if (null != frmArgu.fieldValsMap) {
                frmArgu.fieldValsMap.clear();
            }

            try {
                // Each column's value is blanked so the form renders empty fields. The method then
                // returns null.
                for (int i = 0; i < frmArgu.colDataVtr.size(); i++) {
                    final adoOpr.dtlCnt dCnt = (adoOpr.dtlCnt) (frmArgu.colDataVtr.get(i));
                    dCnt.value = "";
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return as3;
    }

    /**
     * Sets the page position of each table the mask names back to 0, lowercasing names before
     * lookup. Every region is read through getters that must not return null, except the right
     * detail table, which is checked as a field first.
     */
    public void resetTblOprInfo(formInputMaskProperties imp, tableOprInfo tblOprInfo) {
        if (null == imp) return;

        //top
        String opStr = "";
        if ((opStr = imp.getTopMasterTblName()).length() > 0) {
            adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(opStr.toLowerCase());
            mtblo.pagePos = 0;
        }

        if ((opStr = imp.getTopDetailTblName()).length() > 0) {
            adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(opStr.toLowerCase());
            mtblo.pagePos = 0;
        }

        //bottom                
        if ((opStr = imp.getBottomDetailTblName()).length() > 0) {
            adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(opStr.toLowerCase());
            mtblo.pagePos = 0;
        }

        if ((opStr = imp.getBottomMasterTblName()).length() > 0) {
            adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(opStr.toLowerCase());
            mtblo.pagePos = 0;
        }

        //left
        if ((opStr = imp.getLeftMasterTblName()).length() > 0) {
            adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(opStr.toLowerCase());
            mtblo.pagePos = 0;
        }

        if ((opStr = imp.getLeftDetailTblName()).length() > 0) {
            adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(opStr.toLowerCase());
            mtblo.pagePos = 0;
        }

        //right
        if ((opStr = imp.getRightMaseterTblName()).length() > 0) {
            adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(opStr.toLowerCase());
            mtblo.pagePos = 0;
        }
        if (null != imp.rightDTblName && imp.rightDTblName.trim().length() > 0) {
            adoOpr.tblObserver mtblo = tblOprInfo.getFormProcessor().getTableOption(imp.getRightDetailTblName().toLowerCase());
            mtblo.pagePos = 0;
        }
    }

    /**
     * Fills the bundle from getColumnStructVtr's result, which must contain a vector entry and a
     * map entry. Reassigning map only changes the local parameter.
     */
    public void setColumnStruct(String tblName, adoOpr.tblCnt tCnt, formOprArgu frmArgu, Map map) throws Exception {
        map = getColumnStructVtr(tblName, tCnt, map);
        frmArgu.tableName = tblName;
        frmArgu.colDataVtr = (Vector) map.get("vector");
        frmArgu.colDataMap = (Map) map.get("map");
        frmArgu.tblCnt = tCnt;
    }

    public void setPageCollection(pageCollection pc) {
        this.pc = pc;
    }

    public void setSelectStatus(String status) {
        this.selectStatus = status;
    }

    public void setToPrinterflag(boolean flag) {
        this.toPrinterFlag = flag;
    }
    
    public void setUsrAuthorRitht(usrAuthorRight uAuth) {
        this.usrAuthorRitht = uAuth;
    }
}
