/*
 * Hashes the URL with MD5 and writes the digest as an unsigned base-36 number.
 */
package com.melvenix.android.glide.compat;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Names a file by the MD5 of its URL, in base 36. */
public class Md5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(imageUri.getBytes("UTF-8"));
            // Signum 1 keeps the number positive, so no minus sign appears; leading zero bytes
            // make the name shorter.
            return new BigInteger(1, md5).toString(36);
        } catch (NoSuchAlgorithmException e) {
            // When MD5 or UTF-8 is unavailable, it falls back to the string's hashCode, which may
            // be negative.
            return String.valueOf(imageUri.hashCode());
        } catch (java.io.UnsupportedEncodingException e) {
            return String.valueOf(imageUri.hashCode());
        }
    }
}
