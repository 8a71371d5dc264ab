// Stand-in for the other version's image entry (com.VelmeTec.image.data.ImageEntry), absent from
// this tree: one image's data and its sound.
package com.VelmeTec.image.data;

public class ImageEntry
{
	public int[] pixels;
	public byte[] alpha;
	public int[] palette;
	public byte[] mask;
	public Object sound;
}
