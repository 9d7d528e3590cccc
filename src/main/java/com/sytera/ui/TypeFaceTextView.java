package com.sytera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose callers set the typeface themselves.
 */
public class TypeFaceTextView extends TextView {

	public TypeFaceTextView(Context context) {
		super(context);
	}

	/**
	 * This constructor lets the view be inflated from layout XML.
	 */
	public TypeFaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
