/*
 * Collectible that sits in the Box2D world as a sensor circle and draws as a good or bad icon over
 * a pulsing background. The constructor builds the body and fills the texture regions shared by
 * all pickups. Each update call animates the background. After setCollected(true), which plays a
 * sound, later update calls shrink both layers until the pickup is finished: its body loses its
 * "Pickup" tag and drawing stops. resetValue makes a finished pickup usable again.
 */
package com.sytera.toptruckfree.engine.toptruckitems;

import static com.sytera.toptruckfree.engine.BikePhysics.PTM_RATIO;

import com.sytera.sound.Sound;
import com.sytera.textureManager.TextureManager;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.sprite.batch.DynamicSpriteBatch;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Pickup {

    /**
     * Shared by every Pickup; the constructor fetches a region again when it is unset or does not
     * belong to the texture it is given.
     */
    private static TextureRegion outSideTexture;
    private static TextureRegion goodTexture;
    private static TextureRegion badTexture;
    private float insideScale = 1;
    private float outsideScale = 1;
    /**
     * -1 while the background narrows, 1 while it widens.
     */
    private int direction = -1;
    private boolean collected = false;
    private boolean fin = false;
    private float xPos;
    private float yPos;
    private Sound sound;
    private boolean isGood;
    private Body body;

    public Pickup(int xPos, int yPos, TextureManager texture, String type, PhysicsWorld world, Sound sound) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.sound = sound;
        // Only the local copy changes, so the body is made 15 pixels lower in y than the stored
        // drawing position.
        yPos -= 15;

        // Any type other than exactly "pickupGood.png" makes a bad pickup.
        if(type.equals("pickupGood.png")){
            isGood = true;
        }else{
            isGood = false;
        }

        if (outSideTexture == null || outSideTexture.getTexture() != texture) {
            outSideTexture = texture.getTextureRegion("pickupBackground.png");
        }
        if (goodTexture == null || goodTexture.getTexture() != texture) {
            goodTexture = texture.getTextureRegion("pickupGood.png");
        }
        if (badTexture == null || badTexture.getTexture() != texture) {
            badTexture = texture.getTextureRegion("pickupBad.png");
        }

        // pixel position converted to physics units
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.x = xPos / PTM_RATIO;
        bodyDef.position.y = yPos / PTM_RATIO;

        FixtureDef fixtureDef = new FixtureDef();
        // A sensor reports contacts without pushing bodies apart.
        fixtureDef.isSensor = true;

        CircleShape circle = new CircleShape();
        // Radius is in physics units, not pixels.
        circle.setRadius(0.5f);
        fixtureDef.shape = circle;

        body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        // update clears this tag once the pickup is finished, and resetValue restores it.
        body.setUserData("Pickup");
    }

    public Body getBody() {
        return body;
    }


    public void update() {
        if (!collected) {
            // Stepping 1/15 per call, the background narrows from 1 to 0 and widens back in about
            // 15 calls each way, while insideScale stays at 1.
            if (direction < 0) {
                outsideScale -= 1f / 15;
                if (outsideScale < 0) {
                    outsideScale = 0;
                    direction = 1;
                }

            } else {
                outsideScale += 1f / 15;
                if (outsideScale > 1) {
                    outsideScale = 1;
                    direction = -1;
                }
            }
        } else {
            // fin is set on the call after insideScale drops to 0 or below, roughly 16 calls after
            // collection.
            if (!fin) {
                if (insideScale > 0) {
                    insideScale -= 1f / 15;
                    outsideScale = insideScale;
                } else {
                    fin = true;
                    body.setUserData(null);
                }
            }
        }
    }

    public void setCollected(boolean c) {
        // The sound plays only on the change from uncollected to collected; repeated true calls
        // are silent.
        if (!collected && c) {
            if (isGood) {
                sound.playSound(sound.pickup);
            }else{
                sound.playSound(sound.pickupbad);
            }
        }
        collected = c;
    }

    public boolean isGood(){
        return isGood;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * direction is kept, so the pulse resumes in the phase where it stopped.
     */
    public void resetValue() {
        fin = false;
        insideScale = 1;
        outsideScale = 1;
        body.setUserData("Pickup");
        collected = false;
    }

    public void drawOnBatch(DynamicSpriteBatch pickupBatch, float truckX) {
        // truckX is in physics units, so it is scaled to pixels; pickups more than 1000 pixels to
        // either side are skipped.
        if (Math.abs(xPos - (truckX * PTM_RATIO)) < 1000) {
            drawOnBatch(pickupBatch);
        }
    }

    public void drawOnBatch(DynamicSpriteBatch pickupBatch) {
    	if(!fin){
    		if (isGood) {
    			pickupBatch.draw(goodTexture, xPos - (goodTexture.getWidth() / 2), yPos - (goodTexture.getHeight()), goodTexture.getWidth(), goodTexture.getHeight(), insideScale, insideScale);
    		}else{
    			pickupBatch.draw(badTexture, xPos - (badTexture.getWidth() / 2), yPos - (badTexture.getHeight()), badTexture.getWidth(), badTexture.getHeight(), insideScale, insideScale);
    		}
    		// Before collection only the background's width pulses, with y scale fixed at 1; after
    		// it, both axes follow insideScale so it shrinks with the icon.
    		if (!collected) {
    			pickupBatch.draw(outSideTexture, xPos - (outSideTexture.getWidth() / 2),
    					yPos - (outSideTexture.getHeight()), outSideTexture.getWidth(), outSideTexture.getHeight(), outsideScale, 1);
    		} else {
    			pickupBatch.draw(outSideTexture, xPos - (outSideTexture.getWidth() / 2), yPos
    					- (outSideTexture.getHeight()), outSideTexture.getWidth(), outSideTexture.getHeight(), insideScale, insideScale);
    		}		
    	}
    }

}
