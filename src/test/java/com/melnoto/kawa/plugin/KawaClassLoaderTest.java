/*
 * Checks that KawaClassLoader finds a freshly compiled class in a directory, in a zip and in a jar
 * with compressed entries, given a ';'-separated path whose first entry does not exist. For each
 * location it also expects java.lang.String to come back as the system class, an absent class to
 * throw ClassNotFoundException, and no file descriptors to stay open.
 */
package com.melnoto.kawa.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KawaClassLoaderTest
{
	@TempDir
	Path dir;

	/**
	 * Closing out also closes the file stream given to it, so the archive is complete on disk
	 * before anything loads from it.
	 */
	private Path archive(String name, ZipOutputStream out, byte[] data) throws Exception
	{
		// Compressed entries written by a stream record their size after the data.
		out.putNextEntry(new ZipEntry("p/Hello.class"));
		out.write(data);
		out.close();
		return dir.resolve(name);
	}

	@Test
	void loadsFromDirectoryZipAndCompressedJar() throws Exception
	{
		Path src = Files.writeString(dir.resolve("Hello.java"), "package p; public class Hello { }");
		Path classes = Files.createDirectory(dir.resolve("classes"));
		// Needs a JDK; the compiler returns 0 on success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), src.toString()));
		byte[] data = Files.readAllBytes(classes.resolve("p/Hello.class"));
		OutputStream zipFile = Files.newOutputStream(dir.resolve("h.zip"));
		OutputStream jarFile = Files.newOutputStream(dir.resolve("h.jar"));
		String[] paths = { classes.toString(), archive("h.zip", new ZipOutputStream(zipFile), data).toString(),
			archive("h.jar", new JarOutputStream(jarFile), data).toString() };

		for (String path : paths)
		{
			// Counting /proc/self/fd entries works only on Linux; the count is taken after both
			// archives are closed and before the loader opens anything.
			int open = new File("/proc/self/fd").list().length;
			KawaClassLoader loader = new KawaClassLoader();
			Class cls = loader.loadClass(dir.resolve("missing") + ";" + path, "p.Hello", true);
			assertEquals("p.Hello", cls.getName());
			// The class must be defined by this loader, not by a parent that happens to see the
			// same bytes.
			assertSame(loader, cls.getClassLoader(), path);
			assertSame(String.class, loader.loadClass(path, "java.lang.String", true));
			assertThrows(ClassNotFoundException.class, () -> loader.loadClass(path, "p.Missing", true));
			assertTrue(new File("/proc/self/fd").list().length <= open, "files left open by " + path);
		}
	}
}
