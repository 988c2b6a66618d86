// Stand-in for the Android WebRTC library (not served on Maven Central): only the ICE server description is kept; no peer connection is made.
package org.webrtc;

public class PeerConnection {

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }
}
