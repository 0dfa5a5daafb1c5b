/*
 * Checks the phone and password rules in PhoneUtils with cases just inside and just outside each
 * limit.
 */
package cn.belreren.ezg.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhoneUtilsTest {

    @Test
    public void phoneRule() {
        // Numbers must be 11 digits starting with 1: the 13 and 19 prefixes pass and 12 is
        // refused, as are 10 or 12 digits, a letter and null.
        assertTrue(PhoneUtils.isValidPhone("13812345678"));
        assertTrue(PhoneUtils.isPhoneNumber("19912345678"));
        assertFalse(PhoneUtils.isValidPhone("12812345678"));
        assertFalse(PhoneUtils.isValidPhone("1381234567"));
        assertFalse(PhoneUtils.isValidPhone("138123456789"));
        assertFalse(PhoneUtils.isValidPhone("1381234567a"));
        assertFalse(PhoneUtils.isPhoneNumber(null));
    }

    @Test
    public void passwordRule() {
        // Passwords may have 6 to 16 characters, so 5 and 17 fail; a space, Chinese characters or
        // null also fail.
        assertTrue(PhoneUtils.isValidPassword("abc123"));
        assertTrue(PhoneUtils.isValidPassword("A1f7C8v4E5h8X5n1"));
        assertFalse(PhoneUtils.isValidPassword("abc12"));
        assertFalse(PhoneUtils.isValidPassword("A1h9L7t3R9p5K3q5l"));
        assertFalse(PhoneUtils.isValidPassword("abc 123"));
        assertFalse(PhoneUtils.isValidPassword("密码123456"));
        assertFalse(PhoneUtils.isValidPassword(null));
    }
}
