/*
 * Reads SMS codes from standard output: open swaps in a stream that writes every byte both to the
 * previous System.out and to a shared buffer, close puts the previous stream back, and code scans
 * the buffer for the newest matching line.
 */
package cn.belreren.ezg.activity.index;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The "phone" of the tests: the backend stand-in prints each SMS code it sends to the log, and this
 * reads them back from System.out.
 */
public final class SmsInbox {

    private static final ByteArrayOutputStream seen = new ByteArrayOutputStream();
    private static PrintStream original;

    public static void open() {
        original = System.out;
        seen.reset();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                // Locked because output may be written from other threads while code reads the
                // buffer.
                synchronized (seen) {
                    seen.write(b);
                }
            }
        }, true));
    }

    public static void close() {
        System.setOut(original);
    }

    /** The last code sent to the phone for the template (1 login, 2 find password, 3 change password). */
    public static String code(String phone, int template) {
        String log;
        synchronized (seen) {
            log = new String(seen.toByteArray(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("SMS to " + phone + " \\(template " + template + "\\): code (\\d+)").matcher(log);
        String code = null;
        // Later matches overwrite earlier ones, so a resent code wins; null when nothing matched.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
