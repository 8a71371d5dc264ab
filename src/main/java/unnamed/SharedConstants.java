package unnamed;

/**
 * Marker interface that AppConstants extends; it declares nothing.
 */
public interface SharedConstants {
}
