/*
 * Holds authentication details (user id, password, process content, session id, encryption flag
 * and the inherited timeStamp) and converts them from and to the info XML layout. The XML
 * constructor fills fields in document order and ignores any exception, so fields read before a
 * failure keep their parsed values and later ones stay at their defaults. toString writes the same
 * element layout that the XML constructor reads.
 */
package com.jaldera.wsm.intf;

import com.beldevio.mithra.system.ds.OprToBeSigned;
import com.beldevio.mithra.utilities.xml.xmlWrapper;

/**
 * <pre>
 * The structure of the authentication information
 *       &lt;info isEncrypt="..." timeStamp="..."&gt;
 *             &lt;id&gt;....&lt;/id&gt;
 *             &lt;pwd encodedType="?"&gt;....&lt;/pwd&gt;
 *             &lt;processContent&gt;....    &lt;/processContent&gt;
 *             &lt;sessionId&gt;....&lt;/sessionId&gt;
 *       &lt;/info&gt;
 * </pre>
 */
public class AuthentSysInfor extends OprToBeSigned {
    /**
     * Set true only when the isEncrypt attribute, after trimming, equals "true" ignoring case, so
     * " TRUE " counts and "yes" does not.
     */
    boolean isEncrypt = false;
    /**
     * These start as empty strings, so a parse that stops early leaves the remaining ones empty.
     */
    String procCnt = "", usr = "", pwd = "", session_id = "";

    public AuthentSysInfor(String xmlArgu, boolean signedXml) {
        super();
        try {
            // Each step runs only if the earlier ones succeeded. If the timeStamp attribute is
            // absent, its chained getValue call throws, so isEncrypt and procCnt keep their
            // defaults.
            xmlWrapper xwo = new xmlWrapper(xmlArgu);
            // get user id
            this.usr = xwo.getText("id");
            // get user password
            this.pwd = xwo.getText("pwd");
            // get session id
            this.session_id = xwo.getText("sessionId");
            // get time stamp
            this.timeStamp = xwo.getDoc().getRootElement().getAttribute(
                    "timeStamp").getValue();
            // get isEncrypt
            this.isEncrypt = xwo.getDoc().getRootElement()
                    .getAttribute("isEncrypt").getValue().trim()
                    .equalsIgnoreCase("true");
            // procCnt
            this.procCnt = xwo.getText("processContent");
        } catch (Exception exp) {
        }
    }

    public AuthentSysInfor(String sessiod_id) {
        super();
        // set session id
        setSessionId(sessiod_id);
    }

    public AuthentSysInfor() {
        super();
    }

    /**
     * Overwrites the stored id and password with the arguments and returns false in every case.
     */
    public boolean checkValid(String usr, String pwd) {
        this.usr = usr;
        this.pwd = pwd;
        return false;
    }

    public boolean getIsEncrypt() {
        return isEncrypt;
    }

    public String getProcCnt() {
        return procCnt;
    }

    public String getProcUserName() {
        return this.usr;
    }

    public String getProcUsrPassword() {
        return this.pwd;
    }

    public String getSessionId() {
        return this.session_id;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public void setIsEncrypt(boolean ef) {
        this.isEncrypt = ef;
    }

    public void setProcCnt(String rc) {
        this.procCnt = rc;
    }

    public void setProcUserName(String val) {
        this.usr = val;
    }

    public void setProcUsrPassword(String val) {
        this.pwd = val;
    }

    public void setSessionId(String val) {
        this.session_id = val;
    }

    public void setTimeStamp(String ts) {
        this.timeStamp = ts;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<info isEncrypt=\"" + isEncrypt + "\" " + "timeStamp=\""
                + this.timeStamp + "\">\n");
        sb.append("<id>" + this.usr + "</id>\n");
        // encodedType is always written as native. The XML constructor reads only the pwd text,
        // not this attribute.
        sb.append("<pwd encodedType=\"native\" >" + this.pwd + "</pwd>\n");
        sb.append("<processContent>" + this.procCnt + "</processContent>\n");
        sb.append("<sessionId>" + this.session_id + "</sessionId>\n");
        sb.append("</info>\n");
        return sb.toString();
    }

}
