package com.bokecc.sskt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Routes class audio: to the headset while one is plugged in, to the loudspeaker otherwise.
 * {@link #initial(AudioManager)} registers it for headset plug broadcasts with the SDK context.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    private static final MyBroadcastReceiver INSTANCE = new MyBroadcastReceiver();

    private AudioManager audioManager;
    private boolean registered = false;

    public static MyBroadcastReceiver getInstance() {
        return INSTANCE;
    }

    public void initial(AudioManager audioManager) {
        this.audioManager = audioManager;
        CCInteractSDK sdk = CCInteractSDK.getInstance();
        if (!registered && sdk != null && sdk.getContext() != null) {
            sdk.getContext().registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (audioManager == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        boolean plugged = intent.getIntExtra("state", 0) == 1;
        audioManager.setSpeakerphoneOn(!plugged);
    }
}
