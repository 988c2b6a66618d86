// Stand-in for Tencent COS (not served on Maven Central): makes upload tasks that copy a local file into the CosXmlService's local storage.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {

    private final CosXmlService cosXmlService;
    private final TransferConfig transferConfig;

    public TransferManager(CosXmlService cosXmlService, TransferConfig transferConfig) {
        this.cosXmlService = cosXmlService;
        this.transferConfig = transferConfig;
    }

    /**
     * Starts storing srcPath as bucket/cosPath. The work begins on the main thread after the caller's current
     * step, so listeners set on the returned task right away hear everything. uploadId is ignored.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(cosXmlService.getStorageDir(), bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
