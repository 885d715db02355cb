// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: only the type of GameActivity's unused field.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfig {
}
