/*
 * Sends verbose log messages through Android Log while the constant flag is on.
 */
package com.sytera.inapp;

import android.util.Log;

public class AVUtility
{
	private static final boolean LogDebugOut = true;

	public static void DebugOut(String tag, String msg)
	{
		if (LogDebugOut)
		{
			Log.v(tag, msg);
		}
	}
}
