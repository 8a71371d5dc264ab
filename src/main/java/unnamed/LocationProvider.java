package unnamed;

/**
 * Marker that AndroidLocationProvider implements; it declares nothing.
 */
public interface LocationProvider {
}
