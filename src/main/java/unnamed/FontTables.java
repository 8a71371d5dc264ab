package unnamed;

/**
 * The font tables of TextLayout3. Font slots ci 0..15 (the last argument of the draw calls) each
 * draw chars below 4096 (glyph page 0) with one of the fonts FONT_IDS and that font's pen; the
 * other 15 pages of a slot are -1, the '?' of font 0. Fonts 0 and 1 are 18 px high, 2 is 27 and
 * 3 is 36: slots 5, 9, 10 and 13-15 use font 0, slots 1, 2 and 6-8 font 1, slots 0, 3, 11 and 12
 * font 2, slot 4 font 3.
 */
public interface FontTables {
    /** Resource ids of the font blobs, TextLayout3.fontData in this order. */
    int[] FONT_IDS = {400, 401, 402, 403};
    /** Image ids of the fonts' glyph pages, TextLayout3.pens in the order of FONT_IDS. */
    int[] PEN_IDS = {194, 195, 196, 197};
    /** Font (and pen) of each slot's page 0. */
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
