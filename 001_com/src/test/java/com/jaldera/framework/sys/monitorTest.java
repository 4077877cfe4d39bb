/*
 * Runs a monitor thread with interval 5 and name glo over a provider that records each call and
 * answers monitor_getNotify from a fixed sequence. The expected order shows the monitor destroying
 * the watched provider when a poll returns null and when two polls in a row return the same value.
 * It does not destroy while the value keeps changing, and it sends monitor_notify_end once its run
 * flag is cleared.
 */
package com.jaldera.framework.sys;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.framework.provider.base.providerBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class monitorTest {

	// answers monitor_getNotify with null, "a", "b", "b", then 1, 2, 3, ...
	static class watched extends providerBase {
		final List calls = new ArrayList();
		final Object[] states = { null, "a", "b", "b" };
		int n = 0;

		public synchronized Object run(String funName, Map args) {
			calls.add(funName + ":" + args.get("monitor_name"));
			if (!"monitor_getNotify".equals(funName)) return null;
			// After the four fixed answers, each call returns its own count, so later polls always
			// see a changed value.
			return n < states.length ? states[n++] : Integer.valueOf(n++);
		}

		synchronized List calls() { return new ArrayList(calls); }

		public String getAlias() { return "watched"; }
	}

	@Test
	public void pollsDestroysStalledOrUnstartedAndEnds() throws Exception {
		watched w = new watched();
		monitor m = new monitor(5, "glo", w);
		while (w.calls().size() < 8) Thread.sleep(5);
		m.setMonitorExecFlag(false);
		m.join(5000);
		assertFalse(m.isAlive());
		List c = w.calls();
		assertEquals(Arrays.asList("monitor_getNotify:glo", "monitor_destroy:glo", "monitor_getNotify:glo",
				"monitor_getNotify:glo", "monitor_getNotify:glo", "monitor_destroy:glo", "monitor_getNotify:glo"),
				c.subList(0, 7));
		// No destroy occurs from the seventh call up to the final call, which must be the end
		// notice.
		assertFalse(c.subList(6, c.size() - 1).contains("monitor_destroy:glo"));
		assertEquals("monitor_notify_end:glo", c.get(c.size() - 1));
	}
}
