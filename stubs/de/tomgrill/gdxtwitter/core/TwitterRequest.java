// Stand-in for the gdx-twitter class de.tomgrill.gdxtwitter.core.TwitterRequest: a REST call with
// its method, URL and parameters.
package de.tomgrill.gdxtwitter.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class TwitterRequest {
	final TwitterRequestType method;
	final String url;
	final Map<String, String> params = new LinkedHashMap<String, String>();

	public TwitterRequest(TwitterRequestType method, String url) {
		this.method = method;
		this.url = url;
	}

	public TwitterRequest put(String key, String value) {
		params.put(key, value);
		return this;
	}
}
