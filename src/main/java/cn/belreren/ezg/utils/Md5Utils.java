/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm and renders the hash as
 * lowercase hex, two characters per byte.
 */
package cn.belreren.ezg.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5工具类
 */
public class Md5Utils {

    private static char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 将字节数据转换成十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        String ret = "";
        for (int i = 0; i < bytes.length; i++) {
            // Addition binds before &, so this is (bytes[i] + 256) & 0xff: byte -85 gives 171 and
            // byte 5 gives 5.
            int b = 0xff & bytes[i] + 256;
            // High nibble then low: 171 is 0xAB, giving "ab".
            ret += HEX_CHARS[b >> 4 & 15];
            ret += HEX_CHARS[b & 15];
        }

        return ret;
    }

    /**
     * 将字符串按指定算法进行摘要，算法不可用时返回原字符串
     */
    public static String digest(String password, String type) {


        String str = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            try {
                digest.update(password.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Falls back to the platform charset if UTF-8 is refused.
                digest.update(password.getBytes());
                e.printStackTrace();
            }
            byte[] hash = digest.digest();
            // A 16-byte MD5 hash yields 32 characters.
            str = bytesToHex(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            str = password;
        }

        return str;
    }

    public static String md5(String password) {


        return digest(password, "MD5");
    }

}
