/*
 * Keeps the game's persistent state in static byte buffers and moves it between the save file and
 * the game. progressData is the full file image: a header section, a progress section, then one
 * stats slot of saveSize bytes. saveData is the working copy of that slot, and every stats
 * accessor indexes it directly by getStatsMark. Section layouts are tables of (type, unit width,
 * count) triples, and each field's offset is the sum of unit*count over the entries before it.
 * init must run first: it binds the tables, sizes the buffers, may import an archived save and
 * loads the string lists. load then reads the file, checks the header magic, version and byte-sum
 * checksum, copies the slot into saveData and runs the version migrations, while saveSlot and
 * writeSave copy the slot back, restamp the header and rewrite the file.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * All state is static. The unqualified tables bound in init (timingTable, shapeTable and the rest)
 * are not declared here, so they come from the implemented interfaces.
 */
public final class SaveManager
        implements PaletteTables, oi, RecordTables, CodeTables, SharedContract, GameDataTables, KeyCodeTables {

    // Aliased per-table active arrays bound at boot.
    static short[] activeTimingTable;
    /**
     * Rows of 13 shorts per planet (planet * 13). Column 7 is the level passed to getStatValue,
     * column 8 is the effect row checked by showAvailableMessage and initPlanetSlot, and columns 3
     * to 6 feed computeShare.
     */
    public static short[] activeShapeTable;
    /**
     * Rows of 7 shorts. Items use rows from 0, and shop rows start at activeParams[7]. Column 4 is
     * an item's level and column 5 its effect row, where -1 means the entry starts owned (bit 2).
     */
    public static short[] activeSpriteTable;
    /**
     * 52 rows of 7 shorts scanned by showAvailableMessage. Column 0 holds the trigger value and
     * column 1 holds either a threshold or an exact slot.
     */
    public static short[] activeEffectTable;
    /**
     * Groups of 4 shorts. Column 0 is the action kind switched on by applyCardAction and
     * getSlotPrice, column 1 a count or target index, and column 3 a featureNames index.
     * findCardIndex matches on the first two columns.
     */
    public static short[] activeMappingPairs;
    /**
     * Config integers read by fixed index: 1 planet and card count, 6 item count, 10 shop count, 7
     * first shop row, 19 columns per share row, 48 to 53 and 54 to 58 daily values, 25 to 27
     * message ids.
     */
    public static int[] activeParams;
    /**
     * Rows of 15 ints. Column 11 is read by getLevelCost and column 12 by getCurrentLevelCost.
     */
    public static short[] activeRecordData;
    /**
     * Used by the 1.4.17 migration to remap each stored card state byte.
     */
    public static byte[] activeIndexBytes;
    public static short[] activeFlagTable2;
    /**
     * Two ints per level. The even element feeds block 1 and the odd element feeds block 0 in
     * getStatValue.
     */
    public static int[] activeLevelThresholds;
    /**
     * Rows of 5 shorts. computeShare reads column flags from the row that activeCellTable selects.
     */
    public static short[] activeRowTable;
    public static short[] activeCellTable;
    /**
     * Layout triples of the current header section, selected by getSizesTable(0) when useArchive
     * is false.
     */
    public static int[] activeHeaderSizes;
    /**
     * Layout triples of the current progress section. The import also reads its type and unit
     * columns as the target format of each mapped entry.
     */
    public static int[] activeSymbolBitCounts;
    /**
     * Layout triples of the current stats section, used by getStatsMark and getStatsLength and as
     * the target format during the stats import.
     */
    public static int[] activeBitLengths;
    /**
     * Archived header layout. init reads it only to find where archived progress data starts.
     */
    public static int[] activeUnitWidths;
    /**
     * Archived progress layout. The import walks its first three triples in order.
     */
    public static int[] activePairedSizes;
    /**
     * Archived stats layout. The import walks triples 0 to 37.
     */
    public static int[] activeCodeLengths;
    /**
     * Maps each archived progress entry to a current progress entry index, where -1 skips the
     * entry.
     */
    public static int[] activeLengthTable;
    /**
     * Maps each archived stats entry to a current stats entry index, where -1 skips the entry.
     */
    public static int[] activeSizeTable;
    /**
     * Permutation of item positions 0 to 20 applied by the 1.4.3 remap in loadSettings.
     */
    public static byte[] activeSlotOrder;

    // In-memory buffers.
    public static byte[] saveData;
    /**
     * The whole file image: header bytes, then progress bytes, then one slot of saveSize bytes,
     * which is what syncSlot copies to and from saveData.
     */
    public static byte[] progressData;
    /**
     * When non-null during init, its contents are converted into progressData using the archive
     * layout tables.
     */
    public static byte[] archiveData;
    static byte[] scratchBuffer;
    /**
     * Allocated in init with saveData's length.
     */
    public static byte[] backupData;
    public static byte[] spareSave;
    // Section offsets and counts computed during init.
    static int headerOffset;
    /**
     * Equals the header section length.
     */
    static int progressOffset;
    /**
     * Equals the header plus progress lengths, so it is the first byte of the slot copy in
     * progressData.
     */
    static int statsOffset;
    /**
     * Length of one stats slot, and also the stride between slots in syncSlot.
     */
    static int saveSize;
    /**
     * Set to saveSize, so the checksum range getLength(1) + progressTail runs from progressOffset
     * to the end of progressData.
     */
    static int progressTail;
    // Layout boundaries inside the stats block.
    static int headerEnd;
    public static int sectionEndA;
    static int sectionEndB;
    static int sectionEndC;
    // Bit-counts used during init.
    static int flagCountA;
    static int flagCountB;
    static int flagCountC;
    static int flagCountD;
    // Cached fields populated by loadSlot.
    public static int saveFlags;
    /**
     * Header language byte. It comes from the save on a valid load and from detectLocaleIndex or
     * the caller's fallback otherwise.
     */
    public static int languageCode;
    // Cards.
    static int[][] cardStats;
    /**
     * Runs parallel to cardStats and is sized by activeParams[1]. Empty entries hold "Anonymous".
     */
    static String[] cardNames;
    // Localization tables.
    public static String[] featureNames;

    /**
     * These string lists are loaded by key at the end of init. Several accessors use their lengths
     * as bounds before sending messages.
     */
    public static String[] priceNames;
    public static String[] missionNames;
    public static String[] planeNames;
    public static String[] tutorialNames;
    public static String[] upgradeNames;
    public static String[] playModeNames;
    public static String[] clickNames;
    public static String[] screenNames;
    public static String[] itemNames;
    public static String[] popupNames;
    // Player name slots.
    static String nameSlot0;
    static String nameSlot1;
    static String nameSlot2;
    // Active save slot index, pending-write flag, and timestamps.
    public static int localeIndex;
    /**
     * Set by setNameSlot and adjustStat, cleared by saveSlot. flushPendingSave writes only while
     * it is non-zero.
     */
    public static int pendingFlag;
    /**
     * Cached progress mark 5 value from markSessionStart.
     */
    static long lastPlayTime;
    /**
     * Timer value at the session start. load subtracts the last play time from it to get the
     * elapsed days.
     */
    static long sessionStartTime;
    /**
     * Last time writeSave added elapsed time to the stats mark 47 total.
     */
    static long lastTickTime;
    // Selects the archive layout tables in getSizesTable.
    static boolean useArchive;
    // App version code, populated by loadSettings.
    public static int appVersionCode;


    /**
     * Must run before any other call. It binds the tables, derives the section layout, allocates
     * the buffers, imports archiveData if present and loads the localized lists.
     */
    public static void init() {
        // Bind aliased active arrays.
        activeTimingTable = timingTable;
        activeShapeTable = shapeTable;
        activeSpriteTable = spriteTable;
        activeEffectTable = effectTable;
        activeMappingPairs = mappingPairs;
        activeRecordData = recordData;
        activeIndexBytes = indexBytes;
        activeFlagTable2 = flagTable2;
        activeRowTable = rowTable;
        activeCellTable = cellTable;
        activeHeaderSizes = headerSizes;
        activeSymbolBitCounts = symbolBitCounts;
        activeBitLengths = bitLengths;
        activeUnitWidths = unitWidths;
        activePairedSizes = pairedSizes;
        activeCodeLengths = codeLengths;
        activeLengthTable = lengthTable;
        activeSizeTable = sizeTable;
        // Unlike the others, the config params and level thresholds come from named classes rather
        // than the implemented interfaces.
        activeParams = GameConfig.params;
        activeSlotOrder = slotOrder;
        activeLevelThresholds = CostTables.levelThresholds;

        // Derive offsets & layout sizes.
        flagCountA = 0;
        flagCountB = 0;
        flagCountC = 0;
        flagCountD = 0;
        // Example: with a 16-byte header section and a 100-byte progress section, headerOffset is
        // 0, progressOffset is 16 and statsOffset is 116.
        headerOffset = getOffset(0);
        progressOffset = getOffset(1);
        statsOffset = getOffset(2);
        // saveSize starts as the stats section length and then grows by each rounded-up flag byte
        // count.
        saveSize = getLength(2);
        headerEnd = (saveSize += (flagCountC * 1 + 7 >> 3));
        sectionEndA = (saveSize += (flagCountA * 2 + 7 >> 3));
        sectionEndB = (saveSize += (flagCountB * 1 + 7 >> 3));
        sectionEndC = (saveSize += (flagCountC * 1 + 7 >> 3));
        saveSize += (flagCountD * 1 + 7 >> 3);
        progressTail = saveSize * 1;
        // One header, one progress section and exactly one slot of saveSize bytes, so statsOffset
        // + saveSize equals the buffer length.
        progressData = new byte[getLength(0) + getLength(1) + progressTail];
        saveData = new byte[saveSize];
        // The same size as saveData so a whole slot fits.
        backupData = new byte[saveData.length];

        // Initialize the card list.
        cardNames = new String[activeParams[1]];
        cardStats = new int[cardNames.length][4];

        // Import an archived save: walk the (type, unit, count) layout triples.
        if (archiveData != null) {
            // useArchive is flipped only around this call so that getLength(0) sums the archived
            // header triples. src then points at the first archived progress byte.
            useArchive = true;
            int src = getLength(0);
            useArchive = false;
            int n = 0;
            int i = 0;

            importLoop:
            {
                // Walks the first three archived progress triples, where i steps through the
                // triples in threes.
                while (n <= 2) {
                    int type = activePairedSizes[i + 0];
                    int unit = activePairedSizes[i + 1];
                    int count = activePairedSizes[i + 2];
                    // The target entry for archived entry n. A value of -1 drops the entry, but
                    // src still advances past it below.
                    int secondary = activeLengthTable[n];
                    if (secondary != -1) {
                        // The destination is the current progress field's offset. meta selects the
                        // current entry's triple, whose type and unit columns become bsKeep and
                        // bsStride.
                        int dst = progressOffset + getMark(secondary);
                        int meta = secondary * 3;
                        int bsKeep = activeSymbolBitCounts[meta + 0];
                        int bsStride = activeSymbolBitCounts[meta + 1];
                        int u;

                        // Types 1, 3, 5 and 7 read bytes, shorts, ints and longs at their archived
                        // width and pass each value to a SpriteUtil write call with the current
                        // entry's type code. dst advances by the current unit width.
                        switch (type) {
                            case 1:
                                u = src;
                                for (int j = 0; j < count; j++) {
                                    final byte b = archiveData[u];
                                    SpriteUtil.writeByteAs(bsKeep, progressData, dst, b);
                                    dst += bsStride;
                                    u++;
                                }
                                break;
                            case 3:
                                u = src;
                                for (int j = 0; j < count; j++) {
                                    final short sh = SpriteUtil.readShort(archiveData, u);
                                    SpriteUtil.writeShortAs(bsKeep, progressData, dst, sh);
                                    dst += bsStride;
                                    u += 2;
                                }
                                break;
                            case 5:
                                u = src;
                                for (int j = 0; j < count; j++) {
                                    final int value = SpriteUtil.readInt(archiveData, u);
                                    SpriteUtil.writeIntAs(bsKeep, progressData, dst, value);
                                    dst += bsStride;
                                    u += 4;
                                }
                                break;
                            case 7:
                                u = src;
                                for (int j = 0; j < count; j++) {
                                    final long big = SpriteUtil.readLong(archiveData, u);
                                    SpriteUtil.writeLongAs(bsKeep, progressData, dst, big);
                                    dst += bsStride;
                                    u += 8;
                                }
                                break;
                            // Card table: 10 records of 24 bytes each, starting at base: byte
                            // state at +0, byte kind at +1, int score at +2, and a length-prefixed
                            // name at +6. The loop ignores count and dst.
                            case 9:
                                u = src;
                                for (int entry = 0; entry < 10; entry++) {
                                    cardStats[entry][0] = archiveData[u];
                                    u++;
                                    cardStats[entry][2] = archiveData[u] & 0xFF;
                                    cardStats[entry][1] = SpriteUtil.readInt(archiveData, u + 1);
                                    cardNames[entry] = readString(u + 5, archiveData);
                                    u += 23;
                                    // Empty names are replaced with "Anonymous", matching the
                                    // placeholder initCards uses.
                                    if (cardNames[entry] == null) {
                                        cardNames[entry] = "Anonymous";
                                    } else if (cardNames[entry].length() == 0) {
                                        cardNames[entry] = "Anonymous";
                                    }
                                }
                                break;
                            // Type 10 copies unit*count raw bytes with no per-value conversion.
                            case 10:
                                AppUtils.copyArray(archiveData, src, progressData, dst, unit * count);
                                break;
                            default:
                                activePairedSizes[-1] = 0;
                                break importLoop;
                        }
                    }
                    // src advances by unit*count for every archived entry, mapped or not, so the
                    // read position stays aligned with the archive layout.
                    src += unit * count;
                    n++;
                    i += 3;
                }

                // Second pass: 38 archived stats triples (m from 0 to 37), each mapped through
                // activeSizeTable into the slot copy at statsOffset. Here src advances inside each
                // case or in the else branch.
                final byte[] snapshotSrc = archiveData;
                final int[] snapshotSizes = activeCodeLengths;
                final int[] snapshotOrder = activeSizeTable;
                long ts = 0L;
                int m = 0;
                i = 0;
                while (m <= 37) {
                    int type = snapshotSizes[i + 0];
                    int unit = snapshotSizes[i + 1];
                    int count = snapshotSizes[i + 2];
                    int secondary = snapshotOrder[m];
                    if (secondary != -1) {
                        int dst = statsOffset + getStatsMark(secondary);
                        int meta = secondary * 3;
                        int bsKeep = activeBitLengths[meta + 0];
                        int bsStride = activeBitLengths[meta + 1];
                        int u;
                        switch (type) {
                            case 1:
                                u = src;
                                for (int j = 0; j < count; j++) {
                                    byte b = snapshotSrc[u];
                                    SpriteUtil.writeByteAs(bsKeep, progressData, dst, b);
                                    dst += bsStride;
                                    u++;
                                }
                                src += unit * count;
                                break;
                            case 3:
                                u = src;
                                for (int j = 0; j < count; j++) {
                                    short sh = SpriteUtil.readShort(snapshotSrc, u);
                                    SpriteUtil.writeShortAs(bsKeep, progressData, dst, sh);
                                    dst += bsStride;
                                    u += 2;
                                }
                                src += unit * count;
                                break;
                            case 5:
                                u = src;
                                for (int j = 0; j < count; j++) {
                                    int value = SpriteUtil.readInt(snapshotSrc, u);
                                    SpriteUtil.writeIntAs(bsKeep, progressData, dst, value);
                                    dst += bsStride;
                                    u += 4;
                                }
                                src += unit * count;
                                break;
                            case 7:
                                u = src;
                                for (int j = 0; j < count; j++) {
                                    long big = SpriteUtil.readLong(snapshotSrc, u);
                                    SpriteUtil.writeLongAs(bsKeep, progressData, dst, big);
                                    dst += bsStride;
                                    u += 8;
                                }
                                src += unit * count;
                                break;
                            // Type 11 converts each archived record into the 929-byte planet
                            // layout that initPlanetSlot writes: byte at 0, rotated ints at 1 and
                            // 5, 100 values at 9, 100 flag bytes at 409, two 100-short blocks at
                            // 509 and 709, shorts at 909 to 923 and an int at 925.
                            case 11:
                                for (int entry = 0; entry < count; entry++) {
                                    int from = src;
                                    int to = dst;
                                    // Byte 0 of the record is copied unchanged. The two ints that
                                    // follow land at record offsets 1 and 5.
                                    progressData[to] = snapshotSrc[from];
                                    from++;
                                    to++;
                                    int rotA = SpriteUtil.readInt(snapshotSrc, from);
                                    from += 4;
                                    SpriteUtil.writeRotatedInt(progressData, to, rotA);
                                    to += 4;

                                    int rotB = SpriteUtil.readInt(snapshotSrc, from);
                                    from += 4;
                                    SpriteUtil.writeRotatedInt(progressData, to, rotB);
                                    to += 4;
                                    int q;
                                    // Only 40 archived values exist, so record slots 40 to 99 of
                                    // the 100-int block keep whatever progressData already held.
                                    for (q = 0; q < 40; q++) {
                                        int rotC = SpriteUtil.readInt(snapshotSrc, from);
                                        from += 4;
                                        SpriteUtil.writeRotatedInt(progressData, to, rotC);
                                        to += 4;
                                    }
                                    // Skip the unused tail of the 100-entry int block.
                                    to += (100 - q) * 4;
                                    // The four low flag bits and bit 16 are counted across the 40
                                    // flag bytes. The counts are written to the record's short
                                    // block below.
                                    int flagCount = 0;
                                    int countBit0 = 0;
                                    int countBit1 = 0;
                                    int countBit2 = 0;
                                    int countBit3 = 0;
                                    int z;
                                    for (z = 0; z < 40; z++) {
                                        byte flags = snapshotSrc[from];
                                        byte out = flags;
                                        from++;
                                        if ((out & 1) != 0) {
                                            countBit0++;
                                        }
                                        if ((out & 2) != 0) {
                                            countBit1++;
                                        }
                                        if ((out & 4) != 0) {
                                            countBit2++;
                                        }
                                        if ((out & 8) != 0) {
                                            countBit3++;
                                        }
                                        // Bit 16 is moved to bit 64. Example: a flag byte of 19
                                        // (bits 1, 2 and 16) counts in countBit0, countBit1 and
                                        // flagCount and is stored as (19 & ~16) | 64 = 67.
                                        if ((out & 16) != 0) {
                                            flagCount++;
                                            out = (byte) (out & ~16 | 64);
                                        }
                                        progressData[to] = (byte) out;
                                        to++;
                                    }
                                    // Skip the unused tail of the flag block and the two short blocks.
                                    to += (100 - z) * 1 + 200 + 200;

                                    // After the flag block, to is at record offset 909. The
                                    // archived int total is truncated to a short there, and the
                                    // following byte of the archive is skipped by from += 4 + 1.
                                    int totalFlags = SpriteUtil.readInt(snapshotSrc, from);
                                    SpriteUtil.writeRotatedShort(progressData, to, (short) totalFlags);
                                    to += 2;
                                    from += 4 + 1;
                                    SpriteUtil.writeRotatedShort(progressData, to, (short) countBit0);
                                    to += 2;
                                    SpriteUtil.writeRotatedShort(progressData, to, (short) countBit1);
                                    to += 2;
                                    SpriteUtil.writeRotatedShort(progressData, to, (short) countBit2);
                                    to += 2;
                                    SpriteUtil.writeRotatedShort(progressData, to, (short) countBit3);
                                    to += 2;
                                    // The shorts at offsets 919 and 921 are written as zero, and
                                    // the flag-16 count goes to 923.
                                    SpriteUtil.writeRotatedShort(progressData, to, (short) 0);
                                    to += 2;
                                    SpriteUtil.writeRotatedShort(progressData, to, (short) 0);
                                    to += 2;
                                    SpriteUtil.writeRotatedShort(progressData, to, (short) flagCount);
                                    to += 2;
                                    // The final int lands at offset 925, the word that
                                    // setPlanetBit and hasPlanetBit use.
                                    int total = SpriteUtil.readInt(snapshotSrc, from);
                                    SpriteUtil.writeInt(progressData, to, total);
                                    // Each record consumes exactly unit archive bytes, whatever
                                    // the inner reads used, and the destination advances by the
                                    // current entry's stride.
                                    src += unit;
                                    dst += bsStride;
                                }
                                break;
                            // Type 14 keeps only the low 4 bits of each byte and reads one byte
                            // per entry.
                            case 14:
                                for (int entry = 0; entry < count; entry++) {
                                    byte nibble = (byte) (snapshotSrc[src] & 15);
                                    src++;
                                    progressData[dst] = nibble;
                                    dst += bsStride;
                                }
                                break;
                            // Type 15 reads one long. It is kept in ts so that it can also be
                            // stored at progress mark 4 after the loop.
                            case 15:
                                ts = SpriteUtil.readLong(snapshotSrc, src);
                                SpriteUtil.writeLongAs(bsKeep, progressData, dst, ts);
                                src += unit * count;
                                break;
                            // Type 16 swaps the byte values 38 and 39 and passes every other value
                            // through unchanged.
                            case 16:
                                u = src;
                                for (int v = 0; v < count; v++) {
                                    byte b = snapshotSrc[u];
                                    byte ch = b;
                                    if (ch == 38) {
                                        ch = 39;
                                    } else if (ch == 39) {
                                        ch = 38;
                                    }
                                    SpriteUtil.writeByteAs(bsKeep, progressData, dst, ch);
                                    dst += bsStride;
                                    u++;
                                }
                                src += unit * count;
                                break;
                            default:
                                activeCodeLengths[-1] = 0;
                                break importLoop;
                        }
                    } else {
                        // Unmapped stats entries still advance src by their full archived size.
                        src += unit * count;
                    }
                    m++;
                    i += 3;
                }

                // Defaults after the import: progress marks 0 and 3 become 1, and the slot index
                // at mark 1 becomes 0, so the later load uses slot 0.
                progressData[progressOffset + getMark(0)] = 1;
                progressData[progressOffset + getMark(1)] = 0;
                progressData[progressOffset + getMark(3)] = 1;
                // The imported type-15 timestamp becomes the mark 4 value that readSaveTime and
                // checkSaveTime compare.
                SpriteUtil.writeLong(progressData, progressOffset + getMark(4), ts);
                clearPendingFlags();

                // Each set/save pair stores a default name, because savePlayerName skips empty or
                // null slots.
                setNameSlot(0, "undefined");
                savePlayerName(0);
                SaveManager.setNameSlot(1, "none");
                savePlayerName(1);
                setNameSlot(2, "anonymous");
                savePlayerName(2);


                SpriteUtil.writeInt(progressData, progressOffset + getMark(14), 0);

                // The item, planet and shop counts in the slot copy are reset to the configured
                // counts, the same values resetProgress writes.
                progressData[statsOffset + getStatsMark(2)] = (byte) activeParams[6];
                progressData[statsOffset + getStatsMark(3)] = (byte) activeParams[1];
                progressData[statsOffset + getStatsMark(4)] = (byte) activeParams[10];
                // The stats balances 28 to 30 and 33 to 35 and the flags 36 to 39 are zeroed in
                // the slot copy.
                SpriteUtil.writeRotatedInt(progressData, statsOffset + getStatsMark(28), 0);
                SpriteUtil.writeRotatedInt(progressData, statsOffset + getStatsMark(29), 0);
                SpriteUtil.writeRotatedInt(progressData, statsOffset + getStatsMark(30), 0);
                SpriteUtil.writeRotatedInt(progressData, statsOffset + getStatsMark(33), 0);
                SpriteUtil.writeRotatedInt(progressData, statsOffset + getStatsMark(34), 0);
                SpriteUtil.writeRotatedInt(progressData, statsOffset + getStatsMark(35), 0);
                progressData[statsOffset + getStatsMark(36)] = 0;
                progressData[statsOffset + getStatsMark(37)] = 0;
                progressData[statsOffset + getStatsMark(38)] = 0;
                progressData[statsOffset + getStatsMark(39)] = 0;
                progressData[statsOffset + getStatsMark(41)] = (byte) activeParams[0];
                progressData[statsOffset + getStatsMark(42)] = (byte) activeParams[5];
                SpriteUtil.writeLong(progressData, statsOffset + getStatsMark(47), 0L);
            }

            // Writes the header, checksum and file from the imported data, stamping the current
            // app version first. The in-memory version is then set to 1.4.2, so every
            // isVersionBelow check above 1.4.2 answers true until the next write.
            writeSave(false);
            parseVersion(1, 4, 2);
        }

        // The lists are loaded whether or not an archive was imported.
        priceNames = AppUtils.getStringArray("priceList");
        missionNames = AppUtils.getStringArray("MissionList");
        planeNames = AppUtils.getStringArray("PlaneList");
        tutorialNames = AppUtils.getStringArray("tutorialList");
        upgradeNames = AppUtils.getStringArray("UpgradeList");
        playModeNames = AppUtils.getStringArray("PlayModeList");
        featureNames = AppUtils.getStringArray("GameplayFeaturesList");
        clickNames = AppUtils.getStringArray("clickList");
        screenNames = AppUtils.getStringArray("screenList");
        itemNames = AppUtils.getStringArray("purchaseList");
        popupNames = AppUtils.getStringArray("popupList");

        // Resetting the offset makes session times equal the raw timer value.
        GlobalTime.startTime = 0L;
        markSessionStart();
        // Stays 0 until loadSettings runs on a valid save.
        appVersionCode = 0;
    }

    /**
     * Drops every reference the class holds. Entries of the string lists are nulled before each
     * list. init must run again before any accessor is used.
     */
    public static void clearAll() {
        activeTimingTable = null;
        activeShapeTable = null;
        activeSpriteTable = null;
        activeEffectTable = null;
        activeMappingPairs = null;
        activeRecordData = null;
        activeIndexBytes = null;
        activeFlagTable2 = null;
        activeRowTable = null;
        activeCellTable = null;
        activeHeaderSizes = null;
        activeSymbolBitCounts = null;
        activeBitLengths = null;
        activeUnitWidths = null;
        activePairedSizes = null;
        activeCodeLengths = null;
        activeLengthTable = null;
        activeSizeTable = null;
        activeSlotOrder = null;
        activeParams = null;
        activeLevelThresholds = null;
        scratchBuffer = null;
        saveData = null;
        backupData = null;
        progressData = null;
        archiveData = null;
        spareSave = null;
        cardStats = null;
        if (cardNames != null) {
            for (int i = 0; i < cardNames.length; i++) {
                cardNames[i] = null;
            }
            cardNames = null;
        }
        if (priceNames != null) {
            for (int i = 0; i < priceNames.length; i++) {
                priceNames[i] = null;
            }
            priceNames = null;
        }
        if (popupNames != null) {
            for (int i = 0; i < popupNames.length; i++) {
                popupNames[i] = null;
            }
            popupNames = null;
        }
        if (itemNames != null) {
            for (int i = 0; i < itemNames.length; i++) {
                itemNames[i] = null;
            }
            itemNames = null;
        }
        if (screenNames != null) {
            for (int i = 0; i < screenNames.length; i++) {
                screenNames[i] = null;
            }
            screenNames = null;
        }
        if (clickNames != null) {
            for (int i = 0; i < clickNames.length; i++) {
                clickNames[i] = null;
            }
            clickNames = null;
        }
        if (featureNames != null) {
            for (int i = 0; i < featureNames.length; i++) {
                featureNames[i] = null;
            }
            featureNames = null;
        }
        if (missionNames != null) {
            for (int i = 0; i < missionNames.length; i++) {
                missionNames[i] = null;
            }
            missionNames = null;
        }
        if (planeNames != null) {
            for (int i = 0; i < planeNames.length; i++) {
                planeNames[i] = null;
            }
            planeNames = null;
        }
        if (playModeNames != null) {
            for (int i = 0; i < playModeNames.length; i++) {
                playModeNames[i] = null;
            }
            playModeNames = null;
        }
        if (tutorialNames != null) {
            for (int i = 0; i < tutorialNames.length; i++) {
                tutorialNames[i] = null;
            }
            tutorialNames = null;
        }
        if (upgradeNames != null) {
            for (int i = 0; i < upgradeNames.length; i++) {
                upgradeNames[i] = null;
            }
            upgradeNames = null;
        }
    }

    /**
     * Reads the save file into progressData, validates it, fills saveData and name slots, runs
     * migrations or rebuilds defaults, then applies the daily bonus. fallbackLanguage is used only
     * when the header is invalid.
     */
    public static void load(int fallbackLanguage) {
        // The returned length decides whether the file is read below. The value is never compared
        // with the bytes actually read.
        int supposedSlotLen = Platform.readSave(progressData);
        int actualLen = progressData.length;
        // The buffer is filled from the save file only when Platform.readSave reports a positive
        // length that differs from the buffer size. WebGL never opens the file.
        if (supposedSlotLen > 0 && supposedSlotLen != actualLen) {
            // The stream is read straight into progressData, replacing the buffer's contents.
            byte[] src = progressData;

            // Platform-specific save file
            if (!Platform.isWebGL()) {
                VirtualFile fh;
                // Desktop builds prefix the file name with the path from
                // AppUtils.getDataPath("saving"). Other non-WebGL builds pass the bare name.
                if (Platform.isDesktop()) {
                    String path = AppUtils.getDataPath("saving");
                    fh = Gdx.files.b(path + "savPF_F2P");
                } else {
                    fh = Gdx.files.c("savPF_F2P");
                }
                InputStream inputStream = fh.read();
                GameBase.context.files.storage.readFully(inputStream, src);
            }
        }

        // Header magic "DVAS" and format version 2.
        String magic = new StringBuilder()
                .append((char) progressData[headerOffset + getHeaderMark(0)])
                .append((char) progressData[headerOffset + getHeaderMark(0) + 1])
                .append((char) progressData[headerOffset + getHeaderMark(0) + 2])
                .append((char) progressData[headerOffset + getHeaderMark(0) + 3])
                .toString();
        // The version short follows the four magic bytes at header mark 1, where writeSave puts
        // it.
        int storedVersion = SpriteUtil.readShort(progressData, headerOffset + getHeaderMark(1));
        boolean fresh;
        // A wrong magic or version counts as invalid without checking the checksum. saveFlags then
        // keeps its previous value.
        if (!magic.equals("DVAS") || storedVersion != 2) {
            languageCode = fallbackLanguage;
            fresh = false;
        } else {
            saveFlags = progressData[headerOffset + getHeaderMark(2)];
            languageCode = progressData[headerOffset + getHeaderMark(3)];
            // The stored sum sits in the header, outside the summed range, so writing it does not
            // change the sum itself.
            final long cs = SpriteUtil.readLong(progressData, headerOffset + getHeaderMark(4));
            // The sum covers every byte from progressOffset to the end of progressData. Example:
            // bytes 1, 255 and 2 sum to 258.
            final long computed = checksumRange(progressData, progressOffset, getLength(1) + progressTail);
            fresh = cs == computed;
        }

        // Only a valid save can pick a slot other than 0.
        if (!fresh) {
            localeIndex = 0;
        } else {
            localeIndex = progressData[progressOffset + getMark(1)];
        }
        // An invalid save zeroes all of progressData and detects the locale. A valid one copies
        // the slot and grows the item and planet counts.
        loadSlot(!fresh);
        if (!fresh) {
            // Invalid saves get flag bits 32 and 64, then resetProgress rebuilds defaults and
            // writes the file. Migrations run only for valid saves.
            SaveManager.saveFlags |= 0x60;
            resetProgress();
        } else {
            loadSettings();
        }

        // Desktop editor builds always get bit 4 in the first slot byte, the byte read by
        // getFlags.
        if (Platform.isDesktopEditor()) {
            addFlags(4);
        }

        // Elapsed milliseconds between the stored last play time and this session's start.
        long supposedTime = sessionStartTime;
        long realTime = getLastPlayTime();
        supposedTime -= realTime;
        // Whole days since the last play time, as a signed 16-bit value.
        short days = (short) ((int) (supposedTime % 86400000L / 3600000L & 65535L | (supposedTime / 86400000L & 65535L) << 16) >> 16);

        // Example: 90,000,000 ms gives 1 day and 1 hour, packed as 0x00010001, and shifting right
        // by 16 leaves days = 1. A difference under a day gives 0 and skips the bonus.
        if (days != 0) {
            // More than 7 days (604,800,000 ms) clears the pending value and both bitmasks before
            // the new bonus is set.
            if (supposedTime > 604800000L) {
                clearPendingFlags();
            }

            int calendarField = AppUtils.getCalendarField();
            // The value 7 selects the weekly table. The week count is clamped to 5 and made
            // 0-based. Example: week 6 becomes 5, then index 4, which reads activeParams[58] and
            // sets bit 16 of mark 8.
            if (calendarField == 7) {
                int week = AppUtils.getWeekCount(0L);
                if (week > 5) {
                    week = 5;
                }

                week--;
                progressData[progressOffset + getMark(9)] = (byte) activeParams[54 + week];
                progressData[progressOffset + getMark(8)] = (byte) (progressData[progressOffset + getMark(8)] | (byte) (1 << week));
            } else {
                // Other values are made 0-based. Example: 3 becomes 2, which reads
                // activeParams[50] and sets bit 4 of mark 7. The pending value at mark 9 is then
                // non-negative, so hasPendingSave returns true.
                calendarField--;
                progressData[progressOffset + getMark(9)] = (byte) activeParams[48 + calendarField];
                progressData[progressOffset + getMark(7)] = (byte) (progressData[progressOffset + getMark(7)] | (byte) (1 << calendarField));
            }
        }
    }

    /**
     * Runs only on a valid save, after the slot is in saveData. Each block upgrades saveData for
     * saves whose stored version is below its threshold. The stored version is rewritten only by
     * parseVersion, which writeSave calls with the app version, so pending blocks run again on
     * each load until a write happens.
     */
    private static void loadSettings() {
        String savedVersion = versionString();
        // Encodes the stored version as major*1000 + minor*100 + patch. For example 1.4.13 becomes
        // 1413.
        appVersionCode = versionCode(SpriteUtil.readShort(progressData, progressOffset + getMark(2)), SpriteUtil.readShort(progressData, progressOffset + getMark(2) + 3), SpriteUtil.readShort(progressData, progressOffset + getMark(2) + 6));
        String newVersion = AppUtils.getString("AppVersion");
        // The check compares the version strings character by character, not numerically. The
        // rating prompt preferences reset only when render flag bit 16 is also set.
        if (newVersion.compareTo(savedVersion) > 0 && (FeatureFlags.renderFlags & 16) != 0) {
            we prefs = Gdx.app.getPreferences("rate_prefs");
            prefs.putBoolean("rate_prefsDontShowAgain", false);
            prefs.putLong("rate_prefsStartCounter", 3L);
            prefs.flush();
        }

        // Reorders per-item data by activeSlotOrder. It applies to imported archives and to saves
        // older than 1.4.3.
        if (archiveData != null || isVersionBelow(1, 4, 3)) {
            byte[] updated = new byte[getStatsLength(45)];
            byte[] remapped = new byte[getStatsLength(46)];
            int offset = getStatsMark(45);

            for (int k = 0; k <= 20; k++) {
                // Items 18 to 20 lose bit 2 when bit 1 is clear, before they are moved.
                if ((k == 18 || k == 19 || k == 20) && (saveData[offset + k] & 1) == 0) {
                    saveData[offset + k] = (byte) (saveData[offset + k] & ~2);
                }

                // Item byte k moves to position activeSlotOrder[k]. For example, if
                // activeSlotOrder[3] is 7, item byte 3 becomes item byte 7.
                updated[activeSlotOrder[k]] = saveData[offset + k];
            }

            AppUtils.copyArray(updated, 0, saveData, offset, updated.length);
            // After the permutation, the first item always has bits 1 and 2 set.
            saveData[offset] = (byte) (saveData[offset] | 3);
            int planetOffset = getStatsMark(46);

            // The loop handles 50 planet records of 929 bytes. Bytes not copied or written below
            // stay zero from the new array.
            for (int k = 0; k < 50; k++) {
                int dstBase = k * 929;
                int srcBase = k * 929 + planetOffset;
                // Copies the 9-byte record head (flags and the two ints) and the 20-byte tail from
                // 909 unchanged.
                AppUtils.copyArray(saveData, srcBase, remapped, dstBase, 9);
                AppUtils.copyArray(saveData, srcBase + 909, remapped, dstBase + 909, 20);

                // The 21 remapped value ints are written as zero rather than moved, so stored
                // values for those items are dropped.
                for (int v = 0; v <= 20; v++) {
                    SpriteUtil.writeRotatedInt(remapped, dstBase + (activeSlotOrder[v] * 4 + 9), 0);
                }

                // The per-item flag bytes at 409 and the short blocks at 509 and 709 follow the
                // same permutation as the item bytes.
                for (int v = 0; v <= 20; v++) {
                    remapped[dstBase + (activeSlotOrder[v] * 1 + 409)] = saveData[srcBase + (v * 1 + 409)];
                }

                for (int v = 0; v <= 20; v++) {
                    short value = SpriteUtil.readRotatedShort(saveData, srcBase + (v * 2 + 509));
                    SpriteUtil.writeRotatedShort(remapped, dstBase + (activeSlotOrder[v] * 2 + 509), value);
                }

                for (int v = 0; v <= 20; v++) {
                    short value = SpriteUtil.readRotatedShort(saveData, srcBase + (v * 2 + 709));
                    SpriteUtil.writeRotatedShort(remapped, dstBase + (activeSlotOrder[v] * 2 + 709), value);
                }
            }

            AppUtils.copyArray(remapped, 0, saveData, planetOffset, remapped.length);
        }

        // Card records 1 and 2 are emptied (state -1, other bytes 0) when flag bits 64 and 128 of
        // stats int 23 are clear. Bit 4 there also sets bit 16.
        if (isVersionBelow(1, 4, 4)) {
            if ((SpriteUtil.readInt(saveData, getStatsMark(23)) & 64) == 0) {
                int offset = getStatsMark(5) + 18;
                saveData[offset] = -1;

                for (int v = 1; v < 18; v++) {
                    saveData[offset + v] = 0;
                }
            }

            if ((SpriteUtil.readInt(saveData, getStatsMark(23)) & 128) == 0) {
                int offset = getStatsMark(5) + 36;
                saveData[offset] = -1;

                for (int v = 1; v < 18; v++) {
                    saveData[offset + v] = 0;
                }
            }

            if ((SpriteUtil.readInt(saveData, getStatsMark(23)) & 4) != 0) {
                int flags = SpriteUtil.readInt(saveData, getStatsMark(23)) | 16;
                SpriteUtil.writeInt(saveData, getStatsMark(23), flags);
            }
        }

        // Saves older than 1.4.5 get level byte 6.
        if (isVersionBelow(1, 4, 5)) {
            setLevelByte(6);
        }

        // Planet 1 with bit 1 set grants flag 1024 in stats int 23.
        if (isVersionBelow(1, 4, 7) && hasPlanetFlag(1, 1, saveData)) {
            int flags = SpriteUtil.readInt(saveData, getStatsMark(23)) | 1024;
            SpriteUtil.writeInt(saveData, getStatsMark(23), flags);
        }

        if (isVersionBelow(1, 4, 10)) {
            saveData[getStatsMark(51)] = 1;
        }

        // Adds the same amounts that resetProgress writes as starting values to stats 28 (11000)
        // and 33 (3).
        if (isVersionBelow(1, 4, 13)) {
            int value = SpriteUtil.readRotatedInt(saveData, getStatsMark(28)) + 11000;
            SpriteUtil.writeRotatedInt(saveData, getStatsMark(28), value);
            value = SpriteUtil.readRotatedInt(saveData, getStatsMark(33)) + 3;
            SpriteUtil.writeRotatedInt(saveData, getStatsMark(33), value);
        }

        // Clears the player name storage read by hasPlayerName and written by setPlayerName, then
        // sets stats bytes 53 and 54.
        if (isVersionBelow(1, 4, 15)) {
            int start = getStatsMark(52);
            int length = getStatsLength(52) / 1;
            for (int v = 0; v < length; v++) {
                saveData[start + v] = 0;
            }

            saveData[getStatsMark(53)] = 1;
            saveData[getStatsMark(54)] = 1;
        }

        if (isVersionBelow(1, 4, 17)) {
            saveData[getStatsMark(55)] = 0;
            // Card 0 with a state of 6 or more also grants flag 1024.
            if (readCardState(0, saveData) >= 6) {
                int flags = SpriteUtil.readInt(saveData, getStatsMark(23)) | 1024;
                SpriteUtil.writeInt(saveData, getStatsMark(23), flags);
            }

            // Stats byte 56 guards the card state remap, so it runs at most once even if this
            // block repeats. States below 0 (empty cards) are left alone.
            if (saveData[getStatsMark(56)] != 1) {
                saveData[getStatsMark(56)] = 1;

                for (int k = 0; k <= 2; k++) {
                    int offset = getStatsMark(5) + k * 18;
                    byte slot = saveData[offset + 0];
                    if (slot >= 0) {
                        saveData[offset + 0] = activeIndexBytes[slot];
                    }
                }
            }

            saveData[getStatsMark(57)] = 0;
            // A 16-character placeholder written into each date field 58 to 62 and into 64.
            String time = "0000/00/00 00:00";

            for (int k = 58; k <= 62; k++) {
                int offset = getStatsMark(k);

                for (int v = 0; v < 16; v++) {
                    saveData[offset + v] = (byte) time.charAt(v);
                }
            }

            saveData[getStatsMark(63)] = 0;
            saveData[getStatsMark(65)] = 0;
            int offset = getStatsMark(64);

            for (int v = 0; v < 16; v++) {
                saveData[offset + v] = (byte) time.charAt(v);
            }
        }

        // Rebuilds the counters and calendar data added in 1.5.7. The three counters are zeroed
        // and the owned-bits area at stats 70 is cleared before refilling.
        if (isVersionBelow(1, 5, 7)) {
            SpriteUtil.writeRotatedInt(saveData, getStatsMark(66), 0);
            SpriteUtil.writeRotatedInt(saveData, getStatsMark(67), 0);
            SpriteUtil.writeRotatedInt(saveData, getStatsMark(68), 0);

            int base = getStatsMark(70);
            int offset = base;
            while (offset < base + getStatsLength(70) / 1) {
                saveData[offset] = 0;
                offset++;
            }

            // The current pending count goes into the byte for the current week, with week counts
            // starting at 1.
            int week = AppUtils.getWeekCount(0L);
            int pending = getPendingCount();
            saveData[week - 1 + base] = (byte) pending;
            int flags = getPendingFlags();

            // Each bit k-1 set in the pending flags marks byte k-1 of the same area with bit 64,
            // for k from 1 to 5.
            for (int k = 1; k <= 5; k++) {
                if ((1 << k - 1 & flags) != 0) {
                    saveData[k - 1 + base] = (byte) (saveData[k - 1 + base] | 64);
                }
            }

            // Stores the current month value that isDateChanged compares against.
            saveData[getStatsMark(69)] = (byte) AppUtils.getMonthValue(0L);
            offset = getStatsMark(71);

            while (offset < getStatsMark(71) + getStatsLength(71)) {
                saveData[offset] = 0;
                offset++;
            }

            offset = getStatsMark(72);

            while (offset < getStatsMark(72) + getStatsLength(72)) {
                saveData[offset] = 0;
                offset++;
            }

            // Stats 72 was just zeroed, so toggling copies each planet's set bits from its word at
            // 925. Example: bits 0 and 5 set there give 0x21.
            for (int k = 0; k < 50; k++) {
                for (int v = 0; v < 32; v++) {
                    if (hasPlanetBit(k, v)) {
                        toggleSlotBit(k, v);
                    }
                }
            }

            offset = getStatsMark(73);
            while (offset < getStatsMark(73) + getStatsLength(73)) {
                saveData[offset] = 0;
                offset++;
            }
        }

        // Saves older than 1.5.10 get bit 17 on planet 2 and bit 19 on planet 5.
        if (isVersionBelow(1, 5, 10)) {
            setPlanetBit(2, 17);
            setPlanetBit(5, 19);
        }
    }

    /**
     * Offset of header entry index within the header section, found by summing unit*count of the
     * earlier triples. Example: with triples (1,1,4), (3,2,1) and (5,4,1), index 2 gives 4 + 2 =
     * 6.
     */
    private static int getHeaderMark(int index) {
        int[] sizesTable = getSizesTable(0);
        int mark = 0;
        int offset = 0;
        for (int idx = 0; idx < index; idx++) {
            mark += sizesTable[offset + 1] * sizesTable[offset + 2];
            offset += 3;
        }
        return mark;
    }

    /**
     * Same sum over the progress layout. Callers add progressOffset when indexing progressData.
     */
    private static int getMark(int index) {
        int[] sizesTable = getSizesTable(1);
        int mark = 0;
        int offset = 0;
        for (int idx = 0; idx < index; idx++) {
            mark += sizesTable[offset + 1] * sizesTable[offset + 2];
            offset += 3;
        }
        return mark;
    }

    /**
     * Same sum over the stats layout. The result indexes saveData directly, while progressData
     * needs statsOffset added. The sum is recomputed on every call.
     */
    public static int getStatsMark(int index) {
        int[] sizesTable = getSizesTable(2);
        int mark = 0;
        int offset = 0;
        for (int idx = 0; idx < index; idx++) {
            mark += sizesTable[offset + 1] * sizesTable[offset + 2];
            offset += 3;
        }
        return mark;
    }

    /**
     * 0 gives 0, 1 gives the header length, 2 gives header plus progress. Any other index also
     * returns 0.
     */
    private static int getOffset(int index) {
        int offset = 0;
        switch (index) {
            case 1:
                offset = getLength(0);
                break;
            case 2:
                offset = getLength(0) + getLength(1) + 0 * saveSize;
                break;
        }
        return offset;
    }

    /**
     * Total bytes of a section: the sum of unit*count over all triples in the table getSizesTable
     * picks.
     */
    private static int getLength(int index) {
        int[] sizesTable = getSizesTable(index);
        int iterations = sizesTable.length / 3;
        int total = 0;
        int offset = 0;
        for (int idx = 0; idx < iterations; idx++) {
            total += sizesTable[offset + 1] * sizesTable[offset + 2];
            offset += 3;
        }
        return total;
    }

    /**
     * Byte size of one stats entry (unit*count). It always uses the stats table and ignores
     * useArchive's header and progress choices.
     */
    private static int getStatsLength(int index) {
        int iltotal = 2;
        int[] sizesTable = getSizesTable(iltotal);
        int i = index * 3;
        iltotal = sizesTable[i + 1];
        int width = sizesTable[i + 2];
        return iltotal * width;
    }

    /**
     * Index 0 picks the header table, 1 the progress table and anything else the stats table.
     * useArchive switches all three to their archive forms.
     */
    private static int[] getSizesTable(int index) {
        return !useArchive ? (index == 0 ? activeHeaderSizes : (index == 1 ? activeSymbolBitCounts : activeBitLengths)) : (index == 0 ? activeUnitWidths : (index == 1 ? activePairedSizes : activeCodeLengths));
    }

    public static int getFlags() {
        // Stats byte 0, which resetProgress sets to 1 and addFlags and clearRateFlag modify.
        return saveData[0];
    }

    public static void addFlags(int flags) {
        int i = 0;
        byte b0 = saveData[i];
        saveData[i] = (byte) (b0 | flags);
    }

    public static void clearRateFlag() {
        // -17 is ~16, so only bit 16 is cleared.
        saveData[0] = (byte) (saveData[0] & -17);
    }

    /**
     * firstInit means the save was invalid. It wipes progressData, including the header, and
     * leaves saveData untouched for resetProgress to fill.
     */
    private static void loadSlot(boolean firstInit) {
        final byte[] payload = progressData;
        final byte[] target = saveData;
        if (firstInit) {
            for (int i = 0; i < payload.length; i++) {
                payload[i] = 0;
            }
            languageCode = detectLocaleIndex();
            saveFlags = 0;
            return;
        }

        // Copies the selected slot into saveData, then reconciles the stored counts with the
        // current config.
        restoreSnapshot();
        int currentValue = target[getStatsMark(2)];
        int configValue = activeParams[6];
        // Items are reconciled on any difference, but only growth initializes slots. A lower
        // config just lowers the stored count.
        if (currentValue != configValue) {
            int diff = configValue - currentValue;

            for (int i = 0; i < diff; i++) {
                // The stored count is not updated inside the loop, so indices run from the old
                // count upward. Example: stored 20 and config 23 initialize items 20, 21 and 22
                // with bit 4.
                int itemIndex = target[getStatsMark(2)];
                itemIndex += i;
                initItemSlot(itemIndex, true);
            }

            target[getStatsMark(2)] = (byte) configValue;
        }

        currentValue = target[getStatsMark(3)];
        configValue = activeParams[1];
        // Planets only grow. A config smaller than the stored count is left as stored.
        if (configValue > currentValue) {
            int diff = configValue - currentValue;

            for (int i = 0; i < diff; i++) {
                int planetIndex = target[getStatsMark(3)];
                planetIndex += i;
                initPlanetSlot(planetIndex, true);
            }

            target[getStatsMark(3)] = (byte) configValue;
        }
    }

    private static void restoreSnapshot() {
        // Direction 0 copies slot localeIndex from progressData into saveData. Names are decoded
        // after.
        syncSlot(progressData, localeIndex, saveData, 0);
        loadPlayerName(0);
        loadPlayerName(1);
        loadPlayerName(2);
    }

    /**
     * Any index other than -1 copies saveData back into slot localeIndex. The argument value
     * itself is not used as the slot.
     */
    public static void saveSlot(int index, boolean flag) {
        if (index != -1) {
            syncSlot(progressData, localeIndex, saveData, 1);
        }

        SaveManager.savePlayerName(0);
        savePlayerName(1);
        SaveManager.savePlayerName(2);
        // flag selects the remote upload in writeSave, and the pending flag is cleared once the
        // write returns.
        SaveManager.writeSave(flag);
        pendingFlag = 0;
    }

    private static String readString(int offset, byte[] src) {
        // The first byte is an unsigned length from 0 to 255, followed by that many bytes decoded
        // with the platform default charset.
        int len = src[offset] & 0xFF;
        byte[] buf = new byte[len];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = src[offset + 1 + i];
        }
        return new String(buf);
    }

    private static void writeString(String s, int offset, byte[] dst) {
        byte[] src = s.getBytes();
        // Output is capped at 65 bytes, so dst needs up to 66 bytes from offset.
        int len = Math.min(src.length, 65);

        dst[offset] = (byte) len;
        for (int i = 0; i < len; i++) {
            dst[offset + 1 + i] = src[i];
        }
    }

    public static void syncSlot(byte[] src, int index, byte[] dst, int direction) {
        // Slots are saveSize bytes apart after statsOffset. Index 0 is the only slot that fits the
        // buffer init allocates.
        int statsOffset = SaveManager.statsOffset + saveSize * index;
        if (direction == 0) {
            for (int i = 0; i < saveSize; i++) {
                dst[i] = src[statsOffset + i];
            }
        } else {
            for (int i = 0; i < saveSize; i++) {
                src[statsOffset + i] = dst[i];
            }
        }
    }

    /**
     * Stamps the header, updates counters and the play time total, recomputes the checksum, writes
     * the file on non-WebGL builds, and may start an upload request. The order matters because the
     * checksum must be taken after every progress-section write.
     */
    private static void writeSave(boolean flag) {
        int headerOffset = SaveManager.headerOffset + getHeaderMark(0);
        // Header magic "DVAS" and format version 2.
        progressData[headerOffset] = 68;
        progressData[headerOffset + 1] = 86;
        progressData[headerOffset + 2] = 65;
        progressData[headerOffset + 3] = 83;
        SpriteUtil.writeShort(progressData, SaveManager.headerOffset + getHeaderMark(1), (short) 2);
        // Bit 0 is set on every write, before the flag byte is stored.
        saveFlags |= 1;
        progressData[SaveManager.headerOffset + getHeaderMark(2)] = (byte) saveFlags;
        progressData[SaveManager.headerOffset + getHeaderMark(3)] = (byte) languageCode;
        // Progress mark 4 is incremented by one per write. It is the value readSaveTime returns
        // and checkSaveTime compares.
        long val = SpriteUtil.readLong(progressData, progressOffset + getMark(4)) + 1L;
        SpriteUtil.writeLong(progressData, progressOffset + getMark(4), val);

        // Progress mark 6 gets the current time. A fresh reading then measures the time since the
        // last tick.
        long now = AppUtils.getTimerValue() + GlobalTime.startTime;
        SpriteUtil.writeLong(progressData, progressOffset + getMark(6), now);
        now = AppUtils.getTimerValue() + GlobalTime.startTime;
        long elapsed = now - lastTickTime;
        lastTickTime = now;
        // A non-positive interval adds nothing to the stats mark 47 total that getTimer returns.
        if (elapsed > 0L) {
            long acc = SpriteUtil.readLong(saveData, getStatsMark(47));
            acc = elapsed + acc;
            SpriteUtil.writeLong(saveData, getStatsMark(47), acc);
        }
        // The current app version is stored before the checksum so that the checksum covers it.
        parseVersion(-1, -1, -1);
        val = checksumRange(progressData, progressOffset, getLength(1) + progressTail);
        SpriteUtil.writeLong(progressData, SaveManager.headerOffset + getHeaderMark(4), val);

        byte[] src = progressData;

        // Platform-specific save file
        if (!Platform.isWebGL()) {
            VirtualFile file;
            if (Platform.isDesktop()) {
                String dataPath = AppUtils.getDataPath("saving");
                file = Gdx.files.b(dataPath + "savPF_F2P");
            } else {
                file = Gdx.files.c("savPF_F2P");
            }
            OutputStream outputStream = file.openWriteStream();
            GameBase.context.files.storage.writeFully(outputStream, src);
        }

        // The upload is considered only when flag is true, item 2 is not owned, Analytics2 reports
        // offline and the player is logged in. The request also needs both login flag bits 1 and
        // 2.
        if (flag && !PurchaseManager.hasItemOwned(2) && Analytics2.isOffline() && SocialLoginManager.isLoggedIn()) {
            String userId = PlayerSession.userId;

            if (PlayerSession.gameClient != null && (PlayerSession.loginFlags & 1) != 0 && (PlayerSession.loginFlags & 2) != 0) {
                ApiClient api = PlayerSession.gameClient.api;

                ApiClient.PostRequest request;
                request = api.new PostRequest(api.session, (byte) 0);
                Map<String, Object> requestParams = new HashMap<>();
                requestParams.put("fileName", userId);
                requestParams.put("playerId", PlayerSession.userId);

                request.setParams(requestParams);
                request.setCallback(new UrlCallback(userId));
            }
        }
    }

    /**
     * Returns true only when an update request was created. Analytics2.downloadPending is updated
     * only when a name is stored.
     */
    public static boolean hasPlayerName() {
        // Reads the name from stats entry 52, where setPlayerName writes it. An empty string is
        // treated as no name.
        int offset = getStatsMark(52);
        String name = readString(offset, saveData);

        if (name.length() <= 0) {
            name = null;
        }

        boolean sent = false;
        if (name != null) {

            if (PlayerSession.gameClient != null && (PlayerSession.loginFlags & 1) != 0 && (PlayerSession.loginFlags & 2) != 0) {
                ApiClient api = PlayerSession.gameClient.api;
                ApiClient.UpdateRequest request = api.new UpdateRequest(api.session, (byte) 0);
                request.setData(name);
                request.setCallback(new ImageUrlCallback());
                sent = true;
            }

            Analytics2.downloadPending = sent;
        }
        return sent;
    }

    /**
     * A buffer whose length differs from progressData is ignored and the method returns 4.
     * Otherwise it returns 3, and data replaces progressData only when realTime exceeds the stored
     * mark 4 value.
     */
    public static int checkSaveTime(byte[] data, long realTime) {
        int currentSlot = 4;

        if (data.length == progressData.length) {
            long saveTime = SpriteUtil.readLong(progressData, progressOffset + getMark(4));

            if (realTime > saveTime) {
                // The copy is followed by restoring the slot and names, running migrations, and
                // rewriting the file except on WebGL.
                AppUtils.copyArray(data, 0, progressData, 0, progressData.length);
                restoreSnapshot();
                loadSettings();
                if (!Platform.isWebGL()) {
                    saveSlot(localeIndex, false);
                }
            }

            currentSlot = 3;
        }
        return currentSlot;
    }

    public static long readSaveTime(byte[] src) {
        // Reads mark 4 of any buffer laid out like progressData, such as one passed to
        // checkSaveTime.
        long timer = SpriteUtil.readLong(src, progressOffset + getMark(4));
        return timer;
    }

    /**
     * Sums bytes as unsigned values in a long. No modulus is applied, so the order of bytes does
     * not affect the result.
     */
    private static long checksumRange(byte[] checksumBytes, int offset, int size) {
        long checksum = 0L;
        for (int i = offset; i < offset + size; i++) {
            checksum += (long) (checksumBytes[i] & 255);
        }
        return checksum;
    }

    /**
     * Index order is 0 default, 1 French, 2 German, 3 Spanish, 4 Italian, 5 Portuguese. Language
     * tags not listed, such as "fr_BE", fall back to 0.
     */
    public static int detectLocaleIndex() {
        final String language = AppUtils.getLanguage2();
        if (language.equals("fr") || language.equals("fr_FR") || language.equals("fr_CA")) {
            return 1;
        }
        if (language.equals("de") || language.equals("de_DE")) {
            return 2;
        }
        if (language.equals("it") || language.equals("it_IT")) {
            return 4;
        }
        if (language.equals("es") || language.equals("es_ES")) {
            return 3;
        }
        if (language.equals("pt") || language.equals("pt_BR")) {
            return 5;
        }
        return 0;
    }

    /**
     * Inverse of detectLocaleIndex for 0 to 5, plus codes 6 to 9. Index 5 maps to "br", and
     * unknown indices map to "en".
     */
    public static String localeCode(int index) {
        final String language;
        switch (index) {
            case 0:
                language = "en";
                break;
            case 1:
                language = "fr";
                break;
            case 2:
                language = "de";
                break;
            case 4:
                language = "it";
                break;
            case 3:
                language = "es";
                break;
            case 5:
                language = "br";
                break;
            case 6:
                language = "ru";
                break;
            case 7:
                language = "jp";
                break;
            case 8:
                language = "kr";
                break;
            case 9:
                language = "cn";
                break;
            default:
                language = "en";
                break;
        }
        return language;
    }

    /**
     * Any -1 argument selects the app's own version string. The parts are split on '.' (code 46),
     * so "1.4.2" becomes shorts 1, 4 and 2 at progress mark 2 offsets 0, 3 and 6, with '.' bytes
     * at offsets 2 and 5.
     */
    private static boolean parseVersion(int major, int minor, int patch) {
        boolean parsed = false;

        String versionString;
        if (major == -1 || minor == -1 || patch == -1) versionString = AppUtils.getString("AppVersion");
        else versionString = major + "." + minor + "." + patch;

        if (versionString != null) {
            final int p0 = versionString.indexOf(46, 0);
            // Fewer than two dots leaves the stored version unchanged and returns false. A
            // non-numeric part makes Integer.valueOf throw NumberFormatException.
            if (p0 != -1) {
                final int n0 = Integer.valueOf(versionString.substring(0, p0));

                final int p1 = versionString.indexOf(46, p0 + 1);
                if (p1 != -1) {
                    final int n2 = Integer.valueOf(versionString.substring(p0 + 1, p1));
                    final int n3 = Integer.valueOf(versionString.substring(p1 + 1));
                    SpriteUtil.writeShort(progressData, progressOffset + getMark(2), (short) n0);
                    progressData[progressOffset + getMark(2) + 2] = 46;
                    SpriteUtil.writeShort(progressData, progressOffset + getMark(2) + 3, (short) n2);
                    progressData[progressOffset + getMark(2) + 5] = 46;
                    SpriteUtil.writeShort(progressData, progressOffset + getMark(2) + 6, (short) n3);
                    parsed = true;
                }
            }
        }
        return parsed;
    }

    public static boolean isVersionBelow(int mainVersion, int subVersion, int patchVersion) {
        // Compares the stored version packed as major*1000 + minor*100 + patch. Example: stored
        // 1.4.13 is 1413, so isVersionBelow(1, 5, 7), which is 1507, returns true.
        return SpriteUtil.readShort(progressData, progressOffset + getMark(2)) * 1000 + SpriteUtil.readShort(progressData, progressOffset + getMark(2) + 3) * 100 + SpriteUtil.readShort(progressData, progressOffset + getMark(2) + 6) < mainVersion * 1000 + subVersion * 100 + patchVersion;
    }

    public static int versionCode(int a, int b, int c) {
        return a * 1000 + b * 100 + c * 1;
    }

    public static String versionString() {
        return new StringBuilder()
                .append((int) SpriteUtil.readShort(progressData, progressOffset + getMark(2)))
                .append(".")
                .append((int) SpriteUtil.readShort(progressData, progressOffset + getMark(2) + 3))
                .append(".")
                .append((int) SpriteUtil.readShort(progressData, progressOffset + getMark(2) + 6))
                .toString();
    }

    /**
     * Reads byte 0 of planet idx's 929-byte record in the given buffer. Masks above 15 always
     * return false.
     */
    public static boolean hasPlanetFlag(int idx, int mask, byte[] data) {
        return mask <= 15 && (data[getStatsMark(46) + 929 * idx + 0] & mask) != 0;
    }

    /**
     * Sets the bits in the planet's flag byte. Messages need buy and an index within planeNames,
     * and bits 1 and 2 report only on the first set. Bit 8 reports every time.
     */
    public static void markPlanetFlag(int idx, int mask, int item, boolean buy) {
        if (mask <= 15) {
            int flags = 929 * idx + getStatsMark(46);
            boolean bit = (saveData[flags] & mask) == mask;
            byte[] b = saveData;
            b[flags] = (byte) (b[flags] | (byte) mask);
            if (buy && idx < planeNames.length) {
                if ((mask & 1) != 0 && !bit) {
                    GameMessages.sendInteraction(-1, idx, -1, -1);
                } else if ((mask & 2) != 0 && !bit) {
                    GameMessages.sendInteraction(idx, -1, -1, -1);
                    GameMessages.sendSkillReport(4);
                } else if ((mask & 8) != 0) {
                    GameMessages.sendInteraction(-1, -1, idx, item);
                }
            }
        }
    }

    /**
     * Each item has one flag byte at stats 45. The checks run in the order 1, 2, 16, 8, 32, so a
     * mask holding several bits reports at most one event.
     */
    public static void markItemFlag(int index, int mask, int unlockedIndex) {
        if (mask <= 63) {
            int value = index * 1 + getStatsMark(45);
            boolean isUnlocked = (saveData[value] & mask) == mask;

            saveData[value] = (byte) (saveData[value] | mask);

            if (index < missionNames.length) {
                if ((mask & 1) != 0 && !isUnlocked) {
                    GameMessages.sendDuelEvent(5, index, -1);
                } else if ((mask & 2) != 0 && !isUnlocked) {
                    GameMessages.sendDuelEvent(1, index, -1);
                    GameMessages.sendSkillReport(1);
                } else if ((mask & 16) != 0) {
                    GameMessages.sendDuelEvent(11, index, -1);
                    GameMessages.sendSkillReport(11);
                } else if ((mask & 8) != 0) {
                    GameMessages.sendDuelEvent(12, index, unlockedIndex);
                    GameMessages.sendSkillReport(12);
                } else if ((mask & 32) != 0) {
                    GameMessages.sendDuelEvent(13, index, unlockedIndex);
                    GameMessages.sendSkillReport(13);
                }
            }
        }
    }

    public static void clearItemLock(int idx) {
        int flags = getStatsMark(45) + idx * 1;
        // -5 is ~4, which clears the bit that initItemSlot sets for newly added items.
        saveData[flags] = (byte) (saveData[flags] & -5);
    }

    public static boolean hasItemFlag(int id, int mask, byte[] data) {
        return mask <= 63 && (data[getStatsMark(45) + id * 1] & mask) != 0;
    }

    /**
     * Each planet record holds 100 per-item flag bytes starting at offset 409. Masks above 255 are
     * ignored.
     */
    public static void markSlotBits(int base, int idx, int mask) {
        if (mask <= 255) {
            int flag = getStatsMark(46) + base * 929 + (idx * 1 + 409);
            saveData[flag] = (byte) (saveData[flag] | (byte) mask);
        }
    }

    public static boolean hasSlotBits(int idx, int n, int mask) {
        return mask <= 255 && (saveData[getStatsMark(46) + idx * 929 + (n * 1 + 409)] & mask) != 0;
    }

    public static int readPlanetStat(int planetIndex, int slot) {
        // 100 rotated ints per planet at record offsets 9 to 408, four bytes per slot.
        final int offset = getStatsMark(46) + planetIndex * 929 + (slot * 4 + 9);
        return SpriteUtil.readRotatedInt(saveData, offset);
    }

    public static void writePlanetStat(int planetIndex, int slot, int value) {
        final int offset = getStatsMark(46) + planetIndex * 929 + (slot * 4 + 9);
        SpriteUtil.writeRotatedInt(saveData, offset, value);
    }

    public static short readPlanetShortB(int planetIndex, int slot) {
        // Block B has 100 shorts at record offsets 509 to 708.
        final int offset = getStatsMark(46) + planetIndex * 929 + (slot * 2 + 509);
        return SpriteUtil.readRotatedShort(saveData, offset);
    }

    public static void writePlanetShortB(int planetIndex, int slot, short value) {
        final int offset = getStatsMark(46) + planetIndex * 929 + (slot * 2 + 509);
        SpriteUtil.writeRotatedShort(saveData, offset, value);
    }

    public static short readPlanetShortC(int planetIndex, int slot) {
        // Block C has 100 shorts at record offsets 709 to 908. initPlanetSlot starts each at
        // 32760.
        final int offset = getStatsMark(46) + planetIndex * 929 + (slot * 2 + 709);
        return SpriteUtil.readRotatedShort(saveData, offset);
    }

    public static void writePlanetShortC(int planetIndex, int slot, short value) {
        final int off = getStatsMark(46) + planetIndex * 929 + (slot * 2 + 709);
        SpriteUtil.writeRotatedShort(saveData, off, value);
    }

    /**
     * Shops have one flag byte each at stats 44. Bit 2 reports only on the first set, and bits 16,
     * 8, 32 and 64 report every time, in that order. Messages require index <
     * tutorialNames.length.
     */
    public static void markShopFlags(int index, int mask, int price) {
        if (mask <= 127) {
            final int bitestIndex = index * 1 + getStatsMark(44);
            final boolean scanDone = (saveData[bitestIndex] & mask) == mask;
            final int lastScanY = index;

            byte[] b = saveData;
            b[bitestIndex] = (byte) (b[bitestIndex] | (byte) mask);
            if (lastScanY < tutorialNames.length) {
                if ((mask & 2) != 0 && !scanDone) {
                    GameMessages.sendDuelState(0, lastScanY, -1);
                    GameMessages.sendSkillReport(0);
                } else if ((mask & 16) != 0) {
                    GameMessages.sendDuelState(7, lastScanY, -1);
                    GameMessages.sendSkillReport(7);
                } else if ((mask & 8) != 0) {
                    GameMessages.sendDuelState(8, lastScanY, price);
                    GameMessages.sendSkillReport(8);
                } else if ((mask & 32) != 0) {
                    GameMessages.sendDuelState(9, lastScanY, price);
                    GameMessages.sendSkillReport(9);
                } else if ((mask & 64) != 0) {
                    GameMessages.sendDuelState(10, lastScanY, price);
                    GameMessages.sendSkillReport(10);
                }
            }
        }
    }

    public static boolean hasShopFlag(int index, int flag) {
        return flag <= 127 && (saveData[getStatsMark(44) + index] & flag) != 0;
    }

    public static int readCardState(int idx, byte[] data) {
        // Card records are 18 bytes at stats 5: byte 0 is the state (-1 empty), bytes 1 to 16 are
        // four ints and byte 17 holds bits.
        return data[getStatsMark(5) + 18 * idx + 0];
    }

    public static int readCardField(int idx, int n) {
        int off = getStatsMark(5) + idx * 18;
        // Field n is the int at record offset 1 + 4n, so n runs from 0 to 3.
        return SpriteUtil.readInt(saveData, off + 1 + n * 4);
    }

    public static void writeCardField(int idx, int n, int increment) {
        int off = getStatsMark(5) + idx * 18;
        SpriteUtil.writeInt(saveData, off + 1 + n * 4, increment);
    }

    /**
     * Bits above 31 are ignored by every bit setter and test on byte 17.
     */
    public static void setCardBit(int idx, int flag) {
        if (flag <= 31) {
            int flags = getStatsMark(5) + idx * 18;
            byte[] b = saveData;
            b[flags + 17] = (byte) (b[flags + 17] | (byte) flag);
        }
    }

    public static void clearCardBit(int idx, int flag) {
        if (flag <= 31) {
            int flags = getStatsMark(5) + idx * 18;
            byte[] b = saveData;
            b[flags + 17] = (byte) (b[flags + 17] & (byte) (~flag));
        }
    }

    public static boolean hasCardBit(int idx, int mask) {
        return mask <= 31 && (saveData[(getStatsMark(5) + idx * 18) + 17] & mask) != 0;
    }

    public static void setCardBits(int idx, int bits) {
        if (bits <= 31) {
            int flags = getStatsMark(5) + idx * 18;
            saveData[flags + 17] = (byte) bits;
        }
    }

    /**
     * Rebuilds a fresh game: both buffers are zeroed and then refilled with defaults in the order
     * below. The method ends by writing the file through saveSlot.
     */
    public static void resetProgress() {
        final byte[] payload = progressData;
        final byte[] configData = saveData;
        final int size = payload.length;

        for (int i = 0; i < size; i++) {
            payload[i] = 0;
        }
        for (int i = 0; i < configData.length; i++) {
            configData[i] = 0;
        }
        payload[progressOffset + getMark(0)] = 1;
        payload[progressOffset + getMark(1)] = 0;
        payload[progressOffset + getMark(3)] = 1;
        // Progress mark 14 is the counter that getCounter and incrementCounter use.
        SpriteUtil.writeInt(payload, progressOffset + getMark(14), 0);
        configData[getStatsMark(0)] = 1;
        initCards();
        // Flag word 23 starts with only bit 32 set.
        SpriteUtil.writeInt(configData, getStatsMark(23), 32);
        configData[getStatsMark(41)] = (byte) activeParams[0];
        configData[getStatsMark(42)] = (byte) activeParams[5];
        configData[getStatsMark(2)] = (byte) activeParams[6];
        configData[getStatsMark(3)] = (byte) activeParams[1];
        configData[getStatsMark(4)] = (byte) activeParams[10];
        // Starting balances are 11000 at stats 26 and 28 and 3 at stats 31 and 33. The 1.4.13
        // migration adds the same amounts to 28 and 33.
        SpriteUtil.writeRotatedInt(configData, getStatsMark(26), 11000);
        SpriteUtil.writeRotatedInt(configData, getStatsMark(28), 11000);
        SpriteUtil.writeRotatedInt(configData, getStatsMark(31), 3);
        SpriteUtil.writeRotatedInt(configData, getStatsMark(33), 3);

        for (int j = 0; j < configData[getStatsMark(2)]; j++) {
            initItemSlot(j, false);
        }

        // Shop rows sit after the item rows at activeParams[7] + shop. A shop whose effect column
        // is -1 starts owned with bit 2.
        for (int shop = 0; shop < configData[getStatsMark(4)]; shop++) {
            int dataOffset = getStatsMark(44) + shop;
            int heightAdd = (activeParams[7] + shop) * 7;
            configData[dataOffset] = (byte) 0;
            if (activeSpriteTable[heightAdd + 5] == -1) {
                configData[dataOffset] = (byte) (configData[dataOffset] | (byte) 2);
            }
        }

        for (int planet = 0; planet < configData[getStatsMark(3)]; planet++) {
            initPlanetSlot(planet, false);
        }

        // All three card records start empty: state -1 and the other 17 bytes zero.
        for (int index = 0; index < 3; index++) {
            int dataOffset = index * 18 + getStatsMark(5);
            configData[dataOffset + 0] = -1;

            for (int k = 1; k < 18; k++) {
                configData[dataOffset + k] = 0;
            }
        }
        setLevelByte(SpriteUtil.randomBetween(0, 6));
        configData[getStatsMark(54)] = 1;
        setNameSlot(0, "undefined");
        setNameSlot(1, "none");
        setNameSlot(2, "anonymous");
        // The file is written before the session mark and the pending bonus reset, so those two
        // changes reach the file only on the next write.
        saveSlot(localeIndex, false);
        markSessionStart();
        clearPendingFlags();
    }

    /**
     * Builds an item's flag byte: bit 2 if its effect column is -1, bit 1 if its level is negative
     * or both costs are zero or less, and bit 4 when added after a config change.
     */
    private static void initItemSlot(int item, boolean added) {
        int flagOffset = getStatsMark(45) + item * 1;
        int spriteBase = item * 7;
        saveData[flagOffset] = (byte) 0;

        if (activeSpriteTable[spriteBase + 5] == -1) {
            saveData[flagOffset] = (byte) (saveData[flagOffset] | (byte) 2);
        }

        int level = activeSpriteTable[spriteBase + 4];

        if (level < 0) {
            saveData[flagOffset] = (byte) (saveData[flagOffset] | (byte) 1);
        } else {
            // Costs come from getStatValue block 1 (even threshold times 100) and block 0 (odd
            // threshold, times 5 for levels 0 to 10).
            int primaryCost = getStatValue(level, 1);
            int secondaryCost = getStatValue(level, 0);

            if (primaryCost <= 0 && secondaryCost <= 0) {
                saveData[flagOffset] = (byte) (saveData[flagOffset] | (byte) 1);
            }
        }

        if (added) {
            saveData[flagOffset] = (byte) (saveData[flagOffset] | (byte) 4);
        }

    }

    /**
     * Writes every byte of the 929-byte planet record. added first clears the record and then
     * marks bit 4.
     */
    private static void initPlanetSlot(int planet, boolean added) {
        int base = planet * 929 + getStatsMark(46);
        int shapeBase = planet * 13;
        saveData[base + 0] = (byte) 0;

        if (added) {
            for (int i = 0; i < 929; i++) {
                saveData[base + i] = (byte) 0;
            }

            saveData[base + 0] = (byte) (saveData[base + 0] | (byte) 4);
        }

        short level = activeShapeTable[shapeBase + 7];
        int primaryCost = getStatValue(level, 1);
        int secondaryCost = getStatValue(level, 0);

        if (primaryCost <= 0 && secondaryCost <= 0) {
            saveData[base + 0] = (byte) (saveData[base + 0] | (byte) 1);
        }

        if (activeShapeTable[shapeBase + 8] == -1) {
            saveData[base + 0] = (byte) (saveData[base + 0] | (byte) 2);
        }


        // Desktop editor builds also give bit 2 to planets whose effect row is 2 to 8.
        if (Platform.isDesktopEditor() && activeShapeTable[shapeBase + 8] >= 2 && activeShapeTable[shapeBase + 8] <= 8) {
            saveData[base + 0] = (byte) (saveData[base + 0] | (byte) 2);
        }


        SpriteUtil.writeRotatedInt(saveData, base + 5, 0);

        // Each of the 100 item slots gets a zero flag byte, a zero value, a zero block B short and
        // 32760 in block C.
        for (int i = 0; i < 100; i++) {
            saveData[base + 409 + i * 1] = (byte) 0;
            writePlanetStat(planet, i, 0);
            writePlanetShortB(planet, i, (short) 0);
            writePlanetShortC(planet, i, (short) 32760);
        }

        SpriteUtil.writeRotatedInt(saveData, base + 1, 0);
        SpriteUtil.writeRotatedShort(saveData, base + 909, (short) 0);
        SpriteUtil.writeRotatedShort(saveData, base + 911, (short) 0);
        SpriteUtil.writeRotatedShort(saveData, base + 913, (short) 0);
        SpriteUtil.writeRotatedShort(saveData, base + 915, (short) 0);
        SpriteUtil.writeRotatedShort(saveData, base + 917, (short) 0);
        SpriteUtil.writeRotatedShort(saveData, base + 919, (short) 0);
        SpriteUtil.writeRotatedShort(saveData, base + 921, (short) 0);
        SpriteUtil.writeRotatedShort(saveData, base + 923, (short) 0);
        // The bit word at 925 uses the plain writeInt, matching setPlanetBit and hasPlanetBit.
        SpriteUtil.writeInt(saveData, base + 925, 0);
    }

    /**
     * Counts the planet's item flag bytes that share any bit with mask, over the stored item
     * count.
     */
    static int countPlanetsWith(int planet, int mask) {
        int count = 0;

        for (int slot = 0; slot < saveData[getStatsMark(2)]; slot++) {
            if (hasSlotBits(planet, slot, mask)) {
                count++;
            }
        }

        return count;
    }

    static int sumPlanetItems(int mask) {
        int total = 0;

        for (int planet = 0; planet < saveData[getStatsMark(3)]; planet++) {
            total += countPlanetsWith(planet, mask);
        }

        return total;
    }

    static int getPlanetCount(int planet) {
        int base = getStatsMark(46) + planet * 929;
        return SpriteUtil.readRotatedInt(saveData, base + 5);
    }

    static void setPlanetCount(int planet, int value) {
        int base = getStatsMark(46) + planet * 929;
        SpriteUtil.writeRotatedInt(saveData, base + 5, value);
    }

    /**
     * Only planets with bit 1 are considered. Ties keep the lower index, and if no count is
     * positive the result is count 0 at planet 0.
     */
    public static void findBestPlanet(int[] result) {
        int bestCount = 0;
        int bestPlanet = 0;

        for (int planet = 0; planet < activeParams[1]; planet++) {
            if (hasPlanetFlag(planet, 1, saveData)) {
                int count = getPlanetCount(planet);

                if (count > bestCount) {
                    bestCount = count;
                    bestPlanet = planet;
                }
            }
        }

        result[0] = bestCount;
        result[1] = bestPlanet;
    }

    static int getPlanetLevel(int planet) {
        int base = getStatsMark(46) + planet * 929;
        return SpriteUtil.readRotatedInt(saveData, base + 1);
    }

    static void setPlanetLevel(int planet, int value) {
        int base = getStatsMark(46) + planet * 929;
        SpriteUtil.writeRotatedInt(saveData, base + 1, value);
    }

    /**
     * Sums the int at offset 1 over planets with bit 1 in the given buffer.
     */
    public static int countMatched(byte[] data) {
        int total = 0;

        for (int planet = 0; planet < data[getStatsMark(3)]; planet++) {
            if (hasPlanetFlag(planet, 1, data)) {
                total += SpriteUtil.readRotatedInt(data, getStatsMark(46) + planet * 929 + 1);
            }
        }

        return total;
    }

    static int getTimerSlot(int slot) {
        int offset = getStatsMark(73) + slot * 2;
        // The short is returned unsigned, from 0 to 65535.
        return SpriteUtil.readRotatedShort(saveData, offset) & '\uffff';
    }

    static void setTimerSlot(int slot, int value) {
        int offset = getStatsMark(73) + slot * 2;
        SpriteUtil.writeRotatedShort(saveData, offset, (short) value);
    }

    /**
     * flags 0 to 2 give a table base value (shifted 8 left for 1) that is reduced by the row value
     * of each column whose bit is missing, with a floor of 1. flags 3 builds a bitmask of the
     * present columns. totalScore tests the planet's 925 word, otherwise stats 72.
     */
    public static int computeShare(int idx, int flags, boolean totalScore) {
        int value = 0;

        if (flags == 3) {
            if (activeShapeTable[idx * 13 + 6] != -1) {
                value = 0 | 1 << activeShapeTable[idx * 13 + 6];
            }
        } else {
            short statType = activeShapeTable[idx * 13 + 3 + flags];
            value = BattleTables.tileSizeData[statType * 4 + 1 + flags];

            if (flags == 1) {
                value <<= 8;
            }
        }

        int rowBase = idx * 3 * activeParams[19] + 0;
        for (int slot = 0; slot < activeParams[19]; slot++) {
            // Each planet has 3 * activeParams[19] cell entries, and every third entry picks a row
            // of 5 shorts in activeRowTable.
            int cellIdx = activeCellTable[slot * 3 + rowBase] * 5;
            short rowValue = activeRowTable[cellIdx + 0 + flags];
            boolean missing = totalScore ? !hasPlanetBit(idx, slot) : !hasSlotBit(idx, slot);
            if (missing) {
                // Example: base 10 with missing columns worth 4 and 7 gives 10 - 4 = 6, then 6 - 7
                // = -1, which is raised to 1.
                if (flags != 3 && rowValue > 0) {
                    value -= rowValue;
                    if (value <= 0) {
                        value = 1;
                    }
                }
            } else if (flags == 3 && rowValue >= 0) {
                value |= 1 << rowValue;
            }
        }

        return value;
    }

    /**
     * The same base and mask as computeShare without the presence test. For flags 0 to 2 the loop
     * changes nothing, so the unreduced base is returned.
     */
    public static int computeShareBase(int idx, int flags) {
        int value = 0;

        if (flags == 3) {
            if (activeShapeTable[idx * 13 + 6] != -1) {
                value = 0 | 1 << activeShapeTable[idx * 13 + 6];
            }
        } else {
            short val = activeShapeTable[idx * 13 + 3 + flags];
            value = BattleTables.tileSizeData[val * 4 + 1 + flags];

            if (flags == 1) {
                value <<= 8;
            }
        }

        int nIdx = idx * 3 * activeParams[19] + 0;
        for (int i = 0; i < activeParams[19]; i++) {
            int cellIdx = activeCellTable[i * 3 + nIdx] * 5;
            short rowK = activeRowTable[cellIdx + 0 + flags];

            if (flags == 3 && rowK >= 0) {
                value |= 1 << rowK;
            }
        }

        return value;
    }

    public static void setPlanetBit(int planetIdx, int bitIdx) {
        // One plain int of bits per planet at record offset 925. bitIdx above 31 wraps because
        // Java masks shift counts to 5 bits.
        int off = getStatsMark(46) + planetIdx * 929 + 925;
        int value = SpriteUtil.readInt(saveData, off);
        value |= 1 << bitIdx;
        SpriteUtil.writeInt(saveData, off, value);
    }

    public static void clearPlanetBit(int planetIdx, int bitIdx) {
        int off = getStatsMark(46) + planetIdx * 929 + 925;
        int value = SpriteUtil.readInt(saveData, off);
        value &= ~(1 << bitIdx);
        SpriteUtil.writeInt(saveData, off, value);
    }

    public static boolean hasPlanetBit(int planetIdx, int bitIdx) {
        int off = getStatsMark(46) + planetIdx * 929 + 925;
        int value = SpriteUtil.readInt(saveData, off);
        return (value & 1 << bitIdx) != 0;
    }

    /**
     * One int per planet at stats 72, where each call flips the bit.
     */
    public static void toggleSlotBit(int planetIdx, int bitSlot) {
        int off = planetIdx * 4 + getStatsMark(72);
        int value = SpriteUtil.readInt(saveData, off);
        int mask = 1 << bitSlot;
        value = (value & mask) != 0 ? (value & ~mask) : (value | mask);
        SpriteUtil.writeInt(saveData, off, value);
    }

    public static boolean hasSlotBit(int planetIdx, int bitSlot) {
        int off = getStatsMark(72) + planetIdx * 4;
        int value = SpriteUtil.readInt(saveData, off);
        return (value & 1 << bitSlot) != 0;
    }

    static short getPlanetRank(int planetIdx) {
        int off = getStatsMark(46) + planetIdx * 929;
        return SpriteUtil.readRotatedShort(saveData, off + 909);
    }

    static void setPlanetRank(int planetIdx, short value) {
        int off = getStatsMark(46) + planetIdx * 929;
        SpriteUtil.writeRotatedShort(saveData, off + 909, value);
    }

    /**
     * Slots 0 to 2 read the shorts at 911, 913 and 915. Any other slot returns 0.
     */
    private static short readPlanetLevelShort(int planetIdx, int slot, byte[] data) {
        int off = planetIdx * 929 + getStatsMark(46);
        short result = 0;
        switch (slot) {
            case 0:
                result = SpriteUtil.readRotatedShort(data, off + 911);
                break;
            case 1:
                result = SpriteUtil.readRotatedShort(data, off + 913);
                break;
            case 2:
                result = SpriteUtil.readRotatedShort(data, off + 915);
                break;
        }
        return result;
    }

    /**
     * Any other slot computes a value but writes nothing.
     */
    static void incPlanetLevelShort(int planetIdx, int slot) {
        int value = readPlanetLevelShort(planetIdx, slot, saveData) + 1;
        int off = getStatsMark(46) + 929 * planetIdx;
        switch (slot) {
            case 0:
                SpriteUtil.writeRotatedShort(saveData, off + 911, (short) value);
                break;
            case 1:
                SpriteUtil.writeRotatedShort(saveData, off + 913, (short) value);
                break;
            case 2:
                SpriteUtil.writeRotatedShort(saveData, off + 915, (short) value);
                break;
        }
    }

    public static int sumPlanetField(int slot, byte[] data) {
        int total = 0;

        for (int i = 0; i < data[getStatsMark(3)]; i++) {
            if (hasPlanetFlag(i, 1, data)) {
                total += readPlanetLevelShort(i, slot, data);
            }
        }

        return total;
    }

    /**
     * Fields 3 to 6 read the shorts at 917 to 923. Other fields return 0.
     */
    private static short readPlanetTierShort(int slotIdx, int fieldIdx, byte[] data) {
        int baseOffset = slotIdx * 929 + getStatsMark(46);
        short value = 0;

        switch (fieldIdx) {
            case 3:
                value = SpriteUtil.readRotatedShort(data, baseOffset + 917);
                break;
            case 4:
                value = SpriteUtil.readRotatedShort(data, baseOffset + 919);
                break;
            case 5:
                value = SpriteUtil.readRotatedShort(data, baseOffset + 921);
                break;
            case 6:
                value = SpriteUtil.readRotatedShort(data, baseOffset + 923);
                break;
        }

        return value;
    }

    static void incPlanetTierShort(int slotIdx, int fieldIdx, byte[] data) {
        short value = (short) (readPlanetTierShort(slotIdx, fieldIdx, data) + 1);
        int baseOffset = getStatsMark(46) + slotIdx * 929;

        switch (fieldIdx) {
            case 3:
                baseOffset += 917;
                SpriteUtil.writeRotatedShort(data, baseOffset, value);
                break;
            case 4:
                baseOffset += 919;
                SpriteUtil.writeRotatedShort(data, baseOffset, value);
                break;
            case 5:
                baseOffset += 921;
                SpriteUtil.writeRotatedShort(data, baseOffset, value);
                break;
            case 6:
                baseOffset += 923;
                SpriteUtil.writeRotatedShort(data, baseOffset, value);
                break;
        }

    }

    public static int sumPlanetTierField(int slot, byte[] data) {
        int total = 0;

        for (int i = 0; i < data[getStatsMark(3)]; i++) {
            if (hasPlanetFlag(i, 1, data)) {
                total += readPlanetTierShort(i, slot, data);
            }
        }

        return total;
    }

    /**
     * One character per configured planet. Example: planets 0 and 2 with bit 1 out of 3 give
     * "101".
     */
    public static String buildFlagString(byte[] data) {
        String result = "";

        for (int i = 0; i < activeParams[1]; i++) {
            if (hasPlanetFlag(i, 1, data)) {
                result += "1";
            } else {
                result += "0";
            }
        }
        return result;
    }

    /**
     * Resets all cards to empty: state and slot -1, kind and score 0, and the name "Anonymous".
     */
    public static void initCards() {
        for (int i = 0; i < cardNames.length; i++) {
            cardStats[i][0] = -1;
            cardStats[i][2] = 0;
            cardStats[i][1] = 0;
            cardStats[i][3] = -1;
            cardNames[i] = "Anonymous";
        }
    }

    /**
     * Exchange sort by score, ascending. Stats and names move together, and equal scores are not
     * swapped.
     */
    public static void sortCards() {
        for (int i = 0; i < cardNames.length - 1; i++) {
            for (int j = i + 1; j < cardNames.length; j++) {
                int[] stats1 = cardStats[i];
                String name1 = cardNames[i];
                int[] stats2 = cardStats[j];
                String name2 = cardNames[j];
                if (stats1[1] > stats2[1]) {
                    cardStats[i] = stats2;
                    cardNames[i] = name2;
                    cardStats[j] = stats1;
                    cardNames[j] = name1;
                }
            }
        }
    }

    public static void setCard(int index, int stateValue, int score, int kind, String name) {
        if (index >= 0 && index < cardNames.length) {
            // A score of zero or less empties the entry but keeps its old kind and score values.
            if (score > 0) {
                cardStats[index][0] = stateValue;
                cardStats[index][2] = kind;
                cardStats[index][1] = score;
                cardStats[index][3] = index;
                cardNames[index] = name;
            } else {
                cardStats[index][0] = -1;
                cardStats[index][3] = -1;
                cardNames[index] = "Anonymous";
            }
        }
    }

    /**
     * Returns the first occupied card with a score strictly above value, or -1.
     */
    public static int findCardWithValue(int value) {
        int slot = -1;
        for (int i = 0; i < cardNames.length; i++) {
            if (cardStats[i][0] != -1 && cardStats[i][1] > value) {
                slot = i;
                break;
            }
        }
        return slot;
    }

    public static int getCardValue(int idx) {
        return (idx >= 0 && idx < cardNames.length) ? cardStats[idx][1] : 0;
    }

    public static int getCardCount(int idx) {
        return (idx >= 0 && idx < cardNames.length) ? cardStats[idx][2] : 0;
    }

    public static int getCardSlotIndex(int idx) {
        return (idx >= 0 && idx < cardNames.length) ? cardStats[idx][3] : -1;
    }

    /**
     * Looks through 52 effect rows of 7 shorts. Value 1 matches rows whose threshold is at most
     * stateValue, and any other value requires an exact slot match. The first planet, then item,
     * then shop that is not yet owned (bit 2) and is tied to that effect is unlocked. At most one
     * unlock happens per call.
     */
    static boolean showAvailableMessage(int value, int stateValue, int slot) {
        boolean result = false;
        int effect;
        int planet;
        int item;
        int shop;
        String name;
        int kind;

        if (value != -1) {
            for (int i = 0; i < 52; i++) {
                effect = -1;
                if (activeEffectTable[i * 7 + 0] == value) {
                    if (value == 1) {
                        if (activeEffectTable[i * 7 + 1] <= stateValue) {
                            effect = i;
                        }
                    } else if (activeEffectTable[i * 7 + 1] == slot) {
                        effect = i;
                    }
                }

                if (effect != -1) {
                    // The trigger's name is formatted into the message with activeParams[25], [26]
                    // or [27], and then the matching mapping row is applied. The kinds 2, 1 and 6
                    // passed to findCardIndex are the applyCardAction cases that set the same bit
                    // 2 tested here.
                    for (planet = 0; planet < saveData[getStatsMark(3)]; planet++) {
                        if (!hasPlanetFlag(planet, 2, saveData) && activeShapeTable[planet * 13 + 8] == effect) {
                            name = TextLayout3.decodeLineOf(313, planet);
                            TextLayout3.selectCache(302);
                            TextLayout3.findText(activeParams[25], "~9", 0, name, name.length(), false, 302);
                            shop = findCardIndex(2, planet);
                            applyCardAction(shop, 1);
                            return true;
                        }
                    }

                    for (item = 0; item < saveData[getStatsMark(2)]; item++) {
                        if (!hasItemFlag(item, 2, saveData) && activeSpriteTable[item * 7 + 5] == effect) {
                            name = TextLayout3.decodeLineOf(305, item);
                            TextLayout3.selectCache(302);
                            TextLayout3.findText(activeParams[26], "~3", 0, name, name.length(), false, 302);
                            kind = findCardIndex(1, item);
                            applyCardAction(kind, 1);
                            return true;
                        }
                    }

                    for (shop = 0; shop < saveData[getStatsMark(4)]; shop++) {
                        if (!hasShopFlag(shop, 2)) {
                            int row = activeParams[7] + shop;
                            if (activeSpriteTable[row * 7 + 5] == effect) {
                                name = TextLayout3.decodeLineOf(314, shop);
                                TextLayout3.selectCache(302);
                                TextLayout3.findText(activeParams[27], "~10", 0, name, name.length(), false, 302);
                                int foundIndex = findCardIndex(6, shop);
                                applyCardAction(foundIndex, 1);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Scans in steps of 4 for a row whose first two columns match and returns the row number.
     * Example: a match at position 12 returns 3, and no match returns -1.
     */
    static int findCardIndex(int value, int stateValue) {
        int idx = 0;
        while (idx < activeMappingPairs.length && (activeMappingPairs[idx] != value || activeMappingPairs[idx + 1] != stateValue)) {
            idx = idx + 4;
        }
        return idx >= activeMappingPairs.length ? -1 : idx / 4;
    }

    /**
     * Performs the mapping row's action with its count multiplied by slot. It then always posts
     * event 20 with the card index and slot to GameCanvas.listener.
     */
    public static void applyCardAction(int cardIndex, int slot) {

        int mappingBase = cardIndex * 4;
        int amount = activeMappingPairs[mappingBase + 0];
        int count = activeMappingPairs[mappingBase + 1] * slot;
        int planet = activeMappingPairs[mappingBase + 3];

        switch (amount) {
            case 0:
                GameCanvas.setSlotEnabled(count * 100, 3, false);
                break;
            case 1:
                markItemFlag(count, 2, -1);
                break;
            case 2:
                markPlanetFlag(count, 2, -1, true);
                break;
            case 3:
                int flags = SpriteUtil.readInt(saveData, getStatsMark(23)) | count;
                SpriteUtil.writeInt(saveData, getStatsMark(23), flags);

                // A feature name is announced only when column 3 indexes featureNames. Bit 16 of
                // the count sends report 2 and otherwise bit 4 sends report 3.
                if (planet >= 0 && planet < featureNames.length) {
                    GameMessages.sendMessage(10, featureNames[planet]);

                    if ((count & 16) != 0) {
                        GameMessages.sendSkillReport(2);
                    } else if ((count & 4) != 0) {
                        GameMessages.sendSkillReport(3);
                    }
                }
                break;
            // Kind 5 multiplies by 5 and falls through into kind 4, matching the price
            // getSlotPrice reports.
            case 5:
                count *= 5;
            case 4:
                GameCanvas.setSlotEnabled(count, 3, true);
                break;
            case 6:
                markShopFlags(count, 2, -1);
                break;
        }

        MissionScreen.spareBuffer[0] = cardIndex;
        MissionScreen.spareBuffer[1] = slot;
        GameCanvas.listener.addAll(20, MissionScreen.spareBuffer, 2);
    }

    public static int getLevelCost(int levels) {
        return activeRecordData[levels * 15 + 11];
    }

    public static int getCurrentLevelCost() {
        // The row is card 0's state byte, and the value is column 12 of that row.
        return activeRecordData[saveData[getStatsMark(5) + 0] * 15 + 12];
    }

    /**
     * Kind 0 prices are scaled by 100 and kind 5 by 5. Others return the raw count.
     */
    public static int getSlotPrice(int slot) {
        int mappingBase = slot * 4;

        int amount = activeMappingPairs[mappingBase + 0];
        int count = activeMappingPairs[mappingBase + 1];

        return switch (amount) {
            case 0 -> count * 100;
            case 5 -> count * 5;
            default -> count;

        };
    }

    /**
     * Returns false only when the scaled count is at or beyond the item count (kind 1), the stored
     * planet count (kind 2) or the shop count (kind 6).
     */
    public static boolean canAffordSlot(int slot) {
        int mappingBase = slot * 4;
        int amount = activeMappingPairs[mappingBase + 0];
        int count = getSlotPrice(slot);

        return switch (amount) {
            case 1 -> !(count >= activeParams[6]);
            case 2 -> !(count >= saveData[getStatsMark(3)]);
            case 6 -> !(count >= activeParams[10]);
            default -> true;
        };
    }

    public static void noop() {

    }

    public static long getTimer() {
        // Total play time that writeSave accumulates at stats 47.
        return SpriteUtil.readLong(saveData, getStatsMark(47));
    }

    private static long getLastPlayTime() {
        long lastPlay = SpriteUtil.readLong(progressData, progressOffset + getMark(5));
        return lastPlay;
    }

    public static void setLastPlayTime(long newValue) {
        SpriteUtil.writeLong(progressData, progressOffset + getMark(5), newValue);
    }

    private static void markSessionStart() {
        lastPlayTime = getLastPlayTime();
        // Both session start and the last tick take the same reading, so the next writeSave
        // measures from here.
        sessionStartTime = lastTickTime = AppUtils.getTimerValue() + GlobalTime.startTime;
    }

    public static void setPlayerName(String playerName) {
        // Names of 1 to 64 characters are stored. Others are ignored without a change.
        if (playerName != null && playerName.length() != 0 && playerName.length() <= 64) {
            writeString(playerName, getStatsMark(52), saveData);
        }
    }

    public static String readPlayerName(byte[] data) {
        String playerName = null;
        // Reads only name slot 2 (mark 12), and returns null when that entry is empty.
        String playerRaw = readString(progressOffset + getMark(12), data);
        if (playerRaw.length() != 0) {
            playerName = AppUtils.decodeString(playerRaw);
        }
        return playerName;
    }

    private static void loadPlayerName(int slotIndex) {
        int markIndex = 0;

        if (slotIndex == 0) {
            markIndex = 10;
        } else if (slotIndex == 1) {
            markIndex = 11;
        } else {
            markIndex = 12;
        }


        String encoded = readString(progressOffset + getMark(markIndex), progressData);

        // An empty stored entry leaves the cached slot unchanged.
        if (encoded.length() != 0) {
            String decoded = AppUtils.decodeString(encoded);
            if (slotIndex == 0) {
                nameSlot0 = decoded;
            } else if (slotIndex == 1) {
                nameSlot1 = decoded;
            } else {
                nameSlot2 = decoded;
            }
        }
    }

    private static void savePlayerName(int slotIndex) {
        int markIndex = 0;
        String name;
        if (slotIndex == 0) {
            markIndex = 10;
            name = nameSlot0;
        } else if (slotIndex == 1) {
            markIndex = 11;
            name = nameSlot1;
        } else {
            markIndex = 12;
            name = nameSlot2;
        }

        // A null or empty slot leaves the bytes already stored at that mark unchanged.
        if (name != null && name.length() != 0) {
            String encoded = AppUtils.encodeString(name);
            writeString(encoded, progressOffset + getMark(markIndex), progressData);

        }
    }

    public static void setNameSlot(int index, String value) {
        // Empty values are ignored. Others set the pending flag and are cut to 16 characters.
        if (value != null && value.length() != 0) {
            pendingFlag = 1;
            if (value.length() > 0x10) {
                value = value.substring(0, 0x10);
            }

            if (index == 0) {
                nameSlot0 = null;
                nameSlot0 = value;
            } else if (index == 1) {
                nameSlot1 = null;
                nameSlot1 = value;
            } else {
                nameSlot2 = null;
                nameSlot2 = value;
            }
        }
    }

    public static String getNameSlot2() {
        return nameSlot2;
    }

    /**
     * Writes through saveSlot, including the remote upload path, only when something is pending.
     */
    public static void flushPendingSave() {
        if (pendingFlag != 0) {
            saveSlot(localeIndex, true);
            pendingFlag = 0;
        }
    }

    public static int getCounter() {
        return SpriteUtil.readInt(progressData, progressOffset + getMark(14));
    }

    public static void incrementCounter() {
        int counter = 0;
        counter = SpriteUtil.readInt(progressData, progressOffset + getMark(14));
        counter++;
        SpriteUtil.writeInt(progressData, progressOffset + getMark(14), counter);
    }

    /**
     * Counts shops, not items, that have bit 2.
     */
    public static int countOwnedItems() {
        int count = 0;
        for (int i = 0; i < saveData[getStatsMark(4)]; i++) {
            if (hasShopFlag(i, 2)) {
                count++;
            }
        }
        return count;
    }

    public static int countFlagged8(byte[] data) {
        int count = 0;

        for (int i = 0; i < data[getStatsMark(2)]; i++) {
            if (hasItemFlag(i, 8, data)) {
                count++;
            }
        }

        return count;
    }

    public static int countFlagged2(byte[] data) {
        int total = 0;

        for (int i = 0; i < data[getStatsMark(2)]; i++) {
            if (hasItemFlag(i, 2, data)) {
                total++;
            }
        }

        return total;
    }

    public static int countPlanetFlagged2() {
        int count = 0;

        for (int i = 0; i < saveData[getStatsMark(3)]; i++) {
            if (hasPlanetFlag(i, 2, saveData)) {
                count++;
            }
        }

        return count;
    }

    public static int countPlanetFlagged1(byte[] data) {
        int total = 0;

        for (int i = 0; i < data[getStatsMark(3)]; i++) {
            if (hasPlanetFlag(i, 1, data)) {
                total++;
            }
        }

        return total;
    }

    /**
     * A pending value of -1 means none. The two daily bitmasks are cleared as well.
     */
    private static void clearPendingFlags() {
        progressData[progressOffset + getMark(9)] = (byte) -1;
        progressData[progressOffset + getMark(7)] = (byte) 0;
        progressData[progressOffset + getMark(8)] = (byte) 0;
    }

    public static boolean hasPendingSave() {
        return progressData[progressOffset + getMark(9)] >= 0;
    }

    /**
     * Returns the pending value once and resets it to -1, so a second call returns -1.
     */
    public static int consumePendingSave() {
        int pending = progressData[progressOffset + getMark(9)];
        progressData[progressOffset + getMark(9)] = (byte) -1;
        return pending;
    }

    public static int getPendingCount() {
        return progressData[progressOffset + getMark(7)];
    }

    public static int getPendingFlags() {
        return progressData[progressOffset + getMark(8)];
    }

    /**
     * index starts at 1 and stats 70 holds one byte per 7 indices. Example: index 10 reads byte 1,
     * bit 10 - 7 - 1 = 2.
     */
    public static boolean isPlanetOwned(int index) {
        int week = (index - 1) / 7;
        int offset = getStatsMark(70);
        return (saveData[week + offset] & 1 << index - week * 7 - 1) != 0;
    }

    public static void markPlanetOwned(int index) {
        int week = (index - 1) / 7;
        int offset = getStatsMark(70);
        int value = saveData[week + offset];
        value |= 1 << index - week * 7 - 1;
        saveData[week + offset] = (byte) value;
    }

    public static int getDaysSinceStart() {
        return AppUtils.getDayOfMonth(0L) + AppUtils.getWeekday(0L) - 1;
    }

    public static boolean isDateChanged() {
        byte stored = saveData[getStatsMark(69)];
        int current = AppUtils.getMonthValue(0L);
        return current != stored;
    }

    public static void setDate(int index) {
        saveData[getStatsMark(69)] = (byte) index;
    }

    /**
     * Zeroes the index's short in stats 71 and clears the same bit markPlanetOwned sets.
     */
    public static void clearSlot(int index) {
        int offset = getStatsMark(71) + (index - 1) * 2;
        SpriteUtil.writeShort(saveData, offset, (short) 0);
        int count = (index - 1) / 7;
        offset = getStatsMark(70);
        int mask = 1 << (index - count * 7) - 1;
        saveData[offset + count] = (byte) (saveData[offset + count] & ~mask);
    }

    public static int getSlotValue(int index) {
        int offset = getStatsMark(71);
        index = offset + (index - 1) * 2;
        return SpriteUtil.readShort(saveData, index);
    }

    /**
     * The returned sum is not truncated, but the stored value is. Example: 32767 + 1 returns 32768
     * while the stored short becomes -32768.
     */
    public static int addSlotValue(int index, int amount) {
        int offset = getStatsMark(71);
        index = offset + (index - 1) * 2;
        int value = SpriteUtil.readShort(saveData, index) + amount;
        SpriteUtil.writeShort(saveData, index, (short) value);
        return value;
    }

    /**
     * Each readStat pair picks the claimed or unclaimed stats index: A 31/26, B 33/28, C 34/29, D
     * 32/27, E 35/30.
     */
    public static int readStatA(boolean mode, byte[] data) {
        int statIndex = mode ? 31 : 26;
        return SpriteUtil.readRotatedInt(data, getStatsMark(statIndex));
    }

    public static int readStatB(boolean mode, byte[] data) {
        int idx = mode ? 33 : 28;
        return SpriteUtil.readRotatedInt(data, getStatsMark(idx));
    }

    public static int readStatC(boolean mode, byte[] data) {
        int offsetIdx = mode ? 34 : 29;
        return SpriteUtil.readRotatedInt(data, getStatsMark(offsetIdx));
    }

    public static int readStatD(boolean mode, byte[] data) {
        int offsetIdx = mode ? 32 : 27;
        return SpriteUtil.readRotatedInt(data, getStatsMark(offsetIdx));
    }

    public static int readStatE(boolean mode, byte[] data) {
        int statIndex = mode ? 35 : 30;
        return SpriteUtil.readRotatedInt(data, getStatsMark(statIndex));
    }

    /**
     * claimed selects the stats group 31 to 35 instead of 26 to 30. The balance is written before
     * the switch, so unknown kinds still change it but skip the messages.
     */
    public static void adjustStat(int delta, int kind, byte[] data, boolean claimed) {
        int balanceIdx = 0, subKind = 0, spentIdx = 0, earnedIdx = 0, amount = 0, toShow = 0, balance = 0;

        if (claimed) {
            balanceIdx = 31;
            spentIdx = 32;
            subKind = (kind == 4) ? 34 : 33;
            earnedIdx = 35;
        } else {
            balanceIdx = 26;
            spentIdx = 27;
            subKind = (kind == 4) ? 29 : 28;
            earnedIdx = 30;
        }

        pendingFlag = 1;
        balance = SpriteUtil.readRotatedInt(data, getStatsMark(balanceIdx));
        // Kinds 3 and 4 in the claimed group count double once stats 38 is 1, the value
        // setTutorialDone stores.
        if ((kind == 3 || kind == 4) && claimed && data[getStatsMark(38)] == 1) {
            delta *= 2;
        }

        delta = balance + delta >= 0 ? delta : balance;
        toShow = balance + delta;
        SpriteUtil.writeRotatedInt(data, getStatsMark(balanceIdx), toShow);

        switch (kind) {
            case 1:
                amount = SpriteUtil.readRotatedInt(data, getStatsMark(earnedIdx));
                SpriteUtil.writeRotatedInt(data, getStatsMark(earnedIdx), amount + delta);
                GameMessages.sendSkillReport(claimed ? 40 : 37);
                break;
            // Kind 2 subtracts delta from the spent total, so a negative delta increases it.
            case 2:
                amount = SpriteUtil.readRotatedInt(data, getStatsMark(spentIdx));
                SpriteUtil.writeRotatedInt(data, getStatsMark(spentIdx), amount - delta);
                break;
            case 3:
            case 4:
                amount = SpriteUtil.readRotatedInt(data, getStatsMark(subKind));
                SpriteUtil.writeRotatedInt(data, getStatsMark(subKind), amount + delta);

                if (claimed) {
                    ItemSelector.scrollX |= 16;
                } else {
                    ItemSelector.scrollX |= 8;
                }
                break;
            // Kind 5 sends negative changes to the spent total and the rest to the kind 3 or 4
            // total.
            case 5:
                if (delta < 0) {
                    amount = SpriteUtil.readRotatedInt(data, getStatsMark(spentIdx));
                    SpriteUtil.writeRotatedInt(data, getStatsMark(spentIdx), amount - delta);
                    break;
                }
                amount = SpriteUtil.readRotatedInt(data, getStatsMark(subKind));
                SpriteUtil.writeRotatedInt(data, getStatsMark(subKind), amount + delta);
                break;
            default:
                return;
        }
        GameMessages.sendStats(claimed);
        updateStatsView(data);
    }

    /**
     * Sends eight values: both balances, both earned totals, the claimed spent total, two summed
     * pairs (33+34 and 28+29) and the unclaimed spent total.
     */
    public static void updateStatsView(byte[] data) {
        final int[] values = Analytics2.auxValues;
        values[0] = SpriteUtil.readRotatedInt(data, getStatsMark(31));
        values[1] = SpriteUtil.readRotatedInt(data, getStatsMark(26));
        values[2] = SpriteUtil.readRotatedInt(data, getStatsMark(35));
        values[3] = SpriteUtil.readRotatedInt(data, getStatsMark(30));
        values[4] = SpriteUtil.readRotatedInt(data, getStatsMark(32));
        values[5] = SpriteUtil.readRotatedInt(data, getStatsMark(33)) + SpriteUtil.readRotatedInt(data, getStatsMark(34));
        values[6] = SpriteUtil.readRotatedInt(data, getStatsMark(27));
        values[7] = SpriteUtil.readRotatedInt(data, getStatsMark(28)) + SpriteUtil.readRotatedInt(data, getStatsMark(29));
        Analytics2.sendIntArrayEvent(10, values, 8);
    }

    /**
     * Fills the shared analytics arrays first. The request builder is used only when item 2 is not
     * owned and both login bits are set, with parameter names from eventParams 111 to 113.
     */
    public static void updateRankingData() {
        final int[] values = Analytics2.auxValues;
        final String[] labels = Analytics2.auxNames;
        values[0] = getCounter();
        labels[0] = SpriteUtil.formatDuration(getTimer(), true);
        labels[1] = AppUtils.getString("AppVersion");

        if (PurchaseManager.hasItemOwned(2)) {
            return;
        }

        String eventName = Analytics2.eventParams[110];
        String[] paramsList = Analytics2.eventParams;

        if (PlayerSession.gameClient == null || (PlayerSession.loginFlags & 1) == 0 || (PlayerSession.loginFlags & 2) == 0) {
            return;
        }

        ApiClient.RequestBuilder builder = PlayerSession.gameClient.api.newBuilder();
        builder.setName(eventName);
        int paramIndex = 111;

        for (int i = 0; i <= 0; i++, paramIndex++) {
            int value = values[i];
            builder.addParam(paramsList[paramIndex], Integer.valueOf(value));
        }
        for (int i = 0; i < 2; i++, paramIndex++) {
            String text = labels[i];
            builder.addParam(paramsList[paramIndex], text);
        }

        builder.setCallback(new ErrorReportCallback());
    }

    public static void setTutorialDone() {
        saveData[getStatsMark(38)] = 1;
    }

    public static boolean isTutorialDone() {
        return saveData[getStatsMark(38)] == 1;
    }

    public static int getStatValue(int level, int block) {
        // Block 0 reads the odd element, multiplied by 5 for levels 0 to 10. Any other block reads
        // the even element times 100. Example: with elements 4 and 30 for level 3, block 0 gives
        // 150 and block 1 gives 400.
        return block == 0 ? ((level >= 0 && level <= 10) ? activeLevelThresholds[level * 2 + 1] * 5 : activeLevelThresholds[level * 2 + 1]) : activeLevelThresholds[level * 2 + 0] * 100;
    }

    public static int readCounterA(byte[] data) {
        return SpriteUtil.readRotatedInt(data, getStatsMark(66));
    }

    public static int readCounterB(byte[] data) {
        return SpriteUtil.readRotatedInt(data, getStatsMark(67));
    }

    public static int readCounterC(byte[] data) {
        return SpriteUtil.readRotatedInt(data, getStatsMark(68));
    }

    /**
     * Works like adjustStat on the balance at stats 66, with 68 as earned and 67 as spent. Slots
     * 3, 4 and unknown slots return after the balance write without sending.
     */
    public static void adjustCounter(int delta, int slot, byte[] data) {
        int balance = 0, toShow = 0, amount = 0;

        balance = SpriteUtil.readRotatedInt(data, getStatsMark(66));
        delta = balance + delta >= 0 ? delta : balance;
        toShow = balance + delta;
        SpriteUtil.writeRotatedInt(data, getStatsMark(66), toShow);

        switch (slot) {
            case 1:
                amount = SpriteUtil.readRotatedInt(data, getStatsMark(68));
                SpriteUtil.writeRotatedInt(data, getStatsMark(68), amount + delta);
                GameMessages.sendSkillReport(43);
                break;
            case 2:
                amount = SpriteUtil.readRotatedInt(data, getStatsMark(67));
                SpriteUtil.writeRotatedInt(data, getStatsMark(67), amount - delta);
                break;
            case 3:
            case 4:
            default:
                return;
            case 5:
                if (delta < 0) {
                    amount = SpriteUtil.readRotatedInt(data, getStatsMark(67));
                    SpriteUtil.writeRotatedInt(data, getStatsMark(67), amount - delta);
                }
                break;
        }

        GameMessages.sendCounts();
        final int[] values = Analytics2.auxValues;
        values[0] = SpriteUtil.readRotatedInt(data, getStatsMark(66));
        values[1] = SpriteUtil.readRotatedInt(data, getStatsMark(68));
        values[2] = SpriteUtil.readRotatedInt(data, getStatsMark(67));
        Analytics2.sendIntArrayEvent(12, values, 3);
    }

    public static int readLevelByte(byte[] data) {
        // Read as unsigned. setLevelByte accepts only 0 to 16.
        return data[getStatsMark(48)] & 255;
    }

    public static void setLevelByte(int level) {
        if (level >= 0 && level < 17) {
            saveData[getStatsMark(48)] = (byte) level;
        }
    }

    /**
     * planetIdx -2 scans every planet, otherwise only that one. Each bit-1 planet scores the sum
     * of its values for bit-1 items plus its count, and the output holds the grand total and the
     * best planet.
     */
    public static void getRankedTotals(int planetIdx, int[] tempoOut) {
        int bestScore = 0;
        int bestPlanet = 0;
        int totalScore = 0;

        int loopEnd = planetIdx == -2 ? activeParams[1] : planetIdx + 1;
        int loopStart = planetIdx == -2 ? 0 : planetIdx;

        for (planetIdx = loopStart; planetIdx < loopEnd; planetIdx++) {
            if (hasPlanetFlag(planetIdx, 1, saveData)) {
                int planetSum = 0;

                for (int itemIdx = 0; itemIdx < activeParams[6]; itemIdx++) {
                    if (hasItemFlag(itemIdx, 1, saveData)) {
                        planetSum += readPlanetStat(planetIdx, itemIdx);
                    }
                }

                planetSum += getPlanetCount(planetIdx);

                if (planetSum > bestScore) {
                    bestScore = planetSum;
                    bestPlanet = planetIdx;
                }

                totalScore += planetSum;
            }
        }

        tempoOut[0] = totalScore;
        tempoOut[1] = bestPlanet;
    }

    /**
     * Writes the low 8 bits of each character at stats 64 with no length byte. The migration fills
     * 16 bytes there, and longer names run into the next entries.
     */
    public static void writeNameBytes(String name) {
        int offset = getStatsMark(64);
        for (int i = 0; i < name.length(); i++) {
            saveData[offset + i] = (byte) name.charAt(i);
        }
    }
}
