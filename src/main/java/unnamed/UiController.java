/*
 * An abstract base for screen controllers, keeping most state in statics shared by every screen.
 * handler is the active controller, and static methods call its abstract methods. handleInput is
 * the per-event input path: it reads the points stored by PositionTable and the indices kept by
 * WidgetManager, picks a target widget, and then either records a widget id or passes the target
 * to handler.updateTarget. stateFlags is a flat int table read at fixed indices, with per-block
 * flag words 59 ints apart starting at index 43.
 */
package unnamed;

public abstract class UiController
        implements ResourceRefs, ExtendedRefs {

    public static short[] glyphWidths;
    public static int[] glyphOffsets;
    public static short[] entryData;

    public static UiController handler;
    public static IdList listener;
    public static int[] tileFlags;
    public static int[] tileStates;
    public static int[] stateFlags;

    protected static int[] scratch;
    public static int blockCount;

    protected static int clickX;
    protected static int clickY;

    public static int cursorX;
    public static int cursorY;

    // Selection state
    public static int hoverTarget;
    public static int focusTarget;

    public static int zoneArgLength;

    public static int pressedTarget;
    public static int currentTarget;
    public static SequenceWidget primaryItem;
    public static SequenceWidget secondaryItem;
    public static int lastX;
    public static int lastY;
    public static int dragX;
    public static int dragY;
    /**
     * The total distance moved since the last press. A 0x80000000 widget only fires on release if
     * this stays at most 30.
     */
    public static int dragDistance;

    public static int frameState;
    public static int idleCounter;
    public static int frameTick;
    public static int[] recentKeys;
    public static int zoneLength;
    public static int selectedIndex;

    public static int displayMode;

    static {
        // These point to the ScreenTables arrays themselves, so changes through either name are
        // shared.
        glyphWidths = ScreenTables.screenRows;
        glyphOffsets = ScreenTables.screenArgs;
        entryData = ScreenTables.entryRows;
    }

    protected UiController() {
    }

    public static void clearPending() {
        // Clears bit 0 of the first block's flag word; handler must be set before this runs.
        stateFlags[43] &= 0xFFFFFFFE;
        // elapsedTicks keeps the screen left for another one (the shop's back screen); re-entering
        // the same screen (a shop tab) keeps it.
        if (GameBase.frameIndex != GameBase.lastFrame) {
            GameBase.elapsedTicks = GameBase.lastFrame;
        }
        handler.reset();
    }

    /**
     * Draws the title text id stateFlags[6] when it is not -1, and the subtitle id stateFlags[5]
     * when it is not negative, both in font stateFlags[50].
     */
    public static void drawOverlay(Renderer2 g) {
        // Title message
        if (stateFlags[6] != -1) {
            int w = TextLayout3.labelWidth(stateFlags[50], stateFlags[6]);
            int x = stateFlags[41];
            int y = stateFlags[42];
            int align = 0;

            // stateFlags[37] picks placement relative to the base point in stateFlags[41] and
            // stateFlags[42]. 11 centres horizontally (area 240 and width 100 add 70), 3 shifts
            // right by the area width, and 15 centres the wrapped block both ways, passing align
            // 11 with x at the midpoint.
            if (stateFlags[37] == 11) {
                x += (SpriteUtil.areaWidth - w) >> 1;
                align = 0;
            } else if (stateFlags[37] == 3) {
                x += SpriteUtil.areaWidth;
                align = 0;
            } else if (stateFlags[37] == 15) {
                // The block height is rows times line height, minus one trailing leading.
                int h = TextLayout3.drawRows(null, stateFlags[6], 0, 0, 0, 0x1000000 | SpriteUtil.areaWidth, stateFlags[50]);
                h *= TextLayout3.getAscent(stateFlags[50]) + TextLayout3.getLeading(stateFlags[50]);
                h -= TextLayout3.getLeading(stateFlags[50]);
                x += SpriteUtil.areaWidth >> 1;
                y += (SpriteUtil.areaHeight - h) >> 1;
                align = 11;
            }

            TextLayout3.drawRows(g, stateFlags[6], x, y, align, 0x1000000 | SpriteUtil.areaWidth, stateFlags[50]);
        }

        // Subtitle message
        if (stateFlags[5] >= 0) {
            int w = TextLayout3.labelWidth(stateFlags[50], stateFlags[5]);
            int x = (SpriteUtil.areaWidth - w) >> 1;
            // Sits at the area bottom plus the offset in stateFlags[46], raised by one ascent.
            int y = SpriteUtil.areaHeight + stateFlags[46]
                    - TextLayout3.getAscent(stateFlags[50]);

            TextLayout3.drawRows(g, stateFlags[5], x, y, 0, 0x1000000 | SpriteUtil.areaWidth, stateFlags[50]);
        }
    }


    // =====================================================================
    //  Reset slot flags
    // =====================================================================
    public static void resetSlotFlags(int mode) {
        // Mode 1 walks every block, 59 ints apart; for example, blockCount 3 touches indices 43,
        // 102 and 161. Any other mode touches only index 43.
        int count = 1;
        int base = 0;

        if (mode == 1) {
            // All slots
            count = blockCount;
            base = 0;
        }

        for (int i = 0; i < count; i++) {
            stateFlags[base + 43] |= 8;
            stateFlags[base + 43] &= ~0;  // no-op
            base += 59;
        }
    }

    /**
     * Returns true only when the target resolves to a widget id from entryData, after storing that
     * id in stateFlags[0]. Otherwise the target, possibly -1, goes to handler.updateTarget and
     * false is returned. flags uses PositionTable's bits.
     */
    public static boolean handleInput(int flags, int slot) {
        boolean done = true;
        int target = -1;
        int touchX = -1;
        int touchY = -1;
        int dragged = -1;

        stateFlags[13] = WidgetManager.update(flags, slot);

        // GameBase flag 0x40 drops all widget and pointer tracking before the event is read.
        if ((GameBase.flags & 0x40) != 0) {
            WidgetManager.reset();
            hoverTarget = -1;
            focusTarget = -1;
            lastY = 0;
            lastX = 0;
            dragY = 0;
            dragX = 0;
        }

        if ((flags & 0x2) != 0) {
            // A press records its start point and always keeps the pressed widget in dragged for
            // the focus check below.
            target = WidgetManager.focusedIndex;
            dragDistance = 0;

            touchX = PositionTable.getLeft(slot);
            lastX = touchX;
            touchY = PositionTable.getTop(slot);
            lastY = touchY;

            focusTarget = -1;

            // The target stays only when its widget has flag 0x100
            if (target != -1 && (WidgetManager.widgets[target].renderFlags & 0x100) != 0) {
                dragged = target;
            } else {
                dragged = target;
                target = -1;
            }
        } else if ((flags & 0x8) != 0) {
            focusTarget = -1;
        }

        if ((flags & 0x4) != 0) {
            // Drag
            int widget = WidgetManager.activeIndex;
            touchX = PositionTable.getOffsetX(slot);
            touchY = PositionTable.getOffsetY(slot);

            // Adds the distance from the previous point, so this measures path length rather than
            // net displacement.
            dragDistance += MathUtils.distanceSqrt(lastX, lastY, touchX, touchY);
            lastX = touchX;
            lastY = touchY;

            if (widget != -1) {
                focusTarget = widget;
            }
        } else if ((flags & 0x1) != 0) {
            // Release
            target = WidgetManager.pressedIndex;
            touchX = PositionTable.getRight(slot);
            touchY = PositionTable.getBottom(slot);

            if (target != -1) {
                int focused = WidgetManager.focusedIndex;
                if (target != focused) {
                    target = -1;
                    focused = -1;
                }

                dragX = touchX;
                dragY = touchY;
                hoverTarget = target;

                // focused is -1 whenever target was cancelled, so the short-circuit keeps
                // widgets[-1] from being read.
                if (focused != -1 && (WidgetManager.widgets[target].renderFlags & 0x100) != 0) {
                    hoverTarget = -1;
                    target = -1;
                }
            }

            WidgetManager.pressedIndex = -1;
        }

        if (dragged != -1) {
            if ((WidgetManager.widgets[dragged].renderFlags & 0x80000000) != 0) {
                focusTarget = dragged;
            } else {
                focusTarget = -1;
            }
        }

        // hoverTarget may carry over from an earlier call. 0x80000000 widgets fire only if the
        // drag stayed within 30. 0x20000000 widgets wait until transform[2] reaches 256 and then
        // fire at the stored release point. Any other widget is dropped.
        if (hoverTarget != -1) {
            if ((WidgetManager.widgets[hoverTarget].renderFlags & 0x80000000) != 0) {
                target = (dragDistance <= 30) ? hoverTarget : -1;
                hoverTarget = -1;
                focusTarget = -1;
            } else if ((WidgetManager.widgets[hoverTarget].renderFlags & 0x20000000) != 0) {
                if (WidgetManager.widgets[hoverTarget].transform[2] >= 256) {
                    target = hoverTarget;
                    hoverTarget = -1;
                    touchX = dragX;
                    touchY = dragY;
                } else {
                    target = -1;
                }
            } else {
                hoverTarget = -1;
            }
        }

        boolean queueInput = true;
        if (target != -1) {
            // When stateFlags[47] is not -1, the target's 9-short entryData row gives a widget id
            // at offset 0 and an entry id at offset 1. A true hitTest from the handler discards
            // both.
            if (stateFlags[47] != -1) {
                boolean handled = false;

                if (target != -1) {
                    short widgetId = -1;
                    short entryId = -1;

                    if (WidgetManager.widgets[target].textureIndex != -1) {
                        widgetId = entryData[WidgetManager.widgets[target].textureIndex * 9 + 0];
                        entryId = entryData[WidgetManager.widgets[target].textureIndex * 9 + 1];
                    }

                    if (handler.hitTest(target, touchX, touchY)) {
                        WidgetManager.focusedIndex = -1;
                        widgetId = -1;
                        entryId = -1;
                    }

                    if (widgetId != -1) {
                        WidgetManager.lastWidget = widgetId;
                        WidgetManager.focusedIndex = -1;
                        handled = true;
                    } else {
                        if (entryId != -1) {
                            // An entry id without a widget id goes to listener with value 0, and
                            // processing continues.
                            listener.put(entryId, 0);
                        }
                        handled = false;
                    }
                }

                if (handled) {
                    stateFlags[0] = WidgetManager.lastWidget;
                    // Bit 2 on the first block's flag word marks that a widget was chosen.
                    stateFlags[43] |= 2;
                    return done;
                }
            }

            // With stateFlags[2] bit 0x40000, hitting the primary or secondary item sets
            // SpriteUtil.phase and wrapped, and the input is not queued.
            if ((stateFlags[2] & 0x00040000) != 0) {
                boolean redraw = false;

                if (primaryItem != null && target == primaryItem.spriteId) {
                    SpriteUtil.phase = 28;
                    redraw = true;
                } else if (secondaryItem != null && target == secondaryItem.spriteId) {
                    SpriteUtil.phase = 62;
                    redraw = true;
                }

                if (redraw) {
                    SpriteUtil.wrapped = true;
                    queueInput = false;
                }
            }
        } else {
            queueInput = false;
        }

        currentTarget = target;
        // Reached on every path except the early return, including when target is -1.
        handler.updateTarget(target, touchX, touchY, flags, queueInput, false);

        return false;
    }

    public static void setDialogVisible(boolean visible) {
        GameBase.flags |= 0x08000000;

        // The value sent is 0x81 when visible and 0x29 when hidden.
        int v = 0x000000001;
        if (visible) {
            v |= 0x00000080;
        } else {
            v |= 0x00000028;
        }

        GameServices.reportScore(v);
    }

    public static int getSlotValue(int index, int slot) {
        // Each entryData row is 9 shorts, and field 4 selects a 14-int block of
        // WidgetManager.layoutData. For example, index 2 reads entryData[22], and a value of 3
        // there returns layoutData[42 + slot].
        int entryOffset = index * 9 + 4;
        int state = entryData[entryOffset] * 14 + 0;
        return WidgetManager.layoutData[state + slot];
    }

    public abstract int getSlotCount(Renderer2 renderer, int slot);

    public abstract int getSlotIndex(int index, int slot);

    public abstract void updateTarget(int index, int x, int y, int buttons, boolean forwardInput, boolean longPress);

    /**
     * A true result makes handleInput drop the target's widget and entry ids and clear
     * WidgetManager.focusedIndex.
     */
    public abstract boolean hitTest(int index, int x, int y);

    public abstract void drawPanel(Renderer2 g);

    public abstract void drawLayer(Renderer2 g, int flags);

    public abstract void setRedraw(Renderer2 g, boolean forceRedraw);

    public abstract void drawFrame(Renderer2 g);

    public abstract boolean isEnabled(int flags);

    public abstract void reset();

    public abstract int getScrollPos();

    public abstract int getHeight();
}
