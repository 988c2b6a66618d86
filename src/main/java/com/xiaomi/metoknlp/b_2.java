package com.xiaomi.metoknlp;

/**
 * Settings of the device discovery: the server base of its requests and whether discovery runs.
 */
public class b_2 {
    private static final String SERVER = "https://metoknlp.example.com";
    private static b_2 a;

    public static b_2 a() {
        if (a == null) {
            a = new b_2();
        }
        return a;
    }

    // Server base; the system property lessononline.server replaces it when set.
    public String e() {
        String server = System.getProperty("lessononline.server");
        if (server != null && server.length() > 0) {
            return server;
        }
        return SERVER;
    }

    // Discovery runs unless the system property metoknlp.discover is "false".
    public boolean f() {
        return !"false".equals(System.getProperty("metoknlp.discover"));
    }
}
