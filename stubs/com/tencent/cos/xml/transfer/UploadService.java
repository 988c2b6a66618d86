// Stand-in for Tencent COS (not served on Maven Central): holds the ResumeData record (bucket, key, local file) of an upload.
package com.tencent.cos.xml.transfer;

public class UploadService {

    public static class ResumeData {
        public String bucket;
        public String cosPath;
        public String srcPath;
        public String uploadId;
    }
}
