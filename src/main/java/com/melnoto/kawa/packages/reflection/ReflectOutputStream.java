/*
 * Collects written bytes into a line and passes each finished line to ReflectClass.printMsg as
 * "Msg : <line>".
 */
package com.melnoto.kawa.packages.reflection;

import java.io.IOException;
import java.io.OutputStream;

class ReflectOutputStream extends OutputStream
{
     private final ReflectClass owner;
     String msg;
     ReflectOutputStream(ReflectClass owner)
     {
        this.owner = owner;
        msg = "";
     }

     /**
      * Each byte is taken as one char; "\r\n" also sends an empty line.
      */
     public void write(int b)
          throws IOException
     {
      if(b != '\n' && b != '\r')
      {
        msg = msg + (char)b;
      }
      else
      {
        ReflectClass.printMsg("Msg : " + msg + "\n");
        msg = "";
      }
     }
}
