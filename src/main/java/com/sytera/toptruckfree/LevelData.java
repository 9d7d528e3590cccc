/*
 * Holds one level's saved record: id, time and stars. Only the time can be changed after
 * construction, and GameData does so when it stores a new best time.
 */
package com.sytera.toptruckfree;

public class LevelData {
	
	private int id = 0;
	private int time = 0;
	private int stars = 0;
	
	
	public LevelData(int id, int time, int stars){
		this.id = id;
		this.time = time;
		this.stars = stars;
	}
	
	public int getID(){
		return id;
	}
	
	public int getStars(){
		return stars;
	}
	
	public int getTime(){
		return time;
	}
	
	public void setTime(int t){
		time=t;
	}
	

	public String toString(){
		return "id = "+ id + " time = " + time + " stars = " + stars;
	}
	
}
