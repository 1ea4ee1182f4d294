/*
 * Loads classes from a semicolon-separated classpath of directories and .zip or .jar archives,
 * searching the entries in order. It falls back to the system loader when no entry yields bytes or
 * the bytes fail. The public loadClass parses the classpath into classpathArray and then calls the
 * protected loadClass, which checks the cache, searches, defines and caches the class. The
 * protected method overrides ClassLoader.loadClass(String, boolean), so classes the JVM resolves
 * for classes defined here also pass through it, using the classpath from the last public call.
 */
package com.melnoto.kawa.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class KawaClassLoader extends ClassLoader
{
	
	/**
	 * Maps dotted class names to the classes this loader defined, so each name is defined only
	 * once; system classes are never stored here.
	 */
	private Hashtable cache;
	/**
	 * Classpath entries from the most recent public loadClass call; parseClasspath clears and
	 * refills it.
	 */
	private Vector    classpathArray;
	/**
	 * When true, loading progress is printed to the output window.
	 */
	private boolean   debug=false;

	public KawaClassLoader()
	{
		super();
		cache = new Hashtable();
		classpathArray = new Vector();
	}

	/**
	 * Turns a dotted name into a file path; for example, "a.b.C" becomes "a/b/C" where the
	 * separator is '/'.
	 */
	public static String dotToSeparator(String cname)
	{
		return cname.replace('.', System.getProperty("file.separator").charAt(0));
	}

	protected Hashtable getCache()
	{
		return cache;
	}

	/**
	 * Scans the jar entry by entry, comparing each name without ".class" to the slash-separated
	 * name, so entry "x/y/Z.class" matches "x/y/Z". Returns null if the file is missing or no
	 * entry matches. An IOException becomes ClassFormatError, which loadClass answers with the
	 * system fallback.
	 */
	protected byte[] getDataFromJar(String jarPath, String name)
		throws ClassFormatError
	{
		if (debug)
			KawaApp.out.println("Loading - " + name);

		try
		{
			File filePath = new File(jarPath);
			if (!filePath.exists() || !filePath.isFile())
				return null;
				
			if (filePath.isFile())
			{
				try (FileInputStream in = new FileInputStream(filePath); JarInputStream jis = new JarInputStream(in))
				{
					int entrysize = 0;
					JarEntry jarEntry = jis.getNextJarEntry();
					while (jarEntry != null)
					{
						String jarName = jarEntry.getName();
						if (jarName.endsWith(".class"))
							jarName = jarName.substring(0, jarName.length() - ".class".length());
						if (jarName.equals(name))
						{
							if (debug)
								KawaApp.out.println(jarName);
							break;
						}	
						jarEntry = jis.getNextJarEntry();
					}

					if (jarEntry == null)
						return null;
		
					entrysize = (int) jarEntry.getSize();
					if (debug)
						KawaApp.out.println("Size - " + entrysize);

					// The size is -1 when the archive records it after the data, so the entry is read
					// to its end.
					return jis.readAllBytes();
				}
			}
			else
			{
				return null;
			}
		}
		catch (FileNotFoundException e)
		{
			return null;
		}
		catch (IOException e)
		{
			throw new ClassFormatError();
		}
	}

	/**
	 * Same scan as getDataFromJar, but over a plain ZipInputStream.
	 */
	protected byte[] getDataFromZip(String zipPath, String name)
		throws ClassFormatError
	{
		if (debug)
			KawaApp.out.println("Loading - " + name);

		try
		{
			File filePath = new File(zipPath);
			if (!filePath.exists() || !filePath.isFile())
				return null;
				
			if (filePath.isFile())
			{
				try (ZipInputStream zis = new ZipInputStream(new FileInputStream(filePath)))
				{
					int entrysize = 0;
					ZipEntry zipEntry = zis.getNextEntry();
					while (zipEntry != null)
					{
						String zipName = zipEntry.getName();
						if (zipName.endsWith(".class"))
							zipName = zipName.substring(0, zipName.length() - ".class".length());
						if (zipName.equals(name))
						{
							if (debug)
								KawaApp.out.println(zipName);
							break;
						}	
						zipEntry = zis.getNextEntry();
					}

					if (zipEntry == null)
						return null;
		
					entrysize = (int) zipEntry.getSize();
					if (debug)
						KawaApp.out.println("Size - " + entrysize);

					// After getNextEntry the stream sits at this entry's data, so only that entry
					// is read.
					return zis.readAllBytes();
				}
			}
			else
			{
				return null;
			}
		}
		catch (FileNotFoundException e)
		{
			return null;
		}
		catch (IOException e)
		{
			throw new ClassFormatError();
		}
	}

	public Class loadClass(String classpath, String name, boolean resolve)
		throws ClassNotFoundException
	{
		parseClasspath(classpath);
		Class cls = loadClass(name, resolve);
		if (debug)
		{
			KawaApp.out.println("Class Name - " + cls.toString());
		}
		return cls;
	}

	protected Class loadClass(String name, boolean resolve)
		throws ClassNotFoundException
	{
		if (debug)
			KawaApp.out.println("\nLoad - " + name);

		// A cached class skips the search and goes straight to the optional resolve step.
		Class c = (Class)getCache().get(name);
		if (c == null)
		{
			try
			{
				byte data[] = null;
				for (int i=0;i<classpathArray.size();i++)
				{
					String path = (String)classpathArray.elementAt(i);
					File filePath = new File(path);
					if (!filePath.exists())
						continue;
						
					if (filePath.isFile())
					{
						if (debug)
							KawaApp.out.println("Searching archive " + path);
						// Only files ending exactly in ".zip" or ".jar" are searched; other files
						// are skipped.
						String end = path.substring(path.length()-4, path.length());
						// archive entries use '/' but the class keeps its dotted name
						if (end.equals(".zip"))
						{
							data = getDataFromZip(path, name.replace('.','/'));
							if (data != null)
								break;
						}
						else if (end.equals(".jar"))
						{
							data = getDataFromJar(path, name.replace('.','/'));
							if (data != null)
								break;
						}									
					}
					else
					{
						if (filePath.isDirectory())
						{
							if (debug)
								KawaApp.out.println("Searching directory " + path);

							String fileName = path + System.getProperty("file.separator") +
												dotToSeparator(name) + ".class";
							File file = new File(fileName);
							if (debug)
								KawaApp.out.println("File - " + fileName);
							if (file.exists())
							{
								if (debug)
									KawaApp.out.println("Found file " + path);
								// A matching file that can't be read stops the search, and the
								// ClassFormatError catch then falls back to the system loader
								// instead of trying later entries.
								data = loadClassData(fileName);
								if (data == null)
								{
									if (debug)
										KawaApp.out.println("Error loading class ");
									throw new ClassFormatError();
								}
								break;
							}							
						}		
					}								
				}
				if (data != null)
				{						
					// defineClass throws ClassFormatError on malformed bytes, and the catch below
					// turns that into a system lookup.
					c = defineClass(name, data, 0, data.length);				
					if (debug)
					{
						if (c == null)
							KawaApp.out.println("Error defining class");
					}
					getCache().put(name, c);
				}
				if (c == null)
				{
					try
					{	
						// System classes are returned at once, neither cached nor resolved here.
						c = findSystemClass(name);
						if (debug)
						{
							if (c != null)
								KawaApp.out.println("Found System class");
						}
						return c;
					}
					catch(ClassNotFoundException e)
					{
						throw new ClassNotFoundException(name);
					}
				}
			}
			catch(ClassFormatError e)
			{
				try
				{	
					c = findSystemClass(name);
					return c;
				}
				catch(ClassNotFoundException e2)
				{
					throw new ClassNotFoundException(name);
				}
			}
		}
		if (resolve)
		{
			resolveClass(c);
		}
		return c;
	}

	private byte[] loadClassData(String name)
	{
		File file = new File(name);
		try (FileInputStream in = new FileInputStream(file))
		{
			byte buf[] = new byte[(int)file.length()];		
			in.read(buf, 0, (int)file.length());		
			return buf;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Splits on ';' in order. For "a.jar;lib;" the entries are "a.jar" (ending at 5) and "lib"
	 * (ending at 9); beginpos then reaches 10, the length, and the loop stops, so a trailing ';'
	 * adds nothing.
	 */
	private void parseClasspath(String classpath)
	{
		int beginpos 	= 0;
		int endpos		= 0;
		String data = null;
		classpathArray.removeAllElements();		
		while (true)
		{
			endpos =  classpath.indexOf(";", beginpos);
			if (endpos == -1)
			{
				endpos = classpath.length();
			}
			data = classpath.substring(beginpos, endpos);
			classpathArray.addElement(data);
			beginpos	= endpos + 1;
			if (beginpos >= classpath.length())
				break;
		}	
	}
	
}
