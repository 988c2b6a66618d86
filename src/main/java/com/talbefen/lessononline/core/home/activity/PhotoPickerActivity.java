/*
 * Opens MultiImageSelector once with settings taken from the Intent extras, waits for its result,
 * and returns the chosen paths to the caller under KEY_RESULT. It always finishes after the
 * selector returns: with RESULT_OK and the paths when any were chosen, otherwise with
 * RESULT_CANCELED.
 */
package com.talbefen.lessononline.core.home.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talbefen.lessononline.base.BaseActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 选择图片
 * 入参：is_show_camera（是否显示相机）、select_mode（0 单选，1 多选）、max_num（最多张数）；
 * 选中的路径以 ArrayList<String> 放在 picker_result 中返回，取消时不带数据
 */
public class PhotoPickerActivity extends BaseActivity {

    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_MAX_NUM = "max_num";
    public static final String KEY_RESULT = "picker_result";

    /**
     * Request code used to match the selector's result in onActivityResult.
     */
    private static final int REQUEST_SELECT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时选择页已经打开，不再重复打开
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
            int mode = intent.getIntExtra(EXTRA_SELECT_MODE, 0);
            // Defaults: no camera, single mode, and up to 9 images in multi mode.
            int maxNum = intent.getIntExtra(EXTRA_MAX_NUM, 9);
            MultiImageSelector selector = MultiImageSelector.create(this)
                    .showCamera(showCamera)
                    .count(mode == 0 ? 1 : maxNum);
            // multi() is called only for a non-zero mode, so mode 0 keeps the selector's default
            // mode.
            if (mode != 0) {
                selector.multi();
            }
            selector.start(this, REQUEST_SELECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests are ignored, and this Activity stays open for them.
        if (requestCode != REQUEST_SELECT) {
            return;
        }
        ArrayList<String> paths = null;
        if (resultCode == RESULT_OK && data != null) {
            paths = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
        }
        // Cancelling, a missing result or an empty selection all end the same way: RESULT_CANCELED
        // with no data.
        if (paths == null || paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(KEY_RESULT, paths);
            setResult(RESULT_OK, result);
        }
        // Finishes after every selector result, so the caller gets its result right away.
        finish();
    }
}
