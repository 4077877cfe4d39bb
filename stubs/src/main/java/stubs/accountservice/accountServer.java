package stubs.accountservice;

// Stand-in for the account service (iAs) that 001_com's samInfo talks to through com.jaldera.as.wrap.usrInfoOpr
// and grpInfoOpr (design.md "stubs/"): an HTTP server on 127.0.0.1 keeping accounts and groups as userInfo
// documents in memory, answering form posts to .../usrOpr and .../grpOpr with "iAs\t<code>\t<msg>\t<text>"
// (code 0 and a form-encoded text, or a non-zero code and a message).
// op=login (xml: <info><id/><pwd/></info>, checked against the account's info/Password; text sessionid, id),
// logout (sessionid); new (xml), update (xml, newIfNonEmpty), delete (id, name), query (id, xml: entries whose
// info/IID contains the search IID and whose Name equals the search Name when given; text IID=document ...),
// get (name). delete and query need the operator id to hold an open session. Passwords are not sent back.
// One account to start with: admin, password 12345.
// Run: mvn -B -q -pl stubs compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java
//        -Dexec.mainClass=stubs.accountservice.accountServer -Dexec.args=9999

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class accountServer implements HttpHandler {
	final Map<String, String> accounts = new TreeMap<String, String>();
	final Map<String, String> groups = new TreeMap<String, String>();
	/** session id -> account id */
	final Map<String, String> sessions = new HashMap<String, String>();

	public accountServer() {
		accounts.put("admin", "<userInfo><info><IID>admin</IID><Name>admin</Name><Password>12345</Password></info></userInfo>");
	}

	/** Starts the service on 127.0.0.1:port (0 = any free port) under /iAs/services. */
	public static HttpServer start(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/iAs/services", new accountServer());
		s.start();
		return s;
	}

	public static void main(String[] a) throws IOException {
		HttpServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 9999);
		System.out.println("account service stand-in: http://127.0.0.1:" + s.getAddress().getPort() + "/iAs/services");
	}

	static class fault extends Exception {
		final int code;
		fault(int code, String msg) { super(msg); this.code = code; }
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		String r;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> store = path.endsWith("/usrOpr") ? accounts : path.endsWith("/grpOpr") ? groups : null;
			if (null == store) throw new fault(404, "no such operation: " + path);
			r = "0\tok\t" + run(store, form(readAll(ex.getRequestBody())));
		} catch (fault f) {
			r = f.code + "\t" + f.getMessage() + "\t";
		} catch (Exception e) {
			r = "9000\tservice error: " + e + "\t";
		}
		byte[] b = ("iAs\t" + r).getBytes("ISO-8859-1");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	String run(Map<String, String> store, Map<String, String> f) throws Exception {
		String op = f.get("op"), xml = f.get("xml"), name = f.get("name"), id = tag(xml, "IID");
		if ("login".equals(op)) {
			String acnt = accounts.get(tag(xml, "id"));
			if (null == acnt || !tag(acnt, "Password").equals(tag(xml, "pwd"))) throw new fault(1, "login refused");
			String sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, tag(xml, "id"));
			return "sessionid=" + sid + "&id=" + enc(tag(xml, "id"));
		}
		if ("logout".equals(op)) {
			if (null == sessions.remove(f.get("sessionid"))) throw new fault(2, "no such session");
			return "";
		}
		if ("new".equals(op) || "update".equals(op)) {
			if (id.length() == 0) throw new fault(6, "the document has no info/IID");
			if ("new".equals(op) && store.containsKey(id)) throw new fault(3, id + " exists");
			if ("update".equals(op) && !store.containsKey(id) && !"true".equals(f.get("newIfNonEmpty"))) throw new fault(4, "no such entry: " + id);
			store.put(id, xml.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "").trim());
			return "";
		}
		if ("get".equals(op)) {
			if (!store.containsKey(name)) throw new fault(4, "no such entry: " + name);
			return enc(name) + "=" + enc(shown(store.get(name)));
		}
		if (!sessions.containsValue(f.get("id"))) throw new fault(5, "not logged in: " + f.get("id"));
		if ("delete".equals(op)) {
			if (null == store.remove(name)) throw new fault(4, "no such entry: " + name);
			return "";
		}
		if ("query".equals(op)) {
			StringBuilder sb = new StringBuilder();
			String sname = tag(xml, "Name");
			for (Map.Entry<String, String> e : store.entrySet())
				if (e.getKey().contains(id) && (sname.length() == 0 || sname.equals(tag(e.getValue(), "Name"))))
					sb.append(sb.length() > 0 ? "&" : "").append(enc(e.getKey())).append('=').append(enc(shown(e.getValue())));
			return sb.toString();
		}
		throw new fault(404, "no such operation: " + op);
	}

	/** the document without its password */
	static String shown(String doc) {
		return doc.replaceAll("<Password>.*?</Password>\\s*", "");
	}

	/** Text of the first element name, "" if absent or empty. */
	static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + "(\\s[^>]*)?>(.*?)</" + name + "\\s*>", Pattern.DOTALL).matcher(null == xml ? "" : xml);
		return m.find() ? m.group(2).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
	}

	static String enc(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8");
	}

	static Map<String, String> form(String body) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		for (String p : body.split("&")) {
			int i = p.indexOf('=');
			if (i > 0) m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			bo.write(buf, 0, n);
		return bo.toString("ISO-8859-1");
	}
}
