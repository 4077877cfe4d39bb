/*
 * Checks the static message store: notify messages collect in a vector in the order added, an
 * exception is stored as text that names its class and message, and alert messages build one
 * string in which each message ends in CR LF.
 */
package com.beldevio.mithra.system;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class mthSysMsgTest {

	@Test
	public void keepsNotifyAndAlertMessages() {
		// The store is static, so it is cleared first to make index 0 the first message added
		// here.
		mthSysMsg.clearNotifyMessage();
		mthSysMsg.addNotifyMessage("started");
		mthSysMsg.addExceptionNotifyMessage(new IllegalStateException("broken"));
		assertEquals("started", mthSysMsg.getSystemNotifyVector().get(0));
		assertTrue(((String) mthSysMsg.getSystemNotifyVector().get(1)).contains("IllegalStateException: broken"));
		mthSysMsg.addSysShowAlertMessage("a");
		mthSysMsg.addSysShowAlertMessage("b");
		assertEquals("a\r\nb\r\n", mthSysMsg.sysShowAlert);
		mthSysMsg.clearSysShowAlertMessage();
		mthSysMsg.clearNotifyMessage();
		assertEquals("", mthSysMsg.sysShowAlert);
		assertTrue(mthSysMsg.getSystemNotifyVector().isEmpty());
	}
}
