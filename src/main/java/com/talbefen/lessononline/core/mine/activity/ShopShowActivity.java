/*
 * Shows one shop's profile (round avatar, name, introduction, popularity, follow state) above a
 * three-page pager of video, live and "yue" fragments, with follow/unfollow and sharing. onCreate
 * binds the views and calls initShopData, which reads "sid" from the intent and requests the shop
 * details. Its callback always ends in initViewPager, on success, on an error code and on failure,
 * so the pager is only built once the reply arrives. tabType is shared state: tab clicks and page
 * swipes both set it and call resetTab, which keeps tab colours and the visible page in step.
 * attention sends the follow request on a background thread and posts its results back with
 * runOnUiThread.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.fragment.ShopShowLivingFragment;
import com.talbefen.lessononline.core.mine.fragment.ShopShowVideoFragment;
import com.talbefen.lessononline.core.mine.fragment.ShopShowYueFragment;
import com.talbefen.lessononline.entity.ShopDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述： 展示商铺活动
 */
public class ShopShowActivity extends BaseActivity implements ShareDialog.OnEventListener,ViewPager.OnPageChangeListener{
    /**
     * The three tab labels; video, live and yue match pager pages 0, 1 and 2 through tabType.
     */
    @BindView(R.id.tab1)
    TextView video;
    @BindView(R.id.tab2)
    TextView live;
    @BindView(R.id.tab3)
    TextView yue;
    /**
     * Its text doubles as the follow state: "已关注" means followed, and attention() reads it both to
     * pick the endpoint and to flip it after success.
     */
    @BindView(R.id.attention)
    TextView attention;
    @BindView(R.id.shop_name)
    TextView shop_name;
    @BindView(R.id.head_pic)
    ImageView head_pic;
    @BindView(R.id.shop_famous)
    TextView shop_famous;
    @BindView(R.id.org_sign)
    TextView org_sign;
    @BindView(R.id.vp_shop)
    ViewPager mVp_shop;
    /**
     * shareURL and shareImgUrl are filled only by a shop detail reply with code "200" and are read
     * by onEvent when sharing.
     */
    private String shareURL;
    private String shareImgUrl;
    /**
     * Replaced by the "sid" intent extra in initShopData and then handed to every fragment and to
     * the follow request.
     */
    private String sid = "";
    /**
     * Set only by a successful reply and passed to the yue fragment; it stays null if the request
     * fails or returns another code.
     */
    private String is_me;
    /**
     * Index of the selected tab and page, 0 to 2; onClick and onPageSelected write it and resetTab
     * reads it.
     */
    private int tabType=1;
    /**
     * Backing list for the pager adapter; initViewPager appends the three fragments in page order.
     */
    private List<Fragment> mFragment = new ArrayList<>();
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_show);
        ButterKnife.bind(this);
        // Starts the shop request; the pager stays empty until its callback runs initViewPager.
        initShopData();
    }

    /**
     * Every bound view routes here; the view id selects the action.
     */
    @OnClick({R.id.tab1,R.id.tab2,R.id.tab3,R.id.attention,R.id.iv_back,R.id.iv_share})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tab1:
                tabType=0;
                resetTab();
                break;
            case R.id.tab2:
                tabType=1;
                resetTab();
                break;
            case R.id.tab3:
                tabType=2;
                resetTab();
                break;
            case R.id.attention:
                // Following needs a logged-in user, so an empty token opens LoginActivity instead
                // of sending the request.
                if(TextUtils.isEmpty(MyApplication.getUserInfo().token)){
                    startActivity(new Intent(this, LoginActivity.class));
                }else{
                    attention();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                if(MyApplication.getUserInfo().token.isEmpty()){
                    startActivity(new Intent(this,LoginActivity.class));
                }else {
                    // The dialog reports the chosen platform back through onEvent, because this
                    // activity is its listener.
                    ShareDialog shareDialog = new ShareDialog(this);
                    shareDialog.setOnEventListener(this);
                    shareDialog.show();
                }
                break;
        }
    }
    //初始化机构数据
    public void initShopData(){
        // The extra's value is used as-is for the request, the fragments and the follow call.
        sid = getIntent().getStringExtra("sid");
        HttpRequests.getInstance().requestShopIntroduce(sid,new RequestCallBack<ShopDetail>(){


            @Override
            public void requestObj(ShopDetail obj) {
                // The screen may have been left before the reply arrived.
                if (isFinishing()) {
                    return;
                }
                String code = obj.getCode();
                String message = obj.getMessage();
                // Only the string code "200" counts as success; any other code shows the server's
                // message and leaves the profile views unchanged.
                if(code.equals("200")){
                    ShopDetail.ResultBean resultBean = obj.getResult();
                    shareURL = resultBean.getLink();
                    shareImgUrl = resultBean.getImg();
                    //加载头像
                    Glide.with(ShopShowActivity.this).load(resultBean.getImg()).asBitmap().centerCrop().placeholder(R.drawable.default_org).into(new BitmapImageViewTarget(head_pic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            head_pic.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                    //设置机构名称
                    shop_name.setText(resultBean.getName());
                    //设置机构介绍
                    if(TextUtils.isEmpty(resultBean.getIntroduce())){
                        org_sign.setText("暂无");
                    }else{
                        org_sign.setText(resultBean.getIntroduce());
                    }
                    //设置机构人气
                    shop_famous.setText("人气 "+resultBean.getPopularity());
                    //设置关注
                    if(resultBean.getFollow_status().equals("1")){
                        attention.setText("已关注");
                    }
                    is_me = resultBean.getIs_me();
                }else{
                    mToast.showShortToastBottom(message);
                }
                // The pager is built whatever the code is, so the fragments appear even when no
                // shop data was loaded; is_me is then still null.
                initViewPager();
            }

            @Override
            public void requestFail(String info) {
                initViewPager();
            }
        });
    }
    //初始化fragment的viewpager
    private void initViewPager(){
        // The order video, living, yue must match tabType 0, 1, 2 in resetTab and onClick. This
        // must run only once, since each call appends three more fragments to mFragment.
        ShopShowVideoFragment videoFragment = new ShopShowVideoFragment();
        videoFragment.setSid(sid);
        mFragment.add(videoFragment);

        ShopShowLivingFragment livingFragment = new ShopShowLivingFragment();
        livingFragment.setSid(sid);
        mFragment.add(livingFragment);

        ShopShowYueFragment yueFragment = new ShopShowYueFragment();
        // The yue fragment is the only one that also receives is_me.
        yueFragment.setSid(sid,is_me);
        mFragment.add(yueFragment);

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override public int getCount() {
                return mFragment.size();
            }
        };
        mVp_shop.setAdapter(fragmentPagerAdapter);
        // A limit of 3 covers every other page of a three-page pager, so all the fragments stay
        // alive while switching tabs.
        mVp_shop.setOffscreenPageLimit(3);
        // Swipes arrive in onPageSelected, which keeps tabType and the tab colours matched to the
        // visible page.
        mVp_shop.setOnPageChangeListener(this);
    }
    /**
     * Greys all three tabs, then highlights only the one matching tabType and shows that page. For
     * example, tabType 2 leaves video and live at #666666, turns yue #66cc66 and moves the pager
     * to page 2. A value outside 0 to 2 leaves every tab grey.
     */
    private void resetTab(){
        video.setTextColor(Color.parseColor("#666666"));
        live.setTextColor(Color.parseColor("#666666"));
        yue.setTextColor(Color.parseColor("#666666"));
        switch (tabType){
            case 0:
                video.setTextColor(Color.parseColor("#66cc66"));
                break;
            case 1:
                live.setTextColor(Color.parseColor("#66cc66"));
                break;
            case 2:
                yue.setTextColor(Color.parseColor("#66cc66"));
                break;
        }
        mVp_shop.setCurrentItem(tabType);
    }
    //关注
    public void attention(){
        // The request runs off the UI thread; every change to the views is posted back through
        // runOnUiThread.
        new Thread(){
            @Override
            public void run() {
                HashMap<String,String> map = new HashMap<>();
                map.put("sId",sid);
                // If the user has no token, an empty string is sent rather than a missing key.
                map.put("token",TextUtils.isEmpty(MyApplication.getUserInfo().token) ? "" : MyApplication.mUserInfo.token);
                String function = "Me/addfollow";
                // The current label chooses the call: "已关注" sends Me/delfollow, and any other text
                // sends Me/addfollow.
                if("已关注".equals(attention.getText().toString())) {
                    function = "Me/delfollow";
                }
                try {
                    String result = ServerProxy.net("https://shop.example/index.php/Api/"+function,map,"POST");
                    Log.e("lesson",function+"  result is "+result);
                    // A null result ends the thread with no label change and no toast.
                    if(result!=null){
                        JSONObject res = new JSONObject(result);
                        if(res.getInt("code")==200){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Flips the label from its current text rather than from the
                                    // request made, so "已关注" becomes "+ 关注" and anything else
                                    // becomes "已关注".
                                    if("已关注".equals(attention.getText().toString())) {
                                        attention.setText("+ 关注");
                                    }else{
                                        attention.setText("已关注");
                                    }
                                }
                            });
                        }else{
                            // getString throws if "message" is missing, which falls into the catch
                            // below and shows the generic failure toast instead.
                            final String msg = res.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ShopShowActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any failure here, whether network, JSON parsing or a missing "code" key,
                    // ends with the same generic failure toast.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ShopShowActivity.this,"操作失败，请稍后重试",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }


    @Override
    public void onEvent(int which, SHARE_MEDIA platform) {
        // The shared page is built from the shareImgUrl and shareURL saved from the detail reply,
        // with the currently shown name and introduction as its title and description.
        UMImage image = new UMImage(ShopShowActivity.this,shareImgUrl);
        UMWeb umWeb = new UMWeb(shareURL,shop_name.getText().toString(),org_sign.getText().toString(),image);
        new ShareAction(ShopShowActivity.this).setPlatform(platform).setCallback(umShareListener).withMedia(umWeb).share();
    }

    /**
     * Passed to ShareAction in onEvent; all four callbacks have empty bodies.
     */
    private UMShareListener umShareListener = new UMShareListener() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK receives results returned by
        // the platform apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps tabType matched to swipes, so the next tab click or resetTab call starts from the
        // visible page.
        tabType = position;
        resetTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
