/*
 * Builds a user's role tree from database rows: a root item, one group item per master-table
 * ItemName, and one module item per detail-table row, each made by roledItemBase.newRoledItem with
 * the configured item class. The nodes live in the bean's own keyed store under "@root@",
 * "@group@"+name, "@item@"+module and "@full_item@"+group.module. Those keys make repeated loads
 * merge rather than duplicate. genMap loads the user's own tables first, then each matching
 * group's tables, with setRelTable switching table names between passes. toString(boolean) later
 * reads the "@item@" entries back out as XML.
 */
package com.beldevio.mithra.omni.roled;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.omni.roled.item.roledItemBase;
import com.beldevio.mithra.system.ds.xmlStringBuffer;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.url.urlOpr;

import java.util.Set;
import java.util.Vector;

public class mthRoledMap extends roledBean {
    /**
     * Table names and item class read by constRoledSetting. They stay null until setRelTable sets
     * them, and after genMap they name whichever table pair was loaded last.
     */
    protected String dtlTbl = null;
    protected String itemNameClass = null;
    protected String mstTbl = null;

    /**
     * get User Role_D
     * @param rid
     * @param rmi
     * @return roledItemBase
     * @throws Exception
     */
    public roledItemBase constRoledSetting(int rid,roledItemBase rmi)throws Exception{
        String mDTable = mstTbl;
        String mITable = dtlTbl;
        
        roledItemBase droot = rmi;
        // A negative rid returns the given node untouched, before any root is created, so genMap
        // then finds no "@root@" entry for such a user.
        if( rid<0 ){
            return droot;
        }
        
        adoResultSet grs = null;
        adoResultSet drs = null;
        adoResultSet irs = null;
        // With no caller-supplied node, the root already stored under "@root@" is reused. Each
        // later call, one per group in genMap, therefore hangs its items on the same tree, and
        // only the first call creates it.
        if (null==droot && null == (droot = (roledItemBase)get("@root@")) ){
            droot = roledItemBase.newRoledItem(itemNameClass);
            put("@root@", droot);
        }//if null rmi

        String postSql="";
        try{
            // If setRelTable has not run, mDTable is null and this line throws. The catch below
            // reports it and the bare root is returned.
            postSql = " from "+mDTable.toLowerCase()+
            "  where LinkRid="+rid+" order by ItemID ASC ";
            drs = connObj.createResultSet( "select * " + postSql ,postSql);
            if(true==drs.EOF()){
                return droot;
            }// if drs.eof -->

            int i = 0;
            drs.first();
            while( false == drs.EOF() ){
                String ItemName = drs.getString("ItemName");
                if (null != ItemName && ItemName.trim().length() > 0) {
                    // Group nodes are keyed by ItemName alone, so same-named rows from the user
                    // and from several groups all land under one group node.
                    roledItemBase leadItem = (roledItemBase)get(("@group@" + ItemName));
                    if( null==leadItem ){
                        leadItem = roledItemBase.newRoledItem(itemNameClass);
                        put("@group@" + ItemName, leadItem);
                        droot.add(leadItem);
                    } // if null==leadItem

                    // This master row's __RID is the LinkRid of its detail rows.
                    int drid = drs.getInt("__RID");
                    try {
                        postSql = "from " + mITable.toLowerCase() + " " +
                        "where LinkRid=" + drid + "  order by ItemID ASC  ";
                        irs = connObj.createResultSet("select * " + postSql, postSql);
                        if( false == irs.EOF() ){
                            // A failure inside this loop stops only the remaining detail rows of
                            // this master row; the outer master loop carries on.
                            try{
                                irs.getRecordCount();
                                String lcItemName=ItemName.trim().toLowerCase();
                                i = 0;
                                irs.first();
                                while(false==irs.EOF()){
                                    String modName = irs.getString("modName");
                                    String status = irs.getString("status");
                                    String ex_prop = irs.getString("ExecutePropriety");
                                    String rd_prop = irs.getString("readpropriety");
                                    String wt_prop = irs.getString("writepropriety");
                                    String dt_prop = irs.getString("deletepropriety");
                                    String qr_prop = irs.getString("querypropriety");
                                    String ed_prop = irs.getString("executedesciption");
                                    int irid = irs.getInt("itemID");
                                    // Items are keyed by modName only, across all groups and
                                    // calls, so the first row seen for a module wins. For example,
                                    // if the user's tables give Order read=true and a group later
                                    // gives Order write=true, the group row is skipped entirely.
                                    // The item keeps the user's settings, under the group where it
                                    // was first found.
                                    roledItemBase iroot = (roledItemBase)get("@item@" + modName);
                                    if( null==iroot ){
                                        iroot = roledItemBase.newRoledItem(itemNameClass);
                                        put("@item@" + modName, iroot);
                                        put("@full_item@" + lcItemName + "." +
                                        modName.trim().toLowerCase(), iroot);
                                        iroot.setParent(leadItem);
                                        iroot.itemid = irid;
                                        if( null != status && status.startsWith("$") ){
                                            // 以 $ 開頭者去掉 $ 後補上 URL 前綴
                                            status = status.substring(1);
                                            status = urlOpr.addPrefix2Url(status);
                                        } // if status.startsWs
                                        iroot.setCaption(modName);
                                        leadItem.add(iroot);
                                        iroot.setURL(status);
                                        // Each flag is set only when its column is non-blank, so a
                                        // blank column leaves the item's default in place. A value
                                        // counts as true only if it reads "true" ignoring case and
                                        // surrounding spaces, so "yes" or "1" give false.
                                        if( null != ex_prop &&
                                        ex_prop.trim().length() > 0 )
                                            iroot.setExecuteFlag(ex_prop.trim()
                                            .toLowerCase().equals("true"));
                                        if( null != rd_prop &&
                                        rd_prop.trim().length() > 0 )
                                            iroot.setReadFlag(rd_prop.trim()
                                            .toLowerCase().equals("true"));
                                        if( null != wt_prop &&
                                        wt_prop.trim().length() > 0 )
                                            iroot.setWriteFlag(wt_prop.trim()
                                            .toLowerCase().equals("true"));
                                        if( null != dt_prop &&
                                        dt_prop.trim().length() > 0 )
                                            iroot.setDeleteFlag(dt_prop.trim()
                                            .toLowerCase().equals("true"));
                                        if( null != qr_prop &&
                                        qr_prop.trim().length() > 0 )
                                            iroot.setQueryFlag(qr_prop.trim()
                                            .toLowerCase().equals("true"));
                                        if( null != ed_prop &&
                                        ed_prop.trim().length() > 0 )
                                            iroot.setExecuteDescription(ed_prop);
                                    } // if null==iroot
                                    irs.next();
                                    i++;
                                } //while in detail
                            }catch(Exception exp){
                                mthSysMsg.addExceptionNotifyMessage( exp );
                            }
                        } //if detail
                    }catch(Exception exp){
                        mthSysMsg.addExceptionNotifyMessage( exp );
                    }
                }//if null!=ItemName
                drs.next();
                i++;
            }//while in master 
            return droot;
        }catch(Exception exp){
            mthSysMsg.addExceptionNotifyMessage( exp );
        }
        return droot;
    } //constRoledSetting

    /**
     * genMap
     * @param rid int
     * @return mthRoledMap
     * @throws Exception
     */
    public mthRoledMap genMap(int rid)throws Exception{
        // mRoot is dropped and clear() is called before rebuilding, so constRoledSetting starts
        // without a "@root@" from an earlier build.
        mRoot = null;
        clear();
        Vector<roledItemBase> retBVest = new Vector<roledItemBase>();
        // The user's own rights load first. Because first-seen modules win in constRoledSetting,
        // these take precedence over group rows for the same module.
        setRelTable(connObj, "tuserdetail", "tuserdetailitem", roledItemObjClassName);
        constRoledSetting(rid, null);
        // mRoot is read right after the user pass. Group passes add to this same root through the
        // "@root@" key, except when rid was negative and no root existed yet.
        mRoot = (roledItemBase)get("@root@");
        // 多群組套用
        String whBGString = genGroupCondition(rid);
        // 若有群組
        if( whBGString.trim().length() > 0 )
            try {
                // whBGString is an OR of gid clauses, one per group the user belongs to, e.g. "
                // (gid = 'A')  OR  (gid = 'B') ".
                String sqString = "select * from " +
                "tUsrGroup".toLowerCase() + " where " + whBGString;
                adoResultSet grs = connObj.createResultSet(sqString);

                boolean fflag = true;
                // The table pair switches to the group tables before the loop, and they remain set
                // after genMap returns.
                setRelTable(connObj,
                    "tUsrGroupDetail".toLowerCase(),
                    "tUsrGroupDetailItem".toLowerCase(),
                    roledItemObjClassName);
                grs.first();
                while( false == grs.EOF() ){
                    // A failing group is skipped silently and the next group still loads. A
                    // failure of the group query itself is also swallowed, leaving only the user's
                    // own rights.
                    try{
                        int grid = grs.getInt("__RID");
                        constRoledSetting(grid, null);
                    }catch(Exception exp){
                    }
                    grs.next();
                } // while grs
                return this;
            } catch(Exception exp){
            }
        return this;
    } //genMap

    /**
     * getDetailTable
     * @return String
     */
    public String getDetailTable(){
        return dtlTbl;
    }
    
    /**
     * getItemNameClass
     * @return String
     */
    public String getItemNameClass(){
        return itemNameClass;
    }
    
    /**
     * getMasterTable
     * @return String
     */
    public String getMasterTable(){
        return mstTbl;
    }

    /**
     * mthRoledMap 建構子
     */
    public mthRoledMap(){
        super();
        dtlTbl = null;
        itemNameClass = null;
    }

    /**
     * setRelTable 設定 mthRoledMap 資料表與類別<br>
     *             供產生 roledItem 物件用。
     * @param _conn adoConnection
     * @param mastertable String
     * @param detailtable String
     * @param itmNameCls String
     */
    public void setRelTable(adoConnection _conn,String mastertable,String
            detailtable,String itmNameCls){
        // Also replaces the connection used by every later query. constRoledSetting needs this
        // call first, since the constructor leaves the table names null.
        connObj = _conn;
        mstTbl = mastertable;
        dtlTbl = detailtable;
        itemNameClass = itmNameCls;
    }

    /**
     * toString() ，依 xmlHead 決定是否加上 xml heading。
     * @throws Exception
     * @return String
     */
    @Override
	public String toString(boolean xmlHead)throws Exception{
        xmlStringBuffer xsb = new xmlStringBuffer();
        xsb.setShowHeadFlag(xmlHead);
        try{
            StringBuffer bodyStr = new StringBuffer();
            bodyStr.append( xmlStringBuffer.genTagStr( "userId" , getUserId() ) );
            bodyStr.append( xmlStringBuffer.genTagStr( "userName" , getUserName() ) );
            StringBuffer roledStr = new StringBuffer();
            // Only "@item@" entries are written, so the root, group nodes and "@full_item@"
            // aliases are skipped and each module appears once. Output order follows the key set's
            // iteration order.
            Set roledKeySet = this.keySet();
            Object []kItems = roledKeySet.toArray();
            for( int i=0;i<kItems.length;i++){
                try{
                    String kstr = (String)kItems[i];
                    if( false == kstr.startsWith("@item@") )
                        continue;
                    Object obj = this.get(kstr);
                    if( false == (obj instanceof roledItemBase) )
                        continue;
                    roledItemBase ritm = (roledItemBase)obj;
                    if( null == ritm ) continue;
                    roledStr.append(ritm.toString("  "));
                }catch(Exception exp){
                    exp.printStackTrace();
                }
            }
            // The result is a roled element holding userId, userName and a roledInfo tag with all
            // item fragments; xmlHead decides whether an XML heading is added.
            bodyStr.append(xmlStringBuffer.genTagStr("roledInfo", roledStr.toString()));
            xsb.append("roled",bodyStr.toString());
        }catch(Exception exp){
            exp.printStackTrace();
        }
        return xsb.toString();
    }
}
