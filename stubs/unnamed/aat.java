// Stands in for the engine (obfuscated libGDX): the engine's unchecked runtime exception.
package unnamed;

public class aat extends RuntimeException
{
	public aat(String message)
	{
		super(message);
	}

	public aat(String message, Throwable cause)
	{
		super(message, cause);
	}
}
