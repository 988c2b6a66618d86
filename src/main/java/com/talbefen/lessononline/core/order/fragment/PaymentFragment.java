/*
 * Lists the user's orders, filtered by screen, as OrderEntity rows in a pull-to-refresh list and
 * handles buttons inside each row. getData asks HttpRequests for page pageNum and, in its
 * callback, replaces data on page 1 or appends on later pages; a response whose page is no longer
 * pageNum is dropped. Loads restart at page 1 on onResume, on becoming the visible tab while
 * resumed, and on pull-down, while pull-up advances a page while below totalPage. Row taps open a
 * demand or an order detail depending on pid. Row buttons cancel, delete, pay through
 * OrderConfirmActivity or report; cancel and delete are confirmed in a NormalDialog and then
 * applied to the local list.
 */
package com.talbefen.lessononline.core.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.CommonAdapter;
import com.talbefen.lessononline.core.mine.activity.MyAccountActivity;
import com.talbefen.lessononline.core.mine.activity.SettingPayPasswordActivity;
import com.talbefen.lessononline.core.order.activity.DemandDetailActivity;
import com.talbefen.lessononline.core.order.activity.OrderConfirmActivity;
import com.talbefen.lessononline.core.order.activity.OrderDetailActivity;
import com.talbefen.lessononline.core.order.activity.ReportActivity;
import com.talbefen.lessononline.core.order.adapter.OrderAdapter;
import com.talbefen.lessononline.entity.OrderEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.OrderResponse;
import com.talbefen.lessononline.utils.ToastUtils;
import com.talbefen.lessononline.view.CustomListView;
import com.talbefen.lessononline.view.NormalDialog;
import com.talbefen.lessononline.view.PwdDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//我的——订单——待付款
public class PaymentFragment extends Fragment implements AdapterView.OnItemClickListener, CommonAdapter.OnItemChildClickListener {

    CustomListView listView;
    TextView no_lesson;
    private OrderAdapter adapter; // 适配器
    /**
     * Created in initView and shared with the adapter. It is replaced when page 1 arrives and
     * appended for later pages, and cancel and delete change it in place.
     */
    private List<OrderEntity> data; // 订单数据源

    private int pageNum = 1; // 当前页码
    /**
     * Parsed from the response's total_page string on each success; starts at 1.
     */
    private int totalPage = 1; // 总页数
    /**
     * Sent with every list request. It is empty until setScreen is called and only takes effect on
     * the next getData.
     */
    String screen = ""; // 订单筛选条件

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_order_fragment_layout, container, false);
        listView = view.findViewById(R.id.tab_list);
        no_lesson = view.findViewById(R.id.no_lesson);
        // No request is made here; the first load comes from onResume.
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so returning from a detail, confirm or report screen
        // shows the server's current orders; old rows stay until page 1 arrives.
        pageNum = 1;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 我的订单里选中该tab时也重新加载，别的tab可能已取消、支付或删除了订单
        if (isVisibleToUser && isResumed()) {
            pageNum = 1;
            getData();
        }
    }

    private void initView() {
        // The list is built before the adapter, which keeps this same instance.
        data = new ArrayList<>();
        adapter = new OrderAdapter(getActivity(), data);
        listView.setAdapter(adapter);

        // 下拉刷新
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Existing rows are kept until page 1 arrives; the clear happens in onSuccess.
                pageNum = 1;
                getData();
            }
        });

        // 上拉加载
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (pageNum < totalPage) { // 还有下一页
                    pageNum++;
                    getData();
                } else {
                    ToastUtils.getInstance().showShortToastBottom("暂无更多数据!");
                }
            }
        });
        //设置条目点击事件
        listView.setOnItemClickListener(this);
        //设置条目上按钮点击事件
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * 获取待付款列表信息
     */
    private void getData() {
        // Page this request was sent for. A response is only applied while it is still current.
        final int requestPage = pageNum;
        // 调用业务方法获取需要显示的数据集合
        HttpRequests.getInstance().requestOrderList(screen, pageNum, new BaseCallBackListener<OrderResponse>() {
            @Override
            public void onSuccess(OrderResponse response) {
                // Example: a page-2 load is in flight when a pull-down sets pageNum to 1; page 2
                // then arrives with requestPage 2, which is not 1, so it is ignored and the page-1
                // response ends the indicators.
                if (requestPage != pageNum) {
                    return;
                }
                totalPage = Integer.parseInt(response.getTotal_page());
                // Page 1 replaces the list, and an empty page 1 shows the hint instead of the
                // list.
                if (pageNum == 1) { // 清空数据源
                    data.clear();
                    // 没有订单的时候显示空提示
                    if (response.getData().isEmpty()) {
                        adapter.notifyDataSetChanged();
                        no_lesson.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        return;
                    }
                }
                // Later pages are appended after the rows already shown.
                data.addAll(response.getData());
                adapter.notifyDataSetChanged();
                no_lesson.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Receives only this page's row count, e.g. 10 for a full page of 10.
                listView.setResultSize(response.getData().size());
                LoadAndRefreshEnd();
            }

            @Override
            public void onError(String code, String message) {
                // A toast is shown. For the current request the page goes back and the refresh
                // and load indicators are ended.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                // A failure for a page that was superseded leaves pageNum and the indicators
                // alone; the newer request will end them.
                if (requestPage == pageNum) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    LoadAndRefreshEnd();
                }
            }
        });
    }

    private void LoadAndRefreshEnd() {
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    /**
     * Only stores the filter; call it before the fragment resumes for the first load to use it.
     */
    public void setScreen(String screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 both map to data index 0, and position n above 0 maps to n - 1.
        if (position > 0) {
            position = position - 1;
        }
        // Orders with an empty pid open the demand detail by oid; the others open the order detail
        // with oid and group_status.
        if (data.get(position).getPid().isEmpty()) {
            DemandDetailActivity.startActivity(getActivity(), data.get(position).getOid());
        } else {
            OrderDetailActivity.startActivity(getActivity(),
                    data.get(position).getOid(), data.get(position).getGroup_status());
        }
    }

    /**
     * 功能：Item按钮点击事件
     *
     * @param adapter  该item的适配器
     * @param childrenView  view
     * @param position 需要控制的item的position
     */
    @Override
    public void onItemChildClick(CommonAdapter adapter, View childrenView, final int position) {
        // Dispatches on the id of the button tapped inside the row.
        switch (childrenView.getId()) {
            case R.id.item_order_cancel_textView:
                //取消订单对话框
                final NormalDialog cancelDialog = new NormalDialog(getActivity());
                cancelDialog.setContent("确定取消该订单？")
                        .addButton("点错了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelDialog.dismiss();
                            }
                        })
                        .addOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is the row tapped when the dialog opened; cancelOrder
                                // reads the entity at that index when the user confirms.
                                cancelOrder(data.get(position).getOid(), position);
                                cancelDialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.item_order_delete_textView:
                //删除订单对话框
                final NormalDialog deleteDialog = new NormalDialog(getActivity());
                deleteDialog.setContent("确定删除该订单？")
                        .addCancel()
                        .addOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As with cancel, the index from the tap is looked up again only
                                // when the deletion is confirmed.
                                deleteOrder(data.get(position).getOid(), position);
                                deleteDialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.item_order_pay_textView:
                // 跳转到确认订单
                OrderConfirmActivity.startActivity(getActivity()
                        , data.get(position).getOid()
                        , data.get(position).getPid().equals("") ? "1" : "0"
                        , data.get(position).getOrderNum());
                break;
            case R.id.item_order_complain_textView:
                // 跳转到投诉页面
                if (!data.get(position).getReport_status().equals("1")) {
                    ReportActivity.startActivity(getActivity(),data.get(position).getOid());
                }
                break;
        }
    }

    /**
     * 没有支付密码提示设置密码弹窗
     */
    private void gotoPwd() {
        // Offers a button that opens SettingPayPasswordActivity and closes the dialog; the cancel
        // button only closes it.
        final NormalDialog pwdDialog = new NormalDialog(getActivity());
        pwdDialog.setContent("没有支付密码，去设置")
                .addCancel()
                .addButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), SettingPayPasswordActivity.class));
                        pwdDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 弹出输入密码支付的对话框
     */
    private void showPwdDialog(final int position) {
        final PwdDialog pwdDialog = new PwdDialog(getActivity());
        // Once the password input is complete, payment runs for the same row and the dialog
        // closes.
        pwdDialog.setOnInputCompletedListener(new PwdDialog.OnInputCompletedListener() {
            @Override
            public void onInputComplete(String pwd) {
                payment(position, pwd);
                pwdDialog.dismiss();
            }
        });
        pwdDialog.show();
    }

    /**
     * 获取密码状态
     *
     * @param position
     */
    private void getPwdState(final int position) {
        // Asks the server whether a payment password is set: status "1" opens the password dialog,
        // any other value opens the set-password prompt, and a parse error is only logged with no
        // dialog shown.
        HttpRequests.getInstance().requestPwdState(new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String state = object.getString("status");
                    // 判断是否设置支付密码，有则弹出输入密码支付的对话框，没有则提示去设置
                    if (state.equals("1")) {
                        showPwdDialog(position);
                    } else {
                        gotoPwd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(),message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 约课币支付
     *
     * @param position
     * @param pwd
     */
    private void payment(final int position, String pwd) {
        // Pays the row's order by oid with the entered password; on success the entry still at
        // that index gets status "1" and the list is redrawn.
        HttpRequests.getInstance().requestYKBPayment(data.get(position).getOid(), pwd, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                data.get(position).setStatus("1");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                // Error code "202" opens the recharge prompt instead of the toast.
                if (code.equals("202")) { //余额不足
                    showRechargeDialog();
                } else {
                    Toast.makeText(MyApplication.getInstance(),message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 弹窗提示充值
     */
    private void showRechargeDialog() {
        // Offers a button that opens MyAccountActivity and closes the dialog.
        final NormalDialog rechargeDialog = new NormalDialog(getActivity());
        rechargeDialog.setContent("约课币不足，请先充值")
                .addCancel()
                .addButton("去充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), MyAccountActivity.class));
                        rechargeDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 删除订单
     *
     * @param orderId  订单号
     * @param position
     */
    private void deleteOrder(String orderId, final int position) {
        // The entity is taken before the request, so the success callback removes that object even
        // if the list has since shifted.
        final OrderEntity order = data.get(position);
        HttpRequests.getInstance().requestOrderDelete(orderId, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                // The order tapped is removed, wherever it is in the list by now.
                data.remove(order);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(),message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 根据订单号取消订单
     *
     * @param orderId  订单号
     * @param position
     */
    private void cancelOrder(String orderId, final int position) {
        // The entity is taken before the request, so the success callback updates that object
        // whatever index it now has.
        final OrderEntity order = data.get(position);
        HttpRequests.getInstance().requestOrderCancel(orderId, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                // The order is marked "2" locally and the list redrawn; it is not removed, and no
                // refetch is made.
                order.setStatus("2");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(),message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
