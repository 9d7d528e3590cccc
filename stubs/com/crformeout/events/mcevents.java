// Stand-in for an outside market dialog module, shown when the player leaves the title screen: a
// plain AlertDialog asking to rate the game or see more games before going; its positive button
// opens the app's store page, its negative one closes the screen.
package com.crformeout.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sytera.games.MoreGames;

public class mcevents {

	public void setmarkt(Activity activity) {
		show(activity, "Rate this game", "Do you like this game? Rate it or see more games in the store.",
				"Go to store", "Exit");
	}

	public void setmarktzh(Activity activity) {
		show(activity, "给游戏评分", "喜欢这个游戏吗？去商店为它评分，或者看看更多游戏。", "去商店", "退出");
	}

	private void show(final Activity activity, String title, String message, String ok, String exit) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MoreGames.openStore(activity, activity.getPackageName());
					}
				}).setNegativeButton(exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}
}
