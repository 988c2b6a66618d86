/*
 * Copies a chosen video into the app's files/videos directory under a freshly generated id and
 * reports the copy through package-local "video.upload" broadcasts. onStartCommand takes the path
 * and the caller's uploadId and runs the copy on a new thread, which then stops the service for
 * that start id. Progress is kept in one volatile field, written by the copy thread and read by
 * bound clients through UploadBinder. Concurrent copies all write to that same field.
 */
package com.talbefen.lessononline.core.play.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 视频上传服务。点播的上传服务器无法使用，视频文件复制到应用的 files/videos 下，
 * 以广播 "video.upload" 通知进度（status 200, progress）和结果：
 * status 400 + videoId 为上传完成，失败时带 errorCode。
 */
public class UploadService extends Service {

    public static final String ACTION_UPLOAD = "video.upload";
    public static final int STATUS_UPLOAD = 200;
    public static final int STATUS_FINISH = 400;

    private final UploadBinder binder = new UploadBinder();
    /**
     * Volatile so a bound client calling getProgress sees the copy thread's latest write.
     */
    private volatile int progress;

    public class UploadBinder extends Binder {
        public int getProgress() {
            return progress;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Without a path nothing is started, and START_NOT_STICKY keeps the system from recreating
        // the service to redeliver the intent.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("filePath"))) {
            return START_NOT_STICKY;
        }
        final String filePath = intent.getStringExtra("filePath");
        final String uploadId = intent.getStringExtra("uploadId");
        progress = 0;
        new Thread() {
            @Override
            public void run() {
                upload(filePath, uploadId);
                // stopSelf(startId) only stops the service if no newer start request has arrived,
                // so one finished copy does not end another still running.
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }

    private void upload(String filePath, String uploadId) {
        File src = new File(filePath);
        String name = src.getName();
        // The extension is kept with its dot; a dot at index 0, as in ".mp4", counts as no
        // extension.
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        // 32 uppercase hex characters, used both as the file name and as the videoId sent on
        // completion.
        String videoId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        File dir = new File(getFilesDir(), "videos");
        File dest = new File(dir, videoId + ext);
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new java.io.IOException("cannot create " + dir);
            }
            // The floor of 1 keeps the percentage division valid for an empty source file.
            long total = Math.max(src.length(), 1);
            long done = 0;
            int lastSent = -1;
            InputStream in = new FileInputStream(src);
            OutputStream out;
            try {
                // If the destination cannot be opened, the already opened input is closed before
                // the exception is rethrown.
                out = new FileOutputStream(dest);
            } catch (java.io.IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // 100 只在完成时给出
                    progress = (int) Math.min(99, done * 100 / total);
                    // A 204800-byte file reaches 32 after its first 65536-byte chunk; sending only
                    // on change limits broadcasts to about one per percent.
                    if (progress != lastSent) {
                        lastSent = progress;
                        Intent intent = broadcast(uploadId, STATUS_UPLOAD);
                        intent.putExtra("progress", progress);
                        sendBroadcast(intent);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            progress = 100;
            Intent intent = broadcast(uploadId, STATUS_FINISH);
            intent.putExtra("progress", 100);
            intent.putExtra("videoId", videoId);
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("lesson", "upload failed: " + e);
            // Removes any partial copy so a failed run leaves no file under the new id; failures
            // are reported with STATUS_UPLOAD plus errorCode.
            dest.delete();
            Intent intent = broadcast(uploadId, STATUS_UPLOAD);
            intent.putExtra("errorCode", ErrorCode.PROCESS_FAIL.Value());
            sendBroadcast(intent);
        }
    }

    private Intent broadcast(String uploadId, int status) {
        // setPackage keeps delivery to receivers inside this app.
        Intent intent = new Intent(ACTION_UPLOAD).setPackage(getPackageName());
        intent.putExtra("uploadId", uploadId);
        intent.putExtra("status", status);
        return intent;
    }
}
