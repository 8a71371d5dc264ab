package unnamed;

/**
 * Marker in the constant-interface chain of SharedContract and PlayerUnit; nothing is read from it.
 */
public interface DataTables {
}
