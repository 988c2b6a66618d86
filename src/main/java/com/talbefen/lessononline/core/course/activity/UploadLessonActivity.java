/*
 * Collects a lesson's class, title and introduction, lets the user pick a video in
 * ChooseVideosActivity, and submits the lesson under the pid passed in the launch extras. The
 * picker result fills the video pid and image url and shows the thumbnail. submit then checks each
 * input in order and sends the upload request. On success it returns RESULT_OK to the caller after
 * a 1000 ms delay. On failure it shows the server's message or the failure info.
 */
package com.talbefen.lessononline.core.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

/**
 * @Description 课节上传页面
 */
public class UploadLessonActivity extends BaseActivity {

    @BindView(R.id.iv_common_left)
    ImageView mIv_common_left;
    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    @BindView(R.id.et_lesson_upload_class)
    EditText mEt_lesson_upload_class;
    @BindView(R.id.et_lesson_upload_title)
    EditText mEt_lesson_upload_title;
    @BindView(R.id.et_lesson_upload_introduce)
    EditText mEt_lesson_upload_introduce;
    @BindView(R.id.iv_lesson_upload_icon)
    ImageView mIv_lesson_upload_icon;

    private TextView mTv_loading_progress;

    /**
     * Filled from the edit texts at submit time, not while the user types.
     */
    private String lessonClass, lessonTitle, introduce;
    //选择视频
    private int REQUEST_VIDEO = 1;
    /**
     * These start as empty strings so the TextUtils.isEmpty checks work before any video has been
     * chosen.
     */
    private String videoPid = "", videoFileid = "", videoImgUrl = "";
    /**
     * Stays null if the activity was started without extras.
     */
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_lesson);
        ButterKnife.bind(this);
        mIv_common_left.setImageResource(R.mipmap.back);
        mTv_common_title.setText("课节视频上传");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pid = bundle.getString("pid");
        }
        // All three inputs draw their text against the end edge.
        mEt_lesson_upload_class.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        mEt_lesson_upload_title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        mEt_lesson_upload_introduce.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
    }

    @OnClick({R.id.iv_common_left, R.id.iv_lesson_upload_icon, R.id.tv_lesson_upload_submit})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left://点击返回按钮
                finish();
                break;
            case R.id.iv_lesson_upload_icon://点击选择视频
                Intent intent = new Intent(this, ChooseVideosActivity.class);
                // The reply is handled in onActivityResult under REQUEST_VIDEO.
                startActivityForResult(intent, REQUEST_VIDEO);
                break;
            case R.id.tv_lesson_upload_submit://点击提交按钮
                submit();
                break;
        }
    }

    /**
     * 提交按钮
     */
    private void submit() {
        // Checks stop at the first empty input and toast its name, in this order: class, title,
        // introduction, then video.
        lessonClass = mEt_lesson_upload_class.getText().toString();
        if (TextUtils.isEmpty(lessonClass)) {
            mToast.showShortToast("课节设置未输入");
            return;
        }
        lessonTitle = mEt_lesson_upload_title.getText().toString();
        if (TextUtils.isEmpty(lessonTitle)) {
            mToast.showShortToast("课节标题未输入");
            return;
        }
        introduce = mEt_lesson_upload_introduce.getText().toString();
        if (TextUtils.isEmpty(introduce)) {
            mToast.showShortToast("课节简介未输入");
            return;
        }
        // The chosen video is detected by its image url, so a pick that returns no image url still
        // counts as no video.
        if (TextUtils.isEmpty(videoImgUrl)) {
            mToast.showShortToast("视频文件未选择");
            return;
        }

        // Sends the launch pid together with the chosen video's pid. The three text values are the
        // ones just validated.
        HttpRequests.getInstance().requestUploadLessonsVideo(pid, videoPid, lessonClass, lessonTitle, introduce, new RequestCallBack<String>() {
            @Override
            public void requestObj(String obj) {
                // The reply is a raw JSON string. Only code "200" counts as success, and message
                // is shown otherwise.
                JSONObject jsonObject = JSON.parseObject(obj);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("200")) {
                    mDialog.exitDialog();
                    mToast.showShortToast("上传成功");
                    // Closing waits 1000 ms after the success toast, then reports RESULT_OK to the
                    // caller with an empty intent.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, 1000);
                } else {
                    mDialog.exitDialog();
                    mToast.showShortToast(message);
                }
            }

            @Override
            public void requestFail(String info) {
                mDialog.exitDialog();
                mToast.showShortToast(info);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply without data, such as a cancelled pick, leaves the current video selection
        // unchanged.
        if (data != null) {
            if (requestCode == REQUEST_VIDEO) {
                Bundle bundle = data.getExtras();
                videoPid = bundle.getString("pid");
                videoFileid = bundle.getString("fileid");
                videoImgUrl = bundle.getString("imgUrl");
                // The thumbnail is loaded with Glide only when an image url came back.
                if (!TextUtils.isEmpty(videoImgUrl)) {
                    Glide.with(this).load(videoImgUrl).into(mIv_lesson_upload_icon);
                }
            }
        }
    }
}
