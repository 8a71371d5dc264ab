/*
 * Integer fixed-point math built on static lookup tables and a shared Random. initTables must run
 * first, because every table method and the random helpers read the arrays or generator it
 * assigns; after clearTables they throw NullPointerException. Angles use 256 steps per turn.
 * Products with sine entries are shifted right 16 bits, so entries act as fractions of 65536.
 */
package unnamed;

import java.util.Random;

public final class MathUtils implements Tickable
{
    protected static int[] sinTable;
    protected static int[] sqrtTable;
    protected static int[] atan2Table;
    protected static Random random;

    public static int abs(int n)
    {
        return Math.abs(n);
    }

    public static int nextInt2()
    {
        return random.nextInt();
    }

    public static void setSeed(int seed)
    {
        random.setSeed(seed);
    }

    /**
     * Masks the absolute angle to 0..255 and multiplies in 64 bits before the 16-bit shift, so
     * large multipliers do not overflow the product; angle 256 reads the same entry as 0.
     */
    public static int sinScaled(long multiplier, int angle)
    {
        int index = (angle < 0 ? -angle : angle) & 0xff;
        return (int)(((long)sinTable[index] * multiplier) >> 16);
    }

    public static int cosScaled(long multiplier, int angle)
    {
        // Reads the sine table a quarter turn away, 64 of 256 steps: angle 0 uses index 64 and
        // angle 64 uses index 0, after the same absolute value and mask.
        int cosAngle = 64 - angle;
        int index = (cosAngle < 0 ? -cosAngle : cosAngle) & 0xff;
        return (int)(((long)sinTable[index] * multiplier) >> 16);
    }

    // Quadrant is folded into the first octant and looked up in the atan table
    public static int atan2Degrees(int y, int x)
    {
        // angle accumulates in units of 1/360 step, so 23040, 46080 and 69120 are 64, 128 and 192
        // steps, which the final division by 360 turns back into steps. Each branch rotates (x, y)
        // by those quarter turns so that afterwards y > 0 and x >= 0.
        int angle = 0;
        if (y <= 0 || x < 0)
        {
            if (y <= 0 && x > 0)
            {
                angle = 23040;
                int temp = -y;
                y = x;
                x = temp;
            }
            else if (y < 0 && x <= 0)
            {
                y = -y;
                x = -x;
                angle = 46080;
            }
            else if (y < 0 || x >= 0)
            {
                // Only the origin (0, 0) reaches this branch, and it returns 0.
                return angle / 360;
            }
            else
            {
                angle = 69120;
                int temp = y;
                y = -x;
                x = temp;
            }
        }

        // With y >= x the 16.16 ratio x/y is at most 65536, so shifting by 10 gives an index from
        // 0 to 64, and x == y gives 64. The other branch inverts the ratio and subtracts its entry
        // from a quarter turn.
        if (y >= x)
        {
            int ratio = (divideFixed(x, y) >> 10);
            angle = angle + atan2Table[ratio];
        }
        else
        {
            int ratio = (divideFixed(y, x) >> 10);
            angle = angle + (23040 - atan2Table[ratio]);
        }
        return angle / (360);
    }

    // 16.16 fixed-point division, saturating on a zero divisor
    private static int divideFixed(int num, int den)
    {
        int numAbs = num;
        int denAbs = den;
        int sign = 1;
        if (num < 0)
        {
            numAbs = -num;
            sign = -1;
        }
        if (den < 0)
        {
            denAbs = -den;
            sign = -sign;
        }
        // The sign is taken from both operands separately, so divideFixed(-1, 2) gives -32768,
        // that is -0.5; for a zero divisor MAX_VALUE is negated when the numerator is negative.
        int result;
        if (denAbs == 0)
        {
            result = Integer.MAX_VALUE;
        }
        else
        {
            result = (int)(((long)numAbs << 16) / denAbs);
        }
        if (sign < 0)
        {
            result = -result;
        }
        return result;
    }

    // Integer square root of the squared distance using a lookup table and Newton steps
    public static int distanceSqrt(int x1, int y1, int x2, int y2)
    {
        // Differences and the squared sum are formed in long but truncated to int; if the sum
        // wraps to Integer.MIN_VALUE, abs leaves it negative and the last branch returns -1.
        int dx = (int)((long)x1 - (long)x2);
        int dy = (int)((long)y1 - (long)y2);
        int sum = (int)((long)dx * dx + (long)dy * dy);
        sum = abs(sum);
        int result;
        // Each range shifts the sum into the table's index range and scales the entry back by the
        // matching power of two. Sums of 2^24 and up then take two Newton steps and sums from
        // 65536 take one, and the estimate drops by one if its square exceeds the sum.
        if (sum >= 65536)
        {
            int k;
            int iter;
            if (sum >= 16777216)
            {
                if (sum >= 268435456)
                {
                    if (sum >= 1073741824)
                    {
                        k = sqrtTable[(sum >> 24)] << 8;
                    }
                    else
                    {
                        k = sqrtTable[(sum >> 22)] << 7;
                    }
                }
                else if (sum >= 67108864)
                {
                    k = sqrtTable[(sum >> 20)] << 6;
                }
                else
                {
                    k = sqrtTable[(sum >> 18)] << 5;
                }
                iter = ((sum / k + (k + 1)) >> 1);
                result = (sum / iter + (iter + 1)) >> 1;
                if (result * result > sum)
                {
                    result = result - 1;
                }
            }
            else
            {
                if (sum >= 1048576)
                {
                    if (sum >= 4194304)
                    {
                        k = sqrtTable[(sum >> 16)] << 4;
                    }
                    else
                    {
                        k = sqrtTable[(sum >> 14)] << 3;
                    }
                }
                else if (sum >= 262144)
                {
                    k = sqrtTable[(sum >> 12)] << 2;
                }
                else
                {
                    k = sqrtTable[(sum >> 10)] << 1;
                }
                result = (sum / k + (k + 1)) >> 1;
                if (result * result > sum)
                {
                    result = result - 1;
                }
            }
        }
        else if (sum >= 256)
        {
            // Below 65536 the scaled entry plus one is used directly, with the same downward
            // correction.
            if (sum >= 4096)
            {
                if (sum >= 16384)
                {
                    result = sqrtTable[(sum >> 8)] + 1;
                }
                else
                {
                    result = (sqrtTable[(sum >> 6)] >> 1) + 1;
                }
            }
            else if (sum >= 1024)
            {
                result = (sqrtTable[(sum >> 4)] >> 2) + 1;
            }
            else
            {
                result = (sqrtTable[(sum >> 2)] >> 3) + 1;
            }
            if (result * result > sum)
            {
                result = result - 1;
            }
        }
        else if (sum >= 0)
        {
            result = sqrtTable[sum] >> 4;
        }
        else
        {
            result = -1;
        }
        return result;
    }

    public static int distanceSquared(int x1, int y1, int x2, int y2)
    {
        int dx = (int)((long)x1 - (long)x2);
        int dy = (int)((long)y1 - (long)y2);
        return (int)((long)dx * dx + (long)dy * dy);
    }

    public static void initTables()
    {
        Random rng = new Random();
        random = rng;
        setSeed(rng.nextInt());
        sinTable = SIN_VALUES;
        atan2Table = ATAN_VALUES;
        sqrtTable = SQRT_VALUES;
    }

    public static void clearTables()
    {
        random = null;
        sinTable = null;
        atan2Table = null;
        sqrtTable = null;
    }

    public static int toDegrees(int radians)
    {
        // Divides before multiplying, so only whole 256-step turns survive: 300 gives 360, and
        // anything from -255 to 255 gives 0.
        int degrees = radians / 256 * 360;
        return degrees;
    }
}
