/*
 * Runs the in-battle overlay: per-level skill slot buttons whose price grows with use, a top panel
 * with coins, magic, score, timer and health bar, a target marker, a mobile side panel, and wave
 * timer and pickup readouts. initPanel allocates the slot arrays and panel buttons, resetSlots
 * clears them, and loadSlots fills them from the level's slot table. updateSelection then decides
 * each frame whether the slot bar is offered. containsPoint, handleKeyInput and useSkillSlot share
 * the slot arrays, purchase counts and frame size with drawPanel, which reads the same table to
 * price and tint each slot. drawPanel indexes the two tables restoreBuffers points to, and
 * releasePanel drops what initPanel built.
 */
package unnamed;

/** Battle HUD: coin and magic counters, health bar, skill slots, side panel and timer. */
public final class BattleHud implements PaletteTables, Disposable, AppCallbacks, ResourceRefs {

    /** Colour cycle used by the low-health slot flash. */
    static int[] flashColors;
    /** Key label characters shown above the skill slots. */
    static short[] labelCodes;

    /** Widget ids of the loaded skill slots. */
    static int[] widgetSlots;
    /** Default colour of each loaded skill slot. */
    static int[] p_wig_slot_btn_anim;
    /** Purchase count for each loaded skill slot, capped at eight. */
    static int[] skillSlotPurchaseCount;
    /**
     * Allocated with 23 entries in initPanel and dropped in releasePanel.
     */
    static int[] menuSlots;
    /** Widget ids of the seven panel buttons created from the slot layout table. */
    static int[] panelWidgets;
    /**
     * Entity over sprite set 67 of the sheet under handle 24; drawPanel shows frame 23 before the
     * counter and drawTimer shows frame waveEnemyType + 7, so each caller sets its own frame
     * before painting.
     */
    static BaseEntity _spr_hud_font;
    static int panelIndex;
    /** Number of loaded skill slots. */
    static int skillSlotBaseIndex;
    /** Action id of the first visible skill slot, or -1. */
    static int triggerPointHotspotIndex;
    /** Width of a skill slot frame. */
    static int _wig_opposite_temp;
    /** Height of a skill slot frame. */
    static int _can_drag_opposite;
    /** False while the player stands too close to the skill bar. */
    static boolean _slot_focus_touch_id;
    /** Timer bar x/y/width/height. */
    static int _slot_touch_start_point_x;
    static int _slot_touch_start_point_y;
    static int _slot_touch_start_point_width;
    static int _slot_touch_start_point_height;
    /**
     * Set by updateSelection each frame to five and four times SpriteUtil.offsetX.
     */
    static int portraitX;
    static int portraitY;
    /** Pointer mode flags: bit 2 pointer, bit 4 drag. */
    public static int touchFlags;
    /** Pointer index for the flags above. */
    public static int _slot_status_slot_idx;
    /**
     * Screen-space vertical centre (originY plus half the area height), set once in initPanel;
     * drawPanel uses it as the knob's y and to choose where the rotation readout goes.
     */
    public static int _the_center_of_the_screen_y;
    /** Current index into {@link #flashColors}. */
    static int TERVIR_PORTRAIT_FRAME;

    /**
     * Points the flash cycle and the key labels at the shared argbColors and sequenceCodes tables;
     * drawPanel indexes both fields when it draws the slot bar.
     */
    static void restoreBuffers() {
        flashColors = argbColors;
        labelCodes = sequenceCodes;
    }

    /**
     * Drops only the two references; the shared tables themselves are not touched.
     */
    static void clearBuffers() {
        flashColors = null;
        labelCodes = null;
    }

    /** Create the HUD font entity, the skill slot tables and the seven panel buttons. */
    static void initPanel() {
        // Handle 24 resolves through ResourceCache to the sheet bytes the font entity reads;
        // drawPanel draws the coin, timer and frame sprites from the same handle.
        int hudSpriteIndex = SpriteManager.modelHandles[24];
        panelIndex = 0;
        _spr_hud_font = new BaseEntity();
        _spr_hud_font.data = (byte[]) ResourceCache.values[hudSpriteIndex];
        // Four entries, matching the four table rows per level that loadSlots and useSkillSlot
        // scan.
        widgetSlots = new int[4];
        p_wig_slot_btn_anim = new int[4];
        // Sized from widgetSlots so all three slot arrays share one index: the slot's position in
        // the loaded, gap-free order.
        skillSlotPurchaseCount = new int[widgetSlots.length];
        _spr_hud_font.setBase(67);
        _spr_hud_font.setFrame(7);
        _spr_hud_font.setActive(true);
        // Cache entries 12 to 15 are read as left, top, right and bottom of the current frame in
        // 8-bit fixed point, so shifting by 8 gives pixels. For the size the subtraction binds
        // before the shift: left 2560 and right 10240 give (10240 - 2560) >> 8 = 30.
        _slot_touch_start_point_x = _spr_hud_font.cache[12] >> 8;
        _slot_touch_start_point_y = _spr_hud_font.cache[13] >> 8;
        _slot_touch_start_point_width = _spr_hud_font.cache[14] - _spr_hud_font.cache[12] >> 8;
        _slot_touch_start_point_height = _spr_hud_font.cache[15] - _spr_hud_font.cache[13] >> 8;

        menuSlots = new int[23];
        panelWidgets = new int[7];

        // Each layout entry: x, y, sprite, action id.
        int xybase = 0;
        for (int i = 0; i < panelWidgets.length; i++) {
            // Taken before the create call: afterwards lastIndex names the new widget, as
            // loadSlots relies on, so lastIndex + 1 here is that same id.
            panelWidgets[i] = WidgetManager.lastIndex + 1;
            SequenceWidget w = (SequenceWidget)
                WidgetManager.createSequenceWidget(
                    GameEngine.slotLayout[xybase + 2], SpriteManager.modelHandles, true);
            // Entry 3 of the layout row becomes the texture index, while entry 2 chose the
            // sequence.
            w.textureIndex = GameEngine.slotLayout[xybase + 3];
            short pxy0 = GameEngine.slotLayout[xybase + 0];
            short pxy1 = GameEngine.slotLayout[xybase + 1];
            // The layout point is passed as both corners; the mapped result lands in
            // UiController.recentKeys, whose first two cells become the button position before the
            // next iteration overwrites them.
            SpriteUtil.mapPosition(pxy0, pxy1, pxy0, pxy1, UiController.recentKeys);
            w.posX = UiController.recentKeys[0];
            w.posY = UiController.recentKeys[1];
            // Steps to the next four-entry row; seven rows are read, so slotLayout needs at least
            // 28 entries.
            xybase += 4;
        }

        _the_center_of_the_screen_y = SpriteUtil.originY + (SpriteUtil.areaHeight >> 1);
        // Restarts the low-health flash at the first entry of flashColors.
        TERVIR_PORTRAIT_FRAME = 0;
    }

    static void releasePanel() {
        if (_spr_hud_font != null) {
            // Disposes before dropping the reference; the null check turns a second release into a
            // no-op.
            _spr_hud_font.dispose();
            _spr_hud_font = null;
        }
        // The three slot arrays are allocated together in initPanel, so one null check covers all
        // of them.
        if (widgetSlots != null) {
            widgetSlots = null;
            p_wig_slot_btn_anim = null;
            skillSlotPurchaseCount = null;
        }
        menuSlots = null;
        panelWidgets = null;
    }

    // =================================================================
    // Skill slots for the active character.
    // =================================================================

    static void resetSlots() {
        // Marks every slot empty (-1) with no saved colour and a zero purchase count;
        // handleKeyInput relies on -1 to ignore keys for slots loadSlots leaves unfilled. Needs
        // initPanel to have allocated the arrays.
        for (int i = 0; i < 4; i++) {
            widgetSlots[i] = -1;
            p_wig_slot_btn_anim[i] = -1;
            skillSlotPurchaseCount[i] = 0;
        }
        // With both pointer flags cleared, the death message in drawPanel is drawn instead of
        // being suppressed.
        touchFlags = 0;
        _slot_status_slot_idx = 0;
    }

    /** Load the slots available for the current level from the skill slot table (level*12 + slot*3). */
    static void loadSlots() {
        // Starts with no hinted slot and an empty bar; skillSlotBaseIndex doubles as the write
        // position in widgetSlots, so skipped table rows leave no gaps.
        triggerPointHotspotIndex = -1;
        skillSlotBaseIndex = 0;
        // Bit n of this mask enables slot type n; a type of 2, for example, needs bit 4 (1 << 2).
        int slotMask = SaveManager.computeShare(GameEngine.levelIndex, 3, true);
        // Each level owns 12 table entries, three per slot, with the type first and the base price
        // second; level 2, slot 1 starts at 2 * 12 + 1 * 3 = 27.
        int charBase = GameEngine.levelIndex * 12;
        for (int i = 0; i < 4; i++) {
            short slotType = SaveManager.activeCellTable[i * 3 + charBase + 0];
            // Slot 6 needs the unlock, slot 5 is hidden in mode 2, -1 marks an empty entry.
            if (slotType == 6 && !HangarMenu.isUnlocked()) continue;
            if (slotType == 5 && GameEngine.mode == 2) continue;
            if (slotType == -1) continue;

            // The sequence id is the type plus 0x36 and the texture index the type plus 0xda;
            // useSkillSlot and drawPanel subtract these same offsets to recover the type, so the
            // offsets must stay in step.
            SequenceWidget slot = (SequenceWidget) WidgetManager.createSequenceWidget(
                    slotType + 0x36, SpriteManager.modelHandles, true);
            slot.textureIndex = slotType + 0xda;
            // Read after creation, lastIndex is the id of the widget just made.
            widgetSlots[skillSlotBaseIndex] = WidgetManager.lastIndex;
            // Shown only when the level mask enables this type and bit 256 of the stats word at
            // mark 23 is set; useSkillSlot refuses purchases on the same bit.
            boolean slotVisible = ((1 << slotType) & slotMask) != 0
                    && (SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & 256) != 0;

            GameCanvas.setWidgetEnabled(WidgetManager.lastIndex, slotVisible);
            // The widget's initial tint is saved so drawPanel can restore it after greying or
            // flashing the slot.
            p_wig_slot_btn_anim[skillSlotBaseIndex] = slot.tintColor;
            skillSlotBaseIndex++;

            // Remember the first visible slot for the tutorial hint.
            if (triggerPointHotspotIndex == -1 && slotVisible) {
                // Stores the texture index, not the type, because useSkillSlot and drawPanel
                // compare it with slot.textureIndex.
                triggerPointHotspotIndex = slotType + 0xda;
            }
        }

        // Cache the slot frame size from the first slot.
        if (skillSlotBaseIndex > 0) {
            // Drawn with a null renderer and no position just to fill in its bounds; the first
            // slot's size is then used for the spacing of all slots.
            SequenceWidget slot = (SequenceWidget) WidgetManager.widgets[widgetSlots[0]];
            slot.draw(null, 0, 0, 0, null);
            int[] bounds = slot.getBounds();
            // Bounds are read as left, top, right, bottom, so a left of 10 and right of 74 give a
            // width of 64.
            _wig_opposite_temp = bounds[2] - bounds[0];
            _can_drag_opposite = bounds[3] - bounds[1];
        }
    }

    // =================================================================
    // Update + key / pointer handlers.
    // =================================================================

    /** Hide the skill bar while the player overlaps any slot. */
    static void updateSelection() {
        boolean disable = false;
        portraitX = SpriteUtil.offsetX * 5;
        portraitY = SpriteUtil.offsetX * 4;
        int firstSlotX;
        // On mobile the bar starts at the left edge; elsewhere it is right-aligned, e.g. an area
        // 640 wide with three 64-wide slots puts the first centre at originX + 448 + 32.
        if (Platform.isMobile()) {
            firstSlotX = SpriteUtil.originX + (_wig_opposite_temp >> 1);
        } else {
            firstSlotX = SpriteUtil.originX + (SpriteUtil.areaWidth - _wig_opposite_temp * skillSlotBaseIndex)
                    + (_wig_opposite_temp >> 1);
        }
        // Slot centres sit half a slot above the bottom edge, then 12 pixels lower; drawPanel and
        // containsPoint use the same offset.
        int slotY = SpriteUtil.originY + SpriteUtil.areaHeight
                - (_can_drag_opposite >> 1) + 12;
        // The proximity radius is half a slot plus 48 pixels; with 64-wide slots that is 80,
        // squared 6400.
        int portraitR = (_wig_opposite_temp >> 1) + 48;
        int radiusSq = portraitR * portraitR;
        // baseSpeed and spriteIndex are read as the player's x and y, and animCounter as its type.
        int playerX = SpriteManager.sprites[GameEngine.playerSlot].baseSpeed;
        int playerY = SpriteManager.sprites[GameEngine.playerSlot].spriteIndex;
        int playerType = SpriteManager.sprites[GameEngine.playerSlot].animCounter;
        // The player's shape row (13 entries per type) gives an index into upgradeTable, and the
        // first value of that four-entry row serves as the player's radius.
        short heroMapping = SaveManager.activeShapeTable[playerType * 13 + 2];
        short heroR = GameEngine.upgradeTable[heroMapping * 4 + 0];
        int playerRadiusSq = heroR * heroR;

        for (int i = 0; i < skillSlotBaseIndex; i++) {
            // Compares the squared distance with the sum of the squared radii: with 6400 and a
            // player radius of 20 (400), a slot counts as touched at a squared distance up to
            // 6800, about 82 pixels.
            if (MathUtils.distanceSquared(firstSlotX, slotY, playerX, playerY)
                    <= radiusSq + playerRadiusSq) {
                disable = true;
                break;
            }
            // Moves to the next slot centre, one slot width to the right.
            firstSlotX += _wig_opposite_temp;
        }
        // Read by containsPoint and drawPanel, which both refuse the bar while it is false.
        _slot_focus_touch_id = !disable;
    }

    /**
     * The player pressed skill slot {@code witdDown}: pay with coins or magic and apply the effect.
     *
     * @param witdDown widget id of the pressed slot
     */
    public static void useSkillSlot(int witdDown) {
        // Returns early, in this order, for an empty id, a spawning player, flags2 bit 1, a
        // cleared bit 256 at stats mark 23, or a dying player.
        if (witdDown == -1) return;
        PlayerUnit player = SpriteManager.sprites[GameEngine.playerSlot];
        if (player.spawnDelay != 0) return;
        if ((GameEngine.flags2 & 1) != 0) return;
        int autoFlag = SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & 256;
        if (autoFlag == 0) return;
        if (player.deathTimer > 0) return;

        // Find the position of this widget among the loaded slots.
        int slotCount = 0;
        // Linear search for the pressed widget; stopping at skillSlotBaseIndex keeps it off the -1
        // entries past the loaded slots.
        while (slotCount < skillSlotBaseIndex && widgetSlots[slotCount] != witdDown) {
            slotCount++;
        }
        if (slotCount == skillSlotBaseIndex) return;
        // A widget with neither of the two low render flag bits set cannot be bought.
        if ((WidgetManager.widgets[witdDown].renderFlags & 0x3) == 0) return;

        int coins = SaveManager.readStatA(false, SaveManager.saveData);
        SequenceWidget slot = (SequenceWidget) WidgetManager.widgets[witdDown];
        // Recovers the slot type by removing the 0x36 offset loadSlots added to the sequence id.
        int slotType = slot.rowIndex - 0x36;
        // Same 12-entry level stride as loadSlots, written as four slots of three.
        int charBase = GameEngine.levelIndex * 4 * 3;
        for (int i = 0; i < 4; i++) {
            int si = i * 3 + charBase;
            short foundType = SaveManager.activeCellTable[si + 0];
            // Only the first row whose type matches is charged; the break at the end of the body
            // stops the scan.
            if (foundType != slotType) continue;

            // The price is the base price times the purchases so far. After resetSlots the count
            // is 0, so the first use costs 0; with base 5 later uses cost 5, 10 and so on, up to
            // 40 once the count reaches 8.
            int magicCost = SaveManager.activeCellTable[si + 1] * skillSlotPurchaseCount[slotCount];
            boolean enoughMagic = magicCost <= player.projectiles;
            // Coins are checked against the same price as magic.
            boolean enoughCoins = magicCost <= coins;
            // The purchase fails only when both pools fall short.
            if (!enoughMagic && !enoughCoins) {
                // Neither enough magic nor coins: failure feedback.
                ParticleSystem.spawnLinear(49,
                        (SpriteUtil.areaWidth >> 1) << 8, 30 << 10, 1000 << 10,
                        20, -1 << 10, 0,
                        15, true);
            } else {
                WaveController.countKill(7);
                // Coins take priority whenever they suffice; magic is spent only when coins are
                // short but magic covers the price.
                if (enoughCoins) {
                    // Coins are charged by passing the negated price.
                    GameCanvas.setSlotEnabled(-magicCost, 2, false);
                } else {
                    // Magic comes off the player's projectile count, and the same amount goes to
                    // applyStatEffects for the player's type.
                    player.consumeProjectiles(magicCost);
                    UnitMenu.applyStatEffects(14, magicCost,
                            SpriteManager.sprites[GameEngine.playerSlot].animCounter);
                }

                // The report id is the matching table type plus 0x48.
                GameMessages.sendSkillReport(foundType + 0x48);

                // Each use raises the price, up to eight purchases.
                if (GameEngine.mode != 3 && skillSlotPurchaseCount[slotCount] < 8) {
                    // In mode 3 the count, and so the price, stays where it is.
                    skillSlotPurchaseCount[slotCount]++;
                }

                player.applyEffect(slotType, false);
            }
            break;
        }
        // Dismiss the tutorial hint once its slot was used.
        if (InputState.dirty && slot.textureIndex == triggerPointHotspotIndex) {
            // Clearing the flag also stops drawPanel from drawing the pulsing marker, which
            // requires InputState.dirty.
            InputState.dirty = false;
        }
    }

    /** Keyboard shortcuts for the four skill slots. */
    public static void handleKeyInput() {
        // Each slot answers to two bits of pieceCount; the chain tests slot 0 first, so holding
        // keys for two slots fires only the lower-numbered one.
        int keyWidget = -1;
        if ((SpriteUtil.pieceCount & (4096 | 1024)) != 0) {
            keyWidget = widgetSlots[0];
        } else if ((SpriteUtil.pieceCount & (8192 | 2048)) != 0) {
            keyWidget = widgetSlots[1];
        } else if ((SpriteUtil.pieceCount & (16384 | 512)) != 0) {
            keyWidget = widgetSlots[2];
        } else if ((SpriteUtil.pieceCount & (32768 | 256)) != 0) {
            keyWidget = widgetSlots[3];
        }
        // Unloaded slots hold -1 after resetSlots, so a key for a missing slot does nothing;
        // otherwise the button animation plays before the purchase is attempted.
        if (keyWidget != -1) {
            ((SequenceWidget) WidgetManager.widgets[keyWidget]).press();
            useSkillSlot(keyWidget);
        }
    }

    /** Whether a slot key is held or (x, y) lies on a skill slot. */
    public static boolean containsPoint(int x, int y) {
        // The same gates as the slot bar in drawPanel: no slots, mode 3 before stage 3, flags2 bit
        // 2, or a dying player.
        if (skillSlotBaseIndex == 0) return false;
        if (GameEngine.mode == 3 && GameEngine.stage < 3) return false;
        if ((GameEngine.flags2 & 2) != 0) return false;
        PlayerUnit player = SpriteManager.sprites[GameEngine.playerSlot];
        if (player.deathTimer > 0) return false;

        // 65280 is the union of the eight key bits handleKeyInput tests (256 through 32768), so a
        // held slot key claims the input even while proximity has hidden the bar.
        if ((SpriteUtil.pieceCount & 65280) != 0) {
            return true;
        }

        if (!_slot_focus_touch_id) return false;

        // Positions here are relative to the play area, without originX or originY, so x and y are
        // compared in that space.
        int slotX = (!Platform.isMobile()
                ? SpriteUtil.areaWidth
                        - _wig_opposite_temp * skillSlotBaseIndex
                        + (_wig_opposite_temp >> 1)
                : (_wig_opposite_temp >> 1));
        int slotY = SpriteUtil.areaHeight
                - (_can_drag_opposite >> 1) + 12;
        for (int i = 0; i < skillSlotBaseIndex; i++) {
            // Each slot is a half-open box around its centre; a 64 by 48 frame centred at (480,
            // 468) accepts x from 448 to 511 and y from 444 to 491.
            int clickX = slotX - (_wig_opposite_temp >> 1);
            int clickY = slotY - (_can_drag_opposite >> 1);
            int clickRight = (_wig_opposite_temp >> 1) + slotX;
            int clickBottom = (_can_drag_opposite >> 1) + slotY;
            if (clickX <= x && x < clickRight
                    && clickY <= y && y < clickBottom) {
                return true;
            }
            slotX += _wig_opposite_temp;
        }
        return false;
    }

    // =================================================================
    // HUD drawing.
    // =================================================================

    public static void drawPanel(Renderer2 g) {
        // Selects text cache 302, which the drawLine calls below also name.
        TextLayout3.selectCache(302);
        // Widgets get the renderer, and the pause button is enabled, only while
        // UiController.listener has no entries.
        boolean isCallback = UiController.listener.count == 0;

        if (GameEngine.mode != 2) {
            // Pause button.
            if (GameEngine.state == 4) {
                // In mode 3 the pause button waits until card state 0 reaches 2; other modes show
                // it whenever flags2 bit 1 is clear.
                int pauseCount = SaveManager.readCardState(0, SaveManager.saveData);
                if ((GameEngine.mode != 3 || pauseCount >= 2)
                        && (GameEngine.flags2 & 1) == 0) {
                    SequenceWidget btn = (SequenceWidget)
                        WidgetManager.widgets[panelWidgets[0]];
                    GameCanvas.setWidgetEnabled(panelWidgets[0], isCallback);
                    btn.draw(g, 0, btn.posX, btn.posY,
                             isCallback ? WidgetManager.renderer : null);
                }
            }

            // Status message with dark bars at top and bottom.
            if (SpriteManager.sprites[GameEngine.playerSlot].deathTimer > 0 && (touchFlags & 0x06) == 0) {
                // Two translucent bands, 90 pixels at the top and 85 at the bottom, frame the
                // death message, which is suppressed while pointer flag 2 or 4 is set.
                Renderer2.drawColorRect(g, 0, 0, SpriteUtil.areaWidth, 90,
                        0xff000000, 172);
                Renderer2.drawColorRect(g, 0, SpriteUtil.areaHeight - 85, SpriteUtil.areaWidth, 85,
                        0xff000000, 172);

                // Half the width of label 81 in font 7 centres both the message box and its text.
                int popupHalfW = TextLayout3.labelWidth(7, 81) >> 1;
                // The player's trail record holds x and y at offsets 0 and 1 of three values; both
                // are converted with Camera.startX and then moved by the play area origin.
                int sdx = Playfield.toScreenXFixed(Camera.startX,
                        GameEngine.positionBuffer[SpriteManager.sprites[GameEngine.playerSlot].trailIndex * 3 + 0]);
                int sdy = Playfield.toScreenYFixed(Camera.startX,
                        GameEngine.positionBuffer[SpriteManager.sprites[GameEngine.playerSlot].trailIndex * 3 + 1]);
                int sx = SpriteUtil.originX + sdx;
                int sy = sdy + SpriteUtil.originY;
                int statusIconSheet = SpriteManager.modelHandles[25];
                SpriteUtil.drawSpriteFrames(g, sx, sy, 2791, 0, 0,
                        (byte[]) ResourceCache.values[statusIconSheet]);

                int statusH = TextLayout3.getAscent(7);
                // The box starts 4 pixels left of the text, is 16 wider than it and as tall as the
                // font 7 ascent plus 4.
                Renderer2.drawColorRect(g,
                        SpriteUtil.areaWidth / 2 - popupHalfW - 4,
                        102,
                        (popupHalfW << 1) + 16,
                        statusH + 4,
                        0xff000000, 100);
                TextLayout3.drawLine(g, 302, 81,
                        SpriteUtil.areaWidth / 2 - popupHalfW,
                        100,
                        0, 0, 0, 1, 7);

                // Mobile shows hint 82 and other platforms hint 104, both centred and wrapped to
                // two-thirds of the area width inside the bottom band.
                if (Platform.isMobile()) {
                    TextLayout3.drawLine(g, 302, 82,
                            SpriteUtil.areaWidth >> 1,
                            SpriteUtil.areaHeight - 77,
                            11,
                            SpriteUtil.areaWidth * 2 / 3,
                            1, 0, 6);
                } else {
                    TextLayout3.drawLine(g, 302, 104,
                            SpriteUtil.areaWidth >> 1,
                            SpriteUtil.areaHeight - 77,
                            11,
                            SpriteUtil.areaWidth * 2 / 3,
                            1, 0, 6);
                }
            }
        }

        // Mobile layouts reserve a 64px side panel on the right.
        final int hudOffsetY = (Platform.isMobile()
                && GameEngine.mode != 2)
                ? 64 : 0;
        // With the 64-pixel side panel the top panel shifts left by 32: hudBaseX is -32 and panelX
        // 224; without it panelX is 256.
        final int hudBaseX = -(hudOffsetY >> 1);
        final int panelX = hudBaseX + 256;

        // Labelled block so that one break drawStatus skips the whole top panel: counters, timer
        // and health bar.
        drawStatus: {
            // Skip the top panel while the pointer is over it.
            if (SpriteManager.sprites[GameEngine.playerSlot].deathTimer > 0 && (touchFlags & 0x06) != 0) {
                int pointerY = 0;
                int pointerX;
                // Flag 2 reads the pointer's left and top, flag 4 its right and bottom; with both
                // set flag 4 wins because it is applied second.
                if ((touchFlags & 2) != 0) {
                    pointerX = PositionTable.getLeft(_slot_status_slot_idx);
                    pointerY = PositionTable.getTop(_slot_status_slot_idx);
                } else {
                    pointerX = 0;
                }
                if ((touchFlags & 4) != 0) {
                    pointerX = PositionTable.getRight(_slot_status_slot_idx);
                    pointerY = PositionTable.getBottom(_slot_status_slot_idx);
                }
                // The hit box is the 512 by 62 panel at (panelX, 22), grown by 16 pixels on the
                // right, top and bottom and by 1 on the left.
                if (pointerX >= SpriteUtil.originX + panelX - 1
                        && pointerX < SpriteUtil.originX + panelX + 512 + 16
                        && pointerY >= SpriteUtil.originY + 22 - 16
                        && pointerY < SpriteUtil.originY + 22 + 62 + 16) {
                    break drawStatus;
                }
            }
            Renderer2.drawColorRect(g, SpriteUtil.originX + panelX, SpriteUtil.originY + 22, 512, 62,
                    0xff000000, 48);

            // Modes 0 and 3 add label 19 and the score; the score is drawn left of label 20, which
            // ends 4 pixels short of the panel's right edge.
            if (GameEngine.mode == 3 || GameEngine.mode == 0) {
                int labelX = hudBaseX + 688;
                TextLayout3.labelWidth(0, 19);
                TextLayout3.drawCentered(g, 302, 19, labelX, 16, 0);
                int scoreX = panelX + 512 - (TextLayout3.labelWidth(6, 20) + 4) - 4;
                TextLayout3.drawLine(g, 302, 20, scoreX, 52, 0, 0, 0, 1, 6);
                int score = SpriteManager.sprites[GameEngine.playerSlot].getScore();
                TextLayout3.drawNumber(g, score,
                        scoreX - TextLayout3.drawNumber(null, 0, 0, 0,
                                SpriteUtil.digitCount(score), -1, 3) - 4,
                        46, 0, -1, 3);
            }

            // Coin icon, pulsing while particles of kind 1 are active.
            int hudSheet = SpriteManager.modelHandles[24];
            // Drawn first with a null renderer to measure it; SpriteUtil.maxX then supplies the
            // icon width used for coinX.
            SpriteUtil.drawSpriteParts(null, 0, 0, 67, 2, true,
                    (byte[]) ResourceCache.values[hudSheet], null, null, 0,
                    SpriteManager.spriteParams, 0);
            int coinX = (SpriteUtil.maxX >> 1) + panelX + 8;
            if (ParticleSystem.counts[1] > 0) {
                // Scales are 16.16, where 65536 is 1.0. The shift binds after the addition, so a
                // sine term of 60 gives (10 + 256) << 8 = 68096 across and (256 - 10) << 8 = 62976
                // down, squashing the icon in opposite directions.
                SpriteManager.spriteParams[0] = MathUtils.sinScaled(256L, SpriteUtil.offsetX * 12) / 6 + 256 << 8;
                SpriteManager.spriteParams[1] = 256 - MathUtils.sinScaled(256L, SpriteUtil.offsetX * 12) / 6 << 8;
            } else {
                SpriteManager.spriteParams[0] = 65536;
                SpriteManager.spriteParams[1] = 65536;
            }
            int coinSheet = SpriteManager.modelHandles[24];
            SpriteUtil.drawSpriteParts(g, SpriteUtil.originX + coinX, SpriteUtil.originY + 10, 67, 2, true,
                    (byte[]) ResourceCache.values[coinSheet], null, null, 0,
                    SpriteManager.spriteParams, 0);
            int coins = SaveManager.readStatA(false, SaveManager.saveData);
            // Centred under the coin using half the width measured by a null-renderer call.
            TextLayout3.drawNumber(g, coins,
                    coinX - (TextLayout3.drawNumber(null, coins, 0, 0, 4, -1, 3) >> 1),
                    46, 4, -1, 3);

            int magic = SpriteManager.sprites[GameEngine.playerSlot].projectiles;
            // Half of the number's width plus the width of character code 43 in font 6; the '+'
            // goes at coinX minus that half width and the number right after it.
            int magicHalfW = TextLayout3.drawNumber(null, magic, 0, 0, 4, -1, 6)
                    + TextLayout3.charWidth(6, 43) >> 1;
            TextLayout3.drawChar(g, '+', coinX - magicHalfW, 26, 6, true);
            TextLayout3.drawNumber(g, magic, TextLayout3.charWidth(6, 43) + (coinX - magicHalfW),
                    26, 4, -1, 6);

            // Mode 1 adds a timer icon at the panel's right end, measured by a null draw, showing
            // RaidController.startTime divided by 60 with a '"' suffix.
            if (GameEngine.mode == 1) {
                int timerSheet = SpriteManager.modelHandles[24];
                SpriteUtil.drawSpriteFrames(null, 0, 0, 67, 17, 0,
                        (byte[]) ResourceCache.values[timerSheet]);
                int timerX = panelX + 512 - (SpriteUtil.maxX >> 1);
                int timerSheet2 = SpriteManager.modelHandles[24];
                SpriteUtil.drawSpriteFrames(g, SpriteUtil.originX + timerX, SpriteUtil.originY + 4, 67, 17, 0,
                        (byte[]) ResourceCache.values[timerSheet2]);
                int seconds = RaidController.startTime / 60;
                int secondsHalfW = TextLayout3.drawNumber(null, 0, 0, 0,
                        SpriteUtil.digitCount(seconds), -1, 0) >> 1;
                TextLayout3.drawNumber(g, seconds, timerX - secondsHalfW, 44, 0, -1, 0);
                TextLayout3.drawChar(g, '"', timerX + secondsHalfW, 44, 2, true);
            }

            // Health bar.
            TextLayout3.drawNumber(null, 0, 0, 0, 4, -1, 3);
            // The bar length scales maximum health against the level value: maxHealth 200 of 400
            // gives 125 pixels, centred on panelX + 256.
            int maxValue = SaveManager.computeShareBase(GameEngine.levelIndex, 2);
            int barW = SpriteManager.sprites[GameEngine.playerSlot].maxHealth * 250 / maxValue;
            int barX = panelX + 256 - (barW >> 1);
            // A 20-pixel frame is filled first, then overdrawn 2 pixels inside with either the
            // blink colour or the plain fill.
            Renderer2.setColor(g, -1);
            Renderer2.fillRect(g, SpriteUtil.originX + barX, SpriteUtil.originY + 64, barW, 20);
            if (SpriteManager.sprites[GameEngine.playerSlot].hitFlag) {
                // Blink faster as health drops.
                int blink = SpriteManager.sprites[GameEngine.playerSlot].health >> 8;
                // Negative health is clamped so the divisor below is at least 2.
                if (blink < 0) {
                    blink = 0;
                }
                int frame = GameEngine.frameCounter;
                // The blink period is health / 256 + 2 frames: health 1024 flashes every 6th
                // frame, health at or below zero every 2nd.
                blink += 2;
                if (frame % blink == 0) {
                    Renderer2.setColor(g, 0xffff0000);
                    // The alert sound is skipped while spawnDelay is 2 or the player is silent.
                    if (SpriteManager.sprites[GameEngine.playerSlot].spawnDelay != 2
                            && !SpriteManager.sprites[GameEngine.playerSlot].silent) {
                        SoundSlotManager.acquireSlot(27, 0);
                    }
                } else {
                    Renderer2.setColor(g, 0xff000000);
                }
            } else {
                Renderer2.setColor(g, 0xff000000);
            }
            Renderer2.fillRect(g, SpriteUtil.originX + barX + 2, SpriteUtil.originY + 64 + 2, barW - 4, 17);
            int health = SpriteManager.sprites[GameEngine.playerSlot].health;
            int maxHealth = SpriteManager.sprites[GameEngine.playerSlot].maxHealth;
            // The fill starts 4 pixels in and is 7 pixels narrower than the frame.
            barX += 4;
            drawBar(g, health, maxHealth, barX, 68, barW - 2 - 5, 13, -16711846);

            // Frame 23 is painted with a null renderer first so width and height reflect that
            // frame before centring.
            _spr_hud_font.setFrame(23);
            _spr_hud_font.paint(null, 0, 0);
            int fontW = _spr_hud_font.width;
            // Icon and counter are centred together: half of (number width + icon width) left of
            // panelX + 256, since the shift binds after the addition.
            int labelX = panelX + 256 - (TextLayout3.drawNumber(null, SaveManager.readCounterA(SaveManager.saveData), 0, 0, 0, -1, 6) + fontW >> 1);
            _spr_hud_font.setPosition(0, labelX, 64 - _spr_hud_font.height);
            _spr_hud_font.paint(g, (_spr_hud_font.width >> 1) + labelX, 64);
            int ascent = TextLayout3.getAscent(6);
            TextLayout3.drawNumber(g, SaveManager.readCounterA(SaveManager.saveData),
                    _spr_hud_font.width + labelX, 64 - ascent - 12, 0, -1, 6);
        }

        // Right-side items start 64 pixels further left on mobile layouts, clear of the side
        // panel.
        final int rightEdge = -hudOffsetY;
        if (GameEngine.mode == 1) {
            // Hidden only while the player is dying and pointer flag 2 or 4 is set.
            if (SpriteManager.sprites[GameEngine.playerSlot].deathTimer <= 0 || (touchFlags & 0x06) == 0) {
                int left = rightEdge
                        + SpriteUtil.areaWidth + 23;
                int sx = SpriteUtil.originX + left;
                int sy = SpriteUtil.originY + 40;
                // songId and stage select the sprite set and frame of the icon.
                int w = GameEngine.songId, h = GameEngine.stage;
                int statusIconSheet = SpriteManager.modelHandles[25];
                SpriteUtil.drawSpriteFrames(g, sx, sy, w, h, 0,
                        (byte[]) ResourceCache.values[statusIconSheet]);
                // Points still missing to GameEngine.bonus, never below 0.
                int info = GameEngine.bonus - SpriteManager.sprites[GameEngine.playerSlot].getScore();
                if (info < 0) info = 0;
                left -= 60;
                TextLayout3.drawNumber(g, info,
                        left - (TextLayout3.drawNumber(null, 0, 0, 0,
                                SpriteUtil.digitCount(info), -1, 3) >> 1),
                        56, 0, -1, 3);
                TextLayout3.drawLine(g, 302, 20,
                        left - (TextLayout3.lineWidthIn(6, 20, 302) >> 1),
                        84, 0, 0, 0, 1, 6);
            }
        } else if (GameEngine.mode == 0 && GameEngine.rankIndex != -1) {
            // dw is first the target (card value times 100) minus the playfield offset; (dw << 8)
            // + (offset << 8) adds the offset back, so the conversion receives card value * 100 in
            // 8-bit fixed point.
            int left = rightEdge - 3;
            int dw = SaveManager.getCardValue(GameEngine.rankIndex) * 100 - Playfield.getOffsetX(Camera.startX);
            dw = Playfield.toScreenXFixed(
                    Camera.startX, (dw << 8) + (Playfield.getOffsetX(Camera.startX) << 8));
            int left2;
            // A target past the right edge is pinned there and flagged to show the remaining
            // score; an on-screen target instead gets a column of marker icons every 48 pixels
            // from y 100 down.
            if (dw >= SpriteUtil.areaWidth) {
                dw = SpriteUtil.areaWidth;
                left2 = 1;
            } else {
                // Target line.
                for (int y = 0; y < SpriteUtil.areaHeight; y += 48) {
                    int sx = SpriteUtil.originX + left + dw - 32;
                    int sy = SpriteUtil.originY + 0 + 100 + y;
                    int statusIconSheet = SpriteManager.modelHandles[25];
                    SpriteUtil.drawSpriteFrames(g, sx, sy, 2346, 0, 0,
                            (byte[]) ResourceCache.values[statusIconSheet]);
                }
                left2 = 0;
            }

            // Target frame with icon or label, then the remaining score.
            int px = dw + left;
            int py = 0;
            int frameSheet = SpriteManager.modelHandles[24];
            // Null draw of frame 20 to measure it; maxX and maxY then give the frame width and
            // height, and the frame is right-aligned to the target x.
            SpriteUtil.drawSpriteFrames(null, 0, 0, 67, 20, 0,
                    (byte[]) ResourceCache.values[frameSheet]);
            int frameH = SpriteUtil.maxY;
            int frameW = SpriteUtil.maxX;
            int frameX = px - frameW;
            int boundsSheet = SpriteManager.modelHandles[24];
            SpriteUtil.readSpriteBounds(0, SpriteManager.spriteParams, 67, 20,
                    (byte[]) ResourceCache.values[boundsSheet]);
            // Centre of the bounds in pixels: the sum of two 8-bit fixed-point edges shifted by 9,
            // e.g. 2560 and 7680 give 10240 >> 9 = 20.
            int iconX = SpriteManager.spriteParams[0] + SpriteManager.spriteParams[2] >> 9;
            int iconY = SpriteManager.spriteParams[1] + SpriteManager.spriteParams[3] >> 9;
            int iconIndex = SaveManager.getCardSlotIndex(GameEngine.rankIndex);
            boolean showLabel;
            if (iconIndex >= 0) {
                IconSet icons;
                // Icon set 1 is used when loaded, otherwise set 0.
                if (IconRegistry.sets[1].loaded) {
                    icons = IconRegistry.sets[1];
                } else {
                    icons = IconRegistry.sets[0];
                }
                if (icons.hasIcon(iconIndex)) {
                    int iconSheet = SpriteManager.modelHandles[24];
                    SpriteUtil.drawSpriteFrames(g, SpriteUtil.originX + frameX, SpriteUtil.originY + 0, 67, 20, 0,
                            (byte[]) ResourceCache.values[iconSheet]);
                    icons.drawIcon(g, SpriteUtil.originX + frameX + iconX + 1,
                            SpriteUtil.originY + 0 + iconY + 1, iconIndex);
                    // An icon lifts the score text 13 pixels; the fallback label lifts it 10.
                    showLabel = false;
                    py = -13;
                } else {
                    showLabel = true;
                }
            } else {
                showLabel = true;
            }
            if (showLabel) {
                int labelIndex = SaveManager.getCardCount(GameEngine.rankIndex);
                SpriteUtil.drawSpriteScaled(g,
                    SpriteUtil.originX + frameX + iconX + 2,
                    SpriteUtil.originY + 0 + iconY + 8,
                    SpriteManager.modelHandles,
                    22,
                    1900,
                    labelIndex,
                    -1,
                    70);
                py -= 10;
            }

            // Only while the target is pinned to the edge is GameEngine.bonus refreshed to the
            // points still missing, clamped at 0; the mode 1 branch reads this value.
            if (left2 != 0) {
                GameEngine.bonus = SaveManager.getCardValue(GameEngine.rankIndex)
                        - SpriteManager.sprites[GameEngine.playerSlot].getScore();
                if (GameEngine.bonus < 0) GameEngine.bonus = 0;

                int textX = frameX + (frameW >> 1);
                int textY = py + frameH;
                int scoreWidth = TextLayout3.drawNumber(null, 0, 0, 0,
                        SpriteUtil.digitCount(GameEngine.bonus),
                        -1, 3) >> 1;
                TextLayout3.drawNumber(g, GameEngine.bonus,
                        textX - scoreWidth,
                        textY,
                        0, -1, 3);

                // Label 20 appears only when deathTimer is exactly 0.
                if (SpriteManager.sprites[GameEngine.playerSlot].deathTimer == 0) {
                    int labelY = textY + (TextLayout3.getAscent(3) - 14);
                    TextLayout3.drawLine(g, 302, 20,
                            textX - (TextLayout3.lineWidthIn(6, 20, 302) >> 1) - 2,
                            labelY,
                            0, 0, 0, 1, 6);
                }
            }
        }

        // Skill slot bar.
        final int slotRotation = -(hudOffsetY);
        final PlayerUnit slotPlayer = SpriteManager.sprites[GameEngine.playerSlot];
        // Mirrors the gates in containsPoint, plus the proximity flag from updateSelection.
        if ((GameEngine.flags2 & 2) == 0
                && _slot_focus_touch_id
                && skillSlotBaseIndex != 0
                && (GameEngine.mode != 3 || GameEngine.stage >= 3)
                && slotPlayer.deathTimer <= 0) {
            // Slot widgets get the renderer only with no active listener and a player that is not
            // spawning.
            boolean isOpe = isCallback && slotPlayer.spawnDelay == 0;
            int cost = 0;
            // slotRotation is non-zero only on mobile, where the first branch is taken, so the
            // desktop position equals the one in updateSelection and containsPoint.
            int tx = Platform.isMobile()
                    ? _wig_opposite_temp >> 1
                    : SpriteUtil.areaWidth
                            - _wig_opposite_temp * skillSlotBaseIndex
                            + (_wig_opposite_temp >> 1) + slotRotation;
            int slot_anim = SpriteUtil.areaHeight
                    - (_can_drag_opposite >> 1) + 12;

            int slotMask = SaveManager.computeShare(GameEngine.levelIndex, 3, true);
            for (int i = 0; i < skillSlotBaseIndex; i++) {
                SequenceWidget slot = (SequenceWidget)
                    WidgetManager.widgets[widgetSlots[i]];

                // Current price of this slot.
                int bwi_embed_media = slot.rowIndex - 0x36;
                // Finds the table row for this slot's type (sequence id minus 0x36) and multiplies
                // its base price by the purchase count, as useSkillSlot does when charging.
                int ty2 = GameEngine.levelIndex * 4 * 3;
                for (int j = 0; j < 4; j++) {
                    int sj = j * 3 + ty2;
                    if (SaveManager.activeCellTable[sj + 0] == bwi_embed_media) {
                        cost = SaveManager.activeCellTable[sj + 1] * skillSlotPurchaseCount[i];
                        break;
                    }
                }
                // Grey when the price exceeds both magic and coins, the same test that makes
                // useSkillSlot fail.
                if (cost > slotPlayer.projectiles
                        && cost > SaveManager.readStatA(false, SaveManager.saveData)) {
                    // Unaffordable: grey.
                    slot.tintColor = 0xff808080;
                } else if (((1 << slot.textureIndex - 0xda) & slotMask) != 0
                        && (SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & 256) != 0
                        && slot.textureIndex == 220
                        && slotPlayer.health <= (slotPlayer.maxHealth >> 1)) {
                    // Low-health flash on slot 220.
                    if ((SpriteUtil.offsetX & 7) <= 1) {
                        // Reached for texture 220, slot type 2, when that slot is shown and health
                        // is at most half the maximum (e.g. 100 of 200); the colour advances on
                        // ticks whose offsetX low three bits are 0 or 1, two of every eight,
                        // wrapping at the table length.
                        TERVIR_PORTRAIT_FRAME = (TERVIR_PORTRAIT_FRAME + 1)
                                % flashColors.length;
                    }
                    slot.tintColor = flashColors[TERVIR_PORTRAIT_FRAME];
                } else {
                    // Otherwise the colour saved by loadSlots is restored, undoing any earlier
                    // grey or flash tint.
                    slot.tintColor = p_wig_slot_btn_anim[i];
                }

                slot.draw(g, 0, tx, slot_anim,
                          isOpe ? WidgetManager.renderer : null);

                // Key label above each slot.
                if (!Platform.isMobile()) {
                    // Label row 1 is used when KeyRouter has listeners, row 0 otherwise;
                    // labelCodes holds four entries per row, one per slot.
                    int labelSet = (KeyRouter.instance != null ? KeyRouter.instance.listeners.size() : 0) > 0 ? 1 : 0;
                    char label = (char) labelCodes[labelSet * 4 + (i + 0)];
                    int labelW = TextLayout3.charWidth(6, label);

                    // The key cap keeps the grey tint of an unaffordable slot.
                    SpriteUtil.drawSpriteScaled(g,
                            SpriteUtil.originX + tx,
                            SpriteUtil.originY + slot_anim - slot.height + 32,
                            SpriteManager.modelHandles,
                            24, 67,
                            24, slot.tintColor == 0xff808080 ? 0xff808080 : 0xffffffff,
                            50);
                    TextLayout3.drawChar(g, label, tx - (labelW >> 1),
                            slot_anim - slot.height + 12, 6, false);
                }

                // Price box below each slot.
                int coinX = SpriteUtil.originX + tx - 12;
                int coinY = SpriteUtil.originY + slot_anim
                        + 28;
                int coinSheet = SpriteManager.modelHandles[24];
                SpriteUtil.drawSpriteFrames(g, coinX, coinY,
                    67, 15, 0, (byte[]) ResourceCache.values[coinSheet]);

                TextLayout3.drawNumber(g, cost, tx, slot_anim, 0,
                                       -1, 6);

                // Pulsing tutorial marker on the hinted slot.
                if (GameEngine.mode == 3 && InputState.dirty
                        && slot.textureIndex == triggerPointHotspotIndex) {
                    // The pulse scale falls from 100 to 71 percent over 30 ticks and jumps back;
                    // in 16.16, 100 gives 65536 and 71 gives 46530.
                    int scale = 100 - SpriteUtil.offsetX % 30;
                    SpriteManager.spriteParams[0] = (scale << 16) / 100;
                    SpriteManager.spriteParams[1] = SpriteManager.spriteParams[0];
                    int markerSheet = SpriteManager.modelHandles[24];
                    SpriteUtil.drawSpriteParts(g,
                        SpriteUtil.originX + tx + 20,
                        SpriteUtil.originY + slot_anim - 12, 546, 0,
                        true, (byte[]) ResourceCache.values[markerSheet],
                        null, null, 0, SpriteManager.spriteParams, 0);
                }

                tx += _wig_opposite_temp;
            }
        }

        // Right side panel on mobile layouts.
        if (hudOffsetY > 0 && SpriteManager.sprites[GameEngine.playerSlot].deathTimer <= 0) {
            if (GameEngine.state == 4) {
                // The side panel is the rightmost 64 pixels, drawn in state 4 while the player is
                // not dying.
                int x = SpriteUtil.areaWidth - hudOffsetY;
                Renderer2.setColor(g, -14286849);
                Renderer2.fillRect(g, SpriteUtil.originX + x, SpriteUtil.originY,
                                   hudOffsetY, SpriteUtil.areaHeight);

                // Panel buttons 5 and 6 from the layout table are drawn here; button 0 is the
                // pause button at the top.
                SequenceWidget wig = (SequenceWidget)
                    WidgetManager.widgets[panelWidgets[5]];
                wig.draw(g, 0, wig.posX, wig.posY,
                         isCallback ? WidgetManager.renderer : null);
                SequenceWidget wig2 = (SequenceWidget)
                    WidgetManager.widgets[panelWidgets[6]];
                wig2.draw(g, 0, wig2.posX, wig2.posY + 1,
                          isCallback ? WidgetManager.renderer : null);

                // All four colour entries get the same value before sprite 529 is drawn at the
                // right edge's midpoint.
                SpriteManager.spriteParams[0] = 0xff000000;
                SpriteManager.spriteParams[1] = SpriteManager.spriteParams[0];
                SpriteManager.spriteParams[2] = SpriteManager.spriteParams[0];
                SpriteManager.spriteParams[3] = SpriteManager.spriteParams[0];
                int edgeX = SpriteUtil.areaWidth + SpriteUtil.originX;
                int edgeY = (SpriteUtil.areaHeight >> 1) + SpriteUtil.originY;
                int edgeSheet = SpriteManager.modelHandles[24];
                SpriteUtil.drawSpriteParts(g, edgeX, edgeY, 529, 0, true,
                    (byte[]) ResourceCache.values[edgeSheet], SpriteManager.spriteParams, null, 0,
                    null, 0);

                Renderer2.setColor(g, 0xff000000);
                // Separator lines run at the top, just below the middle and 62 pixels above the
                // bottom; the 62 matches the limits of the rotation readout.
                Renderer2.drawLine(g, SpriteUtil.originX + x, SpriteUtil.originY, SpriteUtil.originX + x + hudOffsetY - 1, SpriteUtil.originY);
                Renderer2.drawLine(g, SpriteUtil.originX + x,
                        SpriteUtil.originY + (SpriteUtil.areaHeight >> 1) + 1,
                        SpriteUtil.originX + SpriteUtil.areaWidth - 1,
                        SpriteUtil.originY + (SpriteUtil.areaHeight >> 1) + 1);
                Renderer2.drawLine(g, SpriteUtil.originX + x,
                        SpriteUtil.originY + SpriteUtil.areaHeight - 62, SpriteUtil.originX + x + hudOffsetY - 1, SpriteUtil.originY + SpriteUtil.areaHeight - 62);

                // Highlight the pressed side panel area.
                switch (InputState.pendingAction) {
                    // Action 1 tints frames 0 and 1 of sprite set 496, the second placed from the
                    // bottom edge; action 2 tints sprite 529 around the middle and draws the knob.
                    case 1: {
                        int boundsSheet = SpriteManager.modelHandles[24];
                        SpriteUtil.readSpriteBounds(0, SpriteManager.spriteParams, 496, 0,
                                (byte[]) ResourceCache.values[boundsSheet]);
                        // Bounds come back in 8-bit fixed point, hence the shifts by 8.
                        int left = SpriteManager.spriteParams[0] >> 8;
                        int top = SpriteManager.spriteParams[1] >> 8;
                        int right = SpriteManager.spriteParams[2] >> 8;
                        int bottom = SpriteManager.spriteParams[3] >> 8;
                        Renderer2.drawColorRect(g, SpriteUtil.originX + SpriteUtil.areaWidth + left,
                                SpriteUtil.originY + top, right - left, bottom - top, 0xffff0000, 80);
                        int boundsSheet2 = SpriteManager.modelHandles[24];
                        SpriteUtil.readSpriteBounds(0, SpriteManager.spriteParams, 496, 1,
                                (byte[]) ResourceCache.values[boundsSheet2]);
                        int left2 = SpriteManager.spriteParams[0] >> 8;
                        int top2 = SpriteManager.spriteParams[1] >> 8;
                        int right2 = SpriteManager.spriteParams[2] >> 8;
                        int bottom2 = SpriteManager.spriteParams[3] >> 8;
                        Renderer2.drawColorRect(g, SpriteUtil.originX + SpriteUtil.areaWidth + left2,
                                SpriteUtil.originY + SpriteUtil.areaHeight + top2,
                                right2 - left2, bottom2 - top2, 0xffff0000, 80);
                        break;
                    }
                    case 2: {
                        int boundsSheet = SpriteManager.modelHandles[24];
                        SpriteUtil.readSpriteBounds(0, SpriteManager.spriteParams, 529, 0,
                                (byte[]) ResourceCache.values[boundsSheet]);
                        int left = SpriteManager.spriteParams[0] >> 8;
                        int top = SpriteManager.spriteParams[1] >> 8;
                        int right = SpriteManager.spriteParams[2] >> 8;
                        int bottom = SpriteManager.spriteParams[3] >> 8;
                        Renderer2.drawColorRect(g, SpriteUtil.originX + SpriteUtil.areaWidth + left,
                                SpriteUtil.originY + (SpriteUtil.areaHeight >> 1) + top,
                                right - left, bottom - top, 0xffff0000, 80);
                        int originX = SpriteUtil.originX;
                        int knobX = SpriteUtil.areaWidth + originX;
                        int knobY = BattleHud._the_center_of_the_screen_y;
                        int knobSheet = SpriteManager.modelHandles[20];
                        SpriteUtil.drawSpriteFrames(g, knobX, knobY, 5018, 0, 0,
                                (byte[]) ResourceCache.values[knobSheet]);
                        break;
                    }
                    default:
                        break;
                }

                // Needs flags2 bits 1 and 2 clear and no active listener; a locked player gets a
                // 192-wide tinted strip and an icon instead of the readout and knob.
                if ((GameEngine.flags2 & 3) == 0 && isCallback) {
                    if (SpriteManager.sprites[GameEngine.playerSlot].locked) {
                        Renderer2.drawColorRect(g, SpriteUtil.originX
                            + SpriteUtil.areaWidth - 192, SpriteUtil.originY, 192,
                            SpriteUtil.areaHeight, 0xffff0000, 80);

                        int lockSheet = SpriteManager.modelHandles[24];
                        SpriteUtil.drawSpriteFrames(g,
                            SpriteUtil.originX + SpriteUtil.areaWidth - (hudOffsetY >> 1),
                            SpriteUtil.originY + (SpriteUtil.areaHeight >> 1) - 8,
                            546, 0, 0, (byte[]) ResourceCache.values[lockSheet]);
                    } else {
                        // Rotation angle in degrees near the slider knob.
                        if (BattleHud._the_center_of_the_screen_y >= 62
                                && BattleHud._the_center_of_the_screen_y
                                    < SpriteUtil.originY + SpriteUtil.areaHeight - 62) {
                            // Converts rotationRate to degrees with 256 units per turn, negated: a
                            // rate of 64 << 8 shows -90.
                            int bwib_delta_w = -((SpriteManager.sprites[GameEngine.playerSlot]
                                                      .rotationRate >> 8) * 360 / 256);
                            int bw0 = TextLayout3.drawNumber(null, bwib_delta_w, 0, 0, 0, -1, 6) >> 1;
                            int px = SpriteUtil.areaWidth
                                        - (hudOffsetY >> 1);
                            int ascent = TextLayout3.getAscent(6);
                            // The readout sits near the top while the knob is in the upper half of
                            // the screen, otherwise just above the lower separator.
                            if (BattleHud._the_center_of_the_screen_y
                                    < SpriteUtil.originY + (SpriteUtil.areaHeight >> 1)) {
                                int py = 62 - 9;
                                // The x returned by drawNumber places the degree sign right after
                                // the digits.
                                TextLayout3.drawChar(g, '\u00B0',
                                    TextLayout3.drawNumber(g, bwib_delta_w, px - bw0, py, 0, -1, 6),
                                    py, 6, false);
                            } else {
                                int py = SpriteUtil.areaHeight - 62 - ascent;
                                TextLayout3.drawChar(g, '\u00B0',
                                    TextLayout3.drawNumber(g, bwib_delta_w, px - bw0, py - 2, 0, -1, 6),
                                    py - 2, 6, false);
                            }
                        }

                        // The knob is hidden while turnFlagA is set, except on platform 6.
                        if (!SpriteManager.sprites[GameEngine.playerSlot].turnFlagA
                                || Platform.platform == 6) {
                            int originX = SpriteUtil.originX;
                            int knobX = SpriteUtil.areaWidth + originX;
                            int knobY = BattleHud._the_center_of_the_screen_y;
                            int knobSheet = SpriteManager.modelHandles[20];
                            SpriteUtil.drawSpriteFrames(g, knobX, knobY, 5018, 0, 0,
                                (byte[]) ResourceCache.values[knobSheet]);
                        }
                    }
                }
            }

            // Reset to white colour.
            Renderer2.setColor(g, 0xffffffff);
        }
    }

    /**
     * Fill a bar proportional to {@code value / amount}.
     *
     * @return the filled width
     */
    public static int drawBar(Renderer2 g, int value, int amount,
                         int x, int y, int width, int height, int color) {
        // Integer width: value 50 of amount 200 on a 100-pixel bar fills 25 pixels; multiplying
        // before dividing keeps the fraction from truncating to 0.
        int bar = value * width / amount;
        Renderer2.setColor(g, color);
        Renderer2.fillRect(g, SpriteUtil.originX + x, SpriteUtil.originY + y, bar, height);
        return bar;
    }

    /** Pickup icon and count. */
    public static void drawTitle(Renderer2 g) {
        // Drawn 114 pixels above the bottom when waveRewardItem is not -1; item rows have five
        // entries and entry 1 picks the icon in the sheet under handle 25, shown 32 pixels right
        // of the count.
        final int ly = SpriteUtil.areaHeight - 114;
        TextLayout3.selectCache(302);
        if (GameEngine.waveRewardItem != -1) {
            int px = SpriteUtil.originX + 522 + 32;
            int py = SpriteUtil.originY + ly;
            short ty = GameEngine.itemTable[GameEngine.waveRewardItem * 5 + 1];
            int statusIconSheet = SpriteManager.modelHandles[25];
            SpriteUtil.drawSpriteFrames(g, px, py,
                ty, 0, 0, (byte[]) ResourceCache.values[statusIconSheet]);
            TextLayout3.drawNumber(g, GameEngine.waveRewardCount, 522,
                    ly, 0, -1, 3);
        }
    }

    /** Timer bar with current/maximum value and elapsed time. */
    public static void drawTimer(Renderer2 g) {
        // Bar geometry comes from frame 7 of the font entity, cached in initPanel, placed at half
        // the area height.
        final int ly = SpriteUtil.areaHeight / 2;
        Renderer2.setColor(g, 0xff000000);
        Renderer2.fillRect(g, SpriteUtil.originX + 0 + _slot_touch_start_point_x,
                           SpriteUtil.originY + ly + _slot_touch_start_point_y,
                           _slot_touch_start_point_width,
                           _slot_touch_start_point_height);

        // waveProgress counts in 1/64 units of waveGoal: progress 3200 against a goal of 100 fills
        // half the bar.
        drawBar(g, GameEngine.waveProgress, GameEngine.waveGoal * 64, _slot_touch_start_point_x + 0, ly + _slot_touch_start_point_y,
                _slot_touch_start_point_width, _slot_touch_start_point_height, -256);

        // The icon frame is waveEnemyType + 7, painted at the left edge.
        _spr_hud_font.setFrame(GameEngine.waveEnemyType + 7);
        _spr_hud_font.setPosition(0, 0, ly);
        _spr_hud_font.paint(g, 0, ly);

        // Timer types 2 and 3 are shown in minutes.
        int timer_duration = GameEngine.waveProgress / 64;
        // Types 2 and 3 divide both current value and goal by 60: progress 7680 gives 120, shown
        // as 2.
        if (GameEngine.waveEnemyType == 2 || GameEngine.waveEnemyType == 3) {
            timer_duration /= 60;
        }
        TextLayout3.drawNumber(g, timer_duration,
                               72 - TextLayout3.drawNumber(null, timer_duration, 0, 0, 0, -1, 2) - 8,
                               ly - 32, 0, -1, 2);
        TextLayout3.drawChar(g, '/', 64, ly - 25,
                             2, true);
        TextLayout3.drawNumber(g, GameEngine.waveEnemyType == 2 || GameEngine.waveEnemyType == 3 ? GameEngine.waveGoal / 60 : GameEngine.waveGoal, 72,
                               ly - 32, 0, -1, 2);

        // Elapsed waveTimer divided by 60, shown after label 23.
        timer_duration = GameEngine.waveTimer / 60;
        TextLayout3.drawLine(g, 302, 23,
                             0, ly, 0, 0, 0,
                             1, 2);
        TextLayout3.drawNumber(g, timer_duration, 160, ly - 64, 0, -1, 3);
    }

}
