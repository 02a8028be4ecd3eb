/*
 * Shows a parent's orders in a pull-to-refresh list with four tabs: all, in class, to be rated and
 * finished. Each tab label also shows a count. A tab click or a pull sets the shared tag field and
 * that tab's page number, then starts the AsyncTask for that tab. Its doInBackground fetches one
 * page of JSON through GGLAPI and parses it with Gson. Its onPostExecute appends the page to the
 * single orderList that the adapter shows. Each page task checks tag when it returns, so tag must
 * be set before a task starts; OrderStateTask fetches the tab counts separately.
 */
package com.bc.ggj.parent.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.OrderAdapter;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.Order;
import com.bc.ggj.parent.model.OrderNumStat;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class OrderFragment extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener { 
	private LayoutInflater inflater;
	private RelativeLayout rl_whole,rl_lesson,rl_comment,rl_finish;
	private ImageView iv_whole,iv_lesson,iv_comment,iv_finish;
	private TextView tv_lessoning,tv_commenting,tv_finishing,tv_all;
	private LinearLayout llNoData;
	private View loadingView;    // 正在加载提示
	/**
	 * Every page request asks for 10 orders.
	 */
	private static  final int pageSize = 10;
	private int pageNo = 1;//全部订单
	private int pageLesson = 1;//正在上课订单
	private int pageComment = 1;//待评价订单
	private int pageFinish = 1;//已结束订单
	
	PullToRefreshListView order_list;
	/**
	 * This one list backs maAdapter for whichever tab is shown. Tab switches and pull-down
	 * refreshes clear it, and every page task appends its orders to it.
	 */
	private List<Order> orderList = new ArrayList<Order>();
	private OrderAdapter maAdapter;
	/**
	 * Every page task compares this with its own tab number on return, so it must be changed
	 * before a new task starts.
	 */
	private int tag = 1;// 当前订单分类: 1全部 2正在上课 3待评价 4已结束
	private int type = 1;// 1:上拉加载更多 2:下拉刷新
	private Context mActivity;
	private SharedPreferences sp;
	/**
	 * Read once in onCreate and sent with every request; it is an empty string if nothing is
	 * stored.
	 */
	private String parentId;
	private ImageView dot_red1;
	/**
	 * Checked in onRefresh: while it is true, a pull ends at once without a request. Every page
	 * task sets it back to false when it returns for the current tab.
	 */
	private boolean isRefreshing = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_fragment);
		mActivity = this;
		sp = BaseApplication.getSharedPreferences();
		parentId = sp.getString(BaseApplication.PARENTID, "");
	
		initView();
	}
	
	private void initView() {		
		inflater = BaseApplication.getLayoutInflater();
		View actionbarview = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbarview);
		initTopBar();
		centerTV.setText("我的订单");
		rightTV.setVisibility(View.GONE);
	
		leftTV.setOnClickListener(this);
	
		rl_whole = (RelativeLayout)findViewById(R.id.order_whole_ll);
		rl_lesson = (RelativeLayout)findViewById(R.id.order_lessoning_ll);
		rl_comment = (RelativeLayout)findViewById(R.id.order_comment_ll);
		rl_finish = (RelativeLayout)findViewById(R.id.order_finish_ll);
		
		iv_whole = (ImageView)findViewById(R.id.order_whole_iv);
		iv_lesson= (ImageView)findViewById(R.id.order_lessoning_iv);
		iv_comment=(ImageView)findViewById(R.id.order_comment_iv);
		iv_finish=(ImageView)findViewById(R.id.order_finish_iv);
		
		llNoData = (LinearLayout) findViewById(R.id.llNoData);
		loadingView = findViewById(R.id.loading_view);
		tv_lessoning = (TextView)findViewById(R.id.order_tv_lessoning);
		tv_commenting = (TextView)findViewById(R.id.order_tv_commenting);
		tv_finishing = (TextView)findViewById(R.id.order_tv_finishing);
		tv_all = (TextView)findViewById(R.id.order_tv_all);
		dot_red1 = (ImageView)findViewById(R.id.dot_red_shangke);
		
		// The spinner shows from the start. The first page task that returns for the current tab
		// hides it.
		loadingView.setVisibility(View.VISIBLE);
		
		order_list = (PullToRefreshListView)findViewById(R.id.order_list_lv);
		order_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isRefreshing) {
				// A pull down from the start reloads page 1 and empties the list at once. A pull
				// up from the end asks for the next page, which is added after the current rows.
				if (order_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					type = 2;
					orderList.clear();
					maAdapter.notifyDataSetChanged();
				} else if (order_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					type = 1;
				}
				loadData(tag, type);
				} else {
					isRefreshing = false;
					order_list.onRefreshComplete();
				}
			}
		});
		
		maAdapter = new OrderAdapter(mActivity);
		maAdapter.setList(orderList);
		order_list.setAdapter(maAdapter);

		
		order_list.setOnItemClickListener(this);
		// BOTH allows pulling from either end; onRefresh tells the two apart with getCurrentMode.
		order_list.setMode(PullToRefreshBase.Mode.BOTH);
		rl_whole.setOnClickListener(this);
		rl_lesson.setOnClickListener(this);
		rl_comment.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
		iv_whole.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Starts the count task and the first page of the all tab, which run side by side. The caller
	 * must have set tag to 1 first, or the page is dropped when it returns.
	 */
	private void initData() {
		OrderStateTask task2 = new OrderStateTask();
		task2.execute();		
		OrderTask task1 = new OrderTask();
		String[] num = {String.valueOf(pageNo),String.valueOf(pageSize)};
		task1.execute(num);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen, including the first one after onCreate, starts over on the
		// all tab at page 1 and reloads the counts.
		orderList.clear();
		tag = 1;
		pageNo = 1;
		initData();
		changeStaues(iv_whole,iv_lesson,iv_comment,iv_finish);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onClick(View v) {		
		// Each tab case clears the list, hides the no-data view, shows the spinner and resets all
		// four page counters to 1. It sets tag before starting that tab's task, so the result
		// passes the tag check.
		switch (v.getId()) {
		case R.id.back:			
			finish();
			break;
			
		case R.id.order_whole_ll:
			orderList.clear();
			maAdapter.notifyDataSetChanged();
			llNoData.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			tag = 1;
			pageNo = 1;
			pageFinish = 1;
			pageComment = 1;
			pageLesson = 1;
			changeStaues(iv_whole,iv_lesson,iv_comment,iv_finish);
			
			OrderTask taskwhole = new OrderTask();
			String[] num = {String.valueOf(pageNo),String.valueOf(pageSize)};
			taskwhole.execute(num);
			break;
			
		case R.id.order_lessoning_ll:
			orderList.clear();
			maAdapter.notifyDataSetChanged();
			llNoData.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			tag = 2;
			pageNo = 1;
			pageLesson = 1;
			pageFinish = 1;
			pageComment = 1;
       	    changeStaues(iv_lesson,iv_whole,iv_comment,iv_finish);
       	    
       	    OrderLessonTask task = new OrderLessonTask();
       	 	String[] num1 = {String.valueOf(pageLesson),String.valueOf(pageSize)};
       	task.execute(num1);
			break;
			
		case R.id.order_comment_ll:
			orderList.clear();
			maAdapter.notifyDataSetChanged();
			llNoData.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			tag = 3;
			pageNo = 1;
			pageComment = 1;
			pageFinish = 1;
			pageLesson = 1;
       	    changeStaues(iv_comment,iv_lesson,iv_whole,iv_finish);
       	    OrderCommentTask taskComment = new OrderCommentTask();
  			String[] num2 = {String.valueOf(pageComment),String.valueOf(pageSize)};
  			taskComment.execute(num2);
			break;
			
		case R.id.order_finish_ll:
			orderList.clear();
			maAdapter.notifyDataSetChanged();
			llNoData.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			tag = 4;
			pageNo = 1;
			pageComment = 1;
			pageLesson = 1;
			pageFinish = 1;
       	    changeStaues(iv_finish,iv_lesson,iv_whole,iv_comment);
       	    
       	    OrderFinishTask taskFinish = new OrderFinishTask();
          	String[] num3 = {String.valueOf(pageFinish),String.valueOf(pageSize)};
          	taskFinish.execute(num3);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows the first indicator and hides the other three. Callers pass the selected tab's
	 * indicator first.
	 */
	private void changeStaues(ImageView iv1,ImageView iv2,ImageView iv3,ImageView iv4){
		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		iv4.setVisibility(View.GONE);
	}
	
	@Override
	public void back(View v) {
		finish();
	}
   	@Override
	public void onItemClick(AdapterView<?> parent, View view, int poisiton,
			long id) {
		// The position is one past the order's index, so tapping position 1 opens orderList item
		// 0. The order id is passed to OrderActivity as a string extra.
		Order order = maAdapter.getList().get(poisiton - 1);
		int orderId = order.getOrderId();
    
    Intent intent = new Intent(mActivity, OrderActivity.class);
    intent.putExtra("orderId", orderId+"");
			
	  mActivity.startActivity(intent);
	}

   	/**
   	 * Picks the page counter of the given tab: type 1 moves it on by one page, and any other type
   	 * resets it to 1. For example, on tab 3 after the first page, a pull up makes pageComment 2
   	 * and requests page 2 of 10 orders.
   	 */
   	private void loadData(int tag, int type) {
		switch (tag) {
		case 1:
			if (type == 1) {
				pageNo++;
			} else {
				pageNo = 1;
			}
			OrderTask task = new OrderTask();
			String[] num = {String.valueOf(pageNo),String.valueOf(pageSize)};
			task.execute(num);
			break;
		case 2:
			if (type == 1) {
				pageLesson++;
			} else {
				pageLesson = 1;
			}
			OrderLessonTask task2 = new OrderLessonTask();
   	 		String[] num2 = {String.valueOf(pageLesson),String.valueOf(pageSize)};
   	 		task2.execute(num2);
   	 		break;
		case 3:
			if (type == 1) {
				pageComment++;
			} else {
				pageComment = 1;
			}
			OrderCommentTask task3 = new OrderCommentTask();
  			String[] num3 = {String.valueOf(pageComment),String.valueOf(pageSize)};
  			task3.execute(num3);
  			break;
		case 4:
			if (type == 1) {
				pageFinish++;
			} else {
				pageFinish = 1;
			}
			OrderFinishTask task4 = new OrderFinishTask();
  			String[] num4 = {String.valueOf(pageFinish),String.valueOf(pageSize)};
  			task4.execute(num4);
  			break;
		default:
			break;
		}
	}

   	// 全部订单
	public class OrderTask extends AsyncTask<String, Void, Void> {

		/**
		 * Written in doInBackground and read in onPostExecute. An AsyncTask runs only once, so
		 * each request creates a new task.
		 */
		private String resultData;
		private DataPage<Order> mlist;

		@Override
		protected Void doInBackground(String... params) {
			String number = params[0];
			String Size = params[1];
			
			// The page number and size arrive as strings and are parsed back here. A non-numeric
			// value throws NumberFormatException.
			resultData = GGLAPI.getInstance().getOrder(parentId, Integer.parseInt(number), Integer.parseInt(Size));
		    
			// A null response leaves mlist null, which onPostExecute treats like an empty page.
			if (resultData != null) {
				Gson gson = new Gson();
				mlist = gson.fromJson(resultData,
						new TypeToken<DataPage<Order>>() {}.getType());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread. A page of a tab left meanwhile is dropped; otherwise it ends
			// the loading and refresh states first, whatever the result.
			if (tag != 1) return;
			loadingView.setVisibility(View.GONE);
			isRefreshing = false;
			order_list.onRefreshComplete();
			// A page with no orders leaves the list as it is. The no-data view shows only when the
			// adapter's list is also empty, so an empty later page keeps earlier pages visible.
			if (mlist != null && mlist.getData().size() > 0) {
				Log.i("zcx", "orderList="+orderList.size());
				orderList.addAll(mlist.getData());
				maAdapter.notifyDataSetChanged();
				llNoData.setVisibility(View.GONE);
			} else if (maAdapter.getList().size() > 0) {
				llNoData.setVisibility(View.GONE);
			} else {
				llNoData.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//正在上课
	public class OrderLessonTask extends AsyncTask<String, Void, Void>{
		private String resultData;

		/**
		 * Unlike OrderTask, this task takes the order list out of the DataPage in the background.
		 * A null DataPage or null data leaves mlist null, which counts as an empty page.
		 */
		private List<Order>mlist;
		private DataPage<Order> temp;
    	@Override
		protected Void doInBackground(String... params) {
    		
    		String number = params[0];
			String Size = params[1];
			
			// Same page parameters as OrderTask, but this calls the in-class endpoint.
			resultData = GGLAPI.getInstance().getOrderLessoning(parentId, Integer.parseInt(number), Integer.parseInt(Size));
		    if (resultData != null) {
				Gson gson = new Gson();
				temp = gson.fromJson(resultData,
						new TypeToken<DataPage<Order>>() {}.getType());
				if(temp!=null){
					mlist = temp.getData();		
			
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// The in-class page is kept only while tag is still 2.
			if (tag != 2) return;
			loadingView.setVisibility(View.GONE);
			isRefreshing = false;
			order_list.onRefreshComplete();
			if (mlist != null && mlist.size() > 0) {
				orderList.addAll(mlist);
				maAdapter.notifyDataSetChanged();
				llNoData.setVisibility(View.GONE);
			} else if (maAdapter.getList().size() > 0) {
				llNoData.setVisibility(View.GONE);
			} else {
				llNoData.setVisibility(View.VISIBLE);
			}
		}	
	}
	
	//评论
	public class OrderCommentTask extends AsyncTask<String, Void, Void>{
		private String resultData;
		private List<Order>mlist;
		private DataPage<Order> temp;
    	@Override
		protected Void doInBackground(String... params) {
    		
   		 	String number = params[0];
			String Size = params[1];
			
			// Same flow as OrderLessonTask, but it calls the to-be-rated endpoint and is kept only
			// while tag is 3.
			resultData = GGLAPI.getInstance().getOrderComment(parentId, Integer.parseInt(number), Integer.parseInt(Size));
		    if (resultData != null) {
				Gson gson = new Gson();
				temp = gson.fromJson(resultData,
						new TypeToken<DataPage<Order>>() {}.getType());
				if(temp != null){
					mlist = temp.getData();			
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if (tag != 3) return;
			loadingView.setVisibility(View.GONE);
			isRefreshing = false;
			order_list.onRefreshComplete();
			if (mlist != null && mlist.size() > 0) {
				orderList.addAll(mlist);
				maAdapter.notifyDataSetChanged();
				llNoData.setVisibility(View.GONE);
			} else if (maAdapter.getList().size() > 0) {
				llNoData.setVisibility(View.GONE);
			} else {
				llNoData.setVisibility(View.VISIBLE);
			}
		}	
	}
	
	//已完成
	public class OrderFinishTask extends AsyncTask<String, Void, Void>{
		private String resultData;
		private List<Order>mlist;
		private DataPage<Order> temp;
    	@Override
		protected Void doInBackground(String... params) {
    		
    		String number = params[0];
			String Size = params[1];
			
			// Same flow again, calling the finished-orders endpoint and kept only while tag is 4.
			resultData = GGLAPI.getInstance().getOrderFinish(parentId, Integer.parseInt(number), Integer.parseInt(Size));
		    if (resultData != null) {
				Gson gson = new Gson();
				temp = gson.fromJson(resultData,
						new TypeToken<DataPage<Order>>() {}.getType());	
				if(temp != null){
					mlist = temp.getData();			
			
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if (tag != 4) return;
			loadingView.setVisibility(View.GONE);
			isRefreshing = false;
			order_list.onRefreshComplete();
			if (mlist != null && mlist.size() > 0) {
				orderList.addAll(mlist);
				maAdapter.notifyDataSetChanged();
				llNoData.setVisibility(View.GONE);
			} else if (maAdapter.getList().size() > 0) {
				llNoData.setVisibility(View.GONE);
			} else {
				llNoData.setVisibility(View.VISIBLE);
			}
		}	
	}
	
	//返回订单状态数字
	public class OrderStateTask extends AsyncTask<String, Void, Void>{
		private String resultData;
		private OrderNumStat temp;
		@Override
		protected Void doInBackground(String... params) {
			// Takes no parameters; only parentId is sent. ParseData turns the response into the
			// tab counts, and temp stays null if the response is null.
			resultData = GGLAPI.getInstance().getOrderState(parentId);	  
		    Log.e("Order","resultData=="+resultData);
		    if(resultData != null){
		    	temp = ParseData.parseOrderState(resultData);
		    }
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// If temp is null, every count label keeps its previous state.
			if (temp != null) {
				int inprogressNum = temp.getInProgressNum();
				temp.getInProgressRed();
				int ungradeNum =temp.getUngradeNum();
				int endedNum = temp.getEndedNum();
				
				// A negative count leaves that label, and for in-class the red dot, unchanged. The red
				// dot shows only when the in-class orders have something new.
				if(inprogressNum>=0){
					tv_lessoning.setText("("+inprogressNum+")");
					tv_lessoning.setVisibility(View.VISIBLE);
	
					dot_red1.setVisibility(temp.getInProgressRed() > 0 ? View.VISIBLE : View.GONE);
				}
				if(ungradeNum>=0){
					tv_commenting.setText("("+ungradeNum+")");
					tv_commenting.setVisibility(View.VISIBLE);
				}
				if(endedNum>=0){
					tv_finishing.setText("("+endedNum+")");
					tv_finishing.setVisibility(View.VISIBLE);
				}
				
				// The all label adds the three counts: for example, 2 in class, 3 to be rated and
				// 5 finished show "(10)". It is set even when a label above was skipped.
				int all = inprogressNum+ungradeNum+endedNum;
				tv_all.setText("("+all+")");	
				tv_all.setVisibility(View.VISIBLE);
			}
		}
		
	}

}
