/*
 * Holds constant integer tables that every implementing class sees as static final fields. The
 * array references are fixed, but their elements can still be written.
 */
package unnamed;

public interface CodeTables extends SharedContract, ResourceRefs {
    /**
     * 27 entries, each 1.
     */
    int[] unitWidths = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1};
    /**
     * Nine entries.
     */
    int[] pairedSizes = {9, 24, 10, 1, 1, 1, 10, 1, 22};
    /**
     * 114 entries, indexed by position.
     */
    int[] codeLengths =
            {
                    1, 1, 1, 15, 8, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 16, 1, 1, 5, 4,
                    1, 5, 4, 1, 5, 4, 1, 5, 4, 1,
                    1, 1, 1, 16, 1, 1, 5, 4, 1, 5,
                    4, 1, 5, 4, 1, 5, 4, 1, 1, 1,
                    1, 16, 1, 1, 5, 4, 1, 5, 4, 1,
                    5, 4, 1, 5, 4, 1, 1, 1, 1, 5,
                    4, 1, 5, 4, 1, 5, 4, 1, 5, 4,
                    1, 5, 4, 1, 5, 4, 1, 1, 1, 1,
                    5, 4, 1, 5, 4, 1, 14, 1, 40, 1,
                    1, 10, 1, 1, 1, 3, 2, 1, 1, 1,
                    1, 11, 218, 20
            };
}
