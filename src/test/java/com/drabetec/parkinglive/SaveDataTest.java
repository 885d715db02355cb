/*
 * Round-trips a SaveData through SharedPreferences and checks that a changed, unencrypted,
 * unreadable or wrongly keyed stored string, and no data at all, each load as a new save. It also
 * checks how LevelStats.distributePoints spreads a car's upgrade points over three capped slots.
 */
package com.drabetec.parkinglive;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabetec.parkinglive.util.SaveCipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
	/**
	 * Both save tests read and write the key gamestate in this one preferences file.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE);

	@Before
	public void initLevels() {
		LevelTable.initLevels(); // GameActivity.onCreate does this before loading the save
	}

	@Test
	public void progressIsSavedEncryptedAndLoadsBackEqual() throws Exception {
		SaveData saved = new SaveData(prefs, "gamestate");
		saved.addGold(500);
		saved.addRuby(30);
		saved.addRating(1, 50);
		saved.stageUnlocked = 7;
		saved.rightDriver = true;
		saved.wins[2] = 4;
		saved.achievements[5] = true;
		saved.quest.start(123456789L, 7, 0, 1, 2);
		saved.cars[1].level = 3;
		saved.cars[1].rating = 1;
		saved.cars[1].experience = 5000;
		saved.cars[1].baseCounts[2] = 17;
		saved.cars[1].caps[0] = 2;
		saved.cars[1].upgrades[0] = 2;
		saved.save(prefs, "gamestate");

		String stored = prefs.getString("gamestate", "");
		// The token iGold must not appear in the stored text, so the save is not kept in readable
		// form.
		assertFalse(stored.contains("iGold"));
		SaveData loaded = new SaveData(prefs, "gamestate");
		assertEquals(500, loaded.getGold());
		assertEquals(30, loaded.getRuby());
		assertEquals(123456789L, loaded.quest.genTime);
		// Decrypting both the stored string and the loaded save's toString with the same key and
		// comparing them covers every field, not only the few asserted above.
		assertEquals(SaveCipher.decrypt("6034", stored), SaveCipher.decrypt("6034", loaded.toString()));
	}

	@Test
	public void tamperedOrGarbledSaveLoadsAsNew() throws Exception {
		SaveData saved = new SaveData(prefs, "gamestate");
		saved.addGold(900);
		saved.stageUnlocked = 5;
		String good = saved.toString();
		int mid = good.length() / 2;
		// Swaps the middle character for 'B' if it was 'A', else for 'A', so the string differs in
		// exactly one place.
		String flipped = good.substring(0, mid) + (good.charAt(mid) == 'A' ? 'B' : 'A') + good.substring(mid + 1);
		String plain = SaveCipher.decrypt("6034", good);
		// The bad inputs are a one-character change, the decrypted plain text, text not in the
		// cipher's format, and the plain text encrypted under another key; each must load as a new
		// save.
		for (String bad : new String[] {flipped, plain, "%%garbage%%", SaveCipher.encrypt("other", plain)}) {
			prefs.edit().putString("gamestate", bad).commit();
			SaveData loaded = new SaveData(prefs, "gamestate");
			assertEquals(bad, 0, loaded.getGold());
			assertEquals(0, loaded.stageUnlocked);
			assertEquals(0, loaded.cars[0].level);
			// A new save has a level-0 car in slot 0, and slot 1 is empty, shown by level -1.
			assertEquals(-1, loaded.cars[1].level);
		}
		// no save at all starts as new too
		for (SaveData fresh : new SaveData[] {new SaveData(), new SaveData((byte[]) null)}) {
			assertEquals(0, fresh.getGold());
			assertEquals(0, fresh.getRating(0));
			assertEquals(0, fresh.cars[0].level);
		}
	}

	@Test
	public void distributePointsFillsFromLowestSlotRoundRobinWithinCaps() {
		LevelStats car = new LevelStats();
		car.level = 0;
		car.caps[0] = 4;
		car.caps[1] = 4;
		car.caps[2] = 4;
		car.upgrades[0] = 2;
		car.upgrades[2] = 1;
		// Starting from {2, 0, 1}, the expected result adds one point to each of slots 0, 1 and 2
		// in turn, giving {3, 1, 2}.
		car.experience = 100000; // level 6
		car.distributePoints();
		assertArrayEquals(new int[] {3, 1, 2}, car.upgrades);

		car.caps[1] = 1;
		car.caps[2] = 2;
		// Slots 1 and 2 now sit at their caps of 1 and 2, so only slot 0 can grow, and it stops at
		// its cap of 4, leaving the upgrades at {4, 1, 2}.
		car.experience = 1000000; // level 9: slot 0 takes what the others' caps refuse
		car.distributePoints();
		assertArrayEquals(new int[] {4, 1, 2}, car.upgrades);

		car.level = -1; // empty slot is left alone
		car.upgrades[0] = 0;
		car.distributePoints();
		// With level -1 the upgrades stay exactly as set, including the 0 just written to slot 0.
		assertArrayEquals(new int[] {0, 1, 2}, car.upgrades);
	}
}
