/*
 * Horizontal snapping carousel: items sit at index × offSet inside this entity, so moving the
 * entity to -nearest × offSet brings item nearest into place. onAreaTouched records drags and, on
 * release, picks the target index from position and flick speed. update, called each frame,
 * follows the finger or eases toward that target. override is a frame count set by setOverride; it
 * blocks drag handling and target choice until update has counted it down.
 */
package com.sytera.scrollView;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollView extends Entity implements Scene.ITouchArea {

	private ArrayList<ScrollViewItem> contents;
	private ArrayList<Float> defaultZooms;
	private float touchX;
	private float startTouchX;
	private float curTouchX;
	private boolean touching = false;
	private int nearest;
	private long touchStart;
	private int offSet;
	private int wt;
	private int override;

	public ScrollView(int offSet, int wt) {

		this.wt = wt;
		contents = new ArrayList<ScrollViewItem>(0);
		defaultZooms = new ArrayList<Float>(0);
		this.offSet = offSet;

	}

	/**
	 * Accepts every point, so the scene sends all touches here.
	 */
	@Override
	public boolean contains(float pX, float pY) {

		return true;
	}

	/**
	 * On an empty list n ends as -1, which clickNearest then ignores.
	 */
	public void setNearest(int n) {
		if (n >= contents.size()) {
			n = contents.size() - 1;
		} else if (n < 0) {
			n = 0;
		}

		nearest = n;
	}

	public void clickNearest() {
		if (nearest >= 0 && nearest < contents.size()) {
			contents.get(nearest).onClick();
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// Rounds the scroll position to the nearest index. With offSet 200, x = -250 gives
		// (int)(-350) / 200 = -1, so item 1; x = -350 gives item 2.
		int closest = -((int) (getX() - offSet / 2) / offSet);

		if (closest >= 0 && closest < contents.size()) {
			if (contents.get(closest).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				contents.get(closest).onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}

		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			touchX = pSceneTouchEvent.getX();
			curTouchX = pSceneTouchEvent.getX();
			startTouchX = getX();
			touching = true;
			touchStart = System.currentTimeMillis();

			break;

		case TouchEvent.ACTION_MOVE:
			curTouchX = pSceneTouchEvent.getX();
			break;

		case TouchEvent.ACTION_UP:
			touching = false;
			long touchEnd = System.currentTimeMillis();
			float endX = pSceneTouchEvent.getX();

			// Pixels per second: the elapsed milliseconds over 1000 as a fraction of a second.
			float speed = (endX - touchX) / ((touchEnd - touchStart) / 1000f);

			if (override == 0) {

				nearest = -(int) ((getX() - offSet / 2) / offSet);

				// a short, fast flick moves one item in the flick direction
				if (Math.abs(speed) > wt * 8 && Math.abs(endX - touchX) < wt / 3 && Math.abs(endX - touchX) > wt / 8) {

					// A flick must beat 8 × wt pixels per second and travel between wt/8 and wt/3
					// pixels; a leftward flick advances to the next item.
					if (endX - touchX < 0) {
						nearest++;
					} else if (endX - touchX > 0) {
						nearest--;
					}

				} else if (nearest < 0 || getX() % offSet < contents.get(0).getWidth()) {
					// Pulled past the first item: the clamp below takes it back to the first.

				} else {
					if (getX() < contents.get(nearest).getX()) {
						nearest--;
					} else {
						nearest++;
					}
				}

				if (nearest < 0) {
					nearest = 0;
				} else if (nearest > contents.size() - 1) {
					nearest = contents.size() - 1;
				}
			}

			break;
		}

		return true;
	}

	public void addPackSelectItem(ScrollViewItem item) {
		// Each new item sits one offSet to the right of the last and is attached as a child, so it
		// scrolls with this entity.
		item.setPosition(contents.size() * offSet, 0);
		contents.add(item);
		defaultZooms.add(item.getScaleX());
		this.attachChild(item);
	}

	public void update() {
		if (touching && override == 0) {

			// The view ignores movement until the finger is more than 10 pixels from where it went
			// down.
			float touchOffset = curTouchX - touchX;

			// dragging past either end moves at a third of the speed
			if (Math.abs(touchOffset) > 10 && startTouchX + touchOffset <= 10 && startTouchX + touchOffset >= -((contents.size() - 1) * offSet + 10)) {
				setPosition(startTouchX + touchOffset, getY());
			} else if (Math.abs(touchOffset) > 10 && startTouchX + touchOffset > 10) {
				setPosition((startTouchX + touchOffset) / 3, getY());
			} else if (Math.abs(touchOffset) > 10 && startTouchX + touchOffset < -((contents.size() - 1) * offSet + 10)) {
				float pos;
				// Only a third of the overshoot past the left bound is applied. With 3 items and
				// offSet 200 the bound is -410, so a drag to -470 shows at -430.
				pos = -((contents.size() - 1) * offSet + 10) + ((startTouchX + touchOffset - (-((contents.size() - 1) * offSet + 10))) / 3);
				setPosition(pos, getY());
			}

		}

		if (!touching && contents.size() > 0) {

			if (override > 0) {
				override--;
			}

			float target = -nearest * offSet;

			float dist = getX() - target;

			// Moves a seventh of the remaining gap each call, so motion slows near the target; a
			// gap of 70 moves 10.
			setPosition(getX() - dist / 7, getY());
		}
	}

	public void updateNearest() {
		if (nearest < contents.size()) {
			contents.get(nearest).setState(false);
		}
	}

	/**
	 * Also ends any drag, so update goes straight to easing.
	 */
	public void setOverride(int i) {
		override = i;
		touching = false;
	}

	public int getNearest() {
		return nearest;
	}

	/**
	 * Jumps there without easing, because the remaining gap becomes zero.
	 */
	public void setTo(int i) {
		nearest = i;
		setPosition(-i * offSet, getY());
	}
}
