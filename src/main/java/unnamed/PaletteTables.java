package unnamed;

/**
 * Colour and key-label tables of the battle HUD. Placeholder values; the game data fills them in.
 */
public interface PaletteTables {
    /** Flash colours (ARGB) the HUD cycles through. */
    int[] argbColors = {-1, -65536, -256, -65536};
    /** Key-label character codes, 4 per label set. */
    short[] sequenceCodes = {49, 50, 51, 52, 65, 66, 67, 68};
}
