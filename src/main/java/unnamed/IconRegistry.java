package unnamed;

/**
 * The two picture sets BattleHud chooses from: set 1 when it is loaded, else set 0.
 */
public final class IconRegistry {
	public static final IconSet[] sets = { new IconSet(), new IconSet() };
}
