/*
 * Copies one table between two connections. getCreateTblSql derives a CREATE TABLE from the source
 * result set's field names, type strings and sizes. copyTblContent runs that statement on the
 * destination, then walks every source row and issues one INSERT per row, echoing each statement
 * and any error as HTML lines to the PrintWriter. A failed create or a failed single insert is
 * reported and the copy goes on, while an error reading the source ends the row loop.
 */
package com.beldevio.mithra.ado.utils;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoField;
import com.beldevio.mithra.ado.adoFields;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.string.opString;

import java.io.PrintWriter;

public class adoDbOpr extends mthObject    {
    //快速資料庫異地備份
    public static void copyTblContent(adoConnection srcConn,
                                      adoConnection dstConn, String tbl,
                                      PrintWriter wrt) throws
        Exception    {
        String csql = "";
        String insSql = "";
        try {
            // A create failure is reported and swallowed, so rows are still inserted into whatever
            // table the destination already has.
            csql = adoDbOpr.getCreateTblSql(srcConn, tbl);
            wrt.println("create table:" + csql + "<BR>");
            wrt.flush();
            dstConn.update(csql);
            }
        catch (Exception exp) {
            String str = exp.getLocalizedMessage();
            str = opString.urlDecode(str);
            exp.printStackTrace();
            System.out.println("@table:" + tbl);
            System.out.println("@create table sql:" + csql);
            wrt.println("create table error:<BR>");
            exp.printStackTrace(wrt);
            wrt.flush();
            wrt.println(str + "<BR>");
            wrt.flush();
            mthSysMsg.addExceptionNotifyMessage(exp);
            }
        adoResultSet rst = null;
        int cnt = 0;
        try {
            rst = srcConn.createResultSet("select * from " + tbl.toLowerCase());
            while (false == rst.EOF()) {
                adoFields aflds = rst.fields();
                int fldLen = aflds.count();
                String names = "";
                String vals = "";
                for (int i = 0; i < fldLen; i++) {
                    adoField fld = aflds.item(i);
                    String name = fld.getName();
                    fld.getTypeString();
                    fld.getSize();
                    Object obj = rst.getObject(i);
                    // Null values are left out of both lists, so a row (id=5, note=null) becomes
                    // INSERT t (id) VALUES ( '5' ).
                    if (null != obj) {
                        if (names.trim().length() > 0) {
                            names = names + ", ";
                            }
                        if (vals.trim().length() > 0) {
                            vals = vals + ", ";
                            }
                        names = names + name;
                        // Every value, numeric or not, is sent as a quoted string escaped by
                        // opString.ckSqlStr.
                        vals += " '" + opString.ckSqlStr(obj.toString()) + "' ";
                        }
                    }
                try {
                    insSql = "INSERT " + tbl.toLowerCase() + " (" + names +
                        ") VALUES (" + vals + ")";
                    // The statement is HTML-escaped before echoing; cnt counts attempted rows,
                    // including failed ones.
                    wrt.println("insert" + (cnt++) + ":" + htmlEsc(insSql) + "<BR>");
                    wrt.flush();
                    dstConn.update(insSql);
                    }
                catch (Exception exp) {
                    System.out.println("@table:" + tbl);
                    System.out.println("@create table sql:" + csql);
                    exp.printStackTrace();
                    wrt.println("insert record error:<BR>");
                    exp.printStackTrace(wrt);
                    wrt.flush();
                    wrt.println("<BR>");
                    wrt.flush();
                    mthSysMsg.addExceptionNotifyMessage(exp);
                    }
                rst.next();
                }
            }
        catch (Exception exp) {
            System.out.println("@table:" + tbl);
            mthSysMsg.addExceptionNotifyMessage(exp);
            wrt.println("result set record error:<BR>");
            exp.printStackTrace(wrt);
            wrt.flush();
            wrt.println("<BR>");
            wrt.flush();
            }
        if (null != rst) {
            rst.close();
            rst = null;
            }
        }

    public static String getCreateTblSql(adoConnection adoc,
                                         String tbl) throws Exception    {
        String crtSql = "";
        String args = "";
        adoResultSet rst = null;
        try {
            rst = adoc.createResultSet("select * from " + tbl.toLowerCase());
            adoFields aflds = rst.fields();
            int fldLen = aflds.count();
            for (int i = 0; i < fldLen; i++) {
                adoField fld = aflds.item(i);
                String name = fld.getName();
                fld.getTypeString();
                int size = fld.getSize();
                if (args.trim().length() > 0) {
                    args = args + ", ";
                    }
                // Positive sizes become a length capped at 254, so size 4000 gives (254) and size
                // 20 gives (20); a size of 0 or less adds no length.
                if (size > 0) {
                    //--超過254個字則以254為限
                    args = args + name + " " + fld.getTypeString() + "(" +
                        ( (size > 254) ? 254 : size) + ") ";
                    }
                else {
                    args = args + name + " " + fld.getTypeString() + " ";
                    }
                }
            }
        catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
            // The result set is closed here because the normal close below is skipped when
            // rethrowing.
            if (null != rst) {
                rst.close();
                }
            throw exp;
            }
        if (null != rst) {
            rst.close();
            rst = null;
            }
        // The table name is lower-cased to match the select above, and the statement ends with
        // CRLF.
        crtSql = "CREATE TABLE " + tbl.toLowerCase() + " ( " + args + " )\r\n";
        return crtSql;
        }

    private static String htmlEsc(String s) {
        // "&" is replaced first so the ampersands introduced by the later entities are not escaped
        // again; "a<b" becomes "a&lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&#39;");
        }
}
