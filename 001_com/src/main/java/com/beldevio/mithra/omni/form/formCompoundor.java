/*
 * Builds the per-area content map for a compound form that owns one master and one detail form
 * operator. The constructor creates both operators through initializeFormOperator.
 * getMstTblContent and getMstLstTblContent then sweep every area in areaAry over slots 1 to 9,
 * then 999, then areaBottom, and pass each (area, slot) pair to setMasterTblContentMap or
 * setDetailTblContentMap. Those helpers put the returned map and its "html" entry into one shared
 * TreeMap, under a key built from the table name, area and slot, and report whether the slot has
 * more elements. Static sets check area names and group keys, and positionInfo records which
 * positions were used.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.system.mthSysMsg;

import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class formCompoundor extends formOperator {

    /**
     * The order matters because both content sweeps visit center, then right, then left. areaSet
     * is built from this array when the class loads.
     */
    public static String [] areaAry={"center","right","left"};
    /**
     * The slot each area sweep visits last, after slots 1 to 9 and after 999.
     */
    public static final int areaBottom=888;

    public static HashSet areaSet=new HashSet();

    /**
     * Same value as the literal 999 that both content sweeps pass right after slots 1 to 9.
     */
    public static final int areaTop=999;

    /**
     * The constructor sets this to null and initializeFormOperator then replaces it. The detail
     * sweep passes it to setDetailTblContentMap.
     */
    detailFormOperator dtlFormOpr;

    public static String [] groupKey={"left","top","none"};

    public static HashSet groupKeySet;

    masterFormOperator mstrFormOpr=null;

    static {
        // The sets are filled once, at class load, from the array contents at that moment. Later
        // writes to the public arrays do not change what isValidArea or isValidGroupKey accept.
        for(int i=0;i<areaAry.length;i++)
        {
            areaSet.add(areaAry[i]);
        }

        groupKey=new String []{"left","top","none"};
        // groupKeySet starts out null and is created only here, so it exists only after class
        // initialization.
        groupKeySet =new HashSet();

        for(int i=0;i<groupKey.length;i++)
        {
            groupKeySet.add(groupKey[i]);
        }
    }

    /**
     * initializeFormOperator runs after super() returns and after the field initializers. Once
     * construction succeeds, both operators are non-null.
     */
    public formCompoundor(pageOperator pgop,pageCollection    pc,usrAuthorRight uAuth,adoConnection obj) throws Exception {

        super(pgop,pc,uAuth,obj);
        this.dtlFormOpr=null;

        this.initializeFormOperator(pc,uAuth,obj);
    }

    /**
     * The returned value is in areaSet, so isValidArea accepts it.
     */
    public static String getDefaultArea() {
        return "center";
    }

    /**
     * The returned value is in groupKeySet, so isValidGroupKey accepts it.
     */
    public static String getDefaultGroupKey() {
        return "left";
    }

    public detailFormOperator getDetailFormOperator() {
        return this.dtlFormOpr;
    }

    public masterFormOperator getMasterFormOperator() {
        return this.mstrFormOpr;
    }

    /**
     * 回傳
     * @param uAuth
     * @param mstrTbl
     * @param tblOprInfo
     * @param prntFlag
     * @return
     */
    public Map getMstLstTblContent(usrAuthorRight uAuth,String mstrTbl,tableOprInfo tblOprInfo,boolean prntFlag) throws Exception {

        // Becomes true if any slot in any area reports more elements. It is stored in the result
        // under "haveMoreElement".
        boolean haveMoreElement=false;

        TreeMap retMap=new TreeMap();

        mstrTbl=mstrTbl.toLowerCase();

        adoOpr.tblObserver mtblo=tblOprInfo.getTableOption();

        // Clears emptyFlag on the observer taken from tblOprInfo before any detail content is
        // requested.
        mtblo.emptyFlag=false;

        String mTblName=(null==mtblo.tblName)?"":mtblo.tblName.toLowerCase();

        //
        // Add detail Information;
        //
        for(int j=0;j<this.areaAry.length;j++)
        {
            // Lower-casing keeps the "center" test and the keys built in setDetailTblContentMap
            // consistent.
            String area=this.areaAry[j].trim().toLowerCase();

            // Slots 1 to 9 are tried in order. Each call adds its own keys to retMap, so a slot
            // that fails does not stop the ones after it.
            for(int i=1;i<=9;i++)
            {
                //
                // Set detail table content;
                //
                if(this.setDetailTblContentMap(retMap,this.dtlFormOpr,uAuth,tblOprInfo,null,area,i,prntFlag))
                    haveMoreElement=true;
            }

            if(this.setDetailTblContentMap(retMap,this.dtlFormOpr,uAuth,tblOprInfo,null,area,999,prntFlag))
                haveMoreElement=true;

            if(this.setDetailTblContentMap(retMap,this.dtlFormOpr,uAuth,tblOprInfo,null,area,formCompoundor.areaBottom,prntFlag))
                haveMoreElement=true;
        }

        // The flag shares retMap with the content keys. Example: for table "Orders" with content
        // returned for center slot 1 and right slot 2, the keys are "haveMoreElement", "orders",
        // "orders_map", "orders_right_2" and "orders_right_2_map".
        retMap.put("haveMoreElement",new Boolean(haveMoreElement));

        return retMap;    
    }

    /**
     * Master counterpart of getMstLstTblContent. It uses the same area and slot sweep, but sends
     * each slot through setMasterTblContentMap with mstrFormOpr and leaves the table observer
     * untouched.
     */
    public Map getMstTblContent(usrAuthorRight uAuth,tableOprInfo tblOprInfo,boolean prntFlag) throws Exception {

        TreeMap retMap=new TreeMap();
        boolean haveMoreElement=false;

        for(int j=0;j<this.areaAry.length;j++)
        {
            String area=this.areaAry[j].trim().toLowerCase();

            for(int i=1;i<=9;i++)
            {
                //
                // Set master table content;
                //
                if(this.setMasterTblContentMap(retMap,this.mstrFormOpr,uAuth,tblOprInfo,area,i,prntFlag))
                    haveMoreElement=true;
            }

            if(this.setMasterTblContentMap(retMap,this.mstrFormOpr,uAuth,tblOprInfo,area,999,prntFlag))
                haveMoreElement=true;

            if(this.setMasterTblContentMap(retMap,this.mstrFormOpr,uAuth,tblOprInfo,area,formCompoundor.areaBottom,prntFlag))
                haveMoreElement=true;
        }

        retMap.put("haveMoreElement",new Boolean(haveMoreElement));

        return retMap;
    }

    /**
     * pgop is not a parameter of this method, so it resolves to an inherited member. Calling this
     * again replaces both operators with new instances built from the given arguments.
     */
    public void initializeFormOperator(pageCollection pc,usrAuthorRight uAuth,adoConnection obj) throws Exception {

        this.mstrFormOpr=new masterFormOperator(pgop,pc,uAuth,obj);
        this.dtlFormOpr=new detailFormOperator(pgop,pc,uAuth,obj);
    }

    /**
     * @param area
     * 只有"center","left","right"三種area是合法的區域字串
     */
    public static boolean isValidArea(String area) {
        // The match is exact and case-sensitive, so "Center" and " center" both fail.
        // HashSet.contains(null) returns false.
        return formCompoundor.areaSet.contains(area);
    }

    public static boolean isValidGroupKey(String grpKey) {
        return formCompoundor.groupKeySet.contains(grpKey);
    }

    /**
     * Returns false and leaves opMap untouched when tblOprInfo is null or its master table name is
     * blank. Otherwise it asks the given detail operator for this area and slot and stores the
     * result.
     */
    public boolean setDetailTblContentMap(Map opMap,detailFormOperator dtlFormOpr,usrAuthorRight uAuth,tableOprInfo tblOprInfo,tableOprInfo mstTblOprInfo,String area,int areaCnt,boolean prntFlag) {
        boolean retFlag=false;

        if(null==tblOprInfo) {
            return retFlag;
        }

        // The key prefix is the master table name, lower-cased.
        String tblName=tblOprInfo.getMstTblName();

        // TableName is null;
        if(null==tblName || tblName.trim().length()<=0) return retFlag;

        tblName=tblName.toLowerCase();

        try
        {
            //
            // Get the detail table conntent;
            //
            Map _map=dtlFormOpr.getDetailTblContent(tblOprInfo,mstTblOprInfo,area,areaCnt,null,prntFlag);

            //
            // Detect if has more element in the area;
            //
            if(null!=_map) 
            {
                // If _map lacks this key, unboxing throws and the catch reports it. In that case
                // this slot stores nothing and returns false.
                Boolean flag=(Boolean)_map.get("haveMoreElement");
                retFlag=flag.booleanValue();
            }

            // Center slot 1 uses the bare table name as its key. Every other position appends the
            // area and slot: table "item", area "left", slot 888 gives "item_left_888" for the
            // html and "item_left_888_map" for the whole map.
            if(true==area.equals("center") && areaCnt==1) 
            {
                if(null!=_map)
                {
                    opMap.put(tblName+"_map",_map);
                    opMap.put(tblName,_map.get("html"));
                }
            }
            else {

                if(null!=_map)
                {
                    opMap.put(tblName+"_"+area+"_"+areaCnt+"_map",_map);
                    opMap.put(tblName+"_"+area+"_"+areaCnt,_map.get("html"));
                }
            }
        }
        catch(java.lang.Exception exp)
        {
            // The exception is reported, not rethrown, so the caller's sweep goes on to the next
            // slot.
            mthSysMsg.addExceptionNotifyMessage(exp);
        }

        return retFlag;
    }

    /**
     * Uses the same guards, key scheme and error handling as setDetailTblContentMap, but takes its
     * content from the master operator's getTblContent.
     */
    public boolean setMasterTblContentMap(Map opMap,masterFormOperator mstrFormOpr,usrAuthorRight uAuth,tableOprInfo tblOprInfo,String area,int areaCnt,boolean prntFlag) {

        boolean retFlag=false;

        if(null==tblOprInfo) {
            return retFlag;
        }

        String tblName=tblOprInfo.getMstTblName();

        // TableName is null;
        if(null==tblName || tblName.trim().length()<=0) return retFlag;

        tblName=tblName.toLowerCase();

        try
        {
            //
            // Get the master table conntent;
            //
            Map _map=mstrFormOpr.getTblContent(tblOprInfo,null,area,areaCnt,prntFlag);

            //
            // Detect if has more element in the area;
            //
            if(null!=_map) 
            {
                Boolean flag=(Boolean)_map.get("haveMoreElement");

                retFlag=flag.booleanValue();
            }

            if(true==area.equals("center") && areaCnt==1) 
            {
                if(null!=_map)
                {
                    opMap.put(tblName+"_map",_map);
                    opMap.put(tblName,_map.get("html"));
                }
            }
            else {
                if(null!=_map)
                {
                    opMap.put(tblName+"_"+area+"_"+areaCnt+"_map",_map);
                    opMap.put(tblName+"_"+area+"_"+areaCnt,_map.get("html"));
                }
            }
        }
        catch(java.lang.Exception exp)
        {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }

        return retFlag;
    }

    /**
     * Records which (area, slot) positions were added, with area names trimmed and lower-cased. It
     * also tracks the largest slot and whether center, left or right appeared.
     */
    public static class positionInfo {

        boolean centerFlag=false;

        boolean leftFlag=false;

        /**
         * Starts at -1, so the first slot added with a value of 0 or more replaces it.
         */
        int maxAreaCnt=-1;

        HashSet posSet=new HashSet();

        Vector posVtr=new Vector();

        boolean rightFlag=false;

        /**
         * Always returns true. Adding the same pair again appends another posItem to posVtr, while
         * posSet keeps a single entry.
         */
        boolean add(String area,int areaCnt) {

            posItem pi=new posItem();

            area=area.trim().toLowerCase();

            pi.area=area;
            pi.areaCnt=areaCnt;

            if(areaCnt>this.maxAreaCnt) this.maxAreaCnt=areaCnt;

            if(area.trim().equalsIgnoreCase("center"))
            {
                this.centerFlag=true;
            }

            if(area.trim().equalsIgnoreCase("left"))
            {
                this.leftFlag=true;
            }

            if(area.trim().equalsIgnoreCase("right"))
            {
                this.rightFlag=true;
            }

            this.posVtr.add(pi);

            // Uses the same key format as contain(): (" Left", 3) is stored as "left_3".
            this.posSet.add(area+"_"+areaCnt);

            return true;
        }

        boolean contain(String area,int areaCnt) {
            // Normalizes the area the same way add does, so "LEFT" and 3 match an earlier add of
            // ("left", 3).
            return this.posSet.contains(area.trim().toLowerCase()+"_"+areaCnt);
        }

        boolean getCenterFlag() {
            return this.centerFlag;
        }

        /**
         * Reads posVtr in insertion order. Vector.get throws ArrayIndexOutOfBoundsException for an
         * index outside the vector's size.
         */
        posItem getItemInfo(int i) {
            return (posItem)this.posVtr.get(i);
        }

        int getItemsLength() {
            // Counts distinct positions held in posSet.
            return this.posSet.size();
        }

        boolean getLeftFlag() {
            return this.leftFlag;
        }

        boolean getRightFlag() {
            return this.rightFlag;
        }

        int getmaxAreaCnt() {
            return this.maxAreaCnt;
        }

        public static class posItem {

            String area;

            /**
             * A new posItem has area "" and areaCnt -1 until add fills them in.
             */
            int areaCnt=-1;

            public posItem() {
                this.area="";
            }
        }
    }
}
