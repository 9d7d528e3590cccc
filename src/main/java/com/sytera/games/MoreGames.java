/*
 * Opens a store listing for an application package by firing an ACTION_VIEW intent at a market
 * details URI built from that package name. The constants are package names meant to be passed as
 * the second argument. The Activity overload launches inside the caller's task. The Context
 * overload adds FLAG_ACTIVITY_NEW_TASK so it can be called from a non-activity context. If no
 * installed app handles the URI, startActivity throws ActivityNotFoundException to the caller.
 */
package com.sytera.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MoreGames {

	public static final String BIKEMANIA = "com.sytera.bikemania";
	public static final String BIKEMANIA_FREE = "com.sytera.bikemaniafree";
	public static final String MAFIA_SHOOTOUT = "com.sytera.mafiashootout";
	public static final String STICKMAN_STUNTS = "com.sytera.stickmanstunts";
	public static final String SHERWOOD_SHOOTER = "com.sytera.sherwoodshooter";
	public static final String ANGRY_GRAN = "com.sytera.angrygran";
	public static final String TOP_TRUCK = "com.sytera.toptruck";
	public static final String TOP_TRUCK_FREE = "com.sytera.toptruckfree";
	public static final String CLOWNING_AROUND = "com.sytera.clowningaround";
	public static final String CLOWNING_AROUND_FREE = "com.sytera.clowningaroundfree";
	public static final String CLOWNING_AROUND_WALLPAPER = "com.sytera.clowningaroundwallpaper";
	public static final String ZOMBIE_DEFENSE = "com.sytera.zombiedefense";
	public static final String WARZONE_GETAWAY = "com.sytera.warzonegetaway";


	public static void openStore(Activity sender, String packageName) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName));
		sender.startActivity(browserIntent);
	}

	/**
	 * Java picks the Activity overload whenever the argument's static type is Activity, so this
	 * one runs only for other kinds of Context.
	 */
	public static void openStore(Context sender, String packageName) {

		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName));

		// starting from a non-activity context needs a new task
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sender.startActivity(browserIntent);
	}
}
