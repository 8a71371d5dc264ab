package unnamed;

/**
 * Particle tables ParticleSystem.init binds: slotData holds 15 ints per particle template (+0 first
 * slot of its range, +1 type 0..5, +2 slot limit, +4 segment count, +5 segment step, +6.. colour
 * indices or sprite part/sheet, +10 growth, +11 shape, +12 z, +13 sound, +14 flags), colorPalette
 * the ARGB colours those indices name. Placeholder rows (limit 0: nothing spawns) until the game
 * data is shipped.
 */
public interface ItemTables {
	int[] slotData = new int[64 * 15];
	int[] colorPalette = new int[16];
}
