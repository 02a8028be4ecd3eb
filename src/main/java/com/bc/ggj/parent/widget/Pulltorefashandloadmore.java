/*
 * Turns a ListView into a pull-to-refresh and pull-to-load-more list by adding a header view and a
 * footer view whose padding tracks the drag. onTouchEvent reads vertical drags while the list is
 * at its top or bottom, resizes the header or footer padding to match, and moves a 0–3 state that
 * the two label methods show as text. On release it either starts the single shared Scroller to
 * hide the view again or calls the registered PulltoRefashinterface. computeScroll then copies the
 * Scroller's current Y into the padding each frame, and updatefinish or loadmorefinish hide the
 * view once the work is done.
 */
package com.bc.ggj.parent.widget;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.util.PulltoRefashinterface;
import com.bc.ggj.parent.util.Utils;

public class Pulltorefashandloadmore extends ListView {

	/**
	 * One Scroller animates both the header's top padding and the footer's bottom padding, so
	 * starting either animation replaces one already running.
	 */
	private Scroller mScroller;
	private Elements mElements;
	/**
	 * May stay null; computeScroll then ends a refresh or load by itself once the animation
	 * reaches 0.
	 */
	private PulltoRefashinterface mRefashinterface;

	public void setPulltoRefashinterface(PulltoRefashinterface mRefashinterface) {
		this.mRefashinterface = mRefashinterface;
	}

	public Pulltorefashandloadmore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initmember(context);

	}

	public Pulltorefashandloadmore(Context context, AttributeSet attrs) {
		super(context, attrs);
		initmember(context);
	}

	public Pulltorefashandloadmore(Context context) {
		super(context);
		initmember(context);
	}

	private class Elements {
		LinearLayout headview;
		/**
		 * Signed drag distance from startY: positive when dragging down, negative when dragging
		 * up.
		 */
		int moveY;
		ImageView pt_imageview;
		TextView pt_statetext;
		TextView pt_lastupdatetext;
		TextView plb_text;
		LinearLayout foodview;
		/**
		 * 0 means no move has been recorded for the current gesture; ACTION_UP sets it back to 0.
		 */
		int startY;
		// states: 0 pulling, 1 release to act, 2 working, 3 finished
		int state = 3;
		/**
		 * Uses the same 0–3 numbering as state, but for the footer.
		 */
		int loadmorestate = 3;
	}

	/**
	 * Called from every constructor. The header starts with top padding -dip2px(60) and the footer
	 * with bottom padding -dip2px(10), so both are pulled out of view until a drag enlarges them.
	 */
	private void initmember(Context context) {

		mElements = new Elements();

		mScroller = new Scroller(context);

		mElements.foodview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pulltorefash_loadmorelayout,
				null);
		mElements.foodview.setPadding(0, 0, 0, -Utils.dip2px(getContext(), 10));
		mElements.headview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pulltorefash_toplayout, null);
		mElements.headview.setPadding(0, -Utils.dip2px(context, 60), 0, 0);
		addHeaderView(mElements.headview);
		addFooterView(mElements.foodview);
		mElements.pt_imageview = (ImageView) mElements.headview.findViewById(R.id.pt_imageview);
		mElements.pt_statetext = (TextView) mElements.headview.findViewById(R.id.pt_statetext);
		mElements.pt_lastupdatetext = (TextView) mElements.headview.findViewById(R.id.pt_lastupdatetext);
		mElements.plb_text = (TextView) mElements.foodview.findViewById(R.id.plb_text);

	}

	@Override
	public void computeScroll() {
		// Runs each frame while the Scroller is active and uses its current Y as a padding value.
		if (mScroller.computeScrollOffset()) {
			if (getFirstVisiblePosition() == 0) {
				mElements.headview.setPadding(0, mScroller.getCurrY(), 0, 0);
				postInvalidate();
				// With no listener nothing would call updatefinish, so a release animation that
				// ends at 0 finishes the refresh here.
				if (mScroller.getFinalY() == 0 && mScroller.getCurrY() == 0 && mRefashinterface == null) {
					updatefinish();
				}
				// When the animation reaches the hidden offset plus 10, the padding is set to the
				// exact hidden value.
				if (mScroller.getCurrY() == -Utils.dip2px(getContext(), 60) + 10) {
					mElements.headview.setPadding(0, -Utils.dip2px(getContext(), 60), 0, 0);
				}
			}
			// Not an else: on a list short enough to show both ends, the same Scroller value is
			// written to the header and the footer.
			if (getLastVisiblePosition() == getCount() - 1) {
				mElements.foodview.setPadding(0, 0, 0, mScroller.getCurrY());
				postInvalidate();
				if (mScroller.getFinalY() == 0 && mScroller.getCurrY() == 0 && mRefashinterface == null) {
					loadmorefinish();
				}
				if (mScroller.getCurrY() == -Utils.dip2px(getContext(), 40) + 10) {
					mElements.foodview.setPadding(0, -Utils.dip2px(getContext(), 40), 0, 0);
				}

			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Raw screen Y, so the measured distance does not change when the list content scrolls
		// under the finger.
		int touchY = (int) ev.getRawY();
		boolean flag = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:

			// The first MOVE of a gesture takes the touch point as the origin, because ACTION_DOWN
			// is not handled here.
			if (mElements.startY == 0) {
				mElements.startY = touchY;
			}
			mElements.moveY = touchY - mElements.startY;
			// Drags of 24 px or less fall through to normal scrolling. Padding follows half the
			// drag: if dip2px(60) were 120 and moveY were 200, the top padding would be -120 + 100
			// = -20.
			if (getFirstVisiblePosition() == 0 && mElements.moveY > 24) {
				mElements.headview.setPadding(0, -Utils.dip2px(getContext(), 60) + (mElements.moveY >> 1), 0, 0);
				// Pins the list to its first row so the header stays in view while it grows.
				this.setSelection(0);
				// Once the top padding reaches dip2px(20), the state becomes 1 (release to act).
				if (mElements.headview.getPaddingTop() < Utils.dip2px(getContext(), 20)) {
					mElements.state = 0;
				} else {
					mElements.state = 1;
				}
				refashState();

				flag = true;
			} else if (getLastVisiblePosition() == getCount() - 1 && mElements.moveY < -24) {
				mElements.foodview.setPadding(0, 0, 0, -Utils.dip2px(getContext(), 40) + (-mElements.moveY >> 1));
				this.setSelection(getCount() - 1);
				// The footer enters state 1 only when its bottom padding reaches dip2px(60).
				if (mElements.foodview.getPaddingBottom() < Utils.dip2px(getContext(), 60)) {
					mElements.loadmorestate = 0;
				} else {
					mElements.loadmorestate = 1;
				}
				loadmorestate();
				flag = true;
			} else
				flag = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:

			// Clears the origin so the next gesture's first MOVE sets a new one.
			mElements.startY = 0;
			if (getFirstVisiblePosition() == 0) {
				// Released before the threshold: animate from the current padding to -dip2px(60).
				// With padding -20 and dip2px(60)=120, dy = -(-20+120) = -100, ending at -120.
				if (mElements.state == 0) {
					mScroller.setFinalX(0);
					mScroller.setFinalY(-Utils.dip2px(getContext(), 60));
					mScroller.startScroll(0, mElements.headview.getPaddingTop(), 0,
							-(mElements.headview.getPaddingTop() + Utils.dip2px(getContext(), 60)), 500);
					invalidate();

					flag = true;
				} else if (mElements.state == 1) {
					mScroller.setFinalX(0);
					mScroller.setFinalY(0);
					mScroller.startScroll(0, mElements.headview.getPaddingTop(), 0,
							-(mElements.headview.getPaddingTop() + 0), 500);
					if (mRefashinterface != null)
						mRefashinterface.refash();
					mElements.state = 2;
					refashState();

					Time mTime = new Time();
					mTime.setToNow();
					// Time.month counts from 0, so 1 is added for display.
					mElements.pt_lastupdatetext.setText("上次更新："+(mTime.month+1)+"月"+mTime.monthDay+"日"+mTime.hour+":"+mTime.minute+":"+mTime.second);
					Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.progress);
					mElements.pt_imageview.startAnimation(animation);

					invalidate();
					flag = true;
				} else {
					flag = super.onTouchEvent(ev);
				}
			} else if (getLastVisiblePosition() == getCount() - 1) {
				if (mElements.loadmorestate == 0) {
					mScroller.setFinalX(0);
					mScroller.setFinalY(-Utils.dip2px(getContext(), 40));
					mScroller.startScroll(0, mElements.foodview.getPaddingBottom(), 0,
							-(mElements.foodview.getPaddingBottom() + Utils.dip2px(getContext(), 40)), 500);

					invalidate();
					flag = true;
				} else if (mElements.loadmorestate == 1) {
					mScroller.setFinalX(0);
					mScroller.setFinalY(0);
					mScroller.startScroll(0, mElements.foodview.getPaddingBottom(), 0,
							-mElements.foodview.getPaddingBottom(), 500);
					if (mRefashinterface != null)
						mRefashinterface.loadmore();
					mElements.loadmorestate = 2;
					loadmorestate();
					invalidate();
					flag = true;
				} else {
					flag = super.onTouchEvent(ev);
				}
			} else
				flag = super.onTouchEvent(ev);

			break;
		default:
			flag = super.onTouchEvent(ev);
			break;
		}
		return flag;
	}

	/**
	 * Sets the header label for states 0–3; any other value leaves the current text unchanged.
	 */
	private void refashState() {
		switch (mElements.state) {

		case 0:
			mElements.pt_statetext.setText("下拉刷新");
			break;
		case 1:
			mElements.pt_statetext.setText("松开刷新");
			break;
		case 2:
			mElements.pt_statetext.setText("正在刷新");

			break;
		case 3:
			mElements.pt_statetext.setText("刷新完成");
			break;
		default:
			break;
		}
	}

	/**
	 * Footer counterpart of refashState, driven by loadmorestate.
	 */
	private void loadmorestate() {
		switch (mElements.loadmorestate) {
		case 0:
			mElements.plb_text.setText("上拉加载");
			break;
		case 1:
			mElements.plb_text.setText("松开加载");
			break;
		case 2:
			mElements.plb_text.setText("正在加载");

			break;
		case 3:
			mElements.plb_text.setText("加载完成");
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when the state is already 3 or the header has scrolled off. Otherwise it stops
	 * the spinner, shows the finished label and slides the header back to -dip2px(60) over 1000
	 * ms.
	 */
	public void updatefinish() {
		if (mElements.state == 0 || mElements.state == 1
				|| mElements.state == 2) {
			if (getFirstVisiblePosition() == 0) {

				mElements.pt_imageview.clearAnimation();
				mElements.state = 3;
				refashState();

				
				mScroller.setFinalX(0);
				mScroller.setFinalY(-Utils.dip2px(getContext(), 60));
				mScroller.startScroll(0, mElements.headview.getPaddingTop(), 0,
						-(mElements.headview.getPaddingTop() + Utils.dip2px(getContext(), 60)), 1000);
			}
		}
	}

	public void loadmorefinish() {
		// Skips the call if the footer is already at its hidden padding, so repeated calls do not
		// restart the animation.
		if (getLastVisiblePosition() == getCount() - 1
				&& mElements.foodview.getPaddingBottom() != -Utils.dip2px(getContext(), 40)) {
			mElements.loadmorestate = 3;
			loadmorestate();
			mScroller.setFinalX(0);
			mScroller.setFinalY(-Utils.dip2px(getContext(), 40));
			mScroller.startScroll(0, mElements.foodview.getPaddingBottom(), 0,
					-(mElements.foodview.getPaddingBottom() + Utils.dip2px(getContext(), 40)), 500);

		}
	}

}
