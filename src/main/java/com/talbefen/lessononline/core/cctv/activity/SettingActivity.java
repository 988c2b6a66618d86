/*
 * Shows the teacher's pre-class room settings from the shared CCInteractSession and lets each one
 * be changed through a list dialog. Each row opens `choose`, which shows a list of labels. The
 * tapped index is mapped through the matching constant array (MEDIA_MODES, LIANMAI_MODES or
 * BITRATES) and sent to a session setter. The setter gets a SetCallBack, which rewrites that row's
 * text only after the session reports success, and otherwise shows the error as a toast. The row
 * therefore keeps its old value while a change is pending or after it fails.
 */
package com.talbefen.lessononline.core.cctv.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bokecc.sskt.CCInteractSession;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.cctv.base.TitleActivity;
import com.talbefen.lessononline.utils.ToastUtils;

import butterknife.ButterKnife;

/**
 * 房间设置（老师，上课前）：音视频模式、连麦模式、老师和学生的码率
 */
public class SettingActivity extends TitleActivity implements View.OnClickListener {

    String mMediaTypeBoth;
    String mMediaTypeAudio;
    String mLianmaiTypeFree;
    String mLianmaiTypeNamed;
    String mLianmaiTypeAuto;
    String mBitrateTip;
    String lowest;
    String lower;
    String medium;
    String higher;
    String highest;
    String kickTip;

    /**
     * Index order must match bitrateNames(), because a dialog index is used directly here: which =
     * 2 selects Bitrate_Level3, and bitrateName maps it back to the medium label.
     */
    private static final int[] BITRATES = {CCInteractSession.Bitrate_Level1, CCInteractSession.Bitrate_Level2,
            CCInteractSession.Bitrate_Level3, CCInteractSession.Bitrate_Level4, CCInteractSession.Bitrate_Level5};
    /**
     * Order must match the items array built for the media dialog: index 0 is the both label and
     * index 1 is the audio label.
     */
    private static final int[] MEDIA_MODES = {CCInteractSession.MEDIA_MODE_BOTH, CCInteractSession.MEDIA_MODE_AUDIO};
    /**
     * Order must match the lianmai dialog items: free, named, auto.
     */
    private static final int[] LIANMAI_MODES = {CCInteractSession.LIANMAI_MODE_FREE, CCInteractSession.LIANMAI_MODE_NAMED,
            CCInteractSession.LIANMAI_MODE_AUTO};

    /**
     * Process-wide session from getInstance(); the values read in onCreate and the changes made in
     * onClick both go through it.
     */
    private CCInteractSession mInteractSession;
    private TextView mMediaValue;
    private TextView mLianmaiValue;
    private TextView mTeacherBitrateValue;
    private TextView mStudentBitrateValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_setting);
        ButterKnife.bind(this);
        mInteractSession = CCInteractSession.getInstance();

        mMediaValue = (TextView) findViewById(R.id.id_setting_media);
        mLianmaiValue = (TextView) findViewById(R.id.id_setting_lianmai);
        mTeacherBitrateValue = (TextView) findViewById(R.id.id_setting_teacher_bitrate);
        mStudentBitrateValue = (TextView) findViewById(R.id.id_setting_student_bitrate);
        ((TextView) findViewById(R.id.id_setting_teacher_bitrate_label)).setText("老师" + mBitrateTip);
        ((TextView) findViewById(R.id.id_setting_student_bitrate_label)).setText("学生" + mBitrateTip);
        findViewById(R.id.id_setting_back).setOnClickListener(this);
        findViewById(R.id.id_setting_media_layout).setOnClickListener(this);
        findViewById(R.id.id_setting_lianmai_layout).setOnClickListener(this);
        findViewById(R.id.id_setting_teacher_bitrate_layout).setOnClickListener(this);
        findViewById(R.id.id_setting_student_bitrate_layout).setOnClickListener(this);

        // Rows start from the session's current values; the name helpers fall back to a default
        // label for values they do not recognise.
        mMediaValue.setText(mediaName(mInteractSession.getMediaMode()));
        mLianmaiValue.setText(lianmaiName(mInteractSession.getLianmaiMode()));
        mTeacherBitrateValue.setText(bitrateName(mInteractSession.getPresenterBitrate()));
        mStudentBitrateValue.setText(bitrateName(mInteractSession.getTalkerBitrate()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_setting_back:
                finish();
                break;
            case R.id.id_setting_media_layout:
                choose("音视频模式", new String[]{mMediaTypeBoth, mMediaTypeAudio}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog index selects the mode; the items and MEDIA_MODES have the
                        // same length, so any index the dialog can report is in range.
                        int mode = MEDIA_MODES[which];
                        // The row is not updated here; SetCallBack writes the new label only once
                        // the session accepts the change.
                        mInteractSession.setMediaMode(mode, new SetCallBack(mMediaValue, mediaName(mode)));
                    }
                });
                break;
            case R.id.id_setting_lianmai_layout:
                choose("连麦模式", new String[]{mLianmaiTypeFree, mLianmaiTypeNamed, mLianmaiTypeAuto}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int mode = LIANMAI_MODES[which];
                        mInteractSession.setLianmaiMode(mode, new SetCallBack(mLianmaiValue, lianmaiName(mode)));
                    }
                });
                break;
            case R.id.id_setting_teacher_bitrate_layout:
                // The teacher and student dialogs share one label list, so index positions line up
                // with BITRATES in both cases.
                choose("老师" + mBitrateTip, bitrateNames(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int bitrate = BITRATES[which];
                        mInteractSession.changeRoomTeacherBitrate(bitrate, new SetCallBack(mTeacherBitrateValue, bitrateName(bitrate)));
                    }
                });
                break;
            case R.id.id_setting_student_bitrate_layout:
                choose("学生" + mBitrateTip, bitrateNames(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int bitrate = BITRATES[which];
                        mInteractSession.changeRoomStudentBitrate(bitrate, new SetCallBack(mStudentBitrateValue, bitrateName(bitrate)));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shows a plain list dialog; tapping an item calls the listener with that item's zero-based
     * index, and each listener dismisses the dialog itself.
     */
    private void choose(String title, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(items, listener)
                .show();
    }

    private String mediaName(int mode) {
        // Only MEDIA_MODE_AUDIO gets the audio label; every other value is shown as
        // audio-and-video.
        return mode == CCInteractSession.MEDIA_MODE_AUDIO ? mMediaTypeAudio : mMediaTypeBoth;
    }

    private String lianmaiName(int mode) {
        // NAMED and AUTO get their own labels; any other value, including FREE, falls back to the
        // free label.
        switch (mode) {
            case CCInteractSession.LIANMAI_MODE_NAMED:
                return mLianmaiTypeNamed;
            case CCInteractSession.LIANMAI_MODE_AUTO:
                return mLianmaiTypeAuto;
            default:
                return mLianmaiTypeFree;
        }
    }

    private String[] bitrateNames() {
        // A new array on each call, in the same order as BITRATES so that an index means the same
        // level in both.
        return new String[]{lowest, lower, medium, higher, highest};
    }

    private String bitrateName(int bitrate) {
        String[] names = bitrateNames();
        // Linear search over the five levels; the position found in BITRATES selects the label.
        for (int i = 0; i < BITRATES.length; i++) {
            if (BITRATES[i] == bitrate) {
                return names[i];
            }
        }
        // A bitrate outside the known levels is shown as its number plus "k", so 600 is displayed
        // as "600k".
        return bitrate + "k";
    }

    /**
     * 设置成功后更新对应的值，失败时提示原因
     */
    private class SetCallBack implements CCInteractSession.AtlasCallBack<Void> {
        /**
         * The row to update and the label to write are captured when the callback is created,
         * before the session call is made.
         */
        private TextView mValueView;
        private String mValue;

        SetCallBack(TextView valueView, String value) {
            mValueView = valueView;
            mValue = value;
        }

        @Override
        public void onSuccess(Void aVoid) {
            // Hops to the main thread because the session may call back off the UI thread and
            // TextView must be touched on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mValueView.setText(mValue);
                }
            });
        }

        @Override
        public void onFailure(final String err) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The session's error text is shown unchanged, and the row keeps its previous
                    // value.
                    ToastUtils.getInstance().showShortToast(err);
                }
            });
        }
    }
}
