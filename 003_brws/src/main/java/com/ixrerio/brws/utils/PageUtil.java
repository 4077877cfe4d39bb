/*
 * Computes page totals from row counts.
 */
package com.ixrerio.brws.utils;

/**
 * 分頁小幫手
 * 
 */
public class PageUtil {
    private static PropertiesUtil properties = null;
    
    public static int getPageCount(int row){
        int pageCount = Integer.valueOf(PropertiesUtil.getProperty("PAGECOUNT"));
        // Ceiling division: 25 rows at 10 per page gives 3.
        int sum = (row -1 )/pageCount + 1; 
        return sum;
    }
}
