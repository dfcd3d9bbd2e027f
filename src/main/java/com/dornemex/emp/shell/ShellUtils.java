/*
 * Produces the stored form of a password and opens the sign-in screen. encrypt derives a 16-byte
 * AES key from the user name, encrypts the UTF-8 password and returns Base64 text without line
 * breaks. It is what ECSetPwdActivity writes into ShellSPConfigModule.
 */
package com.dornemex.emp.shell;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.dornemex.eas.eclite.ui.login.ECRegisterActivity;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Shell helpers. */
public class ShellUtils {

    /**
     * The password as stored: AES with a key made from the user name (MD5), Base64. Blank input
     * comes back unchanged.
     */
    public static String encrypt(String userName, String password) {
        // Null and "" come back as they are, so blanking a stored password needs no key.
        if (password == null || password.length() == 0) {
            return password;
        }
        try {
            // String.valueOf turns a null user name into the text "null", so a key is still made.
            // MD5's 16 bytes give an AES-128 key.
            byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(userName).getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any checked failure is rethrown unchecked, so callers get no checked exception to
            // handle.
            throw new IllegalStateException(e);
        }
    }

    /** Opens the sign-in screen (user name and password). */
    public static void gotoXTLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ECRegisterActivity.class));
    }
}
