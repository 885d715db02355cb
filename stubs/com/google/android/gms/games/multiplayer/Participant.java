// Stand-in for Google Play Games' Participant: one player in a real-time room.
package com.google.android.gms.games.multiplayer;

public interface Participant {

	int STATUS_JOINED = 2;
	int STATUS_LEFT = 4;

	int getStatus();

	String getParticipantId();
}
