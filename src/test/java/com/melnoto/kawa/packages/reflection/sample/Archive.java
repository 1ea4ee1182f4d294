/*
 * Writes each class's bytes into a new zip under its class-path resource name, so a nested class
 * such as Sample.Part becomes an entry ending in Sample$Part.class; the zip path is returned for
 * use inline.
 */
package com.melnoto.kawa.packages.reflection.sample;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Makes an archive of compiled test classes, which are on the class path too.
 */
public class Archive
{
  public static Path of(Path zip, Class... classes) throws Exception
  {
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip)))
    {
      for (Class cls : classes)
      {
        String entry = cls.getName().replace('.', '/') + ".class";
        out.putNextEntry(new ZipEntry(entry));
        // The leading slash makes the name absolute from the class-path root instead of relative
        // to cls's package.
        try (InputStream in = cls.getResourceAsStream("/" + entry))
        {
          in.transferTo(out);
        }
      }
    }
    return zip;
  }
}
