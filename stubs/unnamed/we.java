// Stands in for the engine (obfuscated libGDX): the obfuscated preferences type that
// Gdx.app.getPreferences returns; it is a PreferenceStore, a Preferences and a com.badlogic.gdx.Preferences.
package unnamed;

public interface we extends PreferenceStore
{
}
