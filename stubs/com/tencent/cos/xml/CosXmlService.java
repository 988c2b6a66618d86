// Stand-in for Tencent COS (not served on Maven Central): object storage kept in the app's files dir ("cos/<bucket>/<key>") and handed to the lessons API replacement when lessononline.server is set (see COSXMLUploadTask); no credential URL is contacted.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;

public class CosXmlService {

    private final Context context;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** Folder holding the stored objects: files/cos under the app's data. */
    public File getStorageDir() {
        return new File(context.getFilesDir(), "cos");
    }
}
