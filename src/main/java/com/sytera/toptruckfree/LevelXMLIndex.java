/*
 * Maps a pack number and a 1-based level number to a level XML resource. Row 0 is empty, so packs
 * are numbered from 1. Packs 1 to 3 hold three levels each and packs 4 to 7 hold twelve each.
 */
package com.sytera.toptruckfree;

public class LevelXMLIndex {

	private static int[][] levelLocs = {{}, 
		{R.xml.level1p1, R.xml.level2p1, R.xml.level3p1},
		{R.xml.level1p2, R.xml.level2p2, R.xml.level3p2},
		{R.xml.level1p3, R.xml.level2p3, R.xml.level3p3},
		{R.xml.paidlevel1p1, R.xml.paidlevel2p1, R.xml.paidlevel3p1, R.xml.paidlevel4p1, R.xml.paidlevel5p1, R.xml.paidlevel6p1, R.xml.paidlevel7p1, R.xml.paidlevel8p1, R.xml.paidlevel9p1, R.xml.paidlevel10p1, R.xml.paidlevel11p1, R.xml.paidlevel12p1},
		{R.xml.paidlevel1p2, R.xml.paidlevel2p2, R.xml.paidlevel3p2, R.xml.paidlevel4p2, R.xml.paidlevel5p2, R.xml.paidlevel6p2, R.xml.paidlevel7p2, R.xml.paidlevel8p2, R.xml.paidlevel9p2, R.xml.paidlevel10p2, R.xml.paidlevel11p2, R.xml.paidlevel12p2},
		{R.xml.paidlevel1p3, R.xml.paidlevel2p3, R.xml.paidlevel3p3, R.xml.paidlevel4p3, R.xml.paidlevel5p3, R.xml.paidlevel6p3, R.xml.paidlevel7p3, R.xml.paidlevel8p3, R.xml.paidlevel9p3, R.xml.paidlevel10p3, R.xml.paidlevel11p3, R.xml.paidlevel12p3},
		{R.xml.paidlevel1p4, R.xml.paidlevel2p4, R.xml.paidlevel3p4, R.xml.paidlevel4p4, R.xml.paidlevel5p4, R.xml.paidlevel6p4, R.xml.paidlevel7p4, R.xml.paidlevel8p4, R.xml.paidlevel9p4, R.xml.paidlevel10p4, R.xml.paidlevel11p4, R.xml.paidlevel12p4}							
};
	
	
	public static int getLevel(int levelPack, int level){
		// Level numbers are 1-based, hence level-1. A pack or level out of range throws
		// ArrayIndexOutOfBoundsException.
		return levelLocs[levelPack][level-1];
	}
	
	public static int getPackSize(int pack){
		return levelLocs[pack].length;
	}
	
	/**
	 * Gives a global 1-based id by adding the sizes of all earlier packs to level. For example,
	 * pack 2 level 2 = 3+2 = 5 and pack 4 level 1 = 9+1 = 10. level is not checked against the
	 * pack size.
	 */
	public static int getLevelID(int pack, int level){
		int num = 0;
		for(int i=pack-1;i>0;i--){
			num+=levelLocs[i].length;
		}		
		num+=level;
		return num;
	}
}
