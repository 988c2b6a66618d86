/*
 * Returns a video's first frame as a Bitmap. The retriever reads a path or goes through Context
 * plus Uri depending on the scheme, and it is released on every path.
 */
package com.talbefen.lessononline.core.play.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * 视频工具
 */
public class MediaUtil {

    /**
     * 取视频的第一帧作为缩略图
     *
     * @param uri 视频的 Uri；没有 scheme 或为 file 时按文件路径读取
     * @return 第一帧，读不出时为 null
     */
    public static Bitmap getVideoFirstFrame(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(context, uri);
            }
            // OPTION_CLOSEST_SYNC takes the sync frame nearest time 0.
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Release errors are only logged, so they never replace the frame or null being
            // returned.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
