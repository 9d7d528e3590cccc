/*
 * Builds a static crushable obstacle chosen by image name: a car, a limo, a hut or an igloo. The
 * constructor picks a three-frame texture set, a pixel outline, a sink distance and a smoke
 * effect, then creates a static Box2D body whose fixtures are edges along the outline. crush
 * advances one frame, queues a downward step, adds to Settings.crowdCurrent and plays a sound.
 * update applies the queued steps and advances the smoke. resetValue returns body, frame and smoke
 * to the start, and the texture arrays and crush-sound counter are static, shared by every
 * instance.
 */
package com.sytera.toptruckfree.engine.toptruckitems;

import static com.sytera.toptruckfree.engine.BikePhysics.PTM_RATIO;

import com.sytera.sound.Sound;
import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.Settings;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.sprite.batch.DynamicSpriteBatch;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Crushable {

    /**
     * Counts crushes across all instances to pick the sound variant; resetValue does not clear it.
     */
    private static int crushes = 0;
    private Body body;
    private int currentFrame = 0;
    /**
     * Pixels the body sinks per crush; every recognised type overwrites this default with 8 or 15.
     */
    private float downDist = 7;
    /**
     * Per-type frame arrays shared by all instances: index 0 is the intact image, and 1 and 2 are
     * the crush stages.
     */
    private static TextureRegion[] car1T = null;
    private static TextureRegion[] car2T = null;
    private static TextureRegion[] car3T = null;
    private static TextureRegion[] car4T = null;
    private static TextureRegion[] car5T = null;
    private static TextureRegion[] limo1T = null;
    private static TextureRegion[] limo2T = null;
    private static TextureRegion[] jhutT = null;
    private static TextureRegion[] iglooT = null;
    private PhysicsWorld world;
    private int xPos, yPos;
    private TextureRegion[] textures;
    private Smoke smoke;
    private String type;
    /**
     * Original y, used by resetValue to undo the sinking.
     */
    private int startY;
    private Sound sound;

    public Body getBody() {
        return body;
    }

    /**
     * type must be one of the nine image names tested below; any other value leaves points,
     * textures and smoke unset.
     */
    public Crushable(TextureManager tex, final int xPos, final int yPos, int buffer, String type, PhysicsWorld world, Sound sound) {
        this.world = world;
        this.xPos = xPos;
        this.yPos = yPos;
        this.sound = sound;
        Vector2[] points = null;
        startY = yPos;
        this.type = type;


        if (type.equals("car1.png")) {
            // The shared array is rebuilt when it is null or when its first region's texture is
            // not the same object as tex; otherwise the regions loaded by an earlier instance are
            // reused.
            if (car1T == null || car1T[0].getTexture() != tex) {
                car1T = new TextureRegion[3];
                car1T[0] = tex.getTextureRegion("car1.png");
                car1T[1] = tex.getTextureRegion("car1crush1.png");
                car1T[2] = tex.getTextureRegion("car1crush2.png");
            }
            textures = car1T;
            points = car1;
            downDist = 8;
            smoke = new Smoke(tex, xPos, yPos, car1T[0].getWidth());

        } else if (type.equals("car2.png")) {
            if (car2T == null || car2T[0].getTexture() != tex) {
                car2T = new TextureRegion[3];
                car2T[0] = tex.getTextureRegion("car2.png");
                car2T[1] = tex.getTextureRegion("car2crush1.png");
                car2T[2] = tex.getTextureRegion("car2crush2.png");
            }
            textures = car2T;
            points = car2;
            downDist = 8;
            smoke = new Smoke(tex, xPos, yPos, car2T[0].getWidth());
        } else if (type.equals("car3.png")) {
            if (car3T == null || car3T[0].getTexture() != tex) {
                car3T = new TextureRegion[3];
                car3T[0] = tex.getTextureRegion("car3.png");
                car3T[1] = tex.getTextureRegion("car3crush1.png");
                car3T[2] = tex.getTextureRegion("car3crush2.png");
            }
            points = car3;
            textures = car3T;
            downDist = 8;
            smoke = new Smoke(tex, xPos, yPos, car3T[0].getWidth());

        } else if (type.equals("car4.png")) {

            if (car4T == null || car4T[0].getTexture() != tex) {
                car4T = new TextureRegion[3];
                car4T[0] = tex.getTextureRegion("car4.png");
                car4T[1] = tex.getTextureRegion("car4crush1.png");
                car4T[2] = tex.getTextureRegion("car4crush2.png");
            }
            points = car4;
            textures = car4T;
            downDist = 8;
            smoke = new Smoke(tex, xPos, yPos, car4T[0].getWidth());

        } else if (type.equals("car5.png")) {

            if (car5T == null || car5T[0].getTexture() != tex) {
                car5T = new TextureRegion[3];
                car5T[0] = tex.getTextureRegion("car5.png");
                car5T[1] = tex.getTextureRegion("car5crush1.png");
                car5T[2] = tex.getTextureRegion("car5crush2.png");
            }
            points = car5;
            textures = car5T;
            downDist = 8;
            smoke = new Smoke(tex, xPos, yPos, car5T[0].getWidth());

        } else if (type.equals("limo1.png")) {
            if (limo1T == null || limo1T[0].getTexture() != tex) {
                limo1T = new TextureRegion[3];
                limo1T[0] = tex.getTextureRegion("limo1.png");
                limo1T[1] = tex.getTextureRegion("limo1crush1.png");
                limo1T[2] = tex.getTextureRegion("limo1crush2.png");
            }
            points = limo1;
            textures = limo1T;
            downDist = 8;
            smoke = new Smoke(tex, xPos, yPos, limo1T[0].getWidth());


        } else if (type.equals("limo2.png")) {
            if (limo2T == null || limo2T[0].getTexture() != tex) {
                limo2T = new TextureRegion[3];
                limo2T[0] = tex.getTextureRegion("limo2.png");
                limo2T[1] = tex.getTextureRegion("limo2crush1.png");
                limo2T[2] = tex.getTextureRegion("limo2crush2.png");
            }
            points = limo2;
            textures = limo2T;
            downDist = 8;
            smoke = new Smoke(tex, xPos, yPos, limo2T[0].getWidth());


        } else if (type.equals("j-hut1.png")) {
            if (jhutT == null || jhutT[0].getTexture() != tex) {
                jhutT = new TextureRegion[3];
                jhutT[0] = tex.getTextureRegion("j-hut1.png");
                jhutT[1] = tex.getTextureRegion("j-hut1crush1.png");
                jhutT[2] = tex.getTextureRegion("j-hut1crush2.png");
            }
            points = jhut1;
            textures = jhutT;
            downDist = 15;
            // The hut and igloo use their own Smoke subclasses and a larger 15-pixel sink.
            smoke = new HutSmoke(tex, xPos, yPos, jhutT[0].getWidth());


        } else if (type.equals("ice-igloo1.png")) {
            if (iglooT == null || iglooT[0].getTexture() != tex) {
                iglooT = new TextureRegion[3];
                iglooT[0] = tex.getTextureRegion("ice-igloo1.png");
                iglooT[1] = tex.getTextureRegion("ice-igloo1crush1.png");
                iglooT[2] = tex.getTextureRegion("ice-igloo1crush2.png");
            }
            points = igloo;
            textures = iglooT;
            downDist = 15;
            smoke = new IceSmoke(tex, xPos, yPos, iglooT[0].getWidth());


        }


        // PHYSICS

        BodyDef bd = new BodyDef();

        // Pixel coordinates are divided by PTM_RATIO to get Box2D units; the body origin is the
        // image's bottom-left corner, which the outline offsets are relative to.
        bd.position.x = xPos / PTM_RATIO;
        bd.position.y = yPos / PTM_RATIO;

        // A static body is not moved by the simulation, so only setTransform in update and
        // resetValue shifts it.
        bd.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bd);
        // Tags the body with the string "Crushable" so code holding only the Body can recognise
        // it.
        body.setUserData("Crushable");
        FixtureDef fd = new FixtureDef();
        fd.density = 1;
        fd.friction = 1f;
        fd.restitution = 0;

        // One PolygonShape is reused for every edge, because Box2D copies the shape into each
        // fixture when createFixture is called.
        PolygonShape lineShape = new PolygonShape();


        // Consecutive outline points become edge fixtures, so n points give n-1 edges: car1's six
        // points give five edges, and the last point is not joined back to the first.
        for (int i = 1; i < points.length; i++) {
            Vector2 v1 = new Vector2((points[i].x / PTM_RATIO), (points[i].y / PTM_RATIO));
            Vector2 v2 = new Vector2((points[i - 1].x / PTM_RATIO), (points[i - 1].y / PTM_RATIO));


            lineShape.setAsEdge(v1, v2);
            fd.shape = lineShape;
            body.createFixture(fd);
        }


        // END OF PHYSICS
    }

    public void update() {
        smoke.update();
        if (crush > 0) {

            // Applies one queued crush per call, increasing y by downDist pixels converted to
            // metres, which moves the body down the screen; two crushes on a car take two calls
            // and sink it 16 pixels.
            body.setTransform(new Vector2(body.getPosition().x, body.getPosition().y + (downDist / PTM_RATIO)), body.getAngle());
            crush--;
        }

    }

    public void crush() {
        // With three frames, only two crushes take effect per reset; further calls do nothing, so
        // crowd points and sounds are not repeated.
        if (currentFrame + 1 < textures.length) {
            currentFrame++;
            crush++;
            addToCrowd(1);
            smoke.play();
            // Because crushes is shared, every seventh crush across all crushables plays the
            // second variant: calls one to six raise it from 0 to 6 with the normal sound, and the
            // seventh plays the variant and sets it back to 0.
            if (crushes >= 6) {
                crushes = 0;
                if (type.equals("j-hut1.png")) {
                    sound.playSound(sound.hutcrush2);
                } else if (type.equals("ice-igloo1.png")) {
                    sound.playSound(sound.icecrush2);
                } else {
                    sound.playSound(sound.crush2);
                }
            } else {
                crushes++;
                if (type.equals("j-hut1.png")) {
                    sound.playSound(sound.hutcrush);
                } else if (type.equals("ice-igloo1.png")) {
                    sound.playSound(sound.icecrush);
                } else {
                    sound.playSound(sound.crush);
                }

            }


        }
    }

    /**
     * Adds a to the shared crowd value, capped at Settings.crowdMax, with no lower bound.
     */
    private void addToCrowd(int a) {
        Settings.crowdCurrent += a;
        if (Settings.crowdCurrent > Settings.crowdMax) {
            Settings.crowdCurrent = Settings.crowdMax;
        }
    }

    public void resetValue() {
        // Only y is restored; x and the angle are kept, and clearing the queued crushes and the
        // frame lets a later crush start again from the intact image.
        body.setTransform(new Vector2(body.getPosition().x, startY / PTM_RATIO), body.getAngle());
        smoke.resetValue();
        crush = 0;
        currentFrame = 0;
    }


    // Collision outlines, in pixels relative to the bottom-left corner
    private static final Vector2[] car1 = {
            new Vector2(3, 1),
            new Vector2(2, -21),
            new Vector2(20, -37),
            new Vector2(75, -39),
            new Vector2(122, -24),
            new Vector2(124, -1)};

    private static final Vector2[] car2 = {

            new Vector2(2, 0),
            new Vector2(5, -28),
            new Vector2(12, -44),
            new Vector2(51, -44),
            new Vector2(62, -26),
            new Vector2(63, -2)};


    private static final Vector2[] car3 = {
            new Vector2(3, 0),
            new Vector2(3, -22),
            new Vector2(18, -38),
            new Vector2(76, -37),
            new Vector2(121, -19),
            new Vector2(124, 2)};

    private static final Vector2[] car4 = {
            new Vector2(2, -1),
            new Vector2(2, -24),
            new Vector2(35, -34),
            new Vector2(72, -36),
            new Vector2(126, -19),
            new Vector2(129, 0)};

    private static final Vector2[] car5 = {
            new Vector2(4, -1),
            new Vector2(4, -20),
            new Vector2(63, -35),
            new Vector2(102, -35),
            new Vector2(135, -27),
            new Vector2(137, -1)};

    private static final Vector2[] limo1 = {
            new Vector2(34, 0),
            new Vector2(-1, -12),
            new Vector2(8, -30),
            new Vector2(47, -41),
            new Vector2(104, -39),
            new Vector2(105, -4)
    };


    private static final Vector2[] limo2 = {
            new Vector2(0, -6),
            new Vector2(0, -42),
            new Vector2(44, -41),
            new Vector2(102, -23),
            new Vector2(107, -5)
    };


    private static final Vector2[] jhut1 = {
            new Vector2(21, 0),
            new Vector2(2, -34),
            new Vector2(78, -110),
            new Vector2(160, -35),
            new Vector2(145, 2),
            new Vector2(23, 3)
    };

    private static final Vector2[] igloo = {
            new Vector2(6, -22),
            new Vector2(16, -54),
            new Vector2(37, -84),
            new Vector2(64, -95),
            new Vector2(92, -97),
            new Vector2(116, -86),
            new Vector2(130, -66),
            new Vector2(145, -63),
            new Vector2(150, -14)
    };

    /**
     * Number of sink steps queued by crush and not yet applied by update.
     */
    private int crush = 0;

    public void drawOnSpriteBatch(DynamicSpriteBatch b, float truckPos) {
        // truckPos is in metres, so it is scaled by PTM_RATIO to pixels; only crushables within
        // 1000 pixels horizontally of the truck are drawn.
        if (Math.abs(xPos - (PTM_RATIO * truckPos)) < 1000) {
            drawOnSpriteBatch(b);
        }
    }

    public void drawOnSpriteBatch(DynamicSpriteBatch b) {

        TextureRegion t = textures[currentFrame];

        // Drawing uses the fixed xPos and yPos, not the body position, so the sinking from update
        // does not move the image; the frame's bottom edge sits at yPos and the image extends
        // upward.
        b.draw(t, xPos, yPos - t.getHeight(), t.getWidth(), t.getHeight());

        t = smoke.getCurrentFrame();
        if (t != null) {
            // The smoke frame is centred horizontally on the current crush frame with its top
            // aligned to that frame's top: a 124-wide frame with a 60-wide smoke frame puts the
            // smoke at xPos + 62 - 30.
            b.draw(t, xPos + (textures[currentFrame].getWidth() / 2) - (t.getWidth() / 2), yPos - textures[currentFrame].getHeight(), t.getWidth(), t.getHeight());
        }
    }

    public void destroyBody() {
        // After this the body no longer exists, so update and resetValue, which both use it, must
        // not be called.
        world.destroyBody(body);
    }

}
