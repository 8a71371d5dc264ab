package unnamed;

/**
 * The rows of one leaderboard tab (TabbedListScreen.tabs). A row has 16 columns: 0 rank, 1 score,
 * 2 id (the plane on tab 0), 3 sprite, 4..15 pick data. labels hold the players' user ids and
 * values the picture URLs that LoadCallback delivers, keyed by row.
 */
public final class ItemList implements LoadCallback
{
	public boolean ready;
	public int selectedId;
	public int selectedPos;
	public int itemCount;
	public int[][] rows;
	public String[] titles;
	public String[] labels;
	public String[] values;
	public TextureRegion[] images;
	public int completedCount;
	public int pendingCount;
	/** 1 while pictures are being fetched, 2 once every request has answered. */
	public int state;

	private int[] totals;

	public ItemList()
	{
		rows = new int[64][16];
		titles = new String[64];
		labels = new String[64];
		values = new String[64];
		images = new TextureRegion[64];
		totals = new int[2];
		reset();
	}

	public final void reset()
	{
		ready = false;
		selectedId = -1;
		selectedPos = 0;
		itemCount = 0;
		completedCount = 0;
		pendingCount = 0;
		state = 0;
		for ( int row = 0; row < rows.length; row++ )
		{
			titles[row] = null;
			labels[row] = null;
			values[row] = null;
			images[row] = null;
		}
	}

	/**		Fills the list with the player's owned planes, best first. The score is the best of
	 *		the stage, the best distance for -1, and the plane's total for -2.
	 */
	public final void populate(int stage)
	{
		// The pilot name typed in the hangar (name slot 2, which the save writes); a player who
		// has given no name yet is shown as "You".
		String name = SaveManager.getNameSlot2();
		if ( Analytics2.isAnonymousUser() ) name = TextLayout3.decodeLineOf(303, 322);

		itemCount = 0;
		for ( int plane = 0; plane < SaveManager.activeParams[1] && itemCount < rows.length; plane++ )
		{
			if ( !SaveManager.hasPlanetFlag(plane, 1, SaveManager.saveData) ) continue;

			int score;
			if ( stage >= 0 )
				score = SaveManager.readPlanetStat(plane, stage);
			else if ( stage == -1 )
				score = SaveManager.getPlanetCount(plane);
			else
			{
				SaveManager.getRankedTotals(plane, totals);
				score = totals[0];
			}

			int[] row = rows[itemCount];
			for ( int column = 0; column < row.length; column++ ) row[column] = 0;
			row[1] = score;
			row[2] = plane;
			row[3] = plane;
			titles[itemCount] = name;
			itemCount++;
		}

		// Insertion sort on the score, highest first; ranks start at 1.
		for ( int i = 1; i < itemCount; i++ )
		{
			int[] row = rows[i];
			String title = titles[i];
			int j = i - 1;
			while ( j >= 0 && rows[j][1] < row[1] )
			{
				rows[j+1] = rows[j];
				titles[j+1] = titles[j];
				j--;
			}
			rows[j+1] = row;
			titles[j+1] = title;
		}
		for ( int i = 0; i < itemCount; i++ ) rows[i][0] = i + 1;
	}

	/**		Rank of the row whose id is id, or -1; selectedPos becomes that row's position.
	 */
	public final int rowFor(int id)
	{
		for ( int row = 0; row < itemCount; row++ )
		{
			if ( rows[row][2] == id )
			{
				selectedPos = row;
				return rows[row][0];
			}
		}
		return -1;
	}

	public final boolean hasImage(int row)
	{
		return images[row] != null;
	}

	public final void drawImage(Renderer2 renderer, int x, int y, int row)
	{
		TextureRegion image = images[row];
		Renderer2.drawRegion(renderer, image, x - (TextureRegion.getWidth(image) >> 1), y - (TextureRegion.getHeight(image) >> 1));
	}

	/**		True when the list holds no rows yet.
	 */
	public final boolean needsRefresh()
	{
		return itemCount == 0;
	}

	@Override
	public final void onUrlReady(int row, String url)
	{
		values[row] = url;
		answered();
	}

	@Override
	public final void onFailed(int row)
	{
		answered();
	}

	private void answered()
	{
		completedCount++;
		if ( completedCount >= pendingCount ) state = 2;
	}
}
