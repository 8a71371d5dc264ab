package unnamed;

/**
 * Quest records and rewards (SaveManager.activeRecordData, activeMappingPairs, activeIndexBytes).
 * Placeholder values sized for the loops; the game data fills them in.
 */
public interface RecordTables {
    /**
     * Quest records, 15 shorts each: model, group (0-2), unused, requirement 0 (stat, amount,
     * table, icon), requirement 1 (the same, -1 for none), reward row, level cost, two arrow
     * flags (a video boost for requirement 0 / 1 when above 0). Groups A (six quests), B, C; the
     * stats are the battle's counters that UnitMenu.applyUpgrade also boosts: 13 ammo picked up,
     * 22/23 loops (22 with plane table), 31/32 power-ups picked up (31 with plane table).
     * The rewards unlock the features of stats word 23 in turn: A Levels 2, Modes 1, Endless 4,
     * Stats 0x10, group B 0x40, ranking 0x400; B skills 0x100, group C 0x80; C bit 8, credits.
     */
    short[] recordData =
            {
                    0, 0, 0, 32, 1, -1, 0, -1, -1, -1, 0, 47, 0, 1, 0,
                    1, 0, 0, 23, 1, -1, 0, -1, -1, -1, 0, 48, 0, 1, 0,
                    2, 0, 0, 13, 3, -1, 0, 32, 2, -1, 0, 9, 0, 1, 1,
                    3, 0, 0, 22, 2, 0, 0, -1, -1, -1, 0, 8, 0, 1, 0,
                    4, 0, 0, 31, 3, 0, 0, -1, -1, -1, 0, 49, 0, 1, 0,
                    5, 0, 0, 23, 5, -1, 0, 32, 5, -1, 0, 50, 0, 1, 1,
                    0, 1, 0, 32, 1, -1, 0, -1, -1, -1, 0, 51, 0, 1, 0,
                    1, 1, 0, 13, 5, -1, 0, 23, 3, -1, 0, 52, 0, 1, 1,
                    2, 2, 0, 23, 4, -1, 0, -1, -1, -1, 0, 53, 0, 1, 0,
                    3, 2, 0, 32, 8, -1, 0, 13, 8, -1, 0, 2, 0, 1, 1
            };
    /**
     * Rewards, 4 shorts each: kind (0 coins x100, 1 mission, 2 plane, 3 feature bits, 4 premium,
     * 5 premium x5, 6 tutorial), amount or index, icon, text line (kinds 1, 2, 6: the mission,
     * plane or challenge name; kind 3: the feature name; -1 none). Every plane, mission and
     * tutorial an unlock effect can open needs its own row.
     */
    short[] mappingPairs =
            {
                    0, 1, 0, -1, 0, 2, 0, -1, 4, 1, 0, -1, 5, 1, 0, -1, 0, 5, 0, -1,
                    4, 3, 0, -1, 2, 1, 0, 1, 2, 2, 0, 2, 3, 16, 0, 19, 3, 4, 0, 18,
                    1, 0, 0, 0, 1, 1, 0, 1, 1, 2, 0, 2, 1, 3, 0, 3, 1, 4, 0, 4,
                    1, 5, 0, 5, 1, 6, 0, 6, 1, 7, 0, 7, 1, 8, 0, 8, 1, 9, 0, 9,
                    6, 0, 0, 0, 6, 1, 0, 1,
                    // rows 22..39: 100 coins; 40..46: the shop's plane offers (PurchaseConfig amounts 40..46);
                    // 47..53: the features of the quest chain (see recordData)
                    0, 1, 0, -1, 0, 1, 0, -1, 0, 1, 0, -1, 0, 1, 0, -1, 0, 1, 0, -1,
                    0, 1, 0, -1, 0, 1, 0, -1, 0, 1, 0, -1, 0, 1, 0, -1, 0, 1, 0, -1,
                    0, 1, 0, -1, 0, 1, 0, -1, 0, 1, 0, -1, 0, 1, 0, -1, 0, 1, 0, -1,
                    0, 1, 0, -1, 0, 1, 0, -1, 0, 1, 0, -1,
                    2, 0, 0, 0, 2, 1, 0, 1, 2, 2, 0, 2, 2, 0, 0, 0, 2, 1, 0, 1,
                    2, 2, 0, 2, 2, 0, 0, 0,
                    3, 2, 0, 16, 3, 1, 0, 17, 3, 64, 0, 20, 3, 1024, 0, 21, 3, 256, 0, 22,
                    3, 128, 0, 23, 3, 8, 0, 24
            };
    /** New quest state per stored state, applied once by the 1.4.17 migration. */
    byte[] indexBytes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
}
