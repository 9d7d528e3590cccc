package com.sytera.webaccess;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytera.games.MoreGames;
import com.sytera.toptruckfree.R;

import java.util.ArrayList;

/**
 * The big advert: the image of an active BIGAD1 or BIGAD2 advert with a close button. When both
 * are active an even turn shows BIGAD1 and an odd turn BIGAD2. With no such advert, or no image
 * for it, the view stays empty and hidden.
 */
public class BigAd extends RelativeLayout {

	public BigAd(Context context, final LinearLayout holder, float heightRatio, ArrayList<DynamicAdData> ads, int turn) {
		super(context);

		DynamicAdData first = null;
		DynamicAdData second = null;
		for (int i = 0; i < ads.size(); i++) {
			DynamicAdData ad = ads.get(i);
			// Only the first active advert found for each slot is kept; later rows for that slot
			// are ignored.
			if (ad.getActive() && "BIGAD1".equals(ad.slotid) && first == null) {
				first = ad;
			} else if (ad.getActive() && "BIGAD2".equals(ad.slotid) && second == null) {
				second = ad;
			}
		}
		final DynamicAdData ad;
		if (first != null && second != null) {
			// A negative odd turn gives -1 from %, so it also picks second.
			ad = (turn % 2 == 0) ? first : second;
		} else {
			ad = (first != null) ? first : second;
		}

		// The params are set before the early return, so a hidden view still fits a LinearLayout
		// holder.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		if (ad == null || ad.bm == null) {
			setVisibility(View.GONE);
			return;
		}
		setBackgroundResource(R.drawable.bigad);

		// The button scales with the screen: heightRatio 1.5 gives 72 px, and the image gets a 36
		// px margin on every side so the button overlaps its corner.
		int closeSize = (int) (48 * heightRatio);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageBitmap(ad.bm);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				(int) (ad.bm.getWidth() * heightRatio), (int) (ad.bm.getHeight() * heightRatio));
		imageParams.setMargins(closeSize / 2, closeSize / 2, closeSize / 2, closeSize / 2);
		image.setLayoutParams(imageParams);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreGames.openStore(getContext(), ad.adurl);
			}
		});
		addView(image);

		addCloseButton(this, R.drawable.ad_close_states, closeSize, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This removes the view only from holder, so the close button only works if the
				// view was added there.
				holder.removeView(BigAd.this);
			}
		});
	}

	/**
	 * Adds a close button of the given drawable and size at the top right of an advert window.
	 */
	static void addCloseButton(RelativeLayout window, int drawable, int size, View.OnClickListener onClose) {
		ImageView close = new ImageView(window.getContext());
		close.setImageResource(drawable);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		// The button is pinned to the top right, over the margin left around the content.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		close.setLayoutParams(params);
		close.setOnClickListener(onClose);
		window.addView(close);
	}
}
