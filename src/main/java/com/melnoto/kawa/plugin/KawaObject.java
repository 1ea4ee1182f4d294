/*
 * Empty base class; KawaEvent stores event sources as this type.
 */
package com.melnoto.kawa.plugin;

public class KawaObject
{
}
