// Stand-in for the other version's display size (com.VelmeTec.core.DisplaySize), absent from this tree.
package com.VelmeTec.core;

public class DisplaySize
{
	public static int width;
	public static int height;
}
