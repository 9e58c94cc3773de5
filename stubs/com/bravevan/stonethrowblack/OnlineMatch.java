// Stand-in for the online match service, which this game has no server for: no online match is ever won.
package com.bravevan.stonethrowblack;

public final class OnlineMatch {
	private OnlineMatch() {
	}

	public static boolean isWinner() {
		return false;
	}
}
