package unnamed;

/**
 * Set when a dialog granted items, so that the shop shows the new amounts.
 */
public final class ShopState
{
	public static boolean dirty;
}
