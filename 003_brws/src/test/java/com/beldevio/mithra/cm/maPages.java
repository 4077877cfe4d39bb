package com.beldevio.mithra.cm;

import com.ixrerio.brws.WarServer;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* Test helper: the war on a fresh MariaDB database (the shipped schema, sample rows, extra sql), signed in as admin. */
public class maPages {
	static final String URL = "jdbc:mariadb://127.0.0.1:3306/";

	public static void start(String db, String... sqls) throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "root", ""); Statement st = c.createStatement()) {
			st.executeUpdate("DROP DATABASE IF EXISTS " + db);
			st.executeUpdate("CREATE DATABASE " + db);
			st.executeUpdate("USE " + db);
			String schema = new Scanner(maPages.class.getResourceAsStream("/mithra-schema.sql"), "UTF-8")
					.useDelimiter("\\A").next().replaceAll("(?m)^--.*$", "");
			for (String sql : schema.split(";\\s*(\\n|$)")) if (sql.trim().length() > 0) st.executeUpdate(sql);
			st.executeUpdate("INSERT tsample VALUES (1,'A1','alpha',1),(2,'B2','beta',2),(3,'C3','gamma',3)");
			st.executeUpdate("INSERT tsampleitem VALUES (1,1,'a-one',10),(2,1,'a-two',20),(3,2,'b-one',30)");
			for (String sql : sqls) st.executeUpdate(sql);
		}
		System.setProperty("com.beldevio.mithra.system.setting.connectionStr",
				"root&@org.mariadb.jdbc.Driver&" + URL + db);
		CookieHandler.setDefault(new CookieManager());
		call("/omni/login.jsp", "name", "admin", "password", "admin");
	}

	public static String query(String db, String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(URL + db, "root", ""); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			StringBuilder sb = new StringBuilder();
			while (rs.next()) sb.append(rs.getString(1)).append(';');
			return sb.toString();
		}
	}

	/** A link of a page as a browser requests it: what isn't ASCII in Big5, the pages' charset, %-encoded. */
	public static String href(String link) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : link.toCharArray()) sb.append(c > 127 || c == ' ' ? URLEncoder.encode(String.valueOf(c), "Big5") : String.valueOf(c));
		return sb.toString();
	}

	/** The first page, as text, of the PDF that the print link of a page (shown at path) gives, followed as a browser does. */
	public static String printed(String path, String page) throws Exception {
		Matcher m = Pattern.compile("href=\"(\\./printRedirect\\.jsp\\?url=[^\"]+)\"").matcher(page);
		if (!m.find()) throw new AssertionError("no print link: " + page);
		try (InputStream in = new URL(new URL(WarServer.base() + path), m.group(1)).openStream()) {
			return new PdfTextExtractor(new PdfReader(in)).getTextFromPage(1);
		}
	}

	/** A press of a button of table tbl's form on the page, with the form's name/value pairs. */
	public static String press(String page, String tbl, String button, String... kv) throws Exception {
		String[] args = new String[kv.length + 4];
		System.arraycopy(new String[] { "__mth_tblname", tbl, "action", button }, 0, args, 0, 4);
		System.arraycopy(kv, 0, args, 4, kv.length);
		return call(page, args);
	}

	/** The hidden and text fields of the page's form name (to its first </FORM>, as a browser ends it), then kv over them. */
	public static String[] form(String page, String name, String... kv) {
		Map<String, String> fields = new LinkedHashMap<>();
		Matcher f = Pattern.compile("NAME=\"" + name + "\".*?</FORM>", Pattern.DOTALL).matcher(page);
		Matcher m = Pattern.compile("(?i)<input[^>]*type=['\"](hidden|text)['\"][^>]*name\\s*=\\s*['\"]([^'\"]*)['\"][^>]*value=\"([^\"]*)\"")
				.matcher(f.find() ? f.group() : "");
		while (m.find()) fields.put(m.group(2), m.group(3));
		for (int i = 0; i < kv.length; i += 2) fields.put(kv[i], kv[i + 1]);
		List<String> l = new ArrayList<>();
		for (Map.Entry<String, String> e : fields.entrySet()) { l.add(e.getKey()); l.add(e.getValue()); }
		return l.toArray(new String[0]);
	}

	/** The response (Big5, as the pages are written) of a GET, or of a form POST when name/value pairs are given, its
	 * fields in Big5 as a browser posts them from these pages. */
	public static String call(String path, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(WarServer.base() + path).openConnection();
		c.setInstanceFollowRedirects(false);
		if (kv.length > 0) {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2)
				body.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "Big5"));
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			for (int b; null != in && (b = in.read()) >= 0;) buf.write(b);
		}
		return buf.toString(String.valueOf(c.getContentType()).contains("pdf") ? "ISO-8859-1" : "Big5");
	}
}
