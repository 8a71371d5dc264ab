/*
 * Bare static holders for frame counters, a delay, pause and pending-action flags.
 */
package unnamed;

public final class InputState implements BitmaskConstants {

   static int frameCount;
   static int lastFrame;
   static int delayTicks;
   static boolean paused;
   static int pendingAction;
   static boolean dirty;
}
