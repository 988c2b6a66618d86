package com.bokecc.sskt;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the session's "Room Thread", for room work that must not run on the main thread.
 */
public class RoomHandler extends Handler {
    public RoomHandler(Looper looper) {
        super(looper);
    }
}
