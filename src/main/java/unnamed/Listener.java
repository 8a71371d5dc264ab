package unnamed;

/**
 * Marker of the classes that hear the game's menu and purchase events.
 */
public interface Listener
{
}
