/*
 * Turns a Uri returned by the gallery or a file picker into a filesystem path, or null when none
 * can be found. getPath_above19 decodes document Uris by their provider authority. Each one
 * becomes either a path built directly or a MediaStore query, and every other Uri goes to
 * getFilePath_below19. Both routes send content Uris to getDataColumn, which reads the first
 * matching row's _data column.
 */
package com.talbefen.lessononline.core.play.upload;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册、文件选择器返回的 Uri 转为文件路径
 */
public class PictureUtils {

    /**
     * Android 4.4 以下：content Uri 查询媒体库的 _data 列，file Uri 直接取路径
     *
     * @return 文件路径，取不到时为 null
     */
    public static String getFilePath_below19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path; any other scheme, content included, is looked up in
        // the content resolver with no selection.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Android 4.4 及以上：另外处理文档提供者（外部存储、下载、媒体）返回的文档 Uri
     *
     * @return 文件路径，取不到时为 null
     */
    public static String getPath_above19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Only document-provider Uris need their document id decoded; an unrecognised authority
        // yields null instead of falling through to the generic query.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // 如 "primary:DCIM/a.mp4"
                String[] split = docId.split(":");
                // Only the primary volume is resolved, against the external storage root, so
                // "primary:DCIM/a.mp4" becomes <root>/DCIM/a.mp4; ids for other volumes give null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the absolute path after its four-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Otherwise the id must be numeric to address a row of the public downloads
                    // table; a non-numeric id ends in null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // 如 "video:123"
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // The part after the colon is the row id, matched against _ID in the media table
                // chosen above.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        return getFilePath_below19(context, uri);
    }

    /**
     * Returns the _data value of the first row, or null when the cursor is null or empty or the
     * query throws; the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
