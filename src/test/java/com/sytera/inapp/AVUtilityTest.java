/*
 * Checks that AVUtility.DebugOut writes exactly one verbose entry under the given tag with the
 * message unchanged, read back through Robolectric's ShadowLog.
 */
package com.sytera.inapp;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/** Debug logging. */
@RunWith(RobolectricTestRunner.class)
public class AVUtilityTest {

	@Test
	public void debugOutLogsAtVerboseUnderTheTag() {
		AVUtility.DebugOut("Truck", "level 3 loaded");
		List<LogItem> logs = ShadowLog.getLogsForTag("Truck");
		assertEquals(1, logs.size());
		assertEquals(Log.VERBOSE, logs.get(0).type);
		assertEquals("level 3 loaded", logs.get(0).msg);
	}
}
