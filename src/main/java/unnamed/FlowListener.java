package unnamed;

/**
 * Marker for the screen-flow and share classes (SceneFlow, TwitterShare, TextInputField,
 * PurchaseConfig); it declares no members.
 */
public interface FlowListener
{
}
