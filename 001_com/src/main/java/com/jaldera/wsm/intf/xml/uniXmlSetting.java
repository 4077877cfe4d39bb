package com.jaldera.wsm.intf.xml;

import com.beldevio.mithra.ado.sys.oprMark;
import com.beldevio.mithra.omni.jsp.environment.mthWebEnvObj;
import com.beldevio.mithra.system.cp.dbConnPoolFactory;
import com.beldevio.mithra.system.environment.mthEnvObj;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.configUtility;
import com.beldevio.mithra.utilities.xml.xmlUtility;
import com.beldevio.mithra.utilities.xml.xmlWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.naming.spi.ObjectFactory;
import javax.servlet.ServletConfig;

import org.jdom.Document;
import org.jdom.Element;

/**
 * <pre>
 * Loads the setting xml content and provides access to its documents,
 * its connection string and the dbConnPoolFactory object factory.
 * </pre>
 */

public class uniXmlSetting extends mthWebEnvObj {

    /**
     * Initialization errors are only logged. jDomDocu and xwo therefore stay null when the content
     * fails to parse, and later getters must cope with that.
     */
    Document                   jDomDocu = null;
    String                     settingDir = "";
    xmlWrapper                 xwo = null;
    String                     settingXml = "";

    public uniXmlSetting(InputStream xmlBuffer) {
        super();
        intitialize(xmlBuffer);
    }

    /**
     * <pre>
     * Get the setting xml content from the environment object property
     * named by lbl.
     * </pre>
     */
    public uniXmlSetting(mthEnvObj envObj, String lbl, String defaultDir) {

        super();
        // Get setting.xml content from the environment object.
        String settingXmlContent = "";
        // A missing property falls back to an empty string, which then fails to parse. That
        // failure is logged rather than thrown.
        settingXmlContent = envObj.getProperty(lbl, "");
        settingXml = settingXmlContent;
        // A ByteArrayInputStream is needed because intitialize calls reset(). With no mark set,
        // reset returns it to the start. getBytes uses the platform default charset.
        InputStream xmlBuffer = new ByteArrayInputStream(settingXmlContent.getBytes());
        intitialize(xmlBuffer);
    }

    public uniXmlSetting(mthEnvObj varEnvObj) {

        super();
        // Get setting.xml content from the environment object.
        String settingXmlContent = "";
        String propertyName = "";
        propertyName = "settingXml";
        // A missing property falls back to an empty string, which then fails to parse. That
        // failure is logged rather than thrown.
        settingXmlContent = varEnvObj.getProperty(propertyName, "");
        settingXml = settingXmlContent;
        InputStream xmlBuffer = new ByteArrayInputStream(settingXmlContent.getBytes());
        intitialize(xmlBuffer);
    }

    /**
     * @param settingInfoPathParam  the HTTP parameter in web.xml pointed to the
     * 						setting xml file.
     */
    public uniXmlSetting(ServletConfig srvLetCfg, String settingInfoPathParam) {
        super();
        // get the xml setting file location
        String settingInfoPath = super.getWebParameter(settingInfoPathParam, srvLetCfg);
        settingXml = configUtility.getString(srvLetCfg.getServletContext(), settingInfoPath);
        // keep the setting xml as a property
        try {
            // Stored under the same name that the mthEnvObj constructor reads, so another instance
            // can be rebuilt from it. A failure here is logged and parsing still goes on.
            this.setProperty("settingXml", settingXml, "");
        } catch (Exception exp) {
            System.out.println("Can't Set property:settingXml");
            sysPrint.cDebugPrint(0, exp.getLocalizedMessage());
            sysPrint.debugPrint(5, exp);
        }
        InputStream xmlBuffer = new ByteArrayInputStream(settingXml.getBytes());
        intitialize(xmlBuffer);
        // the content may hold credentials, so only its size is printed
        System.out.println("settingXml:" + settingXml.length() + " chars");
        // These are static fields, so constructing this object clears both marks for every user of
        // oprMark.
        oprMark.rFieldMark = "";
        oprMark.lFieldMark = "";
    }

    /**
     * <pre>
     * To get ObjectFactory from the resources element of the setting xml.
     * </pre>
     */
    public ObjectFactory getCPFactory(String name) throws Exception {
        // Requires a successful parse. If xwo is null, the call throws to the caller.
        Element oele = xwo.getSon("resources");
        ObjectFactory ofact = dbConnPoolFactory.newFactoryFromElement(oele, name);

        return ofact;
    }

    /**
     * <pre>
     * Get the connection string from the setting xml.
     * </pre>
     */
    public String getConnectionString() throws Exception {
        // The element name is connectedString. Surrounding whitespace is stripped from the result.
        String connStr = xwo.getText("connectedString");
        connStr = connStr.trim();
        return connStr;
    }

    /**
     * <pre>
     * Make a well documented JDom document object sysSettingXml to 
     * make external program to utilize it.
     * </pre>
     */
    public Document getJDomXmlDocument() {
        return jDomDocu;
    }

    /**
     * <pre>
     * 
     * Make the string content of setting xml file to external program
     * it can be used to make the Document object by xmlUtility.getJdomDocu()
     * 
     * </pre>
     */
    public String getSettingXmlContent() {
        return this.settingXml;
    }

    /**
     * <pre>
     * Make common routine to get content of the son.
     * </pre>
     */
    public String getSon(String sonTag) {
        try {
            // Any failure, including a missing tag or an unparsed document, is logged and returns
            // null.
            return xmlUtility.getSon(jDomDocu, sonTag).getText();
        } catch (Exception exp) {
            sysPrint.cDebugPrint(0, exp.getLocalizedMessage());
            sysPrint.debugPrint(5, exp);
            return null;
        }
    }

    /**
     * <pre>
     * Returns the same JDom document as getJDomXmlDocument().
     * </pre>
     */
    public Document getW3cXmlDocument() {
        return this.jDomDocu;
    }

    public xmlWrapper getXmlWrapperObj() {
        return xwo;
    }

    /**
     * <pre>
     * 
     * Parse the setting xml from the stream into the xmlWrapper
     * and the JDom document.
     * 
     * </pre>
     */
    protected void intitialize(InputStream xmlBuffer) {
        // Streams without mark support throw at reset(). The error is logged, and xwo and jDomDocu
        // keep what openW3cXML set.
        try {
            openW3cXML(xmlBuffer);
            // reset the input stream for the second using
            xmlBuffer.reset();
            // Parses again only if jDomDocu is still null. After a successful openW3cXML it is
            // already set, so this usually does nothing.
            openJDomXML(xmlBuffer);
            // The final document always comes from the wrapper, replacing any document openJDomXML
            // produced.
            jDomDocu = xwo.getDoc();
        } catch (Exception exp) {
            sysPrint.cDebugPrint(0, exp.getLocalizedMessage());
            sysPrint.debugPrint(5, exp);
        }
    }

    /** 
     * <pre>
     * Explaination:
     * 	check whether the xml document was already existed.
     * Effect:
     * 	open the xml document.
     * </pre>
     */
    protected void openJDomXML(InputStream xmlSetting) throws Exception {
        try {
            // if null == then load the xml doc
            if (null == jDomDocu) jDomDocu = xmlUtility.getJdomDocu(xmlSetting);
        } catch (Exception exp) {
            sysPrint.cDebugPrint(0, exp.getLocalizedMessage());
            sysPrint.debugPrint(5, exp);
        }
    }

    /** 
     * <pre>
     * Effect:
     * 	open the xml document by the xmlWrapper.
     * </pre>
     */
    protected void openW3cXML(InputStream xmlSetting) throws Exception {
        System.out.println("[icaWsm]Web service setting file:" + this.settingDir);
        // Parsing consumes the stream, which is why intitialize rewinds it before any second read.
        xwo = new xmlWrapper(xmlSetting);
        // Setting jDomDocu here is what makes openJDomXML skip its own parse.
        jDomDocu = xwo.getDoc();
    }
}
