package com.melnoto.kawa.packages.reflection;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A PrintStream over the given stream that also keeps its owner.
 */
class ReflectClassClosure extends PrintStream
{
     private final ReflectClass owner;
     ReflectClassClosure(ReflectClass owner, OutputStream out)
     {
        super(out);
        this.owner = owner;
     }
}
