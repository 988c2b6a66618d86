/*
 * Reports which of the permissions in PERMISSIONS the app has not yet been granted. These are
 * camera, audio recording, external storage read and write, and phone state. The result keeps the
 * array's order.
 */
package com.talbefen.lessononline.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时需要申请的运行时权限
 */
public class CheckPermissionUtils {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * @return 尚未授予的权限，全部已授予时为空数组
     */
    public static String[] checkPermission(Context context) {
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // ContextCompat also works below API 23, where permissions granted at install report
            // as granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When everything is granted this returns an empty array, never null, so callers should
        // test its length.
        return denied.toArray(new String[denied.size()]);
    }

}
