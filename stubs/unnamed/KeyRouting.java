// Stands in for the engine (obfuscated libGDX): a listener of game controllers.
package unnamed;

public interface KeyRouting
{
	/** A controller was connected. */
	void addListener(KeyListener controller);

	/** A controller was disconnected. */
	void removeListener(KeyListener controller);

	boolean onKeyDown(KeyListener controller, int keyCode);

	boolean onKeyUp(KeyListener controller, int keyCode);
}
