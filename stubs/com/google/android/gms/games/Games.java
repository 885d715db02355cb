// Stand-in for Google Play Games' Games: hands out the games clients of a signed-in account; achievements, scores and saves live with the account for the process.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Map;
import java.util.WeakHashMap;

public final class Games {

	private static final Map<GoogleSignInAccount, AchievementsClient> achievements = new WeakHashMap<>();
	private static final Map<GoogleSignInAccount, LeaderboardsClient> leaderboards = new WeakHashMap<>();
	private static final Map<GoogleSignInAccount, SnapshotsClient> snapshots = new WeakHashMap<>();
	private static final Map<Activity, RealTimeMultiplayerClient> realTime = new WeakHashMap<>();
	private static final Map<Activity, PlayersClient> players = new WeakHashMap<>();

	private Games() {
	}

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		return achievements.computeIfAbsent(account, a -> new AchievementsClient());
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return leaderboards.computeIfAbsent(account, a -> new LeaderboardsClient());
	}

	public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
		return snapshots.computeIfAbsent(account, a -> new SnapshotsClient());
	}

	/** One client per activity: it is that activity's player in the rooms it creates. */
	public static RealTimeMultiplayerClient getRealTimeMultiplayerClient(Activity activity, GoogleSignInAccount account) {
		return realTime.computeIfAbsent(activity, a -> new RealTimeMultiplayerClient(account, getPlayersClient(activity, account).playerId));
	}

	/** One player per activity, so two activities of one process are two players. */
	public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
		// Keyed by activity, unlike Play Games, where all activities of one signed-in account
		// share one player id.
		return players.computeIfAbsent(activity, a -> new PlayersClient());
	}
}
