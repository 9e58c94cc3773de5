// Stand-in for Google Play Games' achievements client (shrunk name v1.AchievementsClient): remembers unlocks in memory.
package v1;

import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

import standin.AppState;
import t2.Task;

public class AchievementsClient {
	private final Set<String> unlocked;

	AchievementsClient(AppState state, String playerId) {
		unlocked = state.achievements.computeIfAbsent(playerId, k -> new HashSet<>());
	}

	public void g(String achievementId) {
		unlocked.add(achievementId);
	}

	/**
	 * The Intent here is empty, while Play Games' opens its achievements screen.
	 */
	public Task<Intent> d() {
		return new Task<>(new Intent(), null);
	}
}
