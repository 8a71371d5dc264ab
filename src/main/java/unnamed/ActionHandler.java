package unnamed;

/**
 * Marker interface of the screen and action classes (GameCanvas, the menu screens, Playfield...);
 * it holds no member that an implementer reads.
 */
public interface ActionHandler {
}
