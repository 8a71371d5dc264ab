/*
 * Forwards analytics to FlurryAgent for one Activity. log() stores the key and start() builds the
 * agent with it. The other methods pass session, user and event data to FlurryAgent.
 */
package unnamed;

import android.app.Activity;

import com.flurry.android.Constants;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAnalytics implements EventSink {
	
	private String appKey;
	private Activity activity;
	
	public FlurryAnalytics(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void log(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public void start() {
		// Requires log(appKey) to have run first. Agent logging is turned off.
		new FlurryAgent.Builder()
       	 	.withLogEnabled(false)
       	 	.build(activity, appKey);
	}
	
	@Override
	public void stop() {
        // stop() turns off location reporting and then calls FlurryAgent.onStartSession.
        FlurryAgent.setReportLocation(false);
        FlurryAgent.onStartSession(activity);	
	}

	@Override
	public void pause() {
    	// Any exception from onEndSession is ignored.
    	try{ FlurryAgent.onEndSession(activity);
    	}catch(Exception e){}
	}
	
	@Override
	public void setLevel(int age, boolean isFemale) {
		// Age is sent only when it is positive; gender is always sent.
		if(age > 0) FlurryAgent.setAge(age);
		FlurryAgent.setGender(isFemale ? Constants.FEMALE : Constants.MALE);
	}

	@Override
	public void setName(String id) {
		FlurryAgent.setUserId(id);
	}

	@Override
	public void sendBatch(String event, String[] keys, String[] values, int size) {
		Map<String,String> data = new HashMap<String,String>();
		// Only the first size pairs are copied, and a duplicate key keeps the later value. A size
		// larger than either array throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i < size; i++){
			data.put(keys[i], values[i]);
		}
		FlurryAgent.logEvent(event, data);
	}

}
