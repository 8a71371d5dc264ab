package unnamed;

/**
 * Tile grid drawn through Renderer2. Geometry and clip live in the int array state, addressed by
 * slot number, so setClip, draw and markDirty must agree on those slots.
 */
public final class TileLayer implements ActionHandler {

    // =========================================================================
    // ===== FIELDS =============================================================
    // =========================================================================

    // --- Static ---
    protected static int   instanceCount; // number of live instances

    // --- Clip limits (set by setMaxSize) ---
    public  static int   maxWidth;
    public  static int   maxHeight;

    // --- Instance fields ---
    protected int[] cells;    // packed tile index + metadata, cols*rows entries
    protected int[] state;    // [cols, rows, tileW, tileH, clipX, clipY, clipW, clipH,
                              //  totalW, totalH, prevClipX, prevClipY, instanceIdx,
                              //  unused, unused, clipDirty, ..., 26 and 27 cleared, ...]
    protected TextureRegion[] tileSets;
    protected int[] tileInfo;            // optional; high 16 bits hold the tileset's column count (may be null)
    protected int tileCount;

    // =========================================================================
    // ===== CONSTRUCTOR ========================================================
    // =========================================================================

    public TileLayer(int cols, int rows, TextureRegion[] tileSets, int[] tileInfo, int tileCount,
                     int tileW, int tileH) {
        this.tileSets = tileSets;
        this.tileInfo = tileInfo;
        this.tileCount = tileCount;
        // Cells are row-major: (col, row) lives at cols * row + col, so cols (state[0]) is the row
        // stride for both setCell and draw.
        this.cells = new int[cols * rows];
        this.state = new int[30];
        this.state[0] = cols;
        this.state[1] = rows;
        this.state[2] = tileW;
        this.state[3] = tileH;
        this.state[4] = 0;
        this.state[5] = 0;
        this.state[6] = 1;
        this.state[7] = 1;
        this.state[8] = cols * tileW;
        this.state[9] = rows * tileH;
        // Integer.MAX_VALUE in state[10] and state[11] means no previous clip origin is recorded.
        // setClip copies the old origin only once this sentinel is gone, and markDirty brings it
        // back.
        this.state[10] = 0x7FFFFFFF;
        this.state[11] = 0x7FFFFFFF;
        // The index is the live count at creation. Since dispose decrements the count, a later
        // instance can get an index that is already in use.
        this.state[12] = instanceCount++;
        this.state[15] = 0;
        this.state[26] = 0;
        this.state[27] = 0;
    }

    // =========================================================================
    // ===== STATIC METHODS =====================================================
    // =========================================================================

    /** Release backing arrays and decrement instance count. */
    public static void dispose(TileLayer inst) {
        // After this the instance is unusable, because setCell, setClip and draw all dereference
        // cells or state.
        inst.cells = null;
        inst.state = null;
        inst.tileSets = null;
        instanceCount--;
    }

    /** Write packed tile value into the cell at (col, row). */
    public static void setCell(TileLayer inst, int col, int row, int tileIndex, int flags, int subTile) {
        // Layout is subTile in bits 24–31 (draw reads it as the tileset), flags in 16–23 and tile
        // index in 0–15. Each part is masked, so (5, 1, 2) stores 0x02010005 and index 0x12345
        // keeps only 0x2345. A col of cols or more lands in the next row.
        inst.cells[inst.state[0] * row + col] = (subTile & 0xFF) << 24 | (flags & 0xFF) << 16 | (tileIndex & 0xFFFF);
    }

    /** Set or update the draw clip rectangle. Clamped to maxWidth/maxHeight if greater. */
    public static void setClip(TileLayer inst, int startCol, int startRow, int width, int height) {
        // A pending markDirty wins: the recorded origin is reset first, so the copy below is
        // skipped on this call.
        if ((inst.state[15] & 1) != 0) {
            inst.state[10] = 0x7FFFFFFF;
            inst.state[11] = 0x7FFFFFFF;
            inst.state[15] &= -2;
        }
        // Only upper limits apply. Both limits are 0 until setMaxSize runs, so before then any
        // positive size is cut to 0.
        if (width > maxWidth) {
            width = maxWidth;
        }
        if (height > maxHeight) {
            height = maxHeight;
        }
        if (inst.state[10] != 0x7FFFFFFF) {
            inst.state[10] = inst.state[4];
            inst.state[11] = inst.state[5];
        }
        inst.state[4] = startCol;
        inst.state[5] = startRow;
        inst.state[6] = width;
        inst.state[7] = height;
    }

    /**
     * Converts each cell in the clip rectangle to a pixel position and passes it to Renderer2.drawRegionSized().
     * Handles negative clip offsets and clip width/height adjusted accordingly.
     */
    public static void draw(TileLayer inst, Renderer2 r2, int dx, int dy) {
        // Skip drawing when the clip lies wholly outside the layer's pixel area (totalW by
        // totalH). For example, clipX -40 with clipW 32 ends at -8.
        if (inst.state[4] + inst.state[6] <= 0 || inst.state[4] >= inst.state[8] || inst.state[5] + inst.state[7] <= 0 || inst.state[5] >= inst.state[9])
            return;
        int tileW = inst.state[2];
        int tileH = inst.state[3];
        int clipX = inst.state[4];
        int clipY = inst.state[5];
        int clipW = inst.state[6];
        int clipH = inst.state[7];
        if (clipX < 0) {
            dx -= clipX; // adds abs(clipX)
            clipW += clipX; // shrinks clipW
            clipX = 0;
        }
        if (clipY < 0) {
            dy -= clipY;
            clipH += clipY;
            clipY = 0;
        }
        // Pull the start back onto the tile grid: tileW 16 and clipX 40 give 40 % 16 = 8, so the
        // first tile starts 8 px left of dx.
        int base_x = dx - clipX % tileW;
        int base_y = dy - clipY % tileH;
        int startCol = clipX / tileW;
        int startRow = clipY / tileH;
        // Round up to cover partial tiles at both edges: clipW 100, offset 8 and tileW 16 give
        // (100 + 8 + 15) / 16 = 7 columns.
        int numCols = (clipW + clipX % tileW + tileW - 1) / tileW;
        int numRows = (clipH + clipY % tileH + tileH - 1) / tileH;
        int rowOffset = inst.state[0] * startRow;
        int endRow = startRow + numRows;
        int endCol = startCol + numCols;
        for (int row = startRow; row < endRow; row++) {
            for (int col = startCol; col < endCol; col++) {
                // Columns and rows are not checked against the grid, so the clip must stay inside
                // cols by rows tiles.
                int cell = inst.cells[rowOffset + col];
                int screenX = base_x + (col - startCol) * tileW;
                int screenY = base_y + (row - startRow) * tileH;
                int tileIndex = cell & 0xFFFF;
                // Only the low two flag bits reach the renderer; the top byte picks the tileset.
                int flags = cell >> 16 & 3;
                int tilesetIdx = cell >> 24 & 0xFF;
                // Stored indices are 1-based, and 0 marks an empty cell that draws nothing.
                if (tileIndex - 1 >= 0) {
                    int adjustedIndex = tileIndex - 1;
                    int tw = inst.state[2];
                    int th = inst.state[3];
                    int numCols2;
                    if (inst.tileInfo == null) {
                        // Without tileInfo the column count comes from the tileset width, e.g. 128
                        // px over 16 px tiles gives 8.
                        numCols2 = TextureRegion.getWidth(inst.tileSets[tilesetIdx]) / tw;
                    } else {
                        // The high 16 bits are read as a signed short.
                        numCols2 = (short) (inst.tileInfo[tilesetIdx] >> 16);
                    }

                    // When TextureRegion.isEnabled() is true the source rectangle is half size
                    // (16x16 becomes 8x8), while screen positions still step by the full tile
                    // size.
                    if (TextureRegion.isEnabled())
                    {
                        tw >>= 1;
                        th >>= 1;
                    }

                    int srcY = adjustedIndex / numCols2 * th;
                    int srcX = adjustedIndex % numCols2 * tw;
                    Renderer2.drawRegionSized(r2, inst.tileSets[tilesetIdx], screenX, screenY, srcX, srcY, tw, th, flags);
                }
            }
            rowOffset = inst.state[0] + rowOffset;
        }
    }

    /** Mark the layer's clip as dirty so the previous clip position is reset on the next setClip. */
    public static void markDirty(TileLayer inst) {inst.state[15] |= 1;}

    /** Set the maximum clip dimensions. */
    public static void setMaxSize(int width, int height) {
        // This applies to all instances, but only on their next setClip; existing clips are not
        // re-clamped.
        TileLayer.maxWidth = width;
        TileLayer.maxHeight = height;
    }

    /** No-op. */
    public static void reset() {}
}
