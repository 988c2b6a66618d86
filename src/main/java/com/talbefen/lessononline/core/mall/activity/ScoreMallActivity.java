/*
 * Builds the points-mall screen: after binding views it fetches the mall data on a background
 * thread, parses it into fields, then fills the screen on the UI thread. The worker thread posts
 * the user token, reads the carousel images and goods ids, the point balance, the hot-exchange and
 * prize-zone item lists and the coin-exchange image, and stores each in an activity field. A
 * runnable posted to the UI thread reads those fields to set up the banner, balance text, coin
 * image and two grids. Tapping a carousel slide or grid cell opens the goods detail screen with a
 * "gid" extra, and the toolbar and layout clicks open other screens.
 */
package com.talbefen.lessononline.core.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.course.activity.GoodDetailActivity;
import com.talbefen.lessononline.core.mine.activity.MyScoreActivity;
import com.talbefen.lessononline.https.ServerProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreMallActivity extends BaseActivity {
    @BindView(R.id.iv_common_right)
    ImageView mIv_common_right;
    @BindView(R.id.tv_common_title)
    TextView mTv_common_title;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ykb)
    ImageView ykb;

    /**
     * imageList and goodsIdList are filled in the same loop, so entry i of each comes from the
     * same carousel element; a banner click at index pos relies on that to look up
     * goodsIdList.get(pos).
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private ArrayList<String> goodsIdList = new ArrayList<>();
    @BindView(R.id.score_tv)
    TextView score_tv;
    @BindView(R.id.gview)
    GridView gview;
    @BindView(R.id.duijiang_gview)
    GridView duijiang_gview;
    /**
     * Each map holds the keys "img" and "good_id"; the grid adapter and the click listener read
     * the same list, so an item position maps to the same map in both.
     */
    private ArrayList<HashMap<String, String>> hotData = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> duijiangData = new ArrayList<HashMap<String, String>>();

    /**
     * Stays null until the reply is parsed; the coin-exchange click forwards whatever it holds at
     * that moment as the "score" extra.
     */
    private String score;
    private String ykbImg;
    private String duijiangImg;
    private String hotImg;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_mall);
        ButterKnife.bind(this);
        mTv_common_title.setText("积分商城");
        mIv_common_right.setImageResource(R.mipmap.me_integral_icon_cla);

        // Runs after ButterKnife.bind so the bound views exist by the time the posted UI runnable
        // touches them.
        getData();
    }

    /**
     * Each of these ids gets its click listener from the binding class, which forwards the tapped
     * view here; the switch picks the target screen by id.
     */
    @OnClick({R.id.iv_common_left, R.id.score_layout, R.id.iv_common_right, R.id.exchange_layout, R.id.ykb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                // 返回
                finish();
                break;
            case R.id.score_layout:
                // 我的积分
                startActivity(new Intent(this, MyScoreActivity.class));
                break;
            case R.id.iv_common_right:
                // 积分分类
                startActivity(new Intent(this, MallTypeActivity.class));
                break;
            case R.id.exchange_layout:
                // 兑换列表
                startActivity(new Intent(this, ExchangeListActivity.class));
                break;
            case R.id.ykb:
                // 兑换游课币
                Intent intent = new Intent(this, ExchangeYkbActivity.class);
                // Hands the balance string as parsed from "integral" to the exchange screen, so it
                // sees the same text shown in score_tv.
                intent.putExtra("score", score);
                startActivity(intent);
                break;
        }
    }


    private void getData() {
        // The request runs on a plain thread because Android does not allow network calls on the
        // main thread; the views are only touched later inside runOnUiThread.
        new Thread() {
            public void run() {
                String url = "https://api.example/index.php/Api/Jifen/index";
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // If mUserInfo is null here, the NullPointerException is caught by the catch below
                // and the screen stays empty.
                hashMap.put("token", MyApplication.mUserInfo.token);
                try {
                    String content = ServerProxy.net(url, hashMap, "POST");
                    JSONObject jsonObject = new JSONObject(content);
                    // Only a reply with code 200 is parsed; any other code leaves every field and
                    // view untouched, with no message shown.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // 轮播
                        JSONArray lunbo = result.getJSONArray("lunbo");
                        // A missing "img" or "good_id" throws JSONException mid-loop, jumping to
                        // the catch with the lists partly filled and the UI step skipped.
                        for (int i = 0; i < lunbo.length(); i++) {
                            JSONObject json = lunbo.getJSONObject(i);
                            imageList.add(json.getString("img"));
                            goodsIdList.add(json.getString("good_id"));
                        }
                        // 积分
                        JSONObject jifen = result.getJSONObject("jifen");
                        // The balance is kept as a string, so score_tv shows exactly what the
                        // server sent.
                        score = jifen.getString("integral");
                        // 热门兑换
                        JSONObject remen = result.getJSONObject("remen");
                        hotImg = remen.getString("imgURL");
                        JSONArray data = remen.getJSONArray("data");
                        HashMap<String, String> remenmap;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json = data.getJSONObject(i);
                            // A fresh map per element is needed; reusing one map would make every
                            // list entry point to the last item's values.
                            remenmap = new HashMap<String, String>();
                            remenmap.put("img", json.getString("img"));
                            remenmap.put("good_id", json.getString("good_id"));

                            hotData.add(remenmap);
                        }
                        // 游课币
                        JSONObject changeykb = result.getJSONObject("changeykb");
                        ykbImg = changeykb.getString("img");
                        // 兑奖专区
                        JSONObject duijiang = result.getJSONObject("duijiang");
                        duijiangImg = duijiang.getString("imgURL");
                        JSONArray dataX = duijiang.getJSONArray("data");
                        HashMap<String, String> duijiangmap;
                        for (int i = 0; i < dataX.length(); i++) {
                            JSONObject json = dataX.getJSONObject(i);
                            duijiangmap = new HashMap<String, String>();
                            duijiangmap.put("img", json.getString("img"));
                            duijiangmap.put("good_id", json.getString("good_id"));

                            duijiangData.add(duijiangmap);
                        }


                        // Every view update below must run on the UI thread, so the parsing
                        // results are handed over through this runnable and the shared fields.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have been left before the reply arrived.
                                if (isFinishing()) {
                                    return;
                                }
                                //设置banner样式
                                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                                //设置指示器位置（当banner模式中有指示器时）
                                banner.setIndicatorGravity(BannerConfig.CENTER);
                                //设置是否自动轮播
                                banner.isAutoPlay(true);
                                //设置轮播时间
                                banner.setDelayTime(5000);
                                //设置图片加载器
                                banner.setImageLoader(new ImageLoader() {
                                    @Override
                                    public void displayImage(Context context, Object path, ImageView imageView) {
                                        // CENTER_INSIDE scales a large image down to fit without
                                        // cropping and leaves smaller images at their own size.
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                        // Loading through the application context ties the Glide
                                        // request to the app's lifecycle rather than this
                                        // activity's.
                                        Glide.with(context.getApplicationContext()).load(path).into(imageView);
                                    }
                                });
                                //设置图片点击事件
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int pos) {
                                        // pos is the slide's index in imageList, which matches the
                                        // same index in goodsIdList; for example the third slide
                                        // opens the good_id read from the third carousel element.
                                        String good_id = goodsIdList.get(pos);
                                        Intent intent = new Intent(ScoreMallActivity.this, GoodDetailActivity.class);
                                        intent.putExtra("gid", good_id);
                                        startActivity(intent);
                                    }
                                });
                                //设置图片集合
                                banner.setImages(imageList);
                                //banner设置方法全部调用完毕时最后调用
                                banner.start();

                                score_tv.setText(score);
                                // Glide bound to the activity ties this load to the activity's
                                // lifecycle.
                                Glide.with(ScoreMallActivity.this).load(ykbImg).into(ykb);
                                // 热门兑换-列表
                                gview.setAdapter(new ProductGridAdapter(ScoreMallActivity.this, hotData));
                                gview.deferNotifyDataSetChanged();
                                gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        HashMap<String, String> good = hotData.get(position);
                                        //跳转到商品详情界面
                                        Intent intent = new Intent(ScoreMallActivity.this, GoodDetailActivity.class);
                                        // String concatenation turns a missing key into the text
                                        // "null" rather than a null extra.
                                        intent.putExtra("gid", "" + good.get("good_id"));
                                        startActivity(intent);
                                    }
                                });

                                // 兑奖专区-列表
                                duijiang_gview.setAdapter(new ProductGridAdapter(ScoreMallActivity.this, duijiangData));
                                duijiang_gview.deferNotifyDataSetChanged();
                                duijiang_gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        HashMap<String, String> good = duijiangData.get(position);
                                        //跳转到商品详情界面
                                        Intent intent = new Intent(ScoreMallActivity.this, GoodDetailActivity.class);
                                        intent.putExtra("gid", "" + good.get("good_id"));
                                        startActivity(intent);
                                    }
                                });

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }


    /**
     * One cell per map in the given list; as an inner class it keeps a reference to the activity.
     */
    class ProductGridAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater layoutInflater;
        private ArrayList<HashMap<String, String>> data;

        /**
         * The raw ArrayList is assigned to a typed field without checks; callers must pass lists
         * of maps keyed by "img" and "good_id".
         */
        public ProductGridAdapter(Context context, ArrayList data) {
            this.context = context;
            this.data = data;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the shared list's size on each call, so it reflects whatever the list holds
            // when the grid asks.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position; no item carries its own id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the grid has no recycled cell to pass in, and otherwise rebinds
            // the recycled view below.
            if (convertView == null) {
                //加载布局
                convertView = layoutInflater.inflate(R.layout.mall_grideview_layout, null);
            }
            // The child views are looked up again on every call because no view holder is stored
            // on the cell.
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_gridView_item);
            TextView pname = (TextView) convertView.findViewById(R.id.tv_gridView_item);
            TextView need_score = (TextView) convertView.findViewById(R.id.need_score);

            HashMap map = data.get(position);
            Glide.with(context).load(map.get("img")).into(iv);
            // The cell's text is the item's good_id value; a missing key shows as "null".
            pname.setText("" + map.get("good_id"));

            return convertView;
        }
    }



}
