/*
 * Keeps the first constructor argument as its path, along with a name and a parent name as given.
 * Native calls list the folder's files and subfolders and rebuild it, and toString shows the name.
 */
package com.melnoto.kawa.plugin;

import java.util.Enumeration;

public class KawaFolder extends KawaObject
{
	private String path = "";
	private String name = "";
	private String parent = "";

	protected KawaFolder(String proj, String name, String parent)
	{
		this.path = proj;
		this.name = name;
		this.parent = parent;
	}

	public native Enumeration enumerateAllFiles();

	public native Enumeration enumerateFolders();

	public native Enumeration enumerateRootFiles();

	public String getName()
	{
		return name;
	}

	public String getParent()
	{
		return parent;
	}

	public String getPath()
	{
		return path;
	}

	public native boolean rebuildFolder();

	public String toString()
	{
		return getName();
	}
}
