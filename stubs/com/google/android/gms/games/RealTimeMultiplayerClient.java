// Stand-in for Google Play Games' RealTimeMultiplayerClient: one in-process room service pairing two players of one account (app) who ask for the same variant and auto-match criteria; callbacks come through the main Looper.
package com.google.android.gms.games;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RealTimeMultiplayerClient {

	private static final Map<String, LiveRoom> rooms = new HashMap<>();
	private static final List<LiveRoom> waiting = new ArrayList<>();
	private static int lastId;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final GoogleSignInAccount account;
	private final String playerId;

	RealTimeMultiplayerClient(GoogleSignInAccount account, String playerId) {
		this.account = account;
		this.playerId = playerId;
	}

	/** onRoomCreated(0, room); once a second player is paired, each gets onConnectedToRoom, onRoomConnected(0), onPeersConnected, onP2PConnected. */
	public void create(RoomConfig config) {
		// Returns nothing, unlike the real create, which returns a Task<Void>; of the config, only
		// the variant and the three auto-match criteria values decide the match.
		Bundle criteria = config.getAutoMatchCriteria();
		String key = config.getVariant() + "/" + criteria.getInt("min_automatch_players") + "/"
				+ criteria.getInt("max_automatch_players") + "/" + criteria.getLong("exclusive_bit_mask");
		LiveRoom room = null;
		for (LiveRoom r : waiting) if (r.account == account && r.key.equals(key)) room = r;
		if (room == null) {
			room = new LiveRoom("room_" + (++lastId), account, key);
			rooms.put(room.id, room);
			waiting.add(room);
		} else {
			waiting.remove(room);
		}
		Member me = new Member(this, config, "p_" + (++lastId));
		room.members.add(me);
		Room created = room.viewFor();
		main.post(() -> config.getRoomUpdateCallback().onRoomCreated(0, created));
		// Here a room is full at two members whatever the min and max auto-match counts are, which
		// only go into the matching key, unlike the real service, which matches players by those
		// counts.
		if (room.members.size() < 2) return;
		for (Member m : room.members) {
			Room view = room.viewFor();
			String peer = room.members.get(m == me ? 0 : 1).id;
			main.post(() -> m.config.getRoomStatusUpdateCallback().onConnectedToRoom(view));
			main.post(() -> m.config.getRoomUpdateCallback().onRoomConnected(0, view));
			main.post(() -> m.config.getRoomStatusUpdateCallback().onPeersConnected(view, Collections.singletonList(peer)));
			main.post(() -> m.config.getRoomStatusUpdateCallback().onP2PConnected(peer));
		}
	}

	/** The leaver gets onLeftRoom(0, roomId); a peer still in the room gets onPeerLeft, then onDisconnectedFromRoom. */
	public void leave(RoomConfig config, String roomId) {
		// Returns nothing, unlike the real leave, which returns a Task<Void>.
		LiveRoom room = rooms.get(roomId);
		if (room == null) return;
		Member me = null;
		for (Member m : room.members) if (m.config == config && m.status == Participant.STATUS_JOINED) me = m;
		if (me == null) return;
		me.status = Participant.STATUS_LEFT;
		waiting.remove(room);
		main.post(() -> config.getRoomUpdateCallback().onLeftRoom(0, roomId));
		List<String> left = Collections.singletonList(me.id);
		boolean peersStay = false;
		for (Member m : room.members) {
			if (m.status != Participant.STATUS_JOINED) continue;
			peersStay = true;
			Room view = room.viewFor();
			main.post(() -> m.config.getRoomStatusUpdateCallback().onPeerLeft(view, left));
			main.post(() -> m.config.getRoomStatusUpdateCallback().onDisconnectedFromRoom(view));
		}
		if (!peersStay) rooms.remove(roomId);
	}

	/**
	 * Returns nothing, unlike the real sendReliableMessage, which returns a Task<Integer> holding
	 * the message's token id; here the callback always gets token id 0.
	 */
	public void sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId, ReliableMessageSentCallback callback) {
		LiveRoom room = rooms.get(roomId);
		Member from = room == null ? null : room.memberFor(this);
		boolean sent = false;
		if (from != null) for (Member m : room.members) {
			if (m.status == Participant.STATUS_JOINED && m.id.equals(recipientParticipantId)) {
				deliver(m, messageData);
				sent = true;
			}
		}
		int status = sent ? 0 : 7001; // 7001: the real STATUS_REAL_TIME_MESSAGE_SEND_FAILED
		if (callback != null) main.post(() -> callback.onRealTimeMessageSent(status, 0, recipientParticipantId));
	}

	/**
	 * Returns nothing, unlike the real method, which returns a Task<Void>.
	 */
	public void sendUnreliableMessageToOthers(byte[] messageData, String roomId) {
		LiveRoom room = rooms.get(roomId);
		Member from = room == null ? null : room.memberFor(this);
		if (from == null) return;
		for (Member m : room.members) if (m != from && m.status == Participant.STATUS_JOINED) deliver(m, messageData);
	}

	private void deliver(Member to, byte[] messageData) {
		RealTimeMessage message = new RealTimeMessage(messageData.clone());
		main.post(() -> to.config.getOnMessageReceivedListener().onRealTimeMessageReceived(message));
	}

	public interface ReliableMessageSentCallback {

		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	private static final class Member {

		final RealTimeMultiplayerClient client;
		final RoomConfig config;
		final String id;
		int status = Participant.STATUS_JOINED;

		Member(RealTimeMultiplayerClient client, RoomConfig config, String id) {
			this.client = client;
			this.config = config;
			this.id = id;
		}
	}

	private static final class LiveRoom {

		final String id;
		final GoogleSignInAccount account;
		final String key;
		final List<Member> members = new ArrayList<>();

		LiveRoom(String id, GoogleSignInAccount account, String key) {
			this.id = id;
			this.account = account;
			this.key = key;
		}

		Member memberFor(RealTimeMultiplayerClient client) {
			for (Member m : members) if (m.client == client && m.status == Participant.STATUS_JOINED) return m;
			return null;
		}

		/** The room as its players see it now. */
		Room viewFor() {
			ArrayList<Participant> participants = new ArrayList<>();
			for (Member m : members) participants.add(new Seat(m.id, m.status));
			return new Room() {
				@Override
				public String getRoomId() {
					return id;
				}

				@Override
				public ArrayList<Participant> getParticipants() {
					return new ArrayList<>(participants);
				}

				@Override
				public String getParticipantId(String playerId) {
					for (Member m : members) if (m.client.playerId.equals(playerId)) return m.id;
					return null;
				}
			};
		}
	}

	private static final class Seat implements Participant {

		private final String id;
		private final int status;

		Seat(String id, int status) {
			this.id = id;
			this.status = status;
		}

		@Override
		public int getStatus() {
			return status;
		}

		@Override
		public String getParticipantId() {
			return id;
		}
	}
}
