/*
 * A per-player record holding a new BaseEntity and a 14-entry score array, starting with dirty
 * false.
 */
package unnamed;

public final class PlayerState
        implements ActionHandler, ResourceRefs {

    public BaseEntity data;

    public boolean active;
    public int[] scores;
    public int count;
    public boolean dirty;

    public PlayerState() {
        data = new BaseEntity();
        scores = new int[14];
        dirty = false;
    }
}
