/*
 * Static page table with indices; pages must be filled before reset, which clears page 0, and
 * commitPending moves pendingIndex into lastIndex and sets pendingIndex back to -1.
 */
package unnamed;

public final class PageList implements ResourceRefs
{
	public  static Page[] pages;
	public  static int lastIndex;
	public  static int pendingIndex;
	public  static int pageIndex;

	public static void reset()
	{
		pageIndex = 0;
		lastIndex = 0;
		pendingIndex = -1;

		Page page = pages[pageIndex];
		page.reset();
	}

	public static Page getPage(int idx)
	{
		return pages[idx];
	}

	public static void commitPending()
	{
		lastIndex = pendingIndex;
		pendingIndex = -1;
	}
}
