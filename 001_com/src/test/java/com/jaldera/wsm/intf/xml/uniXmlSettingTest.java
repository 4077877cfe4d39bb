/*
 * Tests that uniXmlSetting reads a setting XML document and yields its connection string and the
 * pool factory named for a resource. The document can come from a servlet's file, from an
 * environment property or from a stream. The first test builds a servlet config from dynamic
 * proxies so that the setting-path init parameter points at a file written under a temporary web
 * root. It then builds a second object from the first one's environment to show that the XML
 * content carries over unchanged. The second test checks that an environment without the property
 * leaves no document, and that setting the property lets a newly built object read it.
 */
package com.jaldera.wsm.intf.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.beldevio.mithra.system.environment.mthEnvObj;

public class uniXmlSettingTest {

	/**
	 * Returns null for every lookup; only its class matters, because the setting names it as the
	 * factory of jdbc/main and the test checks that getCPFactory returns an instance of it.
	 */
	public static class poolFactory implements ObjectFactory {
		public Object getObjectInstance(Object o, Name n, Context c, Hashtable<?, ?> e) {
			return null;
		}
	}

	/**
	 * Each ampersand is escaped as &amp; and the connection string is padded with a newline and
	 * spaces, so the CONN value expected below shows both the unescaping and the trimming. The
	 * resource named other comes before jdbc/main and names a different factory class.
	 */
	static final String SETTING = "<setting><connectedString>\n root&amp;@org.mariadb.jdbc.Driver&amp;jdbc:mariadb://127.0.0.1:3306/mithra \n</connectedString>"
			+ "<resources><ResourceParams name=\"other\"><parameter><name>factory</name><value>java.lang.String</value></parameter></ResourceParams>"
			+ "<ResourceParams name=\"jdbc/main\"><parameter><name>factory</name><value>" + poolFactory.class.getName()
			+ "</value></parameter></ResourceParams></resources></setting>";

	static final String CONN = "root&@org.mariadb.jdbc.Driver&jdbc:mariadb://127.0.0.1:3306/mithra";

	/** a servlet whose init-param settingPath names the setting file under webRoot */
	static ServletConfig config(Path webRoot) {
		// Every ServletContext method except getRealPath answers null. getRealPath drops the
		// leading slash and resolves the rest against webRoot, so /WEB-INF/ws.xml becomes
		// webRoot/WEB-INF/ws.xml.
		ServletContext ctx = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
				new Class[] { ServletContext.class }, (p, m, a) -> m.getName().equals("getRealPath")
						? webRoot.resolve(((String) a[0]).substring(1)).toString() : null);
		// getInitParameter answers /WEB-INF/ws.xml only for the name settingPath, which is the
		// name the test passes to the uniXmlSetting constructor; every other call returns null.
		return (ServletConfig) Proxy.newProxyInstance(ServletConfig.class.getClassLoader(),
				new Class[] { ServletConfig.class }, (p, m, a) -> m.getName().equals("getServletContext") ? ctx
						: m.getName().equals("getInitParameter") && "settingPath".equals(a[0]) ? "/WEB-INF/ws.xml" : null);
	}

	@Test
	public void readsConnectionStringAndPoolFactoryOfTheSettingFile(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("WEB-INF"));
		Files.write(dir.resolve("WEB-INF/ws.xml"), SETTING.getBytes());
		uniXmlSetting s = new uniXmlSetting(config(dir), "settingPath");
		assertEquals(CONN, s.getConnectionString());
		assertTrue(s.getCPFactory("jdbc/main") instanceof poolFactory);
		assertNull(s.getCPFactory("jdbc/none"));

		// the content kept as property settingXml rebuilds the same setting
		uniXmlSetting copy = new uniXmlSetting((mthEnvObj) s);
		assertEquals(CONN, copy.getConnectionString());
		assertEquals(SETTING, copy.getSettingXmlContent());
	}

	@Test
	public void unreadableSettingLeavesNoDocument() throws Exception {
		mthEnvObj env = new mthEnvObj();
		uniXmlSetting s = new uniXmlSetting(env, "ws", "");
		// With nothing stored under ws, the document is null and getSon of a child name also
		// returns null instead of throwing.
		assertNull(s.getJDomXmlDocument());
		assertNull(s.getSon("connectedString"));
		// Once the property is set on the same environment, a newly built object reads the
		// connection string from it.
		env.setProperty("ws", SETTING, "");
		assertEquals(CONN, new uniXmlSetting(env, "ws", "").getConnectionString());
		// The stream constructor parses the same bytes directly, with no environment involved.
		assertEquals(CONN, new uniXmlSetting(new ByteArrayInputStream(SETTING.getBytes())).getConnectionString());
	}
}
