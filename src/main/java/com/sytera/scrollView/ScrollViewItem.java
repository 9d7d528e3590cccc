/*
 * Base for carousel entries: onAreaTouched turns down, move and up events into the onPress,
 * onMove, onClick and onRelease hooks that subclasses implement. The touching flag makes move and
 * up events count only after a down has reached this item. contains answers false here, and
 * ScrollView forwards a touch only to an item whose contains accepts the point.
 */
package com.sytera.scrollView;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class ScrollViewItem extends Entity implements Scene.ITouchArea {

	protected float touchX;
	protected float touchY;
	protected boolean touching = false;

	public enum State {
		LOCKED, UNLOCKED
	}

	@Override
	public boolean contains(float pX, float pY) {

		return false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		switch (pSceneTouchEvent.getAction()) {

		case TouchEvent.ACTION_DOWN:
			touchX = pSceneTouchEvent.getX();
			touchY = pSceneTouchEvent.getY();
			onPress(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			touching = true;
			break;
		case TouchEvent.ACTION_MOVE:
			if (touching) {
				onMove(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			break;

		case TouchEvent.ACTION_UP:
			if (touching) {
				touching = false;
				// only a release close to the press point counts as a click
				if (Math.abs(pSceneTouchEvent.getX() - touchX) < 25 && Math.abs(pSceneTouchEvent.getY() - touchY) < 30) {
					// A click needs the release within 25 pixels horizontally and 30 vertically of
					// the press. onClick runs before onRelease.
					onClick(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				onRelease(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			break;
		}
		// Returns false for every action, and ScrollView does not read the result.
		return false;
	}

	protected abstract void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	protected abstract void onRelease(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	protected abstract void onClick(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	protected abstract void onPress(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	public abstract float getWidth();

	public abstract void setState(boolean follow);

	/**
	 * The no-argument click is the one that ScrollView.clickNearest calls.
	 */
	protected abstract void onClick();
}
