package com.melnoto.kawa.plugin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Starts the stand-in for the host IDE as its main does, with no plugins, on the typed lines.
 */
class Host
{
	static void start(String lines) throws Exception
	{
		InputStream saved = System.in;
		// main reads lines until input ends, so the given text decides what runs and when main
		// returns.
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		try
		{
			// The single empty argument names no plugins, since main loads classes only from the
			// arguments after the first.
			KawaHost.main(new String[] { "" });
		}
		finally
		{
			System.setIn(saved);
		}
	}
}
