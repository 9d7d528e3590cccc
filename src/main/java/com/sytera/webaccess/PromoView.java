package com.sytera.webaccess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sytera.games.MoreGames;
import com.sytera.toptruckfree.R;

/**
 * A small window with an advert's image and a close button, placed at fractions of the screen
 * space it leaves free.
 */
public class PromoView extends RelativeLayout {

	/**
	 * True while a PromoView is on screen: set when one is made, cleared when it is closed.
	 */
	public static boolean showing = false;

	public PromoView(int wt, int ht, float xPos, float yPos, Context context, final DynamicAdData ad, float heightRatio, final Context storeContext, final RelativeLayout holder) {
		super(context);

		// The image may still sit where showAd put it.
		ImageView img = ad.img;
		// ad.img and ad.bm must both be set; the window is sized from the bitmap, not from the
		// view.
		if (img.getParent() != null) {
			((ViewGroup) img.getParent()).removeView(img);
		}
		int width = (int) (ad.bm.getWidth() * heightRatio);
		int height = (int) (ad.bm.getHeight() * heightRatio);

		int border = (int) (10 * heightRatio);
		int closeSize = (int) (40 * heightRatio);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(width, height);
		// The top margin is the close button's size, so the button sits above the image rather
		// than over it.
		imgParams.setMargins(border, closeSize, border, border);
		img.setLayoutParams(imgParams);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreGames.openStore(storeContext, ad.adurl);
			}
		});
		addView(img);

		BigAd.addCloseButton(this, R.drawable.closebutton, closeSize, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.removeView(PromoView.this);
				// Only this button clears showing; removing the view any other way leaves it true.
				showing = false;
			}
		});

		setBackgroundResource(R.drawable.promowindow);
		// With heightRatio 1 and a 100×80 bitmap: border 10, close 40, window 120×130.
		int windowWidth = width + 2 * border;
		int windowHeight = height + closeSize + border;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
		// xPos and yPos are fractions of the free space: with wt 800, a window 120 wide and xPos
		// 0.5, the left margin is 340; 1 puts it flush right.
		params.leftMargin = (int) ((wt - windowWidth) * xPos);
		params.topMargin = (int) ((ht - windowHeight) * yPos);
		setLayoutParams(params);
		// Its callers add it to holder at once.
		showing = true;
	}
}
