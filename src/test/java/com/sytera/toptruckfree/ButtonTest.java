/*
 * Drives the sprite button through a real scene with touch-area binding turned on, then reads its
 * tint and its pressed flag after each touch. While a finger that went down on the button is
 * inside its 100–220 box, the button is greyed to half tint; once the finger is outside, the tint
 * is full again. Only an up inside sets the pressed flag, and the flag stays set through a later
 * press that ends outside, until setPressed(false) clears it.
 */
package com.sytera.toptruckfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;

/** The sprite button: a 120x120 button at 100,100 in a scene that binds a touch to the area it went down on. */
public class ButtonTest {

	private final Scene scene = new Scene();
	private final Button button = new Button(100, 100,
			new TextureRegion(new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR), 0, 0, 120, 120));

	{
		scene.attachChild(button);
		scene.registerTouchArea(button);
		// With binding on, moves and the up that follow a down on the button still reach it at x
		// 300, outside its area; that is what lets the tests see the tint restored and a release
		// outside ignored.
		scene.setTouchAreaBindingEnabled(true);
	}

	private void touch(int action, float x) {
		scene.onSceneTouchEvent(new TouchEvent(x, 150, action, 0, null));
	}

	@Test
	public void greysWhileHeldAndCountsOnlyAReleaseInside() {
		touch(TouchEvent.ACTION_DOWN, 150);
		assertEquals(0.5f, button.getRed(), 0);
		touch(TouchEvent.ACTION_MOVE, 300);
		assertEquals(1, button.getRed(), 0);
		touch(TouchEvent.ACTION_MOVE, 200);
		assertEquals(0.5f, button.getGreen(), 0);
		touch(TouchEvent.ACTION_MOVE, 300);
		touch(TouchEvent.ACTION_UP, 300);
		assertFalse(button.getPressed());
		assertEquals(1, button.getBlue(), 0);

		touch(TouchEvent.ACTION_DOWN, 150);
		touch(TouchEvent.ACTION_UP, 160);
		assertTrue(button.getPressed());
		assertEquals(1, button.getRed(), 0);
		touch(TouchEvent.ACTION_DOWN, 150);
		touch(TouchEvent.ACTION_MOVE, 300);
		touch(TouchEvent.ACTION_UP, 300);
		assertTrue(button.getPressed());
		button.setPressed(false);
		assertFalse(button.getPressed());
	}
}
