/*
 * Paints the overlay for the screen named by Navigation.currentScreen, all from one switch.
 * Screens 4 and 5 draw a sideways-scrolling carousel of cached models and label the selected one.
 * Screen 7 draws a character carousel, and screen 8 draws a three-page statistics panel: fixed
 * fields first, then a clipped, scrolling list. The remaining cases hand off to other panels or
 * draw dimmed backgrounds. Positions are worked out around the screen centre, and raw fills add
 * Screen.originX and originY. Assets.scratch is one shared buffer, so each getPartBounds result
 * must be read before the next call overwrites it.
 */
package unnamed;

/**
 * All state is static, so every instance shares it. paint reads firstIndex, endIndex and scrollX
 * but never writes them; other code has to keep them current.
 */
public final class GameCanvas extends BaseScreen
        implements ScreenHandler, InputHandler, UpdateHandler, StateHandler, MenuHandler, ResourceHandler {
    public static boolean enabled;
    public static boolean visible;
    public static String[] labels;
    static Widget widget;
    public static int length;
    public static int margin;
    /**
     * Horizontal offset added to the screen centre before either carousel is laid out. At 0, the
     * first entry walked sits exactly on the centre line, and every later entry shifts with it.
     */
    public static int scrollX;
    static int timer;
    public static int posX;
    public static int posY;
    /**
     * Index into ModelCache.models where the current list begins. Every entry number used for
     * selection checks and save-data flags is a model index minus this value.
     */
    public static int firstIndex;
    /**
     * Exclusive end of the model range walked on screens 4 and 7. Screen 5 does not use it; it
     * walks a fixed page of eight models instead.
     */
    public static int endIndex;
    public static int choice;
    public static boolean dirty;
    static int tick;
    static int mode;
    public static boolean locked;

    /** Draws the overlay of the current screen. */
    @Override
    public final void paint(RenderContext ctx) {
        switch (Navigation.currentScreen) {
            case 4:
            case 5:
                {
                    // carousel of entries with the selected one labelled
                    int screen = Navigation.currentScreen;
                    // These five values are filled per screen so that a single loop below can
                    // serve both carousels.
                    int end;
                    int start;
                    byte available;
                    int titleId;
                    int nameTable;
                    // Screen 4 walks the whole firstIndex..endIndex range and takes its count from
                    // save slot 4. Screen 5 walks one page of eight, starting page*8 past
                    // firstIndex, and takes its count from slot 2. For example, page 2 with
                    // firstIndex 10 walks model indices 26 to 33.
                    if (screen == 4) {
                        // The count is a signed byte read from save data. A value of 0 or below
                        // means no entry passes the count check in the loop, so no model is drawn.
                        byte total = GameData.saveData[GameData.slot(4)];
                        int first = GameCanvas.firstIndex;
                        end = GameCanvas.endIndex;
                        start = first;
                        available = total;
                        titleId = 19;
                        nameTable = 314;
                    } else {
                        byte total = GameData.saveData[GameData.slot(2)];
                        int first = GameCanvas.firstIndex;
                        int pageStart = StagePager.page * 8 + first;
                        end = pageStart + 8;
                        start = pageStart;
                        available = total;
                        titleId = 26;
                        nameTable = 305;
                    }
                    // startX is where the first walked entry goes; each later entry is 400 pixels
                    // further right. centerX and centerY are the plain screen centre and do not
                    // scroll.
                    int startX = (Screen.width >> 1) + scrollX;
                    int centerY = Screen.height >> 1;
                    int centerX = Screen.width >> 1;
                    // Width of the title label plus an 8-pixel gap. The counter is drawn starting
                    // at this offset from the title's left edge.
                    int titleWidth = TextRenderer.labelWidth(7, titleId) + 8;
                    // The shift binds after the addition, so halfWidth is half of the counter
                    // width plus the title width. That centres the title and counter together on
                    // centerX. Calling drawCounter with a null context serves only to get its
                    // returned width.
                    int halfWidth = TextRenderer.drawCounter(null, 0, 0, 0, 2, -1, 7) + titleWidth >> 1;
                    // Translucent backing box behind the title. It starts 8 pixels left of the
                    // text, is 20 pixels wider than the text, and sits 6 pixels below the text's y
                    // of centerY - 200. Fills take absolute coordinates, so the origin is added
                    // here, while the text calls take screen-relative ones.
                    RenderContext.fillRectAlpha(ctx, Screen.originX + centerX - halfWidth - 8,
                            Screen.originY + centerY - 200 + 6, (halfWidth << 1) + 20, 32, -16777216, 80);
                    TextRenderer.drawLabel(ctx, 303, titleId, centerX - halfWidth, centerY - 200, 0, 0, 0, 1, 7);
                    // The counter shows the selection 1-based, so a stageIndex of 0 reads as 1.
                    TextRenderer.drawCounter(ctx, Selection.stageIndex + 1, centerX - halfWidth + titleWidth,
                            centerY - 200, 2, -1, 7);
                    int entryX = startX;
                    // Every index advances entryX, including skipped ones, so each entry keeps its
                    // fixed 400-pixel slot no matter which neighbours are culled.
                    for (int index = start; index < end; index++) {
                        // Skips entries more than one screen width off either side, and entries
                        // past the count from save data. With available 3, only the first three
                        // indices after firstIndex are drawn. On screen 5 the count is still
                        // measured from firstIndex, not from the page start.
                        if (entryX > -Screen.width && entryX < Screen.width * 2
                                && index < GameCanvas.firstIndex + available) {
                            // entry is the position within the whole list. Selection.stageIndex
                            // and the per-entry save flags are compared against this number, not
                            // against the model index.
                            int entry = index - GameCanvas.firstIndex;
                            // The scale comes from the entry's horizontal distance to the screen
                            // centre, shifted down by 4 (the shift binds after the subtraction)
                            // and passed to FixedMath.wave. Math.abs keeps the result
                            // non-negative, and the same value goes to both axes below.
                            int scale = Math.abs(FixedMath.wave(65536L, Screen.width / 2 - entryX >> 4));
                            // The cast requires the slot to hold a Model; any other object makes
                            // the cast throw ClassCastException.
                            Model model = (Model) ModelCache.models[index];
                            // Only the selected entry gets a backing box and its name. Both are
                            // placed from the model's bounds(0): the box is inset 8 pixels on each
                            // side, and the name is centred horizontally on the box.
                            if (entry == Selection.stageIndex) {
                                int[] box = model.bounds(0);
                                int midX = box[0] + box[2] >> 1;
                                // The label's y is the box's vertical middle raised by half the
                                // font height, then by 6 more pixels, so the text sits roughly
                                // centred in the box.
                                int labelY = (box[1] + box[3] >> 1) + centerY - (TextRenderer.fontHeight(3) >> 1) - 6;
                                RenderContext.fillRectAlpha(ctx, Screen.originX + entryX + box[0] + 8,
                                        Screen.originY + centerY + box[1], box[2] - box[0] - 16, box[3] - box[1],
                                        -16777216, 80);
                                TextRenderer.drawCenteredLabel(ctx, nameTable, entry, entryX + midX, labelY, 3);
                            }
                            // The level panel appears only on screen 5, only for the selected
                            // entry, and only when flag bits 1 and 2 are both set for it. The same
                            // boolean gates the box drawn before the model and the text drawn
                            // after it, so the model lands over the box and under the text.
                            boolean showLevel = screen == 5 && entry == Selection.stageIndex
                                    && GameData.hasEntryFlag(Selection.stageIndex, 1, GameData.saveData)
                                    && GameData.hasEntryFlag(Selection.stageIndex, 2, GameData.saveData);
                            if (showLevel) {
                                int[] box = model.bounds(1);
                                RenderContext.fillRectAlpha(ctx, Screen.originX + entryX + box[0] + 8,
                                        Screen.originY + centerY + box[1] - 4, box[2] - box[0] - 16,
                                        box[3] - box[1], -16777216, 80);
                            }
                            // This reduces to one rule: while overlay 16 is open, only the
                            // selected entry's model is skipped; while it is closed, every visible
                            // model draws.
                            if (!Overlays.isOpen(16) || Overlays.isOpen(16) && entry != Selection.stageIndex) {
                                // The scale is stored on the model and also pushed into its
                                // animation before the draw, with the two axes always equal.
                                model.scale[0] = scale;
                                model.scale[1] = model.scale[0];
                                model.animation.setScale(model.scale[0], model.scale[1]);
                                // ModelCache.palette is passed only at detail level 0; any other
                                // detail level passes null.
                                model.draw(ctx, 0, entryX, centerY,
                                        Overlays.detailLevel == 0 ? ModelCache.palette : null);
                            }
                            if (showLevel) {
                                int[] box = model.bounds(1);
                                // The label and value are centred on the horizontal middle of
                                // bounds(1), at its top edge. The value is the level the current
                                // character has reached on the selected entry.
                                TextRenderer.drawLabelWithValue(ctx, entryX + (box[0] + box[2] >> 1), centerY + box[1],
                                        303, 62, 6, 6, GameData.levelOf(Selection.characterIndex, Selection.stageIndex),
                                        7, -6, false, false);
                                // The value drawBadge returns, plus 2, becomes the marker's x. The
                                // badge itself starts 12 pixels in from the right edge of
                                // bounds(1).
                                StagePager.drawMarker(ctx,
                                        StagePager.drawBadge(ctx, box[2] + entryX - 12, box[1] + centerY - 3) + 2,
                                        box[1] + centerY - 2);
                            }
                            // On screen 5, an entry with flag 2 set, level 0 for the current
                            // character and pair flag 4 gets an extra label 100 pixels above the
                            // vertical middle of bounds(1). Unlike the level panel, this applies
                            // to every visible entry, not just the selected one.
                            if (screen == 5 && GameData.hasEntryFlag(entry, 2, GameData.saveData)
                                    && GameData.levelOf(Selection.characterIndex, entry) == 0
                                    && GameData.hasPairFlag(Selection.characterIndex, entry, 4)) {
                                int[] box = model.bounds(1);
                                int boxTop = box[1];
                                TextRenderer.drawLabel(ctx, 303, 65, entryX,
                                        (box[3] + boxTop >> 1) + centerY - (TextRenderer.fontHeight(0) >> 1) - 100,
                                        0, 0, 0, 1, 0);
                            }
                        }
                        // Fixed pitch between slots. Changing it also changes how far scrollX must
                        // move to bring the next entry onto the centre line.
                        entryX += 400;
                    }
                    break;
                }
            // Character carousel with a 300-pixel pitch. The selected character's name is drawn
            // near the top unless overlay 72 is open.
            case 7:
                {
                    int centerY = Screen.height >> 1;
                    // Assets.scratch is reused as the list of eight overlay ids passed to anyOpen,
                    // and the models are drawn only when none of those overlays is open. The
                    // buffer is overwritten again later in paint, so it holds these ids only until
                    // this check.
                    Assets.scratch[0] = 8;
                    Assets.scratch[1] = 9;
                    Assets.scratch[2] = 10;
                    Assets.scratch[3] = 20;
                    Assets.scratch[4] = 16;
                    Assets.scratch[5] = 72;
                    Assets.scratch[6] = 64;
                    Assets.scratch[7] = 65;
                    if (!Overlays.anyOpen(Assets.scratch, 8)) {
                        int centerX = Screen.width >> 1;
                        // Two 450-pixel gradients meet at centerX. The left one takes its colour
                        // pairs in the reverse order of the right one, giving a 96-pixel band
                        // mirrored about the centre.
                        RenderContext.fillGradient(ctx, centerX - 450, centerY - 48, 450, 96, 0, 0, -16777216,
                                -16777216);
                        RenderContext.fillGradient(ctx, centerX, centerY - 48, 450, 96, -16777216, -16777216, 0, 0);
                        // x starts at the scrolled centre, just as startX does in the stage
                        // carousel, but it advances 300 pixels per entry.
                        int x = (Screen.width >> 1) + scrollX;
                        // Only pass 0 reaches the drawing code. During that pass x grows by 300
                        // for each counted entry, whether or not the entry is on screen.
                        for (int pass = 0; pass <= 1; pass++) {
                            for (int index = GameCanvas.firstIndex; index < GameCanvas.endIndex; index++) {
                                // Entries past the count in save slot 3 neither draw nor move x,
                                // so counted entries stay packed together.
                                if (index < GameCanvas.firstIndex + GameData.saveData[GameData.slot(3)]) {
                                    // Culling here is strict to the visible width: an entry whose
                                    // x is 0, or exactly the screen width, is not drawn.
                                    if (x > 0 && x < Screen.width) {
                                        int character = index - GameCanvas.firstIndex;
                                        if (pass != 0) {
                                            continue;
                                        }
                                        Model model = (Model) ModelCache.models[index];
                                        model.shaded = false;
                                        // Non-selected models are reset to animation 0 on every
                                        // frame, while the selected model keeps whatever animation
                                        // it is already playing.
                                        if (character == Selection.characterIndex) {
                                            model.shaded = true;
                                        } else {
                                            model.animation.setAnimation(0);
                                        }
                                        // Same distance-based scaling as the stage carousel, but
                                        // with 131072 as the first argument and the distance
                                        // divided by 7 instead of shifted by 4. Both axes and the
                                        // animation get the same value.
                                        model.scale[0] = Math.abs(FixedMath.wave(131072L, ((Screen.width >> 1) - x) / 7));
                                        model.scale[1] = model.scale[0];
                                        model.animation.setScale(model.scale[0], model.scale[1]);
                                        model.shaded = Overlays.detailLevel == 0;
                                        // When the selected character has flag bit 1 set, it is
                                        // drawn raised by Screen.height - Hud.panelTop; every
                                        // other character is drawn at centerY.
                                        model.draw(ctx, 0, x,
                                                character == Selection.characterIndex
                                                        && GameData.hasCharacterFlag(Selection.characterIndex, 1,
                                                                GameData.saveData)
                                                        ? centerY - (Screen.height - Hud.panelTop) : centerY,
                                                Overlays.detailLevel == 0 ? ModelCache.palette : null);
                                        // The tint is assigned after draw, so the value set here
                                        // is what the model holds the next time it is drawn, not
                                        // what this call used. Characters without bit 2 end up
                                        // with the dimmer value.
                                        if (GameData.hasCharacterFlag(character, 2, GameData.saveData)) {
                                            model.tint = -1;
                                        } else {
                                            model.tint = -8355712;
                                        }
                                        if (!GameData.hasCharacterFlag(character, 2, GameData.saveData)
                                                || !GameData.hasCharacterFlag(character, 1, GameData.saveData)) {
                                            // Reached when bit 2 or bit 1 is missing. If bit 4 is
                                            // also set, a label goes 100 pixels above the centre
                                            // line.
                                            if (GameData.hasCharacterFlag(character, 4, GameData.saveData)) {
                                                TextRenderer.drawCenteredLabel(ctx, 303, 65, x, centerY - 100, 0);
                                            }
                                            // locked and not selected: grey it out and draw the lock image
                                            if (!GameData.hasCharacterFlag(character, 2, GameData.saveData)
                                                    && Selection.characterIndex != index - GameCanvas.firstIndex) {
                                                model.tint = -8355712;
                                                // The lock image is placed in absolute coordinates
                                                // like the fills, while the model was drawn at a
                                                // screen-relative x.
                                                int lockX = Screen.originX + x;
                                                int lockY = Screen.originY + centerY;
                                                int imageId = Assets.imageIds[8];
                                                Screen.drawImage(ctx, lockX, lockY, 1939, 0, 0,
                                                        (byte[]) ResourceStore.data[imageId]);
                                            }
                                        }
                                    }
                                    x += 300;
                                }
                            }
                        }
                    }
                    // The name label is drawn even when the carousel was hidden by one of the
                    // eight overlays above. Only overlay 72 suppresses it.
                    if (!Overlays.isOpen(72)) {
                        int centerX = Screen.width >> 1;
                        int top;
                        // Raised by Screen.height - Hud.labelTop when the selected character has
                        // bit 1, to go with the raised model.
                        if (GameData.hasCharacterFlag(Selection.characterIndex, 1, GameData.saveData)) {
                            top = 100 - (Screen.height - Hud.labelTop);
                        } else {
                            top = 100;
                        }
                        int lineHeight = TextRenderer.fontHeight(7);
                        // Translucent strip 304 pixels wide, centred on centerX, starting 4 pixels
                        // below top and one line of font 7 tall.
                        RenderContext.fillRectAlpha(ctx, Screen.originX + centerX - 152, Screen.originY + top + 4, 304,
                                lineHeight, -16777216, 80);
                        TextRenderer.drawCenteredLabel(ctx, 309, Selection.characterIndex, centerX, top, 7);
                    }
                    break;
                }
            case 8:
                {
                    // Statistics panel. Each page first fills fixed layout parts, then draws a
                    // clipped list whose row count and columns the page sets. page is read once,
                    // so both halves of this case use the same page.
                    int page = StatsPanel.page;
                    // The layer given by layoutId is drawn first, and the closing layer 7 or 8 at
                    // the end of this case goes over everything.
                    StatsPanel.drawLayer(ctx, StatsPanel.layoutId);
                    int centerX = Screen.width >> 1;
                    int centerY = Screen.height >> 1;
                    // The layout is reset to layoutId because the page 0 list rows switch it to
                    // animation 2. Without this reset, the parts loop could read row-cell bounds
                    // left over from the last list draw.
                    StatsPanel.layout.setAnimation(StatsPanel.layoutId);
                    StatsPanel.layout.refresh(true);
                    int rowCount;
                    int columns;
                    switch (page) {
                        case 0:
                            // Parts 5 to 13 are the summary fields. Bounds come back in
                            // Assets.scratch as left, top, right, bottom relative to the centre
                            // and scaled by 256. Each value is shifted right by 8 and offset by
                            // centerX or centerY; the midpoints use a shift that binds after the
                            // sum.
                            for (int part = 5; part <= 13; part++) {
                                TextRenderer.setColors(-1, -1, -1, -1);
                                StatsPanel.layout.getPartBounds(part, Assets.scratch, 0);
                                int left = centerX + (Assets.scratch[0] >> 8);
                                int top = centerY + (Assets.scratch[1] >> 8);
                                int right = centerX + (Assets.scratch[2] >> 8);
                                int bottom = (Assets.scratch[3] >> 8) + centerY;
                                int midX = left + right >> 1;
                                int midY = bottom + top >> 1;
                                switch (part) {
                                    case 5:
                                        {
                                            // Sum of three score parts, each computed with false.
                                            // Part 7 repeats the same sum with true.
                                            int score = GameData.scoreBase(false, GameData.saveData)
                                                    + GameData.scoreBonus(false, GameData.saveData)
                                                    + GameData.scoreExtra(false, GameData.saveData);
                                            top += 4;
                                            TextRenderer.drawLabel(ctx, 303, 189, left, top, 0, 0, 0, 1, 10);
                                            int color;
                                            // StatsPanel.highlightMask is a set of bits read
                                            // across the whole panel. Bits 8 and 0x10 mark the two
                                            // summary scores, 1, 2 and 4 mark the three count
                                            // fields, and 32 through 0x400 mark list cells on page
                                            // 0. A set bit replaces -1 with -65536 as the value
                                            // colour.
                                            if ((StatsPanel.highlightMask & 8) != 0) {
                                                color = -65536;
                                            } else {
                                                color = -1;
                                            }
                                            TextRenderer.setColors(color, color, color, color);
                                            // The score is right-aligned: its measured width plus
                                            // a 16-pixel margin is subtracted from right. The
                                            // measuring call has a null context but the same font
                                            // and colour arguments as the real draw.
                                            TextRenderer.drawInt(ctx, score,
                                                    right - (TextRenderer.drawInt(null, score, 0, 0, 0, 10, color, false)
                                                            + 16), top, 0, 10, color, false);
                                            break;
                                        }
                                    case 6:
                                        {
                                            int secondary = GameData.scoreSecondary(false, GameData.saveData);
                                            top += 4;
                                            TextRenderer.drawLabel(ctx, 303, 190, left, top, 0, 0, 0, 1, 10);
                                            TextRenderer.drawInt(ctx, secondary,
                                                    right - (TextRenderer.drawInt(null, secondary, 0, 0, 0, 10, -1, false)
                                                            + 16), top, 0, 10, -1, false);
                                            break;
                                        }
                                    case 7:
                                        {
                                            // Same three-part score as part 5, this time computed
                                            // with true, under highlight bit 0x10 instead of 8.
                                            int score = GameData.scoreBase(true, GameData.saveData)
                                                    + GameData.scoreBonus(true, GameData.saveData)
                                                    + GameData.scoreExtra(true, GameData.saveData);
                                            top += 4;
                                            TextRenderer.drawLabel(ctx, 303, 189, left, top, 0, 0, 0, 1, 10);
                                            int color;
                                            if ((StatsPanel.highlightMask & 0x10) != 0) {
                                                color = -65536;
                                            } else {
                                                color = -1;
                                            }
                                            TextRenderer.setColors(color, color, color, color);
                                            // The right margin here is 28 instead of the 16 used
                                            // in the first column.
                                            TextRenderer.drawInt(ctx, score,
                                                    right - (TextRenderer.drawInt(null, score, 0, 0, 0, 10, color, false)
                                                            + 28), top, 0, 10, color, false);
                                            break;
                                        }
                                    case 8:
                                        {
                                            int secondary = GameData.scoreSecondary(true, GameData.saveData);
                                            top += 4;
                                            TextRenderer.drawLabel(ctx, 303, 190, left, top, 0, 0, 0, 1, 10);
                                            TextRenderer.drawInt(ctx, secondary,
                                                    right - (TextRenderer.drawInt(null, secondary, 0, 0, 0, 10, -1, false)
                                                            + 28), top, 0, 10, -1, false);
                                            break;
                                        }
                                    case 9:
                                        {
                                            // The rank chooses a vertical nudge and scale for its
                                            // badge. Ranks 0 to 5 use offset 10 and scale 95,
                                            // except rank 4, which uses 12 and 92. Any other rank
                                            // gets offset 8 if it is 8, 11 or 14, otherwise 0,
                                            // always at scale 95.
                                            int rank = GameData.rank(GameData.saveData);
                                            int offsetY;
                                            int scale;
                                            if (rank >= 0 && rank < 6) {
                                                if (rank == 4) {
                                                    offsetY = 12;
                                                    scale = 92;
                                                } else {
                                                    offsetY = 10;
                                                    scale = 95;
                                                }
                                            } else {
                                                offsetY = rank != 8 && rank != 11 && rank != 14 ? 0 : 8;
                                                scale = 95;
                                            }
                                            int y = midY + offsetY;
                                            int[] ids = Assets.imageIds;
                                            // The frame drawn is rank + 17, so rank 4 draws frame
                                            // 21 at midY + 12 and scale 92. The sheet arguments 22
                                            // and 1900 match those of the page 2 list icons.
                                            rank += 17;
                                            Screen.drawSprite(ctx, midX, y, ids, 22, 1900, rank, -1, scale);
                                            break;
                                        }
                                    case 10:
                                        {
                                            String name = GameData.playerName;
                                            // The whole name is drawn, from index 0 to its length.
                                            // A null playerName makes the length() call throw
                                            // NullPointerException.
                                            TextRenderer.drawString(ctx, name, 0, name.length(), left, top + 4, 10);
                                            break;
                                        }
                                    case 11:
                                        {
                                            // Shows unlocked characters over the total from save
                                            // slot 3, with highlight bit 1.
                                            int unlocked = GameData.unlockedCharacters(GameData.saveData);
                                            byte total = GameData.saveData[GameData.slot(3)];
                                            top += 4;
                                            TextRenderer.drawLabel(ctx, 303, 192, left, top, 0, 0, 0, 1, 10);
                                            TextRenderer.drawChar(ctx, ':', left + TextRenderer.labelWidth(10, 192), top,
                                                    10, false);
                                            // Chained right alignment. The reserved width covers
                                            // the unlocked value, one separator character and the
                                            // total, so the group ends at right. Each draw's
                                            // return value is passed as the next one's x, carrying
                                            // unlocked into the separator and then into the total.
                                            int valueEnd = TextRenderer.drawInt(ctx, unlocked,
                                                    right - (TextRenderer.drawInt(null, unlocked, 0, 0, 0, 10, -1, false)
                                                            + TextRenderer.charWidth(10, 47)
                                                            + TextRenderer.drawInt(null, total, 0, 0, 0, 10, -1, false)),
                                                    top, 0, 10, (StatsPanel.highlightMask & 1) != 0 ? -65536 : -1,
                                                    false);
                                            // The colours go back to -1 before the separator and
                                            // total, whatever colour the value just used.
                                            TextRenderer.setColors(-1, -1, -1, -1);
                                            TextRenderer.drawInt(ctx, total,
                                                    TextRenderer.drawChar(ctx, '/', valueEnd, top, 10, false), top, 0,
                                                    10, -1, false);
                                            break;
                                        }
                                    case 12:
                                        {
                                            // Same layout as part 11, with unlocked items over the
                                            // count in save slot 2 and highlight bit 2.
                                            int unlocked = GameData.unlockedItems(GameData.saveData);
                                            byte total = GameData.saveData[GameData.slot(2)];
                                            top += 4;
                                            TextRenderer.drawLabel(ctx, 303, 194, left, top, 0, 0, 0, 1, 10);
                                            TextRenderer.drawChar(ctx, ':', left + TextRenderer.labelWidth(10, 194), top,
                                                    10, false);
                                            int valueEnd = TextRenderer.drawInt(ctx, unlocked,
                                                    right - (TextRenderer.drawInt(null, unlocked, 0, 0, 0, 10, -1, false)
                                                            + TextRenderer.charWidth(10, 47)
                                                            + TextRenderer.drawInt(null, total, 0, 0, 0, 10, -1, false)),
                                                    top, 0, 10, (StatsPanel.highlightMask & 2) != 0 ? -65536 : -1,
                                                    false);
                                            TextRenderer.setColors(-1, -1, -1, -1);
                                            TextRenderer.drawInt(ctx, total,
                                                    TextRenderer.drawChar(ctx, '/', valueEnd, top, 10, false), top, 0,
                                                    10, -1, false);
                                            break;
                                        }
                                    case 13:
                                        {
                                            // Adds up owned and total across the three collection
                                            // groups, then shows them as a single owned/total pair
                                            // with highlight bit 4.
                                            int total = 0;
                                            int owned = 0;
                                            for (int group = 0; group < 3; group++) {
                                                owned += Collection.owned(group, GameData.saveData);
                                                total += Collection.total(group);
                                            }
                                            top += 4;
                                            TextRenderer.drawLabel(ctx, 303, 195, left, top, 0, 0, 0, 1, 10);
                                            TextRenderer.drawChar(ctx, ':', left + TextRenderer.labelWidth(10, 195), top,
                                                    10, false);
                                            int valueEnd = TextRenderer.drawInt(ctx, owned,
                                                    right - (TextRenderer.drawInt(null, owned, 0, 0, 0, 10, -1, false)
                                                            + TextRenderer.charWidth(10, 47)
                                                            + TextRenderer.drawInt(null, total, 0, 0, 0, 10, -1, false)),
                                                    top, 0, 10, (StatsPanel.highlightMask & 4) != 0 ? -65536 : -1,
                                                    false);
                                            TextRenderer.setColors(-1, -1, -1, -1);
                                            TextRenderer.drawInt(ctx, total,
                                                    TextRenderer.drawChar(ctx, '/', valueEnd, top, 10, false), top, 0,
                                                    10, -1, false);
                                            break;
                                        }
                                    default:
                                        break;
                                }
                            }
                            TextRenderer.setColors(-1, -1, -1, -1);
                            rowCount = StatsPanel.entryCount;
                            columns = 1;
                            break;
                        case 1:
                            {
                                // selected is the entry id found through StatsPanel.entries at the
                                // cursor position, not the cursor position itself.
                                int selected = StatsPanel.entries[StatsPanel.cursor];
                                for (int part = 7; part <= 13; part++) {
                                    StatsPanel.layout.getPartBounds(part, Assets.scratch, 0);
                                    int left = centerX + (Assets.scratch[0] >> 8);
                                    int top = centerY + (Assets.scratch[1] >> 8);
                                    int right = centerX + (Assets.scratch[2] >> 8);
                                    int bottom = (Assets.scratch[3] >> 8) + centerY;
                                    int midX = left + right >> 1;
                                    int midY = bottom + top >> 1;
                                    switch (part) {
                                        case 7:
                                        case 8:
                                        case 9:
                                            {
                                                // Parts 7 to 9 map to stats 0 to 2 and to label ids
                                                // 50 to 52.
                                                int stat = part - 7;
                                                int value = GameData.statValue(selected, stat, true);
                                                int max = GameData.statMax(selected, stat);
                                                if (stat == 0) {
                                                    value *= 10;
                                                    max *= 10;
                                                }
                                                // Example: value 7 and max 30 give scaled 700, and
                                                // 700/30 is 23 with remainder 10, so percent is 24.
                                                // statMax must be non-zero here, or the division
                                                // throws ArithmeticException.
                                                int scaled = value * 100;
                                                // percentage rounded up
                                                int percent = scaled / max + (scaled % max > 0 ? 1 : 0);
                                                top += 4;
                                                TextRenderer.drawLabel(ctx, 303, stat + 50, left, top, 0, 0, 0, 1, 10);
                                                TextRenderer.drawChar(ctx, ':',
                                                        left + TextRenderer.labelWidth(10, stat + 50), top, 10, false);
                                                // At 100 percent or more, label 200 is drawn
                                                // right-aligned in place of the number.
                                                if (percent < 100) {
                                                    TextRenderer.drawPercent(ctx,
                                                            right - TextRenderer.drawPercent(null, 0, 0, percent, 100, 10),
                                                            top, percent, 100, 10);
                                                } else {
                                                    TextRenderer.drawLabel(ctx, 303, 200,
                                                            right - TextRenderer.labelWidth(10, 200), top, 0, 0, 0, 1,
                                                            10);
                                                }
                                                break;
                                            }
                                        case 10:
                                            {
                                                // Sheet and frame come from spriteInfo with id
                                                // selected + 104. The position is nudged by two
                                                // per-entry offsets held at positions 10 and 11 of a
                                                // 13-value row in GameData.iconOffsets.
                                                int id = selected + 104;
                                                int sheet = spriteInfo(id, 0);
                                                int frame = spriteInfo(id, 1);
                                                Screen.drawSprite(ctx, midX + GameData.iconOffsets[selected * 13 + 10],
                                                        midY + GameData.iconOffsets[selected * 13 + 11],
                                                        Assets.imageIds, sheet, frame, 0, -1, 100);
                                                break;
                                            }
                                        case 11:
                                            {
                                                top += 4;
                                                TextRenderer.drawLabel(ctx, 309, selected, left, top, 0, 0, 0, 1, 10);
                                                break;
                                            }
                                        case 12:
                                            {
                                                // Each entry owns 12 values in skillSlots, read in
                                                // steps of 3 for four slots; for selected 2, the
                                                // slots are 24, 27, 30 and 33. A slot holding -1 is
                                                // empty and counts toward neither number.
                                                int slots = 0;
                                                int learned = GameData.statValue(selected, 3, true);
                                                int base = selected * 12;
                                                int unlocked = 0;
                                                for (int slot = 0; slot < 4; slot++) {
                                                    short skill = GameData.skillSlots[slot * 3 + base];
                                                    if (skill != -1) {
                                                        // A skill counts as unlocked only when its bit is
                                                        // set in stat 3 and bit 0x100 is set in the value
                                                        // Screen.readInt gives for save slot 23. While that
                                                        // bit is clear, unlocked stays 0.
                                                        if ((1 << skill & learned) != 0
                                                                && (Screen.readInt(GameData.saveData, GameData.slot(23))
                                                                        & 0x100) != 0) {
                                                            unlocked++;
                                                        }
                                                        slots++;
                                                    }
                                                }
                                                top += 4;
                                                TextRenderer.drawLabel(ctx, 303, 191, left, top, 0, 0, 0, 1, 10);
                                                TextRenderer.drawChar(ctx, ':', left + TextRenderer.labelWidth(10, 191),
                                                        top, 10, false);
                                                // The nested calls draw unlocked, the separator,
                                                // then slots, right-aligned as one group in the same
                                                // way as the summary counts.
                                                TextRenderer.drawInt(ctx, slots,
                                                        TextRenderer.drawChar(ctx, '/',
                                                        TextRenderer.drawInt(ctx, unlocked,
                                                        right - (TextRenderer.drawInt(null, unlocked, 0, 0, 0, 10, -1, false)
                                                        + TextRenderer.charWidth(10, 47)
                                                        + TextRenderer.drawInt(null, slots, 0, 0, 0, 10, -1, false)), top,
                                                        0, 10, -1, false), top, 10, false), top, 0, 10, -1, false);
                                                break;
                                            }
                                        case 13:
                                            {
                                                int matched = 0;
                                                // Counts items, up to GameData.tableSizes[6], that
                                                // have entry flag 1 and pair flag 128 with the
                                                // selected entry, shown against the count in save
                                                // slot 2.
                                                for (int item = 0; item < GameData.tableSizes[6]; item++) {
                                                    if (GameData.hasEntryFlag(item, 1, GameData.saveData)
                                                            && GameData.hasPairFlag(selected, item, 128)) {
                                                        matched++;
                                                    }
                                                }
                                                byte total = GameData.saveData[GameData.slot(2)];
                                                top += 4;
                                                TextRenderer.drawLabel(ctx, 303, 194, left, top, 0, 0, 0, 1, 10);
                                                TextRenderer.drawChar(ctx, ':', left + TextRenderer.labelWidth(10, 194),
                                                        top, 10, false);
                                                TextRenderer.drawInt(ctx, total,
                                                        TextRenderer.drawChar(ctx, '/',
                                                        TextRenderer.drawInt(ctx, matched,
                                                        right - (TextRenderer.drawInt(null, matched, 0, 0, 0, 10, -1, false)
                                                        + TextRenderer.charWidth(10, 47)
                                                        + TextRenderer.drawInt(null, total, 0, 0, 0, 10, -1, false)), top,
                                                        0, 10, -1, false), top, 10, false), top, 0, 10, -1, false);
                                                break;
                                            }
                                        default:
                                            break;
                                    }
                                }
                                StatsPanel.drawSelection(ctx, centerX, centerY);
                                rowCount = StatsPanel.entryCount;
                                columns = 4;
                                break;
                            }
                        case 2:
                            {
                                int selected = StatsPanel.entries[StatsPanel.cursor];
                                for (int part = 7; part <= 13; part++) {
                                    TextRenderer.setColors(-1, -1, -1, -1);
                                    StatsPanel.layout.getPartBounds(part, Assets.scratch, 0);
                                    int left = centerX + (Assets.scratch[0] >> 8);
                                    int top = centerY + (Assets.scratch[1] >> 8);
                                    int right = centerX + (Assets.scratch[2] >> 8);
                                    int bottom = (Assets.scratch[3] >> 8) + centerY;
                                    int midX = left + right >> 1;
                                    int midY = bottom + top >> 1;
                                    switch (part) {
                                        case 7:
                                            {
                                                top += 4;
                                                TextRenderer.drawLabel(ctx, 303, 26, left, top, 0, 0, 0, 1, 10);
                                                // The entry number is shown 1-based, 8 pixels past
                                                // the end of the label.
                                                TextRenderer.drawInt(ctx, selected + 1,
                                                        left + (TextRenderer.labelWidth(10, 26) + 8), top, 2, 10, -1,
                                                        false);
                                                break;
                                            }
                                        case 8:
                                            {
                                                int matched = 0;
                                                // Counts characters with flag 1 that are paired with
                                                // this entry through pair flag 128, shown against
                                                // the character count in save slot 3.
                                                for (int character = 0;
                                                        character < GameData.saveData[GameData.slot(3)]; character++) {
                                                    if (GameData.hasCharacterFlag(character, 1, GameData.saveData)
                                                            && GameData.hasPairFlag(character, selected, 128)) {
                                                        matched++;
                                                    }
                                                }
                                                byte total = GameData.saveData[GameData.slot(3)];
                                                top += 4;
                                                TextRenderer.drawLabel(ctx, 303, 193, left, top, 0, 0, 0, 1, 10);
                                                TextRenderer.drawChar(ctx, ':', left + TextRenderer.labelWidth(10, 193),
                                                        top, 10, false);
                                                TextRenderer.drawInt(ctx, total,
                                                        TextRenderer.drawChar(ctx, '/',
                                                        TextRenderer.drawInt(ctx, matched,
                                                        right - (TextRenderer.drawInt(null, matched, 0, 0, 0, 10, -1, false)
                                                        + TextRenderer.charWidth(10, 47)
                                                        + TextRenderer.drawInt(null, total, 0, 0, 0, 10, -1, false)), top,
                                                        0, 10, -1, false), top, 10, false), top, 0, 10, -1, false);
                                                break;
                                            }
                                        case 9:
                                        case 10:
                                            {
                                                // character with the highest level for this entry
                                                int bestIndex = 0;
                                                // The comparison is strict, so ties keep the
                                                // earliest character. If no character qualifies, or
                                                // every level is 0, the result stays at index 0 with
                                                // level 0.
                                                int bestLevel = 0;
                                                for (int character = 0;
                                                        character < GameData.saveData[GameData.slot(3)]; character++) {
                                                    if (GameData.hasCharacterFlag(character, 1, GameData.saveData)
                                                            && GameData.hasPairFlag(character, selected, 128)) {
                                                        int level = GameData.levelOf(character, selected);
                                                        if (level > bestLevel) {
                                                            bestIndex = character;
                                                            bestLevel = level;
                                                        }
                                                    }
                                                }
                                                // The result is stored for the list rows drawn later
                                                // in this same case, which mark the row whose id
                                                // equals it. The parts loop therefore has to run
                                                // before the list. Parts 9 and 10 each compute the
                                                // same value.
                                                StatsPanel.bestIndex = bestIndex;
                                                top += 4;
                                                // Part 9 shows the best level right-aligned and
                                                // stops there. Part 10 shows the best character's
                                                // name right-aligned instead.
                                                if (part == 9) {
                                                    TextRenderer.drawLabel(ctx, 303, 196, left, top, 0, 0, 0, 1, 10);
                                                    TextRenderer.drawChar(ctx, ':',
                                                            left + TextRenderer.labelWidth(10, 196), top, 10, false);
                                                    TextRenderer.drawInt(ctx, bestLevel,
                                                            right - TextRenderer.drawInt(null, bestLevel, 0, 0, 0, 10, -1,
                                                                    false), top, 0, 10, -1, false);
                                                    break;
                                                }
                                                TextRenderer.drawLabel(ctx, 309, bestIndex,
                                                        right - TextRenderer.textWidth(10, bestIndex, 309), top, 0, 0, 0,
                                                        1, 10);
                                                break;
                                            }
                                        case 11:
                                            {
                                                // The icon uses id selected + 153 with variant
                                                // selected & 7 at scale 48; the page 1 list uses the
                                                // same id scheme per row at scale 50.
                                                int id = selected + 153;
                                                int sheet = spriteInfo(id, 0);
                                                int frame = spriteInfo(id, 1);
                                                Screen.drawSprite(ctx, midX, midY - 1, Assets.imageIds, sheet, frame,
                                                        selected & 7, -1, 48);
                                                break;
                                            }
                                        case 12:
                                            {
                                                top += 4;
                                                TextRenderer.drawLabel(ctx, 305, selected, left, top, 0, 0, 0, 1, 10);
                                                break;
                                            }
                                        case 13:
                                            {
                                                // The price is field 3 of a 7-value row in
                                                // GameData.itemTable. It is placed at right minus
                                                // the widths of the price and the suffix label, and
                                                // the suffix follows 4 pixels after the x that
                                                // drawInt returns.
                                                short price = GameData.itemTable[selected * 7 + 3];
                                                top += 4;
                                                TextRenderer.drawLabel(ctx, 302, 19, left, top, 0, 0, 0, 1, 10);
                                                TextRenderer.drawChar(ctx, ':', left + TextRenderer.labelWidth(10, 19),
                                                        top, 10, false);
                                                TextRenderer.drawLabel(ctx, 302, 20,
                                                        TextRenderer.drawInt(ctx, price,
                                                        right - (TextRenderer.drawInt(null, price, 0, 0, 0, 10, -1, false)
                                                        + TextRenderer.textWidth(10, 20, 302)),
                                                        top, 0, 10, -1, false) + 4, top, 0, 0, 0, 1, 10);
                                                break;
                                            }
                                        default:
                                            break;
                                    }
                                }
                                TextRenderer.setColors(-1, -1, -1, -1);
                                StatsPanel.drawSelection(ctx, centerX, centerY);
                                // Page 2 lists StatsPanel.itemCount rows in five columns; page 0
                                // uses entryCount in one column and page 1 uses entryCount in
                                // four.
                                rowCount = StatsPanel.itemCount;
                                columns = 5;
                                break;
                            }
                        default:
                            // An unknown page draws no rows, but still sets the clip and draws the
                            // scrollbar and the closing layer.
                            rowCount = 0;
                            columns = 1;
                            break;
                    }
                    // The bounds of part 1 give the list's clip rectangle. The +1 makes right and
                    // bottom inclusive, so bounds 10 to 20 give a width of 11.
                    StatsPanel.layout.getPartBounds(1, Assets.scratch, 0);
                    int clipLeft = (Assets.scratch[0] >> 8) + centerX;
                    int clipTop = centerY + (Assets.scratch[1] >> 8);
                    int clipRight = (Assets.scratch[2] >> 8) + centerX;
                    int clipBottom = centerY + (Assets.scratch[3] >> 8);
                    RenderContext.setClip(ctx, clipLeft, clipTop, clipRight - clipLeft + 1, clipBottom - clipTop + 1);
                    // Rows start half a row below StatsPanel.listTop and move with the scroller
                    // offset, so y is always a row's vertical centre.
                    int rowHeight = StatsPanel.rowHeight;
                    int halfRow = rowHeight >> 1;
                    int firstRowY = StatsPanel.listTop + halfRow + StatsPanel.scroller.offset;
                    int row = 0;
                    int rowY = firstRowY;
                    // draws only the rows inside the clip area
                    while (row < rowCount) {
                        // Rows fill the columns left to right, and y moves down by one rowHeight
                        // only when a new line starts. With 4 columns, rows 0 to 3 share firstRowY
                        // and rows 4 to 7 sit one rowHeight lower.
                        int column = row % columns;
                        int y;
                        if (row > 0 && column == 0) {
                            y = rowY + rowHeight;
                        } else {
                            y = rowY;
                        }
                        // A row is skipped while its lower half is above clipTop. The loop stops
                        // at the first row whose top is at or below clipBottom; since y never
                        // decreases, no later row could be visible.
                        if (y + halfRow >= clipTop) {
                            if (y - halfRow >= clipBottom) {
                                break;
                            }
                            switch (page) {
                                case 0:
                                    {
                                        // Each row reuses the shared layout: it switches to
                                        // animation 2 and places it at the row's top. Cell bounds
                                        // 0 to 8 are then read relative to that top instead of the
                                        // centre.
                                        int entryId = StatsPanel.rowIds[row];
                                        int rowTop = y - (StatsPanel.rowHeight >> 1);
                                        StatsPanel.layout.setAnimation(2);
                                        StatsPanel.layout.refresh(true);
                                        StatsPanel.layout.placePart(0, centerX, rowTop);
                                        StatsPanel.layout.setTint(-1, -1, -1, -1);
                                        Effects.setOffset(-1, centerX, rowTop);
                                        StatsPanel.layout.draw(ctx, centerX, rowTop, Assets.imageIds, Assets.frameTable,
                                                null);
                                        for (int cell = 0; cell <= 8; cell++) {
                                            TextRenderer.setColors(-1, -1, -1, -1);
                                            StatsPanel.layout.getPartBounds(cell, Assets.scratch, 0);
                                            int cellX = centerX + (Assets.scratch[0] >> 8);
                                            int cellY = rowTop + (Assets.scratch[1] >> 8);
                                            switch (cell) {
                                                case 1:
                                                    {
                                                        cellX += 8;
                                                        // Row number, 1-based, drawn 8 pixels into cell 1.
                                                        TextRenderer.drawInt(ctx, row + 1, cellX, cellY, 2, 6, -1, false);
                                                        break;
                                                    }
                                                case 2:
                                                    {
                                                        TextRenderer.drawLabel(ctx, 309, entryId, cellX + 8, cellY, 0, 0,
                                                                0, 1, 6);
                                                        break;
                                                    }
                                                case 3:
                                                case 4:
                                                case 5:
                                                    {
                                                        // Cells 3 to 5 use stat masks 1, 2 and 4. They are
                                                        // highlighted only when their bit 32, 64 or 128 is
                                                        // in highlightMask and the row's id equals
                                                        // StatsPanel.highlightedId. Only cell 3 also draws
                                                        // the separator and the slot 2 count.
                                                        int valueEnd = TextRenderer.drawInt(ctx,
                                                                GameData.statFor(entryId, 1 << (cell - 3)), cellX, cellY,
                                                                0, 6,
                                                                ((32 << (cell - 3)) & StatsPanel.highlightMask) != 0
                                                                        && StatsPanel.highlightedId == entryId ? -65536
                                                                        : -1, false);
                                                        if (cell == 3) {
                                                            byte total = GameData.saveData[GameData.slot(2)];
                                                            TextRenderer.setColors(-1, -1, -1, -1);
                                                            TextRenderer.drawInt(ctx, total,
                                                                    TextRenderer.drawChar(ctx, '/', valueEnd, cellY, 6,
                                                                            false), cellY, 0, 6, -1, false);
                                                        }
                                                        break;
                                                    }
                                                case 6:
                                                case 7:
                                                    {
                                                        // Cells 6 and 7 use masks 8 and 16 with highlight
                                                        // bits 256 and 512, and always show the slot 2 count
                                                        // after the value.
                                                        int value = GameData.statFor(entryId, 1 << (cell - 3));
                                                        byte total = GameData.saveData[GameData.slot(2)];
                                                        int valueEnd = TextRenderer.drawInt(ctx, value, cellX, cellY, 0, 6,
                                                                ((256 << (cell - 6)) & StatsPanel.highlightMask) != 0
                                                                        && StatsPanel.highlightedId == entryId ? -65536
                                                                        : -1, false);
                                                        TextRenderer.setColors(-1, -1, -1, -1);
                                                        TextRenderer.drawInt(ctx, total,
                                                                TextRenderer.drawChar(ctx, '/', valueEnd, cellY, 6, false),
                                                                cellY, 0, 6, -1, false);
                                                        break;
                                                    }
                                                case 8:
                                                    {
                                                        // Cell 8 uses mask 64 and highlight bit 0x400, and
                                                        // is otherwise laid out like cells 6 and 7.
                                                        int value = GameData.statFor(entryId, 64);
                                                        byte total = GameData.saveData[GameData.slot(2)];
                                                        int valueEnd = TextRenderer.drawInt(ctx, value, cellX, cellY, 0, 6,
                                                                (StatsPanel.highlightMask & 0x400) != 0
                                                                        && StatsPanel.highlightedId == entryId ? -65536
                                                                        : -1, false);
                                                        TextRenderer.setColors(-1, -1, -1, -1);
                                                        TextRenderer.drawInt(ctx, total,
                                                                TextRenderer.drawChar(ctx, '/', valueEnd, cellY, 6, false),
                                                                cellY, 0, 6, -1, false);
                                                        break;
                                                    }
                                                default:
                                                    break;
                                            }
                                        }
                                        break;
                                    }
                                case 1:
                                    {
                                        // The bounds of parts 5 and 6 are averaged with a shift of
                                        // 9, which halves the sum and removes the 256 scaling in
                                        // one step. Their distance is the column pitch: with
                                        // centres 40 and 100 relative to centerX, column 2 lands
                                        // 160 pixels right of centerX.
                                        StatsPanel.layout.getPartBounds(5, Assets.scratch, 0);
                                        int startX = (Assets.scratch[0] + Assets.scratch[2] >> 9) + centerX;
                                        int iconY = (Assets.scratch[1] + Assets.scratch[3] >> 9) + y;
                                        StatsPanel.layout.getPartBounds(6, Assets.scratch, 0);
                                        int nextX = (Assets.scratch[0] + Assets.scratch[2] >> 9) + centerX;
                                        int cellHeight = Assets.scratch[3] - Assets.scratch[1] >> 8;
                                        // Each row's icon uses id row + 153 and variant row & 7,
                                        // the same scheme as part 11 of page 2.
                                        int id = row + 153;
                                        int sheet = spriteInfo(id, 0);
                                        int frame = spriteInfo(id, 1);
                                        int variant = row & 7;
                                        int iconX = column * (nextX - startX) + startX;
                                        int selected = StatsPanel.entries[StatsPanel.cursor];
                                        int color;
                                        // A row whose entry flag 1 is clear, or that the selected
                                        // entry is not paired with through flag 128, uses the
                                        // second colour instead of -1 for both icon and caption.
                                        if (GameData.hasEntryFlag(row, 1, GameData.saveData)
                                                && GameData.hasPairFlag(selected, row, 128)) {
                                            color = -1;
                                        } else {
                                            color = -2139062144;
                                        }
                                        Screen.drawSprite(ctx, iconX, iconY, Assets.imageIds, sheet, frame, variant,
                                                color, 50);
                                        // The caption is label 26 plus the 1-based row number,
                                        // centred under the icon. The shift binds last, so
                                        // halfWidth is half of the label width plus the number
                                        // width.
                                        int labelWidth = TextRenderer.textWidth(6, 26, 303) + 8;
                                        int halfWidth = TextRenderer.drawInt(null, row + 1, 0, 0, 2, 6, color, false)
                                                + labelWidth >> 1;
                                        int labelY = (cellHeight >> 1) + y - TextRenderer.fontHeight(6) - 2;
                                        TextRenderer.setColors(color, color, color, color);
                                        TextRenderer.drawLabel(ctx, 303, 26, iconX - halfWidth, labelY, 0, 0, 0, 1, 6);
                                        TextRenderer.setColors(-1, -1, -1, -1);
                                        TextRenderer.drawInt(ctx, row + 1, iconX - halfWidth + labelWidth, labelY, 2, 6,
                                                color, false);
                                        break;
                                    }
                                case 2:
                                    {
                                        // Rows here come from rowIds, so the icon frame is itemId
                                        // + 23 rather than being based on the row number.
                                        int itemId = StatsPanel.rowIds[row];
                                        StatsPanel.layout.getPartBounds(5, Assets.scratch, 0);
                                        int startX = (Assets.scratch[0] + Assets.scratch[2] >> 9) + centerX;
                                        int iconY = (Assets.scratch[1] + Assets.scratch[3] >> 9) + y;
                                        StatsPanel.layout.getPartBounds(6, Assets.scratch, 0);
                                        int iconX = column
                                                * ((Assets.scratch[0] + Assets.scratch[2] >> 9) + centerX - startX)
                                                + startX;
                                        // The row whose id equals StatsPanel.bestIndex, set by
                                        // parts 9 and 10 above, gets an extra image drawn beneath
                                        // its icon.
                                        if (itemId == StatsPanel.bestIndex) {
                                            int imageId = Assets.imageIds[20];
                                            Screen.drawImage(ctx, iconX, iconY, 5147, 0, 0,
                                                    (byte[]) ResourceStore.data[imageId]);
                                        }
                                        int frame = itemId + 23;
                                        Screen.drawSprite(ctx, iconX, iconY, Assets.imageIds, 22, 1900, frame, -1, 100);
                                        break;
                                    }
                                default:
                                    break;
                            }
                        }
                        // rowY keeps the y of the row just handled, so the next row either shares
                        // it or moves down one line.
                        row++;
                        rowY = y;
                    }
                    // The scrollbar is hidden when there are no rows or StatsPanel.showScrollbar
                    // is false. The first argument is true only at detail level 0.
                    StatsPanel.scroller.drawScrollbar(ctx, Overlays.detailLevel == 0,
                            rowCount > 0 && StatsPanel.showScrollbar);
                    // The clip is reset before the closing layer, so that layer is not confined to
                    // the list area.
                    RenderContext.resetClip(ctx);
                    // Bit 4 of GameData.modeFlags() selects layer 8; without it, layer 7 is drawn.
                    if ((GameData.modeFlags() & 4) != 0) {
                        StatsPanel.drawLayer(ctx, 8);
                        break;
                    }
                    StatsPanel.drawLayer(ctx, 7);
                    break;
                }
            case 9:
                Collection.draw(ctx);
                break;
            case 11:
                // Background first, then foreground, so the foreground draws over it.
                ShopScreen.drawBackground(ctx);
                ShopScreen.drawForeground(ctx);
                break;
            case 12:
            case 13:
                // Only while DialogPanel.visible. A translucent box covers part 8 of layout
                // animation 5, extended 40 pixels upward and 2 pixels narrower than the part.
                if (DialogPanel.visible) {
                    int centerX = Screen.width >> 1;
                    int centerY = Screen.height >> 1;
                    DialogPanel.layout.setAnimation(5);
                    DialogPanel.layout.refresh(true);
                    DialogPanel.layout.getPartBounds(8, Assets.scratch, 0);
                    int left = centerX + (Assets.scratch[0] >> 8);
                    int top = centerY + (Assets.scratch[1] >> 8);
                    int right = centerX + (Assets.scratch[2] >> 8);
                    int bottom = centerY + (Assets.scratch[3] >> 8);
                    RenderContext.fillRectAlpha(ctx, Screen.originX + left, Screen.originY + top - 40, right - left - 2,
                            bottom - top + 40, -16777216, 100);
                }
                break;
            case 14:
                {
                    // Dims the whole screen first, then tiles a band along the top edge, starting
                    // 8 pixels above the origin.
                    RenderContext.fillRectAlpha(ctx, Screen.originX, Screen.originY, Screen.width, Screen.height,
                            -16777216, 172);
                    int bandHeight = 90;
                    int tileHeight = 30;
                    // Small screens halve both heights. gap is the band height minus two tiles: 90
                    // - 60 = 30 normally, 45 - 30 = 15 on a small screen.
                    if (Device.isSmallScreen()) {
                        bandHeight = 45;
                        tileHeight = 15;
                    }
                    int gap = bandHeight - (tileHeight << 1);
                    int left = Screen.originX;
                    int top = Screen.originY - 8;
                    int originX = Screen.originX;
                    int right = Screen.width + originX;
                    int bottom = Screen.originY + 90 - 8;
                    int imageId = Assets.imageIds[2];
                    // Tiles are 30 wide and tileHeight tall, span the full screen width, and are
                    // drawn from the image at Assets.imageIds[2], with gap as the last argument.
                    Screen.drawTiled(ctx, left, top, right, bottom, 30, tileHeight, 544, 0,
                            (byte[]) ResourceStore.data[imageId], null, gap);
                    break;
                }
            default:
                break;
        }
    }
}
