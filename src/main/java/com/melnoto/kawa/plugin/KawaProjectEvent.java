/*
 * Project event whose ID runs from PROJECT_OPENING to PROJECT_BUILD_DONE, covering the open, close
 * and build phases; KawaEventLauncher sets a KawaProject as its source.
 */
package com.melnoto.kawa.plugin;

public class KawaProjectEvent extends KawaEvent
{
	public static final int PROJECT_OPENING = 1;
	public static final int PROJECT_OPENED = 2;
	public static final int PROJECT_CLOSING = 3;
	public static final int PROJECT_CLOSED = 4;
	public static final int PROJECT_BUILD_BEGIN = 5;
	public static final int PROJECT_BUILD_DONE = 6;

	public KawaProjectEvent(int eventID, KawaObject source)
	{
		super(eventID, source);
	}
}
