package unnamed;

/**
 * Marker interface; it holds no member that an implementer reads.
 */
public interface Renderable2 {
}
