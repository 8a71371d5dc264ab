/*
 * Draws the menu-style screens for the current frame, choosing a layout from GameState.current.
 * State 7 is a message panel with an optional tip strip. States 12 and 13 are a level view with
 * two star animations and a HUD overlay. State 14 is a shop grid built from 15-int catalog
 * records, with a countdown to the end of the week. State 15 is a stats page, and state 16 is a
 * monthly reward calendar with a detail box for the selected day. Frame bounds and node positions
 * come back in the shared scratch array Sprites.tmp, which every query overwrites, so each value
 * is copied into a local before the next query. Some draws also change MessagePanel.panelY, widget
 * enablement and shop item state, so rendering here has side effects.
 */
package unnamed;

/**
 * render reads state almost entirely from other classes' statics; the static fields declared here
 * are shared by every instance.
 */
public final class MenuScreen extends ScreenBase implements ScreenPart, KeyHandler, PointerHandler, Tickable, Lifecycle, Renderable {
    public static boolean debugMode;
    public static String[] labels;
    static ItemList activeList;
    public static int dragStartX;
    public static int columnCount;

    /**
     * Draws one frame for GameState.current; any state not listed in the switch draws nothing.
     * Every branch takes sizes from Screen.width and Screen.height, so the layout follows the
     * current screen size.
     */
    @Override
    public final void render(Surface canvas) {
        switch (GameState.current) {
            default:
                break;

            case 7: {
                // The panel is half the screen width plus 32. Because - binds tighter than >>, the
                // next line computes (width - panelWidth) / 2, which centres the panel; for
                // example, width 800 gives a panel 432 wide at x 184.
                int panelWidth = (Screen.width >> 1) + 32;
                int panelX = Screen.width - panelWidth >> 1;
                // panelTop is read before panelY can be reassigned below, so a panel drawn in this
                // frame still uses the old y and the new y only takes effect next frame.
                int panelTop = MessagePanel.panelY;
                // In state 0 the panel is drawn only when the check below passes; in any other
                // state it is drawn every frame together with the layered bar and title strip.
                if (MessagePanel.state == 0) {
                    // The four control ids are packed into the shared scratch array because
                    // Controls.anyPressed takes an array and a count, here 4.
                    Sprites.tmp[0] = 8;
                    Sprites.tmp[1] = 9;
                    Sprites.tmp[2] = 10;
                    Sprites.tmp[3] = 6;
                    // Both conditions must hold: flag bit 4 must be set and none of the four
                    // controls may be held.
                    boolean canAfford = ((Player.getFlags() & 4) != 0
                            && !Controls.anyPressed(Sprites.tmp, 4));
                    // Without an active session, the player must also hold at least one
                    // ItemIds.unlockItem in the inventory.
                    if (!Session.isActive()) {
                        canAfford = canAfford
                                && Player.hasAmount(ItemIds.unlockItem, 1, Player.inventory);
                    }
                    if (canAfford) {
                        // Moves the panel 100 px above the bottom edge of the screen; the draw on
                        // the next line still uses the panelTop read earlier.
                        MessagePanel.panelY = Screen.height - 100;
                        MessagePanel.drawPanel(canvas, panelX, panelTop, panelWidth, true);
                    }
                } else {
                    MessagePanel.drawPanel(canvas, panelX, panelTop, panelWidth, false);
                    // The bar starts 100 px below the panel top, and its height is the panel's
                    // bottom minus 100.
                    int barY = MessagePanel.panelY + 100;
                    int barW = Screen.width;
                    int barH = MessagePanel.getBottom() - 100;
                    // Three full-width fills are stacked at y offsets 0, 2 and 4, so each later
                    // fill leaves a 2 px band of the one beneath it visible along the top.
                    Surface.fillGradientRect(canvas, 0, barY, barW, barH, -16777216,
                            -16777216, -16777216, -16777216);
                    Surface.fillGradientRect(canvas, 0, barY + 2, barW, barH, -1, -1, -1,
                            -1);
                    Surface.fillGradientRect(canvas, 0, barY + 4, barW, barH, -4275746,
                            -1379845, -1379845, -4275746);
                    int textX = (Screen.width >> 1) + MessagePanel.textOffsetX;
                    // A 200 px fill centred horizontally, with the same (width - 200) >> 1
                    // precedence as the panel.
                    Surface.fillGradientRect(canvas, Screen.width - 200 >> 1, barY + 2, 200, barH,
                            -65794, -919812, -919812, -65794);
                    // The 408-wide fill starts 4 px left of the 400-wide strip drawn next and 4 px
                    // higher, leaving a 4 px border on the left, right and top.
                    Surface.fillGradientRect(canvas, (Screen.width - 400 >> 1) - 4, barY - 12, 408,
                            30, -1379845, -1, -1, -1379845);
                    Surface.fillGradientRect(canvas, Screen.width - 400 >> 1, barY - 8, 400, 22,
                            -16777216, -12699811, -12699811, -16777216);
                    // The value returned by the text box is passed straight on as the third
                    // argument of the centred draw below.
                    int messageHeight = MessagePanel.drawTextBox(canvas, textX, barY + 20, 210, 0,
                            -1, 100, false);
                    TextRenderer.drawCentered(canvas, 301, messageHeight, Screen.width >> 1, barY - 16, 6);
                }
                // The tip strip is drawn over whichever panel branch ran above.
                if (MessagePanel.tipVisible != 0) {
                    int tipText;
                    int tipIndex;
                    // Hud.flags bit 2 chooses between text 202 with the secondary value and text
                    // 201 with the primary value.
                    if ((Hud.flags & 2) != 0) {
                        tipIndex = Hud.secondaryValue;
                        tipText = 202;
                    } else {
                        tipText = 201;
                        tipIndex = Hud.primaryValue;
                    }
                    // Replaces the ~1 placeholder in the chosen text with the value before it is
                    // drawn from table 303.
                    TextRenderer.formatText(tipText, "~1", tipIndex, null, 0, false, 303);
                    int tipHeight = TextRenderer.lineHeight(3);
                    int tipY = Screen.originY + MessagePanel.tipOffsetY;
                    int lineX = Screen.originX;
                    int lineWidth = Screen.width;
                    // A semi-transparent backing at alpha 128 spans the full screen width, one
                    // line of font 3 tall, placed behind the tip text.
                    Surface.fillRectAlpha(canvas, lineX, tipY, lineWidth, tipHeight, -16777216, 128);
                    TextRenderer.drawCentered(canvas, 303, tipText, Screen.width >> 1, tipY, 6);
                }
                break;
            }

            case 12:
            case 13: {
                int centerX = Screen.width >> 1;
                int centerY = Screen.height >> 1;
                // drawContentAt is 1 only when Controls.inputMode is 0; the star paints below pass
                // Widgets.highlight only in that case.
                int drawContentAt = Controls.inputMode == 0 ? 1 : 0;
                // The slots of the current layer are drawn first, so the HUD, the text box and the
                // stars all paint over them.
                LevelView.drawSlots(canvas, centerX, centerY, LevelView.layer, true);
                // Both branches draw the HUD. An unfinished level also switches the viewport to
                // layer 6 and fills a text box fitted to nodes 8, 9 and 10.
                if (LevelView.finished) {
                    LevelView.drawHud(canvas, centerX, centerY);
                } else {
                    LevelView.drawHud(canvas, centerX, centerY);
                    // The layer is switched to 6 so that the node bounds below are read from that
                    // layer; the line after the branch restores LevelView.layer before the star
                    // positions are read.
                    LevelView.viewport.setLayer(6);
                    LevelView.viewport.setVisible(true);
                    LevelView.viewport.getNodeBounds(8, Sprites.tmp, 0);
                    // Node bounds are fixed-point values with 8 fraction bits, so >> 8 gives
                    // pixels. selectLeft and selectTop are used only as bases for the width and
                    // height differences below.
                    int selectLeft = Sprites.tmp[0] >> 8;
                    int selectTop = Sprites.tmp[1] >> 8;
                    // (tmp[0] + tmp[2]) >> 9 is half the sum of the first and third values, with
                    // the 8 fraction bits dropped in the same shift. It is added to centerX so the
                    // box is placed relative to the screen centre.
                    int selectRight = centerX + (Sprites.tmp[0] + Sprites.tmp[2] >> 9);
                    int selectBottom = centerY + (Sprites.tmp[1] >> 8);
                    LevelView.viewport.getNodeBounds(9, Sprites.tmp, 0);
                    // The box width is the x of node 9 minus the x of node 8, and its height, two
                    // lines below, is the y of node 10 minus the y of node 8.
                    int selectWidth = (Sprites.tmp[0] >> 8) - selectLeft;
                    LevelView.viewport.getNodeBounds(10, Sprites.tmp, 0);
                    int selectHeight = (Sprites.tmp[1] >> 8) - selectTop;
                    MessagePanel.drawTextBox(canvas, selectRight, selectBottom, selectWidth, selectHeight, 5,
                            58, true);
                }
                LevelView.viewport.setLayer(LevelView.layer);
                // getNodePosition writes x into tmp[1] and y into tmp[2], which are copied out at
                // once because the next query reuses the same array.
                LevelView.viewport.getNodePosition(0, Sprites.tmp);
                int stars1X = Sprites.tmp[1];
                int stars1Y = Sprites.tmp[2];
                // Only firstStar is restarted with play, using flags 259 once the level is
                // finished and 89 otherwise.
                int animFlags = LevelView.finished ? 259 : 89;
                LevelView.firstStar.play(animFlags, LevelView.firstStar.frames[0], 0);
                // While Hud.cooldown is above 0, each star is drawn with a translucent tint and
                // opaque set to false; at 0 or below it gets tint -1 and is opaque.
                if (Hud.cooldown <= 0) {
                    LevelView.firstStar.tint = -1;
                    LevelView.firstStar.opaque = true;
                } else {
                    LevelView.firstStar.tint = 1677721600;
                    LevelView.firstStar.opaque = false;
                }
                LevelView.firstStar.paint(canvas, 0, centerX + stars1X, stars1Y + centerY, drawContentAt != 0 ? Widgets.highlight : null);
                LevelView.viewport.getNodePosition(1, Sprites.tmp);
                int stars2X = Sprites.tmp[1];
                int stars2Y = Sprites.tmp[2];
                if (Hud.cooldown <= 0) {
                    LevelView.secondStar.tint = -1;
                    LevelView.secondStar.opaque = true;
                } else {
                    LevelView.secondStar.tint = 1677721600;
                    LevelView.secondStar.opaque = false;
                }
                LevelView.secondStar.paint(canvas, 0, centerX + stars2X, stars2Y + centerY, drawContentAt != 0 ? Widgets.highlight : null);
                // A finished level draws the layer-8 slots again after the stars, so they appear
                // on top of them.
                if (LevelView.finished) {
                    LevelView.drawSlots(canvas, centerX, centerY, 8, false);
                }
                Hud.drawOverlay(canvas);
                break;
            }

            // In the shop, the layout constants depend on the tab. An unknown tab leaves
            // everything at 0; itemsPerRow 0 then makes every item start a new row at x = width /
            // 2.
            case 14: {
                int tabIndex = ShopState.tab;
                int rowCount = 0;
                int headerTextId = 0;
                int extraTop = 0;
                int columnSpacing = 0;
                int itemsPerRow = 0;
                // each tab has its own banner frame, header text, top gap and grid layout
                switch (tabIndex) {
                    case 0:
                        rowCount = 4;
                        itemsPerRow = 3;
                        columnSpacing = 300;
                        headerTextId = 6;
                        break;

                    case 1:
                        rowCount = 3;
                        itemsPerRow = 3;
                        columnSpacing = 300;
                        headerTextId = 3;
                        break;

                    case 2:
                        rowCount = 2;
                        itemsPerRow = 3;
                        columnSpacing = 300;
                        headerTextId = 5;
                        break;

                    case 3:
                        rowCount = 4;
                        itemsPerRow = 4;
                        columnSpacing = 225;
                        headerTextId = 23;
                        break;

                    // Tab 4 is the only tab that adds extra top space, 50 px. Its rowCount of 0 is
                    // only the banner frame argument.
                    case 4:
                        rowCount = 0;
                        itemsPerRow = 6;
                        columnSpacing = 160;
                        headerTextId = 26;
                        extraTop = 50;
                        break;
                }
                boolean tabUnlocked = Shop.instance.isTabOpen(tabIndex);
                int panelX = Screen.originX;
                int headerX = (Screen.width >> 1) + panelX;
                int headerY = Screen.originY + 112 - 50;
                int headerIcon = Sprites.sheetIds[2];
                // rowCount is used only as the frame argument of the banner sprite.
                Screen.drawSprite(canvas, headerX, headerY, 553, rowCount, 0,
                        (byte[]) Resources.data[headerIcon]);
                // A tab that is not open shows only its header, in font 11 at y 96. An open tab
                // shows the header at y 88, a countdown at y 136 and, further down, the owner
                // names.
                if (!tabUnlocked) {
                    TextRenderer.drawCentered(canvas, 307, headerTextId, Screen.width >> 1, 96, 11);
                } else {
                    TextRenderer.drawCentered(canvas, 307, headerTextId, Screen.width >> 1, 88, 0);
                    // countdownX is the width of text 233 plus a 16 px gap, which is where the
                    // time string starts.
                    int countdownX = TextRenderer.textWidth(11, 233, 303) + 16;
                    // The line is centred using the width of this fixed template, not the live
                    // string, so its start x stays put as the digits change.
                    String countdownText = "0d:00:00:00";
                    int countdownWidth = TextRenderer.stringWidth(11, countdownText, 0, countdownText.length())
                            + countdownX;
                    int countdownStartX = Screen.width - countdownWidth >> 1;
                    TextRenderer.drawLine(canvas, 303, 233, countdownStartX, 136, 0, 0, 0, 1,
                            11);
                    // The remaining time is the week start plus 604800000 ms (7 × 24 × 3600 ×
                    // 1000) minus now, formatted by Screen.formatDuration.
                    String timeLeft = Screen.formatDuration(Clock.weekStart() + 604800000L
                            - Clock.now(), false);
                    TextRenderer.drawText(canvas, timeLeft, 0, timeLeft.length(),
                            countdownStartX + countdownX, 136, 11);
                }
                // Items start three font-11 lines below y 112, plus 44 px and the tab's extra top
                // space.
                int itemTopY = TextRenderer.lineHeight(11) * 3 + 112 + (extraTop + 44);
                // This is the x of the first column centre, chosen so the row is centred: for
                // example, width 1280 with 3 items 300 apart gives (1280 - 600) / 2 = 340, so the
                // columns sit at 340, 640 and 940.
                int itemX = Screen.width - (itemsPerRow - 1) * columnSpacing >> 1;
                // catalog records are 15 ints each
                int recordCount = Catalog.entries.length / 15;
                // itemOffset moves 15 ints for every record, including skipped ones, so it always
                // points at record i.
                int itemOffset = 0;
                int itemInRow = 0;
                // Despite their names, priceColor is the y offset and priceOffsetY the x offset of
                // the grey overlay sprite drawn for disabled items. They are set only on the paths
                // that disable an item.
                int priceColor = 0;
                int priceOffsetY = 0;
                // Fields read from each record: +0 tab, +1 amount, +2 rich-text argument, +3 owner
                // index, +4 name gate, +5 kind, +7 state, +8 to +10 label, +11 to +13 description,
                // +14 name index.
                for (int i = 0; i < recordCount; i++) {
                    int type = Catalog.entries[itemOffset + 0];
                    // A record is drawn only if it belongs to the current tab and Catalog.isHidden
                    // rejects its kind (field +5).
                    if (type == tabIndex
                            && !Catalog.isHidden(Catalog.entries[itemOffset + 5])) {
                        // Widgets are indexed by record number, not by visible position, so the
                        // widget for record i is always firstWidget + i even when earlier records
                        // were skipped.
                        Widget slot = (Widget) Widgets.items[ShopState.firstWidget + i];
                        // The slot's state is refreshed from getSlotValue and field +7 before it
                        // is drawn, so a change shows in the same frame.
                        int slotValue = getSlotValue(slot.id, 1);
                        slot.setState(slotValue, Catalog.entries[itemOffset + 7]);
                        boolean disabled = false;
                        // Type 3 items have their own disable rules: widget 238 is disabled once
                        // the player holds its offer item, and widget 237 once flag bit 4 is set.
                        if (type == 3) {
                            if (slot.id == 238) {
                                // Offers take 4 ints each in Player.offerData; the item id is the
                                // second of the four, so amount 2 reads offerData[9].
                                int optionId = Catalog.entries[itemOffset + 1] * 4;
                                disabled = Player.hasAmount(Player.offerData[optionId + 1], 1,
                                        Player.inventory);
                            } else if (slot.id == 237) {
                                disabled = (Player.getFlags() & 4) != 0;
                            }
                            priceColor = 50;
                            priceOffsetY = 0;
                        } else if (Catalog.entries[itemOffset + 5] == 12 && Player.hasBoost()) {
                            disabled = true;
                            priceColor = 34;
                            priceOffsetY = 75;
                        }
                        // Widgets are only ever disabled here, never re-enabled.
                        if (disabled) {
                            setWidgetEnabled(ShopState.firstWidget + i, false);
                        }
                        slot.draw(canvas, 0, itemX, itemTopY,
                                Controls.inputMode == 0 ? Widgets.highlight : null);
                        // Widget 238 also draws its model's current frame as a sprite tinted with
                        // one colour on all four corners, grey when disabled and -1 otherwise.
                        if (type == 3 && slot.id == 238) {
                            int drawColor = -1;
                            int[] framePos = Sprites.tmp;
                            Animator.update(slot.model);
                            // readFrame fills Sprites.tmp. The model id, size and position are
                            // copied out before tmp[0..3] are overwritten with the tint colour,
                            // since the tint reuses the same array.
                            slot.model.readFrame(0, framePos);
                            int modelIndex = Sprites.findModelIndex(Sprites.tmp[8]);
                            int modelWidth = Sprites.tmp[9];
                            int modelHeight = Sprites.tmp[10];
                            int modelX = Sprites.tmp[1];
                            int modelY = Sprites.tmp[2];
                            if (disabled) {
                                drawColor = -8355712;
                            }
                            // All four corner colours are set to drawColor, giving a flat tint.
                            Sprites.tmp[0] = drawColor;
                            Sprites.tmp[1] = Sprites.tmp[0];
                            Sprites.tmp[2] = Sprites.tmp[0];
                            Sprites.tmp[3] = Sprites.tmp[0];
                            int modelSprite = Sprites.sheetIds[modelIndex];
                            Screen.drawSpriteTinted(canvas, itemX + modelX, itemTopY + modelY, modelWidth, modelHeight, true,
                                    (byte[]) Resources.data[modelSprite], Sprites.tmp, null, 0, null, 0);
                        }
                        // Bounds entries are left, top, right, bottom relative to the slot origin;
                        // index 1 is the label area.
                        int[] boundsRect = slot.getBounds(1);
                        int boundsHeight = TextRenderer.lineHeight(0);
                        int offsetY = boundsHeight;
                        // This centres one line of font 0 vertically: (top + bottom - lineHeight)
                        // / 2.
                        offsetY = (boundsRect[1] + boundsRect[3] - offsetY) >> 1;
                        // Kinds other than 0 and 1 get a wrapped text label. Kinds 0 and 1 get a
                        // right-aligned amount and an optional line of extra text.
                        if (Catalog.entries[itemOffset + 5] != 0
                                && Catalog.entries[itemOffset + 5] != 1) {
                            // Kind 23 clears the text arguments and applies its item before the
                            // label is drawn, so the label can use the values applyItem sets.
                            if (Catalog.entries[itemOffset + 5] == 23) {
                                TextArgs.reset();
                                ShopState.applyItem(i);
                            }
                            int labelColor = Catalog.entries[itemOffset + 8];
                            int labelIndex = Catalog.entries[itemOffset + 9];
                            if (labelIndex != -1) {
                                int labelWidth = boundsRect[2] - boundsRect[0] + 1;
                                int labelHeight = boundsRect[3] - boundsRect[1] + 1;
                                // Kind 21 switches to font 3 when TextRenderer.mode is 5; every
                                // other case uses the font stored in field +10.
                                int labelFont = Catalog.entries[itemOffset + 5] == 21
                                        && TextRenderer.mode == 5
                                        ? 3
                                        : Catalog.entries[itemOffset + 10];
                                if (disabled) {
                                    TextRenderer.setClip(-8355712, -8355712, -8355712, -8355712);
                                } else {
                                    TextRenderer.resetClip();
                                }
                                int labelX = itemX + (boundsRect[0] + boundsRect[2] >> 1);
                                int labelY = itemTopY + (boundsRect[3] + boundsRect[1] >> 1);
                                // The label is drawn only if selectCache accepts field +8; the
                                // clip is reset afterwards either way.
                                if (TextRenderer.selectCache(labelColor)) {
                                    // measuring pass first: the high half holds the text height
                                    int labelMetrics = TextRenderer.drawWrapped(null, labelIndex, labelX, labelY,
                                            0x1000000 | 0xffff & labelWidth, labelHeight, labelFont, labelX);
                                    // The text is raised by half its measured height so that it is
                                    // centred on labelY; the height is read as a signed short, so
                                    // a height of 40 raises it by 20.
                                    TextRenderer.drawWrapped(canvas, labelIndex, labelX,
                                            labelY - ((short) (labelMetrics >> 16) >> 1),
                                            0x1000000 | 0xffff & labelWidth, labelHeight, labelFont, labelX);
                                }
                                TextRenderer.resetClip();
                            }
                            // The overlay sprite is drawn only on this label path; disabled kind 0
                            // or 1 items get no overlay.
                            if (disabled) {
                                int priceIcon = Sprites.sheetIds[20];
                                Screen.drawSprite(canvas, itemX + priceOffsetY, itemTopY + priceColor, 4988, 0, 0,
                                        (byte[]) Resources.data[priceIcon]);
                            }
                        } else {
                            // Amounts are stored scaled down: kind 0 is multiplied by 1000 and
                            // kind 1 by 10, so a stored 5 shows 5000 or 50. Zero and negative
                            // amounts are not drawn.
                            int amount = Catalog.entries[itemOffset + 1];
                            if (amount > 0) {
                                if (Catalog.entries[itemOffset + 5] == 0) {
                                    amount *= 1000;
                                } else {
                                    amount *= 10;
                                }
                                // The first call passes a null surface to measure the width, and
                                // the second draws the number so that it ends at the right edge of
                                // the bounds.
                                int rightInset = TextRenderer.drawNumber(null, amount, 0, 0, 0, 0, -1, true);
                                TextRenderer.drawNumber(canvas, amount, itemX + (boundsRect[2] - rightInset), itemTopY + offsetY, 0, 0, -1, true);
                            }
                            int extraTextId = Catalog.entries[itemOffset + 8];
                            int extraColor = Catalog.entries[itemOffset + 9];
                            // Field +9 set to -1 means there is no extra text.
                            if (extraColor != -1) {
                                int extraBaseX = boundsRect[0];
                                int extraHeight = TextRenderer.lineHeight(Catalog.entries[itemOffset + 10]);
                                // Centres one line of the record's font vertically inside the
                                // label bounds.
                                int extraTopY = boundsRect[1] + boundsRect[3] - extraHeight >> 1;
                                int extraX = itemX + extraBaseX;
                                int extraY = itemTopY + extraTopY;
                                TextRenderer.drawLine(canvas, extraTextId, extraColor, extraX, extraY, 0, 0, 16777216, 1, Catalog.entries[itemOffset + 10]);
                            }
                        }
                        // The name is drawn only when field +14 is not -1, field +4 is 0 and
                        // Player.texts has a string at that index.
                        int nameIndex = Catalog.entries[itemOffset + 14];
                        if (nameIndex != -1 && Catalog.entries[itemOffset + 4] == 0) {
                            String itemName = Player.texts[nameIndex];
                            if (itemName != null) {
                                int[] nameBounds = slot.getBounds(0);
                                // Kind 23 gets a dark fill at alpha 172 behind the name, starting
                                // 2 px lower than the bounds.
                                if (Catalog.entries[itemOffset + 5] == 23) {
                                    int clearWidth = nameBounds[2] - nameBounds[0];
                                    int clearHeight = nameBounds[3] - nameBounds[1];
                                    int clearX = itemX + nameBounds[0];
                                    int clearY = itemTopY + nameBounds[1] + 2;
                                    Surface.fillRectAlpha(canvas, clearX, clearY, clearWidth, clearHeight, -16777216, 172);
                                }
                                int nameHeight = TextRenderer.lineHeight(5);
                                // The name is centred in both directions inside bounds 0, using
                                // the midpoint of the edges minus half the text size.
                                int nameY = nameBounds[1] + nameBounds[3] - nameHeight >> 1;
                                int nameWidth = TextRenderer.stringWidth(5, itemName, 0, itemName.length());
                                int nameX = nameBounds[0] + nameBounds[2] - nameWidth >> 1;
                                TextRenderer.drawText(canvas, itemName, 0, itemName.length(), itemX + nameX, itemTopY + nameY,
                                        5);
                            }
                        }
                        // An owner name appears only for kinds 0, 1, 12 and 22, only on an open
                        // tab, and only when Shop.instance.ownerNames has an entry for field +3.
                        if (Catalog.entries[itemOffset + 5] == 0
                                || Catalog.entries[itemOffset + 5] == 12
                                || Catalog.entries[itemOffset + 5] == 1
                                || Catalog.entries[itemOffset + 5] == 22) {
                            int ownerIndex = Catalog.entries[itemOffset + 3];
                            if (ownerIndex != -1 && tabUnlocked) {
                                String ownerName = Shop.instance.ownerNames[ownerIndex];
                                if (ownerName != null) {
                                    int[] ownerBounds = slot.getBounds(3);
                                    int ownerHeight = TextRenderer.lineHeight(11);
                                    int ownerY = ownerBounds[1] + ownerBounds[3] - ownerHeight >> 1;
                                    int ownerWidth = TextRenderer.stringWidth(11, ownerName, 0, ownerName.length());
                                    int ownerX = ownerBounds[0] + ownerBounds[2] - ownerWidth >> 1;
                                    TextRenderer.drawText(canvas, ownerName, 0, ownerName.length(), itemX + ownerX, itemTopY + ownerY, 11);
                                    // strike the old label through with a red double line
                                    String xpLabel = Player.texts[nameIndex];
                                    if (xpLabel != null) {
                                        int[] xpBounds = slot.getBounds(0);
                                        int xpWidth = TextRenderer.stringWidth(5, xpLabel, 0, xpLabel.length());
                                        int xpY = xpBounds[1] + xpBounds[3] >> 1;
                                        Surface.setColor(canvas, -65536);
                                        // Two 2 px red rules 4 px apart, as wide as the name in
                                        // font 5, centred on itemX and drawn through the vertical
                                        // middle of bounds 0.
                                        Surface.fillRect(canvas, itemX - (xpWidth >> 1), itemTopY + xpY, xpWidth, 2);
                                        Surface.fillRect(canvas, itemX - (xpWidth >> 1), itemTopY + xpY + 4, xpWidth, 2);
                                        Surface.setColor(canvas, -1);
                                    }
                                }
                            }
                        }
                        // Field +12 is passed as the text index and field +11 as the table id to
                        // the drawing calls; -1 in field +12 means no description.
                        int descriptionId = Catalog.entries[itemOffset + 11];
                        int descriptionColor = Catalog.entries[itemOffset + 12];
                        if (descriptionColor != -1) {
                            int[] descBounds = slot.getBounds(2);
                            int descFont = Catalog.entries[itemOffset + 13];
                            int descHeight = TextRenderer.lineHeight(descFont);
                            int descTopY = descBounds[1] + descBounds[3] - descHeight >> 1;
                            int descX = descBounds[0] + descBounds[2] >> 1;
                            // Text indexes 10, 11, 14 and 15 contain a ~1 placeholder that is
                            // filled from field +1.
                            if (descriptionColor == 11
                                    || descriptionColor == 10
                                    || descriptionColor == 15
                                    || descriptionColor == 14) {
                                TextArgs.reset();
                                // The value is scaled the same way as the shown amount, ×1000 for
                                // kind 0 and ×10 for kind 1, but other kinds keep the raw value
                                // here.
                                int prereqAmount = Catalog.entries[itemOffset + 1];
                                if (prereqAmount > 0) {
                                    if (Catalog.entries[itemOffset + 5] == 0) {
                                        prereqAmount *= 1000;
                                    } else if (Catalog.entries[itemOffset + 5] == 1) {
                                        prereqAmount *= 10;
                                    }
                                }
                                TextRenderer.selectCache(descriptionId);
                                TextRenderer.formatText(descriptionColor, "~1", prereqAmount, null, 0, false,
                                        descriptionId);
                                TextRenderer.drawLine(canvas, descriptionId, descriptionColor, itemX + descX,
                                        itemTopY + descTopY, 11, 0, 0, 1, descFont);
                            } else if (descriptionColor == 20) {
                                // Text index 20 is drawn as rich text, with field +2 as an extra
                                // argument.
                                TextRenderer.drawRichText(canvas, itemX + descX, itemTopY + descTopY, descriptionId,
                                        descriptionColor, descFont, 10, Catalog.entries[itemOffset + 2], descFont, 0, true,
                                        true);
                            } else {
                                TextRenderer.drawLine(canvas, descriptionId, descriptionColor, itemX + descX, itemTopY + descTopY,
                                        11, 0, 0, 1, descFont);
                            }
                        }
                        // After itemsPerRow items the row wraps: x goes back to the first column
                        // and y moves down by the slot height plus 16 px. Otherwise x moves right
                        // by columnSpacing.
                        itemInRow++;
                        if (itemInRow >= itemsPerRow) {
                            itemInRow = 0;
                            itemX = Screen.width - (itemsPerRow - 1) * columnSpacing >> 1;
                            itemTopY += slot.height + 16;
                        } else {
                            itemX = columnSpacing + itemX;
                        }
                    }
                    itemOffset += 15;
                }
                // Each tab except 0 gets a footer text 32 px above the bottom edge of the screen;
                // tabs 2 and 3 share one.
                switch (tabIndex) {
                    default:
                        break;

                    case 1: {
                        TextRenderer.drawCentered(canvas, 303, 168, Screen.width >> 1, Screen.height - 32, 6);
                        break;
                    }

                    case 2:
                    case 3: {
                        TextRenderer.drawCentered(canvas, 303, 179, Screen.width >> 1, Screen.height - 32, 6);
                        break;
                    }

                    case 4: {
                        TextRenderer.drawCentered(canvas, 303, 235, Screen.width >> 1, Screen.height - 32, 6);
                    }
                }
                break;
            }

            case 15: {
                // All of state 15 is drawn by StatsScreen.
                StatsScreen.drawStats(canvas);
                break;
            }

            case 16: {
                // The calendar has four panels, each taken from frame bounds of sprite 6571 (0
                // grid header, 1 day cell, 2 pay summary, 3 selected day). Every panel is placed
                // relative to the screen centre.
                int[] calFrame = Sprites.tmp;
                int calBgSprite = Sprites.sheetIds[20];
                Screen.getFrameBounds(0, calFrame, 6571,
                        0, (byte[]) Resources.data[calBgSprite]);
                int calFrameLeft = Sprites.tmp[0] >> 8;
                int calFrameTop = Sprites.tmp[1] >> 8;
                int calFrameRight = Sprites.tmp[2] >> 8;
                int calFrameBottom = Sprites.tmp[3] >> 8;
                int calFrameWidth = calFrameRight - calFrameLeft;
                int daysPerWeek = 7;
                // Integer division splits the header into 7 columns; a width of 700 gives 100 px
                // columns, with names centred at +50, +150 and so on.
                int cellWidth = calFrameWidth / daysPerWeek;
                int calX = calFrameLeft + (Screen.width >> 1);
                int calY = calFrameTop + (Screen.height >> 1);
                Surface.fillRectAlpha(canvas, calX, calY, calFrameWidth, calFrameBottom - calFrameTop,
                        -16777216, 80);
                int headerY = calY;
                int headerX = calX + (cellWidth >> 1);
                int dayIndex = 0;
                // Day name text ids are 236 to 242, one per column; the selected-day header below
                // uses the same numbering.
                while (dayIndex < 7) {
                    TextRenderer.drawCentered(canvas, 303, dayIndex + 236, headerX, headerY - 4, 6);
                    dayIndex++;
                    headerX += cellWidth;
                }
                // The current week is capped at 5, which also caps the weekly rewards summed below
                // at five entries, 54 to 58.
                int currentWeek = Clock.weekOfMonth(Clock.today());
                if (currentWeek > 5) {
                    currentWeek = 5;
                }
                int basePayrate = 0;
                // Reward entries 48 to 53 are the six daily rewards of a week. Their sum times the
                // current week is the target on the first bar.
                for (int i = 1; i <= 6; i++) {
                    basePayrate += Player.rewardAmount(Player.rewardTable[48 + i - 1]);
                }
                int mealAllotment = basePayrate * currentWeek;
                int booster = 0;
                // booster sums the weekly rewards of weeks 1 to currentWeek; it is the target of
                // the second bar.
                for (int j = 1; j <= currentWeek; j++) {
                    booster += Player.rewardAmount(Player.rewardTable[54 + j - 1]);
                }
                int workedPay = 0;
                int overtimePay = 0;
                // Only cells 1 to 41 are counted. In a completed cell, a multiple of 7 adds that
                // week's reward to workedPay, and any other cell adds the reward for its position
                // in the week to overtimePay; for example, day 9 adds entry 48 + 2 - 1 = 49.
                for (int day = 1; day < 42; day++) {
                    if (Player.isDayCompleted(day)) {
                        // every seventh day pays the weekly reward, the others the daily one
                        if (day % 7 == 0) {
                            // Cells 7, 14, 21, 28 and 35 map to weeks 1 to 5; the cap is kept
                            // because weekNumber indexes entries 54 to 58.
                            int weekNumber = day / 7;
                            if (weekNumber > 5) {
                                weekNumber = 5;
                            }
                            workedPay += Player.rewardAmount(Player.rewardTable[54 + weekNumber
                                    - 1]);
                        } else {
                            overtimePay += Player.rewardAmount(Player.rewardTable[48 + day % 7
                                    - 1]);
                        }
                    }
                }
                // The summary panel is drawn first, then two rows, each with a heading line, a
                // progress bar and centred "value / target" numbers.
                int[] summaryFrame = Sprites.tmp;
                int summarySprite = Sprites.sheetIds[20];
                Screen.getFrameBounds(2, summaryFrame, 6571,
                        0, (byte[]) Resources.data[summarySprite]);
                int summaryLeft = Sprites.tmp[0] >> 8;
                int summaryTop = Sprites.tmp[1] >> 8;
                int summaryRight = Sprites.tmp[2] >> 8;
                int summaryBottom = Sprites.tmp[3] >> 8;
                int summaryX = summaryLeft + (Screen.width >> 1);
                int summaryY = summaryTop + (Screen.height >> 1);
                int summaryWidth = summaryRight - summaryLeft;
                Surface.fillRectAlpha(canvas, summaryX, summaryY, summaryWidth, summaryBottom - summaryTop,
                        -16777216, 80);
                int textHeight = TextRenderer.lineHeight(6);
                TextRenderer.drawLine(canvas, 307, 2, summaryX + 4, summaryY, 0, 0, 0, 1, 6);
                int bonusY = summaryY + textHeight;
                // The first bar compares overtimePay with mealAllotment, and the second compares
                // workedPay with booster.
                Screen.drawProgressBar(canvas, overtimePay, mealAllotment, summaryX + 1, bonusY + 6, summaryWidth - 2,
                        textHeight, -256, -1, true);
                int bonusWidth = TextRenderer.drawNumber(null, overtimePay, 0, 0, 0, 6, -1, true);
                // The text is centred from its measured width: first number, 8 px, the slash width
                // (47 is the code of '/'), 8 px and the second number, all measured with a null
                // surface.
                int bonusText = bonusWidth + 8 + (TextRenderer.charWidth(6, 47) + 8);
                int bonusTextX = summaryX + (summaryWidth
                        - (TextRenderer.drawNumber(null, mealAllotment, 0, 0, 0, 6, -1, true) + bonusText) >> 1);
                // Each draw returns the x where it ended, which the next piece starts from with an
                // 8 px gap.
                bonusTextX = TextRenderer.drawNumber(canvas, overtimePay, bonusTextX, bonusY, 0, 6, -1,
                        true);
                bonusTextX = TextRenderer.drawChar(canvas, '/', bonusTextX + 8, bonusY, 6, false);
                TextRenderer.drawNumber(canvas, mealAllotment, bonusTextX + 8, bonusY, 0, 6, -1,
                        true);
                bonusY += textHeight;
                TextRenderer.drawLine(canvas, 307, 4, summaryX + 4, bonusY, 0, 0, 0, 1, 6);
                int overtimeY = bonusY + textHeight;
                Screen.drawProgressBar(canvas, workedPay, booster, summaryX + 1, overtimeY + 6, summaryWidth - 2,
                        textHeight, -16711846, -1, true);
                // The second row measures and draws with drawInt where the first row used
                // drawNumber; its centring works the same way.
                bonusWidth = TextRenderer.drawInt(null, workedPay, 0, 0, 0, -1,
                        6);
                bonusText = bonusWidth + 8 + (TextRenderer.charWidth(6, 47) + 8);
                bonusWidth = TextRenderer.drawInt(null, booster, 0, 0, 0, -1, 6);
                bonusTextX = summaryX
                        + (summaryWidth - (bonusText + bonusWidth) >> 1);
                bonusTextX = TextRenderer.drawInt(canvas, workedPay, bonusTextX, overtimeY, 0, -1,
                        6);
                bonusTextX = TextRenderer.drawChar(canvas, '/', bonusTextX + 8, overtimeY, 6, false);
                TextRenderer.drawInt(canvas, booster, bonusTextX + 8, overtimeY, 0, -1,
                        6);
                int[] bodyFrame = Sprites.tmp;
                int bodySprite = Sprites.sheetIds[20];
                Screen.getFrameBounds(1, bodyFrame, 6571, 0, (byte[]) Resources.data[bodySprite]);
                int bodyLeft = Sprites.tmp[0] >> 8;
                int bodyTop = Sprites.tmp[1] >> 8;
                int bodyRight = Sprites.tmp[2] >> 8;
                int bodyBottom = Sprites.tmp[3] >> 8;
                int bodyWidth = bodyRight - bodyLeft;
                int bodyHeight = bodyBottom - bodyTop;
                // bodyX is the centre of the first cell, because the left edge is offset by half a
                // cell width.
                int bodyX = bodyLeft + (Screen.width >> 1) + (bodyWidth >> 1);
                // cellEndX is the x just past the seventh cell centre; reaching it starts a new
                // row, which gives 7 cells per row.
                int cellEndX = bodyX + bodyWidth * daysPerWeek;
                // bodyY is the vertical centre of the first row. The label loops below move bodyY
                // down in place as they wrap rows.
                int bodyY = (Screen.height >> 1) + bodyTop + (bodyHeight >> 1);
                int drawY = bodyY;
                int drawX = bodyX;
                // six weeks of cells; the last row is skipped when the month fits in five
                for (int cell = 1; cell <= 42; cell++) {
                    // The wrap is checked before drawing, so the eighth cell goes to the start of
                    // the next row.
                    if (drawX >= cellEndX) {
                        drawY += bodyHeight;
                        drawX = bodyX;
                    }
                    // The sixth row (cells 36 to 42) is skipped when firstDay + daysInMonth is
                    // below 36; for example, with firstDay 5 and 30 days the month ends in cell 34
                    // and drawing stops after cell 35.
                    if (cell == 36 && DailyCalendar.firstDay + DailyCalendar.daysInMonth < 36) {
                        break;
                    }
                    // Each seventh cell uses sprite 6554 and the others 6537. The selected cell
                    // gets its own colour, cells from firstDay to currentDay get -1, and all
                    // others are grey.
                    int cellSprite = cell % 7 == 0 ? 6554 : 6537;
                    int cellColor = DailyCalendar.selectedDay == cell ? -16711846
                            : cell >= DailyCalendar.firstDay && cell <= DailyCalendar.currentDay ? -1 : -8355712;
                    Screen.drawSpriteFromSet(canvas, drawX, drawY, Sprites.sheetIds, 20, cellSprite, 0, cellColor, 100);
                    // Only past days of this month that are not completed show a progress bar; the
                    // current day and future days have none.
                    if (cell >= DailyCalendar.firstDay && cell < DailyCalendar.currentDay && !Player.isDayCompleted(cell)) {
                        int[] cellFrame = Sprites.tmp;
                        int cellFrameSprite = Sprites.sheetIds[20];
                        Screen.getFrameBounds(1, cellFrame, 6537, 0, (byte[]) Resources.data[cellFrameSprite]);
                        int cellLeft = Sprites.tmp[0] >> 8;
                        int cellTop = Sprites.tmp[1] >> 8;
                        int cellRight = Sprites.tmp[2] >> 8;
                        int cellBottom = Sprites.tmp[3] >> 8;
                        // The bar is inset by 1 px from the cell frame's width and height.
                        int cellDrawWidth = cellRight - cellLeft - 1;
                        int cellDrawHeight = cellBottom - cellTop - 1;
                        int progressValue;
                        int progressColor;
                        // Bonus days measure progress against bonusGoal with one colour, and other
                        // days against dayGoal with another.
                        if (DailyCalendar.isBonusDay(cell)) {
                            progressValue = DailyCalendar.bonusGoal(cell);
                            progressColor = -16711846;
                        } else {
                            progressValue = DailyCalendar.dayGoal(cell);
                            progressColor = -256;
                        }
                        Screen.drawProgressBar(canvas, Player.dayProgress(cell), progressValue, drawX + cellLeft, drawY + cellTop,
                                cellDrawWidth, cellDrawHeight, progressColor, -8388421, true);
                    }
                    drawX += bodyWidth;
                }
                int leadingDaysHalfHeight = TextRenderer.lineHeight(6) >> 1;
                // Takes the day-of-month of the day before the month start and steps back firstDay
                // - 1 days. With a 30-day month and firstDay 4 this gives 27, and cells 1 to 3
                // then show 28, 29 and 30.
                int prevMonthDay = Clock.dayOfMonth(Clock.monthStart() - 86400000L)
                        - (DailyCalendar.firstDay - 1);
                int day = 1;
                int labelCellX = bodyX;
                // trailing days of the previous month
                while (day < DailyCalendar.firstDay) {
                    // Each number is centred on its cell by subtracting half its measured width,
                    // then moved 2 px left; y sits half a line plus 4 px above the cell centre.
                    TextRenderer.drawInt(canvas, prevMonthDay + 1,
                            labelCellX - (TextRenderer.drawInt(null, prevMonthDay + 1, 0, 0, 0, -1, 6) >> 1) - 2,
                            bodyY - leadingDaysHalfHeight - 4, 0, -1, 6);
                    prevMonthDay++;
                    day++;
                    labelCellX += bodyWidth;
                }
                // Month days start at cell firstDay, in the first row.
                int labelX = bodyX + (DailyCalendar.firstDay - 1) * bodyWidth;
                int visibleDay;
                for (visibleDay = 0; visibleDay < DailyCalendar.daysInMonth; visibleDay++) {
                    if (labelX >= cellEndX) {
                        bodyY += bodyHeight;
                        labelX = bodyX;
                    }
                    TextRenderer.drawInt(canvas, visibleDay + 1,
                            labelX - (TextRenderer.drawInt(null, visibleDay + 1, 0, 0, 0, -1, 6) >> 1) - 2,
                            bodyY - leadingDaysHalfHeight - 4, 0, -1, 6);
                    labelX += bodyWidth;
                }
                // The next-month numbering starts at the cell just after the last day of the month
                // and restarts at 1.
                int trailingDay = visibleDay + DailyCalendar.firstDay;
                int nextDay = 1;
                // leading days of the next month
                for (; trailingDay <= 42; trailingDay++) {
                    if (labelX >= cellEndX) {
                        bodyY += bodyHeight;
                        labelX = bodyX;
                    }
                    // The same sixth-row cut-off as the cell sprites, so numbers never appear in
                    // cells that were not drawn.
                    if (trailingDay == 36 && DailyCalendar.firstDay + DailyCalendar.daysInMonth < 36) {
                        break;
                    }
                    TextRenderer.drawInt(canvas, nextDay,
                            labelX - (TextRenderer.drawInt(null, nextDay, 0, 0, 0, -1, 6) >> 1) - 2,
                            bodyY - leadingDaysHalfHeight - 4, 0, -1, 6);
                    nextDay++;
                    labelX += bodyWidth;
                }
                // selectedDay -1 means no day is selected, and no detail box is drawn.
                if (DailyCalendar.selectedDay != -1) {
                    int selectedDay = DailyCalendar.selectedDay;
                    int bonusGoal;
                    int dayGoal;
                    int bonusProgress;
                    int dayProgress;
                    // Only one goal is left nonzero, and that picks the section shown below. A
                    // completed day shows progress equal to its goal; otherwise Player.dayProgress
                    // is shown.
                    if (DailyCalendar.isBonusDay(selectedDay)) {
                        bonusGoal = DailyCalendar.bonusGoal(selectedDay);
                        if (Player.isDayCompleted(selectedDay)) {
                            dayGoal = 0;
                            bonusProgress = bonusGoal;
                            dayProgress = 0;
                        } else {
                            bonusProgress = Player.dayProgress(selectedDay);
                            dayGoal = 0;
                            dayProgress = 0;
                        }
                    } else {
                        dayGoal = DailyCalendar.dayGoal(selectedDay);
                        if (Player.isDayCompleted(selectedDay)) {
                            bonusGoal = 0;
                            bonusProgress = 0;
                            dayProgress = dayGoal;
                        } else {
                            dayProgress = Player.dayProgress(selectedDay);
                            bonusGoal = 0;
                            bonusProgress = 0;
                        }
                    }
                    int[] selectionFrame = Sprites.tmp;
                    int selectionSprite = Sprites.sheetIds[20];
                    Screen.getFrameBounds(3, selectionFrame, 6571, 0, (byte[]) Resources.data[selectionSprite]);
                    int selectionLeft = Sprites.tmp[0] >> 8;
                    int selectionTop = Sprites.tmp[1] >> 8;
                    int selectionRight = Sprites.tmp[2] >> 8;
                    int selectionBottom = Sprites.tmp[3] >> 8;
                    int selectionX = selectionLeft + (Screen.width >> 1);
                    int selectionY = selectionTop + (Screen.height >> 1);
                    int selectionWidth = selectionRight - selectionLeft;
                    Surface.fillRectAlpha(canvas, selectionX, selectionY, selectionWidth, selectionBottom - selectionTop,
                            -16777216, 80);
                    // The box shows the day name, then the date, then one progress section.
                    int tipHeight = TextRenderer.lineHeight(6);
                    // date packed as (month << 16) | day of month
                    int packedDate;
                    // Cells before firstDay belong to the previous month. Using the same example
                    // (30 days, firstDay 4), cell 2 gives 30 - 4 + 1 + 2 = 29.
                    if (selectedDay < DailyCalendar.firstDay) {
                        long previousMonthEnd = Clock.monthStart() - 86400000L;
                        int lastDay = Clock.dayOfMonth(previousMonthEnd);
                        int monthBits = (Clock.month(previousMonthEnd) & 0xffff) << 16;
                        // + binds before & and & before |, so the day is masked to 16 bits before
                        // the month bits are ORed in.
                        packedDate = lastDay - DailyCalendar.firstDay + 1 + selectedDay & 0xffff | monthBits;
                    } else {
                        int currentMonth = Clock.month(0L);
                        // A cell inside the month maps to day selectedDay - firstDay + 1, so cell
                        // firstDay is day 1.
                        if (selectedDay < DailyCalendar.firstDay + DailyCalendar.daysInMonth) {
                            packedDate = (currentMonth & 0xffff) << 16 | selectedDay - DailyCalendar.firstDay + 1 & 0xffff;
                        } else {
                            // Cells after the month belong to the next month; month 13 wraps to 1,
                            // and the first cell after the month is day 1.
                            packedDate = ((++currentMonth > 12 ? 1 : currentMonth) & 0xffff) << 16
                                    | selectedDay - (DailyCalendar.firstDay + DailyCalendar.daysInMonth) + 1 & 0xffff;
                        }
                    }
                    // The packed value is split back into month (high 16 bits) and day (low 16
                    // bits).
                    short month = (short) (packedDate >> 16);
                    short dayOfMonth = (short) packedDate;
                    // (selectedDay - 1) % 7 gives the column, so the day name matches the grid
                    // header text for that cell.
                    TextRenderer.drawLine(canvas, 303, (selectedDay - 1) % 7 + 236, selectionX + 4, selectionY, 0, 0, 0, 1, 6);
                    int dayNameWidth = TextRenderer.textWidth(6, (selectedDay - 1) % 7 + 236, 303);
                    // Mode 0 writes name, comma, month text (244 plus month - 1) and day number;
                    // any other mode writes name, dot, day number and month text.
                    if (TextRenderer.mode == 0) {
                        int commaX = TextRenderer.drawChar(canvas, ',', selectionX + 4 + dayNameWidth, selectionY + 1, 6, false);
                        TextRenderer.drawLine(canvas, 303, month - 1 + 244, commaX + 8, selectionY, 0, 0, 0, 1, 6);
                        TextRenderer.drawInt(canvas, dayOfMonth, TextRenderer.textWidth(6, month - 1 + 244, 303) + 8 + commaX + 8,
                                selectionY, 0, -1, 6);
                    } else {
                        int dotX = TextRenderer.drawChar(canvas, '.', selectionX + 4 + dayNameWidth, selectionY + 1, 6, false);
                        int dayEndX = TextRenderer.drawInt(canvas, dayOfMonth, dotX + 8, selectionY, 0, -1, 6);
                        TextRenderer.drawLine(canvas, 303, month - 1 + 244, dayEndX + 8, selectionY, 0, 0, 0, 1, 6);
                    }
                    int detailY = selectionY + tipHeight;
                    // A day-goal section uses heading 2 and the dayGoal bar colour, while a bonus
                    // section uses heading 4 and the bonus colour. If both goals are 0, no section
                    // is drawn.
                    if (dayGoal > 0) {
                        TextRenderer.drawLine(canvas, 307, 2, selectionX + 4, detailY, 0, 0, 0, 1, 6);
                        int barY = detailY + tipHeight;
                        Screen.drawProgressBar(canvas, dayProgress, dayGoal, selectionX + 1, barY + 7, selectionWidth - 2,
                                tipHeight, -256, -1, true);
                        // The "progress / goal" text is centred on the box from its measured total
                        // width, with 8 px gaps around the slash.
                        int valueWidth = TextRenderer.drawNumber(null, dayProgress, 0, 0, 0, 6, -1, true) + 8
                                + (TextRenderer.charWidth(6, 47) + 8)
                                + TextRenderer.drawNumber(null, dayGoal, 0, 0, 0, 6, -1, true);
                        int valueX = TextRenderer.drawNumber(canvas, dayProgress, selectionX + (selectionWidth - valueWidth >> 1),
                                barY + 1, 0, 6, -1, true);
                        valueX = TextRenderer.drawChar(canvas, '/', valueX + 8, barY + 1, 6, false);
                        TextRenderer.drawNumber(canvas, dayGoal, valueX + 8, barY + 1, 0, 6, -1, true);
                        Widget slot = (Widget) Widgets.items[DailyCalendar.firstButton];
                        // The first button is enabled only while the day is unfinished and lies in
                        // the past part of this month (firstDay ≤ day < currentDay); it is drawn 8
                        // px left of its own x.
                        setWidgetEnabled(DailyCalendar.firstButton, dayProgress < dayGoal
                                && selectedDay >= DailyCalendar.firstDay && selectedDay < DailyCalendar.currentDay);
                        slot.draw(canvas, 0, slot.x - 8, slot.y, Controls.inputMode == 0 ? Widgets.highlight : null);
                    } else if (bonusGoal > 0) {
                        TextRenderer.drawLine(canvas, 307, 4, selectionX + 4, detailY, 0, 0, 0, 1, 6);
                        int barY = detailY + tipHeight;
                        Screen.drawProgressBar(canvas, bonusProgress, bonusGoal, selectionX + 1, barY + 7, selectionWidth - 2,
                                tipHeight, -16711846, -1, true);
                        int valueWidth = TextRenderer.drawInt(null, bonusProgress, 0, 0, 0, -1, 6) + 8
                                + (TextRenderer.charWidth(6, 47) + 8)
                                + TextRenderer.drawInt(null, bonusGoal, 0, 0, 0, -1, 6);
                        int valueX = TextRenderer.drawInt(canvas, bonusProgress, selectionX + (selectionWidth - valueWidth >> 1),
                                barY + 1, 0, -1, 6);
                        valueX = TextRenderer.drawChar(canvas, '/', valueX + 8, barY + 1, 6, false);
                        TextRenderer.drawInt(canvas, bonusGoal, valueX + 8, barY + 1, 0, -1, 6);
                        Widget slot = (Widget) Widgets.items[DailyCalendar.firstButton + 1];
                        // The bonus section uses the next widget, firstButton + 1, with the same
                        // enable rule applied to the bonus values.
                        setWidgetEnabled(DailyCalendar.firstButton + 1, bonusProgress < bonusGoal
                                && selectedDay >= DailyCalendar.firstDay && selectedDay < DailyCalendar.currentDay);
                        slot.draw(canvas, 0, slot.x - 8, slot.y, Controls.inputMode == 0 ? Widgets.highlight : null);
                    }
                }
                break;
            }
        }
    }
}
