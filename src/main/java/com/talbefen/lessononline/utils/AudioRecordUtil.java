/*
 * Records microphone audio as AAC into an MPEG-4 file under a "voice" folder in the app cache,
 * through one shared instance. startRecord stops any running recording, picks a new time-stamped
 * path and starts a MediaRecorder. stopRecord works out the length in whole seconds, then stops
 * and releases the recorder. The path and duration stay in fields until the next startRecord,
 * which is how getAudioPath and getDuration report the latest take.
 */
package com.talbefen.lessononline.utils;

import android.media.MediaRecorder;
import android.util.Log;

import com.talbefen.lessononline.MyApplication;

import java.io.File;
import java.io.IOException;

/**
 * 录音：startRecord 开始录到缓存目录下的新文件，stopRecord 结束。
 * 录好的文件路径和时长（秒）由 getAudioPath、getDuration 取得。
 */
public class AudioRecordUtil {

    private static final String TAG = "AudioRecordUtil";

    /**
     * Non-null only while a recording is running; both startRecord and stopRecord use it as the
     * recording-in-progress flag.
     */
    private MediaRecorder mMediaRecorder;
    private String mAudioPath;
    /**
     * Wall-clock milliseconds, set only after start succeeds; stopRecord measures the duration
     * from it.
     */
    private long mStartTime;
    private int mDuration;

    private AudioRecordUtil() {
    }

    public static AudioRecordUtil getInstance() {
        return SafeMode.mInstance;
    }

    /**
     * 开始录音。正在录音时先结束上一段。
     */
    public void startRecord() {
        // Finishes and releases the previous recorder before any field is overwritten for the new
        // recording.
        if (mMediaRecorder != null) {
            stopRecord();
        }
        File dir = new File(MyApplication.getInstance().getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name comes from the current millisecond, for example voice_<millis>.m4a, so each
        // take gets a new file and earlier ones are not overwritten.
        mAudioPath = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        // Reset here so a failed start leaves duration 0 instead of the previous take's value.
        mDuration = 0;
        mMediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start. Out of order, it throws IllegalStateException, which the catch below handles.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mAudioPath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord: ", e);
            // On failure, the recorder is released and the path cleared, so getAudioPath returns
            // null and stopRecord treats this as not recording.
            mMediaRecorder.release();
            mMediaRecorder = null;
            mAudioPath = null;
        }
    }

    /**
     * 结束录音并记下时长
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        // Rounds to the nearest second, for example 2,600 ms becomes 3 and 400 ms becomes 0. It is
        // measured before stop, so the time stop takes is not counted.
        mDuration = Math.round((System.currentTimeMillis() - mStartTime) / 1000f);
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录音时间过短时 stop 会抛出异常
            Log.e(TAG, "stopRecord: ", e);
        }
        // This runs even when stop threw, so the recorder is always freed and the next startRecord
        // begins clean.
        mMediaRecorder.release();
        mMediaRecorder = null;
    }

    /**
     * @return 最近一次录音的文件路径，未录过音或录音启动失败时为 null
     */
    public String getAudioPath() {
        return mAudioPath;
    }

    /**
     * @return 最近一次录音的时长，单位秒
     */
    public int getDuration() {
        return mDuration;
    }

    /**
     * The holder class is initialized when getInstance first reads mInstance, creating the single
     * instance then.
     */
    private static class SafeMode {
        private static final AudioRecordUtil mInstance = new AudioRecordUtil();
    }

}
