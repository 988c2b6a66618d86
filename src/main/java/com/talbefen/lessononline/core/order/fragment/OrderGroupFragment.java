/*
 * Shows the paged list of orders the server returns for screen "3" on the Order/order endpoint,
 * one row per order with an image, a price and a remaining-people count, and opens the media
 * player for a tapped order. onCreateView sets up the list in initView and fetches page 1 with
 * getData. getData captures the requested page, runs the POST on a background thread and applies
 * the reply on the UI thread through runOnUiThread, dropping it if pageNum has moved on. pageNum,
 * totalPage and mData are shared by the listeners and the fetch, and a failed fetch gives pageNum
 * back only if no later request has changed it.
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

public class OrderGroupFragment extends Fragment {

   /**
    * Package-private and set in onCreateView; initView, getData and LoadAndRefreshEnd assume it is
    * already assigned.
    */
   CustomListView listView;
    private PaymentAdapter mPaymentAdapter;
    private TextView no_lesson;
    private Handler mHandler = new Handler();
    /**
     * The page most recently asked for; a reply is applied only while its captured page still
     * equals this value.
     */
    private int pageNum = 1;
    /**
     * Page count from the last successful reply's total_page; load-more stops fetching once
     * pageNum reaches it.
     */
    private int totalPage=1;
    /**
     * The same list object the adapter reads, so changes here show up after notifyDataSetChanged.
     */
    private  ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();

    private String function = "Order/order";
    /**
     * Sent as the "screen" field; the deposit tab sends "4" to the same endpoint.
     */
    private String screen = "3";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_order_fragment_layout, container, false);
        listView = (CustomListView) view.findViewById(R.id.tab_list);
        no_lesson = (TextView) view.findViewById(R.id.no_lesson);

        // initView has to run before getData, because the UI step of getData notifies
        // mPaymentAdapter.
        initView();
        getData();
        return view;
    }

    private void initView() {
        mPaymentAdapter = new PaymentAdapter(mData);
        listView.setAdapter(mPaymentAdapter);
        listView.deferNotifyDataSetChanged();
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request empties the list, so the whole first page counts as
                // new rows.
                mData.clear();
                mPaymentAdapter.notifyDataSetChanged();
                pageNum = 1;
                getData();
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Fetches the next page only while pages remain, e.g. pageNum 1 and totalPage 2
                // fetches page 2; otherwise it shows the 暂无更多数据 (no more data) toast.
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
                // The list has a header row, so item positions are shifted by one
                int position = pos-1;
                // The header at -1 and a tap at position mData.size(), past the last order, open
                // nothing.
                if (position >= 0 && position != mData.size()) {
                    String pid = mData.get(position).get("pid");
                    String pType = mData.get(position).get("pType");
                    // pType decides the playType passed on: "2" gives 1, "3" or "4" give 2, and
                    // "1", "5" or "6" give 3; any other value opens nothing.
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

    private void getData()  {
        // Taken before the thread starts so the UI step can tell whether a refresh replaced this page.
        final int page = pageNum;
        new Thread(){
            @Override
            public void run() {
                HashMap<String,Object> map = new HashMap<>();
                map.put("token", MyApplication.mUserInfo.token);
                map.put("screen", screen);
                // Sends the captured page, not the live pageNum, so the request and the later
                // staleness check refer to the same page.
                map.put("page", page);
                try {
                    String result = ServerProxy.net("https://api.example/index.php/Api/"+function, map, "POST");
                    // A null result or a non-200 code skips the return below and falls through to
                    // the failure block.
                    if (result != null) {
                        JSONObject res = new JSONObject(result);
                        int code = res.getInt("code");
                        if (code == 200) {
                            JSONObject resultBean = res.getJSONObject("result");
                            // Stored before the rows are parsed, so a later parse failure still
                            // keeps the new page count.
                            totalPage = resultBean.getInt("total_page");
                             JSONArray org_data   =  res.getJSONObject("result").getJSONArray("data");
                             final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                             // Every key read in this loop must be present; a missing one throws
                             // JSONException, which is caught below, and then no rows from this
                             // page are added and the failure toast shows.
                             for(int i =0 ;i < org_data.length();i ++){
                                 JSONObject res_org = org_data.getJSONObject(i);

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
                                    datamap.put("group_time",res_org.getString("group_time"));
                                    datamap.put("group_status",res_org.getString("group_status"));
                                    datamap.put("num",res_org.getString("num"));
                                    datamap.put("report_status",res_org.getString("report_status"));
                                    datamap.put("catename",res_org.getString("catename"));
                                    datamap.put("describe",res_org.getString("describe"));
                                    datamap.put("bidnumber",res_org.getString("bidnumber"));
                                    datamap.put("bidpay_status",res_org.getString("bidpay_status"));
                                    datamap.put("demandid",res_org.getString("demandid"));
                                    rows.add(datamap);

                            }


                            // If no activity is attached here, the exception is caught below, and
                            // the failure block then finds no activity and does nothing.
                            getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // A refresh or load-more started after this request
                                                                // changed pageNum; e.g. a page 2 reply arriving
                                                                // after a refresh reset pageNum to 1 returns without
                                                                // touching the list or the indicators, leaving both
                                                                // to the newer request.
                                                                if (page != pageNum) {
                                                                    return;
                                                                }
                                                                // Page 1 always starts from an empty list, even if
                                                                // something was appended after the refresh cleared
                                                                // it.
                                                                if (page == 1) {
                                                                    mData.clear();
                                                                }
                                                                // Counted after the possible clear, so setResultSize
                                                                // gets exactly this page's row count: 0 before plus
                                                                // 10 rows gives 10, and 20 before plus 10 rows also
                                                                // gives 10.
                                                                int count = mData.size();
                                                                mData.addAll(rows);
                                                                // No orders at all: show the no_lesson text and make
                                                                // the list INVISIBLE, which keeps its space in the
                                                                // layout.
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
                                                        }
                                            );
                            // Returns so that the failure block below runs only for a null result,
                            // a non-200 code or an exception.
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed, non-200 or unreadable reply gives a load-more page back and ends the
                // indicators.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Gives back a load-more page only if no newer request has changed
                                // pageNum, e.g. a failed page 3 with pageNum still 3 becomes 2;
                                // page 1 is never lowered.
                                if (page > 1 && pageNum == page) {
                                    pageNum--;
                                }
                                LoadAndRefreshEnd();
                                // Every failure, including a non-200 reply, shows the 加载失败,请重试
                                // (load failed, please retry) toast.
                                ToastUtils.getInstance().showShortToastBottom("加载失败,请重试");
                            }
                        });
                    }
            }
        }.start();
    }

    /**
     * Requests the course detail for pid and, on success, starts MediaPlayActivity with pid, the
     * returned fileid, playType and isHideBottom false; on failure it toasts the message from the
     * request.
     */
    private void initVideoId(final String pid, final int playType) {
        HttpRequests.getInstance().requestCourseDetail(pid, new RequestCallBack<CourseDetail.ResultBean>() {
            @Override
            public void requestObj(CourseDetail.ResultBean obj) {
                // The reply can arrive after the fragment is detached, and startActivity needs an
                // attached host, so it returns instead.
                if (getActivity() == null) return;
                Intent intent = new Intent(getContext(), MediaPlayActivity.class);
                // If a MediaPlayActivity is already in the task, the activities above it are
                // closed before this intent reaches it.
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
     * Stops both indicators, since either a refresh or a load-more may have started the fetch.
     */
    private void LoadAndRefreshEnd() {
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    /**
     * Binds each order map in mData to an order_item row with image, name, price and remaining
     * count.
     */
    class PaymentAdapter extends BaseAdapter {

        private ArrayList<HashMap<String, String>> data;
        private LayoutInflater layoutInflater;

        public PaymentAdapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;
            // Uses the fragment's activity at construction, so the adapter must be built while the
            // fragment is attached, as initView does.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Only when convertView is null is a view inflated and its views cached in a Holder
            // stored as its tag; recycled views take that Holder back.
            if (convertView == null) {
                holder = new Holder();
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

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The four action areas are hidden on every bind, so a recycled row never shows them.
            holder.complain.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.cancel.setVisibility(View.GONE);
            holder.payment.setVisibility(View.GONE);

            holder.code.setText(data.get(position).get("orderNum"));
            holder.time.setText(data.get(position).get("time"));
            String url = data.get(position).get("img");
            // Glide loads the img URL into the row image and is bound to the activity's lifecycle.
            Glide.with(getActivity()).load(url).into(holder.image);
            holder.name.setText(data.get(position).get("name"));
            holder.price.setText("\u00a5" + data.get(position).get("money"));
            // Shows 还差N人 (N people still missing) from num, e.g. num "2" gives 还差2人.
            holder.state.setText("还差" + data.get(position).get("num") + "人");

            return convertView;
        }

        /**
         * Cached view references for one row, kept as that row view's tag.
         */
        public final class Holder {
            TextView code;
            TextView time;
            ImageView image;
            TextView name;
            TextView state;
            TextView deadline;
            TextView price;
            LinearLayout cancel;
            LinearLayout payment;
            LinearLayout complain;
            LinearLayout delete;
        }
    }


}
