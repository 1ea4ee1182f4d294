/*
 * Application-level event that carries only an ID; its source is always null.
 */
package com.melnoto.kawa.plugin;

public class KawaAppEvent extends KawaEvent
{
	public static final int APP_OPENED  = 2;
	public static final int APP_CLOSING = 3;
		
	public KawaAppEvent(int eventID)
	{
		super(eventID, null);
	}
}
