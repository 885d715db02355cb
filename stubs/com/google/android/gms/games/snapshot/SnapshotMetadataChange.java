// Stand-in for Google Play Games' SnapshotMetadataChange: the metadata passed with a commit (not kept here).
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {

	private SnapshotMetadataChange() {
	}

	public static final class Builder {

		public Builder setDescription(String description) {
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
