package com.melnoto.kawa.packages.reflection;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Same shape as ReflectOutPrintStream, put in place of System.err, with its own owner reference.
 */
class ReflectErrPrintStream extends PrintStream
{
     private final ReflectClass owner;
     ReflectErrPrintStream(ReflectClass owner, OutputStream out)
     {
        // Writes go to out as with a plain PrintStream, since no print method is overridden here.
        super(out);
        this.owner = owner;
     }
}
