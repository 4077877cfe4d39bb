/*
 * Holds a static, process-wide table-structure cache keyed by lower-cased table name. It registers
 * an instance with mthCache so that clearCache can empty the map, and every access locks the map
 * itself.
 */
package com.beldevio.mithra.ado.utils;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.system.cache.mthCache;
import com.beldevio.mithra.system.cache.mthCacheIntf;

import java.util.TreeMap;

public class adoDDCacheOpr extends adoOpr implements mthCacheIntf
    {
    public adoDDCacheOpr(adoConnection conn) {
        super(conn);
        }
    //資料表其欄位集合物件
    public static TreeMap colsRelatedMap = new TreeMap();
    static {
        // The instance has no connection; it only serves as the cache handle.
        adoDDCacheOpr caho = new adoDDCacheOpr(null);
        mthCache.addCacheObject(caho.getClass().getName(), caho);
        }
    public void clearCache()   throws Exception{
        synchronized (colsRelatedMap) {
            colsRelatedMap.clear();
            }
        }
    public static boolean hasColumnsVtr(String tblName) {
        synchronized (colsRelatedMap) {
            return colsRelatedMap.containsKey(tblName.toLowerCase());
            }
        }
    }
