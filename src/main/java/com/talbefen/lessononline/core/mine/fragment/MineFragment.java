/*
 * Builds the profile tab: it shows a guest placeholder when no login token is stored, and
 * otherwise fills the header from the shared user-info object held by MyApplication. On every
 * resume with a token, two independent requests run: the profile fetch on a worker thread, which
 * copies the server fields into that shared object before posting the UI update, and the
 * verification-status request, which stores a numeric level that later click routing reads. Clicks
 * on all registered views go through one handler that sends logged-out users to login, except the
 * about entry. Sharing happens in two steps: the share texts are fetched and stored in fields, and
 * the dialog then calls back onEvent with the chosen platform.
 */
package com.talbefen.lessononline.core.mine.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.mall.activity.ScoreMallActivity;
import com.talbefen.lessononline.core.mine.activity.AboutLessonOnlineActivity;
import com.talbefen.lessononline.core.mine.activity.AdviceActivity;
import com.talbefen.lessononline.core.mine.activity.AttentionListActivity;
import com.talbefen.lessononline.core.mine.activity.AuditResultActivity;
import com.talbefen.lessononline.core.mine.activity.AuthenticationActivity;
import com.talbefen.lessononline.core.mine.activity.ChangeUserinfoActivity;
import com.talbefen.lessononline.core.mine.activity.CollectionActivity;
import com.talbefen.lessononline.core.mine.activity.HistoryActivity;
import com.talbefen.lessononline.core.mine.activity.LearnTaskActivity;
import com.talbefen.lessononline.core.mine.activity.LoginActivity;
import com.talbefen.lessononline.core.mine.activity.MyAccountActivity;
import com.talbefen.lessononline.core.mine.activity.MyLessonsActivity;
import com.talbefen.lessononline.core.mine.activity.MyScoreActivity;
import com.talbefen.lessononline.core.mine.activity.MyShopActivity;
import com.talbefen.lessononline.core.mine.activity.SettingsActivity;
import com.talbefen.lessononline.core.mine.activity.SignInActivity;
import com.talbefen.lessononline.core.mine.activity.WebViewActivity;
import com.talbefen.lessononline.core.order.activity.MyOrdersActivity;
import com.talbefen.lessononline.core.rong.server.widget.CircleImageView;
import com.talbefen.lessononline.core.sell.activity.CodeActivity;
import com.talbefen.lessononline.core.vip.VipActivity;
import com.talbefen.lessononline.core.vip.VipCenterActivity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.https.response.ShareInfoResponse;
import com.talbefen.lessononline.view.ShareDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener,ShareDialog.OnEventListener {

    /**
     * Shown only in the guest state; it has its own click listener set in onCreateView instead of
     * going through onClick.
     */
    LinearLayout login_layout;
    CircleImageView head_pic;
    LinearLayout userinfo_layout,follow_layout,score_layout;
    View view;
    ImageView vip_pic,settings_pic,is_vip;
    LinearLayout sign,task,collect,history;
    RelativeLayout my_lesson,my_activity,my_store,my_id,score_mall,my_account,feedback,my_order,connect_us,about;
    TextView user_name,mode,fans,score,sign_days,status,ykb_count;
    View shareLayout;
    String ykb;
    /**
     * A message sent here rewrites the coin label from the ykb field. The Handler uses the looper
     * of the thread that constructs the fragment.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ykb_count.setText("约课币  "+ykb);
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.mine_layout, container, false);
        login_layout = (LinearLayout) view.findViewById(R.id.login_layout);
        login_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent login_intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(login_intent);
            }
        });
        // Must run before onResume, which reads the view fields bound here.
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.isEmpty treats both null and "" as logged out.
        if(TextUtils.isEmpty(MyApplication.getUserInfo().token)){
            // Resetting every profile view here keeps a previous user's avatar, VIP badge,
            // verification text and balance from staying visible after logout when the tab
            // resumes.
            Glide.with(this).load(R.drawable.default_avatar).into(head_pic);
            Glide.with(this).load(R.drawable.mine_vip_false).into(vip_pic);
            is_vip.setVisibility(View.GONE);
            login_layout.setVisibility(View.VISIBLE);
            userinfo_layout.setVisibility(View.GONE);
            status.setText("未认证");
            status.setTextColor(Color.parseColor("#66cc66"));
            ykb_count.setText("");
        }else {
            // The two requests are not ordered and may finish in either order; that is harmless
            // because setInfo never touches the status label and setAuth touches only that label.
            getUserInfo(); //获取用户信息
            getAuth();
        }
    }

    /**
     * Reads the "status" field from the JSON reply and passes it to setAuth. A malformed reply is
     * only logged, and on a request error nothing changes, so the label keeps its previous text.
     */
    private void getAuth(){
        HttpRequests.getInstance().requestAuth(new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // getString throws JSONException when the key is missing, which the catch
                    // below logs.
                    String status =result.getString("status");
                    setAuth(status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    /**
     * Binds every view field and sends the clicks of all of them, plus the unstored my_code view,
     * to onClick. login_layout is left out because onCreateView gives it its own listener.
     */
    public void initViews(View view) {

        vip_pic = (ImageView) view.findViewById(R.id.vip_pic);
        settings_pic = (ImageView) view.findViewById(R.id.settings_pic);

        sign = (LinearLayout) view.findViewById(R.id.sign);
        task = (LinearLayout) view.findViewById(R.id.task);
        collect = (LinearLayout) view.findViewById(R.id.collect);
        history = (LinearLayout) view.findViewById(R.id.history);

        my_lesson = (RelativeLayout) view.findViewById(R.id.my_lesson);
        my_activity = (RelativeLayout) view.findViewById(R.id.my_activity);
        my_store = (RelativeLayout) view.findViewById(R.id.my_store);
        my_id = (RelativeLayout) view.findViewById(R.id.my_id);
        score_mall = (RelativeLayout) view.findViewById(R.id.score_mall);
        my_account = (RelativeLayout) view.findViewById(R.id.my_account);
        my_order = (RelativeLayout) view.findViewById(R.id.my_order);
        feedback = (RelativeLayout) view.findViewById(R.id.feedback);
        shareLayout = view.findViewById(R.id.mine_layout_share);
        connect_us = (RelativeLayout) view.findViewById(R.id.connect_us);
        about = (RelativeLayout) view.findViewById(R.id.about);

        head_pic = (CircleImageView) view.findViewById(R.id.head_pic);
        userinfo_layout = (LinearLayout) view.findViewById(R.id.userinfo_layout);
        user_name = (TextView) view.findViewById(R.id.user_name);
        is_vip = (ImageView) view.findViewById(R.id.is_vip);
        mode = (TextView) view.findViewById(R.id.mode);

        fans = (TextView) view.findViewById(R.id.fans);
        score = (TextView) view.findViewById(R.id.score);
        sign_days = (TextView) view.findViewById(R.id.sign_days);
        status = (TextView) view.findViewById(R.id.status);
        ykb_count = (TextView) view.findViewById(R.id.ykb_count);

        follow_layout = (LinearLayout) view.findViewById(R.id.follow_layout);
        score_layout = (LinearLayout) view.findViewById(R.id.score_layout);

        vip_pic.setOnClickListener(this);
        follow_layout.setOnClickListener(this);
        score_layout.setOnClickListener(this);
        head_pic.setOnClickListener(this);
        userinfo_layout.setOnClickListener(this);
        settings_pic.setOnClickListener(this);
        sign.setOnClickListener(this);
        task.setOnClickListener(this);
        collect.setOnClickListener(this);
        history.setOnClickListener(this);
        my_lesson.setOnClickListener(this);
        my_activity.setOnClickListener(this);
        my_store.setOnClickListener(this);
        my_id.setOnClickListener(this);
        score_mall.setOnClickListener(this);
        my_account.setOnClickListener(this);
        my_order.setOnClickListener(this);
        feedback.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        connect_us.setOnClickListener(this);
        about.setOnClickListener(this);

        view.findViewById(R.id.my_code).setOnClickListener(this);
    }

    /**
     * ServerProxy.net is a blocking call, so it runs on a new thread; Android forbids network
     * access on the main thread. Each resume with a token starts one more thread.
     */
    public void getUserInfo() {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("token", MyApplication.getUserInfo().token);
                try {
                    String str = ServerProxy.net("https://app.example/index.php/Api/Me/indextwo", params, "POST");
                    // A null reply leaves both the shared user info and the views unchanged.
                    if (str != null) {
                        JSONObject res = new JSONObject(str);
                        // Only code 200 copies the data; any other code is dropped without a
                        // message.
                        if (res.getInt("code") == 200) {
                            JSONObject userinfo = res.getJSONObject("result");
                            // getString throws on a missing key. The catch then skips setInfo, and
                            // the fields assigned before that key keep their new values, so the
                            // update can be partial.
                            MyApplication.getUserInfo().head_pic = userinfo.getString("uImgURL");
                            MyApplication.getUserInfo().username = userinfo.getString("uName");
                            MyApplication.getUserInfo().userinfo = userinfo.getString("uInfo");
                            MyApplication.getUserInfo().is_vip = userinfo.getString("is_vip");
                            MyApplication.getUserInfo().sign_day = userinfo.getString("signday");
                            MyApplication.getUserInfo().followNum = userinfo.getString("followNum");
                            MyApplication.getUserInfo().address = userinfo.getString("address");
                            MyApplication.getUserInfo().gender = userinfo.getString("sex");
                            MyApplication.getUserInfo().birthday = userinfo.getString("birthday");
                            MyApplication.getUserInfo().link = userinfo.getString("link");
                            MyApplication.getUserInfo().phone = userinfo.getString("phone");
                            MyApplication.getUserInfo().integral = userinfo.getString("integral");
                            MyApplication.getUserInfo().ykbBalance = userinfo.getString("ykbBalance");
                            // Called on the worker thread; setInfo moves the view work onto the UI
                            // thread.
                            setInfo();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void setInfo() {
        // View objects may only be changed on the UI thread, hence runOnUiThread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                login_layout.setVisibility(View.GONE);
                userinfo_layout.setVisibility(View.VISIBLE);
                user_name.setText(MyApplication.mUserInfo.username);
                Glide.with(getActivity()).load(MyApplication.mUserInfo.head_pic).into(head_pic);
                // Only the exact string "0" counts as non-VIP; for example "1", or a null value,
                // shows the badge and the filled VIP icon.
                if(!"0".equals(MyApplication.mUserInfo.is_vip)){
                    is_vip.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(R.drawable.mine_vip_true).into(vip_pic);
                }else {
                    is_vip.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(R.drawable.mine_vip_false).into(vip_pic);
                }
                fans.setText(MyApplication.mUserInfo.followNum);
                mode.setText(MyApplication.mUserInfo.userinfo);
                score.setText(MyApplication.mUserInfo.integral);
                // For example, sign_day "5" produces "已签到5天".
                sign_days.setText("已签到" + MyApplication.mUserInfo.sign_day + "天");
                if(!"0".equals(MyApplication.mUserInfo.is_vip)){
                    is_vip.setVisibility(View.VISIBLE);
                }
                // The label is written directly from the stored balance, not through the Handler
                // above.
                ykb_count.setText("约课币  "+MyApplication.getUserInfo().ykbBalance);
            }
        });
    }

    /**
     * Stores the level that onClick later reads for my_store and my_id. authStatus must be a
     * decimal integer string; Integer.parseInt throws NumberFormatException otherwise, and
     * getAuth's catch handles only JSONException.
     */
    private void setAuth(String authStatus){
        MyApplication.getUserInfo().authentication = Integer.parseInt(authStatus);
        // Mapping: 3 rejected, 2 verified, 1 pending review, 0 not submitted. Only the final
        // branch, and the guest state in onResume, set the text colour.
        if (MyApplication.getUserInfo().authentication == 3){
            status.setText("已驳回");
        }else if (MyApplication.getUserInfo().authentication == 2){
            status.setText("已认证");
        }else if (MyApplication.getUserInfo().authentication == 1){
            status.setText("待审核");
        }else if (MyApplication.getUserInfo().authentication == 0){
            status.setText("未提交");
        }else {
            // Any value outside 0 to 3, such as 7, lands here.
            status.setText("未认证");
            status.setTextColor(Color.parseColor("#66cc66"));
        }
    }

    @Override
    public void onClick(View view) {
        // The about entry is the only one reachable while logged out. Every other id first checks
        // for a token, and without one it opens LoginActivity instead of the target.
        if(view.getId() ==R.id.about) // 关于约课网
            startActivity(new Intent(getActivity(),AboutLessonOnlineActivity.class));
        else
        if (TextUtils.isEmpty(MyApplication.getUserInfo().token))
            startActivity(new Intent(getActivity(), LoginActivity.class)); //登录
        else
        switch (view.getId()) {
            case R.id.vip_pic: //vip
                // The string "0" means non-VIP, which opens the VIP center to join; any other
                // value opens the VIP page.
                if (MyApplication.getUserInfo().is_vip.equals("0"))
                    VipCenterActivity.startActivity(getActivity());
                else
                    VipActivity.startActivity(getActivity());
                break;
            case R.id.sign: //签到
                startActivity(new Intent(getActivity(), SignInActivity.class));
                break;
            case R.id.task: //约课任务
                startActivity(new Intent(getActivity(),LearnTaskActivity.class));
                break;
            case R.id.collect: //我的收藏
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.history: //浏览记录
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                break;
            case R.id.my_lesson: //我的课程
                startActivity(new Intent(getActivity(), MyLessonsActivity.class));
                break;
            case R.id.my_activity: //我的活动
                // The activity page is a fixed web page shown in the in-app WebViewActivity with
                // the title "活动".
                WebViewActivity.startActivity(getActivity(),"https://app.example/App/H5/html/activity.html", "活动");
                break;
            case R.id.my_store: // 我的店铺 先判断有没有认证，再跳转
                // Level 0 opens the verification form, 1 opens the audit result, and 2 opens the
                // shop. Any other level, such as 3 (rejected), opens nothing, and the click has no
                // visible effect.
                if (MyApplication.mUserInfo.authentication == 0)
                    startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                else if (MyApplication.mUserInfo.authentication == 1)
                    startActivity(new Intent(getActivity(), AuditResultActivity.class));
                else if (MyApplication.mUserInfo.authentication ==2)
                    startActivity(new Intent(getActivity(), MyShopActivity.class));
                break;
            case R.id.my_id: // 身份认证 未提交时去认证，否则查看审核结果
                // Unlike my_store, every non-zero level, including 3, opens the audit result.
                if (MyApplication.mUserInfo.authentication == 0)
                    startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                else
                    startActivity(new Intent(getActivity(), AuditResultActivity.class));
                break;
            case R.id.score_mall: //积分商城
                startActivity(new Intent(getActivity(), ScoreMallActivity.class));
                break;
            case R.id.my_account: //我的钱包
                MyAccountActivity.startActivity(getActivity());
                break;
            case R.id.my_order: //我的订单
                startActivity(new Intent(getActivity(), MyOrdersActivity.class));
                break;
            case R.id.feedback: // 意见反馈
                startActivity(new Intent(getActivity(),AdviceActivity.class));
                break;
            case R.id.mine_layout_share: //分享我们
                // This only fetches the share texts; the platform dialog opens after they arrive.
                getShareInfo();
                break;
            case R.id.connect_us: // 联系我们
                dialogShow();
                break;
            case R.id.about:
                startActivity(new Intent(getActivity(),AboutLessonOnlineActivity.class));
                break;
            case R.id.settings_pic: // 设置
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            // The info row and the avatar below both lead to the same edit screen.
            case R.id.userinfo_layout: //点击头像 跳转到个人信息
                startActivity(new Intent(getActivity(), ChangeUserinfoActivity.class));
                break;
            case R.id.head_pic: // 头像
                startActivity(new Intent(getActivity(), ChangeUserinfoActivity.class));
                break;
            case R.id.follow_layout:
                startActivity(new Intent(getActivity(), AttentionListActivity.class));
                break;
            case R.id.score_layout:
                startActivity(new Intent(getActivity(), MyScoreActivity.class));
                break;

            case R.id.my_code: {
                CodeActivity.startActivity(getActivity());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the contact number in a custom dialog layout; the confirm button dials it and cancel
     * only closes the dialog.
     */
    private void dialogShow() { //联系我们弹窗
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.vip_dialog_layout, null);
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        Button btn_sure = (Button) v.findViewById(R.id.dialog_btn_sure);
        Button btn_cancel = (Button) v.findViewById(R.id.dialog_btn_cancel);
        // The displayed number and the one passed to call() in the confirm listener are separate
        // literals and must be changed together.
        content.setText("4000000000");
        final Dialog dialog = builder.create();
        dialog.show();
        // AlertDialog builds its own layout when it is first shown, so the custom view is set on
        // the window after show(); setting it earlier would be overwritten.
        dialog.getWindow().setContentView(v);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call("4000000000");
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * ACTION_CALL needs the CALL_PHONE permission at run time. Without it, on API 23 and above the
     * permission is requested with request code 111 and nothing is dialed; this class does not
     * override onRequestPermissionsResult, so the user has to tap confirm again after granting.
     */
    void call(String phone) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Below API 23 permissions are granted at install time, so a missing grant there means
            // the permission is not declared, and no request is made.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 111);
            }
        } else {
            // ACTION_CALL starts the call directly, whereas ACTION_DIAL would only prefill the
            // dialer.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    /////////////////////////分享////////////////////////////
    private void getShareInfo(){
        // The four share fields are assigned before the dialog is created, so onEvent always
        // builds the share from the latest successful response.
        HttpRequests.getInstance().requestShareInfo(new BaseCallBackListener<ShareInfoResponse>() {
            @Override
            public void onSuccess(ShareInfoResponse response) {
                shareTitle = response.getTitle();
                shareContent = response.getContent();
                shareImgUrl = response.getImg();
                shareUrl = response.getUrl();
                // The fragment registers as the dialog's listener; the platform chosen in the
                // dialog arrives in onEvent.
                ShareDialog dialog = new ShareDialog(getActivity());
                dialog.setOnEventListener(MineFragment.this);
                dialog.show();
            }

            @Override
            public void onError(String code, String message) {
                // Shows the server's error text, and no dialog opens.
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Written only by getShareInfo's success callback and read only by onEvent; they stay null
     * until the first successful fetch.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;
    private String shareUrl;

    /**
     * The event code is ignored; only share_media decides the target platform. The thumbnail is
     * loaded from the stored image URL, and the link card combines the stored URL, title and
     * content.
     */
    @Override
    public void onEvent(int event, SHARE_MEDIA share_media) {
        UMImage thumb =  new UMImage(getActivity(), shareImgUrl);

        UMWeb web = new UMWeb(shareUrl, shareTitle, shareContent, thumb);
        // Results go to umShareListener, whose callbacks are all empty, so success, failure and
        // cancel show nothing to the user.
        new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener).withMedia(web).share();
    }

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
}
