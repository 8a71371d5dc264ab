/*
 * Combines two interfaces and adds one sixteen-entry byte table, written in hex with some negative
 * entries.
 */
package unnamed;

public abstract interface BitmaskConstants extends Sprite, AppCallbacks
{
	public static final byte[] flags = new byte[] {
			0x0000, -0x0040, 0x0000, -0x0020, 
			0x0040, 0x0000, 0x0020, 0x0000, 
			-0x0080, -0x0060, 0x0000, 0x0000, 
			0x0060, 0x0000, 0x0000, 0x0000};
}
