/*
 * Runs a discovery sequence as a state machine kept in step. a(Context) stores the context and
 * sets up c and f; after that, each c() call moves step forward and runs one action. f() fills e
 * with the model, device id and other values, e() hands the handler to m.a, i() starts g on the
 * realip path of b_2's base address, and h() builds a string from e and passes it to the context
 * as an a_2. Results return through the handler b, which calls a(HashMap), restarts the sequence
 * or reports errors under lock.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.xiaomi.metoknlp.a_2;
import com.xiaomi.metoknlp.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class n {
    private static String a;

    private h f;
    d e = new d();
    private g c;
    private static n instance;
    private Context context;
    Handler handler = new b(this);
    Object lock = new Object();
    k g;
    int step = 0;

    /**
     * Lazily created single instance: the first call creates it, and later calls return the same
     * object.
     */
    public static n a() {
        if (instance == null) {
            instance = new n();
        }
        return instance;
    }

    // called from the handler b when a scan result arrives
    void a(HashMap<String, String> netMap) {
        // For example, netMap {home=aa, hot=bb} with wifiName home and hotSpotName hot: e receives
        // home and aa, hot is removed, e gets [aa], and c() advances. If the map held only the
        // hotspot entry, it ends empty and step does not move.
        if (netMap == null) {
            return;
        }
        String wifiName = j.c(context);
        if (e != null && wifiName != null) {
            e.g(wifiName);
            if (netMap.containsKey(wifiName)) {
                String mac = netMap.get(wifiName);
                e.h(mac);
            }
        }
        String hotSpotName = j.b(context);
        if (hotSpotName != null) {
            if (netMap.containsKey(hotSpotName)) {
                netMap.remove(hotSpotName);
            }
        }
        if (e!= null && netMap.size() > 0) {
            List<String> list = new ArrayList<String>(netMap.values());
            e.a(list);
            c();
        }
    }

    private void e() {
        m.a(context, handler, 0);
    }

    private void f() {
        // fetch device info
        String mac = j.d(context);
        String cvn = j.a(context, 2);
        String svn = j.a(context, 1);

        // If any of the three values is null, e is left untouched, but the caller still goes on to
        // call e().
        if (mac == null || cvn == null || svn == null) {
            return;
        }

        if (e == null) {
            return;
        }

        String deviceId = com.xiaomi.metoknlp.a.d.b();

        e.a(Build.MODEL).b(deviceId).c(mac).f(cvn).e(svn)
                .a(f.a()).b(f.b());
    }

    private void g() {
        c();
    }

    private void h() {
        if (step != 4) {
            return;
        }
        if (e == null) {
            return;
        }
        // Runs only at step 4, which c() sets just before calling it. The context must implement
        // a_2, or the cast throws ClassCastException.
        String res = e.a().a().toString();
        ((a_2) context).a(res);
    }

    private void i() {
        g = new k(this);
        // The base address from b_2 is kept in the static field a before the request path is
        // appended.
        a = b_2.a().e();
        String url = new StringBuffer(a).append("/api/v2/realip")
                .toString();
        g.execute(url);
    }

    public void a(Context context) {
        this.context = context;
        f = new h(this);
        c = new g(context);
        // The context must be set here before any c() call, because f(), e() and h() all use it.
        c.b();
        c.a(f);
    }

    public void b() {
        if (c != null) {
            c.c();
            c.d();
            c = null;
        }
        // Clears c and f; a later a(Context) sets both up again.
        f = null;
    }

    // advances the discovery state machine by one step
    void c() {
        // When b_2.a().f() is false, step keeps its value.
        if (!b_2.a().f()) {
            return;
        }
        // Each call moves step on by one: 0→1→2→3→4. Step 4 does nothing, so later calls have no
        // effect until step is set back to 0, as handler message 1 does.
        switch (step) {
            case 0:
                step = 1;
                f();
                if (e != null) {
                    e();
                }
                break;
            case 1:
                step = 2;
                // g() only calls c() again, so one call at step 1 passes straight through to step
                // 3 and starts i().
                g();
                break;
            case 2:
                step = 3;
                i();
                break;
            case 3:
                step = 4;
                // At step 3, g holds the task started by i(); it is cancelled and cleared before
                // h() builds the result.
                g.cancel(true);
                g = null;
                h();
                break;
            case 4:
                break;
            default:
                break;
        }
    }

    public void d() {
        if (c != null) {
            c.a();
        }
    }
}
