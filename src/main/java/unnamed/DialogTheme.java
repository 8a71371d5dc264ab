/*
 * Holds one shared theme id, which is used when progress dialogs are built.
 */
package unnamed;

public final class DialogTheme 
{
	public static int theme;
}
