// Stand-in for the other version's resource loader (com.VelmeTec.resource.loader.Loader), absent
// from this tree: strings by number from assets/velmetec/text.properties (key = number, "\n" in a
// value starts a new line), and the loading stage.
package com.VelmeTec.resource.loader;

import com.VelmeTec.P_CMainClass;

import java.io.InputStream;
import java.util.Properties;

public class Loader
{
	public static int stage;
	static Properties strings;

	public static void setStage(int newStage)
	{
		stage = newStage;
	}

	public static String readString(int id)
	{
		if (strings == null)
		{
			strings = new Properties();
			try (InputStream in = P_CMainClass.activity.getAssets().open("velmetec/text.properties"))
			{
				strings.load(in);
			}
			catch (Exception e)
			{
				// no text: every string reads as null
			}
		}
		return strings.getProperty(String.valueOf(id));
	}
}
