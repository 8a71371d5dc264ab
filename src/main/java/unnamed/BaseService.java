package unnamed;

/**
 * Marker that AndroidBaseService implements; it declares nothing.
 */
public interface BaseService {
}
