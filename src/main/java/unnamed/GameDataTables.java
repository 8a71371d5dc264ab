package unnamed;

/**
 * The plane, mission, unlock and upgrade tables SaveManager binds in init (activeShapeTable,
 * activeSpriteTable, activeEffectTable, activeCellTable, activeRowTable, activeTimingTable,
 * activeFlagTable2). Placeholder values sized for the loops (3 planes, 10 missions, 2
 * tutorials, 4 upgrades per plane); the game data fills them in.
 */
public interface GameDataTables {
    /**
     * Planes, 13 shorts each: model, z, engine sound, speed, turn and health rows of the upgrade
     * table, skill bit (-1 none), price level, unlock effect (-1 unlocked), slow animation, two
     * icon offsets, key-turn percentage.
     */
    short[] shapeTable =
            {
                    0, 2, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 100,
                    1, 2, 0, 1, 1, 1, -1, 2, 0, 0, 0, 0, 100,
                    2, 2, 0, 2, 2, 2, -1, 4, 1, 0, 0, 0, 100
            };
    /**
     * Missions, then tutorials from row GameConfig.params[7], 7 shorts each: map count,
     * companion type (missions) or wave count (tutorials), seconds per map (the results count what
     * is left of map count x seconds as time), bonus (the mission's score), price level, unlock
     * effect (-1 unlocked), unused.
     */
    short[] spriteTable =
            {
                    2, 0, 20, 1000, 0, -1, 0, 2, 0, 20, 1250, 1, -1, 0,
                    2, 0, 20, 1500, 2, -1, 0, 2, 0, 20, 1750, 3, -1, 0,
                    2, 0, 20, 2000, 4, -1, 0, 2, 0, 20, 2250, 5, -1, 0,
                    2, 0, 20, 2500, 6, -1, 0, 2, 0, 20, 2750, 7, -1, 0,
                    2, 0, 20, 3000, 8, -1, 0, 2, 0, 20, 3250, 9, -1, 0,
                    1, 2, 1, 0, 0, -1, 0, 1, 2, 1, 0, 0, -1, 0
            };
    /**
     * Unlock effects, 52 rows of 7 shorts (planes' column 8 and missions' column 5 name a row):
     * kind (1 = a score of at least [1]; 2 = the quest whose reward sets the feature bit [1]; -1
     * none), value, the icon of the dialog that tells it (model, part, frame; model -1 none), a
     * preview offset x, y. Rows 44..51 tell which quest unlocks the gated menu features
     * (GameCanvas.playItemSound: Modes, Levels, Endless, Stats, -, quest groups B and C, ranking).
     */
    short[] effectTable =
            {
                    1, 1000, 0, 0, 0, 0, 0, 1, 3000, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
                    -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
                    -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
                    -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
                    -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
                    -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
                    -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
                    -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
                    -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
                    -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
                    -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
                    2, 1, -1, 0, 0, 0, 0, 2, 2, -1, 0, 0, 0, 0, 2, 4, -1, 0, 0, 0, 0, 2, 16, -1, 0, 0, 0, 0,
                    -1, 0, 0, 0, 0, 0, 0, 2, 64, -1, 0, 0, 0, 0, 2, 128, -1, 0, 0, 0, 0, 2, 1024, -1, 0, 0, 0, 0
            };
    /** Upgrades of each plane, GameConfig.params[19] per plane, 3 shorts each: type, price level, 1 if owned from the start. */
    short[] cellTable =
            {
                    0, 1, 0, 1, 2, 0, 2, 3, 0, 4, 2, 0,
                    0, 1, 0, 1, 2, 0, 2, 3, 0, 4, 2, 0,
                    0, 1, 0, 1, 2, 0, 2, 3, 0, 4, 2, 0
            };
    /** Upgrade types, 5 shorts each: speed, turn (x 1/256) and health lost while missing, skill bit (-1 none), unused. */
    short[] rowTable =
            {
                    8, 0, 0, -1, 0,
                    0, 128, 0, -1, 0,
                    0, 0, 1000, -1, 0,
                    4, 64, 500, -1, 0,
                    0, 0, 0, 4, 0
            };
    short[] timingTable = {0};
    /** Icon frame per quest model. */
    short[] flagTable2 = {0, 1, 2, 3, 4, 5};
}
