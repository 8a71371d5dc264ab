package unnamed;

/**
 * Sprite tables that ResourceRefs binds (widths, heights, offsets, flags). Placeholders until the
 * game data is shipped.
 */
public interface Disposable {
	short[] widthTable = {};
	short[] heightTable = {};
	int[] offsetTable = {};
	short[] flagTable = {};
}
