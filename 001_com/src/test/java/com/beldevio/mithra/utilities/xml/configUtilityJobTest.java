/*
 * Checks the helpers that edit project-config.xml and struts-config.xml under the local root.
 * Before each test, setRoot points the root at a temporary folder through jspInitInformation. Each
 * test then writes a small config file there, changes it through a utility and reads the file
 * back. The project helper is also expected to leave the earlier content in a .bak file next to
 * the file.
 */
package com.beldevio.mithra.utilities.xml;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import com.beldevio.mithra.omni.jsp.jspInitInformation;

public class configUtilityJobTest
{
    @TempDir
    Path dir;

    /**
     * The local root is the temporary folder; a servlet context that answers nothing leaves the
     * settings unread.
     */
    @BeforeEach
    void setRoot()
    {
        // Every ServletContext call answers null, and the config answers only getServletContext,
        // with this context.
        ServletContext ctx = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{ServletContext.class}, (p, m, a) -> null);
        ServletConfig cfg = (ServletConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{ServletConfig.class}, (p, m, a) -> "getServletContext".equals(m.getName()) ? ctx : null);
        // The temporary folder is passed as the local root, so the utilities look for their files
        // in it.
        jspInitInformation.apsInitialize(cfg, "", "", dir.toString());
    }

    /** A file right under the root: the utilities name it "$/name". */
    File file(String name, String xml) throws Exception
    {
        File f = dir.resolve(name).toFile();
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void projectConfigAddsFindsAndRemovesAProcess() throws Exception
    {
        File f = file("project-config.xml", "<Processes><Process><Pgid>P1</Pgid><Class>a.One</Class></Process></Processes>");
        // addProcress is given no file name; it finds project-config.xml under the local root by
        // itself.
        assertTrue(projectConfigUtility.addProcress("P2", "a.Two"));
        Document doc = xmlUtility.getModiXMLDocu(f.getPath(), null);
        // The lower-case id p2 still finds the process added as P2, so ids are matched without
        // regard to case.
        assertNotNull(projectConfigUtility.findNode(projectConfigUtility.getMainRoot(doc).getChildNodes(), new projectConfigUtility.projectConfig("p2")));
        assertTrue(projectConfigUtility.removeProcress("P1"));
        // A second removal of the same id returns false because the process is already gone.
        assertFalse(projectConfigUtility.removeProcress("P1"));
        String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("a.Two") && !xml.contains("a.One"), xml);
        // The .bak file still holds the removed process, so it keeps content from before the
        // removal.
        assertTrue(new String(Files.readAllBytes(new File(f.getPath() + ".bak").toPath()), StandardCharsets.UTF_8).contains("a.One"));
    }

    @Test
    public void strutsConfigAddsFindsAndRemovesAnAction() throws Exception
    {
        File f = file("struts-config.xml", "<struts-config><action-mappings><action path=\"/old\" scope=\"request\" type=\"a.Old\"/></action-mappings></struts-config>");
        // The last page given is written as a forward named fail, as the check on the saved file
        // below shows.
        assertTrue(strutsConfigUtility.addAction("/new", "a.New", "session", "/ok.jsp", "/list.jsp", "/err.jsp"));
        Document doc = xmlUtility.getModiXMLDocu(f.getPath(), null);
        // These two lookups show an action matched on its path without regard to case and also on
        // its scope: /NEW with session is found, and /new with request is not.
        assertNotNull(strutsConfigUtility.findNode(strutsConfigUtility.getMainRoot(doc).getChildNodes(), new strutsConfigUtility.srutsConfig("/NEW", "session")));
        assertNull(strutsConfigUtility.findNode(strutsConfigUtility.getMainRoot(doc).getChildNodes(), new strutsConfigUtility.srutsConfig("/new", "request")));
        assertTrue(strutsConfigUtility.removeAction("/old", "request"));
        String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("a.New") && xml.contains("name=\"fail\" path=\"/err.jsp\"") && !xml.contains("a.Old"), xml);
    }
}
