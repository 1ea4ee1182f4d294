/*
 * Drives the host's input loop through Host.start and reads back the text it gathered for the
 * output and build windows, checking the class browser report for an archive, that the two windows
 * keep separate text, and that projects are shared per path. Each test calls Host.start("") first,
 * since the host's main loads the kawahost library through which the window and project calls go.
 * Window and project state outlive a single test, so windows are cleared first and project order
 * is checked relatively.
 */
package com.melnoto.kawa.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.melnoto.kawa.packages.reflection.ReflectClass;
import com.melnoto.kawa.packages.reflection.sample.Archive;
import com.melnoto.kawa.packages.reflection.sample.Loud;
import com.melnoto.kawa.packages.reflection.sample.Sample;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KawaHostTest
{
	@TempDir
	Path dir;

	@Test
	void classBrowserShowsEachClassAndWhatItPrints() throws Exception
	{
		// Only Sample and Loud go into the archive; Sample.Part still shows up in the report,
		// nested under Sample.
		Path zip = Archive.of(dir.resolve("b.zip"), Sample.class, Loud.class);
		// Saved and restored in finally because the reflect command may replace the standard
		// streams; setNative(false) puts ReflectClass back in the mode ReflectClassTest expects.
		PrintStream out = System.out, err = System.err;
		Host.start("");
		KawaOutputWindow.clearWindow();
		try
		{
			Host.start("reflect " + zip);
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
			ReflectClass.setNative(false);
		}
		String text = KawaOutputWindow.getWindowText();
		// Loud's static initializer runs during reflection, and its printed line lands in the
		// output window with the "Msg : " prefix.
		assertTrue(text.contains("Msg : Loud loaded\n"), text);
		// Fields come first, then methods, then constructors with no return type, then nested
		// classes indented by two more spaces.
		assertTrue(text.contains("class " + Sample.class.getName() + " extends java.lang.Thread implements java.lang.Cloneable\n"
			+ "  int[] counts\n  java.lang.String[][] names\n  java.lang.String[] join(int[])\n"
			+ "  " + Sample.class.getName() + "(int[])\n  class " + Sample.Part.class.getName() + " extends java.lang.Object\n"), text);
		assertTrue(text.contains("class " + Loud.class.getName() + " extends java.lang.Object\n"), text);
	}

	@Test
	void outputAndBuildWindowsKeepTheirOwnText() throws Exception
	{
		Host.start("");
		KawaOutputWindow.clearWindow();
		KawaBuildWindow.clearWindow();
		KawaOutputWindow.print("a");
		KawaOutputWindow.println("b");
		KawaBuildWindow.println("c");
		// print adds no line end and println adds one, so "a" and "b" join into one line.
		assertEquals("ab\n", KawaOutputWindow.getWindowText());
		assertEquals("c\n", KawaBuildWindow.getWindowText());
		KawaBuildWindow.clearWindow();
		assertEquals("", KawaBuildWindow.getWindowText());
		assertEquals("ab\n", KawaOutputWindow.getWindowText());
	}

	@Test
	void openProjectKeepsOneProjectPerPath() throws Exception
	{
		Host.start("");
		String a = Files.createFile(dir.resolve("a.kawa")).toString();
		String b = Files.createFile(dir.resolve("b.kawa")).toString();
		KawaProject first = KawaApp.openProject(a, true);
		assertSame(first, KawaApp.openProject(a, false));
		KawaProject second = KawaApp.openProject(b, false);
		assertSame(first, KawaApp.getCurrentProject());
		// A path with no file behind it gives null even when activation is asked for.
		assertNull(KawaApp.openProject(dir.resolve("none.kawa").toString(), true));
		List projects = Collections.list(KawaApp.enumerateProjects());
		// Other tests may have opened projects already, so only the relative order, second
		// directly after first, is checked.
		assertEquals(projects.indexOf(first) + 1, projects.indexOf(second));
	}
}
