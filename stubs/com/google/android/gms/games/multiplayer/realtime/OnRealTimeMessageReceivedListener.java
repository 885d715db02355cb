// Stand-in for Google Play Games' OnRealTimeMessageReceivedListener: told each message a peer sends.
package com.google.android.gms.games.multiplayer.realtime;

public interface OnRealTimeMessageReceivedListener {

	void onRealTimeMessageReceived(RealTimeMessage message);
}
