/*
 * Lists demand entries fetched from the server under a filter kept in the shared map, and lets the
 * user act on each entry. onCreateView builds the filter from cid, starts a background request for
 * a two-level category tree, and loads the first page. The sort tabs, the category popup and its
 * two lists each rewrite keys in map and then call getData, which passes four of those keys to
 * HttpRequests. Button taps on a row arrive in onItemChildClick and lead to bidding, raising a
 * price, the list of bidding teachers, voice playback, chat, dialing or the supplement screen. A
 * successful bid reloads the list.
 */
package com.talbefen.lessononline.core.demand.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.CommonViewHolder;
import com.talbefen.lessononline.core.demand.activity.SupplementActivity;
import com.talbefen.lessononline.core.demand.adapter.DemandAdapter;
import com.talbefen.lessononline.entity.DemandEntity;
import com.talbefen.lessononline.entity.DemandTeacherEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.DemandListResponse;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.https.response.DemandTeacherResponse;
import com.talbefen.lessononline.utils.VoiceUtils;
import com.talbefen.lessononline.view.DemandPriceDialog;
import com.talbefen.lessononline.view.ListDialog;
import com.talbefen.lessononline.view.NormalDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also receives the price chosen in DemandPriceDialog through onDemandEvent, which turns it into a
 * price-raise bid.
 */
public class DemandListFragment extends Fragment implements BaseQuickAdapter.OnItemChildClickListener,
        DemandPriceDialog.OnDemandDialogEvent {
    /**
     * Root category id for this tab. onCreateView reads it to build the first filter, so setCid
     * has to run before the view is created for the value to reach the first request.
     */
    String cid = "";
    /**
     * Copied into the filter as "isFree" when a category is picked. No shown code assigns it after
     * this initializer.
     */
    String isFree = "";
    private RecyclerView recyclerView;
    private DemandAdapter adapter;
    private List<DemandEntity> demandList;
    /**
     * Filter shared by every handler. Each handler overwrites only the keys it cares about, so
     * keys from earlier choices stay in place until something replaces them.
     */
    private HashMap<String, Object> map;
    TextView no_lesson, tab2, tab3, all, pop_title, name;
    LinearLayout type_layout, pop_class_layout;
    ListView second_types, third_types;
    /**
     * Index of the first-level category last tapped in second_types. The "all" button and the
     * third_types handler use it to find the child list.
     */
    int type_index = 0;
    /**
     * Category tree from the Cate/ttcate response. It is cleared and refilled only on the UI
     * thread, so the same list object stays shared by the adapters and the handlers.
     */
    private ArrayList<SonClassInfo> sonAllClass = new ArrayList<>();

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.demand_list_layout, container, false);
        recyclerView = view.findViewById(R.id.tab_list);
        demandList = new ArrayList<>();
        // The adapter wraps demandList itself, so clearing or adding to demandList followed by
        // notifyDataSetChanged is what refreshes the rows.
        adapter = new DemandAdapter(demandList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        no_lesson = view.findViewById(R.id.no_lesson);
        // Stays hidden until a list response comes back with no rows at all.
        no_lesson.setVisibility(View.GONE);
        tab2 = view.findViewById(R.id.tab2);
        tab3 = view.findViewById(R.id.tab3);
        all = view.findViewById(R.id.all);
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hot-first sort: tab2 is highlighted green and tab3 greyed, then isHot=1 and
                // orderPrice=0.
                tab2.setTextColor(Color.parseColor("#66cc66"));
                tab3.setTextColor(Color.parseColor("#666666"));
                // cId is added only when it is missing. A subcategory already chosen in the popup
                // therefore survives a change of sort order.
                if (!cid.equals("") && !map.containsKey("cId")) {
                    map.put("cId", cid);
                }
                map.put("isHot", "1");
                map.put("orderPrice", "0");
                // Any change of sort or filter restarts at page 1, and a page-1 response replaces
                // the list instead of appending to it.
                map.put("pageNum", 1);
                map.put("token", MyApplication.mUserInfo.token);
                getData();
            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab2.setTextColor(Color.parseColor("#666666"));
                // Price sort, the mirror image of tab2: isHot=0 and orderPrice=1.
                tab3.setTextColor(Color.parseColor("#66cc66"));
                if (!cid.equals("") && !map.containsKey("cId")) {
                    map.put("cId", cid);
                }
                map.put("isHot", "0");
                map.put("orderPrice", "1");
                map.put("pageNum", 1);
                map.put("token", MyApplication.mUserInfo.token);
                getData();
            }
        });
        second_types = view.findViewById(R.id.second_type);
        third_types = view.findViewById(R.id.third_types);
        pop_class_layout = view.findViewById(R.id.pop_class_layout);
        pop_title = view.findViewById(R.id.title);
        pop_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_class_layout.setVisibility(View.GONE);
                map.put("cId", cid);
                map.put("isHot", "0");
                map.put("orderPrice", "0");
                map.put("pageNum", 1);
                map.put("token", MyApplication.mUserInfo.token);
                name.setText("全部");

                pop_title.setTextColor(Color.parseColor("#66cc66"));
                // A new adapter with position -1 removes the first-level highlight. third_types
                // keeps whatever adapter it already had.
                second_types.setAdapter(new TypeListAdapter(getActivity(), 0, sonAllClass, -1));
                second_types.deferNotifyDataSetChanged();

                getData();
            }
        });
        type_layout = view.findViewById(R.id.type_layout);
        // Toggles the category popup. isShown is false whenever the layout or any ancestor is
        // hidden, so in that case a tap opens it.
        type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop_class_layout.isShown()) {
                    pop_class_layout.setVisibility(View.GONE);
                } else {
                    pop_class_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        name = view.findViewById(R.id.name);
        name.setText("全部");
        // 获取筛选类型
        map = new HashMap<>();
        // On the first build, cId is set only for a non-empty cid, but getTyps below sets it to
        // cid either way before getData runs.
        if (!cid.equals("")) {
            map.put("cId", cid);
        }
        map.put("isHot", "0");
        map.put("orderPrice", "0");
        map.put("pageNum", 1);
        map.put("token", MyApplication.mUserInfo.token);
        // This writes "cId" into the map the first getData() below reads, then sends a copy of the
        // map from its own thread.
        getTyps();
        getData();
        return view;
    }

    // 获取分类
    public void getTyps() {
        // 设置分类
        map.put("cId", cid);
        // The copy is made on the calling thread, so later edits to map by click handlers cannot
        // change the parameters the worker thread sends.
        final HashMap<String, Object> typeParams = new HashMap<>(map);
        // The category request blocks on the network, so it runs off the main thread. Only the
        // runOnUiThread block below touches views and the shared list.
        new Thread() {
            public void run() {
                try {
                    // Blocking POST. A null result skips all parsing. Network and JSON exceptions
                    // land in the catch below, which leaves the popup lists empty.
                    String result = ServerProxy.net("https://api.example/index.php/Api/Cate/ttcate", typeParams, "POST");
                    Log.e("lesson", "Cate/ttcate result is " + result);
                    if (result != null) {
                        JSONObject res = new JSONObject(result);
                        int code = res.getInt("code");
                        if (code == 200) {
                            // Expected shape: result.sonClass is an array of {cid, cName,
                            // sonClass:[{cid, cName}]}. For example, one entry with cid "5" and
                            // two children gives one first-level SonClassInfo whose sonclass list
                            // holds two entries.
                            JSONArray sonClass = res.getJSONObject("result").getJSONArray("sonClass");
                            final ArrayList<SonClassInfo> newClasses = new ArrayList<>();
                            for (int i = 0; i < sonClass.length(); i++) {
                                SonClassInfo sonClassInfo = new SonClassInfo();
                                sonClassInfo.cid = sonClass.getJSONObject(i).getString("cid");
                                sonClassInfo.name = sonClass.getJSONObject(i).getString("cName");
                                ArrayList<SonClassInfo> sonclass = new ArrayList<>();
                                // Only two levels are read. Child entries get no sonclass of their
                                // own.
                                for (int j = 0; j < sonClass.getJSONObject(i).getJSONArray("sonClass").length(); j++) {
                                    SonClassInfo son = new SonClassInfo();
                                    son.cid = sonClass.getJSONObject(i).getJSONArray("sonClass").getJSONObject(j).getString("cid");
                                    son.name = sonClass.getJSONObject(i).getJSONArray("sonClass").getJSONObject(j).getString("cName");
                                    sonClassInfo.sonclass.add(son);
                                }
                                // Entries are collected here and replace the shared list on the
                                // UI thread, so each successful call shows the tree once.
                                newClasses.add(sonClassInfo);
                            }
                            // Views may be changed only on the main thread, so the list swap and
                            // every listener setup happen inside this Runnable.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sonAllClass.clear();
                                    sonAllClass.addAll(newClasses);
                                    Log.i("sssssssssssssssss", sonAllClass.toString());
                                    second_types.setAdapter(new TypeListAdapter(getActivity(), 0, sonAllClass, -1));
                                    second_types.deferNotifyDataSetChanged();
                                    // Listeners are attached only after the tree arrives, so taps
                                    // on the popup lists before then do nothing.
                                    second_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Picking a first-level row highlights it, shows its
                                            // children in third_types with none selected, and
                                            // re-arms the "all" button for that row. Until the
                                            // first such pick, "all" has no listener.
                                            type_index = i;
                                            second_types.setAdapter(new TypeListAdapter(getActivity(), 0, sonAllClass, i));
                                            second_types.deferNotifyDataSetChanged();
                                            third_types.setAdapter(new TypeListAdapter(getActivity(), 1, sonAllClass.get(type_index).sonclass, -1));
                                            third_types.deferNotifyDataSetChanged();
                                            all.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // "All" filters by the selected first-level category
                                                    // itself rather than one of its children, closes the
                                                    // popup and puts that category's name on the label.
                                                    all.setTextColor(Color.parseColor("#66cc66"));
                                                    third_types.setAdapter(new TypeListAdapter(getActivity(), 1, sonAllClass.get(type_index).sonclass, -1));
                                                    third_types.deferNotifyDataSetChanged();
                                                    pop_class_layout.setVisibility(View.GONE);
                                                    map.put("cId", sonAllClass.get(type_index).cid);
                                                    map.put("isHot", "0");
                                                    map.put("orderPrice", "0");
                                                    map.put("isFree", isFree);
                                                    map.put("pageNum", 1);
                                                    // getListData does not read "livebing", "isFree" or
                                                    // "token", so these keys affect only a map copied
                                                    // later by getTyps.
                                                    map.put("livebing", 1);
                                                    name.setText(sonAllClass.get(type_index).name);
                                                    getData();
                                                }
                                            });
                                            third_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    // A second-level pick uses index i within the child
                                                    // list of sonAllClass[type_index]. Example: with
                                                    // type_index 2 and i 0, cId becomes the cid of the
                                                    // first child of the third top-level category.
                                                    pop_class_layout.setVisibility(View.GONE);
                                                    Log.e("lesson", " cId is " + sonAllClass.get(type_index).sonclass.get(i).cid);
                                                    map.put("cId", sonAllClass.get(type_index).sonclass.get(i).cid);
                                                    map.put("isHot", "0");
                                                    map.put("orderPrice", "0");
                                                    map.put("isFree", isFree);
                                                    map.put("pageNum", 1);
                                                    map.put("livebing", 1);
                                                    name.setText(sonAllClass.get(type_index).sonclass.get(i).name);

                                                    third_types.setAdapter(new TypeListAdapter(getActivity(), 1, sonAllClass.get(type_index).sonclass, i));
                                                    third_types.deferNotifyDataSetChanged();
                                                    // Greys "all" so only the chosen child row shows as
                                                    // selected.
                                                    all.setTextColor(Color.parseColor("#666666"));

                                                    getData();
                                                }
                                            });
                                        }
                                    });

                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 按筛选条件请求需求列表
     */
    public void getListData(HashMap map) {
        HttpRequests.getInstance().requestDemandList(String.valueOf(map.get("cId")),
                String.valueOf(map.get("isHot")),
                String.valueOf(map.get("orderPrice")),
                String.valueOf(map.get("pageNum")),
                new BaseCallBackListener<DemandListResponse>() {
                    @Override
                    public void onSuccess(DemandListResponse response) {
                        // The server's page number decides between replacing and appending. Page
                        // "1" clears the old rows, so 10 rows on page 1 followed by 10 on page 2
                        // would give 20, and a new page 1 would give 10 again.
                        if (response.getNow_page().equals("1")) {
                            demandList.clear();
                        }
                        demandList.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                        // The empty notice follows the total row count after the merge, not the
                        // size of the latest page.
                        if (demandList.size() == 0) {
                            no_lesson.setVisibility(View.VISIBLE);
                        } else {
                            no_lesson.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // The failure message is shown and the current rows are kept.
                        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Every refresh path goes through here so that each one uses the same shared filter.
     */
    public void getData() {
        getListData(map);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes demandList, the same list the adapter shows, so it points at the tapped
        // row.
        final DemandEntity item = demandList.get(position);
        switch (view.getId()) {
            case R.id.bid:
                // Bid and add-price are offered only when isme is not "1", so a user cannot bid on
                // an entry marked as their own. A plain bid (type "1") sends the entry's current
                // money after the user confirms.
                if (!item.getIsme().equals("1")) {
                    final NormalDialog normalDialog = new NormalDialog(getActivity());
                    normalDialog.setContent("确定投标该课程？")
                            .addCancel()
                            .addOk(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bidDemand("1", item.getDemandid(), item.getMoney());
                                    normalDialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.plus:
                if (!item.getIsme().equals("1")) {
                    // A new price dialog is made for each tap. Its chosen price comes back through
                    // onDemandEvent.
                    priceDialog = new DemandPriceDialog(getActivity(), item.getDemandid());
                    priceDialog.setDialogEvent(this);
                    priceDialog.show();
                }
                break;
            case R.id.count:
                // The teacher dialog is built once, with no data, and reused. getTeacherList fills
                // it on every tap before showing it.
                if (listDialog == null) {
                    listDialog = new ListDialog<DemandTeacherEntity>(getActivity(), null, R.layout.item_demand_teacher) {
                        @Override
                        public void convertItemView(CommonViewHolder holder, DemandTeacherEntity entity) {
                            // Each teacher row gets an avatar loaded by Glide, a name and a time.
                            Glide.with(DemandListFragment.this.getActivity())
                                    .load(entity.getTeacherimg())
                                    .into((ImageView) holder.getView(R.id.item_demand_teacher_avatar));
                            holder.setText(R.id.item_demand_teacher_name, entity.getTeachername());
                            holder.setText(R.id.item_demand_teacher_date, entity.getTime());
                        }
                    };
                }
                getTeacherList(item.getDemandid());
                break;
            case R.id.include_demand_voice_imageView:
                VoiceUtils.with(MyApplication.getInstance()).play(item.getVoice());
                break;
            case R.id.news:
                if (item.getIsme().equals("1")) {
                    Toast.makeText(MyApplication.getInstance(), "您不能对自己发起对话", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("--xx-->", "onItemChildClick: " + item.getPhone());
                    // The poster's phone number serves as the chat user id. Caching the name and
                    // avatar first lets the conversation screen show them right away.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(item.getPhone(), item.getName(), Uri.parse(item.getImage())));
                    RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE,
                            item.getPhone(), item.getName());
                }
                break;
            case R.id.phone:
                // 点击拨打电话
                call(item.getPhone());
                break;
            case R.id.supplement:
                SupplementActivity.startActivity(getActivity(), item.getDemandid());
            default:
                break;

        }
    }

    /**
     * Created on the first "count" tap. getTeacherList shows nothing until it exists.
     */
    private ListDialog<DemandTeacherEntity> listDialog;

    private void getTeacherList(String demandid) {
        HttpRequests.getInstance().requestDemandTeacher(demandid, new BaseCallBackListener<DemandTeacherResponse>() {
            @Override
            public void onSuccess(DemandTeacherResponse response) {
                if (listDialog != null) {
                    // A null or empty teacher list gives a toast instead of an empty dialog.
                    if (response.getData() == null || response.getData().isEmpty()) {
                        Toast.makeText(MyApplication.getInstance(), "暂无投标教师", Toast.LENGTH_SHORT).show();
                    } else {
                        listDialog.setData(response.getData());
                        listDialog.show();
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * ACTION_DIAL needs no call permission. The catch covers devices where no activity can handle
     * the intent.
     */
    private void call(String phone) {
        try {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(dialIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DemandPriceDialog priceDialog;

    @Override
    public void onDemandEvent(String demandId, String price) {
        bidDemand("2", demandId, price);
    }

    /**
     * type "1" is a plain bid and any other value is a price raise. Both choose the success text
     * from the type and reload the list, so the row shows the server's new state.
     */
    private void bidDemand(final String type, String demandId, String price) {
        HttpRequests.getInstance().requestBidDemand(type, demandId, price, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                String message;
                if (type.equals("1")) {
                    message = "投标成功";
                } else {
                    message = "加价成功";
                }
                getData();
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Row adapter for both popup lists. which is 0 for first-level rows and 1 for child rows, and
     * current_postion is the highlighted row, with -1 meaning none.
     */
    class TypeListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private ArrayList<SonClassInfo> data;
        Context context;
        int current_postion = -1, which = 0;

        /**
         * The list is kept by reference, so changes to it show up after the next notify or rebind.
         */
        public TypeListAdapter(Context context, int which, ArrayList data, int current_postion) {
            this.context = context;
            this.data = data;
            this.which = which;
            this.current_postion = current_postion;
            this.layoutInflater = LayoutInflater.from(context);
            Log.e("--xx-->", "current_postion: " + current_postion);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int item) {
            return data.get(item);
        }

        @Override
        public long getItemId(int id) {
            // Uses the row position as the id, since the entries carry no numeric key.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // Each call inflates a new row and ignores convertView.
            v = layoutInflater.inflate(R.layout.item_type_layout, null);

            LinearLayout view = (LinearLayout) v.findViewById(R.id.view);
            TextView tv = (TextView) v.findViewById(R.id.tv_type_item);

            // Child rows always get a white background. First-level rows are white only when
            // selected, which sets the chosen category apart from the rest.
            if (which == 1) {
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // The selected row in either list also gets green text.
            if (position == current_postion) {
                view.setBackgroundColor(Color.parseColor("#ffffff"));
                tv.setTextColor(Color.parseColor("#66cc66"));
            }
            SonClassInfo sonClassInfo = data.get(position);
            // Concatenating with "" shows a null name as the text "null" instead of failing.
            tv.setText("" + sonClassInfo.name);
            return v;
        }
    }

    /**
     * One category node: its id, its display name and, for first-level nodes only, its children.
     */
    private class SonClassInfo {
        String cid, name;
        ArrayList<SonClassInfo> sonclass = new ArrayList<>();
    }
}
