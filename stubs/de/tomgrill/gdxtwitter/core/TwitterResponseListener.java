// Stand-in for the gdx-twitter interface de.tomgrill.gdxtwitter.core.TwitterResponseListener. The
// API error carries the reply as unnamed.ApiResponse, the name the game's listeners use for it.
package de.tomgrill.gdxtwitter.core;

import unnamed.ApiResponse;

public interface TwitterResponseListener {
	void success(String data);
	void apiError(ApiResponse response, String data);
	void httpError(Throwable t);
	void cancelled();
}
