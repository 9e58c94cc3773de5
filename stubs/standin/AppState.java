// In-memory state shared by the Google service stand-ins, kept per application (tests make a new one each time).
package standin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class AppState {
	private static Context app;
	private static AppState current = new AppState();

	public GoogleSignInAccount lastAccount;
	public final Map<String, LinkedHashMap<String, Long>> leaderboards = new HashMap<>();
	public final Map<String, Set<String>> achievements = new HashMap<>();
	public int consentStatus = 2;

	private AppState() {
	}

	/** The state of the context's application; a different application starts an empty one. */
	public static AppState of(Context context) {
		Context application = context.getApplicationContext();
		if (application != app) {
			app = application;
			current = new AppState();
		}
		return current;
	}

	/** The state of the application seen last. */
	public static AppState current() {
		return current;
	}
}
