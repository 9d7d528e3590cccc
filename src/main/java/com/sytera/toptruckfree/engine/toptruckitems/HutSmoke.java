/*
 * Supplies the hut's crush-smoke animation as a Smoke whose thirteen frames are regions named in
 * the texture manager, held in a static array shared by all hut smokes.
 */
package com.sytera.toptruckfree.engine.toptruckitems;

import com.sytera.textureManager.TextureManager;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class HutSmoke extends Smoke{
	private static TextureRegion[] smokeT;

	public HutSmoke(TextureManager tex, int xPos, int yPos, float width){
		// The array is rebuilt only when it is null or when its first region's texture is not the
		// same object as tex; otherwise the existing frames are reused.
		if(smokeT == null || smokeT[0].getTexture() != tex){
			smokeT = new TextureRegion[13];
			smokeT[0] = tex.getTextureRegion("hut_anims_effect0001.png");
			smokeT[1] = tex.getTextureRegion("hut_anims_effect0002.png");
			
			smokeT[2] = tex.getTextureRegion("hut_anims_effect0003.png");
			smokeT[3] = tex.getTextureRegion("hut_anims_effect0004.png");
			smokeT[4] = tex.getTextureRegion("hut_anims_effect0005.png");
			smokeT[5] = tex.getTextureRegion("hut_anims_effect0006.png");
			smokeT[6] = tex.getTextureRegion("hut_anims_effect0007.png");
			smokeT[7] = tex.getTextureRegion("hut_anims_effect0008.png");
			smokeT[8] = tex.getTextureRegion("hut_anims_effect0009.png");
			smokeT[9] = tex.getTextureRegion("hut_anims_effect0010.png");
			smokeT[10] = tex.getTextureRegion("hut_anims_effect0011.png");
			smokeT[11] = tex.getTextureRegion("hut_anims_effect0012.png");
			smokeT[12] = tex.getTextureRegion("hut_anims_effect0013.png");
			
		}
		// Setting the inherited textures field gives this Smoke its frames; it refers to the
		// shared array rather than a copy.
		textures = smokeT;
	}



}
