package unnamed;

/**
 * Event key names EventTracker.init binds. Placeholder until the game data is shipped.
 */
public interface EventKeys {
	String[] names = {};
}
