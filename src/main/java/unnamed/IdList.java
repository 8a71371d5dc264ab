/*
 * An abstract id list with two arrays: ids, whose first count entries are in use, and tempIds,
 * whose first tempCount entries are in use. A -1 marks an empty or ignored entry. Subclasses
 * allocate both arrays and provide storage, drawing and applying, while this base only clears and
 * searches them.
 */
package unnamed;

public abstract class IdList {

    public int[] ids;
    public int[] tempIds;
    public int count;
    protected int tempCount;

    protected IdList() {
    }

    public final void clearAll() {
        count = 0;
        // The whole array is reset to -1, not only the first count entries.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = -1;
        }

        clearTemp();
    }

    public abstract int lookup(int index);

    public abstract void reset();

    public abstract void put(int ofs, int val);

    public abstract void addAll(int ofs, int[] arr, int size);

    public abstract void draw(Renderer2 g);

    public abstract void applyIds(int[] ids);

    public final void clearTemp() {
        tempCount = 0;
        for (int i = 0; i < tempIds.length; i++) {
            tempIds[i] = -1;
        }
    }

    public final boolean containsId(int id) {
        if (id != -1) {
            for (int i = 0; i < count; i++) {
                if (ids[i] == id) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when any of the first count given ids, ignoring -1, appears among the first this.count
     * stored ids. A count of 0 on either side gives false.
     */
    public final boolean containsAny(int[] ids, int count) {
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < this.count; j++) {
                if (ids[i] != -1 && this.ids[j] == ids[i]) {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean containsTemp(int id) {
        if (id != -1) {
            for (int i = 0; i < tempCount; i++) {
                if (tempIds[i] == id) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same search as containsAny, but against the first tempCount temp ids.
     */
    public final boolean containsAnyTemp(int[] ids, int count) {
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < tempCount; j++) {
                if (ids[i] != -1 && tempIds[j] == ids[i]) {
                    return true;
                }
            }
        }

        return false;
    }

    public final int peekTemp() {
        // The most recently stored temp id, or -1 when tempCount is 0.
        return (tempCount > 0) ? tempIds[tempCount - 1] : -1;
    }
}
