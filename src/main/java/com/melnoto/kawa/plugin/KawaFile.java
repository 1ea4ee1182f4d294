/*
 * Represents a file by its path, with native calls for its editor, class and package names, dirty
 * state, source-control status and per-file user values. File listeners live in one static list
 * shared by every KawaFile, separate from the application and project lists. dispatchEvent passes
 * each event to them in order until one consumes it.
 */
package com.melnoto.kawa.plugin;

import java.util.Vector;

public class KawaFile extends KawaObject
{
	private String path;
	
	private static Vector listeners = new Vector();

	public KawaFile(String path)
	{
		this.path = path;
	}

	public static void addListener(KawaEventListener newListener)
	{
		if (newListener == null)
			return;

		getListeners().addElement(newListener);
	}

	/**
	 * Returns true only if some listener consumed the event, and the listeners after it are
	 * skipped. The loop runs over a copy, so a listener added or removed during dispatch does not
	 * change this run.
	 */
	public static boolean dispatchEvent(KawaEvent event)
	{
		if (getListeners() == null || event == null)
			return false;

		int count=0;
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

	public native String[] getClassNames();

	public native KawaEditor getEditor(boolean open);

	public native String[] getInterfaceNames();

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

	public native String getPackageName();

	public String getPath()
	{
		return path;
	}

	public native int getSCMStatus();

	public native int getUserInteger();

	public native String getUserString();

	public native boolean isDirty();

	public static void removeListener(KawaEventListener listener)
	{
		if (getListeners() == null || listener == null)
			return;

		getListeners().removeElement(listener);
	}

	public native void setDirty(boolean dirty);

	public native void setEditorReadOnly(boolean readonly);

	public native void setSCMStatus(int status);

	public native boolean setUserInteger(int value);

	public native boolean setUserString(String value);

	public String toString()
	{
		return getPath();
	}
}
