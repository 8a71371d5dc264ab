// Stands in for the engine (obfuscated libGDX): another of the game's names for the preferences.
package unnamed;

public interface PreferenceStore extends Preferences
{
}
