/*
 * Exercises ReflectClass two ways: through its command-line main, whose printed report is captured
 * by swapping System.out, and through report, which fills a PackageClass for Sample. Archives are
 * built on the fly with Archive in a temporary directory. The checks pin down that only top-level
 * classes are listed, that a wrong extension and a missing file are each handled, and that array
 * types appear as source text.
 */
package com.melnoto.kawa.packages.reflection;

import static org.junit.jupiter.api.Assertions.*;

import com.melnoto.kawa.packages.reflection.sample.Archive;
import com.melnoto.kawa.packages.reflection.sample.Sample;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReflectClassTest
{
  @TempDir
  Path dir;

  private String run(String archive)
  {
    // Restored in finally so later tests print to the real stream even when main throws.
    PrintStream saved = System.out;
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    System.setOut(new PrintStream(text, true));
    try
    {
      ReflectClass.main(new String[] { archive });
    }
    finally
    {
      System.setOut(saved);
    }
    return text.toString();
  }

  @Test
  void commandLineListsTheTopLevelClassesOfAnArchive() throws Exception
  {
    Path zip = Archive.of(dir.resolve("s.zip"), Sample.class, Sample.Part.class);
    String out = run(zip.toString());
    assertTrue(out.contains("Class " + Sample.class.getName() + " found..."), out);
    // Sample$Part is also in the archive, yet no line may mention Part, so nested classes are not
    // listed as top-level ones.
    assertFalse(out.contains("Part"), out);
    // Both entries are counted even though only one is listed.
    assertTrue(out.contains("The count of files is 2"), out);
    // A .txt path gives no output at all, while a missing .jar is reported, so the extension is
    // looked at before the file's existence.
    assertEquals("", run(dir.resolve("s.txt").toString()));
    assertEquals("File " + dir.resolve("none.jar") + " does not exist...\n", run(dir.resolve("none.jar").toString()));
  }

  private List<String> types(Vector vars)
  {
    return vars.stream().map(v -> ((PackageVariable)v).getType()).toList();
  }

  @Test
  void reportRecordsMembersWithArrayTypesInSourceForm()
  {
    PackageClass cls = new PackageClass();
    new ReflectClass().report(Sample.class, cls);
    assertEquals(Sample.class.getName(), cls.getName());
    assertEquals(Sample.class.getPackageName(), cls.getPackageName());
    assertEquals("java.lang.Thread", cls.getSuperclass());
    assertEquals(List.of("java.lang.Cloneable"), cls.getImplements());
    assertEquals(List.of("int[]", "java.lang.String[][]"), types(cls.getVariables()));
    // Two entries, the constructor and join; methods inherited from Thread are not recorded.
    assertEquals(2, cls.getMethods().size());
    for (Object m : cls.getMethods())
    {
      PackageMethod met = (PackageMethod)m;
      assertEquals(List.of("int[]"), types(met.getParameters()), met.getName());
      // Anything that is not join is the constructor, whose return type is empty.
      assertEquals(met.getName().equals("join") ? "java.lang.String[]" : "", met.getReturnType());
    }
    assertEquals(Sample.Part.class.getName(), ((PackageClass)cls.getInnerClasses().get(0)).getName());
  }
}
