/*
 * Static native hooks that clear, read, write to, and show or hide the build window.
 */
package com.melnoto.kawa.plugin;

public class KawaBuildWindow extends KawaObject
{
	public static native void clearWindow();

	public static native String getWindowText();

	public static native void print(String text);
	
	public static native void println(String text);

	public static native void showWindow(boolean show);
}
