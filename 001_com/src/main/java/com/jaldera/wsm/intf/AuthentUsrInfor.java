/*
 * Holds a user id, password, process content and encryption flag, with the inherited timeStamp,
 * and converts them from and to the info XML layout without a session id. The XML constructor
 * reads fields in order and swallows any exception, leaving fields after a failure at their
 * defaults. OprUsrInfor extends this class with fixed identity values.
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
 *       &lt;/info&gt;
 * </pre>
 */
public class AuthentUsrInfor extends OprToBeSigned {
    boolean isEncrypt = false;
    String procCnt = "", usr = "", pwd = "";

    /**
     * Goes through the setters, so a subclass that overrides them sees these values.
     */
    public AuthentUsrInfor(String uid, String pwd) {
        super();
        setProcUserName(uid);
        setProcUsrPassword(pwd);
    }

    public AuthentUsrInfor(String xmlArgu, boolean signedXml) {
        super();
        try {
            // A missing timeStamp or isEncrypt attribute makes its chained getValue call throw, so
            // isEncrypt and procCnt then keep their defaults.
            xmlWrapper xwo = new xmlWrapper(xmlArgu);
            // get user id
            this.usr = xwo.getText("id");
            // get user password
            this.pwd = xwo.getText("pwd");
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

    public AuthentUsrInfor() {
        super();
    }

    /**
     * Replaces the stored id and password and always returns false.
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

    public void setTimeStamp(String ts) {
        this.timeStamp = ts;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Calls the superclass getTimeStamp rather than this class's override, so the written
        // value comes from OprToBeSigned's version, not necessarily from the timeStamp field set
        // here.
        sb.append("<info isEncrypt=\"" + isEncrypt + "\" " + "timeStamp=\""
                + super.getTimeStamp() + "\">\n");
        sb.append("<id>" + this.usr + "</id>\n");
        sb.append("<pwd encodedType=\"native\" >" + this.pwd + "</pwd>\n");
        sb.append("<processContent>" + this.procCnt + "</processContent>\n");
        sb.append("</info>\n");
        return sb.toString();
    }

}
