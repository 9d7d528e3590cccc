/*
 * Builds the truck selection screen. Purchase flags in the "Settings" preferences and the player's
 * star total decide whether each pack shows its trucks or one locked placeholder; the result is
 * two parallel lists, slot codes and drawable ids. An inner adapter shows these lists in a
 * Gallery. A tap either starts a purchase for a locked pack or stores the chosen truck code and
 * closes the screen. restorePurchases runs before the flags are read, so managed purchases it
 * copies into the same preferences show up on this opening.
 */
package com.sytera.toptruckfree.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytera.inapp.AVInAppManager;
import com.sytera.math.Point;
import com.sytera.toptruckfree.GameData;
import com.sytera.toptruckfree.R;
import com.sytera.toptruckfree.Settings;

import java.util.ArrayList;

/**
 * Activity whose onCreate fills the slot lists, wires the gallery and back button, then rescales
 * fixed-size views to the screen height.
 */
public class TruckSelect extends Activity {

	/**
	 * Drawable ids kept index-aligned with slots: entry i of each list describes the same gallery
	 * item, and the adapter and click listener both rely on that.
	 */
	private ArrayList<Integer> mThumbIds;
	/**
	 * Each entry is a truck code such as "01" or "7", or a placeholder "truckpack1" to
	 * "truckpack5" for a locked pack.
	 */
	private ArrayList<String> slots;

	/**
	 * Managed product id for the levels purchase; once restored, its flag unlocks every pack in
	 * onCreate.
	 */
	public static final String TOP_TRUCK_LEVELS = "all_trucks_all_level_no1";

	protected static final String TRUCK_PACK_1 = "top_truck_pack_1";
	protected static final String TRUCK_PACK_2 = "top_truck_pack_2";
	protected static final String TRUCK_PACK_3 = "top_truck_pack_3";
	protected static final String TRUCK_PACK_4 = "unlock_army_truck";
	protected static final String TRUCK_PACK_5 = "unlock_enigmamachine_truck_top_truck_free";
	/**
	 * Read and cleared in onCreate; when true, picking a truck closes the screen without opening
	 * pack selection.
	 */
	public static boolean fromGame = false;

	private AVInAppManager inAppManager;
	/**
	 * Star total cached in onCreate and reused by the adapter for the "stars/needed" label on
	 * star-locked packs.
	 */
	private int stars;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truckselect);
		// Read once, so that the flag is reset for the next opening however this one ends.
		final boolean openedFromGame = fromGame;
		fromGame = false;

		// This will hold the order that the slots are in in the gallery
		slots = new ArrayList<String>();
		// This holds the resource of the truck icons
		mThumbIds = new ArrayList<Integer>();
		inAppManager = new AVInAppManager(this);
		// Needs inAppManager to exist already, and must run before the flags below are read so
		// restored purchases count now.
		restorePurchases();

		SharedPreferences settings = this.getSharedPreferences("Settings",
				MODE_PRIVATE);
		boolean boughtTruck1 = settings.getBoolean("boughtTruck1", false);
		boolean boughtTruck2 = settings.getBoolean("boughtTruck2", false);
		boolean boughtTruck3 = settings.getBoolean("boughtTruck3", false);
		boolean boughtTruck4 = settings.getBoolean("boughtTruck4", false);
		boolean boughtTruck5 = settings.getBoolean("boughtTruck5", false);
		boolean boughtLevels = settings.getBoolean("PURCHASED_LEVELS", false);

		// First pack of trucks
		slots.add("01");
		mThumbIds.add(R.drawable.truck1);
		// With no flags and 50 stars, slots end as "01", "truckpack1" to "truckpack5", six items;
		// with PURCHASED_LEVELS set they hold all 15 truck codes.
		if (boughtTruck1 || boughtLevels) {
			slots.add("02");
			slots.add("04");
			slots.add("10");
			slots.add("12");
			slots.add("7");
			slots.add("3");
			slots.add("13");
			mThumbIds.add(R.drawable.truck2);
			mThumbIds.add(R.drawable.truck4);
			mThumbIds.add(R.drawable.truck10);
			mThumbIds.add(R.drawable.truck12);
			mThumbIds.add(R.drawable.truck7);
			mThumbIds.add(R.drawable.truck3);
			mThumbIds.add(R.drawable.truck13);
		} else {
			slots.add("truckpack1");
			mThumbIds.add(R.drawable.truckpack1);
		}

		// Second pack of trucks
		if (boughtTruck2 || boughtLevels) {
			slots.add("05");
			slots.add("06");
			slots.add("09");
			mThumbIds.add(R.drawable.truck5);
			mThumbIds.add(R.drawable.truck6);
			mThumbIds.add(R.drawable.truck9);
		} else {
			slots.add("truckpack2");
			mThumbIds.add(R.drawable.truckpack2);
		}

		// Third pack of trucks
		if (boughtTruck3 || boughtLevels) {
			slots.add("08");
			slots.add("11");
			mThumbIds.add(R.drawable.truck8);
			mThumbIds.add(R.drawable.truck11);
		} else {
			slots.add("truckpack3");
			mThumbIds.add(R.drawable.truckpack3);
		}

		// Army
		if (Settings.gameData == null) {
			Settings.gameData = new GameData(getApplicationContext());
		}
		stars = Settings.gameData.getTotalStars();
		// 98 stars unlocks this truck without buying it; the adapter shows the same 98 as the
		// target.
		if (boughtTruck4 || boughtLevels || stars >= 98) {
			slots.add("15");
			mThumbIds.add(R.drawable.truck15);
		} else {
			slots.add("truckpack4");
			mThumbIds.add(R.drawable.truckpack4);
		}

		// Enigma machine
		if (boughtTruck5 || boughtLevels || stars >= 108) {
			slots.add("14");
			mThumbIds.add(R.drawable.truck14);
		} else {
			slots.add("truckpack5");
			mThumbIds.add(R.drawable.truckpack5);
		}

		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/srgt6pack.ttf");

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int ht = displaymetrics.heightPixels;

		// Sizes below are written for a 480-pixel-tall screen; at 720 pixels the ratio is 1.5, so
		// the 50x50 star icon becomes 75x75.
		float heightRatio = ht / 480f;

		ImageView star2 = (ImageView) this.findViewById(R.id.star2Img);
		star2.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (50 * heightRatio), (int) (50 * heightRatio)));
		TextView star2Txt = (TextView) this.findViewById(R.id.star2Txt);
		star2Txt.setText("" + stars);
		star2Txt.setTypeface(font);

		LinearLayout backBtn = (LinearLayout) this.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Gallery gallery = (Gallery) findViewById(R.id.truckGallery);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setSpacing((int) (100 * heightRatio));

		gallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// Any exception is swallowed, so a failed purchase request or preference write
				// leaves the screen open with no message.
				try {
					// Position indexes slots directly; this holds because the adapter's count is
					// the size of mThumbIds, which always matches slots.
					String clickedOn = slots.get(position);

					if (clickedOn.equals("truckpack1")) {
						inAppManager.requestPurchase(TRUCK_PACK_1);
					} else if (clickedOn.equals("truckpack2")) {
						inAppManager.requestPurchase(TRUCK_PACK_2);
					} else if (clickedOn.equals("truckpack3")) {
						inAppManager.requestPurchase(TRUCK_PACK_3);
					} else if (clickedOn.equals("truckpack4")) {
						inAppManager.requestPurchase(TRUCK_PACK_4);
					} else if (clickedOn.equals("truckpack5")) {
						inAppManager.requestPurchase(TRUCK_PACK_5);
					} else {
						SharedPreferences settings = getSharedPreferences(
								"Settings", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						// Saves the code string as is, e.g. "02" or "7", under the "truck" key.
						editor.putString("truck", clickedOn);
						editor.commit();

						// When opened from a game, this screen just closes. Otherwise it moves on
						// to pack selection.
						if (!openedFromGame) {
							Intent myIntent = new Intent(
									getApplicationContext(),
									PackSelectScreen.class);
							startActivity(myIntent);
						}
						// Runs in both branches, so this screen leaves the back stack after any
						// truck pick.
						finish();
					}
				} catch (Exception e) {

				}

			}
		});
		gallery.setMinimumHeight((int) (275 * heightRatio));

		System.out.println("You have " + Settings.gameData.getTotalStars()
				+ " Stars");
		correctSizes();
	}

	/**
	 * For each of the six product ids, sets the local flag only when it is still false and the
	 * manager reports the managed purchase. Flags are never cleared here, and all changes go in
	 * one commit at the end.
	 */
	private void restorePurchases() {
		SharedPreferences settings = this.getSharedPreferences("Settings",
				MODE_PRIVATE);

		boolean boughtLevels = settings.getBoolean("PURCHASED_LEVELS", false);
		boolean boughtTruck1 = settings.getBoolean("boughtTruck1", false);
		boolean boughtTruck2 = settings.getBoolean("boughtTruck2", false);
		boolean boughtTruck3 = settings.getBoolean("boughtTruck3", false);
		boolean boughtTruck4 = settings.getBoolean("boughtTruck4", false);
		boolean boughtTruck5 = settings.getBoolean("boughtTruck5", false);

		SharedPreferences.Editor edit = settings.edit();

		if (!boughtLevels
				&& inAppManager.hasPurchasedManaged(TOP_TRUCK_LEVELS)) {
			edit.putBoolean("PURCHASED_LEVELS", true);
		}

		if (!boughtTruck1 && inAppManager.hasPurchasedManaged(TRUCK_PACK_1)) {
			edit.putBoolean("boughtTruck1", true);
		}

		if (!boughtTruck2 && inAppManager.hasPurchasedManaged(TRUCK_PACK_2)) {
			edit.putBoolean("boughtTruck2", true);
		}

		if (!boughtTruck3 && inAppManager.hasPurchasedManaged(TRUCK_PACK_3)) {
			edit.putBoolean("boughtTruck3", true);
		}

		if (!boughtTruck4 && inAppManager.hasPurchasedManaged(TRUCK_PACK_4)) {
			edit.putBoolean("boughtTruck4", true);
		}

		if (!boughtTruck5 && inAppManager.hasPurchasedManaged(TRUCK_PACK_5)) {
			edit.putBoolean("boughtTruck5", true);
		}

		edit.commit();
	}

	/**
	 * Lets the in-app manager release what it holds once the screen is gone.
	 */
	public void onDestroy() {
		super.onDestroy();
		inAppManager.onDestroy();
	}

	/**
	 * Inner class so it can read the outer slots, mThumbIds and stars, and call getWindowManager
	 * and getAssets.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.size();
		}

		/**
		 * Returns the position itself rather than a drawable; nothing in this screen reads the
		 * item.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new view on every call without reusing convertView, and reads the display
		 * height each time.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int ht = displaymetrics.heightPixels;

			float heightRatio = ht / 480f;

			// The star-locked placeholders get a composite view: the pack image with a
			// right-aligned box holding a star and the "stars/needed" text on top of it.
			if (slots.get(position).equals("truckpack4")
					|| slots.get(position).equals("truckpack5")) {
				RelativeLayout layout = new RelativeLayout(mContext);
				view = layout;
				ImageView image = new ImageView(mContext);

				image.setImageResource(mThumbIds.get(position));
				image.setAdjustViewBounds(true);

				image.setLayoutParams(new Gallery.LayoutParams(
						(int) (449 * heightRatio), (int) (271 * heightRatio)));

				LinearLayout starRow = new LinearLayout(mContext);
				starRow.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (449 * heightRatio),
						LinearLayout.LayoutParams.WRAP_CONTENT));
				starRow.setGravity(Gravity.RIGHT);

				LinearLayout starBox = new LinearLayout(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						(int) (140 * heightRatio), (int) (200 * heightRatio));
				// The right margin keeps the star box off the image edge by a scaled 10 pixels.
				lp.setMargins(0, 0, (int) (10 * heightRatio), 0);
				starBox.setLayoutParams(lp);
				starBox.setOrientation(LinearLayout.VERTICAL);
				starBox.setGravity(Gravity.CENTER);
				starRow.addView(starBox);

				ImageView starImage = new ImageView(mContext);
				starImage.setImageResource(R.drawable.levelstaryes);

				starImage.setLayoutParams(new Gallery.LayoutParams(
						(int) (50 * heightRatio), (int) (50 * heightRatio)));

				starBox.addView(starImage);
				// Defaults to 98 for "truckpack4" and switches to 108 for "truckpack5", matching
				// the thresholds in onCreate.
				int amount = 98;
				if (slots.get(position).equals("truckpack5")) {
					amount = 108;
				}
				TextView text = new TextView(mContext);
				text.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				text.setGravity(Gravity.CENTER);
				text.setText(stars + "/" + amount);
				Typeface font = Typeface.createFromAsset(getAssets(),
						"fonts/srgt6pack.ttf");
				text.setTypeface(font);
				// Text grows with the ratio only on screens taller than 480; smaller screens keep
				// size 15.
				if (heightRatio > 1) {
					text.setTextSize(15 * heightRatio);
				} else {
					text.setTextSize(15);
				}
				starBox.addView(text);
				layout.addView(image);
				layout.addView(starRow);
			} else {

				// Base sizes indexed by truck number minus one, so the 15 entries cover trucks 1
				// to 15.
				ArrayList<Point> sizes = new ArrayList<Point>();

				sizes.add(new Point(284, 193));

				sizes.add(new Point(351, 286));

				sizes.add(new Point(300, 195));

				sizes.add(new Point(320, 204));

				sizes.add(new Point(333, 191));

				sizes.add(new Point(290, 186));

				sizes.add(new Point(310, 188));

				sizes.add(new Point(320, 190));

				sizes.add(new Point(290, 185));

				sizes.add(new Point(293, 228));

				sizes.add(new Point(329, 277));

				sizes.add(new Point(350, 282));

				sizes.add(new Point(321, 319));

				sizes.add(new Point(282, 234));

				sizes.add(new Point(293, 185));

				ImageView image = new ImageView(mContext);
				view = image;
				image.setImageResource(mThumbIds.get(position));
				image.setAdjustViewBounds(true);
				// Placeholder slots for packs 1 to 3 ("truckpack1" to "truckpack3") also start
				// with "truck", so they get the full 449x271 pack size. Real truck codes such as
				// "02" or "7" take the scaled entry of that truck number from sizes instead.
				if(slots.get(position).startsWith("truck")){
					image.setLayoutParams(new Gallery.LayoutParams(
							(int) (449 * heightRatio), (int) (271 * heightRatio)));
				}else{
					// Example: "7" gives index 6, which is (310, 188); at ratio 1.5 the image is
					// 310*1.5*0.8 = 372 by 188*1.5*0.8 = 225 after truncation.
					int truck = Integer.parseInt(slots.get(position)) - 1;
					image.setLayoutParams(new Gallery.LayoutParams(
							(int) (sizes.get(truck).x * heightRatio * .8f),
							(int) (sizes.get(truck).y * heightRatio * .8f)));
				}
			}
			return view;

		}
	}

	/**
	 * On any screen height other than 480, replaces the back button and truck window layout params
	 * with scaled sizes; at exactly 480 the layout file sizes stay.
	 */
	private void correctSizes() {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int ht = displaymetrics.heightPixels;

		float heightRatio = ht / 480f;
		if (ht != 480) {
			LinearLayout backBtn = (LinearLayout) this
					.findViewById(R.id.backBtn);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) (139 * heightRatio), (int) (80 * heightRatio));
			// New RelativeLayout params carry no rules, so the bottom-left anchoring is set again
			// here.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			backBtn.setLayoutParams(params);

			ImageView truckWindow = (ImageView) this
					.findViewById(R.id.truckWindow);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					(int) (527 * heightRatio), (int) (390 * heightRatio));
			// Re-centres the window, since the fresh params replace whatever rules the layout gave
			// it.
			params1.addRule(RelativeLayout.CENTER_IN_PARENT);
			truckWindow.setLayoutParams(params1);

		}

	}
}
