/*
 * Visit-table info for one page operator, with SQL and sample text properties. setCommObject must
 * be called to supply the connection; from it, the page operator and the given page collection and
 * user rights, it builds the form compoundor and form processor. The static block loads a driver
 * class and fills shared connection properties, reporting any failure through mthSysMsg.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.form.formCompoundor;
import com.beldevio.mithra.omni.form.formProcessor;
import com.beldevio.mithra.omni.form.pageCollection;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthSysMsg;

import java.sql.Connection;
import java.util.Properties;

public class visitCarInfoBean extends baseVisitTblInfo {
  private String SQL = "test SQL";
  private Connection con = null;
  String conURL = "jdbc:freetds:sqlserver://localhost/docsNetwork";
  static Properties props = new Properties();
  public adoConnection connObj = null;

  static {
    try {
      Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");
      props.put("user", "sa");
      props.put("password", "");

    }
    catch (Exception exp) {
      mthSysMsg.addExceptionNotifyMessage(exp);
    }
  }

  private String sample = "Start value";
  pageOperator pgop = null;

  public visitCarInfoBean(pageOperator _pgop) {
    super(_pgop);
    pgop = _pgop;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public adoConnection getConnObject() {
    return this.connObj;
  }

  /**
   * Returns the SQL of a new visitCarInfoQryOpr, not this bean's own SQL field, so setSQL has no
   * effect on what it returns.
   */
  public String getSQL() {
    visitCarInfoQryOpr vco = new visitCarInfoQryOpr();
    return vco.getSQL();
  }

  public String getSample() {
    return sample;
  }

  private void jbInit() throws Exception {
  }

  /**
   * Replaces connObj, fc and fp on every call; the page operator used is the one given to the
   * constructor.
   */
  public void setCommObject(pageCollection pc, usrAuthorRight uAuth,
                            adoConnection obj) throws Exception {
    connObj = obj;
    fc = new formCompoundor(pgop, pc,
                            uAuth,
                            obj);
    fp = new formProcessor(pgop);
  }

  public void setSQL(String val) {
    this.SQL = val;
  }

  public void setSample(String newValue) {
    if (newValue != null) {
      sample = newValue;
    }
  }

}
