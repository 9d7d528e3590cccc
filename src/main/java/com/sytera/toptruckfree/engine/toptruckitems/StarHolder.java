package com.sytera.toptruckfree.engine.toptruckitems;

import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.screens.TopTruck;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.DynamicSpriteBatch;
import org.anddev.andengine.util.modifier.ease.EaseElasticInOut;

/**
 * Shows three star slots: lit sprites s1 to s3 and unlit sprites l1 to l3 in the same places, one
 * of each pair visible.
 */
public class StarHolder extends DynamicSpriteBatch {

	Sprite s1, s2, s3, l1, l2, l3;
	private TopTruck topTruck;

	public StarHolder(TextureManager texture, TopTruck topTruck) {
		super(texture.getTexture(), 6);
		this.topTruck = topTruck;

		s1 = new Sprite(0, 0, texture.getTextureRegion("starLitDouble@2x"));
		s2 = new Sprite(0, 0, texture.getTextureRegion("starLitDouble@2x"));
		s3 = new Sprite(0, 0, texture.getTextureRegion("starLitDouble@2x"));

		// Slots are one star width apart and centred on x = 0.
		s1.setPosition(s1.getWidth() * -1.5f, 0);
		s2.setPosition(s1.getWidth() * -0.5f, 0);
		s3.setPosition(s1.getWidth() * 0.5f, 0);

		l1 = new Sprite(0, 0, texture.getTextureRegion("starDouble@2x"));
		l2 = new Sprite(0, 0, texture.getTextureRegion("starDouble@2x"));
		l3 = new Sprite(0, 0, texture.getTextureRegion("starDouble@2x"));

		l1.setPosition(s1.getWidth() * -1.5f, 0);
		l2.setPosition(s1.getWidth() * -0.5f, 0);
		l3.setPosition(s1.getWidth() * 0.5f, 0);

		l1.setVisible(false);
		l2.setVisible(false);
		l3.setVisible(false);

		this.attachChild(s1);
		this.attachChild(s2);
		this.attachChild(s3);
		this.attachChild(l1);
		this.attachChild(l2);
		this.attachChild(l3);

	}

	public void update() {

	}

	/**
	 * Any value other than 0, 1 or 2, including negatives, shows three lit stars. A single star
	 * lights the middle slot.
	 */
	public void setStars(int stars) {

		if (stars == 0) {
			s1.setVisible(false);
			s2.setVisible(false);
			s3.setVisible(false);
			l1.setVisible(true);
			l2.setVisible(true);
			l3.setVisible(true);
		} else if (stars == 1) {
			s1.setVisible(false);
			s2.setVisible(true);
			s3.setVisible(false);
			l1.setVisible(true);
			l2.setVisible(false);
			l3.setVisible(true);
		} else if (stars == 2) {
			s1.setVisible(true);
			s2.setVisible(true);
			s3.setVisible(false);
			l1.setVisible(false);
			l2.setVisible(false);
			l3.setVisible(true);
		} else {
			s1.setVisible(true);
			s2.setVisible(true);
			s3.setVisible(true);
			l1.setVisible(false);
			l2.setVisible(false);
			l3.setVisible(false);
		}

		// Modifiers are changed on the update thread so they are not altered mid-frame.
		topTruck.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				s1.setRotation(0);
				s2.setRotation(0);
				s3.setRotation(0);

				// Each star gets its own copy of the modifier, so all three rotate in step at its
				// speed.
				LoopEntityModifier effect = new LoopEntityModifier(
						new RotationModifier(10, s1.getRotation(), -360f, EaseElasticInOut
								.getInstance()));
				s1.clearEntityModifiers();
				s2.clearEntityModifiers();
				s3.clearEntityModifiers();
				s1.registerEntityModifier(effect);
				s2.registerEntityModifier(effect.deepCopy());
				s3.registerEntityModifier(effect.deepCopy());

			}
		});

	}

	@Override
	protected boolean onUpdateSpriteBatch() {
		this.draw(s1);
		this.draw(s2);
		this.draw(s3);
		this.draw(l1);
		this.draw(l2);
		this.draw(l3);
		return true;
	}

}
