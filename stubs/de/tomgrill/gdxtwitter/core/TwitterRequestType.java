// Stand-in for the gdx-twitter enum de.tomgrill.gdxtwitter.core.TwitterRequestType.
package de.tomgrill.gdxtwitter.core;

public enum TwitterRequestType { GET, POST }
