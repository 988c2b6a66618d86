// Stand-in for the Intel CS WebRTC client (not served on Maven Central): names the recorder a record action refers to.
package com.intel.webrtc.conference;

public class RecordOptions {
    private String recorderId;

    public void setRecorderId(String recorderId) {
        this.recorderId = recorderId;
    }

    public String getRecorderId() {
        return recorderId;
    }
}
