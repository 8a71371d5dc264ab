package unnamed;

/**
 * Marker interface of the classes whose static state a screen change resets (GameCanvas,
 * MissionScreen, GameEvents...); it holds no member that an implementer reads.
 */
public interface Resettable {
}
