/*
 * Lists the teachers the user follows in a RecyclerView backed by mResultBeanList, which is handed
 * to TeacherAdapter. initData clears the list and reloads it through HttpRequests. It runs on
 * create and again whenever any screen started for a result returns, so adding a teacher in
 * CreateRelationActivity refreshes the list. The header buttons switch between a normal mode (add
 * and manage shown) and an edit mode (complete shown), and turn the adapter's delete state on or
 * off. Tapping a row opens TeachersActivity with that teacher's id.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.mine.adapter.TeacherAdapter;
import com.talbefen.lessononline.entity.TeacherList;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:关注的老师列表
 */
public class RelationTeacherActivity extends BaseActivity {

    @BindView(R.id.tv_common_right_create)
    TextView mTv_common_right_create;
    @BindView(R.id.tv_common_right_edit)
    TextView mTv_common_right_edit;
    @BindView(R.id.tv_common_right_complete)
    TextView mTv_common_right_complete;
    @BindView(R.id.sdrv_teacher)
    RecyclerView mSdrv_teacher;
    private TeacherAdapter mTeacherAdapter;
    /**
     * Passed to TeacherAdapter at construction; the activity only clears and refills this same
     * list and then notifies the adapter, never assigning a new list.
     */
    private List<TeacherList.ResultBean> mResultBeanList = new ArrayList<>();
    private String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_teacher);
        ButterKnife.bind(this);
        initRecyclerView();
        initData();
    }

    /**
     * ButterKnife routes clicks on these four ids here through the generated binding class.
     */
    @OnClick({R.id.iv_common_left, R.id.tv_common_right_complete, R.id.tv_common_right_create, R.id.tv_common_right_edit})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left://返回键
                finish();
                break;
            case R.id.tv_common_right_complete://完成
                // Complete returns to normal mode: add and manage are shown, complete is hidden
                // and the adapter leaves its delete state.
                mTv_common_right_create.setVisibility(View.VISIBLE);
                mTv_common_right_edit.setVisibility(View.VISIBLE);
                mTv_common_right_complete.setVisibility(View.GONE);

                mTeacherAdapter.delState(false);
                break;
            case R.id.tv_common_right_create://添加
                Intent newIntent = new Intent(this, CreateRelationActivity.class);
                // The request code 0 is not checked; onActivityResult reloads the list whatever
                // the codes are.
                startActivityForResult(newIntent, 0);
                break;
            case R.id.tv_common_right_edit://管理
                // Manage enters edit mode: add becomes INVISIBLE and keeps its space, while manage
                // becomes GONE and frees its space for complete.
                mTv_common_right_create.setVisibility(View.INVISIBLE);
                mTv_common_right_edit.setVisibility(View.GONE);
                mTv_common_right_complete.setVisibility(View.VISIBLE);

                mTeacherAdapter.delState(true);
                break;
        }
    }


    private void initRecyclerView() {
        //添加布局
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mSdrv_teacher.setLayoutManager(llm);
        mSdrv_teacher.setHasFixedSize(true);
        //添加默认动画（添加删除）
        mSdrv_teacher.setItemAnimator(new DefaultItemAnimator());
        mSdrv_teacher.setNestedScrollingEnabled(false);
        mTeacherAdapter = new TeacherAdapter(this, mResultBeanList);
        mTeacherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                Intent intent = new Intent(RelationTeacherActivity.this, TeachersActivity.class);
                // The position indexes mResultBeanList, the same list the adapter was given.
                intent.putExtra("sid", mResultBeanList.get(position).getTeacherid());
                startActivity(intent);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_teacher.setAdapter(mTeacherAdapter);
    }

    /**
     * Clearing first removes stale rows at once while the request is pending; the callback refills
     * the list only on success.
     */
    private void initData() {
        mResultBeanList.clear();
        mTeacherAdapter.notifyDataSetChanged();
        HttpRequests.getInstance().requestTeacherList(new RequestCallBack<TeacherList>() {
            @Override
            public void requestObj(TeacherList obj) {
                String Tcode = obj.getCode();
                // Rows are added only for code "200" with a non-empty result whose first entry has
                // a teacher id. For example, a one-entry result with an empty teacherid leaves the
                // list empty.
                if (Tcode.equals("200")) {
                    List<TeacherList.ResultBean> resultBeanList = obj.getResult();
                    if (!resultBeanList.isEmpty()) {
                        if (TextUtils.isEmpty(resultBeanList.get(0).getTeacherid())) {
                            return;
                        }
                        mResultBeanList.addAll(resultBeanList);
                        mTeacherAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void requestFail(String info) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any activity started for a result returns, whatever the request or result
        // code.
        initData();
    }
}
