/*
 * Shows a three-level category picker for an order form. On creation, a background thread posts to
 * a category endpoint and parses a nested JSON array into a first-level list plus two maps that
 * key each level's children by the parent's cid. The results are merged into the activity's fields
 * on the main thread. Tapping any of the three category text views opens a dialog with three
 * ListViews, where choosing an item at one level fills the next level from those maps. Choosing a
 * third-level item records its cid and writes the three chosen names back into the text views.
 */
package com.talbefen.lessononline.core.course.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_layout;
    /**
     * Show the chosen first-, second- and third-level names; a tap on any of them opens the
     * picker.
     */
    TextView type1, type2, type3;
    //根据id保存分类列表的哈希表
    ArrayList<HashMap<String,String>> mData=new ArrayList<>();
    /**
     * Second-level lists keyed by their first-level cid, read when a first-level row is tapped.
     */
    HashMap<String,ArrayList>  mSecondDataMapList =new HashMap<String, ArrayList>();
    /**
     * Third-level lists keyed by their second-level cid. If a second-level cid appears twice, the
     * later list is kept.
     */
    HashMap<String,ArrayList>  mThirdDataMapList =new HashMap<String, ArrayList>();
    // The first-level list's adapter in the open dialog, told when the categories arrive.
    TypeListAdapter mTypeAdapter;
    /**
     * cid of the last third-level category picked. It stays null until a pick is completed.
     */
    String roleCid;
    /**
     * Names of the last item tapped at each level. They are held across clicks so the third-level
     * tap can show all three.
     */
    String type1_name, type2_name, type3_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        init();
        getData();
    }

    private void init() {
        back_layout = (LinearLayout)
                findViewById(R.id.back_layout);
        type1= (TextView) findViewById(R.id.type1);
        type2= (TextView) findViewById(R.id.type2);
        type3= (TextView) findViewById(R.id.type3);
        back_layout.setOnClickListener(this);
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);
    }

    /**
     * Clears the first-level list before the request starts, so rows from an earlier load do not
     * remain. The two maps are only added to, never cleared.
     */
    void getData() {
        mData.clear();
        //联网获取分类列表
        new Thread(){
            @Override
            public void run() {
                // Filled here and handed to the lists on the main thread, where the dialog reads them.
                final ArrayList<HashMap<String,String>> firstData = new ArrayList<>();
                final HashMap<String,ArrayList> secondDataMapList = new HashMap<>();
                final HashMap<String,ArrayList> thirdDataMapList = new HashMap<>();
                try {
                    String cateString = "https://courses.example/index.php/Api/Cate/allcate";
                    // Runs the network call off the main thread. A null result skips parsing and
                    // leaves all three collections empty.
                    String result = ServerProxy.net(cateString, null,"POST");
                    Log.e("lesson","Cate/more result is "+result);
                    if (result != null) {
                        JSONObject res = new JSONObject(result);
                        int code = res.getInt("code");
                        // Any code other than 200 is treated like a failed request, and nothing is
                        // parsed.
                        if (code == 200) {
                            JSONArray categories = res.getJSONObject("result").getJSONArray("data");
                            // Worked example: a data array holding one category with cName A and
                            // cid 1, with one child of cid 11 that has one grandchild of cid 111,
                            // yields firstData = [{name A, cid 1}], secondDataMapList = {1: [child
                            // 11]} and thirdDataMapList = {11: [grandchild 111]}.
                            for (int i = 0; i < categories.length(); i++) {
                                JSONObject category = categories.getJSONObject(i);
                                //构造第一级列表
                                HashMap<String, String> map = new HashMap<>();
                                map.put("name", category.getString("cName"));
                                // Only this put tolerates a missing cid. The map key read at the
                                // end of the loop still needs it; without it, the outer catch ends
                                // parsing after this item is already in firstData.
                                try {
                                    map.put("cid", category.getString("cid"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                firstData.add(map);
                                // getJSONArray throws if sonClass is missing, which ends parsing
                                // for the rest of the response. The category just added to
                                // firstData then has no second-level entry.
                                JSONArray sonClass = category.getJSONArray("sonClass");
                                ArrayList<HashMap<String,String>> mSecondData=new ArrayList<HashMap<String,String>>();
                                //第二级
                                for (int subi = 0; subi < sonClass.length(); subi++) {
                                    HashMap<String, String> newmap = new HashMap<>();
                                    newmap.put("cid", sonClass.getJSONObject(subi).getString("cid"));
                                    newmap.put("name", sonClass.getJSONObject(subi).getString("cName"));
                                    JSONArray thirdsonClass = sonClass.getJSONObject(subi).getJSONArray("sonClass");
                                    mSecondData.add(newmap);
                                    //第三级
                                    ArrayList<HashMap<String,String> > mThirdData =new ArrayList<HashMap<String, String>>();
                                    for (int third = 0; third < thirdsonClass.length(); third++) {
                                            HashMap<String, String> thirdmap = new HashMap<>();
                                            thirdmap.put("cid", thirdsonClass.getJSONObject(third).getString("cid"));
                                            thirdmap.put("name", thirdsonClass.getJSONObject(third).getString("cName"));
                                            mThirdData.add(thirdmap);
                                    }
                                    // Keyed by the second-level cid, so the picker can find this
                                    // list when that row is tapped, even if the list is empty.
                                    thirdDataMapList.put(sonClass.getJSONObject(subi).getString("cid"),mThirdData);
                                }
                                // Stored only after all children are parsed, so an exception in a
                                // child leaves this category without an entry.
                                secondDataMapList.put(category.getString("cid"),mSecondData);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posted from finally, so the main thread receives whatever was parsed before
                    // a failure, even nothing at all.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mData.addAll(firstData);
                            mSecondDataMapList.putAll(secondDataMapList);
                            mThirdDataMapList.putAll(thirdDataMapList);
                            // Only a picker that has been opened has an adapter. If the data lands
                            // first, the next picker reads it when it builds its adapter.
                            if (mTypeAdapter != null) {
                                mTypeAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    //显示分类列表的alertdialog
    void showChooseClassType() {
        // Builds a new dialog and new adapters each time it is opened. Only the chosen names carry
        // over from a previous opening.
        final Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v_dialog_xiugai = LayoutInflater.from(this).inflate(
                R.layout.all_type_select_layout, null);
        // These ListViews shadow the activity's type1 to type3 text views, which is why the final
        // click handler qualifies those with CreateOrderActivity.this.
        final ListView type1 = (ListView) v_dialog_xiugai.findViewById(R.id.first_types);
        final ListView type2 = (ListView) v_dialog_xiugai.findViewById(R.id.second_types);
        final ListView type3 = (ListView) v_dialog_xiugai.findViewById(R.id.third_types);


        dialog = builder.create();
        // Replaces the adapter the loader notifies, so the dialog open now refreshes its first
        // list when the data arrives.
        mTypeAdapter=new TypeListAdapter(this,mData);
        type1.setAdapter(mTypeAdapter);
        type1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ArrayList<HashMap<String,String>> found=mSecondDataMapList.get(mData.get(i).get("cid"));
                // A first-level category with no second-level entry, as after a parse failure,
                // shows an empty second list instead of passing null to the adapter.
                final ArrayList<HashMap<String,String>> type2Data=found!=null?found:new ArrayList<HashMap<String,String>>();
                type1_name = mData.get(i).get("name");
                type2.setAdapter(new TypeListAdapter(CreateOrderActivity.this, type2Data));
                // Each first-level tap sets a new listener that replaces the previous one, so the
                // third list always follows the latest second-level list.
                type2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                        final ArrayList<HashMap<String,String>> type3Data=mThirdDataMapList.get(type2Data.get(j).get("cid"));
                        type2_name = type2Data.get(j).get("name");
                        type3.setAdapter(new TypeListAdapter(CreateOrderActivity.this, type3Data));
                        type3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
                                // Completes a pick. For example, tapping A, then A1, then A1a
                                // shows those three names and sets roleCid to the cid of A1a.
                                roleCid = type3Data.get(n).get("cid");
                                type3_name = type3Data.get(n).get("name");
                                CreateOrderActivity.this.type1.setText(type1_name); CreateOrderActivity.this.type2.setText(type2_name); CreateOrderActivity.this.type3.setText(type3_name);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });

        // The custom layout is put into the window after show, so it replaces the content
        // AlertDialog sets up while showing; the builder itself has no view set.
        dialog.show();
        dialog.getWindow().setContentView(v_dialog_xiugai);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.type1:
            // All three text views open the same picker, and the picker always starts from the
            // first level.
            case R.id.type2:
            case R.id.type3:
                showChooseClassType();
                break;
            default:
                break;
        }
    }

    /**
     * Lists category maps by their name key. getItem returns the whole map and getItemId the row
     * position.
     */
    class TypeListAdapter extends BaseAdapter {
        int current_postion = -1;
        int which = 0;
        private ArrayList<HashMap<String, String>> data;

        private LayoutInflater layoutInflater;
        Context context;

        /**
         * Keeps the caller's list itself, so rows added to it later appear after
         * notifyDataSetChanged.
         */
        public TypeListAdapter(Context context, ArrayList data) {
            this.context = context;
            this.data = data;
            this.which = which;
            this.current_postion = current_postion;
            this.layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int item) {
            return data.get(item);
        }

        public long getItemId(int id) {
            return id;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            convertView = layoutInflater.inflate(R.layout.item_type_layout,
                    null);
            LinearLayout layout = (LinearLayout) convertView
                    .findViewById(R.id.view);
            final TextView tv = (TextView) convertView
                    .findViewById(R.id.tv_gridView_item);
            // Appending an empty string turns a missing name into the text null rather than
            // throwing.
            tv.setText(data.get(position).get("name") + "");

            return convertView;

        }
    }
}
