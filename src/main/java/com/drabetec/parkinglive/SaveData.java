/*
 * Keeps one player's progress and settings in memory and converts them to and from an encrypted
 * JSON string stored under a key in SharedPreferences. Each constructor first builds default
 * arrays and twelve fresh car slots. It then calls either reset() or load(), and load() itself
 * starts with reset(), so any value missing from the stored text keeps its default. toString()
 * writes the data: it builds the JSON, encrypts it with SaveCipher and caches the result in
 * lastEncrypted, and save() stores that string. Gold, ruby and the three ratings are held with
 * GameActivity.randomCode added, so read and change them only through the accessor methods; the
 * JSON carries the plain values.
 */
package com.drabetec.parkinglive;

import android.content.SharedPreferences;

import com.drabetec.parkinglive.util.SaveCipher;

import java.util.Locale;

import org.json.JSONObject;

public class SaveData {
	/**
	 * Indexed by category 0 to 2, the same index used for ratings, and saved as iWin, iLose and
	 * iStreak with that index appended.
	 */
	public final int[] wins;
	public final int[] losses;
	public final int[] streaks;
	public int buyRandom;
	public int boughtRuby;
	public int travelDistance;
	public int missionsClearCount;
	public int travelSecond;
	public int accident;
	public int stageUnlocked;
	public int perfectParking;
	public final Challenge quest;
	/**
	 * Twelve slots, each filled with a new LevelStats by every constructor before any load, so
	 * load() and toString() can index all of them without null checks.
	 */
	public final LevelStats[] cars;
	/**
	 * Thirty-two flags, matching the keys bAchievement0 to bAchievement31 that load() and
	 * toString() loop over.
	 */
	public boolean[] achievements;
	
	public boolean notFirst;
	public boolean musicDisabled;
	public boolean soundDisabled;
	public boolean leftWheel;
	public boolean rightDriver;
	public boolean rewardDriving2;
	public boolean rewardSolitaire;
	public boolean rewardFreeCell;
	public boolean rewardSpider;
	public boolean rated;
	// gold and ruby are kept as amount * 7 + GameActivity.randomCode
	private int goldScaled;
	private int rubyScaled;	
	/**
	 * Each entry is the plain rating plus GameActivity.randomCode. getRating, totalRating and
	 * toString subtract the offset, and addRating adds raw deltas on top of it. randomCode must
	 * therefore not change while this object is alive.
	 */
	private final int[] ratings;
	
	public static boolean loaded;
	/**
	 * Set by each successful toString() to the encrypted text it returned, and null until then.
	 */
	public String lastEncrypted;
	
	public SaveData(SharedPreferences prefs, String key) {
		this.ratings = new int[3];
		this.notFirst = false;
		this.musicDisabled = false;
		this.soundDisabled = false;
		this.leftWheel = false;
		this.rightDriver = false;
		this.rewardDriving2 = false;
		this.rewardSolitaire = false;
		this.rewardFreeCell = false;
		this.rewardSpider = false;
		this.rated = false;
		this.goldScaled = 0;
		this.rubyScaled = 0;
		this.wins = new int[3];
		this.losses = new int[3];
		this.streaks = new int[3];
		this.buyRandom = 0;
		this.boughtRuby = 0;
		this.travelDistance = 0;
		this.missionsClearCount = 0;
		this.travelSecond = 0;
		this.accident = 0;
		this.stageUnlocked = 0;
		this.perfectParking = 0;
		this.quest = new Challenge();
		this.cars = new LevelStats[12];
		this.achievements = new boolean[32];
		this.lastEncrypted = null;
		
		for (int i = 0; i < this.cars.length; i++) {
			this.cars[i] = new LevelStats();
		}
		
		// A missing key gives the empty string, which load() treats as a fresh save once reset()
		// has run.
		load(prefs.getString(key, ""));
	}
	
	public SaveData(byte[] savedata) {
		this.ratings = new int[3];
		this.notFirst = false;
		this.musicDisabled = false;
		this.soundDisabled = false;
		this.leftWheel = false;
		this.rightDriver = false;
		this.rewardDriving2 = false;
		this.rewardSolitaire = false;
		this.rewardFreeCell = false;
		this.rewardSpider = false;
		this.rated = false;
		this.goldScaled = 0;
		this.rubyScaled = 0;
		this.wins = new int[3];
		this.losses = new int[3];
		this.streaks = new int[3];
		this.buyRandom = 0;
		this.boughtRuby = 0;
		this.travelDistance = 0;
		this.missionsClearCount = 0;
		this.travelSecond = 0;
		this.accident = 0;
		this.stageUnlocked = 0;
		this.perfectParking = 0;
		this.quest = new Challenge();
		this.cars = new LevelStats[12];
		this.achievements = new boolean[32];
		this.lastEncrypted = null;
		
		for (int i = 0; i < this.cars.length; i++) {
			this.cars[i] = new LevelStats();
		}
		
		if (savedata == null) {
			reset();
			return;
		}
		
		// The bytes become text using the platform default charset before load() decrypts them.
		load(new String(savedata));
	}
	
	public SaveData() {
		this.ratings = new int[3];
		this.notFirst = false;
		this.musicDisabled = false;
		this.soundDisabled = false;
		this.leftWheel = false;
		this.rightDriver = false;
		this.rewardDriving2 = false;
		this.rewardSolitaire = false;
		this.rewardFreeCell = false;
		this.rewardSpider = false;
		this.rated = false;
		this.goldScaled = 0;
		this.rubyScaled = 0;
		this.wins = new int[3];
		this.losses = new int[3];
		this.streaks = new int[3];
		this.buyRandom = 0;
		this.boughtRuby = 0;
		this.travelDistance = 0;
		this.missionsClearCount = 0;
		this.travelSecond = 0;
		this.accident = 0;
		this.stageUnlocked = 0;
		this.perfectParking = 0;
		this.quest = new Challenge();
		this.cars = new LevelStats[12];
		this.achievements = new boolean[32];
		this.lastEncrypted = null;
		
		for (int i = 0; i < this.cars.length; i++) {
			this.cars[i] = new LevelStats();
		}
		
		reset();
	}
	
	public int getRating(int category) {
		if (category < 0) {
			return 0;
		}
		if (category > 2) {
			return 0;
		}
		// Categories outside 0 to 2 return 0 instead of throwing, and valid ones come back with
		// the offset removed.
		return ratings[category] - GameActivity.randomCode;
	}
	
	public void reset() {
		this.soundDisabled = false;
		this.musicDisabled = false;
		this.rated = false;
		
		// A zero balance is stored as the offset alone, so getGold() gives (R - R) / 7 = 0 for any
		// randomCode R.
		this.goldScaled = 0 + GameActivity.randomCode;
		this.rubyScaled = 0 + GameActivity.randomCode;
		
		try {
			// Only the region of the default locale is checked here. Listed regions set
			// rightDriver to true and kr sets it to false. Any other region, a null country or an
			// exception leaves the current value, which is false in a new object. load() later
			// overwrites it from bRightDriver.
			String country = Locale.getDefault().getCountry();
			if (country != null) {
				if (country.equalsIgnoreCase("kr")) {
					// korean driver
					this.rightDriver = false;
				} else if (
						country.equalsIgnoreCase("ai") ||
						country.equalsIgnoreCase("ag") ||
						country.equalsIgnoreCase("au") ||
						country.equalsIgnoreCase("bs") ||
						country.equalsIgnoreCase("bd") ||
						country.equalsIgnoreCase("bb") ||
						country.equalsIgnoreCase("bm") ||
						country.equalsIgnoreCase("bt") ||
						country.equalsIgnoreCase("bw") ||
						country.equalsIgnoreCase("bn") ||
						country.equalsIgnoreCase("ky") ||
						country.equalsIgnoreCase("cx") ||
						country.equalsIgnoreCase("ck") ||
						country.equalsIgnoreCase("cy") ||
						country.equalsIgnoreCase("dm") ||
						country.equalsIgnoreCase("fk") ||
						country.equalsIgnoreCase("fj") ||
						country.equalsIgnoreCase("gd") ||
						country.equalsIgnoreCase("gy") ||
						country.equalsIgnoreCase("hk") ||
						country.equalsIgnoreCase("in") ||
						country.equalsIgnoreCase("id") ||
						country.equalsIgnoreCase("ie") ||
						country.equalsIgnoreCase("jm") ||
						country.equalsIgnoreCase("jp") ||
						country.equalsIgnoreCase("je") ||
						country.equalsIgnoreCase("ke") ||
						country.equalsIgnoreCase("ki") ||
						country.equalsIgnoreCase("ls") ||
						country.equalsIgnoreCase("mo") ||
						country.equalsIgnoreCase("mw") ||
						country.equalsIgnoreCase("my") ||
						country.equalsIgnoreCase("mv") ||
						country.equalsIgnoreCase("mt") ||
						country.equalsIgnoreCase("mu") ||
						country.equalsIgnoreCase("ms") ||
						country.equalsIgnoreCase("mz") ||
						country.equalsIgnoreCase("np") ||
						country.equalsIgnoreCase("nz") ||
						country.equalsIgnoreCase("pk") ||
						country.equalsIgnoreCase("pg") ||
						country.equalsIgnoreCase("sg") ||
						country.equalsIgnoreCase("sb") ||
						country.equalsIgnoreCase("za") ||
						country.equalsIgnoreCase("lk") ||
						country.equalsIgnoreCase("th") ||
						country.equalsIgnoreCase("tt") ||
						country.equalsIgnoreCase("ug") ||
						country.equalsIgnoreCase("gb") ||
						country.equalsIgnoreCase("zm") ||
						country.equalsIgnoreCase("zw")
						) {
					// left driver
					this.rightDriver = true;
				}
			}
		} catch (Exception e) {
		}
		
		// Ratings go back to zero plus the offset and wins and losses are cleared. Only car slot 0
		// is set to the starting car below, and the other slots keep whatever they held.
		for (int i = 0; i < 3; i++) {
			this.ratings[i] = 0 + GameActivity.randomCode;
			this.wins[i] = 0;
			this.losses[i] = 0;
		}
		this.cars[0].level = 0;
		this.cars[0].rating = 0;
		
		rewardDriving2 = false;
		rewardSolitaire = false;
		rewardFreeCell = false;
		rewardSpider = false;
		
		for (int i = 0; i < 3; i++) {
			// Slot 0 takes its base counts from the first LevelTable entry, with no caps and no
			// upgrades.
			cars[0].baseCounts[i] = LevelTable.levels[0].baseCounts[i];
			cars[0].caps[i] = 0;
			cars[0].upgrades[i] = 0;
		}
	}
	
	public void addRating(int category, int amount) {
		if (category < 0) {
			return;
		}
		if (category > 2) {
			return;
		}
		// amount is a plain delta, so the stored offset stays in place. Negative deltas are added
		// without any lower bound.
		this.ratings[category] += amount;
	}
	
	public void save(SharedPreferences prefs, String key) {
		// apply() updates the in-memory preferences at once and writes to disk in the background.
		// The toString() call also refreshes lastEncrypted.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, this.toString());
		editor.apply();
	}
	
	public void load(String json) {
		// Resetting first means every early return below leaves a default save instead of values
		// from an earlier load.
		reset();
		if (json == null) {
			return;
		}
		if (json.trim().equals("")) {
			return;
		}
		JSONObject obj;
		try {
			// string decryption
			String decrypted = SaveCipher.decrypt("6034", json);
			// A null or blank decryption result, or text that does not parse as JSON, ends the
			// load with the defaults from reset().
			if (decrypted == null) {
				return;
			}
			if (decrypted.trim().equals("")) {
				return;
			}
			json = decrypted;
			
			// parse
			obj = new JSONObject(json);
		} catch (Exception e) {
			return;
		}
		// Keys are read in order, and the first missing or mistyped key throws into the silent
		// catch. Fields read before that point keep their loaded values and later ones keep their
		// defaults. A version other than 1.0 throws before any field is read.
		try {
			String version = obj.getString("version");
			if (!version.equals("1.0")) {
				throw new RuntimeException("Unexpected loot format " + version);
			}
			
			notFirst = obj.getBoolean("bNotFirst");
			rightDriver = obj.getBoolean("bRightDriver");
			boughtRuby = obj.getInt("iBoughtRuby");
			musicDisabled = obj.getBoolean("musicDisabled");
			soundDisabled = obj.getBoolean("soundDisabled");
			leftWheel = obj.getBoolean("bLeftWheel");
			
			// The plain amount is scaled and offset, so iGold 10 becomes 70 plus randomCode.
			goldScaled = obj.getInt("iGold") * 7 + GameActivity.randomCode;
			rubyScaled = obj.getInt("iRuby") * 7 + GameActivity.randomCode;
			buyRandom = obj.getInt("iBuyRandom");
			travelDistance = obj.getInt("iTravelDistance");
			missionsClearCount = obj.getInt("iMissionsClearCount");
			travelSecond = obj.getInt("iTravelSecond");
			stageUnlocked = obj.getInt("iStageUnlocked");
			accident = obj.getInt("iAccident");
			perfectParking = obj.getInt("iPerfectParking");
			
			quest.finished = obj.getBoolean("bQuestAchieved");
			quest.acknowledged = obj.getBoolean("bQuestAcknowledged");
			quest.rewardReceived = obj.getBoolean("bQuestRewardReceived");
			quest.completedCount = obj.getInt("iQuestCountCompleted");
			quest.quantity = obj.getInt("iQuestCountToComplete");
			quest.reward = obj.getInt("iQuestReward");
			quest.type = obj.getInt("iQuestType");
			quest.variant = obj.getInt("iQuestTypeSub");
			quest.genTime = obj.getLong("lQuestGenTime");
			
			for (int i = 0; i < 3; i++) {
				ratings[i] = obj.getInt("iRating" + i) + GameActivity.randomCode;
				wins[i] = obj.getInt("iWin" + i);
				losses[i] = obj.getInt("iLose" + i);
				streaks[i] = obj.getInt("iStreak" + i);
			}
			
			for (int i = 0; i < 32; i++) {
				achievements[i] = obj.getBoolean("bAchievement" + i);
			}
			
			for (int i = 0; i < 12; i++) {
				cars[i].level = obj.getInt("iCarId" + i);
				cars[i].rating = obj.getInt("iCarTex" + i);
				cars[i].experience = obj.getInt("iExp" + i);
				// Worked packing: caps {1,2,3} give 1 + (2 << 4) + (3 << 8) = 801, and base counts
				// {4,5,6} give 4 + (5 << 5) + (6 << 10) = 6308. ability is then 801 + (6308 << 12)
				// = 25838369.
				int ability = obj.getInt("iAbility" + i);
				int upgrade = obj.getInt("iUpgrade" + i);
				{
					// ability = baseCounts(high) << 12 | caps(low)
					int iCaps = 0xFFF & ability;
					// 0x7FFF000 keeps bits 12 to 26, which are the fifteen bits of three 5-bit
					// base counts. For the example above this yields 6308.
					int iBaseCounts = (0x7FFF000 & ability) >> 12;
					
					for (int j = 0; j < 3; j++) {
						// Base counts take 5 bits each and caps and upgrades take 4 bits each.
						// With 801, caps[1] = (0xF0 & 801) >> 4 = 2.
						cars[i].baseCounts[j] = (0x1f << (j * 5) & iBaseCounts) >> (j * 5);
						cars[i].caps[j] = (0xf << (j*4) & iCaps) >> (j * 4);
						cars[i].upgrades[j] = (0xf << (j * 4) & upgrade) >> (j * 4);
					}
				}
				// Called only after all three arrays of this slot are filled from the packed
				// values.
				cars[i].distributePoints();
			}
		} catch (Exception e) {
		}
			
		// These flags sit in their own try, so a save lacking them still keeps everything read
		// above. A flag not reached stays false from reset(). This block still runs when the block
		// above failed part way.
		try {
			rated = obj.getBoolean("bRated");
			rewardDriving2 = obj.getBoolean("bRewardDriving2");
			rewardSolitaire = obj.getBoolean("bRewardSolitaire");
			rewardFreeCell = obj.getBoolean("bRewardFreeCell");
			rewardSpider = obj.getBoolean("bRewardSpider");
		} catch (Exception e) {
		}
		
		// If no slot has a level from 0 to 14, slot 0 is rebuilt as the starting car. After load()
		// at least one slot therefore has a level in that range.
		boolean noCar = true;
		for (int i = 0; i < 12; i++) {
			if (cars[i].level >= 0 && cars[i].level < 15) {
				noCar = false;
				break;
			}
		}
		if (noCar) {
			cars[0].level = 0;
			cars[0].rating = 0;
			for (int i = 0; i < 3; i++) {
				cars[0].baseCounts[i] = LevelTable.levels[0].baseCounts[i];
				cars[0].caps[i] = 0;
				cars[0].upgrades[i] = 0;
			}
		}
	}
	
	public int totalRating() {
		// Sum of the three plain ratings, each with its offset removed.
		return (ratings[0] - GameActivity.randomCode) + (ratings[1] - GameActivity.randomCode) + (ratings[2] - GameActivity.randomCode);
	}
	
	public void addGold(int amount) {
		// Example with offset R: gold 10 is stored as 70 + R. After addGold(-15) the value is R -
		// 35, which is below R, so it is clamped to R and getGold() returns 0.
		goldScaled += amount * 7;
		if (goldScaled < GameActivity.randomCode) {
			goldScaled = GameActivity.randomCode;
		}
	}
	
	public int getGold() {
		// Integer division. The result is exact while the stored value changes only in steps of 7,
		// as every method here does.
		return (goldScaled - GameActivity.randomCode) / 7;
	}
	
	public void addRuby(int amount) {
		// Unlike addGold, no lower bound is applied, so getRuby() can go below zero.
		rubyScaled += amount * 7;
	}
	
	public int getRuby() {
		return (rubyScaled - GameActivity.randomCode) / 7;
	}
	
	@Override
	public String toString() {
		// Plain amounts are written, so a stored save does not depend on the randomCode of the run
		// that wrote it.
		try {
			JSONObject obj = new JSONObject();
			obj.put("version", "1.0");
			
			obj.put("bNotFirst", notFirst);
			obj.put("musicDisabled", musicDisabled);
			obj.put("soundDisabled", soundDisabled);
			obj.put("bLeftWheel", leftWheel);
			obj.put("bRightDriver", rightDriver);

			obj.put("bRewardDriving2", rewardDriving2);
			obj.put("bRewardSolitaire", rewardSolitaire);
			obj.put("bRewardFreeCell", rewardFreeCell);
			obj.put("bRewardSpider", rewardSpider);
			obj.put("bRated", rated);
			
			obj.put("iGold", (goldScaled - GameActivity.randomCode) / 7);
			obj.put("iRuby", (rubyScaled - GameActivity.randomCode) / 7);
			obj.put("iBuyRandom", buyRandom);
			obj.put("iBoughtRuby", boughtRuby);
			
			obj.put("iStageUnlocked", stageUnlocked);
			
			obj.put("iTravelDistance", travelDistance);
			obj.put("iMissionsClearCount", missionsClearCount);
			obj.put("iTravelSecond", travelSecond);
			obj.put("iAccident", accident);
			obj.put("iPerfectParking", perfectParking);
			
			obj.put("bQuestAchieved", quest.finished);
			obj.put("bQuestAcknowledged", quest.acknowledged);
			obj.put("bQuestRewardReceived", quest.rewardReceived);
			obj.put("iQuestCountCompleted", quest.completedCount);
			obj.put("iQuestCountToComplete", quest.quantity);
			obj.put("iQuestReward", quest.reward);
			obj.put("iQuestType", quest.type);
			obj.put("iQuestTypeSub", quest.variant);
			obj.put("lQuestGenTime", quest.genTime);
			
			for (int i = 0; i < 3; i++) {
				obj.put("iRating" + i, ratings[i] - GameActivity.randomCode);
				obj.put("iWin" + i, wins[i]);
				obj.put("iLose" + i, losses[i]);
				obj.put("iStreak" + i, streaks[i]);
			}
			
			for (int i = 0; i < 32; i++) {
				obj.put("bAchievement" + i, achievements[i]);
			}
			
			for (int i = 0; i < 12; i++) {
				// ability = baseCounts(high) << 12 | caps(low)
				int iCaps = 0;
				int iBaseCounts = 0;
				int iUpgrade = 0;
				for (int j = 0; j < 3; j++) {
					// Masks keep only the low 4 or 5 bits, so a cap or upgrade above 15, or a base
					// count above 31, loses its high bits. This layout mirrors the unpacking in
					// load().
					iCaps += (0xf & cars[i].caps[j]) << (4 * j);
					iBaseCounts += (0x1f & cars[i].baseCounts[j]) << (5 * j);
					iUpgrade += (0xf & cars[i].upgrades[j]) << (4 * j);
				}
				// Caps fill bits 0 to 11 and base counts fill bits 12 to 26. With the load()
				// example, 801 + (6308 << 12) = 25838369.
				int ability = iCaps + (iBaseCounts << 12);
				
				obj.put("iCarId" + i, cars[i].level);
				obj.put("iCarTex" + i, cars[i].rating);
				obj.put("iExp" + i, cars[i].experience);
				obj.put("iAbility" + i, ability);
				obj.put("iUpgrade" + i, iUpgrade);
			}

			// The key string must match the one used by SaveCipher.decrypt in load(), or saved
			// text cannot be read back.
			String r = SaveCipher.encrypt("6034", obj.toString());
			lastEncrypted = r;
			return r;
		} catch (Exception e) {
			// Any failure becomes an unchecked exception. Because save() calls toString() before
			// putString, nothing is stored in that case.
			throw new RuntimeException("Error converting save data to JSON.", e);
		}
	}
}
