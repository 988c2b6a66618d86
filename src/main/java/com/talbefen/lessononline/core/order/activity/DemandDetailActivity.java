package com.talbefen.lessononline.core.order.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.base.CommonViewHolder;
import com.talbefen.lessononline.core.order.adapter.DemandDetailAdapter;
import com.talbefen.lessononline.entity.TeacherEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.OrderDetailResponse;
import com.talbefen.lessononline.utils.Spanny;
import com.talbefen.lessononline.view.DemandCloseDialog;
import com.talbefen.lessononline.view.ListDialog;
import com.talbefen.lessononline.view.NormalDialog;
import com.talbefen.lessononline.view.PwdDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求订单详情
 */
public class DemandDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.demand_detail_state_textView)
    TextView stateTextView;
    @BindView(R.id.demand_detail_num_textView)
    TextView numTextView;
    @BindView(R.id.demand_detail_price_textView)
    TextView priceTextView;
    @BindView(R.id.demand_detail_cate_textView)
    TextView cateTextView;
    @BindView(R.id.demand_detail_intro_textView)
    TextView introTextView;
    @BindView(R.id.activity_demand_detail_recyclerView)
    RecyclerView recyclerView;

    private DemandDetailAdapter adapter;
    private List<TeacherEntity> data;

    private String demandId;
    private String demandMoney;
    private String demandState;

    private ListDialog<String> listDialog;
    private List<String> listDialogData;
    //当前要联系的老师
    private TeacherEntity contactTeacher;

    public static void startActivity(Context context, String orderId) {
        Intent intent = new Intent(context, DemandDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_detail);
        ButterKnife.bind(this);
        titleName.setText("订单详情");

        initView();
        initData();
    }

    private void initView() {
        data = new ArrayList<>();
        adapter = new DemandDetailAdapter(R.layout.item_demand_detail, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_demand_detail, null);
        adapter.setEmptyView(emptyView);

        listDialogData = new ArrayList<>();
        listDialogData.add("我要打电话咨询");
        listDialogData.add("我要发消息咨询");
    }

    /**
     * 初始化数据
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
     * 显示数据
     *
     * @param response 对象
     */
    private void showInfo(OrderDetailResponse response) {
        demandId = response.getDemandid();
        demandMoney = response.getMoney();
        demandState = response.getDemandstatus();
        //状态：0未完成，1已完成，2已失效
        String state = "";
        switch (response.getDemandstatus()) {
            case "0":
                state = "等待教师接单";
                break;
            case "1":
                state = "已完成";
                break;
            case "2":
                state = "已失效";
                break;
        }
        stateTextView.setText(new Spanny("状态：").append(state));
        numTextView.setText(new Spanny("订单号：").append(response.getOrdernum()));
        priceTextView.setText(new Spanny("预算：￥").append(response.getMoney()));
        cateTextView.setText(response.getCatename());
        introTextView.setText(new Spanny("需求描述：").append(response.getDescribe()));
        data.clear();
        data.addAll(response.getTeacherarr());
        adapter.notifyDataSetChanged();
    }

    /**
     * 关闭需求
     */
    private void demandClose() {
        HttpRequests.getInstance().requestDemandClose(demandId, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                finish();
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 选定老师
     *
     * @param teacherid 老师Id
     * @param demandid  需求Id
     * @param pass      密码
     */
    private void choose(String teacherid, String demandid, String pass) {
        HttpRequests.getInstance().requestDemandChoose(teacherid, demandid, pass, new BaseCallBackListener<String>() {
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
     * 拒绝老师
     *
     * @param teacherid 老师Id
     * @param demandId  需求Id
     */
    private void refuse(String teacherid, String demandId) {
        HttpRequests.getInstance().requestDemandRefuse(teacherid, demandId, new BaseCallBackListener<String>() {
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

    @OnClick(R.id.demand_detail_intro_textView)
    public void onDemandDetailIntroTextViewClicked() {
        DemandContentActivity.startActivity(this, demandId, "0".equals(demandState));
    }

    @OnClick(R.id.demand_detail_add_textView)
    public void onDemandDetailAddTextViewClicked() {
        if (!"0".equals(demandState)) {
            Toast.makeText(MyApplication.getInstance(), "无法完善需求", Toast.LENGTH_SHORT).show();
        } else {
            ImproveDemandActivity.startActivity(this, demandId);
        }
    }

    @OnClick(R.id.demand_detail_close_textView)
    public void onDemandDetailCloseTextViewClicked() {
        if (!"0".equals(demandState)) {
            Toast.makeText(MyApplication.getInstance(), "无法关闭需求", Toast.LENGTH_SHORT).show();
        } else {
            DemandCloseDialog closeDialog = new DemandCloseDialog(this, new DemandCloseDialog.OnConfirmClicked() {
                @Override
                public void onConfirm() {
                    demandClose();
                }
            });
            closeDialog.show();
        }
    }

    @OnClick(R.id.activity_demand_detail_show_button)
    public void onDemandDetailShowButtonClicked() {
        TeacherListActivity.startActivity(this, getIntent().getStringExtra("orderId"));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final TeacherEntity item = data.get(position);
        switch (view.getId()) {
            case R.id.item_demand_detail_choose_textView:
                //选定教师
                final NormalDialog normalDialog = new NormalDialog(this);
                normalDialog.setContent("选定了老师，表明您不再考虑其他参与的服务商，您确定已与" + item.getTeachername() + "达成意向，选择TA为您服务吗？")
                        .addCancel()
                        .addOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getMoney().equals(demandMoney)) {
                                    //免密支付
                                    choose(item.getTeacherid(), demandId, "");
                                } else {
                                    //密码支付
                                    showPwdDialog(item.getTeacherid(), demandId);
                                }
                                normalDialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.item_demand_detail_contact_textView:
                contactTeacher = item;
                if (listDialog == null) {
                    listDialog = new ListDialog<String>(this, listDialogData, R.layout.item_demand_contact) {

                        @Override
                        public void convertItemView(CommonViewHolder holder, String s) {
                            holder.setText(R.id.item_demand_detail_contact_text, s);
                        }
                    };

                    listDialog.setGravity(Gravity.BOTTOM)
                            .setTitle("选择您要联系的方式")
                            .setWrapContent(true)
                            .setCancelVisibility(View.GONE)
                            .setDialogCancelable(true)
                            .setItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    switch (position) {
                                        case 0:
                                            //打电话
                                            call(contactTeacher.getPhone());
                                            break;
                                        case 1:
                                            //发消息
                                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(contactTeacher.getPhone(), contactTeacher.getTeachername(), Uri.parse(contactTeacher.getTeacherimg())));
                                            RongIM.getInstance().startConversation(DemandDetailActivity.this, Conversation.ConversationType.PRIVATE, contactTeacher.getPhone(), contactTeacher.getTeachername());
                                            break;
                                    }
                                }
                            });
                }
                listDialog.show();
                break;
            case R.id.item_demand_detail_refuse_textView:
                //拒绝老师
                final NormalDialog refuseDialog = new NormalDialog(this);
                refuseDialog.setContent("确定拒绝该名教师？")
                        .addCancel()
                        .addOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refuse(item.getTeacherid(), demandId);
                                refuseDialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    //显示密码弹框
    public void showPwdDialog(final String teacherid, final String demandid) {
        final PwdDialog pwdDialog = new PwdDialog(this);
        pwdDialog.setOnInputCompletedListener(new PwdDialog.OnInputCompletedListener() {
            @Override
            public void onInputComplete(String pwd) {
                choose(teacherid, demandid, pwd);
                pwdDialog.dismiss();
            }
        });
        pwdDialog.show();
    }

    private void call(String tel) {
        try {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + tel));
            startActivity(dialIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
