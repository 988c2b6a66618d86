/*
 * Shows the user's orders in a pull-to-refresh list. Pages are fetched from the server with screen
 * "0" and each row is drawn with a fixed pending-payment label. onCreateView builds the list and
 * starts the first request; a pull-down resets pageNum to 1 and clears mData, and a pull-up
 * advances pageNum while it is below totalPage; both then call getData. getData parses each page
 * on a worker thread into string maps and hands them to the UI thread, which appends them to
 * mData, the list PaymentAdapter reads by reference. Tapping a row maps its pType to a play type
 * and, once the course detail arrives, opens MediaPlayActivity.
 */
package com.talbefen.lessononline.core.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.core.play.MediaPlayActivity;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.ToastUtils;
import com.talbefen.lessononline.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的——订单——待付款Fragment
 */
public class OrderPaymentFragment extends Fragment {

    /**
     * Empty-state hint, shown in place of the list whenever mData is empty after a successful
     * page.
     */
    private TextView no_lesson;
    private CustomListView listView;
    private PaymentAdapter mPaymentAdapter;
    /**
     * Bound to the looper of the thread that constructs the fragment; getData's failure path posts
     * here so the page rollback and indicator reset leave the worker thread.
     */
    private Handler mHandler = new Handler();

    /**
     * 1-based page sent as "page". It is raised only by load-more while below totalPage, reset to
     * 1 by refresh, and stepped back by one when a request fails.
     */
    private int pageNum = 1;
    /**
     * Overwritten from "total_page" on each successful response; it starts at 1, so a pull-up
     * before the first page arrives only shows the no-more-data toast.
     */
    private int totalPage = 1;
    /**
     * The same instance is handed to PaymentAdapter, so every change must be followed by
     * notifyDataSetChanged; it is cleared and appended only on the UI thread.
     */
    private ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
    /**
     * Appended to the API base path to form the request URL in getData.
     */
    private String function = "Order/order";
    /**
     * Sent as the "screen" form value with every page request.
     */
    private String screen = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_order_fragment_layout, container, false);
        listView = view.findViewById(R.id.tab_list);
        no_lesson = view.findViewById(R.id.no_lesson);
        // initView has to run first: getData's UI callback uses mPaymentAdapter, which initView
        // creates.
        initView();
        getData();
        return view;
    }

    private void initView() {
        // The adapter gets mData itself, not a copy, and its constructor takes a LayoutInflater
        // from getActivity, so this needs the fragment to be attached.
        mPaymentAdapter = new PaymentAdapter(mData);
        listView.setAdapter(mPaymentAdapter);
        listView.deferNotifyDataSetChanged();
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are dropped before the request is sent, so the list is empty while page 1
                // loads, and getData then sees count 0.
                mData.clear();
                mPaymentAdapter.notifyDataSetChanged();
                pageNum = 1;
                getData();
            }
        });

        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: with totalPage 3, pulls at pageNum 1 and 2 request pages 2 and 3; at
                // pageNum 3 only the toast is shown and no request is made.
                if (pageNum < totalPage) {
                    pageNum++;
                    getData();
                } else {
                    ToastUtils.getInstance().showShortToastBottom("暂无更多数据!");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The list positions are one ahead of mData: pos 1 is mData index 0 and pos 0 is
                // ignored. An index equal to mData.size() is a row past the last entry and is also
                // ignored.
                int position = pos - 1;
                if (position >= 0 && position != mData.size()) {
                    String pid = mData.get(position).get("pid");
                    String pType = mData.get(position).get("pType");
                    // pType decides the playType handed to the player
                    if (pType.equals("2")) {
                        // Example: pType "2" gives playType 1, "3" or "4" give 2, and "1", "5" or
                        // "6" give 3; any other value makes the tap do nothing.
                        initVideoId(pid, 1);
                    } else if (pType.equals("3") || pType.equals("4")) {
                        initVideoId(pid, 2);
                    } else if (pType.equals("1") || pType.equals("5") || pType.equals("6")) {
                        initVideoId(pid, 3);
                    }
                }
            }
        });
    }

    /**
     * Requests page pageNum on a new thread and appends its rows to mData. count is the size
     * before the call. If 10 rows are shown and 10 more arrive, setResultSize gets 10. If the
     * result is null, the code is not 200, or an exception is thrown, the list stays as it was,
     * the refresh and load indicators are ended and a load-more's page is stepped back.
     */
    private void getData() {
        final int count = mData.size();
        new Thread() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The token is read on the worker thread at send time.
                map.put("token", MyApplication.mUserInfo.token);
                map.put("screen", screen);
                // pageNum is read when the thread runs, so it already reflects the increment or
                // reset made by the listener that called getData.
                map.put("page", pageNum);
                try {
                    // ServerProxy.net returns the response body directly, which is why the whole
                    // exchange runs on this new thread rather than the UI thread.
                    String result = ServerProxy.net("https://api.example/index.php/Api/" + function, map, "POST");
                    if (result != null) {
                        JSONObject res = new JSONObject(result);
                        if (res.getInt("code") == 200) {
                            JSONObject resultBean = res.getJSONObject("result");
                            // totalPage is set on the worker thread, before the rows reach the UI
                            // thread.
                            totalPage = resultBean.getInt("total_page");
                            JSONArray org_data = res.getJSONObject("result").getJSONArray("data");
                            // Every key is read with getString, which throws JSONException if a
                            // key is missing. The catch below ends the loop, and no rows of this
                            // page are added to mData.
                            final ArrayList<HashMap<String, String>> pageData = new ArrayList<>();
                            for (int i1 = 0; i1 < org_data.length(); i1++) {
                                JSONObject res_org = org_data.getJSONObject(i1);
                                HashMap<String, String> datamap = new HashMap<String, String>();
                                datamap.put("oid", res_org.getString("oid"));
                                datamap.put("orderNum", res_org.getString("orderNum"));
                                datamap.put("time", res_org.getString("time"));
                                datamap.put("status", res_org.getString("status"));
                                datamap.put("isOrganization", res_org.getString("isOrganization"));
                                datamap.put("teacherName", res_org.getString("teacherName"));
                                datamap.put("teacherImgURL", res_org.getString("teacherImgURL"));
                                datamap.put("startTime", res_org.getString("startTime"));
                                datamap.put("className", res_org.getString("className"));
                                datamap.put("endTime", res_org.getString("endTime"));
                                datamap.put("img", res_org.getString("img"));
                                datamap.put("name", res_org.getString("name"));
                                datamap.put("money", res_org.getString("money"));
                                datamap.put("pid", res_org.getString("pid"));
                                datamap.put("pType", res_org.getString("pType"));
                                datamap.put("group_time", res_org.getString("group_time"));
                                datamap.put("group_status", res_org.getString("group_status"));
                                datamap.put("num", res_org.getString("num"));
                                datamap.put("report_status", res_org.getString("report_status"));
                                datamap.put("catename", res_org.getString("catename"));
                                datamap.put("describe", res_org.getString("describe"));
                                datamap.put("bidnumber", res_org.getString("bidnumber"));
                                datamap.put("bidpay_status", res_org.getString("bidpay_status"));
                                datamap.put("demandid", res_org.getString("demandid"));
                                pageData.add(datamap);
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mData.addAll(pageData);
                                    // The check is made on the whole list after appending, so an
                                    // empty later page keeps earlier rows visible; only an empty
                                    // first page shows the hint.
                                    if (mData.isEmpty()) {
                                        no_lesson.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.INVISIBLE);
                                    } else {
                                        no_lesson.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                    listView.setResultSize(mData.size() - count);
                                    mPaymentAdapter.notifyDataSetChanged();
                                    LoadAndRefreshEnd();
                                }
                            });
                            // Returning here skips the failure post below, so pageNum is not
                            // stepped back after a success.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for a null result, a code other than 200, or any exception while sending
                // or parsing.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: load-more raised pageNum from 2 to 3 and the request failed, so
                        // pageNum goes back to 2 and the next pull-up asks for page 3 again.
                        if (pageNum > 1) pageNum--;
                        LoadAndRefreshEnd();
                    }
                });
            }
        }.start();
    }

    /**
     * Fetches the course detail for pid, then opens MediaPlayActivity with pid, the detail's
     * fileid, the given playType and isHideBottom false; on failure only the message is toasted.
     */
    private void initVideoId(final String pid, final int playType) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // The callback can arrive after the fragment has left its activity; without one,
                // getContext and startActivity could not be used, so nothing is opened.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // If a MediaPlayActivity is already in the task, the activities above it are
                // cleared and it is reused rather than another being stacked on top.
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
                ToastUtils.getInstance().showShortToastBottom(info);
            }
        });
    }

    /**
     * Ends both the pull-down and the pull-up indicator, whichever was active, so the success and
     * failure paths can share one call.
     */
    private void LoadAndRefreshEnd() {
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    /**
     * Draws mData rows into order_item views, using a Holder kept in each view's tag so that
     * recycled views skip findViewById.
     */
    class PaymentAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private ArrayList<HashMap<String, String>> data;

        public PaymentAdapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;
            // The inflater comes from the activity at construction time and is reused for every
            // row.
            this.layoutInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                // Inflated without a parent, so the list supplies the layout parameters.
                convertView = layoutInflater.inflate(R.layout.order_item, null);
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.deadline = (TextView) convertView.findViewById(R.id.deadline);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.cancel = (LinearLayout) convertView.findViewById(R.id.cancel);
                holder.payment = (LinearLayout) convertView.findViewById(R.id.payment);
                holder.complain = (LinearLayout) convertView.findViewById(R.id.complain);
                holder.delete = (LinearLayout) convertView.findViewById(R.id.delete);
                // The Holder is stored on the view, so a recycled convertView yields its child
                // views through getTag.
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Complain and delete are hidden on every bind, including recycled views, so no row in
            // this list shows them.
            holder.complain.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);

            holder.code.setText(data.get(position).get("orderNum"));
            holder.time.setText(data.get(position).get("time"));
            String url = data.get(position).get("img");
            // Glide loads the row's "img" URL into the image view, tied to the activity's
            // lifecycle.
            Glide.with(getActivity()).load(url).into(holder.image);
            holder.name.setText(data.get(position).get("name"));
            // The currency sign is prefixed to the raw string, e.g. "12.00" becomes "¥12.00".
            holder.price.setText("¥" + data.get(position).get("money"));
            // The label is fixed and does not read the row's "status" value.
            holder.state.setText("待付款");

            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        /**
         * Child views of one inflated row, found once and reused while the view is recycled.
         */
        public final class Holder {
            TextView code; // 订单号
            TextView time; // 时间
            ImageView image; // 图片
            TextView name; // 课程名
            TextView state; // 状态
            TextView deadline; // 期限
            TextView price; // 价钱
            LinearLayout cancel; // 取消
            LinearLayout payment; // 付款
            LinearLayout complain; // 投诉
            LinearLayout delete; // 删除
        }
    }
}
