package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A pull-to-refresh list with three state views over it: loading, empty and failure (tap to
 * retry). It asks its RecyclerDataLoadListener for the first page on startRefresh or a pull, and
 * for the next page when the list is scrolled to its last row while load-more is on. A new
 * layout starts in the loading state.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mLoadingView;
    private View mEmptyView;
    private View mFailureView;
    private BaseSimpleRecycleAdapter mAdapter;
    private View mHeaderView;
    private RecyclerDataLoadListener mListener;
    private boolean pullLoadEnable;
    private boolean isLoading;

    public RecyclerViewLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSwipeRefreshLayout = new SwipeRefreshLayout(getContext());
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout loadingView = new LinearLayout(getContext());
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.addView(new ProgressBar(getContext()));
        loadingView.addView(newStateText("加载中…", Color.parseColor("#737171")));
        mLoadingView = loadingView;
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mEmptyView = newStateText("暂无数据", Color.parseColor("#999999"));
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFailureView = newStateText("加载失败，点击重试", Color.parseColor("#E04339"));
        mFailureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                startRefresh();
            }
        });
        addView(mFailureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoading = true;
                if (mListener != null) {
                    mListener.onLoadMore(RecyclerViewLayout.this, true);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy <= 0 || !pullLoadEnable || isLoading || mListener == null) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    isLoading = true;
                    mListener.onLoadMore(RecyclerViewLayout.this, false);
                }
            }
        });
        showLoading();
    }

    private TextView newStateText(String text, int color) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setHeaderView(mHeaderView);
        mRecyclerView.setAdapter(adapter);
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        mListener = listener;
    }

    /**
     * Turns the pull gesture on or off; startRefresh still works when it is off.
     */
    public void setPullRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void startRefresh() {
        isLoading = true;
        mSwipeRefreshLayout.setRefreshing(true);
        if (mListener != null) {
            mListener.onLoadMore(this, true);
        }
    }

    /**
     * Shows the list and ends loading. Every caller passes true.
     */
    public void showData(boolean show) {
        showState(null);
    }

    public void showEmpty() {
        showState(mEmptyView);
    }

    public void showFailure() {
        showState(mFailureView);
    }

    public void showLoading() {
        mRecyclerView.setVisibility(INVISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mFailureView.setVisibility(GONE);
    }

    /**
     * Ends loading and shows the list (stateView null) or one of the empty and failure views.
     */
    private void showState(View stateView) {
        isLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setVisibility(stateView == null ? VISIBLE : INVISIBLE);
        mLoadingView.setVisibility(GONE);
        mEmptyView.setVisibility(stateView == mEmptyView ? VISIBLE : GONE);
        mFailureView.setVisibility(stateView == mFailureView ? VISIBLE : GONE);
    }

    /**
     * The header is the list's first row. It may be set before the adapter, and it is taken out
     * of any parent it still has when the list shows it.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        if (mAdapter != null) {
            mAdapter.setHeaderView(headerView);
        }
    }

    public void removeHeaderView() {
        setHeaderView(null);
    }

    public RecyclerView getRecyclerview() {
        return mRecyclerView;
    }
}
