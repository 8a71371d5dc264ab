/*
 * Routes key events reported by registered listeners to the game instance, translating the gamepad
 * button codes held in GamepadKeys into fixed key codes: buttons A, B, X and Y become 96, 97, 99
 * and 100, and the d-pad becomes 19 to 22. Presses go to onStateChange and releases go to
 * onKeyAction, the same targets that GameBase's keyboard handlers use. Only one listener is kept
 * unless broadcastAll is set, and constructing a router resets broadcastAll to false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyboard/gamepad input router.
 */
public final class KeyRouter implements KeyRouting {

    // =========================================================================
    // ===== STATIC FIELDS ======================================================
    // =========================================================================

    static boolean broadcastAll = false;       // true: accept any number of listeners; false: only the first
    /**
     * Shared router: GameBase.init creates and registers it only while this is null, and dispose
     * unregisters it and sets it back to null.
     */
    public static KeyRouter instance; // singleton registered via InputRegistry.register()

    // =========================================================================
    // ===== INSTANCE FIELDS ====================================================
    // =========================================================================

    public List<KeyListener> listeners = new ArrayList<>();

    // =========================================================================
    // ===== CONSTRUCTOR ========================================================
    // =========================================================================

    public KeyRouter() {broadcastAll = false;}

    // =========================================================================
    // ===== LISTENER MANAGEMENT ================================================
    // =========================================================================

    @Override
    public final void addListener(KeyListener listener) {
        // With broadcastAll false, a second, different listener is dropped without notice; the
        // contains check keeps duplicates out, so one removeListener call fully removes a
        // listener.
        if ((broadcastAll ? true : listeners.isEmpty()) && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public final void removeListener(KeyListener listener) {listeners.remove(listener);}

    // =========================================================================
    // ===== INPUT HANDLING =====================================================
    // =========================================================================

    /**
     * Translates gamepad button codes to key codes and forwards them to GameBase.
     * Does nothing if engine flags 0x1004 are set, the listener is not registered,
     * GamepadKeys rejects the listener, or both buttonA and buttonB are -1.
     */
    @Override
    public final boolean onKeyDown(KeyListener listener, int keyCode) {
        boolean handled = false;
        // Bits 0x1004 are the same bits that block touch and keyboard input in GameBase. The last
        // test fails only when buttonA and buttonB are both -1.
        if ((GameBase.flags & 0x1004) == 0
                && listeners.contains(listener)
                && GamepadKeys.isAttached(listener)
                && (GamepadKeys.buttonA != GamepadKeys.buttonB || GamepadKeys.buttonA != -1)) {
            int virtualKey;
            // The tests run in this order, so if two fields share a code the earlier one wins;
            // e.g. buttonA equal to buttonX maps to 96.
            if (keyCode == GamepadKeys.buttonA) {
                virtualKey = 96;
            } else if (keyCode == GamepadKeys.buttonB) {
                virtualKey = 97;
            } else if (keyCode == GamepadKeys.buttonX) {
                virtualKey = 99;
            } else if (keyCode == GamepadKeys.buttonY) {
                virtualKey = 100;
            } else if (keyCode == GamepadKeys.dpadUp) {
                virtualKey = 19; // KEY_UP
            } else if (keyCode == GamepadKeys.dpadDown) {
                virtualKey = 20; // KEY_DOWN
            } else if (keyCode == GamepadKeys.dpadLeft) {
                virtualKey = 21; // KEY_LEFT
            } else if (keyCode == GamepadKeys.dpadRight) {
                virtualKey = 22; // KEY_RIGHT
            } else {
                // Codes with no mapping return false without reaching the game.
                return handled;
            }
            GameBase.instance.onStateChange(virtualKey);
            handled = true;
        }
        // Returns true only when a mapped key was forwarded.
        return handled;
    }

    /**
     * Same gamepad translation as onKeyDown, but calls GameBase.onKeyAction() (button-up) instead of onStateChange().
     */
    @Override
    public final boolean onKeyUp(KeyListener listener, int keyCode) {
        boolean handled = false;
        // Same gate as onKeyDown, so a release is dropped in exactly the cases where a press would
        // be.
        if ((GameBase.flags & 0x1004) == 0
                && listeners.contains(listener)
                && GamepadKeys.isAttached(listener)
                && (GamepadKeys.buttonA != GamepadKeys.buttonB || GamepadKeys.buttonA != -1)) {
            int virtualKey;
            if (keyCode == GamepadKeys.buttonA) {
                virtualKey = 96;
            } else if (keyCode == GamepadKeys.buttonB) {
                virtualKey = 97;
            } else if (keyCode == GamepadKeys.buttonX) {
                virtualKey = 99;
            } else if (keyCode == GamepadKeys.buttonY) {
                virtualKey = 100;
            } else if (keyCode == GamepadKeys.dpadUp) {
                virtualKey = 19; // KEY_UP
            } else if (keyCode == GamepadKeys.dpadDown) {
                virtualKey = 20; // KEY_DOWN
            } else if (keyCode == GamepadKeys.dpadLeft) {
                virtualKey = 21; // KEY_LEFT
            } else {
                // Inverted form of the dpadRight branch in onKeyDown; an unmapped code returns
                // false.
                if (keyCode != GamepadKeys.dpadRight)
                    return handled;
                virtualKey = 22; // KEY_RIGHT
            }
            GameBase.instance.onKeyAction(virtualKey);
            handled = true;
        }
        return handled;
    }
}
