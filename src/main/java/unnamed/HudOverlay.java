/*
 * Draws the indicator box and its laid-out text during text states 5 and 10 when flag bit 0 or 1
 * is set, and sets engine flags for the overlay.
 */
package unnamed;

public final class HudOverlay implements AppCallbacks {
    public static int anchorX;
    public static int anchorY;
    public static int[] offsets;
    public static int offsetX;
    public static int offsetY;
    public static int shakeOffset;
    public static int flashTimer;
    public static int tint;

    public static void drawIndicator(Renderer2 renderer, int y) {
        if ((TextLayout.flags & 3) != 0) {
            if (TextLayout.state == 5 || TextLayout.state == 10) {
                int x = 0 - HudOverlay.shakeOffset;
                TextLayout3.lines = TextLayout.lines;
                int counter = TextLayout.counter;
                // Caps the shown count at target - 1.
                if (counter >= TextLayout.target) counter = TextLayout.target - 1;
                // Lays the text out without drawing it
                TextLayout.layoutText(null, 0, 0, counter);
                // offsets[2] and [3] are read after the measuring pass and shift the drawn text.
                int manualLineBreakOffset = offsets[2];
                int flagsHSI = (TextLayout.flags & 0x80) != 0 ? 2 : 0;
                SpriteUtil.drawSpriteFrames(renderer, SpriteUtil.originX + x, SpriteUtil.originY + y, 410, HudOverlay.tint, flagsHSI, (byte[]) ResourceCache.values[SpriteManager.modelHandles[24]]);
                TextLayout.layoutText(renderer, x + manualLineBreakOffset, y - 12 + offsets[3], counter);
                if (TextLayout.toggle != 0) {
                    TextLayout.toggle += 2;
                }
            }
        }
    }

    public static void showOverlay() {
        ResourceReader.clearTables(4);
        // Clears bits 0x01 and 0x40, then sets 0x08.
        GameEngine.flags2 = (GameEngine.flags2 &= ~0x41) | 8;
    }
}
