/*
 * Runs a search screen with two five-column grids: recent searches read from preferences under
 * "HISTORY_DATA" and popular terms fetched over HTTP. Submitting the text field or tapping any
 * grid entry opens SearchResultActivity with the term in the "content" extra. Typed searches are
 * appended to the stored history, with an existing copy moved to the end, and the history grid is
 * rebuilt from storage whenever a result screen returns. The history grid must be set up before
 * its data is loaded, because loading calls notifyDataSetChanged on that grid's adapter.
 */
package com.talbefen.lessononline.core.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.adapter.OnItemClickListener;
import com.talbefen.lessononline.adapter.SearchHotsAdapter;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.SearchHots;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;
import com.talbefen.lessononline.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.sdrv_search_hot)
    RecyclerView mSdrv_search_hot;
    @BindView(R.id.sdrv_search_history)
    RecyclerView mSdrv_search_history;
    @BindView(R.id.ll_search_history)
    LinearLayout mLl_search_history;
    @BindView(R.id.et_search_content)
    EditText mEt_search_content;
    @BindView(R.id.iv_search_clear)
    ImageView mIv_search_clear;

    private SearchHotsAdapter mSearchHistoryAdapter;
    private SearchHotsAdapter mSearchHotsAdapter;
    /**
     * Backing list of the hot-terms adapter; it is filled by the network callback, and click
     * positions index into it.
     */
    private List<SearchHots.ResultBean> mHotResultBeanList = new ArrayList<>();
    /**
     * Backing list of the history adapter, newest first and capped at ten entries, so its order
     * and length can differ from mHistoryList.
     */
    private List<SearchHots.ResultBean> mHistoryResultBeanList = new ArrayList<>();
    /**
     * Stored history in saved order (oldest first); search() appends to it and writes the whole
     * list back.
     */
    private List<String> mHistoryList = new ArrayList<>();
    /**
     * Set after a search runs so that the next editor callback for the same key press is skipped.
     */
    boolean isDoubleSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initHistoryGrid();
        initHistoryData();
        initHotGrid();
        initHotData();
        mEt_search_content.setOnEditorActionListener(this);
        mEt_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field holds text.
                if (!TextUtils.isEmpty(s)) {
                    mIv_search_clear.setVisibility(View.VISIBLE);
                } else {
                    mIv_search_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_serach_back, R.id.tv_search_clear, R.id.iv_search_clear})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_serach_back:
                finish();
                break;
            case R.id.iv_search_clear:
                mEt_search_content.setText("");
                break;
            case R.id.tv_search_clear:
                // Overwrites the stored history with an empty list and hides the whole history
                // section rather than emptying its grid.
                PreferencesUtils.saveList(this, "HISTORY_DATA", new ArrayList<String>());
                mHistoryList.clear();
                mLl_search_history.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initHotGrid() {
        // Five terms per row.
        GridLayoutManager glm = new GridLayoutManager(this, 5);
        mSdrv_search_hot.setLayoutManager(glm);
        mSdrv_search_hot.setHasFixedSize(true);
        mSdrv_search_hot.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the grid moves with its enclosing scroll container instead of
        // scrolling on its own.
        mSdrv_search_hot.setNestedScrollingEnabled(false);
        mSearchHotsAdapter = new SearchHotsAdapter(this, mHotResultBeanList);
        mSearchHotsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes the same list the adapter displays, so the tapped term is
                // what gets searched.
                bundle.putString("content", mHotResultBeanList.get(position).getName());
                intent.putExtras(bundle);
                // Any return from the result screen reaches onActivityResult, which reloads the
                // history.
                startActivityForResult(intent, 0);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_search_hot.setAdapter(mSearchHotsAdapter);
    }

    private void initHistoryGrid() {
        GridLayoutManager glm = new GridLayoutManager(this, 5);
        mSdrv_search_history.setLayoutManager(glm);
        mSdrv_search_history.setHasFixedSize(true);
        mSdrv_search_history.setItemAnimator(new DefaultItemAnimator());
        mSdrv_search_history.setNestedScrollingEnabled(false);
        mSearchHistoryAdapter = new SearchHotsAdapter(this, mHistoryResultBeanList);
        mSearchHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content", mHistoryResultBeanList.get(position).getName());
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }

            @Override
            public void setOnItemLongClickListener(View view, int position) {

            }
        });
        mSdrv_search_history.setAdapter(mSearchHistoryAdapter);
    }

    private void initHistoryData() {
        mHistoryList.clear();
        mHistoryResultBeanList.clear();
        List<String> history_data = PreferencesUtils.loadList(this, "HISTORY_DATA");
        // The elements are copied before the reverse below, so mHistoryList keeps saved order
        // while only history_data is flipped.
        mHistoryList.addAll(history_data);
        if (!history_data.isEmpty()) {
            mLl_search_history.setVisibility(View.VISIBLE);
            // Reversed so the newest term comes first; the loop then keeps the first ten. With
            // twelve saved terms t1..t12, the grid shows t12 down to t3.
            Collections.reverse(history_data);
            for (int i = 0; i < history_data.size(); i++) {
                if (i < 10) {
                    SearchHots.ResultBean resultBean = new SearchHots.ResultBean();
                    resultBean.setName(history_data.get(i));
                    mHistoryResultBeanList.add(resultBean);
                }
            }
            mSearchHistoryAdapter.notifyDataSetChanged();
        } else {
            mLl_search_history.setVisibility(View.GONE);
        }
    }

    private void initHotData() {
        HttpRequests.getInstance().requestSearchHots(new RequestCallBack<SearchHots>() {
            @Override
            public void requestObj(SearchHots obj) {
                String code = obj.getCode();
                String message = obj.getMessage();
                // The status code is compared as the string "200"; any other code shows the server
                // message as a toast.
                if (code.equals("200")) {
                    List<SearchHots.ResultBean> resultBeanList = obj.getResult();
                    // Results are appended rather than replacing the list; this request runs once,
                    // from onCreate.
                    mHotResultBeanList.addAll(resultBeanList);
                    mSearchHotsAdapter.notifyDataSetChanged();
                } else {
                    mToast.showShortToastBottom(message);
                }
            }

            @Override
            public void requestFail(String info) {
            }
        });
    }

    private void search() {
        String content = mEt_search_content.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            // The scan keeps the last matching index. Because each search removes the earlier
            // copy, at most one match exists. For example, history [a, b, c] and a search for "a"
            // give [b, c, a].
            int removePos = -1;
            for (int i = 0; i < mHistoryList.size(); i++) {
                if (mHistoryList.get(i).equals(content)) {
                    removePos = i;
                }
            }
            if (removePos != -1) {
                mHistoryList.remove(removePos);
            }
            mHistoryList.add(content);
            PreferencesUtils.saveList(this, "HISTORY_DATA", mHistoryList);
        }
        // An empty field still opens the result screen, but nothing is saved to history.
        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event (a soft-keyboard action) or a key-down resets the flag, so the search runs.
        // When a hardware Enter also delivers key-up, that call finds the flag set and only clears
        // it, giving one search per press.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) isDoubleSubmit = false;
        if (isDoubleSubmit == false) {
            isDoubleSubmit = true;
            search();
        } else {
            isDoubleSubmit = false;
        }
        // Returning true consumes the action, so the editor does no default handling.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from storage so a term just saved by search() appears first in the history grid.
        initHistoryData();
    }
}
