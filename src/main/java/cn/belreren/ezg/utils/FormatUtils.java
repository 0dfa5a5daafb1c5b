/*
 * Static helpers for blank checks, two-decimal money text, timestamp text, lenient date parsing
 * and a list of the letters A to Z.
 */
package cn.belreren.ezg.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 格式化工具
 */
public class FormatUtils {


    public FormatUtils() {

    }

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty too, e.g. "  ".
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String formatMoney(double money) {
        // Always two decimals and at least one integer digit: 0.5 gives "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(money);
    }

    public static String formatTimestamp(long timestamp) {
        // Zero means no time and gives an empty string.
        if (timestamp == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timestamp));
    }

    public static Date parseDate(String str, String format) {
        Date date;
        try {
            // Empty input gives null, but unparsable input gives the current date.
            date = isEmpty(str) ? null : new SimpleDateFormat(format).parse(str);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }


    public static final List<String> ALPHABET = new ArrayList<>();

    static {
        for (int i = 0; i < 26; i++) {
            // i = 0 gives 'a', upper-cased to "A"; the list ends at "Z" after 26 entries.
            ALPHABET.add(String.valueOf(Character.toChars(i + 'a')).toUpperCase());
        }
    }
}
