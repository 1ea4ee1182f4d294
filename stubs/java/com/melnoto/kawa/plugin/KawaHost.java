/*
 * Stand-in for the host IDE, not part of the plugin API: it starts the plugins, hands them the
 * events typed on standard input, and answers the natives that libkawahost (stubs/kawahost.c)
 * forwards to it.
 */
package com.melnoto.kawa.plugin;

import com.melnoto.kawa.packages.reflection.PackageClass;
import com.melnoto.kawa.packages.reflection.PackageContainer;
import com.melnoto.kawa.packages.reflection.PackageInterface;
import com.melnoto.kawa.packages.reflection.PackageMethod;
import com.melnoto.kawa.packages.reflection.PackageVariable;
import com.melnoto.kawa.packages.reflection.ReflectClass;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.tools.ToolProvider;

public class KawaHost
{
	private static final String USAGE = "Type one of: app <id> | project <id> <path> | file <id> <path> | reflect <archive>";

	/** The process's own standard output, which reflect does not carry into the output window. */
	private static final PrintStream console = new PrintStream(new FileOutputStream(FileDescriptor.out), true);

	private static final StringBuffer outputText = new StringBuffer();
	private static final StringBuffer buildText = new StringBuffer();

	private static final Hashtable projects = new Hashtable();
	private static final Vector openProjects = new Vector();
	private static final Vector editors = new Vector();
	private static final Hashtable projectSettings = new Hashtable();
	private static final Hashtable fileStates = new Hashtable();
	private static KawaProject currentProject = null;

	public static void main(String[] args) throws Exception
	{
		System.loadLibrary("kawahost");
		for (int i = 1; i < args.length; i++)
			new KawaClassLoader().loadClass(args[0], args[i], true).getDeclaredConstructor().newInstance();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			String[] word = line.trim().split("\\s+", 3);
			int type = word[0].equals("app") ? KawaEventLauncher.KAWA_APP_EVENT
				: word[0].equals("project") ? KawaEventLauncher.KAWA_PROJECT_EVENT
				: word[0].equals("file") ? KawaEventLauncher.KAWA_FILE_EVENT : 0;
			if (word[0].equals("reflect") && word.length > 1)
			{
				ReflectClass.setNative(true);
				new ReflectClass().reflectZip(line.trim().substring("reflect".length()).trim());
			}
			else if (type != 0 && word.length == (type == KawaEventLauncher.KAWA_APP_EVENT ? 2 : 3) && word[1].matches("-?\\d+"))
				KawaEventLauncher.dispatchKawaEvent(new KawaEventData(type, Integer.parseInt(word[1]), word.length > 2 ? word[2] : null));
			else
				console.println(USAGE);
		}
		KawaOutputWindow.showWindow(true);
		KawaBuildWindow.showWindow(true);
	}

	// The output and build windows

	private static StringBuffer window(Class window)
	{
		return window == KawaBuildWindow.class ? buildText : outputText;
	}

	static void clearWindow(Class window)
	{
		window(window).setLength(0);
	}

	static String getWindowText(Class window)
	{
		return window(window).toString();
	}

	static void print(Class window, String text)
	{
		window(window).append(text);
	}

	static void println(Class window, String text)
	{
		window(window).append(text).append('\n');
	}

	static void showWindow(Class window, boolean show)
	{
		if (show)
			console.print(window(window));
	}

	// The application

	static String getConfigDirectory(Class app)
	{
		return System.getProperty("kawa.config", System.getProperty("user.dir"));
	}

	static KawaProject openProject(Class app, String path, boolean activate)
	{
		if (!new File(path).isFile())
			return null;
		KawaProject project = (KawaProject)projects.get(path);
		if (project == null)
		{
			project = new KawaProject(path);
			projects.put(path, project);
			openProjects.addElement(project);
			settings(project);
		}
		if (activate)
			currentProject = project;
		return project;
	}

	static KawaProject getCurrentProject(Class app)
	{
		return currentProject;
	}

	static Enumeration enumerateProjects(Class app)
	{
		return openProjects.elements();
	}

	static Enumeration enumerateEditors(Class app)
	{
		return editors.elements();
	}

	// Projects: their settings and lists of files and directories are a Properties file, the
	// project file, kept by its path

	private static Properties settings(KawaProject project)
	{
		Properties settings = (Properties)projectSettings.get(project.getPath());
		if (settings == null)
		{
			settings = new Properties();
			try (FileInputStream in = new FileInputStream(project.getPath()))
			{
				settings.load(in);
			}
			catch (IOException e)
			{
				// a project file that can't be read holds nothing yet
			}
			projectSettings.put(project.getPath(), settings);
		}
		return settings;
	}

	private static String get(KawaProject project, String key, Object unset)
	{
		return settings(project).getProperty(key, String.valueOf(unset));
	}

	private static boolean set(KawaProject project, String key, Object value)
	{
		settings(project).setProperty(key, String.valueOf(value));
		return true;
	}

	/** A name as given when absolute, else relative to the folder of the project file at path. */
	private static File resolve(String path, String name)
	{
		File file = new File(name);
		return file.isAbsolute() ? file : new File(new File(path).getAbsoluteFile().getParentFile(), name);
	}

	private static Vector list(KawaProject project, String key)
	{
		Vector list = new Vector();
		for (String name : get(project, key, "").split("\n"))
			if (!name.isEmpty())
				list.addElement(name);
		return list;
	}

	private static boolean add(KawaProject project, String key, String name, boolean directory)
	{
		File file = resolve(project.getPath(), name);
		Vector list = list(project, key);
		if (directory ? !file.isDirectory() : !file.isFile())
			return false;
		for (Object added : list)
			if (resolve(project.getPath(), (String)added).equals(file))
				return false;
		list.addElement(name);
		return set(project, key, String.join("\n", list));
	}

	static boolean addFile(KawaProject project, String name)
	{
		return add(project, "files", name, false);
	}

	static boolean addDirectory(KawaProject project, String name)
	{
		return add(project, "directories", name, true);
	}

	/** The files in directory, and with all true those under its subdirectories too. */
	private static Vector files(File directory, boolean all)
	{
		Vector files = new Vector();
		try (Stream<Path> walk = Files.walk(directory.toPath(), all ? Integer.MAX_VALUE : 1))
		{
			walk.filter(Files::isRegularFile).sorted().forEach(file -> files.addElement(new KawaFile(file.toString())));
		}
		catch (IOException e)
		{
			// a directory that can't be read has no files here
		}
		return files;
	}

	private static Vector rootFiles(KawaProject project)
	{
		Vector files = new Vector();
		for (Object name : list(project, "files"))
			files.addElement(new KawaFile(resolve(project.getPath(), (String)name).getPath()));
		return files;
	}

	private static Vector directoryFiles(KawaProject project)
	{
		Vector files = new Vector();
		for (Object name : list(project, "directories"))
			files.addAll(files(resolve(project.getPath(), (String)name), true));
		return files;
	}

	static Enumeration enumerateRootFiles(KawaProject project)
	{
		return rootFiles(project).elements();
	}

	static Enumeration enumerateAllFiles(KawaProject project)
	{
		Vector files = rootFiles(project);
		files.addAll(directoryFiles(project));
		return files.elements();
	}

	static Enumeration enumerateFolders(KawaProject project)
	{
		Vector folders = new Vector();
		for (Object name : list(project, "directories"))
			folders.addElement(new KawaFolder(project.getPath(), (String)name, ""));
		return folders.elements();
	}

	static String getClasspath(KawaProject project, boolean fullPath)
	{
		String classpath = get(project, "classpath", "");
		if (!fullPath)
			return classpath;
		StringJoiner full = new StringJoiner(";");
		for (String entry : classpath.split(";"))
			if (!entry.isEmpty())
				full.add(resolve(project.getPath(), entry).getPath());
		return full.toString();
	}

	static boolean setClasspath(KawaProject project, String classpath)
	{
		return set(project, "classpath", classpath);
	}

	static String getCompilerCustomOption(KawaProject project)
	{
		return get(project, "compilerCustomOption", "");
	}

	static boolean setCompilerCustomOption(KawaProject project, String option)
	{
		return set(project, "compilerCustomOption", option);
	}

	static String getCompilerOutputDirectory(KawaProject project)
	{
		return get(project, "compilerOutputDirectory", "");
	}

	static boolean setCompilerOutputDirectory(KawaProject project, String directory)
	{
		return set(project, "compilerOutputDirectory", directory);
	}

	static String getMainClassFile(KawaProject project)
	{
		return get(project, "mainClassFile", "");
	}

	static boolean setMainClassFile(KawaProject project, String name)
	{
		return set(project, "mainClassFile", name);
	}

	static String getMainHTMLFile(KawaProject project)
	{
		return get(project, "mainHTMLFile", "");
	}

	static boolean setMainHTMLFile(KawaProject project, String name)
	{
		return set(project, "mainHTMLFile", name);
	}

	static int getSCMStatus(KawaProject project)
	{
		return Integer.parseInt(get(project, "scmStatus", KawaApp.SCMSTATUS_NONE));
	}

	static void setSCMStatus(KawaProject project, int status)
	{
		set(project, "scmStatus", status);
	}

	static int getUserInteger(KawaProject project)
	{
		return Integer.parseInt(get(project, "userInteger", 0));
	}

	static boolean setUserInteger(KawaProject project, int value)
	{
		return set(project, "userInteger", value);
	}

	static String getUserString(KawaProject project)
	{
		return get(project, "userString", "");
	}

	static boolean setUserString(KawaProject project, String value)
	{
		return set(project, "userString", value);
	}

	static String getName(KawaProject project)
	{
		String name = new File(project.getPath()).getName();
		return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	static boolean isOpen(KawaProject project)
	{
		return projects.containsKey(project.getPath());
	}

	static boolean save(KawaProject project)
	{
		try (FileOutputStream out = new FileOutputStream(project.getPath()))
		{
			settings(project).store(out, null);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	static void resetImages(KawaProject project)
	{
		// The IDE redraws its file icons here; the stand-in shows none.
	}

	/** Compiles the .java files among files with the project's settings; messages go to the build window. */
	private static boolean compile(KawaProject project, Collection files)
	{
		Vector args = new Vector();
		args.addElement("-cp");
		args.addElement(getClasspath(project, true).replace(';', File.pathSeparatorChar));
		if (!getCompilerOutputDirectory(project).isEmpty())
		{
			args.addElement("-d");
			args.addElement(resolve(project.getPath(), getCompilerOutputDirectory(project)).getPath());
		}
		for (String option : getCompilerCustomOption(project).split(" "))
			if (!option.isEmpty())
				args.addElement(option);
		int options = args.size();
		for (Object file : files)
			if (file.toString().endsWith(".java"))
				args.addElement(file.toString());
		if (args.size() == options)
			return true;
		ByteArrayOutputStream messages = new ByteArrayOutputStream();
		int result = ToolProvider.getSystemJavaCompiler().run(null, messages, messages, (String[])args.toArray(new String[0]));
		buildText.append(messages);
		return result == 0;
	}

	static boolean rebuildAll(KawaProject project)
	{
		return compile(project, Collections.list(enumerateAllFiles(project)));
	}

	static boolean rebuildDirty(KawaProject project)
	{
		Vector dirty = new Vector();
		for (Object file : Collections.list(enumerateAllFiles(project)))
			if (isDirty((KawaFile)file))
				dirty.addElement(file);
		return compile(project, dirty);
	}

	static boolean rebuildFiles(KawaProject project, String[] pathList)
	{
		return compile(project, Arrays.asList(pathList));
	}

	static boolean rebuildFolder(KawaProject project)
	{
		return compile(project, directoryFiles(project));
	}

	// Folders: the name is the directory, resolved against the project file's folder

	static Enumeration enumerateRootFiles(KawaFolder folder)
	{
		return files(resolve(folder.getPath(), folder.getName()), false).elements();
	}

	static Enumeration enumerateAllFiles(KawaFolder folder)
	{
		return files(resolve(folder.getPath(), folder.getName()), true).elements();
	}

	static Enumeration enumerateFolders(KawaFolder folder)
	{
		Vector folders = new Vector();
		File[] subs = resolve(folder.getPath(), folder.getName()).listFiles(File::isDirectory);
		Arrays.sort(subs);
		for (File sub : subs)
			folders.addElement(new KawaFolder(folder.getPath(), folder.getName() + "/" + sub.getName(), folder.getName()));
		return folders.elements();
	}

	static boolean rebuildFolder(KawaFolder folder)
	{
		return compile(new KawaProject(folder.getPath()), Collections.list(enumerateAllFiles(folder)));
	}

	// Files and their editors: their state is kept by the file's path

	private static class FileState
	{
		boolean dirty = false;
		boolean readOnly = false;
		int scmStatus = KawaApp.SCMSTATUS_NONE;
		int userInteger = 0;
		String userString = "";
		KawaEditor editor = null;
		boolean open = false;
		String text = "";
		int selectStart = 0;
		int selectEnd = 0;
	}

	private static FileState state(String path)
	{
		return (FileState)fileStates.computeIfAbsent(path, key -> new FileState());
	}

	/** The names that follow keyword in the file's source text. */
	private static Vector declared(KawaFile file, String keyword)
	{
		Vector names = new Vector();
		try
		{
			Matcher name = Pattern.compile("\\b" + keyword + "\\s+([\\w.]+)").matcher(Files.readString(Path.of(file.getPath())));
			while (name.find())
				names.addElement(name.group(1));
		}
		catch (IOException e)
		{
			// a file that can't be read declares nothing
		}
		return names;
	}

	static String getPackageName(KawaFile file)
	{
		Vector names = declared(file, "package");
		return names.isEmpty() ? "" : (String)names.firstElement();
	}

	static String[] getClassNames(KawaFile file)
	{
		return (String[])declared(file, "class").toArray(new String[0]);
	}

	static String[] getInterfaceNames(KawaFile file)
	{
		return (String[])declared(file, "interface").toArray(new String[0]);
	}

	static boolean isDirty(KawaFile file)
	{
		return state(file.getPath()).dirty;
	}

	static void setDirty(KawaFile file, boolean dirty)
	{
		state(file.getPath()).dirty = dirty;
	}

	static int getSCMStatus(KawaFile file)
	{
		return state(file.getPath()).scmStatus;
	}

	static void setSCMStatus(KawaFile file, int status)
	{
		state(file.getPath()).scmStatus = status;
	}

	static int getUserInteger(KawaFile file)
	{
		return state(file.getPath()).userInteger;
	}

	static boolean setUserInteger(KawaFile file, int value)
	{
		state(file.getPath()).userInteger = value;
		return true;
	}

	static String getUserString(KawaFile file)
	{
		return state(file.getPath()).userString;
	}

	static boolean setUserString(KawaFile file, String value)
	{
		state(file.getPath()).userString = value;
		return true;
	}

	static void setEditorReadOnly(KawaFile file, boolean readonly)
	{
		state(file.getPath()).readOnly = readonly;
	}

	static KawaEditor getEditor(KawaFile file, boolean open)
	{
		FileState state = state(file.getPath());
		if (state.editor == null)
			state.editor = new KawaEditor(file.getPath());
		if (open && !state.open)
			open(state.editor);
		return state.open ? state.editor : null;
	}

	static boolean open(KawaEditor editor)
	{
		FileState state = state(editor.getPath());
		try
		{
			state.text = Files.readString(Path.of(editor.getPath()));
		}
		catch (IOException e)
		{
			return false;
		}
		if (state.editor == null)
			state.editor = editor;
		if (!state.open)
			editors.addElement(state.editor);
		state.open = true;
		return true;
	}

	static boolean isReadOnly(KawaEditor editor)
	{
		return state(editor.getPath()).readOnly;
	}

	static String getEditorText(KawaEditor editor)
	{
		return state(editor.getPath()).text;
	}

	private static String[] lines(KawaEditor editor)
	{
		return getEditorText(editor).split("\n", -1);
	}

	static long getLineCount(KawaEditor editor)
	{
		return lines(editor).length;
	}

	/** The offset of the line's first character, lines counted from 0; -1 past the text. */
	static long getLineIndex(KawaEditor editor, long line)
	{
		String[] lines = lines(editor);
		if (line < 0 || line >= lines.length)
			return -1;
		long index = 0;
		for (int i = 0; i < line; i++)
			index += lines[i].length() + 1;
		return index;
	}

	/** The line's length without its line end; -1 past the text. */
	static long getLineLength(KawaEditor editor, long line)
	{
		String[] lines = lines(editor);
		if (line < 0 || line >= lines.length)
			return -1;
		return lines[(int)line].endsWith("\r") ? lines[(int)line].length() - 1 : lines[(int)line].length();
	}

	static long getSelectStart(KawaEditor editor)
	{
		return state(editor.getPath()).selectStart;
	}

	static long getSelectEnd(KawaEditor editor)
	{
		return state(editor.getPath()).selectEnd;
	}

	static String getSelectText(KawaEditor editor)
	{
		FileState state = state(editor.getPath());
		return state.text.substring(state.selectStart, state.selectEnd);
	}

	static boolean setSelect(KawaEditor editor, int start, int end)
	{
		FileState state = state(editor.getPath());
		if (start < 0 || start > end || end > state.text.length())
			return false;
		state.selectStart = start;
		state.selectEnd = end;
		return true;
	}

	static void gotoLine(KawaEditor editor, long line, boolean select)
	{
		long index = getLineIndex(editor, line);
		if (index >= 0)
			setSelect(editor, (int)index, (int)(select ? index + getLineLength(editor, line) : index));
	}

	static boolean paste(KawaEditor editor, String text)
	{
		FileState state = state(editor.getPath());
		if (state.readOnly)
			return false;
		state.text = state.text.substring(0, state.selectStart) + text + state.text.substring(state.selectEnd);
		state.selectStart = state.selectEnd = state.selectStart + text.length();
		state.dirty = true;
		return true;
	}

	static boolean save(KawaEditor editor)
	{
		FileState state = state(editor.getPath());
		try
		{
			Files.writeString(Path.of(editor.getPath()), state.text);
		}
		catch (IOException e)
		{
			return false;
		}
		state.dirty = false;
		return true;
	}

	// The class browser

	static void NPrintConsole(Class reflect, String msg)
	{
		outputText.append(msg);
	}

	static void NAddClass(ReflectClass reflect, Vector classes, Vector interfaces)
	{
		for (Object cls : classes)
			browse((PackageContainer)cls, "");
		for (Object iface : interfaces)
			browse((PackageContainer)iface, "");
	}

	private static void browse(PackageContainer type, String indent)
	{
		if (type instanceof PackageClass)
		{
			PackageClass cls = (PackageClass)type;
			println(KawaOutputWindow.class, indent + "class " + cls.getName() + " extends " + cls.getSuperclass()
				+ (cls.getImplements().isEmpty() ? "" : " implements " + String.join(", ", cls.getImplements())));
		}
		else
			println(KawaOutputWindow.class, indent + "interface " + type.getName()
				+ " extends " + String.join(", ", ((PackageInterface)type).getSuperInterfaces()));
		for (Object var : type.getVariables())
			println(KawaOutputWindow.class, indent + "  " + ((PackageVariable)var).getType() + " " + ((PackageVariable)var).getName());
		for (Object met : type.getMethods())
		{
			Vector types = new Vector();
			for (Object parm : ((PackageMethod)met).getParameters())
				types.addElement(((PackageVariable)parm).getType());
			println(KawaOutputWindow.class, indent + "  " + (((PackageMethod)met).getReturnType() + " " + ((PackageMethod)met).getName()).trim()
				+ "(" + String.join(", ", types) + ")");
		}
		if (type instanceof PackageClass)
		{
			for (Object inner : ((PackageClass)type).getInnerClasses())
				browse((PackageContainer)inner, indent + "  ");
			for (Object inner : ((PackageClass)type).getInnerInterfaces())
				browse((PackageContainer)inner, indent + "  ");
		}
	}
}
