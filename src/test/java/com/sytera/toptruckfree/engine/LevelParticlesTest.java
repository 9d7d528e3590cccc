/*
 * Builds the weather layer for two level kinds from the shared level atlas and reads its sprite
 * children directly. Kind 4 must give 150 rain sprites and kind 5 must give 80 snow sprites, each
 * cut from the matching atlas region. Each test then places chosen sprites by hand, runs one
 * update, and checks the exact step and the wrap to the opposite edge of the 800x480 screen.
 */
package com.sytera.toptruckfree.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.R;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather layer, made from the level atlas that holds "rain" and "snow". */
@RunWith(RobolectricTestRunner.class)
public class LevelParticlesTest {

	private final TextureManager common = new TextureManager("gfx/levelcommon.png", R.xml.levelcommon,
			RuntimeEnvironment.getApplication(), 1024, 1024);

	private static List<Sprite> sprites(LevelParticles layer) {
		List<Sprite> sprites = new ArrayList<Sprite>();
		for (int i = 0; i < layer.getChildCount(); i++) {
			sprites.add((Sprite) layer.getChild(i));
		}
		return sprites;
	}

	private static void assertAt(float x, float y, Sprite s) {
		assertEquals(x, s.getX(), 0);
		assertEquals(y, s.getY(), 0);
	}

	@Test
	public void rainFallsFastAndLeftAndWrapsAroundTheScreen() {
		LevelParticles rain = new LevelParticles(4, common);
		List<Sprite> drops = sprites(rain);
		assertEquals(150, drops.size());
		for (Sprite s : drops) {
			assertEquals(common.getTextureRegion("rain").getX(), s.getTextureRegion().getX());
			// Rain drops start scattered inside the screen at random scales between 0.05 and 0.5.
			assertTrue(s.getX() >= 0 && s.getX() < 800 && s.getY() >= 0 && s.getY() < 480);
			assertTrue(s.getScaleX() >= 0.05f && s.getScaleX() <= 0.5f);
		}
		drops.get(0).setPosition(400, 100);
		drops.get(1).setPosition(-9, 478);
		rain.update();
		// One update moves a drop 2 left and 6 down, so 400,100 becomes 398,106. A drop placed at
		// -9,478 is past the left edge and then past the bottom, so it comes back at x 810 and y
		// 0.
		assertAt(398, 106, drops.get(0));
		assertAt(810, 0, drops.get(1));
	}

	@Test
	public void snowDriftsAndWrapsAroundTheScreen() {
		LevelParticles snow = new LevelParticles(5, common);
		List<Sprite> flakes = sprites(snow);
		assertEquals(80, flakes.size());
		for (Sprite s : flakes) {
			assertEquals(common.getTextureRegion("snow").getX(), s.getTextureRegion().getX());
		}
		flakes.get(79).setPosition(400, 100);
		flakes.get(78).setPosition(810, 479);
		flakes.get(20).setPosition(400, 100);
		snow.update();
		// The sideways drift is not the same for every flake: the last flake moves 1 right, flake
		// 20 moves a quarter left, and both fall 2. Flake 78 at 810,479 wraps to -10,0.
		assertAt(401, 102, flakes.get(79));
		assertAt(-10, 0, flakes.get(78));
		assertAt(399.75f, 102, flakes.get(20));
	}
}
