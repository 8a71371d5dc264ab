/*
 * Measures and draws text with bitmap fonts stored as byte blobs plus glyph-page textures. A slot
 * number ci selects rows in the static tables: glyphPage maps each block of 4096 char codes to a
 * font blob, glyphSlot maps it to a pen texture, and glyphIndex holds per-slot header entries.
 * Text comes from line arrays that loadLines caches per screen, and selectCache or splitLines sets
 * the shared lines array that the decoding, measuring and drawing methods then read. Those methods
 * pass each line to TextLayout2 between resetting PageList.pendingIndex and calling
 * PageList.commitPending. Every glyph lookup goes through locateGlyph, which leaves its result in
 * the shared glyphOffset, so a glyph's fields must be read before the next lookup, and drawCount
 * and drawLimit cap the glyphs drawn across calls.
 */
package unnamed;

public final class TextLayout3 implements Renderable, Layout {
    /**
     * Eight entries per slot ci at ci * 8; the code reads entry 7 as the header page that picks
     * the slot's metric font and entry 6 as the switch for the ascent cut in getAscent.
     */
    public static short[] glyphIndex;
    /**
     * Sixteen entries per slot, indexed by ci * 16 + (char >> 12); each gives the index into pens
     * used to draw glyphs of that page, and out-of-range values fall back to pen 0.
     */
    public static short[] glyphSlot;
    /**
     * Sixteen entries per slot, indexed by ci * 16 + (char >> 12); each gives the index into
     * fontData for that page, and a negative entry makes the lookups use font 0 and draw '?'
     * instead.
     */
    public static short[] glyphPage;
    public static int[] indexTable;
    public static int[] metricTable;
    /**
     * Seventeen text indexes per screen, at GameBase.lastFrame * 17; -1 marks an unused cache row,
     * and selectCache matches these values against the id it is given.
     */
    public static short[] cacheKeys;
    /**
     * Scratch for number drawing, filled least significant digit first and read back from the end.
     */
    public static char[] digitBuffer;
    public static String[] lines;
    /**
     * Set true when drawText starts and set false by any draw routine that skips a glyph because
     * drawLimit was reached.
     */
    public static boolean clipped;
    public static int mode;
    public static int styleIndex;
    /**
     * Seventeen entries, one per row of the current screen's cacheKeys, each holding the split
     * lines of that row's text.
     */
    public static Object[] lineCache;
    public static TextureRegion[] pens;
    public static Object[] fontData;
    public static int glyphOffset;
    public static boolean uppercase;
    public static boolean wideChars;
    /**
     * Four ints x, y, w, h passed to each pen before a glyph is drawn; after the draw the pen gets
     * -1 in all four, the same values resetClip writes here.
     */
    public static int[] clipBounds;
    /**
     * Counts glyphs that reached the drawing step, including those held back by the limit, so the
     * count keeps growing after the limit is reached.
     */
    private static int drawCount;
    /**
     * Zero means no limit; otherwise glyph draws stop once drawCount reaches this value.
     */
    private static int drawLimit;

    // The slot tables of FontTables: page 0 of each slot draws with the slot's font and its pen,
    // the other pages fall back to '?'; header page (entry 7) 0 and no ascent cut (entry 6).
    // Every screen caches the same 17 text rows.
    static {
        // Arrays start zeroed, so every slot's header page (entry 7) is 0 and its ascent cut
        // (entry 6) is off.
        glyphIndex = new short[16 * 8];
        glyphPage = new short[16 * 16];
        glyphSlot = new short[16 * 16];
        // Only page 0 of each slot is filled in below; the -1 left in every other page sends chars
        // with codes of 4096 and above to '?' in font 0.
        java.util.Arrays.fill(glyphPage, (short) -1);
        for (int ci = 0; ci < 16; ci++) {
            glyphPage[ci * 16] = FontTables.SLOT_FONTS[ci];
            glyphSlot[ci * 16] = FontTables.SLOT_FONTS[ci];
        }
        // The key for screen s and row r sits at s * 17 + r, and i % 17 gives that row number.
        cacheKeys = new short[FontTables.SCREENS * 17];
        for (int i = 0; i < cacheKeys.length; i++) {
            cacheKeys[i] = FontTables.SCREEN_TEXTS[i % 17];
        }
    }

    /**
     * Reads the font blobs into fontData and their glyph pages into pens. Pens are textures, so
     * this runs once with the GL context bound, where the first screen's resource groups load,
     * before any text is measured or drawn.
     */
    public static void loadFonts() {
        fontData = new Object[FontTables.FONT_IDS.length];
        for (int i = 0; i < fontData.length; i++) {
            ResourceReader rr = ResourceReader.loadImageData(FontTables.FONT_IDS[i]);
            fontData[i] = ResourceReader.readBytes(rr, ResourceReader.getEntrySize(rr));
            // The bytes are copied out with readBytes before clearBytes runs on the reader.
            ResourceReader.clearBytes(rr);
        }
        pens = new TextureRegion[FontTables.PEN_IDS.length];
        for (int i = 0; i < pens.length; i++) {
            pens[i] = ResourceReader.getTexture(FontTables.PEN_IDS[i]);
        }
    }

    /**
     * Restarts the glyph count as well, so the new limit covers the glyphs drawn from this call
     * on.
     */
    public static void setDrawLimit(int count) {
        drawCount = 0;
        drawLimit = count;
    }

    /**
     * Writes -1 to all four bounds, the same values each draw routine restores on a pen after
     * drawing a glyph.
     */
    public static void resetClip() {
        clipBounds[0] = -1;
        clipBounds[1] = -1;
        clipBounds[2] = -1;
        clipBounds[3] = -1;
    }

    public static void setClip(int x, int y, int w, int h) {
        clipBounds[0] = x;
        clipBounds[1] = y;
        clipBounds[2] = w;
        clipBounds[3] = h;
    }

    /**
     * Replaces the shared lines array with the text split at each pilcrow and returns the line
     * count; later decode, measure and draw calls read this array until another call replaces it.
     */
    public static int splitLines(int textIndex) {
        return (lines = StringUtils.split(ResourceReader.getText(textIndex), "\u00b6")).length;
    }

    /**
     * labelWidth reads mode: in modes 7 and 9 a trailing space is measured as the font's advance
     * byte instead of the width of the space glyph.
     */
    public static void setMode(int m) {
        mode = m;
        ResourceReader.setBank(m);
    }

    /**
     * Returns lines[lineIdx] as display text: a line without '~' comes back as it is, and a line
     * with '~' goes through TextLayout2 and is rebuilt run by run.
     */
    public static String decodeLine(int lineIdx) {
        String rendered;

        // 126 is '~'; a line without one has no runs to resolve, so the layout pass is skipped.
        if (lines[lineIdx].indexOf(126) == -1) {
            rendered = lines[lineIdx];
        } else {
            // Same bracketing as the measuring and drawing methods: pendingIndex is set to
            // lastIndex before the layout and commitPending runs right after it.
            PageList.pendingIndex = PageList.lastIndex;
            TextLayout2.layoutText(lines[lineIdx]);
            PageList.commitPending();
            TextRun[] runs = TextLayout2.runs;

            rendered = "";

            int i = 0;
            while (i < TextLayout2.runCount) {
                StringBuilder sb2 = new StringBuilder();
                sb2 = sb2.append(rendered);
                String part;
                int pgIdx;
                Page pg;

                // Break runs add their text unchanged, and runs that are neither text nor tag refs
                // name a page whose label or value is added; text runs add the slice from start to
                // end inclusive, e.g. start 2, end 4 adds three chars.
                if (runs[i].isBreak()) {
                    part = runs[i].text;
                } else if (!runs[i].isText() && !runs[i].isTagRef()) {
                    // For these runs, kind is used as the index into PageList.pages.
                    pgIdx = runs[i].kind;
                    pg = PageList.pages[pgIdx];
                    if (pg.isPending()) {
                        part = pg.label;
                    } else {
                        int val = pg.height;
                        // A done page shows its height as one char (65 gives "A"); any other
                        // non-pending page shows it in decimal ("65").
                        part = pg.isDone() ? String.valueOf((char) val) : String.valueOf(val);
                    }
                } else {
                    part = runs[i].text.substring(runs[i].start, runs[i].end + 1);
                }

                rendered = sb2.append(part).toString();
                // Each run flagged trailingSpace adds one space, including the last run, unlike
                // labelWidth.
                if (runs[i].trailingSpace) {
                    rendered = rendered + " ";
                }
                i++;
            }
        }
        return rendered;
    }

    /**
     * Switches the shared lines array to the cached text whose key is cacheIdx before decoding; if
     * no row matches, the previously selected lines are decoded.
     */
    public static String decodeLineOf(int cacheIdx, int lineIdx) {
        selectCache(cacheIdx);
        return decodeLine(lineIdx);
    }

    /**
     * Width of a laid-out line: the run widths plus one space after each run flagged
     * trailingSpace, except the last run, as the runs are drawn.
     */
    public static int labelWidth(int ci, int lineIdx) {
        // The slot's header page from glyphIndex entry 7 picks the font whose advance byte is used
        // in modes 7 and 9.
        int base = ci * 8;
        short fontRef = glyphIndex[7 + base];
        fontRef = glyphPage[(ci * 16) + fontRef];
        byte[] fd = (byte[]) fontData[fontRef];
        byte advance = fd[5];
        int spaceW = charWidth(ci, 32);

        PageList.pendingIndex = PageList.lastIndex;
        TextLayout2.layoutText(lines[lineIdx]);

        PageList.commitPending();
        // The space width is fixed before the loop, so one value applies to each trailing space.
        if (mode == 9 || mode == 7) {
            spaceW = advance;
        }

        int total = 0;
        TextRun[] runs = TextLayout2.runs;

        int i = 0;
        while (i < TextLayout2.runCount) {
            // Each run measures itself with the slot's font; a run with trailingSpace adds one
            // space width, e.g. runs 30 and 20 wide, both flagged, with space 4, sum to 58 and end
            // at 54 after the step below.
            int w = runs[i].measure(ci);
            total += w + (runs[i].trailingSpace ? spaceW : 0);
            i++;
        }

        // no space after the last run
        if (i == TextLayout2.runCount && runs[i - 1].trailingSpace) {
            total -= spaceW;
        }

        return total;
    }

    /**
     * Selects the cached text whose key is cacheIdx and then measures line lineIdx of it for slot
     * ci.
     */
    public static int lineWidthIn(int ci, int lineIdx, int cacheIdx) {
        selectCache(cacheIdx);
        return labelWidth(ci, lineIdx);
    }

    /**
     * Pixel width of str from start for length chars, counted as drawText advances: each glyph
     * with nonzero width adds its width plus the font advance byte, and style escapes add nothing.
     */
    public static int measureRange(int ci, String str, int start, int length) {
        short fontRef = glyphIndex[7 + (ci * 8)];
        fontRef = glyphPage[fontRef + (ci * 16)];
        byte[] fontDat = (byte[]) fontData[fontRef];

        byte advance = fontDat[5];

        int total = 0;

        for (int i = start; i < start + length; i++) {
            int chrCode = str.charAt(i);
            // With uppercase on, a-z and codes 224..254 move down 32, e.g. 'a' (97) to 'A' (65)
            // and 233 to 201.
            if (uppercase && (chrCode >= 97 && chrCode <= 122 || chrCode >= 224 && chrCode <= 254)) {
                chrCode -= 32;
            }

            // "@x" is a style escape and takes no width, "@@" is a literal '@'
            if (chrCode == 64 && i + 1 < start + length) {
                i++;
                chrCode = str.charAt(i);
                if (uppercase && (chrCode >= 97 && chrCode <= 122 || chrCode >= 224 && chrCode <= 254)) {
                    chrCode -= 32;
                }
                if (chrCode != 64) {
                    continue;
                }
            }

            // Without wideChars only the low byte is kept, e.g. 0x141 is measured as 0x41, 'A'.
            if (!wideChars && chrCode > 255) {
                chrCode &= 0xff;
            }
            int chrW = charWidth(ci, chrCode);
            // A zero-width glyph adds neither width nor advance, e.g. width 6 with advance 1 adds
            // 7, width 0 adds 0.
            total = (chrW != 0 ? advance : 0) + chrW + total;
        }
        return total;
    }

    /**
     * Reads font byte 4 unsigned, minus byte 7 unsigned when glyphIndex entry 6 of the slot is
     * nonzero, e.g. 12 - 3 = 9 with the cut and 12 without.
     */
    public static int getAscent(int ci) {
        int base = ci * 8;
        short fontRef = glyphIndex[7 + base];
        fontRef = glyphPage[fontRef + (ci * 16)];
        byte[] fontDat = (byte[]) fontData[fontRef];
        // Both bytes are masked to 0..255 before subtracting, so the cut result can go below zero
        // if byte 7 exceeds byte 4.
        return glyphIndex[6 + base] != 0 ? (fontDat[4] & 0xff) - (fontDat[7] & 0xff) : fontDat[4] & 0xff;
    }

    /**
     * Returns byte 5 of the slot's header font, signed; the draw routines add this after each
     * glyph of nonzero width.
     */
    public static int getAdvance(int ci) {
        short fontRef = glyphIndex[7 + (ci * 8)];
        fontRef = glyphPage[fontRef + (ci * 16)];
        byte[] fontDat = (byte[]) fontData[fontRef];
        return fontDat[5];
    }

    /**
     * Returns byte 6 of the slot's header font, signed; the layout calls below pass it to
     * TextLayout2 as the line height.
     */
    public static int getLeading(int ci) {
        short fontRef = glyphIndex[7 + (ci * 8)];
        fontRef = glyphPage[fontRef + (ci * 16)];
        byte[] fontDat = (byte[]) fontData[fontRef];
        return fontDat[6];
    }

    /**
     * Returns byte 8 of the slot's header font as an unsigned value 0..255.
     */
    public static int glyphHeight(int ci) {
        short fontRef = glyphIndex[7 + (ci * 8)];
        fontRef = glyphPage[fontRef + (ci * 16)];
        byte[] fontDat = (byte[]) fontData[fontRef];
        byte baseline = fontDat[8];
        return baseline & 0xff;
    }

    /**
     * Width of one char, with no uppercase folding or '@' handling; a page with no font gives the
     * width of '?' in font 0.
     */
    public static int charWidth(int ci, int chrCode) {
        // ci << 4 equals ci * 16, so this is the same cell the draw routines read, e.g. ci 2 and
        // char 0x3042 give cell 35.
        short fontRef = glyphPage[(chrCode >> 12) + (ci << 4)];

        if (fontRef < 0) {
            fontRef = 0;
            chrCode = 63;
        }

        byte[] fontDat = (byte[]) fontData[fontRef];
        locateGlyph(fontDat, chrCode);
        int high = (fontDat[glyphOffset + 14 + 1] & 0xff) << 8;
        // The width is a little-endian 16-bit value at record offset 14, cast to short so values
        // of 0x8000 and up become negative.
        return (short) ((fontDat[glyphOffset + 14] & 0xff) + high);
    }

    /**
     * Sets glyphOffset to the start of chrCode's record in fontDat and returns nothing, so callers
     * read the record right after this call, before any other lookup overwrites glyphOffset.
     */
    public static void locateGlyph(byte[] fontDat, int chrCode) {
        // first char code in this font
        short firstChar = (short) (((fontDat[1] & 0xff) << 8) + (fontDat[0] & 0xff));
        // entry in the glyph offset table
        int offsetEntry = (chrCode - (firstChar & 0xffff));
        // Codes below the font's first char, or 4096 or more past it, fall back to table entry 0,
        // e.g. first char 32 and code 20 use the record of char 32.
        if (offsetEntry < 0 || offsetEntry >= 0x1000) {
            offsetEntry = 0;
        }
        // Each table entry is four bytes starting at byte 9, e.g. entry 3 sits at byte 21; the
        // entry is read as a little-endian 32-bit value and a fixed base is added to it.
        offsetEntry = (offsetEntry << 2) + 9;
        // byte offset to this glyph's record
        glyphOffset = ((fontDat[offsetEntry + 3] & 0xff) << 24) +
                ((fontDat[offsetEntry + 2] & 0xff) << 16) +
                ((fontDat[offsetEntry + 1] & 0xff) << 8) +
                (fontDat[offsetEntry] & 0xff) + 16393;
    }

    /**
     * Looks for str in the selected lines and returns its char position within the first line that
     * holds it, or -1 when none does; a hit also fills the next page in PageList.pages.
     */
    public static int findText(int firstLine, String str, int flag, String label, int labelOffset, boolean enabled, int cacheIdx) {
        // The label is cut to its first labelOffset chars, e.g. "Level" with 3 becomes "Lev".
        if (label != null && labelOffset != label.length()) {
            label = label.substring(0, 0 + labelOffset);
        }

        if (cacheIdx != -1) {
            selectCache(cacheIdx);
        }

        // firstLine 0 scans all lines, while any other value checks only that one line.
        int scanLimit;
        if (firstLine == 0) {
            scanLimit = lines.length;
        } else {
            scanLimit = firstLine + 1;
        }

        int line = firstLine;

        int matchLine = -1;

        while (line < scanLimit) {
            // The position found, not the line number, is what gets returned.
            int hitAt = lines[line].indexOf(str);
            matchLine = hitAt;

            if (matchLine == -1) {
                line += 1;
                continue;
            }

            // On a hit PageList.pageIndex moves on by one: a labelled page gets status 1 and
            // height Integer.MAX_VALUE, any other gets status 2 when enabled, otherwise 3, with
            // flag as its height.
            if (label != null) {
                Page pg = PageList.pages[PageList.pageIndex++];
                pg.text = str;
                pg.status = 1;
                pg.label = label;
                pg.height = Integer.MAX_VALUE;
                pg.offset = 0;
            } else {
                Page pg = PageList.pages[PageList.pageIndex++];
                pg.text = str;
                pg.status = enabled ? 2 : 3;
                pg.height = flag;
                pg.offset = 0;
                pg.label = null;
            }

            break;
        }

        if (label != null) {
            label.length();
        }

        // Returns -1 when no line holds str or when the scan range is empty.
        return matchLine;
    }

    /**
     * Draws one char at screenX, screenY in caller coordinates and returns the x after it; a null
     * canvas only measures, and reset clears both the counter and the limit, leaving drawing
     * unlimited.
     */
    public static int drawChar(Renderer2 canvas, char chr, int screenX, int screenY, int ci, boolean reset) {
        // reset draw counter when true
        if (reset) {
            drawCount = 0;
            drawLimit = 0;
        }

        // glyph page of this char
        int pageSlot = chr >> 12;
        // font data reference
        short fontRef = glyphPage[ci * 16 + pageSlot];

        // A page with no font draws '?' from font 0 in place of the char.
        if (fontRef < 0) {
            fontRef = 0;
            chr = '?';
        }

        byte[] fontDat = (byte[]) fontData[fontRef];
        locateGlyph(fontDat, chr);

        short chrW = (short) (((fontDat[glyphOffset + 14 + 1] & 0xff) << 8) + (fontDat[glyphOffset + 14] & 0xff));

        if (chrW > 0) {
            // Spaces, control chars, 215 and the pilcrow take up width but are not drawn and do
            // not count toward drawLimit.
            if (chr > ' ' && chr != '\u00d7' && chr != '\u00b6' && canvas != null) {
                // Draw limit check: if a limit is set and we've reached it, stop drawing.
                if (drawLimit == 0 || drawCount < drawLimit) {
                    // Read glyph source rect from font data.
                    short srcX = (short) (((fontDat[glyphOffset + 2 + 1] & 0xff) << 8) + (fontDat[glyphOffset + 2] & 0xff));
                    short srcY = (short) (((fontDat[glyphOffset + 4 + 1] & 0xff) << 8) + (fontDat[glyphOffset + 4] & 0xff));
                    short srcW = (short) (((fontDat[glyphOffset + 6 + 1] & 0xff) << 8) + (fontDat[glyphOffset + 6] & 0xff));
                    short srcH = (short) (((fontDat[glyphOffset + 8 + 1] & 0xff) << 8) + (fontDat[glyphOffset + 8] & 0xff));
                    // Draw position offsets (part of font data, stored beside the source rect)
                    short dstX = (short) (((fontDat[glyphOffset + 10 + 1] & 0xff) << 8) + (fontDat[glyphOffset + 10] & 0xff));
                    short dstY = (short) (((fontDat[glyphOffset + 12 + 1] & 0xff) << 8) + (fontDat[glyphOffset + 12] & 0xff));
                    // The pen is chosen by the char's page as found before any '?' fallback.
                    short pageIdx = glyphSlot[ci * 16 + pageSlot];
                    if (pageIdx < 0 || pageIdx >= pens.length) pageIdx = 0;
                    // The clip bounds are set on the pen only for this one draw and replaced with
                    // -1 after it.
                    TextureRegion.writeInts(pens[pageIdx], clipBounds[0], clipBounds[1], clipBounds[2], clipBounds[3]);
                    TextureRegion.setFlag8(pens[pageIdx], false);
                    // Draw the 2D region at screen position (screenX + dstX, screenY + dstY)
                    // with source rect (srcX,srcY,srcW,srcH) and pen pens[pageIdx]
                    Renderer2.drawRegionSized(canvas, pens[pageIdx],
                            dstX + (SpriteUtil.originX + screenX), dstY + (SpriteUtil.originY + screenY),
                            srcX, srcY, srcW, srcH, 0);
                    TextureRegion.setFlag8(pens[pageIdx], true);
                    TextureRegion.writeInts(pens[pageIdx], -1, -1, -1, -1);
                } else {
                    // The char is over the limit: it is not drawn, yet it still counts and the x
                    // still advances.
                    clipped = false;
                }
                drawCount++;
            }
            // Advance is the font byte 5 plus the glyph width, e.g. 1 + 7 moves x by 8; glyphs of
            // width zero or less leave x unchanged.
            screenX += fontDat[5] + chrW;
        }

        return screenX;
    }

    /**
     * Draws length chars of str from startPos at drawX, drawY for slot ci and returns the x after
     * the last glyph; a null canvas only measures.
     */
    public static int drawText(Renderer2 canvas, String str, int startPos, int length, int drawX, int drawY, int ci) {
        int endPos = length + startPos;

        // Reset here so that after the call false tells the caller that drawLimit held back at
        // least one glyph.
        clipped = true;

        int pageBase = ci * 16;

        for (int i = startPos; i < endPos; i++) {
            int chrCode = str.charAt(i);
            if (uppercase && (chrCode >= 97 && chrCode <= 122 || chrCode >= 224 && chrCode <= 254)) {
                chrCode -= 32;
            }

            // This first lookup uses the char as read, before any '@' escape; the kerning step
            // below reads its counts through fontDat.
            int pageIdx = chrCode >> 12;

            short fontRef = glyphPage[pageIdx + pageBase];
            if (fontRef < 0) {
                fontRef = 0;
                chrCode = 63;
            }
            byte[] fontDat = (byte[]) fontData[fontRef];

            locateGlyph(fontDat, chrCode);

            // '$' and '~' are not drawn
            if (chrCode != 36 && chrCode != 126) {
                int nextChrCode;
                // An '@' with a char after it is an escape: "@@" draws one '@', and "@x" sets
                // styleIndex and draws nothing; an '@' at the end of the range is drawn as it is.
                if (chrCode == 64 && i + 1 < endPos) {
                    i++;
                    chrCode = str.charAt(i);
                    if (uppercase && (chrCode >= 97 && chrCode <= 122 || chrCode >= 224 && chrCode <= 254)) {
                        chrCode -= 32;
                    }
                    if (i < endPos - 1) {
                        nextChrCode = str.charAt(i + 1);
                        if (uppercase && (nextChrCode >= 97 && nextChrCode <= 122 || nextChrCode >= 224 && nextChrCode <= 254)) {
                            nextChrCode -= 32;
                        }
                    } else {
                        nextChrCode = 32;
                    }

                    // "@x" selects style x, "@@" draws a literal '@'
                    if (chrCode != 64) {
                        // Style numbers count from 'a', e.g. "@c" sets styleIndex to 2; with
                        // uppercase on, "@c" becomes "@C" and gives -30.
                        styleIndex = chrCode - 97;
                        continue;
                    }
                } else {
                    // Only the "@@" path reads the following char into nextChrCode; here it stays
                    // 32, so kerning below runs only after a literal '@'.
                    nextChrCode = 32;
                }

                // Without wideChars only the low byte is kept, as in measureRange, so drawn and
                // measured widths agree.
                if (!wideChars && chrCode > 255) {
                    chrCode = chrCode & 0xff;
                }

                int glyphPageIdx = chrCode >> 12;

                short glyphRef = glyphPage[ci * 16 + glyphPageIdx];

                if (glyphRef < 0) {
                    glyphRef = 0;
                    chrCode = 63;
                }
                byte[] glyphDat = (byte[]) fontData[glyphRef];

                locateGlyph(glyphDat, chrCode);

                short chrW = (short) (((glyphDat[glyphOffset + 14 + 1] & 0xff) << 8) + (glyphDat[glyphOffset + 14] & 0xff));

                if (chrW > 0) {
                    // Chars up to 32, 215 and 182 advance but are not drawn, as in drawChar.
                    if (chrCode > 32 && chrCode != 215 && chrCode != 182 && canvas != null) {
                        // At the limit the glyph is skipped and clipped is cleared; drawCount
                        // still grows below.
                        if (drawLimit != 0 && drawCount >= drawLimit) {
                            clipped = false;
                        } else {
                            short srcX = (short) (((glyphDat[glyphOffset + 2 + 1] & 0xff) << 8) + (glyphDat[glyphOffset + 2] & 0xff));
                            short srcY = (short) (((glyphDat[glyphOffset + 4 + 1] & 0xff) << 8) + (glyphDat[glyphOffset + 4] & 0xff));
                            short srcW = (short) (((glyphDat[glyphOffset + 6 + 1] & 0xff) << 8) + (glyphDat[glyphOffset + 6] & 0xff));
                            short srcH = (short) (((glyphDat[glyphOffset + 8 + 1] & 0xff) << 8) + (glyphDat[glyphOffset + 8] & 0xff));
                            short dstX = (short) (((glyphDat[glyphOffset + 10 + 1] & 0xff) << 8) + (glyphDat[glyphOffset + 10] & 0xff));
                            short dstY = (short) (((glyphDat[glyphOffset + 12 + 1] & 0xff) << 8) + (glyphDat[glyphOffset + 12] & 0xff));

                            short idx = glyphSlot[ci * 16 + glyphPageIdx];

                            if (idx < 0 || idx >= pens.length) {
                                idx = 0;
                            }

                            // Clip bounds go to the pen for this draw only and are reset to -1
                            // right after it.
                            TextureRegion.writeInts(pens[idx], clipBounds[0], clipBounds[1], clipBounds[2], clipBounds[3]);
                            TextureRegion.setFlag8(pens[idx], false);

                            Renderer2.drawRegionSized(canvas, pens[idx], SpriteUtil.originX + drawX + dstX, SpriteUtil.originY + drawY + dstY,
                                    srcX, srcY, srcW, srcH, 0);

                            TextureRegion.setFlag8(pens[idx], true);
                            TextureRegion.writeInts(pens[idx], -1, -1, -1, -1);
                        }
                        drawCount++;
                    }

                    // Position advances by the font advance byte plus the glyph width, e.g. 1 + 6
                    // moves 7 pixels.
                    drawX = glyphDat[5] + chrW + drawX;
                }

                // kerning pairs: (next char, adjustment) entries after the glyph record
                if (nextChrCode != 32) {
                    // Offset 20 of the record holds the pair count, followed by four-byte pairs of
                    // next char and signed adjustment; e.g. count 2, pairs (65, -1), (86, -2), and
                    // next char 86 move x left by 2.
                    int pos = glyphOffset + 20;
                    short kernCount = (short) (((fontDat[pos + 1] & 0xff) << 8) + (fontDat[pos] & 0xff));
                    if (kernCount > 0) {
                        pos += 2;
                        int k = 0;
                        while (k < kernCount) {
                            // The first pair whose char equals nextChrCode is applied and the scan
                            // stops.
                            if (((short) (((fontDat[pos + 1] & 0xff) << 8) + (fontDat[pos] & 0xff)) & 0xffff) == nextChrCode) {
                                int high = (fontDat[pos + 2 + 1] & 0xff) << 8;
                                pos += 2;
                                drawX += (short) ((fontDat[pos] & 0xff) + high);
                                break;
                            }
                            k++;
                            pos += 4;
                        }
                    }
                }
            }
        }

        return drawX;
    }

    /**
     * Lays out and draws one text with cache slot 10's font, wrapping at wrapWidth, and returns
     * the bottom y when g is given or the height used when g is null.
     */
    public static int drawWrapped(Renderer2 g, String text, int x, int y, int flags, int wrapWidth, int heightLimit) {

        // Only the low byte of heightLimit is used, so the limit is 0..255.
        int maxHeight = heightLimit & 0xff;
        int realWW;

        // Only the low 16 bits of wrapWidth count; 0 wraps at SpriteUtil.areaWidth.
        if ((wrapWidth & 0xffff) == 0) {
            realWW = SpriteUtil.areaWidth;
        } else {
            realWW = wrapWidth & 0xffff;
        }

        // The font and metrics come from slot 10, whatever the caller draws with.
        int base = 10 * 8;
        short fontRef = glyphIndex[7 + base];
        fontRef = glyphPage[fontRef + (10 * 16)];
        byte[] fontDat = (byte[]) fontData[fontRef];
        int baseline = getAscent(10);

        byte lh = fontDat[6];
        byte advance = fontDat[5];

        int spaceW = charWidth(10, 32);

        PageList.pendingIndex = PageList.lastIndex;

        // measure first, then move up by half of the measured height
        if ((flags & 5) == 5) {
            // When flag values 1 and 4 are both set, flag 4 is cleared and a measuring pass with a
            // null renderer runs before the real one.
            flags &= ~4;
            TextLayout2.layoutText(text);
            int ret = TextLayout2.layoutLines(null, 0, 0, realWW, SpriteUtil.areaHeight,
                    (flags & 0xff), lh, spaceW, advance, baseline, maxHeight, 10, 0);
            // The high half of the measuring result is halved and taken off y, e.g. 40 moves the
            // text up 20 so it is centred on the given y.
            y -= (short) (ret >> 16) >> 1;
        }

        // The text is laid out again because the real pass needs the runs fresh after the
        // measuring pass.
        TextLayout2.layoutText(text);

        int ret = TextLayout2.layoutLines(g, x, y, realWW, SpriteUtil.areaHeight,
                (flags & 0xff), lh, spaceW, advance, baseline, maxHeight, 10, x);

        PageList.commitPending();

        // Without a renderer the low half, sign-extended, is returned: the height used.
        if (g == null) {
            return (ret << 0x10) >> 0x10;
        }

        // With a renderer the high half, sign-extended, is returned: the y after the text.
        return (ret >> 0x10) << 0x10 >> 0x10;

    }

    /**
     * Draws lines of a cached text starting at lineIdx and returns drawRows' result, or 0 when no
     * cache row has the key cacheIdx.
     */
    public static int drawLine(Renderer2 g, int cacheIdx, int lineIdx, int x, int y, int layoutFlags, int wrapWidth, int maxLines, int maxHeight, int ci) {
        if (!selectCache(cacheIdx)) {
            return 0;
        }

        // pack line count, height limit and wrap width into one value
        return drawRows(g, lineIdx, x, y, layoutFlags, (maxLines & 0xff) << 24 | (maxHeight & 0xff) << 16 | 0xffff & wrapWidth, ci);
    }

    public static int drawCentered(Renderer2 g, int cacheIdx, int lineIdx, int x, int y, int ci) {
        if (!selectCache(cacheIdx)) {
            return 0;
        }
        // 65536 packs maxHeight 1, no line count and wrap width 0, so drawing stops after the
        // first line with any height and wraps at the area width; x moves left by half the line
        // width so it is centred.
        return drawRows(g, lineIdx, x - (labelWidth(ci, lineIdx) >> 1), y, 0, 65536, ci);
    }

    /**
     * flags packs maxLines in bits 24..31, maxHeight in bits 16..23 and wrapWidth in bits 0..15,
     * e.g. 2 lines, 30 high and 200 wide give 0x021E00C8.
     */
    public static int drawRows(Renderer2 g, int lineIdx, int drawX, int drawY, int layoutFlags, int flags, int ci) {

        // The shift is signed, so a maxLines of 128 or more reads as negative and draws to the
        // last line.
        int maxLines = flags >> 24;

        int maxHeight = (flags >> 16) & 0xFF;
        int wrapWidth = (flags & 0xFFFF);

        int realWW;

        if ((wrapWidth & 0xffff) == 0) {
            realWW = SpriteUtil.areaWidth;
        } else {
            realWW = wrapWidth & 0xffff;
        }

        int base = ci * 8;
        short fontRef = glyphIndex[7 + base];
        fontRef = glyphPage[fontRef + (ci * 16)];
        byte[] fontDat = (byte[]) fontData[fontRef];

        int endLine;
        // With no count, or a count that runs past the end, drawing goes up to the last line.
        if (maxLines <= 0 || lineIdx + maxLines > lines.length) {
            endLine = lines.length;
        } else {
            endLine = maxLines + lineIdx;
        }

        int baseline = getAscent(ci);
        byte lh = fontDat[6];
        byte advance = fontDat[5];

        int y_sum = 0;
        int spaceW = charWidth(ci, 32);

        PageList.pendingIndex = PageList.lastIndex;

        int ret;

        // Each line is laid out and drawn on its own, starting at the y where the last one ended;
        // drawX is also passed as the x that wrapped rows return to.
        for (int i = lineIdx; i < endLine; i++) {
            TextLayout2.layoutText(lines[i]);

            ret = TextLayout2.layoutLines(g, drawX, drawY, realWW, SpriteUtil.areaHeight,
                    (layoutFlags & 0xff), lh, spaceW, advance, baseline, maxHeight, ci, drawX);

            // high half: next y, low half: height used
            drawY = (ret >> 0x10) << 0x10 >> 0x10;

            y_sum += (ret & 0xFFFF) << 16 >> 16;

            // The check runs after a line is drawn, so the line that crosses maxHeight is still
            // drawn whole.
            if (maxHeight > 0 && y_sum >= maxHeight) {
                break;
            }
        }

        PageList.commitPending();

        // A null g gives the summed height of the lines laid out; otherwise the y after the last
        // one.
        if (g == null) {
            return y_sum;
        }

        return drawY;

    }

    /**
     * Like drawRows, but with layout flags fixed at 11, the caller's area height, and each line
     * after the first starting at wrapX instead of drawX.
     */
    public static int drawRowsLimited(Renderer2 g, int lineIdx, int drawX, int drawY, int flags, int areaHeight, int ci, int wrapX) {

        int maxLines = flags >> 24;

        int maxHeight = (flags >> 16) & 0xFF;
        int wrapWidth = (flags & 0xFFFF);

        int realWW;

        if ((wrapWidth & 0xffff) == 0) {
            realWW = SpriteUtil.areaWidth;
        } else {
            realWW = wrapWidth & 0xffff;
        }

        int base = ci * 8;
        short fontRef = glyphIndex[7 + base];
        fontRef = glyphPage[fontRef + (ci * 16)];
        byte[] fontDat = (byte[]) fontData[fontRef];

        int endLine;
        if (maxLines <= 0 || lineIdx + maxLines > lines.length) {
            endLine = lines.length;
        } else {
            endLine = maxLines + lineIdx;
        }

        int baseline = getAscent(ci);
        byte lh = fontDat[6];
        byte advance = fontDat[5];

        int y_sum = 0;
        int spaceW = charWidth(ci, 32);

        PageList.pendingIndex = PageList.lastIndex;

        int i = lineIdx;
        int ret;
        int y = drawY;

        // The loop ends at endLine or once the summed height reaches maxHeight.
        while (i < endLine) {
            TextLayout2.layoutText(lines[i]);

            // The first line uses the caller's drawX; later lines use wrapX, set at the end of
            // each pass.
            ret = TextLayout2.layoutLines(g, drawX, y, realWW, areaHeight,
                    11, lh, spaceW, advance, baseline, maxHeight, ci, wrapX);

            y = (ret >> 0x10) << 0x10 >> 0x10;

            y_sum += (ret & 0xFFFF) << 16 >> 16;

            if (maxHeight > 0 && y_sum >= maxHeight) {
                break;
            }

            i++;
            // following lines start at the wrap position
            drawX = wrapX;
        }

        PageList.commitPending();

        // Without a renderer both results are packed: summed height in the low half and distance
        // moved down in the high half, e.g. height 36 and move 40 give 0x00280024.
        if (g == null) {
            return y_sum & 0xffff | ((y - drawY) & 0xffff) << 0x10;
        }

        return y;
    }

    /**
     * Draws value in decimal; width -2 only fills digitBuffer and returns the digit count, -1
     * draws at drawX, and any other width centres the digits in that many pixels; drawing modes
     * return the end x.
     */
    public static int drawNumber(Renderer2 g, int value, int drawX, int drawY, int minDigits, int width, int ci) {
        drawX = drawX + SpriteUtil.originX;
        drawY = drawY + SpriteUtil.originY;

        boolean isNeg = false;
        // Negation lets the loop below use % 10 on a positive value.
        if (value < 0) {
            isNeg = true;
            value = -value;
        }

        // digits are stored least significant first
        int digits = 0;

        // Zero is stored as one '0' because the loop below would store nothing for it.
        if (value == 0) {
            digitBuffer[0] = '0';
            digits = 1;
        } else {
            while (value > 0) {
                digitBuffer[digits] = (char) (value % 10 + '0');
                value /= 10;
                digits++;
            }
            if (isNeg) {
                digitBuffer[digits] = '-';
                digits++;
            }
        }

        // Zeros are added until the digit count, not counting '-', reaches minDigits, at most up
        // to 10 entries; e.g. 7 with minDigits 3 stores "7","0","0" and draws "007".
        if (minDigits > 0 && minDigits - digits - (isNeg ? 1 : 0) > 0) {
            int pad = Math.min(minDigits - digits - (isNeg ? 1 : 0), 10 - digits);
            for (int i = 0; i < pad; i++) {
                digitBuffer[digits] = '0';
                digits++;
            }
        }

        // digits keeps the count while the drawing loop counts it down, so -2 can return it
        // unchanged.
        if (width != -2) {
            // centre the number within width
            if (width != -1) {
                int totalWidth = 0;
                int pos = digits;
                while (--pos >= 0) {
                    char c = digitBuffer[pos];
                    short glyphIdx = glyphPage[(c >> 12) + ci * 16];
                    if (glyphIdx < 0) {
                        glyphIdx = 0;
                        c = '?';
                    }

                    byte[] glyphData = (byte[]) fontData[glyphIdx];

                    locateGlyph(glyphData, c);
                    short chrW = (short) (((glyphData[glyphOffset + 14 + 1] & 0xff) << 8) + (glyphData[glyphOffset + 14] & 0xff));
                    if (chrW != 0) {
                        totalWidth = glyphData[5] + chrW + totalWidth;
                    }
                }

                // The digits are centred, e.g. width 40 and text width 24 move drawX right by 8.
                drawX = (width - totalWidth >> 1) + drawX;
            }

            // Its result is not kept; it only sets glyphOffset, which the loop below sets again
            // before reading it.
            charWidth(ci, 32);
            // The buffer holds least significant first, so reading from the end draws the most
            // significant digit first.
            while (--digits >= 0) {
                char c = digitBuffer[digits];

                int pageSlot = c >> 12;
                short glyphIdx = glyphPage[ci * 16 + pageSlot];

                if (glyphIdx < 0) {
                    glyphIdx = 0;
                    c = '?';
                }

                byte[] glyphData = (byte[]) fontData[glyphIdx];

                locateGlyph(glyphData, c);

                short chrW = (short) (((glyphData[glyphOffset + 14 + 1] & 0xff) << 8) + (glyphData[glyphOffset + 14] & 0xff));

                if (chrW != 0) {
                    if (g != null) {
                        if (drawLimit == 0 || drawCount < drawLimit) {
                            short srcX = (short) (((glyphData[glyphOffset + 2 + 1] & 0xff) << 8) + (glyphData[glyphOffset + 2] & 0xff));
                            short srcY = (short) (((glyphData[glyphOffset + 4 + 1] & 0xff) << 8) + (glyphData[glyphOffset + 4] & 0xff));
                            short srcW = (short) (((glyphData[glyphOffset + 6 + 1] & 0xff) << 8) + (glyphData[glyphOffset + 6] & 0xff));
                            short srcH = (short) (((glyphData[glyphOffset + 8 + 1] & 0xff) << 8) + (glyphData[glyphOffset + 8] & 0xff));
                            short dstX = (short) (((glyphData[glyphOffset + 10 + 1] & 0xff) << 8) + (glyphData[glyphOffset + 10] & 0xff));
                            short dstY = (short) (((glyphData[glyphOffset + 12 + 1] & 0xff) << 8) + (glyphData[glyphOffset + 12] & 0xff));

                            short idx = glyphSlot[(ci * 16) + pageSlot];

                            if (idx < 0 || idx >= pens.length) {
                                idx = 0;
                            }

                            TextureRegion.writeInts(pens[idx], clipBounds[0], clipBounds[1], clipBounds[2], clipBounds[3]);
                            TextureRegion.setFlag8(pens[idx], false);
                            Renderer2.drawRegionSized(g, pens[idx], drawX + dstX, drawY + dstY, srcX, srcY, srcW, srcH, 0);
                            TextureRegion.setFlag8(pens[idx], true);
                            TextureRegion.writeInts(pens[idx], -1, -1, -1, -1);
                        } else {
                            clipped = false;
                        }
                        drawCount++;
                    }
                    drawX = glyphData[5] + chrW + drawX;
                }
            }

            // The origin added at the start is taken off so callers get an x in their own
            // coordinates.
            return drawX - SpriteUtil.originX;
        }
        // Reached only when width is -2, so no glyph is drawn and the count includes padding and
        // '-'.
        return digits;
    }

    /**
     * Draws numerator/denominator with slot ci and returns x plus the full width when g is given,
     * or just the width when g is null.
     */
    public static int drawFraction(Renderer2 g, int x, int y, int numerator, int denominator, int ci) {
        // Measuring passes with a null renderer start at x 0, so each returned end x is a width.
        int numeratorWidth = drawNumberPadded(null, numerator, 0, 0, 0, ci, -1, false);
        int previousWidth = numeratorWidth + drawChar(null, '/', 0, 0, ci, false);
        int denominatorWidth = drawNumberPadded(null, denominator, 0, 0, 0, ci, -1, false);
        int width = previousWidth + denominatorWidth;
        if (g != null) {
            // The slash starts where the numerator ends and the denominator starts where the slash
            // ends, matching the widths measured above.
            int slashEnd = drawChar(g, '/', drawNumberPadded(g, numerator, x, y, 0, ci, -1, false), y, ci, false);
            drawNumberPadded(g, denominator, slashEnd, y, 0, ci, -1, false);
            return x + width;
        }
        return width;
    }

    /**
     * Draws value in decimal with every char spaced by the width of '0', optionally putting a
     * space between groups of three digits; returns the end x in caller coordinates, and a null g
     * only measures.
     */
    public static int drawNumberPadded(Renderer2 g, int value, int drawX, int drawY, int minDigits, int ci, int color, boolean groupThousands) {
        drawX = drawX + SpriteUtil.originX;
        drawY = drawY + SpriteUtil.originY;

        boolean isNeg;
        if (value < 0) {
            isNeg = true;
            value = -value;
        } else {
            isNeg = false;
        }

        // digits are stored least significant first
        int digits = 0;
        if (value == 0) {
            digitBuffer[0] = '0';
            digits = 1;
        } else {
            while (value > 0) {
                digitBuffer[digits] = (char) (value % 10 + 48);
                value /= 10;
                digits++;
            }
            if (isNeg) {
                digitBuffer[digits] = '-';
                digits++;
            }
        }

        if (minDigits > 0 && minDigits - digits - (isNeg ? 1 : 0) > 0) {
            int pad = Math.min(minDigits - digits - (isNeg ? 1 : 0), 10 - digits);
            for (int i = 0; i < pad; i++) {
                digitBuffer[digits] = '0';
                digits++;
            }
        }

        // Spacing comes from '0' in page 0 of the slot; if that page has no font, '?' in font 0
        // sets it.
        int zeroChr = 48;
        short glyphIdx = glyphPage[(ci * 16) + 0];
        if (glyphIdx < 0) {
            glyphIdx = 0;
            zeroChr = 63;
        }

        byte[] glyphData = (byte[]) fontData[glyphIdx];
        locateGlyph(glyphData, zeroChr);

        short zeroW = (short) (((glyphData[glyphOffset + 14 + 1] & 0xff) << 8) + (glyphData[glyphOffset + 14] & 0xff));

        // every character advances by the width of '0'
        int digitAdvance = zeroW != 0 ? glyphData[5] + zeroW : 0;

        // The space glyph's width is what goes between digit groups.
        int spaceW = charWidth(ci, 32);
        while (--digits >= 0) {
            char c = digitBuffer[digits];

            int pageSlot = c >> 12;
            short charRef = glyphPage[ci * 16 + pageSlot];

            if (charRef < 0) {
                charRef = 0;
                c = '?';
            }
            byte[] charData = (byte[]) fontData[charRef];
            locateGlyph(charData, c);

            if ((short) (((charData[glyphOffset + 14 + 1] & 0xff) << 8) + (charData[glyphOffset + 14] & 0xff)) != 0) {
                if (g != null) {
                    if (drawLimit == 0 || drawCount < drawLimit) {
                        short srcX = (short) (((charData[glyphOffset + 2 + 1] & 0xff) << 8) + (charData[glyphOffset + 2] & 0xff));
                        short srcY = (short) (((charData[glyphOffset + 4 + 1] & 0xff) << 8) + (charData[glyphOffset + 4] & 0xff));
                        short srcW = (short) (((charData[glyphOffset + 6 + 1] & 0xff) << 8) + (charData[glyphOffset + 6] & 0xff));
                        short srcH = (short) (((charData[glyphOffset + 8 + 1] & 0xff) << 8) + (charData[glyphOffset + 8] & 0xff));
                        short dstX = (short) (((charData[glyphOffset + 10 + 1] & 0xff) << 8) + (charData[glyphOffset + 10] & 0xff));
                        short dstY = (short) (((charData[glyphOffset + 12 + 1] & 0xff) << 8) + (charData[glyphOffset + 12] & 0xff));

                        short tIdx = glyphSlot[ci * 16 + pageSlot];

                        if (tIdx < 0 || tIdx >= pens.length) {
                            tIdx = 0;
                        }

                        // Here the color argument, not clipBounds, goes to the pen for this draw;
                        // -1 is written back afterwards.
                        TextureRegion.writeInts(pens[tIdx], color, color, color, color);
                        TextureRegion.setFlag8(pens[tIdx], false);
                        Renderer2.drawRegionSized(g, pens[tIdx], drawX + dstX, drawY + dstY, srcX, srcY, srcW, srcH, 0);
                        TextureRegion.setFlag8(pens[tIdx], true);
                        TextureRegion.writeInts(pens[tIdx], -1, -1, -1, -1);
                    } else {
                        clipped = false;
                    }
                    drawCount++;
                }
                // Each char moves by the same step whatever its own glyph width, so digits line up
                // in columns.
                drawX = drawX + digitAdvance;
                // a space between groups of three digits
                if (groupThousands && digits > 0 && digits % 3 == 0) {
                    // After the digit with three or six left to draw comes a space, e.g. 12345
                    // draws as "12 345".
                    drawX = drawX + spaceW;
                }
            }
        }

        return drawX - SpriteUtil.originX;
    }

    /**
     * Draws a cached label and a number side by side, centred on anchorX, and returns their
     * combined width; with g null it only measures.
     */
    public static int drawLabelled(Renderer2 g, int anchorX, int anchorY, int fontCache, int labelId, int labelFont, int gap, int value, int valueFont, int valueOffsetY, boolean numberFirst, boolean groupThousands) {
        int totalWidth;

        // numberFirst puts the number on the left and the label after it, with gap pixels between
        // the two.
        if (numberFirst) {
            totalWidth = drawNumberPadded(null, value, 0, 0, 0, valueFont, -1, groupThousands) + gap + lineWidthIn(labelFont, labelId, fontCache);
            int half = totalWidth >> 1;
            if (g != null) {
                // The label starts at the number's end plus gap, drawn with layout flags 9, area
                // width and maxHeight 1 so only one line is drawn; the number sits valueOffsetY
                // below anchorY.
                drawLine(g, fontCache, labelId, drawNumberPadded(g, value, anchorX - half, anchorY + valueOffsetY, 0, valueFont, -1, groupThousands) + gap, anchorY, 9, 0, 0, 1, labelFont);
            }
        } else {
            int labelWidth = lineWidthIn(labelFont, labelId, fontCache);
            totalWidth = labelWidth + gap + drawNumberPadded(null, value, 0, 0, 0, valueFont, -1, groupThousands);
            int half = totalWidth >> 1;
            if (g != null) {
                // The label is drawn first at the left edge and the number after the measured
                // label width and gap.
                drawLine(g, fontCache, labelId, anchorX - half, anchorY, 9, 0, 0, 1, labelFont);
                drawNumberPadded(g, value, anchorX - half + labelWidth + gap, anchorY + valueOffsetY, 0, valueFont, -1, groupThousands);
            }
        }
        return totalWidth;
    }

    /**
     * Splits the text of each used row of the current screen, taken from GameBase.lastFrame, into
     * lineCache; rows keyed -1 are left as they are, and lines ends up holding the last row split.
     */
    public static void loadLines() {
        for (int ci = 0; ci < 17; ci++) {
            int idx = GameBase.lastFrame * 17 + ci;
            // Rows keyed -1 are skipped, so their lineCache entries keep whatever they held
            // before.
            if (cacheKeys[idx] != -1) {
                splitLines(cacheKeys[idx]);
                lineCache[ci] = lines;
            }
        }
    }

    /**
     * Nulls each string of each cached row and then the row, so selectCache finds nothing until
     * loadLines runs again.
     */
    public static void clearCache() {
        if (lineCache == null) {
            return;
        }

        for (int ci = 0; ci < 17; ci++) {
            if (lineCache[ci] == null) {
                continue;
            }
            // The strings are nulled inside the array as well, so any other reference to the same
            // array sees nulls too.
            for (int i = 0; i < ((String[]) lineCache[ci]).length; i++) {
                ((String[]) lineCache[ci])[i] = null;
            }
            lineCache[ci] = null;
        }
    }

    /**
     * Looks for ci among the current screen's 17 keys and, on the first match, points lines at
     * that row's cache; a negative ci or no match returns false and leaves lines unchanged.
     */
    public static boolean selectCache(int ci) {
        if (ci >= 0) {
            int idx = GameBase.lastFrame * 17;
            for (int i = 0; i < 17; i++) {
                // With duplicate keys the lowest row wins; if that row was never loaded, lines
                // becomes null.
                if (cacheKeys[idx + i] == ci) {
                    lines = (String[]) lineCache[i];
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sets the shared lines array directly, bypassing the screen cache; later calls read it until
     * splitLines, selectCache or loadLines replaces it.
     */
    public static void setLines(String[] lines) {
        TextLayout3.lines = lines;
    }
}
