// Stand-in for the other version's resource manager (com.VelmeTec.ResourceManager), absent from this
// tree: the loaded resources by id; clear drops them.
package com.VelmeTec;

import java.util.HashMap;

public class ResourceManager
{
	static final HashMap<Integer, Object> loaded = new HashMap<Integer, Object>();

	public static void clear()
	{
		loaded.clear();
	}
}
