/*
 * Crowd meter: an edge, a stretched middle and a cap form the track, and a fill bar shows
 * Settings.crowdCurrent as a share of crowdMax. setUpArt adds tick marks and star groups at
 * thresholds crowdb1 to crowdb3. Each update call resizes the fill and grows or shrinks each star
 * group by 0.1. Sizes scale by heightRatio.
 */
package com.sytera.toptruckfree.engine.toptruckitems;

import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.Settings;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Thermometer extends Entity {

	private Sprite left;
	private Sprite end;
	private Sprite fill;
	private float percentage;

	private float heightRatio;
	private Entity artHolder;
	private Sprite threeStar1;
	private Sprite threeStar2;
	private Sprite threeStar3;
	private TextureManager texture;
	private float wid;
	private Sprite oneStar;

	private Sprite twoStar1;

	private Sprite twoStar2;

	public Thermometer(TextureManager t, int w, TextureManager packTextures,
			int h) {
		// h = 320 gives 0.667, while h = 720 gives 1.5, which is capped to 1.
		heightRatio = h / 480f;
		if (heightRatio > 1) {
			heightRatio = 1;
		}
		texture = t;

		percentage = 0;

		TextureRegion leftT = t
				.getTextureRegion("crowdometerEdge.png");
		TextureRegion endT = t
				.getTextureRegion("crowdometerCap.png");
		TextureRegion fillT = t
				.getTextureRegion("crowdometerFill.png");
		TextureRegion centerT = t
				.getTextureRegion("crowdometerMiddle.png");

		left = new Sprite(0, 0, leftT.getWidth() * heightRatio, leftT.getHeight()
				* heightRatio, leftT);

		Sprite center = new Sprite(0, 0, 1, centerT.getHeight() * heightRatio, centerT);

		// The cap sits at half of w, so the track spans the left half of that width.
		end = new Sprite(w / 2f - 1, 15 * heightRatio, endT.getWidth() * heightRatio, endT.getHeight()
				* heightRatio, endT);

		fill = new Sprite(0, 0, 1, fillT.getHeight() * heightRatio, fillT);

		// Full fill length, from the edge's right side to the cap's x; with w = 800 and a 20-pixel
		// edge this is 399 - 20 = 379.
		wid = end.getX() - (left.getX() + left.getWidth());

		fill.setWidth(100);

		fill.setPosition(left.getX() + left.getWidth(), 15 * heightRatio);

		center.setPosition(left.getX() + left.getWidth(), 15 * heightRatio);
		center.setWidth(end.getX() - center.getX());
		this.attachChild(left);
		this.attachChild(center);
		this.attachChild(end);

		this.attachChild(fill);
		setUpArt();
	}

	private void setUpArt() {
		// Removing the old holder and star sprites first lets setUpBarLines rebuild without
		// leaving duplicates.
		if (artHolder != null && artHolder.getParent() != null) {
			artHolder.detachSelf();
		}
		// heightRatio 1 gives 42 ticks and 0.5 gives 21; dif is their spacing along wid.
		int separators = (int) (42 * heightRatio);
		float dif = wid / separators;

		artHolder = new Entity();

		artHolder.setPosition(fill.getX(), fill.getY());

		// Each threshold's share of crowdMax is scaled to a tick index, truncated by the int cast.
		int b1 = (int) (Settings.crowdb1 / Settings.crowdMax * separators);
		int b2 = (int) (Settings.crowdb2 / Settings.crowdMax * separators);
		int b3 = (int) (Settings.crowdb3 / Settings.crowdMax * separators);

		// taller marks at the star thresholds
		for (int i = 0; i < separators; i++) {
			Rectangle rect;
			// Each clause holds only when i equals that index, so an index at or past separators
			// gets no tall mark.
			if ((i >= b1 && i - 1 < b1) || (i >= b2 && i - 1 < b2) || (i >= b3 && i - 1 < b3)) {
				rect = new Rectangle(i * dif, 19 * heightRatio, 3, 12 * heightRatio);
			} else {
				rect = new Rectangle(i * dif, 24 * heightRatio, 3, 8 * heightRatio);
			}
			
			rect.setColor(0f, 0f, 0f);
			artHolder.attachChild(rect);
		}
		
		this.attachChild(artHolder);

		if (oneStar != null)
			oneStar.detachSelf();
		if (twoStar1 != null)
			twoStar1.detachSelf();
		if (twoStar2 != null)
			twoStar2.detachSelf();
		if (threeStar1 != null)
			threeStar1.detachSelf();
		if (threeStar2 != null)
			threeStar2.detachSelf();
		if (threeStar3 != null)
			threeStar3.detachSelf();
		
		// Ticks start at the fill's x, so subtracting half a star width centers each star on its
		// tick.
		float offset = left.getX() + left.getWidth() - texture.getTextureRegion("starLit@2x.png").getWidth()/2;

		oneStar = new Sprite(b1 * dif + offset, 20*heightRatio,texture.getTextureRegion("starLit@2x.png"));
		// Two-star and three-star groups spread 0.2 and 0.3 star widths to either side of their
		// tick; the middle three-star sits lower.
		twoStar1 = new Sprite(b2 * dif - (oneStar.getWidth() * 0.2f) + offset,
				20*heightRatio, texture.getTextureRegion("starLit@2x.png"));

		twoStar2 = new Sprite(b2 * dif + (oneStar.getWidth() * 0.2f) + offset,
				20*heightRatio, texture.getTextureRegion("starLit@2x.png"));

		threeStar1 = new Sprite(b3 * dif - (oneStar.getWidth() * 0.3f) + offset,
				18*heightRatio, texture.getTextureRegion("starLit@2x.png"));

		threeStar2 = new Sprite(b3 * dif + (oneStar.getWidth() * 0.3f) + offset,
				18*heightRatio, texture.getTextureRegion("starLit@2x.png"));

		threeStar3 = new Sprite(b3 * dif+ offset, 22*heightRatio,
				texture.getTextureRegion("starLit@2x.png"));

		oneStar.setScale(0);
		twoStar1.setScale(0);
		twoStar2.setScale(0);
		threeStar1.setScale(0);
		threeStar2.setScale(0);
		threeStar3.setScale(0);
		this.attachChild(oneStar);
		this.attachChild(twoStar1);
		this.attachChild(twoStar2);
		this.attachChild(threeStar1);
		this.attachChild(threeStar2);
		this.attachChild(threeStar3);

	}

	public void setUpBarLines() {
		setUpArt();

	}

	public float getWidth() {
		return end.getX() + end.getWidth();
	}

	public void update() {
		float max = Settings.crowdMax;
		float current = Settings.crowdCurrent;

		percentage = (current / max * 100);

		// Below a threshold the group shrinks by 0.1 per call, clamped at 0; at exactly a
		// threshold neither branch runs and the scale holds.
		if (current < Settings.crowdb1) {
			if (oneStar.getScaleX() > 0){

				oneStar.setScale(oneStar.getScaleX() -0.1f);
			}

			if (oneStar.getScaleX() < 0){

				oneStar.setScale(0);
			}
		}

		if (current < Settings.crowdb2) {

			if (twoStar1.getScaleX() > 0) {
				twoStar1.setScale(twoStar1.getScaleX() - 0.1f);
				twoStar2.setScale(twoStar1.getScaleX());
			}

			if (twoStar1.getScaleX() < 0) {
				twoStar1.setScale(0);
				twoStar2.setScale(0);
			}
		}

		if (current < Settings.crowdb3) {

			if (threeStar1.getScaleX() > 0) {
				threeStar1.setScale(threeStar1.getScaleX() - 0.1f);
				threeStar2.setScale(threeStar1.getScaleX());
				threeStar3.setScale(threeStar1.getScaleX());
			}

			if (threeStar1.getScaleX() < 0) {
				threeStar1.setScale(0);
				threeStar2.setScale(0);
				threeStar3.setScale(0);
			}
		}

		if (current > Settings.crowdb1) {
			// Growth stops at the first step at or above 0.8 of heightRatio: with heightRatio
			// 0.667 the target is 0.534, so the scale stops at 0.6. Higher groups grow only once
			// the lower thresholds are also passed.
			if (oneStar.getScaleX() < heightRatio*0.8f){

				oneStar.setScale(oneStar.getScaleX() + 0.1f);
			}
			if (current > Settings.crowdb2) {
				if (twoStar1.getScaleX() < heightRatio*0.8f) {
					twoStar1.setScale(twoStar1.getScaleX() + 0.1f);
					twoStar2.setScale(twoStar1.getScaleX());
				}
				if (current > Settings.crowdb3) {
					if (threeStar1.getScaleX() < heightRatio*0.8f) {
						threeStar1.setScale(threeStar1.getScaleX() + 0.1f);
						threeStar2.setScale(threeStar1.getScaleX());
						threeStar3.setScale(threeStar1.getScaleX());
					}
				}
			}
		}

		// Unclamped, so a current above crowdMax reaches past the cap; half of crowdMax over a
		// 379-pixel track gives 189.5.
		fill.setWidth(wid * (percentage / 100));
	}
}
