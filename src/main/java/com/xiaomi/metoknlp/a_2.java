package com.xiaomi.metoknlp;

/**
 * Implemented by the Context handed to {@code devicediscover.n.a(Context)}: it receives the finished
 * discovery report as JSON text.
 */
public interface a_2 {
    void a(String report);
}
