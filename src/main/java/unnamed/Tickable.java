package unnamed;

/**
 * The lookup tables MathUtils.initTables binds: SIN_VALUES holds cos(i * 2pi / 256) * 65536 for a
 * 256-unit turn (sinScaled and cosScaled index it with the angle's size, so it is the even one),
 * ATAN_VALUES atan(i / 64) in degrees * 256 for i = 0..64 (so [64] is 45 * 256 = 11520), and
 * SQRT_VALUES 16 * sqrt(i), rounded down, for i = 0..255.
 */
public interface Tickable {
	int[] SIN_VALUES = Tables.sin();
	int[] ATAN_VALUES = Tables.atan();
	int[] SQRT_VALUES = Tables.sqrt();

	final class Tables {
		static int[] sin() {
			int[] t = new int[256];
			for (int i = 0; i < 256; i++)
				t[i] = (int) Math.round(Math.cos(i * Math.PI / 128) * 65536);
			return t;
		}

		static int[] atan() {
			int[] t = new int[65];
			for (int i = 0; i <= 64; i++)
				t[i] = (int) Math.round(Math.toDegrees(Math.atan(i / 64.0)) * 256);
			return t;
		}

		static int[] sqrt() {
			int[] t = new int[256];
			for (int i = 0; i < 256; i++)
				t[i] = (int) (16 * Math.sqrt(i));
			return t;
		}
	}
}
