/*
 * Pins the output formats of Md5Utils and FormatUtils: lowercase hex digests, money at two
 * decimals, whitespace counted as empty, and an empty string for a zero timestamp.
 */
package cn.belreren.ezg.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FormatRulesTest {

    @Test
    public void md5IsLowerHexOfTheDigest() {
        // Standard MD5 digests written as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""));
    }

    @Test
    public void moneyAndBlankText() {
        assertEquals("3.50", FormatUtils.formatMoney(3.5));
        assertEquals("0.00", FormatUtils.formatMoney(0));
        assertTrue(FormatUtils.isEmpty("  "));
        assertEquals("", FormatUtils.formatTimestamp(0));
    }
}
