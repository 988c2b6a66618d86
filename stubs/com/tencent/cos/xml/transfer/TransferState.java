// Stand-in for Tencent COS (not served on Maven Central): the stages an upload task goes through.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
