package com.ixrerio.brws.rest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.ixrerio.brws.WarServer;

import org.junit.jupiter.api.Test;

class TestTest {

	@Test
	void getTestAnswers() throws Exception {
		assertArrayEquals(new String[] { "200", " Output: \n\n{\"msg\":\"success\"}" }, WarServer.call("GET", "/test", null));
	}
}
