/*
 * Exercises samInfo against an HTTP account service started on a free port for each test; its URL
 * goes into the sam.asUrl system property before samInfo is built. Login returns a session id that
 * the later account and group operations depend on. The tests add, update, query and delete
 * accounts and groups, check that markup characters in values survive the round trip, and check
 * the codes returned for refused operations, including after logout.
 */
package com.jaldera.framework.provider.manager.sam;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.accountservice.accountServer;

// against the stand-in account service (stubs), which starts with the account admin / 12345
public class samInfoTest {

	HttpServer server;
	samInfo sam;

	@BeforeEach
	void start() throws Exception {
		server = accountServer.start(0);
		// Set before samInfo is constructed, and cleared after each test along with the server so
		// the next test's port is used.
		System.setProperty("sam.asUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/iAs/services");
		sam = new samInfo();
	}

	@AfterEach
	void stop() {
		server.stop(0);
		System.clearProperty("sam.asUrl");
	}

	static accountMgrBase account(String id, String name, String pwd) {
		// An anonymous subclass is enough because the tests only call its setters.
		accountMgrBase a = new accountMgrBase() {};
		a.setUserId(id);
		a.setName(name);
		a.setPassword(pwd);
		return a;
	}

	@Test
	void readsBackItsDocument() {
		sam.setUserId("u1");
		sam.setEMail("ann@example.com");
		sam.setBelongGroup("g1");
		samInfo back = new samInfo();
		back.xmlParse(new ByteArrayInputStream(sam.toString().getBytes()));
		assertEquals("u1", back.getUserId());
		assertEquals("ann@example.com", back.getEMail());
		assertEquals("g1", back.getBelongGroup());
	}

	@Test
	void loginAndLogout() throws Exception {
		// A wrong password gives null rather than an exception.
		assertNull(sam.login("admin", "wrong", null));
		String sid = sam.login("admin", "12345", null);
		assertNotNull(sid);
		assertEquals(sid, sam.getSessionId());
		assertTrue(sam.logout(sid, null));
		// A second logout of the same session returns false.
		assertFalse(sam.logout(sid, null));
	}

	@Test
	void accounts() throws Exception {
		sam.login("admin", "12345", null);
		accountMgrBase a = account("u1", "Ann", "pw1");
		assertEquals(0, sam.acntOprAdd(a));
		// A fresh samInfo logging in as the new account shows the add reached the server.
		assertNotNull(new samInfo().login("u1", "pw1", null));
		a.setName("Anne");
		assertEquals(0, sam.acntOprUpdate("u1", a));
		samInfo cnt = new samInfo();
		cnt.setUserId("u1");
		Map found = sam.acntOprQuery(cnt);
		assertEquals(Collections.singleton("u1"), found.keySet());
		assertTrue(((String) found.get("u1")).contains("<Name>Anne</Name>"));
		// The query result is the account's XML and does not contain the password.
		assertFalse(((String) found.get("u1")).contains("pw1"));
		assertEquals(0, sam.acntOprDelete("u1"));
		assertTrue(sam.acntOprQuery(cnt).isEmpty());
		assertNull(new samInfo().login("u1", "pw1", null));
	}

	@Test
	void markupInValuesIsSentAndReadBack() throws Exception {
		sam.login("admin", "12345", null);
		// The name and password contain &, <, > and a quote; the login with that password and the
		// parsed name below show they arrive unchanged.
		assertEquals(0, sam.acntOprAdd(account("u1", "A&B <Co>", "p\"w&")));
		assertNotNull(new samInfo().login("u1", "p\"w&", null));
		samInfo cnt = new samInfo();
		cnt.setUserId("u1");
		samInfo back = new samInfo();
		assertEquals(0, back.xmlParse(new ByteArrayInputStream(((String) sam.acntOprQuery(cnt).get("u1")).getBytes())));
		assertEquals("A&B <Co>", back.getName());
	}

	@Test
	void groups() throws Exception {
		sam.login("admin", "12345", null);
		group g = new group();
		g.setGroupId("g1");
		g.setGroupName("sales");
		g.setDescription("desk");
		assertEquals(0, sam.grpOprAdd(g));
		g.setDescription("front desk");
		assertEquals(0, sam.grpOprUpdate("g1", g));
		Map found = sam.grpOprQuery(g);
		assertEquals(Collections.singleton("g1"), found.keySet());
		// The group's description comes back as its titleClass element.
		assertTrue(((String) found.get("g1")).contains("<titleClass>front desk</titleClass>"));
		samInfo cnt = new samInfo();
		cnt.putQueryAttribute("id", "g1");
		// A properties query on id g1 returns the same map as the group query.
		assertEquals(found, sam.propertiesOprQuery(cnt));
		assertEquals(0, sam.grpOprDelete("g1"));
		assertTrue(sam.grpOprQuery(g).isEmpty());
	}

	@Test
	void refusedOperations() throws Exception {
		String sid = sam.login("admin", "12345", null);
		assertEquals(0, sam.acntOprAdd(account("u2", "Bob", "pw")));
		// Adding an existing id, or updating one that doesn't exist, returns non-zero.
		assertNotEquals(0, sam.acntOprAdd(account("u2", "Bob", "pw")));
		assertNotEquals(0, sam.acntOprUpdate("u3", account("u3", "Cy", "pw")));
		// Deleting an unknown account returns -1, as does any delete after logout.
		assertEquals(-1, sam.acntOprDelete("u3"));
		sam.logout(sid, null);
		assertEquals(-1, sam.acntOprDelete("u2"));
	}
}
