/*
 * SQLite helper for one table, Levels, with integer id, stars and time columns. The table is
 * created the first time the database is opened. getStarsForLevel reads the star count stored for
 * a single level id.
 */
package com.sytera.toptruckfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper{

	private static String DATABASE_NAME = "TopTruck";
	private static final int DATABASE_VERSION = 1;
	 
   	public static final String TABLE_NAME = "Levels";
	public static final String[] TABLE_COLUMNS = {"id", "stars", "time"};
	
	
    private static final String TABLE_CREATE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                TABLE_COLUMNS[0] + " INTEGER, " +
                TABLE_COLUMNS[1] + " INTEGER, " +
                TABLE_COLUMNS[2] + " INTEGER" +
                ");";
    
	
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);	
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
	}

	/**
	 * The version is fixed at 1, so no migration runs here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	
	/**
	 * Returns -1 when no row has this id; if several rows share the id, the first row's stars are
	 * returned. The int level is written directly into the SQL text.
	 */
	public int getStarsForLevel(int level){
		int stars = -1;
		String query = "SELECT " + TABLE_COLUMNS[1] + " FROM " + TABLE_NAME + " WHERE " + TABLE_COLUMNS[0] + " = " + level +"" ;
		
		Cursor c = getReadableDatabase().rawQuery(query, null); 
		if(c != null ) {
			int starIndex = c.getColumnIndex(TABLE_COLUMNS[1]);
			
		    if  (c.moveToFirst()) {
		       stars = c.getInt(starIndex);
		    }
		}
		
		c.close();
		
		return stars;
	}

}
