// Stands in for the engine (obfuscated libGDX): an error in an XML document.
package unnamed;

public class XmlException extends RuntimeException
{
	public XmlException(String message)
	{
		super(message);
	}
}
