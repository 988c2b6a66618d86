/*
 * Each post or get becomes a task on a static pool that every Https instance shares, while each
 * instance keeps its own main-thread handler. The task calls HttpTransport.exchange with the
 * fields of params, then posts either the body or the failure through that handler. No call order
 * is required, and several requests may run at once.
 */
package com.talbefen.lessononline.https.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talbefen.lessononline.https.HttpTransport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous requests: the exchange runs on a worker thread and its outcome is handed to the
 * callback on the main thread. URLs follow the lessononline.server setting (see HttpTransport).
 */
public class Https {

    private static final String TAG = "Https";

    // Daemon workers, so pending requests never keep the process alive.
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Https");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Bound to the main looper rather than the creating thread, so an Https built on any thread
     * still delivers callbacks on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void post(String url, CommonParams params, CommonCallBack<String> callBack) {
        request(url, params, "POST", callBack);
    }

    public void get(String url, CommonParams params, CommonCallBack<String> callBack) {
        request(url, params, "GET", callBack);
    }

    private void request(final String url, final CommonParams params, final String method,
                         final CommonCallBack<String> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null CommonParams sends no fields. A status outside 2xx arrives as an
                    // IOException whose message is "HTTP " plus the code, for example "HTTP 404",
                    // and is handled by the catch below.
                    final String body = HttpTransport.exchange(url, params == null ? null : params.getParams(), method);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is allowed; the outcome is then dropped.
                            if (callBack != null) {
                                callBack.onSuccess(body);
                            }
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, method + " " + url + " failed: " + e);
                    // Some exceptions carry no message, so toString is used instead to keep
                    // errorMsg non-null.
                    final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFailure(e, msg);
                            }
                        }
                    });
                }
            }
        });
    }
}
