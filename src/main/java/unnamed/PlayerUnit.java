/*
 * Models a sprite whose behaviour is picked by the inherited healthDelta value: 2 counts lifeTicks
 * and can spawn copies, 3 is a table-driven item that setTarget pulls onto another sprite, and 4
 * is a steered unit with health, timed ability effects, a trailing ribbon and swing counting.
 * respawn loads per-kind stats from GameEngine.itemTable, GameEngine.itemDefs,
 * SaveManager.activeShapeTable and GameEngine.upgradeTable, and updateLogic and draw read the
 * fields it sets on every tick. Positions dirX and dirY are 8.8 fixed point, so >> 8 gives whole
 * units. Headings live on a 65536-step circle whose high byte is the 0..255 angle passed to
 * MathUtils. Units share SpriteManager.sprites, GameEngine.playerSlot, ParticleSystem and
 * SoundSlotManager, and many effects first check whether this unit is the player's sprite or
 * shares the player sprite's screenCell.
 */
package unnamed;

public final class PlayerUnit extends Entity implements Tickable, PaletteTables, DataTables, SharedContract, AppCallbacks {
    /**
     * Copied into each sprite that a kind 5 spawner creates in updateLogic, so spawned copies keep
     * their origin.
     */
    public int originSlot;
    /**
     * Period of the case 2 lifeTicks countdown; 0 turns off both the countdown and the spawn it
     * triggers.
     */
    public int reloadTicks;
    /**
     * startX and startY hold the spawn position in 8.8 units, saved only by respawn's default
     * branch after it converts dirX and dirY from whole units.
     */
    public int startX;
    public int startY;
    public boolean alive;
    int lastSlot;
    /**
     * Current sway frame of a case 4 unit; updateLogic steps it, wraps it within frameCount and
     * passes it to setFrame.
     */
    int swayPhase;
    /**
     * Signed sum of the angle turned since the unit last rested; turnTowardTarget counts a full
     * swing once it passes plus or minus 61696 on the 65536 circle.
     */
    int swingAccum;
    /**
     * Idle ticks left before swingAccum is cleared; reset to 6 on every tick in which the heading
     * still moves.
     */
    int cooldown;
    /**
     * Animation that checkHome forces; -1 turns the check off.
     */
    public int homeIndex;
    /**
     * Bit set loaded by respawn from the item tables: bit 1 makes a case 2 tint follow
     * GameEngine.scrollTargetX and keeps an item out of swing pulls, bit 2 stops draw from
     * rotating, and bits 1024 and 2048 feed the RaidController counters.
     */
    int flags3;
    /**
     * Heading that turnTowardTarget steers angle2 toward; case 3 reuses it for the angle from the
     * orbited sprite to this one.
     */
    public int targetAngle;
    /**
     * Current heading on the 65536 circle, wrapped by turnTowardTarget; draw, updateTrail and
     * isInRange rotate by its high byte.
     */
    public int angle2;
    public int rotationRate;
    int stunTicks2;
    /**
     * Largest heading change per tick; for non-player units this is upgradeTable column 2 shifted
     * left by 8.
     */
    int turnRate2;
    /**
     * Holds a shape-table index during respawn, then the upgradeTable column 0 value shifted left
     * by 8; it widens the trail and changes attack types 13 and 15.
     */
    public int bodyHeight;
    public int moveSpeed;
    public int maxSpeed2;
    /**
     * Index in SpriteManager.sprites of the sprite that case 3 orbits, set by setTarget.
     */
    int targetIndex2;
    public int maxHealth;
    public int health;
    /**
     * Ticks of regeneration left; each of them adds maxHealth / 100.
     */
    int regenTicks;
    int healDelay;
    /**
     * Draw scale where 256 is 1.0; attack 9 and shield ease it toward other values, and both
     * restore 256 when they end.
     */
    public int scaleX2;
    public int scaleY2;
    /**
     * True after a live case 4 tick that found flag 0x1000, health at or below half, or
     * currentStage 0.
     */
    public boolean hitFlag;
    public boolean turnFlagA;
    public boolean turnFlagB;
    int attackCount;
    int lastTargetA;
    int lastTargetB;
    int viewDistance;
    int comboStep;
    public int ammo;
    /**
     * While true, every pendingShot fires in one tick and the attack-type effects are skipped.
     */
    boolean channeling;
    int poseIndex;
    /**
     * baseSpeed and spriteIndex hold the screen x and y that draw computes; drawTrail reads them
     * afterwards.
     */
    int baseSpeed;
    int spriteIndex;
    /**
     * Shake counters: each tickFlag tick flips subX (or subY), sets its size to the count shifted
     * left by 8, then decrements the count.
     */
    int bounceCount;
    int bounceCountY;
    /**
     * Trail ARGB colour chosen by initTrail from lastTargetId.
     */
    int colorCode;
    /**
     * attackTimer counts down the effect named by attackType (-1 when none); applyEffect sets both
     * from an itemTable row.
     */
    int attackTimer;
    public int attackType;
    /**
     * The rage, block, shield, slow and buff timers count down once per live case 4 tick and are
     * loaded from column 2 of an itemTable row.
     */
    public int rageTicks;
    int blockTicks;
    int shieldTicks;
    int slowTicks;
    int buffTicks;
    /**
     * cooldownShots delays the next release, pendingShots waits to fire, and projectiles holds
     * fired shots that consumeProjectiles spends.
     */
    int cooldownShots;
    int projectiles;
    int pendingShots;
    /**
     * Added to getScore; respawn keeps it in mode 3.
     */
    int bonusScore;
    int turnTimer;
    public int trailIndex;
    /**
     * While nonzero, case 4 skips updateTrail and the status timers; applyEffect loads it for
     * items with flag 0x40.
     */
    public int deathTimer;
    public int kind;
    public int rowIndex;
    public int heightOffset;
    /**
     * Screen-width column that the unit's x falls in, kept by updateScale; particle calls pass
     * whether it equals the player sprite's column.
     */
    public int screenCell=256;
    /**
     * Step length that updateMotion moves along angle2.
     */
    public int travelDist;
    /**
     * Loaded by respawn from column 1 of the kind's table row.
     */
    public int rowY;
    public int animStart;
    public boolean selectable;
    public boolean locked;
    public boolean silent;
    public int direction;
    public PlayerUnit(int kind) {
        resetMotion();
        resetSubpixel();
        // Only an argument of 4 allocates the 512-entry tail arrays, which form four 128-int
        // blocks indexed by lastTargetId 0 to 3; the argument is not stored in kind.
        if (kind == 4) {
            tailPoints = new int[512];
            tailScreen = new int[512];
        }
    }

    public static void init() {
    }

    /**
     * Like init, this static has nothing to do: PlayerUnit keeps no static buffer. SpriteManager
     * calls it once per sprite when the sprites are released.
     */
    public static void clearOffscreenBuffer() {
    }

    /**
     * Runs the base reset, then the same two resets the constructor runs; the tail arrays are left
     * as they are.
     */
    @Override
    final public void resetState(){
        super.resetState();
        resetMotion();
        resetSubpixel();
    }

    /**
     * Clears per-life counters, then loads stats by healthDelta. Case 3 and the default branch
     * shift dirX and dirY left by 8, so those must hold whole units on entry and respawn must run
     * once per placement, because a second call would scale the position again.
     */
    public final void respawn() {
        stepScale = 1;
        flags3 = 0;
        // Mode 3 carries bonusScore across respawns.
        if (GameEngine.mode != 3) bonusScore = 0;
        turnTimer = 0;
        swayPhase = 0;
        swingAccum = 0;
        attackTimer = 0;
        attackType = -1;
        targetIndex2 = 0;
        stunTicks2 = 0;
        regenTicks = 0;
        health = 0;
        maxHealth = 0;
        healDelay = 0;
        rageTicks = 0;
        blockTicks = 0;
        shieldTicks = 0;
        slowTicks = 0;
        buffTicks = 0;
        channeling = false;
        cooldownShots = 0;
        projectiles = 0;
        pendingShots = 0;
        scaleY2 = 256;
        scaleX2 = 256;
        deathTimer = 0;
        attackCount = 0;
        // -16385 is ~0x4000, so only that bit of flags is cleared.
        flags &= -16385;
        hitFlag = false;
        spawnDelay = 0;
        segment = 1280;
        maxSpeed2 = 1280;
        lastSlot = -1;
        viewDistance = SpriteUtil.areaHeight >> 1;
        lastTargetB = -1;
        lastTargetA = -1;

        // Only units built with argument 4 own tail arrays.
        if (tailPoints != null) {
            for (int i = 0; i < (int) tailPoints.length; i++)
            {
                tailPoints[i] = 0;
                tailScreen[i] = 0;
            }
        }

        checkHome();
        // Case 5 loads nothing; any value other than 3, 4 and 5 reads a 4-short itemDefs row.
        switch (healthDelta) {
            case 3:
                stunTicks = 0;
                // itemTable rows are 5 shorts, with column 1 rowY, column 3 score and column 4
                // flags3; animCounter 2 reads indices 11, 13 and 14.
                flags3 = GameEngine.itemTable[animCounter * 5 + 4];
                rowY = GameEngine.itemTable[animCounter * 5 + 1];
                dirX <<= 8;
                dirY <<= 8;

                // 0xc02 tests bits 2, 1024 and 2048. Any of them adds the row's score, and bit
                // 1024 raises limitA in preference to limitB.
                if ((this.flags3 & 0xc02) != 0) {
                    RaidController.accumulatedScore += GameEngine.itemTable[animCounter * 5 + 3];
                    if ((this.flags3 & 1024) != 0) {
                        RaidController.limitA += 1;
                    } else if ((this.flags3 & 2048) != 0) {
                        RaidController.limitB += 1;
                    }
                }
                break;
            case 4:
                // activeShapeTable rows are 13 entries: column 1 rowY, column 2 the sound and
                // bodyHeight index, column 3 the speed index, column 4 the turn index and column 5
                // the health index.
                int t = animCounter * 13;
                rowY = SaveManager.activeShapeTable[t + 1];
                targetAngle = 0;
                trailIndex = 0;
                stunTicks = 256;
                // Start position depends on lastTargetId: x is 300 whole units and y is 400 plus
                // 100 per id, so id 2 starts at y 600 (153600 in 8.8).
                dirX = 75 * 1024;
                dirY = 400 * 256 + 100 * lastTargetId * 256;
                // initTrail reads the dirY just set.
                initTrail();
                bodyHeight = (int) SaveManager.activeShapeTable[t + 2];
                turnRate2 = (int) SaveManager.activeShapeTable[t + 4];
                moveSpeed = (int) SaveManager.activeShapeTable[t + 3];

                // The player's unit takes its stats from SaveManager.computeShare for the level;
                // other units look them up in 4-entry upgradeTable rows (column 1 speed, column 2
                // turn rate, column 3 health).
                if (GameEngine.playerSlot == lastTargetId) {
                    switch (bodyHeight) {
                        case 0:
                            SoundSlotManager.acquireSlot(26, 0);
                            break;
                        case 1:
                            SoundSlotManager.acquireSlot(25, 0);
                            break;
                        case 2:
                            SoundSlotManager.acquireSlot(24, 0);
                            break;
                    }
                    turnRate2 = SaveManager.computeShare(GameEngine.levelIndex, 1, false);
                    moveSpeed = SaveManager.computeShare(GameEngine.levelIndex, 0, false);
                    maxHealth = SaveManager.computeShare(GameEngine.levelIndex, 2, false);
                    health = maxHealth;
                } else {
                    turnRate2 = GameEngine.upgradeTable[turnRate2 * 4 + 2] << 8;
                    moveSpeed = GameEngine.upgradeTable[moveSpeed * 4 + 1];
                    health = maxHealth = GameEngine.upgradeTable[SaveManager.activeShapeTable[(t + 5)] * 4 + 3];
                }

                // Replaces the table index in bodyHeight with its value shifted into 8.8.
                bodyHeight = GameEngine.upgradeTable[bodyHeight * 4 + 0] << 8;
                // The camera retargets only when this object is the player's sprite.
                if (SpriteManager.sprites[GameEngine.playerSlot] == this) {
                    Camera.setTarget(Camera.startX, GameEngine.playerSlot, -1, -1, -1, 3);
                }
                break;
            case 5:
                break;
            default:
                // itemDefs rows are 4 shorts, with column 1 rowY, column 2 flags3 and column 3
                // stunTicks.
                flags3 = GameEngine.itemDefs[animCounter * 4 + 2];
                stunTicks = GameEngine.itemDefs[animCounter * 4 + 3];
                rowY = GameEngine.itemDefs[animCounter * 4 + 1];
                startX = dirX <<= 8;
                startY = dirY <<= 8;
                break;
        }
        // screenCell follows the new position.
        updateScale();
    }

    /**
     * The first bound record of the current frame, x in the high and y in the low 16 bits, in
     * whole units. 0 when the frame has no records.
     */
    private int readPacked() {
        int count = recordCount(this);
        if (count == 0) {
            return 0;
        }
        // Each record yields two ints; only the first pair is read.
        int[] anchors = new int[count * 2];
        getAnchors(anchors, 0);
        // >> 8 drops the fraction, and y is masked to 16 bits so that callers recover both halves
        // with (short) casts.
        return (anchors[0] >> 8) << 16 | (anchors[1] >> 8) & 0xFFFF;
    }

    /**
     * One step of travelDist along angle2, as SpriteManager moves kind 6: angle and ticks keep the
     * step, dirX and dirY take it.
     */
    public final void updateMotion() {
        this.angle = MathUtils.sinScaled(this.travelDist, this.angle2 >> 8);
        this.ticks = MathUtils.cosScaled(this.travelDist, this.angle2 >> 8);
        this.dirX += this.angle;
        this.dirY += this.ticks;
        // Keeps screenCell current after the move.
        updateScale();
    }

    /**
     * screenCell is the whole-unit x divided by the area width, or by half of it in mode 3: x 1000
     * with areaWidth 400 gives cell 2, or 5 in mode 3.
     */
    public final void updateScale() {
        if (GameEngine.mode == 3) {
            screenCell = (dirX >> 8) / (SpriteUtil.areaWidth >> 1);
        } else {
            screenCell = (dirX >> 8) / SpriteUtil.areaWidth;
        }
    }

    /**
     * Calls setFrame only when the current animation differs from homeIndex.
     */
    public final void checkHome() {
        if (this.homeIndex != -1) {
            if (getAnimation(this) != this.homeIndex) {
                setFrame(this.homeIndex);
            }
        }
    }

    /**
     * A positive stunTicks2 counts down and sets flags bit 4 instead of animating; otherwise the
     * animation advances on tickFlag ticks, and subX is zeroed while stunTicks2 is exactly 0.
     */
    private void tickStun() {
        if (stunTicks2 <= 0) {
            if (GameEngine.tickFlag) {
                tick();
            }

            if (stunTicks2 == 0) {
                subX = 0;
            }
        } else if (stunTicks2 > 0) {
            stunTicks2--;
            flags |= 4;
        }
    }

    /**
     * Points the camera back at the player's slot and drops deathTimer, trailIndex and flags bit
     * 0x4000; die calls it.
     */
    public final void clearTarget() {
        Camera.setTarget(Camera.startX, GameEngine.playerSlot, -1, -1, -1, 3);
        deathTimer = 0;
        flags &= -16385;
        trailIndex = 0;
    }

    /**
     * Per-tick step, suspended by flags bit 2. healthDelta values 0 and 1 have no logic, and
     * values outside 0 to 4 match no case.
     */
    public final void updateLogic() {
        if ((flags & 2) != 0) {
            return;
        }

        switch (healthDelta) {
            case 0:
            case 1:
                break;

            case 2: {
                tickStun();
            boolean wrapped;
                wrapped = false;

                // With reloadTicks 30, lifeTicks runs from 30 down to -1 before resetting, so
                // wrapped fires every 31 ticks.
                if (reloadTicks != 0) {
                    lifeTicks--;

                    if (lifeTicks < 0) {
                        lifeTicks = reloadTicks;
                        wrapped = true;
                    }
                }

                // Bit 1 of flags3 retints the unit every tick.
                if ((this.flags3 & 1) != 0) {
                    setTint(GameEngine.scrollTargetX);
                }

                if (wrapped) {
                    if (this.animCounter == 27) {
                        setFrame(0);
                    }

                    // Kind 5 spawns a copy at its own whole-unit position. spawnSprite returns -1
                    // when it gives no sprite, and the copy gets kind 0, so the copy does not pass
                    // this kind 5 check.
                    if (this.kind == 5) {
                        int i = SpriteManager.spawnSprite((this.dirX >> 8), (this.dirY >> 8));

                        if (i != -1) {
                            SpriteManager.sprites[i].kind = 0;
                            SpriteManager.sprites[i].originSlot = this.originSlot;
                            SpriteManager.sprites[i].heightOffset = this.heightOffset;
                            SpriteManager.sprites[i].rowIndex = 0;
                            SpriteManager.sprites[i].angle2 = this.angle2;
                        }
                    }
                }

                // Sound 43 plays when animCounter 27's subframe reaches 22 on a tickFlag tick
                // while alive.
                if (this.animCounter == 27 && GameEngine.tickFlag && this.alive) {
                    if ((getSubFrame(this) == 22)) {
                        SoundSlotManager.acquireSlot(43, 0);
                    }
                }

                // spawnDelay 1 counts lifeTicks down to 0, then moves to 2, and each tick clears
                // flags bits 1 and 8 (-10 is ~9). When reloadTicks is set, lifeTicks drops twice
                // per tick here.
                switch (this.spawnDelay) {
                    case 1:
                        lifeTicks--;
                        if (lifeTicks <= 0) {
                            this.spawnDelay = 2;
                        }

                        flags &= -10;
                    default:
                        break;
                }
            }
            break;
            case 3:
                tickStun();
                // Unless animCounter is 12, the x and y scales pulse in opposition around 256, one
                // growing by what the other loses.
                if (this.animCounter != 12) {
                    this.scaleX2 = (MathUtils.sinScaled(256, SpriteUtil.offsetX * 5) >> 3) + 256;
                    this.scaleY2 = 256 - (MathUtils.sinScaled(256, SpriteUtil.offsetX * 5) >> 3);
                }
                // heightOffset is the orbit radius. It shrinks by moveSpeed, which then grows by
                // 315, so the pull accelerates: from 25600 and speed 0 the radius goes 25600,
                // 25285, 24655. The position is rebuilt on that radius around the target every
                // tick, so it follows the target's moves.
                if (this.spawnDelay == 4) {
                    this.heightOffset -= this.moveSpeed;
                    this.moveSpeed += 210;
                    this.moveSpeed += 105;
                    if (this.heightOffset < 0) {
                        this.heightOffset = 0;
                    }
                    this.targetAngle = MathUtils.atan2Degrees(this.dirX - (SpriteManager.sprites[this.targetIndex2].dirX), (this.dirY - SpriteManager.sprites[this.targetIndex2].dirY)) << 8;
                    this.dirX = SpriteManager.sprites[this.targetIndex2].dirX + MathUtils.sinScaled(this.heightOffset, this.targetAngle >> 8);
                    this.dirY = SpriteManager.sprites[this.targetIndex2].dirY + MathUtils.cosScaled(this.heightOffset, this.targetAngle >> 8);
                }
                break;

            case 4:
                // Trail updates are paused while deathTimer runs.
                if (this.deathTimer == 0) {
                    updateTrail();
                }

                // spawnDelay 0 is the live state and 1 the dying state; any other value, such as 5
                // after health runs out, skips both until refill sets 0.
                switch (this.spawnDelay) {
                    case 0:
                        if (GameEngine.playerSlot == lastTargetId) {
                            // Shape column 2 picks sound slot 26, 25 or 24, requested on every
                            // live tick for the player's unit.
                            switch (SaveManager.activeShapeTable[this.animCounter * 13 + 2]) {
                                case 0:
                                    SoundSlotManager.acquireSlot(26, 0);
                                    break;
                                case 1:
                                    SoundSlotManager.acquireSlot(25, 0);
                                    break;
                                case 2:
                                    SoundSlotManager.acquireSlot(24, 0);
                                    break;
                            }
                        }

                        if (this.deathTimer == 0) {
                            if (this.buffTicks > 0) {
                                this.buffTicks--;
                                if (this.buffTicks == 0) {
                                    if (GameEngine.playerSlot == lastTargetId) {
                                        SoundSlotManager.release(13, 0);
                                    }
                                }
                            }

                            if (this.rageTicks > 0) {
                                this.rageTicks--;
                                if (this.rageTicks <= 0) {
                                    if (GameEngine.playerSlot == lastTargetId) {
                                        SoundSlotManager.release(10, 0);
                                    }
                                }
                            }

                            if (this.blockTicks > 0) {
                                this.blockTicks--;
                                if (this.blockTicks <= 0) {
                                    SoundSlotManager.release(14, 0);
                                }
                            }

                            if (this.shieldTicks > 0) {
                                // Shield eases the scale halfway toward 128 each tick (256, 192,
                                // 160, 144) and snaps it back to 256 when the timer ends; + binds
                                // before >>.
                                this.scaleX2 = this.scaleX2 + 128 >> 1;
                                this.scaleY2 = this.scaleX2;
                                this.shieldTicks--;
                                if (this.shieldTicks == 0) {
                                    this.scaleY2 = this.scaleX2 = 256;
                                }
                            }

                            if (this.slowTicks > 0) {
                                this.slowTicks--;

                                // While slowed, one particle spawns at the unit every fourth frame
                                // with a random offset centred on 0; visibleFlag says whether the
                                // unit shares the player's screenCell.
                                if ((SpriteUtil.offsetX & 3) == 0) {
                                    int targetX, targetY, spawnNoise;

                                    boolean visibleFlag;

                                    targetX = this.dirX;
                                    targetY = this.dirY;
                                    spawnNoise = SpriteUtil.randomBetween(0, 1024) - 512;

                                    visibleFlag = screenCell == SpriteManager.sprites[GameEngine.playerSlot].screenCell;

                                    ParticleSystem.clear();
                                    ParticleSystem.params[0] = 0;
                                    ParticleSystem.params[1] = targetX;
                                    ParticleSystem.params[2] = targetY;
                                    ParticleSystem.params[3] = spawnNoise;
                                    ParticleSystem.params[7] = 384;
                                    ParticleSystem.spawn(ParticleSystem.params, visibleFlag);
                                }
                            }

                            // Channeling empties the queue in one tick; otherwise cooldownShots
                            // gates each release.
                            if (this.channeling) {
                                while (this.pendingShots > 0) {
                                    fireProjectile();
                                }
                            } else {
                                this.cooldownShots--;
                                if (this.cooldownShots <= 0) {
                                    // Ten or more queued shots fire as a volley of up to 10
                                    // followed by an 8-tick wait, but only while
                                    // ParticleSystem.counts[1] is at most 100. Otherwise nothing
                                    // fires, and because cooldownShots stays at or below 0 the
                                    // check repeats next tick.
                                    if (this.pendingShots >= 10) {
                                        if (ParticleSystem.counts[1] <= 100) {
                                            int cellX = Playfield.toScreenX(Camera.startX, this.dirX >> 8);
                                            int cellY = Playfield.toScreenY(Camera.startX, this.dirY >> 8);

                                            this.cooldownShots = 8;

                                            for (int shot = 0; shot < 10; shot++) {
                                                // For the player's unit each shot needs its screen
                                                // particle; a failed spawn ends the volley and
                                                // leaves the rest queued.
                                                if (GameEngine.playerSlot == lastTargetId) {
                                                    if (!ParticleSystem.spawnCustom(4, cellX << 8, cellY << 8, 1024, 332 * 256, 10 * 256, 0, 2048, 0, 0, 0, shot * 26, true)) {
                                                        break;
                                                    }
                                                }

                                                fireProjectile();
                                            }
                                        }
                                    } else if (this.pendingShots > 0) {
                                        // One to nine queued shots fire singly every 2 ticks; for
                                        // the player's unit the shot waits until its particle
                                        // spawns.
                                        this.cooldownShots = 2;

                                        if (GameEngine.playerSlot == lastTargetId) {
                                            if (ParticleSystem.spawnCustom(4, Playfield.toScreenX(Camera.startX, this.dirX >> 8) << 8, Playfield.toScreenY(Camera.startX, this.dirY >> 8) << 8, 1024, 332 * 256, 10 * 256, 0, 0, 0, 0, 0, 0, true)) {
                                                fireProjectile();
                                            }
                                        } else {
                                            fireProjectile();
                                        }
                                    }
                                }
                            }

                            if (!this.channeling) {
                                // Attack 9 eases the scale halfway toward 768 per tick (256, 512,
                                // 640), 13 pushes dirY by 800 minus ten per whole bodyHeight unit,
                                // 14 may toggle flags bit 1 every eighth frame, and 15 pins dirX
                                // to Camera.slack plus bodyHeight.
                                switch (this.attackType) {
                                    case 9:
                                        this.scaleX2 = this.scaleX2 + 768 >> 1;
                                        this.scaleY2 = this.scaleX2;
                                        break;
                                    case 13:
                                        this.dirY += 800 - (bodyHeight >> 8) * 10;
                                        break;
                                    case 14:
                                        if ((SpriteUtil.offsetX & 7) == 0) {
                                            if (SpriteUtil.randomBetween(0, 3) == 0) {
                                                this.flags ^= 1;
                                            }
                                        }
                                        break;
                                    case 15: {
                                        // Attack 15 shifts Camera.slack by the opposite of the
                                        // correction, and also sprite 1 outside mode 2 when
                                        // currentStage is not -1. Zeroing attackTimer ends the
                                        // attack in this same tick.
                                        int delta = this.dirX - (Camera.slack + bodyHeight);
                                        this.dirX = Camera.slack + bodyHeight;
                                        Camera.slack -= delta;
                                        if ((GameEngine.mode != 2) && (GameEngine.currentStage != -1)) {
                                            SpriteManager.sprites[1].dirX -= delta;
                                        }
                                        this.attackTimer = 0;
                                    }
                                    break;
                                }

                                // Any attackType other than 14, including -1, sets flags bit 1
                                // each tick, so only type 14 can leave it off.
                                if (this.attackType != 14) {
                                    this.flags |= 1;
                                }

                                // Expiry clears the tint and attackType and undoes type 9's scale;
                                // while the attack runs, the tint pulses and every other frame a
                                // particle spawns if bit 1 is set.
                                if (this.attackTimer <= 0) {
                                    setTint(-1);
                                    this.attackTimer = 0;

                                    if (this.attackType == 9) {
                                        this.scaleY2 = this.scaleX2 = 256;
                                    }
                                    this.attackType = -1;
                                } else {
                                    setTint(SpriteUtil.blendColors(-1, -7667457, MathUtils.sinScaled(256, SpriteUtil.offsetX << 5)));

                                    if ((this.flags & 1) != 0) {
                                        if ((SpriteUtil.offsetX & 1) == 0) {
                                            ParticleSystem.spawnCustom(35, this.dirX, this.dirY, SpriteUtil.randomBetween(0, 1024) - 512, SpriteUtil.randomBetween(0, 10240) - 5120, -SpriteUtil.randomBetween(5120, 20480), 0, 384, 0, 0, 0, 0, screenCell == SpriteManager.sprites[GameEngine.playerSlot].screenCell);
                                        }
                                    }

                                    this.attackTimer--;
                                }

                                // healDelay (300 after refill) suspends all drain but
                                // still allows regen. Regen adds 1% of maxHealth per tick; for
                                // example, maxHealth 10000 regains 100 per tick.
                                if (this.healDelay > 0) {
                                    this.healDelay--;
                                    if (this.regenTicks > 0) {
                                        this.regenTicks--;
                                        this.health += this.maxHealth / 100;
                                    }
                                } else {
                                    // Without healDelay the base drain is 2 per tick, or 240 with
                                    // flags 0x10000, plus 2 more in mode 0 and 100 more with
                                    // 0x1000 when no regen runs. maxHealth 10000 in mode 0 with no
                                    // flags lasts 2500 ticks.
                                    if (this.regenTicks > 0) {
                                        this.regenTicks--;
                                        this.health += this.maxHealth / 100;
                                    } else if ((this.flags & 0x1000) != 0) {
                                        this.health -= 100;
                                    }

                                    if ((this.flags & 0x10000) != 0) {
                                        this.health -= 240;
                                    } else {
                                        this.health -= 2;
                                    }

                                    if (GameEngine.mode == 0) {
                                        this.health -= 2;
                                    }
                                }

                                if (this.health >= this.maxHealth) {
                                    this.health = this.maxHealth;
                                }

                                // At or below a quarter of maxHealth (2500 of 10000) the shake
                                // count is refilled to 2 each tick, so the unit keeps shaking.
                                if (this.health <= this.maxHealth / 4) {
                                    this.bounceCount = 2;
                                }

                                // Trace from subX 0 and bounceCount 2: subX becomes -512, then
                                // 256, and the count reaches 0.
                                if (GameEngine.tickFlag) {
                                    if (this.bounceCount > 0) {
                                        this.subX = -this.subX;

                                        if (this.subX > 0) {
                                            this.subX = this.bounceCount << 8;
                                        } else {
                                            this.subX = -this.bounceCount << 8;
                                        }
                                        this.bounceCount--;
                                    }

                                    if (this.bounceCountY > 0) {
                                        this.subY = -this.subY;
                                        if (this.subY > 0) {
                                            this.subY = this.bounceCountY << 8;
                                        } else {
                                            this.subY = -this.bounceCountY << 8;
                                        }

                                        this.bounceCountY--;
                                    }
                                }

                                // At zero health the unit dies at once when
                                // Platform.isDesktopEditor() is true or in modes 2 and 3.
                                // Elsewhere, when AdSessionController reports availability and
                                // SaveManager counter A reads 0, GameEngine.subState advances;
                                // while it is 2 or less the unit waits in spawnDelay 5 with event
                                // 318 queued, and otherwise it dies.
                                if (this.health <= 0) {
                                    this.health = 0;

                                    if (Platform.isDesktopEditor()) {
                                        die();
                                    } else if (GameEngine.mode == 2 || GameEngine.mode == 3) {
                                        die();
                                    } else {
                                        if (AdSessionController.checkAdAvailable(false) && (SaveManager.readCounterA(SaveManager.saveData) == 0)) {
                                            GameEngine.subState++;
                                        }

                                        if (GameEngine.subState <= 2) {
                                            this.spawnDelay = 5;
                                            GameEngine.queueEvent(318, 32, 2);
                                        } else {
                                            die();
                                        }
                                    }
                                }

                                this.hitFlag = false;

                                // This break leaves only the spawnDelay switch, so the turning
                                // code below still runs; hitFlag stays false unless flag 0x1000 is
                                // set, health is at or below half, or currentStage is 0.
                                if ((this.flags & 0x1000) == 0 && this.health > this.maxHealth >> 1 && GameEngine.currentStage != 0) {
                                    break;
                                }

                                // At or below half health, particle 45 spawns every 32 frames.
                                if (this.health <= this.maxHealth >> 1) {
                                    if ((SpriteUtil.offsetX & 0x1f) == 0) {
                                        ParticleSystem.spawnCustom(45, this.dirX, this.dirY, 1024, 0, 0, 0, 384, 0, 30, 0, this.angle2 >> 8, GameEngine.playerSlot == lastTargetId);
                                    }
                                }

                                this.hitFlag = true;
                            }
                        }
                        break;

                    case 1:
                        // Dying units steer toward 8192, an eighth of the 65536 circle, and both
                        // turn flags are cleared.
                        this.targetAngle = 8192;
                        this.turnFlagB = this.turnFlagA = false;
                        break;
                }

                // Flag 0x10000 hands the tick to tickStun and skips turning and the sway.
                if ((this.flags & 0x10000) != 0) {
                    tickStun();
                    break;
                }
                turnTowardTarget();

                if (GameEngine.tickFlag) {
                    // turnTimer is set to plus or minus 4 by turnTowardTarget. While it runs, the sway
                    // steps one frame per tick in the turn direction; otherwise it eases toward
                    // the rest frame.
                    if (this.turnTimer < 0) {
                        this.turnTimer += 1;
                        this.swayPhase += 1;
                    } else if (this.turnTimer > 0) {
                        this.turnTimer -= 1;
                        this.swayPhase -= 1;
                    } else {
                        int target;

                        // Headings whose high byte is 64 to 191 aim the sway at the middle frame
                        // scaled by 5, and other headings aim it at 0; the shorter way round a 256
                        // circle decides the step. With 8 frames the target is 20, and phase 1
                        // (current 5) steps up because 15 is less than 241.
                        if (this.angle2 >> 8 >= 64 && this.angle2 >> 8 < 192) {
                            target = ((frameCount((BaseEntity) this) / 2) * 5);
                        } else {
                            target = 0;
                        }

                        int current = this.swayPhase * 5;

                        if (current != target) {
                            int forward = target - current;
                            int backward = current - target;

                            if ((forward < 0 ? forward + 256 : forward) < (backward < 0 ? backward + 256 : backward)) {
                                this.swayPhase += 1;
                            } else {
                                this.swayPhase -= 1;
                            }
                        }
                    }

                    // Keeps swayPhase a valid frame before setFrame; a phase of 0 or below becomes
                    // the last frame.
                    if (this.swayPhase <= 0) {
                        this.swayPhase = frameCount((BaseEntity) this) - 1;
                    } else if (this.swayPhase >= frameCount((BaseEntity) this)) {
                        this.swayPhase = 0;
                    }

                    setFrame(this.swayPhase);
                }
                break;
        }
    }

    /**
     * Starts the case 3 pull: spawnDelay 4 makes updateLogic shrink heightOffset, which here is
     * the whole-unit distance to the target shifted into 8.8. Offsets of 30 and 40 units give 50,
     * stored as 12800.
     */
    public final void setTarget(int targetIndex) {
        this.targetIndex2 = targetIndex;
        this.spawnDelay = 4;
        this.heightOffset =MathUtils.distanceSqrt(0, 0, SpriteManager.sprites[this.targetIndex2].dirX - this.dirX >> 8, SpriteManager.sprites[this.targetIndex2].dirY - this.dirY >> 8) << 8;
    }

    /**
     * Moves one shot from pendingShots to projectiles; each caller checks the queue first. For the
     * player's sprite it also reports WaveController counter 1.
     */
    private void fireProjectile() {
        this.pendingShots--;
        this.projectiles++;

        if (SpriteManager.sprites[GameEngine.playerSlot] == this) {
            WaveController.countKill(1);
        }
    }

    /**
     * Outside modes 2 and 3 it queues event 319 and, for the player's unit, releases sound -3.
     * Every call plays sound 35 (and 33 for the player) and sets spawnDelay 1, which case 4 treats
     * as dying, before clearTarget.
     */
    public final void die() {
        if (GameEngine.mode != 2) {
            if (GameEngine.mode != 3) {
                GameEngine.queueEvent(319, 16, 3);

                if (GameEngine.playerSlot == lastTargetId) {
                    SoundSlotManager.release(-3, 0);
                }
            }
        }

        if (GameEngine.playerSlot == lastTargetId) {
            SoundSlotManager.acquireSlot(33, 0);
        }

        SoundSlotManager.acquireSlot(35, 0);
        this.spawnDelay = 1;
        clearTarget();
    }

    /**
     * Adds the argument, so negative values hurt, then clamps to 0..maxHealth: health 500 of 1000
     * with -700 gives 0, and with +700 gives 1000.
     */
    public final void takeDamage(int damage) {
        this.health += damage;

        if (this.health <= 0) {
            this.health = 0;

        } else if (this.health >= this.maxHealth) {
            this.health = this.maxHealth;
        }
    }

    /**
     * Adds percent of maxHealth (25 of 10000 adds 2500) and returns the unit to the live state
     * spawnDelay 0, which also ends the waiting state 5.
     */
    public final void refill(int percent) {
        takeDamage(((this.maxHealth * percent) / 100));
        this.spawnDelay = 0;
        this.healDelay = 300;
    }

    /**
     * Turns angle2 the shorter way round the 65536 circle by at most turnRate2 per tick and sums
     * the signed turn in swingAccum. When the sum passes 61696 either way, the unit counts a
     * swing, pulls nearby items toward itself and resets the sum.
     */
    public final void turnTowardTarget() {
        int turnRate = this.turnRate2;

        // Flag 0x1000 stops swings from accumulating.
        if ((this.flags & 0x1000) != 0) {
            this.swingAccum = 0;
        }

        if (this.angle2 != this.targetAngle) {
            this.cooldown = 6;

            int forward, backward;

            forward = this.targetAngle - this.angle2;
            backward = this.angle2 - this.targetAngle;

            // Both distances are folded into 0..65535 so that the smaller one picks the direction;
            // a tie turns backward.
            if (forward < 0) {
                forward += 65536;
            }
            if (backward < 0) {
                backward += 65536;
            }

            if (forward < backward) {
                // A final step shorter than turnRate2 lands exactly on targetAngle and adds only
                // that remainder to the sum.
                if (forward < turnRate) {
                    this.swingAccum += forward;
                    this.angle2 = this.targetAngle;
                } else {
                    this.angle2 += turnRate;
                    this.swingAccum += turnRate;
                }

                this.turnTimer = 4;
            } else {
                if (backward < turnRate) {
                    this.swingAccum -= backward;
                    this.angle2 = this.targetAngle;
                } else {
                    this.angle2 -= turnRate;
                    this.swingAccum -= turnRate;
                }

                this.turnTimer = -4;
            }

            // 61696 is 241 of the 256 high-byte steps. Each swing raises the planet rank stored
            // for the player sprite's animCounter by one.
            if (this.swingAccum > 61696 || this.swingAccum < -61696) {
                int newCount = SaveManager.getPlanetRank(SpriteManager.sprites[GameEngine.playerSlot].animCounter) + 1;
                SaveManager.setPlanetRank(SpriteManager.sprites[GameEngine.playerSlot].animCounter, (short) newCount);

                // spawnDist is in 8.8: with turnRate2 2048 and maxSpeed2 1280, 65536 / 2048 = 32,
                // times 1280 is 40960, and over 804 that is 50, giving 12800.
                int spawnDist = 65536 / this.turnRate2 * this.maxSpeed2 / 804 << 8;
                // The pull point lies a quarter turn (16384) to the side the swing went.
                int angle = SpriteUtil.wrap16((this.swingAccum < 0 ? this.angle2 - 16384 : this.angle2 + 16384));

                if (SpriteManager.sprites[GameEngine.playerSlot] == this) {
                    WaveController.countKill(0);
                    StageLoader.onStageTimer(0);
                }

                int spawnX = this.dirX + MathUtils.sinScaled((long) spawnDist, angle >> 8);
                int spawnY = this.dirY + MathUtils.cosScaled(spawnDist, angle >> 8);

                boolean screenCellFlag = screenCell == SpriteManager.sprites[GameEngine.playerSlot].screenCell;

                ParticleSystem.spawnLinear(22, SpriteUtil.areaWidth >> 1 << 8, 260 * 128, 1024, 20, -1024, 0, 15, screenCellFlag);

                // Items count when their bounds come within 125% of spawnDist, which is 16000 in
                // the example above.
                int checkRadius = spawnDist * 125 / 100;

                // Slots 0..3 are skipped. Only visible units with active 1, healthDelta 3 and
                // flags3 bit 1 clear are pulled toward this unit.
                for (int n = 4; n < (int) SpriteManager.sprites.length; n++) {
                    if (SpriteManager.sprites[n].active == 1 && (SpriteManager.sprites[n].flags & 1) != 0 && (SpriteManager.sprites[n].flags3 & 1) == 0 &&
                            SpriteManager.sprites[n].healthDelta == 3 && SpriteManager.sprites[n].isInRange(null, checkRadius, spawnX, spawnY)) {

                        SpriteManager.sprites[n].setTarget(this.lastTargetId);
                        WaveController.countKill(4);
                    }
                }

                if (SpriteManager.sprites[GameEngine.playerSlot] == this) {
                    UnitMenu.applyStatEffects(22, 1, this.animCounter);
                    UnitMenu.applyStatEffects(23, 1, this.animCounter);
                }

                this.swingAccum = 0;
            }
        } else {
            // At rest, cooldown runs from 6 down to -1 and the sum clears on the following tick,
            // so swingAccum survives seven idle ticks.
            if (this.cooldown < 0) this.swingAccum = 0;
            else this.cooldown--;
        }

        // Wraps angle2 back into the circle after += or -= may have left it.
        this.angle2 = SpriteUtil.wrap16(this.angle2);
    }

    /**
     * Modes 0, 2 and 3 score one point per 100 whole units of x plus bonusScore, so x 1000 gives
     * 10. Mode 1 gives each of itemTotal items an equal share of GameEngine.bonus scaled by scroll
     * progress, adding the division remainder and bonusScore. Other modes score 0.
     */
    public final int getScore() {
        int result = 0;

        switch (GameEngine.mode) {
            case 0:
            case 2:
            case 3:
                result = (dirX >> 8) / 100 + bonusScore;
                break;
            case 1:
                int span = Playfield.getPixelWidth(Camera.startX) - SpriteUtil.areaWidth;
                // A bonus of 1000 over itemTotal 3 gives perItem 333, and the remainder 1 is added
                // back.
                int perItem = GameEngine.bonus / GameEngine.itemTotal;

                result = (Playfield.getOffsetX(Camera.startX) * perItem) / span + this.bonusScore + (GameEngine.bonus - (perItem * GameEngine.itemTotal));
                break;
            default:
        }
        return result;
    }

    /**
     * Spawns one particle per bound record at the record's centre; (x1 + dirX + x2 + dirX) >> 1
     * equals dirX plus the midpoint.
     */
    final void spawnEffects(int effect) {
        int count, k;

        count = recordCount((BaseEntity) this);

        for (k = 0; k < count; k++) {
            loadBounds(k, SpriteManager.spriteParams, 0);

            int x1, y1, x2, y2;

            x1 = SpriteManager.spriteParams[0];
            y1 = SpriteManager.spriteParams[1];
            x2 = SpriteManager.spriteParams[2];
            y2 = SpriteManager.spriteParams[3];

            ParticleSystem.spawnCustom(effect, x1 + this.dirX + (x2 + this.dirX) >> 1, this.dirY + y1 + (y2 + this.dirY) >> 1, -512, 0, 0, 0, 384, 0, 0, 0,
                    0, screenCell == SpriteManager.sprites[GameEngine.playerSlot].screenCell);
        }
    }

    /**
     * Spawns six particles at random points inside bbox around the unit, each with random velocity
     * parts centred on 0.
     */
    private void spawnBurst(int type) {
        int k;

        for (k = 0; k < 6; k++) {
            int targetX, targetY, targetZ;
            int startX, startY;

            boolean offSideFlag;

            startX = this.dirX + SpriteUtil.randomBetween(this.bbox[0], this.bbox[2]);
            startY = this.dirY + SpriteUtil.randomBetween(this.bbox[1], this.bbox[3]);
            targetX = SpriteUtil.randomBetween(0, 10240) - 5120;
            targetY = SpriteUtil.randomBetween(0, 10240) - 5120;
            targetZ = SpriteUtil.randomBetween(0, 10240) - 5120;
            offSideFlag = screenCell == SpriteManager.sprites[GameEngine.playerSlot].screenCell;

            ParticleSystem.spawnCustom(type, startX, startY,
                    SpriteUtil.randomBetween(0, 1024) - 512,
                    targetX, targetY, targetZ, 384, 0, 0, 0, 0, offSideFlag);
        }
    }

    /**
     * Uses effect 25 on stage 1 and 43 otherwise. Sets lifeTicks 30 and spawnDelay 1, which case 2
     * counts down and case 4 treats as dying, then lets StageLoader finish the stage when asked
     * and calls maybeAbortStage(true) on every call.
     */
    public final void startDeathAnim(boolean showEndScreen) {
        int effectId;

        if (GameEngine.currentStage == 1) {
            effectId = 25;
        } else {
            effectId = 43;
        }

        SpriteUtil.tickY = 4;
        this.lifeTicks = 30;

        spawnEffects(effectId);
        spawnBurst(effectId);

        this.spawnDelay = 1;

        if (showEndScreen) {
            StageLoader.finishStage();
        }

        StageLoader.maybeAbortStage(true);
    }

    /**
     * Works like startDeathAnim with effect 25 and no StageLoader calls.
     */
    public final void startFallAnim() {
        SpriteUtil.tickY = 4;
        this.lifeTicks = 30;

        spawnEffects(25);
        spawnBurst(25);
        this.spawnDelay = 1;
    }

    /**
     * Applies itemTable row abilityIndex (5 shorts: column 2 duration, column 3 amount, column 4
     * flag bits), so index 3 reads its flags from 19. Each set bit loads its own timer, so one
     * item can carry several effects.
     */
    public final void applyEffect(int abilityIndex, boolean notify) {
        short flags = GameEngine.itemTable[abilityIndex * 5 + 4];
        int targetX = this.dirX;
        int targetY = this.dirY;

        // The loop body runs once.
        for (int k = 0; k <= 0; k++) {
            ParticleSystem.spawnCustom(3, targetX,
                    targetY,
                    SpriteUtil.randomBetween(0, 1024) - 512,
                    SpriteUtil.randomBetween(0, 10240) - 5120,
                    SpriteUtil.randomBetween(0, 10240) - 5120,
                    0, 384, 0x8000, 0, 0, 0,
                    screenCell == SpriteManager.sprites[GameEngine.playerSlot].screenCell);
        }

        // An active block stops new attack types and the stat counting below, while the other bits
        // still apply.
        if (this.blockTicks <= 0) {
            if ((flags & 1) != 0) {
                if (this.attackType == 9) {
                    this.scaleY2 = this.scaleX2 = 256;
                }
                this.attackType = abilityIndex;
                this.attackTimer = GameEngine.itemTable[abilityIndex * 5 + 2];
                if (SpriteManager.sprites[GameEngine.playerSlot] == this) {
                    // For the player's sprite, save counter 25 counts attacks up to 100000; notify
                    // also raises two stat effects.
                    int count = SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(25));
                    if (count < 100000) {
                        SpriteUtil.writeInt(SaveManager.saveData, SaveManager.getStatsMark(25), count + 1);
                    }
                    if (notify) {
                        UnitMenu.applyStatEffects(29, 1, this.animCounter);
                        UnitMenu.applyStatEffects(30, 1, this.animCounter);
                    }
                }
            } else if ((flags & 2) == 0) {
                // Items with neither bit 1 nor bit 2 count in save counter 24 instead.
                if (SpriteManager.sprites[GameEngine.playerSlot] == this) {
                    int count = SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(24));
                    if (count < 100000) {
                        SpriteUtil.writeInt(SaveManager.saveData, SaveManager.getStatsMark(24), count + 1);
                    }
                    if (notify) {
                        UnitMenu.applyStatEffects(32, 1, this.animCounter);
                        UnitMenu.applyStatEffects(31, 1, this.animCounter);
                    }
                }
            }
        }

        // Bit 2 queues the row's amount as shots, which updateLogic then releases.
        if ((flags & 2) != 0) {
            short shotBonus = GameEngine.itemTable[abilityIndex * 5 + 3];
            this.pendingShots += shotBonus;

            if (SpriteManager.sprites[GameEngine.playerSlot] == this && GameEngine.mode != 3) {
                UnitMenu.applyStatEffects(13, shotBonus, this.animCounter);
            }
        }

        // Bit 0x40 moves the camera to this point, marks every GameEngine.positionBuffer entry -1,
        // stores the current x, y and heading as the first triple, and starts deathTimer, which
        // pauses the trail.
        if ((flags & 0x40) != 0) {
            GameEngine.wallHit = false;
            Camera.setTarget(Camera.startX, -1, this.dirX, this.dirY, this.stepScale, 3);
            this.trailIndex = 0;

            for (int k = 0; k < GameEngine.positionBuffer.length; k++) {
                GameEngine.positionBuffer[k] = -1;
            }

            int k = this.trailIndex * 3;

            GameEngine.positionBuffer[k + 0] = this.dirX;
            GameEngine.positionBuffer[k + 1] = this.dirY;
            GameEngine.positionBuffer[k + 2] = this.angle2;
            this.deathTimer = GameEngine.itemTable[abilityIndex * 5 + 2];
        }

        // Bit 4 extends regeneration by the row's amount rather than replacing it.
        if ((flags & 4) != 0) {
            this.regenTicks += GameEngine.itemTable[abilityIndex * 5 + 3];
            StageLoader.onStageTimer(3);
        }

        if ((flags & 8) != 0) {
            this.slowTicks = GameEngine.itemTable[abilityIndex * 5 + 2];
        }

        if ((flags & 0x10) != 0) {
            this.blockTicks = GameEngine.itemTable[abilityIndex * 5 + 2];

            // Block starts sound 14 only when GameEngine.canCombine(14) allows it.
            if (GameEngine.canCombine(14)) {
                SoundSlotManager.acquireSlot(14, 0);
            }
        }

        if ((flags & 0x80) != 0) {
            this.shieldTicks = GameEngine.itemTable[abilityIndex * 5 + 2];
        }

        if ((flags & 0x20) != 0) {
            SpriteUtil.tickZ = 8;
            this.rageTicks = GameEngine.itemTable[abilityIndex * 5 + 2];

            ParticleSystem.spawnCustom(34, this.dirX, this.dirY, -200, 0, 0, 0, 384, 0x10000, 0, 0, this.angle2 >> 8, screenCell == SpriteManager.sprites[GameEngine.playerSlot].screenCell);
        }

        if ((flags & 0x200) != 0) {
            this.buffTicks = GameEngine.itemTable[abilityIndex * 5 + 2];

            if (GameEngine.playerSlot == lastTargetId) {
                if (GameEngine.canCombine(13)) {
                    SoundSlotManager.acquireSlot(13, 0);
                }
            }
        }

        // Unless bit 0x100 is set, a screen effect numbered abilityIndex + 6 plays.
        if ((flags & 0x100) == 0) {
            ParticleSystem.spawnLinear(abilityIndex + 6, SpriteUtil.areaWidth >> 1 << 8, 30 * 1024, 1024000, 20, -1024, 0, 15, screenCell == SpriteManager.sprites[GameEngine.playerSlot].screenCell);
        }
    }

    /**
     * Spends up to count shots with one particle each. If the shots run out it returns false with
     * the earlier ones already spent; a count of 0 or less returns true.
     */
    public final boolean consumeProjectiles(int count) {
        boolean result;

        for (int k = 0; k < count; k++) {
            if (this.projectiles == 0) {
                result = false;
                return result;
            }

            this.projectiles--;
            ParticleSystem.spawnCustom(33, this.dirX, this.dirY,
                    1000 * 1024,
                    (2 * SpriteUtil.randomBetween(0, 2000) -
                            1000),
                    (-2 * SpriteUtil.randomBetween(0, 2000)),
                    0, 0, 0, 0, 64, 0, screenCell == SpriteManager.sprites[GameEngine.playerSlot].screenCell);
        }

        result = true;
        return result;
    }


    /**
     * True when any bound record's centre, rotated by angle2 about the unit and placed at dirX,
     * dirY, lies within its half width plus range of the point. A non-null other replaces targetX
     * and targetY, and a frame with no records is never in range.
     */
    public final boolean isInRange(PlayerUnit other, int range, int targetX, int targetY) {
        int count, k;

        count = recordCount((BaseEntity) this);

        if (count == 0) {
            return false;
        }

        for (k = 0; k < count; k++) {
            loadBounds(k, SpriteManager.spriteParams, 0);

            int x1, y1, x2, y2;

            x1 = SpriteManager.spriteParams[0];
            y1 = SpriteManager.spriteParams[1];
            x2 = SpriteManager.spriteParams[2];
            y2 = SpriteManager.spriteParams[3];

            int halfW = x2 - x1 >> 1;

            int midX = x1 + x2 >> 1;
            int midY = y1 + y2 >> 1;

            // Rotation rebuilds the centre from its own angle plus the heading and from its
            // whole-unit length.
            if (this.angle2 != 0) {
                int angleDeg = MathUtils.atan2Degrees(midX, midY) + (this.angle2 >> 8);
                int radius = MathUtils.distanceSqrt(0, 0, midX >> 8, midY >> 8) << 8;

                midX = MathUtils.sinScaled((long) radius, angleDeg);
                midY = MathUtils.cosScaled(radius, angleDeg);
            }

            int baseX = midX + this.dirX;
            int baseY = midY + this.dirY;

            int dxCell, dyCell;

            if (other != null) {
                dxCell = baseX - other.dirX >> 8;
                dyCell = baseY - other.dirY >> 8;
            } else {
                dxCell = baseX - targetX >> 8;
                dyCell = baseY - targetY >> 8;
            }

            // The comparison is in whole units: halfW 2560 and range 5120 give reach 30, and a
            // centre 18 and 24 units away (900) is in range.
            int reach = halfW + range >> 8;

            if ((reach * reach) >= (dxCell * dxCell) + (dyCell * dyCell)) {

                return true;
            }
        }
        return false;
    }


    @Override
    final public  void draw(Renderer2 renderer) {
        // A null renderer skips the visibility check. active must still be 1.
        if (renderer != null) {
            if ((flags & 1) == 0) {
                return;
            }
        }

        if (active != 1) {
            return;
        }

        // Converts the 8.8 world position to screen space.
        x = (Playfield.toScreenXScaled(Camera.startX, dirX));
        y = (Playfield.toScreenYScaled(Camera.startX, dirY));

        // Final screen x and y add the subX and subY shake, velX, velY and the global offsets;
        // drawTrail reads them later.
        baseSpeed = (x + subX >> 8) + velX + SpriteUtil.drawDepth;
        spriteIndex = (y + subY >> 8) + velY + SpriteUtil.tickX;

        int angle;

        // Rotation is dropped for flags3 bit 2, kind 1, channeling, or id 1 on stage 3.
        if ((flags3 & 2) != 0 || kind == 1 || this.channeling || lastTargetId == 1 && GameEngine.currentStage == 3) {
            angle = 0;
        } else {
            angle = angle2 << 8;
        }
        setPosition(angle, baseSpeed, spriteIndex);

        // Case 4 units normally use << 7, so spawnDelay 2 draws them at twice their usual size.
        if (healthDelta == 4) {
            if (spawnDelay == 2) {
                setScale(this.scaleX2 << 8, this.scaleY2 << 8);
            } else {
                setScale(this.scaleX2 << 7, this.scaleY2 << 7);
            }
            // The trail is drawn before the body so that the body covers it.
            drawTrail(renderer);

            // Buff draws two parts of model 25 over the unit, the first stepping through 9 frames
            // every other frame, with spriteParams holding angle2 plus a small sine wobble and the
            // screen position.
            if (this.buffTicks > 0) {
                SpriteManager.spriteParams[0] = (this.angle2 + MathUtils.sinScaled(26, SpriteUtil.offsetX * 4)) << 8;
                SpriteManager.spriteParams[1] = baseSpeed;
                SpriteManager.spriteParams[2] = spriteIndex;

                SpriteUtil.drawSpriteParts(
                        renderer,
                        baseSpeed + SpriteUtil.originX,
                        spriteIndex + SpriteUtil.originY,
                        1968,
                        (SpriteUtil.offsetX >> 1) % 9,
                        true,
                        (byte[]) ResourceCache.values[SpriteManager.modelHandles[25]],
                        null,
                        SpriteManager.spriteParams,
                        0,
                        null,
                        0
                );

                SpriteUtil.drawSpriteParts(
                        renderer,
                        baseSpeed + SpriteUtil.originX,
                        spriteIndex + SpriteUtil.originY,
                        2337,
                        0,
                        true,
                        (byte[]) ResourceCache.values[SpriteManager.modelHandles[25]],
                        null,
                        SpriteManager.spriteParams,
                        0,
                        null,
                        0
                );

            }

            paint(renderer, baseSpeed, spriteIndex);
            // Attack 13 adds a wobbling overlay part from model 25.
            if (this.attackType == 13) {
                SpriteManager.spriteParams[0] = MathUtils.sinScaled(26, SpriteUtil.offsetX * 4) << 16;
                SpriteManager.spriteParams[1] = baseSpeed;
                SpriteManager.spriteParams[2] = spriteIndex;

                SpriteUtil.drawSpriteParts(
                        renderer,
                        baseSpeed + SpriteUtil.originX,
                        spriteIndex + SpriteUtil.originY,
                        1959,
                        0,
                        true,
                        (byte[]) ResourceCache.values[SpriteManager.modelHandles[25]],
                        null,
                        SpriteManager.spriteParams,
                        0,
                        null,
                        0
                );
            }
            // Block draws a pulsing overlay at scale 256, or 448 during attack 9; x and y sizes
            // come from sine and cosine, so they pulse out of step.
            if (this.blockTicks > 0) {
                int scale = 256;

                if (this.attackType == 9) {
                    scale = 448;
                }

                SpriteManager.spriteParams[0] = (scale + (MathUtils.sinScaled(scale, (SpriteUtil.offsetX * 5)) >> 3)) << 8;
                SpriteManager.spriteParams[1] = (scale + (MathUtils.cosScaled(scale, SpriteUtil.offsetX * 5) >> 3)) << 8;

                SpriteUtil.drawSpriteParts(
                        renderer,
                        baseSpeed + SpriteUtil.originX,
                        spriteIndex + SpriteUtil.originY,
                        1916,
                        0,
                        true,
                        (byte[]) ResourceCache.values[SpriteManager.modelHandles[25]],
                        null,
                        null,
                        0,
                        SpriteManager.spriteParams,
                        0);
            }
        } else {
            setScale(this.scaleX2 << 8, this.scaleY2 << 8);

            // For id 1 on stage 1, the area left of the unit is filled up to its screen x.
            if (lastTargetId == 1) {
                if (GameEngine.currentStage == 1) {
                    Renderer2.setColor(renderer, -16244380);

                    if (baseSpeed > 0) {
                        Renderer2.fillRect(renderer, 0, 0, baseSpeed + 1, 600);
                    }
                } else if (GameEngine.currentStage == 4) {
                    drawTrail(renderer);
                }
            }

            paint(renderer, baseSpeed, spriteIndex);
        }

        // Sets flags bit 32 once a draw has completed.
        flags |= 32;
    }

    /**
     * Picks the trail colour by lastTargetId; ids outside 0 to 3 keep the previous colour. All 32
     * segments of this id's block get x 0 and the y values of points 512 (2 units) a quarter turn
     * either side of the heading.
     */
    public final void initTrail() {
        switch (lastTargetId) {
            case 1:
                this.colorCode = ~255;
                break;
            case 2:
                this.colorCode = -32581;
                break;
            case 3:
                this.colorCode = -13312;
                break;
            case 0:
                this.colorCode = -1;
                break;
        }

        int topY = this.dirY + MathUtils.cosScaled(512L, (this.angle2 >> 8) + 64);
        int bottomY = this.dirY + MathUtils.cosScaled(512L, (this.angle2 >> 8) + 192);

        int k;
        int m;

        k = lastTargetId * 32 * 4;
        m = k + 128;

        while (k < m) {
            this.tailPoints[k + 0] = 0;
            this.tailPoints[k + 1] = topY;
            this.tailPoints[k + 2] = 0;
            this.tailPoints[k + 3] = bottomY;
            k += 4;
        }
    }

    /**
     * Keeps 32 ribbon segments (x1, y1, x2, y2 in 8.8) behind the unit. Segment 0 tracks the
     * current body edges each tick, a new segment is pushed once segment 0 drifts far from segment
     * 1, and then every segment's ends pull together so that older ones taper.
     */
    public final void updateTrail() {
        int radius, k, start, end;

        // Half width: bodyHeight 5120 gives (2560 + 512) * 256 >> 8 = 3072, that is 12 units at
        // scale 256.
        radius = ((this.bodyHeight >> 1 )+ 512) * this.scaleX2 >> 8;
        start = (lastTargetId * 32 * 4);
        end = start + 128;

        // Centre of segment 1, used to measure how far the head has moved.
        int cx = (this.tailPoints[start + 4] + this.tailPoints[start + 6]) >> 1;
        int cy = (this.tailPoints[start + 5] + this.tailPoints[start + 7]) >> 1;

        // The frame's first anchor, scaled, rotated by the heading and halved, offsets the
        // ribbon's root.
        int packed = readPacked();
        int sx = (short) (packed >> 16) * this.scaleX2;
        int sy = (short) packed * this.scaleY2;

        int angleDeg = MathUtils.atan2Degrees(sx, sy) + (this.angle2 >> 8);
        int dist = (MathUtils.distanceSqrt(0, 0, sx >> 8, sy >> 8)) >> 1 << 8;

        int ox = MathUtils.sinScaled((long) dist, angleDeg);
        int oy = MathUtils.cosScaled(dist, angleDeg);

        // Moved far enough: push a new segment and shift the older ones back
        if (MathUtils.distanceSquared(0, 0, this.dirX + ox - cx >> 8, this.dirY + oy - cy >> 8) > 1024) {
            // The threshold of 1024 in squared whole units is 32 units.
            int nx = this.dirX + MathUtils.sinScaled((long) radius, (this.angle2 >> 8) + 64);
            int ny = this.dirY + MathUtils.cosScaled(radius, (this.angle2 >> 8) + 64);
            this.tailPoints[start + 0] = nx + ox;
            this.tailPoints[start + 1] = ny + oy;

            int mx = this.dirX + MathUtils.sinScaled((long) radius, (this.angle2 >> 8) + 192);
            int my = this.dirY + MathUtils.cosScaled(radius, (this.angle2 >> 8) + 192);
            this.tailPoints[start + 2] = mx + ox;
            this.tailPoints[start + 3] = my + oy;

            // Four single-slot shifts move every segment back by one, drop the last segment and
            // zero segment 0 for rewriting.
            for (int n = 0; n < 4; n++) {
                for (int p = end - 1; p > start; p--) {
                    this.tailPoints[p] = this.tailPoints[p - 1];
                }

                this.tailPoints[start] = 0;
            }
        }

        // Segment 0 is rewritten on every tick.
        int nx = this.dirX + MathUtils.sinScaled((long) radius, (this.angle2 >> 8) + 64) + ox;
        int ny = this.dirY + MathUtils.cosScaled(radius, (this.angle2 >> 8) + 64) + oy;
        this.tailPoints[start + 0] = nx;
        this.tailPoints[start + 1] = ny;

        int mx = this.dirX + MathUtils.sinScaled((long) radius, (this.angle2 >> 8) + 192) + ox;
        int my = this.dirY + MathUtils.cosScaled(radius, (this.angle2 >> 8) + 192) + oy;
        this.tailPoints[start + 2] = mx;
        this.tailPoints[start + 3] = my;

        // Each end moves toward the other by the gap divided by six times its whole-unit size plus
        // one: dx 2560 gives 2560 / 61 = 41.
        for (k = start; k < end; k += 4) {
            int dx = this.tailPoints[k + 0] - this.tailPoints[k + 2];
            int dy = this.tailPoints[k + 1] - this.tailPoints[k + 3];

            int stepX = dx / (Math.abs((dx >> 8) * 6) + 1);
            int stepY = dy / (Math.abs((dy >> 8) * 6) + 1);

            this.tailPoints[k + 0] += stepX;
            this.tailPoints[k + 1] += stepY;
            this.tailPoints[k + 2] -= stepX;
            this.tailPoints[k + 3] -= stepY;
        }

        // Flag 0x1000 adds sound 21 for the player, sets tickY 2 and spawns particle 2 every
        // eighth frame.
        if ((this.flags & 0x1000) != 0) {
            if (GameEngine.playerSlot == lastTargetId) {
                SoundSlotManager.acquireSlot(21, 0);
            }

            SpriteUtil.tickY = 2;

            if ((SpriteUtil.offsetX & 7) == 0) {
                ParticleSystem.spawnCustom(2, this.dirX, this.dirY, 4 * 1024, 0, 0, 0, 384, 0, 0, 0,
                        this.angle2 >> 8, GameEngine.playerSlot == lastTargetId);
            }
        }
    }

    /**
     * Projects this id's trail to screen space and draws it as a 64-vertex strip. The first two
     * points both sit at the anchor offset from the drawn position; 62 world pairs from tailPoints
     * follow, alternating segment ends.
     */
    private void drawTrail(Renderer2 renderer) {
        int k, m, start;

        start = (lastTargetId * 32 * 4);

        int packed = readPacked();
        int sx = (short) (packed >> 16) * this.scaleX2;
        int sy = (short) packed * this.scaleY2;

        int angle = MathUtils.atan2Degrees(sx, sy) + (this.angle2 >> 8);
        int half = (MathUtils.distanceSqrt(0, 0, sx >> 8, sy >> 8)) << 8 >> 1;

        int ox = MathUtils.sinScaled((long) half, angle);
        int oy = MathUtils.cosScaled(half, angle);
        int dx = ox >> 8;
        int dy = oy >> 8;


        // Segment 0 collapses to a single point so that the ribbon starts from the body.
        this.tailScreen[start + 0] = baseSpeed + dx;
        this.tailScreen[start + 1] = spriteIndex + dy;
        this.tailScreen[start + 1 + 1] = dx + baseSpeed;
        this.tailScreen[start + 1 + 2] = dy + spriteIndex;

        // Converts 62 x, y pairs starting at segment 1, filling points 2 to 63.
        for (k = start + 4, m = 2; m < 64; m += 1) {
            this.tailScreen[k + 0] = Playfield.toScreenXFixed(Camera.startX, this.tailPoints[k + 0]);
            this.tailScreen[k + 1] = Playfield.toScreenYFixed(Camera.startX, this.tailPoints[k + 1]);
            k += 2;
        }

        Renderer2.setColor(renderer, this.colorCode);

        int[] screen = this.tailScreen;
        int src = lastTargetId * 32 * 4;
        int color = this.colorCode;

        Renderer2.setMode(renderer, 2, 0, true);

        int ca = color >> 24 & 0xFF;
        int cr = color >> 16 & 0xFF;
        int cg = color >> 8 & 0xFF;
        int cb = color & 0xFF;

        // Each vertex is x, y and a packed colour that fades out along the trail
        for (m = 0; m < 192; m += 3, src += 2) {

            // Alpha and colour fall linearly toward zero: vertex 32 (m 96) gets t 128 and half of
            // each channel.
            int t = (m << 8) / 192;
            int inv = 256 - t;


            int ra = ca * inv + t * 0 >> 8;
            int rr = cr * inv + t * 0 >> 8;
            int rg = cg * inv + t * 0 >> 8;
            int rb = cb * inv + t * 0 >> 8;

            int rgb = rb | ((ra << 24) | (rr << 16) | (rg << 8));

            rgb = Renderer2.swapRedBlue(rgb);

            Renderer2.lineVertices[m + 0] = screen[src + 0];
            Renderer2.lineVertices[m + 1] = screen[src + 1];
            // Clearing bit 24 keeps the packed colour from forming a NaN float, as libGDX packed
            // colours do.
            Renderer2.lineVertices[m + 2] = Float.intBitsToFloat(rgb & 0xFEFFFFFF);

        }

        renderer.fontBatch.setUniformMatrix("u_projTrans", renderer.transform);
        Renderer2.lineMesh.setVertices(Renderer2.lineVertices, 192);
        // Primitive 5 is GL_TRIANGLE_STRIP in OpenGL, so the alternating ends form a ribbon from
        // the 64 vertices.
        Renderer2.lineMesh.draw(renderer.fontBatch, 5, 64);
    }
    /**
     * tailPoints holds four 128-int blocks indexed by lastTargetId, each 32 segments of x1, y1,
     * x2, y2 in 8.8 world units; tailScreen uses the same layout in screen units. Both stay null
     * unless the constructor received 4.
     */
    public int[] tailPoints;
    public int[] tailScreen;
}
