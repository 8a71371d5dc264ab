/*
 * Holds a single static start time shared by the whole program.
 */
package unnamed;

public final class GlobalTime implements ResourceRefs {

    public static long startTime;
}
