/*
 * Checks how configUtility.getString finds a settings file: a real path under the web root is
 * preferred over a web resource, an absolute file path is read directly, and the result is null
 * when no file is found or no context is given. A second test checks that xmPathGroups reads each
 * .xml file of a folder and leaves a null slot for any file that fails to parse.
 */
package com.beldevio.mithra.utilities.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class configUtilityTest {

	/** a web application rooted at webRoot whose resources live under resRoot */
	static ServletContext context(Path webRoot, Path resRoot) {
		// The proxy serves only getRealPath and getResource, each by dropping the leading slash
		// and resolving the rest under its root; every other call returns null.
		return (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
				new Class[] { ServletContext.class }, (p, m, a) -> {
					if (m.getName().equals("getRealPath"))
						return webRoot.resolve(((String) a[0]).substring(1)).toString();
					if (m.getName().equals("getResource")) {
						File f = resRoot.resolve(((String) a[0]).substring(1)).toFile();
						// A missing resource gives null, as a servlet container's getResource
						// does.
						return f.exists() ? f.toURI().toURL() : null;
					}
					return null;
				});
	}

	@Test
	public void loadsSettingFilesFromWebRootPathOrResource(@TempDir Path dir) throws Exception {
		Path web = Files.createDirectories(dir.resolve("web"));
		Path res = Files.createDirectories(dir.resolve("res"));
		Files.write(web.resolve("a.xml"), "<a>web</a>".getBytes());
		Files.write(res.resolve("a.xml"), "<a>res</a>".getBytes());
		Files.write(res.resolve("b.xml"), "<b>res</b>".getBytes());
		Files.write(dir.resolve("c.xml"), "<c>file</c>".getBytes());
		ServletContext ctx = context(web, res);

		assertEquals("<a>web</a>", configUtility.getString(ctx, "/a.xml"));
		assertEquals("<b>res</b>", configUtility.getString(ctx, "/b.xml"));
		assertEquals("<c>file</c>", configUtility.getString(ctx, dir.resolve("c.xml").toString()));
		assertNull(configUtility.getString(ctx, "/none.xml"));
		// Without a context no file is found, even one that exists under the web root.
		assertNull(configUtility.getString(null, "/a.xml"));
	}

	@Test
	public void pathGroupLoadsEveryXmlFileOfTheDirectory(@TempDir Path dir) throws Exception {
		Files.write(dir.resolve("1.xml"), "<s n=\"1\"/>".getBytes());
		Files.write(dir.resolve("2.xml"), "<s n=\"2\"/>".getBytes());
		Files.write(dir.resolve("3.txt"), "<s n=\"3\"/>".getBytes());
		// 4.xml is cut short, so it cannot be parsed, and 3.txt is left out because of its
		// extension.
		Files.write(dir.resolve("4.xml"), "<s".getBytes());
		xmPathGroups xpg = new xmPathGroups(dir.toString());
		int loaded = 0;
		String names = "";
		for (xmPathGroups.xmlWrapperDescps d : xpg.getDescripts())
			if (null != d) {
				loaded++;
				names += d.getXmlObj().getRoot().getAttributeValue("n");
			}
		// The array has one slot for each .xml file, three here, and the file that cannot be
		// parsed leaves its slot null.
		assertEquals(3, xpg.getDescripts().length);
		assertEquals(2, loaded);
		// The order of the files is not fixed, so both orders are accepted.
		assertTrue(names.equals("12") || names.equals("21"));
		// A path that names a file instead of a folder gives no array at all.
		assertNull(new xmPathGroups(dir.resolve("1.xml").toString()).getDescripts());
	}
}
