// Stand-in for Google Play Games' PlayersClient: the signed-in player's id, one player per activity (see Games).
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class PlayersClient {

	private static int lastId;

	final String playerId = "player_" + (++lastId);

	PlayersClient() {
	}

	public Task<String> getCurrentPlayerId() {
		return Tasks.forResult(playerId);
	}
}
