// Stand-in for Google Play Games' Room: a real-time room as one of its players sees it.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public interface Room {

	String getRoomId();

	/** A fresh list each call. */
	ArrayList<Participant> getParticipants();

	/** This stand-in has no player ids: whatever id is passed, the room answers the participant id of the player who got it. */
	String getParticipantId(String playerId);
}
