/*
 * Shows one teacher's profile and lets the user share it. initData reads the "sid" extra and
 * requests the teacher's details. On a "200" reply it fills the avatar, name, organisation badge,
 * address and introduction views, and keeps the image URL, link and introduction in fields. Those
 * fields feed onEvent, which ShareDialog calls after the share icon is tapped. A share made before
 * a successful reply uses whatever the fields hold, which is null at first. The back icon finishes
 * the screen.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.TeacherData;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.view.ShareDialog;

/**
 *   老师详情
 */
public class TeachersActivity extends BaseActivity implements ShareDialog.OnEventListener {

    @BindView(R.id.iv_teacher_avatar)
    ImageView mIv_teacher_avatar;
    @BindView(R.id.tv_teacher_name)
    TextView mTv_teacher_name;
    @BindView(R.id.iv_teacher_org)
    ImageView mIv_teacher_org;
    @BindView(R.id.tv_teacher_address)
    TextView mTv_teacher_address;
    @BindView(R.id.tv_teacher_introduce)
    TextView mTv_teacher_introduce;
    @BindView(R.id.ll_teacher_location)
    LinearLayout mLl_teacher_location;
    /**
     * Read from the launching intent and passed unchanged to the detail request.
     */
    private String sid;
    /**
     * teacherimg, link and teacherintroduce are written only by a successful detail reply and read
     * by onEvent when it builds the share card.
     */
    private String teacherimg;
    private String link;
    private String teacherintroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_information);
        ButterKnife.bind(this);
        initData();
    }

    @OnClick({R.id.iv_common_left, R.id.iv_common_right})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.iv_common_right:
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setOnEventListener(TeachersActivity.this);
                shareDialog.show();
                break;
        }
    }

    /**
     * Without extras, no request is made and every view keeps its layout state; if the "sid" key
     * is missing, null is passed on as the id.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sid = bundle.getString("sid");
            HttpRequests.getInstance().requestTeacherDetail(sid, new RequestCallBack<TeacherData>() {
                @Override
                public void requestObj(TeacherData teacherData) {
                    // The screen may have been left before the reply arrived.
                    if (isFinishing()) {
                        return;
                    }
                    // The code is compared as the string "200"; any other code leaves the views
                    // untouched.
                    if (teacherData.getCode().equals("200")) {
                        TeacherData.ResultBean result = teacherData.getResult();
                         teacherimg = result.getTeacherimg();
                        link = result.getLink();
                         teacherintroduce = result.getTeacherintroduce();

                        // The avatar is loaded as a bitmap and center-cropped. setResource then
                        // wraps it in a circular RoundedBitmapDrawable, so it shows as a round
                        // image instead of the plain square bitmap.
                        Glide.with(TeachersActivity.this).load(teacherimg)
                                .asBitmap()
                                .centerCrop()
                                .into(new BitmapImageViewTarget(mIv_teacher_avatar) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        mIv_teacher_avatar.setImageDrawable(circularBitmapDrawable);
                                    }
                                });

                        mTv_teacher_name.setText(result.getTeachername());
                        // Only the value "0" hides the organisation badge; any other value shows
                        // it.
                        if (result.getIsOrganization().equals("0")) {
                            mIv_teacher_org.setVisibility(View.GONE);
                        } else {
                            mIv_teacher_org.setVisibility(View.VISIBLE);
                        }
                        String teacheraddress = result.getTeacheraddress();
                        // The address row and the introduction are made visible only when their
                        // text is non-empty; otherwise they stay as the layout sets them.
                        if (!TextUtils.isEmpty(teacheraddress)) {
                            mLl_teacher_location.setVisibility(View.VISIBLE);
                            mTv_teacher_address.setText(teacheraddress);
                        }
                        if (!TextUtils.isEmpty(teacherintroduce)) {
                            mTv_teacher_introduce.setVisibility(View.VISIBLE);
                            mTv_teacher_introduce.setText(teacherintroduce);
                        }
                    }
                }

                // Failures are ignored, so the profile views keep their layout defaults.
                @Override
                public void requestFail(String s) {

                }
            });
        }
    }

    /**
     * Every share callback is empty, so the outcome of a share is never reported to the user.
     */
    private UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * The type argument is not used; only the chosen platform matters. A null or empty link is
     * replaced with the default share page and stored back in the field, so later shares reuse it.
     * The card title is fixed, and its description is the teacher's introduction.
     */
    @Override
    public void onEvent(int type, SHARE_MEDIA share_media) {
        UMImage umImage = new UMImage(this, teacherimg);
        if (TextUtils.isEmpty(link)) {
            link = "https://api.example/App/H5/share/Android_share.html";
        }
        UMWeb umWeb = new UMWeb(link, "教师资料", teacherintroduce, umImage);
        new ShareAction(TeachersActivity.this).setPlatform(share_media).setCallback(umShareListener).withMedia(umWeb).share();
    }
}
