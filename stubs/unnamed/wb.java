// Stands in for the engine (obfuscated libGDX): the input (Gdx.input).
package unnamed;

public interface wb
{
	/** Peripherals that can be asked for. */
	enum b
	{
		MultitouchScreen
	}

	/** Sets the processor that gets the touches and keys of the game view. */
	void a(InputHandler processor);

	/** The BACK key goes to the processor instead of closing the activity. */
	void a();

	/** The MENU key goes to the processor instead of the system. */
	void c();

	/** Whether the device has the peripheral. */
	boolean a(b peripheral);
}
