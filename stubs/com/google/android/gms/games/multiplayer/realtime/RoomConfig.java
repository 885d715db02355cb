// Stand-in for Google Play Games' RoomConfig: what a player asks of a new real-time room, and where its callbacks go.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public final class RoomConfig {

	private final RoomUpdateCallback roomUpdateCallback;
	private final RoomStatusUpdateCallback roomStatusUpdateCallback;
	private final OnRealTimeMessageReceivedListener messageReceivedListener;
	private final int variant;
	private final Bundle autoMatchCriteria;

	private RoomConfig(Builder builder) {
		roomUpdateCallback = builder.roomUpdateCallback;
		roomStatusUpdateCallback = builder.roomStatusUpdateCallback;
		messageReceivedListener = builder.messageReceivedListener;
		variant = builder.variant;
		autoMatchCriteria = builder.autoMatchCriteria;
	}

	public static Builder builder(RoomUpdateCallback roomUpdateCallback) {
		return new Builder(roomUpdateCallback);
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public RoomUpdateCallback getRoomUpdateCallback() {
		return roomUpdateCallback;
	}

	public RoomStatusUpdateCallback getRoomStatusUpdateCallback() {
		return roomStatusUpdateCallback;
	}

	public OnRealTimeMessageReceivedListener getOnMessageReceivedListener() {
		return messageReceivedListener;
	}

	public int getVariant() {
		return variant;
	}

	public Bundle getAutoMatchCriteria() {
		return autoMatchCriteria;
	}

	public static final class Builder {

		private final RoomUpdateCallback roomUpdateCallback;
		private RoomStatusUpdateCallback roomStatusUpdateCallback;
		private OnRealTimeMessageReceivedListener messageReceivedListener;
		private int variant = -1;
		private Bundle autoMatchCriteria;

		private Builder(RoomUpdateCallback roomUpdateCallback) {
			this.roomUpdateCallback = roomUpdateCallback;
		}

		/**
		 * Takes any value; Play Games rejects a variant that is neither -1 nor positive.
		 */
		public Builder setVariant(int variant) {
			this.variant = variant;
			return this;
		}

		public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener listener) {
			messageReceivedListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback callback) {
			roomStatusUpdateCallback = callback;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			this.autoMatchCriteria = autoMatchCriteria;
			return this;
		}

		public RoomConfig build() {
			return new RoomConfig(this);
		}
	}
}
