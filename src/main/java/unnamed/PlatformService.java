package unnamed;

/**
 * Marker that AndroidPlatformService implements; it declares nothing.
 */
public interface PlatformService {
}
