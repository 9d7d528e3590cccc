/*
 * Runs the settings screen, where the player picks a control method and sets sensitivity, music
 * and effects levels. onCreate reads these from the "Settings" preferences into two buttons and
 * three seek bars, and onStop writes them back, so a change only lasts once the screen stops. The
 * accell field carries the control choice between the two button listeners, correctControlChoice
 * (which redraws both buttons) and onStop. correctSizes rescales the panels from a 480-pixel-tall
 * design to the real screen height.
 */
package com.sytera.toptruckfree.screens;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.sytera.toptruckfree.R;

public class SettingsScreen extends AVActivity {

	private LinearLayout accellBtn, sliderBtn;
	/**
	 * True when accellBtn is the chosen control and false for sliderBtn. It is read from and saved
	 * under the "accell" key.
	 */
	private boolean accell;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.root));
		System.gc();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settingsscreen);

		final LinearLayout mainMenu = (LinearLayout) findViewById(R.id.mainMenu);
		mainMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});

		// These keys are shared with the game, so their names and types must stay as they are.
		final SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
		// The default is false, so on a first run the slider button shows as selected.
		accell = settings.getBoolean("accell", false);

		accellBtn = (LinearLayout) findViewById(R.id.accellBtn);
		sliderBtn = (LinearLayout) findViewById(R.id.sliderBtn);

		// This must come after both buttons are looked up, because it sets backgrounds on both.
		// Running it here, before any click, shows the stored choice.
		correctControlChoice();
		try {
			accellBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// The listeners only flip the field and redraw the buttons; nothing is saved
					// until onStop.
					accell = true;
					correctControlChoice();
				}
			});
		} catch (Exception e) {
		}

		sliderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				accell = false;
				correctControlChoice();
			}
		});

		// Each level defaults to 0.5, which shows as progress 50.
		final float sensitivity = settings.getFloat("sensitivity", 0.5f);
		final float bgmVol = settings.getFloat("bgm", 0.5f);
		final float sfxVol = settings.getFloat("sfx", 0.5f);

		final SeekBar sensitivityBar = (SeekBar) findViewById(R.id.sensitivtyBar);
		final SeekBar volumeBar = (SeekBar) findViewById(R.id.volumeBar);
		final SeekBar sfxBar = (SeekBar) findViewById(R.id.sfxBar);

		// Stored floats are scaled by 100 and truncated, so 0.5 gives 50 and 0.337 gives 33.
		sensitivityBar.setProgress((int) (sensitivity * 100f));
		volumeBar.setProgress((int) (bgmVol * 100f));
		sfxBar.setProgress((int) (sfxVol * 100f));

		// This runs after setContentView, since correctSizes looks up views in the inflated
		// layout.
		correctSizes();

	}

	/**
	 * In either branch exactly one button gets its "selected" drawable, so the pair always shows a
	 * single choice. Any exception is swallowed and leaves the backgrounds as they were.
	 */
	private void correctControlChoice() {
		try {
			if (accell) {
				accellBtn.setBackgroundResource(R.drawable.settingsaccelselected);
				sliderBtn.setBackgroundResource(R.drawable.settingsslide);

			} else {
				accellBtn.setBackgroundResource(R.drawable.settingsaccel);
				sliderBtn.setBackgroundResource(R.drawable.settingsslideselected);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Widths are scaled by the height ratio as well, which keeps each panel's proportions. For
	 * example, a 720-pixel-tall screen gives a ratio of 1.5, so the window becomes 870 by 705. At
	 * exactly 480 the sizes from the layout file are kept.
	 */
	private void correctSizes() {
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		final int ht = displaymetrics.heightPixels;
		final float heightRatio = ht / 480f;

		if (ht != 480) {

			final LinearLayout window = (LinearLayout) findViewById(R.id.window);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (580f * heightRatio), (int) (470f * heightRatio));
			window.setLayoutParams(params);

			final LinearLayout controlMethod = (LinearLayout) findViewById(R.id.controlMethod);
			params = new LinearLayout.LayoutParams((int) (436f * heightRatio),
					(int) (44f * heightRatio));
			params.topMargin = (int) (70f * heightRatio);
			controlMethod.setLayoutParams(params);

			final LinearLayout accellBtn = (LinearLayout) findViewById(R.id.accellBtn);
			params = new LinearLayout.LayoutParams((int) (261f * heightRatio),
					(int) (30f * heightRatio));
			accellBtn.setLayoutParams(params);

			final LinearLayout sliderBtn = (LinearLayout) findViewById(R.id.sliderBtn);
			params = new LinearLayout.LayoutParams((int) (105f * heightRatio),
					(int) (30f * heightRatio));
			sliderBtn.setLayoutParams(params);

			final LinearLayout sensitivity = (LinearLayout) findViewById(R.id.sensitivity);
			params = new LinearLayout.LayoutParams((int) (302f * heightRatio),
					(int) (44f * heightRatio));
			sensitivity.setLayoutParams(params);

			final LinearLayout volume = (LinearLayout) findViewById(R.id.volume);
			params = new LinearLayout.LayoutParams((int) (203f * heightRatio),
					(int) (44f * heightRatio));
			volume.setLayoutParams(params);

			final LinearLayout sfx = (LinearLayout) findViewById(R.id.sfx);
			params = new LinearLayout.LayoutParams((int) (97f * heightRatio),
					(int) (44f * heightRatio));
			sfx.setLayoutParams(params);

			final LinearLayout mainMenu = (LinearLayout) findViewById(R.id.mainMenu);
			params = new LinearLayout.LayoutParams((int) (283f * heightRatio),
					(int) (44f * heightRatio));
			params.bottomMargin = (int) (50f * heightRatio);
			mainMenu.setLayoutParams(params);

		}
	}

	/**
	 * This runs whenever the screen stops, including after the main menu button calls finish. Bar
	 * progress is divided by 100, so 50 is saved as 0.5f, which reverses the scaling in onCreate.
	 * commit writes synchronously before the screen goes away.
	 */
	@Override
	public void onStop() {
		super.onStop();

		final SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		try {
			final SeekBar sensitivityBar = (SeekBar) findViewById(R.id.sensitivtyBar);
			final SeekBar volumeBar = (SeekBar) findViewById(R.id.volumeBar);
			final SeekBar sfxBar = (SeekBar) findViewById(R.id.sfxBar);

			editor.putFloat("sensitivity", sensitivityBar.getProgress() / 100f);
			editor.putFloat("sfx", sfxBar.getProgress() / 100f);
			editor.putFloat("bgm", volumeBar.getProgress() / 100f);
			editor.putBoolean("accell", accell);
			editor.commit();
		} catch (Exception e) {
		}

	}

}
