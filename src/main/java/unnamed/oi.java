package unnamed;

/**
 * Layout tables of the archive import and the 1.4.3 migration (SaveManager.activeLengthTable,
 * activeSizeTable, activeSlotOrder). Placeholder values sized for their loops.
 */
public interface oi {
    /** Archive progress fields: the progress mark each one goes to. */
    int[] lengthTable = {0, 1, 2};
    /** Archive stats fields: the stats field each one goes to, -1 to skip. */
    int[] sizeTable =
            {
                    -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1, -1, -1, -1
            };
    /** New position of missions 0-20. */
    byte[] slotOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
}
