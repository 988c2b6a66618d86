// Stand-in for Tencent COS (not served on Maven Central): told each time an upload task changes stage.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
