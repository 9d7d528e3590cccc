/*
 * Horizontal touch slider made of a three-part track and a knob whose x position maps to a value
 * in [-1, 1]. Touch moves drag the knob within [minX, maxX], setLean places it from a value, and
 * update eases it back to centre when neither touch nor override holds it. In tutorial mode
 * touches are ignored and an arrow attached to the knob bobs. contains is true for every point, so
 * a registered slider takes touches from anywhere on the scene.
 */
package com.sytera.toptruckfree.engine;

import android.view.MotionEvent;

import com.sytera.textureManager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Slider extends Entity implements Scene.ITouchArea {

	private Sprite knob, arrow;
	private boolean touching = false, tutorialMode = false;
	private float sinPos = 0;
	private int minX, maxX;
	private boolean override;

	public Slider(Scene scene, TextureManager textureManager, int width, int height) {

		// Width is capped at 600, and the right cap is placed at half of it, so the track spans at
		// most 300 px.
		if (width > 600)
			width = 600;

		TextureRegion leftRegion = textureManager.getTextureRegion("joystickLeft.png");
		TextureRegion rightRegion = textureManager.getTextureRegion("joystickRight.png");
		TextureRegion middleRegion = textureManager.getTextureRegion("joystickMiddle.png");
		TextureRegion knobRegion = textureManager.getTextureRegion("joystick2.png");

		Sprite joyStickLeft = new Sprite(0, 0, leftRegion.getWidth(), leftRegion.getHeight(), leftRegion);
		Sprite joyStickRight = new Sprite((width / 2) - rightRegion.getWidth(), 0, rightRegion.getWidth(), rightRegion.getHeight(),
				rightRegion);

		// minX and maxX are limits for the knob's left edge, running from the left cap's right
		// edge to the right cap's x minus the knob width.
		minX = (int) (joyStickLeft.getX() + joyStickLeft.getWidth());

		Sprite joyStickMiddle = new Sprite(minX, 0,
				(joyStickRight.getX() - (joyStickLeft.getX() + joyStickLeft.getWidth())), middleRegion.getHeight(), middleRegion);

		maxX = (int) (joyStickRight.getX() - knobRegion.getWidth());

		knob = new Sprite(((minX + (maxX)) / 2), -22, knobRegion.getWidth(), knobRegion.getHeight(), knobRegion);

		// Points down at the knob while tutorial mode is on.
		arrow = new Sprite(0, 0, textureManager.getTextureRegion("arrow.png"));
		arrow.setPosition((knob.getWidth() - arrow.getWidth()) / 2, -arrow.getHeight());

		// let the knob travel slightly past the track ends
		maxX += 10;
		minX -= 10;

		this.attachChild(joyStickLeft);
		this.attachChild(joyStickRight);
		this.attachChild(joyStickMiddle);

		this.attachChild(knob);

	}

	public void update() {
		if (tutorialMode) {
			// Each call advances the phase 0.3 rad, so the arrow swings 15 px above and below its
			// resting place over the knob.
			sinPos += 0.3;
			double yPos = Math.cos(sinPos) * 15;
			arrow.setPosition(arrow.getX(), (float) (-arrow.getHeight() + yPos));
		}
		else {
			if (!touching && !override) {

				// ease the knob back towards the centre
				float midPoint = (maxX - minX) / 2 + minX + knob.getWidth() / 2;
				float distance = knob.getX() + knob.getWidth() / 2 - midPoint;
				// Each call closes a fifth of the remaining gap, so a knob 50 px off centre moves
				// 10 px, then 8 px, and so on.
				knob.setPosition(knob.getX() - distance / 5, knob.getY());

			}
		}

	}

	public void releaseTouch() {
		touching = false;
	}

	public float getSliderVal() {

		// The formula maps minX to -1 and maxX to 1; with minX 30, maxX 230 and the knob at 130,
		// (130-230)/200*2+1 gives 0.
		float val = ((knob.getX() - (maxX - minX + minX)) / (maxX - minX)) * 2f + 1;

		if (val > 1)
			val = 1;
		if (val < -1)
			val = -1;

		return val;
	}

	@Override
	public boolean contains(float pX, float pY) {

		return true;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// In tutorial mode the knob does not move, but the event is still reported as handled.
		if (!tutorialMode)

			switch (pSceneTouchEvent.getAction()) {

			case MotionEvent.ACTION_DOWN:

				touching = true;
				break;

			case MotionEvent.ACTION_UP:

				touching = false;
				break;

			case MotionEvent.ACTION_MOVE:

				touching = true;

				// The local x is the finger, so the knob's left edge is set half a knob width left
				// of it and clamped to the limits.
				if (pTouchAreaLocalX - knob.getWidth() / 2 < minX) {
					knob.setPosition(minX, knob.getY());
				}
				else if (pTouchAreaLocalX - knob.getWidth() / 2 > maxX) {
					knob.setPosition(maxX, knob.getY());
				}
				else {
					knob.setPosition(pTouchAreaLocalX - knob.getWidth() / 2, knob.getY());
				}

				break;
			}

		return true;
	}

	public void setTutorialMode(boolean tutorial) {
		tutorialMode = tutorial;
		// The arrow is detached first, so it is attached at most once, and turning tutorial mode
		// off leaves it detached.
		if (arrow.hasParent())
			arrow.getParent().detachChild(arrow);
		if (tutorial) {
			knob.attachChild(arrow);
		}
	}

	public void setLean(float lean) {

		if (lean > 1) {
			lean = 1f;
		}
		else if (lean < -1) {
			lean = -1f;
		}

		// This maps [-1, 1] onto [0, 1], so a lean of 0.5 becomes 0.75 and puts the knob three
		// quarters of the way along.
		lean /= 2f;
		lean += 0.5f;

		float xPos = (maxX - minX) * lean + minX;
		knob.setPosition(xPos, knob.getY());

	}

	public void setOverride(boolean override) {
		// While override is set, update stops pulling the knob to centre, so it stays where
		// setLean put it.
		this.override = override;

	}
}
