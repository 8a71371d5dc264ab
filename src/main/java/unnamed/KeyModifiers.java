package unnamed;

public final class KeyModifiers implements ResourceRefs {

	/** Set when key releases are waiting for {@link #flushModifiers()}. */
	public static boolean  modifiersPending;
	/** Bits of the keys currently held. */
	protected static int   modifierState;
	/** Bits of the keys released since the last flush. */
	protected static int   modifierMask;

	/**
	 * Resets all key state.
	 */
	public static void reset() {
		SpriteUtil.phase = 0;
		SpriteUtil.pieceCount = 0;
		modifierState = 0;
		modifierMask  = 0;
		SpriteUtil.wrapped = false;
		modifiersPending   = false;
	}

	/**
	 * Records a press ({@code state == true}) or release of the given key code.
	 */
	public static void setModifier(int keyCode, boolean state) {
		int bit;
		// Codes 19..22 take bits 0x1..0x8, the bits tested with mask 15 below.
		switch (keyCode) {
		case 8:                   bit = 0x1000; break;
		case 9:                   bit = 0x2000; break;
		case 10:                  bit = 0x4000; break;
		case 11:                  bit = 0x8000; break;
		case 19:                  bit = 0x01; break;
		case 20:                  bit = 0x02; break;
		case 21:                  bit = 0x04; break;
		case 22:                  bit = 0x08; break;
		case 96:                  bit = 0x100; break;
		case 97:                  bit = 0x200; break;
		case 99:                  bit = 0x400; break;
		case 100:                 bit = 0x800; break;
		// These codes only record a press in SpriteUtil. They set no bit, and their release is
		// ignored.
		case 28:  case 62: case 82:
			if (state) {
				SpriteUtil.wrapped   = true;
				SpriteUtil.phase = keyCode;
			}
			return;
		default:
			return;
		}

		if (state) {
			SpriteUtil.wrapped = true;
			SpriteUtil.phase = keyCode;
			int bits = modifierState | bit;
			// without touch input a newly pressed direction cancels its opposite
			if ((bits & 15) != 0 && !GameBase.instance.usesTouch) {
				if ((modifierState & 4) != 0 && (bit & 8) != 0) {
					bits &= ~4;
				} else if ((modifierState & 8) != 0 && (bit & 4) != 0) {
					bits &= ~8;
				}
				if ((modifierState & 1) != 0 && (bit & 2) != 0) {
					bits &= ~1;
				} else if ((modifierState & 2) != 0 && (bit & 1) != 0) {
					bits &= ~2;
				}
			}
			modifierState = bits;
		} else {
			// A release only marks the bit. modifierState keeps it until flushModifiers, so a
			// press and release before one flush is still seen as held once.
			modifiersPending = true;
			modifierMask |= bit;
		}
	}

	/**
	 * Applies pending key releases; returns true if any were pending.
	 */
	public static boolean flushModifiers() {
		if (modifiersPending) {
			modifiersPending = false;
			int pendingPress = modifierState;
			modifierState &= ~modifierMask;
			// Released bits that were not held carry over into the mask. For example, mask 0x3
			// with state 0x1 leaves 0x2.
			SpriteUtil.pieceIndex = modifierMask = (~pendingPress) & modifierMask;
			SpriteUtil.pieceCount = modifierState;
			return true;
		}
		return false;
	}	

	public static int getModifierState() {
		return modifierState;
	}
}
