/*
 * Holds the layout and command-bar settings of one input form and fills them from name/value
 * command pairs. A static block registers each lowercase command name with its index constant in
 * the shared cmdMap of basePropertiesOperator. parseSingleCmdString looks a name up there and
 * switches on the index to set one field. Getters hand strings back trimmed, with null mapped to
 * "". Setters store the value and raise changeFlag, which resetChange clears. assign copies
 * another instance through those getter/setter pairs, and reset restores defaults after the base
 * class reset.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.propertiesOpr.basePropertiesOperator;

/**
 * Uses cmdMap, getInteger and reset from basePropertiesOperator. The public fields can also be
 * written directly, and such writes leave changeFlag alone.
 */
public class formInputMaskProperties extends basePropertiesOperator {

    /**
     * Widths are kept as text exactly as a setter or command supplied them; only the getters trim.
     */
    public String promptWidth;
    public String inputWidth;
    public String rowTitle;
    public String topMTblName;
    public String bottomMTblName;
    public String leftMTblName;
    public String rightMTblName;
    /**
     * Column spans start at 1 in the constructor and go back to 1 in reset.
     */
    public int topMTblColSpan;
    public int bottomMTblColSpan;
    public String topDTblName;
    public String bottomDTblName;
    public String leftDTblName;
    public String rightDTblName;
    public int topDTblColSpan;
    public int bottomDTblColSpan;
    /**
     * detailPageRows starts at 10 and prntPageSize at 1.
     */
    public int detailPageRows;
    public int prntPageSize;
    public String topDocCls;
    public String bottomDocCls;
    public String leftDocCls;
    public String rightDocCls;
    public int captionColSpan;
    public int captionRowSpan;
    /**
     * Every show flag starts true, so each command button appears until a command string or setter
     * turns it off; shownone turns off twelve of them at once.
     */
    public boolean showFirst = true;
    public boolean showLast = true;
    public boolean showNext = true;
    public boolean showNew = true;
    public boolean showUpdate = true;
    public boolean showDelete = true;
    public boolean showGoto = true;
    public boolean showQuery = true;
    public boolean showClrCmd = true;
    public boolean showReset = true;
    public boolean showStatus = true;
    public boolean showSubmit = true;
    public boolean showRangeSrh = true;
    /**
     * Create flags for the four master and four detail table positions, each starting true.
     */
    public boolean cTopMstTbl = true;
    public boolean cBottomMstTbl = true;
    public boolean cLeftMstTbl = true;
    public boolean cRightMstTbl = true;
    public boolean cTopDtlTbl = true;
    public boolean cBottomDtlTbl = true;
    public boolean cLeftDtlTbl = true;
    public boolean cRightDtlTbl = true;
    public boolean showPrior = true;
    public boolean fillRows = true;
    /**
     * noCell and isPassword are the only flags declared false at start.
     */
    public boolean noCell = false;
    public boolean isPassword = false;
    /**
     * Set to 5 by the constructor; reset does not touch it.
     */
    public int memoRows;
    public boolean showReload = true;
    public boolean showWorkFlow = true;
    /**
     * In tblWidth and tblBorder, -1 is the starting value and also what a tblwidth or tblborder
     * text rejected by Integer.parseInt leaves behind.
     */
    public int tblWidth;
    public int tblBorder;
    /**
     * Package-private dirty marker. Every setter sets it true even when the new value equals the
     * old one, and resetChange clears it. Direct field writes and most parse cases leave it
     * unchanged.
     */
    boolean changeFlag = false;
  /**
   * Indices stored in cmdMap and used as case labels in parseSingleCmdString; as case labels they
   * must stay distinct compile-time constants or the switch won't compile.
   */
  public static final int NuD_descrip = 0;
  public static final int NuD_rowTitle = 1;
  public static final int NuD_promptWidth = 2;
  public static final int NuD_inputWidth = 3;
  public static final int NuD_showNone = 4;
  public static final int NuD_showFirst = 5;
  public static final int NuD_showLast = 6;
  public static final int NuD_showPrior = 7;
  public static final int NuD_showNext = 8;
  public static final int NuD_showNew = 9;
  public static final int NuD_showUpdate = 10;
  public static final int NuD_showDelete = 11;
  public static final int NuD_showQuery = 12;
  public static final int NuD_showClrCmd = 13;
  public static final int NuD_showReset = 14;
  public static final int NuD_showStatus = 15;
  public static final int NuD_showGoto = 16;
  public static final int NuD_tblWidth = 17;
  public static final int NuD_tblBorder = 18;
  public static final int NuD_topMstTbl = 19;
  public static final int NuD_bottomMstTbl = 20;
  public static final int NuD_leftMstTbl = 21;
  public static final int NuD_rightMstTbl = 22;
  public static final int NuD_topDtlTbl = 23;
  public static final int NuD_bottomDtlTbl = 24;
  public static final int NuD_leftDtlTbl = 25;
  public static final int NuD_rightDtlTbl = 26;
  public static final int NuD_topDocClass = 27;
  public static final int NuD_bottomDocClass = 28;
  public static final int NuD_leftDocClass = 29;
  public static final int NuD_rightDocClass = 30;
  public static final int NuD_cTopMstTbl = 31;
  public static final int NuD_cBottomMstTbl = 32;
  public static final int NuD_cLeftMstTbl = 33;
  public static final int NuD_cRightMstTbl = 34;
  public static final int NuD_cTopDtlTbl = 35;
  public static final int NuD_cBottomDtlTbl = 36;
  public static final int NuD_cLeftDtlTbl = 37;
  public static final int NuD_cRightDtlTbl = 38;
  public static final int NuD_tMTblColSpan = 39;
  public static final int NuD_bMTblColSpan = 40;
  public static final int NuD_tDTblColSpan = 41;
  public static final int NuD_bDTblColSpan = 42;
  public static final int NuD_detailPageRows = 43;
  public static final int NuD_PrntPageSize = 44;
  public static final int NuD_fillRows = 56;
  public static final int NuD_ShowRangeSrh = 57;
  public static final int NuD_ShowSubmit = 58;
  public static final int NuD_noCell = 59;
  public static final int NuD_memoRows = 60;
  public static final int NuD_isPassword = 61;
  public static final int NuD_captionColSpan = 62;
  public static final int NuD_captionRowSpan = 63;
  public static final int NuD_showReload = 64;
  public static final int NuD_showWorkFlow = 65;

/**
 * Runs once when the class is loaded. cmdMap is static on basePropertiesOperator, so these entries
 * are shared by every user of that map. Map.put with a key that is already present replaces the
 * index stored for it.
 */
static
{
    // Keys are all lower case because parseSingleCmdString lowercases the incoming name before the
    // lookup; "CTMTable" finds "ctmtable".
    basePropertiesOperator.cmdMap.put("ctmtable",new Integer(NuD_cTopMstTbl));
    basePropertiesOperator.cmdMap.put("cbmtable",new Integer(NuD_cBottomMstTbl));
    basePropertiesOperator.cmdMap.put("clmtable",new Integer(NuD_cLeftMstTbl));
    basePropertiesOperator.cmdMap.put("crmtable",new Integer(NuD_cRightMstTbl));

    basePropertiesOperator.cmdMap.put("ctdtable",new Integer(NuD_cTopDtlTbl));
    basePropertiesOperator.cmdMap.put("cbdtable",new Integer(NuD_cBottomDtlTbl));
    basePropertiesOperator.cmdMap.put("cldtable",new Integer(NuD_cLeftDtlTbl));
    basePropertiesOperator.cmdMap.put("crdtable",new Integer(NuD_cRightDtlTbl));

    basePropertiesOperator.cmdMap.put("tdocclass",new Integer(NuD_topDocClass));
    basePropertiesOperator.cmdMap.put("bdocclass",new Integer(NuD_bottomDocClass));
    basePropertiesOperator.cmdMap.put("ldocclass",new Integer(NuD_leftDocClass));
    basePropertiesOperator.cmdMap.put("rdocclass",new Integer(NuD_rightDocClass));
    basePropertiesOperator.cmdMap.put("tmtable",new Integer(NuD_topMstTbl));
    basePropertiesOperator.cmdMap.put("bmtable",new Integer(NuD_bottomMstTbl));
    basePropertiesOperator.cmdMap.put("lmtable",new Integer(NuD_leftMstTbl));
    basePropertiesOperator.cmdMap.put("rmtable",new Integer(NuD_rightMstTbl));

    basePropertiesOperator.cmdMap.put("tdtable",new Integer(NuD_topDtlTbl));
    basePropertiesOperator.cmdMap.put("bdtable",new Integer(NuD_bottomDtlTbl));
    basePropertiesOperator.cmdMap.put("ldtable",new Integer(NuD_leftDtlTbl));
    basePropertiesOperator.cmdMap.put("rdtable",new Integer(NuD_rightDtlTbl));

    basePropertiesOperator.cmdMap.put("rowtitle",new Integer(NuD_rowTitle));
    basePropertiesOperator.cmdMap.put("promptwidth",new Integer(NuD_promptWidth));
    basePropertiesOperator.cmdMap.put("inputwidth",new Integer(NuD_inputWidth));
    // shownone does not map to a single field; its case clears a group of show flags.
    basePropertiesOperator.cmdMap.put("shownone",new Integer(NuD_showNone));
    basePropertiesOperator.cmdMap.put("showfst",new Integer(NuD_showFirst));
    basePropertiesOperator.cmdMap.put("showlst",new Integer(NuD_showLast));
    basePropertiesOperator.cmdMap.put("showprior",new Integer(NuD_showPrior));
    basePropertiesOperator.cmdMap.put("shownext",new Integer(NuD_showNext));
    basePropertiesOperator.cmdMap.put("showgoto",new Integer(NuD_showGoto));
    basePropertiesOperator.cmdMap.put("shownew",new Integer(NuD_showNew));
    basePropertiesOperator.cmdMap.put("showupdate",new Integer(NuD_showUpdate));
    basePropertiesOperator.cmdMap.put("showdelete",new Integer(NuD_showDelete));
    basePropertiesOperator.cmdMap.put("showquery",new Integer(NuD_showQuery));
    basePropertiesOperator.cmdMap.put("showclrcmd",new Integer(NuD_showClrCmd));
    basePropertiesOperator.cmdMap.put("showreset",new Integer(NuD_showReset));
    // The key for NuD_showStatus is registered as showstatuss, and a command must match that text
    // exactly after lowercasing.
    basePropertiesOperator.cmdMap.put("showstatuss",new Integer(NuD_showStatus));
    basePropertiesOperator.cmdMap.put("tblwidth",new Integer(NuD_tblWidth));
    basePropertiesOperator.cmdMap.put("tblborder",new Integer(NuD_tblBorder));
    basePropertiesOperator.cmdMap.put("tmtblcolspans",new Integer(NuD_tMTblColSpan));
    basePropertiesOperator.cmdMap.put("bmtblcolspans",new Integer(NuD_bMTblColSpan));
    basePropertiesOperator.cmdMap.put("tdtblcolspans",new Integer(NuD_tDTblColSpan));
    basePropertiesOperator.cmdMap.put("bdtblcolspans",new Integer(NuD_bDTblColSpan));
    basePropertiesOperator.cmdMap.put("detailpagerows",new Integer(NuD_detailPageRows));
    // The command name pagesize reaches prntPageSize.
    basePropertiesOperator.cmdMap.put("pagesize",new Integer(NuD_PrntPageSize));
    basePropertiesOperator.cmdMap.put("fillrows",new Integer(NuD_fillRows));
    basePropertiesOperator.cmdMap.put("showrangesrh",new Integer(NuD_ShowRangeSrh));
    basePropertiesOperator.cmdMap.put("showsubmit",new Integer(NuD_ShowSubmit));
    basePropertiesOperator.cmdMap.put("nocell",new Integer(NuD_noCell));
    basePropertiesOperator.cmdMap.put("memorows",new Integer(NuD_memoRows));
    basePropertiesOperator.cmdMap.put("ispassword",new Integer(NuD_isPassword));
    basePropertiesOperator.cmdMap.put("captioncolspan",new Integer(NuD_captionColSpan));
    basePropertiesOperator.cmdMap.put("captionrowspan", new Integer(NuD_captionRowSpan));
    basePropertiesOperator.cmdMap.put("showreload", new Integer(NuD_showReload));
    basePropertiesOperator.cmdMap.put("showworkflow", new Integer(NuD_showWorkFlow));
}
    /**
     * Sets every string field to "" and seeds the numeric defaults. The boolean initializers have
     * already run before this body, so flags keep their declared values.
     */
    public formInputMaskProperties()
{
        promptWidth = "";
        inputWidth = "";
        rowTitle = "";
        topMTblName = "";
        bottomMTblName = "";
        topDTblName = "";
        bottomDTblName = "";
        leftDTblName = "";
        rightDTblName = "";
        topDocCls = "";
        bottomDocCls = "";
        leftDocCls = "";
        rightDocCls = "";
        tblWidth = -1;
        tblBorder = -1;
        topMTblName = "";
        bottomMTblName = "";
        leftMTblName = "";
        rightMTblName = "";
        topMTblColSpan = 1;
        bottomMTblColSpan = 1;
        topDTblName = "";
        bottomDTblName = "";
        leftDTblName = "";
        rightDTblName = "";
        topDTblColSpan = 1;
        bottomDTblColSpan = 1;
        // Starting values: detailPageRows 10, prntPageSize 1, memoRows 5; reset does not restore
        // these three.
        detailPageRows = 10;
        prntPageSize = 1;
        memoRows = 5;
        captionColSpan = 1;
        captionRowSpan = 1;
    }

/**
 * Copies every setting from crntFrmMsk into this instance. A null source returns at once and
 * leaves this object and its changeFlag untouched. The source's changeFlag is not copied.
 */
public void assign(formInputMaskProperties crntFrmMsk)
{
        if (null == crntFrmMsk)
     return;
 // Each value passes through the source getter and this setter. Strings therefore arrive trimmed
 // with null turned into "", and changeFlag ends up true.
 setPromptWidth( crntFrmMsk.getPromptWidth());
 setInputWidth( crntFrmMsk.getInputWidth());
 setRowTitle( crntFrmMsk.getRowTitle());
 setTopMasterTblName(crntFrmMsk.getTopMasterTblName());
 setBottomMasterTblName(crntFrmMsk.getBottomMasterTblName());
 setLeftMasterTblName(crntFrmMsk.getLeftMasterTblName());
 // getRightMaseterTblName and setRightMaseterTblName are the accessor pair for rightMTblName.
 setRightMaseterTblName(crntFrmMsk.getRightMaseterTblName());
 setTopDetailTblName(crntFrmMsk.getTopDetailTblName());
 setBottomDetailTblName(crntFrmMsk.getBottomDetailTblName());
 setLeftDetailTblName(crntFrmMsk.getLeftDetailTblName());
 setRightDetailTblName(crntFrmMsk.getRightDetailTblName());
 setTopDocCls(crntFrmMsk.getTopDocCls());
 setBottomDocCls(crntFrmMsk.getBottomDocCls());
 setLeftDocCls(crntFrmMsk.getLeftDocCls());
 setRightDocCls(crntFrmMsk.getRightDocCls());
 setTblWidth(crntFrmMsk.getTblWidth());
 setTblBorder(crntFrmMsk.getTblBorder());
 setTopMasterTblColSpan(crntFrmMsk.getTopMasterTblColSpan());
 setBottomMasterTblColSpan(crntFrmMsk.getBottomMasterTblColSpan());
 setTopDetailTblColSpan(crntFrmMsk.getTopDetailTblColSpan());
 setBottomDdetailTblColSpan(crntFrmMsk.getBottomDdetailTblColSpan());
 setDetailPageRows(crntFrmMsk.getDetailPageRows());
 setPrntPageSize(crntFrmMsk.getPrntPageSize());
 setMemoRows(crntFrmMsk.getMemoRows());
 setCaptionColSpan(crntFrmMsk.getCaptionColSpan());
 setCaptionRowSpan(crntFrmMsk.getCaptionRowSpan());


 // Flags are copied after the sizes; the order has no effect because each setter writes only its
 // own field plus changeFlag.
 setShowFirstFlag(crntFrmMsk.getShowFirstFlag());
 setShowLastFlag(crntFrmMsk.getShowLastFlag());
 setShowPriorFlag(crntFrmMsk.getShowPriorFlag());
 setShowNextFlag(crntFrmMsk.getShowNextFlag());
 setShowNewFlag(crntFrmMsk.getShowNewFlag());
 setShowUpdateFlag(crntFrmMsk.getShowUpdateFlag());
 setShowDeleteFlag(crntFrmMsk.getShowDeleteFlag());
 setShowGotoFlag(crntFrmMsk.getShowGotoFlag());
 setShowQueryFlag(crntFrmMsk.getShowQueryFlag());
 setShowClrCmdFlag(crntFrmMsk.getShowClrCmdFlag());
 setShowResetFlag(crntFrmMsk.getShowResetFlag());
 setShowStatusFlag(crntFrmMsk.getShowStatusFlag());
 setShowRangeSrhFlag(crntFrmMsk.getShowRangeSrhFlag());
 setShowSubmitFlag(crntFrmMsk.getShowSubmitFlag());
 setCreateMasterTopTblFlag(crntFrmMsk.getCreateMasterTopTblFlag());
 setCreateMasterBottomTblFlag(crntFrmMsk.getCreateMasterBottomTblFlag());
 setCreateMasterLeftTblFlag(crntFrmMsk.getCreateMasterLeftTblFlag());
 setCreateMasterRightTblFlag(crntFrmMsk.getCreateMasterRightTblFlag());
 setCreateDetailTopTblFlag(crntFrmMsk.getCreateDetailTopTblFlag());
 setCreateDetailBottomTblFlag(crntFrmMsk.getCreateDetailBottomTblFlag());
 setCreateDetailLeftTblFlag(crntFrmMsk.getCreateDetailLeftTblFlag());
 setCreateDetailRightTblFlag(crntFrmMsk.getCreateDetailRightTblFlag());
 setFillRowsFlag(crntFrmMsk.getFillRowsFlag());
 setNoCellFlag(crntFrmMsk.getNoCellFlag());
 setIsPasswordFlag(crntFrmMsk.getIsPasswordFlag());
 setShowReloadFlag(crntFrmMsk.getShowReloadFlag());
 setShowWorkFlowFlag(crntFrmMsk.getShowWorkFlowFlag());
}
/**
 * Int getters return the field unchanged; this one pairs with setBottomDdetailTblColSpan.
 */
public int getBottomDdetailTblColSpan()
  {
    return this.bottomDTblColSpan;
  }

/**
 * String getters map null to "" and trim, so "  Orders " reads back as "Orders" while the field
 * keeps the untrimmed text.
 */
public String getBottomDetailTblName()
{ return this.bottomDTblName == null ? "" : bottomDTblName.trim(); }

public String getBottomDocCls()
{ return this.bottomDocCls == null ? "" : bottomDocCls.trim(); }

public int getBottomMasterTblColSpan()
{ return this.bottomMTblColSpan; }

public String getBottomMasterTblName()
{ return this.bottomMTblName == null ? "" : bottomMTblName.trim(); }

public int getCaptionColSpan()
{ return captionColSpan; }

public int getCaptionRowSpan()
{ return captionRowSpan;}

/**
 * True after any setter call or assign, and after reset; false only after construction or
 * resetChange.
 */
public boolean getChangeFlag()
{return this.changeFlag;}

public boolean getCreateDetailBottomTblFlag()
{ return this.cBottomDtlTbl;}

public boolean getCreateDetailLeftTblFlag()
{ return this.cLeftDtlTbl;}

public boolean getCreateDetailRightTblFlag()
{ return this.cRightDtlTbl;}

public boolean getCreateDetailTopTblFlag()
{ return this.cTopDtlTbl;}

public boolean getCreateMasterBottomTblFlag()
{return this.cBottomMstTbl;}

public boolean getCreateMasterLeftTblFlag()
{return this.cLeftMstTbl;}

public boolean getCreateMasterRightTblFlag()
{return this.cRightMstTbl;}

public boolean getCreateMasterTopTblFlag()
{return this.cTopMstTbl;}

public int getDetailPageRows()
{ return detailPageRows; }

public boolean getFillRowsFlag()
{return fillRows;}

public String getInputWidth()
{ return this.inputWidth == null ? "" : inputWidth.trim(); }

public boolean getIsPasswordFlag()
{ return this.isPassword;}

public String getLeftDetailTblName()
{ return this.leftDTblName == null ? "" : leftDTblName.trim(); }

public String getLeftDocCls()
{ return this.leftDocCls == null ? "" : leftDocCls.trim(); }

public String getLeftMasterTblName()
{ return this.leftMTblName == null ? "" : leftMTblName.trim(); }

public int getMemoRows()
{ return memoRows; }

public boolean getNoCellFlag()
{ return noCell;}

public int getPrntPageSize()
{ return prntPageSize; }

public String getPromptWidth()
{ return this.promptWidth == null ? "" : promptWidth.trim(); }

public String getRightDetailTblName()
{ return this.rightDTblName == null ? "" : rightDTblName.trim(); }

public String getRightDocCls()
{ return this.rightDocCls == null ? "" : rightDocCls.trim(); }

public String getRightMaseterTblName()
{ return this.rightMTblName == null ? "" : rightMTblName.trim(); }

public String getRowTitle()
{ return this.rowTitle == null ? "" : rowTitle.trim(); }

public boolean getShowClrCmdFlag()
{ return showClrCmd; }

public boolean getShowDeleteFlag()
{ return showDelete; }

public boolean getShowFirstFlag()
{ return showFirst; }

public boolean getShowGotoFlag()
{ return showGoto; }

public boolean getShowLastFlag()
{ return showLast; }

public boolean getShowNewFlag()
{ return showNew; }

public boolean getShowNextFlag()
{ return showNext; }

public boolean getShowPriorFlag()
{ return showPrior; }

public boolean getShowQueryFlag()
{ return showQuery; }

public boolean getShowRangeSrhFlag()
{ return showRangeSrh; }

public boolean getShowReloadFlag()
{ return this.showReload;}

public boolean getShowResetFlag()
{ return showReset; }

public boolean getShowStatusFlag()
{ return showStatus; }

public boolean getShowSubmitFlag()
{ return showSubmit; }

public boolean getShowUpdateFlag()
{ return showUpdate; }

public boolean getShowWorkFlowFlag()
{ return this.showWorkFlow;}

public int getTblBorder()
{ return this.tblBorder; }

public int getTblWidth()
{ return this.tblWidth; }

public int getTopDetailTblColSpan()
{ return this.topDTblColSpan; }

public String getTopDetailTblName()
{ return this.topDTblName == null ? "" : topDTblName.trim(); }

public String getTopDocCls()
{ return this.topDocCls == null ? "" : topDocCls.trim(); }

public int getTopMasterTblColSpan()
{ return this.topMTblColSpan; }

public String getTopMasterTblName()
{ return this.topMTblName == null ? "" : topMTblName.trim(); }


/**
 * Applies one name/value command to the matching field. Calls apply in the order made, so a later
 * command overrides an earlier one for the same field.
 */
public void parseSingleCmdString(String cmdString, String cmdStringValue)
{
    // Null or blank values are skipped, so a command can never set a field to empty text; clearing
    // needs a setter or reset.
    if (null == cmdStringValue || cmdStringValue.trim().length() <= 0)
     return;
   // cmdString must not be null because toLowerCase is called on it. The match ignores case on the
   // name only, and the value is used as given.
   Integer idx = (Integer)basePropertiesOperator.cmdMap.get(cmdString.toLowerCase());
    // Names with no entry in cmdMap are ignored without any message.
    if (null == idx)
     return;
   int cmdIdx = idx.intValue();
   switch (cmdIdx)
   {
      // Index 0 is accepted and has no effect.
      case NuD_descrip:
      break;
      case NuD_promptWidth:
          // Text values are stored untrimmed; the getter trims on read.
          promptWidth = cmdStringValue;
      break;
      case NuD_inputWidth:
          inputWidth = cmdStringValue;
      break;
     case NuD_rowTitle: // rowTitle
          rowTitle = cmdStringValue;
     break;
     // Only a value that parses as true has an effect; shownone=false leaves every flag as it was.
     case NuD_showNone:
          boolean f = Boolean.valueOf(cmdStringValue).booleanValue();
          // Clears the twelve navigation, edit and status flags but not showRangeSrh, showSubmit,
          // showReload or showWorkFlow. A later showfst=true turns First back on because commands
          // apply in order.
          if (true == f)
          {
             showGoto   = false;
             showStatus = false;
             showUpdate = false;
             showReset  = false;
             showClrCmd = false;
             showQuery  = false;
             showDelete = false;
             showNew    = false;
             showNext   = false;
             showPrior  = false;
             showLast   = false;
             showFirst  = false;
          }
     break;
     // Boolean.valueOf yields true only for "true" in any letter case, so "TRUE" gives true while
     // "yes" or "1" gives false.
     case NuD_showFirst: showFirst = Boolean.valueOf(cmdStringValue).booleanValue(); break;
     case NuD_showLast: showLast  = Boolean.valueOf(cmdStringValue).booleanValue();  break;
     case NuD_showPrior: showPrior  = Boolean.valueOf(cmdStringValue).booleanValue();  break;
     case NuD_showNext:  showNext  = Boolean.valueOf(cmdStringValue).booleanValue(); break;
     case NuD_showNew:  showNew  = Boolean.valueOf(cmdStringValue).booleanValue(); break;
     case NuD_showUpdate: showUpdate = Boolean.valueOf(cmdStringValue).booleanValue();  break;
     case NuD_showDelete: showDelete = Boolean.valueOf(cmdStringValue).booleanValue();  break;
     case NuD_showGoto:   showGoto = Boolean.valueOf(cmdStringValue).booleanValue(); break;
     case NuD_showQuery: showQuery = Boolean.valueOf(cmdStringValue).booleanValue(); break;
     case NuD_showClrCmd: showClrCmd = Boolean.valueOf(cmdStringValue).booleanValue(); break;
     case NuD_showReset: showReset = Boolean.valueOf(cmdStringValue).booleanValue();  break;
     case NuD_showStatus: showStatus = Boolean.valueOf(cmdStringValue).booleanValue();  break;
     // Starts from -1, so a value that fails to parse replaces any earlier width with -1 rather
     // than keeping it.
     case NuD_tblWidth:
        int wid = -1;
       // Integer.parseInt does not trim, so " 600" fails like "abc". The exception is passed to
       // mthSysMsg.addExceptionNotifyMessage and is not rethrown.
       try{ wid = Integer.parseInt(cmdStringValue);} catch(Exception exp){mthSysMsg.addExceptionNotifyMessage(exp);}
          tblWidth = wid;
      break;
     case NuD_tblBorder:
         // Same pattern as tblWidth: a failed parse stores -1 and reports the exception.
         int val = -1;
      try{ val = Integer.parseInt(cmdStringValue);} catch(Exception exp){mthSysMsg.addExceptionNotifyMessage(exp);}
         tblBorder = val;
     break;
     // Table names for the four master positions, stored as given.
     case NuD_topMstTbl:
         topMTblName = cmdStringValue;
     break;
     case NuD_bottomMstTbl:
         bottomMTblName = cmdStringValue;
     break;
     case NuD_leftMstTbl:
         leftMTblName = cmdStringValue;
     break;
     case NuD_rightMstTbl:
         rightMTblName = cmdStringValue;
     break;

     // Table names for the four detail positions.
     case NuD_topDtlTbl:
         topDTblName = cmdStringValue;
     break;
     case NuD_bottomDtlTbl:
         bottomDTblName = cmdStringValue;
     break;
     case NuD_leftDtlTbl:
         leftDTblName = cmdStringValue;
     break;
     case NuD_rightDtlTbl:
         rightDTblName = cmdStringValue;
     break;
     // Document class text for each of the four positions.
     case NuD_topDocClass:
         topDocCls = cmdStringValue;
     break;
     case NuD_bottomDocClass:
         bottomDocCls = cmdStringValue;
     break;
     case NuD_leftDocClass:
         leftDocCls = cmdStringValue;
     break;
     case NuD_rightDocClass:
         rightDocCls = cmdStringValue;
     break;
     // Create flags parse with Boolean.valueOf, so any value other than "true" (in any case) turns
     // creation off.
     case NuD_cTopMstTbl:
         cTopMstTbl = Boolean.valueOf(cmdStringValue).booleanValue();
     break;
     case NuD_cBottomMstTbl:
         cBottomMstTbl = Boolean.valueOf(cmdStringValue).booleanValue();
     break;
     case NuD_cLeftMstTbl:
         cLeftMstTbl = Boolean.valueOf(cmdStringValue).booleanValue();
     break;
     case NuD_cRightMstTbl:
         cRightMstTbl = Boolean.valueOf(cmdStringValue).booleanValue();
     break;
     case NuD_cTopDtlTbl:
         cTopDtlTbl = Boolean.valueOf(cmdStringValue).booleanValue();
     break;
     case NuD_cBottomDtlTbl:
         cBottomDtlTbl = Boolean.valueOf(cmdStringValue).booleanValue();
     break;
     case NuD_cLeftDtlTbl:
         cLeftDtlTbl = Boolean.valueOf(cmdStringValue).booleanValue();
     break;
     case NuD_cRightDtlTbl:
         cRightDtlTbl = Boolean.valueOf(cmdStringValue).booleanValue();
     break;
         // getInteger comes from the base class; for the four column spans it receives 1 as its
         // second argument.
         case NuD_tMTblColSpan:
         topMTblColSpan = getInteger(cmdStringValue, 1);
         break;
         case NuD_bMTblColSpan:
         bottomMTblColSpan= getInteger(cmdStringValue, 1);
         break;
         case NuD_tDTblColSpan:
         topDTblColSpan = getInteger(cmdStringValue, 1);
         break;
         case NuD_bDTblColSpan:
         bottomDTblColSpan = getInteger(cmdStringValue, 1) ;
         break;
         // detailPageRows, prntPageSize, memoRows and both caption spans pass 10 as getInteger's
         // second argument.
         case NuD_detailPageRows:
          detailPageRows = getInteger(cmdStringValue, 10);
         break;
         case NuD_PrntPageSize:
          prntPageSize = getInteger(cmdStringValue, 10) ;
         break;
         case NuD_fillRows:
          fillRows = Boolean.valueOf(cmdStringValue).booleanValue();
         break;
         case NuD_ShowRangeSrh: // ShowSrhValueRange
         showRangeSrh = Boolean.valueOf(cmdStringValue).booleanValue();
         break;

         // From here several cases go through setters, so showSubmit, noCell, isPassword, both
         // caption spans, showReload and showWorkFlow mark changeFlag. fillRows, showRangeSrh,
         // memoRows and every earlier case assign directly and leave it as it was.
         case NuD_ShowSubmit: // ShowSubmit
         setShowSubmitFlag(Boolean.valueOf(cmdStringValue).booleanValue());
         break;
         case NuD_noCell: // noCell
          setNoCellFlag(Boolean.valueOf(cmdStringValue).booleanValue());
         break;
         case NuD_memoRows: // memoRows
          memoRows = getInteger(cmdStringValue, 10);
         break;
         case NuD_isPassword:
         setIsPasswordFlag (Boolean.valueOf(cmdStringValue).booleanValue());
         break;
         case NuD_captionColSpan:
          setCaptionColSpan(getInteger(cmdStringValue, 10));
         break;
        case NuD_captionRowSpan:
          setCaptionRowSpan(getInteger(cmdStringValue, 10));
         break;
        case NuD_showReload:
          setShowReloadFlag(Boolean.valueOf(cmdStringValue).booleanValue());
          break;
        case NuD_showWorkFlow:
          setShowWorkFlowFlag(Boolean.valueOf(cmdStringValue).booleanValue());
          break;
}
}

/**
 * Restores this class's defaults after the base class reset. fillRows, showRangeSrh, showSubmit,
 * detailPageRows, prntPageSize and memoRows keep their current values.
 */
public void reset()
 {
     // Base class state is reset first, and only then are the fields below written.
     super.reset();
     showFirst = true;
     showLast = true;
     showPrior = true;
     showNext = true;
     showNew = true;
     showUpdate = true;
     showDelete = true;
     showGoto = true;
     showQuery = true;
     showClrCmd = true;
     showReset = true;
     showStatus = true;
     cTopMstTbl = true;
     cBottomMstTbl = true;
     cLeftMstTbl = true;
     cRightMstTbl = true;
     cTopDtlTbl = true;
     cBottomDtlTbl = true;
     cLeftDtlTbl = true;
     cRightDtlTbl = true;
     isPassword = false;
     noCell = false;
     showReload = true;
      showWorkFlow = true;
     // The caption spans go through setters, so changeFlag is true when reset returns; call
     // resetChange afterwards to start from a clean state.
     setCaptionColSpan(1);
     setCaptionRowSpan(1);
      promptWidth = "";
      inputWidth = "";
      rowTitle = "";
      topMTblName = "";
      bottomMTblName = "";
      topDTblName = "";
      bottomDTblName = "";
      leftDTblName = "";
      rightDTblName = "";
      topDocCls = "";
      bottomDocCls = "";
      leftDocCls = "";
      rightDocCls = "";
      tblWidth = -1;
      tblBorder = -1;
      topMTblName = "";
      bottomMTblName = "";
      leftMTblName = "";
      rightMTblName = "";
      topMTblColSpan = 1;
      bottomMTblColSpan = 1;
      topDTblName = "";
      bottomDTblName = "";
      leftDTblName = "";
      rightDTblName = "";
      topDTblColSpan = 1;
      bottomDTblColSpan = 1;
 }
/**
 * Clears the dirty marker only; no field values change.
 */
public void resetChange()
{this.changeFlag = false;}

/**
 * Every setter marks changeFlag before storing and never compares with the old value. Int setters
 * accept any number, including zero or negative spans.
 */
public void setBottomDdetailTblColSpan(int bottomDTblColSpan)
 { this.changeFlag = true; this.bottomDTblColSpan = bottomDTblColSpan; }

/**
 * String setters replace null with "" but keep surrounding spaces, which the matching getter
 * strips on read.
 */
public void setBottomDetailTblName(String bottomDTblName)
{this.changeFlag = true; this.bottomDTblName = bottomDTblName == null ? "" : bottomDTblName;}

public void setBottomDocCls(String bottomDocCls)
{ this.changeFlag = true; this.bottomDocCls = bottomDocCls == null ? "" : bottomDocCls;}

public void setBottomMasterTblColSpan(int bottomMTblColSpan)
{ this.changeFlag = true; this.bottomMTblColSpan = bottomMTblColSpan;}

public void setBottomMasterTblName(String bottomMTblName)
{ this.changeFlag = true; this.bottomMTblName = bottomMTblName == null ? "" : bottomMTblName;}

public void setCaptionColSpan(int captionColSpan)
{ this.changeFlag = true; this.captionColSpan = captionColSpan;}

public void setCaptionRowSpan(int captionRowSpan)
{ this.changeFlag = true; this.captionRowSpan = captionRowSpan;}

public void setCreateDetailBottomTblFlag(boolean flag)
{ this.changeFlag = true; this.cBottomDtlTbl = flag; }

public void setCreateDetailLeftTblFlag(boolean flag)
{ this.changeFlag = true; this.cLeftDtlTbl = flag; }

public void setCreateDetailRightTblFlag(boolean flag)
{ this.changeFlag = true; this.cRightDtlTbl = flag; }

public void setCreateDetailTopTblFlag(boolean flag)
{ this.changeFlag = true; this.cTopDtlTbl = flag; }

public void setCreateMasterBottomTblFlag(boolean flag)
{this.changeFlag = true; this.cBottomMstTbl = flag;}

public void setCreateMasterLeftTblFlag(boolean flag)
{this.changeFlag = true; this.cLeftMstTbl = flag;}

public void setCreateMasterRightTblFlag(boolean flag)
{this.changeFlag = true; this.cRightMstTbl = flag;}

public void setCreateMasterTopTblFlag(boolean flag)
{this.changeFlag = true; this.cTopMstTbl = flag;}

public void setDetailPageRows(int detailPageRows)
{this.changeFlag = true; this.detailPageRows = detailPageRows;}

public void setFillRowsFlag(boolean fillRows)
{ this.changeFlag = true; this.fillRows = fillRows; }

public void setInputWidth(String inputWidth)
{ this.changeFlag = true; this.inputWidth = inputWidth == null ? "" : inputWidth; }

public void setIsPasswordFlag(boolean isPassword)
{this.changeFlag = true; this.isPassword = isPassword;}

public void setLeftDetailTblName(String leftDTblName)
{this.changeFlag = true;  this.leftDTblName = leftDTblName == null ? "" : leftDTblName;}

public void setLeftDocCls(String leftDocCls)
{this.changeFlag = true;  this.leftDocCls = leftDocCls == null ? "" : leftDocCls;}

public void setLeftMasterTblName(String leftMTblName)
{this.changeFlag = true;  this.leftMTblName = leftMTblName == null ? "" : leftMTblName;}

public void setMemoRows(int memoRows)
{this.changeFlag = true;  this.memoRows = memoRows;}

public void setNoCellFlag(boolean flag)
{this.changeFlag = true; this.noCell = flag;}

public void setPrntPageSize(int prntPageSize)
{ this.changeFlag = true; this.prntPageSize = prntPageSize; }

public void setPromptWidth(String promptWidth)
{this.changeFlag = true;  this.promptWidth = promptWidth == null ? "" : promptWidth;}

public void setRightDetailTblName(String rightDTblName)
{this.changeFlag = true;  this.rightDTblName = rightDTblName == null ? "" : rightDTblName;}

public void setRightDocCls(String rightDocCls)
{this.changeFlag = true;  this.rightDocCls = rightDocCls == null ? "" : rightDocCls;}

public void setRightMaseterTblName(String rightMTblName)
{this.changeFlag = true;  this.rightMTblName = rightMTblName == null ? "" : rightMTblName;}

public void setRowTitle(String rowTitle)
{this.changeFlag = true;  this.rowTitle = rowTitle == null ? "" : rowTitle;}

public void setShowClrCmdFlag(boolean showClrCmd)
{this.changeFlag = true; this.showClrCmd = showClrCmd;}

public void setShowDeleteFlag(boolean showDelete)
{ this.changeFlag = true; this.showDelete = showDelete; }

public void setShowFirstFlag(boolean showFirst)
{ this.changeFlag = true; this.showFirst = showFirst; }

public void setShowGotoFlag(boolean showGoto)
 { this.changeFlag = true; this.showGoto = showGoto;}

public void setShowLastFlag(boolean showLast)
{ this.changeFlag = true; this.showLast = showLast; }

public void setShowNewFlag(boolean showNew)
{ this.changeFlag = true; this.showNew = showNew; }

public void setShowNextFlag(boolean showNext)
{ this.changeFlag = true; this.showNext = showNext;}

public void setShowPriorFlag(boolean showPrior)
{ this.changeFlag = true; this.showPrior = showPrior; }

public void setShowQueryFlag(boolean showQuery)
{ this.changeFlag = true; this.showQuery = showQuery; }

public void setShowRangeSrhFlag(boolean showRangeSrh)
{ this.changeFlag = true; this.showRangeSrh = showRangeSrh;}

public void setShowReloadFlag(boolean showReload)
{ this.changeFlag = true; this.showReload = showReload; }

public void setShowResetFlag(boolean showReset)
{ this.changeFlag = true; this.showReset = showReset; }

public void setShowStatusFlag(boolean showStatus)
{ this.changeFlag = true; this.showStatus = showStatus; }

public void setShowSubmitFlag(boolean showSubmit)
{ this.changeFlag = true; this.showSubmit = showSubmit; }

public void setShowUpdateFlag(boolean showUpdate)
{ this.changeFlag = true; this.showUpdate = showUpdate; }

public void setShowWorkFlowFlag(boolean showWorkFlow)
{ this.changeFlag = true; this.showWorkFlow = showWorkFlow;}

public void setTblBorder(int tblBorder)
{this.changeFlag = true;  this.tblBorder = tblBorder;  }

public void setTblWidth(int tblWidth)
{ this.changeFlag = true; this.tblWidth = tblWidth; }

public void setTopDetailTblColSpan(int topDTblColSpan)
{this.changeFlag = true;  this.topDTblColSpan = topDTblColSpan;}

public void setTopDetailTblName(String topDTblName)
 { this.changeFlag = true; this.topDTblName = topDTblName == null ? "" : topDTblName; }

public void setTopDocCls(String topDocCls)
{ this.changeFlag = true; this.topDocCls = topDocCls == null ? "" : topDocCls;}

public void setTopMasterTblColSpan(int topMTblColSpan)
{ this.changeFlag = true; this.topMTblColSpan = topMTblColSpan; }

public void setTopMasterTblName(String topMTblName)
{this.changeFlag = true;  this.topMTblName = topMTblName == null ? "" : topMTblName; }



}
