package unnamed;

/**
 * Marker interface; it declares nothing.
 */
public interface Scrollable {
}
