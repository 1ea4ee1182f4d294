package com.melnoto.kawa.packages.reflection;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Same shape as ReflectClassClosure, with its own owner reference.
 */
class ReflectClassClosure2 extends PrintStream
{
     private final ReflectClass owner;
     ReflectClassClosure2(ReflectClass owner, OutputStream out)
     {
        super(out);
        this.owner = owner;
     }
}
