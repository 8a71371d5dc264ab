// Stand-in for the other version's file system (com.VelmeTec.core.FileSystem), absent from this tree:
// its root is the app's files directory between init and release.
package com.VelmeTec.core;

import com.VelmeTec.P_CMainClass;

import java.io.File;

public class FileSystem
{
	public static File root;

	public static void init()
	{
		root = P_CMainClass.activity.getFilesDir();
	}

	public static void release()
	{
		root = null;
	}
}
