package com.sytera.scrollView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sytera.toptruckfree.Device;

import java.time.Duration;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pager in a scene, touched through the scene, with three items 400 apart; wt 600. */
@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {

	/** An item as a caller writes one: 300x200, it takes scene points inside itself and notes its callbacks. */
	static class Item extends ScrollViewItem {
		String calls = "";
		boolean state = true;

		@Override
		public boolean contains(float pX, float pY) {
			// Scene points go to item-local ones, so with the pager at -400 a press at x 100 lands
			// on item 1, not item 0.
			float[] p = convertSceneToLocalCoordinates(pX, pY);
			return p[0] >= 0 && p[0] <= 300 && p[1] >= 0 && p[1] <= 200;
		}

		protected void onPress(TouchEvent e, float x, float y) { calls += "press "; }
		protected void onMove(TouchEvent e, float x, float y) { calls += "move "; }
		protected void onClick(TouchEvent e, float x, float y) { calls += "click "; }
		protected void onRelease(TouchEvent e, float x, float y) { calls += "release "; }
		protected void onClick() { calls += "clickNearest "; }
		public float getWidth() { return 300; }
		public void setState(boolean follow) { state = follow; }
	}

	private final Scene scene = new Scene();
	/**
	 * Items sit 400 apart along x, as the getX checks below show; 600 is the wt that the flick
	 * limits are fractions of (wt/8 = 75, wt/3 = 200, wt * 8 = 4800 px/s).
	 */
	private final ScrollView pager = new ScrollView(400, 600);
	private final Item[] items = {new Item(), new Item(), new Item()};

	@Before
	public void setUp() {
		scene.attachChild(pager);
		// The scene passes touches only to registered areas, so without this the pager never sees
		// a touch.
		scene.registerTouchArea(pager);
		for (Item item : items) {
			pager.addPackSelectItem(item);
		}
	}

	private void touch(int action, float x) {
		// Every touch is at y 100, inside each item's height of 200, so only x decides which item
		// is hit.
		scene.onSceneTouchEvent(new TouchEvent(x, 100, action, 0, null));
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			pager.update();
		}
	}

	/** Presses at from, drags to to (one frame), lifts after millis; the pager then settles. */
	private int swipe(float from, float to, long millis) {
		touch(TouchEvent.ACTION_DOWN, from);
		touch(TouchEvent.ACTION_MOVE, to);
		frames(1);
		// The looper clock moves on between the move and the lift, so the release speed is the
		// drag distance over this time.
		Device.run(Duration.ofMillis(millis));
		touch(TouchEvent.ACTION_UP, to);
		// At a seventh of the gap per frame, 100 frames leave (6/7)^100 of it, far under the 0.5
		// px the asserts allow.
		frames(100);
		return pager.getNearest();
	}

	@Test
	public void itemsSitOffSetApartAndTheItemInViewGetsItsTouches() {
		assertEquals(0, items[0].getX(), 0);
		assertEquals(400, items[1].getX(), 0);
		assertEquals(800, items[2].getX(), 0);

		touch(TouchEvent.ACTION_DOWN, 100);
		touch(TouchEvent.ACTION_UP, 110);
		pager.clickNearest();
		assertEquals("press click release clickNearest ", items[0].calls);

		pager.setTo(1);
		assertEquals(-400, pager.getX(), 0);
		touch(TouchEvent.ACTION_DOWN, 100);
		touch(TouchEvent.ACTION_UP, 110);
		// A press at 10 dragged to 250 is a drag, so item 1 gets move and release but no click.
		touch(TouchEvent.ACTION_DOWN, 10);
		touch(TouchEvent.ACTION_MOVE, 250);
		touch(TouchEvent.ACTION_UP, 250);
		assertEquals("press click release press move release ", items[1].calls);
		assertEquals("", items[2].calls);

		pager.clickNearest();
		pager.updateNearest();
		assertEquals("press click release press move release clickNearest ", items[1].calls);
		assertFalse(items[1].state);

		// For setOverride's frames a drag neither moves the view nor changes the item on release.
		pager.setOverride(2);
		touch(TouchEvent.ACTION_DOWN, 400);
		touch(TouchEvent.ACTION_MOVE, 100);
		frames(1);
		touch(TouchEvent.ACTION_UP, 100);
		frames(10);
		assertEquals(-400, pager.getX(), 0.5f);
		assertEquals(1, pager.getNearest());
	}

	@Test
	public void dragFollowsTheFingerThenAThirdOfTheExcessPastEitherEnd() {
		touch(TouchEvent.ACTION_DOWN, 400);
		// A 5 px move does not move the view yet.
		touch(TouchEvent.ACTION_MOVE, 395);
		frames(1);
		assertEquals(0, pager.getX(), 0);
		touch(TouchEvent.ACTION_MOVE, 150);
		frames(1);
		assertEquals(-250, pager.getX(), 0);
		touch(TouchEvent.ACTION_MOVE, 490);
		frames(1);
		// 490 is 90 past the first end at 0, and a third of that is 30.
		assertEquals(30, pager.getX(), 0.01f);
		touch(TouchEvent.ACTION_UP, 490);

		pager.setTo(2);
		touch(TouchEvent.ACTION_DOWN, 400);
		touch(TouchEvent.ACTION_MOVE, 100);
		frames(1);
		// A 300 px drag from -800 would reach -1100; past -810 only a third of the remaining 290
		// counts.
		assertEquals(-810 - 290 / 3f, pager.getX(), 0.01f);
	}

	@Test
	public void releaseEasesASeventhOfTheGapEachFrameToTheNearestItemWithinRange() {
		touch(TouchEvent.ACTION_DOWN, 400);
		touch(TouchEvent.ACTION_MOVE, 150);
		frames(1);
		Device.run(Duration.ofSeconds(1));
		touch(TouchEvent.ACTION_UP, 150);
		assertEquals(1, pager.getNearest());
		frames(1);
		// The gap from -250 to item 1 at -400 is 150, and one frame eases a seventh of it.
		assertEquals(-250 - 150 / 7f, pager.getX(), 0.01f);
		frames(100);
		assertEquals(-400, pager.getX(), 0.5f);

		// Pulled past either end, it comes back to the first or the last item.
		assertEquals(0, swipe(400, 700, 1000));
		assertEquals(0, pager.getX(), 0.5f);
		// so far (a third of 2200 px) that the view rests past an item's width beyond the first
		assertEquals(0, swipe(-1000, 1200, 1000));
		pager.setTo(2);
		assertEquals(2, swipe(700, 100, 1000));
		assertEquals(-800, pager.getX(), 0.5f);
		// setNearest keeps the index within 0..2, at either end.
		pager.setNearest(5);
		assertEquals(2, pager.getNearest());
		pager.setNearest(-1);
		assertEquals(0, pager.getNearest());
	}

	@Test
	public void aShortFastFlickMovesOneItemOnInItsDirection() {
		// 120 px (between wt/8 and wt/3) in 100 ms is 1200 px/s, under wt * 8: the nearest item stays.
		assertEquals(0, swipe(400, 280, 100));
		// In 20 ms it is 6000 px/s: one item on either way, kept within the items.
		assertEquals(1, swipe(400, 280, 20));
		assertEquals(2, swipe(400, 280, 20));
		assertEquals(2, swipe(400, 280, 20));
		assertEquals(1, swipe(400, 520, 20));
		assertEquals(0, swipe(400, 520, 20));
		assertEquals(0, swipe(400, 520, 20));
		// Too long (250 px) or too short (60 px) is no flick, however fast.
		assertEquals(1, swipe(400, 150, 5));
		// 60 px is under wt/8 (75); from item 1 the view rests at -460, still nearest item 1.
		assertEquals(1, swipe(400, 340, 5));
	}
}
