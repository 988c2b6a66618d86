// Stand-in for Tencent COS (not served on Maven Central): told how many bytes of the file are stored so far.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
