package com.xiaomi.metoknlp.a;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Device id: a hash of the build's identifying fields, the same on every run of the same device.
 */
public class d {
    private static String a;

    public static String b() {
        if (a == null) {
            String text = Build.BRAND + "/" + Build.MODEL + "/" + Build.DEVICE + "/" + Build.FINGERPRINT;
            try {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                a = sb.toString();
            } catch (Exception e) {
                return null;
            }
        }
        return a;
    }
}
