// Stand-in for the other version's image cache (com.Game._Android.resource.ImageCache), absent from
// this tree: an empty table of images.
package com.Game._Android.resource;

import com.VelmeTec.image.data.ImageEntry;

public class ImageCache
{
	public static ImageEntry[] images;

	public static void init()
	{
		images = new ImageEntry[0];
	}
}
