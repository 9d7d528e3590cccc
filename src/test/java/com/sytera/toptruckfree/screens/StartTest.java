/*
 * Starts the launcher activity under Robolectric and moves the main looper's clock forward by
 * hand, so the hand-off can be checked just before and just after its deadline. Each test goes
 * through launch(), then reads the next started intent recorded on the application's shadow, which
 * is null while nothing has started.
 */
package com.sytera.toptruckfree.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: the launcher shows the splash, then the title screen after 3 s, unless it was stopped first. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Resolves the launcher entry as the home screen does and fails unless it is PreLoader;
	 * setup() then creates, starts and resumes it.
	 */
	private ActivityController<PreLoader> launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		assertEquals(PreLoader.class.getName(), launcher);
		return Robolectric.buildActivity(PreLoader.class, main.setClassName(app, launcher)).setup();
	}

	@Test
	public void splashThenTitleScreenAfterThreeSeconds() {
		ActivityController<PreLoader> splash = launch();
		// 2900 ms is 100 ms before the 3 s deadline; the next 200 ms, 3100 ms in all, passes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(app).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TitleScreen.class.getName(), next.getComponent().getClassName());
		// The hand-off also finishes the splash.
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void stoppedSplashLaunchesNothing() {
		ActivityController<PreLoader> splash = launch();
		splash.pause().stop();
		// 5 s is well past the deadline, so a timer that outlived the stop would show up here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void splashLeftBrieflyShowsTheTitleScreenThreeSecondsAfterItComesBack() {
		ActivityController<PreLoader> splash = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		splash.restart().resume();
		// The countdown starts again on return: had it kept the 1 s spent before leaving, the
		// title screen would start after 2 s and this null check would fail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(TitleScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
