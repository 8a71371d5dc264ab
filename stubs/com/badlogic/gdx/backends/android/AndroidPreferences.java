// Stands in for the engine (obfuscated libGDX): preferences kept in SharedPreferences.
package com.badlogic.gdx.backends.android;

import android.content.SharedPreferences;

import unnamed.we;

/** Puts collect in an editor; flush commits them. */
public class AndroidPreferences implements we
{
	private final SharedPreferences sharedPrefs;
	private SharedPreferences.Editor editor;

	public AndroidPreferences(SharedPreferences sharedPrefs)
	{
		this.sharedPrefs = sharedPrefs;
	}

	private SharedPreferences.Editor edit()
	{
		if (editor == null) {
			editor = sharedPrefs.edit();
		}
		return editor;
	}

	@Override
	public boolean getBoolean(String key)
	{
		return sharedPrefs.getBoolean(key, false);
	}

	@Override
	public long getLong(String key, long defValue)
	{
		return sharedPrefs.getLong(key, defValue);
	}

	@Override
	public String getString(String key, String defValue)
	{
		return sharedPrefs.getString(key, defValue);
	}

	@Override
	public void putBoolean(String key, boolean value)
	{
		edit().putBoolean(key, value);
	}

	@Override
	public void putLong(String key, long value)
	{
		edit().putLong(key, value);
	}

	@Override
	public void putString(String key, String value)
	{
		edit().putString(key, value);
	}

	@Override
	public void flush()
	{
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}
}
