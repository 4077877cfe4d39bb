/*
 * Renders one field definition of a record form at a time into HTML table rows, and builds the bar
 * of record navigation and editing buttons for that form. A caller sets the shared
 * masterFormVariableSuite with initialize and the target document and page count with
 * initializeLocalize, then passes each field to processElement. processElement loads the field's
 * input mask, adds its caption through encapusCaptionField and its input control, and when the
 * field ends a row it appends the prompt and data rows to the form. Hooks on mfVars.mfObj may
 * insert content at the top, left, right or bottom of a row; before such a hook runs,
 * doProcessSubmitElement places the button bar once, guarded by mfVars.hasPlaceSubmitOprFlag. The
 * query-string helpers turn table observer state into prefixed request parameters.
 */
package com.beldevio.mithra.omni.form.master;

import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRightItem;
import com.beldevio.mithra.omni.form.formInputMaskProperties;
import com.beldevio.mithra.omni.form.formItemDefinition;
import com.beldevio.mithra.omni.form.opElement;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.propertiesManager;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.formButton;
import com.beldevio.mithra.utilities.jsp.formInputObj;
import com.beldevio.mithra.utilities.jsp.formObj;
import com.beldevio.mithra.utilities.jsp.formResetButton;
import com.beldevio.mithra.utilities.jsp.formSelectObj;
import com.beldevio.mithra.utilities.jsp.formSubmitButton;
import com.beldevio.mithra.utilities.jsp.op._formListener;
import com.beldevio.mithra.utilities.jsp.span;
import com.beldevio.mithra.utilities.jsp.tblTD;
import com.beldevio.mithra.utilities.jsp.tblTR;
import com.beldevio.mithra.utilities.jsp.tblTable;
import com.beldevio.mithra.utilities.string.opString;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class opMasterElement extends opElement
{
  /**
   * The NuD_Type constants index both NuS_TypeStrings and NuS_HtmlTypeStrings, so the three must
   * keep the same order and length; for example index 6 pairs the marker "^TEXT1" with the tag
   * name "H1".
   */
  public static final int NuD_TypeLabel = 0;
  public static final int NuD_TypeButton = 1;
  public static final int NuD_TypeSubmit = 2;
  public static final int NuD_TypeCancel = 3;
  public static final int NuD_TypePwd = 4;
  public static final int NuD_TypeRef = 5;
  public static final int NuD_TypeText1 = 6;
  public static final int NuD_TypeText2 = 7;
  public static final int NuD_TypeText3 = 8;
  public static final int NuD_TypeText4 = 9;
  public static final int NuD_TypeText5 = 10;
  public static final int NuD_TypeText6 = 11;
  public static final int NuD_TypeFile = 12;

  /**
   * Field types beginning with "^" are matched against these markers after lower-casing, and such
   * fields render as a label or fixed markup instead of an input control.
   */
  public static final String[] NuS_TypeStrings = { "^LABEL", "^BUTTON", "^SUBMIT", "^CANCEL", "^PWD", "^A", "^TEXT1", "^TEXT2", "^TEXT3", "^TEXT4", "^TEXT5", "^TEXT6", "^FILE" };

  /**
   * HTML names for each type, used either as an INPUT TYPE value or as a tag name; the label entry
   * maps to "TEXT" and the cancel entry to "RESET".
   */
  public static final String[] NuS_HtmlTypeStrings = { "TEXT", "BUTTON", "SUBMIT", "RESET", "PASSWORD", "REF", "H1", "H2", "H3", "H4", "H5", "H6", "FILE" };

  /**
   * Identity mapping from array position to type index, used as the value stored in typeMapping.
   */
  public static final int[] NuD_TypeButtonIdx = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

  static int counterForThisClassTrTd = 1;
  /**
   * Lower-cased marker to Integer type index, filled once by the static block and read by
   * encapusCaptionField; shared by all instances.
   */
  public static HashMap typeMapping = new HashMap();

  // maps the lower-case type markers to their type index
  static
  {
    for (int i = 0; i < NuS_TypeStrings.length; i++)
    {
      // For example "^TEXT1" is stored under "^text1" with value 6, so a field type written as
      // "^Text1" still matches after encapusCaptionField lowercases it.
      typeMapping.put(NuS_TypeStrings[i].toLowerCase(), new Integer(NuD_TypeButtonIdx[i]));
    }
  }

  /**
   * Field definition currently being rendered, replaced on each processElement call.
   */
  adoOpr.dtlCnt dCnt = null;
  /**
   * Page number passed to AddTblOprInfo when printing; stays -1 until initializeLocalize sets it.
   */
  int pageCnt = -1;
  /**
   * Form document that receives the finished rows, the optional row title and the button-bar row.
   */
  docObject smForm = null;
  /**
   * Input mask properties of the current field; reset in place when the field has no mask and
   * replaced by a freshly looked-up object when it has one.
   */
  private formInputMaskProperties impElement = new formInputMaskProperties();
  /**
   * Running AND of button visibility flags over every field processed with a mask, so a button
   * hidden by any one field stays hidden; exposed through getSubmitIMP.
   */
  private formInputMaskProperties submitProps = new formInputMaskProperties();
  masterFormVariableSuite mfVars = null;
  /**
   * Set when a caption is placed in the prompt row above its input; tells processElement to append
   * prmpRow before trow when the row ends.
   */
  boolean upPrompt = false;
  /**
   * Current cell; kept across fields so that a field whose mask sets the no-cell flag adds into
   * the previous cell instead of opening a new one.
   */
  tblTD tcell = null;
  /**
   * Data row being filled; created at the start of a row and set to null once appended to smForm.
   */
  tblTR trow = null;
  /**
   * Prompt row that sits above trow; it receives captions of "top" group fields and filler cells
   * that keep its columns aligned with trow.
   */
  tblTR prmpRow = null;

  /**
   * Builds one query string from a list of table observers, one parameter group per entry, each
   * key given a prefix that grows with the entry's position. Entry 0 uses "__mth_mst_", entry 1
   * "__mth_mst_mst_", and so on; a null entry adds nothing but still lengthens the prefix for the
   * next one. A null list gives "".
   */
  public String conMstQryString(Vector mstTbloVtr)
  {
    String qryString = "";
    if (null == mstTbloVtr)
    {
      return "";
    }

    adoOpr.tblObserver mto = null;
    String pfxString = "__mth_mst_";
    int i = 0;
    for (i = 0; i < mstTbloVtr.size(); i++)
    {
      mto = (adoOpr.tblObserver) mstTbloVtr.get(i);
      if (null != mto)
      {
        // Called before the observer fields are read, so the values written below are those left
        // after checkContent.
        mto.checkContent();
        // Separates groups with "&"; inside a group the last parameter, pageSize, has no trailing
        // "&".
        if (qryString.trim().length() > 0)
        {
          qryString = qryString + "&";
        }

        qryString = qryString + pfxString + "formname=" + opString.urlEncode(mto.formURL) + "&";
        qryString = qryString + pfxString + "tblname=" + opString.urlEncode(mto.tblName) + "&";
        qryString = qryString + pfxString + "orgCnd=" + opString.urlEncode(mto.orgCndStr) + "&";
        qryString = qryString + pfxString + "CurCn=" + opString.urlEncode(mto.cndStr) + "&";
        qryString = qryString + pfxString + "order=" + opString.urlEncode(mto.orderStr) + "&";
        // Numeric positions are appended as they are; only the string fields go through urlEncode.
        qryString = qryString + pfxString + "recNo=" + mto.recPos + "&";
        qryString = qryString + pfxString + "lockRecNo=" + mto.lockRecPos + "&";
        qryString = qryString + pfxString + "pageNo=" + mto.pagePos + "&";
        qryString = qryString + pfxString + "pageSize=" + mto.pageSize;
      }
      pfxString = pfxString + "mst_";
    }
    return qryString;
  }

  /**
   * Builds the parameters for a single table observer: keys are "__mth_" plus the table name plus
   * "_", except the table name itself, sent as "__mth_tblname". For table "cust" the result starts
   * "__mth_cust_formname=...&__mth_tblname=cust&__mth_cust_orgCnd=...".
   */
  public String conQryString(adoOpr.tblObserver to, adoResultSet as) throws Exception
  {
    String qryString = "";
    int recPos = to.recPos;
    int pagePos = to.pagePos;
    if (null != as)
    {
      recPos = as.getAbsolutePosition();
      pagePos = as.getAbsolutePage();
    }
    String pfxString = "__mth_";
    String fpfx = pfxString + to.tblName + "_";

    if (null != to)
    {
      to.checkContent();
      if (qryString.trim().length() > 0)
      {
        qryString = qryString + "&";
      }
      qryString = qryString + fpfx + "formname=" + opString.urlEncode(to.formURL) + "&";
      qryString = qryString + pfxString + "tblname=" + opString.urlEncode(to.tblName) + "&";
      qryString = qryString + fpfx + "orgCnd=" + opString.urlEncode(to.orgCndStr) + "&";
      qryString = qryString + fpfx + "curCnd=" + opString.urlEncode(to.cndStr) + "&";
      qryString = qryString + fpfx + "order=" + opString.urlEncode(to.orderStr) + "&";
      qryString = qryString + fpfx + "recNo=" + to.recPos + "&";
      qryString = qryString + fpfx + "lockRecNo=" + to.lockRecPos + "&";
      qryString = qryString + fpfx + "pageNo=" + to.pagePos + "&";
      qryString = qryString + fpfx + "pageSize=" + to.pageSize;
    }
    return qryString;
  }

  /**
   * Adds the clear-conditions button; for a user other than root it is disabled only when a rights
   * entry exists for the table and lacks read permission, so a missing entry leaves it enabled.
   */
  public void createClearCndButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formSubmitButton clrBtn = createSubmitBtn(formItemDefinition.getClrCndButtonString(), mfVars.tblLsnr);
    if (false == isRoot(mfVars.mfObj))
    {
      usrAuthorRightItem ai = getAuthItem(mfVars.to.tblName, mfVars.mfObj);
      clrBtn.setDisable((ai == null) ? false : !ai.getReadFlag());
    }
    parObj.add(clrBtn);
  }

  /**
   * Like createResetBtn but with its type set to "button"; createResetButton attaches the clear
   * script to it.
   */
  public formResetButton createClrTxtBtn(String caption, _formListener mstLsnr)
  {
    formResetButton btn = new formResetButton("action", caption);
    btn.setType("button");
    btn.setDisable(!mstLsnr.showSubmitButton(caption));
    return btn;
  }

  /**
   * Adds the delete button. Unlike the read-type buttons, a non-root user with no rights entry
   * gets it disabled, and an empty record set disables it too. Only when it stays enabled does it
   * get an onClick that asks for confirmation through askSubmit before submitting frmName.
   */
  public void createDeleteButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formSubmitButton delBtn = createSubmitBtn(formItemDefinition.getMstDelButtonString(), mfVars.tblLsnr);
    if (false == isRoot(mfVars.mfObj))
    {
      usrAuthorRightItem ai = getAuthItem(mfVars.to.tblName, mfVars.mfObj);
      delBtn.setDisable((ai == null) ? true : !ai.getDeleteFlag());
    }
    if (true == mfVars.to.emptyFlag)
    {
      delBtn.setDisable(true);
    }
    else if (false == delBtn.getDisableFlag())
    {
      delBtn.setMiscArgString(" onClick=\"askSubmit(" + frmName + ",'是否刪除')\" ");
    }
    parObj.add(delBtn);
  }

  /**
   * Adds the first-record button, disabled when the current record position is 1.
   */
  public void createFirstButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formSubmitButton fstBtn = createSubmitBtn(formItemDefinition.getFirstButtonString(), mfVars.tblLsnr);
    if (false == isRoot(mfVars.mfObj))
    {
      usrAuthorRightItem ai = getAuthItem(mfVars.to.tblName, mfVars.mfObj);
      fstBtn.setDisable((ai == null) ? false : !ai.getReadFlag());
    }
    parObj.add(fstBtn);
    // This assignment runs after the rights check and replaces its result, so the final state
    // depends only on whether recPos equals 1.
    fstBtn.setDisable(1 == mfVars.to.recPos);
  }

  /**
   * Adds a record-number text box named com_beldevio_mithra_recnoInput_inner_ with display size
   * 10, framed by label text, followed by the goto submit button. No rights check applies here.
   */
  public void createGotoButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formObj begIObj = null;

    begIObj = new formInputObj();
    begIObj.setName("com_beldevio_mithra_recnoInput_inner_");
    ( (formInputObj) begIObj).setDisplaySize(10);

    parObj.add("&nbsp【紀錄編號:");
    parObj.add(begIObj);
    parObj.add("】");

    formSubmitButton gotoBtn = createSubmitBtn(formItemDefinition.getMstGotodButtonString(), mfVars.tblLsnr);
    parObj.add(gotoBtn);

  }

  /**
   * Adds the last-record button. Besides the rights check, it is disabled when the position is -1
   * or already equals the record count and the set is not empty; with recCount 5 and recPos 5 it
   * is disabled, with recPos 3 it stays as the rights check left it.
   */
  public void createLastButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formSubmitButton lstBtn = createSubmitBtn(formItemDefinition.getLastButtonString(), mfVars.tblLsnr);
    if (false == isRoot(mfVars.mfObj))
    {
      usrAuthorRightItem ai = getAuthItem(mfVars.to.tblName, mfVars.mfObj);
      lstBtn.setDisable((ai == null) ? false : !ai.getReadFlag());
    }
    if ( ( ( -1 == mfVars.to.recPos) || (mfVars.to.recCount == mfVars.to.recPos)) &&
        (false == mfVars.to.emptyFlag))
    {
      lstBtn.setDisable(true);
    }
    parObj.add(lstBtn);
  }

  /**
   * The new-record button needs write permission; a non-root user with no rights entry gets it
   * disabled.
   */
  public void createNewButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formSubmitButton newBtn = createSubmitBtn(formItemDefinition.getMstNewButtonString(), mfVars.tblLsnr);
    if (false == isRoot(mfVars.mfObj))
    {
      usrAuthorRightItem ai = getAuthItem(mfVars.to.tblName, mfVars.mfObj);
      newBtn.setDisable((ai == null) ? true : !ai.getWriteFlag());
    }
    parObj.add(newBtn);
  }

  public void createNextButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formSubmitButton nextBtn = createSubmitBtn(formItemDefinition.getNextButtonString(), mfVars.tblLsnr);
    if (false == isRoot(mfVars.mfObj))
    {
      usrAuthorRightItem ai = getAuthItem(mfVars.to.tblName, mfVars.mfObj);
      nextBtn.setDisable((ai == null) ? false : !ai.getReadFlag());
    }
    // Same position rule as createLastButton; on an empty set the position test never disables the
    // button.
    if ( ( ( -1 == mfVars.to.recPos) || (mfVars.to.recCount == mfVars.to.recPos)) &&
        (false == mfVars.to.emptyFlag))
    {
      nextBtn.setDisable(true);
    }
    parObj.add(nextBtn);
  }

  /**
   * Adds the prior-record button under the read-type rights rule.
   */
  public void createPriorButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formSubmitButton preBtn = createSubmitBtn(formItemDefinition.getPriorButtonString(), mfVars.tblLsnr);
    if (false == isRoot(mfVars.mfObj))
    {
      usrAuthorRightItem ai = getAuthItem(mfVars.to.tblName, mfVars.mfObj);
      preBtn.setDisable((ai == null) ? false : !ai.getReadFlag());
    }
    // As in createFirstButton, this replaces the rights result: recPos 1 disables the button, any
    // other position enables it.
    preBtn.setDisable(1 == mfVars.to.recPos);
    parObj.add(preBtn);
  }

  /**
   * Query button under the read-type rule: a missing rights entry leaves it enabled.
   */
  public void createQueryButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formSubmitButton qryBtn = createSubmitBtn(formItemDefinition.getQryButtonString(), mfVars.tblLsnr);
    if (false == isRoot(mfVars.mfObj))
    {
      usrAuthorRightItem ai = getAuthItem(mfVars.to.tblName, mfVars.mfObj);
      qryBtn.setDisable((ai == null) ? false : !ai.getReadFlag());
    }
    parObj.add(qryBtn);
  }

  /**
   * Builds a reset button, disabled when the listener's showSubmitButton rejects the caption.
   */
  public formResetButton createResetBtn(String caption, _formListener mstLsnr)
  {
    formResetButton btn = new formResetButton("action", caption);
    btn.setDisable(!mstLsnr.showSubmitButton(caption));
    return btn;
  }

  /**
   * Adds the form reset button and, when cClrFlag is set, a second clear-text button. The script
   * from mfVars.clsScript is attached only if that button is enabled at that point and the script
   * is not blank; the rights check that follows may still disable it.
   */
  public void createResetButton(masterFormVariableSuite mfVars,
                                formInputMaskProperties imp,
                                docObject parObj, String frmName,
                                boolean cClrFlag)
  {
    formResetButton rstBtn = createResetBtn(formItemDefinition.getResetButtonString(), mfVars.tblLsnr);
    parObj.add(rstBtn);
    if (true == cClrFlag)
    {
      rstBtn = createClrTxtBtn(formItemDefinition.getClearTxtButtonString(), mfVars.tblLsnr);
      if ( (false == rstBtn.getDisableFlag()) && (mfVars.clsScript.trim().length() > 0))
      {
        rstBtn.setMiscArgString(" onClick=\"" + mfVars.clsScript + "\" ");
      }

      if (false == isRoot(mfVars.mfObj))
      {
        usrAuthorRightItem ai = getAuthItem(mfVars.to.tblName, mfVars.mfObj);
        rstBtn.setDisable((ai == null) ? false : !ai.getReadFlag());
      }
      parObj.add(rstBtn);
    }
  }

  /**
   * Writes the selection status text, then the "record x of y" text and, for a non-empty set, the
   * record id. A null status is stored back as "" so later reads see a string.
   */
  public void createShowStatusButton(masterFormVariableSuite mfVars,
                                     formInputMaskProperties imp,
                                     docObject parObj, String frmName)
  {
    if (null == mfVars.mfObj.getSelectStatus())
    {
      mfVars.mfObj.setSelectStatus("");
    }
    parObj.add(mfVars.mfObj.getSelectStatus());

    int curPos = mfVars.to.recPos;
    int totPos = mfVars.to.recCount;
    // Keeps the shown position within the count: recPos 7 with recCount 5 displays 5 of 5.
    if (curPos > totPos)
    {
      curPos = totPos;
    }
    parObj.add("<BR/>第" + curPos + "筆/共" + totPos + "筆");
    if (false == mfVars.to.emptyFlag)
    {
      parObj.add("&nbsp資料序號:【" + mfVars.to.__rid + "】");
    }
  }

  /**
   * Common factory for the submit buttons; each is built with "action" and its caption, and the
   * listener decides through showSubmitButton whether it starts disabled.
   */
  public formSubmitButton createSubmitBtn(String caption, _formListener mstLsnr)
  {
    formSubmitButton btn = new formSubmitButton("action", caption);
    btn.setDisable(!mstLsnr.showSubmitButton(caption));
    return btn;
  }

  /**
   * Emits the button bar into parObj in a fixed order: update, first, prior, next, last, new,
   * delete, query with the list view, clear conditions, reset, status, goto, work flow. Each is
   * shown only when both the table's query mask and imp allow it. Returns true when both masks
   * allow submitting at all, even if each single button is then hidden; an exception is printed,
   * stops the sequence, and the value set so far is returned.
   */
  public boolean createSubmitMasterBtnGroup(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName, boolean cClrFlag)
  {
    boolean hasSubmitFlag = false;
    try
    {
      formInputMaskProperties tblImpMaskP = mfVars.tblOprInfo.getQueryProperties();
      // The listener sees the table mask before the null fallback, so it may receive null.
      mfVars.tblLsnr.procInputMaskBeforCreateSubmit(tblImpMaskP);
      if (null == tblImpMaskP)
      {
        // Without a table-level mask, imp is used for both checks, so imp alone decides.
        tblImpMaskP = imp;
      }
      if ( (true == tblImpMaskP.getShowSubmitFlag()) &&
          (true == imp.getShowSubmitFlag()))
      {
        hasSubmitFlag = true;
        if ( (true == tblImpMaskP.getShowUpdateFlag()) &&
            (true == imp.getShowUpdateFlag()))
        {
          createUpdateButton(mfVars, imp, parObj, frmName);
        }
        if ( (true == tblImpMaskP.getShowFirstFlag()) &&
            (true == imp.getShowFirstFlag()))
        {
          createFirstButton(mfVars, imp, parObj, frmName);
        }
        if ( (true == tblImpMaskP.getShowPriorFlag()) &&
            (true == imp.getShowPriorFlag()))
        {
          createPriorButton(mfVars, imp, parObj, frmName);
        }
        if ( (true == tblImpMaskP.getShowNextFlag()) &&
            (true == imp.getShowNextFlag()))
        {
          createNextButton(mfVars, imp, parObj, frmName);
        }
        if ( (true == tblImpMaskP.getShowLastFlag()) &&
            (true == imp.getShowLastFlag()))
        {
          createLastButton(mfVars, imp, parObj, frmName);
        }
        if ( (true == tblImpMaskP.getShowNewFlag()) &&
            (true == imp.getShowNewFlag()))
        {
          createNewButton(mfVars, imp, parObj, frmName);
        }
        if ( (true == tblImpMaskP.getShowDeleteFlag()) &&
            (true == imp.getShowDeleteFlag()))
        {
          createDeleteButton(mfVars, imp, parObj, frmName);
        }
        if ( (true == tblImpMaskP.getShowQueryFlag()) &&
            (true == imp.getShowQueryFlag()))
        {
          createQueryButton(mfVars, imp, parObj, frmName);
          createVectShowButton(mfVars, imp, parObj, frmName);
        }
        if ( (true == tblImpMaskP.getShowClrCmdFlag()) &&
            (true == imp.getShowClrCmdFlag()))
        {
          createClearCndButton(mfVars, imp, parObj, frmName);
        }
        if ( (true == tblImpMaskP.getShowResetFlag()) &&
            (true == imp.getShowResetFlag()))
        {
          createResetButton(mfVars, imp, parObj, frmName, cClrFlag);
        }
        if ( (true == tblImpMaskP.getShowStatusFlag()) &&
            (true == imp.getShowStatusFlag()))
        {
          createShowStatusButton(mfVars, imp, parObj, frmName);
        }

        if ( (true == tblImpMaskP.getShowGotoFlag()) &&
            (true == imp.getShowGotoFlag()))
        {
          createGotoButton(mfVars, imp, parObj, frmName);
        }

        if ( (true == tblImpMaskP.getShowWorkFlowFlag()) &&
            (true == imp.getShowWorkFlowFlag()))
        {
          createWorkFlowButton(mfVars, imp, parObj, frmName);
        }

      }
      // The listener's extra submit-area object is added whether or not any button was shown.
      if ( (null != parObj) && (null != mfVars) && (null != mfVars.tblLsnr))
      {
        parObj.addObject(mfVars.tblLsnr.addSubmitAreaObj());
      }

      // Receives the table mask, or imp when there was none.
      mfVars.tblLsnr.procInputMaskAfterCreateSubmit(tblImpMaskP);
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
    }
    return hasSubmitFlag;
  }

  /**
   * Adds the update button: write permission is required (a missing rights entry disables it for
   * non-root users), an empty set disables it, and when enabled it asks for confirmation before
   * submitting.
   */
  public void createUpdateButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formSubmitButton updBtn = createSubmitBtn(formItemDefinition.getMstUpdButtonString(), mfVars.tblLsnr);
    if (false == isRoot(mfVars.mfObj))
    {
      usrAuthorRightItem ai = getAuthItem(mfVars.to.tblName, mfVars.mfObj);
      updBtn.setDisable((ai == null) ? true : !ai.getWriteFlag());
    }
    if (true == mfVars.to.emptyFlag)
    {
      updBtn.setDisable(true);
    }
    else if (false == updBtn.getDisableFlag())
    {
      String argStr = " onClick=\"askSubmit(" + frmName + ",'是否更新')\" ";
      updBtn.setMiscArgString(" onClick=\"askSubmit(" + frmName + ",'是否更新')\" ");
    }
    parObj.add(updBtn);
  }

  /**
   * Adds a plain button that opens maDetlContBuilder.sv in a modeless 800 by 600 dialog, passing
   * the table name (also as mstTbl) and its original and current conditions. No rights check
   * applies.
   */
  public void createVectShowButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formButton qryBtn = new formButton("action", formItemDefinition.getShowVtxButtonString());

    // The one-argument URLEncoder.encode uses the platform default charset.
    String tblName = URLEncoder.encode(mfVars.to.tblName);
    String argu = "__mth_tblname=" + tblName + "&mstTbl=" + tblName + "&" +
        "__mth_" + tblName + "_orgCnd=" + URLEncoder.encode(mfVars.to.orgCndStr) + "&" +
        "__mth_" + tblName + "_curCnd=" + URLEncoder.encode(mfVars.to.cndStr);

    String jscriptStr = "window.showModelessDialog('./maDetlContBuilder.sv?" + argu + "', " +
        "'', 'status:false;help:no;resizeable:yes;dialogWidth:800px;dialogHeight:600px');";

    qryBtn.setOnClickScript(jscriptStr);
    parObj.add(qryBtn);
    return;
  }

  /**
   * Adds the work-flow button under write rights, disabled on an empty set. When enabled and the
   * form arguments carry no non-blank sysWorkFlowName, a selection list named
   * com_beldevio_mithra_work_flow_inner_ is added before it and a confirmation onClick is set;
   * with a name present the button is added without either.
   */
  public void createWorkFlowButton(masterFormVariableSuite mfVars, formInputMaskProperties imp, docObject parObj, String frmName)
  {
    formSubmitButton wfBtn = createSubmitBtn(formItemDefinition.getWorkFlowButtonString(), mfVars.tblLsnr);
    if (false == isRoot(mfVars.mfObj))
    {
      usrAuthorRightItem ai = getAuthItem(mfVars.to.tblName, mfVars.mfObj);
      wfBtn.setDisable((ai == null) ? true : !ai.getWriteFlag());
    }
    if (true == mfVars.to.emptyFlag)
    {
      wfBtn.setDisable(true);
    }
    else if (false == wfBtn.getDisableFlag())
    {
      String sysWorkFlowName = (String) mfVars.frmArgu.colDataMap.get("sysWorkFlowName");
      if (null == sysWorkFlowName || sysWorkFlowName.trim().length() == 0)
      {
        formSelectObj selIObj = null;

        selIObj = new formSelectObj();
        selIObj.setName("com_beldevio_mithra_work_flow_inner_");
        selIObj.setDisplaySize(10);

        parObj.add("&nbsp【工作流程:");
        parObj.add(selIObj);
        parObj.add("】");

        wfBtn.setMiscArgString(" onClick=\"askSubmit(" + frmName + ",'是否執行')\" ");
      }
    }
    parObj.add(wfBtn);
  }

  /**
   * Places the button bar into smForm at most once until resetSubmitProccess clears
   * mfVars.hasPlaceSubmitOprFlag; nothing is built when printing. The bar is one row whose single
   * cell spans maxCnt + 3 columns, inserted at frmIdx when that is 0 or more and appended
   * otherwise. Returns null when skipped, or a submitContent whose row and cell are null when no
   * button group was allowed.
   */
  public submitContent doProcessSubmitElement(int frmIdx
                                              , boolean cClrFlag)
  {
    submitContent submitCnt = null;
    if ( (false == mfVars.hasPlaceSubmitOprFlag) &&
        (false == mfVars.mfObj.getToPrinterFlag()))
    {
      submitCnt = new submitContent();
      submitCnt.ltd.setColSpan(mfVars.maxCnt + 3);
      boolean hasFlag = createSubmitMasterBtnGroup(mfVars, impElement, submitCnt.ltd, smForm.getName(), cClrFlag);
      if (true == hasFlag)
      {
        submitCnt.ltr.add(submitCnt.ltd);
        if (frmIdx >= 0)
        {
          smForm.add(frmIdx, submitCnt.ltr);
        }
        else
        {
          smForm.add(submitCnt.ltr);
        }
      }
      else
      {
        submitCnt.ltd = null;
        submitCnt.ltr = null;
      }
    }
    // The flag is set even when nothing was placed, so later calls in the same pass do not try
    // again.
    mfVars.hasPlaceSubmitOprFlag = true;
    return submitCnt;
  }

  /**
   * Adds the caption of field dCnt to the current rows. A grpKey of "top" puts the caption in the
   * prompt row above; "none" puts a filler in the prompt row and an empty cell in the data row;
   * any other field with a non-blank caption or a "^" type gets two filler cells in the prompt
   * row, matching caption and input, and its caption or label markup in the data row. With
   * sortFlag and not printing, the caption becomes a link that re-sorts by this field.
   */
  public void encapusCaptionField(boolean sortFlag,
                                  formInputMaskProperties imp,
                                  adoOpr.dtlCnt dCnt)
  {
    String bgnSpan = "";
    String endSpan = "";
    boolean newTdFlag = false;
    // A new cell is opened unless the mask asks for no cell and a cell already exists to reuse;
    // newTdFlag records which, so a reused cell is not added to trow a second time.
    if (false == imp.getNoCellFlag() ||
        null == tcell)
    {
      tcell = new tblTD();
      newTdFlag = true;
    }
    if (null != getElementIMP().promptWidth &&
        getElementIMP().promptWidth.trim().length() > 0)
    {
      tcell.setWidthString(getElementIMP().promptWidth);
    }

    tcell.setMiscArgString(" nowrap ");

    if (false == mfVars.mfObj.getToPrinterFlag() && true == sortFlag)
    {
      String pfx = "";
      try
      {
        pfx = "__mth_" + fVars.frmArgu.tableName.trim().toLowerCase();
      }
      catch (Exception exp)
      {
        exp.printStackTrace();
      }
      String ordField = fVars.to.orderStr;
      if (null == ordField)
      {
        ordField = "";
      }
      String fldName = dCnt.getLowerCaseName();
      // Toggles direction: a field already used as the order is sorted DESC next, any other ASC.
      // For table "Cust" and field "name" with order "name", the link carries
      // __mth_cust_order=name and __mth_cust_orderArg=DESC plus the current condition.
      String ordArg = "ASC";
      if (ordField.equalsIgnoreCase(fldName))
      {
        ordArg = "DESC";
      }
      HttpServletRequest req = fVars.frmOpr.getPageOperator().getRequest();
      String href = "" +
          req.getContextPath() + req.getServletPath() + "?" +
          "action=" + formItemDefinition.getQryButtonString() + "&" +
          pfx + "_order=" + fldName + "&" +
          pfx + "_orderArg=" + ordArg + "&" +
          pfx + "_curCnd=" + URLEncoder.encode(getTableObserver().cndStr);
      // The href sits in a single-quoted script string inside a double-quoted attribute, so
      // toScriptAttrLiteral escapes it for both layers.
      bgnSpan = "<span onclick=\"window.document.location='" + toScriptAttrLiteral(href) + "';\" style=\"cursor:hand\">";
      endSpan = "</span>";
    }

    // grpKey must not be null here, and the comparisons with "top" and "none" are case-sensitive.
    if (dCnt.grpKey.equals("top"))
    {
      span sp = new span(dCnt.caption);
      tcell.add(sp);
      tcell.setColSpan(dCnt.colspan);
      upPrompt = true;
      prmpRow.add(tcell);
    }
    else if (dCnt.grpKey.equals("none"))
    {
      tblTD td2prmp = new tblTD();
      td2prmp.setColSpan(dCnt.colspan);
      prmpRow.add(td2prmp);
      if (true == newTdFlag)
      {
        trow.add(tcell);
      }
    }
    else if ( (null != dCnt.caption && dCnt.caption.trim().length() > 0) ||
             (dCnt.type.startsWith("^")))
    {
      tblTD td1prmp = new tblTD();
      tblTD td2prmp = new tblTD();
      td2prmp.setColSpan(dCnt.colspan);
      td2prmp.setRowSpan(dCnt.rowspan);
      prmpRow.add(td1prmp);
      prmpRow.add(td2prmp);
      String label = null;
      // processElement passes sortFlag false exactly for "^" fields, so only those take the markup
      // path; other captions get the sort span and a trailing colon.
      if (false == sortFlag)
      {
        if (dCnt.type.startsWith("^"))
        {
          Integer itg = (Integer) typeMapping.get(dCnt.type.toLowerCase());
          if (null != itg)
          {
            int swVal = itg;
            String selStr = (null == dCnt.selectStr) ? "" : dCnt.selectStr;
            // A select string starting with "@" names an entry in jspInitInformation.envirProps,
            // the text after "@"; a missing entry yields "", and escape sequences in the looked-up
            // value are processed. A failure is printed and leaves selStr as it stood at that
            // step.
            if (selStr.startsWith("@"))
            {
              try
              {
                selStr = jspInitInformation.envirProps.getProperty(selStr.substring(1), "");
                selStr = opString.processEscapeChar(selStr);
              }
              catch (Exception exp)
              {
                exp.printStackTrace();
              }
            }
            switch (swVal)
            {
              case NuD_TypeFile:
              case NuD_TypeButton:
              case NuD_TypeSubmit:
              case NuD_TypeCancel:
              case NuD_TypePwd:
              {
                // Builds an INPUT tag whose name and id are the field name, whose size is the
                // display width and whose value is the caption; selStr is inserted as raw
                // attributes.
                label = "<INPUT TYPE=\"" + NuS_HtmlTypeStrings[swVal] + "\" " +
                    "NAME=\"" + dCnt.name + "\"  id=\"" + dCnt.name + "\"  " +
                    "SIZE=\"" + dCnt.displayWidth + "\" " +
                    selStr + " VALUE=\"" + dCnt.caption + "\" />";
              }
              break;
              case NuD_TypeText1:
              case NuD_TypeText2:
              case NuD_TypeText3:
              case NuD_TypeText4:
              case NuD_TypeText5:
              case NuD_TypeText6:
              {
                label = "<" + NuS_HtmlTypeStrings[swVal] + " selStr" + ">" +
                    dCnt.caption +
                    "<" + NuS_HtmlTypeStrings[swVal] + ">";
              }
              break;
              case NuD_TypeRef:
              {
                // Builds an opening anchor tag with the caption as its href and the select string
                // as extra attributes.
                label = "<a href=\"" + dCnt.caption + "\"" + selStr
                    + " VALUE=\"" + dCnt.caption + "\">";
              }
              break;
              case NuD_TypeLabel:
              default:
              {
                label = dCnt.caption;
              }
              break;
            }
          }
          else
          {
            label = dCnt.caption;
          }
        }
        else
        {
          label = dCnt.caption;
        }
        // Spans from the field apply to label cells; for a new cell, the mask's captionColSpan and
        // captionRowSpan below replace them when greater than 1.
        if (dCnt.colspan > 1)
        {
          tcell.setColSpan(dCnt.colspan);
        }
        if (dCnt.rowspan > 1)
        {
          tcell.setRowSpan(dCnt.rowspan);
        }
      }
      else
      {
        label = bgnSpan + dCnt.caption + ":" + endSpan;
      }

      tcell.add(label);
      if (true == newTdFlag)
      {
        if (imp.captionColSpan > 1)
        {
          tcell.setColSpan(imp.captionColSpan);
        }
        if (imp.captionRowSpan > 1)
        {
          tcell.setRowSpan(imp.captionRowSpan);
        }
        trow.add(tcell);
      }
    }
  }

  public adoOpr.dtlCnt getElementContent()
  {
    return dCnt;
  }

  public formInputMaskProperties getElementIMP()
  {
    return impElement;
  }

  /**
   * Asks the listener for the field's input control and uses its default control when that returns
   * null; both calls receive the print flag.
   */
  public Object getInputObject(adoOpr.dtlCnt dCnt, formInputMaskProperties impElement)
  {
    Object inputObj = null;
    inputObj = mfVars.tblLsnr.getInputSet(dCnt, impElement, mfVars.mfObj.getToPrinterFlag());
    inputObj = (null != inputObj) ? inputObj : mfVars.tblLsnr.getDefaultInputSet(dCnt, impElement, mfVars.mfObj.getToPrinterFlag());
    return inputObj;
  }

  public tblTR getPromptTableRow()
  {
    return prmpRow;
  }

  /**
   * Returns the accumulated visibility flags, not the current field's mask.
   */
  public formInputMaskProperties getSubmitIMP()
  {
    return submitProps;
  }

  public tblTR getTableTR()
  {
    return trow;
  }

  /**
   * Keeps a typed reference to the suite and passes it on to opElement; processElement and the
   * button methods read mfVars, so this must be called first.
   */
  public void initialize(masterFormVariableSuite mfVars)
  {
    this.mfVars = mfVars;
    super.initialize(mfVars);
  }

  /**
   * Must also precede processElement, which writes rows into smForm.
   */
  public void initializeLocalize(docObject smForm, int pageCnt)
  {
    this.pageCnt = pageCnt;
    this.smForm = smForm;
  }

  /**
   * Runs after a row has been appended to smForm. It first places the button bar with the
   * clear-text button, then lets mfObj add content to smForm; a true result sets haveMoreElement
   * and, when an access field map exists, the detail flag.
   */
  protected void processBottomElement()
  {
    if (true == mfVars.mfObj.hasProcBottomObjectByIMP(getElementIMP()))
    {
      doProcessSubmitElement( -1, true);
      if (true == mfVars.mfObj.procBottomObjectByIMP(getElementIMP(),
          mfVars.tblOprInfo, smForm, mfVars.area, mfVars.areaCnt,
          mfVars.mfObj.getToPrinterFlag()))
      {
        if (null != mfVars.mfObj.getProcAccessFieldMap())
        {
          mfVars.mfObj.setProcDetailFlag(true);
        }
        mfVars.haveMoreElement = true;
      }
    }
  }

  /**
   * Loads the mask named by the field's inputMask through propertiesManager with the form's
   * database connection, then folds the new mask's button flags into submitProps by AND.
   */
  public void processCommandVector() throws Exception
  {
    if (null == dCnt.inputMask || dCnt.inputMask.trim().length() < 0)
    {
      dCnt.inputMask = "";
    }
    impElement = propertiesManager.getFrmInputProperties(dCnt.inputMask, mfVars.frmOpr.getAdoConnection());

    submitProps.setShowSubmitFlag(submitProps.getShowSubmitFlag() && impElement.getShowSubmitFlag());
    submitProps.setShowUpdateFlag(submitProps.getShowUpdateFlag() && impElement.getShowUpdateFlag());
    submitProps.setShowFirstFlag(submitProps.getShowFirstFlag() && impElement.getShowFirstFlag());
    submitProps.setShowPriorFlag(submitProps.getShowPriorFlag() && impElement.getShowPriorFlag());
    submitProps.setShowNextFlag(submitProps.getShowNextFlag() && impElement.getShowNextFlag());
    submitProps.setShowLastFlag(submitProps.getShowLastFlag() && impElement.getShowLastFlag());
    submitProps.setShowNewFlag(submitProps.getShowNewFlag() && impElement.getShowNewFlag());
    submitProps.setShowDeleteFlag(submitProps.getShowDeleteFlag() && impElement.getShowDeleteFlag());
    submitProps.setShowQueryFlag(submitProps.getShowQueryFlag() && impElement.getShowQueryFlag());
    submitProps.setShowClrCmdFlag(submitProps.getShowClrCmdFlag() && impElement.getShowClrCmdFlag());
    submitProps.setShowResetFlag(submitProps.getShowResetFlag() && impElement.getShowResetFlag());
    submitProps.setShowStatusFlag(submitProps.getShowStatusFlag() && impElement.getShowStatusFlag());
    submitProps.setShowGotoFlag(submitProps.getShowGotoFlag() && impElement.getShowGotoFlag());

    return;
  }

  /**
   * Renders one field and returns true; each call relies on the state left by the previous one.
   * Rows are only created when mfVars.formWrapFlag is set, so it must be set when the first field
   * arrives; otherwise the field joins the open row. Steps run in this order: mask, top hook on a
   * new row, left hook, row title, caption, input cell, right hook, then row-end handling.
   */
  public boolean processElement(adoOpr.dtlCnt dCnt)
  {
    boolean haveElement = false;
    this.dCnt = dCnt;
    int trCnt = 1;

    mfVars.tblLsnr.getOprTableOption();
    try
    {
      // A field without an input mask gets a reset mask rather than keeping the previous field's
      // settings.
      if (null != getElementContent().inputMask && getElementContent().inputMask.length() > 0)
      {
        processCommandVector();
      }
      else
      {
        getElementIMP().reset();
      }
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
    }
    // When printing, the table operation info is reset and rebuilt from this mask for page
    // pageCnt.
    if (true == mfVars.mfObj.getToPrinterFlag())
    {
      mfVars.mfObj.resetTblOprInfo(getElementIMP(), mfVars.tblOprInfo);
      mfVars.mfObj.AddTblOprInfo(getElementIMP(), mfVars.tblOprInfo, pageCnt);
    }
    if (getElementIMP().tblWidth > 0)
    {
      if (mfVars.opDocRoot instanceof tblTable)
      {
        ( (tblTable) mfVars.opDocRoot).setWidPercent(getElementIMP().tblWidth);
      }
    }
    haveElement = true;
    if (true == mfVars.formWrapFlag)
    {
      // The top hook runs before the new rows exist, so its content lands in smForm ahead of this
      // row.
      upPrompt = false;
      processTopElement();
      prmpRow = new tblTR();
      trow = new tblTR();
      trow.setName("trCnt" + (trCnt++));
      mfVars.cnt = 0;
    }
    processLeftElement();
    // A row title adds its own row spanning maxCnt columns to smForm before the caption is placed.
    if (null != getElementIMP().rowTitle &&
        getElementIMP().rowTitle.trim().length() > 0)
    {
      tblTR _tr = new tblTR();
      tblTD _td = new tblTD();
      _td.setColSpan(mfVars.maxCnt);
      _td.addSon(getElementIMP().rowTitle);
      _tr.add(_td);

      smForm.add(_tr);
    }
    if (getElementIMP().tblBorder > 0)
    {
      if (mfVars.opDocRoot instanceof tblTable)
      {
        mfVars.tbls.setBorderValue(getElementIMP().tblBorder);
      }
    }
    boolean labelFlag = false;
    // Fields whose type starts with "^" are labels: no sort link and no input cell.
    if (dCnt.type.startsWith("^"))
    {
      labelFlag = true;
    }
    encapusCaptionField(!labelFlag, getElementIMP(),
                        dCnt);
    if (false == labelFlag)
    {
      if (false == getElementIMP().getNoCellFlag() ||
          null == tcell)
      {
        tcell = new tblTD();
        trow.add(tcell);
      }
      // Only the presence of inputWidth matters; the width comes from displayWidth, so 20 gives
      // (20 + 8) * 8 = 224.
      if (null != getElementIMP().inputWidth &&
          getElementIMP().inputWidth.trim().length() > 0
          && (false == mfVars.mfObj.getToPrinterFlag()))
      {
        tcell.setWidth( (dCnt.displayWidth + 8) * 8);
      }

      if (false == getElementIMP().getNoCellFlag())
      {
        tcell.setName(dCnt.getName() + "_mth_td");
        tcell.setColSpan(dCnt.colspan);
      }

      Object inputObj = getInputObject(dCnt, getElementIMP());
      tcell.addObject(inputObj);
    }
    processRightElement();
    // The field's wrap flag decides whether this field closes the row, and it stays in mfVars for
    // the next call.
    mfVars.formWrapFlag = dCnt.wrap;
    if (true == mfVars.formWrapFlag)
    {
      if (true == upPrompt)
      {
        smForm.add(prmpRow);
        prmpRow = null;
      }
      smForm.add(trow);
      trow = null;
      // maxCnt is the widest row so far, used for the row title span and, plus 3, the button bar
      // span. The closing field's own cells are not counted first: fields A and B followed by
      // wrapping C give cnt 4.
      if (mfVars.cnt > mfVars.maxCnt)
      {
        mfVars.maxCnt = mfVars.cnt;
      }
      processBottomElement();
    }
    else
    {
      // Each field in an open row counts two columns, one for the caption and one for the input.
      mfVars.cnt += 2;
    }
    return haveElement;
  }

  /**
   * Left hook: same pattern as the bottom hook, but mfObj writes into the current data row trow.
   */
  protected void processLeftElement()
  {
    if (true == mfVars.mfObj.hasProcLeftObjectByIMP(impElement))
    {
      doProcessSubmitElement( -1, true);
      if (true == mfVars.mfObj.procLeftObjectByIMP(getElementIMP(), mfVars.tblOprInfo, trow, mfVars.area, mfVars.areaCnt
                                                   , mfVars.mfObj.getToPrinterFlag()))
      {
        if (null != mfVars.mfObj.getProcAccessFieldMap())
        {
          mfVars.mfObj.setProcDetailFlag(true);
        }
        mfVars.haveMoreElement = true;
      }
    }
  }

  /**
   * Right hook: runs after the input cell is added and, like the left hook, writes into trow.
   */
  protected void processRightElement()
  {
    if (true == mfVars.mfObj.hasProcRightObjectByIMP(getElementIMP()))
    {
      doProcessSubmitElement( -1, true);
      if (true == mfVars.mfObj.procRightObjectByIMP(getElementIMP(), mfVars.tblOprInfo, trow, mfVars.area, mfVars.areaCnt
                                                    , mfVars.mfObj.getToPrinterFlag()))
      {
        if (null != mfVars.mfObj.getProcAccessFieldMap())
        {
          mfVars.mfObj.setProcDetailFlag(true);
        }
        mfVars.haveMoreElement = true;
      }
    }
  }

  /**
   * Top hook places the bar without the clear-text button (cClrFlag false) and lets mfObj write
   * into smForm.
   */
  protected void processTopElement()
  {
    if (true == mfVars.mfObj.hasProcTopObjectByIMP(impElement))
    {
      doProcessSubmitElement( -1, false);
      mfVars.hasPlaceSubmitOprFlag = true;
      if (true == mfVars.mfObj.procTopObjectByIMP(getElementIMP(), mfVars.tblOprInfo, smForm, mfVars.area, mfVars.areaCnt
                                                  , mfVars.mfObj.getToPrinterFlag()))
      {
        if (null != mfVars.mfObj.getProcAccessFieldMap())
        {
          mfVars.mfObj.setProcDetailFlag(true);
        }
        mfVars.haveMoreElement = true;
      }
    }
  }

  /**
   * Allows the next doProcessSubmitElement call to place a new button bar.
   */
  public void resetSubmitProccess()
  {
    mfVars.hasPlaceSubmitOprFlag = false;
  }

  /**
   * Escapes text for a single-quoted script literal inside an HTML attribute. Backslash, quote and
   * line terminators are escaped for the script; quote, ampersand and angle brackets become
   * entities. For example, O'Neil&Co becomes O\'Neil&amp;Co. Null gives "".
   */
  private static String toScriptAttrLiteral(String s)
  {
    if (null == s)
    {
      return "";
    }
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("&quot;"); break;
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        // JavaScript string literals have long treated U+2028 and U+2029 as line terminators, so
        // they are escaped like newlines.
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c); break;
      }
    }
    return sb.toString();
  }
}
