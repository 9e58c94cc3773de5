// Stand-in for Google Play Games' entry point (shrunk name v1.Games): hands out in-memory clients for an account.
package v1;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import standin.AppState;

public final class Games {
	private Games() {
	}

	public static AchievementsClient a(Activity activity, GoogleSignInAccount account) {
		return new AchievementsClient(AppState.of(activity), account.name);
	}

	public static LeaderboardsClient b(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient(AppState.of(activity), account.name);
	}

	public static PlayersClient c(Activity activity, GoogleSignInAccount account) {
		return new PlayersClient(account.name);
	}
}
