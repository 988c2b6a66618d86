/*
 * Shows the comments of one course, identified by the pid taken from the host activity's intent,
 * in a RecyclerView with a summary header. onViewCreated reads pid, builds the adapter, header and
 * empty view in initViews, then calls getData. The reply goes to setData, which fills the summary
 * and replaces the list. Tapping the comment-entry layout opens a CommentPopup; its callback,
 * onCommentClick, posts the new rating and text and then calls getData again so the list reloads.
 */
package com.talbefen.lessononline.core.course.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseFragment;
import com.talbefen.lessononline.core.course.popup.CommentPopup;
import com.talbefen.lessononline.entity.CommentEntity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.CommentListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListFragment extends BaseFragment implements View.OnClickListener,
        CommentPopup.OnCommentClickListener {

    @BindView(R.id.fragment_comment_list_recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list owned by the adapter. setData clears and refills this same instance rather than
     * assigning a new one, so the adapter built in initViews always sees the current items.
     */
    private List<CommentEntity> data;
    private BaseQuickAdapter<CommentEntity, BaseViewHolder> adapter;
    /**
     * The summary views exist twice: these come from the header, and the Empty fields come from
     * the empty view, which inflates the same ids. setData writes both sets so the summary is
     * visible whether the adapter is showing the header or the empty view.
     */
    private TextView numTextView;
    private RatingBar gradeRatingBar;
    private TextView gradeTextView;
    private View commentLayout;

    private TextView numEmptyTextView;
    private RatingBar gradeEmptyRatingBar;
    private TextView gradeEmptyTextView;
    private View commentEmptyLayout;
    Unbinder unbinder;
    private String pid; //课程id

    /**
     * Created in initViews and anchored to the RecyclerView; it is shown from onClick and reports
     * the chosen rating and text back through onCommentClick.
     */
    private CommentPopup commentPopup;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The string extra is read first and the extras bundle afterwards. Whenever the intent
        // carries extras, the bundle's value replaces this one, and it becomes "0" when the bundle
        // holds no pid.
        String temp = getActivity().getIntent().getStringExtra("pid");
        if (!TextUtils.isEmpty(temp)) {
            pid = getActivity().getIntent().getStringExtra("pid");
        }

        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            pid = bundle.getString("pid", "0");
        }

        // initViews must come first, because getData's reply goes to setData, which uses the
        // adapter and summary views created there.
        initViews();
        getData();
    }

    private void getData() {
        HttpRequests.getInstance().requestCommentList("1", pid, new BaseCallBackListener<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse response) {
                setData(response);
            }

            @Override
            public void onError(String code, String message) {
                // The reply may arrive after the fragment has left its activity; the check keeps
                // the Toast from being built without a context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setData(CommentListResponse response) {
        // The summary is only filled when both counts are non-empty strings, and the average is
        // total stars divided by comment count. Example: total "45" and count "10" give 4.5, so
        // both bars show floor(4.5) = 4 stars and the text reads 4.5分, from Math.round(45) /
        // 10.0f.
        if (!(response.getCommentNum().isEmpty()) && !(response.getTotalStarNum().isEmpty())) {
            double total = Double.parseDouble(response.getTotalStarNum());
            double comment = Double.parseDouble(response.getCommentNum());

            double grade = total / comment;
            gradeRatingBar.setRating((float) Math.floor(grade));
            gradeEmptyRatingBar.setRating((float) Math.floor(grade));

            gradeTextView.setText(Math.round(grade * 10) / 10.0f + "分");
            gradeEmptyTextView.setText(Math.round(grade * 10) / 10.0f + "分");

            numTextView.setText(response.getCommentNum() + "人评价");
            numEmptyTextView.setText(response.getCommentNum() + "人评价");
        }

        // When the reply's ago value is "0", both comment-entry layouts are hidden, so the popup
        // cannot be opened from the header or the empty view; any other value shows them.
        if (response.getAgo().equals("0")) {
            commentLayout.setVisibility(View.GONE);
            commentEmptyLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            commentEmptyLayout.setVisibility(View.VISIBLE);
        }

        // The list is replaced, not appended to: each call shows only the latest reply's comments,
        // so reloading after a new comment does not duplicate items.
        data.clear();
        data.addAll(response.getData());
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        data = new ArrayList<>();
        adapter = new BaseQuickAdapter<CommentEntity, BaseViewHolder>(R.layout.item_comment_list, data) {
            @Override
            protected void convert(BaseViewHolder helper, CommentEntity item) {
                // Each row shows the avatar, name, time, stars and text of one CommentEntity.
                // getStarNum must be a numeric string, since Float.parseFloat throws otherwise.
                Glide.with(mContext).load(item.getuImgURL())
                        .into((ImageView) helper.getView(R.id.item_comment_avatar));

                helper.setText(R.id.item_comment_name, item.getuName());
                helper.setText(R.id.item_comment_date, item.getCommentTime());

                RatingBar ratingBar = helper.getView(R.id.item_comment_ratingBar);
                ratingBar.setRating(Float.parseFloat(item.getStarNum()));

                helper.setText(R.id.item_comment_content, item.getComminetInfo());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        /*头部框*/
        View headView = (LayoutInflater.from(getActivity())
                .inflate(R.layout.head_comment_list, recyclerView, false));
        adapter.addHeaderView(headView);

        /*空布局*/
        View emptyView = (LayoutInflater.from(getActivity())
                .inflate(R.layout.empty_comment_list, recyclerView, false));
        adapter.setEmptyView(emptyView);

        gradeRatingBar = headView.findViewById(R.id.head_comment_grade_ratingBar);
        gradeTextView = headView.findViewById(R.id.head_comment_grade_textView);
        numTextView = headView.findViewById(R.id.head_comment_num_textView);
        commentLayout = headView.findViewById(R.id.head_comment_act_layout);

        gradeEmptyRatingBar = emptyView.findViewById(R.id.head_comment_grade_ratingBar);
        gradeEmptyTextView = emptyView.findViewById(R.id.head_comment_grade_textView);
        numEmptyTextView = emptyView.findViewById(R.id.head_comment_num_textView);
        commentEmptyLayout = emptyView.findViewById(R.id.head_comment_act_layout);

        // Both copies of the comment-entry layout share one id, so onClick handles either of them
        // with the same case.
        commentLayout.setOnClickListener(this);
        commentEmptyLayout.setOnClickListener(this);

        commentPopup = new CommentPopup(getActivity(), recyclerView);
        commentPopup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either matching id opens the same popup; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.head_comment_act_layout:
                if (commentPopup != null) {
                    commentPopup.show();
                }
                break;
            case R.id.head_comment_act_ratingBar:
                if (commentPopup != null) {
                    commentPopup.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The float rating is sent in its String.valueOf form, so 4.0f becomes "4.0". On success
     * getData reloads page data, and setData replaces the list with it.
     */
    @Override
    public void onCommentClick(float star, String comment) {
        //通过课程id；评论添加
        HttpRequests.getInstance().requestAddComment(pid, String.valueOf(star), comment,
                new BaseCallBackListener<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse response) {
                mToast.showShortToastBottom("评论成功，等待审核。");
                getData();
            }

            @Override
            public void onError(String code, String message) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind is only called when an Unbinder is held; with none, nothing is released here.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
