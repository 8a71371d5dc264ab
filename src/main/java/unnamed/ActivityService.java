package unnamed;

/**
 * Marker that AndroidActivityService implements; it declares nothing.
 */
public interface ActivityService {
}
