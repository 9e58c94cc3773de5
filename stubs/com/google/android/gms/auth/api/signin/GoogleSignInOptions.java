// Stand-in for Google Sign-In's options; only the constant the game passes exists.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions o = new GoogleSignInOptions();

	private GoogleSignInOptions() {
	}
}
