/*
 * Static holder for the current event name and value, level, score and mission strings, plus a
 * NameHolder that keeps a name entered in a text prompt; track forwards a key and value to the
 * host's event sink. init must run before reset, because reset writes to the holder that init
 * creates; release drops the key table and the holder.
 */
package unnamed;

public final class EventTracker {
	public static String eventName, eventValue;
	public static String userName, sessionId;
	public static String levelName, scoreName;
	public static String mission;
	protected static String[] keys;
	
	public static NameHolder holder;

	public static void init() {
		keys = EventKeys.names;
		holder = new NameHolder();
		reset();
	}

	public static void release() {
		keys = null;
		if (null != holder) {
		    holder.name = null;
		    holder = null;
		}
	}

	public static void reset() {
		// drop old level/score info
	    levelName = null;
		scoreName = null;
		mission = null;
		
		// clear held name
		holder.name = null;
		setEvent(null, null);  
	}

	public static void setEvent(String name, String value)
	{
		userName = null;
		sessionId = null;	
		eventName = null;
		eventValue = null;
		userName = null;
		sessionId = null;	
		eventName = name;
		eventValue = value;
	}

	public static void track(String key, int value) {
		GameBase.context.host.eventSink.record(key, value);
	}
}
