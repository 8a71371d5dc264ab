// Stand-in for the gdx-twitter class de.tomgrill.gdxtwitter.core.TwitterSystem, which hands out
// the TwitterAPI for a configuration.
package de.tomgrill.gdxtwitter.core;

public class TwitterSystem {
	private final TwitterAPI api;

	public TwitterSystem(TwitterConfig config) {
		api = new TwitterAPI(config);
	}

	public TwitterAPI getTwitterAPI() {
		return api;
	}
}
