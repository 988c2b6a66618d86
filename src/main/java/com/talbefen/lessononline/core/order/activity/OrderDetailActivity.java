/*
 * Shows one order's detail screen: each time the screen resumes it fetches the order named by the
 * "orderId" extra, fills a header above a two-column grid of liked courses, and picks the visible
 * action bar from the order status. Cancel, delete, pay, complain, opening the course and dialing
 * each either call HttpRequests or start another screen. A successful cancel or coin payment runs
 * the fetch again, while a successful delete closes the screen. The fields orderNum, pType and pid
 * are written only by showInfo, so the pay button and the course click depend on a fetch having
 * finished.
 */
package com.talbefen.lessononline.core.order.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.activity.MyAccountActivity;
import com.talbefen.lessononline.core.mine.activity.SettingPayPasswordActivity;
import com.talbefen.lessononline.core.order.adapter.OrderLikeAdapter;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.CourseEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.https.response.OrderDetailResponse;
import com.talbefen.lessononline.utils.ConstUtils;
import com.talbefen.lessononline.utils.Spanny;
import com.talbefen.lessononline.utils.TimeUtils;
import com.talbefen.lessononline.view.NormalDialog;
import com.talbefen.lessononline.view.PwdDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views below are filled in by ButterKnife.bind in onCreate; the header's views are looked up
     * by hand in initView instead, because they live in a separately inflated layout.
     */
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_order_detail_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_order_detail_payment_layout)
    LinearLayout paymentLayout;
    @BindView(R.id.activity_order_detail_complete_layout)
    LinearLayout completeLayout;
    @BindView(R.id.activity_order_detail_complain_textView)
    TextView complainTextView;
    @BindView(R.id.activity_order_detail_group_hint_textView)
    TextView groupTextView;

    /**
     * Header views, taken from the inflated header in initView and refilled by every showInfo
     * call.
     */
    private ImageView orgImageView;
    private ImageView teacherImageView;
    private TextView nameTextView;
    private TextView introTextView;
    private TextView timeTextView;
    private TextView priceTextView;
    private TextView numTextView;
    private TextView dateTextView;

    private OrderLikeAdapter adapter;
    private List<CourseEntity> data;

    /**
     * Copied from the last successful fetch; null until one arrives, and read later by the pay
     * button and the course click.
     */
    private String orderNum;
    private String pType;
    private String pid;

    /**
     * Both extras are stored as strings; showInfo compares "groupStatus" with "1" to decide
     * whether to show the group-buy hint.
     */
    public static void startActivity(Context context, String orderId, String isGroup) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("groupStatus", isGroup);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        titleName.setText("订单详情");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the order when the user comes back from
        // paying, reporting or setting a password.
        initData();
    }

    /**
     * Must run after ButterKnife.bind, since it uses recyclerView; the data list is handed to the
     * adapter once and later changed in place by showInfo.
     */
    private void initView() {
        data = new ArrayList<>();
        adapter = new OrderLikeAdapter(R.layout.item_order_like, data);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        // The header is added to the adapter so it scrolls with the grid as its first row.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_order_detail, null);
        adapter.addHeaderView(headView);

        orgImageView = (ImageView) headView.findViewById(R.id.head_order_detail_org_imageView);
        teacherImageView = (ImageView) headView.findViewById(R.id.head_order_detail_teacher_imageView);
        nameTextView = (TextView) headView.findViewById(R.id.head_order_detail_name_textView);
        introTextView = (TextView) headView.findViewById(R.id.head_order_detail_intro_textView);
        timeTextView = (TextView) headView.findViewById(R.id.head_order_detail_time_textView);
        priceTextView = (TextView) headView.findViewById(R.id.head_order_detail_price_textView);
        numTextView = (TextView) headView.findViewById(R.id.head_order_detail_num_textView);
        dateTextView = (TextView) headView.findViewById(R.id.head_order_detail_date_textView);

        headView.findViewById(R.id.head_order_detail_course_layout).setOnClickListener(this);
        headView.findViewById(R.id.head_order_detail_contact_textView).setOnClickListener(this);
    }

    /**
     * Sends a new request on every call with no caching; a failure only shows a toast, using the
     * application context so it still works if the activity has finished.
     */
    private void initData() {
        HttpRequests.getInstance().requestOrderDetail(getIntent().getStringExtra("orderId"), new BaseCallBackListener<OrderDetailResponse>() {
            @Override
            public void onSuccess(OrderDetailResponse response) {
                showInfo(response);
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the header from one response. Paytype "1", "5" or "6" selects the teacher layout with
     * a class time line; any other value selects the image, name and introduction layout and hides
     * the time line.
     */
    private void showInfo(OrderDetailResponse response) {
        if (response.getPaytype().equals("1") || response.getPaytype().equals("5") || response.getPaytype().equals("6")) {
            orgImageView.setVisibility(View.GONE);
            teacherImageView.setVisibility(View.VISIBLE);
            timeTextView.setVisibility(View.VISIBLE);

            Glide.with(this).load(response.getTeacherImgURL()).into(teacherImageView);
            nameTextView.setText(response.getTeacherName());
            introTextView.setText(response.getClassName());
            timeTextView.setText(new Spanny("开课时间：").append(response.getStartTime()).append("-").append(response.getEndTime()));
        } else {
            orgImageView.setVisibility(View.VISIBLE);
            teacherImageView.setVisibility(View.GONE);
            timeTextView.setVisibility(View.GONE);

            Glide.with(this).load(response.getImg()).into(orgImageView);
            nameTextView.setText(response.getName());
            introTextView.setText(response.getIntroduce());
        }
        // For a group order an empty result from getTimeLeft is shown as failure; otherwise the
        // text reads, for a count of 3, "还差3人  剩余" followed by the remaining time.
        if (getIntent().getStringExtra("groupStatus").equals("1")) {
            groupTextView.setVisibility(View.VISIBLE);
            String groupTime = getTimeLeft(response.getGrouptime());
            if (TextUtils.isEmpty(groupTime)) {
                groupTextView.setText("很抱歉，团购失败");
            } else {
                groupTextView.setText(new Spanny("团购还未成功\n").append("还差").append(response.getNum()).append("人  ").append("剩余").append(groupTime));
            }
        } else {
            groupTextView.setVisibility(View.GONE);
        }

        priceTextView.setText(new Spanny("￥").append(response.getMoney()));
        numTextView.setText(new Spanny("订单编号：").append(response.getOrdernum()));
        dateTextView.setText(new Spanny("下单时间：").append(response.getTime()));
        orderNum = response.getOrdernum();
        pType = response.getpType();
        pid = response.getPid();

        // "0" shows the payment bar, while "1" and "2" show the completed bar; any other status
        // leaves both bars as they were.
        switch (response.getStatus()) {
            case "0":
                paymentLayout.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.GONE);
                break;
            case "1":
                paymentLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.VISIBLE);
                break;
            case "2":
                paymentLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Clearing before adding makes a refresh replace the course list instead of appending to
        // it.
        data.clear();
        data.addAll(response.getG_like());
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses grouptime as "yyyy-MM-dd HH:mm" in the default locale, asks TimeUtils for the
     * interval to now in milliseconds, and formats it; the caller treats an empty string as an
     * expired group.
     */
    private String getTimeLeft(String groupTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        long temp = TimeUtils.getIntervalByNow(groupTime, ConstUtils.TimeUnit.MSEC, format);
        Log.e("--xx-->", "getTimeLeft: " + temp);
        return TimeUtils.formatTime(temp);
    }

    /**
     * Asks for confirmation first; only the OK button sends the cancel request, and on success the
     * screen reloads.
     */
    @OnClick(R.id.activity_order_detail_cancel_textView)
    public void onActivityOrderDetailCancelTextViewClicked() {
        NormalDialog cancelDialog = new NormalDialog(this);
        cancelDialog.setContent("确定取消该订单？")
                .addCancel()
                .addOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder(getIntent().getStringExtra("orderId"));
                        cancelDialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.activity_order_detail_pay_textView)
    public void onActivityOrderDetailPayTextViewClicked() {
        // Passes "0" and the order number from the last fetch, which is null if the pay button is
        // tapped before any fetch has returned.
        OrderConfirmActivity.startActivity(this, getIntent().getStringExtra("orderId"), "0", orderNum);
    }

    @OnClick(R.id.activity_order_detail_complain_textView)
    public void onActivityOrderDetailComplainTextViewClicked() {
        ReportActivity.startActivity(this, getIntent().getStringExtra("orderId"));
    }

    @OnClick(R.id.activity_order_detail_delete_textView)
    public void onActivityOrderDetailDeleteTextViewClicked() {
        NormalDialog deleteDialog = new NormalDialog(this);
        deleteDialog.setContent("确定删除该订单？")
                .addCancel()
                .addOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteOrder(getIntent().getStringExtra("orderId"));
                        deleteDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Hides the hint layout for the life of this activity; a refresh does not bring it back.
     */
    @OnClick(R.id.activity_order_detail_hint_imageView)
    public void onViewClicked() {
        findViewById(R.id.activity_order_detail_hint_layout).setVisibility(View.GONE);
    }

    /**
     * Offers to open SettingPayPasswordActivity when the account has no payment password; the
     * dialog closes after the screen is started.
     */
    private void gotoPwd() {
        NormalDialog pwdDialog = new NormalDialog(this);
        pwdDialog.setContent("没有支付密码，去设置")
                .addCancel()
                .addButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(OrderDetailActivity.this, SettingPayPasswordActivity.class));
                        pwdDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Once the password has been fully entered it goes straight to payment and the dialog closes
     * without waiting for the result.
     */
    private void showPwdDialog() {
        PwdDialog pwdDialog = new PwdDialog(this);
        pwdDialog.setOnInputCompletedListener(new PwdDialog.OnInputCompletedListener() {
            @Override
            public void onInputComplete(String pwd) {
                payment(pwd);
                pwdDialog.dismiss();
            }
        });
        pwdDialog.show();
    }

    /**
     * Reads "status" from the JSON response: "1" opens the password dialog and any other value
     * offers to set a password. A malformed response only prints a stack trace, so no dialog
     * appears.
     */
    private void getPwdState() {
        HttpRequests.getInstance().requestPwdState(new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (new JSONObject(response).getString("status").equals("1")) {
                        showPwdDialog();
                    } else {
                        gotoPwd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pays with the order id and the entered password. Success reloads the order so the status bar
     * switches; error code "202" opens the recharge prompt, and every other error shows its
     * message.
     */
    private void payment(String pwd) {
        HttpRequests.getInstance().requestYKBPayment(getIntent().getStringExtra("orderId"), pwd, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                initData();
            }

            @Override
            public void onError(String code, String message) {
                if (code.equals("202")) {
                    showRechargeDialog();
                } else {
                    Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the user to MyAccountActivity; when they return, onResume fetches the order again.
     */
    private void showRechargeDialog() {
        NormalDialog rechargeDialog = new NormalDialog(this);
        rechargeDialog.setContent("约课币不足，请先充值")
                .addCancel()
                .addButton("去充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyAccountActivity.startActivity(OrderDetailActivity.this);
                        rechargeDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * On success the screen finishes, because the order it shows no longer exists.
     */
    private void deleteOrder(String orderId) {
        HttpRequests.getInstance().requestOrderDelete(orderId, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                OrderDetailActivity.this.finish();
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success the order is fetched again so the header and the action bars show the new status.
     */
    private void cancelOrder(String orderId) {
        HttpRequests.getInstance().requestOrderCancel(orderId, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                initData();
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles only the two header views registered in initView; the bottom buttons go through the
     * ButterKnife click methods instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_order_detail_course_layout:
                // Maps pType to a play type: "2" gives 1, "3" or "4" gives 2, and "1", "5" or "6"
                // gives 3. A null or unknown pType does nothing, because each comparison is called
                // on the literal.
                if ("2".equals(pType)) {
                    initVideoId(pid, 1);
                } else if ("3".equals(pType) || "4".equals(pType)) {
                    initVideoId(pid, 2);
                } else if ("1".equals(pType) || "5".equals(pType) || "6".equals(pType)) {
                    initVideoId(pid, 3);
                }
                break;
            case R.id.head_order_detail_contact_textView:
                call("4000000000");
                break;
        }
    }

    /**
     * Fetches the course detail only to get its file id, then opens MediaPlayActivity with pid,
     * the file id, the play type and a visible bottom bar; CLEAR_TOP removes any activities above
     * an existing player instance.
     */
    private void initVideoId(String pid, final int playType) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                Intent intent = new Intent(OrderDetailActivity.this, MediaPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                bundle.putInt("playType", playType);
                bundle.putBoolean("isHideBottom", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                mToast.showShortToastBottom(info);
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; if starting it throws, the stack trace is printed and nothing else happens.
     */
    private void call(String tel) {
        try {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + tel));
            startActivity(dialIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
