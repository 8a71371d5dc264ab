/*
 * Declares a sink for logged events and for named string properties.
 */
package unnamed;

public interface Analytics 
{
	 public void logEvent(Class clazz, int position, String eventId, int eventType, int duration, int w, int h);
	 public void setProperty(String name, String value);
}
