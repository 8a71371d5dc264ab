/*
 * Loads a tiled playfield made of one or more zones from a resource, lays the zones out inside the
 * screen area and converts coordinates between screen and zone space. loadPlayfield reads the
 * resource header, then walks its tagged chunks. Each layer chunk fills one zone's 26-int record
 * in zoneData and its sprite slots, and through parseZoneData and parseZoneList it also builds the
 * zone's TileLayer and optional zone list. All state is static and shared, and layoutPlayfield
 * must run after loading, since the drawing and coordinate methods read the clipped sizes,
 * positions and origin it writes. freeResources disposes layers and releases cached sprites, while
 * reset only drops references and restores the default counters.
 */
package unnamed;

public final class Playfield implements ActionHandler, Scrollable, ResourceRefs {

    /**
     * Set to 0 when a layer chunk loads its own sprite and to -1 when a packed-sprite chunk falls
     * back to the tile set's default; a plain chunk leaves it unchanged.
     */
    public static int spriteState;
    /**
     * Byte offset into rawData where the next chunk begins. It is saved after each chunk together
     * with parseStage and parseIndex, so a later loadPlayfield call made while rawData is still
     * set resumes from there.
     */
    private static int parseOffset;
    private static int parseStage;
    /**
     * Index of the next zone to fill. It is incremented only for layer chunks, so other chunks do
     * not use up a zone slot.
     */
    private static int parseIndex;
    public static int zoneCount;
    static int groupCount;
    /**
     * Record of 26 ints per zone at zone*26. Slot 0 holds flags (1 zone list, 2 and 4 from the
     * layer's flags), 1-2 the size in tiles, 3 the tile count, 4-5 the size in pixels and 6-7 the
     * tile size. Slots 8-9 hold the largest scroll offset, 10-11 the scroll offset, 12-13 the
     * visible size, 17 the tile set, 19-20 the position, 21 the alignment mode and 22 the frame
     * count, with frame and sprite ids from 24 onward.
     */
    public static int[] zoneData;
    /**
     * Holds 41 slots per zone, but the shown code only reads and writes slot zone*41;
     * freeResources disposes every non-null slot.
     */
    public static TileLayer[] layers;
    /**
     * One region per zone at zone*1, matched by the cache ids in spriteIds; entries point into
     * ResourceCache.values.
     */
    public static TextureRegion[] sprites;
    static int[] spriteIds;
    /**
     * One packed entry per group, (hi << 16) | lo with both halves masked to 16 bits. packedOffset
     * marks where the current zone's entries start, and TileLayer cell values are offsets into it.
     */
    static int[] packedRanges;
    /**
     * Header values, left at -1 when the header flag for them is clear.
     */
    public static int selectedId;
    public static int stateId;
    static byte[] rawData;
    static int packedOffset;
    /**
     * These are -1 and 0 when there is a single zone, otherwise 0 and zoneCount - 1.
     */
    public static int iterStart;
    public static int iterEnd;
    /**
     * Top-left of the laid-out area inside SpriteUtil's area, set by layoutPlayfield from its
     * alignment flags.
     */
    public static int originX;
    public static int originY;
    public static int areaWidth;
    public static int areaHeight;
    /**
     * Entry count per zone from its zone list sub-chunk; zoneLists holds the matching int[] of 13
     * ints per entry.
     */
    public static int[] zoneCounts;
    public static Object[] zoneLists;
    public static int lastFocus;
    static int lastPress;
    public static int lastRelease;
    public static byte[] zoneBytes;
    static final int[] PALETTE = {
        -65536, -16711936, -185885, -256, -65281, -16711681, -1, -11530080
    };

    /**
     * Drops every reference and restores counters and ids to their empty values. Unlike
     * freeResources, it does not dispose layers or release cached sprites, so anything still held
     * by TileLayer or ResourceCache is not returned through this path.
     */
    public static void reset() {
        int i;
        zoneData = null;
        layers = null;
        sprites = null;
        spriteIds = null;
        packedRanges = null;
        rawData = null;
        zoneLists = null;
        zoneBytes = null;
        zoneCounts = null;
        zoneCount = 0;
        groupCount = 0;
        i = 0;
        parseOffset = i;
        parseStage = i;
        parseIndex = i;
        packedOffset = i;
        lastFocus = -1;
        lastPress = -1;
        lastRelease = -1;
        selectedId = -1;
        stateId = -1;
        spriteState = i;
    }

    public static void release() {
        freeResources();
    }

    /**
     * Returns everything loadPlayfield took: each non-null layer goes to TileLayer.dispose and
     * each sprite id is released to ResourceCache. Parse offsets, selectedId and stateId stay as
     * they are, so reset is still needed for a fresh start.
     */
    public static void freeResources() {
        int i;
        int i2;
        if (zoneLists != null) {
            i = 0;
            while (i < zoneLists.length) {
                zoneLists[i] = null;
                i++;
            }
            zoneLists = null;
        }
        zoneCounts = null;
        rawData = null;
        zoneBytes = null;
        if (packedRanges != null) {
            packedRanges = null;
        }
        zoneData = null;
        zoneCount = 0;
        groupCount = 0;
        if (layers != null) {
            for (i = 0; i < layers.length; i++) {
                if (layers[i] != null) {
                    TileLayer.dispose(layers[i]);
                }
                layers[i] = null;
            }
            layers = null;
        }
        if (spriteIds != null) {
            for (i2 = 0; i2 < spriteIds.length; i2++) {
                i = 0;
                // The inner loop runs exactly once with i at 0, so each zone's single sprite slot
                // is handled.
                while (i <= 0) {
                    ResourceCache.release(spriteIds[i2 + i], 0);
                    // Pinned ids keep their value and unpinned ones are marked -1, though the
                    // whole array is dropped just after in both cases.
                    if (!ResourceCache.isPinned(spriteIds[i2 + i])) {
                        spriteIds[i2 + i] = -1;
                    }
                    i++;
                }
            }
            spriteIds = null;
            sprites = null;
        }
    }

    /**
     * Sets a zone's visible size to the given area size, but no larger than the zone's pixel size,
     * and sets the largest scroll offset to the part left over. Example: a pixel size of 480x200
     * in a 240x320 area gives a visible size of 240x200 and largest offsets of 240 and 0.
     */
    private static void clampZone(int zone, int width, int height) {
        int base = zone * 26;
        int clampedWidth = width > zoneData[base + 4] ? zoneData[base + 4] : width;
        int clampedHeight = height > zoneData[base + 5] ? zoneData[base + 5] : height;
        zoneData[base + 12] = clampedWidth;
        zoneData[base + 13] = clampedHeight;
        zoneData[base + 8] = zoneData[base + 4] - zoneData[base + 12];
        zoneData[base + 9] = zoneData[base + 5] - zoneData[base + 13];
    }

    /**
     * Stores a scroll offset clamped to 0..largest offset on each axis, applies it as the layer's
     * clip and returns which edges were hit: 4 left, 8 right, 1 top, 2 bottom. Example: with
     * largest offsets 240 and 0, calling with (-5, 10) stores (0, 0) and returns 4 | 2 = 6.
     */
    public static int setZoneOffset(int zone, int x, int y) {
        int[] table = zoneData;
        int base = zone * 26;
        int idx = zone * 41;
        table[base + 10] = x;
        table[base + 11] = y;
        int i = 0;
        if (table[base + 10] < 0) {
            table[base + 10] = 0;
            i = 4;
        } else if (table[base + 10] > table[base + 8]) {
            table[base + 10] = table[base + 8];
            i = 8;
        }
        if (table[base + 11] < 0) {
            table[base + 11] = 0;
            i |= 1;
        } else if (table[base + 11] > table[base + 9]) {
            table[base + 11] = table[base + 9];
            i |= 2;
        }
        // The clip rectangle is the scroll offset plus the visible size from clampZone, so
        // layoutPlayfield must have run first.
        TileLayer.setClip(layers[idx], table[base + 10], table[base + 11], table[base + 12], table[base + 13]);
        return i;
    }

    public static void drawLayer(int zone, Renderer2 renderer, int x, int y) {
        int base = zone * 26;
        // Screen position adds SpriteUtil's origin, the playfield origin from layoutPlayfield and
        // the zone's position, then the caller's offset.
        int rx = (SpriteUtil.originX + originX) + zoneData[base + 19] + x;
        int ry = (SpriteUtil.originY + originY) + zoneData[base + 20] + y;
        TileLayer.draw(layers[zone * 41], renderer, rx, ry);
    }

    public static void drawSprite(int zone, Renderer2 renderer) {
        int base = zone * 26;
        int rx = (SpriteUtil.originX + originX) + zoneData[base + 19] + 0;
        int ry = (SpriteUtil.originY + originY) + zoneData[base + 20] + 0;
        // sprites holds one entry per zone, so zone*1 is the zone index itself.
        TextureRegion region = sprites[zone * 1];
        // The size is measured with flag 8 off, and the flag is then left on whatever its state
        // was on entry.
        TextureRegion.setFlag8(region, false);
        int w = TextureRegion.getWidth(region);
        int h = TextureRegion.getHeight(region);
        TextureRegion.setFlag8(region, true);
        Renderer2.drawRegionSized(renderer, region, rx, ry, 0, 0, w, h, 0);
    }

    /**
     * On the first pass, reads the playfield resource into rawData and parses the header. Bytes
     * 0-3 must match a fixed tag, byte 8 holds flags, byte 9 the zone count and byte 10 the group
     * count. An optional short selectedId (flag 1) and an optional byte stateId (flag 2) come
     * before the chunks. The loop then handles one chunk per pass and ends with layoutPlayfield on
     * every exit, including when loading fails.
     */
    public static void loadPlayfield(int playfieldResId, int layoutMode) {
        while (true) {
            int offset;
            int stage;
            int index;
            if (rawData == null) {
                selectedId = -1;
                stateId = -1;
                ResourceReader reader = ResourceReader.loadImageAlt2(playfieldResId);
                // A missing resource ends the load with rawData still null and selectedId and
                // stateId reset to -1.
                if (reader == null) {
                    break;
                }
                rawData = ResourceReader.readBytes(reader, ResourceReader.getEntrySize(reader));
                ResourceReader.clearBytes(reader);
                parseIndex = 0;
                parseStage = 0;
                parseOffset = 0;
                packedOffset = 0;
                if (SpriteUtil.readInt(rawData, 0) != 1280920903) {
                    rawData = null;
                    break;
                }
                int headerFlags = rawData[8] & 255;
                zoneCounts = new int[zoneCount = rawData[9] & 255];
                zoneLists = new Object[zoneCount];
                int pos = 11;
                groupCount = rawData[10] & 255;
                if ((headerFlags & 1) != 0) {
                    selectedId = SpriteUtil.readShort(rawData, 11);
                    pos = 13;
                }
                if ((headerFlags & 2) != 0) {
                    offset = pos + 1;
                    stateId = rawData[pos] & 255;
                } else {
                    offset = pos;
                }
                // An empty playfield stops before any per-zone arrays are allocated.
                if (zoneCount == 0) {
                    rawData = null;
                    break;
                }
                layers = new TileLayer[zoneCount * 41];
                sprites = new TextureRegion[zoneCount * 1];
                spriteIds = new int[zoneCount * 1];
                packedRanges = new int[groupCount];
                zoneData = new int[zoneCount * 26];
                stage = 0;
                index = 0;
            } else {
                offset = parseOffset;
                stage = parseStage;
                index = parseIndex;
            }
            // Each chunk starts with an int tag and an int size. The size counts from the chunk's
            // first byte, so offset + size is where the next chunk starts.
            int tag = SpriteUtil.readInt(rawData, offset);
            int size = SpriteUtil.readInt(rawData, offset + 4);
            // The end tag means parsing is complete: the buffer is dropped and ResourceReader's
            // tables are cleared.
            if (tag == 1162757152) {
                rawData = null;
                ResourceReader.clearTables(68);
                break;
            }
            int next;
            if (tag == 1279351122) {
                // The layer chunk body is a flags byte, a short layer resource id, a byte tile set
                // and optional sprite data chosen by the flags. A short x, a short y and an
                // alignment byte follow, then sub-chunks up to end.
                int end = offset + size;
                offset += 8;
                int chunkFlags = rawData[offset] & 255;
                short layerResId = SpriteUtil.readShort(rawData, offset + 1);
                int tileSet = rawData[offset + 3] & 255;
                int pos = offset + 4;
                zoneData[(index * 26) + 23] = layerResId - 152;
                // The tile set's default sprite is loaded up front; it is released further down if
                // the zone ends up using another sprite.
                int defaultSprite = ResourceCache.load(tileSet, -1, 0, null);
                boolean replaced;
                // Flag 2 gives a count, two shorts packed into one range, then that many sprite
                // ids; each slot gets the same range value in packedRanges at packedOffset + slot.
                // Only a count of 1 with an id other than -1 replaces the default sprite.
                if ((chunkFlags & 2) != 0) {
                    int tagCount = rawData[pos] & 255;
                    short hi = SpriteUtil.readShort(rawData, pos + 1);
                    short lo = SpriteUtil.readShort(rawData, pos + 3);
                    pos += 5;
                    for (int packedSlot = 0; packedSlot < tagCount; packedSlot++) {
                        short spriteId = SpriteUtil.readShort(rawData, pos);
                        pos += 2;
                        zoneData[(index * 26) + 25 + packedSlot] = spriteId;
                        packedRanges[packedOffset + packedSlot] = (0xffff & hi) << 16 | 0xffff & lo;
                    }
                    int firstSprite = zoneData[(index * 26) + 25];
                    if (tagCount == 1 && firstSprite != -1) {
                        spriteIds[index * 1] = ResourceCache.load(tileSet, firstSprite, 1, null);
                        sprites[index * 1] = (TextureRegion) ResourceCache.values[spriteIds[index * 1]];
                        ResourceCache.readImageBytes(firstSprite);
                        spriteState = 0;
                        replaced = true;
                    } else {
                        spriteIds[index * 1] = defaultSprite;
                        sprites[index * 1] = (TextureRegion) ResourceCache.values[defaultSprite];
                        spriteState = -1;
                        replaced = false;
                    }
                } else if ((chunkFlags & 1) != 0) {
                    short spriteRaw = SpriteUtil.readShort(rawData, pos);
                    if ((chunkFlags & 1) != 0) {
                        pos += 2;
                    }
                    spriteIds[index * 1] = ResourceCache.load(tileSet, spriteRaw, 1, null);
                    sprites[index * 1] = (TextureRegion) ResourceCache.values[spriteIds[index * 1]];
                    ResourceCache.readImageBytes(spriteRaw);
                    spriteState = 0;
                    replaced = true;
                } else {
                    spriteIds[index * 1] = defaultSprite;
                    sprites[index * 1] = (TextureRegion) ResourceCache.values[defaultSprite];
                    replaced = false;
                }
                zoneData[(index * 26) + 19] = SpriteUtil.readShort(rawData, pos);
                zoneData[(index * 26) + 20] = SpriteUtil.readShort(rawData, pos + 2);
                zoneData[(index * 26) + 21] = rawData[pos + 4] & 255;
                next = pos + 5;
                // A layer resource with the wrong tag aborts the whole load and frees everything
                // built so far.
                if (!parseZoneData(index, layerResId, tileSet)) {
                    freeResources();
                    rawData = null;
                    break;
                }
                // parseZoneData may load frame sprites into the zone's slot, so a packed zone
                // counts as replaced whenever its slot no longer holds the default.
                if ((chunkFlags & 2) != 0 && spriteIds[index * 1] != defaultSprite) {
                    replaced = true;
                }
                // Zone flag 2, set by parseZoneData, also loads the tile set's default sprite into
                // slot index + 1.
                if ((zoneData[(index * 26) + 0] & 2) != 0) {
                    spriteIds[(index * 1) + 1] = ResourceCache.load(tileSet, -1, 0, null);
                    sprites[(index * 1) + 1] = (TextureRegion) ResourceCache.values[spriteIds[(index * 1) + 1]];
                }
                // Releases the reference obtained by the earlier ResourceCache.load of the default
                // sprite when the zone holds a different one.
                if (replaced) {
                    ResourceCache.release(defaultSprite, 0);
                }
                zoneData[(index * 26) + 17] = tileSet;
                // In the sub-chunk scan, a zone list tag is parsed and the scan resumes at the
                // offset parseZoneList returns. Every other tag is skipped by its size, and the
                // end tag stops the scan early.
                while (next < end) {
                    int subTag = SpriteUtil.readInt(rawData, next);
                    int subSize = SpriteUtil.readInt(rawData, next + 4);
                    if (subTag == 1162757152) {
                        break;
                    }
                    if (subTag == 1515146821) {
                        next = parseZoneList(index, rawData, next);
                        continue;
                    }
                    if (subTag == 1346458696) {
                        next += subSize;
                        continue;
                    }
                    next += subSize;
                }
                index++;
            } else {
                next = offset + size;
            }
            // Saving the position after every chunk is what lets a later call resume parsing.
            parseOffset = next;
            parseStage = stage;
            parseIndex = index;
        }
        layoutPlayfield(layoutMode);
    }

    /**
     * Computes the shared visible area and origin, then resolves each zone's position from its
     * alignment mode. Bits 1 and 2 of flags choose left or right alignment, and both together
     * centre horizontally; bits 4 and 8 do the same vertically. Example: one 480x200 zone in a
     * 240x320 area with flags 12 gives an area of 240x200 and an originY of (320-200)/2 = 60.
     */
    public static void layoutPlayfield(int flags) {
        int width;
        int height;
        int i;
        int offsetX;
        int offsetY;
        if (zoneCount == 1) {
            iterStart = -1;
            iterEnd = 0;
        } else {
            iterStart = 0;
            iterEnd = zoneCount - 1;
        }
        width = SpriteUtil.areaWidth;
        height = SpriteUtil.areaHeight;
        int i3;
        if (iterStart != -1) {
            for (i = 0; i < zoneCount; i++) {
                clampZone(i, width, height);
            }
            // With several zones, each axis is limited by the larger pixel size of each adjacent
            // pair, and also by the screen size. Example: widths 300, 200 and 500 on a 240-wide
            // screen give min(240, 300, 500) = 240.
            for (i3 = 0; i3 < zoneCount - 1; i3++) {
                width = Math.min(width, Math.max(zoneData[i3 * 26 + 4], zoneData[(i3 + 1) * 26 + 4]));
                height = Math.min(height, Math.max(zoneData[i3 * 26 + 5], zoneData[(i3 + 1) * 26 + 5]));
            }
        } else {
            clampZone(iterEnd, width, height);
            width = Math.min(width, zoneData[iterEnd * 26 + 4]);
            height = Math.min(height, zoneData[iterEnd * 26 + 5]);
        }
        // When neither bit is set, the result is the same as bit 1: the area sits at the left
        // here, and at the top below.
        if ((flags & 3) == 3) {
            i = (SpriteUtil.areaWidth - width) / 2;
        } else if ((flags & 1) != 0) {
            i = 0;
        } else if ((flags & 2) != 0) {
            i = SpriteUtil.areaWidth - width;
        } else {
            i = 0;
        }
        if ((flags & 12) == 12) {
            i3 = (SpriteUtil.areaHeight - height) / 2;
        } else if ((flags & 4) != 0) {
            i3 = 0;
        } else if ((flags & 8) != 0) {
            i3 = SpriteUtil.areaHeight - height;
        } else {
            i3 = 0;
        }
        offsetX = i;
        offsetY = i3;
        originX = offsetX;
        originY = offsetY;
        areaWidth = width;
        areaHeight = height;
        int ze = 0;
        int z = 0;
        // Positions are rewritten in place. Modes 1, 6 and 8 centre x, keeping the stored x as an
        // extra offset, while modes 2, 4 and 7 treat the stored x as a distance from the right
        // edge. Modes 3, 4 and 8 centre y, and 5, 6 and 7 measure y from the bottom. Mode 0 and
        // unknown modes keep the stored position.
        while (z < zoneCount) {
            switch (zoneData[ze + 21]) {
                case 1:
                    zoneData[ze + 19] = ((areaWidth - zoneData[ze + 12]) / 2) + zoneData[ze + 19];
                    break;
                case 2:
                    zoneData[ze + 19] = (areaWidth - zoneData[ze + 19]) - zoneData[ze + 12];
                    break;
                case 3:
                    zoneData[ze + 20] = ((areaHeight - zoneData[ze + 13]) / 2) + zoneData[ze + 20];
                    break;
                case 4:
                    zoneData[ze + 19] = (areaWidth - zoneData[ze + 19]) - zoneData[ze + 12];
                    zoneData[ze + 20] = ((areaHeight - zoneData[ze + 13]) / 2) + zoneData[ze + 20];
                    break;
                case 5:
                    zoneData[ze + 20] = (areaHeight - zoneData[ze + 20]) - zoneData[ze + 13];
                    break;
                case 6:
                    zoneData[ze + 19] = ((areaWidth - zoneData[ze + 12]) / 2) + zoneData[ze + 19];
                    zoneData[ze + 20] = (areaHeight - zoneData[ze + 20]) - zoneData[ze + 13];
                    break;
                case 7:
                    zoneData[ze + 19] = (areaWidth - zoneData[ze + 19]) - zoneData[ze + 12];
                    zoneData[ze + 20] = (areaHeight - zoneData[ze + 20]) - zoneData[ze + 13];
                    break;
                case 8:
                    zoneData[ze + 19] = ((areaWidth - zoneData[ze + 12]) / 2) + zoneData[ze + 19];
                    zoneData[ze + 20] = ((areaHeight - zoneData[ze + 13]) / 2) + zoneData[ze + 20];
                    break;
                default:
                    break;
            }
            z++;
            ze += 26;
        }
        // Clears bits 16, 32, 64 and 128 of SpriteUtil.pivotX. It then sets 128 or 32 when a
        // narrower area leaves a gap to its left or right, and 16 or 64 for a gap above or below.
        // In the 240x200 example, the 60-pixel gaps above and below set 16 and 64.
        SpriteUtil.pivotX &= -241;
        if (areaWidth < SpriteUtil.areaWidth) {
            if (originX > 0) {
                SpriteUtil.pivotX |= 128;
            }
            if (SpriteUtil.areaWidth - areaWidth - originX > 0) {
                SpriteUtil.pivotX |= 32;
            }
        }
        if (areaHeight < SpriteUtil.areaHeight) {
            if (originY > 0) {
                SpriteUtil.pivotX |= 16;
            }
            if (SpriteUtil.areaHeight - areaHeight - originY > 0) {
                SpriteUtil.pivotX |= 64;
            }
        }
    }

    /**
     * Reads a zone list sub-chunk: after the 8-byte tag and size comes a short entry count, then
     * 44 bytes per entry stored as 13 ints. Each entry holds an int, x1 and y1 doubled, x2 and y2
     * as x1 and y1 plus the doubled width and height (each truncated to a short), and eight more
     * ints. Example: x 10, y 5, w 20, h 8 give 20, 10, 60, 26. A count of 0 stores nothing and
     * leaves zone flag 1 clear.
     */
    private static int parseZoneList(int zone, byte[] raw, int offset) {
        if (SpriteUtil.readInt(raw, offset) == 1515146821) {
            int offset2 = offset + 8;
            zoneCounts[zone] = SpriteUtil.readShort(raw, offset2);
            offset = offset2 + 2;
            if (zoneCounts[zone] != 0) {
                zoneData[(zone * 26) + 0] |= 1;
                new StringBuilder("Tpf_sZoneList[").append(zone).append("]");
                zoneLists[zone] = new int[zoneCounts[zone] * 13];
                int ci = 0;
                int dataOff = 0;
                while (ci < zoneCounts[zone]) {
                    int[] data = (int[]) zoneLists[zone];
                    data[dataOff + 0] = SpriteUtil.readInt(raw, offset);
                    offset += 4;
                    data[dataOff + 1] = (short) (SpriteUtil.readShort(raw, offset) << 1);
                    offset += 2;
                    data[dataOff + 2] = (short) (SpriteUtil.readShort(raw, offset) << 1);
                    offset += 2;
                    data[dataOff + 3] = (short) (data[dataOff + 1] + (SpriteUtil.readShort(raw, offset) << 1));
                    offset += 2;
                    data[dataOff + 4] = (short) (data[dataOff + 2] + (SpriteUtil.readShort(raw, offset) << 1));
                    offset += 2;
                    for (int i4 = 5; i4 < 13; i4++) {
                        data[dataOff + i4] = SpriteUtil.readInt(raw, offset);
                        offset += 4;
                    }
                    ci++;
                    dataOff += 13;
                }
            }
        }
        // The returned offset is just past the last entry rather than derived from the sub-chunk's
        // size, and the caller's scan continues there; with a non-matching tag the offset comes
        // back unchanged.
        return offset;
    }

    // Loads the tile layer resource of a zone; false if the resource is not a layer.
    private static boolean parseZoneData(int zone, short layerResId, int tileSet) {
        int[] zd = zoneData;
        int base = zone * 26;
        int layerIdx = zone * 41;
        ResourceReader reader = ResourceReader.loadImageData(layerResId);
        byte[] bs = ResourceReader.readBytes(reader, ResourceReader.getEntrySize(reader));
        ResourceReader.clearBytes(reader);
        if (SpriteUtil.readInt(bs, 0) != 1347174745) {
            return false;
        }
        // The layer header holds the width and height in tiles at bytes 8 and 9, the bit width of
        // each cell's attribute field at 10, flags at 11, and tile width and height as shorts at
        // 12 and 14; the byte at 16 is kept in slot 18.
        int widthTiles = bs[8] & 255;
        int heightTiles = bs[9] & 255;
        byte mask = bs[10];
        int flags = bs[11] & 255;
        int tileW = SpriteUtil.readShort(bs, 12);
        int tileH = SpriteUtil.readShort(bs, 14);
        zd[base + 18] = bs[16] & 255;

        // tile sizes given as powers of two
        if ((flags & 1) != 0) {
            // A stored 4 gives 16-pixel tiles.
            tileW = 1 << tileW;
            tileH = 1 << tileH;
        }

        zd[base + 1] = widthTiles;
        zd[base + 2] = heightTiles;
        zd[base + 6] = tileW;
        zd[base + 7] = tileH;
        // Slots 4 and 5 hold the full pixel size that clampZone and layoutPlayfield compare
        // against the screen area; a 20x15 layer of 16-pixel tiles gives 320x240.
        zd[base + 3] = widthTiles * heightTiles;
        zd[base + 4] = widthTiles * tileW;
        zd[base + 5] = heightTiles * tileH;
        zd[base + 14] = zd[base + 1];
        zd[base + 16] = -16777216;
        zd[base + 10] = 0;
        zd[base + 11] = 0;

        new StringBuilder("Tpf_sPlayfield[").append(layerIdx).append("]");
        // The layer receives the shared sprites and packedRanges arrays along with the zone's
        // sprite slot index.
        layers[layerIdx] = new TileLayer(widthTiles, heightTiles, sprites, packedRanges, zone * 1, tileW, tileH);

        int animBits;
        int pos;
        // Flag 16 gives a frame count at byte 17, the bit width of each cell's frame index at byte
        // 18, then one short frame id per frame, and cell data starts after them instead of at
        // byte 17.
        if ((flags & 16) != 0) {
            zd[base + 22] = bs[17] & 255;
            pos = 19;
            animBits = bs[18] & 255;
            for (int i = 0; i < zd[base + 22]; i++) {
                zd[base + 24 + i] = SpriteUtil.readShort(bs, pos);
                pos += 2;
                // An id the layer chunk placed at slot 25 + i takes precedence over the one just
                // read. Otherwise, a read id other than -1 is loaded from the tile set into sprite
                // slot zone + i.
                if (zd[base + 25 + i] != -1) {
                    zd[base + 24 + i] = zd[base + 25 + i];
                } else if (zd[base + 24 + i] != -1) {
                    int frameId = zd[base + 24 + i];
                    spriteIds[zone * 1 + i] = ResourceCache.load(tileSet, frameId, 1, null);
                    sprites[zone * 1 + i] = (TextureRegion) ResourceCache.values[spriteIds[zone * 1 + i]];
                }
            }
        } else {
            animBits = 0;
            pos = 17;
        }

        int packedBits = 0;
        int packedValue;
        // Flag 4 uses attribute bits 1 and 0 as flip bits and flag 2 one bit above any flip bits.
        // packedBits is the bit above all of those, used as a skip bit when flag 8 is set.
        // Example: flags 4 and 2 give a packedValue of 4 and packedBits of 8.
        if (mask != 0) {
            int shiftClip;
            if ((flags & 4) != 0) {
                zd[base + 0] |= 4;
                shiftClip = 2;
                packedBits = 2;
            } else {
                shiftClip = 0;
            }
            if ((flags & 2) != 0) {
                zd[base + 0] |= 2;
                packedBits++;
            }
            packedBits = 1 << packedBits;
            packedValue = 1 << shiftClip;
        } else {
            packedValue = 0;
        }

        BitReader.setData(bs);
        // The shift applies after the addition, so the bit stream begins right after the table of
        // one byte per cell that starts at pos. Example: 10x8 tiles with pos 17 start it at byte
        // 97, bit 776.
        BitReader.seek(widthTiles * heightTiles + pos << 3);

        int cellValue = 0;
        for (int idx = 0; idx < heightTiles; idx++) {
            int x = 0;
            while (x < widthTiles) {
                // setCell receives each cell's byte plus one, so a stored 0 becomes 1.
                int count = (bs[pos++] & 255) + 1;
                int cellFlags = 0;
                boolean skip = false;
                if (mask != 0) {
                    int bits = BitReader.readBits(mask);
                    // A cell with its skip bit set is left unset in the layer and reads no frame
                    // bits.
                    if ((flags & 8) != 0 && (bits & packedBits) != 0) {
                        skip = true;
                    } else {
                        if ((flags & 2) != 0 && (bits & packedValue) != 0) {
                            cellFlags |= 8;
                        }
                        if ((flags & 4) != 0) {
                            if ((bits & 2) != 0) {
                                cellFlags |= 1;
                            }
                            if ((bits & 1) != 0) {
                                cellFlags |= 2;
                            }
                        }
                    }
                }
                if (!skip) {
                    // Without frame bits, cellValue stays 0, so every cell uses the zone's first
                    // packed entry.
                    if (animBits != 0) {
                        cellValue = BitReader.readBits(animBits);
                    }
                    TileLayer.setCell(layers[layerIdx], x, idx, count, cellFlags, packedOffset + cellValue);
                }
                x++;
            }
        }

        // Moves packedOffset past this zone's frames, so the next zone's packed entries and cell
        // values start after them.
        packedOffset += zd[base + 22];
        // Detaches the buffer from BitReader once all cells are read.
        BitReader.setData((byte[]) null);
        return true;
    }

    public static int toScreenX(int zone, int x) {
        // Screen x is the playfield origin plus the zone position plus the local x, minus the
        // scroll offset; toLocalX reverses it.
        return originX + zoneData[zone * 26 + 19] + x - zoneData[zone * 26 + 10];
    }

    public static int toScreenY(int zone, int y) {
        return originY + zoneData[zone * 26 + 20] + y - zoneData[zone * 26 + 11];
    }

    public static int toScreenXFixed(int zone, int x) {
        // Takes x with 8 fractional bits and drops them. Example: with originX 0, position 16 and
        // scroll 40, an x of 0x3280 (50.5) gives 16 + 50 - 40 = 26; the Scaled variants shift that
        // back up to 6656.
        return originX + zoneData[zone * 26 + 19] + (x >> 8) - zoneData[zone * 26 + 10];
    }

    public static int toScreenYFixed(int zone, int y) {
        return originY + zoneData[zone * 26 + 20] + (y >> 8) - zoneData[zone * 26 + 11];
    }

    public static int toScreenXScaled(int zone, int x) {
        return (originX + zoneData[zone * 26 + 19] + (x >> 8) - zoneData[zone * 26 + 10]) << 8;
    }

    public static int toScreenYScaled(int zone, int y) {
        return (originY + zoneData[zone * 26 + 20] + (y >> 8) - zoneData[zone * 26 + 11]) << 8;
    }

    public static int toLocalX(int zone, int x) {
        // Reverses toScreenX: the screen x plus the scroll offset, minus the origin and zone
        // position. Example: screen x 26 with origin 0, position 16 and scroll 40 gives 50.
        return zoneData[zone * 26 + 10] + x - originX - zoneData[zone * 26 + 19];
    }

    public static int toLocalY(int zone, int y) {
        return zoneData[zone * 26 + 11] + y - originY - zoneData[zone * 26 + 20];
    }

    public static int toLocalXScaled(int zone, int x) {
        // Same as toLocalX but returned with 8 fractional bits, so 50 becomes 12800.
        return (zoneData[zone * 26 + 10] + x - originX - zoneData[zone * 26 + 19]) << 8;
    }

    public static int toLocalYScaled(int zone, int y) {
        return (zoneData[zone * 26 + 11] + y - originY - zoneData[zone * 26 + 20]) << 8;
    }

    public static int getOffsetX(int zone) {
        return zoneData[zone * 26 + 10];
    }

    public static int getOffsetY(int zone) {
        return zoneData[zone * 26 + 11];
    }

    public static int getWidth(int zone) {
        // The visible width after clamping, which can be smaller than getPixelWidth's full layer
        // width.
        return zoneData[zone * 26 + 12];
    }

    public static int getPixelWidth(int zone) {
        return zoneData[zone * 26 + 4];
    }

    public static int getPixelHeight(int zone) {
        return zoneData[zone * 26 + 5];
    }

    public static void drawTile(int zone, int x, int y, int width, int height) {
        // The loop runs once, passing the rectangle to TextureRegion.writeInts for the region
        // cached under the zone's sprite id.
        int[] ids = spriteIds;
        int base = zone * 1;
        int i = 0;
        while (i <= 0) {
            int id = ids[base + 0];
            TextureRegion.writeInts((TextureRegion) ResourceCache.values[id], x, y, width, height);
            i++;
        }
    }

    public static void setSpritePosition(int zone, int x, int y) {
        // Passes x and y to TextureRegion.setScale for the zone's sprite.
        TextureRegion.setScale(sprites[zone * 1], x, y);
    }
}
