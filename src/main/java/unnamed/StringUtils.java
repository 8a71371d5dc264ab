/*
 * Splits text on a delimiter in two passes, first counting the pieces and then cutting them, with
 * the last piece running to the end of the text.
 */
package unnamed;

public final class StringUtils {

    // =========================================================================
    // ===== FIELDS ====
    // =========================================================================

    public static StringBuffer scratchBuffer;

    public static String[] split(String text, String delimiter) {
        int prev;
        int next;
        int i;
        String[] result;
        // When asked for CRLF but given text without it, falls back to CR if present, else to LF.
        if (delimiter.equals("\r\n") && text.indexOf("\r\n") == -1) {
            if (text.indexOf("\r") == -1) {
                delimiter = "\n";
            } else {
                delimiter = "\r";
            }
        }
        i = prev = 0;
        // The piece count is the number of matches plus one; e.g. "a,b," with "," gives three
        // pieces, the last one empty.
        do {
            next = text.indexOf(delimiter, prev);
            i++;
            prev= next + delimiter.length();
        } while (next != -1);
        result = new String[i];
        for (i = 0, prev = 0; i < result.length; i++) {
            next = text.indexOf(delimiter, prev);
            if (next == -1)
                result[i] = text.substring(prev);
            else
                try {
                    result[i] = text.substring(prev, next);
                    prev = next + delimiter.length();
                } catch (Exception e) {
                    return null;
                }
        }
        return result;
    }
}
