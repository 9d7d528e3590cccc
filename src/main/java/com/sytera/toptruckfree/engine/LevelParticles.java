/*
 * Draws a layer of weather sprites scattered randomly over an 800 by 480 area, and each update
 * call moves them and wraps them around the edges. The constructor picks count and texture from
 * the level pack: packs 3 and 4 get 150 rain sprites, and packs 5 and 6 get 80 snow sprites.
 */
package com.sytera.toptruckfree.engine;

import com.sytera.textureManager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

public class LevelParticles extends Entity {

    private ArrayList<Sprite> particles;

    private int levelPack;

    public LevelParticles(int levelPack, TextureManager textureManager) {

        this.levelPack = levelPack;
        particles = new ArrayList<Sprite>(0);

        int numParticles = 80;

        if (levelPack == 3 || levelPack == 4)
            numParticles = 150;

        for (int i = 0; i < numParticles; i++) {

            String tex = "";
            if (levelPack == 5 || levelPack == 6)
                tex = "snow";
            else if (levelPack == 3 || levelPack == 4) {
                tex = "rain";
            }

            Sprite s = new Sprite((int) (Math.random() * 800), (int) (Math.random() * 480),
                    textureManager.getTextureRegion(tex));

            double scale = Math.random();
            // Scales below 0.1 are raised by 0.1, then halved, so drawn scales fall between 0.05
            // and 0.5.
            if (scale < .1d) {
                scale += .1d;
            }
            s.setScale((float) scale * .5f);
            particles.add(s);

            attachChild(s);

        }

    }

    public void update() {

        for (int i = 0; i < particles.size(); i++) {
            float xSpeed = 1;
            // Outside packs 3 and 4, the first half of the list drifts left at i/size; with 80
            // sprites, sprite 20 moves -0.25 px per call, while sprites 40 and up move right 1 px.
            if (!(levelPack == 3 || levelPack == 4)) {
                if (i < particles.size() / 2) {
                    xSpeed = (float) i / particles.size() * -1;
                }
            }
            else {
                xSpeed = -2;
            }

            Sprite s = particles.get(i);
            float ySpeed = 2f;
            if (levelPack ==3|| levelPack ==4)
                ySpeed = 6f;
            s.setPosition(s.getX() + xSpeed, s.getY() + ySpeed);

            // wrap particles around the screen edges
            if (s.getY() > 480)
                s.setPosition(s.getX(), 0);

            // The 10 px margin lets a sprite leave the screen fully before it jumps to the other
            // side.
            if (s.getX() < -10) {
                s.setPosition(800 + 10, s.getY());
            }
            else if (s.getX() > 800 + 10) {
                s.setPosition(-10, s.getY());
            }

        }

    }

}
