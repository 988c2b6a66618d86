/*
 * Handler that applies discovery messages to n while holding n's lock. Message 0 passes a scan map
 * to n.a, message 1 restarts the step sequence, and message 3 hands any error text to e.d before
 * advancing.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class b extends Handler {
    final n a;

    b(n outer) {
        this.a = outer;
    }

    @Override
   public void handleMessage(Message msg) {
        // Runs under n's lock object, so these state changes never interleave with other code
        // holding the same lock.
        synchronized(a.lock) {
            switch (msg.what) {
                case 0:
                    HashMap<String, String> netMap = (HashMap<String, String>)msg.obj;
                    a.a(netMap);
                    break;
                case 1:
                    // Setting step to 0 and cancelling any running g means the following c()
                    // starts again at step 0.
                    a.step = 0;
                    if (a.g != null) {
                        a.g.cancel(true);
                    }
                    a.c();
                    break;
                case 3:
                    if (msg.obj != null) {
                        String error = (String) msg.obj;
                        if (a.e != null) {
                            a.e.d(error);
                        }
                    }
                    a.c();
                    break;
                default:
            }
        }
    }
}
