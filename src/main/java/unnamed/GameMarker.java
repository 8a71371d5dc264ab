/*
 * Marker type that extends Touchable and declares no members.
 */
package unnamed;

public interface GameMarker extends Touchable
{
}
