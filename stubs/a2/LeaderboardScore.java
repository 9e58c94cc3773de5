// Stand-in for Google Play Games' leaderboard row (shrunk name a2.LeaderboardScore).
package a2;

import v1.Player;

public class LeaderboardScore {
	private final Player holder;
	private final long score;
	private final String rank;

	public LeaderboardScore(Player holder, long score, String rank) {
		this.holder = holder;
		this.score = score;
		this.rank = rank;
	}

	public long s0() {
		return score;
	}

	public String b0() {
		return holder.R0();
	}

	public Player y() {
		return holder;
	}

	public String K0() {
		return rank;
	}
}
