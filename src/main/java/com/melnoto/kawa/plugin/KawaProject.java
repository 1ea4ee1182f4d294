/*
 * Stands for a project by its path, with native calls that add files and directories, and that
 * read and set the classpath, compiler options, main files, source-control status and user values.
 * Other native calls list folders and files, rebuild and save. Project listeners sit in one static
 * list shared by all KawaProject objects, apart from the application and file lists.
 */
package com.melnoto.kawa.plugin;

import java.util.Enumeration;
import java.util.Vector;

public class KawaProject extends KawaObject
{
	private String path;
	
	private static Vector listeners = new Vector();

	/**
	 * Protected, so only this package and subclasses create projects directly; KawaEventLauncher
	 * builds one from an event's path.
	 */
	protected KawaProject(String path)
	{
		this.path = path;
	}

	public native boolean addDirectory(String name);

	public native boolean addFile(String name);

	public static void addListener(KawaEventListener newListener)
	{
		if (newListener == null)
			return;

		getListeners().addElement(newListener);
	}

	/**
	 * Stops at the first listener that consumes the event and returns true; it returns false when
	 * there are no listeners or none of them consumed it.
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

	public native Enumeration enumerateAllFiles();

	public native Enumeration enumerateFolders();

	public native Enumeration enumerateRootFiles();

	public native String getClasspath(boolean fullPath);

	public native String getCompilerCustomOption();

	public native String getCompilerOutputDirectory();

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

	public native String getMainClassFile();

	public native String getMainHTMLFile();

	public native String getName();

	public String getPath()
	{
		return path;
	}

	public native int getSCMStatus();

	public native int getUserInteger();

	public native String getUserString();

	public native boolean isOpen();

	public native boolean rebuildAll();

	public native boolean rebuildDirty();

	public native boolean rebuildFiles(String[] pathList);

	public native boolean rebuildFolder();

	/**
	 * removeElement drops only the first match, so a listener added twice is still called once
	 * after one removal.
	 */
	public static void removeListener(KawaEventListener listener)
	{
		if (getListeners() == null || listener == null)
			return;

		getListeners().removeElement(listener);
	}

	public native void resetImages();

	public native boolean save();

	public native boolean setClasspath(String classpath);

	public native boolean setCompilerCustomOption(String option);

	public native boolean setCompilerOutputDirectory(String directory);
	
	public native boolean setMainClassFile(String name);

	public native boolean setMainHTMLFile(String name);

	public native void setSCMStatus(int status);

	public native boolean setUserInteger(int value);

	public native boolean setUserString(String value);

	/**
	 * Shows the native project name, not the path, unlike KawaFile.
	 */
	public String toString()
	{
		return getName();
	}
}
