/*
 * A list that refreshes when pulled down and loads the next page when a scroll stops at the
 * bottom. A refresh starts in onTouchEvent: on release, the finger must have moved down far enough
 * while the top row is shown. onScroll tracks whether the last row is visible, and
 * onScrollStateChanged uses that to start a load. The refreshing, loading and noMore flags keep
 * refreshes and loads from overlapping, and the caller must clear them through onRefreshComplete,
 * onLoadMoreComplete or onNoLoadMore.
 */
package com.bc.ggj.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部停下时加载更多的列表。头部（刷新提示）占第 0 行，尾部显示加载状态。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Pixels the finger must move downward, from down to up with the list at its top row, before a
	 * refresh starts.
	 */
	private static final int PULL_DISTANCE = 80;

	private final TextView header;
	private final TextView footer;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadListener;
	private boolean refreshing;
	private boolean loading;
	private boolean noMore;
	/**
	 * -1 means no down was recorded, so an up without a matching down never triggers a refresh.
	 */
	private float downY = -1;
	private boolean atEnd;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = label("下拉刷新");
		footer = label("加载更多");
		// Header and footer are added unselectable, and ListView counts them in totalItemCount,
		// which onScroll relies on.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private TextView label(String text) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 16, 0, 16);
		view.setText(text);
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Example: down at y=100 and up at y=190 moves 90 > 80, so a refresh starts; an up at
			// y=170 moves only 70 and does nothing.
			if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() - downY > PULL_DISTANCE) {
				refresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 开始刷新：回调 onRefresh，直到 onRefreshComplete */
	public void refresh() {
		// The flag blocks a second onRefresh until onRefreshComplete clears it.
		if (refreshing || refreshListener == null) {
			return;
		}
		refreshing = true;
		header.setText("正在刷新...");
		refreshListener.onRefresh();
	}

	/** A finished load (page 1 included) pages afresh, unless onNoLoadMore follows. */
	public void onRefreshComplete() {
		refreshing = false;
		noMore = false;
		header.setText("下拉刷新");
	}

	public void onLoadMoreComplete() {
		loading = false;
		// If onNoLoadMore ran while this load was pending, noMore is set and the footer keeps the
		// no-more text.
		footer.setText(noMore ? "没有更多了" : "加载更多");
	}

	/** 没有更多数据：不再加载 */
	public void onNoLoadMore() {
		noMore = true;
		loading = false;
		footer.setText("没有更多了");
	}

	/** When a scroll comes to rest with the last row shown, the next page is asked for. */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// No load starts during a refresh, while one is pending, or after onNoLoadMore; loading
		// stays true until onLoadMoreComplete or onNoLoadMore resets it.
		if (scrollState == SCROLL_STATE_IDLE && atEnd && !loading && !noMore && !refreshing && loadListener != null) {
			loading = true;
			footer.setText("正在加载...");
			loadListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer, so > 2 requires at least one data row.
		// Example: 10 rows give 12; with first 5 and 7 visible, 5+7 >= 12 sets atEnd.
		atEnd = totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
