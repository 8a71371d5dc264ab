/*
 * Stores screen rectangles tagged with an id so a touch point can be mapped back to what was drawn
 * there. Drawing code appends with addQuad, input code queries with findQuad, and clearQuads
 * empties the buffer. Every method ignores a null buffer.
 */
package unnamed;

public final class QuadBuffer implements ResourceRefs {

    // Packed entries of five shorts: id, left, top, right, bottom
    protected short[] quads;
    // Number of shorts written
    protected int quadCount;

    public QuadBuffer() {
        // 680 shorts hold 136 entries of five.
        quads = new short[680];
        quadCount = 0;
    }

    public static void release(QuadBuffer buf) {
        if (buf != null) {
            buf.quads = null;
        }
    }

    public static void clearQuads(QuadBuffer buf) {
        if (buf != null) {
            for (int i = 0; i < buf.quads.length; i++) {
                buf.quads[i] = 0;
            }

            buf.quadCount = 0;
        }
    }

    public static void addQuad(QuadBuffer buf, int id, int x0, int y0, int x1, int y1) {
        if (buf != null) {
            short[] a = buf.quads;

            // x1 and y1 arrive as width and height and become the right and bottom edges after the
            // origin shift.
            x0 += SpriteUtil.originX;
            x1 = x0 + x1;
            y0 += SpriteUtil.originY;
            y1 = y0 + y1;

            a[buf.quadCount++] = (short) id;
            a[buf.quadCount++] = (short) x0;
            a[buf.quadCount++] = (short) y0;
            a[buf.quadCount++] = (short) x1;
            a[buf.quadCount++] = (short) y1;
        }
    }

    public static int findQuad(QuadBuffer buf, int x0, int y0) {
        if (buf != null) {
            short[] a = buf.quads;
            int entries = buf.quadCount / 5;

            // Search from the most recently added entry
            for (int i = entries - 1, ofs = (entries - 1) * 5; i >= 0; i--, ofs -= 5) {
                if (x0 >= a[ofs + 1] && x0 < a[ofs + 3]
                        && y0 >= a[ofs + 2] && y0 < a[ofs + 4]) {
                    // Packs the entry's offset plus one into the high half and its id into the low
                    // half. For example, the third entry (offset 10) with id 7 gives (11 << 16) |
                    // 7.
                    return (((((ofs + 1) & 0xFFFF) << 16)) | ((((a[ofs] & 0xFFFF) << 0))));
                }
            }
        }

        return -1;
    }
}
