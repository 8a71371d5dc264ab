/*
 * Builds a scrolling selection screen in three modes and moves a cursor through a list of chosen
 * entries. setMode fills selectedIndices with the save entries that match the mode's flag and
 * filteredIndices with the entries listed on screen. It then measures frame elements of graphics
 * to size the renderer's scroll range. moveCursor steps through selectedIndices with two arrow
 * buttons and, in mode 2, rebuilds the list for the entry under the cursor. All state is static,
 * and setMode expects the arrays, widgets and renderer to be assigned already.
 */
package unnamed;

public final class ItemSelector implements ActionHandler, AppConstants, Disposable, Resettable,
        ExtendedRefs {
    static int selectedIndexTemp;
    /**
     * Defaults to 0, so setMode(0) does nothing until another mode has been set; repeating the
     * current mode also returns at once.
     */
    public static int currentMode;
    /**
     * Entry count for the current mode, which setMode divides into rows.
     */
    static int itemCount;
    /**
     * Height of element 4 shifted down by 8 bits, plus 16.
     */
    static int rowHeight;
    /**
     * Screen y of the top edge of element 2, passed with the scroll range to the renderer.
     */
    static int originX;
    /**
     * Frame chosen from the mode and save flag value 4: modes 0, 1 and 2 give 0, 3 and 5, or 1, 4
     * and 6 when the flag is set.
     */
    static int styleIndex;
    static ScrollController renderer;
    static BaseEntity graphics;
    static SequenceWidget selectionBitmap;
    static SequenceWidget[] buttons;
    /**
     * Entries the cursor moves through, packed from index 0 and ended by -1.
     */
    static int[] selectedIndices;
    static int cursorPosition;
    /**
     * Entries listed on screen, packed from 0. collectFilteredItems does not clear slots past
     * filteredCount, so readers must stop at that count.
     */
    static int[] filteredIndices;
    static int filteredCount;
    public static int scrollX;
    public static int scrollY;
    public static int touchOffset;
    /**
     * True when the rows are taller than the visible area, meaning the list has to scroll.
     */
    static boolean needsRedraw;

    public static void setMode(int mode) {
        int bitmapId = 4809;
        if (currentMode != mode) {
            currentMode = mode;
            switch (mode) {
                case 0:
                    if ((SaveManager.getFlags() & 4) != 0) {
                        styleIndex = 1;
                    } else {
                        styleIndex = 0;
                    }
                    break;
                case 1:
                    if ((SaveManager.getFlags() & 4) != 0) {
                        styleIndex = 4;
                    } else {
                        styleIndex = 3;
                    }
                    break;
                case 2:
                    if ((SaveManager.getFlags() & 4) != 0) {
                        styleIndex = 6;
                    } else {
                        styleIndex = 5;
                    }
                    break;
            }

            // Modes 1 and 2 rebuild the cursor list and put the cursor on its first entry. Mode 0
            // leaves both as they were.
            if (currentMode != 0) {
                for (int i = 0; i < selectedIndices.length; i++) {
                    selectedIndices[i] = -1;
                }

                // Mode 1 steps through the entries counted at stats mark 3 that pass hasPlanetFlag
                // with 1. Mode 2 steps through the entries counted at stats mark 2 that pass
                // hasItemFlag with 8.
                if (currentMode == 1) {
                    int index = 0;
                    for (int i = 0; i < SaveManager.saveData[SaveManager.getStatsMark(3)]; i++) {
                        if (SaveManager.hasPlanetFlag(i, 1, SaveManager.saveData)) {
                            selectedIndices[index] = i;
                            index++;
                        }
                    }
                    // The cursor starts at 0, so the back button is off. The forward button is off
                    // when at most one entry matched.
                    GameCanvas.setWidgetEnabled(buttons[0].spriteId, false);
                    buttons[0].visible = false;
                    if (index <= 1) {
                        GameCanvas.setWidgetEnabled(buttons[1].spriteId, false);
                        buttons[1].visible = false;
                    } else {
                        buttons[1].visible = true;
                        GameCanvas.setWidgetEnabled(buttons[1].spriteId, true);
                    }
                } else {
                    int index = 0;
                    for (int i = 0; i < SaveManager.saveData[SaveManager.getStatsMark(2)]; i++) {
                        if (SaveManager.hasItemFlag(i, 8, SaveManager.saveData)) {
                            selectedIndices[index] = i;
                            index++;
                        }
                    }
                    GameCanvas.setWidgetEnabled(buttons[0].spriteId, false);
                    buttons[0].visible = false;
                    if (index <= 1) {
                        GameCanvas.setWidgetEnabled(buttons[1].spriteId, false);
                        buttons[1].visible = false;
                    } else {
                        GameCanvas.setWidgetEnabled(buttons[1].spriteId, true);
                        buttons[1].visible = true;
                    }
                }
                cursorPosition = 0;
            }

            // This block must stay after the one above: in mode 2, collectFilteredItems reads
            // selectedIndices[cursorPosition], which that block has just rebuilt and reset to 0.
            if (currentMode != 1) {
                for (int i = 0; i < filteredIndices.length; i++) {
                    filteredIndices[i] = -1;
                }
                int count;
                if (currentMode == 0) {
                    count = 0;
                    for (int i = 0; i < SaveManager.saveData[SaveManager.getStatsMark(3)]; i++) {
                        if (SaveManager.hasPlanetFlag(i, 1, SaveManager.saveData)) {
                            filteredIndices[count] = i;
                            count++;
                        }
                    }
                } else {
                    count = collectFilteredItems();
                }
                filteredCount = count;
            }

            // Save flag value 4 switches the selection bitmap id from 4809 to 4867.
            if ((SaveManager.getFlags() & 4) != 0) {
                bitmapId = 4867;
            }

            graphics.setFrame(styleIndex);
            graphics.setActive(true);
            graphics.loadBounds(2, SpriteManager.spriteParams, 0);
            // Bounds are offsets from the centre, shifted right by 8 bits. For example, areaHeight
            // 480 and a top of -25600 give 240 + (-100) = 140.
            int top = (SpriteUtil.areaHeight >> 1) +
                    (SpriteManager.spriteParams[1] >> 8);
            int bottom = (SpriteUtil.areaHeight >> 1) +
                    (SpriteManager.spriteParams[3] >> 8);
            originX = top;
            int visibleHeight = bottom - top;
            // Space left below the list, added to the scroll range.
            int bottomMargin = SpriteUtil.areaHeight - bottom + 1;
            graphics.loadBounds(3, SpriteManager.spriteParams, 0);
            // Horizontal middle of element 3, because (left + right) >> 9 halves the sum and drops
            // the 8 shifted bits.
            int selectionX = (SpriteUtil.areaWidth >> 1) +
                    (SpriteManager.spriteParams[0] +
                            SpriteManager.spriteParams[2] >> 9);
            int selectionY = (SpriteUtil.areaHeight >> 1) +
                    (SpriteManager.spriteParams[1] >> 8);
            graphics.loadBounds(4, SpriteManager.spriteParams, 0);
            rowHeight = SpriteManager.spriteParams[3] -
                    SpriteManager.spriteParams[1] >> 8;
            // The row count is first the entry total: flagged entries for mode 0, the stats mark 2
            // count for mode 1 and the stats mark 3 count for mode 2.
            int rows;
            switch (currentMode) {
                case 0:
                    rows = SaveManager.countPlanetFlagged1(SaveManager.saveData);
                    break;
                case 1:
                    rows = SaveManager.saveData[SaveManager.getStatsMark(2)];
                    break;
                case 2:
                    rows = SaveManager.saveData[SaveManager.getStatsMark(3)];
                    break;
                default:
                    rows = 0;
                    break;
            }

            itemCount = rows;
            int capacity = 0;
            // Entries are divided by the per-row capacity of 1, 4 or 5 and rounded up. For
            // example, 9 entries in mode 2 give 9 / 5 = 1, plus 1 for the remainder, which makes 2
            // rows. Every mode adds 16 to rowHeight.
            switch (currentMode) {
                case 0:
                    capacity = 1;
                    rows = itemCount / capacity;
                    if (itemCount % capacity > 0) {
                        ++rows;
                    }
                    rowHeight += 16;
                    break;
                case 1:
                    capacity = 4;
                    rows = itemCount / capacity;
                    if (itemCount % capacity > 0) {
                        ++rows;
                    }
                    rowHeight += 16;
                    break;
                case 2:
                    capacity = 5;
                    rows = itemCount / capacity;
                    if (itemCount % capacity > 0) {
                        ++rows;
                    }
                    rowHeight += 16;
                    break;
                default:
                    break;
            }
            // The scroll range covers all rows plus the space below the list and starts at the
            // list top.
            renderer.setVerticalRange(bottomMargin + rows * rowHeight, originX);
            renderer.attach(selectionBitmap, bitmapId, 3, selectionX, selectionY);
            renderer.reset();
            needsRedraw = rows * rowHeight > visibleHeight;
        }
    }

    /**
     * Keeps the entries counted at stats mark 3 that pass hasPlanetFlag with 1 and whose slot bits
     * for the entry under the cursor pass hasSlotBits with 128. If the cursor is on an empty slot,
     * v is -1 and is passed on as is.
     */
    private static int collectFilteredItems() {
        int v = selectedIndices[cursorPosition];
        int count = 0;
        for (int idx = 0; idx < SaveManager.saveData[SaveManager.getStatsMark(3)]; idx++) {
            if (SaveManager.hasPlanetFlag(idx, 1, SaveManager.saveData) &&
                    SaveManager.hasSlotBits(idx, v, 128)) {
                filteredIndices[count] = idx;
                count++;
            }
        }
        return count;
    }

    /**
     * Moves the cursor one step: dir -1 goes back and any other value goes forward, never past
     * either end. Leaving the last entry shows the forward button and reaching 0 hides the back
     * button, and forward moves do the reverse. For example, with 3 entries, moving forward from 1
     * to 2 hides the forward button.
     */
    static void moveCursor(int dir) {
        switch (currentMode) {
            case 1:
            case 2:
                int count = 0;

                // Counts entries up to the first -1 or the end of the array.
                for (int i = 0; i < selectedIndices.length &&
                        selectedIndices[i] != -1; ++i) {
                    ++count;
                }

                if (dir == -1) {
                    if (cursorPosition > 0) {
                        if (cursorPosition == count - 1) {
                            GameCanvas.setWidgetEnabled(buttons[1].spriteId, true);
                            buttons[1].visible = true;
                        }

                        --cursorPosition;
                        if (cursorPosition == 0) {
                            GameCanvas.setWidgetEnabled(buttons[0].spriteId, false);
                            buttons[0].visible = false;
                        }

                        if (currentMode == 2) {
                            filteredCount = collectFilteredItems();
                        }
                    }
                } else if (cursorPosition < count - 1) {
                    if (cursorPosition == 0) {
                        GameCanvas.setWidgetEnabled(buttons[0].spriteId, true);
                        buttons[0].visible = true;
                    }

                    ++cursorPosition;
                    if (cursorPosition == count - 1) {
                        GameCanvas.setWidgetEnabled(buttons[1].spriteId, false);
                        buttons[1].visible = false;
                    }

                    // Only mode 2 rebuilds the list, because mode 1's list does not depend on the
                    // cursor.
                    if (currentMode == 2) {
                        filteredCount = collectFilteredItems();
                    }
                }
            // Mode 0 has no cursor; cases 1 and 2 fall into this empty default.
            default:
        }
    }

    /**
     * Draws the given frame of graphics with its origin at the centre of the area.
     */
    static void drawFrame(Renderer2 canvas, int style) {
        int centerX = SpriteUtil.areaWidth >> 1;
        int centerY = SpriteUtil.areaHeight >> 1;
        graphics.setFrame(style);
        graphics.setPosition(0, centerX, centerY);
        BaseEntity.setColorAt(-1, centerX, centerY);
        graphics.drawModel(canvas, centerX, centerY, SpriteManager.modelHandles, SpriteManager.modelIds, null);
    }

    /**
     * Places each of the two buttons at (x, y) plus entries 1 and 2 read for that index. The
     * widget renderer is passed only while GameCanvas.listener.count is 0.
     */
    static void drawButtons(Renderer2 canvas, int x, int y) {
        for (int i = 0; i <= 1; ++i) {
            graphics.readElement(i, SpriteManager.spriteParams);
            int buttonX = x + SpriteManager.spriteParams[1];
            int buttonY = y + SpriteManager.spriteParams[2];
            buttons[i].draw(canvas, 0, buttonX, buttonY,
                    GameCanvas.listener.count == 0 ? WidgetManager.renderer : null);
        }
    }
}
