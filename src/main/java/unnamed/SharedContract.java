/*
 * Joins four interfaces under one name and adds no members of its own.
 */
package unnamed;

public interface SharedContract extends GameConstants, DataTables, AppCallbacks, ResourceRefs {
}
