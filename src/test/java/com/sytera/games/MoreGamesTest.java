/*
 * Checks that MoreGames.openStore starts an ACTION_VIEW intent for the market details page of the
 * given package. FLAG_ACTIVITY_NEW_TASK is set when the caller is a plain Context and left off
 * when it is an Activity.
 */
package com.sytera.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Store links: the store page of a package, from an Activity and from any other Context. */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

	@Test
	public void opensTheStorePageInTheActivitysTaskOrInANewOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MoreGames.openStore(activity, MoreGames.TOP_TRUCK);
		Intent fromActivity = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fromActivity.getAction());
		assertEquals("market://details?id=com.sytera.toptruck", fromActivity.getDataString());
		// From an Activity the store page opens in the activity's own task.
		assertEquals(0, fromActivity.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		Application app = RuntimeEnvironment.getApplication();
		MoreGames.openStore((Context) app, MoreGames.ZOMBIE_DEFENSE);
		Intent fromContext = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fromContext.getAction());
		assertEquals("market://details?id=com.sytera.zombiedefense", fromContext.getDataString());
		// A start from a non-Activity context needs a new task, as Android requires.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, fromContext.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
