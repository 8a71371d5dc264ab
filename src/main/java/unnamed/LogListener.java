/*
 * Sink that receives one log line at a time as a string.
 */
package unnamed;

public abstract interface LogListener
{
  public abstract void log(String paramString);
}
