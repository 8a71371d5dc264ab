// Stand-in for the renamed backend SDK's Android platform object (GSAndroidPlatform, renamed
// AdContext): the activity the client runs for; current is the client in use.
package unnamed;

import android.app.Activity;

public class AdContext {
	public static AdUnit current;

	final Activity activity;

	public AdContext(Activity activity) {
		this.activity = activity;
	}
}
