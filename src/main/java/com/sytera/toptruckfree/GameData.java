/*
 * Loads every Levels row into a list of LevelData when constructed and answers unlock and
 * completion checks from that list. setLevelTime updates the list and then writes to the database
 * on a new thread. Star counts are read from the database itself, and every read and write locks
 * on the helper object.
 */
package com.sytera.toptruckfree;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class GameData {

	private DataBaseHelper database;
	
	private ArrayList<LevelData> levelData = new ArrayList<LevelData>(0);
	
	public GameData(Context context){
		
		database = new DataBaseHelper(context);
		
		Cursor c;
		// Takes the same lock as the writer threads in setLevelTime.
		synchronized(database){
			c = database.getReadableDatabase().query(DataBaseHelper.TABLE_NAME, DataBaseHelper.TABLE_COLUMNS, null, null, null, null, null); 
		}
		if(c != null ) {
		    int idIndex = c.getColumnIndex(DataBaseHelper.TABLE_COLUMNS[0]);
		    int starIndex = c.getColumnIndex(DataBaseHelper.TABLE_COLUMNS[1]);
		    int timeIndex = c.getColumnIndex(DataBaseHelper.TABLE_COLUMNS[2]);
		    
		    
		    if  (c.moveToFirst()) {
		       do {
		          //Process the data:
		          int id = c.getInt(idIndex);
		          int stars = c.getInt(starIndex);
		          int time = c.getInt(timeIndex);		          
		          
		          // LevelData takes its arguments as id, time, stars, not in column order.
		          LevelData levData = new LevelData(id, time, stars);
		          levelData.add(levData);             
		       } while (c.moveToNext());
		    }
		}
		
		c.close();
	}
	
	
	public LevelData getLevelData(int id){
		for(int i=0;i<levelData.size();i++){
			if (levelData.get(i).getID()==id)
				return levelData.get(i);
		}
		return null;
	}
	
	
	/**
	 * True when a record exists for the level before this one; for example, level 5 counts as
	 * unlocked once id 4 has a record.
	 */
	public boolean unlockedLevel(int thisLevel){
		
		for(int i=0;i<levelData.size();i++){
			if (levelData.get(i).getID()+1==thisLevel)
				return true;
		}
		return false;
	}
	
	
	/**
	 * True when a record exists for the id after thisLevel.
	 */
	public boolean completedLevel(int thisLevel){

		for(int j=0;j<levelData.size();j++){
			if (levelData.get(j).getID()==thisLevel+1)
				return true;
		}
		return false;
	}
	
	public void saveData(){

	}
	
	/**
	 * Returns false only when a record exists and neither its time nor its stars are beaten. The
	 * in-memory time is the best one when this returns; the database write runs on a new thread and
	 * may not have finished.
	 */
	public boolean setLevelTime(final int level, final long time, final int stars){		
		// A level with no row gives -1, so any star count of zero or more becomes the best.
		int savedStars = database.getStarsForLevel(level);
		int bestStars = savedStars;
		
		if(bestStars <= stars){
			bestStars = stars;
		}

		for(int i=0;i<levelData.size();i++){
			if (levelData.get(i).getID() == level){
				// A faster run saves its time; a slower one with more stars saves them and keeps the
				// best time.
				if(levelData.get(i).getTime() > time || stars > savedStars){
					final int pos = i;
					final int bestStarsCopy = bestStars;
					// Example: stored 50000 and new 62000 with more stars gives bestTime 50000
					// while the higher star count is written. The cached LevelData keeps its old
					// stars.
					final int bestTime = (int) Math.min(levelData.get(pos).getTime(), time);
					levelData.get(pos).setTime(bestTime);
					Runnable r = new Runnable() {
						public void run(){
							synchronized(database){
								database.getWritableDatabase().execSQL("UPDATE " + DataBaseHelper.TABLE_NAME + " SET " + DataBaseHelper.TABLE_COLUMNS[2] + " = '" + bestTime + "' WHERE " + DataBaseHelper.TABLE_COLUMNS[0] + " = '" + level + "'");
								database.getWritableDatabase().execSQL("UPDATE " + DataBaseHelper.TABLE_NAME + " SET " + DataBaseHelper.TABLE_COLUMNS[1] + " = '" + bestStarsCopy + "' WHERE " + DataBaseHelper.TABLE_COLUMNS[0] + " = '" + level + "'");						
							}
						}
					};
					
					new Thread(r).start();
					return true;
				}
				return false;
			}
		}
		// First result for this level: it is cached and inserted as a new row.
		levelData.add(new LevelData(level, (int) time, stars));
		
		final int bestStarsCopy = bestStars;		
		Runnable r = new Runnable() {
			public void run(){
				synchronized(database){
					database.getWritableDatabase().execSQL("INSERT INTO " + DataBaseHelper.TABLE_NAME + "(" + DataBaseHelper.TABLE_COLUMNS[0] + ", " + DataBaseHelper.TABLE_COLUMNS[1] + ", " + DataBaseHelper.TABLE_COLUMNS[2] + ") VALUES (" + level + "," + bestStarsCopy + "," + time + ")");
				}
			}
		};
		new Thread(r).start();
		return true;
	}
	
	public int getStarsForCompletedLevel(int level){
		synchronized(database){
			return database.getStarsForLevel(level);
		}
	}
		
	public int getTotalStars(){
		int stars = 0;	
		
			// Covers ids 10 to 57: getLevelID(4,1) = 3+3+3+1 = 10 and getLevelID(8,1) = 4×12+9+1 =
			// 58. These are the four 12-level packs, and each id makes its own database query.
			for(int i=LevelXMLIndex.getLevelID(4, 1);i<LevelXMLIndex.getLevelID(8, 1);i++){
				int levelStars = getStarsForCompletedLevel(i);
				if(levelStars != -1){
					stars += levelStars;	
				}
			}
		
		return stars;		
	}
	
	/**
	 * Thresholds are checked from highest to lowest, so a crowd at or above crowdb3 gets 3 stars
	 * and one below crowdb1 gets 0.
	 */
	public int getStarsForCurrentLevel(){
		
		float crowdCurrent =  Settings.crowdCurrent;
		if(crowdCurrent >= Settings.crowdb3) return 3;
		else if(crowdCurrent >= Settings.crowdb2) return 2;
		else if(crowdCurrent >= Settings.crowdb1) return 1;
		else return 0;
		
	}
	
}
