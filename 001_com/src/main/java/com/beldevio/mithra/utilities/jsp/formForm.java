/*
 * HTML form container that also flattens its contents for PDF output. toString emits the form tag
 * with action, method, name, id, an optional value and encoded OnSubmit and OnKeypress attributes.
 * It then writes the tag comments and each child's markup, optionally inside a table.
 * getTransElement turns the children into a trnElementVector for a translator document. The static
 * counter is shared by all instances and advances each time an embedded-table form renders.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnElementIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnElementVector;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class formForm extends docObject {
    protected String value = "";

    protected String method = "";

    protected String action = "";

    /**
     * Next suffix for embedded table names; it is never reset.
     */
    static int counterForFrm = 1;

    boolean embeddedTbl = false;

    String submitScript = "";

    String onKeypressScript = "";

	/**
	 * The POST default is overwritten at once by the method argument, so the caller's method, even
	 * null, is what renders.
	 */
	public formForm(String name, String method, String action, String misc) {
		this.method = "POST";
		setName(name);
		this.setMethod(method);
		this.setAction(action);
		this.setMiscArgString(misc);

	}

    public formForm() {
        method = "POST";
    }

    public formForm(String action) {
        this.setAction(action);
        method = "POST";

    }

    public String getAction() {
        return (action);
    }

    public boolean getEmbeddedTblFlag() {
        return embeddedTbl;
    }

    public String getMethod() {
        return (method);
    }

    public String getOnKeypressScript() {
        return this.onKeypressScript;
    }

    public String getOnSubmitScript() {
        return this.submitScript;
    }

    /**
     * Children already implementing trnElementIntf go in as they are. Other docObject children are
     * replaced by their own direct children without translation, and anything else becomes a
     * phrase of its text. An exception stops the loop and returns the elements gathered so far.
     */
    public trnObjectIntf getTransElement(trnDocIntf doc) {
        trnElementVector vtr = new trnElementVector();
        try {
            docObject dobj = null;
            for (int i = 0; i < elementSize(); i++) {
                docObjectIntf entry = get(i);
                if (null != entry) {
                    if (entry instanceof trnElementIntf) {
                        vtr.add((trnElementIntf) entry);
                    } else if (entry instanceof docObject) {
                        // Nested document objects are flattened into their children
                        dobj = (docObject) entry;
                        for (int j = 0; j < dobj.elementSize(); j++)
                            vtr.add(dobj.get(j));

                    } else {
                        vtr.add(doc.getPhrase(entry.toString()));
                    }

                }
            }
            return (vtr);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return (vtr);
    }

    public String getValue() {
        return value;
    }

    public void setAction(String val) {
        action = val;
    }

    public void setEmbeddedTblFlag(boolean flag) {
        this.embeddedTbl = flag;
    }

    public void setMethod(String val) {
        method = val;

    }

    public void setOnKeypressScript(String val) {
        this.onKeypressScript = val;
    }

    public void setOnSubmitScript(String val) {
        this.submitScript = val;
    }

    public void setValue(String val) {
        value = val;
    }

    public String toString() {
        int len = this.elementSize();
        String mstr = this.getMiscArgString();
        if (null == mstr)
			mstr = "";
		// A null action is replaced by an empty string in the field itself, so it stays empty
		// after this render.
		if (null == action)
			action = "";
		String args = " ACTION=\"" + action + "\" METHOD=\"" + method + "\"" + " NAME=\""
				+ this.getName() + "\" " + " id  =\"" + this.getName() + "\" " + mstr;
		if (null != this.submitScript && this.submitScript.trim().length() > 0) {
			args += " OnSubmit=\"" + valueEncode(this.submitScript) + "\" ";
		}
		if (null != this.onKeypressScript && this.onKeypressScript.trim().length() > 0) {
			args += " OnKeypress=\"" + valueEncode(this.onKeypressScript) + "\" ";
		}

		// VALUE is added only when non-blank, and is placed ahead of all the other attributes.
		if (null != value && value.trim().length() > 0)
            args = " VALUE=\"" + valueEncode(value) + "\" " + args;

        StringBuffer strBuff = new StringBuffer();
        // An empty FORM pair is written before the real opening tag.
        strBuff.append("<FORM></FORM>" + "<FORM " + args + ">\r\n");
        strBuff.append(this.getTagCommentStringBuffer());
        strBuff.append("\r\n");
        if (true == this.getEmbeddedTblFlag()) {
            // For name f1 and counter 1, the table is named formEmbedded_f11 and the counter moves
            // to 2, so rendering the same form again gives a new name.
            strBuff.append("<TABLE NAME=\"formEmbedded_" + this.getName() + (counterForFrm++) + "\">");
        }

        for (int i = 0; i < len; i++) {
            Object obj = this.get(i);
            if (null != obj)
                strBuff.append(obj.toString());
        }
        if (true == this.getEmbeddedTblFlag()) {
            strBuff.append("</TABLE>\r\n");
        }
        strBuff.append("</FORM>\r\n");
        return (strBuff.toString());
    }
}
