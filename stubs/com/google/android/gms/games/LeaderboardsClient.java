// Stand-in for Google Play Games' LeaderboardsClient: keeps the player's best submitted score per leaderboard; its view intent shows it.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class LeaderboardsClient {

	private final Map<String, Long> best = new HashMap<>();

	LeaderboardsClient() {
	}

	public void submitScore(String leaderboardId, long score) {
		best.merge(leaderboardId, score, Math::max);
	}

	/** The leaderboard screen's intent; extra "score" (long) is the best score submitted, absent before any. */
	public Task<Intent> getLeaderboardIntent(String leaderboardId) {
		Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
		if (best.containsKey(leaderboardId)) intent.putExtra("score", (long) best.get(leaderboardId));
		return Tasks.forResult(intent);
	}
}
