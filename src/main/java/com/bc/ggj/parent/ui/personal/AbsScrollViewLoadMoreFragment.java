/*
 * Gives scroll-view paging screens a common pull-to-refresh flow. A pull sets the last-updated
 * label to the current date and time and calls the subclass's loadData, which is expected to pass
 * its page of results to appendData along with the time the request started. appendData holds the
 * result until at least half a second has passed since that time. It then advances mPager, appends
 * to mData and pushes the list into mAdapter on the view's thread, and ends the refresh a second
 * later. A null list just ends the refresh.
 */
package com.bc.ggj.parent.ui.personal;

import android.text.format.DateUtils;
import android.widget.ScrollView;

import com.bc.ggj.parent.adapter.AbsBaseAdapter;
import com.bc.ggj.parent.model.Pager;
import com.bc.ggj.parent.ui.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 针对ScrollView和PullToRefreshScrollView进行了封装的Fragment， 目的在于对分页进行操作时代码统一
 * 
 * @param <T> 分页Bean，比如User等等
 */
public abstract class AbsScrollViewLoadMoreFragment<T> extends BaseFragment
		implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	protected Pager mPager = new Pager();
	protected List<T> mData;
	protected AbsBaseAdapter<T> mAdapter;

	protected abstract void loadData();

	protected abstract PullToRefreshScrollView getRefreshView();


	public void appendData(final List<T> infos, long requestTime) {

		long afterReaquestTime = System.currentTimeMillis();

		// Example: a request that started at 1000 ms and finished at 1200 ms sleeps 300 ms on the
		// calling thread before anything is posted.
		if ((afterReaquestTime - requestTime) < 500) {
			try {
				Thread.sleep(500 + requestTime - afterReaquestTime);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}

		if (infos == null) {
			getRefreshView().post(new Runnable() {

				@Override
				public void run() {	
					getRefreshView().onRefreshComplete();
				}
			});
		} else {			
			if (mData == null) {
				mData = new ArrayList<T>();
			}

			// The page counter advances only for non-null lists, empty ones included, and before
			// the posted append runs.
			mPager.setPage(mPager.getPage() + 1);

			getRefreshView().post(new Runnable() {

				@Override
				public void run() {
					mData.addAll(infos);
					mAdapter.setData(mData);
					mAdapter.notifyDataSetChanged();
				}
			});
			getRefreshView().postDelayed(new Runnable() {//用户看到了最后一个后再取消刷新事件
				
				@Override
				public void run() {
					getRefreshView().onRefreshComplete();
				}
			}, 1000);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		loadData();

	}
}
