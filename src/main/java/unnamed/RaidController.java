/*
 * Runs a tick-based tally: startSession loads the session amounts and zeroes the counters, reset
 * prepares the draw buffer and clears the reward slots, then advance is called once per tick while
 * render draws the same static state. advance walks stepIndex from -1 up to 8. Each new row loads
 * an amount into phaseTicks, waits out delayTicks, then moves that amount in shrinking chunks into
 * scoreB, scoreA or scoreC while spawning one coin per fixed unit. Rows 3 to 6 pick and grant
 * reward slots through SaveManager, row 7 saves records and sends analytics, and at row 8 advance
 * returns true on a call where SaveManager.showAvailableMessage returns false.
 */
package unnamed;

/**
 * Results screen shown after a stage: counts up the score rows, spawns flying coins
 * while counting, and hands out row rewards.
 */
public final class RaidController implements BitmaskConstants {
    /**
     * Row 1 total, counted up from bonusAmount, drawn in the right-hand column and passed to
     * SaveManager.showAvailableMessage at row 8.
     */
    public static int scoreA;
    /**
     * Row 0 total, counted up from levelScore (nothing in mode 3) and drawn in the left-hand
     * column outside mode 3.
     */
    static int scoreB;
    /**
     * Row 2 total in ticks, capped at activeParams[41] * 60; render divides it by 60 before
     * drawing it beside activeParams[41].
     */
    static int scoreC;
    // amount still to count in the current row; counts down to zero
    static int phaseTicks;
    // counted amount not yet turned into flying coins
    static int spawnAccumulator;
    // hold before the next row starts counting
    static int delayTicks;
    /**
     * The value 36 turns on the time row, the reward rows 3 to 6 and the column spacing of 170
     * instead of 85.
     */
    public static int modeId;
    // current tally row (0-8)
    static int stepIndex;
    // coin target position
    static int offsetX;
    /**
     * offsetX and offsetY are set only in startSession when modeArg is not -1; otherwise the
     * previous target stays.
     */
    static int offsetY;
    /**
     * Scratch array from reset; render and drawRow write the sprite scale into elements 0 and 1
     * before each drawSpriteParts call, so it must exist before render runs, and releaseBuffers
     * makes it null again.
     */
    static int[] drawParams;
    // reward slot earned from the coin thresholds (0-2), -1 = none
    static int selectedSlot;
    // reward slot of row 6, -1 = none
    static int rowSixSlot;
    // reward slot of row 5, -1 = none
    static int rowFiveSlot;
    /**
     * Set to 60 by onTouch and lowered by one on each later onTouch call; render draws the
     * threshold panel while it is above zero.
     */
    static int flashTicks;
    /**
     * Key for the SaveManager planet records that rows 3 to 7 read and write.
     */
    static int sectorId;
    /**
     * Amount counted in row 0; row 7 in mode 1 keeps it as the stored best when it is higher.
     */
    static int levelScore;
    /**
     * Amount counted in row 1; row 7 also adds it to the planet level and, in mode 0, stores it as
     * the planet count when it is higher.
     */
    static int bonusAmount;
    /**
     * Coins spawned so far, one per coin; startSession does not clear it, and rows 3 to 7 compare
     * it with the stored stat.
     */
    public static int totalCollected;
    /**
     * Subtracted from GameEngine.timeLimit to get the elapsed ticks used by row 2 and by the
     * best-time check in row 7.
     */
    public static int startTime;
    /**
     * Alone decides the row 4 sound and grant.
     */
    public static boolean isArmed;
    /**
     * ammoA, ammoB and their limits decide rows 5 and 6: row 5 needs ammoB >= limitB, row 6 needs
     * ammoA + ammoB >= limitA + limitB, and drawRow shows the same pairs as fractions.
     */
    public static int ammoA;
    public static int ammoB;
    public static int limitA;
    public static int limitB;
    /**
     * Feeds the first term of thresholdFor and is drawn after the slash of row 0 in mode 1.
     */
    public static int accumulatedScore;
    public static int rewardCounter;

    /**
     * Zeroes the three scores and the counters, sets stepIndex to -1 so the first advance call
     * opens row 0, and stores the sector, level score and bonus used by later rows. A modeArg of
     * -1 skips the video, the state change and the coin target setup. totalCollected, startTime,
     * the ammo fields and accumulatedScore are left as they are.
     */
    public static void startSession(int modeArg, int sectorArg, int levelArg, int bonusArg) {
        RaidController.rewardCounter = 0;
        RaidController.scoreA = 0;
        RaidController.scoreB = 0;
        RaidController.scoreC = 0;
        RaidController.phaseTicks = 0;
        RaidController.spawnAccumulator = 0;
        RaidController.delayTicks = 60;
        RaidController.modeId = modeArg;
        RaidController.stepIndex = -1;
        GameEngine.queuedEvent = -1;
        if (modeArg != -1) {
            RewardedAdController.playVideo("SCR_INTERSTITIAL_2_HANGAR");
            GameEngine.setState(-1, 9);
            // Coins fly to a point 180 right of centre; e.g. an 800 by 480 area gives x 580 and y
            // 240 + 114 = 354, while modeId 36 uses y 140.
            RaidController.offsetX = (SpriteUtil.areaWidth >> 1) + 180;
            if (RaidController.modeId == 36) {
                RaidController.offsetY = 140;
            }
            else {
                RaidController.offsetY = (SpriteUtil.areaHeight >> 1) + 64 + 50;
            }
        }
        RaidController.sectorId = sectorArg;
        RaidController.levelScore = levelArg;
        RaidController.bonusAmount = bonusArg;
    }

    /**
     * Allocates the three-element drawParams that render needs and sets the three reward slots to
     * -1, so nothing counts as earned and render shows the '?' icon until row 3 picks a slot. In
     * mode 1 it also loads a model using the value read for slot GameEngine.stage + 153.
     */
    public static void reset() {
        RaidController.drawParams = new int[3];
        if (GameEngine.mode == 1) {
            final int slotIndex = UiController.getSlotValue(GameEngine.stage + 153, 0);
            SpriteManager.loadModel(slotIndex, slotIndex);
        }
        RaidController.selectedSlot = -1;
        RaidController.rowSixSlot = -1;
        RaidController.rowFiveSlot = -1;
        RaidController.flashTicks = 0;
        Selection.selectedIndex = -1;
        if (!PollfishController.isSurveyAvailable()) {
            PollfishController.showSurvey();
        }
    }

    /**
     * After this, render must not run until reset allocates drawParams again, as render writes
     * into that array.
     */
    public static void releaseBuffers() {
        RaidController.drawParams = null;
    }

    /**
     * Runs one tick of the tally in modes 0, 1 and 3 and does nothing in any other mode. Each call
     * first opens the next row if the current one has nothing left, then either spends one tick of
     * the row delay or does one step of the current row. It returns true only at row 8, on a call
     * where SaveManager.showAvailableMessage returns false.
     */
    public static boolean advance(int flags) {
        boolean result = false;
        int step = 1;
        final int speed;
        // Bit 0x2 speeds the count: with speed 20 each divisor such as 16 / speed + 1 becomes 1,
        // so a row's whole amount moves in one step; with speed 1 the row 0 divisor is 17.
        if ((flags & 0x2) != 0x0) {
            speed = 20;
        }
        else {
            speed = 1;
        }
        switch (GameEngine.mode) {
            case 0:
            case 1:
            case 3: {
                // A row ends once phaseTicks is at or below zero; stepIndex then moves on, up to
                // 8, where it stays and the default branch runs on each call. The accumulator is
                // cleared so no part of one row spawns coins in the next.
                if (RaidController.phaseTicks <= 0 && RaidController.stepIndex <= 7) {
                    RaidController.spawnAccumulator = 0;
                    // Rows 0 to 6 wait 30 ticks before counting and rows 7 and 8 start at once;
                    // rows 4 to 6 clear the wait again when modeId is 36, and row 3 always does.
                    if (++RaidController.stepIndex < 7) {
                        RaidController.delayTicks = 30;
                    }
                    else {
                        RaidController.delayTicks = 0;
                    }
                    switch (RaidController.stepIndex) {
                        case 0: {
                            // Mode 3 counts nothing in row 0, so scoreB stays 0 there.
                            RaidController.phaseTicks = GameEngine.mode == 3 ? 0 : RaidController.levelScore;
                            break;
                        }
                        case 1: {
                            RaidController.phaseTicks = RaidController.bonusAmount;
                            break;
                        }
                        case 2: {
                            // Elapsed ticks with a cap: with activeParams[41] at 120 the cap is
                            // 7200, so a 9000-tick run counts 7200.
                            if ((RaidController.phaseTicks = GameEngine.timeLimit - RaidController.startTime) >= SaveManager.activeParams[41] * 60) {
                                RaidController.phaseTicks = SaveManager.activeParams[41] * 60;
                            }
                            break;
                        }
                        case 3: {
                            RaidController.delayTicks = 0;
                            if (RaidController.modeId == 36) {
                                final int collected = RaidController.totalCollected;
                                int sound;
                                // Slots are tested from 0 down, so the first threshold reached
                                // wins; e.g. thresholds 109, 85 and 60 with 90 coins give slot 1
                                // and sound 15. Fewer coins than every threshold leave -1 and play
                                // nothing.
                                if (collected >= thresholdFor(0)) {
                                    RaidController.selectedSlot = 0;
                                    sound = 12;
                                }
                                else if (collected >= thresholdFor(1)) {
                                    RaidController.selectedSlot = 1;
                                    sound = 15;
                                }
                                else if (collected >= thresholdFor(2)) {
                                    RaidController.selectedSlot = 2;
                                    sound = 15;
                                }
                                else {
                                    RaidController.selectedSlot = -1;
                                    sound = -1;
                                }
                                if (sound >= 0) {
                                    SoundSlotManager.acquireSlot(sound, 0);
                                }
                                // Here phaseTicks is not an amount but a 350-tick countdown that
                                // render uses to shake the label and grow the reward icon while
                                // this row runs.
                                RaidController.phaseTicks = 350;
                            }
                            break;
                        }
                        case 4: {
                            if (RaidController.modeId == 36) {
                                RaidController.delayTicks = 0;
                                // Row 4 has no slot to pick; isArmed alone decides this sound and
                                // the grant of mask 64 when the countdown ends, and the countdown
                                // runs even when isArmed is false.
                                if (RaidController.isArmed) {
                                    SoundSlotManager.acquireSlot(12, 0);
                                }
                                RaidController.phaseTicks = 350;
                            }
                            break;
                        }
                        case 5: {
                            if (RaidController.modeId == 36) {
                                RaidController.delayTicks = 0;
                                int sound;
                                if (RaidController.ammoB >= RaidController.limitB) {
                                    // Slot 4 means mask 16, activeParams[32] and report 69 when
                                    // granted, and is also the icon frame drawRow draws for row 5.
                                    RaidController.rowFiveSlot = 4;
                                    sound = 12;
                                }
                                else {
                                    RaidController.rowFiveSlot = -1;
                                    sound = -1;
                                }
                                if (sound >= 0) {
                                    SoundSlotManager.acquireSlot(sound, 0);
                                }
                                RaidController.phaseTicks = 350;
                            }
                            break;
                        }
                        case 6: {
                            if (RaidController.modeId == 36) {
                                RaidController.delayTicks = 0;
                                int sound;
                                if (RaidController.ammoA + RaidController.ammoB >= RaidController.limitA + RaidController.limitB) {
                                    // Slot 3 means mask 8, activeParams[31] and report 68 when
                                    // granted, matching icon frame 3 for row 6.
                                    RaidController.rowSixSlot = 3;
                                    sound = 12;
                                }
                                else {
                                    RaidController.rowSixSlot = -1;
                                    sound = -1;
                                }
                                if (sound >= 0) {
                                    SoundSlotManager.acquireSlot(sound, 0);
                                }
                                RaidController.phaseTicks = 350;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // Clamps negative amounts, such as a bonusAmount below zero or a startTime
                    // after timeLimit, so the row moves nothing and ends after its delay.
                    if (RaidController.phaseTicks < 0) {
                        RaidController.phaseTicks = 0;
                    }
                }
                // The delay counts calls, including the call that opened the row: a 30-tick wait
                // lets the row start counting on the 31st call.
                if (RaidController.delayTicks > 0) {
                    --RaidController.delayTicks;
                    break;
                }
                switch (RaidController.stepIndex) {
                    case 0: {
                        // Each call moves about 1/17 of what is left, so the count slows near the
                        // end; e.g. 340 left gives 20, while 20 left gives a portion of 1 and the
                        // step of 1 is kept so the last units still move. At zero the step becomes
                        // 0.
                        final int portion = RaidController.phaseTicks / (16 / speed + 1);
                        if (portion > 1 || RaidController.phaseTicks <= 0) {
                            step = portion;
                        }
                        RaidController.scoreB += step;
                        RaidController.phaseTicks -= step;
                        RaidController.spawnAccumulator += step;
                        final int columnOffset = RaidController.modeId == 36 ? 170 : 85;
                        // One coin per full activeParams[37] units moved this call; the clear
                        // after the loop drops any smaller remainder, so a step of 25 with a
                        // divisor of 10 spawns 2 coins and loses the other 5.
                        while (RaidController.spawnAccumulator >= SaveManager.activeParams[37]) {
                            // Positions go to ParticleSystem.spawnOrbit scaled by 256. Shift binds looser than
                            // minus, so the whole difference is shifted. Example: width 800 and
                            // offset 170 give (400 - 170) << 8 = 58880.
                            ParticleSystem.spawnOrbit((SpriteUtil.areaWidth >> 1) - columnOffset << 8, SpriteUtil.areaHeight >> 1 << 8, RaidController.offsetX << 8, RaidController.offsetY << 8);
                            RaidController.totalCollected++;
                            RaidController.spawnAccumulator -= SaveManager.activeParams[37];
                        }
                        RaidController.spawnAccumulator = 0;
                        break;
                    }
                    case 1: {
                        // Row 1 mirrors row 0 with a divisor of 13 at speed 1, adds to scoreA,
                        // spends activeParams[38] per coin and spawns from the column right of
                        // centre, where render draws scoreA.
                        final int portion = RaidController.phaseTicks / (12 / speed + 1);
                        if (portion > 1 || RaidController.phaseTicks <= 0) {
                            step = portion;
                        }
                        RaidController.scoreA += step;
                        RaidController.phaseTicks -= step;
                        RaidController.spawnAccumulator += step;
                        final int columnOffset = RaidController.modeId == 36 ? 170 : 85;
                        while (RaidController.spawnAccumulator >= SaveManager.activeParams[38]) {
                            ParticleSystem.spawnOrbit((SpriteUtil.areaWidth >> 1) + columnOffset << 8, SpriteUtil.areaHeight >> 1 << 8, RaidController.offsetX << 8, RaidController.offsetY << 8);
                            RaidController.totalCollected++;
                            RaidController.spawnAccumulator -= SaveManager.activeParams[38];
                        }
                        RaidController.spawnAccumulator = 0;
                        break;
                    }
                    case 2: {
                        // The time row counts only outside mode 0 and with modeId 36, using a
                        // divisor of 20, activeParams[39] per coin and the centre as spawn point;
                        // otherwise phaseTicks is cleared so the row ends at once.
                        if (GameEngine.mode != 0 && RaidController.modeId == 36) {
                            final int portion = RaidController.phaseTicks / (19 / speed + 1);
                            if (portion > 1 || RaidController.phaseTicks <= 0) {
                                step = portion;
                            }
                            RaidController.scoreC += step;
                            RaidController.phaseTicks -= step;
                            RaidController.spawnAccumulator += step;
                            while (RaidController.spawnAccumulator >= SaveManager.activeParams[39]) {
                                ParticleSystem.spawnOrbit(SpriteUtil.areaWidth >> 1 << 8, SpriteUtil.areaHeight >> 1 << 8, RaidController.offsetX << 8, RaidController.offsetY << 8);
                                RaidController.totalCollected++;
                                RaidController.spawnAccumulator -= SaveManager.activeParams[39];
                            }
                            RaidController.spawnAccumulator = 0;
                            break;
                        }
                        RaidController.phaseTicks = 0;
                        break;
                    }
                    case 3: {
                        // The 350-tick countdown drops by about a sixth of what is left each call
                        // (all of it at speed 20) and by one near the end, e.g. 350 to 292 to 244.
                        final int portion = RaidController.phaseTicks / (5 / speed + 1);
                        RaidController.phaseTicks -= ((portion <= 1 && RaidController.phaseTicks > 0) ? 1 : portion);
                        // In mode 0 the reward rows grant nothing.
                        if (GameEngine.mode == 0) {
                            if (RaidController.stepIndex > 3) {
                                RaidController.phaseTicks = 0;
                            }
                            break;
                        }
                        // Grants only in mode 1 with modeId 36 and a picked slot, on the call
                        // where the countdown reaches zero; the next call opens row 4 before this
                        // code could run again, so the grant happens once.
                        if (GameEngine.mode != 1 || RaidController.phaseTicks > 0 || RaidController.modeId != 36 || RaidController.selectedSlot == -1) {
                            break;
                        }
                        // A slot already marked for this sector and stage, or a coin total above
                        // the stored stat, adds one to the value named by activeParams[slot + 28]
                        // and sends report slot + 65; the bit is then marked either way.
                        final boolean bitSet = SaveManager.hasSlotBits(RaidController.sectorId, GameEngine.stage, 1 << RaidController.selectedSlot);
                        if (bitSet || RaidController.totalCollected > SaveManager.readPlanetStat(RaidController.sectorId, GameEngine.stage)) {
                            SaveManager.addSlotValue(SaveManager.activeParams[RaidController.selectedSlot + 28], 1);
                            GameMessages.sendSkillReport(RaidController.selectedSlot + 65);
                        }
                        SaveManager.markSlotBits(RaidController.sectorId, GameEngine.stage, 1 << RaidController.selectedSlot);
                        SaveManager.incPlanetLevelShort(RaidController.sectorId, RaidController.selectedSlot);
                        // Sets bit 5 + slot of ItemSelector.scrollX, e.g. 64 for slot 1; slots 1
                        // and 2 set it even on the first grant, slot 0 only when it was already
                        // marked.
                        if (bitSet || RaidController.selectedSlot == 1 || RaidController.selectedSlot == 2) {
                            ItemSelector.scrollX |= 32 << RaidController.selectedSlot;
                        }
                        break;
                    }
                    case 4: {
                        // Same countdown as row 3; in mode 0 the row is cut to zero at once.
                        final int portion = RaidController.phaseTicks / (5 / speed + 1);
                        RaidController.phaseTicks -= ((portion <= 1 && RaidController.phaseTicks > 0) ? 1 : portion);
                        if (GameEngine.mode == 0) {
                            if (RaidController.stepIndex > 3) {
                                RaidController.phaseTicks = 0;
                            }
                            break;
                        }
                        // Grants mask 64 when isArmed, using activeParams[34], report 71 and tier
                        // field 6, and sets 1024 in scrollX only if that bit was already marked.
                        if (GameEngine.mode != 1 || RaidController.phaseTicks > 0 || RaidController.modeId != 36 || !RaidController.isArmed) {
                            break;
                        }
                        final boolean bitSet = SaveManager.hasSlotBits(RaidController.sectorId, GameEngine.stage, 64);
                        if (bitSet || RaidController.totalCollected > SaveManager.readPlanetStat(RaidController.sectorId, GameEngine.stage)) {
                            SaveManager.addSlotValue(SaveManager.activeParams[34], 1);
                            GameMessages.sendSkillReport(71);
                        }
                        SaveManager.markSlotBits(RaidController.sectorId, GameEngine.stage, 64);
                        SaveManager.incPlanetTierShort(RaidController.sectorId, 6, SaveManager.saveData);
                        if (bitSet) {
                            ItemSelector.scrollX |= 1024;
                        }
                        break;
                    }
                    case 5: {
                        final int portion = RaidController.phaseTicks / (5 / speed + 1);
                        RaidController.phaseTicks -= ((portion <= 1 && RaidController.phaseTicks > 0) ? 1 : portion);
                        if (GameEngine.mode == 0) {
                            if (RaidController.stepIndex > 3) {
                                RaidController.phaseTicks = 0;
                            }
                            break;
                        }
                        // Rows 5 and 6 share this grant path, keyed by the slot picked when the
                        // row opened: mask 1 << slot, activeParams[slot + 28], report slot + 65,
                        // and scrollX bit 8 + slot when already marked, e.g. 4096 for slot 4.
                        if (GameEngine.mode != 1 || RaidController.phaseTicks > 0 || RaidController.rowFiveSlot == -1) {
                            break;
                        }
                        final boolean bitSet = SaveManager.hasSlotBits(RaidController.sectorId, GameEngine.stage, 1 << RaidController.rowFiveSlot);
                        if (bitSet || RaidController.totalCollected > SaveManager.readPlanetStat(RaidController.sectorId, GameEngine.stage)) {
                            SaveManager.addSlotValue(SaveManager.activeParams[RaidController.rowFiveSlot + 28], 1);
                            GameMessages.sendSkillReport(RaidController.rowFiveSlot + 65);
                        }
                        SaveManager.markSlotBits(RaidController.sectorId, GameEngine.stage, 1 << RaidController.rowFiveSlot);
                        SaveManager.incPlanetTierShort(RaidController.sectorId, RaidController.rowFiveSlot, SaveManager.saveData);
                        if (bitSet) {
                            ItemSelector.scrollX |= 256 << RaidController.rowFiveSlot;
                        }
                        break;
                    }
                    case 6: {
                        final int portion = RaidController.phaseTicks / (5 / speed + 1);
                        RaidController.phaseTicks -= ((portion <= 1 && RaidController.phaseTicks > 0) ? 1 : portion);
                        if (GameEngine.mode == 0) {
                            if (RaidController.stepIndex > 3) {
                                RaidController.phaseTicks = 0;
                            }
                            break;
                        }
                        // Same steps with rowSixSlot; slot 3 sets 2048 in scrollX.
                        if (GameEngine.mode != 1 || RaidController.phaseTicks > 0 || RaidController.rowSixSlot == -1) {
                            break;
                        }
                        final boolean bitSet = SaveManager.hasSlotBits(RaidController.sectorId, GameEngine.stage, 1 << RaidController.rowSixSlot);
                        if (bitSet || RaidController.totalCollected > SaveManager.readPlanetStat(RaidController.sectorId, GameEngine.stage)) {
                            SaveManager.addSlotValue(SaveManager.activeParams[RaidController.rowSixSlot + 28], 1);
                            GameMessages.sendSkillReport(RaidController.rowSixSlot + 65);
                        }
                        SaveManager.markSlotBits(RaidController.sectorId, GameEngine.stage, 1 << RaidController.rowSixSlot);
                        SaveManager.incPlanetTierShort(RaidController.sectorId, RaidController.rowSixSlot, SaveManager.saveData);
                        if (bitSet) {
                            ItemSelector.scrollX |= 256 << RaidController.rowSixSlot;
                        }
                        break;
                    }
                    // Row 7 opens with phaseTicks at 0 and no delay, so this runs once, on the
                    // call that opens the row, and row 8 follows on the next call.
                    case 7: {
                        final int collected = RaidController.totalCollected;
                        if (GameEngine.mode == 3) {
                            GameCanvas.setSlotEnabled(collected, 3, false);
                            SaveManager.markShopFlags(GameEngine.stage, 8, RaidController.bonusAmount);
                        }
                        else if (GameEngine.mode == 1) {
                            if (RaidController.modeId == 36) {
                                SoundSlotManager.acquireSlot(32, 0);
                                // The first time item flag 8 is missing for this stage, scrollX
                                // bit 1 is set and the stage and sector are stored in
                                // ItemSelector.touchOffset and scrollY.
                                if (!SaveManager.hasItemFlag(GameEngine.stage, 8, SaveManager.saveData)) {
                                    ItemSelector.scrollX |= 2;
                                    ItemSelector.touchOffset = GameEngine.stage;
                                    ItemSelector.scrollY = RaidController.sectorId;
                                }
                                SaveManager.markItemFlag(GameEngine.stage, 8, RaidController.bonusAmount);
                                SaveManager.markSlotBits(RaidController.sectorId, GameEngine.stage, 128);
                                // auxValues is one shared array refilled for each event, so each
                                // send must come right after its own fills.
                                Analytics2.auxValues[0] = SaveManager.countFlagged8(SaveManager.saveData);
                                Analytics2.auxValues[1] = SaveManager.countFlagged2(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(9, Analytics2.auxValues, 2);
                                Analytics2.auxValues[0] = SaveManager.getCounter();
                                Analytics2.auxValues[1] = SaveManager.countPlanetFlagged1(SaveManager.saveData);
                                Analytics2.auxValues[2] = SaveManager.countFlagged8(SaveManager.saveData);
                                Analytics2.auxValues[3] = UnitMenu.globalIndex(SaveManager.saveData);
                                Analytics2.auxValues[4] = SaveManager.countPlanetsWith(GameEngine.levelIndex, 1);
                                Analytics2.auxValues[5] = SaveManager.countPlanetsWith(GameEngine.levelIndex, 8);
                                Analytics2.auxValues[6] = SaveManager.countPlanetsWith(GameEngine.levelIndex, 16);
                                Analytics2.auxValues[7] = SaveManager.countPlanetsWith(GameEngine.levelIndex, 64);
                                Analytics2.sendIntArrayEvent(3, Analytics2.auxValues, 8);
                            }
                            else {
                                SaveManager.markItemFlag(GameEngine.stage, 32, RaidController.bonusAmount);
                            }
                            GameCanvas.setSlotEnabled(collected, 3, false);
                            // Elapsed ticks in whole seconds, e.g. 5430 ticks give 90; a value
                            // below the stored one replaces it. The short casts keep only the low
                            // 16 bits.
                            final int seconds = (GameEngine.timeLimit - RaidController.startTime) / 60;
                            if (seconds < SaveManager.readPlanetShortC(RaidController.sectorId, GameEngine.stage)) {
                                SaveManager.writePlanetShortC(RaidController.sectorId, GameEngine.stage, (short)seconds);
                            }
                            if (RaidController.levelScore > SaveManager.readPlanetShortB(RaidController.sectorId, GameEngine.stage)) {
                                SaveManager.writePlanetShortB(RaidController.sectorId, GameEngine.stage, (short)RaidController.levelScore);
                            }
                            // A new best coin total re-ranks the sector: the list is populated and
                            // the rank read before the stat is written, then populated again, and
                            // a smaller row index sets bit 0x1 of pendingFlags.
                            if (collected > SaveManager.readPlanetStat(RaidController.sectorId, GameEngine.stage)) {
                                final ItemList tabbedListScreen = TabbedListScreen.tabs[0];
                                tabbedListScreen.populate(-2);
                                final int previousRank = tabbedListScreen.rowFor(RaidController.sectorId);
                                SaveManager.writePlanetStat(RaidController.sectorId, GameEngine.stage, collected);
                                Analytics2.auxValues[0] = collected;
                                Analytics2.auxValues[1] = RaidController.sectorId;
                                Analytics2.auxValues[2] = SaveManager.readLevelByte(SaveManager.saveData);
                                Analytics2.auxValues[3] = GameEngine.stage + 1;
                                Analytics2.sendIntArrayEvent(1, Analytics2.auxValues, 4);
                                SaveManager.getRankedTotals(-2, Analytics2.auxValues);
                                Analytics2.auxValues[2] = SaveManager.readLevelByte(SaveManager.saveData);
                                Analytics2.auxValues[3] = SaveManager.sumPlanetField(0, SaveManager.saveData);
                                Analytics2.auxValues[4] = SaveManager.sumPlanetField(1, SaveManager.saveData);
                                Analytics2.auxValues[5] = SaveManager.sumPlanetField(2, SaveManager.saveData);
                                Analytics2.auxValues[6] = SaveManager.sumPlanetTierField(3, SaveManager.saveData);
                                Analytics2.auxValues[7] = SaveManager.sumPlanetTierField(4, SaveManager.saveData);
                                Analytics2.auxValues[8] = SaveManager.sumPlanetTierField(6, SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(2, Analytics2.auxValues, 9);
                                TabbedListScreen.needsRedraw = true;
                                tabbedListScreen.populate(-2);
                                if (tabbedListScreen.rowFor(RaidController.sectorId) < previousRank) {
                                    TabbedListScreen.pendingFlags |= 0x1;
                                }
                            }
                        }
                        else if (GameEngine.mode == 0) {
                            GameCanvas.setSlotEnabled(collected, 3, false);
                            // Only a bonus above the stored planet count is recorded; the reward
                            // is bonusAmount / 100 with a floor of 1, e.g. 250 gives 2 and 80
                            // gives 1.
                            if (RaidController.bonusAmount > SaveManager.getPlanetCount(RaidController.sectorId)) {
                                SoundSlotManager.acquireSlot(32, 0);
                                final int hundreds = RaidController.bonusAmount / 100;
                                final int amount = hundreds == 0 ? 1 : hundreds;
                                SaveManager.addSlotValue(SaveManager.activeParams[35], amount);
                                final ItemList tabbedListScreen = TabbedListScreen.tabs[0];
                                tabbedListScreen.populate(-2);
                                final int previousRank = tabbedListScreen.rowFor(RaidController.sectorId);
                                SaveManager.setPlanetCount(RaidController.sectorId, RaidController.bonusAmount);
                                GameMessages.sendLevelUp(RaidController.bonusAmount);
                                GameMessages.sendSkillReport(19);
                                Analytics2.auxValues[0] = RaidController.bonusAmount;
                                Analytics2.auxValues[1] = RaidController.sectorId;
                                Analytics2.auxValues[2] = SaveManager.readLevelByte(SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(0, Analytics2.auxValues, 3);
                                SaveManager.getRankedTotals(-2, Analytics2.auxValues);
                                Analytics2.auxValues[2] = SaveManager.readLevelByte(SaveManager.saveData);
                                Analytics2.auxValues[3] = SaveManager.sumPlanetField(0, SaveManager.saveData);
                                Analytics2.auxValues[4] = SaveManager.sumPlanetField(1, SaveManager.saveData);
                                Analytics2.auxValues[5] = SaveManager.sumPlanetField(2, SaveManager.saveData);
                                Analytics2.auxValues[6] = SaveManager.sumPlanetTierField(3, SaveManager.saveData);
                                Analytics2.auxValues[7] = SaveManager.sumPlanetTierField(4, SaveManager.saveData);
                                Analytics2.auxValues[8] = SaveManager.sumPlanetTierField(6, SaveManager.saveData);
                                Analytics2.sendIntArrayEvent(2, Analytics2.auxValues, 9);
                                TabbedListScreen.needsRedraw = true;
                                tabbedListScreen.populate(-2);
                                if (tabbedListScreen.rowFor(RaidController.sectorId) < previousRank) {
                                    TabbedListScreen.pendingFlags |= 0x1;
                                }
                            }
                            // Keeps the higher of the stored timer slot value and this session's
                            // coin total.
                            if (RaidController.totalCollected > SaveManager.getTimerSlot(RaidController.sectorId)) {
                                SaveManager.setTimerSlot(RaidController.sectorId, RaidController.totalCollected);
                            }
                        }
                        // Each mode that reaches row 7 adds the bonus to the planet level, e.g.
                        // level 40 plus bonus 25 gives 65.
                        final int total = SaveManager.getPlanetLevel(RaidController.sectorId) + RaidController.bonusAmount;
                        SaveManager.setPlanetLevel(RaidController.sectorId, total);
                        break;
                    }
                    default: {
                        // modeId 36 wins over the mode; mode 1 with another modeId keeps kind -1.
                        int kind = -1;
                        if (RaidController.modeId == 36) {
                            kind = 0;
                        }
                        else if (GameEngine.mode == 0) {
                            kind = 1;
                        }
                        else if (GameEngine.mode == 3) {
                            kind = 6;
                        }
                        // Called on each call while stepIndex stays at 8.
                        if (!SaveManager.showAvailableMessage(kind, RaidController.scoreA, GameEngine.stage)) {
                            result = true;
                        }
                        break;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }

    /**
     * Inside the reward icon box a touch only opens the threshold panel; with bit 0x2 it leaves
     * the screen in a way chosen by mode, modeId and Platform.isDesktopEditor. flashTicks drops by
     * one at the end of any call that does not open the panel.
     */
    public static void onTouch(int flags, int x, int y) {
        // The box is 128 square around the point where render draws the reward icon, centre + 290
        // by centre - 26; e.g. an 800 by 480 area gives x 626 to 753 and y 150 to 277 from the
        // origin.
        if (RaidController.modeId == 36 && RaidController.stepIndex >= 3 && (flags & 0xA) != 0x0) {
            final int iconX = SpriteUtil.originX + (SpriteUtil.areaWidth >> 1) + 290;
            final int iconY = SpriteUtil.originY + (SpriteUtil.areaHeight >> 1) - 28 + 2;
            if (iconX - 64 <= x && x < iconX + 64 && iconY - 64 <= y && y < iconY + 64) {
                RaidController.flashTicks = 60;
                // Returning here keeps the full 60 and skips the exit handling below.
                return;
            }
        }
        if ((flags & 0x2) != 0x0) {
            TextLayout3.selectCache(302);
            switch (GameEngine.mode) {
                case 0: {
                    // The bonus goes into text cache 302 under the "~2" tag before the next
                    // message id is posted to GameCanvas.listener.
                    TextLayout3.findText(0, "~2", RaidController.bonusAmount, null, 0, false, 302);
                    if (Platform.isDesktopEditor()) {
                        GameCanvas.listener.put(89, 0);
                    }
                    else {
                        GameCanvas.listener.put(19, 0);
                    }
                    RaidController.flashTicks = 0;
                    SpriteUtil.resetState();
                    break;
                }
                case 1: {
                    TextLayout3.findText(0, "~2", RaidController.bonusAmount, null, 0, false, 302);
                    if (Platform.isDesktopEditor()) {
                        if (RaidController.modeId == 36) {
                            GameCanvas.listener.put(87, 0);
                        }
                        else {
                            GameCanvas.listener.put(88, 0);
                        }
                    }
                    else if (RaidController.modeId == 36) {
                        GameCanvas.listener.put(17, 0);
                    }
                    else {
                        GameCanvas.listener.put(18, 0);
                    }
                    RaidController.flashTicks = 0;
                    SpriteUtil.resetState();
                    break;
                }
                case 3: {
                    // Mode 3 goes back to the state from GameCanvas.resolveMenuState, sets
                    // levelIndex 1 when card state 0 reads 1, and sets HangarMenu.transitionActive
                    // when it reads 4 for an anonymous player.
                    GameCanvas.stateFlags[0] = GameCanvas.resolveMenuState();
                    GameCanvas.stateFlags[43] |= 2;
                    if (SaveManager.readCardState(0, SaveManager.saveData) == 1) {
                        GameEngine.levelIndex = 1;
                        break;
                    }
                    if (SaveManager.readCardState(0, SaveManager.saveData) == 4 && HangarMenu.isAnonymousPlayer()) {
                        HangarMenu.transitionActive = true;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        if (RaidController.flashTicks > 0) {
            --RaidController.flashTicks;
        }
    }

    // Coin count needed for reward slot n (0 = best).
    private static int thresholdFor(final int n) {
        // The maximum repeats the per-coin divisors of rows 0 to 2, with accumulatedScore as the
        // row 0 amount and the full time cap as the row 2 amount, and each term is floored on its
        // own. E.g. 1000/10 + 500/50 + 7200/600 = 122, and an activeParams[45] of 90 gives 109 for
        // slot 0.
        final int maximum = RaidController.accumulatedScore / SaveManager.activeParams[37] + RaidController.bonusAmount / SaveManager.activeParams[38] + SaveManager.activeParams[41] * 60 / SaveManager.activeParams[39];
        if (n == 0) {
            return maximum * SaveManager.activeParams[45] / 100;
        }
        if (n == 1) {
            return maximum * SaveManager.activeParams[46] / 100;
        }
        // Any n other than 0 and 1 uses the slot 2 percentage.
        return maximum * SaveManager.activeParams[47] / 100;
    }

    /**
     * Draws the tally from the static state advance keeps, so it can run any number of times per
     * tick; it needs drawParams from reset.
     */
    public static void render(final Renderer2 g) {
        SpriteManager.spriteParams[0] = 70;
        SpriteManager.spriteParams[1] = 71;
        // spriteParams holds the ids 70 and 71 only for this test; when the listener holds either,
        // the title moves 100 right and the band and reward panel are skipped.
        final boolean overlay = GameCanvas.listener.containsAny(SpriteManager.spriteParams, 2);
        TextLayout3.selectCache(302);
        final int centerX = (SpriteUtil.areaWidth >> 1);
        final int centerY = (SpriteUtil.areaHeight >> 1);
        final int shift = overlay ? 100 : 0;
        TextLayout3.drawCentered(g, 302, 48, centerX + shift, 10, 4);
        if (GameEngine.mode == 1) {
            TextLayout3.drawLabelled(g, centerX + shift, 50, 303, 26, 7, 16, GameEngine.stage + 1, 7, 0, false, false);
        }
        else if (GameEngine.mode == 0) {
            TextLayout3.drawCentered(g, 303, 221, centerX + shift, 50, 7);
        }
        else if (GameEngine.mode == 3) {
            TextLayout3.drawLabelled(g, centerX + shift, 50, 303, 19, 7, 16, GameEngine.stage + 1, 7, 0, false, false);
        }
        final int rowY = centerY - 28;
        // The band is 100 high and centred on rowY, the baseline of the score columns.
        final int bandY = SpriteUtil.originY + rowY - 50;
        if (!overlay) {
            Renderer2.setColor(g, -16777216);
            Renderer2.fillRect(g, SpriteUtil.originX, bandY, SpriteUtil.areaWidth, 100);
            Renderer2.setColor(g, -1);
            Renderer2.drawLine(g, SpriteUtil.originX, bandY, SpriteUtil.originX + SpriteUtil.areaWidth - 1, bandY);
            final int bandBottom = bandY + 100 - 1;
            Renderer2.drawLine(g, SpriteUtil.originX, bandBottom, SpriteUtil.originX + SpriteUtil.areaWidth - 1, bandBottom);
        }
        // Score columns appear only with no listener entries or with id 20 among them.
        if (GameCanvas.listener.count == 0 || GameCanvas.listener.containsId(20)) {
            // While rows 0 to 2 still have an amount left, their label, text 49 + row, is shown.
            if (RaidController.phaseTicks > 0 && RaidController.stepIndex < 3) {
                TextLayout3.drawCentered(g, 302, RaidController.stepIndex + 49, centerX, rowY + 48, 6);
            }
            SpriteUtil.drawSpriteFrames(g, SpriteUtil.originX + RaidController.offsetX, SpriteUtil.originY + RaidController.offsetY, 67, 2, 0, (byte[]) ResourceCache.values[SpriteManager.modelHandles[24]]);
            // Numbers are measured by a first drawNumber call with a null renderer, whose returned
            // width centres or right-aligns the real call; the shown total is coins times
            // activeParams[40].
            final int totalWidth = TextLayout3.drawNumber(null, RaidController.totalCollected * SaveManager.activeParams[40], 0, 0, 0, -1, 1);
            TextLayout3.drawNumber(g, RaidController.totalCollected * SaveManager.activeParams[40], centerX - (totalWidth >> 1), RaidController.offsetY - 10, 0, -1, 1);
            int columnX;
            // The columns sit where the coins spawn from: with modeId 36 at centre - 170, centre
            // and centre + 170, otherwise at centre - 85 and centre + 85.
            if (GameEngine.mode != 3) {
                if (RaidController.modeId == 36) {
                    columnX = centerX - 170;
                }
                else {
                    columnX = centerX - 85;
                }
                // The icon of the row being counted bobs by sinScaled; rows 0, 1 and 2 each test
                // their own index.
                final int iconY = RaidController.stepIndex == 0 ? MathUtils.sinScaled(3L, SpriteUtil.offsetX * 8) + rowY : rowY;
                SpriteUtil.drawSpriteFrames(g, SpriteUtil.originX + columnX, iconY + SpriteUtil.originY - 40, 67, 2, 0, (byte[]) ResourceCache.values[SpriteManager.modelHandles[24]]);
                final int numberWidth = TextLayout3.drawNumber(null, RaidController.scoreB, 0, 0, 0, -1, 3);
                TextLayout3.drawNumber(g, RaidController.scoreB, columnX - numberWidth, rowY + 8, 0, -1, 3);
                if (GameEngine.mode == 1) {
                    TextLayout3.drawChar(g, '/', columnX, rowY + 16, 3, true);
                    TextLayout3.drawNumber(g, RaidController.accumulatedScore, columnX + 14, rowY + 18, 0, -1, 6);
                }
            }
            else {
                // Mode 3 draws no left column, but x still starts at centre - 170 so the later
                // steps of 170 reach the centre.
                columnX = centerX - 170;
            }
            if (RaidController.modeId == 36) {
                columnX += 170;
                final int iconY = RaidController.stepIndex == 2 ? MathUtils.sinScaled(3L, SpriteUtil.offsetX * 8) + rowY : rowY;
                SpriteUtil.drawSpriteFrames(g, SpriteUtil.originX + columnX, iconY + SpriteUtil.originY - 45, 67, 17, 0, (byte[]) ResourceCache.values[SpriteManager.modelHandles[24]]);
                // The time is shown in seconds over the cap, e.g. 7200 ticks over 120.
                final int numberWidth = TextLayout3.drawNumber(null, RaidController.scoreC / 60, 0, 0, 0, -1, 3);
                TextLayout3.drawNumber(g, RaidController.scoreC / 60, columnX - numberWidth, rowY + 8, 0, -1, 3);
                TextLayout3.drawChar(g, '/', columnX, rowY + 16, 3, true);
                TextLayout3.drawNumber(g, SaveManager.activeParams[41], columnX + 14, rowY + 18, 0, -1, 6);
            }
            final int lastX = columnX + 170;
            TextLayout3.drawCentered(g, 302, 20, lastX, (RaidController.stepIndex == 1 ? MathUtils.sinScaled(3L, SpriteUtil.offsetX * 8) + rowY : rowY) - 40, 0);
            final int numberWidth = TextLayout3.drawNumber(null, RaidController.scoreA, 0, 0, 0, -1, 3);
            TextLayout3.drawNumber(g, RaidController.scoreA, lastX - numberWidth, rowY + 8, 0, -1, 3);
            if (GameEngine.mode == 1) {
                TextLayout3.drawChar(g, '/', lastX, rowY + 16, 3, true);
                TextLayout3.drawNumber(g, GameEngine.bonus, lastX + 14, rowY + 18, 0, -1, 6);
            }
            // The closing text shows only at row 8.
            if (RaidController.stepIndex == 8) {
                TextLayout3.drawCentered(g, 303, 7, centerX, SpriteUtil.originY + SpriteUtil.areaHeight - 42, 3);
            }
        }
        // The reward panel waits until row 3 has opened and its delay has ended, and is drawn only
        // in mode 1 without the overlay.
        if (RaidController.stepIndex >= 3 && GameEngine.mode == 1 && RaidController.delayTicks == 0 && !overlay) {
            if (RaidController.modeId == 36) {
                // wobble is the row 3 countdown while row 3 runs and 0 after it, so the label
                // shake and icon growth stop once that row ends.
                int wobble;
                if (RaidController.stepIndex == 3) {
                    wobble = RaidController.phaseTicks;
                }
                else {
                    wobble = 0;
                }
                TextLayout3.drawCentered(g, 302, 25, centerX + MathUtils.sinScaled((long) wobble, SpriteUtil.offsetX * 8), 90, 3);
                if (RaidController.stepIndex >= 3) {
                    if (RaidController.selectedSlot != -1) {
                        // Icon scale grows with the countdown: 350 ticks give 32768 + 179200 =
                        // 211968, and 0 gives the base 32768.
                        RaidController.drawParams[0] = 32768 + wobble * 512;
                        RaidController.drawParams[1] = RaidController.drawParams[0];
                        SpriteUtil.drawSpriteParts(g, SpriteUtil.originX + centerX + 290, SpriteUtil.originY + rowY + 2, 0, RaidController.selectedSlot, true, (byte[]) ResourceCache.values[SpriteManager.modelHandles[24]], null, null, 0, RaidController.drawParams, 0);
                    }
                    else if (GameCanvas.listener.count == 0 || GameCanvas.listener.containsId(20)) {
                        RaidController.drawParams[0] = 32768;
                        RaidController.drawParams[1] = RaidController.drawParams[0];
                        SpriteUtil.drawSpriteParts(g, SpriteUtil.originX + centerX + 290, SpriteUtil.originY + rowY + 2, 0, 8, true, (byte[]) ResourceCache.values[SpriteManager.modelHandles[24]], null, null, 0, RaidController.drawParams, 0);
                        TextLayout3.drawChar(g, '?', centerX + 290 - 12, rowY + 2 - 44, 3, false);
                    }
                    if (RaidController.flashTicks > 0) {
                        int iconX = (SpriteUtil.areaWidth >> 1) + 290;
                        final int iconY = (SpriteUtil.areaHeight >> 1) - 28 + 2 - 100;
                        RaidController.drawParams[0] = 32768;
                        RaidController.drawParams[1] = RaidController.drawParams[0];
                        // The three slots are laid out 80 apart, 100 above the icon, each with its
                        // coin threshold from thresholdFor.
                        int slot = 0;
                        while (slot <= 2) {
                            SpriteUtil.drawSpriteParts(g, SpriteUtil.originX + iconX, SpriteUtil.originY + iconY, 0, slot, true, (byte[]) ResourceCache.values[SpriteManager.modelHandles[24]], null, null, 0, RaidController.drawParams, 0);
                            TextLayout3.drawNumber(g, thresholdFor(slot), iconX + 8, iconY + 16, 0, -1, 6);
                            ++slot;
                            iconX += 80;
                        }
                    }
                }
                if (GameCanvas.listener.count == 0 || GameCanvas.listener.containsId(20)) {
                    // Rows stack by feeding each returned offset into the next call, giving 90,
                    // 170 and 250 below the base line; each appears once stepIndex reaches its
                    // row.
                    int rowOffset = 10;
                    if (RaidController.stepIndex >= 4) {
                        rowOffset = drawRow(g, centerX, rowY + 2, 10, wobble, 6, 4, 74, RaidController.isArmed);
                    }
                    if (RaidController.stepIndex >= 5) {
                        rowOffset = drawRow(g, centerX, rowY + 2, rowOffset, wobble, 4, 5, 72, RaidController.rowFiveSlot != -1);
                    }
                    if (RaidController.stepIndex >= 6) {
                        drawRow(g, centerX, rowY + 2, rowOffset, wobble, 3, 6, 71, RaidController.rowSixSlot != -1);
                    }
                }
            }
            else {
                // Other modeId values show text 24 with the same row 3 shake and no reward rows.
                TextLayout3.drawCentered(g, 302, 24, centerX + MathUtils.sinScaled((long) (RaidController.stepIndex == 3 ? RaidController.phaseTicks : 0), SpriteUtil.offsetX * 8), 90, 3);
            }
        }
        final int markX = SpriteUtil.originX + centerX - 14;
        final int markY = SpriteUtil.originY + centerY;
        // Frame 0 for modeId 36 or 59, frame 1 otherwise.
        final int frame = RaidController.modeId != 36 && RaidController.modeId != 59 ? 1 : 0;
        SpriteUtil.drawSpriteFrames(g, markX, markY, 555, frame, 0, (byte[]) ResourceCache.values[SpriteManager.modelHandles[24]]);
    }

    // Draws one reward row below the previous one and returns its vertical offset.
    private static int drawRow(final Renderer2 g, final int centerX, final int baseY, final int previousOffset, final int wobble, final int iconFrame, final int row, final int labelId, final boolean earned) {
        // Each row sits 80 below the offset passed in; its band is the style 6 glyph height plus 8
        // and starts 2 above the text.
        final int offset = previousOffset + 80;
        final int height = TextLayout3.glyphHeight(6) + 8;
        Renderer2.drawColorRect(g, SpriteUtil.originX, SpriteUtil.originY + baseY + offset - 2, SpriteUtil.areaWidth, height, -16777216, 172);
        TextLayout3.drawLine(g, 302, labelId, centerX - 290, baseY + offset, 0, 0, 0, 1, 6);
        // spriteParams is reused as four colour entries for the empty icon, overwriting the ids
        // render already tested.
        SpriteManager.spriteParams[0] = -16777216;
        SpriteManager.spriteParams[1] = -16777216;
        SpriteManager.spriteParams[2] = -16777216;
        SpriteManager.spriteParams[3] = -16777216;
        RaidController.drawParams[0] = 32768;
        RaidController.drawParams[1] = RaidController.drawParams[0];
        SpriteUtil.drawSpriteParts(g, SpriteUtil.originX + centerX + 290, SpriteUtil.originY + baseY + offset, 0, 6, true, (byte[]) ResourceCache.values[SpriteManager.modelHandles[24]], SpriteManager.spriteParams, null, 0, RaidController.drawParams, 0);
        // Rows 5 and 6 show the same value and target that advance compares, e.g. 3 of 4 for row
        // 5.
        if (row == 5 || row == 6) {
            final int value;
            final int target;
            if (row == 5) {
                value = RaidController.ammoB;
                target = RaidController.limitB;
            }
            else {
                value = RaidController.ammoB + RaidController.ammoA;
                target = RaidController.limitB + RaidController.limitA;
            }
            TextLayout3.drawFraction(g, centerX + 290 + 64, baseY + offset, value, target, 6);
        }
        if (earned) {
            // The icon of the row now counting grows with phaseTicks; earlier rows use wobble,
            // which is 0 here because drawRow is only called from row 4 on.
            final int pulse = RaidController.stepIndex == row ? RaidController.phaseTicks : wobble;
            RaidController.drawParams[0] = 32768 + pulse * 512;
            RaidController.drawParams[1] = RaidController.drawParams[0];
            SpriteUtil.drawSpriteParts(g, SpriteUtil.originX + centerX + 290, SpriteUtil.originY + baseY + offset, 0, iconFrame, true, (byte[]) ResourceCache.values[SpriteManager.modelHandles[24]], null, null, 0, RaidController.drawParams, 0);
        }
        return offset;
    }
}
