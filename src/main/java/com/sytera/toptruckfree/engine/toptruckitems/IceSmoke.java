/*
 * Supplies the igloo's crush-smoke animation as a Smoke with thirteen frames taken by name from
 * the texture manager.
 */
package com.sytera.toptruckfree.engine.toptruckitems;

import com.sytera.textureManager.TextureManager;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class IceSmoke extends Smoke{
	private static TextureRegion[] smokeT;

	public IceSmoke(TextureManager tex, int xPos, int yPos, float width){
		// A new array is filled on every construction and replaces the static one, but instances
		// created earlier keep the array they received through textures.
		smokeT = new TextureRegion[13];
		smokeT[0] = tex.getTextureRegion("igloo_effect0001.png");
		smokeT[1] = tex.getTextureRegion("igloo_effect0002.png");
		
		smokeT[2] = tex.getTextureRegion("igloo_effect0003.png");
		smokeT[3] = tex.getTextureRegion("igloo_effect0004.png");
		smokeT[4] = tex.getTextureRegion("igloo_effect0005.png");
		smokeT[5] = tex.getTextureRegion("igloo_effect0006.png");
		smokeT[6] = tex.getTextureRegion("igloo_effect0007.png");
		smokeT[7] = tex.getTextureRegion("igloo_effect0008.png");
		smokeT[8] = tex.getTextureRegion("igloo_effect0009.png");
		smokeT[9] = tex.getTextureRegion("igloo_effect0010.png");
		smokeT[10] = tex.getTextureRegion("igloo_effect0011.png");
		smokeT[11] = tex.getTextureRegion("igloo_effect0012.png");
		smokeT[12] = tex.getTextureRegion("igloo_effect0013.png");
		
		
		textures = smokeT;

		
	}

}
