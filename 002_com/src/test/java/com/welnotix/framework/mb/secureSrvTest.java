package com.welnotix.framework.mb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.secureservice.signServer;

/** secureSrv against the stand-in signing service on 127.0.0.1 (one job of issue 4 per test). */
class secureSrvTest {
	static HttpServer srv;
	static String url;
	secureSrv sso;
	String sid;

	@BeforeAll
	static void up() throws Exception {
		srv = signServer.start(0);
		url = "http://127.0.0.1:" + srv.getAddress().getPort() + "/iSecSvr/omni/iGnrSvs.run";
	}

	@AfterAll
	static void down() { srv.stop(0); }

	@BeforeEach
	void login() throws Exception {
		sso = new secureSrv(url);
		assertEquals(0, sso.Login("admin", "12345", ""), sso.GetErrorMsg());
		sid = sso.GetSessionID();
	}

	@Test
	void loginLogoutSession() throws Exception {
		assertTrue(sid.length() > 0);
		assertEquals(sid, sso.GetKey1());
		secureSrv other = new secureSrv(url);
		assertNotEquals(0, other.Login("admin", "a12345", ""));
		assertEquals("", other.GetSessionID());
		assertEquals(0, sso.Logout(sid, ""), sso.GetErrorMsg());
		assertEquals("", sso.GetSessionID());
		assertNotEquals(0, sso.Logout(sid, ""));
	}

	@Test
	void startSuspendAndQueryService() throws Exception {
		assertNotEquals(0, sso.AdmStartService(sid, "1234", ""));
		assertEquals(0, sso.AdmSuspendService(sid, "111111", ""), sso.GetErrorMsg());
		assertEquals(0, sso.AdmMoniter(""));
		assertEquals("suspended", sso.GetSuccessMsg());
		assertEquals(0, sso.AdmStartService(sid, "111111", ""), sso.GetErrorMsg());
		assertEquals(0, sso.AdmMoniter(""));
		assertEquals("started", sso.GetSuccessMsg());
		assertEquals(0, sso.AdmQueryService(""));
		assertTrue(sso.GetSuccessMsg().contains("asym.bin"), sso.GetSuccessMsg());
	}

	@Test
	void usersAndPasswords() throws Exception {
		assertEquals(0, sso.CreateUser(sid, "pw1", "u1", "u1@example.com", "", "k1"), sso.GetErrorMsg());
		assertNotEquals(0, sso.CreateUser(sid, "pw1", "u1", "", "", "k1"));
		secureSrv u1 = new secureSrv(url);
		assertEquals(0, u1.Login("u1", "pw1", ""));
		assertNotEquals(0, u1.ChangeUserPass(u1.GetSessionID(), "bad", "pw2", "pw2"));
		assertEquals(0, u1.ChangeUserPass(u1.GetSessionID(), "pw1", "pw2", "pw2"), u1.GetErrorMsg());
		assertEquals(0, sso.AdmChangeUserPass(sid, "u1", "pw3", "pw3"), sso.GetErrorMsg());
		assertNotEquals(0, u1.Login("u1", "pw2", ""));
		assertEquals(0, u1.Login("u1", "pw3", ""));
		assertEquals(0, sso.AdmChangeStartupPass(sid, "111111", "222222", "222222"), sso.GetErrorMsg());
		assertNotEquals(0, sso.AdmStartService(sid, "111111", ""));
		assertEquals(0, sso.AdmChangeStartupPass(sid, "222222", "111111", "111111"));
	}
}
