package unnamed;

/**
 * Cache of loaded assets keyed by (resource+flag).  Stores parallel arrays
 * for key, reference count, loaded value and flag byte.  300 slots fixed.
 */
public final class ResourceCache implements ResourceRefs {

	/** Parallel arrays: keys[i] = (flag&lt;&lt;16)+ridx, -1 free. */
	protected static int[]    keys;
	/** Refcount per slot (deduplicates loads across modules). */
	protected static int[]    refCounts;
	/** Loaded payload, type depends on the load type. */
	public static Object[]    values;
	/** Flag byte per slot; bit 0 pins the slot. */
	protected static byte[]   flags;
	/** Progress sync. */
	public static ProgressBar2     sync;

	
	/** Allocates the slot arrays and the progress sync and clears all slots. */
	public static void initCache() {
		NullAnalytics.init();
		keys      = new int[300];
		values    = new Object[300];
		refCounts = new int[300];
		flags     = new byte[300];
		sync      = new ProgressBar2();
		for (int i = 0; i < 300; ++i) {
			// A slot counts as free only when its key is -1 and its value is null.
			keys[i]         = -1;
			values[i]       = null;
			refCounts[i]    = 0;
			flags[i]        = 0;
		}
	}

	/** Releases all slot arrays and the progress sync. */
	public static void clearCache() {
		flags     = null;
		keys      = null;
		refCounts = null;
		if (values != null) {
			for (int i = 0; i < values.length; ++i) {
				values[i] = null;
			}
		}
		values = null;
		if (sync != null) {
			ProgressBar2.initStatic();
			sync = null;
		}
	}

	/**
	 * Find slot by resource/flag pair; -1 if absent.
	 * Slot match requires {@code keys[i]==key && values[i]!=null}; a match
	 * takes a reference unless the slot is pinned.
	 */
	private static int findSlot(int ridx, int flag) {
		// A negative flag and flag 0 give the same key. For example, flag 2 with ridx 5 gives
		// 0x20005.
		int key = flag < 0 ? (ridx & 0xFFFF) : ((flag << 16) + (ridx & 0xFFFF));
		for (int i = 0; i < keys.length; ++i) {
			if (keys[i] == key && values[i] != null) {
				// A pinned slot is matched but its count is never raised.
				if ((flags[i] & 1) == 0) {
					++refCounts[i];
				}
				return i;
			}
		}
		return -1;
	}

	/**
	 * Loads a resource identified by (ridx, flag) with the given load type.
	 * Returns the slot index on success or -1 for an unknown type.
	 *
	 * <p>{@code label} is the path prefix used by type 6.
	 */
	public static int load(int ridx, int flag, int type, String label) {
		// On a hit, findSlot has already taken the reference, and progress still advances.
		int slot = findSlot(ridx, flag);
		if (slot != -1) {
			sync.increment();
			return slot;
		}
		slot = freeSlot();
		int key = flag < 0 ? (ridx & 0xFFFF) : ((flag << 16) + (ridx & 0xFFFF));
		switch (type) {
		case 0:
			values[slot] = ResourceReader.getTexture(ridx);
			break;
		case 1: {
			TextureRegion tex = ResourceReader.getTexture(ridx);
			if (tex != null) {
				// Type 1 feeds the palette for flag, stores an empty texture and disposes the one
				// it loaded.
				readImageBytes(flag);
				values[slot] = TextureRegion.empty();
				sync.increment();
				TextureRegion.dispose(tex);
			}
			break;
		}
		case 3: {                                              /* composite: header of sub-resource references */
			ResourceReader rr = ResourceReader.loadImage(ridx);
			int size = ResourceReader.getEntrySize(rr);
			byte[] bytes = ResourceReader.readBytes(rr, size);
			ResourceReader.clearBytes(rr);
			values[slot] = bytes;
			// With value and key already set, freeSlot will not hand this slot out during the
			// sub-resource loads below.
			keys[slot]   = key;
			sync.increment();
			if ((flags[slot] & 1) == 0) {
				++refCounts[slot];
			}
			// The header is a little-endian 16-bit count followed by count 4-byte entries of two
			// 16-bit references. For example, bytes 03 00 mean 3 entries and 14 bytes in all.
			int count = (bytes[0] & 0xFF) + ((bytes[1] & 0xFF) << 8);
			for (int k = 2; k < (count * 4) + 2; k += 4) {
				int ref1   = (bytes[k] & 0xFF) + ((bytes[k+1] & 0xFF) << 8);
				// The low 15 bits plus 60 form the resource index. Bit 15 selects the flag-keyed
				// lookup.
				int glyph  = (ref1 & 0x7FFF) + 60;
				int sub;
				if ((ref1 & 0x8000) != 0) {
					sub = findSlot(glyph, flag);
				} else {
					sub = findSlot(glyph, -1);
				}
				if (sub == -1) {
					sub = freeSlot();
					TextureRegion t2 = ResourceReader.getTexture(glyph);
					if ((ref1 & 0x8000) != 0 && flag != -1 && t2 != null) {
						readImageBytes(flag);
						values[sub] = TextureRegion.empty();
						TextureRegion.dispose(t2);
					} else {
						values[sub] = t2;
					}
					if (flag < 0) {
						keys[sub] = (glyph & 0xFFFF);
					} else {
						keys[sub] = (flag << 16) + (glyph & 0xFFFF);
					}
					sync.increment();
					// The entry is overwritten with the slot index. release() reads these slot
					// indices back for type 3.
					bytes[k]    = (byte) (sub & 0xFF);
					bytes[k+1]  = (byte) ((sub >> 8) & 0xFF);
					++refCounts[sub];
				} else {
					bytes[k]    = (byte) (sub & 0xFF);
					bytes[k+1]  = (byte) ((sub >> 8) & 0xFF);
					sync.increment();
				}
			}
			for (int k = 2; k < (count * 4) + 2; k += 4) {
				// The second reference is the low 15 bits plus 211 and is always keyed without a
				// flag.
				int sub = (((bytes[k+2] & 0xFF) + ((bytes[k+3] & 0xFF) << 8))
						& 0x7FFF) + 211;
				int s2;
				s2 = findSlot(sub, -1);
				if (s2 == -1) {
					s2 = freeSlot();
					ResourceReader rr2 = ResourceReader.loadImageData(sub);
					byte[] data;
					if (rr2 == null) {
						data = null;
					} else {
						ResourceReader.readInt(rr2);
						// The leading int is skipped, so the remaining size is the entry size
						// minus 4.
						data = ResourceReader.readBytes(rr2, ResourceReader.getEntrySize(rr2) - 4);
						ResourceReader.clearBytes(rr2);
					}
					values[s2] = data;
					keys[s2] = (sub & 0xFFFF);
					sync.increment();
					bytes[k+2]  = (byte) (s2 & 0xFF);
					bytes[k+3]  = (byte) ((s2 >> 8) & 0xFF);
					++refCounts[s2];
				} else {
					bytes[k+2]  = (byte) (s2 & 0xFF);
					bytes[k+3]  = (byte) ((s2 >> 8) & 0xFF);
					sync.increment();
				}
			}
			return slot;
		}
		case 4:
			values[slot] = ResourceReader.loadImageData(ridx);
			break;
		case 5:
			values[slot] = readImageBytes(ridx);
			break;
		case 6: {
			int modeIdx = ridx - 847;
			String path = label != null
					? (label + modeIdx + ".png")
					: (modeIdx + ".png");
			values[slot] = GameBase.context.app.resources.lookupObjectAt(path, 4);
			break;
		}
		default:
			// For an unknown type the slot gets no key, so it stays free.
			return -1;
		}
		keys[slot] = key;
		sync.increment();
		if ((flags[slot] & 1) == 0) {
			++refCounts[slot];
		}
		return slot;
	}

	/**
	 * Drops one reference to the slot.  When the count reaches zero the value
	 * is disposed according to its load type and the slot is freed.
	 * Returns true if the slot was freed.
	 */
	public static boolean release(int ridx, int flagValue) {
		if (ridx < 0) {
			return false;
		}
		// A pinned slot, or one already at zero, is left untouched.
		if (refCounts[ridx] - 1 < 0 || (flags[ridx] & 1) != 0) {
			return false;
		}
		--refCounts[ridx];
		if (refCounts[ridx] != 0) {
			return false;
		}
		// flagValue must be the load type used for this slot, because the value is cast according
		// to it.
		switch (flagValue) {
		case 3:
			byte[] header = (byte[]) values[ridx];
			// After load type 3 the header holds slot indices, not resource indices.
			int count = ((header[0] & 0xFF) + ((header[1] & 0xFF) << 8)) * 4 + 2;
			for (int k = 2; k < count; k += 4) {
				int idx  = (header[k] & 0xFF) + ((header[k+1] & 0xFF) << 8);
				if (refCounts[idx] - 1 >= 0) {
					--refCounts[idx];
					if (refCounts[idx] == 0) {
						TextureRegion.dispose((TextureRegion) values[idx]);
						values[idx] = null;
						keys[idx]   = -1;
					}
				}
				idx = (header[k+2] & 0xFF) + ((header[k+3] & 0xFF) << 8);
				if (refCounts[idx] - 1 >= 0) {
					--refCounts[idx];
					if (refCounts[idx] == 0) {
						keys[idx]   = -1;
						values[idx] = null;
					}
				}
			}
			values[ridx] = null;
			break;
		case 4:
			ResourceReader.clearBytes((ResourceReader) values[ridx]);
			values[ridx] = null;
			break;
		case 0:
		case 1:
		case 6:
			TextureRegion.dispose((TextureRegion) values[ridx]);
			values[ridx] = null;
			break;
		default:
			values[ridx] = null;
			break;
		}
		// Key -1 together with the null value makes the slot reusable by freeSlot.
		keys[ridx] = -1;
		return true;
	}

	/** Find the first physically-free slot. */
	private static int freeSlot() {
		int len = keys.length;
		for (int i = 0; i < len; ++i) {
			if (keys[i] == -1 && values[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/** Returns true if slot is pinned (refcount never reaches 0). */
	public static boolean isPinned(int ridx) {
		return ridx >= 0 && (flags[ridx] & 1) != 0;
	}

	/**
	 * Reads a 16-entry RGB palette of the given resource and feeds it to the
	 * renderer.  Always returns null.
	 */
	public static byte[] readImageBytes(int slot) {
		ResourceReader rr = ResourceReader.loadImageData(slot);
		if (rr != null) {
			ResourceReader.readInt(rr);
			// 48 bytes hold 16 RGB triples. Entry 0 is fed after emptyBytes, and entries 1..15
			// follow.
			byte[] buf = ResourceReader.readBytes(rr, 48);
			TextureRegion.emptyBytes();
			Renderer2.packRgb(buf[0] & 0xFF, buf[1] & 0xFF, buf[2] & 0xFF);
			TextureRegion.reset();
			for (int j = 1; j < 16; ++j) {
				Renderer2.packRgb(buf[j*3] & 0xFF,
						buf[(j*3)+1] & 0xFF,
						buf[(j*3)+2] & 0xFF);
				TextureRegion.reset();
			}
			ResourceReader.clearBytes(rr);
		}
		return null;
	}
}
