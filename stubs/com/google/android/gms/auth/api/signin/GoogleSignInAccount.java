// Stand-in for Google Sign-In's GoogleSignInAccount: the local account a player signed in with.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

	GoogleSignInAccount() {
	}
}
