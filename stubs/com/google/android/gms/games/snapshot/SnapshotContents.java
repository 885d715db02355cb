// Stand-in for Google Play Games' SnapshotContents: the bytes of an opened saved game.
package com.google.android.gms.games.snapshot;

public interface SnapshotContents {

	/**
	 * Throws no IOException, unlike Play Games' readFully.
	 */
	byte[] readFully();

	boolean writeBytes(byte[] content);
}
