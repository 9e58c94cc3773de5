// Stand-in for Google Play Games' buffer of leaderboard rows (shrunk name a2.LeaderboardScoreBuffer).
package a2;

import java.util.List;

public class LeaderboardScoreBuffer {
	private final List<LeaderboardScore> rows;

	public LeaderboardScoreBuffer(List<LeaderboardScore> rows) {
		this.rows = rows;
	}

	public int T() {
		return rows.size();
	}

	public LeaderboardScore get(int index) {
		return rows.get(index);
	}

	public void f() {
		rows.clear();
	}
}
