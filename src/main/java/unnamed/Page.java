/*
 * Holds the state of one page: status 1 means pending and 2 means done, and reset restores null
 * text, status 0 and height Integer.MAX_VALUE.
 */
package unnamed;

public final class Page {
    public String text;
    public int status;
    public String label;
    public int height;
    public int offset;

    public Page() {
        reset();
    }

    public final void reset() {
        text = null;
        status = 0;
        label = null;
        height = Integer.MAX_VALUE;
        offset = 0;
    }

    public final boolean isPending() {
        return status == 1;
    }

    public final boolean isDone() {
        return status == 2;
    }
}
