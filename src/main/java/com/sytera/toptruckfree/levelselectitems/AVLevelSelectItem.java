/*
 * Builds one square tile for the level grid: a panel background, the level's number once the level
 * is reachable, and a row of three star slots once the level has a star result. Every size is a
 * base pixel value times heightRatio, and star data comes from the shared Settings.gameData, which
 * the tile creates itself if nothing has yet.
 */
package com.sytera.toptruckfree.levelselectitems;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.sytera.toptruckfree.GameData;
import com.sytera.toptruckfree.LevelXMLIndex;
import com.sytera.toptruckfree.R;
import com.sytera.toptruckfree.Settings;
import com.sytera.ui.TypeFaceTextView;

public class AVLevelSelectItem extends LinearLayout{
	private void setUp(int pack, int level, Context context, float heightRatio, int num){
		int levelID = LevelXMLIndex.getLevelID(pack, level);
		
		// Example: with heightRatio 1.5 the tile is 195 by 195 pixels and each star below is 60 by
		// 60.
		LayoutParams params = new LayoutParams((int)(130 * heightRatio),(int)(130 * heightRatio));
		setLayoutParams(params);

		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/srgt6pack.ttf");

		if (Settings.gameData == null) {
			Settings.gameData = new GameData(context);
		}

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.levelpanel);
		int stars = Settings.gameData.getStarsForCompletedLevel(levelID);
		LinearLayout layout = new LinearLayout(context);
		LayoutParams params1 = new LayoutParams((int)(40 * heightRatio),(int)(40 * heightRatio));
		// The number appears for level 1, or when this level or the one before it has a star value
		// other than -1; otherwise the tile stays blank.
		if(level == 1 || Settings.gameData.getStarsForCompletedLevel(levelID-1) != -1 || stars != -1){
			TypeFaceTextView text = new TypeFaceTextView(context);
			text.setTextSize(40*heightRatio);
			text.setTypeface(font);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(context.getResources().getColor(R.color.yellow));
			text.setText(num + "");
			addView(text);
		}
		// Filled stars come first, then empty ones up to three in total; stars 2 gives filled,
		// filled, empty. Only the slot at index 1 gets a top margin of 10.
		if(stars != -1){
			for (int i = 0; i < stars; i++) {
				if(i == 1){
					params1.topMargin = 10;
				}else{
					params1.topMargin = 0;
				}
				LinearLayout star = new LinearLayout(context);
				star.setBackgroundResource(R.drawable.levelstaryes);
				// params1 is reused and its margin changed on each pass, so each star is given its
				// own copy of it.
				star.setLayoutParams(new LayoutParams(params1));
				layout.addView(star);
			}
			for (int i = stars; i < 3; i++) {
				if(i == 1){
					params1.topMargin = 10;
				}else{
					params1.topMargin = 0;
				}
				LinearLayout star = new LinearLayout(context);
				star.setBackgroundResource(R.drawable.levelstarno);
				star.setLayoutParams(new LayoutParams(params1));
				layout.addView(star);
			}
		}

		layout.setGravity(Gravity.CENTER);
		addView(layout);
		
	}
	
	/**
	 * The constructors that take no level data show pack 1, level 1 at unscaled size.
	 */
	private void setUp(Context context){
		setUp(1, 1, context, 1, 1);
	}

	public AVLevelSelectItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp(context);
	}

	public AVLevelSelectItem(Context context) {
		super(context);
		setUp(context);
	}
	
	public AVLevelSelectItem(Context context, int pack, int level, float heightRatio, int num){
		super(context);
		setUp(pack, level, context, heightRatio, num);
	}

}
