// Stand-in for Tencent COS (not served on Maven Central): copies one local file to <files>/cos/<bucket>/<key> and, when the system property lessononline.server names the lessons API replacement, PUTs it there at /<key>, where the app fetches it; reports stages, progress and the object's URL (the served one, else the file:// URL of the copy) to its listeners on the main thread.
package com.tencent.cos.xml.transfer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;

public class COSXMLUploadTask {

    private final File storageDir;
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private final CosXmlRequest request;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;

    COSXMLUploadTask(File storageDir, String bucket, String cosPath, String srcPath) {
        this.storageDir = storageDir;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
        this.request = new CosXmlRequest(bucket, cosPath);
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                runUpload();
            }
        });
    }

    private void state(TransferState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * Every stage and the whole copy run on the main thread in one posted step, so WAITING and
     * IN_PROGRESS arrive back to back and progress is reported for each 64 KiB chunk on that
     * thread, unlike the real SDK, which transfers in the background.
     */
    private void runUpload() {
        state(TransferState.WAITING);
        state(TransferState.IN_PROGRESS);
        String url;
        try {
            url = copy();
        } catch (CosXmlClientException e) {
            state(TransferState.FAILED);
            if (resultListener != null) {
                resultListener.onFail(request, e, null);
            }
            return;
        }
        state(TransferState.COMPLETED);
        if (resultListener != null) {
            CosXmlResult result = new CosXmlResult();
            // A fixed 200 "OK" is reported for every stored copy, even when nothing was sent over
            // HTTP, where the real SDK reports the service's actual response.
            result.httpCode = 200;
            result.httpMessage = "OK";
            result.accessUrl = url;
            resultListener.onSuccess(request, result);
        }
    }

    private String copy() throws CosXmlClientException {
        if (srcPath == null || !new File(srcPath).isFile()) {
            throw new CosXmlClientException("local file not found: " + srcPath);
        }
        File src = new File(srcPath);
        String key = cosPath == null ? src.getName() : cosPath.replaceAll("^/+", "");
        File dest = new File(new File(storageDir, bucket == null ? "" : bucket), key);
        try {
            String base = storageDir.getCanonicalPath() + File.separator;
            if (!dest.getCanonicalPath().startsWith(base)) {
                throw new CosXmlClientException("bad object key: " + cosPath);
            }
            File parent = dest.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new CosXmlClientException("cannot create " + parent);
            }
            long total = src.length();
            long done = 0;
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(dest);
                try {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (progressListener != null) {
                            progressListener.onProgress(done, total);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            String server = System.getProperty("lessononline.server");
            if (server == null) {
                return Uri.fromFile(dest).toString();
            }
            String url = server + new URI(null, null, "/" + key, null).toASCIIString();
            HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            OutputStream out = put.getOutputStream();
            try {
                out.write(Files.readAllBytes(dest.toPath()));
            } finally {
                out.close();
            }
            if (put.getResponseCode() != 200) {
                throw new IOException("HTTP " + put.getResponseCode());
            }
            return url;
        } catch (IOException | URISyntaxException e) {
            throw new CosXmlClientException("cannot store " + srcPath, e);
        }
    }
}
