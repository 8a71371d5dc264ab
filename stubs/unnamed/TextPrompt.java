// Stands in for the engine (obfuscated libGDX): text input.
package unnamed;

public interface TextPrompt
{
	/** Receives the text the player entered. */
	interface Listener
	{
		void setName(String value);
	}
}
