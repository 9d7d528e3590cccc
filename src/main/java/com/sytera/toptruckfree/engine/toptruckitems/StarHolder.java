/*
 * Star rating display drawn through a six-sprite batch. setStars picks which sprite of each lit
 * and unlit pair shows, then restarts the looping rotation of the lit stars on the engine's update
 * thread. onUpdateSpriteBatch draws all six into the batch.
 */
package com.sytera.toptruckfree.engine.toptruckitems;

import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.screens.TopTruck;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.DynamicSpriteBatch;
import org.anddev.andengine.util.modifier.ease.EaseElasticInOut;

/**
 * Shows three star slots: lit sprites lit1 to lit3 and unlit sprites unlit1 to unlit3 in the same
 * places, one of each pair visible.
 */
public class StarHolder extends DynamicSpriteBatch {

	Sprite lit1, lit2, lit3, unlit1, unlit2, unlit3;
	private TopTruck topTruck;

	public StarHolder(TextureManager texture, TopTruck topTruck) {
		// Capacity 6 matches the six sprites drawn in onUpdateSpriteBatch.
		super(texture.getTexture(), 6);
		this.topTruck = topTruck;

		lit1 = new Sprite(0, 0, texture.getTextureRegion("starLitDouble@2x"));
		lit2 = new Sprite(0, 0, texture.getTextureRegion("starLitDouble@2x"));
		lit3 = new Sprite(0, 0, texture.getTextureRegion("starLitDouble@2x"));

		// Slots are one star width apart around x = 0; with a 40-pixel star they start at -60, -20
		// and 20.
		lit1.setPosition(lit1.getWidth() * -1.5f, 0);
		lit2.setPosition(lit1.getWidth() * -0.5f, 0);
		lit3.setPosition(lit1.getWidth() * 0.5f, 0);

		unlit1 = new Sprite(0, 0, texture.getTextureRegion("starDouble@2x"));
		unlit2 = new Sprite(0, 0, texture.getTextureRegion("starDouble@2x"));
		unlit3 = new Sprite(0, 0, texture.getTextureRegion("starDouble@2x"));

		unlit1.setPosition(lit1.getWidth() * -1.5f, 0);
		unlit2.setPosition(lit1.getWidth() * -0.5f, 0);
		unlit3.setPosition(lit1.getWidth() * 0.5f, 0);

		// Until setStars runs, all three lit stars show.
		unlit1.setVisible(false);
		unlit2.setVisible(false);
		unlit3.setVisible(false);

		this.attachChild(lit1);
		this.attachChild(lit2);
		this.attachChild(lit3);
		this.attachChild(unlit1);
		this.attachChild(unlit2);
		this.attachChild(unlit3);

	}

	public void update() {

	}

	public void setStars(int stars) {

		// 1 lights only the middle star, 2 the left two, and every value other than 0, 1 or 2
		// lights all three.
		if (stars == 0) {
			lit1.setVisible(false);
			lit2.setVisible(false);
			lit3.setVisible(false);
			unlit1.setVisible(true);
			unlit2.setVisible(true);
			unlit3.setVisible(true);
		} else if (stars == 1) {
			lit1.setVisible(false);
			lit2.setVisible(true);
			lit3.setVisible(false);
			unlit1.setVisible(true);
			unlit2.setVisible(false);
			unlit3.setVisible(true);
		} else if (stars == 2) {
			lit1.setVisible(true);
			lit2.setVisible(true);
			lit3.setVisible(false);
			unlit1.setVisible(false);
			unlit2.setVisible(false);
			unlit3.setVisible(true);
		} else {
			lit1.setVisible(true);
			lit2.setVisible(true);
			lit3.setVisible(true);
			unlit1.setVisible(false);
			unlit2.setVisible(false);
			unlit3.setVisible(false);
		}

		// Modifier changes are queued to the update thread instead of being made on the caller's
		// thread.
		topTruck.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// Zeroed first, so the modifier built below turns each star from 0 to -360 degrees
				// over 10 seconds, eased, then loops.
				lit1.setRotation(0);
				lit2.setRotation(0);
				lit3.setRotation(0);

				// Each star gets its own copy of the modifier, so all three rotate in step at its
				// speed.
				LoopEntityModifier effect = new LoopEntityModifier(
						new RotationModifier(10, lit1.getRotation(), -360f, EaseElasticInOut
								.getInstance()));
				// Clearing first keeps repeated setStars calls from stacking several rotations on
				// one star.
				lit1.clearEntityModifiers();
				lit2.clearEntityModifiers();
				lit3.clearEntityModifiers();
				lit1.registerEntityModifier(effect);
				lit2.registerEntityModifier(effect.deepCopy());
				lit3.registerEntityModifier(effect.deepCopy());

			}
		});

	}

	@Override
	protected boolean onUpdateSpriteBatch() {
		// Lit and unlit sprites alike are drawn on every batch update.
		this.draw(lit1);
		this.draw(lit2);
		this.draw(lit3);
		this.draw(unlit1);
		this.draw(unlit2);
		this.draw(unlit3);
		return true;
	}

}
