/*
 * Shows the lessons of one order as rows, each with the lesson day and weekday, a payment-status
 * label, a roll-call icon, and buttons to refuse or confirm payment. Each button opens a
 * full-screen confirmation popup. Confirming runs OrderPayTask with flag "0" to refuse or "1" to
 * confirm, together with the lesson's calendar id and order id. When the server answers with error
 * id 0, OrderLessonRefreshTask reloads the order's lesson states, swaps them into the adapter and
 * redraws the list. setTemp must supply the list before the adapter is attached, because getCount
 * reads it directly.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.ErrorId;
import com.bc.ggj.parent.model.StudentCourseCalendar;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

import java.util.List;

public class LessonStateAdapter extends BaseAdapter {
	private Context mContext;
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	Resources res;
	/**
	 * Holds the rows being shown; the refresh task replaces this list after a successful pay
	 * action.
	 */
	private List<StudentCourseCalendar> temp;
	/**
	 * Keeps only the most recently opened popup of each kind, and that popup is the one its cancel
	 * and confirm buttons dismiss.
	 */
	private PopupWindow refuseWindow;
	private PopupWindow determineWindow;
	public LessonStateAdapter(Context c) {
		mContext=c;
		res = c.getResources();
	}
	@Override
	public int getCount() {
		return temp.size();
	}

	@Override
	public Object getItem(int poisition) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	public List<StudentCourseCalendar> getTemp() {
		return temp;
	}
	public void setTemp(List<StudentCourseCalendar> temp) {
		this.temp = temp;
	}
	@Override
	public View getView(int poisition, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.order_pay_item,null);
			holder = new Holder();
			holder.order_class_time=(TextView) convertView.findViewById(R.id.order_class_time);
			holder.order_pay_status=(TextView) convertView.findViewById(R.id.order_pay_status);
			holder.order_checker_status = (ImageView) convertView.findViewById(R.id.order_checker_status);
			holder.order_btn_nopay = (Button) convertView.findViewById(R.id.order_btn_nopay);
			holder.order_btn_pay = (Button) convertView.findViewById(R.id.order_btn_pay);
			convertView.setTag(holder);
		}
		else {
			holder = (Holder) convertView.getTag();
		}
		holder.order_class_time.setText(temp.get(poisition).getCourseDay()+"  星期"+temp.get(poisition).getWeekday());
		int state=temp.get(poisition).getPaidState();
		// rollCallResult is a boxed Short that stays null until the roll call is taken, so every
		// branch tests for null before calling shortValue. A value of 1 selects the checked icon
		// and 0 the no-lesson icon.
		Short rollCallResult=temp.get(poisition).getRollCallResult();
		// Any view a branch does not set keeps what the reused row last showed. For example, state
		// 1 with a roll-call value other than 0 or 1 leaves the previous icon in place, and a
		// state outside 0, 1, 2, 3 and 9 changes nothing.
		switch (state) {
		// For an unpaid lesson, the row reads "待上课" with no buttons before roll call; after roll
		// call, both the refuse and the confirm button appear.
		case 0://未支付
			if(rollCallResult==null){//尚未点名
				holder.order_pay_status.setText("待上课");
				holder.order_checker_status.setBackgroundResource(R.drawable.order_uncheckde);
				holder.order_btn_nopay.setVisibility(View.GONE);
				holder.order_btn_pay.setVisibility(View.GONE);
				
			}
			else if(rollCallResult.shortValue()==1||rollCallResult.shortValue()==0){
				holder.order_pay_status.setText("未支付");
				holder.order_btn_nopay.setVisibility(View.VISIBLE);
				holder.order_btn_pay.setVisibility(View.VISIBLE);
				holder.order_checker_status.setBackgroundResource(rollCallResult.shortValue()==1
						? R.drawable.order_checkde : R.drawable.order_no_lesson);
			}
			break;
		// States 1 and 2 differ only in their label: both hide both buttons and show the roll-call
		// icon.
		case 1://已扣款(试听课)
			if(rollCallResult==null){//尚未点名
				holder.order_checker_status.setBackgroundResource(R.drawable.order_uncheckde);
			}else {
				if (rollCallResult.shortValue()==1) {
					holder.order_checker_status.setBackgroundResource(R.drawable.order_checkde);
				}else if (rollCallResult.shortValue()==0) {
					holder.order_checker_status.setBackgroundResource(R.drawable.order_no_lesson);
				}
			}
			holder.order_pay_status.setText("已扣款(试听课)");
			holder.order_btn_nopay.setVisibility(View.GONE);
			holder.order_btn_pay.setVisibility(View.GONE);
			break;
		case 2://已支付

			if(rollCallResult==null){//尚未点名
				holder.order_checker_status.setBackgroundResource(R.drawable.order_uncheckde);
			}else {
				if (rollCallResult.shortValue()==1) {
					holder.order_checker_status.setBackgroundResource(R.drawable.order_checkde);
				}else if (rollCallResult.shortValue()==0) {
					holder.order_checker_status.setBackgroundResource(R.drawable.order_no_lesson);

				}
			}
			holder.order_pay_status.setText("已支付");
			holder.order_btn_nopay.setVisibility(View.GONE);
			holder.order_btn_pay.setVisibility(View.GONE);
			break;
		// States 3 and 9 behave alike: only the confirm button is offered after roll call, and the
		// label is "未支付" whether or not the roll call is done.
		case 3:
			if(rollCallResult==null){//尚未点名
				holder.order_checker_status.setBackgroundResource(R.drawable.order_uncheckde);
				holder.order_btn_nopay.setVisibility(View.GONE);
				holder.order_btn_pay.setVisibility(View.GONE);
			}else {
				if (rollCallResult.shortValue()==1) {
					holder.order_checker_status.setBackgroundResource(R.drawable.order_checkde);
					holder.order_btn_pay.setVisibility(View.VISIBLE);
					holder.order_btn_nopay.setVisibility(View.GONE);
				}
				else if (rollCallResult.shortValue()==0) {
					holder.order_checker_status.setBackgroundResource(R.drawable.order_no_lesson);
					holder.order_btn_pay.setVisibility(View.VISIBLE);
					holder.order_btn_nopay.setVisibility(View.GONE);
				}
			}
			holder.order_pay_status.setText("未支付");
			break;
		case 9:
			if(rollCallResult==null){//尚未点名
				holder.order_checker_status.setBackgroundResource(R.drawable.order_uncheckde);
				holder.order_btn_nopay.setVisibility(View.GONE);
				holder.order_btn_pay.setVisibility(View.GONE);
			}else {
				if (rollCallResult.shortValue()==1) {
					holder.order_checker_status.setBackgroundResource(R.drawable.order_checkde);
					holder.order_btn_pay.setVisibility(View.VISIBLE);
					holder.order_btn_nopay.setVisibility(View.GONE);
				}
				else if (rollCallResult.shortValue()==0) {
					holder.order_checker_status.setBackgroundResource(R.drawable.order_no_lesson);
					holder.order_btn_pay.setVisibility(View.VISIBLE);
					holder.order_btn_nopay.setVisibility(View.GONE);
				}
			}
			
			holder.order_pay_status.setText("未支付");
			break;
		default:
			break;
		}
		
		
		//拒绝付款
		holder.order_btn_nopay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Listeners are attached again on every getView call, so a reused button always
				// acts on its current position. The lesson is read from temp when confirm is
				// pressed, not when the row was drawn.
				View rPopupwindow=inflater.inflate(R.layout.order_fefuse_pay,null);
				Button cancle_btn=(Button) rPopupwindow.findViewById(R.id.order_btn_cancel_refuse);
				cancle_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popDismiss(refuseWindow);
					}
				});
				Button determine_btn=(Button) rPopupwindow.findViewById(R.id.order_btn_determine_refuse);
				determine_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Flag "0" makes OrderPayTask call refusePay; the popup closes at once
						// while the request runs in the background.
						OrderPayTask taskRefuse=new OrderPayTask();
						String state="0";
						taskRefuse.execute(state,String.valueOf(temp.get(poisition).getCourseCalendarId()),String.valueOf(temp.get(poisition).getOrderId()));

						popDismiss(refuseWindow);
					}
				});
				// A new popup is created on every press and stored in refuseWindow, replacing the
				// reference to any earlier one.
				refuseWindow=new PopupWindow(rPopupwindow,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				
				refuseWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		//确认付款
		holder.order_btn_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View rPopupwindow=inflater.inflate(R.layout.order_determine_pay,null);
				Button cancle_btn=(Button) rPopupwindow.findViewById(R.id.order_btn_cancel_determine);
				cancle_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popDismiss(determineWindow);
					}
				});
				Button determine_btn=(Button) rPopupwindow.findViewById(R.id.order_btn_determine_determine);
				determine_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						OrderPayTask determineTask=new OrderPayTask();
						// Flag "1" selects determinePay in OrderPayTask.
						String state="1";
						determineTask.execute(state,String.valueOf(temp.get(poisition).getCourseCalendarId()),String.valueOf(temp.get(poisition).getOrderId()));
						popDismiss(determineWindow);

					}
				});
				determineWindow=new PopupWindow(rPopupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				
				determineWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		
		return convertView;
	}
	
	
	static class Holder{
		TextView order_class_time;
		TextView order_pay_status;
		ImageView order_checker_status;
		Button order_btn_nopay;
		Button order_btn_pay;
		
	}
	
	/**
	 * Checks for null because a popup field stays null until its button has been pressed once.
	 */
	private void popDismiss(PopupWindow pWindow) {
		if (pWindow!=null)
		{
			pWindow.dismiss();
		}

	}
	/**
	 * Sends one refuse or confirm request off the main thread and reports the parsed result back
	 * on it. Its parameters are, in order, the flag, the course calendar id and the order id. Its
	 * temp field holds the parsed ErrorId and hides the adapter's list of the same name.
	 */
	public class OrderPayTask extends AsyncTask<String, Void, Void> {
		private String courseCalendarId;
		private String resultData;
		private ErrorId temp;
		private String orderId;
		
		@Override
		protected Void doInBackground(String... params) {
			int flag=Integer.parseInt(params[0]);
			courseCalendarId=params[1];
			orderId=params[2];
			// Any flag other than 0 or 1 sends nothing, which leaves temp null so onPostExecute
			// shows no message.
			switch (flag) {
			case 0:
				if(courseCalendarId!=null){
					resultData = GGLAPI.getInstance().refusePay(courseCalendarId);
					Log.e("wk",""+resultData);
					if(resultData!=null){
						temp= ParseData.parseErrorId(resultData);
					}
				}
				break;
			case 1:
				if(courseCalendarId!=null){
					resultData = GGLAPI.getInstance().determinePay(courseCalendarId);
					Log.e("wk",""+resultData);
					if(resultData!=null){
						temp= ParseData.parseErrorId(resultData);
					}
				}
				break;
			default:
				break;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null result shows nothing. Error id 0 reports success and, when there is an order
			// id, reloads that order's lessons; -99 and every other value show the same
			// server-error prompt.
			if (temp!=null) {
				int errorId = Integer.parseInt(temp.getErrorId());
				switch (errorId){
				case -99:
					BaseApplication.showPormpt("服务器异常");
					break;
				case 0:
					BaseApplication.showPormpt("操作成功");
					if(orderId!=null) {
						OrderLessonRefreshTask task=new OrderLessonRefreshTask();
						task.execute(orderId);
					}
					break;
				default:
					BaseApplication.showPormpt("服务器异常");
					break;
				}
			}
		}
	}
	
	
/**
 * Fetches and parses the current lesson states for one order id, then swaps them into the adapter
 * on the main thread. Its own temp list hides the adapter's field, so that field is reached
 * through LessonStateAdapter.this.
 */
public class OrderLessonRefreshTask extends AsyncTask<String, Void, Void> {
		
		private String resultData;
		private List<StudentCourseCalendar> temp;
		private String orderId;
		@Override
		protected Void doInBackground(String... params){
			orderId=params[0];
			resultData = GGLAPI.getInstance().getOrderLessonState(orderId);
			Log.e("result",""+resultData);
			if(resultData!=null){
				temp= ParseData.parseLessonState(resultData);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The old list object is cleared before the new one is set, so any other holder of
			// that object also sees it empty. A failed fetch leaves the rows as they were.
			if (temp != null) {
				LessonStateAdapter.this.temp.clear();
				setTemp(temp);
				LessonStateAdapter.this.notifyDataSetChanged();
			}
		}
	}
}
