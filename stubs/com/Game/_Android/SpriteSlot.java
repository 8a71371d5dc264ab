// Stand-in for the other version's sprite slot (com.Game._Android.SpriteSlot), absent from this
// tree: a slot that holds one sprite's frame data until released.
package com.Game._Android;

public class SpriteSlot
{
	public Object data;

	public void release()
	{
		data = null;
	}
}
