/*
 * Tracks progress through three groups of unit records held in SaveManager.activeRecordData and
 * draws the selected group as a scrollable list. Each group keeps one current record index in its
 * save block: processInput moves that index to the next affordable record, while applyStatEffects
 * and updateTick refresh the record's two requirement counters and set card bit 4 once both are
 * met. activateSlot confirms a waiting record so the next processInput advances it. selectGroup
 * lays out the list for one group, updateScroll runs its scroll animation or touch input each
 * tick, and render draws every visible row from the same record data. The static changed flag
 * links these paths to a particle burst, and init must run before selectGroup, updateScroll or
 * render because all three use drawer and scroller.
 */
package unnamed;

/**
 * Every member is static, and nothing in this class creates an instance of it.
 */
public final class UnitMenu implements Renderable, AnalyticsEventConstants, Touchable, Keyed, Listener, RecordTables, ExtendedRefs {

    /**
     * Requirement row picked in updateCursor for a pending video upgrade, or -1 when there is
     * none; applyUpgrade acts only while it is non-negative.
     */
    static int cursorSub;
    /**
     * Number of records in all groups before the selected one, computed in selectGroup; render
     * adds a row number to it to get a record index.
     */
    private static int groupOffset;
    /**
     * Group shown in the list, 0 to 2, or -1 before init makes its first selectGroup call.
     */
    public static int selected;
    /**
     * When true, drawSelection shows a badge of 1 even if no group is waiting.
     */
    public static boolean hintVisible;
    /**
     * Number of rows render loops over, taken from countInGroup of the selected group.
     */
    static int groupSize;
    /**
     * Height of one row in pixels, including a 2-pixel gap.
     */
    static int rowHeight;
    /**
     * Screen y of the list viewport's top edge, read from panel bound 2.
     */
    static int listTop;
    /**
     * Drawer frame for the panel: 7 when flag 4 of SaveManager.getFlags is set, otherwise 6.
     */
    static int panelStyle;
    /**
     * Scroll position where the last animation ended; the next animated selectGroup starts from
     * here.
     */
    static int savedScroll;
    /**
     * Current animated scroll value, moved by scrollStep on each updateScroll until it equals
     * scrollLimit.
     */
    static int scrollTarget;
    /**
     * End value of the scroll animation, i.e. the position that puts the current row near the top.
     */
    static int scrollLimit;
    /**
     * Per-tick change of scrollTarget; negative while animating and shortened on the last step.
     */
    static int scrollStep;
    /**
     * True while the scroll animation in updateScroll is running.
     */
    static boolean scrolling;
    /**
     * Set whenever progress or the current record changes; updateTick clears it after placing one
     * burst at widget 228.
     */
    static boolean changed;
    /**
     * Ticks left until updateTick next posts an automatic group event.
     */
    static int autoSelectTimer;
    static ScrollController scroller;
    static BaseEntity drawer;
    static SequenceWidget cursorSprite;
    static SequenceWidget[] arrowSprites;

    /**
     * Advances each unlocked group to its next usable record. A group's save block starts at
     * group*18 + getStatsMark(5), and its first byte holds the record index. A group is handled
     * only when its unlock bit is set and it has either card bit 24 or no current record.
     */
    public static void processInput(boolean forceRefresh) {
        int recordsLen = SaveManager.activeRecordData.length;
        // forceRefresh rebuilds changed from scratch, so it ends up true only when some group is
        // waiting for activation (countActive).
        if (forceRefresh) {
            changed = false;
            if (countActive() > 0) {
                changed = true;
            }
        }
        for (int group = 0; group < 3; group++) {
            int base = group * 18 + SaveManager.getStatsMark(5);
            // Groups 0, 1 and 2 use bits 5, 6 and 7 of the int at getStatsMark(23); for example
            // group 1 needs (mask & 64) != 0.
            if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & (1 << (group + 5))) == 0) {
                continue;
            }
            if (!SaveManager.hasCardBit(group, 24) && SaveManager.readCardState(group, SaveManager.saveData) != -1) {
                continue;
            }
            // Card bit 8 is set by activateSlot; here it moves the index one record forward and
            // sets card bit 16.
            if (SaveManager.hasCardBit(group, 8)) {
                SaveManager.saveData[base + 0]++;
                SaveManager.setCardBit(group, 16);
            }
            // A state of -1 (no record yet) starts the scan at record 0.
            if (SaveManager.readCardState(group, SaveManager.saveData) < 0) {
                SaveManager.saveData[base + 0] = 0;
            }
            // Only group 2 wraps back to record 0 once its index passes the last record; with 60
            // records an index of 60 becomes 0.
            if (SaveManager.readCardState(group, SaveManager.saveData) == recordsLen / 15 && group == 2) {
                SaveManager.saveData[base + 0] = 0;
            }
            // Each unit record spans 15 shorts.
            for (int i = SaveManager.readCardState(group, SaveManager.saveData) * 15; i < recordsLen; i += 15) {
                // Records of other groups are skipped without ending the scan.
                if (SaveManager.activeRecordData[i + 1] != group) {
                    continue;
                }
                // canAffordSlot is given the record's field 11, the same field drawEntry uses to
                // find the reward.
                if (SaveManager.canAffordSlot(SaveManager.activeRecordData[i + 11])) {
                    // The first affordable record of this group becomes current: its index is
                    // stored, the four ints after it are reset to -1, -1, 0 and 0, and the card
                    // bits are set through setCardBits(group, 1).
                    SaveManager.saveData[base + 0] = (byte) (i / 15);
                    SpriteUtil.writeInt(SaveManager.saveData, base + 1, -1);
                    SpriteUtil.writeInt(SaveManager.saveData, base + 5, -1);
                    SpriteUtil.writeInt(SaveManager.saveData, base + 9, 0);
                    SpriteUtil.writeInt(SaveManager.saveData, base + 13, 0);
                    SaveManager.setCardBits(group, 1);
                    changed = true;
                    GameMessages.sendSkillReport(24);
                    // The burst goes on the first active widget whose texture is group + 73, which
                    // is the group button updateTick shows and hides; positions are shifted left 8
                    // bits into 1/256-pixel units, as elsewhere in this class.
                    for (int wi = GameCanvas.columnCount; wi < GameCanvas.frameCounter; wi++) {
                        if (WidgetManager.widgets[wi].textureIndex == group + 73) {
                            ParticleSystem.spawnBurst(((SequenceWidget) WidgetManager.widgets[wi]).posX << 8, ((SequenceWidget) WidgetManager.widgets[wi]).posY << 8, 10240, 10240, 16);
                            break;
                        }
                    }
                    break;
                } else if (group != 2) {
                    SaveManager.setCardBit(group, 16);
                    break;
                }
            }
        }
    }

    /**
     * Per-tick update. It shows or hides the group buttons, posts automatic events, refreshes
     * requirement progress and reports records whose requirements are all met. Everything after
     * the widget pass runs only while GameCanvas.listener has no pending entries.
     */
    public static void updateTick() {
        // Buttons are pressable in HangarMenu phase 0, or in any phase while the current level
        // lacks planet flag 1.
        boolean canInteract = HangarMenu.phase == 0
                || !SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData);
        int changedX = -1;
        int changedY = -1;
        // Widgets from columnCount up to frameCounter are the active range, the same range
        // processInput searches.
        for (int wi = GameCanvas.columnCount; wi < GameCanvas.frameCounter; wi++) {
            switch (WidgetManager.widgets[wi].textureIndex) {
                case 73:
                case 74:
                case 75:
                    // Texture 73 + g is the button for group g. It stays visible while the group
                    // lacks card bit 8 and responds to input only when canInteract is true.
                    if (!SaveManager.hasCardBit(WidgetManager.widgets[wi].textureIndex - 73, 8)) {
                        GameCanvas.setWidgetEnabled(wi, true);
                        WidgetManager.widgets[wi].setEnabled(canInteract);
                    } else {
                        GameCanvas.setWidgetEnabled(wi, false);
                    }
                    break;
                case 228:
                    // Widget 228's position is recorded only when changed is set, so the burst at
                    // the end of this method has a place to appear.
                    if (changed) {
                        changedX = WidgetManager.widgets[wi].posX;
                        changedY = WidgetManager.widgets[wi].posY;
                    }
                    break;
                default:
                    break;
            }
        }
        if (GameCanvas.listener.count <= 0) {
            // In frame 9 nothing is posted automatically and the timer does not count down.
            if (GameBase.lastFrame != 9) {
                // The timer fires once every 60 ticks: on the firing tick it is set to 60 and then
                // decremented to 59, reaches 0 on the 59th tick after that, and fires again on the
                // 60th.
                if (autoSelectTimer <= 0) {
                    autoSelectTimer = 60;
                    // Posts event 8 + group for the first group that qualifies. In frame 7 that is
                    // a group waiting for activation (card bit 7) while HangarMenu.phase is 0; in
                    // any other frame it is a group with card bit 4.
                    for (int group = 0; group < 3; group++) {
                        if (SaveManager.readCardState(group, SaveManager.saveData) == -1) {
                            continue;
                        }
                        if (GameBase.lastFrame == 7) {
                            if (SaveManager.hasCardBit(group, 7) && HangarMenu.phase == 0) {
                                GameCanvas.listener.put(8 + group, 0);
                                break;
                            }
                        } else if (SaveManager.hasCardBit(group, 4)) {
                            GameCanvas.listener.put(8 + group, 0);
                            break;
                        }
                    }
                }
                autoSelectTimer--;
            }
            // processInput(false) leaves changed as it is. Every stat id from 0 to 44 is then
            // refreshed with delta 0 and unitIndex -1, so polled types recompute their values and
            // counter types gain nothing beyond being clamped up to 0 when negative.
            processInput(false);
            for (int i = 0; i < 45; i++) {
                applyStatEffects(i, 0, -1);
            }
            // acc adds up the sizes of the earlier groups, so rank below is the 1-based position
            // inside the group, the same as indexInGroup + 1.
            int acc = 0;
            for (int group = 0; group < 3; group++) {
                // Groups with no record or with card bit 28 are not checked but still count toward
                // acc.
                if (SaveManager.readCardState(group, SaveManager.saveData) == -1 || SaveManager.hasCardBit(group, 28)) {
                    acc += countInGroup(group);
                    continue;
                }
                boolean eligible = true;
                int idx = SaveManager.readCardState(group, SaveManager.saveData) * 15;
                // Here a requirement whose required value is -1 counts as met, while
                // meetsRequirement returns false for it; idx moves 4 shorts on to the second
                // requirement.
                for (int sub = 0; sub < 2; sub++) {
                    if (SaveManager.activeRecordData[idx + 4] == -1) {
                        idx += 4;
                        continue;
                    }
                    // threshold is field 3, the stat type given to scaleForType and
                    // effectiveValue, and minVal is field 4, the required amount.
                    short threshold = SaveManager.activeRecordData[idx + 3];
                    short minVal = SaveManager.activeRecordData[idx + 4];
                    int scaled = scaleForType(threshold, minVal);
                    if (effectiveValue(group, sub, threshold) >= scaled) {
                        idx += 4;
                        continue;
                    }
                    eligible = false;
                    break;
                }
                // When both requirements are met, card bit 4 is set (the bit the auto-post above
                // looks for) and message 18 gets a label made of the group letter and a two-digit
                // rank. For example, group 1 at state 20 with 12 records in group 0 gives rank 9
                // and "B09".
                if (eligible) {
                    SaveManager.setCardBit(group, 4);
                    changed = true;
                    int rank = SaveManager.readCardState(group, SaveManager.saveData) - acc + 1;
                    char letter = (char) (65 + group);
                    String label = String.valueOf(letter);
                    if (rank < 10) {
                        label += "0" + rank;
                    } else {
                        label += String.valueOf(rank);
                    }
                    GameMessages.sendMessage(18, label);
                    GameMessages.sendSkillReport(25);
                }
                acc += countInGroup(group);
            }
            // changed is cleared here whether or not a burst is drawn; the burst appears 64 pixels
            // above widget 228 only in frame 7.
            if (changed && HangarMenu.phase == 0 && changedX != -1 && changedY != -1) {
                changed = false;
                if (GameBase.lastFrame == 7) {
                    ParticleSystem.spawnBurst(changedX << 8, (changedY - 64) << 8, 10240, 10240, 16);
                }
            }
        }
    }

    /**
     * Updates the stored progress of every current record with a requirement on statId. A
     * requirement already at or above its scaled target is left alone. Otherwise the value is
     * recounted for polled types, set from a flag check for flag types, or increased by delta for
     * counter types, then written back, with card bit 2 and changed set if it moved. unitIndex
     * matters only for types 22, 29 and 31.
     */
    public static void applyStatEffects(int statId, int delta, int unitIndex) {
        for (int s = 0; s < 3; s++) {
            if (SaveManager.readCardState(s, SaveManager.saveData) == -1
                    || SaveManager.hasCardBit(s, 28)) {
                continue;
            }
            // base covers requirement 0 (fields 3 to 5) first, then requirement 1 (fields 7 to 9)
            // after the += 4 at the end of the inner loop.
            int base = SaveManager.readCardState(s, SaveManager.saveData) * 15;
            for (int sub = 0; sub < 2; sub++) {
                int statType = SaveManager.activeRecordData[base + 3];
                int reqType = SaveManager.activeRecordData[base + 4];
                int reqTable = SaveManager.activeRecordData[base + 5];
                if (statType == statId) {
                    int cur = SaveManager.readCardField(s, sub);
                    int previous = cur;
                    boolean needed = false;
                    // needed means the requirement is already met, so nothing is recomputed or
                    // written.
                    if (cur >= scaleForType(statType, reqType)) {
                        needed = true;
                    }
                    if (!needed) {
                        switch (statType) {
                            // Types 0 to 2 and 37 to 40 count the planets in reqTable that have a
                            // given flag mask; types 3 to 5 and 41 to 44 add up planet items by
                            // mask.
                            case 0:
                                cur = SaveManager.countPlanetsWith(reqTable, 1);
                                break;
                            case 1:
                                cur = SaveManager.countPlanetsWith(reqTable, 8);
                                break;
                            case 2:
                                cur = SaveManager.countPlanetsWith(reqTable, 64);
                                break;
                            case 3:
                                cur = SaveManager.sumPlanetItems(1);
                                break;
                            case 4:
                                cur = SaveManager.sumPlanetItems(8);
                                break;
                            case 5:
                                cur = SaveManager.sumPlanetItems(64);
                                break;
                            case 6:
                                // Flag types 6, 7, 8, 9, 21, 35 and 36 set cur to reqTable or
                                // reqType when their flag is present, and otherwise keep the
                                // stored value.
                                if (SaveManager.hasPlanetFlag(reqTable, 2, SaveManager.saveData)) {
                                    cur = reqTable;
                                }
                                break;
                            case 7:
                                if (SaveManager.hasItemFlag(reqType, 2, SaveManager.saveData)) {
                                    cur = reqType;
                                }
                                break;
                            case 8:
                                if (SaveManager.hasItemFlag(reqType, 8, SaveManager.saveData)) {
                                    cur = reqType;
                                }
                                break;
                            case 9:
                                if (SaveManager.hasSlotBits(reqTable, reqType, 128)) {
                                    cur = reqType;
                                }
                                break;
                            case 10:
                                // Types 10 to 12 test slot bits 1, 8 or 64 across the
                                // saveData[getStatsMark(3)] slots and stop at the first match.
                                outer10:
                                for (int i = 0; i < (SaveManager.saveData[SaveManager.getStatsMark(3)]);
                                        i++) {
                                    if (SaveManager.hasSlotBits(i, reqType, 1)) {
                                        cur = reqType;
                                        break outer10;
                                    }
                                }
                                break;
                            case 11:
                                outer11:
                                for (int i = 0; i < (SaveManager.saveData[SaveManager.getStatsMark(3)]);
                                        i++) {
                                    if (SaveManager.hasSlotBits(i, reqType, 8)) {
                                        cur = reqType;
                                        break outer11;
                                    }
                                }
                                break;
                            case 12:
                                outer12:
                                for (int i = 0; i < (SaveManager.saveData[SaveManager.getStatsMark(3)]);
                                        i++) {
                                    if (SaveManager.hasSlotBits(i, reqType, 64)) {
                                        cur = reqType;
                                        break outer12;
                                    }
                                }
                                break;
                            case 15:
                                // Type 15 counts every set planet bit over all slots, checking
                                // activeParams[19] bits in each; type 16 counts them for slot
                                // reqTable only.
                                cur = 0;
                                for (int i = 0; i < (SaveManager.saveData[SaveManager.getStatsMark(3)]);
                                        i++) {
                                    for (int j = 0; j < (SaveManager.activeParams[19]); j++) {
                                        if (SaveManager.hasPlanetBit(i, j)) {
                                            cur++;
                                        }
                                    }
                                }
                                break;
                            case 16:
                                cur = 0;
                                for (int k = 0; k < (SaveManager.activeParams[19]); k++) {
                                    if (SaveManager.hasPlanetBit(reqTable, k)) {
                                        cur++;
                                    }
                                }
                                break;
                            case 18:
                                // Type 18 totals getPlanetCount over all slots, 19 reads one
                                // planet level and 20 takes the highest level. All three are
                                // compared against targets multiplied by 100 through scaleForType.
                                cur = 0;
                                for (int i = 0; i < (SaveManager.saveData[SaveManager.getStatsMark(3)]);
                                        i++) {
                                    cur += SaveManager.getPlanetCount(i);
                                }
                                break;
                            case 19:
                                cur = SaveManager.getPlanetLevel(reqTable);
                                break;
                            case 20:
                                cur = 0;
                                for (int i = 0; i < (SaveManager.saveData[SaveManager.getStatsMark(3)]);
                                        i++) {
                                    if (SaveManager.getPlanetLevel(i) > cur) {
                                        cur = SaveManager.getPlanetLevel(i);
                                    }
                                }
                                break;
                            case 21:
                                if (SaveManager.hasShopFlag(reqType, 72)) {
                                    cur = reqType;
                                }
                                break;
                            case 22:
                            case 29:
                            case 31:
                                // Counter types 22, 29 and 31 advance only for the unit given by
                                // reqTable. A negative stored value is first raised to 0, so -1
                                // plus a delta of 3 gives 3, not 2.
                                if (unitIndex == reqTable) {
                                    if (cur < 0) {
                                        cur = 0;
                                    }
                                    cur += delta;
                                }
                                break;
                            case 37:
                                cur = SaveManager.countPlanetsWith(reqTable, 2);
                                break;
                            case 38:
                                cur = SaveManager.countPlanetsWith(reqTable, 4);
                                break;
                            case 39:
                                cur = SaveManager.countPlanetsWith(reqTable, 16);
                                break;
                            case 40:
                                cur = SaveManager.countPlanetsWith(reqTable, 32);
                                break;
                            case 41:
                                cur = SaveManager.sumPlanetItems(2);
                                break;
                            case 42:
                                cur = SaveManager.sumPlanetItems(4);
                                break;
                            case 43:
                                cur = SaveManager.sumPlanetItems(16);
                                break;
                            case 44:
                                cur = SaveManager.sumPlanetItems(32);
                                break;
                            case 35:
                                if (SaveManager.hasPlanetFlag(reqTable, 1, SaveManager.saveData)) {
                                    cur = reqTable;
                                }
                                break;
                            case 36:
                                if (SaveManager.hasItemFlag(reqType, 1, SaveManager.saveData)) {
                                    cur = reqType;
                                }
                                break;
                            case 30:
                            case 32:
                            case 13:
                            case 14:
                            case 17:
                            case 23:
                            case 24:
                            case 25:
                            case 26:
                            case 27:
                            case 28:
                                // The other counter types add delta for any unit, with the same
                                // clamp to 0.
                                if (cur < 0) {
                                    cur = 0;
                                }
                                cur = cur + delta;
                                break;
                        }
                        // Types with no case, such as 33 and 34, leave cur as it was read; the
                        // value is still written back, but no bit is set.
                        SaveManager.writeCardField(s, sub, cur);
                        if (previous != cur) {
                            SaveManager.setCardBit(s, 2);
                            changed = true;
                        }
                    }
                }
                // Moves to the second requirement's fields for the next pass of the inner loop.
                base += 4;
            }
        }
    }

    /**
     * True when requirement sub of the group's current record reaches its scaled target, with
     * progress taken from effectiveValue. A required value of -1 marks the requirement as absent
     * and gives false.
     */
    public static boolean meetsRequirement(int group, int sub) {
        int off = SaveManager.readCardState(group, SaveManager.saveData) * 15;
        off += sub * 4;
        short required = SaveManager.activeRecordData[(off) + (4)];
        if (required == -1) {
            return false;
        }
        short statType = SaveManager.activeRecordData[(off) + (3)];
        int scaled = scaleForType(statType, required);
        if (effectiveValue(group, sub, statType) >= scaled) {
            return true;
        }
        return false;
    }

    /**
     * Types 18 to 20 are compared at 100 times scale, so a required value of 5 becomes 500; every
     * other type returns value unchanged. Progress checks and the target shown in render both pass
     * through this.
     */
    public static int scaleForType(int type, int value) {
        switch (type) {
            case 18:
            case 19:
            case 20:
                value *= 100;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Counts groups that have a current record and card bit 7; the result is 0 whenever
     * HangarMenu.phase is not 0.
     */
    private static int countActive() {
        int active = 0;
        for (int s = 0; s < 3; s++) {
            if (SaveManager.readCardState(s, SaveManager.saveData) != -1
                    && SaveManager.hasCardBit(s, 7)
                    && HangarMenu.phase == 0) {
                active++;
            }
        }
        return active;
    }

    /**
     * Draws the number of waiting groups as a badge just left of centerX and above baseY. With no
     * group waiting it draws nothing, unless hintVisible is set, in which case it shows 1.
     */
    public static void drawSelection(Renderer2 r, int centerX, int baseY) {
        int active = countActive();
        if (active == 0) {
            if (!hintVisible) {
                return;
            }
            active = 1;
        }
        // A null renderer only measures the width. The number is then drawn centred on centerX and
        // shifted 4 more pixels left, with its top one ascent above baseY.
        int numW = TextLayout3.drawNumber(null, active, 0, 0, 0, -1, 7);
        int numH = TextLayout3.getAscent(7);
        TextLayout3.setClip(-65536, -65536, -65536, -65536);
        TextLayout3.drawNumber(r, active, centerX - (numW >> 1) - 4,
                baseY - numH, 0, -1, 7);
        TextLayout3.resetClip();
    }

    /**
     * Only clears card bit 3 of the slot.
     */
    public static void markSlotReady(int slot) {
        SaveManager.clearCardBit(slot, 3);
    }

    /**
     * Confirms a group's waiting record by clearing bit 7 and setting bit 8, which the next
     * processInput turns into a step to the following record. It also applies the record's level
     * cost through applyCardAction, sets bit 4 of ItemSelector.scrollX and reports the new
     * positions with pushStatus.
     */
    public static void activateSlot(int slot) {
        SaveManager.clearCardBit(slot, 7);
        SaveManager.setCardBit(slot, 8);
        SaveManager.applyCardAction(SaveManager.getLevelCost(
                SaveManager.readCardState(slot, SaveManager.saveData)), 1);
        ItemSelector.scrollX |= 4;
        pushStatus();
    }

    /**
     * Sends analytics event 6 with three ints: each group's 0-based position inside its group, or
     * 0 when the group has no record.
     */
    public static void pushStatus() {
        Analytics2.auxValues[0] = indexInGroup(0, SaveManager.saveData);
        Analytics2.auxValues[1] = indexInGroup(1, SaveManager.saveData);
        Analytics2.auxValues[2] = indexInGroup(2, SaveManager.saveData);
        Analytics2.sendIntArrayEvent(6, Analytics2.auxValues, 3);
    }

    /**
     * Progress used in comparisons. It is the stored field, plus, for types 18 to 20, the bonus
     * field sub + 2 that applyUpgrade raises; a stored 300 with a bonus of 50 gives 350.
     */
    private static int effectiveValue(int group, int subIndex, int targetType) {
        int result = SaveManager.readCardField(group, subIndex);
        switch (targetType) {
            case 18:
            case 19:
            case 20:
                result += SaveManager.readCardField(group, subIndex + 2);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Must run before selectGroup, updateScroll and render, which all use scroller and drawer.
     * selected is set to -1 first, so selectGroup(0) gets past its early-return check.
     */
    static void init() {
        // The scroller owns the list scroll state; render reads its currentY to place rows.
        scroller = new ScrollController(SpriteManager.modelHandles);
        drawer = new BaseEntity();
        int h = SpriteManager.modelHandles[2];
        // drawer reads the resource behind modelHandles[2] with base 627, the same data
        // applyUpgrade passes to readSpriteBounds.
        drawer.data = (byte[]) ResourceCache.values[(h)];
        drawer.setBase(627);
        cursorSprite = (SequenceWidget) WidgetManager.createSequenceWidget(227,
                SpriteManager.modelHandles, true);
        selected = -1;
        savedScroll = 0;
        selectGroup(0);
        hintVisible = false;
        // The arrow sprites and cursorSub are set up only outside the desktop editor; render,
        // updateCursor and applyUpgrade test the same condition before using them.
        if (!Platform.isDesktopEditor()) {
            arrowSprites = new SequenceWidget[2];
            for (int i = 0; i < arrowSprites.length; i++) {
                arrowSprites[i] = (SequenceWidget) WidgetManager.createSequenceWidget(256,
                        SpriteManager.modelHandles, true);
                // Each arrow is created from widget 256, then given texture 259.
                arrowSprites[i].textureIndex = 259;
            }
            cursorSub = -1;
        }
    }

    /**
     * Releases scroller and drawer and sets them to null, so a second call does nothing;
     * cursorSprite and the arrows are left in place.
     */
    static void dispose() {
        if (scroller != null) {
            scroller.cleanup();
            scroller = null;
        }
        if (drawer != null) {
            drawer.dispose();
            drawer = null;
        }
    }

    /**
     * Starts a video upgrade for one requirement row. The row is screenY minus the first arrow
     * sprite's id. If an ad is available and showVideoAd returns true, the row is kept for
     * applyUpgrade; otherwise event 33 (with 10) or event 80 is posted, depending on
     * AppUtils.isMuted, and cursorSub goes back to -1.
     */
    public static void updateCursor(int screenY) {
        if (!Platform.isDesktopEditor()) {
            int sub = screenY - arrowSprites[0].spriteId;
            boolean ready = AdSessionController.checkAdAvailable(true);
            // cooldown is true when no ad is available or when showing the ad returns false.
            boolean cooldown = ready ? !AdSessionController.showVideoAd("SCR_QUESTS") : true;
            if (!cooldown) {
                cursorSub = sub;
            } else {
                if (!AppUtils.isMuted()) {
                    GameCanvas.listener.put(33, 10);
                } else {
                    GameCanvas.listener.put(80, 0);
                }
                cursorSub = -1;
            }
        }
    }

    /**
     * Grants the reward for a watched video to requirement cursorSub of the selected group's
     * current record, then spawns a burst over that row's progress text.
     */
    public static void applyUpgrade() {
        // The upgrade is granted only for the video updateCursor started (cursorSub kept), when
        // the ad network is ready and that ad was actually consumed.
        if (Platform.isDesktopEditor() || cursorSub < 0 || !AdSessionController.checkAdNetworkReady(true)
                || !AdSessionController.consumeAd(true)) {
            return;
        }
        int sub = cursorSub;
        int group = UnitMenu.selected;
        int groupIndex = SaveManager.readCardState(group, SaveManager.saveData);
        // The requirement's stat type decides which field is raised; -1 means the row has no such
        // requirement.
        int statType = SaveManager.activeRecordData[groupIndex * 15 + sub * 4 + 3];
        if (statType == -1) {
            return;
        }
        int current = SaveManager.readCardField(group, sub);
        int newValue;
        // The increase comes from activeParams: index 80 for types 18 to 20, 81 for 22 and 23, 82
        // for 31 and 32, and 79 for 13. Any other type gets no upgrade and no burst.
        switch (statType) {
            case 18:
            case 19:
            case 20:
                // For types 18 to 20 the bonus field sub + 2 is raised and effectiveValue adds it
                // back. applyStatEffects recounts the base field for these types, so a value added
                // there would be replaced on the next refresh.
                current = SaveManager.readCardField(group, sub + 2);
                newValue = current + SaveManager.activeParams[80];
                break;
            case 22:
            case 23:
                newValue = current + SaveManager.activeParams[81];
                break;
            case 31:
            case 32:
                newValue = current + SaveManager.activeParams[82];
                break;
            case 13:
                newValue = current + SaveManager.activeParams[79];
                break;
            default:
                return;
        }
        switch (statType) {
            case 18:
            case 19:
            case 20:
                SaveManager.writeCardField(group, sub + 2, newValue);
                break;
            default:
                SaveManager.writeCardField(group, sub, newValue);
                break;
        }
        // Row centre: half a row below listTop, plus the scroll offset, plus one rowHeight for
        // each position in the group. With listTop 100, rowHeight 40, scroll -84 and position 3,
        // that is 20 + 100 - 84 + 120 = 156.
        int centerX = SpriteUtil.areaWidth >> 1;
        int centerY = rowHeight >> 1;
        centerY += listTop;
        centerY += scroller.currentY;
        centerY += rowHeight * indexInGroup(group, SaveManager.saveData);
        // Bounds entry sub*2 + 5 is part 5 or 7, the progress text render draws. Its coordinates
        // are in 1/256 pixels, so the screen centre is shifted left by 8 before they are added.
        int pageEntry = sub * 2 + 5;
        int[] parts = SpriteManager.spriteParams;
        int modelIndex = 8 + sub;
        int matrixRes = SpriteManager.modelHandles[2];
        SpriteUtil.readSpriteBounds(pageEntry, parts, 627, modelIndex,
                (byte[]) ResourceCache.values[(matrixRes)]);
        int x1 = parts[0] + (centerX << 8);
        int y1 = parts[1] + (centerY << 8);
        int w = parts[2] - parts[0];
        int h = parts[3] - parts[1];
        int cx = x1 + (w >> 1);
        int cy = y1 + (h >> 1);
        // The burst covers the part's full width and half its height.
        ParticleSystem.spawnBurst(cx, cy, w, h >> 1, 8);
        // When no further ad is available, updateSession is called.
        if (!AdSessionController.checkAdAvailable(true)) {
            AdSessionController.updateSession(true);
        }
    }

    /**
     * Lays out the list for group and scrolls it to the group's current record. It returns early
     * when the group is already selected and has no pending activation (card bit 7). With bit 7 it
     * runs again and animates from savedScroll toward the current row.
     */
    static void selectGroup(int group) {
        int unlockFlag;

        if (!(selected != group || SaveManager.hasCardBit(selected, 7))) {
            return;
        }
        // Flag 4 picks panel frame 7 with scroller flag 4867, or frame 6 with 4809; render's top
        // overlay (11 or 10) follows the same flag.
        if ((SaveManager.getFlags() & 4) != 0) {
            panelStyle = 7;
            unlockFlag = 4867;
        } else {
            panelStyle = 6;
            unlockFlag = 4809;
        }
        drawer.setFrame(panelStyle);
        drawer.setActive(true);
        // Bound 2 of the panel frame is the list viewport, given in 1/256-pixel offsets from the
        // screen centre, hence the >> 8. listBottom is the space from the bottom of the viewport
        // to the bottom of the screen.
        drawer.loadBounds(2, SpriteManager.spriteParams, 0);
        int top = (SpriteUtil.areaHeight >> 1)
                + (SpriteManager.spriteParams[1] >> 8);
        int bottom = (SpriteUtil.areaHeight >> 1)
                + (SpriteManager.spriteParams[3] >> 8);
        listTop = top;
        int listBottom = SpriteUtil.areaHeight - bottom + 1;
        drawer.loadBounds(1, SpriteManager.spriteParams, 0);
        int listX = SpriteUtil.areaWidth >> 1;
        // (x0 + x2) >> 9 averages the two edges and converts them from 1/256 units in one shift,
        // giving the horizontal centre of bound 1; edges at -2560 and 2560 give 0.
        listX += (SpriteManager.spriteParams[0] + SpriteManager.spriteParams[2] >> 9);
        int listY = SpriteUtil.areaHeight >> 1;
        listY += SpriteManager.spriteParams[1] >> 8;
        drawer.setFrame(8);
        drawer.setActive(true);
        drawer.loadBounds(0, SpriteManager.spriteParams, 0);
        // Row height is the height of bound 0 of frame 8 (the row frame) plus a 2-pixel gap; a
        // 38-pixel bound gives 40.
        int entryH = (SpriteManager.spriteParams[3] - SpriteManager.spriteParams[1] >> 8)
                + 2;
        int entryCount = countInGroup(group);
        // The range covers every row plus the space below the viewport: 12 rows of 40 with a
        // 30-pixel gap gives 510.
        int scrollRange = listBottom + entryCount * entryH;
        scroller.setVerticalRange(scrollRange, listTop);
        scroller.attach(cursorSprite, unlockFlag, 0, listX, listY);
        scroller.reset();
        selected = group;
        groupSize = entryCount;
        rowHeight = entryH;
        int selectedGroup = selected;
        int h = rowHeight;
        int groupSlot = SaveManager.readCardState(selectedGroup, SaveManager.saveData);
        // With no current record (-1), the scroll position and groupOffset are left unchanged.
        if (groupSlot >= 0) {
            groupOffset = 0;
            for (int i = 0; i < selectedGroup; i++) {
                groupOffset += countInGroup(i);
            }
            // offset is the current row within the group, pulled up by one row (unless it is the
            // first) so the previous row stays visible. Slot 15 with 12 earlier records gives 3,
            // then 2, and with rowHeight 40 a position of -84.
            int offset = groupSlot - groupOffset;
            offset = offset > 0 ? offset - 1 : offset;
            if (SaveManager.hasCardBit(selected, 7)) {
                // Animated case: start from savedScroll and step by -h/8 per updateScroll until
                // the limit is reached, about eight ticks per row (a step of -5 for 40-pixel
                // rows).
                scroller.setPosition(0, savedScroll);
                scrollTarget = savedScroll;
                scrollLimit = -offset * h - 4;
                scrollStep = -h / 8;
                scrolling = true;
            } else {
                // Jumps straight to the row and clears all animation state.
                scroller.setPosition(0, -offset * h - 4);
                scrollStep = 0;
                scrollLimit = 0;
                savedScroll = 0;
                scrollTarget = 0;
                scrolling = false;
            }
        }
    }

    /**
     * Per-tick scroll handling. With no touch (touchY < 0) it runs only during an animation.
     * Outside an animation, input reaches the scroller only when focus is on cursorSprite or the
     * touch lies inside the viewport. During an animation the touch is ignored, except that a
     * press inside the viewport (keyFlags bit 0) jumps to the end.
     */
    static void updateScroll(int keyFlags, int touchX, int touchY) {
        boolean blocked = true;
        if (touchY < 0 && !scrolling) {
            return;
        }
        int cx = SpriteUtil.areaWidth >> 1;
        int cy = SpriteUtil.areaHeight >> 1;
        boolean inList = false;
        if (touchY >= 0) {
            drawer.setFrame(panelStyle);
            drawer.setActive(true);
            drawer.loadBounds(2, SpriteManager.spriteParams, 0);
            int px = cx + (SpriteManager.spriteParams[0] >> 8);
            int py = cy + (SpriteManager.spriteParams[1] >> 8);
            int pw = cx + (SpriteManager.spriteParams[2] >> 8);
            int ph = cy + (SpriteManager.spriteParams[3] >> 8);
            if (touchX >= px && touchX < pw && touchY >= py && touchY < ph) {
                inList = true;
            }
        }
        int subIdx = -1;
        int scrollVal = touchY;
        int flags = keyFlags;
        if (!scrolling) {
            if (GameCanvas.focusTarget == cursorSprite.spriteId) {
                subIdx = GameCanvas.focusTarget;
            } else if (!inList) {
                return;
            }
        } else {
            if ((keyFlags & 1) != 0 && inList) {
                scrollTarget = scrollLimit;
            }
            scrollVal = scrollTarget;
            flags = 0;
        }
        // The scroller is told it is blocked whenever GameCanvas.listener has pending entries.
        blocked = GameCanvas.listener.count <= 0 ? false : blocked;
        scroller.scroll(blocked, 0, scrollVal, subIdx, flags, scrolling);
        if (scrolling) {
            // Reaching the limit snaps the scroller there, keeps that position as savedScroll for
            // the next animated selectGroup, and ends the animation.
            if (scrollTarget == scrollLimit) {
                scroller.setPosition(0, scrollLimit);
                savedScroll = scrollTarget;
                scrollStep = 0;
                scrollLimit = 0;
                scrollTarget = 0;
                scrolling = false;
            } else {
                // A step that would pass the limit is shortened to land on it exactly. With target
                // -80, limit -84 and step -5 the sum is -85, so the step becomes -4 and the
                // following tick snaps.
                if (scrollTarget + scrollStep < scrollLimit) {
                    scrollStep = scrollLimit - scrollVal;
                }
                scrollTarget += scrollStep;
            }
        }
    }

    /**
     * Draws the panel, the title and every visible row of the selected group, then the scroller,
     * and finally an overlay frame on top.
     */
    static void render(Renderer2 r) {
        drawPanel(r, panelStyle);
        int cx = SpriteUtil.areaWidth >> 1;
        int cy = SpriteUtil.areaHeight >> 1;
        drawer.setFrame(panelStyle);
        drawer.setActive(true);
        drawer.loadBounds(4, SpriteManager.spriteParams, 0);
        int bl = cx + (SpriteManager.spriteParams[0] >> 8);
        int bt = cy + (SpriteManager.spriteParams[1] >> 8);
        int br = cx + (SpriteManager.spriteParams[2] >> 8);
        // The title is text key selected + 5 from cache 299, centred over bound 4 of the panel.
        TextLayout3.drawCentered(r, 299, selected + 5, bl + br >> 1,
                bt - 2, 2);
        // Bound 3 is the row viewport. Rows lying wholly above sy are skipped, and the loop stops
        // at the first row whose top is at or below ey.
        drawer.loadBounds(3, SpriteManager.spriteParams, 0);
        int sx = cx + (SpriteManager.spriteParams[0] >> 8);
        int sy = cy + (SpriteManager.spriteParams[1] >> 8);
        int ex = cx + (SpriteManager.spriteParams[2] >> 8);
        int ey = cy + (SpriteManager.spriteParams[3] >> 8);
        Renderer2.drawTextureRect(r, sx, sy, ex - sx + 1, ey - sy + 1);
        int entryH = rowHeight;
        int halfH = entryH >> 1;
        int entryY = halfH + listTop;
        entryY += scroller.currentY;
        for (int i = 0; i < groupSize; i++) {
            if (entryY + halfH < sy) {
                entryY += entryH;
                continue;
            }
            if (entryY - halfH >= ey) {
                break;
            }
            int idx = groupOffset + i;
            int pageOrNext = SaveManager.readCardState(selected, SaveManager.saveData);
            // Rows with a second requirement (field 7 not -1) use frame 9, others frame 8; the
            // part bounds read below come from that frame.
            int unlockBitField = 8 + (SaveManager.activeRecordData[idx * 15 + 4 + 3] == -1 ? 0 : 1);
            drawer.setFrame(unlockBitField);
            drawer.setActive(true);
            // Entries before the current slot are drawn as completed.
            if (idx < pageOrNext) {
                drawer.setColors(-16761986, -16761986, -16761986, -16761986);
                BaseEntity.setColorAt(-16761986, cx, entryY);
            } else {
                drawer.setColors(-1, -1, -1, -1);
                BaseEntity.setColorAt(-1, cx, entryY);
            }
            drawer.drawModel(r, cx, entryY, SpriteManager.modelHandles,
                    SpriteManager.modelIds, null);
            // Parts 0 to 11 of the row frame each place one element; a part with no case draws
            // nothing.
            for (int p = 0; p <= 11; p++) {
                drawer.loadBounds(p, SpriteManager.spriteParams, 0);
                int x1 = cx + (SpriteManager.spriteParams[0] >> 8);
                int y1 = entryY + (SpriteManager.spriteParams[1] >> 8);
                int x2 = cx + (SpriteManager.spriteParams[2] >> 8);
                int y2 = entryY + (SpriteManager.spriteParams[3] >> 8);
                int pcx = x1 + x2 >> 1;
                int pcy = y1 + y2 >> 1;
                int rec = idx * 15;
                switch (p) {
                    case 1: {
                        // Part 1 shows the group letter and the row number i + 1, then the
                        // record's name key (field 0) from cache 313, all raised 4 pixels above
                        // centre.
                        char groupLabel = (char) (65 + selected);
                        int fontSize = 6;
                        int h = TextLayout3.getAscent(fontSize);
                        x1 = TextLayout3.drawChar(r, groupLabel, x1, pcy - (h >> 1) - 4,
                                fontSize, false);
                        TextLayout3.drawNumber(r, i + 1, x1, pcy - (h >> 1) - 4,
                                2, -1, fontSize);
                        TextLayout3.selectCache(313);
                        TextLayout3.drawCentered(r, 313,
                                SaveManager.activeRecordData[rec + 0], pcx, pcy - (h >> 1) - 4,
                                fontSize);
                        break;
                    }
                    case 9:
                        // Part 9 is the record's reward, centred and drawn at half size.
                        drawEntry(r, x1, y1, x2, y2, idx, 7, -6, 0, -2, 50, true);
                        break;
                    case 8: {
                        int fontSize = idx < pageOrNext ? 10 : 6;
                        int cr = idx < pageOrNext ? -16777216 : -1;
                        int h = TextLayout3.getAscent(fontSize);
                        int labelW = TextLayout3.lineWidthIn(fontSize, 0, 310);
                        TextLayout3.setClip(cr, cr, cr, cr);
                        TextLayout3.drawLine(r, 310, 0, x2 - labelW, pcy - (h >> 1) - 2, 0, 0, 0,
                                1, fontSize);
                        TextLayout3.setClip(-1, -1, -1, -1);
                        break;
                    }
                    case 4:
                    case 6: {
                        TextLayout3.selectCache(310);
                        // Parts 4 and 6 describe requirements 0 and 1, with rec moved 4 shorts for
                        // the second. fillUpgradeText fills text key statId + 5 with the scaled
                        // target and field 5 before the line is drawn.
                        int j = p == 4 ? 0 : 1;
                        rec += j * 4;
                        short statId = SaveManager.activeRecordData[(rec) + 3];
                        if (SaveManager.activeRecordData[(rec) + 3] == -1) {
                            break;
                        }
                        if (j == 1) {
                            // The second requirement gets a separator line one pixel above its
                            // area.
                            Renderer2.setColor(r, -16769959);
                            Renderer2.drawLine(r, x1, y1 - 1, x2, y1 - 1);
                        }
                        int statKey = statId + 5;
                        int scaled = scaleForType(statId, SaveManager.activeRecordData[(rec) + 4]);
                        PageList.reset();
                        MissionScreen.fillUpgradeText(scaled, SaveManager.activeRecordData[(rec) + 5], statKey);
                        int fontSize = 10;
                        int h = TextLayout3.getAscent(fontSize);
                        TextLayout3.setClip(-16777216, -16777216, -16777216, -16777216);
                        TextLayout3.drawLine(r, 310, statKey, x1, pcy - (h >> 1) - 2, 0, 0, 0,
                                1, fontSize);
                        TextLayout3.setClip(-1, -1, -1, -1);
                        break;
                    }
                    case 5:
                    case 7: {
                        TextLayout3.selectCache(310);
                        int j = p == 5 ? 0 : 1;
                        rec += j * 4;
                        if (SaveManager.activeRecordData[(rec) + 3] == -1) {
                            break;
                        }
                        // Completed rows show text 166 of cache 303 instead of numbers.
                        if (idx < pageOrNext) {
                            int fontSize = 10;
                            int h = TextLayout3.getAscent(fontSize);
                            TextLayout3.setClip(-16777216, -16777216, -16777216, -16777216);
                            TextLayout3.drawCentered(r, 303, 166, pcx, pcy - (h >> 1),
                                    fontSize);
                            TextLayout3.setClip(-1, -1, -1, -1);
                            break;
                        }
                        int pageIdx = selected;
                        pageOrNext = SaveManager.readCardState(pageIdx, SaveManager.saveData);
                        // Rows before pageOrNext have already left this case, so rec here always
                        // points at this row's own record: idx*15 plus the requirement offset.
                        rec = (idx > pageOrNext ? idx * 15 : (pageOrNext) * 15) + j * 4;
                        short statVal = SaveManager.activeRecordData[(rec) + 3];
                        if (SaveManager.activeRecordData[(rec) + 3] == -1) {
                            break;
                        }
                        int target = scaleForType(statVal, SaveManager.activeRecordData[(rec) + 4]);
                        // Later rows show 0 progress; the current row shows effectiveValue.
                        int cur = idx > pageOrNext ? 0 : effectiveValue(pageIdx, j, statVal);
                        int fontSize = 6;
                        int h = TextLayout3.getAscent(fontSize);
                        // A met requirement on the current row also shows text 166.
                        if (idx <= pageOrNext && meetsRequirement(pageIdx, j)) {
                            TextLayout3.drawCentered(r, 303, 166, pcx, pcy - (h >> 1) - 4,
                                    fontSize);
                            break;
                        }
                        // Negative progress and the flag types 8 to 12, 21, 35 and 36 show no
                        // numbers.
                        if (cur < 0
                                || (statVal == 35 || statVal == 36 || statVal == 8
                                        || statVal == 9 || statVal == 10 || statVal == 11
                                        || statVal == 8 || statVal == 12 || statVal == 21)) {
                            break;
                        }
                        // Draws "cur/target" centred on pcx, with widths measured through a null
                        // renderer; curW includes the 4-pixel gap before the slash. For example,
                        // widths 14, 5 and 14 start the text 16 pixels left of pcx.
                        int valY = pcy - 4;
                        int curW = TextLayout3.drawNumber(null, cur, 0, 0, 0, -1, fontSize) + 4;
                        int slashW = TextLayout3.charWidth(fontSize, 47);
                        int targetW = TextLayout3.drawNumber(null, target, 0, 0, 0, -1, fontSize);
                        int startX = pcx - (curW + slashW + targetW >> 1);
                        startX = TextLayout3.drawNumber(r, cur, startX, valY - (h >> 1), 0,
                                -1, fontSize) + 4;
                        h = TextLayout3.getAscent(fontSize);
                        TextLayout3.drawChar(r, '/', startX, valY - (h >> 1), fontSize,
                                true);
                        TextLayout3.drawNumber(r, target, startX + slashW, valY - (h >> 1), 0, -1,
                                fontSize);
                        break;
                    }
                    case 10:
                    case 11:
                        if (!Platform.isDesktopEditor()) {
                            // Parts 10 and 11 are the video-upgrade markers for requirements 0 and
                            // 1. They appear only when field 13 or 14 is positive and the row is
                            // not completed; ldiff, which is field 14 in both cases, moves the
                            // marker by one pixel.
                            int k = p == 10 ? 0 : 1;
                            int yVal = p == 10 ? SaveManager.activeRecordData[(rec + 13)]
                                    : SaveManager.activeRecordData[(rec + 14)];
                            int ldiff = p == 10 ? SaveManager.activeRecordData[(rec + 14)]
                                    : yVal;
                            int idata = p == 10 ? 0 : 1;
                            idata *= 4;
                            idata += rec;
                            // idata points at requirement k's fields; a missing requirement shows
                            // no marker.
                            if (SaveManager.activeRecordData[(idata) + 3] == -1) {
                                break;
                            }
                            if (yVal <= 0 || idx < pageOrNext) {
                                break;
                            }
                            // On the current row, an unmet requirement gets its arrow sprite,
                            // which receives WidgetManager.renderer only when no listener entries
                            // are pending and null otherwise.
                            if (idx == pageOrNext && !meetsRequirement(selected, k)) {
                                arrowSprites[k].draw(r, 0, pcx, pcy + (ldiff > 0 ? 0 : 1),
                                        GameCanvas.listener.count == 0 ? WidgetManager.renderer : null);
                                break;
                            }
                            // Later rows get sprite 2273 from handle 22 instead, drawn with the
                            // four colour values written into spriteParams.
                            if (idx > pageOrNext) {
                                SpriteManager.spriteParams[0] = -8355712;
                                SpriteManager.spriteParams[1] = -8355712;
                                SpriteManager.spriteParams[2] = -8355712;
                                SpriteManager.spriteParams[3] = -8355712;
                                int handle = SpriteManager.modelHandles[22];
                                SpriteUtil.drawSpriteParts(r, pcx, pcy + (ldiff > 0 ? -1 : 0),
                                        2273, 0, true, (byte[]) ResourceCache.values[(handle)],
                                        SpriteManager.spriteParams, null, 0, null, 0);
                            }
                        }
                        break;
                }
            }
            entryY += entryH;
        }
        // The batch is flushed after the scroller so the overlay frame, chosen by the same flag as
        // panelStyle, is drawn over the list.
        scroller.draw(r, GameCanvas.listener.count == 0, true);
        Renderer2.flush(r);
        if ((SaveManager.getFlags() & 4) != 0) {
            drawPanel(r, 11);
        } else {
            drawPanel(r, 10);
        }
    }

    /**
     * Draws drawer frame style centred on the screen. It changes drawer's frame, which is why
     * render sets the frame again before reading bounds.
     */
    private static void drawPanel(Renderer2 r, int style) {
        int cx = SpriteUtil.areaWidth >> 1;
        int cy = SpriteUtil.areaHeight >> 1;
        drawer.setFrame(style);
        drawer.setPosition(0, cx, cy);
        BaseEntity.setColorAt(-1, cx, cy);
        drawer.drawModel(r, cx, cy, SpriteManager.modelHandles, SpriteManager.modelIds,
                null);
    }

    /**
     * Draws the reward of record index inside the box x1..x2, y1..y2 as an icon plus either a
     * number or a line of text. Field 11 of the record selects a 4-int entry in
     * activeMappingPairs: type, value, icon frame and text key. A negative index draws nothing.
     */
    public static void drawEntry(Renderer2 r, int x1, int y1, int x2, int y2, int index, int textFont, int textOffset, int numberFont, int numberOffset, int scalePercent, boolean centered) {
        if (index < 0) {
            return;
        }
        int pcx = x1 + x2 >> 1;
        int pcy = y1 + y2 >> 1;
        int statIdx = SaveManager.activeRecordData[(index * 15 + 11)] * 4;
        int type = SaveManager.activeMappingPairs[(statIdx) + (0)];
        int value = SaveManager.activeMappingPairs[(statIdx) + (1)];
        int iconFrame = SaveManager.activeMappingPairs[(statIdx) + (2)];
        int textKey = SaveManager.activeMappingPairs[(statIdx) + (3)];
        int textCache = 0;
        // Text types 1, 2, 3 and 6 use caches 305, 309, 299 and 314; number types leave textCache
        // at 0.
        switch (type) {
            case 1:
                textCache = 305;
                break;
            case 2:
                textCache = 309;
                break;
            case 3:
                textCache = 299;
                break;
            case 6:
                textCache = 314;
                break;
            default:
                break;
        }
        int textW = 0;
        // Right-aligned mode measures the icon with a null renderer, reserves its scaled width in
        // textW and aligns everything to x2.
        if (!centered) {
            int handle = SpriteManager.modelHandles[22];
            SpriteUtil.drawSpriteFrames(null, 0, 0, 52, iconFrame, 0,
                    (byte[]) ResourceCache.values[(handle)]);
            int sp = SpriteUtil.maxX * scalePercent / 100;
            textW = sp;
            pcx = x2;
        }
        // 65536 stands for full size, so a scalePercent of 50 gives 32768 on both axes.
        SpriteManager.spriteParams[0] = 65536 * scalePercent / 100;
        SpriteManager.spriteParams[1] = SpriteManager.spriteParams[0];
        int handle = SpriteManager.modelHandles[22];
        // The icon is centred half its reserved width left of x2; in centred mode textW is 0, so
        // the icon sits on x2.
        SpriteUtil.drawSpriteParts(r, x2 - (textW >> 1), pcy + 2, 52, iconFrame, true,
                (byte[]) ResourceCache.values[(handle)], null, null, 0,
                SpriteManager.spriteParams, 0);
        switch (type) {
            case 0:
            case 4:
            case 5: {
                int desc;
                // Amount shown: type 0 is multiplied by 100, type 5 by 5, and type 4 is shown as
                // is, so a value of 3 shows 300, 15 or 3.
                if (type == 0) {
                    desc = value * 100;
                } else if (type == 5) {
                    desc = value * 5;
                } else {
                    desc = value;
                }
                int h = TextLayout3.getAscent(numberFont);
                int numberW = TextLayout3.drawNumberPadded(null, desc, 0, 0, 0, numberFont, -1,
                        true) + textW;
                // Once the tutorial is done, type 4 adds key 16 of cache 307 after the number, and
                // the combined width is used for alignment.
                if (type == 4 && SaveManager.isTutorialDone()) {
                    int fullW = numberW + TextLayout3.lineWidthIn(textFont, 16, 307);
                    int afterX = TextLayout3.drawNumberPadded(r, desc,
                            centered ? pcx - (fullW >> 1) : pcx - fullW,
                            pcy - (h >> 1) + numberOffset, 0, numberFont, -1, true);
                    TextLayout3.drawLine(r, 307, 16, afterX, pcy - (TextLayout3.getAscent(textFont) >> 1),
                            0, 0, 0, 1, textFont);
                    break;
                }
                TextLayout3.drawNumberPadded(r, desc, centered ? pcx - (numberW >> 1) : pcx - numberW,
                        pcy - (h >> 1) + numberOffset, 0, numberFont, -1, true);
                break;
            }
            case 1:
            case 2:
            case 3:
            case 6: {
                int h = TextLayout3.getAscent(textFont);
                // The width includes textW, so right-aligned text ends before the icon area.
                int lineW = TextLayout3.lineWidthIn(textFont, textKey, textCache) + textW;
                TextLayout3.drawLine(r, textCache, textKey, centered ? pcx - (lineW >> 1) : pcx - lineW,
                        pcy - (h >> 1) + textOffset, 0, 0, 0, 1, textFont);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Linear scan over all records, repeated for each earlier group by indexInGroup and
     * selectGroup.
     */
    public static int countInGroup(int group) {
        int count = 0;
        for (int i = 0; i < (SaveManager.activeRecordData).length; i += 15) {
            if (SaveManager.activeRecordData[(i) + (1)] == group) {
                count++;
            }
        }
        return count;
    }

    /**
     * 0-based position of the group's current record within its group, found by subtracting the
     * sizes of groups 0 to group - 1. Group 2 at slot 30, with 12 and 10 records in the earlier
     * groups, gives 8. Returns 0 when the group has no current record.
     */
    public static int indexInGroup(int group, byte[] save) {
        int result = 0;
        int slot = SaveManager.readCardState(group, save);
        if (slot >= 0) {
            for (int i = 0; i < group; i++) {
                result += countInGroup(i);
            }
            result = slot - result;
        }
        return result;
    }

    /**
     * Adds up the three in-group positions and returns 0 if the sum is negative.
     */
    public static int globalIndex(byte[] save) {
        int sum = 0;
        for (int g = 0; g < 3; g++) {
            sum += indexInGroup(g, save);
        }
        return sum >= 0 ? sum : 0;
    }
}
