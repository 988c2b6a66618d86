/*
 * Uploads a queue of local files one after another to an object storage bucket through the COS XML
 * SDK while a progress dialog is shown. Callers add paths with setFile or setFileList, set the
 * listener, then call start. Each success callback appends the object key to resultList and starts
 * the next file, with the index field as the shared cursor. The listener gets the full key list
 * after the last file, or the first failure, which stops the chain.
 */
package com.talbefen.lessononline.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.http.HttpRequest;
import com.talbefen.lessononline.MyApplication;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传工具
 */

public class UploadUtil {
    private CosXmlService cosXml;
    /**
     * Paths queued for upload, and the object keys uploaded so far in the same order.
     */
    private List<String> fileList, resultList;
    /**
     * Position in fileList of the file now uploading; it advances only on success.
     */
    private int index;
    private Activity context;

    private ProgressDialog dialog;

    private OnUploadEvent onUploadEvent;

    /**
     * Builds the storage client with a fixed region and temporary credentials fetched by GET from
     * a token endpoint; the dialog is created here but shown only by start.
     */
    public UploadUtil(Activity context) {
        String appid = "YOUR_APP_ID";
        String region = "ap-beijing";     //设置一个默认的存储桶地域
        this.context = context;
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(appid, region)
                .setDebuggable(true)
                .builder();
        URL url = null;
        try {
            url = new URL("https://203.0.113.1/sts.php");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Session credentials are requested from the HTTP endpoint when needed rather than being
        // stored in the app.
        QCloudCredentialProvider credentialProvider =
                new SessionCredentialProvider(new HttpRequest.Builder<String>()
                        .url(url)
                        .method("GET")
                        .build());

// 创建 CosXmlService 对象，实现对象存储服务各项操作.
        cosXml = new CosXmlService(MyApplication.getInstance(), serviceConfig, credentialProvider);
        fileList = new ArrayList<>();
        resultList = new ArrayList<>();

        dialog = new ProgressDialog(context);
        dialog.setMessage("正在上传图片...");
    }

    public void start() {
        // With nothing queued, the listener is told of success at once with the empty result list,
        // and no dialog is shown.
        if (fileList == null || fileList.isEmpty()) {
            onUploadEvent.onUploadSuccess(resultList);
        } else {
            // Only the first file starts here; the rest are started from the success callback.
            upload(fileList.get(0));
            dialog.show();
        }
    }

    public void setFile(String srcPath) {
        if (!TextUtils.isEmpty(srcPath))
            fileList.add(srcPath);
    }

    public void setFileList(List<String> srcPaths) {
        if (srcPaths != null)
            fileList.addAll(srcPaths);
    }

    /**
     * Starts one asynchronous upload and chains the next one from its success callback, so files
     * go one at a time in list order.
     */
    private void upload(String srcPath) {
        TransferConfig transferConfig = new TransferConfig.Builder().build();
// 初始化 TransferManager
        TransferManager transferManager = new TransferManager(cosXml, transferConfig);

// 存储桶名称
        String bucket = "wyk-img";
// 对象在存储桶中的位置，即称对象键.
        final String cosPath = "/user/" + FileUtil.getFileName(srcPath);
        String uploadId = null;  // 若存在初始化分块上传的 UploadId，则赋值对应的 uploadId 值用于续传，否则，赋值 null

// 上传文件
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);
// 设置上传进度回调
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onProgress(long complete, long target) {
                // A percentage, e.g. 512 of 2048 bytes gives 25.0; it is only logged.
                float progress = 1.0f * complete / target * 100; //单位是%
                Log.d("lesson", String.format("progress = %d%%", (int) progress));
            }
        });
// 设置返回结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                resultList.add(cosPath);
                // After the last index the whole list is delivered and the dialog closed;
                // otherwise the cursor moves on, e.g. with three files, success at index 0 starts
                // index 1.
                if (index == fileList.size() - 1) {
                    if (onUploadEvent != null) {
                        onUploadEvent.onUploadSuccess(resultList);
                    }
                    dialog.dismiss();
                } else {
                    ++index;
                    upload(fileList.get(index));
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // A failure ends the sequence: later files are not uploaded, and resultList keeps
                // the keys uploaded before it.
                if (onUploadEvent != null) {
                    onUploadEvent.onUploadFail(request, exception, serviceException);
                }
                dialog.dismiss();
            }
        });
// 设置任务状态回调, 可以查看任务过程
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                Log.d("lesson", "Task state:" + state.name());
            }
        });
    }

    public void setOnUploadEvent(OnUploadEvent onUploadEvent) {
        this.onUploadEvent = onUploadEvent;
    }

    public interface OnUploadEvent {

        void onUploadSuccess(List<String> resultList);

        void onUploadFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException);
    }

}
