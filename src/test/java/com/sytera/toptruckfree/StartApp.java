package com.sytera.toptruckfree;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part of starting the app under Robolectric and nothing more. It launches the
 * activity that the manifest names for MAIN/LAUNCHER, lets the main looper run, launches each activity the app
 * starts in the same way, and ends when the app waits for the player. Each activity shown is printed and
 * written as a PNG under target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Ten seconds of looper time, about 303 frames, with no new activity means the app waits for
	 * input.
	 */
	private static final Duration QUIET = Duration.ofSeconds(10);

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first match and throws when the manifest names no launcher activity.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		Intent intent = main.setClassName(app, launcher.activityInfo.name);

		ActivityController<? extends Activity> shown = null;
		int count = 0;
		while (intent != null) {
			if (shown != null) {
				// The shown activity is paused and stopped before the next one is built, as
				// Android does; it is destroyed only when it called finish, so an activity left
				// behind stays alive.
				shown.pause().stop();
				if (shown.get().isFinishing()) {
					shown.destroy();
				}
			}
			shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			count++;
			System.out.println("Shown: " + intent.getComponent().getShortClassName());
			intent = runUntilNextActivity();
			// The screenshot is taken after the looper has run, so it shows what the activity drew
			// before it started the next one.
			Device.screenshot(shown.get(), count + "-" + shown.get().getClass().getSimpleName());
		}
		System.out.println("The app waits for the player.");
	}

	/** Runs the main looper frame by frame until the app starts an activity, or returns null once it is quiet. */
	private static Intent runUntilNextActivity() {
		// Each pass runs one frame; the loop gives up after QUIET of looper time.
		for (Duration ran = Duration.ZERO; ran.compareTo(QUIET) < 0; ran = ran.plus(Device.FRAME)) {
			Device.run(Device.FRAME);
			Intent next = Device.started();
			// An intent with no component names no activity class, such as one that opens a link,
			// so it cannot be built here; it is only printed.
			if (next != null && next.getComponent() == null) {
				System.out.println("Handed to Android: " + next);
			} else if (next != null) {
				return next;
			}
		}
		return null;
	}
}
