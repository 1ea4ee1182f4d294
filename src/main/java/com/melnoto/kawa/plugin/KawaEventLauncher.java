/*
 * Turns an event record from KawaEventData into a typed event and hands it to the listener list of
 * the matching class. An application event carries only its ID, while file and project events get
 * a new KawaFile or KawaProject, built from the record's path, as their source.
 */
package com.melnoto.kawa.plugin;

public class KawaEventLauncher extends KawaObject
{
	public static final boolean KAWA_DEBUG = false;

	public static final int KAWA_APP_EVENT = 1;
	public static final int KAWA_PROJECT_EVENT = 2;
	public static final int KAWA_FILE_EVENT = 3;

	KawaEventLauncher()
	{
	}

	protected static boolean dispatchKawaEvent(KawaEventData data)
	{
		if (data.getEventType() == KAWA_APP_EVENT)
		{
			KawaAppEvent evt = new KawaAppEvent(data.getEventID());
			return KawaApp.dispatchEvent(evt);
		}
		else if (data.getEventType() == KAWA_FILE_EVENT)
		{
			KawaFile file = new KawaFile(data.getPath());
			KawaFileEvent evt = new KawaFileEvent(data.getEventID(), file);
			return KawaFile.dispatchEvent(evt);
		}
		else if (data.getEventType() == KAWA_PROJECT_EVENT)
		{
			KawaProject project = new KawaProject(data.getPath());
			KawaProjectEvent evt = new KawaProjectEvent(data.getEventID(), project);
			return KawaProject.dispatchEvent(evt);
		}
		// An unknown event type reaches no listener and is reported as not consumed.
		return false;
	}
}
