/*
 * Exposes sprite, icon and label tables from Disposable, Drawable and Labels as interface
 * constants, so implementers use them unqualified. Each constant refers to the same array, so
 * writes through either name are shared.
 */
package unnamed;

public interface ResourceRefs {

    short[] spriteWidths = Disposable.widthTable;
    short[] spriteHeights = Disposable.heightTable;
    int[] spriteOffsets = Disposable.offsetTable;
    short[] spriteFlags = Disposable.flagTable;

    short[] iconCoords = Drawable.iconCoordTable;
    short[] iconSizes = Drawable.iconSizeTable;
    short[] iconFlags = Drawable.iconFlagTable;
    int[] iconIndex = Drawable.iconIndexTable;
    int[] iconCounts = Drawable.iconCountTable;

    String[] labelStrings = Labels.labelTable;
}
