/*
 * Shows an instruction window with a start button as one entity centred on the screen. Releasing a
 * touch anywhere, or pressing the button, calls TopTruck.removeInstructions with both sprites and
 * unregisters both touch areas.
 */
package com.sytera.toptruckfree.engine.toptruckitems;

import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.screens.TopTruck;
import com.sytera.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class InstructionScreen extends Entity{

	private Sprite back, button;

	public Sprite getBack() {
		return back;
	}

	public Sprite getButton() {
		return button;
	}

	public InstructionScreen(final TextureManager tex, final Scene scene,
			final TopTruck topTruck, int width, int height) {
		back = new Sprite(0, 0, tex
				.getTextureRegion("instruction_window android")) {
			public final boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					topTruck.removeInstructions(back, button);
					scene.unregisterTouchArea(InstructionScreen.this.back);
					scene.unregisterTouchArea(InstructionScreen.this.button);
				}
				return true;
			}
			// contains always returns true, so this sprite claims every touch that reaches it, not
			// just those inside its bounds; onAreaTouched returns true for down and move events
			// too, consuming them.
			public boolean contains(float pX, float pY) {
				return true;
			}
		};
		scene.registerTouchArea(back);
		// Offsetting by half the size centres the window on the entity origin, which is later
		// placed at the screen centre.
		back.setPosition(-back.getWidth()/ 2,
				-back.getHeight() / 2);
		this.attachChild(back);

		button = new PressButton(0, 0, tex.getTextureRegion("start-button2-SD")) {
			@Override
			public void onClick() {
				topTruck.removeInstructions(back, button);
				scene.unregisterTouchArea(InstructionScreen.this.button);
				scene.unregisterTouchArea(InstructionScreen.this.back);
			}
		};
		// The button lines up with the window's left edge and bottom edge.
		button.setPosition(back.getX(),
				back.getY() + back.getHeight()
						- button.getHeight());
		this.attachChild(button);
		scene.registerTouchArea(button);
		float screenSize = (height / 480.0f);
		// Only screens shorter than 456 pixels are scaled down, about the origin and so about the
		// screen centre: height 320 gives 0.667, while taller screens keep scale 1.
		if (screenSize < 0.95f) {
 			this.setScaleCenter(0, 0);
			this.setScale(screenSize);
		}
		this.setPosition(width / 2, height / 2);

	}

}
