// Stand-in for Tencent COS (not served on Maven Central): transfer settings; the local stand-in needs none.
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
