package com.welnotix.db;

import com.beldevio.mithra.system.util.sysPrint;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * SQL statements on one dbConnect connection. With autoCommit false the work is committed by
 * closeConnection and undone by rollbackClose. The connection opens on getConnection or on the
 * first statement.
 */
public class dbProcess {
    boolean autoCommit = true;
    Connection con = null;

    public dbProcess(){}

    public dbProcess(boolean autoCommit){ this.autoCommit = autoCommit; }

    public void getConnection() throws SQLException {
        if( null != con ) return;
        con = new dbConnect().getConnection();
        con.setAutoCommit(autoCommit);
    }

    public ResultSet QueryTransaction(String sql) throws SQLException {
        getConnection();
        return con.createStatement().executeQuery(sql);
    }

    /**
     * The count of rows changed, or -1 when the statement failed.
     */
    public int transaction(String sql){
        try{
            getConnection();
            Statement st = con.createStatement();
            try{ return st.executeUpdate(sql); }finally{ st.close(); }
        }catch(SQLException exp){
            sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
            return -1;
        }
    }

    public void closeConnection() throws SQLException {
        if( null == con ) return;
        try{
            if( !autoCommit ) con.commit();
        }finally{
            con.close();
            con = null;
        }
    }

    public void rollbackClose() throws SQLException {
        if( null == con ) return;
        try{
            if( !autoCommit ) con.rollback();
        }finally{
            con.close();
            con = null;
        }
    }
}
