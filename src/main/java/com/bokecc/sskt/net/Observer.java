package com.bokecc.sskt.net;

/**
 * Told when the network state changes.
 */
public interface Observer {
    void update();
}
