/*
 * Runs one battle as a set of static fields and static calls. startGame sets up the tables, sprite
 * pool and buffers, and releaseGame nulls them again. loadLevel builds a level for mode 0, 1 or 3
 * from the stage tables. updateState then runs one tick at a time and render draws the frame from
 * the candidate list that the tick sorted out. A state change made through setState with a second
 * argument other than -1 waits until the start of the next updateState; states 3, 8, 9, 16 and 17
 * unload the level and return a code for the screen switch. updateState steers with the inputCode,
 * inputSource and HUD touch fields that handleInput writes.
 */
package unnamed;

/**
 * The data arrays that startGame reads without a class prefix are inherited from these two
 * interfaces, because the class declares no such fields and has no imports.
 */
public final class GameEngine implements BitmaskConstants, BattleTables {
    /**
     * Index into SpriteManager.sprites of the unit the local player flies; loadLevel sets it to 0,
     * inside the four trail-keeping player slots.
     */
    public static int playerSlot;
    public static int levelIndex;
    /**
     * Set true in the trail branch of updateState when neither touch coordinate is present; a
     * trail only grows from a touch while it is true.
     */
    static boolean wallHit;
    /**
     * In mode 1, the screen cell the escort stood on last tick, so a stage event fires once per
     * cell change. In mode 3, the furthest cell reached; it is reset to 0 when a map ends.
     */
    static int lastEvent;
    /**
     * The tick's state: 1 makes updateState return 0 at once, 4 runs the battle, 6 counts down
     * waitTicks, and 3, 8, 9, 16 and 17 leave the battle.
     */
    public static int state;
    /**
     * Pending state that updateState copies into state on its next call; -1 means none is pending.
     */
    static int nextState;
    /**
     * Bit 0x1 is set while the HUD text panel is up and sends keys to TextLayout. Bit 0x2 is set
     * by pauseGame and cleared by resumeGame. Either bit of 0x202 halts the battle tick. Bit 0x8
     * makes render clear the screen to black once.
     */
    public static int flags2;
    /**
     * Selects the rules of the run: 0, 1 and 3 have their own branches in loadLevel and
     * updateState. A value of 2 also skips the HUD text machine.
     */
    public static int mode;
    public static int stage;
    /**
     * Read from column 3 of the stage's row in activeSpriteTable; mode 1 adds bonus / itemTotal to
     * the escort's bonusScore on each map change.
     */
    static int bonus;
    /**
     * Number of maps in the stage, from column 0 of its activeSpriteTable row; progress runs from
     * 0 up to this value.
     */
    static int itemTotal;
    static int timeLimit;
    /**
     * Despite the names, these three hold colour endpoints: scrollTargetY and scrollLimit come
     * from columns 3 and 4 of a stageTable row, and scrollTargetX gets their blend each tick.
     */
    static int scrollTargetX;
    static int scrollTargetY;
    static int scrollLimit;
    /**
     * Ticks since the current map began. It is reset on every map change and divided by 3 to give
     * the colour blend step.
     */
    static int frameCounter;
    /**
     * Card index of the next score threshold in mode 0, from SaveManager.findCardWithValue; -1
     * turns the rank check off.
     */
    public static int rankIndex;
    static int stepCount;
    /**
     * Maps finished in the current stage (modes 1 and 3), or maps flown in the endless mode 0.
     */
    static int progress;
    /**
     * laneIndex and laneVelocity make a bounded random walk that picks the next playfield in mode
     * 0. laneIndex stays within 0..29 and the playfield is laneIndex + 3.
     */
    static int laneIndex;
    static int laneVelocity;
    /**
     * Playfield id that loadLevel passes to Playfield.loadPlayfield.
     */
    public static int startX;
    /**
     * currentStage, stageProgress, stageGoal and stageTarget are set to -1 by loadLevel; -1 in
     * currentStage means no stage event is running, and render then shows the plain indicator.
     */
    static int currentStage;
    static int stageProgress;
    static int stageGoal;
    /**
     * PositionTable entry (0 or 1) that steering reads this tick, chosen by handleInput.
     */
    public static int inputSource;
    static int stageTarget;
    static boolean stageFinished;
    /**
     * Set to 1800 when a mode 1 level loads and lowered by one on each mode 1 battle tick.
     */
    static int delayTimer;
    /**
     * -1 when no wave is running. While a wave runs, render shows its hint or timer and mode 3
     * will not start another wave.
     */
    static int waveEnemyType;
    static int waveRewardItem;
    static int waveRewardCount;
    static int waveTimer;
    static int waveGoal;
    static int waveKills;
    static int waveProgress;
    /**
     * queuedEvent, queuedArg, queuedTimer and queuedParam hold one HUD text request from
     * queueEvent. The HUD step of the next battle tick copies them into HudOverlay.anchorX,
     * HudOverlay.tint, hintTimer and savedFlags, then sets queuedEvent back to -1.
     */
    static int queuedEvent;
    static int queuedArg;
    static int queuedTimer;
    static int queuedParam;
    /**
     * Ticks left before the HUD text advances on its own; showHud sets it to 180 after each
     * advance, and render shows hints only while it is non-zero.
     */
    static int hintTimer;
    /**
     * Option bits of the current HUD text: 0x1 and 0x2 pick the wave or stage hint in render, 0x10
     * lets entities keep moving while the text is up, and 0x20 marks text whose end may open menu
     * 32.
     */
    static int savedFlags;
    /**
     * Alternates 1 and 0 on every full battle tick and gives updateState its return value for
     * those ticks.
     */
    static int stepPhase;
    /**
     * True on ticks where SpriteUtil.offsetX is even; particles, stepCount and the shake then
     * update only every other such tick.
     */
    static boolean tickFlag;
    public static int companionId;
    public static int backgroundId;
    static int songId;
    /**
     * Five records of 17 ints (0x52 is 82, and the reset loop touches offsets 0, 17, 34, 51 and
     * 68). Field 1 of each record is set to -1 per level, and field 15 of the player's record
     * holds levelIndex.
     */
    public static int[] spriteCache;
    /**
     * Trail of the player's drawn path: 0x108 is 264 ints, 88 points of x, y and angle in 8.8
     * fixed point, which matches the trailIndex limit of 88.
     */
    public static int[] positionBuffer;
    public static int subState;
    /**
     * Touch or key bits for steering: 0x2 reads the press point, 0x4 the offset point, and 0x8 the
     * press point falling back to the offset point.
     */
    public static int inputCode;
    public static short[] tileTypes;
    public static short[] tileFlags;
    public static short[] waveTable;
    public static short[] upgradeTable;
    public static short[] tileOffsets;
    public static int[] stageTable;
    public static short[] spawnTable;
    public static short[] spriteTable;
    /**
     * Ticks left in state 6 before the battle resumes in state 4.
     */
    static int waitTicks;

    // =================================================================
    //  startGame + releaseGame
    // =================================================================

    public static void startGame() {
        // Points the working tables at the shared constant arrays; releaseGame sets each of them
        // back to null.
        tileTypes = tileTypeData;
        tileFlags = tileFlagData;
        upgradeTable = tileSizeData;
        waveTable = tileIndexData;
        tileOffsets = tileOffsetData;
        stageTable = stageTableData;
        spawnTable = spawnData;
        spriteTable = GameMessages.spriteData;
        // These buffers are allocated once per game and reused by every level that loadLevel
        // builds.
        spriteCache = new int[0x52];
        positionBuffer = new int[0x108];
        // The sprite pool: slots 0..3 are the players, which keep a trail.
        SpriteManager.sprites = new PlayerUnit[204];
        for (int i = 0; i < SpriteManager.sprites.length; i++) {
            SpriteManager.sprites[i] = new PlayerUnit(i < 4 ? 4 : 0);
        }
        // Each game starts at stage 0 and unit row 0.
        GameEngine.stage = 0;
        levelIndex = 0;
        // The endless flight (entry 54 on screen 17) starts the battle without naming a playfield;
        // it flies the missions' playfield unless a level tap named another.
        startX = 198;
        subState = 3;
        // releaseGame sets this map back to null, so Camera holds it only between startGame and
        // releaseGame.
        Camera.Camera_playerMap = BitmaskConstants.flags;
        BattleHud.restoreBuffers();
    }

    public static void releaseGame() {
        // nextScreen is set before unloadLevel because unloadLevel passes GameBase.nextScreen to
        // the group model and texture unloading.
        GameBase.nextScreen = 0x16;
        unloadLevel();
        tileTypes = null;
        tileFlags = null;
        upgradeTable = null;
        waveTable = null;
        tileOffsets = null;
        stageTable = null;
        spawnTable = null;
        spriteTable = null;
        spriteCache = null;
        positionBuffer = null;
        SpriteManager.sprites = null;
        Camera.Camera_playerMap = null;
        BattleHud.clearBuffers();
    }

    /**
     * Plays the level again from its start with the same mode, stage and plane. The next tick
     * unloads the level (state 17) and the battle screen is entered again, which loads its groups
     * and builds the level as a flight's start does.
     */
    public static void restartStage() {
        // With a second argument other than -1, setState leaves state alone, so the current tick
        // finishes before state 17 takes over on the next updateState.
        setState(-1, 17);
    }

    // =================================================================
    //  loadLevel + unloadLevel
    // =================================================================

    public static void loadLevel() {
        // Sound slots are released first, so no sound from the previous screen carries into the
        // new level.
        SoundSlotManager.release(-1, 0);
        TextLayout3.loadLines();
        // The random generator is seeded again from its own next value, so each level follows a
        // new random sequence.
        MathUtils.setSeed(MathUtils.nextInt2());
        ParticleSystem.init();
        // One row of four ints per drawable: row index values below 204 name sprites and values
        // from 204 to 0x1D3 - 1 name particles. updateState fills and counts the rows, and render
        // sorts and draws them.
        SelectablePlanes.candidates = new int[0x1D3][4];
        SelectablePlanes.candidateCount = 0;
        WidgetManager.init();
        UiController.listener.applyIds(SpriteManager.modelHandles);
        // Lays out frame 410 of model 24 once to read the HUD overlay's box and anchor points,
        // then disposes of the entity.
        int aoff = SpriteManager.modelHandles[24];
        BaseEntity adata = new BaseEntity();
        adata.data = (byte[]) ResourceCache.values[aoff];
        adata.setFrame(410);
        adata.layout(0, 0, 0);
        HudOverlay.shakeOffset = adata.bbox[0];
        HudOverlay.flashTimer = adata.bbox[1];
        HudOverlay.offsetX = adata.bbox[2];
        HudOverlay.offsetY = adata.bbox[3];
        int anchorCount = BaseEntity.recordCount(adata);
        if (anchorCount > 0) {
            HudOverlay.offsets = new int[anchorCount * 2];
            adata.getAnchors(HudOverlay.offsets, 0);
            // The anchors come back in 8.8 fixed point, and shifting each x and y right by 8 turns
            // them into whole pixels; for example 0x2800 becomes 40.
            for (int i = 0; i < anchorCount; i++) {
                HudOverlay.offsets[i * 2 + 0] >>= 8;
                HudOverlay.offsets[i * 2 + 1] >>= 8;
            }
        }
        // The text cursor starts at the x distance from anchor 1 to anchor 3, since pairs are x, y
        // and index 6 is anchor 3's x.
        TextLayout.cursor = HudOverlay.offsets[6] - HudOverlay.offsets[2];
        adata.dispose();
        BattleHud.initPanel();
        stepPhase = 0;
        BattleHud.resetSlots();
        BattleHud.loadSlots();
        if (!Platform.isDesktopEditor()) {
            MarkerRenderer.loadSprites();
        }
        Playfield.loadPlayfield(startX, 15);
        // anchorX becomes the selected playfield id plus 0x128, or stays -1 when none is selected;
        // for example id 5 gives 301. Further down, -1 clears resource table 4.
        int anchorIdx = Playfield.selectedId;
        anchorIdx += Playfield.selectedId != -1 ? 0x128 : 0;
        HudOverlay.anchorX = anchorIdx;
        HudOverlay.anchorY = 0;
        HudOverlay.tint = 0;
        HudOverlay.anchorY = 0;
        flags2 = flags2 | 0x40;
        waitTicks = 0;
        flags2 = 12;
        // State 1 keeps updateState idle while the level is still being built; the second mode
        // switch below moves it to state 4.
        setState(1, -1);
        ParticleSystem.clear();
        WidgetManager.reset();
        laneVelocity = 0;
        laneIndex = 0;
        queuedEvent = -1;
        queuedArg = 0;
        queuedParam = 0;
        queuedTimer = 0;
        // Setting these to -1 marks that no stage event and no wave is running, which render and
        // the mode 3 wave logic test.
        currentStage = -1;
        stageProgress = -1;
        stageGoal = -1;
        stageTarget = -1;
        waveEnemyType = -1;
        waveRewardItem = -1;
        waveTimer = -1;
        waveGoal = -1;
        progress = 0;
        lastEvent = 0;
        hintTimer = 0;
        savedFlags = 0;
        SaveManager.markPlanetFlag(levelIndex, 8, mode, true);
        GameMessages.sendMessage(11, SaveManager.playModeNames[mode]);
        // Picks the first playfield and the colour pair for each mode. Mode 0 starts on a random
        // playfield: randomBetween(0, 3) plus 3. Modes 1 and 3 read the first map row of the
        // stage, where sumLengths gives the row index in the 13-column stageTable; mode 3 also
        // adds activeParams[7] to the stage.
        switch (mode) {
            case 0:
                Camera.startX = SpriteUtil.randomBetween(0, 3) + 3;
                SoundSlotManager.acquireSlot(2, 0);
                GameMessages.sendSkillReport(18);
                break;
            case 1: {
                int off = sumLengths(stage) * 13;
                Camera.startX = stageTable[off + 0];
                scrollTargetX = scrollTargetY = stageTable[off + 3];
                scrollLimit = stageTable[off + 4];
                SoundSlotManager.acquireSlot(1, 0);
                SaveManager.markItemFlag(stage, 16, -1);
                break;
            }
            case 3: {
                int off = sumLengths(stage + SaveManager.activeParams[7]) * 13;
                Camera.startX = stageTable[off + 0];
                scrollTargetX = scrollTargetY = stageTable[off + 3];
                scrollLimit = stageTable[off + 4];
                InputState.delayTicks = 0;
                InputState.paused = false;
                InputState.pendingAction = -1;
                InputState.dirty = false;
                SoundSlotManager.acquireSlot(1, 0);
                SaveManager.markShopFlags(stage, 16, -1);
                break;
            }
            default:
                break;
        }
        // Field 1 of each 17-int record is set to -1 for the new level.
        for (int i = 0; i < spriteCache.length; i += 17) {
            spriteCache[i + 1] = -1;
        }
        playerSlot = 0;
        int idx = levelIndex;
        short unitId = SaveManager.activeShapeTable[idx * 13 + 0];
        SpriteManager.loadModel(unitId, unitId);
        // Slot 0 gets the player's unit model from column 0 of the levelIndex row in
        // activeShapeTable.
        SpriteManager.initSprite(0, unitId, 0, 0, 4, idx, null, 0);
        spriteCache[playerSlot * 17 + 14 + 1] = (byte) levelIndex;
        if (mode == 3) {
            SpriteManager.sprites[playerSlot].bonusScore = 0;
        }
        SpriteManager.nextSlot = 0;
        // Extracts the playfield's sprites, then runs its script over twice the area width ahead
        // of the start.
        SpriteManager.extractSpriteZ(Camera.startX);
        SpriteManager.runScript(Camera.startX, SpriteUtil.areaWidth * 2);
        ShakeEffect.resetShake();
        updateView();
        // anchorX is -1 here when loadPlayfield selected no playfield, because of the sum computed
        // above.
        if (HudOverlay.anchorX == -1) {
            ResourceReader.clearTables(4);
        }
        RaidController.totalCollected = 0;
        RaidController.startTime = 0;
        RaidController.isArmed = true;
        RaidController.ammoA = 0;
        RaidController.ammoB = 0;
        RaidController.limitA = 0;
        RaidController.limitB = 0;
        RaidController.accumulatedScore = 0;
        frameCounter = 0;
        subState = 0;
        AdSessionController.resetSession();
        // Every handled mode enters state 4 here, so the battle starts on the next updateState.
        // The per-mode setup reads the stage's 7-column row in activeSpriteTable.
        switch (mode) {
            case 0: {
                rankIndex = SaveManager.findCardWithValue(0);
                // The colour row for mode 0 is activeParams[7] + activeParams[11]. This matches
                // the row that updateState uses for progress 0, since it adds progress % 5.
                int unit = SaveManager.activeParams[7] + SaveManager.activeParams[11];
                setState(4, -1);
                stage = 0;
                frameCounter = 0;
                scrollTargetX = scrollTargetY = stageTable[unit * 13 + 3];
                scrollLimit = stageTable[unit * 13 + 4];
                break;
            }
            case 1: {
                setState(4, -1);
                SaveManager.clearItemLock(stage);
                int off = stage * 7;
                // The model index of the finish sprite TurnAdvancer puts at the last map's end (the
                // 0x1142 written here lay far past the model table).
                backgroundId = 26;
                bonus = SaveManager.activeSpriteTable[off + 3];
                // Column 0 gives the map count and column 2 is multiplied by 60; for example 4
                // maps with a column-2 value of 30 give 4 * 1800 = 7200.
                timeLimit = (itemTotal = SaveManager.activeSpriteTable[off + 0]) * (SaveManager.activeSpriteTable[off + 2] * 60);
                // Queues the stage's opening HUD text (anchor 0x140) with tint 1 and no option
                // bits; it appears on the first battle tick.
                queueEvent(0x140, 0, 1);
                int companion = stage + 27;
                companionId = companion;
                SpriteManager.loadModel(companion, companion);
                // Slot 2 gets the companion model, placed at half the area width (shifted to 8.8
                // fixed point) and at the player's y.
                SpriteManager.initSprite(2, companionId, SpriteUtil.areaWidth >> 1 << 8,
                        SpriteManager.sprites[playerSlot].dirY, 5,
                        SaveManager.activeSpriteTable[off + 1], null, 0);
                int variant = stageTable[sumLengths(stage) * 13 + 11];
                SpriteManager.sprites[2].setBase(variant);
                SpriteManager.sprites[2].setFrame(0);
                delayTimer = 1800;
                TurnAdvancer.checkAdvance();
                break;
            }
            case 3: {
                setState(4, -1);
                SaveManager.clearItemLock(stage);
                // In mode 3 the stage index is offset by activeParams[7] in both activeSpriteTable
                // and stageTable.
                int off = (SaveManager.activeParams[7] + stage) * 7;
                itemTotal = SaveManager.activeSpriteTable[off + 0];
                InputState.frameCount = 0;
                // frameCount becomes the first wave row of this stage: the sum of column 1 over
                // the group's earlier stages. For example, with activeParams[7] = 2, stage 2 and
                // earlier counts 3 and 4, frameCount is 7; if this stage's count is 5, lastFrame
                // is 11.
                int i = SaveManager.activeParams[7] * 7;
                int j = 0;
                while (j < stage) {
                    InputState.frameCount += SaveManager.activeSpriteTable[i + 1];
                    j++;
                    i += 7;
                }
                int first = InputState.frameCount;
                InputState.lastFrame = SaveManager.activeSpriteTable[i + 1] + first - 1;
                break;
            }
            default:
                break;
        }
        // Clears the draw list and input state last, so nothing collected during setup is drawn
        // and no press made during loading steers.
        SelectablePlanes.candidateCount = 0;
        SpriteUtil.resetState();
        BattleHud.touchFlags = 0;
        inputCode = 0;
    }

    public static void onIdle() {
    }

    /**
     * Undoes loadLevel and also moves to state 1 through setState(1, -1). The group unloads use
     * GameBase.nextScreen to decide what to keep, so callers set it first.
     */
    private static void unloadLevel() {
        if (UiController.listener != null) {
            UiController.listener.reset();
        }
        TextLayout3.clearCache();
        WidgetManager.destroy();
        Playfield.freeResources();
        TextLayout.reset();
        HudOverlay.showOverlay();
        SpriteManager.releaseSprites();
        ParticleSystem.clear();
        setState(1, -1);
        SpriteManager.count = 0;
        AppUtils.setPaused();
        // Model ranges 9..19 and 27..58 are always unloaded; the 27 range includes the mode 1
        // companions loaded as stage + 27.
        SpriteManager.unloadModels(9, 19);
        SpriteManager.unloadModels(27, 58);
        SpriteManager.unloadGroupModels(GameBase.nextScreen);
        SpriteManager.checkTextures();
        SpriteManager.unloadGroupTextures(GameBase.nextScreen);
        BattleHud.releasePanel();
        HudOverlay.showOverlay();
        SelectablePlanes.candidates = null;
        ParticleSystem.release();
        HudOverlay.offsets = null;
        if (!Platform.isDesktopEditor()) {
            MarkerRenderer.releaseSprites();
        }
        SoundSlotManager.release(-1, 0);
    }

    // =================================================================
    //  setState + sumLengths
    // =================================================================

    public static void setState(int value, int next) {
        if (next == -1) {
            state = value;
        }
        nextState = next;
    }

    /**
     * Adds column 0 of the first count rows (7 shorts each) of activeSpriteTable, which gives the
     * first map row of stage count in stageTable. For example, map counts 3 and 4 give
     * sumLengths(2) = 7; a count of 0 or less gives 0.
     */
    public static int sumLengths(int count) {
        int off = 0;
        int i = 0;
        int sum = 0;
        while (i < count) {
            sum += SaveManager.activeSpriteTable[off + 0];
            i++;
            off += 7;
        }
        return sum;
    }

    // =================================================================
    //  updateView + pauseGame
    // =================================================================

    public static void updateView() {
        // Only the playing states 4 to 9 have a laid-out playfield to redraw. Layers are spaced 41
        // entries apart, so layers 0 to 3 and the current playfield's layer are marked dirty
        // before the scene is drawn.
        if (state >= 4 && state <= 9) {
            Playfield.layoutPlayfield(15);
            for (int i = 0; i <= 3; i++) {
                TileLayer.markDirty(Playfield.layers[i * 41]);
            }
            TileLayer.markDirty(Playfield.layers[Camera.startX * 41]);
            Camera.drawScene();
            updateSprites();
        }
    }

    public static void pauseGame() {
        // Bit 0x2 halts the battle tick until resumeGame clears it; mode 0 opens menu 0xC and the
        // other modes open 0xB.
        flags2 = flags2 | 0x2;
        UiController.listener.put(mode == 0 ? 0xC : 0xB, 0);
    }

    public static void resumeGame() {
        // -0x3 is ~0x2, so only the pause bit is cleared. The input fields are reset so the press
        // that closed the pause does not steer.
        flags2 = flags2 & -0x3;
        SpriteUtil.resetState();
        BattleHud.touchFlags = 0;
        inputCode = 0;
    }

    // =================================================================
    //  updateState (main loop)
    // =================================================================

    public static int updateState() {
        // Runs one tick. It returns 1 on the first and 0 on the second of each pair of full battle
        // ticks, and 0 on early exits. It returns 2 after state 3, 4 after states 8, 9 and 17, and
        // 5 after state 16. Those leaving states unload the level before returning.
        TextLayout3.selectCache(302);
        // A state set with setState(..., next) takes effect here, at the top of the following
        // tick, before the switch reads it.
        if (nextState != -1) {
            GameEngine.state = nextState;
            nextState = -1;
        }
        switch (GameEngine.state) {
            case 1:
                return 0;
            // State 6 waits waitTicks ticks. When the wait ends it updates sprite group 2,
            // rebuilds the draw list and returns to state 4.
            case 6:
                if (--waitTicks <= 0) {
                    waitTicks = 0;
                    SpriteManager.updateSprites(2);
                    SelectablePlanes.candidateCount = ParticleSystem
                            .collectVisible(SelectablePlanes.candidateCount);
                    setState(4, -1);
                }
                return 0;
            // While the HUD text is still up, the level keeps showing it and does not unload; the
            // save and the screen change happen on the first tick after it closes.
            case 9:
                if ((flags2 & 1) != 0) {
                    showHud();
                    return 0;
                }
                SaveManager.saveSlot(SaveManager.localeIndex, true);
                unloadLevel();
                GameBase.transition = 21;
                GameBase.nextScreen = 15;
                return 4;
            // State 3 also releases sounds with -3 before unloading and returns 2 to the caller.
            case 3:
                SaveManager.saveSlot(SaveManager.localeIndex, true);
                SoundSlotManager.release(-3, 0);
                unloadLevel();
                return 2;
            case 16:
                unloadLevel();
                return 5;
            case 17:
                // nextScreen is the battle, so unloadLevel keeps the battle's groups.
                GameBase.nextScreen = 21;
                unloadLevel();
                return 4;
            case 8:
                // The next menu screen comes from GameCanvas once HangarMenu has resolved the slot
                // for the current unit.
                SaveManager.saveSlot(SaveManager.localeIndex, true);
                unloadLevel();
                GameBase.transition = 21;
                HangarMenu.resolveSlot(levelIndex);
                GameBase.nextScreen = GameCanvas.resolveMenuState();
                return 4;
            case 4:
                break;
            default:
                return 0;
        }

        // --- State 4: Battle update ---
        // Background colour blend for the current map
        int atime;
        // Picks the stageTable row whose columns 5 to 10 hold this map's colours. Modes 1 and 3
        // use the stage's first map row plus progress, capped at the last map; for example
        // itemTotal 4 and progress 4 give offset 3. Mode 0 cycles through five rows; for example
        // progress 7 with a base of 10 gives row 12.
        if (mode == 1 || mode == 3) {
            if (GameEngine.progress >= itemTotal) {
                atime = itemTotal - 1;
            } else {
                atime = GameEngine.progress;
            }
            if (mode == 3) {
                atime += sumLengths(stage + SaveManager.activeParams[7]);
            } else {
                atime += sumLengths(stage);
            }
        } else {
            atime = GameEngine.progress % 5
                    + (SaveManager.activeParams[7] + SaveManager.activeParams[11]);
        }
        // frameCounter / 3 is the blend step, so the colours move one step every three ticks since
        // the map began, from the first colour of each pair toward the second.
        int blend = frameCounter / 3;
        scrollTargetX = SpriteUtil.blendColors(scrollTargetY, scrollLimit, blend);
        for (int i = 0; i < 3; i++) {
            int v = SpriteUtil.blendColors(
                    stageTable[atime * 13 + 5 + i * 2],
                    stageTable[atime * 13 + 6 + i * 2], blend);
            Playfield.drawTile(i, v, v, v, v);
        }
        // SpriteUtil.wrapped flags a new key event and is cleared here so that each event is
        // handled once. While the HUD text is up, every key goes to TextLayout, with 28 passed as
        // 0. Otherwise key 28 in state 4 closes the top menu, then resumes if paused, skips once
        // if bit 0x200 is set, or pauses.
        boolean consumed = SpriteUtil.wrapped;
        if (consumed) {
            SpriteUtil.wrapped = false;
            SpriteUtil.frameIndex = SpriteUtil.pieceCount;
            SpriteUtil.pieceCount = KeyModifiers.getModifierState();
            BattleHud.handleKeyInput();
            int key = SpriteUtil.phase;
            if ((flags2 & 1) != 0) {
                TextLayout.handleKey(key == 28 ? 0 : key);
                consumed = false;
            } else if (key == 28 && GameEngine.state == 4) {
                if (UiController.listener.count > 0) {
                    MissionScreen.closeTop();
                }
                if ((flags2 & 2) != 0) {
                    resumeGame();
                    consumed = false;
                } else if ((flags2 & 0x200) == 0) {
                    int unlocked = SaveManager.readCardState(0, SaveManager.saveData);
                    // Pausing is refused in mode 3 while card state 0 is below 2, or while a menu
                    // is open, but the key is still consumed.
                    if (!((mode == 3 && unlocked < 2) || (flags2 & 1) != 0)
                            && UiController.listener.count == 0) {
                        pauseGame();
                    }
                    consumed = true;
                } else {
                    flags2 = flags2 & ~0x200;
                    consumed = false;
                }
            } else {
                consumed = false;
            }
        }
        // A consumed key ends the tick before stepPhase moves, so the next full tick returns the
        // same value.
        if (consumed) {
            return 0;
        }

        // HUD panel state machine
        if (mode != 2) {
            if ((flags2 & 1) != 0) {
                showHud();
            } else {
                boolean entered;
                // A queued request replaces the current anchor, tint, options and hint time, and
                // the queue is emptied so the request is applied once.
                if (queuedEvent != -1) {
                    HudOverlay.anchorX = queuedEvent;
                    HudOverlay.tint = queuedArg;
                    savedFlags = queuedParam;
                    hintTimer = queuedTimer;
                    queuedEvent = -1;
                    queuedArg = 0;
                    queuedParam = 0;
                    queuedTimer = 0;
                }
                if (HudOverlay.anchorX == -1) {
                    entered = false;
                } else {
                    // anchorY counts ticks before the text opens; loadLevel leaves it at 0, so a
                    // queued text opens on the tick it is taken from the queue.
                    HudOverlay.anchorY--;
                    if (HudOverlay.anchorY <= 0) {
                        HudOverlay.anchorY = 0;
                        int resource = HudOverlay.anchorX;
                        int[] handles = SpriteManager.modelHandles;
                        // Sets up a fresh text layout for resource anchorX. The line height is
                        // three times the ascent of font 8, and flags2 bit 0x1 marks the panel as
                        // up.
                        TextLayout.fontId = 8;
                        TextLayout.marginX = TextLayout3.getAscent(8) + 0;
                        TextLayout.maxWidth = 0;
                        TextLayout.lineHeight = TextLayout.marginX * 3 + 0;
                        TextLayout.resource = resource;
                        TextLayout.state = 1;
                        TextLayout.flags = 16;
                        TextLayout.flags = 16;
                        TextLayout.charCount = -1;
                        TextLayout.bufferIndex = -1;
                        TextLayout.lineIndex = 0;
                        TextLayout.marginY = 2;
                        TextLayout3.setDrawLimit(0);
                        TextLayout.toggle = 1;
                        TextLayout3.clipped = false;
                        TextLayout.startPos = 0;
                        TextLayout.endPos = -1;
                        TextLayout.counter = 0;
                        if (TextLayout.state != 1 && TextLayout.state != 0) {
                            TextLayout.target = TextLayout.layoutText(null, 0, 0, 0);
                        }
                        TextLayout.update();
                        flags2 = flags2 | 0x1;
                        entered = true;
                    } else {
                        entered = false;
                    }
                }
                // Option 0x20 sets TextLayout flag 0x100, which showHud tests when the text ends
                // to decide whether to offer menu 32.
                if (entered && (savedFlags & 0x20) != 0) {
                    TextLayout.flags = TextLayout.flags | 0x100;
                }
            }
        }

        // The tick stops here when an open menu reports the touch as its own, or when no menu is
        // open and the pause bit or 0x200 is set. The draw list is still rebuilt so render has
        // current data.
        int blocked = 0;
        UiController.handleInput(BattleHud.touchFlags, BattleHud._slot_status_slot_idx);
        if (UiController.listener.count > 0) {
            if (UiController.listener.lookup(BattleHud.touchFlags) != 0) {
                blocked = 1;
            }
        } else if ((flags2 & 0x202) != 0) {
            blocked = 1;
        }
        if (blocked != 0) {
            SelectablePlanes.collectCandidates();
            SelectablePlanes.candidateCount = ParticleSystem
                    .collectVisible(SelectablePlanes.candidateCount);
            return 0;
        }
        // While the ad network is ready, the tick stops until consumeAd succeeds. A pending ad
        // also sets subState 3, sets the player's spawnDelay to 0 and clears TextLayout flag
        // 0x100, which -0x101 masks out.
        if (AdSessionController.checkAdNetworkReady(false)) {
            if (!AdSessionController.consumeAd(false)) {
                if (AdSessionController.hasPendingAd(false)) {
                    GameEngine.subState = 3;
                    SpriteManager.sprites[playerSlot].spawnDelay = 0;
                    TextLayout.flags = TextLayout.flags & -0x101;
                    SelectablePlanes.collectCandidates();
                    SelectablePlanes.candidateCount = ParticleSystem
                            .collectVisible(SelectablePlanes.candidateCount);
                    return 0;
                } else {
                    SelectablePlanes.collectCandidates();
                    SelectablePlanes.candidateCount = ParticleSystem
                            .collectVisible(SelectablePlanes.candidateCount);
                    return 0;
                }
            }
            AdSessionController.onAdCompleted();
            TextLayout.flags = TextLayout.flags & -0x101;
        }

        // halted is worked out once the input gates above have passed and is narrowed again before
        // the entity update.
        int halted = (flags2 & 0x202) != 0 ? 1 : 0;
        boolean inBattle = GameEngine.state == 4;
        flags2 = flags2 & ~0x80;
        if (halted == 0) {
            BattleHud.updateSelection();
            PlayerUnit player = SpriteManager.sprites[playerSlot];
            int sx = -1;
            int sy = -1;
            player.turnFlagB = false;
            player.turnFlagA = false;
            // spawnDelay 1 leaves targetAngle and the stored previous point unchanged for this
            // tick.
            if (player.spawnDelay != 1) {
                // A channeling unit is flown out of the map: it turns toward the point one area
                // width past the playfield's right edge at the playfield's bottom, and steering
                // input is dropped. Sound 31 starts on the first such tick for the local player.
                if (player.channeling) {
                    if (player.spawnDelay != 3 && playerSlot == player.lastTargetId) {
                        SoundSlotManager.release(-3, 0);
                        SoundSlotManager.acquireSlot(31, 0);
                    }
                    player.spawnDelay = 3;
                    player.targetAngle = MathUtils.atan2Degrees(
                            (Playfield.getPixelWidth(Camera.startX) + SpriteUtil.areaWidth << 8) - player.dirX,
                            (Playfield.getPixelHeight(Camera.startX) << 8) - player.dirY) << 8;
                    player.clearTarget();
                    sy = -1;
                    sx = -1;
                } else {
                    // Bit 0x2 also records the press point as the start of a possible swipe. A
                    // later bit 0x4 or 0x8 overrides the point that steering uses.
                    if ((GameEngine.inputCode & 2) != 0) {
                        sx = PositionTable.getLeft(GameEngine.inputSource);
                        sy = PositionTable.getTop(GameEngine.inputSource);
                        player.lastTargetA = sx;
                        player.lastTargetB = sy;
                    }
                    if ((GameEngine.inputCode & 0x4) != 0) {
                        sx = PositionTable.getOffsetX(GameEngine.inputSource);
                        sy = PositionTable.getOffsetY(GameEngine.inputSource);
                    } else if ((GameEngine.inputCode & 0x8) != 0) {
                        sx = PositionTable.getLeft(GameEngine.inputSource);
                        sy = PositionTable.getTop(GameEngine.inputSource);
                        if (sx == -1) {
                            sx = PositionTable.getOffsetX(GameEngine.inputSource);
                            sy = PositionTable.getOffsetY(GameEngine.inputSource);
                        }
                    }
                    // A positive deathTimer means the player is drawing a trail with a finger
                    // rather than flying. The camera follows the finger by its move since last
                    // tick, shifted into 8.8 fixed point.
                    if (player.deathTimer > 0) {
                        if (sx != -1 && sy != -1 && wallHit) {
                            int trail = player.trailIndex * 3;
                            int fx = Playfield.toLocalX(Camera.startX, sx);
                            int fy = Playfield.toLocalY(Camera.startX, sy);
                            if (player.lastSlot != -1) {
                                int prevX = Playfield.toLocalX(Camera.startX, player.lastSlot);
                                int prevY = Playfield.toLocalY(Camera.startX, player.viewDistance);
                                Camera.Camera_mapX = (fx - prevX << 8) + Camera.Camera_mapX;
                                Camera.Camera_screenY += fy - prevY << 8;
                                Camera.update(true);
                            }
                            int tailX = GameEngine.positionBuffer[trail + 0] >> 8;
                            int tailY = GameEngine.positionBuffer[trail + 1] >> 8;
                            // 0x790 is 44 squared, so only finger moves more than 44 px from the
                            // last trail point add points. The points are spaced 44 px apart
                            // (11264 is 44 << 8) along the direction of the move.
                            if (MathUtils.distanceSquared(fx, fy, tailX, tailY) > 0x790) {
                                // Fill the trail with points spaced 44 px apart
                                int steps = MathUtils.distanceSqrt(fx, fy, tailX, tailY) / 0x2C;
                                int angle = MathUtils.atan2Degrees(fx - tailX, fy - tailY);
                                int px = tailX << 8;
                                int py = tailY << 8;
                                for (int step = 0; step < steps; step++) {
                                    // The trail holds at most 88 points, the size of
                                    // positionBuffer; reaching that limit ends the drawing by
                                    // setting deathTimer to 0.
                                    if (player.trailIndex + 1 >= 88) {
                                        player.deathTimer = 0;
                                        break;
                                    }
                                    player.trailIndex++;
                                    px = MathUtils.sinScaled(11264L, angle) + px;
                                    py = MathUtils.cosScaled(11264L, angle) + py;
                                    int idx = player.trailIndex * 3;
                                    GameEngine.positionBuffer[idx + 0] = px;
                                    GameEngine.positionBuffer[idx + 1] = py;
                                    GameEngine.positionBuffer[idx + 2] = angle << 8;
                                    ParticleSystem.spawnWithFlags(29, px, py, 0,
                                            player.screenCell == SpriteManager.sprites[playerSlot].screenCell);
                                }
                            }
                        } else if (sx == -1 && sy == -1) {
                            GameEngine.wallHit = true;
                            if (player.trailIndex != 0) {
                                player.deathTimer = 0;
                            }
                        }
                        // When drawing ends, the camera retargets the player, flag 0x4000 is set
                        // and the trail count is cleared.
                        if (player.deathTimer == 0) {
                            Camera.setTarget(Camera.startX, playerSlot, -1, -1, -1, 3);
                            player.flags |= 0x4000;
                            player.trailIndex = 0;
                        }
                    } else {
                        boolean mobile = Platform.isMobile();
                        // On mobile, a swipe turn runs over several ticks: each tick adds
                        // poseIndex to targetAngle or subtracts it, following comboStep. On the
                        // last tick the turn state is cleared and targetAngle returns to angle2.
                        if (mobile && player.attackCount > 0) {
                            player.attackCount--;
                            player.poseIndex = player.turnRate2;
                            player.turnFlagA = true;
                            if (player.comboStep == -1) {
                                player.targetAngle -= player.poseIndex;
                            } else if (player.comboStep == 1) {
                                player.targetAngle += player.poseIndex;
                            }
                            if (player.attackCount == 0) {
                                player.poseIndex = 0;
                                player.ammo = 0;
                                player.targetAngle = player.angle2;
                                player.comboStep = 0;
                            }
                        } else {
                            // A touch inside the HUD, or no touch and no arrow bit in pieceCount &
                            // 3, straightens the unit: the turn state is zeroed and targetAngle
                            // returns to angle2.
                            if (!BattleHud.containsPoint(sx, sy) && (sx != -1 || (SpriteUtil.pieceCount & 3) != 0)) {
                                if (mobile) {
                                    // On mobile only touches in the rightmost 192 px of the area
                                    // steer; deltaY is the touch's distance from the vertical
                                    // middle in 30-px bands.
                                    if (sx >= SpriteUtil.areaWidth - 192 && sx < SpriteUtil.areaWidth) {
                                        if (sx >= SpriteUtil.areaWidth - 192 && sx < SpriteUtil.areaWidth) {
                                            player.turnFlagA = true;
                                            BattleHud._the_center_of_the_screen_y = sy;
                                            int poseIndex = player.turnRate2;
                                            int mid = SpriteUtil.areaHeight >> 1;
                                            int distance = Math.abs(mid - sy);
                                            int deltaY = distance / 0x1E;
                                            // Within 30 px of the middle, the unit aims straight
                                            // at the touch and the swipe start is forgotten.
                                            // rotationRate grows with the distance; for example,
                                            // with areaHeight 480 (mid 240), a touch at y 225
                                            // gives 15 * 64 / 180 = 5, shifted to 1280 and negated
                                            // above the middle.
                                            if (deltaY == 0) {
                                                player.lastTargetB = -1;
                                                player.lastTargetA = -1;
                                                player.targetAngle = MathUtils.atan2Degrees(
                                                        Playfield.toLocalXScaled(Camera.startX, sx) - player.dirX,
                                                        Playfield.toLocalYScaled(Camera.startX, sy) - player.dirY) << 8;
                                                int rate = distance * 64 / (mid - 60) << 8;
                                                if (sy < mid) {
                                                    player.rotationRate = -rate;
                                                } else if (sy >= mid) {
                                                    player.rotationRate = rate;
                                                }
                                            } else if (player.viewDistance != -1) {
                                                // A fast turn needs a move of at least 8 bands (240
                                                // px) from the middle, starting in the right 64 px
                                                // and the top or bottom 60 px. It then runs for
                                                // |32768 / turnRate2| ticks of poseIndex each, up
                                                // for touches above the middle and down for touches
                                                // below.
                                                if (deltaY >= 8 && player.lastTargetA != -1
                                                        && player.lastTargetA >= SpriteUtil.areaWidth - 64
                                                        && (player.lastTargetB <= 60 || player.lastTargetB >= SpriteUtil.areaHeight - 60)) {
                                                    if (sy < mid) {
                                                        player.comboStep = -1;
                                                    } else if (sy > mid) {
                                                        player.comboStep = 1;
                                                    }
                                                    player.poseIndex = poseIndex;
                                                    player.attackCount = Math.abs(32768 / player.turnRate2);
                                                } else {
                                                    // Any other drag steers in proportion to its
                                                    // distance from the middle. ammo records whether the
                                                    // finger moved up (-1) or down (1) since last tick.
                                                    player.lastTargetB = -1;
                                                    player.lastTargetA = -1;
                                                    if (sy < player.viewDistance) {
                                                        player.ammo = -1;
                                                    } else if (sy > player.viewDistance) {
                                                        player.ammo = 1;
                                                    }
                                                    int rate = distance * 64 / (mid - 60) << 8;
                                                    if (sy < mid) {
                                                        player.targetAngle = player.rotationRate = -rate;
                                                    } else if (sy >= mid) {
                                                        player.rotationRate = rate;
                                                        player.targetAngle = rate;
                                                    }
                                                }
                                            }
                                        } else {
                                            player.turnFlagB = true;
                                        }
                                    } else {
                                        player.turnFlagB = true;
                                    }
                                } else {
                                    player.turnFlagA = true;
                                    BattleHud._the_center_of_the_screen_y = sy;
                                    // Without a touch screen, a pointer aims straight at its
                                    // point. Arrow bits 1 and 2 turn by turnScale percent of
                                    // turnRate2 per tick; for example turnScale 80 and turnRate2
                                    // 1000 give 800.
                                    if (sx != -1) {
                                        player.targetAngle = MathUtils.atan2Degrees(
                                                Playfield.toLocalXScaled(Camera.startX, sx) - player.dirX,
                                                Playfield.toLocalYScaled(Camera.startX, sy) - player.dirY) << 8;
                                    } else {
                                        short turnScale = SaveManager.activeShapeTable[player.animCounter * 13 + 12];
                                        if ((SpriteUtil.pieceCount & 1) != 0) {
                                            player.poseIndex = turnScale * player.turnRate2 / 100;
                                            player.comboStep = -1;
                                        } else if ((SpriteUtil.pieceCount & 2) != 0) {
                                            player.poseIndex = turnScale * player.turnRate2 / 100;
                                            player.comboStep = 1;
                                        }
                                    }
                                }
                            } else {
                                player.poseIndex = 0;
                                player.comboStep = 0;
                                player.ammo = 0;
                                player.targetAngle = player.angle2;
                            }
                            // Applies this tick's turn step in the direction chosen by comboStep.
                            if (player.comboStep == -1) {
                                player.targetAngle -= player.poseIndex;
                            } else if (player.comboStep == 1) {
                                player.targetAngle += player.poseIndex;
                            }
                        }
                    }
                }
                // The point is kept as next tick's previous point; lastSlot and viewDistance hold
                // the previous x and y for the camera pan and the up/down test.
                player.targetAngle = SpriteUtil.wrap16(player.targetAngle);
                player.lastSlot = sx;
                player.viewDistance = sy;
            }
            // frameCounter and the particles advance only on ticks that got past the input gates.
            frameCounter++;
            tickFlag = SpriteUtil.offsetX % 2 == 0;
            if (tickFlag) {
                ParticleSystem.update();
            }
        }

        // --- State 4 entity update ---
        if (inBattle) {
            // In state 4 the open HUD text also halts the entities, unless its option bit 0x10
            // keeps them moving.
            halted = halted == 0 && ((flags2 & 1) == 0 || (savedFlags & 0x10) != 0) ? 0 : 1;
        }
        if (halted == 0) {
            // Group 4 is updated only while the player is not drawing a trail.
            SpriteManager.updateSprites(3);
            if (SpriteManager.sprites[playerSlot].deathTimer == 0) {
                SpriteManager.updateSprites(4);
            }
            if (tickFlag) {
                stepCount++;
                ShakeEffect.updateShake();
            }
            if (SpriteManager.sprites[playerSlot].spawnDelay == 0
                    && SpriteManager.sprites[playerSlot].deathTimer == 0) {
                Camera.update(false);
            }
            updateSprites();

            // Contact pass: each active player slot with flag 0x8 is tested against the later
            // sprites within one screen cell of it. Contact (0x1000), 0x8000 and slow (0x10000)
            // are cleared first, since ~0x19000 covers all three, and rebuilt by the tests, so the
            // values before and after show when a contact starts or ends.
            for (int slot = 0; slot < 4; slot++) {
                if (SpriteManager.sprites[slot].active == 1
                        && (SpriteManager.sprites[slot].flags & 0x8) != 0) {
                    boolean hadContact = (SpriteManager.sprites[slot].flags & 0x1000) != 0;
                    boolean hadSlow = (SpriteManager.sprites[slot].flags & 0x10000) != 0;
                    SpriteManager.sprites[slot].flags &= ~0x19000;
                    int other = slot + 1;
                    while (other < SpriteManager.sprites.length) {
                        if (SpriteManager.sprites[other].active != 1
                                || (SpriteManager.sprites[other].flags & 0x8) == 0
                                || SpriteManager.sprites[other].screenCell + 1 < SpriteManager.sprites[slot].screenCell
                                || SpriteManager.sprites[other].screenCell - 1 > SpriteManager.sprites[slot].screenCell) {
                            other++;
                            continue;
                        }
                        PlayerUnit hero = SpriteManager.sprites[slot];
                        PlayerUnit target = SpriteManager.sprites[other];
                        // reach is the hero's body height scaled by scaleX2, in 8.8 fixed point.
                        int reach = hero.bodyHeight * hero.scaleX2 >> 8;
                        // Only kind 4 keeps scanning the remaining sprites
                        if (hero.healthDelta != 4) {
                            break;
                        }
                        switch (target.healthDelta) {
                            // Kind 2 are obstacles. Those with flags3 bit 0x1 are tested shape by
                            // shape as circles: the shape's half width plus reach, taken in whole
                            // pixels and squared, is compared with the squared pixel distance
                            // between the centres.
                            case 2: {
                                boolean hit;
                                check:
                                {
                                    if ((target.flags3 & 1) != 0) {
                                        // A ring 15360 (60 px in 8.8) wider than the hit range
                                        // warns the player: it sets flag 0x2000 and spawns
                                        // particle 24 on every eighth offsetX, placed three
                                        // quarters of a half width from the shape toward the hero.
                                        int outerReach = hero.bodyHeight + 15360;
                                        boolean warned = false;
                                        int shapes = PlayerUnit.recordCount((BaseEntity) target);
                                        if (shapes != 0) {
                                            for (int shape = 0; shape < shapes; shape++) {
                                                target.loadBounds(shape, SpriteManager.spriteParams, 0);
                                                int left = SpriteManager.spriteParams[0];
                                                int top = SpriteManager.spriteParams[1];
                                                int right = SpriteManager.spriteParams[2];
                                                int bottom = SpriteManager.spriteParams[3];
                                                int halfWidth = right - left >> 1;
                                                int centerX = left + right >> 1;
                                                int centerY = top + bottom >> 1;
                                                if (target.angle2 != 0) {
                                                    // Rotate the shape centre by the sprite's angle
                                                    int angle = MathUtils.atan2Degrees(centerX, centerY) + (target.angle2 >> 8);
                                                    int length = MathUtils.distanceSqrt(0, 0, centerX >> 8, centerY >> 8) << 8;
                                                    centerX = MathUtils.sinScaled(length, angle);
                                                    centerY = MathUtils.cosScaled(length, angle);
                                                }
                                                int worldX = centerX + target.dirX;
                                                int worldY = target.dirY + centerY;
                                                int dx = worldX - hero.dirX >> 8;
                                                int dy = worldY - hero.dirY >> 8;
                                                int hitRange = halfWidth + reach >> 8;
                                                int distSq = dx * dx + dy * dy;
                                                if (hitRange * hitRange >= distSq) {
                                                    hit = true;
                                                    break check;
                                                }
                                                if (!warned) {
                                                    int warnRange = halfWidth + outerReach >> 8;
                                                    if (warnRange * warnRange >= distSq) {
                                                        int away = MathUtils.atan2Degrees(-dx, -dy);
                                                        if ((SpriteUtil.offsetX & 0x7) == 0) {
                                                            ParticleSystem.spawnCustom(24,
                                                                    worldX + MathUtils.sinScaled(halfWidth * 3 / 4, away),
                                                                    MathUtils.cosScaled(halfWidth * 3 / 4, away) + worldY,
                                                                    -1024, 0, 0, 0, 0, 0, 0, 0,
                                                                    hero.angle2 >> 8,
                                                                    target.screenCell == SpriteManager.sprites[playerSlot].screenCell);
                                                        }
                                                        hero.flags |= 0x2000;
                                                        warned = true;
                                                    }
                                                }
                                            }
                                        }
                                        hit = false;
                                    } else {
                                        hit = target.isInRange(hero, reach, -1, -1);
                                    }
                                }
                                if (hit) {
                                    // Hitting an obstacle with animCounter 0x1C starts the wave
                                    // named by its stunTicks and retires the obstacle instead of
                                    // applying damage flags.
                                    if (target.animCounter == 0x1C) {
                                        WaveController.startWave(target.stunTicks, true);
                                        target.spawnDelay = 1;
                                        target.lifeTicks = 0;
                                        break;
                                    }
                                    // While blockTicks is positive the hero only bounces.
                                    // Otherwise the obstacle's bits set slow (0x8), contact (0x1,
                                    // only without rage) and 0x8000 (0x2), and bit 0x4 pushes the
                                    // hero twice stunTicks px along the obstacle's angle.
                                    if (hero.blockTicks <= 0) {
                                        if ((target.flags3 & 0x8) != 0) {
                                            hero.flags |= 0x10000;
                                        }
                                        if ((target.flags3 & 0x1) != 0 && hero.rageTicks == 0) {
                                            hero.flags |= 0x1000;
                                        }
                                        if ((target.flags3 & 0x2) != 0) {
                                            hero.flags |= 0x8000;
                                        }
                                        if ((target.flags3 & 0x4) != 0) {
                                            if (GameEngine.playerSlot == hero.lastTargetId) {
                                                SoundSlotManager.acquireSlot(40, 0);
                                            }
                                            hero.dirX += MathUtils.sinScaled(target.stunTicks << 8, target.angle2 >> 8) << 1;
                                            hero.dirY += MathUtils.cosScaled(target.stunTicks << 8, target.angle2 >> 8) << 1;
                                        }
                                    } else {
                                        hero.bounceCountY = 2;
                                    }
                                    // With rage active the obstacle is destroyed and counted as a
                                    // kill of weight 5. One with lastTargetId 1 dies at once; any
                                    // other falls, together with the other active bit-0x1
                                    // obstacles whose boxes overlap its own.
                                    if (hero.rageTicks != 0) {
                                        if (hero.alive) {
                                            SoundSlotManager.acquireSlot(34, 0);
                                        }
                                        WaveController.countKill(5);
                                        if (target.lastTargetId == 1) {
                                            target.startDeathAnim(true);
                                            break;
                                        }
                                        target.startFallAnim();
                                        // Knock down every overlapping sprite of the same kind
                                        for (int next = 4; next < SpriteManager.sprites.length; next++) {
                                            if (SpriteManager.sprites[next].active == 1
                                                    && (SpriteManager.sprites[next].flags3 & 1) != 0
                                                    && SpriteManager.sprites[next].healthDelta == 2
                                                    && SpriteManager.sprites[next] != target
                                                    && SpriteManager.sprites[next].spawnDelay != 1) {
                                                Entity neighbour = SpriteManager.sprites[next];
                                                int[] x = SpriteManager.spriteParams;
                                                int count1 = Entity.recordCount((BaseEntity) target);
                                                int count2 = Entity.recordCount((BaseEntity) neighbour);
                                                int result = -1;
                                                if (count1 != 0) {
                                                    for (int shapeA = 0; shapeA < count1; shapeA++) {
                                                        target.loadBounds(shapeA, x, 0);
                                                        int aAx = x[0];
                                                        int aAy = x[1];
                                                        int aBx = x[2];
                                                        int aBy = x[3];

                                                        if (count2 != 0) {
                                                            for (int shapeB = 0; shapeB < count2; shapeB++) {
                                                                neighbour.loadBounds(shapeB, x, 0 + 4);
                                                                int aCx = x[0 + 4];
                                                                int aCy = x[1 + 4];
                                                                int aDx = x[2 + 4];
                                                                int aDy = x[3 + 4];

                                                                // Boxes overlap when each one's minimum corner is at
                                                                // or below the other's maximum corner on both axes,
                                                                // in world 8.8 coordinates. A neighbour with no
                                                                // shapes is tested as its position point.
                                                                if ((target.dirX + aAx <= aDx + neighbour.dirX
                                                                        && target.dirY + aAy <= aDy + neighbour.dirY)
                                                                        && (target.dirX + aBx >= aCx + neighbour.dirX
                                                                        && target.dirY + aBy >= aCy + neighbour.dirY)) {
                                                                    result = shapeB;
                                                                    break;
                                                                }
                                                            }
                                                        } else {
                                                            if ((target.dirX + aAx <= neighbour.dirX
                                                                    && target.dirY + aAy <= neighbour.dirY)
                                                                    && (target.dirX + aBx >= neighbour.dirX
                                                                    && target.dirY + aBy >= neighbour.dirY)) {
                                                                result = 0;
                                                                break;
                                                            }
                                                        }
                                                        if (result != -1) {
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (result != -1) {
                                                    SpriteManager.sprites[next].startFallAnim();
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            case 3:
                                // A hero with buffTicks pulls flagged kind-3 pickups within
                                // 0x15e00 (350 px in 8.8) toward itself by retargeting them.
                                if (hero.buffTicks > 0 && (target.flags3 & 0x2) != 0 && target.spawnDelay != 4
                                        && target.isInRange(hero, 0x15e00, -1, -1)) {
                                    target.setTarget(hero.lastTargetId);
                                }
                                // attackType 9 triples the pickup reach. A collected pickup
                                // applies its animCounter as an effect, types 8 and 7 are counted
                                // in RaidController, and clearing 0x9 drops flags 0x8 and 0x1 so
                                // it leaves the contact pass and the visible set.
                                if (target.isInRange(hero, hero.attackType == 0x9 ? reach * 3 : reach, -1, -1)) {
                                    int bA = target.animCounter;
                                    hero.applyEffect(bA, true);
                                    if (bA == 0x8) {
                                        RaidController.ammoA++;
                                    } else if (bA == 0x7) {
                                        RaidController.ammoB++;
                                    }
                                    target.flags &= ~0x9;
                                }
                                break;
                            case 4:
                                // Kind 4 against kind 4: a hero with spawnDelay 2 gets effect 12,
                                // a target with spawnDelay 2 costs the hero one projectile, and
                                // the target's attack type and timer pass to the hero.
                                if (target.isInRange(hero, reach, -1, -1)) {
                                    if (hero.spawnDelay == 2) {
                                        hero.applyEffect(12, true);
                                    } else if (target.spawnDelay == 2) {
                                        hero.consumeProjectiles(1);
                                    }
                                    if (target.attackType != -1) {
                                        hero.applyEffect(target.attackType, true);
                                        hero.attackTimer = target.attackTimer;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        other++;
                    }
                    // Leaving contact stops sound 21 for the local player and spawns particle 23;
                    // entering contact starts sound 19 unless the unit is channeling.
                    if (hadContact && (SpriteManager.sprites[slot].flags & 0x1000) == 0) {
                        if (GameEngine.playerSlot == slot) {
                            SoundSlotManager.release(21, 0);
                        }
                        ParticleSystem.spawnWithFlags(23, SpriteManager.sprites[slot].dirX,
                                SpriteManager.sprites[slot].dirY, SpriteManager.sprites[slot].angle2 >> 8,
                                GameEngine.playerSlot == slot);
                    } else if (!hadContact
                            && (SpriteManager.sprites[slot].flags & 0x1000) != 0
                            && GameEngine.playerSlot == slot
                            && !SpriteManager.sprites[slot].channeling) {
                        SoundSlotManager.acquireSlot(19, 0);
                    }
                    // Leaving the slow state calls checkHome; entering it switches to the
                    // animation in column 9 of the unit's activeShapeTable row if that animation
                    // is not already showing.
                    if (hadSlow && (SpriteManager.sprites[slot].flags & 0x10000) == 0) {
                        SpriteManager.sprites[slot].checkHome();
                    } else if (!hadSlow
                            && (SpriteManager.sprites[slot].flags & 0x10000) != 0) {
                        short shp = SaveManager.activeShapeTable[SpriteManager.sprites[slot].animCounter * 13 + 9];
                        if (BaseEntity.getAnimation(SpriteManager.sprites[slot]) != shp) {
                            SpriteManager.sprites[slot].setFrame(shp);
                        }
                    }
                }
            }
        }

        // The draw list is rebuilt on every tick that gets this far, halted or not.
        SelectablePlanes.collectCandidates();
        SelectablePlanes.candidateCount = ParticleSystem
                .collectVisible(SelectablePlanes.candidateCount);
        if (halted == 0) {
            PlayerUnit pq = SpriteManager.sprites[playerSlot];
            // notPaused is false while a trail is being drawn or flag 0x4000 is set; spawning and
            // wave updates wait during that time.
            boolean notPaused = pq.deathTimer == 0 && (pq.flags & 0x4000) == 0;
            switch (mode) {
                case 0:
                    // Reaching the next rank's score plays the rank sounds and sets regenTicks to
                    // the percent of health missing; for example maxHealth 200 and health 150 give
                    // 25. The rank particle appears 200 px (51200 in 8.8) ahead of the player.
                    if (rankIndex != -1) {
                        int threshold = SaveManager.getCardValue(rankIndex);
                        if (pq.getScore() >= threshold) {
                            SoundSlotManager.release(4, 0);
                            SoundSlotManager.release(2, 0);
                            SoundSlotManager.acquireSlot(3, 0);
                            SoundSlotManager.acquireSlot(32, 0);
                            pq.regenTicks = (pq.maxHealth - pq.health) * 100 / pq.maxHealth;
                            if (threshold == SaveManager.getPlanetCount(pq.animCounter)) {
                                ParticleSystem.spawnAt(46, pq.dirX + 51200, pq.dirY);
                            } else {
                                ParticleSystem.spawnAt(47, pq.dirX + 51200, pq.dirY);
                            }
                            rankIndex = SaveManager.findCardWithValue(pq.getScore());
                        }
                    }
                    // spawnDelay 2 ends the run through session 35 with the unit, projectiles and
                    // score.
                    if (pq.spawnDelay == 2) {
                        RaidController.startSession(35, pq.animCounter, pq.projectiles, pq.getScore());
                        break;
                    }
                    // The map ends when the view's right edge reaches the playfield's pixel width;
                    // the scene is then shifted back to the next playfield's start.
                    if (Playfield.getOffsetX(Camera.startX) + Playfield.getWidth(Camera.startX)
                            >= Playfield.getPixelWidth(Camera.startX)) {
                        GameEngine.progress++;
                        pq.bonusScore = pq.getScore();
                        scrollLevel(false);
                        // The next playfield is laneIndex + 3, with laneIndex kept within 0..29
                        // and never repeating the current playfield. For example, laneIndex 29
                        // gives 32, and if 32 is current it becomes 33, which fails the bound and
                        // draws again.
                        do {
                            laneVelocity = SpriteUtil.randomBetween(0, 8) - laneVelocity;
                            if ((laneIndex += laneVelocity) >= 30) {
                                laneIndex = 29;
                                laneVelocity = 8;
                            }
                            if (laneIndex <= 0) {
                                laneIndex = 0;
                                laneVelocity = 0;
                            }
                            laneVelocity--;
                            int lane = laneIndex + 3;
                            if (Camera.startX == lane) {
                                Camera.startX++;
                            } else {
                                Camera.startX = lane;
                            }
                        } while (Camera.startX >= 33);
                        reloadSprites();
                        int row = SaveManager.activeParams[7] + SaveManager.activeParams[11] + GameEngine.progress % 5;
                        frameCounter = 0;
                        scrollTargetX = scrollTargetY = stageTable[row * 13 + 3];
                        scrollLimit = stageTable[row * 13 + 4];
                        pq.applyEffect(3, false);
                        AppUtils.setPaused();
                    }
                    if (notPaused) {
                        // Per tick, a random stage starts when randomBetween returns 0 from a
                        // bound that falls as progress grows; for example progress 10 gives (240 -
                        // 20) * 60 = 13200. Once 240 - 2 * progress is negative, the bound stays
                        // at 6 * 60.
                        int spawnDelay = 240 - (GameEngine.progress << 1);
                        if (SpriteUtil.randomBetween(0, (spawnDelay < 0 ? 6 : spawnDelay) * 60) == 0) {
                            StageLoader.loadStage(SpriteUtil.randomBetween(0, 5));
                        }
                        StageLoader.updateStage();
                        WaveController.updateWave();
                    }
                    break;

                case 1: {
                    PlayerUnit escort = SpriteManager.sprites[GameEngine.playerSlot];
                    if (escort.spawnDelay == 2) {
                        RaidController.startSession(35, escort.animCounter, escort.projectiles, escort.getScore());
                        break;
                    }
                    GameEngine.delayTimer--;
                    // Stage events fire only on the tick the escort enters a new screen cell, and
                    // only when that cell matches column 2 of the current map row; column 1 names
                    // the event, with event 4 loading stage 3.
                    if (GameEngine.lastEvent != escort.screenCell) {
                        int row = sumLengths(GameEngine.stage) + GameEngine.progress;
                        int cell = escort.screenCell;
                        int off = row * 13;
                        int triggerCell = stageTable[off + 2];
                        int stageEvent = stageTable[off + 1];
                        if (triggerCell == cell && stageEvent != -1) {
                            StageLoader.loadStage(stageEvent == 4 ? 3 : stageEvent);
                        }
                    }
                    GameEngine.lastEvent = escort.screenCell;
                    if (Playfield.getOffsetX(Camera.startX) + Playfield.getWidth(Camera.startX)
                            >= Playfield.getPixelWidth(Camera.startX)) {
                        // progress stops rising once the escort is channeling, so it settles at
                        // itemTotal while the escort flies out.
                        if (!escort.channeling) {
                            if (currentStage != -1) {
                                StageLoader.onStageTimer(2);
                            }
                            GameEngine.progress++;
                        }
                        if (GameEngine.progress < itemTotal) {
                            int auMap = sumLengths(GameEngine.stage);
                            // Each map change adds bonus / itemTotal to the escort's bonusScore;
                            // for example a bonus of 1000 over 4 maps adds 250.
                            escort.bonusScore += GameEngine.bonus / itemTotal;
                            scrollLevel(false);
                            Camera.startX = stageTable[(GameEngine.progress + auMap) * 13 + 0];
                            frameCounter = 0;
                            scrollTargetX = scrollTargetY = stageTable[(GameEngine.progress + auMap) * 13 + 3];
                            scrollLimit = stageTable[(auMap + GameEngine.progress) * 13 + 4];
                            reloadSprites();
                            TurnAdvancer.checkAdvance();
                            escort.applyEffect(3, false);
                            AppUtils.setPaused();
                            break;
                        }
                        // On the last map the closing text (0x145) is queued once and the escort
                        // starts channeling. It trails particle 5 until it passes the right edge
                        // by bodyHeight << 3, and session 36 then ends the stage.
                        if (!escort.channeling) {
                            HudOverlay.tint = 1;
                            queueEvent(0x145, 0, 1);
                            escort.channeling = true;
                        }
                        if (escort.dirX < (Playfield.getPixelWidth(Camera.startX) << 8) + (escort.bodyHeight << 3)) {
                            if (escort.spawnDelay != 3) {
                                ParticleSystem.spawnLinear(5, escort.dirX + 51200, escort.dirY,
                                        0x400, 20, -512, 0, 30, true);
                            }
                            break;
                        }
                        RaidController.startSession(36, escort.animCounter, escort.projectiles, escort.getScore());
                        break;
                    }
                    if (notPaused) {
                        RaidController.startTime++;
                        StageLoader.updateStage();
                        WaveController.updateWave();
                    }
                    break;
                }

                case 3: {
                    // Mode 3 reads wave rows of 8 shorts from spawnTable at frameCount * 8.
                    // delayTicks works as a column offset, 0 or 2, choosing the script and
                    // trigger-cell pair of the current phase; column 4 gives how the wave ends and
                    // column 7 a replacement opening script for non-mobile platforms.
                    PlayerUnit boss = SpriteManager.sprites[playerSlot];
                    boolean mapDone = false;
                    boolean advanceWave = false;
                    if (boss.spawnDelay == 2) {
                        mapDone = true;
                        InputState.paused = false;
                    } else if (GameEngine.progress < itemTotal) {
                        if (GameEngine.lastEvent < boss.screenCell) {
                            GameEngine.lastEvent = boss.screenCell;
                            int rowOff = InputState.frameCount * 8;
                            short triggerCell = spawnTable[InputState.delayTicks + rowOff + 1];
                            if (boss.screenCell == triggerCell) {
                                short script = spawnTable[InputState.delayTicks + rowOff];
                                InputState.pendingAction = -1;
                                // Phase 0 queues the opening text with option 4 and the pending
                                // action from column 5. It then moves to phase 2 when column 2
                                // names a wave, or asks for the next row when the row has neither
                                // a wave nor an end rule.
                                if (InputState.delayTicks == 0) {
                                    if (!Platform.isMobile()
                                            && spawnTable[InputState.delayTicks + rowOff + 7] != -1) {
                                        script = spawnTable[InputState.delayTicks + rowOff + 7];
                                    }
                                    if (script != -1) {
                                        queueEvent(script, 4, 1);
                                        InputState.pendingAction = spawnTable[InputState.delayTicks + rowOff + 5];
                                    }
                                    if (spawnTable[InputState.delayTicks + rowOff + 2] != -1) {
                                        InputState.delayTicks = 2;
                                    } else if (spawnTable[InputState.frameCount * 8 + 4] == -1) {
                                        advanceWave = true;
                                    }
                                } else if (InputState.delayTicks == 2 && waveEnemyType == -1 && script != -1) {
                                    WaveController.startWave(script, false);
                                    if (waveTable[script * 8 + 7] == 3) {
                                        InputState.dirty = true;
                                    }
                                }
                            }
                        }
                        int waveResult = 0;
                        if (boss.spawnDelay != 2) {
                            // End rule 0 wins the map when the view reaches the playfield's right
                            // edge. Any other rule lets WaveController decide, where reaching the
                            // edge before the wave ends counts as waveResult 1.
                            short endMode = spawnTable[InputState.frameCount * 8 + 4];
                            if (endMode != -1) {
                                if (endMode == 0) {
                                    if (Playfield.getOffsetX(Camera.startX) + Playfield.getWidth(Camera.startX)
                                            >= Playfield.getPixelWidth(Camera.startX)) {
                                        mapDone = true;
                                        advanceWave = true;
                                        InputState.paused = true;
                                    }
                                } else {
                                    waveResult = WaveController.updateWave();
                                    if (Playfield.getOffsetX(Camera.startX) + Playfield.getWidth(Camera.startX)
                                            >= Playfield.getPixelWidth(Camera.startX)) {
                                        mapDone = true;
                                        // Only waveEnemyType 3 counts reaching the edge as a won
                                        // map. Other values treat it as waveResult 1.
                                        if (waveEnemyType == 3) {
                                            advanceWave = true;
                                            InputState.paused = true;
                                        } else {
                                            waveResult = 1;
                                        }
                                    }
                                }
                            }
                        } else {
                            waveResult = 1;
                        }
                        // waveResult 2 is a won wave: the next row starts back at phase 0.
                        // waveResult 1 ends the map without setting paused, so the map is retried
                        // below.
                        if (waveResult == 2) {
                            InputState.delayTicks = 0;
                            InputState.paused = true;
                            advanceWave = true;
                        } else if (waveResult == 1) {
                            mapDone = true;
                        }
                        // Full health during the first two waves of the first stage
                        if (stage == 0 && InputState.frameCount < 2) {
                            boss.health = boss.maxHealth;
                        }
                    } else {
                        mapDone = true;
                        InputState.paused = true;
                    }
                    // The row index never moves past the stage's lastFrame.
                    if (advanceWave && ++InputState.frameCount > InputState.lastFrame) {
                        InputState.frameCount = InputState.lastFrame;
                    }
                    // InputState.paused separates a won map, which advances progress or finishes
                    // the stage, from a failed one, which resets the wave, shifts the scene back
                    // with fade set, respawns the unit and replays the same map.
                    if (mapDone) {
                        GameEngine.lastEvent = 0;
                        if (InputState.paused) {
                            // After the last map the closing text (0x15E) is queued once and the
                            // unit flies out as in mode 1; session 59 ends the stage.
                            if (++progress >= itemTotal) {
                                progress = itemTotal;
                                if (!boss.channeling) {
                                    queueEvent(0x15E, 0, 1);
                                    boss.channeling = true;
                                }
                                if (boss.dirX < (Playfield.getPixelWidth(Camera.startX) << 8) + (boss.bodyHeight << 3)) {
                                    if (boss.spawnDelay != 3) {
                                        ParticleSystem.spawnLinear(5, boss.dirX + 51200, boss.dirY,
                                                0x400, 20, -512, 0, 30, true);
                                    }
                                    break;
                                }
                                RaidController.startSession(59, boss.animCounter, boss.projectiles, boss.getScore());
                                break;
                            }
                            boss.bonusScore = boss.getScore();
                            InputState.paused = false;
                            waveEnemyType = -1;
                            InputState.delayTicks = 0;
                            scrollLevel(false);
                            int off = (sumLengths(stage + SaveManager.activeParams[7]) + progress) * 13;
                            Camera.startX = stageTable[off + 0];
                            reloadSprites();
                            frameCounter = 0;
                            scrollTargetX = scrollTargetY = stageTable[off + 3];
                            scrollLimit = stageTable[off + 4];
                            break;
                        }
                        WaveController.resetWave();
                        scrollLevel(true);
                        boss.respawn();
                        reloadSprites();
                    }
                    break;
                }
                default:
                    break;
            }
        }
        WidgetManager.clearAll();

        // Each full tick flips stepPhase, giving the 1, 0, 1, 0 pattern of return values.
        if (++GameEngine.stepPhase >= 2) {
            GameEngine.stepPhase = 0;
            return 0;
        }
        return 1;
    }

    // =================================================================
    //  handleInput + pollInput
    // =================================================================

    public static void handleInput() {
        // With touch allowed and no menu open, entry 1 is the second pointer. If only it is down,
        // it both steers and drives the HUD. If both are down and no trail is being drawn, the
        // pointer that lies on the HUD drives the HUD and the other one steers. In every other
        // case entry 0 drives both.
        boolean readKeyboard = true;
        if (Platform.isTouchAllowed() && UiController.listener.count == 0) {
            PositionTable.updateEntry(1);
            if (GameEngine.state >= 4 && GameEngine.state <= 9) {
                int flagsA = PositionTable.flags[0];
                int flagsB = PositionTable.flags[1];
                if (flagsA == 0 && flagsB != 0) {
                    GameEngine.inputCode = flagsB;
                    BattleHud.touchFlags = flagsB;
                    GameEngine.inputSource = 1;
                    BattleHud._slot_status_slot_idx = 1;
                    readKeyboard = false;
                } else if (flagsA != 0 &&
                        flagsB != 0 &&
                        SpriteManager.sprites[playerSlot].deathTimer == 0) {
                    if (checkInput(flagsA, 0)) {
                        BattleHud.touchFlags = flagsA;
                        BattleHud._slot_status_slot_idx = 0;
                        GameEngine.inputCode = flagsB;
                        GameEngine.inputSource = 1;
                        readKeyboard = false;
                    } else if (checkInput(flagsB, 1)) {
                        BattleHud.touchFlags = flagsB;
                        BattleHud._slot_status_slot_idx = 1;
                        GameEngine.inputCode = flagsA;
                        GameEngine.inputSource = 0;
                        readKeyboard = false;
                    }
                }
            }
        }
        if (readKeyboard) {
            BattleHud.touchFlags = GameEngine.inputCode = PositionTable.flags[0];
            GameEngine.inputSource = 0;
            BattleHud._slot_status_slot_idx = 0;
        }
    }

    public static void pollInput() {
        // Entry 1's flags are cleared after each poll so a second-pointer press is read for one
        // tick.
        if (Platform.isTouchAllowed()) {
            PositionTable.resetFlags(1);
        }
    }

    /**
     * Picks the point for the flag bits in the same order as steering does, with bit 0x1 adding
     * the right and bottom point, and returns true when a point exists and lies inside the HUD.
     */
    private static boolean checkInput(
            int flags, int table) {
        int key;
        int value;
        if ((flags & 2) != 0) {
            key = PositionTable.getLeft(table);
            value = PositionTable.getTop(table);
        } else {
            key = -1;
            value = -1;
        }
        if ((flags & 4) != 0) {
            key = PositionTable.getOffsetX(table);
            value = PositionTable.getOffsetY(table);
        } else if ((flags & 8) != 0) {
            key = PositionTable.getLeft(table);
            value = PositionTable.getTop(table);
            if (key == -1) {
                key = PositionTable.getOffsetX(table);
                value = PositionTable.getOffsetY(table);
            }
        } else if ((flags & 1) != 0) {
            key = PositionTable.getRight(table);
            value = PositionTable.getBottom(table);
        }
        return key != -1 && BattleHud.containsPoint(key, value);
    }

    // =================================================================
    //  scrollLevel + reloadSprites
    // =================================================================

    private static void scrollLevel(boolean fade) {
        // Shifts each active player unit, and its 128-int band of tail points, left by the view
        // offset so that the next map starts at x 0. Tail points are stored as x, y, x, y groups,
        // and only the x values move.
        int offset = Playfield.getOffsetX(Camera.startX) << 8;
        for (int i = 0; i < 4; i++) {
            if (SpriteManager.sprites[i].active == 1) {
                PlayerUnit unit = SpriteManager.sprites[i];
                int shift = -offset;
                int point = unit.lastTargetId * 128;
                int end = point + 128;
                while (point < end) {
                    unit.tailPoints[point + 0] += shift;
                    unit.tailPoints[point + 1] += 0;
                    unit.tailPoints[point + 2] += shift;
                    unit.tailPoints[point + 3] += 0;
                    point += 4;
                }
                SpriteManager.sprites[i].dirX += -offset;
                SpriteManager.sprites[i].updateScale();
            }
        }
        // Sprites from slot 4 up are dropped; the players keep their shifted positions into the
        // next map.
        SpriteManager.releaseSpritesExcept(4);
        if (!fade) {
            // Particles are shifted with the scene when moving on to a new map, but not when a
            // mode 3 map is replayed with fade set.
            ParticleSystem.shiftX(-offset);
        }
    }

    private static void reloadSprites() {
        // Loads the sprites of the playfield now in Camera.startX, after scrollLevel has cleared
        // the old ones.
        SpriteManager.extractSpriteZ(Camera.startX);
        Camera.counterUpdate(true);
    }

    // =================================================================
    //  canCombine
    // =================================================================

    public static boolean canCombine(int action) {
        // Actions 13, 14 and 17 block one another: each returns false while either of the other
        // two sound slots is active. Any other action returns true.
        if (action == 17) {
            SpriteManager.spriteParams[0] = 13;
            SpriteManager.spriteParams[1] = 14;
            if (SoundSlotManager.containsActive(SpriteManager.spriteParams)) {
                return false;
            }
        } else if (action == 13) {
            SpriteManager.spriteParams[0] = 17;
            SpriteManager.spriteParams[1] = 14;
            if (SoundSlotManager.containsActive(SpriteManager.spriteParams)) {
                return false;
            }
        } else if (action == 14) {
            SpriteManager.spriteParams[0] = 13;
            SpriteManager.spriteParams[1] = 17;
            if (SoundSlotManager.containsActive(SpriteManager.spriteParams)) {
                return false;
            }
        }
        return true;
    }

    // =================================================================
    //  queueEvent + showHud
    // =================================================================

    static void queueEvent(int anchor, int param, int tint) {
        // The argument order differs from the fields: tint is stored as queuedArg, which becomes
        // HudOverlay.tint, and param is stored as queuedParam, which becomes savedFlags. Every
        // request gets 120 ticks of hint time.
        queuedEvent = anchor;
        queuedArg = tint;
        queuedParam = param;
        queuedTimer = 120;
    }

    private static void showHud() {
        boolean k;
        boolean cm = true;
        // In mode 1, placeholders ~3 to ~8 of the open text are filled with the stage name, bonus,
        // two fixed lines, the stage detail and column 6 of the stage row.
        if (HudOverlay.anchorX != -1 && mode == 1 && TextLayout.state != 1
                && TextLayout.state != 0) {
            // The pages are filled anew on every tick the text is up.
            PageList.reset();
            String name = TextLayout3.decodeLineOf(0x131, stage);
            TextLayout3.lines = TextLayout.lines;
            TextLayout3.findText(0, "~3", 0, name, name.length(), true, -1);
            TextLayout3.lines = TextLayout.lines;
            TextLayout3.findText(0, "~4", bonus, null, 0, false, -1);
            String label = TextLayout3.decodeLineOf(0x12e, 0x14);
            TextLayout3.lines = TextLayout.lines;
            TextLayout3.findText(0, "~5", 0, label, label.length(), false, -1);
            String detail = TextLayout3.decodeLineOf(0x129, stage);
            TextLayout3.lines = TextLayout.lines;
            TextLayout3.findText(0, "~6", 0, detail, detail.length(), false, -1);
            TextLayout3.lines = TextLayout.lines;
            TextLayout3.findText(0, "~7", SaveManager.activeSpriteTable[stage * 7 + 6], null, 0, false, -1);
            String footer = TextLayout3.decodeLineOf(0x12e, 0x42);
            TextLayout3.lines = TextLayout.lines;
            TextLayout3.findText(0, "~8", 0, footer, footer.length(), false, -1);
        }

        // A true result from update means the text has closed, so the overlay is shown and anchorX
        // is set to -1, letting the next queued text open.
        if (TextLayout.update()) {
            HudOverlay.showOverlay();
            HudOverlay.anchorX = -1;
            k = true;
        } else if (TextLayout.state == 2) {
            TextLayout.state = 3;
            k = false;
        } else if (TextLayout.state == 10) {
            TextLayout.toggle = 0;
            if ((TextLayout.flags & 0x100) == 0) {
                TextLayout.state = 0;
            } else if ((SaveManager.getFlags() & 0x4) == 0
                    && AdSessionController.checkAdAvailable(false)
                    && SaveManager.readCounterA(SaveManager.saveData) == 0) {
                if (!AdSessionController.checkAdNetworkReady(false)
                        && !UiController.listener.containsId(32)
                        && SpriteManager.sprites[playerSlot].spawnDelay == 5) {
                    UiController.listener.put(32, 0);
                }
            } else {
                SpriteManager.spriteParams[0] = 32;
                SpriteManager.spriteParams[1] = 0x51;
                if (SaveManager.readCounterA(SaveManager.saveData) >= 0
                        && !UiController.listener.containsAny(SpriteManager.spriteParams, 0x2)
                        && SpriteManager.sprites[playerSlot].spawnDelay == 5) {
                    UiController.listener.put(32, 0xB);
                }
            }
            k = true;
        } else {
            k = false;
        }
        // When the text ends the hint time is cleared, and mode 3 drops its pending action.
        if (k) {
            hintTimer = 0;
            if (mode == 3) {
                InputState.pendingAction = -1;
            }
        } else if (UiController.listener.count == 0) {
            boolean notFinal = HudOverlay.anchorX != 0x13e;
            if ((BattleHud.touchFlags & 2) != 0) {
                if (TextLayout.toggle == 0) {
                    hintTimer = 0;
                } else {
                    TextLayout.toggle = 0;
                }
            } else {
                cm = notFinal;
            }
            if (TextLayout.toggle == 0) {
                if (mode != 3 && hintTimer > 0) {
                    hintTimer--;
                }
                if (hintTimer <= 0 && TextLayout.advanceOnKey(cm, false)) {
                    hintTimer = 180;
                }
            }
        }
    }

    private static void updateSprites() {
        int ai = 4;
        int[] zones = Playfield.zoneData;
        int[] zones1 = Playfield.zoneData;
        int[] zones2 = Playfield.zoneData;
        int[] zones3 = Playfield.zoneData;
        // Visibility is worked out anew each call: bit 0x1 is cleared on every non-player sprite
        // and then set on those with flag 0x8 whose x lies from one area width left of the view to
        // two area widths right of it. For example, with width 480 and offset 1000, x must be from
        // 520 to 1960 px.
        for (int j = 4; j < 0xCC; j++) {
            SpriteManager.sprites[j].flags = SpriteManager.sprites[j].flags & -2;
        }
        for (; ai < SpriteManager.sprites.length; ai++) {
            PlayerUnit sprite = SpriteManager.sprites[ai];
            // Mark sprites within the visible range as drawable
            if ((sprite.flags & 0x8) != 0
                    && (sprite.dirX >> 8) - Playfield.getOffsetX(Camera.startX) <= SpriteUtil.areaWidth * 2
                    && (sprite.dirX >> 8) - Playfield.getOffsetX(Camera.startX) >= -SpriteUtil.areaWidth) {
                sprite.flags = sprite.flags | 0x1;
            }
        }
    }

    // =================================================================
    //  render
    // =================================================================

    public static void render(Renderer2 g) {
        // GameBase flag 0x40 sets flags2 bits 0x40 and 0x8, and 0x8 clears the screen to black
        // once.
        if ((GameBase.flags & 0x40) != 0) {
            flags2 = flags2 | 0x48;
        }
        if (!GameBase.instance.hidden && (flags2 & 0x8) != 0) {
            flags2 = flags2 & -9;
            Renderer2.setColor(g, -16777216);
            Renderer2.fillRect(g, 0, 0, SpriteUtil.areaWidth, SpriteUtil.areaHeight);
        }
        TextLayout3.selectCache(302);
        if (GameEngine.state >= 4 && GameEngine.state <= 9) {
            QuadBuffer.clearQuads(WidgetManager.renderer);
            for (int i = 0; i < 3; i++) {
                Playfield.drawLayer(i, g, SpriteUtil.drawDepth, SpriteUtil.tickX);
            }
            ParticleSystem.drawBack(g);
            // Exchange sort of the draw list: ascending by column 2, then ascending by column 1,
            // then descending by column 0 on ties, giving back-to-front order.
            int l = SelectablePlanes.candidateCount;
            for (int i = 0; i < l - 1; i++) {
                for (int i1 = i + 1; i1 < l; i1++) {
                    boolean swap = false;
                    int[] first = SelectablePlanes.candidates[i];
                    int[] second = SelectablePlanes.candidates[i1];
                    if (first[2] == second[2]) {
                        if (first[1] > second[1]) {
                            swap = true;
                        } else if (first[1] == second[1] && first[0] < second[0]) {
                            swap = true;
                        }
                    } else if (first[2] > second[2]) {
                        swap = true;
                    }
                    if (swap) {
                        SelectablePlanes.candidates[i] = second;
                        SelectablePlanes.candidates[i1] = first;
                    }
                }
            }

            // Column 3 holds the drawable's index: below 204 it is a sprite slot, and from 204 to
            // 0x1D3 - 1 it is particle index minus 204.
            for (int i = 0; i < l; i++) {
                if (SelectablePlanes.candidates[i][3] < 0xCC) {
                    SpriteManager.sprites[SelectablePlanes.candidates[i][3]].draw(g);
                } else if (SelectablePlanes.candidates[i][3] < 0x1D3) {
                    ParticleSystem.drawParticle(g, SelectablePlanes.candidates[i][3] - 204);
                }
            }

            // pivotX bits 0x80, 0x20, 0x10 and 0x40 cover the left, right, top and bottom margins
            // around the playfield with black bars.
            if ((SpriteUtil.pivotX & 0xF0) != 0) {
                Renderer2.setColor(g, -16777216);
                if ((SpriteUtil.pivotX & 0x80) != 0) {
                    Renderer2.fillRect(g, SpriteUtil.originX,
                            SpriteUtil.originY, Playfield.originX,
                            SpriteUtil.areaHeight);
                }
                if ((SpriteUtil.pivotX & 0x20) != 0) {
                    Renderer2.fillRect(g, SpriteUtil.originX
                                    + Playfield.originX + Playfield.areaWidth,
                            SpriteUtil.originY,
                            SpriteUtil.areaWidth - Playfield.areaWidth
                                    - Playfield.originX, SpriteUtil.areaHeight);
                }
                if ((SpriteUtil.pivotX & 0x10) != 0) {
                    Renderer2.fillRect(g, SpriteUtil.originX,
                            SpriteUtil.originY, SpriteUtil.areaWidth,
                            Playfield.originY);
                }
                if ((SpriteUtil.pivotX & 0x40) != 0) {
                    Renderer2.fillRect(g, SpriteUtil.originX,
                            SpriteUtil.originY + Playfield.areaHeight
                                    + Playfield.originY, SpriteUtil.areaWidth,
                            SpriteUtil.areaHeight - Playfield.areaHeight
                                    - Playfield.originY);
                }
            }
            // attackType 11 darkens everything outside a 780-px square centred at baseSpeed +
            // areaWidth / 8 and spriteIndex, then draws model 25's parts at that centre.
            if (SpriteManager.sprites[playerSlot].attackType == 11) {
                SpriteManager.spriteParams[0] = SpriteManager.sprites[playerSlot].attackTimer << 16;
                SpriteManager.spriteParams[1] = SpriteManager.sprites[playerSlot].baseSpeed + SpriteUtil.areaWidth / 8;
                SpriteManager.spriteParams[2] = SpriteManager.sprites[playerSlot].spriteIndex;
                SpriteManager.spriteParams[3] = 163840;
                SpriteManager.spriteParams[4] = 163840;
                Renderer2.setColor(g, -16443293);
                Renderer2.fillRect(g, 0, 0, SpriteManager.sprites[playerSlot].baseSpeed - 390 + SpriteUtil.areaWidth / 8, 600);
                Renderer2.fillRect(g, SpriteManager.sprites[playerSlot].baseSpeed + 390 + SpriteUtil.areaWidth / 8, 0, 1024, 600);
                Renderer2.fillRect(g, 0, 0, 1024, SpriteManager.sprites[playerSlot].spriteIndex - 390);
                Renderer2.fillRect(g, 0, SpriteManager.sprites[playerSlot].spriteIndex + 390, 1024, 600);
                int left = SpriteUtil.originX + SpriteManager.sprites[playerSlot].baseSpeed;
                int drawX = SpriteUtil.areaWidth / 8 + left;
                int originY = SpriteUtil.originY;
                int drawY = SpriteManager.sprites[playerSlot].spriteIndex + originY;
                int handle = SpriteManager.modelHandles[25];
                SpriteUtil.drawSpriteParts(g, drawX, drawY,
                        0x839,
                        0,
                        true,
                        (byte[]) ResourceCache.values[handle],
                        null,
                        SpriteManager.spriteParams,
                        0,
                        SpriteManager.spriteParams,
                        3);
            }
            ParticleSystem.drawFront(g);

            BattleHud.drawPanel(g);
            // While the HUD text is up, a wave hint shows waveGoal through placeholder ~1 and a
            // stage hint shows stageGoal. For example, a waveGoal of 1800 with waveEnemyType 2
            // shows 30. Without the text, a running wave shows its timer once the hint time has
            // run out.
            if ((GameEngine.flags2 & 0x1) != 0) {
                if (GameEngine.waveEnemyType != -1) {
                    if (hintTimer != 0 && (savedFlags & 1) != 0) {
                        // waveEnemyType 2 and 3 show waveGoal / 60.
                        int shown = waveEnemyType != 2 && waveEnemyType != 3
                                ? waveGoal : waveGoal / 60;
                        // The hint's ~1 takes page 0 anew on every frame it is drawn.
                        PageList.reset();
                        TextLayout3.lines = TextLayout.lines;
                        TextLayout3.findText(0, "~1", shown, null, 0, false, -1);
                        HudOverlay.drawIndicator(g, SpriteUtil.areaHeight);
                        BattleHud.drawTitle(g);
                    }
                } else if (GameEngine.currentStage != -1) {
                    if (hintTimer != 0 && (savedFlags & 2) != 0) {
                        PageList.reset();
                        TextLayout3.lines = TextLayout.lines;
                        TextLayout3.findText(0, "~1", stageGoal, null, 0,
                                false, -1);
                        HudOverlay.drawIndicator(g, SpriteUtil.areaHeight);
                    } else {
                        HudOverlay.drawIndicator(g, SpriteUtil.areaHeight);
                    }
                } else {
                    HudOverlay.drawIndicator(g, SpriteUtil.areaHeight);
                }
            } else if (GameEngine.waveEnemyType != -1 && hintTimer <= 0) {
                BattleHud.drawTimer(g);
            }
            UiController.listener.draw(g);
            if (!Platform.isDesktopEditor()) {
                // When any of menus 11, 12, 17, 18, 19, 87, 88 or 89 is open, markers are drawn on
                // panel widgets 1 to 4.
                SpriteManager.spriteParams[0] = 11;
                SpriteManager.spriteParams[1] = 12;
                SpriteManager.spriteParams[2] = 17;
                SpriteManager.spriteParams[3] = 18;
                SpriteManager.spriteParams[4] = 19;
                SpriteManager.spriteParams[5] = 87;
                SpriteManager.spriteParams[6] = 88;
                SpriteManager.spriteParams[7] = 89;
                if (UiController.listener.containsAny(SpriteManager.spriteParams, 8)) {
                    for (int i = 0; i < 4; i++) {
                        MarkerRenderer.drawMarker(g, BattleHud.panelWidgets[i + 1], i);
                    }
                }
            }
        }
    }
}
