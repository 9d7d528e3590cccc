package com.sytera.toptruckfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The device's part in the tests: it runs the main looper, opens the activities the app starts and delivers touches. */
public final class Device {

	/**
	 * About 30 frames a second.
	 */
	public static final Duration FRAME = Duration.ofMillis(33);

	private Device() {
	}

	public static void run(Duration duration) {
		// Moves the paused main looper's clock on by duration and runs every task due within it.
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** Runs frame by frame until the condition holds (work on other threads gets real time too); fails after maxFrames. */
	public static void runUntil(BooleanSupplier condition, int maxFrames) throws InterruptedException {
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
			run(FRAME);
			// Looper time is not real time, so this sleep gives threads outside the looper time to
			// work.
			Thread.sleep(1);
		}
		// The check comes after the loop, so a condition that becomes true on the last frame still
		// passes.
		assertTrue("still waiting after " + maxFrames + " frames", condition.getAsBoolean());
	}

	/** The intent of the last activity the app asked Android to start (and forgets it). */
	public static Intent started() {
		// Null when no start is pending; each call removes the intent it returns.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Shows the activity the app started last, which must be of the given class. */
	public static <T extends Activity> ActivityController<T> open(Class<T> activity) {
		Intent intent = started();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(activity, intent).setup();
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time equals the event time; the meta state is 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the MotionEvent pool once it has been dispatched.
		event.recycle();
	}

	public static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** Writes what the activity shows as target/screens/<name>.png (the test class needs native graphics). */
	public static void screenshot(Activity activity, String name) throws IOException {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a width or height of 0, which a view that was never laid out
		// reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// An existing directory is fine here; the result is not checked.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
