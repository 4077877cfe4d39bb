/*
 * Holds form button labels and header names in static state that every caller shares. Labels live
 * in buttonString, indexed by the int constants. resetMap derives cmdMap from them, the reverse
 * lookup from label text to index that getIdxFromActionString uses. The static initializer fills
 * the default labels, builds cmdMap and loads the master header map. parseXMLFormDefinition then
 * clears and reloads the master headers and overrides labels from an XML Document, finishing with
 * resetMap so lookups match the new text.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.utilities.xml.xmlUtility;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class formItemDefinition extends mthObject {

    /**
     * Slot indexes into buttonString. All of them are below buttonLength (60) except miscProcIdx.
     * Master and detail actions with similar roles use separate slots so each can carry its own
     * label.
     */
    public static final int addCndButtonIdx=19;

    public static String buttonCssClassString="buttonDef";

    /**
     * Length of buttonString, mBtnXmlString and dBtnXmlString, and the bound checked before an XML
     * label is stored. It must stay above the largest slot index in use, which is 52.
     */
    static int buttonLength=60;

    public static String [] buttonString;

    public static final int clearTxtButtonIdx=22;

    public static final int clrCndButtonIdx=18;

    /**
     * Reverse lookup from label text to slot index. Only resetMap rebuilds it, so after a direct
     * write to buttonString it is stale until resetMap runs.
     */
    static HashMap cmdMap;

    /**
     * The static initializer sets every slot to "".
     */
    public static String [] dBtnXmlString;

    Document dFormDefine=null;

    public static String defaultActionMethod="post";

    /**
     * These color defaults are read from jspInitInformation once, when this class is initialized.
     */
    public static String defaultDetailCaptionBackgroundColor=jspInitInformation.getDefaultDetailCaptionBackgroundColor();

    public static String defaultDetailCaptionColor=jspInitInformation.getDefaultDetailCaptionColor();

    public static String defaultNewElementBackgroundColor=jspInitInformation.getDefaultNewElementBackgroundColor();

    public static String defaultNewElementForegroundColor=jspInitInformation.getDefaultNewElementForegroundColor();

    public static String defaultOprElementBackgroundColor1=jspInitInformation.getDefaultOprElementBackgroundColor1();

    public static String defaultOprElementBackgroundColor2=jspInitInformation.getDefaultOprElementBackgroundColor2(); 

    public static String defaultOprElementForegroundColor1=jspInitInformation.getDefaultOprElementForegroundColor1();

    public static String defaultOprElementForegroundColor2=jspInitInformation.getDefaultOprElementForegroundColor2();

    public static final int delButtonIdx=13;

    public static final int dtlDelButton=27;

    /**
     * The static initializer creates this detail header map empty. initializeDetailHeader fills it
     * and resetDetailHeader empties it.
     */
    static HashMap dtlHdeder;

    public static final int dtlNewButtonIdx=25;

    public static final int dtlReloadButtonIdx=16;

    /**
     * Maps a lower-cased XML tag name to a slot index for the detail section of ActionString.
     */
    static HashMap dtlTagMap;

    public static final int dtlUpdButtonIdx=26;

    public static final int firstButtonIdx=1;

    public static final int fstPgButtonIdx=7;

    public static final int lastButtonIdx=4;

    public static final int lstPgButtonIdx=8;

    /**
     * Returned by getIdxFromActionString for text that is not a known label. It lies outside
     * buttonString's range, so using it as an index there would throw.
     */
    public static final int miscProcIdx=65535;

    public static String [] mBtnXmlString;

    public static final int mstGotoButtonIdx=21;

    /**
     * Maps short header names to field names. The static initializer loads the defaults, and
     * parseMasterDefinitionFromXML clears and replaces them.
     */
    static HashMap mstHeader;

    public static final int mstReloadButtonIdx=15;

    /**
     * Maps a lower-cased XML tag name to a slot index for the master section of ActionString.
     */
    static HashMap mstTagMap;

    public static final int newButtonIdx=9;
    public static final int nextButtonIdx=3;

    public static final int pgDnButtonIdx=6;

    public static final int pgUpButtonIdx=5;

    public static final int priorButtonIdx=2;

    public static final int qryButtonIdx=17;

    public static final int resetButtonIdx=20;

    public static final int showHrnButtonIdx=50;

    public static final int showVtxButtonIdx=51;

    public static final int updButtonIdx=11;

    public static final int workFlowButtonIdx=52;

    static {
        // Static initializers run in textual order, so buttonLength is already 60 here. The
        // arrays, tag maps and header maps must all exist before resetMap and
        // initializeMasterHeader are called at the end of this block.
        formItemDefinition.buttonString=new String[formItemDefinition.buttonLength];
        formItemDefinition.mBtnXmlString=new String[formItemDefinition.buttonLength];
        formItemDefinition.dBtnXmlString=new String[formItemDefinition.buttonLength];

        formItemDefinition.cmdMap=new HashMap();

        formItemDefinition.mstTagMap=new HashMap();
        formItemDefinition.dtlTagMap=new HashMap();

        // Initialize String;
        for(int i=0;i<formItemDefinition.buttonLength;i++)
        {
            // Every slot starts as "", so getters return "" rather than null for slots that never
            // get a label. These locals refer to the same static arrays.
            String [] mBtnXmlString=formItemDefinition.mBtnXmlString;

            String [] dBtnXmlString=formItemDefinition.dBtnXmlString;

            formItemDefinition.buttonString[i]="";
            dBtnXmlString[i]="";
            mBtnXmlString[i]="";
        }

        // Keys are lower-cased because the parser lower-cases tag names before lookup, which makes
        // tag matching case-insensitive. For example, a tag named NextButtonString finds slot 3.
        formItemDefinition.mstTagMap.put("firstButtonString".toLowerCase(), new Integer(formItemDefinition.firstButtonIdx));
        formItemDefinition.mstTagMap.put("priorButtonString".toLowerCase(), new Integer(formItemDefinition.priorButtonIdx));
        formItemDefinition.mstTagMap.put("nextButtonString".toLowerCase(), new Integer(formItemDefinition.nextButtonIdx));
        formItemDefinition.mstTagMap.put("lastButtonString".toLowerCase(), new Integer(formItemDefinition.lastButtonIdx));
        formItemDefinition.mstTagMap.put("pageDownButtonString".toLowerCase(), new Integer(formItemDefinition.pgDnButtonIdx));
        formItemDefinition.mstTagMap.put("firstPageButtonString".toLowerCase(), new Integer(formItemDefinition.pgDnButtonIdx));
        formItemDefinition.mstTagMap.put("firstPageButtonString".toLowerCase(), new Integer(formItemDefinition.fstPgButtonIdx));
        formItemDefinition.mstTagMap.put("pageUpButtonString".toLowerCase(), new Integer(formItemDefinition.pgUpButtonIdx));
        formItemDefinition.mstTagMap.put("newButtonString".toLowerCase(), new Integer(formItemDefinition.newButtonIdx));
        formItemDefinition.mstTagMap.put("updateButtonString".toLowerCase(), new Integer(formItemDefinition.updButtonIdx));
        formItemDefinition.mstTagMap.put("deleteButtonString".toLowerCase(), new Integer(formItemDefinition.delButtonIdx));
        formItemDefinition.mstTagMap.put("reloadButtonString".toLowerCase(), new Integer(formItemDefinition.mstReloadButtonIdx));
        formItemDefinition.mstTagMap.put("gotodButtonString".toLowerCase(), new Integer(formItemDefinition.mstGotoButtonIdx));

        formItemDefinition.mstTagMap.put("queryButtonString".toLowerCase(), new Integer(formItemDefinition.qryButtonIdx));
        formItemDefinition.mstTagMap.put("clearCndButtonString".toLowerCase(), new Integer(formItemDefinition.clrCndButtonIdx));
        formItemDefinition.mstTagMap.put("addCndButtonString".toLowerCase(), new Integer(formItemDefinition.addCndButtonIdx));
        formItemDefinition.mstTagMap.put("resetButtonString".toLowerCase(), new Integer(formItemDefinition.resetButtonIdx));

        // Detail tags that share a name with a master tag map to detail slots instead:
        // newButtonString gives 25 here and 9 in mstTagMap.
        formItemDefinition.dtlTagMap.put("newButtonString".toLowerCase(), new Integer(formItemDefinition.dtlNewButtonIdx));
        formItemDefinition.dtlTagMap.put("updateButtonString".toLowerCase(), new Integer(formItemDefinition.dtlUpdButtonIdx));
        formItemDefinition.dtlTagMap.put("deleteButtonString".toLowerCase(), new Integer(formItemDefinition.dtlDelButton));
        formItemDefinition.dtlTagMap.put("reloadButtonString".toLowerCase(), new Integer(formItemDefinition.dtlReloadButtonIdx));

        formItemDefinition.dtlTagMap.put("clrTxtButtonString".toLowerCase(), new Integer(formItemDefinition.clearTxtButtonIdx));

        formItemDefinition.dtlTagMap.put("showHrnButton".toLowerCase(), new Integer(formItemDefinition.showHrnButtonIdx));

        formItemDefinition.dtlTagMap.put("showVtxButton".toLowerCase(), new Integer(formItemDefinition.showVtxButtonIdx));

        formItemDefinition.dtlTagMap.put("workFlowButton".toLowerCase(), new Integer(formItemDefinition.workFlowButtonIdx));

        // Default labels, which XML parsing may replace. Slots never given a label stay "" and are
        // left out of cmdMap.
        formItemDefinition.buttonString[formItemDefinition.firstButtonIdx]="\u3010\u9996\u7b46\u3011";
        formItemDefinition.buttonString[formItemDefinition.priorButtonIdx]="\u3010\u4e0a\u7b46\u3011";
        formItemDefinition.buttonString[formItemDefinition.nextButtonIdx]="\u3010\u4e0b\u7b46\u3011";
        formItemDefinition.buttonString[formItemDefinition.lastButtonIdx]="\u3010\u5c3e\u7b46\u3011";

        formItemDefinition.buttonString[formItemDefinition.pgUpButtonIdx]="\u3010\u4e0a\u9801\u3011";
        formItemDefinition.buttonString[formItemDefinition.pgDnButtonIdx]="\u3010\u4e0b\u9801\u3011";
        formItemDefinition.buttonString[formItemDefinition.fstPgButtonIdx]="\u3010\u9996\u9801\u3011";
        formItemDefinition.buttonString[formItemDefinition.lstPgButtonIdx]="\u3010\u5c3e\u9801\u3011";

        formItemDefinition.buttonString[formItemDefinition.newButtonIdx]="\u3010\u65b0\u589e\u3011";
        formItemDefinition.buttonString[formItemDefinition.dtlNewButtonIdx]="\u65b0";

        formItemDefinition.buttonString[formItemDefinition.updButtonIdx]="\u3010\u4fee\u6539\u3011";

        formItemDefinition.buttonString[formItemDefinition.dtlUpdButtonIdx]="\u4fee";

        formItemDefinition.buttonString[formItemDefinition.delButtonIdx]="\u3010\u522a\u9664\u3011";
        formItemDefinition.buttonString[formItemDefinition.dtlDelButton]="\u522a";

        formItemDefinition.buttonString[formItemDefinition.mstReloadButtonIdx]="\u3010\u8f09\u5165\u3011";
        formItemDefinition.buttonString[formItemDefinition.dtlReloadButtonIdx]="\u8f09";

        formItemDefinition.buttonString[formItemDefinition.mstGotoButtonIdx]="\u3010\u79fb\u52d5\u3011";

        formItemDefinition.buttonString[formItemDefinition.qryButtonIdx]="\u3010\u67e5\u8a62\u3011";

        formItemDefinition.buttonString[formItemDefinition.clrCndButtonIdx]="\u3010\u91cd\u8a2d\u67e5\u8a62\u3011";
        formItemDefinition.buttonString[formItemDefinition.addCndButtonIdx]="\u3010\u589e\u52a0\u689d\u4ef6\u3011";
        formItemDefinition.buttonString[formItemDefinition.resetButtonIdx]="\u3010\u91cd\u8a2d\u3011";
        formItemDefinition.buttonString[formItemDefinition.clearTxtButtonIdx]="\u3010\u6e05\u9664\u6587\u5b57\u3011";

        formItemDefinition.buttonString[formItemDefinition.showVtxButtonIdx]="\u3010\u76f4\u5f0f\u986f\u793a\u3011";
        formItemDefinition.buttonString[formItemDefinition.showHrnButtonIdx]="\u3010\u6a2a\u5f0f\u986f\u793a\u3011";

        formItemDefinition.buttonString[formItemDefinition.workFlowButtonIdx]="\u3010\u5de5\u4f5c\u57f7\u884c\u3011";

        // Both header maps must exist before initializeMasterHeader runs below.
        formItemDefinition.mstHeader = new HashMap();
        formItemDefinition.dtlHdeder = new HashMap();

        // Runs only after every default label is set, so cmdMap covers each of them.
        resetMap();

        formItemDefinition.initializeMasterHeader();
    }

    /**
     * All lookups are static, so an instance carries only dFormDefine.
     */
    public formItemDefinition() {}

    /**
     * Each getter reads its slot at call time. Once parseActionStringDefinitionFromXML has stored
     * an override, the getter returns that override.
     */
    public static String getAddCndButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.addCndButtonIdx];
    }

    public static String getClearTxtButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.clearTxtButtonIdx];
    }

    public static String getClrCndButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.clrCndButtonIdx];
    }

    public static String getDtlDelButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.dtlDelButton];
    }

    public static String getDtlNewButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.dtlNewButtonIdx];
    }

    public static String getDtlReloadButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.dtlReloadButtonIdx];
    }

    public static String getDtlUpdButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.dtlUpdButtonIdx];
    }

    public static String getFirstButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.firstButtonIdx];
    }

    public static String getFstPgButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.fstPgButtonIdx];
    }

    /**
     * Matches the exact label text, case-sensitive and untrimmed. When two slots share a label,
     * resetMap keeps the higher index. Unknown text, or null, yields miscProcIdx: HashMap allows a
     * null lookup and no null label is ever stored.
     */
    public static int getIdxFromActionString(String act) {
        Integer actIdx=(Integer)formItemDefinition.cmdMap.get(act);
        if(null!=actIdx)
        {
            return actIdx.intValue();
        }

        return formItemDefinition.miscProcIdx;
    }

    public static String getLastButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.lastButtonIdx];
    }

    public static String getLstPgButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.lstPgButtonIdx];
    }

    public static String getMstDelButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.delButtonIdx];
    }

    public static String getMstGotodButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.mstGotoButtonIdx];
    }

    public static String getMstNewButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.newButtonIdx];
    }

    public static String getMstReloadButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.mstReloadButtonIdx];
    }

    public static String getMstUpdButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.updButtonIdx];
    }

    public static String getNextButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.nextButtonIdx];
    }

    public static String getPgDnButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.pgDnButtonIdx];
    }

    public static String getPgUpButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.pgUpButtonIdx];
    }

    public static String getPriorButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.priorButtonIdx];
    }

    public static String getQryButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.qryButtonIdx];
    }

    public static String getResetButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.resetButtonIdx];
    }

    public static String getShowHrnButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.showHrnButtonIdx];
    }

    public static String getShowVtxButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.showVtxButtonIdx];
    }

    public static String getWorkFlowButtonString() {
        return formItemDefinition.buttonString[formItemDefinition.workFlowButtonIdx];
    }

    /**
     * Uses the same keys and values as the master defaults. It adds to dtlHdeder without clearing
     * it, so call resetDetailHeader first to drop old entries.
     */
    public static void initializeDetailHeader() {
        formItemDefinition.dtlHdeder.put("formname","formURL");
        formItemDefinition.dtlHdeder.put("tblname","tableName");

        formItemDefinition.dtlHdeder.put("orgCnd","originalConditionString");
        formItemDefinition.dtlHdeder.put("curCnd","currentConditionString");

        formItemDefinition.dtlHdeder.put("order","orderString");
        formItemDefinition.dtlHdeder.put("recNo","recordNo");
        formItemDefinition.dtlHdeder.put("lockRecNo","lockRecordNo");
        formItemDefinition.dtlHdeder.put("pageNo","pageNo");
        formItemDefinition.dtlHdeder.put("pageSize","pageSize");
    }

    /**
     * Adds entries without clearing the map first. put replaces any existing value for the same
     * key.
     */
    public static void initializeMasterHeader() {
        formItemDefinition.mstHeader.put("formname","formURL");
        formItemDefinition.mstHeader.put("tblname","tableName");
        formItemDefinition.mstHeader.put("orgCnd","originalConditionString");
        formItemDefinition.mstHeader.put("curCnd","currentConditionString");
        formItemDefinition.mstHeader.put("order","orderString");
        formItemDefinition.mstHeader.put("recNo","recordNo");
        formItemDefinition.mstHeader.put("lockRecNo","lockRecordNo");
        formItemDefinition.mstHeader.put("pageNo","pageNo");
        formItemDefinition.mstHeader.put("pageSize","pageSize");
    }

    /**
     * Overrides labels from the first ActionString element; its master and detail children are
     * matched by lower-cased tag name through mstTagMap and dtlTagMap. The document must contain
     * an ActionString element. Otherwise nl.item(0) is null and the resulting exception
     * propagates, because this lookup sits outside the try blocks.
     */
    public static  void parseActionStringDefinitionFromXML(Document docu) {
        NodeList nl=docu.getElementsByTagName("ActionString");

        NodeList hl=nl.item(0).getChildNodes();

        Node mstNode=xmlUtility.findNode(hl,"master");
        Node dtlNode=xmlUtility.findNode(hl,"detail");

        // Master Area;
        try
        {
            if(null!=mstNode)
            {
                NodeList mstNodeList=mstNode.getChildNodes();
                // Iteration starts at index 1, so child 0 is not examined.
                for(int i=1;i<mstNodeList.getLength();i++)
                {
                    Node node=mstNodeList.item(i);

                    if(null!=node && null!=node.getNodeName())
                    {
                        // Tag names not found in mstTagMap give null and are skipped.
                        Integer idx=(Integer)formItemDefinition.mstTagMap.get(node.getNodeName().trim().toLowerCase());

                        if(null!=idx)
                        {
                            String actString=xmlUtility.getTagValue(node);
                            // A blank or missing value keeps the current label.
                            if(null==actString || actString.trim().length()<=0)
                                    continue;

                            // Keeps the array write within buttonLength.
                            if(idx.intValue()<formItemDefinition.buttonLength)
                            {
                                formItemDefinition.buttonString[idx.intValue()]=actString.trim();
                            }
                        }
                    }
                }
            }
        }
        catch(java.lang.Exception exp)
        {
            // An exception ends the master pass, but the detail pass below still runs.
            exp.printStackTrace();
        }

        // Detail Area;
        try
        {
            if(null!=dtlNode)
            {
                NodeList dtlNodeList=dtlNode.getChildNodes();
                // Iteration starts at index 1, as in the master pass.
                for(int i=1;i<dtlNodeList.getLength();i++)
                {
                    Node node=dtlNodeList.item(i);

                    if(null!=node && null!=node.getNodeName())
                    {
                        Integer idx=(Integer)formItemDefinition.dtlTagMap.get(node.getNodeName().trim().toLowerCase());

                        if(null!=idx) {
                            String actString=xmlUtility.getTagValue(node);
                            if(null==actString || actString.trim().length()<=0)
                                    continue;

                            if(idx.intValue()<formItemDefinition.buttonLength) {
                                formItemDefinition.buttonString[idx.intValue()]=actString.trim();
                            }
                        }
                    }
                }
            }
        }
        catch(java.lang.Exception exp)
        {
            exp.printStackTrace();
        }

        // Rebuilds cmdMap so getIdxFromActionString recognizes the new labels. Without it,
        // replaced labels would still map and new ones would yield miscProcIdx.
        formItemDefinition.resetMap();
    }

    /**
     * Clears mstHeader, then reads each child of the first headers element. Within each header,
     * child 0 supplies the name and child 1 the value, by position. If the document has no headers
     * element, the call throws after the clear and leaves mstHeader empty.
     */
    public static void parseMasterDefinitionFromXML(Document docu) {

        // Clear the header map;
        formItemDefinition.resetMasterHeader();

        NodeList nl=docu.getElementsByTagName("headers");

        NodeList hl=nl.item(0).getChildNodes();

        // Iteration starts at index 1. Each header is handled in its own try, so a malformed one
        // is reported and skipped while the rest still load.
        for(int i=1;i<hl.getLength();i++)
        {
            Node head=hl.item(i);

            try
            {
                Node nNode=head.getChildNodes().item(0);
                Node vNode=head.getChildNodes().item(1);

                // 個體不可以是null
                if(null==nNode || null==vNode) continue;

                String name=xmlUtility.getTagValue(nNode);
                String value=xmlUtility.getTagValue(vNode);

                // Names are trimmed, and a null name skips the entry.
                name=(null==name)?null:name.trim();

                if(null==name)
                {
                    continue;
                }

                // A null value is still stored. When a name repeats, the last value wins.
                value=(null==value)?null:value.trim();

                formItemDefinition.mstHeader.put(name, value);
            }
            catch(java.lang.Exception exp)
            {
                exp.printStackTrace();        
            }
        }
    }

    /**
     * Headers are parsed first, then labels. If the header pass throws, the labels are not parsed.
     */
    public static void parseXMLFormDefinition(Document docu) {

        parseMasterDefinitionFromXML(docu);
        parseActionStringDefinitionFromXML(docu);
    }

    /**
     * Empties the detail header map. initializeDetailHeader can refill it afterwards.
     */
    public static void resetDetailHeader() {
        formItemDefinition.dtlHdeder.clear();
    }

    /**
     * Clears cmdMap and rebuilds it from buttonString, skipping empty slots. For equal labels the
     * later index overwrites the earlier one, so the same text at slots 3 and 26 maps to 26.
     */
    public static void resetMap() {
        formItemDefinition.cmdMap.clear();

        for(int i=0;i<formItemDefinition.buttonLength;i++)
        {
            if("".equals(formItemDefinition.buttonString[i])) continue;
            formItemDefinition.cmdMap.put(formItemDefinition.buttonString[i], new Integer(i));
        }
    }

    /**
     * Empties the master header map. parseMasterDefinitionFromXML calls this before it loads new
     * headers.
     */
    public static void resetMasterHeader() {
        formItemDefinition.mstHeader.clear();
    }
}
