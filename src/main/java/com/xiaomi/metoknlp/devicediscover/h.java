package com.xiaomi.metoknlp.devicediscover;

/**
 * Listener of {@link g}: keeps the type and start time of the connected network and starts the
 * discovery (handler message 1) when a wifi network comes up.
 */
class h {
    private final n a;
    private int b = -1;
    private long c;

    h(n outer) {
        this.a = outer;
    }

    // network type of the last connection
    int a() {
        return b;
    }

    // time, in ms, the last connection came up
    long b() {
        return c;
    }

    void c(int netType) {
        b = netType;
        c = System.currentTimeMillis();
        a.handler.sendEmptyMessage(1);
    }
}
