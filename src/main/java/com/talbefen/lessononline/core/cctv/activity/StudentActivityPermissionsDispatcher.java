/*
 * Gates StudentActivity.doRequestMai behind camera and audio-recording permissions.
 * doRequestMaiWithCheck runs it at once, has the activity show a rationale, or starts the system
 * request. The activity must forward its results to onRequestPermissionsResult, which runs
 * doRequestMai once every permission is granted.
 */
package com.talbefen.lessononline.core.cctv.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StudentActivityPermissionsDispatcher {
  /**
   * Results carrying any other request code fall to the default branch and are ignored.
   */
  private static final int REQUEST_DOREQUESTMAI = 0;

  private static final String[] PERMISSION_DOREQUESTMAI = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private StudentActivityPermissionsDispatcher() {
  }

  static void doRequestMaiWithCheck(StudentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOREQUESTMAI)) {
      target.doRequestMai();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) {
        // The activity gets a PermissionRequest whose proceed() later issues the same system
        // request.
        target.showRationale(new DoRequestMaiPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
      }
    }
  }

  static void onRequestPermissionsResult(StudentActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOREQUESTMAI:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.doRequestMai();
      } else {
        // A denial with no rationale left to show is treated as never-ask-again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) {
          target.onNeverAskAgain();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class DoRequestMaiPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a destroyed activity alive; proceed() then
     * does nothing.
     */
    private final WeakReference<StudentActivity> weakTarget;

    private DoRequestMaiPermissionRequest(StudentActivity target) {
      this.weakTarget = new WeakReference<StudentActivity>(target);
    }

    @Override
    public void proceed() {
      StudentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
    }

    @Override
    public void cancel() {
    }
  }
}
