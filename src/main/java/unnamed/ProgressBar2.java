/*
 * Counts progress from 0 up to max and keeps an integer percent; setMax restarts the count.
 */
package unnamed;

public final class ProgressBar2
        implements ActionHandler, ResourceRefs {

    public int current = 0;
    public int max = 0;
    public int textOffset = 0;

    public int anchor = 0;
    public int fillWidth = 0;
    public int fillHeight = 0;

    public int flags = 0;
    public int fillColor = 0xFF000000;
    public int emptyColor = 0xFF808080;

    public int percent = 0;

    public static void initStatic() {
    }

    public final void setMax(int max) {
        current = 0;
        this.max = max;
        percent = 0;
    }

    public final void increment() {
        // Stopping at max also keeps a max of 0 away from the division. For example, max 4 gives
        // 25, 50, 75 and 100.
        if (current != max) {
            current++;
            if (current > max) {
                current = max;
            }

            percent = (current * 100) / max;
        }
    }
}
