package unnamed;

/**
 * Marker of the dialog stack's lookup tables; it holds no member that an implementer reads.
 */
public interface LookupTables
{
}
