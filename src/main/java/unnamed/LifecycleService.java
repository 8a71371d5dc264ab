package unnamed;

/**
 * Marker that AndroidLifecycleService implements; it declares nothing.
 */
public interface LifecycleService {
}
