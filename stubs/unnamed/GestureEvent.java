// Stands in for the engine (obfuscated libGDX): the music the engine hands to the completion listener.
package unnamed;

public interface GestureEvent extends wr
{
	interface Listener extends wr.a
	{
	}
}
