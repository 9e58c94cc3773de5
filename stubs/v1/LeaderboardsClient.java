// Stand-in for Google Play Games' leaderboards client (shrunk name v1.LeaderboardsClient): keeps each player's best score in memory.
package v1;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import a2.LeaderboardScore;
import a2.LeaderboardScoreBuffer;
import a2.ScoreSubmissionData;
import standin.AppState;
import t2.Task;

public class LeaderboardsClient {
	private final AppState state;
	private final String playerId;

	LeaderboardsClient(AppState state, String playerId) {
		this.state = state;
		this.playerId = playerId;
	}

	public static class LeaderboardScores {
		private final LeaderboardScoreBuffer scores;

		LeaderboardScores(LeaderboardScoreBuffer scores) {
			this.scores = scores;
		}

		public LeaderboardScoreBuffer a() {
			return scores;
		}
	}

	private LinkedHashMap<String, Long> board(String leaderboardId) {
		return state.leaderboards.computeIfAbsent(leaderboardId, k -> new LinkedHashMap<>());
	}

	private static LeaderboardScore row(Map<String, Long> board, String player) {
		long score = board.get(player);
		int rank = 1;
		for (long other : board.values()) {
			if (other > score) rank++;
		}
		return new LeaderboardScore(new Player(player), score, String.valueOf(rank));
	}

	public Task<ScoreSubmissionData> a(String leaderboardId, long score) {
		board(leaderboardId).merge(playerId, score, Math::max);
		return new Task<>(new ScoreSubmissionData(), null);
	}

	/**
	 * The span and collection arguments are ignored here, so every query reads one all-time board,
	 * while Play Games keeps a separate board for each time span and collection.
	 */
	public Task<AnnotatedData<LeaderboardScore>> b(String leaderboardId, int span, int collection) {
		Map<String, Long> board = board(leaderboardId);
		LeaderboardScore score = board.containsKey(playerId) ? row(board, playerId) : null;
		return new Task<>(new AnnotatedData<>(score), null);
	}

	public Task<AnnotatedData<LeaderboardScores>> e(String leaderboardId, int span, int collection,
			int maxResults, boolean forceReload) {
		Map<String, Long> board = board(leaderboardId);
		List<String> players = new ArrayList<>(board.keySet());
		players.sort((x, y) -> Long.compare(board.get(y), board.get(x)));
		List<LeaderboardScore> rows = new ArrayList<>();
		for (String player : players.subList(0, Math.min(maxResults, players.size()))) {
			rows.add(row(board, player));
		}
		return new Task<>(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(rows))), null);
	}

	/**
	 * The Intent here is empty, while Play Games' opens its leaderboard screen.
	 */
	public Task<Intent> h(String leaderboardId) {
		return new Task<>(new Intent(), null);
	}
}
