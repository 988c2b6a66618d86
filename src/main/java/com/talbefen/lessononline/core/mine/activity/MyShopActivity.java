/*
 * Shows the signed-in user's shop. On create it requests the shop details and fills the header
 * with a round logo, the name, the popularity and the introduction. It then builds two icon grids,
 * and the second grid depends on whether the shop is an organization. isOrg and sid are written
 * only by the detail callback, so initGridView has to run after it; that is why both the success
 * and the failure branch call it. Tapping the header opens ShopEditActivity with request code 0,
 * and when that screen returns the details are fetched again and the grids rebuilt. Every onResume
 * also re-queries a recharge status into rechargeFlag.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.course.activity.AllLessonActivity;
import com.talbefen.lessononline.core.course.activity.AppointmentListActivity;
import com.talbefen.lessononline.core.course.activity.CustomizedCourseActivity;
import com.talbefen.lessononline.core.course.activity.LiveApplyActivity;
import com.talbefen.lessononline.core.course.activity.LivingsActivity;
import com.talbefen.lessononline.core.course.activity.SingleLessonActivity;
import com.talbefen.lessononline.core.course.activity.VideoManageActivity;
import com.talbefen.lessononline.core.demand.activity.DemandListActivity;
import com.talbefen.lessononline.entity.ShopDetail;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShopActivity extends BaseActivity {

    @BindView(R.id.iv_shop_logo)
    ImageView mIv_shop_logo;
    @BindView(R.id.tv_shop_name)
    TextView mTv_shop_name;
    @BindView(R.id.tv_shop_hot)
    TextView mTv_shop_hot;
    @BindView(R.id.tv_shop_introduce)
    TextView mTv_shop_introduce;

    @BindView(R.id.gview)
    GridView gridView;
    @BindView(R.id.gview_settings)
    GridView gridViewSettings;
    /**
     * Stays empty until a detail reply with code "200" arrives. clickButton refuses to open the
     * editor while it is empty, and the settings grid passes it on unchanged, even when empty.
     */
    private String sid = "";
    private String avatarUrl;
    private String shopName;
    private String shopIntroduce;
    /**
     * lessonImgIds and lessonTitles are parallel arrays of seven entries, and grid position i
     * selects case i in the lesson click listener. Reordering one array means reordering the other
     * and the switch as well.
     */
    private int[] lessonImgIds = new int[]{R.mipmap.shop_live_icon, R.mipmap.shop_lesson_icon, R.mipmap.shop_single_lesson_icon,
            R.mipmap.shop_video_icon, R.mipmap.shop_order_icon, R.mipmap.special_lesson, R.mipmap.shop_list_icon};
    private String[] lessonTitles = new String[]{"直播", "套课", "单课", "视频", "预约", "定制课", "需求列表"};
    //机构管理
    private int[] settingImgIds = new int[]{R.mipmap.shop_relation_icon, R.mipmap.shop_my_data, R.mipmap.shop_profit_icon};
    private String[] settingTitles = new String[]{"关联教师", "教师资料", "收益"};
    //个人管理
    private int[] settingImgIds2 = new int[]{R.mipmap.shop_my_data, R.mipmap.shop_profit_icon};
    private String[] settingTitles2 = new String[]{"教师资料", "收益"};
    /**
     * Defaults to false, so a failed first detail request yields the two-entry individual settings
     * grid.
     */
    private boolean isOrg = false;
    private String grade;
    private boolean rechargeFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        ButterKnife.bind(this);

        // Neither grid has an adapter until this request answers, because initGridView is called
        // only from its callbacks.
        initShopDetail();//获取店铺头像
    }

    @OnClick({R.id.iv_common_left, R.id.ll_shop_header})
    public void clickButton(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.ll_shop_header:
                // sid is still empty if no detail reply with code "200" has arrived, so the editor
                // cannot be opened before the details load.
                if (TextUtils.isEmpty(sid)) {
                    mToast.showShortToastBottom("店铺信息初始化失败!");
                    return;
                }
                Intent shopIntent = new Intent(this, ShopEditActivity.class);
                Bundle shopBundle = new Bundle();
                shopBundle.putString("sid", sid);
                shopBundle.putString("avatarUrl", avatarUrl);
                shopBundle.putString("shopName", shopName);
                shopBundle.putString("shopIntroduce", shopIntroduce);
                shopIntent.putExtras(shopBundle);
                // Request code 0 is what onActivityResult matches to reload. resultCode is not
                // checked, so any return, including pressing back in the editor, triggers a
                // reload.
                startActivityForResult(shopIntent, 0);
                break;
        }
    }

    /**
     * Runs after each detail reply, so on reload the adapters and listeners are replaced rather
     * than added. The choice of settings adapter reads isOrg at the moment of the call.
     */
    private void initGridView() {

        gridView.setAdapter(new TabListAdapter(this, lessonImgIds, lessonTitles));
        gridView.deferNotifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 (live) opens no screen directly; getSelLive first asks the server for
                // the live application status and picks the screen from it.
                switch (i) {
                    case 0:
                        getSelLive();
                        break;
                    case 1:
                        startActivity(new Intent(MyShopActivity.this, AllLessonActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(MyShopActivity.this, SingleLessonActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(MyShopActivity.this, VideoManageActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(MyShopActivity.this, AppointmentListActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(MyShopActivity.this, CustomizedCourseActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(MyShopActivity.this, DemandListActivity.class));
                        break;

                }
            }
        });

        // For example, an individual shop gets two cells, so a tap on its "收益" cell is position 1,
        // and isOrg false sends it to MyEarningsActivity.
        if (isOrg) {
            gridViewSettings.setAdapter(new TabListAdapter(this, settingImgIds, settingTitles));

        } else {
            gridViewSettings.setAdapter(new TabListAdapter(this, settingImgIds2, settingTitles2));

        }
        gridViewSettings.deferNotifyDataSetChanged();
        gridViewSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // For an organization, 0 goes to RelationTeacherActivity, 1 to TeachersActivity
                // and 2 to MyEarningsActivity. For an individual, 0 goes to TeachersActivity and 1
                // to MyEarningsActivity, and case 2 cannot occur because that grid has only two
                // cells.
                switch (i) {
                    case 0:
                        if (isOrg) {
                            intent.setClass(MyShopActivity.this, RelationTeacherActivity.class);

                        } else {
                            intent.setClass(MyShopActivity.this, TeachersActivity.class);
                        }
                        break;
                    case 1:
                        if (isOrg) {
                            intent.setClass(MyShopActivity.this, TeachersActivity.class);

                        } else {
                            intent.setClass(MyShopActivity.this, MyEarningsActivity.class);
                        }
                        break;
                    case 2:
                        intent.setClass(MyShopActivity.this, MyEarningsActivity.class);
                        break;
                }
                // Every settings target receives the current sid under the key "sid".
                Bundle bundle = new Bundle();
                bundle.putString("sid", sid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only the first, so the recharge status is
        // refreshed each time.
        getAssureData();
    }

    /**
     * gridview适配器
     */
    class TabListAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private int[] mImgIds;
        private String[] mTitles;
        private Context context;

        public TabListAdapter(Context context, int[] lessonImgIds, String[] lessonTitles) {
            this.context = context;
            mImgIds = lessonImgIds;
            mTitles = lessonTitles;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count comes from the image array, so mTitles must have at least as many entries
            // or getView throws on the extra positions.
            return mImgIds.length;
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId both return the position itself; there is no data object
            // behind a cell.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Inflates a new cell with a null parent on every call without using the view
            // argument, then sets the icon and title for index i.
            View v = layoutInflater.inflate(R.layout.item_my_shop_grideview_layout, null);
            final ImageView iv = (ImageView) v.findViewById(R.id.iv_gridView_item);
            TextView tv = (TextView) v.findViewById(R.id.tv_gridView_item);
            iv.setImageResource((mImgIds[i]));
            tv.setText(mTitles[i]);
            return v;
        }
    }


    private void initShopDetail() {
        // Both callbacks end in initGridView, so the grids appear whether or not the details
        // loaded.
        HttpRequests.getInstance().requestShopDetail(new RequestCallBack<ShopDetail>() {
            @Override
            public void requestObj(ShopDetail obj) {
                // The screen may have been left before the reply arrived.
                if (isFinishing()) {
                    return;
                }

                // Only code "200" updates the fields. Other codes leave sid and isOrg as they were
                // (empty and false on the first load), and the grids are still built.
                if (obj.getCode().equals("200")) {
                    ShopDetail.ResultBean shopDetailBean = obj.getResult();
                    sid = shopDetailBean.getSid();
                    avatarUrl = shopDetailBean.getImg();
                    // 加载店铺头像并裁剪为圆形
                    Glide.with(MyShopActivity.this)
                            .load(avatarUrl)
                            .asBitmap().centerCrop().into(new BitmapImageViewTarget(mIv_shop_logo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mIv_shop_logo.setImageDrawable(circularBitmapDrawable);
                        }
                    });

                    shopName = shopDetailBean.getName();
                    mTv_shop_name.setText(shopName);
                    mTv_shop_hot.setText("人气 " + shopDetailBean.getPopularity());
                    shopIntroduce = shopDetailBean.getIntroduce();
                    mTv_shop_introduce.setText(shopIntroduce);
                    // Any value other than "0" counts as an organization, not only "1".
                    if (shopDetailBean.getIsOrganization().equals("0")) {//0:个人用户，1：机构用户
                        isOrg = false;
                    } else {
                        isOrg = true;
                    }

                }


                // Also reached when the code is not "200", so the grids are built from whatever
                // isOrg currently holds.
                initGridView();
            }

            @Override
            public void requestFail(String info) {
                initGridView();
            }
        });


    }

    /**
     * Picks the live screen from the reply's status. "0" opens LiveApplyActivity, "1" and "3" both
     * open AuditResultActivity with "1", and "2" opens LivingsActivity. Any other status,
     * malformed JSON or an error callback opens nothing.
     */
    private void getSelLive() {
        HttpRequests.getInstance().requestSelLive(new BaseCallBackListener() {

            @Override
            public void onSuccess(Object obj) {
                String response = (String) obj;
                try {

                    JSONObject respJson = new JSONObject(response);
                    String status = respJson.getString("status");
                    switch (status) {
                        case "0":
                            LiveApplyActivity.startActivity(MyShopActivity.this);
                            break;
                        case "1":
                            AuditResultActivity.startActivity(MyShopActivity.this, "1");
                            break;
                        case "2":
                            startActivity(new Intent(MyShopActivity.this, LivingsActivity.class));

                            break;
                        case "3":
                            AuditResultActivity.startActivity(MyShopActivity.this, "1");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errno, String errmsg) {

            }
        });
    }

    /**
     * Sets rechargeFlag to true only when the status is exactly "1"; a JSON error leaves it
     * unchanged. An error callback shows the server's message as a toast.
     */
    private void getAssureData() {

        HttpRequests.getInstance().requestLiveRecharge(new BaseCallBackListener() {


            @Override
            public void onSuccess(Object obj) {
                String response = (String) obj;
                try {
                    JSONObject respJson = new JSONObject(response);

                    String status = respJson.getString("status");
                    rechargeFlag = status.equals("1") ? true : false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errno, String errmsg) {
                Toast.makeText(MyShopActivity.this, errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0, the shop editor, triggers a reload of the details and grids.
        switch (requestCode) {
            case 0:
                initShopDetail();
                break;
            default:
                break;
        }
    }
}
