// Stand-in for Google Play Games' players client (the type of v1.Games.c): the current player is the account.
package v1;

import t2.Task;

public class PlayersClient {
	private final String playerId;

	PlayersClient(String playerId) {
		this.playerId = playerId;
	}

	public Task<Player> f() {
		return new Task<>(new Player(playerId), null);
	}
}
