package unnamed;

/**
 * The dialogs' click: the sound of a pressed dialog button.
 */
public final class UiSound
{
	public static void playClick()
	{
		SoundSlotManager.acquireSlot(36, 0);
	}
}
