/*
 * Base for form controls. It holds the value, the input type, event handler scripts and an
 * optional parameter and connection pair. It builds the handler attribute string shared by
 * subclasses and renders a plain INPUT tag. PDF translation asks the translator document for a
 * phrase of getValue, so subclasses that override getValue change what is printed.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.omni.op.uniParameter;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class formObj extends docObject {
    protected String value = "";

    protected String type = "";

    uniParameter uniPar = null;

    adoConnection selConn = null;

    String onClickScript = "";

    String onSubmitScript = "";

    String onKeypress = "";

    /**
     * Only the no-argument constructor sets the TEXT default; the name and value constructor
     * leaves type empty.
     */
    public formObj() {
        type = "TEXT";
    }

    public formObj(String name, String value) {
        setName(name);

        this.setValue(value);

    }

    public adoConnection getConnection() {
        return selConn;
    }

    public String getOnClickScript() {
        return onClickScript;
    }

    public String getOnKeypressScript() {
        return onKeypress;
    }

    public String getOnSubmitScript() {
        return onSubmitScript;
    }

    public uniParameter getPageArgument() {
        return (uniPar);
    }

    /**
     * Each handler is included only when non-blank, in the order onClick, onSubmit, onKeypress.
     * With only a click script f(), the result is onClick="f()" padded by a space on each side.
     * Scripts are inserted without encoding, so they must not contain a double quote.
     */
    public String getScriptString() {
        String scriptStr = "";
        String onClickString;
        String onSubmitString;
        String onKeyPressString;

        onClickString = this.getOnClickScript();
        if (null != onClickString && onClickString.trim().length() > 0)
            onClickString = " onClick=\"" + onClickString + "\" ";
        else
            onClickString = "";

        onSubmitString = this.getOnSubmitScript();
        if (null != onSubmitString && onSubmitString.trim().length() > 0)
            onSubmitString = " onSubmit=\"" + onSubmitString + "\" ";
        else
            onSubmitString = "";

        onKeyPressString = this.getOnKeypressScript();
        if (null != onKeyPressString && onKeyPressString.trim().length() > 0)
            onKeyPressString = " onKeypress=\"" + onKeyPressString + "\" ";
        else
            onKeyPressString = "";

        scriptStr = onClickString + onSubmitString + onKeyPressString;
        return scriptStr;
    }

    /**
     * Any exception from the translator is swallowed and null is returned, so callers must accept
     * a missing element.
     */
    public trnObjectIntf getTransElement(trnDocIntf doc) {
        try {
            return ((doc.getPhrase(getValue(), null)));
        } catch (Exception exp) {
            // failures yield no element
        }
        return (null);
    }

    public String getType() {
        return (type);
    }

    public String getValue() {
        return value;
    }

    public void setOnClickScript(String str) {
        this.onClickScript = str;
    }

    public void setOnKeypressScript(String str) {
        this.onKeypress = str;

    }

    public void setOnSubmitScript(String str) {
        onSubmitScript = str;

    }

    /**
     * Sets the parameter and connection as a pair, replacing any earlier ones, including with
     * null.
     */
    public void setParameter(uniParameter uniPar, adoConnection conn) {
        this.uniPar = uniPar;
        this.selConn = conn;
    }

    public void setType(String val) {
        type = val;
    }

    public void setValue(String val) {
        value = val;
    }

    public String toString() {
        return new StringBuffer().
                append("<INPUT TYPE=\"").append(type).append("\" ").append(this.getTotalArgu()).append(
                " VALUE=\"").append(valueEncode(value)).append("\" />\r\n").toString();
    }
}
