/*
 * Base for events, holding an ID, an optional source and a consumed flag. A listener calls consume
 * to make the dispatch loops stop after it, and nothing resets the flag.
 */
package com.melnoto.kawa.plugin;

public abstract class KawaEvent extends KawaObject
{
	private int eventID;
	private KawaObject eventSource = null;
	private boolean consume = false;

	public KawaEvent(int eventID, KawaObject source)
	{
		this.eventID = eventID;
		eventSource  = source;
	}

	public void consume()
	{
		consume = true;
	}

	public int getID()
	{
		return eventID;
	}

	public KawaObject getSource()
	{
		return eventSource;
	}

	protected boolean isConsumed()
	{
		return consume;
	}
}
