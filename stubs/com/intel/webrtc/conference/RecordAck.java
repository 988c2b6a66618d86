// Stand-in for the Intel CS WebRTC client (not served on Maven Central): the acknowledgement of a recorder action.
package com.intel.webrtc.conference;

public class RecordAck {
    private final String recorderId;

    public RecordAck(String recorderId) {
        this.recorderId = recorderId;
    }

    public String getRecorderId() {
        return recorderId;
    }
}
