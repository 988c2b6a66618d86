/*
 * Shows the list of entries for one demand, loaded from the server by the demandId extra, and can
 * offer a link to improve that demand. onCreate builds the adapter over the data list, and
 * onResume reloads it, so coming back from ImproveDemandActivity refreshes the list. The state
 * extra only controls whether the improve link is visible.
 */
package com.talbefen.lessononline.core.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.order.adapter.DemandContentAdapter;
import com.talbefen.lessononline.entity.DemandEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.DemandListResponse;
import com.talbefen.lessononline.https.HttpRequests;

import java.util.ArrayList;
import java.util.List;

public class DemandContentActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_demand_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_demand_improve_layout)
    LinearLayout improveLayout;

    private DemandContentAdapter adapter;
    /**
     * Owned by this activity and shared with the adapter; getData changes it in place so that the
     * adapter sees the new items.
     */
    private List<DemandEntity> data;


    /**
     * Passing true for state shows the improve section; demandId is passed on to the request and
     * to ImproveDemandActivity.
     */
    public static void startActivity(Context context, String demandId,boolean state) {
        Intent intent = new Intent(context, DemandContentActivity.class);
        intent.putExtra("demandId", demandId);
        intent.putExtra("state",state);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_content);
        ButterKnife.bind(this);
        titleName.setText("具体需求");
        improveLayout.setVisibility(getIntent().getBooleanExtra("state",false)?View.VISIBLE:View.GONE);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, which comes after onCreate has created data and adapter.
        getData();
    }

    private void getData() {
        HttpRequests.getInstance().requestSupplement(getIntent().getStringExtra("demandId"), new BaseCallBackListener<DemandListResponse>() {

            @Override
            public void onSuccess(DemandListResponse response) {
                // A null data list leaves the current items on screen; otherwise the items are
                // replaced, not appended.
                if (response.getData() != null) {
                    data.clear();
                    data.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(DemandContentActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initRecyclerView() {
        data = new ArrayList<>();
        adapter = new DemandContentAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }


    @OnClick(R.id.activity_demand_improve_textView)
    public void onViewClicked() {
        // Passes the same demandId on; if the extra is missing, both the request and this call
        // receive null.
        ImproveDemandActivity.startActivity(this,getIntent().getStringExtra("demandId"));
    }
}
