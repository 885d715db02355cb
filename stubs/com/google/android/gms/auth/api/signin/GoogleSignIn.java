// Stand-in for Google Sign-In's GoogleSignIn: the prompt signs its activity in as the app's local account (one per Application, kept for the process).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.WeakHashMap;

public final class GoogleSignIn {

	/** The local account of each app (Application). */
	private static final Map<Context, GoogleSignInAccount> accounts = new WeakHashMap<>();
	/** The activities signed in through a prompt, so two activities of one process are two players. */
	private static final Map<Context, Boolean> signedIn = new WeakHashMap<>();
	/** The activity whose sign-in prompt was opened last; the prompt's result signs it in. */
	static Activity prompting;

	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(activity);
	}

	/** The app's account if this activity has signed in, else null. */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return signedIn.containsKey(context) ? accounts.get(context.getApplicationContext()) : null;
	}

	/** Reads the result of the prompt (GoogleSignInClient.getSignInIntent()): any result data signs in; none (cancelled) fails. */
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null || prompting == null) return Tasks.forException(new Exception("sign-in cancelled"));
		GoogleSignInAccount account = accounts.computeIfAbsent(prompting.getApplicationContext(), app -> new GoogleSignInAccount());
		signedIn.put(prompting, true);
		prompting = null;
		return Tasks.forResult(account);
	}
}
