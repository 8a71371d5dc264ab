package unnamed;

/**
 * Pictures of friends, one per leaderboard entry index, that BattleHud draws beside the next
 * friend's score in mode 0. Each picture is a sprite sheet in the SpriteUtil format (part 0,
 * frame 0). loaded is set once the set holds pictures.
 */
public final class IconSet {
	public boolean loaded;
	public byte[][] pictures = new byte[0][];

	public boolean hasIcon(int index) {
		return index >= 0 && index < pictures.length && pictures[index] != null;
	}

	public void drawIcon(Renderer2 g, int x, int y, int index) {
		SpriteUtil.drawSpriteFrames(g, x, y, 0, 0, 0, pictures[index]);
	}
}
