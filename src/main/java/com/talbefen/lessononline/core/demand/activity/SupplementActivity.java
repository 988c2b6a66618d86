/*
 * Shows the supplements recorded for one demand, whose id comes from the launching intent. The
 * list reloads on every onResume, so coming back from ImproveDemandActivity shows new entries. The
 * improve row is shown only when the intent's state flag is true, and tapping it opens
 * ImproveDemandActivity for the same demand. Tapping an item's voice icon plays that item's
 * recording.
 */
package com.talbefen.lessononline.core.demand.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.demand.adapter.SupplementAdapter;
import com.talbefen.lessononline.core.order.activity.ImproveDemandActivity;
import com.talbefen.lessononline.entity.DemandEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.DemandListResponse;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.utils.VoiceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求补充
 */
public class SupplementActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_supplement_recyclerView)
    RecyclerView recyclerView;

    private SupplementAdapter adapter;
    private List<DemandEntity> data;

    /**
     * Without a state extra, getBooleanExtra falls back to false, so this overload opens the
     * screen read-only with the improve row hidden.
     */
    public static void startActivity(Context context,String demandId){
        Intent intent=new Intent(context,SupplementActivity.class);
        intent.putExtra("demandId",demandId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context,String demandId,boolean state){
        Intent intent=new Intent(context,SupplementActivity.class);
        intent.putExtra("demandId",demandId);
        intent.putExtra("state",state);//true填写补充/false只是查看
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplement);
        ButterKnife.bind(this);

        titleName.setText("需求补充");
        findViewById(R.id.activity_supplement_improve_layout).setVisibility(getIntent().getBooleanExtra("state",false)?View.VISIBLE:View.GONE);

        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads data here rather than in onCreate so that it refreshes after returning from
        // another screen.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData(){
        HttpRequests.getInstance().requestSupplement(getIntent().getStringExtra("demandId"), new BaseCallBackListener<DemandListResponse>() {
            @Override
            public void onSuccess(DemandListResponse response) {
                if (response.getData()!=null){
                    // Clears and refills the list the adapter already holds, so the adapter sees
                    // the new rows without being rebuilt. A null body leaves the old rows in
                    // place.
                    data.clear();
                    data.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(SupplementActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置RecyclerView
     */
    private void initRecyclerView(){
        // Must run before getData (onCreate precedes onResume) because the callback mutates this
        // list.
        data=new ArrayList<>();

        adapter=new SupplementAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.include_demand_voice_imageView:
                // The position indexes the same data list the adapter shows, so it plays the
                // tapped row's voice.
                VoiceUtils.with(MyApplication.getInstance()).play(data.get(position).getVoice());
                break;
        }
    }

    @OnClick(R.id.activity_supplement_improve_layout)
    public void onViewClicked() {

        ImproveDemandActivity.startActivity(this,getIntent().getStringExtra("demandId"));

    }
}
