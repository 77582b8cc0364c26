/*
 * Runs FlurryInitTask twice on one FlurryAgent stub, whose hooks only set u_2 and log under
 * FlurryAgent. The joined log shows that set-up ran only on the first run, while each run started
 * a session with its own flag.
 */
package com.flurry.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryInitTaskTest {
	@Test
	public void setUpRunsOnlyOnceThenTheStartWithTheStoredFlag() {
		FlurryAgent agent = new FlurryAgent();
		new FlurryInitTask(agent, RuntimeEnvironment.getApplication(), true).run();
		assertTrue(agent.u_2);
		new FlurryInitTask(agent, RuntimeEnvironment.getApplication(), false).run();
		StringBuilder lines = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			lines.append(item.msg).append(';');
		}
		assertEquals("set up;session started, flag true;session started, flag false;", lines.toString());
	}
}
