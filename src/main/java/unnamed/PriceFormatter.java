/*
 * Splits a store price string into a currency sign and a number, then rebuilds it in the same
 * style. parse finds the first digit run and takes the text before or after it as the currency. It
 * records the sign's side and any space as a format pattern, then finds the decimal and group
 * separators so a DecimalFormat can print the value the same way. toString joins pattern, currency
 * and formatted price. Any failure leaves price at 0.0.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PriceFormatter {
    private DecimalFormat decimalFormat;
    private String currency;
    public double price;
    private String pattern;


    private PriceFormatter() {
    }

    public static PriceFormatter parse(String priceText) {
        PriceFormatter result = new PriceFormatter();

        // PARSE CURRENCY SIGN AND BUILD OUTPUT FORMAT PATTERN
        StringBuilder newFormat = new StringBuilder();
        // The number run needs at least one digit. Trailing spaces are included in the match, for example "1 234,56 "
        // from "1 234,56 €".
        Matcher m = Pattern.compile(
                "(?:[0-9]{1,3})" +                  // starting with 1..3 digits (1, 231)
                "(?:[0-9,.\\s\u00A0]*)"             // followed by digits, separators or spaces
        ).matcher(priceText);

        try {
            // With no digit run, find returns false and group() throws IllegalStateException; the
            // catch sets price to 0.0 and pattern stays null, so toString gives an empty string.
            m.find();

            // Number first: the currency is what follows, so "1 234,56 €" gives "€" after
            // trimming, and a bare number gives an empty currency.
            if (priceText.indexOf(m.group()) == 0) {
                if (priceText.length() != m.group().length()) {
                    result.currency = priceText.substring(m.group().length());
                } else {
                    result.currency = "";
                }
            } else {
                // Number later: the currency is everything before it, so "$1,234.56" gives "$".
                result.currency = priceText.substring(0, priceText.indexOf(m.group()));
            }

            result.currency = result.currency.trim();

            // currency sign stays in front of price number
            if (priceText.startsWith(result.currency)) {
                // %1s prints the first argument with a minimum width of one and %2$s the second;
                // "$1,234.56" yields the pattern %1s%2$s.
                newFormat.append("%1s");

                char delimiter = priceText.charAt(result.currency.length());
                if (delimiter == ' ' || delimiter == '\u00A0')
                    newFormat.append(' ');
                newFormat.append("%2$s");

            } else {
                // currency sign goes after price number
                newFormat.append("%2$s");

                // For a trailing sign, the character just before it decides the space, so "1
                // 234,56 €" yields %2$s %1s.
                char delimiter = priceText.charAt(priceText.indexOf(result.currency) - 1);
                if (delimiter == ' ' || delimiter == '\u00A0')
                    newFormat.append(' ');
                newFormat.append("%1s");
            }

            result.pattern = newFormat.toString();

            // PARSE PRICE NUMBER VALUE
            priceText = m.group();
            String decimalSeparator = ".";

            // The matched run can end in spaces, which would throw off the position checks below.
            priceText = trimSpaces(priceText);

            // determine decimal separator
            if (priceText.length() >= 3) {
                char[] tempPrice = priceText.toCharArray();

                // A comma one or two places from the end is taken as the decimal point and becomes
                // '.', so "12,5" and "1 234,56" read as decimals; a comma further left stays a
                // group separator.
                if (tempPrice[tempPrice.length - 2] == ',') {
                    decimalSeparator = ",";
                    tempPrice[tempPrice.length - 2] = '.';

                } else if (tempPrice[tempPrice.length - 3] == ',') {
                    decimalSeparator = ",";
                    tempPrice[tempPrice.length - 3] = '.';

                }
                priceText = new String(tempPrice);
            }

            // Stays 0 when no group separator is found.
            int chr = 0;
            // determine group separator
            if (priceText.contains(",")) {
                // Only the first kind of separator found is removed: "1,234.56" becomes "1234.56"
                // with ',' as the group.
                priceText = priceText.replaceAll(",", "");
                chr = ',';
            } else if (priceText.contains(" ")) {
                priceText = priceText.replaceAll(" ", "");
                chr = ' ';

            } else if (priceText.contains("\u00A0")) {
                priceText = priceText.replaceAll("\u00A0", "");
                chr = '\u00A0';
            } else if (decimalSeparator.equals(",") && priceText.indexOf('.') != priceText.lastIndexOf('.')) {
                int lastDot = priceText.lastIndexOf('.');
                priceText = priceText.substring(0, lastDot).replace(".", "") + priceText.substring(lastDot);
                chr = '.';
            }

            DecimalFormatSymbols format = new DecimalFormatSymbols();

            // The grouped branch prints group separators; both keep the fraction digits of the input.
            if (chr != 0) {
                result.decimalFormat = new DecimalFormat("#,##0.##");
                format.setGroupingSeparator((char) chr);
            } else {
                result.decimalFormat = new DecimalFormat("0.##");
            }

            format.setDecimalSeparator(decimalSeparator.charAt(0));
            result.decimalFormat.setDecimalFormatSymbols(format);
            int fractionStart = priceText.lastIndexOf('.');
            // Fraction digits equal the digits after the last dot, so "1234.50" keeps two and
            // prints its trailing zero; a number with no dot gets 0.
            result.decimalFormat.setMinimumFractionDigits(fractionStart < 0 ? 0 : priceText.length() - fractionStart - 1);

            // Any separator still left makes parseDouble throw
            // and gives 0.0.
            result.price = Double.parseDouble(priceText.replaceAll(",", ""));
        } catch (Exception e) {
            // define priceValue to 0.0 if error occurs
            result.price = 0.0;
        }

        return result;
    }

    // trims whitespace including non-breaking spaces
    private static String trimSpaces(String text) {

        int len = text.length();
        int st = 0;
        int off = 0;

        char[] val = text.toCharArray();

        // Skips leading characters at or below a space, and non-breaking spaces; off is always 0.
        while ((st < len && (val[off + st] <= ' ' || val[off + st] == '\u00A0'))){
            st++;
        }

        while ((st < len && (val[off + len - 1] <= ' ' || val[off + len - 1] == '\u00A0'))){
            len--;
        }

        // Returns the original string when nothing was trimmed, and "" for input that is all
        // spaces.
        return ((st > 0) || (len < text.length())) ? text.substring(st, len) : text;
    }

    @Override
    public String toString() {
        if(pattern!=null) {
            // Pattern %2$s %1s, currency "€" and price 1234.56, with group ' ' and decimal ',',
            // print "1 234,56 €".
            return String.format(pattern, currency, decimalFormat.format(price));
        } else {
            return "";
        }
    }
}
