// Stand-in for Google Play Games' Room: a real-time room as one of its players sees it.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public interface Room {

	String getRoomId();

	/** A fresh list each call. */
	ArrayList<Participant> getParticipants();

	/** The participant id of the player with this player id (PlayersClient.getCurrentPlayerId), or null when that player is not in the room. */
	String getParticipantId(String playerId);
}
