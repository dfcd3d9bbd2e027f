/*
 * Gathers device facts: a brand-and-model name and a root guess, packed together by getDeviceInfo,
 * plus a check comparing the MD5 of the installed APK with an expected hex string. isRooted
 * combines three checks (build tags, known su file paths and running which su), stopping at the
 * first that finds something. Each check, and the MD5 check, turns its own exceptions into false.
 */
package com.zenleMex.checkin.util;

import android.content.Context;
import android.os.Build;

import com.zenleMex.checkin.domain.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DeviceUtil {
    public static boolean isRooted() {
        // The || order matters: the process-spawning check runs only when the cheaper two find
        // nothing.
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    public static String getDeviceName() {
        // Brand "Acme" with model "X1" gives "Acme X1".
        return Build.BRAND + " " + Build.MODEL;
    }

    public static DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(getDeviceName());
        deviceInfo.setRoot(isRooted());

        return deviceInfo;
    }

    private static boolean checkRootMethod1() {
        String tags = Build.TAGS;
        // A null TAGS value counts as not found.
        return (tags != null && tags.contains("test-keys"));
    }

    private static boolean checkRootMethod2() {
        try {
            // Any one path existing is enough; an exception thrown by exists ends the check with
            // false.
            for (String whiteMemberRoot : whiteMemberRoot) {
                File file = new File(whiteMemberRoot);
                if (file.exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            // Any line of output means which located su; if /system/xbin/which is absent the exec
            // throws and the result is false.
            process = Runtime.getRuntime().exec(new String[] {"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                try {
                    // Destroying in finally ends the child process whether readLine returned or
                    // threw.
                    process.destroy();
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * MD5校验
     */

    public static boolean apkVerifyWithMD5(Context context, String apkMD5) {
        // getPackageCodePath points at the APK file itself, so the hash covers the whole installed
        // package.
        String apkPath = context.getPackageCodePath();
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(new File(apkPath));
            // len is the count actually read, so the last partial chunk is hashed without stale
            // bytes from the buffer.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 reads the digest as positive, so a first byte of 0x80 or more does not give
            // a negative number.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            // BigInteger drops leading zeros, so the hex string is padded back to the full 32
            // characters before comparing.
            String result = String.format("%032x", bigInt);
            // Compared without regard to case, so an uppercase expected hash matches; a null
            // apkMD5 gives false.
            if (result.equalsIgnoreCase(apkMD5)){
                return true;
            }
            return false;
        } catch (NoSuchAlgorithmException e) {
            // Every failure, like a mismatch, ends in the false returned below.
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Paths checked by checkRootMethod2.
     */
    private static String[] whiteMemberRoot = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

}
