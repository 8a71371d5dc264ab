/*
 * Reads unsigned n-bit values from a byte array, most significant bit of each byte first, through
 * a buffer and a bit cursor held in shared static state; setData must be called before readBits,
 * and seek moves the cursor.
 */
package unnamed;

/**
 * Bit-level sequential reader for MSB-first packed binary data.
 */
public final class BitReader {

    // =========================================================================
    // ===== STATIC FIELDS ======================================================
    // =========================================================================

    protected static int bitPos;   // current read position in bits
    protected static byte[] data;  // raw input buffer

    // =========================================================================
    // ===== METHODS ============================================================
    // =========================================================================

    public static void setData(byte[] buf) {
        data   = buf;
        bitPos = 0;
    }

    public static void seek(int bits) {bitPos = bits;}

    public static int readBits(int n) {
        int result = 0;
        for (int i = 1; i <= n; ++i) {
            int bytePos  = bitPos >> 3;
            int bitInB   = (bitPos - (bytePos << 3));        // 0–7
            int shift    = 7 - bitInB;                        // MSB-first
            int bit      = (data[bytePos] >> shift) & 1;
            // Bits are placed from high to low; e.g. bitPos 10 reads byte 1 at shift 5, and bits
            // 1,0,1 with n=3 give 4+0+1=5.
            result += bit << (n - i);
            ++bitPos;
        }
        return result;
    }

    public static void release() {data = null;}
}
