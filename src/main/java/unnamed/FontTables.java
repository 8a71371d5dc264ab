package unnamed;

/**
 * The font tables of TextLayout3. Font slots ci 0..15 (the last argument of the draw calls) each
 * draw chars below 4096 (glyph page 0) with one of the fonts FONT_IDS and pen 0; the other 15
 * pages of a slot are -1, the '?' of font 0. Slot sizes: 16 px (5, 9, 10, 13-15), 20 px (1, 2,
 * 6, 7, 8), 26 px (0, 3, 11, 12) and 32 px (4).
 */
public interface FontTables {
    /** Resource ids of the font blobs, TextLayout3.fontData in this order. */
    int[] FONT_IDS = {400, 401, 402, 403};
    /** Image id of the glyph page every glyph is cut from, TextLayout3.pens[0]. */
    int PEN_ID = 197;
    /** Font of each slot's page 0. */
    short[] SLOT_FONTS = {2, 1, 1, 2, 3, 0, 1, 1, 1, 0, 0, 2, 2, 0, 0, 0};
    /**
     * The text rows (ResourceReader.getText ids) every screen keeps in its 17 line caches:
     * the ones the code draws from (300, 304 and 308 are drawn by none). 303, the menu row, comes
     * last: loadLines leaves the last one in lines, where the screen titles are drawn from.
     */
    short[] SCREEN_TEXTS = {296, 297, 298, 299, 301, 302, 305, 306, 307, 309, 310, 311, 312, 313, 314, 315, 303};
    /** Screens 0..23 (GameBase.lastFrame) have a row of 17 cache keys each. */
    int SCREENS = 24;
}
