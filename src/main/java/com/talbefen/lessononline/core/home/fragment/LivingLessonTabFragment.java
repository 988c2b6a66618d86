/*
 * Shows the lessons of one category as a list. The parent calls setCid and setFunction before the
 * view is created. onCreateView then builds the request parameters and calls getData. getData
 * posts them to the API path named by function on a worker thread and parses each entry into a map
 * of strings. It hands the finished list to the UI thread, where TabListAdapter renders one row
 * per lesson. TabGridAdapter renders a grid cell with a circular main image from a different set
 * of keys.
 */
package com.talbefen.lessononline.core.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LivingLessonTabFragment extends Fragment {
    ListView listView;
    /**
     * An empty string means no category filter, and onCreateView then omits cId.
     */
    String cid = "";
    LinearLayout type_layout;
    TextView name;
    ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
    /**
     * Appended to the API base URL in getData. It must be set before onCreateView runs.
     */
    String function = "";

    public void setFunction(String function) {
        this.function = function;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.living_lesson_tab_layout, container, false);

        listView = (ListView) view.findViewById(R.id.tab_list);

        type_layout = (LinearLayout) view.findViewById(R.id.type_layout);
        // An empty listener still makes the row clickable, so its clicks are consumed here and do
        // not reach parent views.
        type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        name = (TextView) view.findViewById(R.id.name);
        name.setText("全部");

        // A raw map lets values mix types: pageNum is the Integer 1, while the other values are
        // strings.
        HashMap map = new HashMap();
        if (!cid.equals("")) {
            map.put("cId", cid);
        }
        map.put("orderPrice", "0");
        map.put("isHot", "0");
        map.put("pageNum", 1);
        getData(map);

        return view;
    }

    public void setTitle(String title) {

    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * mData is emptied here and refilled on the UI thread from a list that a worker thread loads.
     * The adapter is attached only after
     * the whole loop completes, and only for code 200. Any exception, including a missing key in
     * one entry, leaves no adapter set.
     */
    void getData(final HashMap map) {
        mData.clear();

        Thread loadLessonsThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The request path is the base URL plus function. For example,
                    // "Threeindex/livebmore" gives a path ending in Api/Threeindex/livebmore.
                    String result = ServerProxy.net("https://api.example/index.php/Api/" + function, map, "POST");
                    Log.e("lesson",function + " result is " + result);
                    if (result != null) {
                        JSONObject res = new JSONObject(result);
                        if (res.getInt("code") == 200) {
                            JSONArray lessonArray = res.getJSONObject("result").getJSONArray("data");
                            // Built off the UI thread in a local list, so mData, which the adapter
                            // reads, is changed only on the UI thread.
                            final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                            for (int i=0; i<lessonArray.length(); i++) {
                                JSONObject lesson = lessonArray.getJSONObject(i);
                                // This map shadows the request parameter map and holds one
                                // lesson's ten fields as strings.
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("pid", lesson.getString("pid"));
                                map.put("pName", lesson.getString("pName"));
                                map.put("pType", lesson.getString("pType"));
                                map.put("pImgURL", lesson.getString("pImgURL"));
                                map.put("signUpNum", lesson.getString("signUpNum"));
                                map.put("oldPrice", lesson.getString("oldPrice"));
                                map.put("currentPrice", lesson.getString("currentPrice"));
                                map.put("liveStartTime", lesson.getString("liveStartTime"));
                                map.put("liveTime", lesson.getString("liveTime"));
                                map.put("endSaleTime", lesson.getString("endSaleTime"));
                                list.add(map);
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may have been detached while the request ran,
                                    // so this is checked again on the UI thread.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    mData.clear();
                                    mData.addAll(list);
                                    listView.setAdapter(new TabListAdapter(getActivity(), mData));
                                    listView.deferNotifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        loadLessonsThread.start();
    }

    /**
     * Renders one row per lesson map. The row's name view shows liveStartTime, pop shows liveTime,
     * praise shows signUpNum and sale shows currentPrice.
     */
    class TabListAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, String>> data;
        private LayoutInflater layoutInflater;
        Context context;

        public TabListAdapter(Context context, ArrayList data) {
            this.context = context;
            this.data = data;
            layoutInflater = LayoutInflater.from(context);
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
            // The item id is simply the position.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so views are set fresh each time.
            View v = layoutInflater.inflate(R.layout.item_famous_tab_list_layout, null);

            ImageView iv = (ImageView) v.findViewById(R.id.pic);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView teacher_name = (TextView) v.findViewById(R.id.teacher_name);
            TextView pop = (TextView) v.findViewById(R.id.pop);
            TextView praise = (TextView) v.findViewById(R.id.praise);
            TextView sale = (TextView) v.findViewById(R.id.sale);

            HashMap map = data.get(position);
            Glide.with(context).load(map.get("pImgURL")).into(iv);
            // Concatenating with an empty string turns a missing key into the text "null" instead
            // of throwing.
            name.setText(""+map.get("liveStartTime"));
            // teachername is not one of the keys getData stores, so the null check shows empty
            // text rather than "null".
            teacher_name.setText(map.get("teachername") == null ? "" : ""+map.get("teachername"));
            pop.setText(""+map.get("liveTime"));
            praise.setText(""+map.get("signUpNum"));
            sale.setText(""+map.get("currentPrice"));
            title.setText(""+map.get("pName"));

            return v;
        }
    }

    /**
     * Renders grid cells from maps keyed pic1, pic2, img, name, shopInfo, popularity, praise and
     * sale.
     */
    class TabGridAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, String>> data;
        private LayoutInflater layoutInflater;
        Context context;

        public TabGridAdapter(Context context, ArrayList data) {
            this.context = context;
            this.data = data;
            layoutInflater = LayoutInflater.from(context);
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
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = layoutInflater.inflate(R.layout.item_famous_tab_grid_layout, null);

            final ImageView iv = (ImageView) v.findViewById(R.id.pic);
            ImageView pic1 = (ImageView) v.findViewById(R.id.pic1);
            ImageView pic2 = (ImageView) v.findViewById(R.id.pic2);
            ImageView levelIcon = (ImageView) v.findViewById(R.id.level);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView info = (TextView) v.findViewById(R.id.info);
            TextView pop = (TextView) v.findViewById(R.id.pop);
            TextView praise = (TextView) v.findViewById(R.id.praise);
            TextView sale = (TextView) v.findViewById(R.id.sale);

            HashMap map = data.get(position);
            // A missing pic1 or pic2 hides that image view. The view is freshly inflated on each
            // call, so a hidden view is never reused for another item.
            if (map.get("pic1") != null) {
                Glide.with(context).load(map.get("pic1")).into(pic1);
            } else {
                pic1.setVisibility(View.GONE);
            }
            if (map.get("pic2") != null) {
                Glide.with(context).load(map.get("pic2")).into(pic2);
            } else {
                pic2.setVisibility(View.GONE);
            }
            // Decodes the image as a center-cropped bitmap. setResource then wraps it in a
            // circular RoundedBitmapDrawable before showing it.
            Glide.with(context).load(map.get("img")).asBitmap().centerCrop().into(new BitmapImageViewTarget(iv) {
                @Override
                protected void setResource(Bitmap resource) {
                    Log.e("date", "glide resource is " + resource);
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    iv.setImageDrawable(circularBitmapDrawable);
                }
            });
            name.setText(""+map.get("classname"));
            info.setText(""+map.get("shopInfo"));
            pop.setText(""+map.get("popularity"));
            praise.setText(""+map.get("praise"));
            sale.setText(""+map.get("sale"));
            name.setText(""+map.get("name"));

            return v;
        }
    }
}
