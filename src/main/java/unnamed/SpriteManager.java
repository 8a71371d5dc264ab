/*
 * Keeps a fixed pool of 204 PlayerUnit slots, and the model and texture handles they draw from, in
 * static arrays shared by every caller. extractSpriteZ orders a zone's 13-int records and rewinds
 * scanCursor. runScript then walks those records from the cursor, and for each record it can
 * spawn, findFreeSlot picks a slot and initSprite copies the record into it through the
 * spriteParams scratch array. updateSprites runs one pass chosen by a task code: tasks 1 and 2 set
 * or clear an entity flag, 3 runs logic and spawns ahead, 4 moves units and 5 draws them. Models
 * are loaded and released per group through groupSlots and groupBounds, and textures per group
 * through textureSlots, with -1 marking an empty handle or slot.
 */
package unnamed;

/**
 * Slots 0 to 3 are never handed out by findFreeSlot and get their logic update on every task 3,
 * while slots 4 to 203 are reused for units spawned from records.
 */
public final class SpriteManager implements Disposable, Updatable, AppCallbacks {
    /**
     * Every loop here walks 204 entries and dereferences each one, so the array must be filled
     * before initSprite, updateSprites or releaseSpritesExcept run.
     */
    public static PlayerUnit[] sprites;
    /**
     * Seven entries per group, each an index of a groupBounds pair or -1 for none; group g uses
     * entries 7g to 7g+6.
     */
    public static short[] groupSlots;
    /**
     * Pairs of inclusive first and last model indices; pair k sits at 2k and 2k+1.
     */
    public static short[] groupBounds;
    /**
     * Two shorts per model; only the first, at 2m, is used as the resource id to load or read.
     */
    public static short[] modelIds;
    /**
     * Cache handle per model index, -1 while not loaded; initSprite reads ResourceCache.values
     * through it.
     */
    public static int[] modelHandles;
    /**
     * Six entries per group, each a texture index or -1; group g uses entries 6g to 6g+5.
     */
    public static short[] textureSlots;
    public static short[] textureIds;
    /**
     * Cache handle per texture index, -1 while not loaded.
     */
    public static int[] textureHandles;
    /**
     * Scratch record: initSprite fills indices 0 to 14, so it needs at least 15 entries, and
     * extractSpriteZ also uses its first 13.
     */
    public static int[] spriteParams;
    /**
     * Second scratch record of at least 13 entries, holding the later record of each pair compared
     * in extractSpriteZ.
     */
    public static int[] tempParams;

    /**
     * Int offset of the next record runScript examines, kept a multiple of 13; extractSpriteZ sets
     * it to 0 and runScript advances it by 13.
     */
    static int scanCursor;
    public static byte[] buffer;

    /**
     * Rotating start point for findFreeSlot, which keeps it between 4 and 203.
     */
    public static int nextSlot;

    public static int count;
    /**
     * Both are set by selectGroup: -1 when the group's first slot is empty, otherwise 0 and the
     * first model index of that slot's range.
     */
    public static int rangeIndex;
    public static int rangeStart;

    static {
        // Binds the lookup arrays to the SpriteTables arrays by reference, so both names see the
        // same contents.
        modelIds = SpriteTables.MODEL_IDS;
        textureIds = SpriteTables.TEXTURE_IDS;
        groupBounds = SpriteTables.GROUP_BOUNDS;
        groupSlots = SpriteTables.GROUP_SLOTS;
        textureSlots = SpriteTables.TEXTURE_SLOTS;
    }

    /**
     * Does nothing while the pool is null; otherwise calls PlayerUnit.clearOffscreenBuffer 204
     * times and then deactivates every slot, since releaseSpritesExcept(-1) matches any
     * healthDelta.
     */
    public static void releaseSprites() {
        if (sprites != null) {
            for (int i = 0; i < 204; i++) {
                PlayerUnit.clearOffscreenBuffer();
            }
            releaseSpritesExcept(-1);
        }
    }

    /** Sorts the map's 13-int records by type index, then by z. */
    public static void extractSpriteZ(int mapIndex) {
        // Rewinding the cursor makes the next runScript start again from the first record of the
        // newly ordered list.
        scanCursor = 0;
        int[] map = (int[]) Playfield.zoneLists[mapIndex];
        // size counts ints, not records: 5 records give 65.
        int size = Playfield.zoneCounts[mapIndex] * 13;
        // Exchange sort over whole records: each pair with i before j is compared and swapped in
        // place, so after the pass for i that record holds the smallest remaining key. runScript
        // stops at the first record whose field 1 exceeds its limit, which relies on this
        // ascending order of field 1.
        for (int i = 0; i < size - 13; i += 13) {
            for (int j = i + 13; j < size; j += 13) {
                // Both records are copied out first, so the swap below can write into map without
                // losing either.
                for (int a = 0; a < 13; a++) {
                    spriteParams[a] = map[i + a];
                    tempParams[a] = map[j + a];
                }
                
                // Ties on field 1 fall back to field 2: keys (3, 5) before (3, 2) give true and
                // are swapped, while (2, 9) before (3, 0) stay as they are.
                boolean isZBetter = spriteParams[1] == tempParams[1] ? spriteParams[2] > tempParams[2] : spriteParams[1] > tempParams[1];
                
                if (isZBetter) {
                    for (int b = 0; b < 13; b++) {
                        map[i + b] = tempParams[b];
                        map[j + b] = spriteParams[b];
                    }
                }
            }
        }
    }

    /**
     * Builds a 15-int parameter record, copies it onto the PlayerUnit at index, then binds its
     * model data. mapIndex picks the table that supplies z (field 2): 4 reads activeShapeTable at
     * 13 ints per entry, 2 reads itemDefs at 4 per entry, 5 uses typeIndex itself, and any other
     * value reads itemTable at 5 per entry, each at offset 1 within the entry.
     */
    public static void initSprite(int index, int modelIndex, int x, int y, int mapIndex, int typeIndex, int[] mapData, int arrayOffset) {
        int z = (mapIndex == 4 ? SaveManager.activeShapeTable[typeIndex * 13 + 1] : mapIndex == 2 ? GameEngine.itemDefs[typeIndex * 4 + 1] : mapIndex == 5 ? typeIndex : GameEngine.itemTable[typeIndex * 5 + 1]);
        spriteParams[0] = mapIndex;
        spriteParams[1] = typeIndex;
        spriteParams[2] = z;
        spriteParams[3] = 0;
        spriteParams[4] = x;
        spriteParams[5] = y;
        
        // Field 6 is the slot index offset by 10000.
        spriteParams[6] = index + 10000;

        // With a record, its eight ints from arrayOffset+5 to arrayOffset+12 fill fields 7 to 14;
        // without one, as spawnSprite calls it, they are zeroed.
        if (mapData != null) {
            int a = 7;
            int b = 0;
            while (a < 15) {
                spriteParams[a] = mapData[arrayOffset + 5 + (b++)];
                a++;
            }
        } else {
            for (int a = 7; a < 15; a++) {
                spriteParams[a] = 0;
            }
        }

        // active stays 0 while the unit is being filled and becomes 1 only near the end.
        sprites[index].init();
        sprites[index].lastTargetId = index;
        sprites[index].active = 0;
        sprites[index].healthDelta = mapIndex;
        sprites[index].animStart = modelIndex;
        
        // healthDelta keeps the map kind; updateSprites task 4 switches on it and
        // releaseSpritesExcept compares it.
        sprites[index].healthDelta = spriteParams[0];
        sprites[index].animCounter = spriteParams[1];
        sprites[index].homeIndex = spriteParams[2];
        sprites[index].flags = spriteParams[3];
        sprites[index].dirX = spriteParams[4];
        sprites[index].dirY = spriteParams[5];
        sprites[index].originSlot = spriteParams[6];
        
        sprites[index].kind = spriteParams[7];
        // turnRate is stored doubled.
        sprites[index].turnRate = spriteParams[8] * 2;
        sprites[index].reloadTicks = spriteParams[9];
        sprites[index].heightOffset = spriteParams[10];
        // Degrees become a 16-bit turn: (d*256<<8)/360 equals d*65536/360, so 90 gives 16384 and
        // 360 gives 65536, and the top eight bits (>>8) form the angle index passed to sinScaled
        // and cosScaled.
        sprites[index].rowIndex = (spriteParams[11] * 256 << 8) / 360;
        sprites[index].angle2 = (spriteParams[12] * 256 << 8) / 360;
        
        // Kind 5 units get at least 120 reload ticks, so a record asking for 30 is raised to 120.
        if (sprites[index].kind == 5 && sprites[index].reloadTicks < 120) {
            sprites[index].reloadTicks = 120;
        }

        // Both axes start at 256 plus the sinScaled value for amplitude heightOffset at the
        // starting angle.
        sprites[index].scaleX2 = sprites[index].scaleY2 =
                MathUtils.sinScaled(sprites[index].heightOffset, sprites[index].rowIndex >> 8) + 256;
        sprites[index].targetAngle = sprites[index].rowIndex;
        sprites[index].active = 1;
        // Sets bits 1 and 8; bit 8 is what updateSprites tasks 3, 4 and 5 test before touching the
        // unit.
        sprites[index].flags |= 9;
        sprites[index].stepScale = 1;

        sprites[index].animTimer = sprites[index].animStart;
        // The model at modelIndex must already be loaded, because a handle of -1 would index
        // ResourceCache.values at -1 and throw.
        int modelHandle = SpriteManager.modelHandles[sprites[index].animTimer];
        sprites[index].data = (byte[]) ResourceCache.values[modelHandle];
        sprites[index].respawn();
    }

    /**
     * Spawns an item of type 6 with map kind 2 and no record at x and y. Its model index is
     * itemDefs[24], entry 6 at 4 ints per entry and offset 0, the same lookup runScript uses for
     * map kind 2. Returns the slot, or -1 when findFreeSlot finds none and nothing is spawned.
     */
    public static int spawnSprite(int x, int y) {
        int a = GameEngine.itemDefs[24];
        int index = findFreeSlot();
        if (index != -1) {
            initSprite(index, a, x, y, 2, 6, null, -1);
        }
        return index;
    }

    /**
     * Sums a size figure over every model of the group that has no handle yet, reading each
     * model's resource bytes without caching them. The first two bytes are read as a little-endian
     * 16-bit count c, and each model adds 2c+1: bytes 0x10 and 0x00 give 16, which adds 33. An
     * empty slot is skipped rather than ending the scan.
     */
    public static int countPendingModels(int group) {
        int capacity = 0;
        for (int i = 0; i < 7; i++) {
            int index = SpriteManager.groupSlots[group * 7 + i];
            if (index != -1) {
                for (int j = SpriteManager.groupBounds[index * 2 + 0]; j <= SpriteManager.groupBounds[index * 2 + 1]; j++) {
                    if (SpriteManager.modelHandles[j] == -1) {
                        ResourceReader idx = ResourceReader.loadImage(SpriteManager.modelIds[j * 2 + 0]);
                        byte[] buf = ResourceReader.readBytes(idx, ResourceReader.getEntrySize(idx));
                        capacity += ((((buf[1] & 0xff) << 8) + (buf[0] & 0xff)) * 2 + 1);
                        ResourceReader.clearBytes(idx);
                    }
                }
            }
        }
        return capacity;
    }

    /**
     * Only the group's first slot is looked at; its later slots do not affect the result.
     */
    public static void selectGroup(int group) {
        rangeIndex = -1;
        rangeStart = -1;
        short slot = groupSlots[group * 7 + 0];
        if (slot != -1) {
            rangeIndex = 0;
            rangeStart = groupBounds[slot * 2 + 0];
        }
    }

    /**
     * Loads every model in each bound range of the group, stopping at the first -1 slot, so slots
     * listed after an empty one are not loaded.
     */
    public static void loadGroup(int group) {
        for (int i = 0; i < 7; i++) {
            short index = groupSlots[group * 7 + i];
            if (index == -1)
                break;
            int startIndex = groupBounds[index * 2 + 0];
            int endIndex = groupBounds[index * 2 + 1];

            for (int j = startIndex; j <= endIndex; j++) {
                loadModel(j, j);
            }
        }
    }

    /**
     * Loads only when the handle at index is -1, so repeated calls do not load twice. index picks
     * the handle to fill and modelId picks the resource id, and loadGroup passes the same value
     * for both. Category 3 matches the release calls used for models.
     */
    public static void loadModel(int index, int modelId) {
        if (SpriteManager.modelHandles[index] == -1) {
            SpriteManager.modelHandles[index] = ResourceCache.load(SpriteManager.modelIds[modelId * 2 + 0], -1, 3, null);
        }
    }

    /**
     * Releases every loaded model whose index falls in none of the group's ranges. Returns true
     * when at least one handle was released, and false when modelHandles is null or nothing was
     * released.
     */
    public static boolean unloadGroupModels(int group) {
        boolean modified = false;
        if (SpriteManager.modelHandles != null) {
            for (int i = 0; i < SpriteManager.modelHandles.length; i++) {
                if (SpriteManager.modelHandles[i] != -1) {
                    boolean done = true;
                    for (int j = 0; j < 7; j++) {
                        int index = groupSlots[group * 7 + j];
                        if (index == -1) {
                            continue;
                        }

                        int startIndex = groupBounds[index * 2 + 0];
                        int endIndex = groupBounds[index * 2 + 1];

                        // One range containing i is enough to keep the model.
                        if (startIndex <= i && i <= endIndex) {
                            done = false;
                            break;
                        }
                    }
                    if (done) {
                        ResourceCache.release(modelHandles[i], 3);
                        modelHandles[i] = -1;
                        modified = true;
                    }
                }
            }
        }
        return modified;
    }

    /**
     * Releases handles from start to end inclusive, where end -1 means through the last handle. A
     * handle goes back to -1 only if the cache no longer reports it pinned after the release, so
     * pinned models keep their handle.
     */
    public static void unloadModels(int start, int end) {
        if (SpriteManager.modelHandles != null) {
            int size = end == -1 ? SpriteManager.modelHandles.length : end + 1;

            for (int n = start; n < size; n++) {
                ResourceCache.release(SpriteManager.modelHandles[n], 3);
                if (!ResourceCache.isPinned(SpriteManager.modelHandles[n])) {
                    SpriteManager.modelHandles[n] = -1;
                }
            }
        }
    }

    /**
     * Loads each of the group's six texture slots that names a texture with no handle yet, using
     * category 0, the same category unloadGroupTextures releases with.
     */
    public static void loadGroupTextures(int group) {
        for (int i = 0; i < 6; i++) {
            if (textureSlots[i + group * 6] != -1
                    && textureHandles[textureSlots[i + group * 6]] == -1) {
                textureHandles[textureSlots[i + group * 6]] = ResourceCache.load(textureIds[textureSlots[i + group * 6] * 2 + 0],
                        -1, 0, null);
            }
        }
    }

    /**
     * Releases every loaded texture whose index is not one of the group's six slots; a -1 slot
     * matches no index. Returns true if any texture was released.
     */
    public static boolean unloadGroupTextures(int group) {
        boolean modified = false;
        if (SpriteManager.textureHandles != null) {
            for (int i = 0; i < SpriteManager.textureHandles.length; i++) {
                if (i >= SpriteManager.textureIds.length) {
                    break;
                } else if (SpriteManager.textureHandles[i] != -1) {
                    boolean done = true;
                    for (int j = 0; j < 6; j++) {
                        if (i == SpriteManager.textureSlots[j + group * 6]) {
                            done = false;
                            break;
                        }
                    }

                    if (done) {
                        ResourceCache.release(SpriteManager.textureHandles[i], 0);
                        SpriteManager.textureHandles[i] = -1;
                        modified = true;
                    }
                }
            }
        }
        return modified;
    }

    public static void checkTextures() {
        if (SpriteManager.textureHandles == null) {
        }
    }

    /**
     * Scans slots 4 to 203 from nextSlot, wrapping from 203 back to 4, for at most 200 steps,
     * which is one full lap. A slot qualifies if it is inactive, or if dirX plus
     * bodyHeight*scaleX2>>1 is at or below Camera.slack, in which case the live unit there is
     * overwritten. For example, dirX 1000, bodyHeight 10 and scaleX2 256 give 1000+1280 = 2280,
     * reused once slack is at least 2280. Returns -1 after a full lap with no match.
     */
    private static int findFreeSlot() {

        if (SpriteManager.nextSlot < 4) {
            SpriteManager.nextSlot = 4;
        }

        int index = -1;
        int n = sprites[GameEngine.playerSlot].dirX;

        for (int i = 0; i < 200; i++) {
            if (sprites[SpriteManager.nextSlot].active == 0) {
                // nextSlot is left on the chosen slot, so the next call checks it first; once
                // initSprite marks it active, that call moves on unless the unit is still at or
                // below Camera.slack.
                index = SpriteManager.nextSlot;
                break;
            }

            if ((sprites[SpriteManager.nextSlot].dirX + (sprites[SpriteManager.nextSlot].bodyHeight * sprites[SpriteManager.nextSlot].scaleX2 >> 1)) <= Camera.slack) {
                index = SpriteManager.nextSlot;
                break;
            }

            SpriteManager.nextSlot++;
            if (SpriteManager.nextSlot >= 204) {
                SpriteManager.nextSlot = 4;
            }
        }

        return index;
    }

    /**
     * Deactivates every slot whose healthDelta differs from index, and any slot with healthDelta
     * -1; with index -1 the two tests together match every slot. With index 2, slots whose
     * healthDelta is 2 stay active.
     */
    public static void releaseSpritesExcept(int index) {
        int a = 0;
        while (a < 204) {
            if (sprites[a].healthDelta == -1 || sprites[a].healthDelta != index) {
                sprites[a].active = 0;
            }
            a++;
        }
    }

    /**
     * task selects one pass over the pool; values other than 1 to 5 do nothing.
     */
    public static void updateSprites(int task) {
        int n;

        switch (task) {
            // Tasks 1 and 2 reset SpriteQueue.overrideTiming and then set or clear the entity flag
            // on each active unit, walking slots from 203 down to 0.
            case 1:
                SpriteQueue.overrideTiming = 0;
                n = 204;
                while (--n >= 0) {
                    PlayerUnit sprite = sprites[n];
                    if (sprite.active == 1) {
                        Entity.setFlag(sprite);
                    }
                }
                break;

            case 2:
                SpriteQueue.overrideTiming = 0;
                n = 204;
                while (--n >= 0) {
                    PlayerUnit sprite = sprites[n];
                    if (sprite.active == 1) {
                        Entity.clearFlag(sprite);
                    }
                }
                break;

            case 3:
                // Slots 0 to 3 get their logic update on every call, whatever their row.
                for (n = 0; n < 4; n++) {
                    PlayerUnit sprite = sprites[n];
                    if (sprite.active == 1 && (sprite.flags & 8) != 0) {
                        sprite.updateLogic();
                    }
                }

                // The spawn limit is three rows past the player's rowY in units of 1024: rowY 10
                // passes 13312, so records up to that position are spawned before the row-window
                // update below.
                int z = (sprites[GameEngine.playerSlot].rowY + 3) * 1024;
                runScript(Camera.startX, z);

                z = -1;
                int minRow = 255;
                n = 0;
                // Only the player slot, if active with bit 8, sets the window. Otherwise z stays
                // -1 and minRow 255, giving rows 254 to 2, which no rowY satisfies, so no slot
                // from 4 up is updated.
                while (n < 4) {
                    PlayerUnit sprite = sprites[n];
                    if (sprite.active == 1 && (sprite.flags & 8) != 0) {
                        if (n == GameEngine.playerSlot) {
                            z = sprite.rowY;
                            minRow = z;
                        }
                    }

                    n++;
                }

                // With the player at rowY 10, the window covers rows 9 to 13.
                minRow--;
                int maxRow = z + 3;
                n = 4;
                while (n < sprites.length) {
                    PlayerUnit sprite = sprites[n];
                    if (sprite.rowY >= minRow && sprite.rowY <= maxRow) {
                        PlayerUnit sprite2 = sprites[n];
                        if (sprite2.active == 1 && (sprite2.flags & 8) != 0) {
                            sprite2.updateLogic();
                        }
                    }
                    n++;
                }

                break;

            case 4:
                // Task 4 moves units that are active, have bit 8 and lack bit 2; only healthDelta
                // 2 and 4 have motion rules, and other values are passed over.
                for (n = 0; n < sprites.length; n++) {
                    PlayerUnit sprite6 = sprites[n];
                    if (!(sprite6.active != 1 || (sprite6.flags & 8) == 0 || (sprite6.flags & 2) != 0)) {
                        switch (sprite6.healthDelta) {
                            case 2:
                                // Map-kind 2 units move only while spawnDelay is 0; a kind without
                                // a case below only gets updateScale.
                                if (sprite6.spawnDelay == 0) {
                                    switch (sprite6.kind) {
                                        case 0:
                                            // Kind 0 with a turnRate travels along angle2 by
                                            // turnRate per tick, adds turnRate>>8 to rowIndex, and
                                            // starts the fall animation once that total passes
                                            // heightOffset.
                                            if (sprite6.turnRate != 0) {
                                                sprite6.angle = MathUtils.sinScaled(sprite6.turnRate, sprite6.angle2 >> 8);
                                                sprite6.ticks = MathUtils.cosScaled(sprite6.turnRate, sprite6.angle2 >> 8);
                                                sprite6.dirX += sprite6.angle;
                                                sprite6.dirY += sprite6.ticks;
                                                sprite6.rowIndex += sprite6.turnRate >> 8;
                                                if (sprite6.rowIndex > sprite6.heightOffset) {
                                                    sprite6.startFallAnim();
                                                }
                                            } else {
                                                // Without a turnRate, rowIndex advances 1024 per
                                                // tick, a full 65536 lap in 64 ticks, and the two
                                                // scales pulse in opposite phase around 277 by half
                                                // the sinScaled value.
                                                sprite6.rowIndex += 1024;
                                                if (sprite6.rowIndex >= 65536) {
                                                    sprite6.rowIndex -= 65536;
                                                }
                                                sprite6.scaleX2 = 256 + 21 + (MathUtils.sinScaled(21, sprite6.rowIndex >> 8) >> 1);
                                                sprite6.scaleY2 = 256 + 21 - (MathUtils.sinScaled(21, sprite6.rowIndex >> 8) >> 1);
                                            }
                                            break;

                                        case 1:
                                            // Kind 1 swings along angle2 around startX and startY.
                                            // The offset is half the cosScaled value of
                                            // heightOffset<<8 at the phase in rowIndex, which
                                            // advances turnRate<<7 per tick.
                                            sprite6.rowIndex += sprite6.turnRate << 7;
                                            // Each phase is kept below 65536, so >>8 yields an
                                            // angle index from 0 to 255; one subtraction is enough
                                            // while a single step stays under 65536.
                                            if (sprite6.rowIndex >= 65536) {
                                                sprite6.rowIndex -= 65536;
                                            }
                                            int radius = MathUtils.cosScaled(sprite6.heightOffset << 8, sprite6.rowIndex >> 8) >> 1;
                                            sprite6.dirX = sprite6.startX + MathUtils.sinScaled(radius, sprite6.angle2 >> 8);
                                            sprite6.dirY = sprite6.startY + MathUtils.cosScaled(radius, sprite6.angle2 >> 8);
                                            break;

                                        case 2:
                                            // Kind 2 spins: the heading advances turnRate<<6 per
                                            // tick and is wrapped both ways, so a negative
                                            // turnRate turns the other way.
                                            sprite6.targetAngle += sprite6.turnRate << 6;
                                            if (sprite6.targetAngle >= 65536) {
                                                sprite6.targetAngle -= 65536;
                                            } else if (sprite6.targetAngle < 0) {
                                                sprite6.targetAngle += 65536;
                                            }
                                            sprite6.angle2 = sprite6.targetAngle;
                                            break;

                                        case 3:
                                            sprite6.rowIndex += sprite6.turnRate << 6;
                                            if (sprite6.rowIndex >= 65536) {
                                                sprite6.rowIndex -= 65536;
                                            }
                                            // Kind 3 scales both axes together around 256 plus
                                            // heightOffset.
                                            sprite6.scaleX2 = sprite6.scaleY2 = 256 + sprite6.heightOffset + (MathUtils.sinScaled(sprite6.heightOffset, sprite6.rowIndex >> 8) >> 1);
                                            break;

                                        case 4:
                                            sprite6.rowIndex += sprite6.turnRate;
                                            if (sprite6.rowIndex >= 65536) {
                                                sprite6.rowIndex -= 65536;
                                            }
                                            // Kind 4 stretches one axis while squashing the other:
                                            // scaleX2 rises above 256 by the same amount that
                                            // scaleY2 falls below it.
                                            sprite6.scaleX2 = 256 + ((256 + MathUtils.sinScaled(sprite6.heightOffset, sprite6.rowIndex >> 8)) >> 1);
                                            sprite6.scaleY2 = 256 - ((256 + MathUtils.sinScaled(sprite6.heightOffset, sprite6.rowIndex >> 8)) >> 1);
                                            break;

                                        case 6:
                                            // Kind 6 moves in a straight line along angle2 at
                                            // travelDist per tick.
                                            sprite6.angle = MathUtils.sinScaled(sprite6.travelDist, sprite6.angle2 >> 8);
                                            sprite6.ticks = MathUtils.cosScaled(sprite6.travelDist, sprite6.angle2 >> 8);
                                            sprite6.dirX += sprite6.angle;
                                            sprite6.dirY += sprite6.ticks;
                                            break;
                                    }
                                    sprite6.updateScale();
                                }
                                break;

                            case 4:
                                // For map kind 4, segment is the target speed, built up below from
                                // a base of 1280, and angle and ticks act as the x and y velocity
                                // added to dirX and dirY.
                                sprite6.segment = 1280;

                                boolean f0 = false;
                                boolean f1 = false;

                                // f0 allows free movement; here it is false only for the player
                                // slot while deathTimer is nonzero.
                                if (sprite6.deathTimer != 0 && sprites[GameEngine.playerSlot] == sprite6) {
                                    f0 = false;
                                } else {
                                    f0 = true;
                                }

                                if ((sprite6.flags & 65536) == 0) {
                                    // While bit 16384 is set, the player follows the recorded path
                                    // in GameEngine.positionBuffer, three ints (x, y, heading) per
                                    // step for up to 88 steps, so position comes from the buffer
                                    // and f0 stays false.
                                    if (sprites[GameEngine.playerSlot] == sprite6 && (sprite6.flags & 16384) != 0) {
                                        if (sprite6.trailIndex == 88) {
                                            f1 = false;
                                        } else {
                                            f1 = true;
                                        }

                                        if (f1) {
                                            int x = sprite6.trailIndex * 3;
                                            int pathX = GameEngine.positionBuffer[x + 0];
                                            int pathY = GameEngine.positionBuffer[x + 1];

                                            if (pathX == -1) {
                                                f1 = false;
                                            } else {
                                                sprite6.targetAngle = sprite6.angle2 = GameEngine.positionBuffer[x + 2];
                                                sprite6.dirX = pathX;
                                                sprite6.dirY = pathY;
                                                sprite6.trailIndex += 1;
                                            }
                                        }

                                        // When the path ends, at step 88 or at an x of -1, the
                                        // camera is updated, the step resets, bit 16384 is
                                        // cleared, and travelDist restarts at 420 with free
                                        // movement resumed in the same tick.
                                        if (!f1) {
                                            Camera.update(true);
                                            sprite6.trailIndex = 0;
                                            sprite6.flags &= -16385;
                                            sprite6.travelDist = 420;
                                            f0 = true;
                                        } else {
                                            f0 = false;
                                        }
                                    }
                                    if (f0) {
                                        // travelDist acts as the thrust and grows by moveSpeed
                                        // each tick; damping and slowdown keep these defaults
                                        // unless bit 4096 applies.
                                        sprite6.travelDist += sprite6.moveSpeed;

                                        int damping = 320;

                                        int slowdown = 80;

                                        sprite6.segment = 1280;

                                        // Bit 4096, unless spawnDelay is 1, disarms
                                        // RaidController, lowers the target speed and the damping
                                        // to 768, and raises the slowdown to 400.
                                        if ((sprite6.flags & 4096) != 0 && sprite6.spawnDelay != 1) {
                                            RaidController.isArmed = false;
                                            slowdown = 400;
                                            damping = (sprite6.segment = 768);
                                        }
                                        // Positive rageTicks adds 1280 to the target speed.
                                        if (sprite6.rageTicks > 0) {
                                            sprite6.segment += 1280;
                                        }

                                        // Bit 8192 requests sound slot 10 for a living unit on
                                        // each tick until thrust reaches 420. Then
                                        // WaveController.countKill(2) is called for the player
                                        // slot, the bit is cleared, and the target gains 704.
                                        if ((sprite6.flags & 8192) != 0) {
                                            if (sprite6.alive) {
                                                SoundSlotManager.acquireSlot(10, 0);
                                            }

                                            if (sprite6.travelDist >= 420) {

                                                if (sprites[GameEngine.playerSlot] == sprite6) {
                                                    WaveController.countKill(2);
                                                }

                                                sprite6.flags &= -8193;
                                                sprite6.segment += 704;
                                            }
                                        }

                                        // The target speed gains one and a half moveSpeed, with
                                        // the half rounded down, so moveSpeed 5 adds 7; it is then
                                        // capped at 3840.
                                        sprite6.segment += sprite6.moveSpeed;
                                        sprite6.segment += sprite6.moveSpeed / 2;

                                        if (sprite6.segment > 3840) {
                                            sprite6.segment = 3840;
                                        }

                                        // Thrust may not exceed maxSpeed2 as it stood before this
                                        // tick's easing.
                                        if (sprite6.travelDist > sprite6.maxSpeed2) {
                                            sprite6.travelDist = sprite6.maxSpeed2;
                                        }

                                        // attackType 10 sets maxSpeed2, the target and the thrust
                                        // together to a random value between 768 and 3840 whenever
                                        // randomBetween(0, 8) returns 0, instead of easing.
                                        if (sprite6.attackType == 10) {
                                            if (SpriteUtil.randomBetween(0, 8) == 0) {
                                                sprite6.maxSpeed2 = sprite6.segment = sprite6.travelDist =
                                                        SpriteUtil.randomBetween(768, 3840);
                                            }
                                        } else if (sprite6.maxSpeed2 < sprite6.segment) {
                                            sprite6.maxSpeed2 += sprite6.moveSpeed;

                                            if (sprite6.maxSpeed2 > sprite6.segment) {
                                                sprite6.maxSpeed2 = sprite6.segment;
                                            }
                                        } else if (sprite6.maxSpeed2 > sprite6.segment) {
                                            sprite6.maxSpeed2 -= slowdown;

                                            if (sprite6.maxSpeed2 < sprite6.segment) {
                                                sprite6.maxSpeed2 = sprite6.segment;
                                            }
                                        }
                                        // Without bit 32768, the velocity is damped through
                                        // FixedMath.ratio by damping plus bodyHeight>>8 and then
                                        // pushed by the thrust along angle2. With that bit set,
                                        // sound slot 21 is requested and the heading jumps to a
                                        // random angle with no push.
                                        if ((sprite6.flags & 32768) == 0) {
                                            sprite6.angle = FixedMath.ratio(sprite6.angle, damping + (sprite6.bodyHeight >> 8));
                                            sprite6.ticks = FixedMath.ratio(sprite6.ticks, damping + (sprite6.bodyHeight >> 8));
                                            sprite6.angle += MathUtils.sinScaled(sprite6.travelDist, sprite6.angle2 >> 8);
                                            sprite6.ticks += MathUtils.cosScaled(sprite6.travelDist, sprite6.angle2 >> 8);
                                        } else {
                                            SoundSlotManager.acquireSlot(21, 0);
                                            sprite6.angle2 = SpriteUtil.randomBetween(0, 65536);
                                        }

                                        int speedLimit = sprite6.maxSpeed2;

                                        // The length is measured on velocity>>8 and shifted back
                                        // up; when it exceeds maxSpeed2, the velocity is replaced
                                        // by maxSpeed2 along the heading, so its direction becomes
                                        // angle2.
                                        if (MathUtils.distanceSqrt(0, 0, sprite6.angle >> 8, sprite6.ticks >> 8) << 8 > speedLimit) {
                                            sprite6.angle = MathUtils.sinScaled(speedLimit, sprite6.angle2 >> 8);
                                            sprite6.ticks = MathUtils.cosScaled(speedLimit, sprite6.angle2 >> 8);
                                        }

                                        sprite6.dirX += sprite6.angle;
                                        sprite6.dirY += sprite6.ticks;
                                    }
                                }

                                /*
                                 * States 0 and 2 keep the player inside the playfield;
                                 * state 1 switches to 2 once the unit is below it.
                                 */

                                switch (sprite6.spawnDelay) {
                                    case 0:
                                    case 2:
                                        if (f0 && sprites[GameEngine.playerSlot] == sprite6) {
                                            // Positions here are playfield units shifted left by
                                            // 8, so the horizontal bounds are the playfield offset
                                            // and the offset plus width, each times 256 and inset
                                            // by bodyHeight.
                                            if (sprite6.dirX < (Playfield.getOffsetX(Camera.startX) << 8) + sprite6.bodyHeight) {
                                                sprite6.dirX = (Playfield.getOffsetX(Camera.startX) << 8) + sprite6.bodyHeight;
                                            } else if (sprite6.dirX > ((Playfield.getOffsetX(Camera.startX) + Playfield.getWidth(Camera.startX)) << 8) - sprite6.bodyHeight) {
                                                sprite6.dirX = ((Playfield.getOffsetX(Camera.startX) + Playfield.getWidth(Camera.startX)) << 8) - sprite6.bodyHeight;
                                            }
                                            if (sprite6.dirY < sprite6.bodyHeight) {
                                                sprite6.dirY = sprite6.bodyHeight;
                                            } else if (sprite6.dirY > (Playfield.getPixelHeight(Camera.startX) << 8) - sprite6.bodyHeight) {
                                                sprite6.dirY = (Playfield.getPixelHeight(Camera.startX) << 8) - sprite6.bodyHeight;
                                            }
                                        }

                                        break;

                                    case 1:
                                        // spawnDelay 1 moves to 2 only after dirY passes the
                                        // bottom by twice bodyHeight; from then on the clamp of
                                        // state 2 applies.
                                        if (sprite6.dirY > (Playfield.getPixelHeight(Camera.startX) << 8) + (sprite6.bodyHeight << 1)) {

                                            sprite6.spawnDelay = 2;
                                        }
                                        break;

                                }

                                // updateScale runs for every map-kind 4 unit that passed the
                                // filter, even one whose movement was held.
                                sprite6.updateScale();
                                break;
                        }
                    }
                }
                break;

            case 5:
                for (n = 0; n < 204; n++) {
                    PlayerUnit sprite = sprites[n];
                    if (sprite.active == 1 && (sprite.flags & 8) != 0) {
                        // draw is called in slot order from 0 to 203 and receives a null renderer.
                        sprite.draw((Renderer2) null);
                    }
                }
                break;
        }
    }

    /** Spawns the map's records up to the given x position, resuming at scanCursor. */
    public static boolean runScript(int mapIndex, int playerX) {
        int[] map = (int[]) Playfield.zoneLists[mapIndex];
        int size = Playfield.zoneCounts[mapIndex];

        int z = 0;
        int typeIndex = 0;

        // Each pass looks at one 13-int record. Bits 16 to 18 of field 0 (mask 458752) select one
        // of the two spawnable forms, and any other record is passed over.
        while (scanCursor < size * 13) {
            boolean preempt = false;

            // Value 262144 takes the type from bits 10 to 15 and spawns with map kind 2; for
            // example, field 0 = 265216 gives type 3. In mode 2, type 28 is passed over.
            if ((map[scanCursor + 0] & 458752) == 262144) {
                preempt = true;
                z = 1;
                typeIndex = (map[scanCursor + 0] & 64512) >> 10;

                if (GameEngine.mode == 2 && typeIndex == 28) {
                    preempt = false;
                }

            } else if ((map[scanCursor + 0] & 458752) == 393216
                    && (map[scanCursor + 0] & 32768) == 0) {
                preempt = true;
                z = 2;
                typeIndex = (map[scanCursor + 0] & 31744) >> 10;

                if (GameEngine.mode == 2 && (typeIndex == 5 || typeIndex == 11)) {
                    preempt = false;
                }
            }

            if (preempt) {

                int x = map[scanCursor + 1];
                int y = map[scanCursor + 2];
                // + binds before >>, so x and y are the midpoints of fields 1 and 3 and of fields
                // 2 and 4: field 1 at 100 and field 3 at 140 place the unit at x 120.
                x = map[scanCursor + 1] + map[scanCursor + 3] >> 1;
                y = map[scanCursor + 4] + y >> 1;

                // A record beyond playerX ends the call without advancing the cursor, so the next
                // call resumes at that same record.
                if (map[scanCursor + 1] > playerX) {
                    return true;
                }

                int a;

                // z becomes the map kind passed to initSprite (1 becomes 2, 2 becomes 3), and the
                // model index is field 0 of the type's entry in the matching table.
                if (z == 1) {
                    a = GameEngine.itemDefs[typeIndex * 4 + 0];
                    z += 1;
                } else {
                    a = GameEngine.itemTable[typeIndex * 5 + 0];
                    z += 1;
                }

                int n2 = scanCursor;

                boolean done = false;

                int index = findFreeSlot();

                if (index != -1) {
                    SpriteManager.initSprite(index, a, x, y, z, typeIndex, map, n2);
                    done = true;
                }

                // With no free slot the cursor also stays put, so the record is retried on a later
                // call instead of being lost.
                if (!done) {
                    return true;
                }
            }

            scanCursor += 13;
        }

        // Every path returns true.
        return true;
    }

    /**
     * Returns the model index m whose pair starts with modelId, checking first elements only: with
     * modelIds {7, 0, 9, 0}, modelId 9 gives 1 and modelId 4 gives -1.
     */
    public static int findModelIndex(int modelId) {
        int n = 0;
        for (int a = 0; a < SpriteManager.modelIds.length; a += 2) {
            if (SpriteManager.modelIds[a + 0] == modelId) {
                return n;
            }
            n++;
        }
        return -1;
    }
}
