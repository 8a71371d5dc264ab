/*
 * Parses a packed sprite byte format and draws its pieces through Renderer2 and TextureRegion,
 * alongside layout math, color blending, little-endian byte readers and writers, and a duration
 * formatter. A sprite blob starts with a short that sizes a skipped table, followed by 4-byte part
 * headers, per-part tables of frame offsets, 8-byte frame headers, 17-byte piece records and
 * optional 14-byte box records. Each piece names two ResourceCache entries: a TextureRegion and a
 * byte array holding its source rectangles. The drawing methods share static state: when a frame
 * has pieces, they reset minX/minY/maxX/maxY, and drawSpriteFrames and drawSpriteParts leave them
 * as the left and top edge plus the width and height of everything drawn, which drawSpriteScaled
 * then rescales. Callers must read those fields before the next draw call overwrites them, and
 * scratch must be allocated before drawSpriteScaled runs.
 */
package unnamed;

public final class SpriteUtil implements ActionHandler, Tickable, ResourceRefs, ExtendedRefs {
    public static int cursorX;
    public static int cursorY;

    /**
     * drawSpriteScaled writes slots 0 to 8, so this array needs at least nine entries before that
     * call: slots 0-3 hold the color, slot 4 zero, slots 5-6 the position and slots 7-8 the 16.16
     * scale.
     */
    public static int[] scratch;

    public static int lastFlags;

    /**
     * Horizontal output extent that mapAxis scales x coordinates into when mapPosition runs with a
     * non-virtual renderer; scaleY plays the same role for y.
     */
    public static int scaleX;

    public static int scaleY;

    /**
     * Size of the container that packOffset aligns items inside; it must be set before packOffset
     * is called.
     */
    public static int areaWidth;

    public static int areaHeight;

    public static int originX;

    public static int originY;

    public static int pivotX;

    /**
     * Reset to Integer.MAX_VALUE while a frame is walked, then lowered to the leftmost edge of
     * each drawn piece, including its mirrored copies; minY is the same for the top edge.
     */
    public static int minX;

    public static int minY;

    /**
     * Starts at -1 and is raised to the rightmost piece edge, then has minX subtracted once the
     * walk ends, so after a draw call it holds a width, not a coordinate. drawPatchPiece only
     * resets these four fields and never updates them.
     */
    public static int maxX;

    public static int maxY;

    public static int pieceIndex;

    public static int pieceCount;

    public static int frameIndex;

    public static boolean wrapped;

    public static int phase;

    public static int offsetX;

    public static int offsetY;

    public static int drawDepth;

    public static int tickX;

    public static int tickY;

    public static int tickZ;

    // Align bits: 1 top, 4 bottom, 8 left, 2 right; both bits of an axis center it.
    public static int packOffset(int itemWidth, int itemHeight, int align) {
        int y;
        int x;
        // Mask 5 is the top and bottom bits together, so both set centers the item; (areaHeight -
        // itemHeight) >> 1 halves the free space. With only the top bit, or neither bit, the
        // offset is 0.
        if ((align & 5) == 5) {
            y = areaHeight - itemHeight >> 1;
        } else if ((align & 1) != 0) {
            y = 0;
        } else {
            y = (align & 4) != 0 ? areaHeight - itemHeight : 0;
        }
        // Same choice for x using the left (8) and right (2) bits; mask 0xA is both bits.
        if ((align & 0xA) == 10) {
            x = areaWidth - itemWidth >> 1;
        } else if ((align & 8) != 0) {
            x = 0;
        } else {
            x = (align & 2) != 0 ? areaWidth - itemWidth : 0;
        }
        // y goes into the high 16 bits and x into the low 16. An item larger than the area gives a
        // negative offset, which survives only as 16-bit two's complement, so a reader must
        // sign-extend each half. Example: area 100x50, item 20x10, align 7 (top, bottom, right)
        // gives y = 20 and x = 80, so the result is 0x00140050.
        return ((y & 0xFFFF) << 16) | (x & 0xFFFF);
    }

    public static void resetState() {
        // Modifier keys and position tables are cleared first, then the UiController pointer
        // fields, with hover and focus set to -1 instead of 0, and the widgets are cleared last.
        KeyModifiers.reset();
        PositionTable.clearTables();
        UiController.hoverTarget = -1;
        UiController.focusTarget = -1;
        UiController.lastY = 0;
        UiController.lastX = 0;
        UiController.dragY = 0;
        UiController.dragX = 0;
        WidgetManager.clearAll();
    }

    public static int wrap16(int value) {
        // Corrects by only one period of 65536, so only inputs from -65536 to 131071 land in
        // 0..65535. For example, -1 becomes 65535 and 65536 becomes 0, while 140000 becomes 74464.
        if (value < 0) {
            value += 65536;
        } else if (value >= 65536) {
            value -= 65536;
        }
        return value;
    }

    public static int randomBetween(int min, int max) {
        // The equality check keeps % from dividing by zero, and equal bounds return min. For max >
        // min the result lies in [min, max). Example: min 3 and max 7 give 3 + (r % 4), which is 3
        // to 6.
        if (max != min) {
            min += Math.abs(MathUtils.nextInt2()) % (max - min);
        }
        return min;
    }

    public static int digitCount(int value) {
        // Counts the decimal digits of the magnitude, so the sign adds nothing: 0 gives 1, -4520
        // gives 4, and 1000000000 and above give 10. The tests run from the largest threshold
        // down, so the first match wins.
        value = Math.abs(value);
        if (value < 1000000000) {
            if (value >= 100000000) {
                return 9;
            }
            if (value >= 10000000) {
                return 8;
            }
            if (value >= 1000000) {
                return 7;
            }
            if (value >= 100000) {
                return 6;
            }
            if (value >= 10000) {
                return 5;
            }
            if (value >= 1000) {
                return 4;
            }
            if (value >= 100) {
                return 3;
            }
            if (value >= 10) {
                return 2;
            }
            return 1;
        }
        return 10;
    }

    public static int blendColors(int colorA, int colorB, int amount) {
        // amount is a weight out of 256: 0 keeps colorA, 256 gives colorB, and values outside that
        // range are clamped.
        if (amount < 0) {
            amount = 0;
        } else if (amount > 256) {
            amount = 256;
        }
        // Each 8-bit channel (alpha, red, green, blue) is blended on its own as a*(256-t)>>8 plus
        // b*t>>8. The >> 24 sign-extends, but & 0xFF trims it back. Each term is floored
        // separately, so the sum never passes 255 and can land one short. Example: a = b = 255 and
        // t = 128 give 127 + 127 = 254.
        return ((((colorA >> 24 & 0xFF) * (256 - amount) >> 8) + ((colorB >> 24 & 0xFF) * amount >> 8)) << 24) | ((((colorA >> 16 & 0xFF) * (256 - amount) >> 8) + ((colorB >> 16 & 0xFF) * amount >> 8)) << 16) | ((((colorA >> 8 & 0xFF) * (256 - amount) >> 8) + ((colorB >> 8 & 0xFF) * amount >> 8)) << 8) | (((colorA & 0xFF) * (256 - amount) >> 8) + ((colorB & 0xFF) * amount >> 8));
    }

    public static void mapPosition(int x, int y, int x2, int y2, int[] out) {
        // A virtual renderer just takes the midpoint of the two coordinates. Otherwise each axis
        // goes through mapAxis with an input span of 1024 for x and 600 for y, dividing by
        // UiController.frameTick and UiController.selectedIndex, which must be nonzero. out needs
        // at least two entries.
        if (Renderer3.isVirtual()) {
            out[0] = x + x2 >> 1;
            out[1] = y + y2 >> 1;
        } else {
            out[0] = mapAxis(x, x2, 1024, (UiController.frameTick), scaleX);
            out[1] = mapAxis(y, y2, 600, (UiController.selectedIndex), scaleY);
        }
    }

    private static int mapAxis(int start, int end, int total, int tick, int scale) {
        // The third is chosen from start, not from the midpoint. In the left third the midpoint
        // scales from the left edge, in the middle third its distance from the center is kept, and
        // in the right third its distance from the right edge. Example: total 1024, start 400, end
        // 420, scale 2048, tick 1024 gives mid 410 in the middle third, so the result is 1024 -
        // 102*2048/1024 = 820.
        int mid = start + end >> 1;
        int third = total / 3;
        if (start < third) {
            return mid * scale / tick;
        } else if (start < third << 1) {
            return (scale >> 1) - ((total >> 1) - mid) * scale / tick;
        } else {
            return scale - (total - mid) * scale / tick;
        }
    }

    public static int drawProgressBar(Renderer2 canvas, int value, int max, int x, int y, int width, int height, int color, int bgColor, boolean withBackground) {
        if (withBackground) {
            // The outer rectangle is filled with bgColor, then an opaque black (0xFF000000)
            // rectangle inset by 2 pixels on each side, leaving a 2-pixel frame.
            Renderer2.setColor(canvas, bgColor);
            Renderer2.fillRect(canvas, x, y, width, height);
            Renderer2.setColor(canvas, -16777216);
            Renderer2.fillRect(canvas, x + 2, y + 2, width - 4, height - 4);
        }
        // The fill width is a share of the inner width, truncated toward zero. max must be
        // nonzero, and value is not clamped, so value > max draws past the inner area. Example:
        // width 104, value 30, max 120 gives 100*30/120 = 25.
        int filled = (width - 4) * value / max;
        if (filled > 0) {
            // The top byte of color is passed as alpha and the low 24 bits as RGB. The fill width
            // is returned even when nothing is drawn.
            Renderer2.drawColorRect(canvas, x + 2, y + 2, filled, height - 4, color & 0xffffff, color >> 24 & 0xFF);
        }
        return filled;
    }

    public static void drawNinePatch(Renderer2 canvas, int x1, int y1, int x2, int y2, int border, int cell, int part, int frame, byte[] bytes, int[] values, int frameSet) {
        // Nine pieces are drawn: the four corners, then the top, right, bottom and left edges,
        // then the center. Destination corners are border by border, and the edges and center
        // stretch between them. On the source side, columns and rows run 0..cell,
        // cell..cell+frameSet and cell+frameSet..2*cell+frameSet. The same values array is passed
        // as all three override arrays, so it supplies the region ints (0-3), offset (4-6) and
        // scale (7-8).
        drawPatchPiece(canvas, x1, y1, x1 + border, y1 + border, 0, 0, cell, cell, part, frame, bytes, values, values, values);
        drawPatchPiece(canvas, x2 - border, y1, x2, y1 + border, frameSet + cell, 0, frameSet + cell + cell, cell, part, frame, bytes, values, values, values);
        drawPatchPiece(canvas, x1, y2 - border, x1 + border, y2, 0, cell + frameSet, cell, cell + frameSet + cell, part, frame, bytes, values, values, values);
        drawPatchPiece(canvas, x2 - border, y2 - border, x2, y2, frameSet + cell, frameSet + cell, frameSet + cell + cell, frameSet + cell + cell, part, frame, bytes, values, values, values);
        drawPatchPiece(canvas, x1 + border, y1, x2 - border, y1 + border, cell, 0, cell + frameSet, cell, part, frame, bytes, values, values, values);
        drawPatchPiece(canvas, x2 - border, y1 + border, x2, y2 - border, cell + frameSet, cell, cell + cell + frameSet, cell + frameSet, part, frame, bytes, values, values, values);
        drawPatchPiece(canvas, x1 + border, y2 - border, x2 - border, y2, cell, cell + frameSet, cell + frameSet, cell + cell + frameSet, part, frame, bytes, values, values, values);
        drawPatchPiece(canvas, x1, y1 + border, x1 + border, y2 - border, 0, cell, cell, cell + frameSet, part, frame, bytes, values, values, values);
        drawPatchPiece(canvas, x1 + border, y1 + border, x2 - border, y2 - border, cell, cell, cell + frameSet, cell + frameSet, part, frame, bytes, values, values, values);
    }

    private static void drawPatchPiece(Renderer2 canvas, int x1, int y1, int x2, int y2, int srcX, int srcY, int srcEndX, int srcEndY, int part, int frame, byte[] bytes, int[] values, int[] values1, int[] values2) {
        // The first short counts 4-byte entries to skip past, plus 2 for that short, then 4 bytes
        // per part. Example: a count of 3 and part 1 give 12 + 2 + 4 = 18.
        int headerOffset = readShort(bytes, 0) * 4 + 2 + (part << 2);
        int partCount = bytes[headerOffset + 1] & 0xFF;
        // Byte 1 of the part header is its frame count; frames at or past the last one are clamped
        // to it. The frame table of 2-byte offsets starts at headerOffset + 2, and each offset is
        // relative to headerOffset.
        frame = readShort(bytes, headerOffset + 2 + ((frame >= partCount - 1 ? partCount - 1 : frame) << 1)) + headerOffset;
        int pieceTotal = bytes[frame + 1] & 0xFF;
        // Piece records begin 8 bytes into the frame. Only the first piece (pieceBase + 0) is
        // drawn here, whatever pieceTotal is.
        int pieceBase = frame + 8;
        if(pieceTotal != 0) {
            minX = Integer.MAX_VALUE;
            minY = Integer.MAX_VALUE;
            maxX = -1;
            maxY = -1;
            short off1 = readShort(bytes, pieceBase + 0);
            short off2 = readShort(bytes, pieceBase + 2);
            // The piece's first two shorts point at records whose short at +2 is an index into
            // ResourceCache.values, for the TextureRegion and its byte array.
            short texIndex = readShort(bytes, off1 + 2);
            short dataIndex = readShort(bytes, off2 + 2);
            TextureRegion region = (TextureRegion) ResourceCache.values[texIndex];
            var regionBytes = (byte[]) ResourceCache.values[dataIndex];
            // A null array resets the region. A non-null array that is too short leaves the
            // region's previous settings in place, and the same applies to the offset and scale
            // arrays below.
            if(values != null) {
                if(values.length >= 4) {
                    TextureRegion.writeInts(region, values[0], values[1], values[2], values[3]);
                }
            } else {
                TextureRegion.resetRegion(region);
            }
            if(values1 != null) {
                if(values1.length >= 7) {
                    // Byte 12 of the piece is shifted into bits 16 and up before values1[4] is
                    // added. When values1 is given, its slots 5 and 6 set the position and x1/y1
                    // are ignored.
                    TextureRegion.setOffset(region, ((bytes[pieceBase + 12] & 0xFF) << 16) + values1[4], values1[5], values1[6]);
                }
            } else {
                TextureRegion.setOffset(region, (bytes[pieceBase + 12] & 0xFF) << 16, x1, y1);
            }
            if(values2 != null) {
                if(values2.length >= 10) {
                    // Byte 11 is a scale percentage applied to the caller's scale; 100 skips the
                    // multiply. Example: values2[7] = 65536 at 50 percent gives 32768.
                    int scalePercent = bytes[pieceBase + 11] & 0xFF;
                    int scaledW;
                    int scaledH;
                    if(scalePercent == 100) {
                        scaledW = values2[7];
                        scaledH = values2[8];
                    } else {
                        scaledW = values2[7] * scalePercent / 100;
                        scaledH = scalePercent * values2[8] / 100;
                    }

                    TextureRegion.setScale(region, scaledW, scaledH);
                }
            } else {
                TextureRegion.resetScale(region);
            }

            // Byte 9 selects an entry in the region data. Bit 4 of regionBytes[1] marks 16-bit
            // fields (cursor = entry*8 + 3); otherwise the fields are single bytes (entry*4 + 3).
            // Example: byte 9 = 2 reads at 19 or at 11. Stored values are halved, so each is read
            // back as v*2 + 1.
            int entryOffset = (bytes[pieceBase + 9] & 0xFF) << 2;
            int halfW, halfH;
            if((regionBytes[1] & 4) != 0) {
                int cursor = (entryOffset << 1) + 3;
                halfW = (readShort(regionBytes, cursor) << 1) + 1;
                cursor += 2;
                halfH = (readShort(regionBytes, cursor) << 1) + 1;
            } else {
                int cursor = entryOffset + 3;
                halfW = ((regionBytes[cursor] &0xFF) << 1) + 1;
                halfH = ((regionBytes[cursor + 1] &0xFF) << 1) + 1;
            }
            int w = srcEndX - srcX;
            int h = srcEndY - srcY;
            // Low quality halves the source origin and moves x2/y2 to the midpoint, which halves
            // the destination size measured from x1/y1.
            if(ResourceReader.isLowQuality()) {
                halfW >>= 1;
                halfH >>= 1;
                x2 = x2 + x1 >> 1;
                y2 = y2 + y1 >> 1;
            }
            if(canvas != null) {
                // The source origin adds srcX/srcY to the decoded origin, so each of the nine
                // calls samples its own cell of the same region.
                Renderer2.drawRegionBetween(canvas, region, x1, y1, x2, y2, halfW + srcX, halfH + srcY, w, h, 0);
            }
        }
    }

    public static boolean drawSpriteFrames(Renderer2 canvas, int x, int y, int partIndex, int frame, int flags, byte[] bytes) {
        // Same header walk as drawPatchPiece: part headers sit after the skipped table, 4 bytes
        // each.
        int headerOffset = (partIndex << 2) + (readShort(bytes, 0) * 4 + 2);
        int partCount = bytes[headerOffset + 1] & 0xFF;
        boolean clamped;
        // A requested frame at or past the last is drawn as the last frame, and true is returned
        // so the caller knows the end was reached.
        if (frame >= partCount - 1) {
            frame = partCount - 1;
            clamped = true;
        } else {
            clamped = false;
        }
        int frameBase = readShort(bytes, headerOffset + 2 + (frame << 1)) + headerOffset;
        int pieceTotal = bytes[frameBase + 1] & 0xFF;
        int pieceBase = frameBase + 8;
        if(pieceTotal != 0) {
            minX = Integer.MAX_VALUE;
            minY = Integer.MAX_VALUE;
            maxX = -1;
            maxY = -1;

            // Each piece record is 17 bytes; piece is counted at the bottom of the body while
            // pieceBase steps here.
            for(int piece = 0; piece < pieceTotal; pieceBase += 17) {
                if((0xffffffff & 1 << (bytes[pieceBase + 10] & 0xFF)) != 0) {
                    short off1 = readShort(bytes, pieceBase + 0);
                    short off2 = readShort(bytes, pieceBase + 2);
                    short texIndex = readShort(bytes, off1 + 2);
                    short dataIndex = readShort(bytes, off2 + 2);
                    TextureRegion region = (TextureRegion) ResourceCache.values[texIndex];
                    byte[] regionBytes = (byte[]) ResourceCache.values[dataIndex];
                    // Byte 4 holds piece flags: 16 and 32 flip the piece horizontally and
                    // vertically, 64 and 128 add mirrored copies beside it, and 2 means bytes
                    // 13-16 give an explicit destination size.
                    byte flipFlags = bytes[pieceBase + 4];
                    int halfW, halfH, srcW, srcH;
                    // Same entry decoding as drawPatchPiece, plus source width and height stored
                    // as (v*2) - 2.
                    int entryOffset = (bytes[pieceBase + 9] & 0xFF) << 2;
                    if((regionBytes[1] & 4) != 0) {
                        int cursor = (entryOffset << 1) + 3;
                        halfW = (readShort(regionBytes, cursor) << 1) + 1;
                        cursor += 2;
                        halfH = (readShort(regionBytes, cursor) << 1) + 1;
                        cursor += 2;
                        srcW = (readShort(regionBytes, cursor) << 1) - 2;
                        cursor += 2;
                        srcH = (readShort(regionBytes, cursor) << 1) - 2;
                    } else {
                        int cursor = entryOffset + 3;
                        halfW = ((regionBytes[cursor] & 0xFF) << 1) + 1;
                        halfH = ((regionBytes[cursor + 1] & 0xFF) << 1) + 1;
                        srcW = ((regionBytes[cursor + 2] & 0xFF) << 1) - 2;
                        srcH = ((regionBytes[cursor + 3] & 0xFF) << 1) - 2;
                    }
                    if(ResourceReader.isLowQuality()) {
                        halfW >>= 1;
                        halfH >>= 1;
                        srcW >>= 1;
                        srcH >>= 1;
                    }

                    // The region is reset, then positioned at x, y with byte 12 shifted into bits
                    // 16 and up.
                    TextureRegion.resetRegion(region);
                    TextureRegion.setOffset(region, (bytes[pieceBase + 12] & 0xFF) << 16, x, y);
                    // The scale is 16.16 fixed point, where 0x10000 is 1.0. Example: 150 percent
                    // gives 98304.
                    int scalePercent = bytes[pieceBase + 11] & 0xFF;
                    int scaleX;
                    int scaleY;
                    if(scalePercent == 100) {
                        scaleX = 0x10000;
                        scaleY = 0x10000;
                    } else {
                        scaleX = 0x10000 * scalePercent / 100;
                        scaleY = scalePercent * 0x10000 / 100;
                    }
                    TextureRegion.setScale(region, scaleX, scaleY);
                    // flipMode uses bit 2 for horizontal and bit 1 for vertical. XOR with the
                    // caller's flags makes a caller flip toggle the piece's own flip rather than
                    // override it.
                    int flipMode = 0;
                    if ((flipFlags & 16) != 0) {
                        flipMode = 2;
                    }
                    if ((flipFlags & 32) != 0) {
                        flipMode |= 1;
                    }
                    flipMode ^= flags;

                    int offX;
                    int offY;
                    int dW, dH;
                    offX = readShort(bytes, pieceBase + 5);
                    offY = readShort(bytes, pieceBase + 7);
                    // A horizontal caller flip mirrors the offset about x, so the piece's far edge
                    // lands where its near edge was. When TextureRegion.isEnabled(), srcW is
                    // subtracted again to match the doubled spans below. Example: offX 10 and srcW
                    // 20 give -30, or -50 when enabled.
                    if((flags & 2) != 0) {
                        offX = -(offX + srcW);
                        if(TextureRegion.isEnabled()) {
                            offX -= srcW;
                        }
                    }
                    if((flags & 1) != 0) {
                        offY = -(offY + srcH);
                        if(TextureRegion.isEnabled()) {
                            offY -= srcH;
                        }
                    }
                    offX += x;
                    offY += y;
                    // With a null canvas nothing is drawn and dW/dH stay 0, but the bounds below
                    // are still accumulated, so a null canvas measures a frame without drawing it.
                    if(canvas != null) {
                        if((bytes[pieceBase + 4] & 2) != 0) {
                            dW = readShort(bytes, pieceBase + 13);
                            dH = readShort(bytes, pieceBase + 15);
                        } else {
                            dW = srcW;
                            dH = srcH;
                        }
                        Renderer2.drawRegionBetween(canvas, region, offX, offY, offX + dW, offY + dH, halfW, halfH, srcW, srcH, flipMode);
                    } else {
                        dW = 0;
                        dH = 0;
                    }
                    int mirrorY = 0;
                    int mirrorX;
                    int spanW;
                    // The mirror copy goes left (negative) when exactly one of the caller's
                    // horizontal flip and the piece's bit 16 is set, and right otherwise. The copy
                    // is drawn with the horizontal flip inverted, and the bounds span becomes
                    // twice srcW.
                    if((flipFlags & 64) != 0) {
                        if((flags & 2) != 0) {
                            if((flipFlags & 16) != 0) {
                                mirrorX = srcW;
                            } else {
                                mirrorX = -srcW;
                            }
                        } else if((flipFlags & 16) != 0) {
                            mirrorX = -srcW;
                        } else {
                            mirrorX = srcW;
                        }
                        if(TextureRegion.isEnabled()) {
                            mirrorX <<= 1;
                        }
                        spanW = srcW << 1;
                        if(canvas != null) {
                            Renderer2.drawRegionBetween(canvas, region, offX + mirrorX, offY, offX + mirrorX + dW, offY + dH, halfW, halfH, srcW, srcH, flipMode ^ 2);
                        }
                    } else {
                        mirrorX = 0;
                        spanW = srcW;
                    }
                    int spanH;
                    // Same rule vertically, using the caller's bit 1 and the piece's bit 32; the
                    // copy is drawn with the vertical flip inverted.
                    if((flipFlags & 128) != 0) {
                        if((flags&1) != 0) {
                            if((flipFlags & 32) != 0) {
                                mirrorY = srcH;
                            } else {
                                mirrorY = -srcH;
                            }
                        } else if((flipFlags & 32) != 0) {
                            mirrorY = -srcH;
                        } else {
                            mirrorY = srcH;
                        }
                        if(TextureRegion.isEnabled()) {
                            mirrorY <<= 1;
                        }
                        spanH = srcH << 1;
                        if(canvas != null) {
                            Renderer2.drawRegionBetween(canvas, region, offX, offY + mirrorY, offX + dW, offY + mirrorY + dH, halfW, halfH, srcW, srcH, flipMode ^ 1);
                        }
                    } else {
                        spanH = srcH;
                    }
                    // When both mirror bits are set (192), a fourth copy is drawn diagonally,
                    // flipped both ways, so the piece fills a 2x2 block.
                    if(canvas != null && (flipFlags & 192) == 192) {
                        Renderer2.drawRegionBetween(canvas, region, offX + mirrorX, offY + mirrorY, offX + mirrorX + dW, offY + mirrorY + dH, halfW, halfH, srcW, srcH, flipMode ^ 3);
                    }
                    if(TextureRegion.isEnabled()) {
                        spanW <<= 1;
                        spanH <<= 1;
                    }
                    // A copy placed left of or above the piece moves the box origin onto the copy,
                    // so the bounds cover it.
                    if(mirrorX < 0) {
                        offX += mirrorX;
                    }
                    if(mirrorY < 0) {
                        offY += mirrorY;
                    }
                    if(offX < minX) {
                        minX = offX;
                    }
                    if(offY < minY) {
                        minY = offY;
                    }
                    if(offX + spanW > maxX) {
                        maxX = offX + spanW;
                    }
                    if(offY + spanH > maxY) {
                        maxY = offY + spanH;
                    }
                }
                piece++;
            }
            // This turns the far edges into width and height. Example: a piece at -10 with width
            // 10 and another at 5 with width 20 give minX -10 and maxX 25, so the width is 35. A
            // frame with no pieces leaves all four fields as the previous call set them.
            maxX -= minX;
            maxY -= minY;
        }
        return clamped;
    }

    public static boolean drawSpriteParts(Renderer2 canvas, int x, int y, int basePiece, int frame, boolean useOffset, byte[] bytes, int[] values, int[] offsetValues, int offsetStart, int[] scaleValues, int scaleStart) {
        // Same header, frame clamp and piece walk as drawSpriteFrames. This variant takes no
        // caller flip flags and instead accepts optional arrays that override the region ints,
        // offset and scale per call.
        int headerOffset = (basePiece << 2) + (readShort(bytes, 0) * 4 + 2);
        int partCount = bytes[headerOffset + 1] & 0xFF;
        boolean clamped;
        if (frame >= partCount - 1) {
            frame = partCount - 1;
            clamped = true;
        } else {
            clamped = false;
        }
        int frameBase = readShort(bytes, headerOffset + 2 + (frame << 1)) + headerOffset;
        int pieceTotal = bytes[frameBase + 1] & 0xFF;
        int pieceBase = frameBase + 8;
        if(pieceTotal != 0) {
            minX = 0x7fffffff;
            minY = 0x7fffffff;
            maxX = -1;
            maxY = -1;
            for(int piece = 0; piece < pieceTotal; pieceBase += 17) {
                if((0xffffffff & 1 << (bytes[pieceBase + 10] & 0xFF)) != 0) {
                    short off1 = readShort(bytes, pieceBase);
                    short off2 = readShort(bytes, pieceBase + 2);
                    short texIndex = readShort(bytes, off1 + 2);
                    short dataIndex = readShort(bytes, off2 + 2);
                    TextureRegion region = (TextureRegion) ResourceCache.values[texIndex];
                    byte[] regionBytes = (byte[]) ResourceCache.values[dataIndex];
                    byte flipFlags = bytes[pieceBase + 4];
                    int halfW, halfH, srcW, srcH;
                    int entryOffset = (bytes[pieceBase + 9] & 0xFF) << 2;
                    if((regionBytes[1] & 4) != 0) {
                        int cursor = (entryOffset << 1) + 3;
                        halfW = (readShort(regionBytes, cursor) << 1) + 1;
                        cursor += 2;
                        halfH = (readShort(regionBytes, cursor) << 1) + 1;
                        cursor += 2;
                        srcW = (readShort(regionBytes, cursor) << 1) - 2;
                        cursor += 2;
                        srcH = (readShort(regionBytes, cursor) << 1) - 2;
                    } else {
                        int cursor = entryOffset + 3;
                        halfW = ((regionBytes[cursor] & 0xFF) << 1) + 1;
                        halfH = ((regionBytes[cursor + 1] & 0xFF) << 1) + 1;
                        srcW = ((regionBytes[cursor + 2] & 0xFF) << 1) - 2;
                        srcH = ((regionBytes[cursor + 3] & 0xFF) << 1) - 2;
                    }
                    if(ResourceReader.isLowQuality()) {
                        halfW >>= 1;
                        halfH >>= 1;
                        srcW >>= 1;
                        srcH >>= 1;
                    }

                    if(values != null) {
                        if(values.length >= 4) {
                            TextureRegion.writeInts(region, values[0], values[1], values[2], values[3]);
                        }
                    } else {
                        TextureRegion.resetRegion(region);
                    }
                    // offsetValues is read from offsetStart and needs offsetStart + 3 entries: an
                    // added depth, then x and y. When it is null, the piece is placed at x, y.
                    if(offsetValues != null) {
                        if(offsetValues.length >= offsetStart + 3) {
                            TextureRegion.setOffset(region, ((bytes[pieceBase + 12] & 0xFF) << 16) + offsetValues[offsetStart + 0], offsetValues[offsetStart + 1], offsetValues[offsetStart + 2]);
                        }
                    } else {
                        TextureRegion.setOffset(region, (bytes[pieceBase + 12] & 0xFF) << 16, x, y);
                    }
                    if(scaleValues != null) {
                        // scaleValues is read from scaleStart as a 16.16 pair, scaled by the
                        // piece's percentage byte.
                        if(scaleValues.length >= scaleStart + 2) {
                            int scalePercent = bytes[pieceBase + 11] & 0xFF;
                            int scaleX;
                            int scaleY;
                            if(scalePercent == 100) {
                                scaleX = scaleValues[scaleStart + 0];
                                scaleY = scaleValues[scaleStart + 1];
                            } else {
                                scaleX = scaleValues[scaleStart + 0] * scalePercent / 100;
                                scaleY = scalePercent * scaleValues[scaleStart + 1] / 100;
                            }

                            TextureRegion.setScale(region, scaleX, scaleY);
                        }
                    } else {
                        TextureRegion.resetScale(region);
                    }

                    // Only the piece's own flip bits count, so mirror copies below go left or up
                    // only when the piece itself is flipped.
                    int flipMask = 0;
                    if ((flipFlags & 16) != 0) {
                        flipMask = 2;
                    }
                    if ((flipFlags & 32) != 0) {
                        flipMask |= 1;
                    }
                    flipMask ^= 0;
                    int offX, offY;
                    int dW, dH;
                    // With useOffset false, every piece is drawn at x, y and the offsets in bytes
                    // 5-8 are ignored.
                    if(useOffset) {
                        offX = readShort(bytes, pieceBase + 5);
                        offY = readShort(bytes, pieceBase + 7);
                        offX += x;
                        offY += y;
                    } else {
                        offX = x;
                        offY = y;
                    }
                    if(canvas != null) {
                        if((bytes[pieceBase + 4] & 2) != 0) {
                            dW = readShort(bytes, pieceBase + 13);
                            dH = readShort(bytes, pieceBase + 15);
                        } else {
                            dW = srcW;
                            dH = srcH;
                        }
                        Renderer2.drawRegionBetween(canvas, region, offX, offY, offX + dW, offY + dH, halfW, halfH, srcW, srcH, flipMask);
                    } else {
                        dW = 0;
                        dH = 0;
                    }
                    int mirrorY = 0;
                    int mirrorX;
                    int spanW;
                    if((flipFlags &64) != 0) {
                        if((flipFlags & 16) != 0) {
                            mirrorX = -srcW;
                        } else {
                            mirrorX = srcW;
                        }
                        if(TextureRegion.isEnabled()) {
                            mirrorX <<= 1;
                        }
                        spanW = srcW << 1;
                        if(canvas != null) {
                            Renderer2.drawRegionBetween(canvas, region, offX + mirrorX, offY, offX + mirrorX + dW, offY + dH, halfW, halfH, srcW, srcH, flipMask ^ 2);
                        }
                    } else {
                        mirrorX = 0;
                        spanW = srcW;
                    }
                    int spanH;
                    if((flipFlags & 128) != 0) {
                        if((flipFlags & 32) != 0) {
                            mirrorY = -srcH;
                        } else {
                            mirrorY = srcH;
                        }
                        if(TextureRegion.isEnabled()) {
                            mirrorY <<= 1;
                        }
                        spanH = srcH << 1;
                        if(canvas != null) {
                            Renderer2.drawRegionBetween(canvas, region, offX, offY + mirrorY, offX + dW, offY + mirrorY + dH, halfW, halfH, srcW, srcH, flipMask ^ 1);
                        }
                    } else {
                        spanH = srcH;
                    }
                    if(canvas != null && (flipFlags & 192) == 192) {
                        Renderer2.drawRegionBetween(canvas, region, offX + mirrorX, offY + mirrorY, offX + mirrorX + dW, offY + mirrorY + dH, halfW, halfH, srcW, srcH, flipMask ^ 3);
                    }
                    if(TextureRegion.isEnabled()) {
                        spanW <<= 1;
                        spanH <<= 1;
                    }
                    if(mirrorX < 0) {
                        offX += mirrorX;
                    }
                    if(mirrorY < 0) {
                        offY += mirrorY;
                    }
                    if(offX < minX) {
                        minX = offX;
                    }
                    if(offY < minY) {
                        minY = offY;
                    }
                    if(offX + spanW > maxX) {
                        maxX = offX + spanW;
                    }
                    if(offY + spanH > maxY) {
                        maxY = offY + spanH;
                    }
                }
                piece++;
            }

            maxX -= minX;
            maxY -= minY;
        }
        return clamped;
    }

    public static void drawSpriteScaled(Renderer2 canvas, int x, int y, int[] resourceIds, int resourceSlot, int part, int frame, int color, int scalePercent) {
        // The percentage becomes 16.16 fixed point: 100 gives 65536 and 50 gives 32768.
        int scale = 65536 * scalePercent / 100;
        // A single color fills the four region ints. Slots 7-8 carry the scale that
        // drawSpriteParts reads from scaleStart 7.
        scratch[0] = color;
        scratch[1] = scratch[0];
        scratch[2] = scratch[0];
        scratch[3] = scratch[0];
        scratch[4] = 0;
        scratch[5] = x;
        scratch[6] = y;
        scratch[7] = scale;
        scratch[8] = scratch[7];
        int[] values = scratch;
        int[] scaleValues = scratch;
        int resIndex = resourceIds[resourceSlot];
        // Since offsetValues is null, each piece is positioned at x, y plus its stored offset, and
        // offsetStart is not read. The blob comes from ResourceCache through
        // resourceIds[resourceSlot].
        drawSpriteParts(canvas, x, y, part, frame, true, (byte[]) ResourceCache.values[resIndex], values, null, 4, scaleValues, 7);
        // drawSpriteParts measures pieces unscaled, so only the width and height are rescaled
        // here; minX and minY stay unscaled. Example: a width of 40 at 150 percent becomes 60.
        maxX = maxX * scalePercent / 100;
        maxY = maxY * scalePercent / 100;
    }

    public static void drawCenteredText(Renderer2 canvas, int x, int y, int index, int frame, int text, int font, int align, int extra, boolean flag) {
        // The widget at index must be a SequenceWidget. Its bounds are treated as left, top, right
        // and bottom, relative to x, y.
        int[] bounds = ((SequenceWidget) WidgetManager.widgets[index]).getTextBounds(frame);
        // The first call passes a null canvas, and its return value is used as the text width for
        // alignment.
        int textW = TextLayout3.drawNumberPadded(null, text, 0, 0, 0, font, extra, flag);
        int tx;
        // Align 1 keeps the left edge and 2 puts the text's right edge on bounds[2]; any other
        // value centers it. Example: bounds [10, 0, 110, 20] and width 30 give tx = (10 + 110 -
        // 30) >> 1 = 45 and ty = 10.
        if (align == 1) {
            tx = bounds[0];
        } else if (align == 2) {
            tx = bounds[2] - textW;
        } else {
            tx = bounds[0] + bounds[2] - textW >> 1;
        }
        int ty = bounds[1] + bounds[3] >> 1;
        // Half the font ascent is subtracted so the glyphs sit centered on ty instead of starting
        // there.
        TextLayout3.drawNumberPadded(canvas, text, x + tx, y + ty - (TextLayout3.getAscent(font) >> 1), 0, font, extra, flag);
    }

    public static void drawAlignedText(Renderer2 canvas, int x, int y, int index, int frame, int text, int line, int font, int align) {
        int[] bounds = ((SequenceWidget) WidgetManager.widgets[index]).getTextBounds(frame);
        // Same alignment as drawCenteredText, but measured and drawn one line of a text block at a
        // time.
        int textW = TextLayout3.lineWidthIn(font, line, text);
        int tx, ty;
        if (align == 1) {
            tx = bounds[0];
        } else if (align == 2) {
            tx = bounds[2] - textW;
        } else {
            tx = bounds[0] + bounds[2] - textW >> 1;
        }
        ty = bounds[1];
        ty = bounds[3] + ty >> 1;
        TextLayout3.drawLine(canvas, text, line, x + tx, y + ty - (TextLayout3.getAscent(font) >> 1), 0, 0, 0, 1, font);
    }

    public static boolean readSpriteBounds(int piece, int[] values, int part, int frame, byte[] bytes) {
        // Unlike the drawing methods, the frame is not clamped here, so it must be below the
        // part's frame count.
        int headerOffset = readShort(bytes, 0) * 4 + 2 + (part << 2);
        frame = readShort(bytes, headerOffset + 2 + (frame << 1)) + headerOffset;
        int pieceTotal = bytes[frame + 1] & 0xFF;
        boolean found;
        // Bit 4 of frame header byte 0 marks that boxes exist, and byte 2 counts them. Boxes are
        // 14 bytes each and follow the piece records. Example: 3 pieces and box 1 start at
        // pieceBase + 51 + 14.
        if((bytes[frame + 0] & 4) != 0 && piece < (bytes[frame + 2] & 0xFF)) {
            int pieceBase = frame + 8;
            int pieceOffset = pieceBase + pieceTotal * 17 + piece * 14;
            // Position shorts sit at +1 and +3, half-size shorts at +5 and +7 (doubled here), and
            // a depth byte at +9 that is shifted into bits 16 and up.
            int px = readShort(bytes, pieceOffset + 1) + 0;
            int py = readShort(bytes, pieceOffset + 3) + 0;
            int pw = readShort(bytes, pieceOffset + 5) << 1;
            int ph = readShort(bytes, pieceOffset + 7) << 1;
            int pz = (bytes[pieceOffset + 9] & 0xFF) << 16;
            // Shifting left by 16 and right by 8 stores each value in 24.8 fixed point; values[2]
            // and values[3] are the right and bottom edges. Example: px = 10 becomes 2560.
            px <<= 16;
            py <<= 16;
            values[0] = px >> 8;
            values[1] = py >> 8;
            values[2] = (int) ((long) px + (pw << 16)) >> 8;
            values[3] = (int) ((long) (ph << 16) + py) >> 8;
            values[4] = pz;
            found = true;
        } else {
            // On a miss, six slots are cleared, so values needs at least six entries even though a
            // hit writes five.
            for(int k = 0; k < 6; k++) {
                values[k] = 0;
            }
            found = false;
        }
        return found;
    }

    public static void resetTransform(int[] values) {
        // Slots 0 and 1 are x and y scale in 16.16, and slot 2 is the progress that stepTransform
        // advances. This sets the identity scale and restarts progress.
        values[0] = 0x10000;
        values[1] = 0x10000;
        values[2] = 0;
    }

    public static boolean stepTransform(int[] values) {
        boolean finished = false;
        int i = values[2];
        if(i < 256) {
            // Progress steps by 20 from 0, so 13 calls animate (0 through 240) before the call
            // that sees 260 resets and returns true. The x scale grows by j while the y scale
            // shrinks by the same j, both around 256 shifted to 16.16.
            int j = MathUtils.sinScaled((long) (256 - i), i << 1) >> 2;
            i += 20;
            values[0] = j + 256 << 8;
            values[1] = 256 - j << 8;
            values[2] = i;
        } else {
            values[0] = 0x10000;
            values[1] = 0x10000;
            values[2] = 0;
            finished = true;
        }

        return finished;
    }

    public static long readLong(byte[] bytes, int off) {
        // Little-endian: the byte at off is least significant.
        long result = ((long) ((bytes[off + 7]) & 0xFF)) << 56;
        result += ((long) ((bytes[off + 6]) & 0xFF)) << 48;
        result += ((long) ((bytes[off + 5]) & 0xFF)) << 40;
        result += ((long) ((bytes[off + 4]) & 0xFF)) << 32;
        result += ((long) (bytes[off + 3] & 0xFF)) << 24;
        result += ((long) (bytes[off + 2] & 0xFF)) << 16;
        result += ((long) (bytes[off + 1] & 0xFF)) << 8;
        result +=  (bytes[off] & 0xFF);
        return result;
    }

    public static int readInt(byte[] bytes, int off) {
        // Little-endian 32-bit read. Example: bytes 01 02 03 04 give 0x04030201.
        int result = ((bytes[off + 3] & 0xFF) << 24);
        result += ((bytes[off + 2] & 0xFF) << 16);
        result += ((bytes[off + 1] & 0xFF) << 8);
        result +=  (bytes[off] & 0xFF);
        return result;
    }

    public static int readRotatedInt(byte[] bytes, int off) {
        int result = ((bytes[off + 3] & 0xFF) << 24);
        result += ((bytes[off + 2] & 0xFF) << 16);
        result += ((bytes[off + 1] & 0xFF) << 8);
        result +=  (bytes[off] & 0xFF);
        // Rotating left by 5 undoes writeRotatedInt, which rotates right by 5 before storing.
        return Integer.rotateLeft(result, 5);
    }

    public static short readShort(byte[] bytes, int off) {
        int result = ((bytes[off + 1] & 0xFF) << 8);
        result +=    (bytes[off] & 0xFF);
        // The cast to short sign-extends, so 0xFFFF reads as -1.
        return (short) result;
    }

    public static short readRotatedShort(byte[] bytes, int off) {
        int result = ((bytes[off + 1] & 0xFF) << 8);
        result +=    (bytes[off] & 0xFF);
        result &= 0xFFFF;
        // A 16-bit rotate left by 5 that undoes writeRotatedShort. Example: stored 0x0800 reads
        // back as 0x0001.
        result = ((result >>> 11) | (result << 5)) & 0xFFFF;
        return (short) result;
    }

    public static void writeLong(byte[] bytes, int off, long value) {
        bytes[off + 7] = (byte) ((value >> 56) & 0xFF);
        bytes[off + 6] = (byte) ((value >> 48) & 0xFF);
        bytes[off + 5] = (byte) ((value >> 40) & 0xFF);
        bytes[off + 4] = (byte) ((value >> 32) & 0xFF);
        bytes[off + 3] = (byte) ((value >> 24) & 0xFF);
        bytes[off + 2] = (byte) ((value >> 16) & 0xFF);
        bytes[off + 1] = (byte) ((value >> 8) & 0xFF);
        bytes[off] = (byte) (value & 0xFF);
    }

    public static void writeInt(byte[] bytes, int off, int num) {
        bytes[off + 3] = (byte) ((num >> 24) & 0xFF);
        bytes[off + 2] = (byte) ((num >> 16) & 0xFF);
        bytes[off + 1] = (byte) ((num >> 8) & 0xFF);
        bytes[off]  = (byte) (num & 0xFF);
    }

    public static void writeRotatedInt(byte[] bytes, int off, int num) {
        // Rotating right by 5 is undone by readRotatedInt; the bytes are then stored
        // little-endian.
        num = Integer.rotateRight(num, 5);
        bytes[off + 3] = (byte) ((num >> 24) & 0xFF);
        bytes[off + 2] = (byte) ((num >> 16) & 0xFF);
        bytes[off + 1] = (byte) ((num >> 8) & 0xFF);
        bytes[off]  = (byte) (num & 0xFF);
    }

    public static void writeRotatedShort(byte[] bytes, int off, short num) {
        int value = num & 0xFFFF;
        // (v << 11) | (v >>> 5) is a 16-bit rotate right by 5. Example: 0x0001 is stored as
        // 0x0800.
        num = (short) (((value << 11) | (value >>> 5)) & 0xFFFF);
        bytes[off + 1] = (byte) ((num >> 8) & 0xFF);
        bytes[off]  = (byte) (num & 0xFF);
    }

    public static void writeShort(byte[] bytes, int off, short num) {
        bytes[off + 1] = (byte) ((num >> 8) & 0xFF);
        bytes[off] = (byte) (num & 0xFF);
    }

    public static void writeByteAs(int size, byte[] bytes, int off, byte num) {
        // Size codes 0, 2 and 8 and up write nothing. The byte is widened with sign extension, so
        // -1 written as an int fills four 0xFF bytes.
        switch(size) {
            case 1: //byte
                bytes[off] = num;
                break;
            case 3: //short
                writeShort(bytes, off, num);
                break;
            case 4: //rotated short
                writeRotatedShort(bytes, off, (short) num);
                break;
            case 5: //int
                writeInt(bytes, off, num);
                break;
            case 6: //rotated int
                writeRotatedInt(bytes, off, num);
                break;
            case 7: //long
                writeLong(bytes, off, num);
                break;
        }
    }

    public static void writeShortAs(int size, byte[] bytes, int off, short num) {
        // Widening to int or long sign-extends; code 1 keeps only the low byte.
        switch(size) {
            case 1: //byte
                bytes[off] = (byte) (num & 0xFF);
                break;
            case 3: //short
                writeShort(bytes, off, num);
                break;
            case 4: //rotated short
                writeRotatedShort(bytes, off, num);
                break;
            case 5: //int
                writeInt(bytes, off, num);
                break;
            case 6: //rotated int
                writeRotatedInt(bytes, off, num);
                break;
            case 7: //long
                writeLong(bytes, off, num);
                break;
        }
    }

    public static void writeIntAs(int size, byte[] bytes, int off, int num) {
        // Narrower codes keep only the low bits of num, and code 7 sign-extends into the upper
        // four bytes.
        switch(size) {
            case 1: //byte
                bytes[off] = (byte) (num & 0xFF);
                break;
            case 3: //short
                writeShort(bytes, off, (short) (num & 0xFFFF));
                break;
            case 4: //rotated short
                writeRotatedShort(bytes, off, (short) (num & 0xFFFF));
                break;
            case 5: //int
                writeInt(bytes, off, num);
                break;
            case 6: //rotated int
                writeRotatedInt(bytes, off, num);
                break;
            case 7: //long
                writeLong(bytes, off, num);
                break;
        }
    }

    public static void writeLongAs(int size, byte[] bytes, int off, long num) {
        // Every code below 7 truncates to the low bits, so the caller must check the range if
        // losing high bits matters.
        switch(size) {
            case 1: //byte
                bytes[off] = (byte) (num & 0xFF);
                break;
            case 3: //short
                writeShort(bytes, off, (short) (num & 0xFFFF));
                break;
            case 4: //rotated short
                writeRotatedShort(bytes, off, (short) (num & 0xFFFF));
                break;
            case 5: //int
                writeInt(bytes, off, (int) (num & 0xFFFFFFFFL));
                break;
            case 6: //rotated int
                writeRotatedInt(bytes, off, (int) (num & 0xFFFFFFFFL));
                break;
            case 7: //long
                writeLong(bytes, off, num);
                break;
        }
    }

    public static String formatDuration(long totalMs, boolean paddedDays) {
        String timeStr = "";
        // 86,400,000 fits in an int, so this constant does not overflow.
        int MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;
        // Each unit is split off by division and remainder, so leftover milliseconds under one
        // second are dropped.
        long days = totalMs / MILLISECONDS_PER_DAY;
        totalMs %= MILLISECONDS_PER_DAY;
        long hours = totalMs / (1000 * 60 * 60);
        totalMs %= (1000 * 60 * 60);
        long minutes = totalMs / (1000 * 60);
        totalMs %= (1000 * 60);
        long seconds = totalMs / 1000;

        // Padding right-aligns the day count in four characters: one digit gets three spaces, and
        // 1000 days or more get none.
        if (paddedDays) {
            if (days < 10) {
                timeStr += "   ";
            } else if (days < 100) {
                timeStr += "  ";
            } else if (days < 1000) {
                timeStr += " ";
            }
        }
        // Days are not zero-padded, while the hours, minutes and seconds below are padded to two
        // digits. Example: 90061000 ms gives "1d:01:01:01", or "   1d:01:01:01" when padded.
        timeStr += days + "d";
        timeStr += ":";
        if(hours < 10) {
            timeStr += "0" + hours;
        } else {
            timeStr += hours;
        }
        timeStr += ":";
        if(minutes < 10) {
            timeStr += "0" + minutes;
        } else {
            timeStr += minutes;
        }
        timeStr += ":";
        if(seconds < 10) {
            timeStr += "0" + seconds;
        } else {
            timeStr += seconds;
        }

        return timeStr;
    }
}
