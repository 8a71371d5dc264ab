package unnamed;

/**
 * The battle's constant tables (GameEngine implements this). The values are small placeholders sized
 * for the loops that read them; the game data fills them in.
 */
public interface BattleTables {
	/** Unused by the battle; startGame borrows it as tileTypes. */
	short[] tileTypeData = { 0 };
	/** Unused by the battle; startGame borrows it as tileFlags. */
	short[] tileFlagData = { 0 };
	/** Unused by the battle; startGame borrows it as tileOffsets. */
	short[] tileOffsetData = { 0 };
	/**
	 * Upgrades, 4 shorts each: radius (px), speed (added to the thrust each tick), turn (x 256 per tick),
	 * health (fuel: 2 drain a tick, 100 more a tick while touching an obstacle) (GameEngine.upgradeTable).
	 */
	short[] tileSizeData = {
		20, 40, 4, 8000, 20, 48, 4, 8500,
		20, 56, 4, 9000, 20, 64, 4, 9500,
		20, 72, 5, 10000, 20, 80, 5, 10500,
		20, 88, 5, 11000, 20, 96, 5, 11500,
		20, 104, 6, 12000, 20, 112, 6, 12500,
		20, 120, 6, 13000, 20, 128, 6, 13500,
		20, 136, 7, 14000, 20, 144, 7, 14500,
		20, 152, 7, 15000, 20, 160, 7, 15500
	};
	/**
	 * Waves, 8 shorts each: type, goal, timer (-1 untimed), reward item (-1 none), reward count, text,
	 * alternate text (-1 none), 3 = ends at the map edge (GameEngine.waveTable).
	 * Types are the ids WaveController.countKill counts: 1 coins taken, 2 boosts, 5 obstacles smashed in
	 * a rage, 7 skills used; 3 is "fly without touching anything until the timer ends"
	 * (its goal, the bar's length, is the timer). Wave 0 collect 8
	 * coins (gives a gold coin), 1 keep clear (a shield), 2 one boost (fuel), 3 keep clear (the
	 * tutorials). Texts are lines of asset t (331 collect, 332 survive).
	 */
	short[] tileIndexData = {
		1, 8, 1200, 14, 1, 331, -1, 0, 3, 600, 600, 0, 1, 332, -1, 3,
		2, 1, 900, 4, 1, -1, -1, 0, 3, 400, 400, -1, 0, 332, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0,
		1, 8, 1200, 14, 1, 331, -1, 0, 1, 8, 1200, 14, 1, 331, -1, 0
	};
	/**
	 * Maps, 13 ints each: zone, hazard event (-1 none, 4 = stage 3), trigger cell (screen-wide cells of
	 * the map), colour pair, the colour pairs of background layers 0-2 (sky, hills, ground), companion
	 * variant, end sprite frame (GameEngine.stageTable). Rows 0-19 the ten missions (two maps each, zones
	 * of playfield 198), 20-21 the tutorials (playfield 210), 22-26 the endless flight's colours.
	 */
	int[] stageTableData = {
		3, -1, 1, -8866581, -5582091, -8866581, -5582091, -12806586, -10835376, -8889806, -6918596, 0, 0,
		4, 0, 1, -8211221, -5582091, -8211221, -5582091, -12809146, -10835376, -8889796, -6918596, 0, 0,
		5, -1, 1, -7555861, -5582091, -7555861, -5582091, -12811706, -10835376, -8889786, -6918596, 0, 0,
		6, 1, 1, -6900501, -5582091, -6900501, -5582091, -12814266, -10835376, -8889776, -6918596, 0, 0,
		7, -1, 1, -6245141, -5582091, -6245141, -5582091, -12816826, -10835376, -8889766, -6918596, 0, 0,
		8, -1, 1, -8866581, -5582091, -8866581, -5582091, -12806586, -10835376, -8889806, -6918596, 0, 0,
		9, -1, 1, -8211221, -5582091, -8211221, -5582091, -12809146, -10835376, -8889796, -6918596, 0, 0,
		10, -1, 1, -7555861, -5582091, -7555861, -5582091, -12811706, -10835376, -8889786, -6918596, 0, 0,
		11, -1, 1, -6900501, -5582091, -6900501, -5582091, -12814266, -10835376, -8889776, -6918596, 0, 0,
		12, -1, 1, -6245141, -5582091, -6245141, -5582091, -12816826, -10835376, -8889766, -6918596, 0, 0,
		13, -1, 1, -8866581, -5582091, -8866581, -5582091, -12806586, -10835376, -8889806, -6918596, 0, 0,
		14, -1, 1, -8211221, -5582091, -8211221, -5582091, -12809146, -10835376, -8889796, -6918596, 0, 0,
		15, -1, 1, -7555861, -5582091, -7555861, -5582091, -12811706, -10835376, -8889786, -6918596, 0, 0,
		16, -1, 1, -6900501, -5582091, -6900501, -5582091, -12814266, -10835376, -8889776, -6918596, 0, 0,
		17, -1, 1, -6245141, -5582091, -6245141, -5582091, -12816826, -10835376, -8889766, -6918596, 0, 0,
		18, -1, 1, -8866581, -5582091, -8866581, -5582091, -12806586, -10835376, -8889806, -6918596, 0, 0,
		19, -1, 1, -8211221, -5582091, -8211221, -5582091, -12809146, -10835376, -8889796, -6918596, 0, 0,
		20, -1, 1, -7555861, -5582091, -7555861, -5582091, -12811706, -10835376, -8889786, -6918596, 0, 0,
		21, -1, 1, -6900501, -5582091, -6900501, -5582091, -12814266, -10835376, -8889776, -6918596, 0, 0,
		22, -1, 1, -6245141, -5582091, -6245141, -5582091, -12816826, -10835376, -8889766, -6918596, 0, 0,
		3, -1, 0, -8866581, -5582091, -8866581, -5582091, -12806586, -10835376, -8889806, -6918596, 0, 0,
		4, -1, 0, -8211221, -5582091, -8211221, -5582091, -12809146, -10835376, -8889796, -6918596, 0, 0,
		3, -1, 0, -7555861, -5582091, -7555861, -5582091, -12811706, -10835376, -8889786, -6918596, 0, 0,
		3, -1, 0, -6900501, -5582091, -6900501, -5582091, -12814266, -10835376, -8889776, -6918596, 0, 0,
		3, -1, 0, -6245141, -5582091, -6245141, -5582091, -12816826, -10835376, -8889766, -6918596, 0, 0,
		3, -1, 0, -8866581, -5582091, -8866581, -5582091, -12806586, -10835376, -8889806, -6918596, 0, 0,
		3, -1, 0, -8211221, -5582091, -8211221, -5582091, -12809146, -10835376, -8889796, -6918596, 0, 0
	};
	/**
	 * Tutorial script, 8 shorts per step: script and trigger cell, second script and trigger cell
	 * (-1 none), end mode (-1 none, 0 map edge, else the wave decides), pending action, unused,
	 * non-mobile script (-1 none) (GameEngine.spawnTable). Trigger cells are half screens of the map, and
	 * cell 0 never triggers. Each tutorial (GameDataTables.spriteTable rows from GameConfig.params[7],
	 * column 1 = its step count) shows its text at cell 1 and starts wave 3 at cell 2; reaching the map
	 * edge clear of obstacles wins the map. Texts are lines of asset t (351.. the tutorial texts).
	 */
	short[] spawnData = {
		351, 1, 3, 2, 1, -1, 0, -1, 355, 99, -1, 0, 0, -1, 0, -1,
		352, 1, 3, 2, 1, -1, 0, -1, 355, 99, -1, 0, 0, -1, 0, -1
	};
	/**
	 * Items, 5 shorts each: model index, z, duration (ticks), amount, flags (PlayerUnit.applyEffect: 0x1
	 * ability, 0x2 adds amount to the coins, 0x4 refuel, 0x8 slow, 0x10 block, 0x20 rage, 0x40 path, 0x80
	 * shrink, 0x100 no banner, 0x200 magnet, 0x400/0x800 counted as big/small coin). Rows 0..4 are also the
	 * skills (BattleHud, GameDataTables.cellTable); 3 is given at every map start; 7, 8 are counted by the
	 * results; 12 is the landing reward; 13 coin, 14 gold coin (placed by data/levels.py).
	 */
	short[] itemTable = {
		64, 1, 180, 0, 16, 65, 1, 240, 0, 32,
		66, 1, 300, 0, 512, 67, 1, 90, 0, 272,
		68, 1, 0, 40, 4, 69, 1, 120, 0, 8,
		70, 1, 300, 0, 128, 71, 1, 0, 1, 258,
		72, 1, 0, 1, 258, 73, 1, 300, 0, 1,
		74, 1, 200, 0, 1, 75, 1, 200, 0, 64,
		76, 1, 0, 10, 258, 77, 1, 0, 1, 2306,
		78, 1, 0, 10, 1282, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306,
		77, 1, 0, 1, 2306, 77, 1, 0, 1, 2306
	};
	/**
	 * Obstacles, 4 shorts each: model index, z, hit flags (0x1 hurts on contact, 0x2 no thrust, 0x4 pushes by
	 * power, 0x8 slows), power. 0 rock, 1 balloon, 2 cloud, 3 storm, 6 the shot of an emitter (kind 5); 28
	 * starts the wave in its power field when flown into (placed by data/levels.py).
	 */
	short[] itemDefs = {
		50, 2, 1, 0, 51, 2, 5, 3,
		52, 2, 8, 0, 53, 2, 2, 0,
		54, 2, 1, 0, 55, 2, 1, 0,
		56, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		57, 2, 0, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0,
		54, 2, 1, 0, 54, 2, 1, 0
	};
	/** Hazard stages 0..4, 3 shorts each: goal, target, text event (a line of asset t: 340.. the hazard texts). */
	short[] hazardTable = {
		10, 0, 340, 10, 0, 341,
		10, 0, 342, 10, 0, -1,
		10, 0, -1
	};
	/**
	 * The seven HUD panel buttons, 4 shorts each: x and y in layout pixels, sequence id (a row of
	 * WidgetTables.layoutRows: 260..266), action id (the entry GameCanvas dispatches: 18 pauses)
	 * (BattleHud.initPanel). 0 is the pause button, 1-4 the tutorial marker anchors, 5 and 6 the
	 * mobile side panel's buttons.
	 */
	short[] slotLayout = {
		984, 40, 260, 18, 40, 300, 261, 0,
		40, 540, 262, 0, 120, 540, 263, 0,
		200, 540, 264, 0, 280, 540, 265, 0,
		984, 300, 266, 0
	};
}
