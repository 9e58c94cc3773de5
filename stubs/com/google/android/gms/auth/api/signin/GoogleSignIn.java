// Stand-in for Google Sign-In's entry point: remembers the last signed-in account of each application in memory.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import i1.ApiException;
import standin.AppState;
import t2.Task;

public final class GoogleSignIn {
	private GoogleSignIn() {
	}

	public static GoogleSignInClient a(Context context, GoogleSignInOptions options) {
		return new GoogleSignInClient(AppState.of(context));
	}

	/**
	 * The account lives only in memory here and is lost when the process ends, while Google
	 * Sign-In keeps it stored.
	 */
	public static GoogleSignInAccount c(Context context) {
		return AppState.of(context).lastAccount;
	}

	/** The account named by the result's "authAccount" extra; it becomes the last signed-in account. */
	public static Task<GoogleSignInAccount> d(Intent data) {
		if (data == null) return new Task<>(null, new ApiException("no sign-in result"));
		GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("authAccount"));
		AppState.current().lastAccount = account;
		return new Task<>(account, null);
	}
}
