/*
 * Adds no members; implementing it only brings in ResourceRefs' shared tables.
 */
package unnamed;

public interface ExtendedRefs
        extends ResourceRefs {
}
