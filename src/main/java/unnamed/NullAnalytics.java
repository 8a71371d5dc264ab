/*
 * An ActionHandler whose static init method is empty.
 */
package unnamed;

public final class NullAnalytics
  implements ActionHandler
{
	public static void init()
	{
	}
}
