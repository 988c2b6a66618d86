/*
 * Process-wide audio player that plays one path at a time with a single MediaPlayer and keeps an
 * isPlaying flag that callers can read. Each play releases any earlier player and builds a new
 * one, so starting a new clip stops the current one.
 */
package com.talbefen.lessononline.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VoiceUtils {
    private Context mContext;
    private MediaPlayer mediaPlayer;
    private List<File> inputs;
    private boolean isPlaying;

    private VoiceUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    private static volatile VoiceUtils singleton = null;

    /**
     * Double-checked locking on the volatile field creates the instance once; only the application
     * context is kept, so no activity is held.
     */
    public static VoiceUtils with(Context context) {
        if (singleton == null) {
            synchronized (VoiceUtils.class) {
                if (singleton == null) {
                    singleton = new VoiceUtils(context);
                }
            }
        }
        return singleton;
    }

    public void SetIsPlay(boolean IsPlaying) {
        isPlaying = IsPlaying;
    }

    public boolean isPlay() {
        return isPlaying;
    }

    public void play(String path) {
        playMediaPlayer(path);
    }

    private void playMediaPlayer(String path) {
        singleton.SetIsPlay(true);
        boolean createState = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        System.out.println("加载音频");
        try {
            mediaPlayer.setDataSource(path);
            createState = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the source cannot be set, the player is released and the flag cleared, and prepare
        // and start are skipped.
        if (createState) {
            System.out.println("加载音频成功");
        } else {
            System.out.println("加载音频失败");
            mediaPlayer.release();
            singleton.SetIsPlay(false);
        }
        // On completion the player releases itself and clears the flag.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
                System.out.println("释放资源");
                singleton.SetIsPlay(false);
            }
        });
        if (createState) {
            try {
                // prepare() is synchronous and blocks the calling thread until the source is
                // ready; any failure here releases the player and clears the flag.
                mediaPlayer.prepare();
                mediaPlayer.start();
                System.out.println("播放音频");
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                singleton.SetIsPlay(false);
            }
        }
    }


}
