package com.velsalin.vas.crypto;

import java.security.MessageDigest;

public class Crypto {

    /**
     * Returns the MD5 digest as hex through HexUtil. On any exception, including null data, it
     * returns an empty string. getBytes() uses the platform default charset, so non-ASCII input
     * can hash differently on another JVM.
     */
    public static String md5(String data) {
        String result = "";

        try {

            // Create MessageDigest instance

            MessageDigest md = MessageDigest.getInstance("MD5");

            // Add data bytes to digest

            md.update(data.getBytes());

            // Get the hash's bytes
            byte[] b = md.digest();

            result = HexUtil.byte2hex(b);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * The algorithm is a MessageDigest name such as SHA-256. An unknown name is caught and yields
     * an empty string.
     */
    public static String sha(String algorithm, String data, String key) {
        String result = "";

        try {

            // Create MessageDigest instance

            MessageDigest md = MessageDigest.getInstance(algorithm);

            // Add data bytes, then key bytes, to digest

            md.update(data.getBytes());

            md.update(key.getBytes());

            // Get the hash's bytes
            byte[] b = md.digest();

            result = HexUtil.byte2hex(b);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

}
