// Stand-in for multi-image-selector (not served on Maven Central): opens MultiImageSelectorActivity, which lists the device's images and returns the chosen paths under "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {

    /** Result extra: ArrayList<String> of the chosen file paths. */
    public static final String EXTRA_RESULT = "select_result";

    private boolean showCamera = true;
    private int maxCount = 9;
    private boolean multi = true;
    private ArrayList<String> origin;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** Kept for the caller's sake; the stand-in's list offers no camera entry. */
    public MultiImageSelector showCamera(boolean show) {
        this.showCamera = show;
        return this;
    }

    public MultiImageSelector count(int count) {
        this.maxCount = count;
        return this;
    }

    public MultiImageSelector multi() {
        this.multi = true;
        return this;
    }

    /** Paths shown as already chosen. */
    public MultiImageSelector origin(ArrayList<String> images) {
        this.origin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, multi ? MultiImageSelectorActivity.MODE_MULTI : MultiImageSelectorActivity.MODE_SINGLE);
        if (origin != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
