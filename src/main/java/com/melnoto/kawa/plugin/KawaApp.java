/*
 * Application-level entry point: static native calls reach the editors, projects and configuration
 * directory, and a static listener list receives application events. KawaEventLauncher builds a
 * KawaAppEvent and passes it to dispatchEvent. dispatchEvent calls listeners in the order they
 * were added, until one of them consumes the event.
 */
package com.melnoto.kawa.plugin;

import java.util.Enumeration;
import java.util.Vector;

public class KawaApp extends KawaObject
{
	public static final int SCMSTATUS_UNKNOWN    = -1;
	public static final int SCMSTATUS_NONE       = 0;
	public static final int SCMSTATUS_CHECKEDIN  = 1;
	public static final int SCMSTATUS_CHECKEDOUT = 2;
	
	/**
	 * The window methods are static, so calls through these fields work even while the fields are
	 * null, because Java ignores the reference in a static call.
	 */
	public static KawaOutputWindow out   = null;
	public static KawaBuildWindow  build = null;

	private static Vector listeners = new Vector();

	protected KawaApp()
	{
	}

	/**
	 * Null is ignored, but duplicates are kept, so a listener added twice is called twice for each
	 * event.
	 */
	public static void addListener(KawaEventListener newListener)
	{
		if (newListener == null)
			return;
		getListeners().addElement(newListener);
	}

	public static boolean dispatchEvent(KawaEvent event)
	{
		if (getListeners() == null || event == null)
			return false;

		int count=0;
		// The list is copied once, so listeners added or removed while dispatching do not change
		// who gets this event.
		if ((count=getListeners().size()) == 0)
			return false;

		Vector listeners = (Vector)getListeners().clone();
		for (int i=0; i<count; i++)
		{
			KawaEventListener listener = (KawaEventListener)listeners.elementAt(i);
			listener.onEvent(event);
			if (event.isConsumed())
				return true;
		}
		return false;
	}

	public static native Enumeration enumerateEditors();

	public static native Enumeration enumerateProjects();

	public static native String getConfigDirectory();

	public static native KawaProject getCurrentProject();

	private static Vector getListeners()
	{
		return listeners;
	}

	public static int getListenersCount()
	{
		if (getListeners() == null)
			return 0;
		return getListeners().size();
	}

	public static native KawaProject openProject(String path, boolean activate);

	public static void removeListener(KawaEventListener newListener)
	{
		if (getListeners() == null || newListener == null)
			return;

		getListeners().removeElement(newListener);
	}

}
