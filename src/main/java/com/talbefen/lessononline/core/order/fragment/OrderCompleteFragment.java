/*
 * Lists the orders the server returns for screen value "1" of the Order/order endpoint, page by
 * page, in a pull-to-refresh list whose rows all carry a fixed paid status. onCreateView builds
 * the list through initView and loads page 1. Refresh empties the shared mData and starts over,
 * and load-more moves pageNum up toward totalPage. getData snapshots the page number, fetches that
 * page on a worker thread and appends the parsed rows to mData on the UI thread, where
 * PaymentAdapter reads the same list. A failure ends the indicators and steps back only the page
 * it asked for. Tapping a row fetches the course detail and opens the player with a type picked
 * from pType.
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

public class OrderCompleteFragment extends Fragment {
    /**
     * Pull-to-refresh list; its refresh and load-more listeners are the only callers of getData
     * after the first load.
     */
    CustomListView listView;
    /**
     * The no-argument Handler is bound to the creating thread's looper; the failure path in
     * getData posts through it.
     */
    private Handler mHandler = new Handler();
    private PaymentAdapter mPaymentAdapter;
    /**
     * 1-based page for the next request. Load-more raises it, refresh sets it to 1, and a failed
     * request may step it back.
     */
    private int pageNum = 1;
    /**
     * Taken from total_page on each successful reply. Until then it is 1, so load-more only shows
     * the toast.
     */
    private int totalPage = 1;
    /**
     * Order rows as string maps keyed by JSON field names, shared by reference with the adapter.
     */
    private ArrayList<HashMap<String, String>> mData = new ArrayList<>();
    private String function = "Order/order";
    /**
     * Sent as the request's "screen" value; OrderCancelFragment sends "2" to the same endpoint.
     */
    private String screen = "1";
    /**
     * Made visible and the list hidden when no rows exist after a successful reply.
     */
    private TextView no_lesson;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.my_order_fragment_layout, container, false);
        listView = (CustomListView) view.findViewById(R.id.tab_list);
        no_lesson = (TextView) view.findViewById(R.id.no_lesson);
        // initView has to come first, because the reply handler in getData uses the adapter it
        // creates.
        initView();
        getData();
        return view;
    }

    private void initView() {
        // The adapter stores this same mData list, so appending to mData and notifying is enough
        // to show new rows.
        mPaymentAdapter = new PaymentAdapter(mData);
        listView.setAdapter(mPaymentAdapter);
        listView.deferNotifyDataSetChanged();
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying mData first clears the screen at once and makes count 0 for the coming
                // request, so the whole first page is reported as new rows.
                mData.clear();
                mPaymentAdapter.notifyDataSetChanged();
                pageNum = 1;
                getData();
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // For example, after a reply with total_page 2, one load-more fetches page 2, and
                // the next only shows the no-more-data toast.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
                // The click position is one ahead of the row index: pos 1 is mData[0]. Index -1
                // and index mData.size() are skipped as non-data rows.
                int position = pos - 1;
                if (position >= 0 && position != mData.size()) {
                    String pid = mData.get(position).get("pid");
                    String pType = mData.get(position).get("pType");

                    // pType "2" maps to play type 1, "3" or "4" to 2, and "1", "5" or "6" to 3.
                    // Other values do nothing.
                    if (pType.equals("2")) {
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

    private void getData() {
        // Rows present before this page; the UI step subtracts it to report how many rows this
        // page added.
        final int count = mData.size();
        // The page is captured here, so the request and the failure step-back both refer to the
        // page asked for, even if a refresh changes pageNum while the request runs.
        final int page = pageNum;
        // ServerProxy.net blocks, so the call runs on its own thread. Views and mData are only
        // touched in the blocks run on the UI thread.
        new Thread() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", MyApplication.mUserInfo.token);
                map.put("screen", screen);
                map.put("page", page);
                try {
                    final String http = "https://lessons.example/index.php/Api/" + function;
                    String result = ServerProxy.net(http, map, "POST");
                    // A null body, a code other than 200, or any exception leaves mData untouched
                    // and only ends the indicators.
                    if (result != null) {
                        JSONObject res = new JSONObject(result);
                        int code = res.getInt("code");
                        if (code == 200) {
                            //获取该页的课程信息
                            JSONObject resultBean = res.getJSONObject("result");
                            // Set before the rows are parsed, so the page count is updated even
                            // when a row later throws.
                            totalPage = resultBean.getInt("total_page");
                            JSONArray org_data = resultBean.getJSONArray("data");
                            JSONObject res_org;
                            final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                            // A missing key makes getString throw. The catch then skips the UI
                            // step, and rows already parsed from this page are dropped.
                            for (int i = 0; i < org_data.length(); i++) {
                                res_org = org_data.getJSONObject(i);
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
                                rows.add(datamap);
                            }
                            // The parsed rows reach mData only inside this UI-thread block;
                            // nothing from a page is applied if parsing failed.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mData.addAll(rows);
                                    // The check is on the whole list after appending, so an empty
                                    // later page keeps earlier rows; only an overall empty list
                                    // shows no_lesson.
                                    if (mData.isEmpty()) {
                                        no_lesson.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.INVISIBLE);
                                    } else {
                                        no_lesson.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                    // Reports the rows this reply added. For example, 20 rows
                                    // before and 8 in this page give 8; an empty page gives 0.
                                    listView.setResultSize(mData.size() - count);
                                    mPaymentAdapter.notifyDataSetChanged();
                                    LoadAndRefreshEnd();
                                }
                            });
                            // The return skips the failure block below; every other path,
                            // including the catch, falls through to it.
                            return;
                        }
                    }
                } catch (
                        Exception e
                        )

                {
                    e.printStackTrace();
                }
                // Runs on the Handler's thread, the same thread on which the listeners change
                // pageNum.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum steps back only if it still holds the failed page. A failed page
                        // 3 with pageNum 3 becomes 2, but if a refresh reset pageNum to 1
                        // meanwhile, it stays 1; page 1 is never stepped back.
                        if (pageNum == page && page > 1) {
                            pageNum = page - 1;
                        }
                        LoadAndRefreshEnd();
                    }
                });
            }
        }.

                start();

    }


    /**
     * Adapter over mData; each row is an order_item view bound from one map.
     */
    class PaymentAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, String>> data;
        private LayoutInflater layoutInflater;

        public PaymentAdapter(ArrayList<HashMap<String, String>> data) {
            super();
            this.data = data;
            layoutInflater = LayoutInflater.from(getActivity());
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
            // Ids are row indexes, so they change when the list is cleared and reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            // Views are inflated only for new rows; recycled rows reuse the Holder stored in their
            // tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = layoutInflater.inflate(
                        R.layout.order_item, null);
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.deadline = (TextView) convertView
                        .findViewById(R.id.deadline);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.cancel = (LinearLayout) convertView.findViewById(R.id.cancel);
                holder.payment = (LinearLayout) convertView.findViewById(R.id.payment);
                holder.complain = (LinearLayout) convertView.findViewById(R.id.complain);
                holder.delete = (LinearLayout) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Reset on every bind, because a recycled view keeps earlier visibility. Here cancel,
            // payment and time stay hidden for every row.
            holder.cancel.setVisibility(View.GONE);
            holder.payment.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.code.setText(data.get(position).get("orderNum"));
            String url = data.get(position).get("img");
            // Glide loads the img URL into the row image, scoped to the activity's lifecycle.
            Glide.with(getActivity())
                    .load(url)
                    .into(holder.image);
            holder.name.setText(data.get(position).get("name"));
            // The money string is shown as received, with a yen sign in front.
            holder.price.setText("¥" + data.get(position).get("money"));
            // Every row gets the same fixed status text, whatever the row's status field holds.
            holder.state.setText("支付成功");

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.complain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        /**
         * Holds one row's child views and lives in that row view's tag.
         */
        public final class Holder {
            TextView code;
            TextView time;
            ImageView image;
            TextView name;
            TextView state;
            TextView deadline;
            TextView price;
            LinearLayout cancel, payment, complain, delete;
        }
    }

    //根据pid请求fileid,以及接口，然后将fileid及播放模式传到mediaplayActivity中
    private void initVideoId(final String pid, final int playType) {
        // Looks up the course detail by pid; the player opens only from the success callback.
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // A reply that arrives after the fragment is detached has no activity to start
                // from, so it is dropped.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // CLEAR_TOP closes the activities above any MediaPlayActivity already in the task
                // and reuses that activity instead of adding another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("pid", pid);
                bundle.putString("fileid", obj.getFileid());
                // One of 1, 2 or 3, as chosen from pType in the click handler.
                bundle.putInt("playType", playType);
                bundle.putBoolean("isHideBottom", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void requestFail(String info) {
                // The failure message is shown as a toast, and nothing else happens.
                ToastUtils.getInstance().showShortToastBottom(info);
            }
        });
    }

    /**
     * Stops both indicators, since the same paths end both refresh and load-more.
     */
    private void LoadAndRefreshEnd() {
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }
}
