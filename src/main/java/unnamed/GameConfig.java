package unnamed;

/**
 * The game's tuning table, read through SaveManager.activeParams. The values are small
 * placeholders sized for the loops and the save layout (at most 50 planes, 100 missions and 10
 * tutorials); the game data fills them in.
 */
public interface GameConfig {
    int[] params =
            {
                    // 0 first stats-41 byte, 1 planes, 2/3 plane widget count/first type (HangarMenu
                    // maps type 104 to the first plane), 4 unused, 5 first stats-42 byte, 6 missions,
                    // 7 first tutorial row of the mission table, 8 first mission widget type, 9 unused
                    0, 3, 3, 104, 0, 0, 10, 10, 280, 0,
                    // 10 tutorials, 11 endless map rows after row [7], 12 first tutorial widget
                    // type, 13-16 unused, 17/18 upgrade buy widget types (coins 93, premium 94), 19
                    // upgrades per plane
                    2, 12, 290, 0, 0, 0, 0, 93, 94, 4,
                    // 20-24 unused, 25-27 text lines for the plane/mission/tutorial unlock
                    // messages, 28-31 item slots (1-based) of the reward rows
                    0, 0, 0, 0, 0, 1, 2, 3, 1, 2,
                    // 30-31 item slots, 32-33 unused, 34/35 item slots of the result screen,
                    // 36 unused, 37-39 coins/score points/time ticks per flying coin, 40 coin
                    // value, 41 the most seconds the result screen counts (maps x seconds per map)
                    3, 4, 0, 0, 5, 6, 0, 1, 100, 60, 1, 40,
                    // 42-44 unused, 45-47 percentages of the result maximum
                    0, 0, 0, 80, 60, 40,
                    // 48-53 daily and 54-58 weekly reward rows (SaveManager.activeMappingPairs)
                    0, 1, 2, 0, 1, 4, 3, 5, 4, 3, 5,
                    // 59-67 coin and 68-76 premium price factors, 3 per stat row of each
                    // upgrade type
                    1, 1, 1, 2, 2, 2, 3, 3, 3,
                    1, 1, 1, 1, 1, 1, 2, 2, 2,
                    // 77 portrait cycle, 78/79 daily progress steps (79 also the survey reward),
                    // 80-82 quest boosts
                    5, 1, 1, 1, 1, 1
            };
}
