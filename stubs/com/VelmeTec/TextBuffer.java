// Stand-in for the other version's text buffer (com.VelmeTec.TextBuffer), absent from this tree: the
// shared string buffer and a plain split on a delimiter.
package com.VelmeTec;

import java.util.ArrayList;

public class TextBuffer
{
	public static StringBuffer buffer;

	public static String[] split(String text, String delimiter)
	{
		ArrayList<String> parts = new ArrayList<String>();
		if (text != null)
		{
			int start = 0;
			int end;
			while ((end = text.indexOf(delimiter, start)) >= 0)
			{
				parts.add(text.substring(start, end));
				start = end + delimiter.length();
			}
			parts.add(text.substring(start));
		}
		return parts.toArray(new String[0]);
	}
}
