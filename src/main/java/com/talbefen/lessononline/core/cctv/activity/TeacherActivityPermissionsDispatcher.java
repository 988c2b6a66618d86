/*
 * Runs TeacherActivity.startPreview only once camera and microphone permissions are granted.
 * startPreviewWithCheck starts the preview, offers a rationale, or asks the system directly. The
 * activity must forward its permission result to onRequestPermissionsResult.
 */
package com.talbefen.lessononline.core.cctv.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TeacherActivityPermissionsDispatcher {

  /**
   * Request code that ties the system's result back to this permission pair; any other code is
   * ignored.
   */
  private static final int REQUEST_STARTPREVIEW = 1;

  private static final String[] PERMISSION_STARTPREVIEW = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private TeacherActivityPermissionsDispatcher() {
  }

  static void startPreviewWithCheck(TeacherActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPREVIEW)) {
      target.startPreview();
    } else {
      // The activity decides whether to call proceed, which re-issues the same request.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTPREVIEW)) {
        target.showRationale(new StartPreviewPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
      }
    }
  }

  static void onRequestPermissionsResult(TeacherActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTPREVIEW:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startPreview();
        } else {
          // A denial with no rationale due means further prompts are blocked, so only then does
          // onNeverAskAgain run.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTPREVIEW)) {
            target.onNeverAskAgain();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class StartPreviewPermissionRequest implements PermissionRequest {
    private final WeakReference<TeacherActivity> weakTarget;

    private StartPreviewPermissionRequest(TeacherActivity target) {
      this.weakTarget = new WeakReference<TeacherActivity>(target);
    }

    @Override
    public void proceed() {
      // Weak reference, so a pending rationale does not keep a destroyed activity alive; proceed
      // does nothing once the activity is gone.
      TeacherActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
    }

    /**
     * Declining the rationale leaves the preview unstarted with no callback.
     */
    @Override
    public void cancel() {
    }
  }
}
