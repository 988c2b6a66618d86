// Stand-in for the Android WebRTC library (not served on Maven Central): an EGL handle whose context is a plain token; nothing is rendered here.
package org.webrtc;

public abstract class EglBase {

    /**
     * Opaque EGL context handed to renderers and to the encoder/decoder set-up.
     */
    public interface Context {
    }

    public static EglBase create() {
        return new EglBase() {
            private final Context context = new Context() {
            };

            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    public abstract Context getEglBaseContext();

    /** Frees the EGL context; the stand-in holds none. */
    public abstract void release();
}
