package com.melnoto.kawa.packages.reflection;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The PrintStream that ReflectClass puts in place of System.out when it works for the host; it
 * also keeps its owner.
 */
class ReflectOutPrintStream extends PrintStream
{
     private final ReflectClass owner;
     ReflectOutPrintStream(ReflectClass owner, OutputStream out)
     {
        // Writes go to out as with a plain PrintStream, since no print method is overridden here.
        super(out);
        this.owner = owner;
     }
}
