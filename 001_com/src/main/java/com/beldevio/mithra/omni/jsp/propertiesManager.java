/*
 * Caches parsed property objects keyed by their command string, with one map for form input mask
 * properties and one for quote properties. Both getters are static synchronized methods that
 * follow the same pattern: reuse a cached entry unless its change flag is set, or else build a
 * fresh one through processCmdVtr and resetChange. The static initializer registers an instance
 * with mthCache, so clearCache empties both maps, and it pre-fills each map with the empty-string
 * key.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.omni.form.formInputMaskProperties;
import com.beldevio.mithra.system.cache.mthCache;
import com.beldevio.mithra.system.cache.mthCacheIntf;
import com.beldevio.mithra.system.mthObject;

import java.util.HashMap;

public class propertiesManager extends mthObject implements mthCacheIntf
{


    /**
     * 查詢條件中表格欄位屬性快取,加速查詢時必須處理其屬性之動作
     */
    protected static HashMap formInputMaskPropertiesMap = new HashMap();
    protected static HashMap quotePropertiesMap = new HashMap();

    static
    {
        // cache proc , add to cache
        propertiesManager cObj = new propertiesManager();
        mthCache.addCacheObject( cObj.getClass().getName(), cObj );
        // Seeds both maps at class load with an entry for the empty key, the key that a null
        // string also maps to.
        getQuoteProperties( "", null );
        getFrmInputProperties( "", null );
    }

    public void clearCache() throws Exception
    {
        // Locks the class monitor, the same one the static synchronized getters hold, so a clear
        // cannot interleave with a lookup or rebuild.
        synchronized ( propertiesManager.class )
        {
            quotePropertiesMap.clear( );
            formInputMaskPropertiesMap.clear( );
        }
    }

    public static synchronized formInputMaskProperties getFrmInputProperties( String qstr, adoConnection aConn )
    {
        // A null string is mapped to the empty key so it shares the entry built for "".
        if( ( null == qstr )
            || ( qstr.trim().length() < 0 )
            )
        {
            qstr = "";
        }
        formInputMaskProperties retv = null;
        if ( propertiesManager.formInputMaskPropertiesMap.containsKey( qstr ) )
        {
            formInputMaskProperties fip = (formInputMaskProperties)propertiesManager.formInputMaskPropertiesMap.get( qstr );
            // A cached entry is reused only while its change flag is clear; a changed entry is
            // dropped and rebuilt from qstr below.
            if ( false == fip.getChangeFlag() )
            {
                return fip;
            }
            else
            {
                propertiesManager.formInputMaskPropertiesMap.remove( qstr );
            }
        }
        retv = new formInputMaskProperties();
        retv.processCmdVtr( qstr );
        // Clears the flag after parsing so the new entry is served from the map until something
        // marks it changed again.
        retv.resetChange();
        propertiesManager.formInputMaskPropertiesMap.put( qstr, retv );
        return retv;
    }

    public static synchronized tableOprInfo.quoteProperties getQuoteProperties( String qstr, adoConnection aConn )
    {
        if( ( null == qstr )
            || ( qstr.trim().length() < 0 )
            )
        {
            qstr = "";
        }
        tableOprInfo.quoteProperties retv = null;
        if ( propertiesManager.quotePropertiesMap.containsKey( qstr ) )
        {
            tableOprInfo.quoteProperties qp = (tableOprInfo.quoteProperties)propertiesManager.quotePropertiesMap.get( qstr );
            if ( false == qp.getChangeFlag() )
            {
                return qp;
            }
            else
            {
                propertiesManager.quotePropertiesMap.remove( qstr );
            }
        }
        retv = new tableOprInfo.quoteProperties();
        retv.processCmdVtr( qstr );
        // The put comes before resetChange here, but the class lock is held, so no other getter
        // sees the entry before its flag is cleared.
        propertiesManager.quotePropertiesMap.put( qstr, retv );
        retv.resetChange();
        return retv;
    }


}
