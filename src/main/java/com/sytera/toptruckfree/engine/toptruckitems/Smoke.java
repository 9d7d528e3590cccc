/*
 * Frame-by-frame smoke puff. play starts at frame 0, and each update call advances at most one of
 * eight shared frames once more than 100 ms have passed. getCurrentFrame yields the frame to draw,
 * or null when none is active.
 */
package com.sytera.toptruckfree.engine.toptruckitems;

import com.sytera.textureManager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Smoke extends Entity {

    private static TextureRegion[] smokeT;
    protected TextureRegion[] textures;
    private int currentFrame = -1;
    private boolean isPlaying = false;

    private long lastUpdate;

    /**
     * Leaves textures null; a subclass must set it before update or getCurrentFrame is called.
     */
    protected Smoke() {

    }

    public Smoke(TextureManager t, int xPos, int yPos, float carWidth) {

        // The eight frames are loaded once for all instances and loaded again when the first
        // cached region's texture is not the one given.
        if (smokeT == null || smokeT[0].getTexture() != t) {

            smokeT = new TextureRegion[8];

            smokeT[0] = t.getTextureRegion("smokeEffect0001.png");
            smokeT[1] = t.getTextureRegion("smokeEffect0002.png");
            smokeT[2] = t.getTextureRegion("smokeEffect0003.png");
            smokeT[3] = t.getTextureRegion("smokeEffect0004.png");
            smokeT[4] = t.getTextureRegion("smokeEffect0005.png");
            smokeT[5] = t.getTextureRegion("smokeEffect0006.png");
            smokeT[6] = t.getTextureRegion("smokeEffect0007.png");
            smokeT[7] = t.getTextureRegion("smokeEffect0008.png");
        }
        textures = smokeT;
    }

    public void play(){
        isPlaying = true;
        currentFrame = 0;
        lastUpdate = System.currentTimeMillis();
    }

    public void update(){
        // When currentFrame reaches 8, playing stops; a full play takes a little over 800 ms if
        // update runs often.
        if(currentFrame < textures.length && isPlaying) {
            if(System.currentTimeMillis() > lastUpdate + 100) {
                lastUpdate = System.currentTimeMillis();
                currentFrame++;
            }
        }else{
            isPlaying = false;
        }
    }

    public boolean isPlaying(){
        return isPlaying;
    }

    public void resetValue(){
        currentFrame = -1;
    }

    public TextureRegion getCurrentFrame(){
        if(currentFrame < 0 || currentFrame >= textures.length){
            return null;
        }
        return textures[currentFrame];
    }

}
