/*
 * Task runner contract: run, post a Runnable task, and a delay call taking milliseconds.
 */
package unnamed;

public abstract interface TaskScheduler {
	public abstract void run();
	public abstract void post(Runnable task);
	public abstract void delay(long delayMs);
}
