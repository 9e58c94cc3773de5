// Stand-in for Google Sign-In's client: a plain sign-in Intent and a silent sign-in from the last account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import i1.ApiException;
import standin.AppState;
import t2.Task;

public class GoogleSignInClient {
	private final AppState state;

	GoogleSignInClient(AppState state) {
		this.state = state;
	}

	/**
	 * The Intent here is empty, while Google Sign-In's opens its sign-in screen.
	 */
	public Intent A() {
		return new Intent();
	}

	public Task<GoogleSignInAccount> D() {
		if (state.lastAccount == null) return new Task<>(null, new ApiException("sign-in required"));
		return new Task<>(state.lastAccount, null);
	}
}
