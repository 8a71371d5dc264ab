package unnamed;

/**
 * Icon tables that ResourceRefs binds (coordinates, sizes, flags, index, counts). Placeholders
 * until the game data is shipped.
 */
public interface Drawable {
	short[] iconCoordTable = {};
	short[] iconSizeTable = {};
	short[] iconFlagTable = {};
	int[] iconIndexTable = {};
	int[] iconCountTable = {};
}
