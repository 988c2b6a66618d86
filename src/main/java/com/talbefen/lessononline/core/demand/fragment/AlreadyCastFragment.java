/*
 * Shows the user's bid records of type 0 in a ListView. onCreateView inflates the layout, looks up
 * the views and starts a background thread. That thread posts the token to the bid-record
 * endpoint, parses each record into a string map and hands the finished list to a main-thread
 * Handler. The handler replaces the list field and installs a new MyAdapter, hiding the tips only
 * when there are records. Each row can dial the stored phone or open a RongIM private chat keyed
 * by that phone.
 */
package com.talbefen.lessononline.core.demand.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.https.ServerProxy;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlreadyCastFragment extends Fragment{
    private View view;
    private ListView listView;
    /**
     * The handler replaces this list. MyAdapter.getView reads rows from this field, which holds
     * the same list the adapter was given.
     */
    private List<HashMap<String,String>> list = new ArrayList<>();
    private TextView tips;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.already_cast, container, false);
        // Must run before the thread starts, so that tips and listView are set when the handler
        // fires.
        init();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> map = new HashMap<>();
                // MyApplication.mUserInfo must already be set, since its token is read here on the
                // worker thread.
                map.put("token", MyApplication.mUserInfo.token);
                map.put("page","1");
                // Type 0 is the only request difference from AlreadyInFragment, which sends 1;
                // only page 1 is ever requested.
                map.put("type","0");
                try {
                    // 向服务器发消息
                    String result = ServerProxy.net("https://server.example/index.php/Api/Demand/bidrecord",map,"POST");
                    Log.e("lesson","sowingmap result is "+result);
                    // 解析服务器发过来的数据
                    if(result !=null) {
                        JSONObject res = new JSONObject(result);
                        // Only code 200 produces a message. A null result, any other code, or a
                        // JSONException falls through or lands in the catch, leaving tips and the
                        // list view untouched.
                        int code = res.getInt("code");

                        if (code == 200){
                            JSONObject object = res.getJSONObject("result");
                            JSONArray array = object.getJSONArray("data");
                            // Built locally and sent whole, so the main thread never sees a partly
                            // filled list. Each getString throws when a key is missing, which
                            // aborts the whole batch.
                            List<HashMap<String, String>> items = new ArrayList<>();
                            for (int i = 0;i < array.length();i++){
                                HashMap<String, String> data = new HashMap<String, String>();
                                String demandid = array.getJSONObject(i).getString("demandid");
                                String classtime = array.getJSONObject(i).getString("classtime");
                                String catename = array.getJSONObject(i).getString("catename");
                                String content = array.getJSONObject(i).getString("content");
                                String voice = array.getJSONObject(i).getString("voice");
                                String img = array.getJSONObject(i).getString("img");
                                String time = array.getJSONObject(i).getString("time");
                                String number = array.getJSONObject(i).getString("number");
                                String price = array.getJSONObject(i).getString("price");
                                String status = array.getJSONObject(i).getString("status");
                                String name = array.getJSONObject(i).getString("name");
                                String is_vip = array.getJSONObject(i).getString("is_vip");
                                String userimg = array.getJSONObject(i).getString("userimg");
                                String phone = array.getJSONObject(i).getString("phone");

                                // Every value is stored as the raw string the server sent, so
                                // price and number are shown exactly as received.
                                data.put("demandid", demandid);
                                data.put("classtime", classtime);
                                data.put("catename", catename);
                                data.put("content", content);
                                data.put("voice", voice);
                                data.put("img", img);
                                data.put("time", time);
                                data.put("number", number);
                                data.put("price", price);
                                data.put("status", status);
                                data.put("name", name);
                                data.put("is_vip", is_vip);
                                data.put("userimg", userimg);
                                data.put("phone", phone);
                                items.add(data);
                            }
                            // A what value of 1 is the only message type the handler acts on.
                            Message message = new Message();
                            message.obj = items;
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return view;
    }

    private void init(){
        tips = view.findViewById(R.id.tips);
        listView = view.findViewById(R.id.listView);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs there and may touch views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) {
                // The response can arrive after the fragment is detached. Returning here avoids
                // building an adapter whose inflater and Glide calls need the activity.
                if (getActivity() == null) {
                    return;
                }
                list = (List<HashMap<String, String>>) msg.obj;
                Log.i("list",list.toString());
                // An empty result leaves tips showing and installs no adapter.
                if (!list.isEmpty()){
                    tips.setVisibility(View.GONE);
                    listView.setAdapter(new MyAdapter(list));
                }
            }
        }
    };
    /**
     * Row adapter over the parsed maps. The position serves both as the item id and as the index
     * into the fragment's list.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<HashMap<String, String>> data;

        public MyAdapter(List<HashMap<String, String>> data) {
            this.data = data;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Holder holder = null;
            // A new row inflates its layout and caches its views in the tag. A recycled row reads
            // the Holder back, and every field is rebound below.
            if (view == null) {
                holder = new Holder();
                view = inflater.inflate(R.layout.already_cast_item, null);
                holder.image = view.findViewById(R.id.image);
                holder.news = view.findViewById(R.id.news);
                holder.phone = view.findViewById(R.id.phone);
                holder.name = view.findViewById(R.id.name);
                holder.classtime = view.findViewById(R.id.classtime);
                holder.catename = view.findViewById(R.id.catename);
                holder.time = view.findViewById(R.id.time);
                holder.number = view.findViewById(R.id.number);
                holder.price = view.findViewById(R.id.price);
                holder.state = view.findViewById(R.id.state);

                view.setTag(holder);
            }
            else {
                holder = (Holder)view.getTag();
            }

            Glide.with(getActivity()).load(list.get(i).get("userimg")).into(holder.image);
            holder.name.setText(list.get(i).get("name"));
            holder.classtime.setText(list.get(i).get("classtime"));
            holder.catename.setText(list.get(i).get("catename"));
            holder.time.setText(list.get(i).get("time"));
            holder.number.setText(list.get(i).get("number")+"人已投");
            holder.price.setText(list.get(i).get("price"));
            // Status "0" shows pending in half-black, "1" a won bid in the check color, and "2"
            // failure in red. Any other value matches no branch, so the label keeps the text and
            // color from the layout or from the row this recycled view last showed.
            String status = list.get(i).get("status");
            if (status.equals("0")){
                holder.state.setText("待确定");
                holder.state.setTextColor(ContextCompat.getColor(getActivity(),R.color.half_black));
            }
            if (status.equals("1")){
                holder.state.setText("中标");
                holder.state.setTextColor(ContextCompat.getColor(getActivity(),R.color.rb_text_check));
            }
            if (status.equals("2")){
                holder.state.setText("失败");
                holder.state.setTextColor(ContextCompat.getColor(getActivity(),R.color.red));
            }

            // Listeners are reattached on every bind, so a recycled view acts on its current
            // position i.
            holder.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    call(list.get(i).get("phone"));
                }
            });
            holder.news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Seeds RongIM's user cache with the phone as user id, plus the name and
                    // avatar, so the chat opened next can show them. The same phone is the private
                    // conversation's target id.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(list.get(i).get("phone"), list.get(i).get("name"),
                            Uri.parse(list.get(i).get("userimg"))));
                    RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, list.get(i).get("phone"), list.get(i).get("name"));
                }
            });
            return view;
        }
        /**
         * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
         * needed. Failures such as a detached fragment or a missing dialer are caught and logged.
         */
        private void call(String phone) {
            try {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(dialIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Caches one row's view lookups and is stored in the row's tag.
         */
        public final class Holder {
            ImageView image;
            ImageView news;
            ImageView phone;
            TextView name;
            TextView classtime;
            TextView catename;
            TextView time;
            TextView number;
            TextView price;
            TextView state;
        }
    }
}
