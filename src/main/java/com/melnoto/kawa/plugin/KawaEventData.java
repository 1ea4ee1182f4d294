package com.melnoto.kawa.plugin;

/**
 * Raw event handed over by the host; KawaEventLauncher turns it into a typed event.
 */
public class KawaEventData extends KawaObject
{
	private int eventType;
	private int eventID;
	private String path;

	/**
	 * The event type picks which listeners get the event; a type no listener list knows reaches
	 * none. The path may be null, as it is for app events.
	 */
	public KawaEventData(int eventType, int eventID, String path)
	{
		this.eventType = eventType;
		this.eventID = eventID;
		this.path = path;
	}

	public int getEventType()
	{
		return eventType;
	}

	public int getEventID()
	{
		return eventID;
	}

	public String getPath()
	{
		return path;
	}
}
