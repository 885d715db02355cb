// Stand-in for Google Play Games' AchievementsClient: keeps the unlocked achievement ids; its view intent lists them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AchievementsClient {

	private final Set<String> unlocked = new LinkedHashSet<>();

	AchievementsClient() {
	}

	/**
	 * Kept in memory only, while the library reports unlocks to Play Games.
	 */
	public void unlock(String id) {
		unlocked.add(id);
	}

	/** The achievements screen's intent; extra "unlocked" (String[]) holds the ids unlocked so far. */
	public Task<Intent> getAchievementsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
				.putExtra("unlocked", unlocked.toArray(new String[0])));
	}
}
