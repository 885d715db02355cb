// Stand-in for Google Sign-In's GoogleSignInClient: hands out the sign-in prompt intent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public final class GoogleSignInClient {

	private final Activity activity;

	GoogleSignInClient(Activity activity) {
		this.activity = activity;
	}

	/** Start it for a result; GoogleSignIn.getSignedInAccountFromIntent reads what comes back. */
	public Intent getSignInIntent() {
		GoogleSignIn.prompting = activity;
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}
}
