/*
 * Encrypts bytes with single DES in ECB mode under a key taken from a string's UTF-8 bytes.
 */
package com.dornemex.eas.eclite.ui.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES encryption (ECB, PKCS5 padding) with a text key (its first 8 bytes). */
public class DESUtils {

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        // DESKeySpec throws InvalidKeyException when the key text has fewer than 8 UTF-8 bytes.
        DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        // PKCS5 padding rounds the output up to the next multiple of 8 bytes: 5 bytes give 8, and
        // 8 bytes give 16.
        return cipher.doFinal(data);
    }
}
