/*
 * Draws a numbered marker sprite centred on a sequence widget, with an optional label centred in
 * the widget's first text area. sizes and labels are public fields set by callers; loadSprites
 * sizes the sprite array from sizes. drawMarker tolerates missing or short arrays by skipping that
 * part of the drawing, and releaseSprites disposes every region and clears the array so
 * loadSprites can run again.
 */
package unnamed;

public final class MarkerRenderer implements AppConstants, Drawable, ResourceNames, AppCallbacks {
    /**
     * Read at index*2, so each marker owns two entries and only the first is drawn here.
     */
    public static String[] labels;
    public static int[] sizes;
    public static TextureRegion[] sprites;

    /**
     * Does nothing until sizes is set, and loads one sprite per size entry. The number is 1-based
     * and zero-padded to two digits: i = 8 gives "mg/g09.png", i = 9 gives "mg/g10.png".
     */
    public static void loadSprites() {
        if (sizes != null) {
            sprites = new TextureRegion[sizes.length];
            for (int i = 0; i < sprites.length; i++) {
                String path = "mg/g";
                if (i + 1 < 10) {
                    path = path + '0';
                }
                path = path + (i + 1) + ".png";
                sprites[i] = (TextureRegion) ResourceReader.getObject(path, 4);
            }
        }
    }

    public static void releaseSprites() {
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                TextureRegion.dispose(sprites[i]);
                sprites[i] = null;
            }
            sprites = null;
        }
    }

    public static void drawMarker(Renderer2 renderer, int widgetIndex, int index) {
        int cx;
        int cy;
        SequenceWidget widget = (SequenceWidget) WidgetManager.widgets[widgetIndex];
        // An index beyond sizes or sprites yields size 0 and no sprite, so the sprite steps are
        // skipped instead of failing.
        int size = sizes == null ? 0 : index >= sizes.length ? 0 : sizes[index];
        TextureRegion region = sprites == null ? null : index >= sprites.length ? null : sprites[index];
        if (region != null) {
            // Widgets of type 139 get a backdrop rect 600 wide and size + 20 tall, starting 18
            // left of and 2 above the sprite's corner.
            if (widget.textureIndex == 139) {
                Renderer2.drawColorRect(renderer, ((widget.posX - (size >> 1)) - 18), ((widget.posY - (size >> 1)) - 2), 600, size + 20, 8421504, 128);
            }
            TextureRegion.setFlag8(region, false);
            // Centred on the widget position: size 40 at posX 100 puts the left edge at 80.
            // setFlag8 is cleared only for this draw and set to true afterwards.
            Renderer2.drawRegionSized(renderer, region, widget.posX - (size >> 1), widget.posY - (size >> 1), 0, 0, size, size, 0);
            TextureRegion.setFlag8(region, true);
        }
        int labelIndex = index * 2;
        String label = labels == null ? null : labelIndex >= labels.length ? null : labels[0 + labelIndex];
        if (label != null) {
            int[] bounds = widget.getTextBounds(0);
            // The label centre is the midpoint of the text bounds, offset by the widget position;
            // the text is centred on it and raised 8 pixels, using the same id 6 for measuring and
            // drawing.
            cx = (bounds[0] + bounds[2]) >> 1;
            cy = (bounds[1] + bounds[3]) >> 1;
            int textWidth = TextLayout3.measureRange(6, label, 0, label.length());
            int textHeight = TextLayout3.getAscent(6);
            TextLayout3.drawText(renderer, label, 0, label.length(), (cx + widget.posX) - (textWidth >> 1), ((cy + widget.posY) - (textHeight >> 1)) - 8, 6);
        }
    }
}
