/*
 * File event with an ID from FILE_OPENING to FILE_SAVED; KawaEventLauncher gives it a KawaFile as
 * its source.
 */
package com.melnoto.kawa.plugin;

public class KawaFileEvent extends KawaEvent
{
	public static final int FILE_OPENING = 1;
	public static final int FILE_OPENED = 2;
	public static final int FILE_CLOSING = 3;
	public static final int FILE_CLOSED = 4;
	public static final int FILE_SAVING = 5;
	public static final int FILE_SAVED = 6;

	public KawaFileEvent(int eventID, KawaObject source)
	{
		super(eventID, source);
	}
}
