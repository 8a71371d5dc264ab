package unnamed;

/**
 * Tracks two touch slots, turning SlotControl's slot events into per-slot flags, packed points,
 * and press and release times. Each rects row holds three ints, each packed with x in the high 16
 * bits and y in the low 16 bits. updateEntry writes the rows and the getters unpack them.
 * resetFlags is meant to run after an event is handled, so a press turns into the held bit 0x8 and
 * a release clears the slot.
 */
public final class PositionTable implements ResourceRefs {

    // One row per touch slot; GameBase makes SlotTable.slots 2 long.
    public static int[][] rects = new int[2][3];

    // Per-slot flags
    public static int[] flags = new int[2];
    public static int[] startTicks = new int[2];
    public static int[] endTicks = new int[2];

    public static void clearTables() {
        SlotControl.clearSlots();

        // Reset rectangle data
        for (int i = 0; i < rects.length; i++) {
            for (int j = 0; j < rects[i].length; j++) {
                // A -1 fills both halves with 0xFFFF, which every getter reads back as -1.
                rects[i][j] = -1;
            }
        }

        // Reset state bitmasks
        for (int i = 0; i < flags.length; i++) {
            flags[i] = 0;
            PositionTable.startTicks[i] = 0;
            PositionTable.endTicks[i] = PositionTable.startTicks[i];
        }
    }

    public static void updateEntry(int slot) {
        // A nonzero result replaces the slot's flags. A 0 result keeps the old flags and only
        // refreshes a held drag.
        int offset = SlotControl.readSlot(rects[slot], slot);
        if (offset != 0) {
            flags[slot] = offset;

            // Handle press flag
            if ((flags[slot] & 0x2) != 0) {
                PositionTable.startTicks[slot] = SpriteUtil.offsetX;
            }

            // Handle drag flag
            if ((flags[slot] & 0x4) != 0) {
                // A drag also gets 0x8, keeping the slot marked as held.
                flags[slot] |= 0x8;
            } else if ((flags[slot] & 0x1) != 0) {
                // Handle release flag
                PositionTable.endTicks[slot] = SpriteUtil.offsetX;

                // A release at most one tick after the press counts as a tap, so both points
                // collapse to their midpoint. For example, x 10 and 30 with y 40 and 60 store (20
                // << 16) | 50.
                if (PositionTable.endTicks[slot] - PositionTable.startTicks[slot] <= 1) {
                    // Consider this a click; center coordinates
                    int x0 = getLeft(slot);
                    int y0 = getTop(slot);
                    int x1 = getRight(slot);
                    int y1 = getBottom(slot);

                    // Store center
                    rects[slot][0x01] = (((((x0 + x1) >> 1) & 0xFFFF) << 16)) | (((((y0 + y1) >> 1) & 0xFFFF) << 0));

                    rects[slot][0x00] = rects[slot][0x01];
                }
            }
        } else if ((flags[slot] & 0x4) != 0) {
            // Drag in progress with no new movement
            int dx = getOffsetX(slot);
            int dy = getOffsetY(slot);

            // The current point from index 2 replaces index 0, so getRight and getBottom follow
            // the drag.
            rects[slot][0x00] = (((dx & 0xFFFF) << 16)) | (((dy & 0xFFFF) << 0));
        }
    }

    public static void resetFlags(int slot) {
        if ((flags[slot] & 0x1) != 0) {
            // Handled release; clear slot
            flags[slot] = 0;
        } else if ((flags[slot] & 0x2) != 0) {
            // Handled press; set drag flag
            flags[slot] = 0x8;
        }
    }

    public static int getLeft(int slot) {
        // The short cast sign-extends the half, so negative coordinates come back intact.
        return (short) (rects[slot][0x01] >> 16);
    }

    public static int getTop(int slot) {
        return (short) (rects[slot][0x01] >> 0);
    }

    public static int getRight(int slot) {
        return (short) (rects[slot][0x00] >> 16);
    }

    public static int getBottom(int slot) {
        return (short) (rects[slot][0x00] >> 0);
    }

    public static int getOffsetX(int slot) {
        return (short) (rects[slot][0x02] >> 16);
    }

    public static int getOffsetY(int slot) {
        return (short) (rects[slot][0x02] >> 0);
    }
}
