/*
 * Abstract Screen base holding static display defaults and sign-in status flags; its constructor
 * passes a null host to Screen.
 */
package app.progress;

import framework.Screen;

public abstract class ScreenDefaults extends Screen
{
	public static Boolean defaultVisible;
	public static int defaultSpeed = 0;
	public static int defaultOffsetX = 0;
	public static int defaultOffsetY = 0;
	public static Boolean signedInFlag;
	public static int connectingFlag, signedOutFlag, signingOutFlag;
	
	protected ScreenDefaults() {
		super(null);
	}
}
