/*
 * Collects a teacher's identity details and a two-level category choice, checks them, and passes
 * them to RealNameAuthActivity. On creation a background thread loads the top-level categories
 * into mData and, for each one, its subcategories into mSecondDataMapList keyed by category id.
 * Both collections are changed only on the main thread. The role dialog sets role_no, and the
 * category dialog reads mData for its first list and the map for its second. The next button
 * validates the fields in a fixed order and starts the next screen with them in a serializable
 * map.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.course.SerializableMap;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
    EditText name;
    EditText id_no;
    EditText phone;
    EditText email;
    RelativeLayout role_layout;
    TextView role;
    TextView type1_tv;
    TextView type2_tv;
    Button next;
    RelativeLayout type_layout;
    /**
     * Sent as "userType". It stays 2 unless the role dialog sets it to 1 or 3.
     */
    int role_no = 2;
    ArrayList<SonClassInfo> sonAllClass = new ArrayList<>();
    int type_index = 0;
    /**
     * Top-level categories, each a map with "name", "image" and, when present, "cid". Only getData
     * appends to it, on the main thread.
     */
    ArrayList<HashMap<String, String>> mData = new ArrayList<>();
    /**
     * Subcategory lists keyed by the parent's cid. A parent whose subrequest failed or returned a
     * non-200 code gets no entry, so the dialog shows an empty second list for it.
     */
    HashMap<String, ArrayList> mSecondDataMapList = new HashMap<>();
    // The first-level list's adapter in the open dialog, told as each category arrives.
    TypeListAdapter mTypeAdapter;

    /**
     * Set when a first-level row is tapped, but shown in type1_tv only after a second-level row is
     * picked.
     */
    String type1_name;
    String type2_name;
    /**
     * The chosen subcategory's cid. It stays null until a second-level pick is made, and the next
     * button stops while it is null.
     */
    String roleCid;

    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        ButterKnife.bind(this);
        mTv_common_title.setText("身份认证");
        initViews();
        // Loading starts at once, so categories are usually present before the dialog opens. If
        // they arrive later, mTypeAdapter refreshes the open list.
        getData();
    }

    @OnClick({R.id.iv_common_left})
    public void clickButton(View view){
        switch (view.getId()) {

            case R.id.iv_common_left: {
                finish();
            }
        }
    }

    void initViews() {
        name = (EditText) findViewById(R.id.name);
        id_no = (EditText) findViewById(R.id.id_no);
        phone = (EditText) findViewById(R.id.phone);
        email = (EditText) findViewById(R.id.email);
        role_layout = (RelativeLayout) findViewById(R.id.role_layout);
        role = (TextView) findViewById(R.id.role);
        type1_tv = (TextView) findViewById(R.id.type1);
        type2_tv = (TextView) findViewById(R.id.type2);
        next = (Button) findViewById(R.id.next);
        type_layout = (RelativeLayout) findViewById(R.id.type_layout);
        // The whole type row and both of its text fields open the same category dialog (see
        // onClick).
        role_layout.setOnClickListener(this);
        type1_tv.setOnClickListener(this);
        type2_tv.setOnClickListener(this);
        next.setOnClickListener(this);
        type_layout.setOnClickListener(this);
    }

    /**
     * The position tapped in the role dialog, not the label text, decides role_no.
     */
    private String[] roleArry = new String[]{"老师（个人）", "老师（单位）"};

    private void showChooseRoleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(roleArry,
                2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        role = (TextView) findViewById(R.id.role);
                        role.setText(roleArry[which]);
                        // Row 0 maps to user type 1 and row 1 to user type 3. For example, picking
                        // the second label later sends userType "3".
                        if (which == 0)
                            role_no = 1;
                        if (which == 1)
                            role_no = 3;
                        if (which == 2)
                            role_no = 2;
                        if (which == 3)
                            role_no = 1;
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    void getData() {
        mData.clear();
        // Network calls run off the main thread. Each category's subrequest runs inside the same
        // loop, so category i's subcategories are fetched before category i+1 is parsed.
        new Thread() {
            public void run() {
                try {
                    String link = "https://api.example/index.php/Api/Cate/more";
                    HashMap map = null;
                    String result = ServerProxy.net(link, map, "POST");
                    Log.e("lesson", "Cate/more result is " + result);
                    // A null response leaves mData empty, so the first list in the dialog stays
                    // blank.
                    if (result == null)
                        return;
                    JSONObject res = new JSONObject(result);
                    // Categories are parsed only for code 200. Any other code adds nothing.
                    if (res.getInt("code") == 200) {
                        JSONObject res_js = res.getJSONObject("result");
                        JSONArray categories = res_js.getJSONArray("data");
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject category = categories.getJSONObject(i);
                            final HashMap<String, String> map_sub = new HashMap<>();
                            map_sub.put("name", category.getString("cName"));
                            map_sub.put("image", category.getString("cImgURL"));
                            // A missing cid only skips this key. The row is still posted, and when
                            // tapped it finds no subcategory list.
                            try {
                                map_sub.put("cid", category.getString("cid"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The lists are changed on the main thread, where the dialog reads them.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mData.add(map_sub);
                                    // The adapter is null until the dialog first opens. Once it
                                    // exists, the notification redraws the open first list with
                                    // the new row.
                                    if (mTypeAdapter != null) {
                                        mTypeAdapter.notifyDataSetChanged();
                                    }
                                }
                            });


                            final String cid = category.getString("cid");
                            HashMap submap = new HashMap();
                            // The request key is "cId", while the same value is read from the
                            // response as "cid".
                            submap.put("cId", cid);
                            try {
                                String sublink = "https://api.example/index.php/Api/Cate/ttcate";
                                String subresult = ServerProxy.net(sublink, submap, "POST");
                                Log.e("lesson", "Cate/ttcate subresult is " + subresult);
                                // Skips to the next category, so this parent keeps no entry in the
                                // map.
                                if (subresult == null)
                                    continue;
                                JSONObject subres = new JSONObject(subresult);
                                if (subres.getInt("code") == 200) {
                                    JSONObject subres_js = subres.getJSONObject("result");
                                    JSONArray sonClass = subres_js.getJSONArray("sonClass");
                                    // A fresh list per category, declared final so the posted
                                    // runnable can capture it.
                                    final ArrayList<HashMap<String, String>> mSecondData = new ArrayList<>();
                                    for (int subi = 0; subi < sonClass.length(); subi++) {
                                        HashMap<String, String> newmap = new HashMap<String, String>();
                                        newmap.put("cid", sonClass.getJSONObject(subi).getString("cid"));
                                        newmap.put("name", sonClass.getJSONObject(subi).getString("cName"));
                                        mSecondData.add(newmap);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A first-level tap made before this runnable runs
                                            // finds no entry and shows an empty second list.
                                            mSecondDataMapList.put(cid, mSecondData);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    void showChooseClassType() {
        //create the view
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated without a parent because the view is installed as the dialog window's content
        // after show.
        final View v = LayoutInflater.from(this). //获取LayoutInflater
                inflate(R.layout.type_select_layout, null);
        final ListView type1 = (ListView) v.findViewById(R.id.first_types);
        final ListView type2 = (ListView) v.findViewById(R.id.second_types);
        final Dialog dialog = builder.create();
        // The field is reassigned on every open so that getData's notifications reach the adapter
        // currently on screen. That adapter reads the shared mData list.
        mTypeAdapter = new TypeListAdapter(this, mData);
        type1.setAdapter(mTypeAdapter);
        type1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Looks up the subcategories by the tapped row's cid. A missing entry becomes an
                // empty list, for example after a tap made before the subrequest finished.
                ArrayList<HashMap<String, String>> found = mSecondDataMapList.get(mData.get(i).get("cid"));
                final ArrayList<HashMap<String, String>> type2Data = found != null ? found : new ArrayList<HashMap<String, String>>();
                type1_name = mData.get(i).get("name");
                // Each first-level tap replaces the second list's adapter and listener, so the
                // second click handler always indexes the list being shown.
                type2.setAdapter(new TypeListAdapter(AuthenticationActivity.this, type2Data));
                type2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Only a second-level pick commits the choice: both fields update together
                        // and the dialog closes. Closing it any other way leaves roleCid and the
                        // shown texts unchanged.
                        roleCid = type2Data.get(i).get("cid");
                        type2_name = type2Data.get(i).get("name");
                        type1_tv.setText(type1_name);
                        type2_tv.setText(type2_name);
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
        // The inflated layout replaces the window's content after show, so the dialog displays the
        // two lists.
        dialog.getWindow().setContentView(v);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.role_layout: {
                showChooseRoleDialog();
            }
            break;
            case R.id.type_layout:
            case R.id.type1:
            case R.id.type2: {
                showChooseClassType();
            }
            break;
            case R.id.next: {
                // Checks run in a fixed order and only the first failure is shown. For example, an
                // empty email with valid name, ID and phone shows the email prompt even if no
                // category was chosen.
                String tips = null;
                if (name.length() == 0)
                    tips = "请输入名字";
                else if (id_no.length() == 0)
                    tips = "请输入身份证号";
                else if (!CommonUtils.isIdCardNum(id_no.getText().toString())) {
                    tips = "身份证号格式不正确";
                } else if (phone.length() == 0)
                    tips = "请输入手机号";
                else if (!CommonUtils.checkPhone(phone.getText().toString())) {
                    tips = "手机格式不正确";
                } else if (email.length() == 0)
                    tips = "请填写邮箱地址";
                else if (!CommonUtils.checkEmail(email.getText().toString())) {
                    tips = "邮箱格式不正确";
                } else if (roleCid == null)
                    tips = "请选择类别";
                if (tips != null) {
                    Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                // These keys reach RealNameAuthActivity under the "base" extra. role_no is sent as
                // text, for example "1".
                HashMap<String, String> map = new HashMap<>();
                map.put("name", name.getText().toString());
                map.put("idCardNo", id_no.getText().toString());
                map.put("phoneNo", phone.getText().toString());
                map.put("email", email.getText().toString());
                map.put("userType", "" + role_no);
                map.put("smallClass", roleCid);
                // The HashMap is wrapped in SerializableMap so it can travel through the Bundle.
                SerializableMap myMap = new SerializableMap();
                myMap.setMap(map);
                Intent intent = new Intent(this, RealNameAuthActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("base", myMap);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    private class SonClassInfo {
        String cid;
        String name;
        ArrayList<SonClassInfo> sonclass = new ArrayList<>();
    }


    /**
     * Lists maps by their "name" and serves both dialog levels. It keeps the list it was given by
     * reference, so appended rows appear after notifyDataSetChanged.
     */
    class TypeListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        Context context;
        int which = 0;
        int current_postion = -1;
        private ArrayList<HashMap<String, String>> data;

        public TypeListAdapter(Context context, ArrayList data) {
            this.context = context;
            this.data = data;
            this.which = which;
            this.current_postion = current_postion;
            layoutInflater = LayoutInflater.from(context);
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
            // A new row view is inflated on every call; convertView is not reused.
            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.view);
            TextView tv = (TextView) v.findViewById(R.id.tv_type_item);
            // String concatenation turns a missing name into the text "null" rather than failing.
            tv.setText(data.get(position).get("name") + "");
            return v;
        }
    }
}
