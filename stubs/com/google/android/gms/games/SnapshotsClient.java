// Stand-in for Google Play Games' SnapshotsClient: saved games kept in memory; what commitAndClose writes, a later open reads; a saved game stays open until it is committed or discarded.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SnapshotsClient {

	private final Map<String, byte[]> saved = new HashMap<>();
	private final Set<String> open = new HashSet<>();

	SnapshotsClient() {
	}

	/** Opens the saved game; a missing one is created empty when createIfNotFound, else the task fails; so does one still open. The policy is not used (no conflicts here). */
	public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
		byte[] data = saved.get(fileName);
		if (data == null && !createIfNotFound) return Tasks.forException(new Exception("snapshot not found: " + fileName));
		if (!open.add(fileName)) return Tasks.forException(new Exception("snapshot still open: " + fileName));
		return Tasks.forResult(new DataOrConflict<Snapshot>(new OpenSnapshot(fileName, data == null ? new byte[0] : data)));
	}

	/**
	 * Returns nothing and ignores the metadata change; Play Games returns a Task of the saved
	 * game's metadata.
	 */
	public void commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
		saved.put(((OpenSnapshot) snapshot).name, snapshot.getSnapshotContents().readFully());
		open.remove(((OpenSnapshot) snapshot).name);
	}

	public void discardAndClose(Snapshot snapshot) {
		open.remove(((OpenSnapshot) snapshot).name);
	}

	public static final class DataOrConflict<T> {

		private final T data;

		private DataOrConflict(T data) {
			this.data = data;
		}

		public T getData() {
			return data;
		}
	}

	private static final class OpenSnapshot implements Snapshot, SnapshotContents {

		final String name;
		private byte[] contents;

		OpenSnapshot(String name, byte[] contents) {
			this.name = name;
			this.contents = contents;
		}

		@Override
		public SnapshotContents getSnapshotContents() {
			return this;
		}

		@Override
		public byte[] readFully() {
			return contents.clone();
		}

		@Override
		public boolean writeBytes(byte[] content) {
			contents = content.clone();
			return true;
		}
	}
}
