/*
 * Shows a list of frequently asked questions loaded from the server, where tapping a question
 * shows its answer and hides any other open answer. onCreate binds the views, builds an adapter
 * over the shared data list and starts the request. The request callback and the click handler
 * both change that list in place and then tell the adapter to redraw.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.base.CommonAdapter;
import com.talbefen.lessononline.base.CommonViewHolder;
import com.talbefen.lessononline.entity.QuestionEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.QuestionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题页面
 */
public class QuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.activity_question_listView)
    ListView listView;

    @BindView(R.id.title_name)
    TextView titleName;

    /**
     * The same list object is handed to the adapter, so entries are changed in place and every
     * change must be followed by notifyDataSetChanged to reach the screen.
     */
    private List<QuestionEntity> data;
    private CommonAdapter<QuestionEntity> adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, QuestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);
        titleName.setText("常见问题");
        data = new ArrayList<>();
        adapter = new CommonAdapter<QuestionEntity>(this, data, R.layout.item_question) {

            @Override
            public void convert(CommonViewHolder holder, QuestionEntity entity) {
                TextView contentTextView = (TextView) holder.getView(R.id.item_question_content);
                // Visibility is set in both branches because ListView reuses row views, and a row
                // reused from an open item would otherwise keep its answer showing.
                if (entity.isOpen()) {
                    contentTextView.setVisibility(View.VISIBLE);
                } else {
                    contentTextView.setVisibility(View.GONE);
                }
                contentTextView.setText(entity.getAnswer());
                holder.setText(R.id.item_question_title, entity.getWenti());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        HttpRequests.getInstance().requestQuestion(new BaseCallBackListener<QuestionResponse>() {
            @Override
            public void onSuccess(QuestionResponse response) {
                // A null question list leaves the page empty and shows no message.
                if(response.getWenti() == null){
                    return;
                }
                // Appends rather than replaces, so the results are added after whatever the list
                // already holds.
                data.addAll(response.getWenti());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                // Uses the application context for the toast, so the message does not depend on
                // this activity still being shown.
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps at most one item open: the tapped item flips and every other item closes. Example:
        // item 2 open, tap item 0, then item 0 opens and item 2 closes; tap item 0 again and no
        // item stays open.
        for(int i = 0; i < data.size(); i++){
            if(i == position){
                data.get(i).setOpen(!data.get(i).isOpen());
            }else {
                data.get(i).setOpen(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
