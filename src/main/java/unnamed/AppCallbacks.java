/*
 * Combines three interfaces into one type and adds no members.
 */
package unnamed;

public interface AppCallbacks extends Touchable, DeviceModels, Scrollable {
}
