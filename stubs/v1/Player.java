// Stand-in for Google Play Games' player (shrunk name v1.Player): its id is the signed-in account's name.
package v1;

public class Player {
	private final String id;

	Player(String id) {
		this.id = id;
	}

	public String R0() {
		return id;
	}
}
