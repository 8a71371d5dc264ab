package unnamed;

/**
 * Prices per price level, read through SaveManager.getStatValue: one pair per level, coins / 100
 * then premium / 5. Level 0 is free. Placeholder values; the game data fills them in.
 */
public interface CostTables {
    int[] levelThresholds =
            {
                    0, 0, 5, 2, 10, 4, 20, 6, 30, 8, 40, 10,
                    50, 12, 60, 14, 80, 16, 100, 18, 120, 20, 150, 25
            };
}
