package unnamed;

/**
 * Marker that AndroidActivityBoundService implements; it declares nothing.
 */
public interface ActivityBoundService {
}
