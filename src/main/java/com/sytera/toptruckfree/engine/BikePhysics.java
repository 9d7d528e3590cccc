/*
 * Builds a truck simulation: a Box2D world with downward gravity and a Level attached to the
 * scene, then forwards game-loop calls to that level and its bike. update steps the world, then
 * applies the stored lean and drive direction, so setLeanValue and setControls take effect on the
 * next update. The remaining methods pass straight through to Level.
 */
package com.sytera.toptruckfree.engine;

import android.content.Context;

import com.sytera.sound.Sound;
import com.sytera.textureManager.TextureManager;
import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class BikePhysics {
    /**
     * Scale between world units and scene pixels: a bike x of 10 becomes 400 before isBikeFinished
     * compares it with getFinishX.
     */
    public static final float PTM_RATIO = 40f;

    private PhysicsWorld world;
    private Level level;
    private float leanValue = 0f;
    private int direction;
    private Context context;

    public BikePhysics(Scene scene, int wt, int ht, Context context, TextureManager levelTexture, TextureManager levBackground, TextureManager bikeTextures, TextureManager commonTexture, float bikeSensitivity, Sound sound, String truck, TextureManager truckTexture) {

        // Positive y points down in the scene's coordinates, so this pulls bodies toward the
        // bottom of the screen.
        Vector2 gravity = new Vector2(0, 12);
        this.context = context;

        // Passing false for sleep keeps every body simulated even while at rest.
        world = new BPhysicsWorld(gravity, false);
        world.setVelocityIterations(30);
        world.setPositionIterations(30);

        level = new Level(context, world, PTM_RATIO, ht, levelTexture, levBackground, wt, commonTexture, bikeSensitivity, sound, truck, truckTexture);

        scene.attachChild(level);

    }

    public boolean isBikeFinished() {
        return level.getBike().getXPos() * PTM_RATIO > level.getFinishX();
    }

    public void setControls(int direction) {
        this.direction = direction;
    }

    public void setLeanValue(float val) {
        leanValue = val;
    }

    /**
     * The step argument has no effect on how far the world advances, because BPhysicsWorld always
     * steps 1/60 s; lean and drive are applied after the step.
     */
    public void update(float step) {
        world.onUpdate(step);

        level.getBike().update(leanValue);
        // direction becomes the x component of the drive vector, so the -1, 0 or 1 that
        // ControlEntity reports selects forward, idle or back.
        level.getBike().move(new Vector2(direction, 0));
    }

    public void updateGraphics() {
        level.update();
    }

    public void resetLevel(String truck) {
        level.resetLevel(truck);
    }

    public void stopBike() {
        level.getBike().endMotors();
    }

    public void loadNewLevel(Sound sound, String truck) {
        level.loadNewLevel(context, sound, truck);
    }

    public boolean getBikeHasDied() {
        return level.getBikeHasDied();
    }

    public void setBikeHasDied(boolean val) {
        level.setBikeHasDied(val);
    }

    public boolean panLevel() {
        return level.panBackGround();
    }

    public void resetPan() {
        level.resetPan();
    }

    public void resetBike() {
        level.resetBike();
    }

    public void hideBike() {
        level.hideBike();
    }


}
