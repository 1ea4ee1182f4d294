/*
 * Reads a jar or zip archive, loads each top-level class it names and uses reflection to describe
 * that class's modifiers, supertypes, fields, methods, public constructors and member types,
 * collecting the descriptions per package. reflectZip walks the entries and hands each loaded
 * class to report, which fills a PackageClass or PackageInterface and recurses into member types;
 * IfExists then files the result under one PackageInfo per package name. The static callNative
 * flag, set through setNative before construction, decides whether the constructor redirects
 * System.out and System.err, whether printMsg writes to the native console, and whether the
 * finished packages are passed to NAddClass.
 */
package com.melnoto.kawa.packages.reflection;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipFile;

public class ReflectClass
{
  private static String versionId = "ReflectClass 1.01";
  /**
   * The extension checks are case-sensitive, so both all-lowercase and all-uppercase forms are
   * listed; a mixed form such as ".Jar" matches none of them.
   */
  private final String classExt = ".class";
  private final String jarExt = ".jar";
  private final String capJarExt = ".JAR";
  private final String zipExt = ".zip";
  private final String capZipExt = ".ZIP";
  private int nCount = 0;
  /**
   * Holds the System.out replacement made by the constructor when callNative is set; it stays null
   * otherwise.
   */
  public PrintStream m_output = null;

  /**
   * Working for the host (setNative(true) first), it carries System.out and System.err to the
   * host console through printMsg, each line as "Msg : <line>".
   */
  public ReflectClass()
  {
    if(callNative)
    {
      m_output = new ReflectOutPrintStream(this, new ReflectOutputStream(this));
      System.setOut(m_output);
      System.setErr(new ReflectErrPrintStream(this, new ReflectOutputStream(this)));
    }
  }

  public static void main(String argv[])
  {
    // Only the first argument is read, and main never calls setNative, so all output goes to
    // System.out.
    String archiveName = argv.length > 0 ? argv[0] : null;  //assume file name is the arg
    if(archiveName == null)
      return;

    ReflectClass reflectClass = new ReflectClass();
    reflectClass.reflectZip(archiveName);
  }



  /**
   * Returns null on every path; results reach the host only through NAddClass and printMsg.
   */
  public Class reflectZip(String archiveName)
  {
    int index = 0;
    String finalName = archiveName;
    Vector Packages = new Vector();

    int index1 = finalName.indexOf(jarExt);
    int index2 = finalName.indexOf(zipExt);
    int index3 = finalName.indexOf(capJarExt);
    int index4 = finalName.indexOf(capZipExt);
    // The test looks for an extension anywhere in the name, so "lib.jar.bak" passes while
    // "lib.Jar" is rejected here.
    if(index1 == -1 && index2 == -1 && index3 == -1 && index4 == -1)
      return null;
    // A name that does not exist as given has the text after its last dot lowercased, so "Lib.JAR"
    // opens "Lib.jar"; a name with no dot leaves finalName empty.
    finalName = "";
    int dot = archiveName.lastIndexOf('.');
    if(dot != -1)
    {
      finalName = archiveName.substring(0,dot);
      String ext = archiveName.substring(dot);
      finalName = finalName + ext.toLowerCase();
    }
    // An existing name is used exactly as given, so the lowercased form is only a fallback.
    if(new File(archiveName).exists())
      finalName = archiveName;
    File file = new File(finalName);

    if(!file.exists())
    {
      printMsg("File " + finalName + " does not exist...\n");
      return null;
    }
    else
    {
      try (ZipFile zip = new ZipFile(file))
      {
        Enumeration e = zip.entries();

        Object obj = null;
        Class javaClass = null;
        String name = null;
        int nIndex = 0;
        int fileCount = 0;
        while(e.hasMoreElements())
        {
          fileCount++;
          obj = e.nextElement();
          name = obj.toString();
          // An entry such as "com/x/Foo.class" becomes "com.x.Foo"; directories and other
          // resources have no ".class" and are skipped, though fileCount still counts them.
          name = name.replace('/','.');
          nIndex = name.indexOf(classExt);
          if(nIndex == -1)
          {
            continue;
          }
          name = name.substring(0,nIndex);
          try
          {
            // Nested and anonymous classes, whose names contain '$', are skipped here; member
            // types are reached instead through getDeclaredClasses in report.
            index = name.indexOf('$');
            if(index != -1)
              continue;
            // Class.forName loads through this class's loader and runs static initializers, so the
            // archive must already be on that classpath; otherwise, or when the class fails to link
            // or initialize, the entry is only reported as not found.
            javaClass = Class.forName(name);
          }
          catch(ClassNotFoundException | LinkageError ex)
          {
            printMsg("Class " + name + " not found...\n");
            continue;
          }
          if(javaClass != null)
          {
            printMsg("Class " + name + " found...\n");
            if(!javaClass.isInterface())
            {
              PackageClass cls = new PackageClass();
              report(javaClass,cls);
              if(cls != null)
              {
                // IfExists keeps one PackageInfo per package name, so classes of the same package
                // share one entry whatever order the archive lists them in.
                PackageInfo info = IfExists(Packages, cls.getPackageName());
                if(info == null)
                {
                  PackageInfo newInfo = new PackageInfo(cls.getPackageName());
                  newInfo.addClass(cls);
                  Packages.addElement(newInfo);
                }
                else
                {
                  info.addClass(cls);
                }
              }
            }
            else
            {
              PackageInterface iface = new PackageInterface();
              report(javaClass,iface);
              if(iface != null)
              {
                PackageInfo info = IfExists(Packages, iface.getPackageName());
                if(info == null)
                {
                  PackageInfo newInfo = new PackageInfo(iface.getPackageName());
                  newInfo.addInterface(iface);
                  Packages.addElement(newInfo);
                }
                else
                {
                  info.addInterface(iface);
                }
              }
            }
          }
        }
        // Counts every entry, including skipped ones; under callNative this println goes through
        // the redirected System.out and arrives prefixed with "Msg : ".
        System.out.println("The count of files is " + fileCount +"\n");
        zip.close();
        // When callNative is false, the collected packages are not passed anywhere and only the
        // printed messages remain.
        for(int count = 0; count < Packages.size(); count++)
        {
          PackageInfo info = (PackageInfo)Packages.elementAt(count);
          if(callNative)
            NAddClass(info.getClasses(),info.getInterfaces());
        }
      }
      catch(Exception | LinkageError e)
      {
        printMsg("Exception Occurred: " + e + "\n");
      }
    }
      return null;
  }

  /**
   * Fills obj from javaClass by reflection; obj must be a PackageClass when javaClass is a class
   * and a PackageInterface when it is an interface, because supertypes and inner types are added
   * through those casts.
   */
  public void report(Class javaClass, PackageContainer obj)
  {
    String name;
    String pname = "";
    String declaringclass = "";
    String superclass = "";
    String extend = "";
    String implement = "";
    String fieldname = "";
    boolean abst = false;
    boolean stat = false;
    boolean fin = false;
    boolean nat = false;
    boolean sync = false;
    boolean array = false;
    // Access codes are 1 for public, 3 for private, and 2 for both protected and package-private,
    // since 2 is the starting value and no branch matches package access.
    int accessspec = 2;

    name = javaClass.getName();
    pname = GetPackageName(name);
    abst = Modifier.isAbstract(javaClass.getModifiers());
    stat = Modifier.isStatic(javaClass.getModifiers());
    fin = Modifier.isFinal(javaClass.getModifiers());
    if(Modifier.isPublic(javaClass.getModifiers()))
      accessspec = 1;
    else if(Modifier.isProtected(javaClass.getModifiers()))
      accessspec = 2;
    else if(Modifier.isPrivate(javaClass.getModifiers()))
      accessspec = 3;
    obj.setName(name);
    obj.setPackageName(pname);
    obj.setAbstract(abst);
    obj.setStatic(stat);
    obj.setFinal(fin);
    obj.setAccessSpec(accessspec);
    // For a class the direct interfaces are recorded as implemented ones; for an interface they
    // are its super-interfaces.
    Class[] ifaces = javaClass.getInterfaces();
    if(ifaces != null && ifaces.length > 0)
    {
      if(!javaClass.isInterface())
      {
        for(int i = 0; i < ifaces.length; i++)
        {
          implement = ifaces[i].getName();
          ((PackageClass)obj).addImplement(implement);
        }
      }
      else
      {
        for(int i = 0; i < ifaces.length; i++)
        {
          extend = ifaces[i].getName();
          ((PackageInterface)obj).addSuperInterface(extend);
        }
      }
    }
    // java.lang.Object has no superclass, so nothing is set for it.
    if(!javaClass.isInterface() && javaClass.getSuperclass() != null)
    {
      superclass = javaClass.getSuperclass().getName();
      ((PackageClass)obj).setSuperclass(superclass);
    }
    try
    {
      Field fields[] = javaClass.getDeclaredFields();

      // Loop through all of the fields presented by the Field array
      // and record each one as a variable
      for (int i=0; i<fields.length; i++)
      {
        // accessspec is shared by all the loops, so it is reset per member; without this a
        // package-private field after a private one would be coded 3.
        accessspec = 2;
        fieldname = fields[i].getName();
        // Array types come back in descriptor form, e.g. "[I", which StripNativeArrayChars turns
        // into "int[]".
        String type = fields[i].getType().getName();
        array = fields[i].getType().isArray();
        if(array)
          type = StripNativeArrayChars(type);
        declaringclass = fields[i].getDeclaringClass().getName();
        abst = Modifier.isAbstract(fields[i].getModifiers());
        stat = Modifier.isStatic(fields[i].getModifiers());
        fin = Modifier.isFinal(fields[i].getModifiers());
        if(Modifier.isPublic(fields[i].getModifiers()))
          accessspec = 1;
        else if(Modifier.isProtected(fields[i].getModifiers()))
          accessspec = 2;
        else if(Modifier.isPrivate(fields[i].getModifiers()))
          accessspec = 3;
        PackageVariable var = new PackageVariable(fieldname,abst,stat,fin,accessspec,type,declaringclass);
        obj.addVariable(var);
      }
    }
    catch (SecurityException e)
    {
    }

    try
    {
      // getDeclaredMethods gives the methods declared by this class at every access level, but not
      // inherited ones or constructors.
      Method methods[] = javaClass.getDeclaredMethods();
      for(int i = 0; i < methods.length; i++)
      {
        accessspec = 2;
        name = methods[i].getName();
        String ret = methods[i].getReturnType().getName();
        array = methods[i].getReturnType().isArray();
        if(array)
          ret = StripNativeArrayChars(ret);
        abst = Modifier.isAbstract(methods[i].getModifiers());
        stat = Modifier.isStatic(methods[i].getModifiers());
        fin = Modifier.isFinal(methods[i].getModifiers());
        nat = Modifier.isNative(methods[i].getModifiers());
        sync = Modifier.isSynchronized(methods[i].getModifiers());
        if(Modifier.isPublic(methods[i].getModifiers()))
          accessspec = 1;
        else if(Modifier.isProtected(methods[i].getModifiers()))
          accessspec = 2;
        else if(Modifier.isPrivate(methods[i].getModifiers()))
          accessspec = 3;
        PackageMethod met = new PackageMethod(name,abst,stat,fin,accessspec);
        met.setNative(nat);
        met.setSynchronized(sync);
        met.setReturnType(ret);
        Class[] params = methods[i].getParameterTypes();

        if(params != null)
        {
          for(int j = 0; j < params.length; j++)
          {

            declaringclass = "";
            accessspec = 2;
            String paramname = params[j].getName();
            array = params[j].isArray();
            if(array)
              paramname = StripNativeArrayChars(paramname);

            // Only the parameter's type is known, so the variable is stored with an empty name,
            // and these modifiers are those of the type's class; a String parameter is recorded as
            // public and final.
            abst = Modifier.isAbstract(params[j].getModifiers());
            stat = Modifier.isStatic(params[j].getModifiers());
            fin = Modifier.isFinal(params[j].getModifiers());
            if(Modifier.isPublic(params[j].getModifiers()))
              accessspec = 1;
            else if(Modifier.isProtected(params[j].getModifiers()))
              accessspec = 2;
            else if(Modifier.isPrivate(params[j].getModifiers()))
              accessspec = 3;
            PackageVariable parm = new PackageVariable("",abst,stat,fin,accessspec,paramname,declaringclass);
            met.addParameter(parm);
          }
        }
        obj.addMethod(met);
      }
    }
    catch (SecurityException e)
    {
    }
    // initialize the method return type and parameters to blank
    // since this is a constructor
    try
    {
      // Unlike the field and method loops, getConstructors returns only public constructors, and
      // each constructor's name is the class's fully qualified name.
      Constructor constructors[] = javaClass.getConstructors();
      for(int i = 0; i < constructors.length; i++)
      {
        accessspec = 2;
        name = constructors[i].getName();
        String ret = "";
        abst = Modifier.isAbstract(constructors[i].getModifiers());
        stat = Modifier.isStatic(constructors[i].getModifiers());
        fin = Modifier.isFinal(constructors[i].getModifiers());
        nat = Modifier.isNative(constructors[i].getModifiers());
        sync = Modifier.isSynchronized(constructors[i].getModifiers());
        if(Modifier.isPublic(constructors[i].getModifiers()))
          accessspec = 1;
        else if(Modifier.isProtected(constructors[i].getModifiers()))
          accessspec = 2;
        else if(Modifier.isPrivate(constructors[i].getModifiers()))
          accessspec = 3;
        PackageMethod constr = new PackageMethod(name,abst,stat,fin,accessspec);
        constr.setNative(nat);
        constr.setSynchronized(sync);
        constr.setReturnType(ret);
        Class[] params = constructors[i].getParameterTypes();

        if(params != null)
        {
          for(int j = 0; j < params.length; j++)
          {
            declaringclass = "";
            accessspec = 2;
            String paramname = params[j].getName();
            array = params[j].isArray();
            if(array)
              paramname = StripNativeArrayChars(paramname);
            abst = Modifier.isAbstract(params[j].getModifiers());
            stat = Modifier.isStatic(params[j].getModifiers());
            fin = Modifier.isFinal(params[j].getModifiers());
            if(Modifier.isPublic(params[j].getModifiers()))
              accessspec = 1;
            else if(Modifier.isProtected(params[j].getModifiers()))
              accessspec = 2;
            else if(Modifier.isPrivate(params[j].getModifiers()))
              accessspec = 3;
            PackageVariable parm = new PackageVariable("",abst,stat,fin,accessspec,paramname,declaringclass);
            constr.addParameter(parm);
          }
        }
        obj.addMethod(constr);
      }
    }
    catch (SecurityException e)
    {
        // Only this loop reports a SecurityException; the field and method loops ignore it and
        // keep whatever was added before it.
        printMsg(e.toString());
    }

    // Member types are described recursively with a fresh container each; they are attached only
    // when javaClass is a class, since only a PackageClass holds inner types, so for an interface
    // the recursive result is not kept.
    Class inner[] = javaClass.getDeclaredClasses();
    for(int i = 0; i < inner.length; i++)
    {
      Class cls = inner[i];
      if(!cls.isInterface())
      {
        PackageClass innerClass = new PackageClass();
        report(cls,innerClass);
        if(innerClass != null && !javaClass.isInterface())
          ((PackageClass)obj).addInnerClass(innerClass);
      }
      else
      {
        PackageInterface innerInterface = new PackageInterface();
        report(cls,innerInterface);
        if(innerInterface != null && !javaClass.isInterface())
          ((PackageClass)obj).addInnerInterface(innerInterface);
      }
    }
  }

  /**
   * Returns the first whitespace-separated token, e.g. "int x" gives "int"; a blank name makes
   * nextToken throw NoSuchElementException.
   */
  public String StripName(String name)
  {
    StringTokenizer tok = new StringTokenizer(name);
    return(tok.nextToken());
  }

     /**
      * Takes the text before the last dot: "a.b.Foo" gives "a.b", and a class in the default
      * package gives "".
      */
     public String GetPackageName(String name)
     {
        String pname = "";
        int i = name.lastIndexOf(".");
        if(i != -1)
          pname = name.substring(0,i);
        return pname;
     }

     /**
      * Turns a reflected array name into source form by counting each '[' as a dimension,
      * stripping the brackets and the object marker, and appending one "[]" per dimension: "[[I"
      * gives "int[][]" and "[Ljava.lang.String;" gives "java.lang.String[]".
      */
     public String StripNativeArrayChars(String name)
     {
        String temp = name;
        String newname = temp;
        int i = 0;
        int j = 2;
        int ind = 0;
        int dimensions = 0;
        int fromIndex = 0;

        while((j = name.indexOf('[',fromIndex)) != -1)
        {
          fromIndex = j + 1;
          dimensions++;
        }
        // No primitive code letter is 'L', so an 'L' anywhere marks an object element type, whose
        // leading 'L' is dropped with the brackets.
        if(name.indexOf('L') != -1) // is this an object
        {
          if(dimensions < name.length())
            temp = name.substring(dimensions+1);
          newname = temp;
        }
        else
        {
          if(dimensions < name.length())
            temp = name.substring(dimensions);
          newname = NativeToJava(temp);
        }

        // Object descriptors end in ';', which is cut off before the brackets are added.
        ind = newname.indexOf(';');
        if(ind != -1)
          newname = newname.substring(0,ind);
        for(i = 0; i < dimensions; i++)
        {
          newname = newname + "[]";
        }
        return newname;
     }
/**
 * Maps a one-letter primitive code to its Java keyword, e.g. "I" to "int"; longer names and
 * unlisted letters come back unchanged.
 */
public String NativeToJava(String name)
{
  String cName = name;
  if(cName.length() > 1)
    return cName;
  if(cName.charAt(0) == 'B')
    cName = "byte";
  else if(cName.charAt(0) == 'C')
    cName = "char";
  else if(cName.charAt(0) == 'D')
    cName = "double";
  else if(cName.charAt(0) == 'F')
    cName = "float";
  else if(cName.charAt(0) == 'I')
    cName = "int";
  else if(cName.charAt(0) == 'J')
    cName = "long";
  else if(cName.charAt(0) == 'S')
    cName = "short";
  else if(cName.charAt(0) == 'Z')
    cName = "boolean";
  return cName;
}
/**
 * Linear search of the package list; returns the first PackageInfo with an equal name, or null so
 * the caller adds a new one.
 */
public PackageInfo IfExists(Vector vec, String name)
{
  for(int i = 0; i < vec.size(); i++)
  {
    PackageInfo info = (PackageInfo)vec.elementAt(i);
    if(info.getPackageName().equals(name))
      return info;
  }
  return null;
}

     /**
      * Static, so the same setting applies to every instance and to the static printMsg; it must
      * be set before construction for the stream redirect to happen.
      */
     private static boolean callNative = false;

     public static void setNative(boolean b)
     {
        callNative = b;
     }

     /**
      * Adds no line ending of its own; callers put "\n" in msg.
      */
     public static void printMsg(String msg)
     {
       if(callNative)
       {
            NPrintConsole(msg);
       }
       else
        System.out.print(msg);
     }
     /**
      * Called once per collected package with its class and interface lists.
      */
     public native void NAddClass(Vector classes, Vector interfaces);

     public native static void NPrintConsole(String sMsg);
}
