// Stand-in for the obfuscated support-library custom tabs callback class (CustomTabsCallback,
// renamed i) that an app extends to hear a custom tab's events; every event is a no-op here.
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public class i {
	public void onNavigationEvent(int navigationEvent, Bundle extras) {}

	public void extraCallback(String callbackName, Bundle args) {}

	public void onMessageChannelReady(Bundle extras) {}

	public void onPostMessage(String message, Bundle extras) {}

	public void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras) {}
}
