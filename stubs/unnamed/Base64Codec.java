// Stands in for the engine (obfuscated libGDX): Base64 that hands on to java.util.Base64 (text as UTF-8).
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Base64Codec
{
	private Base64Codec()
	{
	}

	public static char[] toChars(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data).toCharArray();
	}

	public static String encode(String text)
	{
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String encoded)
	{
		return new String(decodeBytes(encoded), StandardCharsets.UTF_8);
	}

	public static byte[] decodeBytes(String encoded)
	{
		return Base64.getDecoder().decode(encoded);
	}
}
