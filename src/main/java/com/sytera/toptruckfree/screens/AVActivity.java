package com.sytera.toptruckfree.screens;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Base of the menu screens built from Android views.
 */
public class AVActivity extends Activity {

	/**
	 * Releases a view tree's drawables: background callbacks are cleared and the children of
	 * every ViewGroup except an AdapterView (which does not support removing views) are removed.
	 * A null view is ignored.
	 */
	protected void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			// Clearing the callback keeps the background drawable from holding a reference to its
			// view.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited before removeAllViews, because once they are removed getChildAt
			// can no longer reach them.
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}
}
