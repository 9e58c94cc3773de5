package app.progress;

import z2.Screen;

public class ScreenDefaults extends Screen
{
	public static Boolean defaultVisible;
	public static int defaultSpeed = 0;
	public static int defaultOffsetX = 0;
	public static int defaultOffsetY = 0;
	
	/**
	 * Passes a null host. defaultVisible stays null until assigned.
	 */
	protected ScreenDefaults() {
		super(null);
	}
}
