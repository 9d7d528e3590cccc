/*
 * Runs two screens in one activity by swapping content views: a pack chooser whose three panels
 * open packs 4, 5 and 6, and a grid of level tiles for the chosen pack. currentScreen records
 * which one is showing, so the back key and onResume know whether to rebuild the grid or leave the
 * pack view. Tapping an unlocked tile stores the level and pack in the "Settings" preferences and
 * in Settings, then starts TopTruck. Advert entries are read once in onCreate and looked up by
 * slot id when the pack view draws its advert panel, unless levels were purchased.
 */
package com.sytera.toptruckfree.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.sytera.toptruckfree.GameData;
import com.sytera.toptruckfree.LevelXMLIndex;
import com.sytera.toptruckfree.R;
import com.sytera.toptruckfree.Settings;
import com.sytera.toptruckfree.levelselectitems.AVLevelSelectItem;
import com.sytera.webaccess.AVDynamicAdvertManager;
import com.sytera.webaccess.DynamicAdData;

import java.util.ArrayList;

public class PackSelectScreen extends AVActivity {

	private boolean showAds = false;

	/**
	 * Filled in onCreate; getAdImage, getforceAdImage and getAdLink search it in list order.
	 */
	protected ArrayList<DynamicAdData> ads;
	protected AVDynamicAdvertManager adDatabase;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.root));
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adDatabase = new AVDynamicAdvertManager(this);

		ads = adDatabase.getAds();

		// Images are loaded up front so the advert panel on the pack screen can use them as soon
		// as it is built.
		for (int i = 0; i < ads.size(); i++) {
			ads.get(i).forceLoadImage();
		}

		// Tiles and the star total read Settings.gameData, so it must exist before either screen
		// is built.
		if (Settings.gameData == null) {
			Settings.gameData = new GameData(getApplicationContext());
		}

		SharedPreferences oldMarket = getSharedPreferences("Settings", 0);
		if (!oldMarket.getBoolean("PURCHASED_LEVELS", false)) {
			showAds = true;
		}

		showPackSelectScreen();
	}

	/**
	 * Rebuilds the whole level view from scratch each call, so tiles reflect the latest stars and
	 * unlocks; onResume relies on this after a level ends.
	 */
	public void showLevelSelectScreen() {
		currentScreen = screen.LEVEL;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		// Layout sizes are given for a 480-pixel-high screen; a 720-pixel screen gives a ratio of
		// 1.5.
		float heightRatio = screenHeight / 480.0f;

		setContentView(R.layout.levelselect);

		// Packs up to 3 put LEVELS_PER_PACK tiles in the base row; later packs get 12 tiles split
		// over two rows.
		if (Settings.currentLevelPack <= 3) {
			final LinearLayout baseRow = (LinearLayout) findViewById(R.id.baseRow);
			for (int i = 0; i < Settings.LEVELS_PER_PACK; i++) {
				int level = LevelXMLIndex.getLevelID(Settings.currentLevelPack, i + 1);
				// pos is copied into a final local so each click listener keeps its own tile
				// index.
				final int pos = i;
				AVLevelSelectItem item = new AVLevelSelectItem(getApplicationContext(), Settings.currentLevelPack, i + 1, heightRatio, i+1);
				baseRow.addView(item);
				// The first tile is always playable; others only when gameData reports their level
				// ID unlocked. Locked tiles get no listener, so taps on them do nothing.
				if(Settings.gameData.unlockedLevel(level) || i == 0){
					item.setOnClickListener(new OnClickListener() {
	
						@Override
						public void onClick(View v) {
	
							// currentLevel is 1-based within the pack, while level above is the ID
							// across all packs.
							Settings.currentLevel = (pos + 1);
	
							SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putInt("level", Settings.currentLevel);
							editor.putInt("levelpack", Settings.currentLevelPack);
							// The choice is written to preferences as well as Settings before
							// TopTruck starts.
							editor.commit();
	
							Intent myIntent = new Intent(getApplicationContext(), TopTruck.class);
							startActivityForResult(myIntent, 0);
						}
	
					});
				}
				
			}
		} else {
			

			LinearLayout topRow = (LinearLayout) findViewById(R.id.topRow);
			LinearLayout baseRow = (LinearLayout) findViewById(R.id.baseRow);
			for (int i = 0; i < 12; i++) {
				int pack = Settings.currentLevelPack;

				int level = LevelXMLIndex.getLevelID(pack, i + 1);

				AVLevelSelectItem item = new AVLevelSelectItem(getApplicationContext(), Settings.currentLevelPack, i + 1, heightRatio, i+1);
				
				// Tiles 1 to 6 go in the top row and 7 to 12 in the base row; the eighth tile (i
				// 7) is second in the base row.
				if (i < 6) {
					topRow.addView(item);
				} else {
					baseRow.addView(item);
				}
				final int pos = i;
				if(Settings.gameData.unlockedLevel(level) || i == 0){
				item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Settings.currentLevel = (pos + 1);

						SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putInt("level", Settings.currentLevel);
						editor.putInt("levelpack", Settings.currentLevelPack);
						editor.commit();

						Intent myIntent = new Intent(getApplicationContext(), TopTruck.class);
						startActivityForResult(myIntent, 0);
					}

				});
				}
			}

		}

		// Back from the grid returns to the pack view in this same activity rather than leaving
		// it.
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPackSelectScreen();
			}

		});

		// Runs after setContentView, since it looks up views in the layout just set.
		correctLevelSizes();
		int stars = Settings.gameData.getTotalStars();
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/srgt6pack.ttf");

		
		ImageView star2 = (ImageView) findViewById(R.id.star2Img);
		// The star icon is scaled like everything else: 50 base pixels becomes 75 at a ratio of
		// 1.5.
		LayoutParams params = new LayoutParams((int)(50 * heightRatio), (int)(50 * heightRatio));
		star2.setLayoutParams(params);
		
		TextView star2Txt = (TextView) findViewById(R.id.star2Txt);
		star2Txt.setText(stars+"");
		star2Txt.setTypeface(font);
	}

	/**
	 * Reached from onCreate, from the grid's back button and back key, and from onResume when
	 * skipLevelSelect is set.
	 */
	public void showPackSelectScreen() {
		currentScreen = screen.PACK;
		setContentView(R.layout.packselect);

		LinearLayout pack1 = (LinearLayout) findViewById(R.id.pack1);
		LinearLayout pack2 = (LinearLayout) findViewById(R.id.pack2);
		LinearLayout pack3 = (LinearLayout) findViewById(R.id.pack3);

		pack1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The three panels map to packs 4, 5 and 6, so the grid takes its two-row branch.
				Settings.currentLevelPack = 4;
				showLevelSelectScreen();
			}

		});

		pack2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Settings.currentLevelPack = 5;
				showLevelSelectScreen();
			}
		});

		pack3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Settings.currentLevelPack = 6;
				showLevelSelectScreen();
			}
		});

		// Back from the pack view leaves this activity for TruckSelect and closes it.
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(), TruckSelect.class);
				startActivity(myIntent);
				finish();
			}
		});

		// The same purchase flag read in onCreate decides whether the advert panel is hidden or
		// filled in.
		SharedPreferences oldMarket = getSharedPreferences("Settings", 0);
		if (oldMarket.getBoolean("PURCHASED_LEVELS", false)) {
			LinearLayout advert = (LinearLayout) findViewById(R.id.advert);
			advert.setVisibility(View.GONE);
		} else {

			LinearLayout advert = (LinearLayout) findViewById(R.id.advert);
			// The image is the first active advert for the "packselect" slot; getAdImage returns
			// null when there is none.
			advert.setBackgroundDrawable(new BitmapDrawable(getAdImage("packselect")));
			advert.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String game = getAdLink("packselect");
					// With no active advert there is no store page to open.
					if (game == null)
						return;
					// The advert link holds a store package id and opens its details page through
					// a market URI.
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + game));
					startActivity(myIntent);

				}

			});

		}

		correctPackSizes();
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		float heightRatio = screenHeight / 480.0f;
		
		int stars = Settings.gameData.getTotalStars();
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/srgt6pack.ttf");

		
		ImageView star2 = (ImageView) findViewById(R.id.star2Img);
		LayoutParams params = new LayoutParams((int)(50 * heightRatio), (int)(50 * heightRatio));
		star2.setLayoutParams(params);
		
		TextView star2Txt = (TextView) findViewById(R.id.star2Txt);
		star2Txt.setText(stars+"");
		star2Txt.setTypeface(font);
	}

	private void correctLevelSizes() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		float heightRatio = screenHeight / 480.0f;
		// At exactly 480 pixels the ratio is 1, so the XML sizes already fit and nothing is
		// replaced.
		if (screenHeight != 480) {
			correctBaseButtons(heightRatio);
		}

	}

	private void correctPackSizes() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		float heightRatio = screenHeight / 480.0f;
		if (screenHeight != 480) {

			LinearLayout advert = (LinearLayout) findViewById(R.id.advert);
			LinearLayout pack1 = (LinearLayout) findViewById(R.id.pack1);
			LinearLayout pack2 = (LinearLayout) findViewById(R.id.pack2);
			LinearLayout pack3 = (LinearLayout) findViewById(R.id.pack3);
			// Example at a ratio of 1.5: each pack panel becomes 706 by 373 (the int cast drops
			// the .5) and the advert 474 by 426.
			LayoutParams params = new LayoutParams((int) (471 * heightRatio), (int) (249 * heightRatio));
			pack1.setLayoutParams(params);
			pack2.setLayoutParams(params);
			pack3.setLayoutParams(params);
			params = new LayoutParams((int) (316 * heightRatio), (int) (284 * heightRatio));
			advert.setLayoutParams(params);

			correctBaseButtons(heightRatio);
		}
	}

	private void correctBaseButtons(float heightRatio) {
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.backBtn);

		// At a ratio of 1.5 the back button becomes 208 by 120.
		LayoutParams params = new LayoutParams((int) (139 * heightRatio), (int) (80 * heightRatio));
		backBtn.setLayoutParams(params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from TopTruck otherwise redraws the grid so new stars and unlocks show; on
		// the first resume after onCreate the pack view is current and is left as it is.
		if (Settings.skipLevelSelect) {
			// Once: the next return from a level shows its level tiles again.
			Settings.skipLevelSelect = false;
			showPackSelectScreen();
		} else if (currentScreen == screen.LEVEL) {
			showLevelSelectScreen();
		}

	}

	/**
	 * Null until a screen is first shown; onCreate sets it to PACK before onResume runs.
	 */
	private screen currentScreen;

	public enum screen {
		PACK, LEVEL
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back steps from the grid to the pack view; on the pack view it behaves like the back
		// button there.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentScreen == screen.LEVEL) {
				showPackSelectScreen();
			} else {
				Intent myIntent = new Intent(getApplicationContext(), TruckSelect.class);
				startActivity(myIntent);
				finish();
			}
			// Returning true marks the back key consumed, so the default back handling does not
			// also run.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Returns the first entry matching the slot that is also active, or null when none is.
	 */
	protected Bitmap getAdImage(String slotid) {
		for (int i = 0; i < ads.size(); i++) {
			if (ads.get(i).slotid.equals(slotid) && ads.get(i).getActive()) {
				return ads.get(i).bm;
			}
		}
		return null;
	}

	/**
	 * Same match as getAdImage, but reloads that entry's image before returning it.
	 */
	protected Bitmap getforceAdImage(String slotid) {
		for (int i = 0; i < ads.size(); i++) {
			if (ads.get(i).slotid.equals(slotid) && ads.get(i).getActive()) {
				ads.get(i).forceLoadImage();
				return ads.get(i).bm;
			}
		}
		return null;
	}

	/**
	 * Returns the advert's link for the slot, or null; the pack-screen click handler returns early
	 * on null.
	 */
	protected String getAdLink(String slotid) {
		for (int i = 0; i < ads.size(); i++) {
			if (ads.get(i).slotid.equals(slotid) && ads.get(i).getActive()) {
				return ads.get(i).adurl;
			}
		}
		return null;
	}
}
