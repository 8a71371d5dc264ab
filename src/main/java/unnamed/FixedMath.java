package unnamed;

/**
 * Fixed-point arithmetic helpers.
 */
public final class FixedMath {

    /**
     * Returns {@code a/b} as a Q8 fixed-point value: {@code (a << 8) / b}.
     * Returns 0 if b is 0.
     */
    public static int ratio(int a, int b) {
        // For example, ratio(3, 4) = 768 / 4 = 192. a << 8 overflows once |a| reaches 2^23.
        return b == 0 ? 0 : (a << 8) / b;
    }
}
