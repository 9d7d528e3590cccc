package com.sytera.toptruckfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The progress store: stars from the crowd meter, best times in SQLite, the unlock rule and the star total. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void starsComeFromTheCrowdThresholds() {
		Settings.crowdb1 = 2;
		Settings.crowdb2 = 5;
		Settings.crowdb3 = 9;
		GameData data = new GameData(app);
		// Reaching a threshold exactly earns its star; 1.99 stays below 2 and earns none.
		float[] crowd = {0, 1.99f, 2, 4.99f, 5, 8.99f, 9, 16};
		int[] stars = {0, 0, 1, 1, 2, 2, 3, 3};
		for (int i = 0; i < crowd.length; i++) {
			Settings.crowdCurrent = crowd[i];
			assertEquals(stars[i], data.getStarsForCurrentLevel());
		}
	}

	@Test
	public void aLevelKeepsItsBestTimeAndStarsUnlocksTheNextAndPaidPacksCountTheStars() throws InterruptedException {
		GameData data = new GameData(app);
		int level = LevelXMLIndex.getLevelID(4, 2);
		// Before any time is stored the next level is locked.
		assertFalse(data.unlockedLevel(level + 1));

		// True because this is the level's first record.
		assertTrue(data.setLevelTime(level, 20000, 1));
		// written to the database on a thread of its own
		Device.runUntil(() -> data.getStarsForCompletedLevel(level) == 1, 1000);
		assertTrue(data.unlockedLevel(level + 1));
		assertFalse(data.unlockedLevel(level + 2));

		// a slower run with more stars saves the stars and keeps the time
		assertTrue(data.setLevelTime(level, 25000, 2));
		Device.runUntil(() -> data.getStarsForCompletedLevel(level) == 2, 1000);
		// Reads the row itself: the slower run left the stored 20000 in place.
		assertEquals(20000, storedTime(level));
		assertFalse("neither faster nor more stars", data.setLevelTime(level, 25000, 2));
		assertTrue(data.setLevelTime(level, 15000, 2));
		Device.runUntil(() -> storedTime(level) == 15000, 1000);
		// a faster run with fewer stars keeps the stars
		assertTrue(data.setLevelTime(level, 12000, 0));
		Device.runUntil(() -> storedTime(level) == 12000, 1000);
		assertEquals(2, data.getStarsForCompletedLevel(level));

		// only the paid packs (4 to 7) count towards the total
		assertTrue(data.setLevelTime(LevelXMLIndex.getLevelID(1, 1), 30000, 3));
		Device.runUntil(() -> data.getStarsForCompletedLevel(1) == 3, 1000);
		// Pack 1's three stars are not counted; the 2 are level 4-2's.
		assertEquals(2, data.getTotalStars());
	}

	private int storedTime(int level) {
		DataBaseHelper database = new DataBaseHelper(app);
		try (Cursor row = database.getReadableDatabase().rawQuery("SELECT time FROM Levels WHERE id = ?",
				new String[] {String.valueOf(level)})) {
			// -1 when the level has no row.
			return row.moveToFirst() ? row.getInt(0) : -1;
		} finally {
			// Closed in finally, even when the query throws.
			database.close();
		}
	}
}
