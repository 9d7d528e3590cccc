/*
 * Shows the tutorial hint image for levels 1 to 3, picked from Settings.currentLevel, and records
 * which one it is as stage. For any other level no image is attached and stage stays 1.
 */
package com.sytera.toptruckfree.engine;

import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.Settings;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

public class TutorialEntity extends Entity {

	private Sprite text;
	private float heightRatio;
	private int stage = 1;

	public int getStage() {
		return stage;
	}

	public TutorialEntity(TextureManager textures, int wt, int ht) {

		// The ratio is measured against 480 px; below 0.9 the image is scaled to 0.8 of it, so ht
		// 320 gives 0.667 and a scale of about 0.53.
		heightRatio = ht / 480f;

		float ratio = 1;

		if (heightRatio < 0.9) {
			ratio = heightRatio * 0.8f;
		}

		if (Settings.currentLevel == 1) {
			text = new Sprite(0, 0, textures.getTextureRegion("tut1"));
			text.setScale(ratio);
			// The x offset uses half the scaled width, and the top of the image sits one third of
			// the way down the screen.
			text.setPosition(wt / 2 - text.getWidth() / 2 * text.getScaleX(), ht / 3);
			this.attachChild(text);
			stage = 1;
		}
		else if (Settings.currentLevel == 2) {
			text = new Sprite(0, 0, textures.getTextureRegion("tut2"));
			text.setScale(ratio);
			text.setPosition(wt / 2 - text.getWidth() / 2 * text.getScaleX(), ht / 3);
			this.attachChild(text);
			stage = 2;
		}
		else if (Settings.currentLevel == 3) {
			text = new Sprite(0, 0, textures.getTextureRegion("tut3"));
			text.setScale(ratio);
			text.setPosition(wt / 2 - text.getWidth() / 2 * text.getScaleX(), ht / 3);
			this.attachChild(text);
			stage = 3;
		}

	}

	public void update() {

	}
}
