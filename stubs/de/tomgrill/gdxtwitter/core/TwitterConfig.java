// Stand-in for the gdx-twitter class de.tomgrill.gdxtwitter.core.TwitterConfig (app keys and settings).
package de.tomgrill.gdxtwitter.core;

public class TwitterConfig {
	public String TWITTER_CONSUMER_KEY;
	public String TWITTER_CONSUMER_SECRET;
	public String TWITTER_CALLBACK_URL;
	public int TWITTER_REQUEST_TIMEOUT;
}
