/*
 * Runs one scripted stage at a time, built around the actor in sprite slot 1 and the player
 * sprite, with all state kept in GameEngine fields. loadStage starts a stage only when
 * currentStage is -1. updateStage is then called repeatedly: while the stage is running it steers,
 * times and checks sprite 1 per stage id, and once stageFinished is set it plays each stage's exit
 * movement. onStageTimer and the camera's playfield position can both end a stage through
 * finishStage, which records it in save data. maybeAbortStage and resetStage set currentStage back
 * to -1 so another stage can load.
 */
package unnamed;

public final class StageLoader implements BitmaskConstants {
	/**
	 * Ignored while a stage is active (currentStage != -1). Each stage has three hazardTable
	 * entries: goal, target and event. For example, stage 2 reads indices 6, 7 and 8.
	 */
	static void loadStage(int stageId) {
		if (GameEngine.currentStage == -1) {
			// Swaps sound slots: 1, 2 and 3 are released and 4 is taken. finishStage later
			// releases 3 and 4 again.
			SoundSlotManager.release(3, 0);
			SoundSlotManager.release(2, 0);
			SoundSlotManager.release(1, 0);
			SoundSlotManager.acquireSlot(4, 0);
			GameEngine.currentStage = stageId;
			GameEngine.stageFinished = false;
			GameEngine.stageProgress = 0;
			// stageProgress starts at 0 and onStageTimer compares it with stageGoal. stageTarget
			// is the timer offset that onStageTimer counts.
			GameEngine.stageGoal = GameEngine.hazardTable[stageId * 3 + 0];
			GameEngine.stageTarget = GameEngine.hazardTable[stageId * 3 + 1];
			HudOverlay.tint = 2;
			GameEngine.queueEvent(GameEngine.hazardTable[stageId * 3 + 2],
					2, 2);
			SpriteUtil.tickZ = 4;
			// The particle id depends on the stage, so stage 2 spawns particle 38. Positions here
			// are shifted left by 8, so with areaHeight 240 the y value is (120 + 10) << 8 =
			// 33280.
			ParticleSystem.spawnLinear(GameEngine.currentStage + 36, 0,
					((SpriteUtil.areaHeight >> 1) + 10) << 8, 250 << 12, 11 << 12, 0,
					384, 30, true);
			ParticleSystem.spawnRise(SpriteUtil.areaWidth >> 1 << 8,
					((SpriteUtil.areaHeight >> 1) - 24) << 8);

			// Only stages 1 to 4 set up sprite 1. Stage 0 has no case, and its update only acts on
			// the player.
			switch (GameEngine.currentStage) {
				case 1 :
					SpriteManager.initSprite(1,
							25,
							0,
							0,
							2,
							0, null, 0);
					SpriteManager.sprites[1].initTrail();
					SpriteManager.sprites[1].kind = 6;
					SpriteManager.sprites[1].turnRate2 = 768;
					break;

				case 2 :
					SpriteManager.initSprite(1,
							25,
							0,
							-300,
							2,
							2, null, 0);
					SpriteManager.sprites[1].initTrail();
					SpriteManager.sprites[1].kind = 6;
					SpriteManager.sprites[1].turnRate2 = 768;
					// Stage 2 starts travelDist at 0. Its running update never sets travelDist and
					// moves sprite 1 by setting dirX and dirY directly.
					SpriteManager.sprites[1].travelDist = 0;
					break;

				case 3 :
					SpriteManager.initSprite(1,
							25,
							0,
							0,
							2,
							3, null, 0);
					SpriteManager.sprites[1].initTrail();
					// Stage 3 places sprite 1 1 << 14 behind the player on x, at y = -(1 << 14).
					SpriteManager.sprites[1].dirX = SpriteManager.sprites[GameEngine.playerSlot].dirX - (1 << 14);
					SpriteManager.sprites[1].dirY = 0
							- (1 << 14);
					SpriteManager.sprites[1].kind = 6;
					SpriteManager.sprites[1].turnRate2 = 768;
					break;

				case 4 :
					SpriteManager.initSprite(1,
							25,
							0,
							2 << 8,
							2,
							1, null, 0);
					SpriteManager.sprites[1].initTrail();
					SpriteManager.sprites[1].dirX = SpriteManager.sprites[GameEngine.playerSlot].dirX - (2 << 12);
					SpriteManager.sprites[1].dirY = SpriteManager.sprites[GameEngine.playerSlot].dirY
							+ (175 << 9);
					SpriteManager.sprites[1].kind = 6;
					// Stage 4's sprite turns twice as fast as the others, 1536 against 768.
					SpriteManager.sprites[1].turnRate2 = 1536;
					break;
			}
		}
	}

	/**
	 * Ends the stage when boss is true, or when sprite 1 is more than 64 << 12 (262144) behind the
	 * player on x, or when its dirY drops below 0. Slots 41, 8 and 6 are the ones the running
	 * stages 1, 2 and 3 take. Sprite flag bits 1 and 8 are cleared after the stage is reset.
	 */
	static void maybeAbortStage(boolean boss) {
		if (boss
				|| SpriteManager.sprites[1].dirX < (SpriteManager.sprites[GameEngine.playerSlot].dirX - (64 << 12))
				|| SpriteManager.sprites[1].dirY < 0) {
			SoundSlotManager.release(6, 0);
			SoundSlotManager.release(8, 0);
			SoundSlotManager.release(41, 0);
			SpriteManager.sprites[1]
					.spawnEffects(25);
			resetStage();
			SpriteManager.sprites[1].flags &= ~9;
		}
	}

	static void updateStage() {
		if (GameEngine.currentStage != -1) {
			// Keeps sprite 1 in the player's screen cell on every update of an active stage.
			SpriteManager.sprites[1].screenCell = SpriteManager.sprites[GameEngine.playerSlot].screenCell;
			// Finishes the stage once the camera offset plus twice its width reaches the pixel
			// width. For example, with width 300 and pixel width 2000, this happens at offset
			// 1400. The stageFinished check makes finishStage run only once.
			if (Playfield.getOffsetX(Camera.startX) + 2
					* Playfield.getWidth(Camera.startX) >= Playfield
					.getPixelWidth(Camera.startX)
					&& !GameEngine.stageFinished) {
				finishStage();
			}
			// After finishing, stages 1 to 4 play an exit movement and call
			// maybeAbortStage(false), which ends them once sprite 1 falls behind or rises above 0.
			// Stage 0 resets at once. Any other id stays finished without a reset.
			if (GameEngine.stageFinished) {
				switch (GameEngine.currentStage) {
					default :
						break;

					case 0 :
						resetStage();
						break;

					case 1 :
						SpriteManager.sprites[1].travelDist = 0;
						maybeAbortStage(false);
						break;

					case 2 :
						SpriteManager.sprites[1].dirY -= 1024;
						SpriteManager.sprites[1].travelDist += (1 << 9) + (1 << 8);
						maybeAbortStage(false);
						break;

					case 3 :
						SpriteManager.sprites[1].targetAngle = 32768;
						SpriteManager.sprites[1]
								.turnTowardTarget();
						SpriteManager.sprites[1].travelDist = (1 << 10);

						maybeAbortStage(false);
						break;

					case 4 :
						SpriteManager.sprites[1]
								.updateMotion();
						SpriteManager.sprites[1].targetAngle = 16384;
						SpriteManager.sprites[1]
								.turnTowardTarget();
						SpriteManager.sprites[1].travelDist = (1 << 10);

						maybeAbortStage(false);
						break;
				}
			} else {
				int distance, interval, rand;
				switch (GameEngine.currentStage) {
					case 0 :
						SpriteManager.sprites[GameEngine.playerSlot].takeDamage(-10);
						if ((SpriteUtil.offsetX & 7) == 0) {
							// Every eighth value of offsetX spawns particle 32 at the player, with
							// an x velocity between about -2000 and 2000 and a fixed upward speed.
							ParticleSystem.spawnFixed(32,
									SpriteManager.sprites[GameEngine.playerSlot].dirX,
									SpriteManager.sprites[GameEngine.playerSlot].dirY,
									(SpriteUtil.randomBetween(0, 2000) - 1000) * 2,
									-(1 << 11));
						}
						break;

					case 1 :
						SoundSlotManager.acquireSlot(41, 0);
						// The multiply comes before the divide, so the fraction is not truncated
						// to 0. At offset 1000 of 2000, the result is 512 * 1000 / 2000 + 768 =
						// 1024.
						SpriteManager.sprites[1].travelDist = Playfield.getOffsetX(Camera.startX) * 512
								/ Playfield.getPixelWidth(Camera.startX)
								+ 768;
						SpriteManager.sprites[1].targetAngle = SpriteManager.sprites[1].angle2 = 0;
						SpriteManager.sprites[1].dirY = (Playfield
								.getOffsetY(Camera.startX)
								+ 320) << 8;

						// A stunTicks2 of 0 or more is the catch-up phase. Each update closes part
						// of the gap: a sprite 100000 behind the player moves (100000 - 51200) /
						// 14 + 256 = 3741. Once it is within 61440 of the player, stunTicks2
						// becomes -1.
						if (SpriteManager.sprites[1].stunTicks2 >= 0) {
							distance = ((SpriteManager.sprites[GameEngine.playerSlot].dirX - 51200) - (SpriteManager.sprites[1].dirX))
									/ 14 + (256);

							// Initial scroll
							if ((SpriteManager.sprites[1].dirX <= (SpriteManager.sprites[GameEngine.playerSlot].dirX - 61440))) {
								SpriteManager.sprites[1].dirX += distance;
							} else {
								SpriteManager.sprites[1].stunTicks2 = -1;
							}

						} else {
							// In the chase phase, every fourth offsetX value with the player in
							// range fires a beam from the player, aimed by the high byte of its
							// angle.
							if (SpriteManager.sprites[1]
									.isInRange(
											SpriteManager.sprites[GameEngine.playerSlot],
											SpriteManager.sprites[GameEngine.playerSlot].bodyHeight,
											-1,
											-1)
									&& ((SpriteUtil.offsetX & 3) == 0)) {
								rand = ((SpriteManager.sprites[GameEngine.playerSlot].angle2) >> 8);
								ParticleSystem.spawnBeam(SpriteManager.sprites[GameEngine.playerSlot].dirX,
										SpriteManager.sprites[GameEngine.playerSlot].dirY, rand);
							}

							// Falling more than 600 * 256 behind Camera.slack sends sprite 1 back
							// to the catch-up phase.
							if (SpriteManager.sprites[1].dirX
									+ 600 * 256 < Camera.slack) {
								SpriteManager.sprites[1].stunTicks2 = 0;
							}
						}

						// Escaped?
						if (SpriteManager.sprites[GameEngine.playerSlot].dirX + (300 << 8) < SpriteManager.sprites[1].dirX) {
							// Triggered once sprite 1 is more than 300 << 8 ahead of the player.
							// It passes the player's animCounter, projectiles and score along.
							RaidController
									.startSession(
											37,
											SpriteManager.sprites[GameEngine.playerSlot].animCounter,
											SpriteManager.sprites[GameEngine.playerSlot].projectiles,
											SpriteManager.sprites[GameEngine.playerSlot].getScore());
						}
						break;

					case 2 :
						SoundSlotManager.acquireSlot(8, 0);

						// dirY moves a quarter of the way toward half the player's dirY minus 16
						// << 8. From 2048 with a target of 10240, it moves by 2048.
						interval = (SpriteManager.sprites[GameEngine.playerSlot].dirY / 2)
								+ (-16 << 8);
						interval = (interval - SpriteManager.sprites[1].dirY) >> 2;
						SpriteManager.sprites[1].dirY += interval;
						// dirX is the average of the player's x and the playfield offset plus 512,
						// both in the shifted scale.
						SpriteManager.sprites[1].dirX = (SpriteManager.sprites[GameEngine.playerSlot].dirX
								+ ((Playfield.getOffsetX(Camera.startX) + 512) << 8)) >> 1;
						// stunTicks2 drops by one on every update. While it is positive, the
						// player is pulled up by 1024 minus the vertical gap in pixels, with the
						// gap capped at 512. A 300-pixel gap pulls the player up by 724.
						if (((--SpriteManager.sprites[1].stunTicks2) > 0)) {
							distance = (SpriteManager.sprites[GameEngine.playerSlot].dirY - SpriteManager.sprites[1].dirY) >> 8;
							if (distance > 2 << 8) distance = (2 << 8);
							SpriteManager.sprites[GameEngine.playerSlot].dirY -= (4 << 8)
									- distance;
							if ((SpriteUtil.offsetX & 7) == 0) {
								SoundSlotManager.acquireSlot(7, 0);
								ParticleSystem.spawnSlide(
										SpriteManager.sprites[1].dirX,
										SpriteManager.sprites[1].dirY
												+ (1 << 16));
							}
							break;

						} else if ((SpriteManager.sprites[1].stunTicks2 < -300)) {
							// After counting down past -300, stunTicks2 reloads to 60, which
							// starts the next pull.
							SpriteManager.sprites[1].stunTicks2 = 60;
						}
						break;

					case 3 :
						SoundSlotManager.acquireSlot(6, 0);

						// Stage 3 succeeds once sprite 1 holds 50 projectiles.
						if ((SpriteManager.sprites[1].projectiles >= 50)) {
							finishStage();
							break;
						}

						if (SpriteManager.sprites[1].dirX
								+ 600 * 256 < Camera.slack) {
							SpriteManager.sprites[1].stunTicks2 = 0;
						}
						// stunTicks2 selects the phase. Below 0 it chases at a speed based on
						// progress plus 1024. At 0 it catches up as in stage 1. Above 0 it waits
						// with travelDist 0 and counts down.
						if ((SpriteManager.sprites[1].stunTicks2 < 0)) {
							SpriteManager.sprites[1].travelDist = Playfield
									.getOffsetX(Camera.startX)
									* 256
									/ Playfield
											.getPixelWidth(Camera.startX)
									+ 1024;
						} else if ((SpriteManager.sprites[1].stunTicks2 == 0)) {
							distance = ((SpriteManager.sprites[GameEngine.playerSlot].dirX - 51200) - (SpriteManager.sprites[1].dirX))
									/ 14 + (256);

							// Initial scroll
							if ((SpriteManager.sprites[1].dirX <= (SpriteManager.sprites[GameEngine.playerSlot].dirX - 61440))) {
								SpriteManager.sprites[1].dirX += distance;
							} else {
								SpriteManager.sprites[1].stunTicks2 = -1;
							}

						} else {
							SpriteManager.sprites[1].travelDist = 0;
							SpriteManager.sprites[1].stunTicks2--;
						}
						// Aim at player
						SpriteManager.sprites[1].targetAngle = MathUtils.atan2Degrees(
								(SpriteManager.sprites[GameEngine.playerSlot].dirX
										- SpriteManager.sprites[1].dirX),
								(SpriteManager.sprites[GameEngine.playerSlot].dirY - SpriteManager.sprites[1].dirY)) << 8;
						SpriteManager.sprites[1].turnTowardTarget();

						// Collect bounty
						if (SpriteManager.sprites[1]
								.isInRange(SpriteManager.sprites[GameEngine.playerSlot],
										SpriteManager.sprites[GameEngine.playerSlot].bodyHeight,
										-1,
										-1)) {
							SpriteUtil.tickZ = 5;
							// Each contact moves up to 10 projectiles from the player to sprite 1
							// and stops early at 0. It then starts a 180-update wait.
							if ((SpriteManager.sprites[GameEngine.playerSlot].projectiles > 0)) {
								// Take bounty
								for (int i = 0; i < 10; i++) {
									SpriteManager.sprites[GameEngine.playerSlot].projectiles--;
									SpriteManager.sprites[1].projectiles++;
									ParticleSystem
											.spawnFixed(33,
													SpriteManager.sprites[GameEngine.playerSlot].dirX,
													SpriteManager.sprites[GameEngine.playerSlot].dirY,
													(SpriteUtil.randomBetween(0, 2000) - 500) * 2,
													-(SpriteUtil.randomBetween(0,
															2000))
															* 2);
									if ((SpriteManager.sprites[GameEngine.playerSlot].projectiles == 0)) {
										break;
									}
								}

								SpriteManager.sprites[1].travelDist = 0;
								SpriteManager.sprites[1].stunTicks2 = 180;
							}
						}
						break;

					case 4 :
						if ((SpriteManager.sprites[1].dirX < (Camera.slack - (SpriteUtil.areaWidth >> 1 << 8)))) {
							// Reset to screen

							SpriteManager.sprites[1].dirX = Camera.slack
									- (SpriteUtil.areaWidth >> 1 << 8);
						}

						// The distance in pixels gets +1, so the modulo below never divides by 0.
						// Slot 5 is taken whenever offsetX is a multiple of the distance, so the
						// sprite fires more often as it gets closer: every value at 0 pixels,
						// every 41st at 40.
						distance = MathUtils
								.distanceSqrt(
										0,
										0,
										(SpriteManager.sprites[1].dirX
												- SpriteManager.sprites[GameEngine.playerSlot].dirX >> 8),
										(SpriteManager.sprites[1].dirY
												- SpriteManager.sprites[GameEngine.playerSlot].dirY >> 8)) + 1;

						if ((SpriteUtil.offsetX % distance == 0)) {
							SoundSlotManager.acquireSlot(5, 0);
						}

						// Speed is the player's moveSpeed plus 1024, plus up to 256 more as the
						// playfield offset moves toward its pixel width.
						SpriteManager.sprites[1].travelDist = SpriteManager.sprites[GameEngine.playerSlot].moveSpeed
								+ 1280 - 256
								+ Playfield.getOffsetX(Camera.startX) * 256
								/ Playfield.getPixelWidth(Camera.startX);

						SpriteManager.sprites[1].targetAngle = MathUtils.atan2Degrees(
								(SpriteManager.sprites[GameEngine.playerSlot].dirX - SpriteManager.sprites[1].dirX),
								(SpriteManager.sprites[GameEngine.playerSlot].dirY - SpriteManager.sprites[1].dirY)) << 8;
						// Ship
						// should
						// always
						// point
						// towards
						// player
						SpriteManager.sprites[1].turnTowardTarget();
						// The sprite turns before it moves, so each step follows the updated
						// heading.
						SpriteManager.sprites[1].updateMotion();

						if (SpriteManager.sprites[1]
								.isInRange(SpriteManager.sprites[GameEngine.playerSlot],
										SpriteManager.sprites[GameEngine.playerSlot].bodyHeight,
										-1,
										-1)) {
							// Contact kills the player and starts sprite 1's death animation, but
							// the stage itself is not reset here.
							SpriteManager.sprites[GameEngine.playerSlot].die();
							SpriteManager.sprites[1].startDeathAnim(false);
							ParticleSystem
									.spawnDrop(SpriteManager.sprites[GameEngine.playerSlot].dirX,
											SpriteManager.sprites[GameEngine.playerSlot].dirY);

						}

						break;
				}
			}
		}
	}

	/**
	 * Counts only calls whose off equals stageTarget, and only while the stage is running. With
	 * stageGoal 3, the third matching call finishes the stage.
	 */
	static void onStageTimer(int off) {
		if (GameEngine.currentStage != -1) {
			if (off == GameEngine.stageTarget && !GameEngine.stageFinished) {
				if (++GameEngine.stageProgress >= GameEngine.stageGoal) {
					finishStage();
				}
			}
		}
	}

	static void finishStage() {
		GameEngine.stageFinished = true;
		HudOverlay.tint = 0;
		GameEngine.queueEvent(326, 16,
				0);
		// The stat effect id depends on the stage, for example 27 for stage 3.
		UnitMenu.applyStatEffects(GameEngine.currentStage + 24, 1, 0);
		// Mark this stage as cleared in the save data
		int savedScore = SpriteUtil.readInt(SaveManager.saveData,
				SaveManager.getStatsMark(40));
		// Sets the bit for this stage in stat 40. Stage 3 ORs in 8, and bits set earlier are kept.
		savedScore |= (1 << GameEngine.currentStage);
		SpriteUtil.writeInt(SaveManager.saveData, SaveManager.getStatsMark(40), savedScore);
		SoundSlotManager.release(3, 0);
		SoundSlotManager.release(4, 0);
		// The sound slot taken depends on GameEngine.mode: 2 when mode is 0, and 1 for any other
		// mode.
		if (GameEngine.mode != 0) {
			SoundSlotManager.acquireSlot(1, 0);
		} else {
			SoundSlotManager.acquireSlot(2, 0);
		}
	}

	/**
	 * Only clears the two stage fields. Callers handle sounds and sprite 1.
	 */
	private static void resetStage() {
		GameEngine.currentStage = -1;
		GameEngine.stageFinished = false;
	}
}
