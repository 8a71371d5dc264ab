// Stands in for the engine (obfuscated libGDX): named key/value preferences.
package com.badlogic.gdx;

/**
 * Changes are kept until flush writes them. unnamed.Preferences, unnamed.PreferenceStore and
 * unnamed.we extend this, and Application.getPreferences returns a we, so one object serves
 * all four names.
 */
public interface Preferences
{
	boolean getBoolean(String key);

	long getLong(String key, long defValue);

	String getString(String key, String defValue);

	void putBoolean(String key, boolean value);

	void putLong(String key, long value);

	void putString(String key, String value);

	void flush();
}
