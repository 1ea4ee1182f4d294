/*
 * Holds the path given at construction and exposes native calls for an editor's text, lines,
 * selection, read-only state, opening, pasting and saving; only getPath is written in Java.
 */
package com.melnoto.kawa.plugin;

public class KawaEditor extends KawaObject
{
	private String path="";

	public KawaEditor(String path)
	{
		this.path = path;
	}

	public native String getEditorText();

	public native long getLineCount();

	public native long getLineIndex(long line);

	public native long getLineLength(long line);

	public String getPath()
	{
		return path;
	}

	public native long getSelectEnd();

	public native long getSelectStart();

	public native String getSelectText();

	public native void gotoLine(long line, boolean select);

	public native boolean isReadOnly();

	public native boolean open();

	public native boolean paste(String text);

	public native boolean save();

	public native boolean setSelect(int start, int end);
}
