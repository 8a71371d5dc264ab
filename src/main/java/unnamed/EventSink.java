/*
 * Analytics sink contract: session start, pause and stop, level and name updates, single log
 * lines, and batches of named values with a count.
 */
package unnamed;

public abstract interface EventSink {
	public abstract void start();

	public abstract void setLevel(int paramInt, boolean paramBoolean);

	public abstract void log(String paramString);

	public abstract void sendBatch(String paramString1, String[] paramArrayOfString1, String[] paramArrayOfString2, int paramInt);

	public abstract void stop();

	public abstract void setName(String paramString);

	public abstract void pause();
}
