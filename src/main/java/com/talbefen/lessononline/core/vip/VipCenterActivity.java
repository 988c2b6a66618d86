/*
 * Presents the membership offers as a four-page banner of card images, with a tips list and a
 * share button that follow the selected page. onPageSelected swaps the tips array and the share
 * button's visibility. The pay button maps the current page to a pay code for VipPayActivity. The
 * share button maps it to an id, fetches share details and opens a ShareDialog, whose platform
 * choice comes back to onEvent to share a web link built from the stored fields. Activation or
 * payment events replace this screen with VipActivity.
 */
package com.talbefen.lessononline.core.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.order.activity.VipPayActivity;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.ShareInfoResponse;
import com.talbefen.lessononline.view.ShareDialog;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VipCenterActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        ShareDialog.OnEventListener {

    /**
     * Set by a successful share request and read in onEvent; they are null until the first request
     * succeeds, and each later success overwrites them.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;
    private String shareUrl;
    /**
     * The same list object for the life of the screen. setData clears and refills it in place, so
     * the adapter, which holds this reference, shows new tips after notifyDataSetChanged.
     */
    private List<String> data;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.activity_vip_center_banner)
    MZBannerView mMZBanner;
    @BindView(R.id.activity_vip_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_vip_share_layout)
    View shareView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VipCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        ButterKnife.bind(this);
        titleName.setText("会员中心");
        titleText.setText("激活");
        titleText.setTextColor(Color.parseColor("#BC833A"));
        initBanner();
        initRecyclerView();
    }

    private void initRecyclerView() {
        data = new ArrayList<>();
        // Golden tips match the first card in the banner list. setData runs before the adapter
        // exists, so no notify is needed here.
        setData(R.array.vip_tips_golden);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vip_tips, data) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.item_vip_tips_text, item);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Changes only the list contents; callers that already have an adapter must notify it
     * afterwards, as onPageSelected does.
     */
    private void setData(@ArrayRes int arrayId) {
        data.clear();
        String[] temp = getResources().getStringArray(arrayId);
        Collections.addAll(data, temp);
    }

    private void initBanner() {
        // Order matters: the page indices 0 to 3 in onPageSelected, the pay button and the share
        // button assume golden, silver, copper, normal, in that order.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.vip_card_golden);
        list.add(R.drawable.vip_card_silver);
        list.add(R.drawable.vip_card_copper);
        list.add(R.drawable.vip_card_normal);
        mMZBanner.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mMZBanner.setIndicatorVisible(false);
        // This activity receives the page changes; only onPageSelected does any work.
        mMZBanner.addPageChangeListener(this);
    }

    /**
     * The dialog opens only on success, after the four share fields are stored, so they are set
     * before the dialog can call onEvent.
     */
    private void getShareInfo(String vipId) {
        HttpRequests.getInstance().requestShareVip(vipId, new BaseCallBackListener<ShareInfoResponse>() {
            @Override
            public void onSuccess(ShareInfoResponse response) {
                shareTitle = response.getTitle();
                shareContent = response.getContent();
                shareImgUrl = response.getImg();
                shareUrl = response.getUrl();
                // A new dialog is created for each successful response, with this activity as its
                // listener.
                ShareDialog shareDialog = new ShareDialog(VipCenterActivity.this);
                shareDialog.setOnEventListener(VipCenterActivity.this);
                shareDialog.show();
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(VipCenterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.title_text)
    public void onTitleTextClicked() {
        VipActivateActivity.startActivity(this);
    }

    @OnClick(R.id.activity_vip_pay_textView)
    public void onActivityVipPayTextViewClicked() {
        // Pay codes by page: 0 → VIP_GOLDEN, 1 → VIP_SILVER, 2 → VIP_COPPER, 3 → VIP_NORMAL. They
        // differ from the share ids; for example, page 0 pays with "3" but shares with "2".
        String vipType = "";
        // Reads the current page of the ViewPager inside the banner. An index outside 0 to 3
        // leaves vipType empty, and the empty value is still passed on.
        switch (mMZBanner.getViewPager().getCurrentItem()) {
            case 0:
                vipType = VipPayActivity.VIP_GOLDEN;
                break;
            case 1:
                vipType = VipPayActivity.VIP_SILVER;
                break;
            case 2:
                vipType = VipPayActivity.VIP_COPPER;
                break;
            case 3:
                vipType = VipPayActivity.VIP_NORMAL;
                break;
        }
        VipPayActivity.startActivity(this, vipType);
    }

    @OnClick(R.id.activity_vip_share_layout)
    public void onActivityVipShareLayoutClicked() {
        String id = "";
        // Share ids by page: 0 gives "2", 1 gives "3" and 2 gives "4", the same values as
        // VipActivity's gold, silver and copper type codes. Page 3 has no id, so id stays empty;
        // onPageSelected hides the share view on that page.
        switch (mMZBanner.getViewPager().getCurrentItem()) {
            case 0:
                id = "2";
                break;
            case 1:
                id = "3";
                break;
            case 2:
                id = "4";
                break;
        }
        getShareInfo(id);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reloads the tips for the selected card and hides the share view only for the normal
        // card. INVISIBLE keeps the space the share view takes up, so the layout does not shift.
        switch (position) {
            case 0:
                setData(R.array.vip_tips_golden);
                shareView.setVisibility(View.VISIBLE);
                break;
            case 1:
                setData(R.array.vip_tips_silver);
                shareView.setVisibility(View.VISIBLE);
                break;
            case 2:
                setData(R.array.vip_tips_copper);
                shareView.setVisibility(View.VISIBLE);
                break;
            case 3:
                setData(R.array.vip_tips_normal);
                shareView.setVisibility(View.INVISIBLE);
                break;
        }
        // Needed because setData edits the shared list in place. A position outside 0 to 3 leaves
        // the list unchanged but still triggers a refresh.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onEvent(int event, SHARE_MEDIA share_media) {
        // The ShareDialog calls this with the chosen platform; the event value is not read. The
        // image is loaded from shareImgUrl, and the link from shareUrl, title and content.
        UMImage image = new UMImage(this, shareImgUrl);
        UMWeb web = new UMWeb(shareUrl, shareTitle, shareContent, image);

        new ShareAction(this)
                .setPlatform(share_media)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * Every callback is empty, so share success, failure or cancel gives no feedback on this
     * screen.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Event MESSAGE_VIP_ACTIVATE from activation and event MESSAGE_VIP_PAY are treated alike. obj1 must be a non-null String,
     * and on "0" the cached user becomes VIP and this screen is replaced by VipActivity.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.what) {
            case MessageEvent.MESSAGE_VIP_ACTIVATE:
            case MessageEvent.MESSAGE_VIP_PAY:
                if (((String) event.obj1).equals("0")) {
                    MyApplication.getUserInfo().is_vip = "1";
                    // VipActivity is started before finish, so the user lands on the card screen
                    // instead of the screen underneath.
                    VipActivity.startActivity(this);
                    finish();
                }
                break;
        }
    }

    /**
     * Static, so it holds no reference to the activity; the banner gets a new instance from the
     * holder creator in initBanner. createView must run before onBind, because onBind uses the
     * image view that createView stores.
     */
    public static class BannerViewHolder implements MZViewHolder<Integer> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the inflater does not apply the item root's layout
            // params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner_vip, null);
            mImageView = view.findViewById(R.id.item_banner_vip_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer data) {
            // data is the drawable id for this page from the list built in initBanner.
            mImageView.setImageResource(data);
        }
    }
}
