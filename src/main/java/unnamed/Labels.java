package unnamed;

/**
 * Label strings that ResourceRefs binds. Placeholder until the game data is shipped.
 */
public interface Labels {
	String[] labelTable = {};
}
