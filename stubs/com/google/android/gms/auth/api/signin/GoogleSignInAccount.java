// Stand-in for Google Sign-In's account: just the account name, which Play Games uses as the player id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	public final String name;

	GoogleSignInAccount(String name) {
		this.name = name;
	}
}
