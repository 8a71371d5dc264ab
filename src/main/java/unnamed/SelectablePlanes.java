/*
 * Scans 204 sprite slots for those with healthDelta 1 and flag bit 1 set, and marks each as
 * selectable or not. Each selectable slot's direction, angle and slot index are stored in
 * candidates, which must already be sized to hold them.
 */
package unnamed;

public final class SelectablePlanes implements AppCallbacks
{
	public  static int candidateCount;
	public  static int[][] candidates;

	public static void collectCandidates()
	{
		candidateCount = 0;
		for (int want = 0; want < 204; want++)
		{
			if (SpriteManager.sprites[want].healthDelta == 1 && (SpriteManager.sprites[want].flags & 1) != 0)
			{
				// Slots 0 to 4 are always kept; other slots need rowY from player-1 to player+3,
				// so a player at row 10 keeps rows 9 to 13.
				if (want > 4 && (SpriteManager.sprites[want].rowY + 1 < SpriteManager.sprites[GameEngine.playerSlot].rowY || SpriteManager.sprites[want].rowY - 3 > SpriteManager.sprites[GameEngine.playerSlot].rowY))
				{
					SpriteManager.sprites[want].selectable = false;
				}
				else
				{
					SpriteManager.sprites[want].selectable = true;
					candidates[candidateCount][0] = SpriteManager.sprites[want].dirX;
					candidates[candidateCount][1] = SpriteManager.sprites[want].dirY;
					candidates[candidateCount][2] = SpriteManager.sprites[want].angle;
					candidates[candidateCount][3] = want;
					candidateCount++;
				}
			}
		}
	}
}
