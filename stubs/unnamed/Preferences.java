// Stands in for the engine (obfuscated libGDX): the game's name for com.badlogic.gdx.Preferences.
package unnamed;

public interface Preferences extends com.badlogic.gdx.Preferences
{
}
