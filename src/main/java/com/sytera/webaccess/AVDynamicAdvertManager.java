/*
 * Stores house adverts in one SQLite table keyed by slot id, through Android's SQLiteOpenHelper,
 * which runs onCreate to build the table when the database file does not exist yet. getAds reads
 * every row back into new DynamicAdData objects. addAd writes one advert as a row. The booleans hd
 * and active are stored as integers 0 or 1 and read back by comparing with 1. The kept context is
 * handed to each advert read, which needs it to find its image file.
 */
package com.sytera.webaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the house adverts in SQLite, one row per slot.
 */
public class AVDynamicAdvertManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "AVDynamicAds";
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_NAME = "Ads";

	/**
	 * slotid is the primary key, so a second advert for the same slot takes the place of the first
	 * instead of adding a row.
	 */
	private static final String TABLE_CREATE = "CREATE TABLE " + TABLE_NAME + " ("
			+ "slotid TEXT PRIMARY KEY, updatetime INTEGER, adurl TEXT, imgurl TEXT, "
			+ "hd INTEGER, x REAL, y REAL, active INTEGER);";

	private Context context;

	public AVDynamicAdvertManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Kept only for the DynamicAdData objects that getAds builds.
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Every stored advert as a new object; images are not loaded.
	 */
	public ArrayList<DynamicAdData> getAds() {
		ArrayList<DynamicAdData> ads = new ArrayList<DynamicAdData>(0);
		// Null columns, selection and order read every column of every row, in no order the query
		// fixes.
		Cursor c = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				DynamicAdData ad = new DynamicAdData(context);
				ad.slotid = c.getString(c.getColumnIndex("slotid"));
				ad.updatetime = c.getInt(c.getColumnIndex("updatetime"));
				ad.adurl = c.getString(c.getColumnIndex("adurl"));
				ad.imgurl = c.getString(c.getColumnIndex("imgurl"));
				// Any stored value but 1 reads as false, e.g. 0 gives false.
				ad.hd = c.getInt(c.getColumnIndex("hd")) == 1;
				ad.x = c.getFloat(c.getColumnIndex("x"));
				ad.y = c.getFloat(c.getColumnIndex("y"));
				ad.setActive(c.getInt(c.getColumnIndex("active")) == 1);
				ads.add(ad);
			}
		} finally {
			// The finally block closes the cursor even when a column lookup throws.
			c.close();
		}
		return ads;
	}

	/**
	 * Stores the advert, replacing the row of the same slot.
	 */
	public void addAd(DynamicAdData ad) {
		ContentValues values = new ContentValues();
		values.put("slotid", ad.slotid);
		values.put("updatetime", ad.updatetime);
		values.put("adurl", ad.adurl);
		values.put("imgurl", ad.imgurl);
		values.put("hd", ad.hd ? 1 : 0);
		values.put("x", ad.x);
		values.put("y", ad.y);
		values.put("active", ad.getActive() ? 1 : 0);
		// replace inserts, or deletes the row with the same slotid and inserts this one.
		getWritableDatabase().replace(TABLE_NAME, null, values);
	}
}
