/*
 * Collects game-wide constants and mutable static state, such as pack and level limits, the
 * current level and pack, crowd values and display flags, so any class can read or change them
 * without holding an instance.
 */
package com.sytera.toptruckfree;

public class Settings {

	public static final boolean DEBUG_LEVEL_LINES = false;

	public static final String PREFS_NAME = "Settings";
	public static final int MAX_PACKS = 8;
	public static final int MAX_LEVELS = 3;
	public static final int LEVELS_PER_PACK = 3;
	public static final int levelPackSize = 3;

	/**
	 * Static reference fields start as null, so gameData holds nothing until something assigns it.
	 */
	public static GameData gameData;

	public static final long PRELOADER_TIME = 4000;

	public static boolean skipLevelSelect = false;
	public static int levelUpTo = 0;

	/**
	 * Unset static floats start at 0.0f.
	 */
	public static float crowdRate;
	public static float crowdb1;
	public static float crowdb2;
	public static float crowdb3;

	public static float crowdCurrent;
	public static float crowdMax;

	/**
	 * Level and pack counters start at 1, not 0.
	 */
	public static int currentLevel = 1;
	public static int currentLevelPack = 1;

	public static boolean SHOW_FPS = false;

	public static boolean shownPreloader = false;

	public static boolean playingVideo = false;
}
