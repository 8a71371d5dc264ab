/*
 * Runs waves described by rows of 8 shorts in waveTable, where waveEnemyType -1 means no wave is
 * active. startWave copies a row into GameEngine fields. updateWave, called repeatedly, returns 0
 * while the wave runs, 1 when it ends through resetWave, and 2 when it completes and grants the
 * rewards. countKill adds kills for the current enemy type.
 */
package unnamed;

public final class WaveController implements BitmaskConstants {
	static void startWave(int pWave, boolean pFirst) {
		if (pWave != -1) {
			// Wave 2 reads indices 16 to 21. Column 6, when not -1, replaces the column 5 event on
			// non-mobile platforms.
			GameEngine.waveEnemyType = GameEngine.waveTable[pWave * 8 + 0];
			GameEngine.waveGoal = GameEngine.waveTable[pWave * 8 + 1];
			GameEngine.waveTimer = GameEngine.waveTable[pWave * 8 + 2];
			GameEngine.waveRewardItem = GameEngine.waveTable[pWave * 8 + 3];
			GameEngine.waveRewardCount = GameEngine.waveTable[pWave * 8 + 4];
			GameEngine.waveKills = 0;
			GameEngine.waveProgress = 0;
			if (pFirst) {
				ParticleSystem.spawnLinear(26,
						(SpriteUtil.areaWidth >> 1) << 8, (SpriteUtil.areaHeight >> 1) << 8,
						1 << 10, 0, -512, 0, 60, true);
			}
			HudOverlay.tint = 0;
			short wave_new = GameEngine.waveTable[(pWave) * 8 + 5];
			if (!(Platform.isMobile())
					&& GameEngine.waveTable[(pWave) * 8 + 6] != -1) {
				wave_new = GameEngine.waveTable[(pWave) * 8 + 6];
			}
			GameEngine.queueEvent(wave_new,
					1, 0);
		}
	}

	static int updateWave() {
		boolean nextBoss = false;
		boolean nextWave = false;

		if (GameEngine.waveEnemyType == -1) {
			return 0;
		}
		// While bit 1 of flags2 is set, the timer does not count. A negative timer never expires.
		if ((GameEngine.flags2 & 1) == 0) {
			if (GameEngine.waveTimer >= 0) {
				if (--GameEngine.waveTimer <= 0) {
					if (GameEngine.waveEnemyType == 3) {
						nextBoss = true;
					} else {
						nextWave = true;
					}
				}
			}
		}
		if ((SpriteUtil.offsetX) % 60 == 0) {
			SoundSlotManager.acquireSlot(30, 0);
		}
		// Ease the displayed progress toward the kill count
		int db = (GameEngine.waveKills) * 64;
		// Displayed progress halves its gap to kills * 64 on each call. For one kill it goes 32,
		// 48, 56, 60, 62, 63, then the off-by-one check snaps it to 64.
		if (GameEngine.waveProgress + 1 == GameEngine.waveKills * 64) {
			GameEngine.waveProgress = db;
		} else if (GameEngine.waveProgress != db) {
			GameEngine.waveProgress = GameEngine.waveProgress + db >> 1;
		}
		switch (GameEngine.waveEnemyType) {
			default :
				if ((GameEngine.waveProgress) / 64 >= GameEngine.waveGoal) {
					nextBoss = true;
				}
				break;

			case 3 :
				// Type 3 counts every call as a kill. It ends with 1 when player flag 0x1000 is
				// set, or with 2 when its timer runs out.
				GameEngine.waveKills++;
				if ((SpriteManager.sprites[(GameEngine.playerSlot)].flags & 0x1000) != 0) {
					nextWave = true;
				}
				break;
		}
		if (nextBoss) {
			if (GameEngine.waveRewardItem != -1) {
				// The reward is applied waveRewardCount times, and none is applied when the count
				// is 0 or negative.
				for (int rewards = 0; rewards < GameEngine.waveRewardCount; rewards++) {
					SpriteManager.sprites[(GameEngine.playerSlot)]
							.applyEffect(GameEngine.waveRewardItem, true);
				}
			}
			GameEngine.waveEnemyType = -1;

			ParticleSystem.spawnLinear(28,
					(SpriteUtil.areaWidth >> 1) << 8, 35840,
					1 << 10, 20, -1024, 0, 15, true);
			for (int i = 0; i < 48; i++) {
				ParticleSystem
						.spawnCustom(31, 0,
								(SpriteUtil.areaHeight >> 1) << 8, SpriteUtil
										.randomBetween(0, 1024) - 512,
								(SpriteUtil.randomBetween(1, 200) << 8) * 2,
								(SpriteUtil.randomBetween(0, 8) - 4 << 8) * 2, 0,
								384, 0, 0, 0, 0, true);
			}
			return 2;
		}

		if (nextWave) {
			resetWave();
			return 1;
		}
		return 0;
	}

	static void resetWave() {
		GameEngine.waveEnemyType = -1;
		ParticleSystem.spawnLinear(27, 12 << 10, ((SpriteUtil.areaHeight) / 2) - 32
				<< 8, 1 << 10, 8 << 10, 0, 384, 60, true);
	}

	public static void countKill(int pID) {
		if (pID == GameEngine.waveEnemyType) {
			GameEngine.waveKills++;
		}
	}
}
