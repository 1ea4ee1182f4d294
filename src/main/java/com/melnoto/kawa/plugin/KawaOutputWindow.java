package com.melnoto.kawa.plugin;

public class KawaOutputWindow extends KawaObject
{
	// clear the output window
	public static native void clearWindow();
	
	// get the contents of the output window
	public static native String getWindowText();
		
	// send the given text to the output window
	public static native void print(String text);

	// send the given text and eol to the output window
	public static native void println(String text);

	// show or hide the output window
	public static native void showWindow(boolean show);
}
