/*
 * Builds and runs one playable level as a scene-graph entity: a screen-filling background, a tiled
 * ground strip, a level layer of sprite batches, a ghost layer and the truck. loadLevel parses the
 * XML resource chosen by Settings.currentLevelPack and Settings.currentLevel, turning point tags
 * into Box2D edge fixtures on one ground body and object tags into static sprites, pickups or
 * crushables. The truck is built only after parsing, because it takes the start position and
 * ground body that parsing sets. panBackGround then eases the camera from the finish back to the
 * start. After that, update() follows the truck each frame, and the shared panning flag tells the
 * dynamic batches which way to draw.
 */
package com.sytera.toptruckfree.engine;

import static com.sytera.toptruckfree.engine.BikePhysics.PTM_RATIO;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.sytera.sound.Sound;
import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.LevelXMLIndex;
import com.sytera.toptruckfree.Settings;
import com.sytera.toptruckfree.engine.toptruckitems.Crushable;
import com.sytera.toptruckfree.engine.toptruckitems.Pickup;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.DynamicSpriteBatch;
import org.anddev.andengine.entity.sprite.batch.SpriteBatch;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Level extends Entity {

	/**
	 * finishX becomes the largest accepted point x plus this offset; a last point at x=5000 puts
	 * the finish at 4760.
	 */
	private static final int FINISH_DISTANCE = -240;

	private SpriteBatch ground;
	private SpriteBatch levelBatch;
	private SpriteBatch commonBatch;
	private DynamicSpriteBatch crushableBatch;
	private DynamicSpriteBatch pickupBatch;
	private Entity level;
	private Entity ghostHolder;

	private Body groundBody;
	private Truck truck;
	private Entity background;

	private int groundWidth;
	private int finishX;

	/**
	 * Screen height divided by backgroundHeight; the whole level is scaled by it so that 300 level
	 * units fill the screen, e.g. 480/300 = 1.6.
	 */
	private float ratio = 1;
	private int backgroundHeight = 300;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Defaults used until a bikeStart tag overwrites both coordinates.
	 */
	private float bikeStartY = 200;
	private float bikeStartX = 100;
	/**
	 * Kept across tags and never reset by loadLevel, so a point without a friction attribute takes
	 * the last value parsed, even one from an earlier level.
	 */
	private float friction = 1f;
	/**
	 * Set by panBackGround and cleared by update(); the dynamic batch callbacks read it to pick
	 * the draw call that passes the truck's x or the one that doesn't.
	 */
	private boolean panning = false;
	/**
	 * panProgress counts pixels panned so far; panDistance and panGradient are the x span and the
	 * y change per x unit between the finish camera and the bike start.
	 */
	private double panProgress;
	private double panDistance;
	private float panGradient;
	private float startPan;
	private float camX;
	private float camY;
	private int wt;
	private float bikeSensitivity;
	/**
	 * Each entry holds x, y and, in z, the friction of the edge that starts at it.
	 */
	private ArrayList<Vector3> levelPoints;

	private TextureManager truckTexture;
	private TextureManager texture;
	private TextureManager commonTexture;
	private PhysicsWorld world;
	private ArrayList<Pickup> pickups;
	private ArrayList<Crushable> crushables;

	public Level(Context context, PhysicsWorld world, float PTM_RATIO, int ht,
			TextureManager texture, TextureManager backgrounds, int wt,
			TextureManager commonTexture, float bikeSensitivity, Sound sound,
			String truckString, TextureManager truckTexture) {

		this.truckTexture = truckTexture;
		this.wt = wt;
		this.bikeSensitivity = bikeSensitivity;

		pickups = new ArrayList<Pickup>(0);
		crushables = new ArrayList<Crushable>(0);

		this.world = world;
		this.texture = texture;
		this.commonTexture = commonTexture;

		// Rebuilt each frame from the crushables list, so replacing that list is enough to change
		// what is drawn.
		crushableBatch = new DynamicSpriteBatch(texture.getTexture(), 500) {

			@Override
			protected boolean onUpdateSpriteBatch() {

				for (int i = 0; i < crushables.size(); i++) {
					if (panning == false) {
						crushables.get(i).drawOnSpriteBatch(crushableBatch,
								truck.getXPos());
					} else {
						crushables.get(i).drawOnSpriteBatch(crushableBatch);
					}
				}

				return true;
			}
		};

		pickupBatch = new DynamicSpriteBatch(commonTexture.getTexture(), 500) {

			@Override
			protected boolean onUpdateSpriteBatch() {

				for (int i = 0; i < pickups.size(); i++) {
					if (panning == false) {
						pickups.get(i)
								.drawOnBatch(pickupBatch, truck.getXPos());
					} else {
						pickups.get(i).drawOnBatch(pickupBatch);
					}
				}

				return true;
			}
		};

		screenWidth = wt;
		screenHeight = ht;
		// Example: ht=480 gives ratio 1.6, and that value is used again by addGround, update and
		// panBackGround.
		ratio = (float) screenHeight / backgroundHeight;
		addGround(backgrounds, ht, wt, commonTexture);

		level = new Entity();
		attachChild(level);

		// Must run before the Truck is created, because it sets bikeStartX, bikeStartY, groundBody
		// and camX.
		loadLevel(context, sound);

		ghostHolder = new Entity();
		attachChild(ghostHolder);

		truck = new Truck(world, this, wt, bikeStartX, bikeStartY,
				bikeSensitivity, groundBody, this, truckTexture, truckString,
				backgroundHeight);

		attachChild(truck);
		truck.update(0);
		// camX now holds the x of the furthest point; resetPan restores it to replay the intro
		// pan.
		startPan = camX;
		setScale(ratio);
		// One pan step right away places every layer at the finish-side camera before the first
		// frame.
		panBackGround();
	}

	public void loadNewLevel(Context context, Sound sound, String truckString) {

		// Nulling groundBody makes the next ground end tag create a fresh body.
		groundBody.setUserData(null);
		world.destroyBody(groundBody);
		groundBody = null;

		removeAllPickUps();
		removeAllCrushables();

		detachChild(level);
		level = new Entity();
		attachChild(level);
		// The level was attached last; these two swaps move it back below ghostHolder and the
		// truck, restoring the order background, ground, level, ghostHolder, truck.
		swapChildren(truck, level);
		swapChildren(ghostHolder, level);
		loadLevel(context, sound);
		// The intro pan of the new level starts at its own finish.
		startPan = camX;
		// The old truck is replaced only after loadLevel, so the new one uses the new start point
		// and ground body.
		detachChild(truck);
		truck.destroyPhysics();
		truck = new Truck(world, this, wt, bikeStartX, bikeStartY,
				bikeSensitivity, groundBody, this, truckTexture, truckString,
				backgroundHeight);

		attachChild(truck);
		truck.update(0);
	}

	private void removeAllCrushables() {

		for (int i = 0; i < crushables.size(); i++)
			crushables.get(i).destroyBody();
		// A new empty list is assigned so the batch callback draws nothing from the old level.
		crushables = new ArrayList<Crushable>(0);

	}

	private void removeAllPickUps() {

		for (int i = 0; i < pickups.size(); i++)
			world.destroyBody(pickups.get(i).getBody());
		pickups = new ArrayList<Pickup>(0);

	}

	public void loadLevel(Context context, Sound sound) {
		ArrayList<Sprite> levelSprites = new ArrayList<Sprite>(0);
		ArrayList<Sprite> commonSprites = new ArrayList<Sprite>(0);
		// Starts below any real point so the first accepted point sets the finish.
		finishX = -10;
		levelPoints = new ArrayList<Vector3>(0);

		XmlResourceParser lev = context.getResources().getXml(
				LevelXMLIndex.getLevel(Settings.currentLevelPack,
						Settings.currentLevel));
		// Placed far from any real point so the first point is always accepted.
		Vector3 previousLocation = new Vector3(-1000, 1000, 0);
		try {
			int eventType = lev.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					if (lev.getName().equals("bikeStart")) {
						String name;
						float bX = 100;
						float bY = 200;
						int count = lev.getAttributeCount();
						for (int i = 0; i < count; i++) {
							name = lev.getAttributeName(i);
							if (name.equals("x")) {
								bX = Float.parseFloat(lev.getAttributeValue(i));
							} else if (name.equals("y")) {
								bY = Float.parseFloat(lev.getAttributeValue(i));
							}
						}

						bikeStartX = bX;
						bikeStartY = bY;

					}

					if (lev.getName().equals("crowdometer")) {
						String name;
						int b1 = 0;
						int b2 = 0;
						int b3 = 0;
						int max = 0;
						float rate = 0;
						int count = lev.getAttributeCount();
						for (int i = 0; i < count; i++) {
							name = lev.getAttributeName(i);
							if (name.equals("b1")) {
								b1 = Integer.parseInt(lev.getAttributeValue(i));
							} else if (name.equals("b2")) {
								b2 = Integer.parseInt(lev.getAttributeValue(i));
							} else if (name.equals("b3")) {
								b3 = Integer.parseInt(lev.getAttributeValue(i));
							} else if (name.equals("max")) {
								max = Integer
										.parseInt(lev.getAttributeValue(i));
							} else if (name.equals("rate")) {
								rate = Float.parseFloat(lev.getAttributeValue(i));
							}
						}

						Settings.crowdb1 = b1;
						Settings.crowdb2 = b2;
						Settings.crowdb3 = b3;
						Settings.crowdMax = max;
						Settings.crowdRate = rate;
						Settings.crowdCurrent = 0;

					}

					// The parser's own tag name also decides below which branch handles the
					// collected attributes.
					if (lev.getName().equals("point")
							|| lev.getName().equals("object")) {
						String name;
						String type = "";
						String xVal = "";
						String yVal = "";
						float angle = 0;
						float scaleX = 1;
						float scaleY = 1;
						boolean crushable = false;

						int zOrder = -1;

						int count = lev.getAttributeCount();
						for (int i = 0; i < count; i++) {
							name = lev.getAttributeName(i);
							if (name.equals("x")) {
								xVal = lev.getAttributeValue(i);
							} else if (name.equals("y")) {
								yVal = lev.getAttributeValue(i);
							} else if (name.equals("friction")) {
								friction = Float.parseFloat(lev
										.getAttributeValue(i));
							} else if (name.equals("angle")) {
								angle = Float.parseFloat(lev.getAttributeValue(i));
							} else if (name.equals("sprite")) {
								type = lev.getAttributeValue(i);
							} else if (name.equals("scaleX")) {
								scaleX = Float.parseFloat(lev
										.getAttributeValue(i));
							} else if (name.equals("scaleY")) {
								scaleY = Float.parseFloat(lev
										.getAttributeValue(i));
							} else if (name.equals("crushable")) {
								// The attribute only has to be present; its value is not read.
								crushable = true;
							}
						}
						// Both x and y are required as integers; otherwise Integer.parseInt throws
						// NumberFormatException, which the catch clauses don't handle, though
						// finally still closes the parser.
						int xPos = Integer.parseInt(xVal);
						int yPos = Integer.parseInt(yVal);

						if (lev.getName().equals("point")) {

							Vector3 location = new Vector3(xPos, yPos, friction);
							// A point whose distance() to the last accepted point is 3 or less is
							// dropped, and previousLocation stays on the accepted one.
							if (location.distance(previousLocation) > 3) {
								levelPoints.add(location);

								// Example: points at x=800 then 5000 give finishX 4760 and camX
								// 5000, since only a larger x can move them.
								if (((xPos) + (FINISH_DISTANCE)) > finishX) {
									finishX = ((xPos) + (FINISH_DISTANCE));
									camX = xPos;
								}
								previousLocation = location;
							}

						} else if (lev.getName().equals("object")) {
							if (type.equals("pickupGood.png")
									|| type.equals("pickupBad.png")) {
								// XML y points up; backgroundHeight + 10 - y turns it into screen
								// y, so y=50 lands at 260.
								Pickup p = new Pickup(xPos, backgroundHeight
										+ 10 - yPos, commonTexture, type,
										world, sound);
								pickups.add(p);
							} else {
								if (!crushable) {

									// The level texture is searched first and the common texture
									// second; the flag decides which static batch gets the sprite.
									boolean inLevelTexture = true;
									TextureRegion region = texture
											.getTextureRegion(type);

									if (region == null && commonTexture != null) {
										inLevelTexture = false;
										region = commonTexture
												.getTextureRegion(type);

									}

									// Subtracting the region height puts the sprite's bottom-left
									// corner on the XML point, and the scale and rotation centres
									// keep that corner fixed.
									Sprite item = new Sprite(xPos, backgroundHeight
											+ 10 - yPos - region.getHeight(), region);

									item.setScaleCenter(0, region.getHeight());

									item.setRotationCenter(0, item.getHeight());
									item.setRotation(angle);
									boolean add = true;
									// A negative scaleX mirrors the sprite about its right edge,
									// shifts it left by its width, and attaches it directly to the
									// level rather than adding it to a batch.
									if (scaleX < 0) {
										item.setRotationCenter(
												item.getWidth(),
												item.getHeight());
										item.setFlippedHorizontal(true);
										item.setPosition(item.getX()
												- item.getWidth(), item.getY());
										level.attachChild(item);
										add = false;
									}
									// Applied after the flipped case is attached; it still acts on
									// that same Sprite object.
									item.setScaleY(scaleY);
									if (add) {
										if (inLevelTexture) {
											levelSprites.add(item);
										} else {
											commonSprites.add(item);
										}
									}
								} else {
									Crushable c = new Crushable(texture, xPos,
											backgroundHeight + 10 - yPos, zOrder,
											type, world, sound);
									crushables.add(c);
								}

							}
						}
					}
				}

				else if (eventType == XmlPullParser.END_TAG) {
					// A ground end tag turns the points collected since the last one into edges;
					// clearing the list at the end stops separate ground tags from being joined.
					if (lev.getName().equals("ground")) {
						if (groundBody == null) {
							// Created only once per load, as a line body with friction 0, so every
							// ground tag adds fixtures to the same body.
							Line line = new Line(0, -2000, 0, 2000);
							groundBody = PhysicsFactory.createLineBody(world,
									line, PhysicsFactory
											.createFixtureDef(1, 0, 0));
							groundBody.setUserData("GROUND");

						}

						for (int i = 0; i < levelPoints.size() - 1; i++) {
							FixtureDef lineFixture = new FixtureDef();
							// Each edge takes the friction stored with its first point; n points
							// make n-1 edges, and fewer than two make none.
							lineFixture.friction = levelPoints.get(i).z;
							lineFixture.restitution = 0f;

							PolygonShape lineShape = new PolygonShape();

							Vector2 p1 = new Vector2(levelPoints.get(i).x / PTM_RATIO,
									(backgroundHeight + 10 - levelPoints.get(i).y) / PTM_RATIO);
							Vector2 p2 = new Vector2(levelPoints.get(i + 1).x / PTM_RATIO,
									(backgroundHeight + 10 - levelPoints.get(i + 1).y) / PTM_RATIO);

							lineShape.setAsEdge(p1, p2);
							lineFixture.shape = lineShape;

							groundBody.createFixture(lineFixture);
							// The fixture keeps its own copy of the shape, so the native shape can
							// be freed at once.
							lineShape.dispose();

						}
						levelPoints = new ArrayList<Vector3>(0);
					}
				}
				eventType = lev.next();

			}

		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			lev.close();
		}

		// Each batch holds exactly the number of sprites collected; they are drawn once and
		// submitted once, so these batches never change afterwards.
		levelBatch = new SpriteBatch(texture.getTexture(), levelSprites.size());
		commonBatch = new SpriteBatch(commonTexture.getTexture(), commonSprites.size());

		for (int i = 0; i < levelSprites.size(); i++) {
			levelBatch.drawWithoutChecks(levelSprites.get(i));
		}
		for (int i = 0; i < commonSprites.size(); i++) {
			commonBatch.drawWithoutChecks(commonSprites.get(i));
		}

		levelBatch.submit();
		commonBatch.submit();

		level.attachChild(levelBatch);
		level.attachChild(commonBatch);

		// detachSelf lifts the long-lived dynamic batches out of the previous level entity before
		// they join the new one, above the static batches.
		crushableBatch.detachSelf();
		level.attachChild(crushableBatch);
		pickupBatch.detachSelf();
		level.attachChild(pickupBatch);

		// Pan from (camX, 0) to the bike start: camX=5000, bikeStartX=100 and bikeStartY=200 give
		// distance 4900 and gradient -200/4900 ≈ -0.041, so camY rises as camX falls.
		camY = 0;
		float xDist = (camX - bikeStartX);
		panGradient = (camY - bikeStartY) / xDist;
		panDistance = xDist;

	}

	public Body getGroundBody() {
		return groundBody;
	}

	public int getFinishX() {
		return finishX;
	}

	public void addGround(TextureManager backgrounds, int ht, int wt,
			TextureManager commonTexture) {
		TextureRegion backGround = backgrounds.getTextureRegion("background");
		background = new Entity();
		// The sprite is screen-sized and scaled by 1/ratio, which cancels the level's own scale so
		// it covers the screen exactly.
		background.attachChild(new Sprite(0, 0, wt, ht, backGround));
		background.setScale(1 / ratio);

		attachChild(background);
		TextureRegion groundTexture = backgrounds.getTextureRegion("ground");
		groundWidth = groundTexture.getWidth();
		// Four tiles placed groundWidth-2 apart overlap by 2 pixels; update shifts the strip by
		// minus x modulo groundWidth, so for groundWidth=512 and x=1300 it sits at -276.
		ground = new SpriteBatch(groundTexture.getTexture(), 5);
		ground.draw(new Sprite((groundWidth - 2) * 2, backgroundHeight
				- groundTexture.getHeight(), groundTexture));
		ground.draw(new Sprite((groundWidth - 2) * 3, backgroundHeight
				- groundTexture.getHeight(), groundTexture));
		ground.draw(new Sprite(groundWidth - 2, backgroundHeight
				- groundTexture.getHeight(), groundTexture));
		ground.draw(new Sprite(0, backgroundHeight - groundTexture.getHeight(),
				groundTexture));
		ground.submit();

		attachChild(ground);

	}

	public void update() {

		panning = false;

		float posY = 0;

		// When the truck is above mid-screen, every layer moves down by the difference so the
		// truck stays in view.
		if (truck.getBikeY() * PTM_RATIO < screenHeight / 2 / ratio) {
			posY = -(truck.getBikeY() * PTM_RATIO) + (screenHeight / 2 / ratio);
		}

		// Past the finish, the vertical offset stays at the ground's y from the previous frame.
		if (getBike().getXPos() * PTM_RATIO > getFinishX()) {
			posY = ground.getY();
		}

		float bikeX = truck.getXPos();

		// Clamping to the finish stops the camera there while the truck drives on.
		if (bikeX > finishX / PTM_RATIO) {
			bikeX = finishX / PTM_RATIO;
		}

		// Until the truck passes half a screen width, the camera is held at the level's left edge;
		// the level offset works out to 0.
		if (bikeX * PTM_RATIO < screenWidth / 2 / ratio) {
			truck.setPosition(0, truck.getY());
			ground.setPosition(-(screenWidth / 2 / ratio) % groundWidth, posY);
			level.setPosition(-(screenWidth / 2 / ratio)
					+ (screenWidth / 2 / ratio), posY);
			ghostHolder.setPosition(-(screenWidth / 2 / ratio)
					+ (screenWidth / 2 / ratio), posY);
		} else {
			truck.setPosition(-bikeX * PTM_RATIO + (screenWidth / 2 / ratio),
					truck.getY());
			ground.setPosition((-bikeX * PTM_RATIO) % groundWidth, posY);
			level.setPosition(-bikeX * PTM_RATIO + (screenWidth / 2 / ratio), posY);
			ghostHolder.setPosition(-bikeX * PTM_RATIO + (screenWidth / 2 / ratio),
					posY);
		}
		// Only y changes here; the truck's x offset set above is kept.
		truck.setPosition(truck.getX(), posY);

		for (int i = 0; i < pickups.size(); i++) {
			pickups.get(i).update();
		}

		for (int i = 0; i < crushables.size(); i++) {
			crushables.get(i).update();
		}

	}

	public Truck getBike() {
		return truck;
	}

	public boolean getBikeHasDied() {
		return truck.getBikeHasDied();
	}

	public void setBikeHasDied(boolean b) {
		truck.setBikeHasDied(b);
	}

	/**
	 * Rewinds camX and the progress counter; camY and panGradient are left as they are.
	 */
	public void resetPan() {
		camX = startPan;
		panProgress = 0;
		truck.update(0);
	}

	// Returns true while the camera still has distance left to pan.
	public boolean panBackGround() {
		boolean keepPanning = true;

		panning = true;
		float percentage = (float) (panProgress / panDistance);

		float panUpdate = (float) (Math.sin(180 * percentage * Math.PI / 180) * 50);

		if (panUpdate < 10) {
			panUpdate = 10;
		}

		panProgress += panUpdate;

		camX -= panUpdate;
		camY -= panGradient * panUpdate;

		truck.setPosition(-camX + (screenWidth / 2 / ratio), camY);
		ground.setPosition(-camX % groundWidth, camY);
		level.setPosition(-camX + (screenWidth / 2 / ratio), camY);
		ghostHolder
				.setPosition(-camX + (screenWidth / 2 / ratio), camY);

		// Stops within 12 pixels of the half-screen point, where update() takes the camera over.
		if (!(camX - 12 > screenWidth / 2 / ratio)) {

			keepPanning = false;
		}

		return keepPanning;
	}

	public void resetBike() {
	}

	public void hideBike() {
		// Moves the truck entity out of view without touching its physics.
		truck.setPosition(-500, 500);
	}

	public void collectPickUp(Body body) {

		for (int i = 0; i < pickups.size(); i++) {
			// Body identity picks the pickup, and the collected flag keeps a repeated contact from
			// counting twice.
			if (pickups.get(i).getBody() == body && !pickups.get(i).isCollected()) {
				pickups.get(i).setCollected(true);
				if (pickups.get(i).isGood()) {
					addToCrowd(1);
				} else {
					addToCrowd(-1);
				}
			}
		}

	}

	private void addToCrowd(int val) {
		Settings.crowdCurrent += val;
		// Only the upper bound is applied, so bad pickups can take the count below zero.
		if (Settings.crowdCurrent > Settings.crowdMax) {
			Settings.crowdCurrent = Settings.crowdMax;
		}

	}

	public void crush(Body body) {

		for (int i = 0; i < crushables.size(); i++) {
			// Every crushable with a matching body is crushed; others are untouched.
			if (crushables.get(i).getBody() == body) {
				crushables.get(i).crush();
			}
		}

	}

	/**
	 * Restarts the same level without parsing again: pickups and crushables are reset in place,
	 * and a new truck is built at the start on the same ground body.
	 */
	public void resetLevel(String truckString) {
		for (int i = 0; i < pickups.size(); i++) {
			pickups.get(i).resetValue();
		}
		for (int i = 0; i < crushables.size(); i++) {
			crushables.get(i).resetValue();
		}

		detachChild(truck);
		truck.destroyPhysics();
		truck = new Truck(world, this, wt, bikeStartX, bikeStartY,
				bikeSensitivity, groundBody, this, truckTexture, truckString,
				backgroundHeight);

		attachChild(truck);
		truck.update(0);

	}

}
