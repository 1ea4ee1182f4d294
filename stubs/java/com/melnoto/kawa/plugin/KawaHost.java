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
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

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
