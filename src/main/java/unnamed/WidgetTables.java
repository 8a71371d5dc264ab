package unnamed;

/**
 * Widget layout tables that WidgetManager.init binds to layoutData and auxData. Placeholders
 * until the game data is shipped.
 */
public interface WidgetTables {
	/**
	 * Sequence rows (type 9) of 14 ints from 0: +0 resource index, +1 start frame, +2 pressed
	 * frame, +3 sound, +4 y offset, +5..+7 and +8..+10 the two text slots (id, type, font), +11
	 * blend mode, +12 background, +13 flags. Button rows (type 10) of 9 ints from 3836: +0
	 * resource index, +1 frame, +2 normal image, +3 pressed image, +4 sound, +5 text id, +6 text
	 * type, +7 font, +8 flags.
	 */
	int[] layoutRows = {};
	/** List rows (type 27) of 4 ints: +0 text cache, +1 first line, +2 line count, +3 font. */
	int[] listRows = {};
}
