/*
 * Gathers, for one main table on a page, the form, query and report listeners plus the display
 * settings the page works with. The constructor takes the page operator's connection and reads the
 * table's data-dictionary map. It then picks listener class names from request arguments, the
 * dictionary or built-in defaults, and lets the form processor override them with ready objects or
 * other class names. It also reads the table option, caption and a quote string, which the nested
 * quoteProperties parses; parent tables named there become a master option vector, and its last
 * entry supplies the link condition. Listeners are built lazily by reflection on their first get.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.form.formCompoundor;
import com.beldevio.mithra.omni.form.formInputMaskProperties;
import com.beldevio.mithra.omni.form.formProcessor;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.op.formListener;
import com.beldevio.mithra.utilities.jsp.op.qryListener;
import com.beldevio.mithra.utilities.jsp.op.reportListener;
import com.beldevio.mithra.utilities.propertiesOpr.basePropertiesOperator;

import java.util.Map;
import java.util.Vector;

public class tableOprInfo extends mthObject {
  /**
   * Current listener class names. fetchProcessClass and the constructor overwrite them, but the
   * get...Object methods read them only while their listener is still null.
   */
  private String formClsName = "com.beldevio.mithra.utilities.jsp.op.formListener";
  private String qryClsName = "com.beldevio.mithra.utilities.jsp.op.qryListener";
  private String rptClsName = "com.beldevio.mithra.utilities.jsp.op.reportListener";
  String opFormURL = "";

  protected adoConnection connObj = null;
  inputMaskMap iMaskMap = null;
  qryListener qListener = null;
  reportListener rListener = null;
  protected qryListener qryLsnr = null;
  formListener fListener = null;

  /**
   * Main table option taken from the form processor; it stays null without one, and then the page
   * size step at the end is skipped.
   */
  adoOpr.tblObserver procTableOpt = null;
  String procMainTblName = null;
  /**
   * Data-dictionary map for the main table, read here with the keys form, query, report, caption
   * and quote; getClsFromDataDict reads any other key.
   */
  Map clssInfoMap;

  String tblCaptionName = "";
  protected pageOperator myPageOpr = null;
  baseVisitTblInfo vstTblInfo = null;
  formProcessor opFrmProcessor = null;
  formCompoundor opFrmCompoundor = null;
  /**
   * Starts as a default quoteProperties, so getInputMaskMap still has a fallback if the
   * constructor stops before the quote string is parsed.
   */
  quoteProperties qProperties = new quoteProperties();
  /**
   * Parent table options in the order the quote string lists them; it stays null unless the quote
   * string names parent tables.
   */
  Vector masterTblOpVector = null;

  /**
   * Resolves the three class names through getClsName, so a formClass, qryClass or rptClass
   * request argument wins over the dictionary entry, which wins over the default. With no
   * dictionary map, the dictionary names stay empty strings. This must run before the first
   * get...Object call, because a listener that already exists is not rebuilt when its class name
   * changes.
   */
  public void fetchProcessClass() throws Exception {
    String _formClsName = "";
    String _qryClsName = "";
    String _rptClsName = "";

    if (null != clssInfoMap) {
      _formClsName = (String) clssInfoMap.get("form");
      _qryClsName = (String) clssInfoMap.get("query");
      _rptClsName = (String) clssInfoMap.get("report");
    }
    setFormClassName(getClsName("formClass", _formClsName,
                                "com.beldevio.mithra.utilities.jsp.op.formListener"));
    setQueryClassName(getClsName("qryClass", _qryClsName,
                                 "com.beldevio.mithra.utilities.jsp.op.qryListener"));
    setReportClassName(getClsName("rptClass", _rptClsName,
                                  "com.beldevio.mithra.utilities.jsp.op.reportListener"));
  }

  public tableOprInfo(pageOperator pgop,
                      baseVisitTblInfo vstInfo,
                      String tblName) {
    myPageOpr = pgop;
    vstTblInfo = vstInfo;
    if (null != vstTblInfo) {
      opFrmProcessor = vstTblInfo.getFormProcessor();
      opFrmCompoundor = vstTblInfo.getFormCompoundor();
    }
    try {
      // A failure getting the connection is reported, not thrown, and connObj is left null for the
      // lookups below.
      setConnectedObject(pgop.getConnection());
    } catch (Exception exp) {
      mthSysMsg.addExceptionNotifyMessage(exp);
    }

    setMstTblName(tblName);

    try {
      // Any exception from here up to the web-root step is reported and ends the rest of this
      // setup; fields set so far keep their values.
      clssInfoMap = adoOpr.getProcClass(connObj, tblName);

      fetchProcessClass();

      // The form processor has the last word. A ready listener it holds is used as is; otherwise a
      // class name it gives replaces the one chosen above, and a null name leaves that choice
      // alone.
      if (null != opFrmProcessor) {
        formListener flsnr = opFrmProcessor.getFormObject(tblName);
        if (null == flsnr) {
          String clsName = opFrmProcessor.getFormClassName(tblName);
          if (null != clsName) {
            setFormClassName(clsName);
          }
        }
        else {
          setFormObject(flsnr);
        }

        qryListener qlsnr = opFrmProcessor.getQueryObject(tblName);
        if (null == qlsnr) {
          String clsName = opFrmProcessor.getQueryClassName(tblName);
          if (null != clsName) {
            setQueryClassName(clsName);
          }
        }
        else {
          setQueryObject(qlsnr);
        }

        reportListener rlsnr = opFrmProcessor.getReportObject(tblName);
        if (null == rlsnr) {
          String clsName = opFrmProcessor.getReportClassName(tblName);
          if (null != clsName) {
            setReportClassName(clsName);
          }
        }
        else {
          setReportObject(rlsnr);
        }
      }

      // This call builds the form listener if none was supplied, using the class name settled
      // above. The master vector is cleared first, so the listener gets one only if parent tables
      // are found below.
      getFormObject().setMasterTableOptionVector(null);
      if (null != opFrmProcessor) {
        procTableOpt = opFrmProcessor.getTableOption(tblName);
        getFormObject().setOprTableOption(procTableOpt);
      }
      else {
        getFormObject().setOprTableOption(null);
      }

      // The quote string comes from the dictionary entry quote, and a non-null string from the
      // form processor replaces it; a missing quote or caption becomes an empty string.
      String qstr = "";
      if (null != clssInfoMap) {
        if (null == (tblCaptionName = (String) clssInfoMap.get("caption"))) {
          tblCaptionName = "";
        }

        if (null == (qstr = (String) clssInfoMap.get("quote"))) {
          qstr = "";
        }
      }

      if (null != opFrmProcessor) {
        String str = opFrmProcessor.getQuoteString(tblName);
        if (null != str) {
          qstr = str;
        }
      }

      // A blank quote string resets qProperties to defaults; otherwise propertiesManager parses it
      // against the connection.
      if (null != qstr && qstr.trim().length() > 0) {
        qProperties = propertiesManager.getQuoteProperties(
            qstr, connObj);
        // Each parent table name is looked up as a table option on the form processor, and names
        // without one are skipped, so the vector can be shorter than the list.
        if (qProperties.parentTables.size() > 0) {
          masterTblOpVector = new Vector();
          for (int i = 0; i < qProperties.parentTables.size(); i++) {
            String pTable = (String) qProperties.parentTables.get(i);
            adoOpr.tblObserver tblop = opFrmProcessor.getTableOption(pTable);
            if (null != tblop) {
              masterTblOpVector.add(tblop);
            }
          }

          String cndStr = "";
          int vsize = 0;
          // Example: parent tables A and B, both with options, give a vector of two, and B's name
          // and __rid build the condition stored on the main table option.
          if ( (vsize = masterTblOpVector.size()) > 0) {
            // the last parent table supplies the link condition
            adoOpr.tblObserver tblop = (adoOpr.tblObserver)
                masterTblOpVector.get(vsize - 1);
            // If the compoundor cannot build the condition, a plain LinkRid equality on the
            // parent's __rid is used instead and the exception is reported.
            try {
              cndStr = opFrmCompoundor.constCondition(tblop.tblName, tblop.__rid);
            }
            catch (Exception exp) {
              cndStr = " LinkRid=" + tblop.__rid;
              mthSysMsg.addExceptionNotifyMessage(exp);
            }
            procTableOpt.cndStr = cndStr;
            getFormObject().setMasterTableOptionVector(masterTblOpVector);
          }
        }
      }
      else {
        qProperties = new quoteProperties();
      }

      getFormObject().setWebRootPath(pgop.lr);
    }
    catch (Exception exp) {
      mthSysMsg.addExceptionNotifyMessage(exp);
    }
    // This runs even after a failure above and sets the main table option's page size to 25
    // whenever an option exists.
    if (null != getTableOption()) {
      getTableOption().pageSize = 25;
    }
  }

  /**
   * Creates the listener through getObject, so a formClass request argument still overrides
   * _clsName, and passes it the page's argument operator.
   */
  protected formListener formToObject(String _clsName) throws Exception {
    formListener flsnr = (formListener) getObject("formClass", _clsName,
        "com.beldevio.mithra.utilities.jsp.op.formListener");
    flsnr.setParameter(this.myPageOpr.getArgOpr());
    return flsnr;
  }

  public String getCaption() {
    return this.tblCaptionName;
  }

  /**
   * Returns null when the main table name, the connection or the dictionary map is missing;
   * otherwise returns the raw dictionary value for arg, which may itself be null.
   */
  protected String getClsFromDataDict(String arg) throws Exception {
    if (null == procMainTblName || null == connObj) {
      return null;
    }

    if (null == clssInfoMap) {
      return null;
    }

    String clsName = (String) clssInfoMap.get(arg);
    return clsName;
  }

  /**
   * A non-blank request argument named arg wins, then a non-blank _clsName, then defClsName, so a
   * blank value is never returned unless defClsName is blank. Example: with arg blank and _clsName
   * x.Form the result is x.Form; with arg set to y.Form the result is y.Form whatever _clsName
   * holds.
   */
  protected String getClsName(String arg, String _clsName, String defClsName) {
    String clsn;
    clsn = myPageOpr.getArgOpr().getStrValue(arg);
    if ( (null == _clsName || _clsName.trim().length() <= 0) &&
        (null == clsn || clsn.trim().length() <= 0)) {
      clsn = defClsName;
    }
    else if (null == clsn || clsn.trim().length() <= 0) {
      clsn = _clsName;
    }
    return clsn;
  }

  public String getConnectedString() {
    return connObj.getConnString();
  }

  public String getFormClassName() {
    return formClsName;
  }

  public formCompoundor getFormCompoundor() {
    return opFrmCompoundor;
  }

  /**
   * The first call builds the listener from formClsName and caches it; setFormObject replaces the
   * cached one.
   */
  public formListener getFormObject() throws Exception {
    if (null == fListener) {
      fListener = formToObject(formClsName);
    }
    return fListener;
  }

  public formProcessor getFormProcessor() {
    return opFrmProcessor;
  }

  /**
   * Looks up mask properties for the area and its count in iMaskMap, and falls back to qProperties
   * when there is no map or no entry for that area.
   */
  public formInputMaskProperties getInputMaskMap(String area, int areaCnt) {
    formInputMaskProperties fmp = null;
    if (null != iMaskMap) {
      fmp = iMaskMap.getFormInputMaskProperties(area, areaCnt);
    }

    if (null == fmp) {
      fmp = qProperties;
    }

    return fmp;
  }

  public inputMaskMap getInputMaskMap() {
    return iMaskMap;
  }

  public String getMstTblName() {
    return procMainTblName;
  }

  /**
   * Loads the chosen class by name and creates it with its no-argument constructor. Loading or
   * construction errors propagate, and an object of the wrong type fails at the caller's cast.
   */
  protected Object getObject(String arg, String _clsName,
                             String defClsName) throws Exception {
    String clsn = getClsName(arg, _clsName, defClsName);
    Class c = Class.forName(clsn);
    return c.newInstance();
  }

  public String getOperatorFormURL() {
    return opFormURL;
  }

  public pageOperator getPageOperator() {
    return myPageOpr;
  }

  public String getQueryClassName() {
    return qryClsName;
  }

  public qryListener getQueryObject() throws Exception {
    if (null == qListener) {
      qListener = qryToObject(qryClsName);
    }
    return qListener;
  }

  public quoteProperties getQueryProperties() {
    return qProperties;
  }

  public String getReportClassName() {
    return rptClsName;
  }

  public reportListener getReportObject() throws Exception {
    if (null == rListener) {
      rListener = rptToObject(rptClsName);
    }
    return rListener;
  }

  /**
   * These delegate to the visit table info, keyed by the main table name, so they need vstTblInfo
   * to be non-null.
   */
  public java.util.Map getTableContent() {
    return vstTblInfo.getTableContent(getMstTblName());
  }

  public adoOpr.tblObserver getTableOption() {
    return procTableOpt;
  }

  public String getTableQueryString() {
    return vstTblInfo.getTableQueryString(getMstTblName());
  }

  public String getTableTHML() {
    return vstTblInfo.getTableTHML(getMstTblName());
  }

  public baseVisitTblInfo getVisitTableInfo() {
    return vstTblInfo;
  }

  /**
   * Same pattern as formToObject, with qryClass as the request argument that overrides _clsName.
   */
  protected qryListener qryToObject(String _clsName) throws Exception {
    qryListener qlsnr = (qryListener) getObject("qryClass", _clsName,
        "com.beldevio.mithra.utilities.jsp.op.qryListener");
    qlsnr.setParameter(this.myPageOpr.getArgOpr());
    return qlsnr;
  }

  /**
   * Same pattern as formToObject, with rptClass as the request argument that overrides _clsName.
   */
  protected reportListener rptToObject(String _clsName) throws Exception {
    reportListener rlsnr = (reportListener) getObject("rptClass", _clsName,
        "com.beldevio.mithra.utilities.jsp.op.reportListener");
    rlsnr.setParameter(this.myPageOpr.getArgOpr());
    return rlsnr;
  }

  protected void setConnectedObject(adoConnection obj) throws Exception {
    connObj = obj;
  }

  public void setFormClassName(String val) {
    formClsName = val;
  }

  public void setFormObject(formListener lsnr) {
    fListener = lsnr;
  }

  public void setInputMaskMap(inputMaskMap imp) {
    this.iMaskMap = imp;
  }

  /**
   * A null or empty name both store null, so checks such as getClsFromDataDict only need to test
   * for null.
   */
  protected void setMstTblName(String tblName) {
    if (null != tblName && tblName.length() > 0) {
      procMainTblName = tblName;
    }
    else {
      procMainTblName = null;
    }
  }

  public void setOperatorFormURL(String url) {
    opFormURL = url;
  }

  public void setQueryClassName(String val) {
    qryClsName = val;
  }

  public void setQueryObject(qryListener lsnr) {
    qListener = lsnr;
  }

  public void setReportClassName(String val) {
    rptClsName = val;
  }

  public void setReportObject(reportListener lsnr) {
    rListener = lsnr;
  }

  /**
   * Quote string settings for a table: parent tables, column span, paper size, submit URL and the
   * print table border, padding and spacing, parsed one command at a time.
   */
  public static class quoteProperties
      extends formInputMaskProperties {
    /**
     * Command ids that the static block maps from keywords and that parseSingleCmdString matches
     * in its switch, which needs them to be distinct.
     */
    public static final int NuD_parentTables = 0x005f5e101;
    public static final int NuD_colSpan = 0x005f5e102;
    public static final int NuD_paperSize = 0x005f5e103;
    public static final int NuD_submitUrl = 0x005f5e104;
    public static final int NuD_prntTblBrder = 0x005f5e105;
    public static final int NuD_prntCellPadding = 0x005f5e108;
    public static final int NuD_prntCellSpacing = 0x005f5e107;

    static {
      basePropertiesOperator.cmdMap.put("papersize",
                                        new Integer(NuD_paperSize));
      basePropertiesOperator.cmdMap.put("submiturl",
                                        new Integer(NuD_submitUrl));
      basePropertiesOperator.cmdMap.put("parenttbls",
                                        new Integer(NuD_parentTables));
      basePropertiesOperator.cmdMap.put("prnttblborder",
                                        new Integer(NuD_prntTblBrder));
      basePropertiesOperator.cmdMap.put("prntcellpadding",
                                        new Integer(NuD_prntCellPadding));
      basePropertiesOperator.cmdMap.put("prntcellspacing",
                                        new Integer(NuD_prntCellSpacing));
      basePropertiesOperator.cmdMap.put("colspan", new Integer(NuD_colSpan));
    }

    public Vector parentTables = new Vector();
    int colspan;
    int prntTblBorder;
    int prntCellPadding;
    int prntCellSpacing;
    String paperSize;
    String submitUrl;

    /**
     * Defaults are colspan 1, border 1, padding and spacing 0, paper size a4 and submit URL a dot.
     */
    public quoteProperties() {
      colspan = 1;
      prntTblBorder = 1;
      prntCellPadding = 0;
      prntCellSpacing = 0;

      paperSize = "a4";
      submitUrl = ".";
    }

    /**
     * Beyond the base copy, only parent tables and colspan are taken from another quoteProperties,
     * and the parent tables are appended to the current list rather than replacing it.
     */
    public void assign(formInputMaskProperties obj) {
      super.assign(obj);
      if (obj instanceof quoteProperties) {
        quoteProperties qobj = (quoteProperties) obj;
        Vector pvtr = qobj.getParentVector();
        setParentTables(pvtr);
        setColspan(qobj.getColspan());
      }
    }

    public int getColspan() {
      return colspan;
    }

    /**
     * A null value reads as an empty string; any other value is returned trimmed.
     */
    public String getPaperSize() {
      String v;
      return ( (v = this.paperSize) == null) ? "" : v.trim();
    }

    public Vector getParentVector() {
      return parentTables;
    }

    public int getPrintTableBoder() {
      return this.prntTblBorder;
    }

    public int getPrintTableCellPadding() {
      return this.prntCellPadding;
    }

    public int getPrintTableCellSpacing() {
      return this.prntCellSpacing;
    }

    public String getSubmitUrl() {
      String v;
      return ( (v = this.submitUrl) == null) ? "" : v.trim();
    }

    /**
     * Blank values are ignored before the base class sees them. The command name is lowercased to
     * find its id, and a command without an id stops after the base parse. Example: colspan given
     * as 0 or a negative number is stored as 1.
     */
    public void parseSingleCmdString(String cmd, String value) {
      if (null == value || value.trim().length() <= 0) {
        return;
      }

      super.parseSingleCmdString(cmd, value);
      Integer idx = (Integer) basePropertiesOperator.cmdMap.get(cmd.toLowerCase());
      if (null == idx) {
        return;
      }

      int cmdIdx = idx.intValue();
      switch (cmdIdx) {
        case NuD_parentTables:
          // Passes the value and a comma separator to mask2CmdVtr, which fills parentTables;
          // earlier entries are not cleared.
          mask2CmdVtr(value, ",", parentTables);
          break;
        case NuD_colSpan:
          colspan = getInteger(value, 1);
          if (colspan <= 0) {
            colspan = 1;
          }
          break;
        case NuD_paperSize:
          setPaperSize(value);
          break;
        case NuD_submitUrl:
          setSubmitUrl(value);
          break;
        case NuD_prntTblBrder:
          // Border is read with 1 as getInteger's fallback argument, padding and spacing with 0,
          // matching the constructor defaults.
          setPrintTableBoder(getInteger(value, 1));
          break;
        case NuD_prntCellPadding:
          setPrintTableCellPadding(getInteger(value, 0));
          break;
        case NuD_prntCellSpacing:
          setPrintTableCellSpacing(getInteger(value, 0));
          break;
      }
    }

    /**
     * This override clears only parentTables after the base reset.
     */
    public void reset() {
      super.reset();
      parentTables.clear();
    }

    public void setColspan(int val) {
      this.colspan = val;
    }

    /**
     * A null value is stored as an empty string; the same holds in setSubmitUrl.
     */
    public void setPaperSize(String val) {
      paperSize = (null == val) ? "" : val;
    }

    /**
     * Appends each element of vtr to the current list, so vtr must not be null.
     */
    public void setParentTables(Vector vtr) {
      for (int i = 0; i < vtr.size(); i++) {
        parentTables.add(vtr.get(i));
      }
    }

    public void setPrintTableBoder(int val) {
      this.prntTblBorder = val;
    }

    public void setPrintTableCellPadding(int val) {
      this.prntCellPadding = val;
    }

    public void setPrintTableCellSpacing(int val) {
      this.prntCellSpacing = val;
    }

    public void setSubmitUrl(String val) {
      submitUrl = (null == val) ? "" : val;
    }

  }

}
