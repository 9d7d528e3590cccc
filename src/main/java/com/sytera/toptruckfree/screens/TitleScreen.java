/*
 * Builds the title screen. It loads the dynamic ad records, makes sure the shared
 * Settings.gameData exists, and wires the play and settings buttons to start TruckSelect and
 * SettingsScreen. It fills three ad tiles from active records matched by slot id, falling back to
 * fixed store package names. Launch counters kept in the "AVAds" preferences hold back the big
 * advert and the rate prompt until a second call. Back opens a language-dependent dialog through
 * mcevents instead of closing the screen.
 */
package com.sytera.toptruckfree.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sytera.games.MoreGames;
import com.sytera.toptruckfree.GameData;
import com.sytera.toptruckfree.R;
import com.sytera.toptruckfree.Settings;
import com.sytera.webaccess.AVDynamicAdvertManager;
import com.sytera.webaccess.BigAd;
import com.sytera.webaccess.DynamicAdData;
import com.crformeout.events.mcevents;
import com.crformeout.gl.glmob;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

public class TitleScreen extends AVActivity {

	/**
	 * Static, so it can be set before this screen is created. showBigAdvert looks for a big advert
	 * only when this is true, and clears it on first use, so each setting allows one attempt.
	 */
	public static boolean showBig = false;
	private AVDynamicAdvertManager adDatabase;
	private InterstitialAd interstitial;
	/**
	 * Filled in onCreate; getAdImage, getAdLink and showBigAdvert all loop over it and expect it
	 * to be set.
	 */
	private ArrayList<DynamicAdData> ads;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.root));
		System.gc();
	}

	/**
	 * Each message raises the "times opened2" counter before checking it. The first message reads
	 * 0 and shows nothing; from the second on, a BigAd built from ads is added to bigAdHolder.
	 */
	private Handler bigAdHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			final DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

			final int ht = displaymetrics.heightPixels;
			final float heightRatio = ht / 480f;

			final SharedPreferences settings = getSharedPreferences("AVAds", MODE_PRIVATE);
			final int opens = settings.getInt("times opened2", 0);
			final SharedPreferences.Editor editor = settings.edit();
			editor.putInt("times opened2", opens + 1);
			editor.commit();
			if (opens >= 1) {
				try {
					final LinearLayout bigAdHolder = (LinearLayout) findViewById(R.id.bigAdHolder);

					final BigAd ad = new BigAd(getApplicationContext(),
							bigAdHolder, heightRatio, ads, opens);

					bigAdHolder.addView(ad);
				} catch (final Exception e) {
				}
			}
		}
	};

	/**
	 * Counts calls under "times opened" and shows the dialog from the second call on until "rated"
	 * is set. The positive button reuses the same editor to set "rated", so later calls stop
	 * asking. Cancel leaves it false, so the question returns next time.
	 */
	protected void showRateQuestion(String title, final String packageString) {
		final SharedPreferences settings = getSharedPreferences("AVAds", MODE_PRIVATE);
		final int opens = settings.getInt("times opened", 0);
		final boolean rated = settings.getBoolean("rated", false);

		final SharedPreferences.Editor editor = settings.edit();
		editor.putInt("times opened", opens + 1);
		editor.commit();

		if (opens > 0 && !rated) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(TitleScreen.this);

			builder.setTitle("Rate me in market");
			builder.setMessage("Hello users, If you like " + title + ", please give us 5 stars. "
							+ "Your sustained support is the source of our improvement").setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
													final int id) {
									// The market scheme opens the store app's page for
									// packageString.
									final Intent myIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id=" + packageString));
									startActivity(myIntent);
									editor.putBoolean("rated", true);
									editor.commit();
								}
							}).setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
											final int id) {
							dialog.cancel();
						}
					});
			final AlertDialog alert = builder.create();
			alert.show();
		}
	}

	private void setglmob() {
		glmob glm = new glmob();
		glm.interfaceGlMob(interstitial, this);
	}

	private void setglmobBN() {
		glmob glm = new glmob();
		glm.interfaceGlMobBN(this);
	}

	private void setdialog() {
		mcevents evmc = new mcevents();
        // getLanguage gives only the language code, so every Chinese region, whatever its country,
        // takes the zh variant.
        String locale = Locale.getDefault().getLanguage();
        if ("zh".equals(locale)){
            evmc.setmarktzh(this);
        }else {
            evmc.setmarkt(this);
        }
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Ads are loaded, and their images force-loaded, before the slot lookups below read the
		// records' bm fields.
		adDatabase = new AVDynamicAdvertManager(this);
		ads = adDatabase.getAds();
		for(int i=0; i<ads.size(); i++){
			ads.get(i).forceLoadImage();
		}
		// Created once and kept in a static field, so returning to this screen reuses the existing
		// GameData.
		if (Settings.gameData == null)
			Settings.gameData = new GameData(getApplicationContext());

		setContentView(R.layout.titlescreen);

		// This must follow setContentView, because correctScreenSize looks up views in the
		// inflated layout.
		correctScreenSize();

		final LinearLayout playBtn = (LinearLayout) findViewById(R.id.playBtn);
		final LinearLayout settingsBtn = (LinearLayout) findViewById(R.id.settingsBtn);

		final LinearLayout ad1 = (LinearLayout) findViewById(R.id.ad1);
		final LinearLayout ad2 = (LinearLayout) findViewById(R.id.ad2);
		final LinearLayout ad3 = (LinearLayout) findViewById(R.id.ad3);

		playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Intent myIntent = new Intent(getApplicationContext(),
						TruckSelect.class);
				startActivity(myIntent);
			}
		});
		settingsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Intent myIntent = new Intent(getApplicationContext(),
						SettingsScreen.class);
				startActivity(myIntent);
			}
		});

		// Each tile follows the same rule. If an active record exists for its slot, its bitmap
		// becomes the background and a click opens that record's adurl; otherwise the layout
		// background stays and a click opens a fixed package. getAdLink uses the same match as
		// getAdImage, so the link belongs to the record whose image is shown.
		Bitmap slot = getAdImage("baseslot");

		if (slot != null) {
			ad1.setBackgroundDrawable(new BitmapDrawable(slot));
			ad1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					MoreGames.openStore(TitleScreen.this, getAdLink("baseslot"));

				}
			});
		} else {
			ad1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					MoreGames.openStore(TitleScreen.this, "com.sytera.warzonegetaway");

				}
			});
		}

		slot = getAdImage("middleslot");

		if (slot != null) {
			ad2.setBackgroundDrawable(new BitmapDrawable(slot));
			ad2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					MoreGames.openStore(TitleScreen.this, getAdLink("middleslot"));

				}
			});
		} else {
			ad2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					MoreGames.openStore(TitleScreen.this, "com.sytera.mafiashootout");

				}
			});
		}

		slot = getAdImage("topslot");

		if (slot != null) {
			ad3.setBackgroundDrawable(new BitmapDrawable(slot));
			ad3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					MoreGames.openStore(TitleScreen.this, getAdLink("topslot"));

				}
			});
		} else {
			ad3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					MoreGames.openStore(TitleScreen.this, "com.sytera.zombiedefense");

				}
			});
		}

		// Runs after the tiles are wired, because showBigAdvert reads ads and adds to the inflated
		// bigAdHolder.
		showBigAdvert();

		setglmob();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat check means holding Back opens the dialog once, not once per key repeat. That
		// press is taken here, so the screen stays open behind the dialog, which closes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setdialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Raises the "opens" counter on every call, so the very first call (stored value 0) never
	 * shows anything. After that a big advert is tried only when showBig is set, and only if an
	 * active BIGAD1 or BIGAD2 record exists. A record that throws during the check is skipped.
	 * showBig is cleared before the search, so it is used up even when nothing is found. BigAd
	 * receives the count from before the increment.
	 */
	public void showBigAdvert() {

		final SharedPreferences settings = getSharedPreferences("AVAds", MODE_PRIVATE);
		final int opens = settings.getInt("opens", 0);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putInt("opens", opens + 1);
		editor.commit();
		if (opens >= 1) {

			if(showBig){

				showBig=false;
				boolean found = false;

				for(int i=0; i<ads.size(); i++){
					try{
						if(ads.get(i).slotid.equals("BIGAD1") && ads.get(i).getActive()){
							found=true;
						}else if(ads.get(i).slotid.equals("BIGAD2") && ads.get(i).getActive()){
							found=true;
						}
					}catch(Exception e){}
				}

				if(found==false)
					return;

			final DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

			final int ht = displaymetrics.heightPixels;
			final float heightRatio = ht / 480f;

			try {
				final LinearLayout bigAdHolder = (LinearLayout) findViewById(R.id.bigAdHolder);

				final BigAd ad = new BigAd(getApplicationContext(), bigAdHolder,
						heightRatio, ads, opens);

				bigAdHolder.addView(ad);
			} catch (final Exception e) {
			}
		    }
	    }
	}

	/**
	 * Returns the bitmap of the first active record with this slot id, or null when there is none,
	 * which onCreate treats as the signal to use the fallback tile.
	 */
	public Bitmap getAdImage(String slotid){
		for(int i=0; i<ads.size(); i++){
			if(ads.get(i).slotid.equals(slotid) && ads.get(i).getActive()){
				return ads.get(i).bm;
			}
		}
		return null;
	}

	/**
	 * Returns the first active match's adurl, or null when no record is active for the slot.
	 */
	public String getAdLink(String slotid){
		for(int i=0; i<ads.size(); i++){
			if(ads.get(i).slotid.equals(slotid) && ads.get(i).getActive()){
				return ads.get(i).adurl;
			}
		}
		return null;
	}

	/**
	 * Uses the same height ratio as the settings screen. On a 1080-pixel-tall screen the ratio is
	 * 2.25, so the buttons become 328 pixels square (146 × 2.25 = 328.5, truncated) and the ad
	 * tiles 288. The 5-pixel tile margins are not scaled. One params object is shared by the two
	 * buttons and another by the three tiles.
	 */
	private void correctScreenSize() {
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		final int ht = displaymetrics.heightPixels;
		final float heightRatio = ht / 480f;

		if (ht != 480) {
			final LinearLayout playBtn = (LinearLayout) findViewById(R.id.playBtn);
			final LinearLayout settingsBtn = (LinearLayout) findViewById(R.id.settingsBtn);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (146f * heightRatio),(int) (146f * heightRatio));
			playBtn.setLayoutParams(params);
			settingsBtn.setLayoutParams(params);

			final LinearLayout ad1 = (LinearLayout) findViewById(R.id.ad1);
			final LinearLayout ad2 = (LinearLayout) findViewById(R.id.ad2);
			final LinearLayout ad3 = (LinearLayout) findViewById(R.id.ad3);
			params = new LinearLayout.LayoutParams((int) (128f * heightRatio), (int) (128f * heightRatio));
			params.leftMargin = 5;
			params.bottomMargin = 5;
			ad1.setLayoutParams(params);
			ad2.setLayoutParams(params);
			ad3.setLayoutParams(params);

			final LinearLayout logo = (LinearLayout) findViewById(R.id.logo);
			params = new LinearLayout.LayoutParams((int) (433f * heightRatio), (int) (440f * heightRatio));
			logo.setLayoutParams(params);
		}
	}
}
