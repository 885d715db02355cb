// Stand-in for Google Play Games' RealTimeMessage: one message received from a peer.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * No sender participant id or reliable flag here, unlike Play Games.
 */
public final class RealTimeMessage {

	private final byte[] messageData;

	public RealTimeMessage(byte[] messageData) {
		this.messageData = messageData;
	}

	public byte[] getMessageData() {
		return messageData;
	}
}
