/*
 * Shows a paged list of courses from a server search and keeps every query filter (category,
 * keywords, teacher, gender, weekdays, radius, coordinates, sort order, page) in fields of the
 * activity. Each search path updates those fields, usually clears courseList and resets pagenumber
 * to 1, then calls loadate. The search paths are the search button, the history popup, the sort
 * popup, the distance tab, the filter popup callback, returned activity results, pull-to-refresh
 * and load-more. loadate posts a form through a CreatViewTask with task id 0, and results come
 * back through onPostExecute, which appends the parsed page and refreshes the adapter. Message
 * code 100 from GetLocation only updates Lat and Long, and loadflag is true from the moment a
 * request starts until any result arrives.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.CourseSearchAdapter;
import com.bc.ggj.parent.adapter.SearchAdapter;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.Searchcourse;
import com.bc.ggj.parent.task.CreatViewTask;
import com.bc.ggj.parent.task.GetLocation;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.ui.home.HomeCourseMapActivity;
import com.bc.ggj.parent.util.DBprovider;
import com.bc.ggj.parent.util.JSONParser;
import com.bc.ggj.parent.util.LatXYUtil;
import com.bc.ggj.parent.util.PopupWindowDissInterface;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.util.Threadinterface;
import com.bc.ggj.parent.util.ViewHolder;
import com.bc.ggj.parent.widget.CourseSearchPopupWindow;
import com.bc.ggj.parent.widget.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CourseSearchActivity extends BaseActivity implements Handler.Callback, Threadinterface, View.OnClickListener,  PopupWindowDissInterface, AdapterView.OnItemClickListener,CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener{
	/**
	 * Set to the most recently created activity in onCreate.
	 */
	public static CourseSearchActivity instance = null;
	CourseSearchAdapter adapter;
	Bundle getdata;
	/** 顶部布局 */
	LinearLayout llTop;
	/** 返回 */
	ImageView ivBack;
	ImageView cs_back;
	/** 搜索按钮 */
	Button btnSearch;
	String  keywords;
	private String key;
	String categoryId;
	String orderBy;
	String gende;
	String teacherId;
	String id;
	String name;
	String radiusKm;
	/**
	 * Selected weekday entries. The filter popup callback or a result with request code 0 replaces
	 * this list, and loadate joins it into a comma string.
	 */
	ArrayList<String > weekdays ;
	/**
	 * Set by loadate and cleared by onPostExecute. The distance tab and the popup search button
	 * start no request while it is true.
	 */
	boolean loadflag;
	/**
	 * Built with this activity as callback and code 100, so location fixes arrive in handleMessage
	 * as message 100.
	 */
	GetLocation getLocation;
	EditText etSearch;
	
	/** 单价布局 */
	LinearLayout cs_danjia;
	/** 价格文本 */
	TextView cs_danjia_text;
	/** 距离布局 */
	LinearLayout cs_juli;
	/** 距离文本 */
	TextView cs_juli_text;
	/** 筛选 */
	LinearLayout cs_shaixuan;
	/** 筛选文本 */
	TextView cs_shaixuan_text;
	/** 搜索结果ListView */
	CustomListView cs_listview;
	/** 地图模式Button */
	Button cs_gomap;
		/** *搜索框弹出的popActivity */
	private PopupWindow popupWindowSearch;
	SearchAdapter searchAdapter;
	/**
	 * Filter popup, rebuilt on each filter tap and set to null by PopDismiss. onActivityResult
	 * calls into it for request codes 0 and 1, so it must exist when those results return.
	 */
	CourseSearchPopupWindow mPop;
	List<String> history=new ArrayList<String>();
	private View popupViewSearch;
	ListView search_listview;
	EditText etPSearch;
		//综合排序
		/** *综合排序弹出的popActivity */
		private PopupWindow popupWindowComposite;
		private View popupCompositeView;
		private ListView lvComposite;
		/**
		 * Labels for the sort popup. The position of each label is mapped to an orderBy code in
		 * initCompositePop, and CompositeAdapter marks the label at compositeIndex.
		 */
		private String[] composites = {"综合排序" , "评论由高到低" ,"单价由高到低排序" ,"单价由低到高排序" ,"开课时间由近到远"};
		private CompositeAdapter compositeAdapter;
		public int compositeIndex = 0;//排序位置
	/**
	 * Placeholder coordinates; onCreate overwrites both from LatXYUtil before the first load.
	 */
	Double Lat=34.547588;
	Double Long=120.280787;
	private View loadingView;
	private final int Pagesize = 10;//每页条数
	private int pagenumber = 1;//当前页数	
	/** 默认站点id */
	String  siteId="1";
	/**
	 * Passed to CourseSearchAdapter in initView. It is emptied before each fresh search and grows
	 * by one page per result.
	 */
	List<Course>  courseList = new ArrayList<Course>();
	/**
	 * Order matters here: the intent bundle and defaults are read first, and initView runs before
	 * any load because loadate shows loadingView and the key branch writes etSearch. Without a key
	 * the first page loads with the category id from the "data" bundle; with a key the key becomes
	 * the search keyword.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		 gende="0";
		 orderBy="3";//默认综合排序
		 weekdays=new ArrayList<String>();
		 // The "data" bundle must be present, because later loads take the category id from
		 // getdata.getString("id").
		 getdata=getIntent().getBundleExtra("data");
		 getLocation= new GetLocation(this,this,100);
		 keywords="";
		 radiusKm="0";
		 Lat=LatXYUtil.Lat;
		 Long=LatXYUtil.Long;
		setContentView(R.layout.course_search);
		initView();	
		key=this.getIntent().getExtras().getString("key", null);
		teacherId=this.getIntent().getExtras().getString("teacherId", "");
		id=this.getIntent().getExtras().getString("id", "");
		name=this.getIntent().getExtras().getString("name", "");
           if(StringUtil.isEmpty(key)){
			if(StringUtil.isEmpty(teacherId)){
				// No teacher: the radius argument is "0", which loadate does not send.
				loadate(0, "1",getdata.getString("id"), keywords,gende,weekdays, Lat+"" , Long+"", orderBy,"0", pagenumber +"",Pagesize+"",teacherId);	
			}else{
				// A teacher id is given: the radius argument is null and the teacher id is added
				// to the form.
				loadate(0, "1",getdata.getString("id"), keywords,gende,weekdays, Lat+"" , Long+"", orderBy,null, pagenumber +"",Pagesize+"",teacherId);	
			}
			cs_listview.setVisibility(View.VISIBLE);
	   }else if(key!=null&&key.length()>0){
		   courseList.clear();
		   keywords=key;
		   etSearch.setText(key);
		 loadHttpData();
	   }
	}
	/**
	 * Repeats the last search using the current fields. Callers set pagenumber first; the category
	 * always comes from getdata, not from categoryId.
	 */
	private void loadHttpData() {
		loadate(0, "1",getdata.getString("id"), keywords,gende,weekdays, Lat+"" , Long+"",orderBy,radiusKm + "", pagenumber +"",Pagesize+"",teacherId);
	}
	private void initView() {
		llTop = (LinearLayout) findViewById(R.id.llTop);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		etSearch=(EditText) findViewById(R.id.etSearch);
		etSearch.setOnClickListener(this);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		cs_danjia = (LinearLayout) findViewById(R.id.cs_danjia);
		cs_danjia_text=(TextView) findViewById(R.id.cs_danjia_text);
		cs_juli = (LinearLayout) findViewById(R.id.cs_juli);
		cs_juli_text=(TextView) findViewById(R.id.cs_juli_text);
		cs_listview = (CustomListView) findViewById(R.id.cs_listview);
		cs_shaixuan = (LinearLayout) findViewById(R.id.cs_shaixuan);
		cs_shaixuan_text=(TextView) findViewById(R.id.cs_shaixuan_text);
		cs_gomap=(Button) findViewById(R.id.cs_gomap);
		loadingView = findViewById(R.id.loading_view);
		cs_listview.setOnItemClickListener(this);
		cs_listview.setOnRefreshListener(this);
		cs_listview.setOnLoadListener(this);
		adapter=new CourseSearchAdapter(this, courseList);
		cs_listview.setAdapter(adapter);
		
		cs_danjia.setOnClickListener(this);
		cs_juli.setOnClickListener(this);
		cs_gomap.setOnClickListener(this);
		cs_gomap.setFocusable(true);
		cs_shaixuan.setOnClickListener(this);
	}
	/**
	 * Stores its arguments back into the fields, so a later loadHttpData repeats the same search.
	 * It then builds the POST form. siteId, coordinates, orderBy, pageNo and pageSize are always
	 * sent, and the other keys only when they carry a value.
	 */
	private void loadate(int taskid,String tempSiteId,String tempCategoryId,String tempKeywords,String gender,List<String> weekdays,String coordinateX,String coordinateY,String orderBy,String radiusKm,String pageNo,String pageSize,String teacherId){
		
		loadflag=true;//防止多次重复点击
		 siteId=tempSiteId;
		 gende=gender;
		 categoryId=tempCategoryId;
		 ArrayList<String > tempweekday=(ArrayList<String>) weekdays;
		 // Coordinates round-trip through strings such as Lat+"". A value that is not a number
		 // throws NumberFormatException before any request starts.
		 Lat=Double.parseDouble(coordinateX);
		 Long=Double.parseDouble(coordinateY);
		 keywords=tempKeywords;
		 this.radiusKm=radiusKm;
		 this.teacherId=teacherId;
		CreatViewTask mCreatviewtask = new CreatViewTask(this, 1);
		Map<String, String> form = new HashMap<String, String>();//初始化数据源
		String url = URLConfig.Serviceaddr+ "/ggjapiprj/webService/course/searchCourses";
		form.put("siteId",siteId);//站点
		if(!(categoryId==null||categoryId.length()==0)){
			form.put("categoryId",categoryId);//课程分类
		}
		if(!(keywords==null||keywords.length()==0)){
			form.put("keywords",keywords);//搜索关键法
		}
		if(!(this.teacherId==null||this.teacherId.length()==0)){
		  form.put("teacherId",teacherId);//老师id
		}
		// gender must be non-null. "0" means no limit and leaves the key out.
		if(gender.equals("1")||gender.equals("2")){
		 form.put("gender",gender);//0无限制 1男  2女
		}
		String week="";
		// Joins with commas and no trailing comma, e.g. ["1","3"] becomes "1,3".
		for(int i =0;i<tempweekday.size();i++){
			if(i==tempweekday.size()-1){
				week+=tempweekday.get(i);
			}else{
				week+=tempweekday.get(i)+",";
			}
		}
		// Weekdays are joined with commas and sent only when some but not all seven days are
		// chosen and there is no "不限" entry.
		if((!(week.length()==0))&&(!(tempweekday.size()==7))&&(!week.contains("不限"))){
		form.put("weekdays",week);//上课星期
		}
		// The radius is sent only when it is neither empty nor "0".
		if((!StringUtil.isEmpty(this.radiusKm))&&(!"0".equals(this.radiusKm))){
			form.put("radiusKm", this.radiusKm);//半径
		} 
		 form.put("coordinateX",coordinateX);
		 form.put("coordinateY",coordinateY);
		 form.put("orderBy",orderBy);
		 form.put("pageNo",pageNo);
		 form.put("pageSize",pageSize);
		 Log.e("from", form+"");
		// Id 0 is the only task id that onPostExecute handles.
		mCreatviewtask.setId(taskid);
		mCreatviewtask.setPostForm(form);
		mCreatviewtask.execute(url); 
		// Hidden again in onPostExecute.
		loadingView.setVisibility(View.VISIBLE);
	}
	@Override
	public Handler.Callback getCallback() {
		return this;
	}
	@Override
	public void beforeAsyn() {
	}
	/**
	 * Ends the loading, refresh and load-more states for every id before parsing. For id 0, if
	 * totalCount is no more than the rows the adapter already shows, the list is told there is
	 * nothing more. Otherwise the page is appended: totalCount 12 with 10 shown appends, and with
	 * 12 shown stops. Parse errors are printed and the list stays as it was.
	 */
	@Override
	public void onPostExecute(int id, Object result) {
		loadingView.setVisibility(View.GONE);
		cs_listview.onRefreshComplete();//下拉刷新结束
		cs_listview.onLoadMoreComplete();//上拉加载更多结束。
		loadflag=false;
		// Replaced by the parsed result in case 0.
		Searchcourse  mSearchcourse=new Searchcourse();
		switch (id) {
		case 0:
			 try{
				mSearchcourse = JSONParser.getT(result.toString(), Searchcourse.class);
				if(mSearchcourse.getTotalCount()<=adapter.getCount()){
					cs_listview.onNoLoadMore();
				}else{
					cs_listview.setVisibility(View.VISIBLE);
					courseList.addAll(mSearchcourse.getData());
					adapter.notifyDataSetChanged();	
				} 
		 	 }catch(Exception e){
		 		 e.printStackTrace();
		 	 }
		    break;
		default:
			break;
		}
	}
	
	/**
	 * Code 100 carries a location Bundle. Any other code is treated as a task id and passed on to
	 * onPostExecute. Returns false in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				Bundle mBundle = (Bundle) msg.obj;
				if(mBundle!=null){
					Lat = mBundle.getDouble("Lat");
					Long = mBundle.getDouble("Long");
				}
				break;
			default:
				onPostExecute(msg.what, msg.obj);
			break;
		}
		return false;
	}
	/**
	 * The colour #639fe5 marks the active tab (sort, distance or filter) and #232323 marks the
	 * inactive ones.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		case R.id.etSearch:
			// The current keywords stay until the search popup starts a new search.
			initPopSearch();
			break;
		// Starts a fresh search from page 1 with the trimmed text of the search field; the sort
		// order and other filters are kept.
		case R.id.btnSearch:
			cs_danjia_text.setTextColor(Color.parseColor("#232323"));
			cs_juli_text.setTextColor(Color.parseColor("#639fe5"));
			courseList.clear();
			adapter.notifyDataSetChanged();
			keywords = etSearch.getText().toString().trim();
			pagenumber = 1;
			loadHttpData();
			break;
		case R.id.cs_danjia://综合
			initCompositePop();
			break;
		// Resets the sort label and index and clears the list even while a request is running. The
		// new request with orderBy "3" starts only when loadflag is false.
		case R.id.cs_juli:
			compositeIndex=0;
			cs_danjia_text.setText("综合排序");
			cs_danjia_text.setTextColor(Color.parseColor("#232323"));
			cs_juli_text.setTextColor(Color.parseColor("#639fe5"));
			cs_shaixuan_text.setTextColor(Color.parseColor("#232323"));
			courseList.clear();
			adapter.notifyDataSetChanged();
			pagenumber = 1;
			if(!loadflag){
			orderBy="3";//默认综合排序
			loadHttpData();
			}
			break;
		// Hands the popup the current gender, radius, weekdays and category name and id. Its
		// choices come back through domethord.
		case R.id.cs_shaixuan:
			if(mPop!=null){
				mPop=null;
			}
			mPop = new CourseSearchPopupWindow(this,gende, radiusKm, weekdays, getdata.getString("name"), getdata.getString("id"), this);
			mPop.showAsDropDown(cs_shaixuan, 0, 0);
			mPop.setAnimationStyle(R.style.popwin_anim_style);
			break;
		case R.id.cs_gomap://地图模式
			Intent mintent= new Intent(this,HomeCourseMapActivity.class);
			startActivity(mintent);
			break;
		default:
			break;
		}
	}
	/**
	 * All three branches need resultCode 100. Request code 0 returns weekdays, 1 returns a
	 * category and 2 returns a search keyword. The first two also update mPop.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
		if(requestCode==0&&resultCode==100){
		 Bundle mbundle=data.getBundleExtra("data");
		 weekdays= mbundle.getStringArrayList("times");
		 mPop.updateTime(weekdays);
		}
		if(requestCode==1&&resultCode==100){
			 Bundle returndata=data.getBundleExtra("data");
			 mPop.updateType(returndata.getString("name"), returndata.getString("id"));
			 // Storing the category in getdata makes later loadHttpData calls search within it.
			 getdata.putString("name",returndata.getString("name"));
			 getdata.putString("id",returndata.getString("id"));;
			}
		if(requestCode==2&&resultCode==100){
			if(data!=null){
		    String searchinfo=data.getStringExtra("key");
		    courseList.clear();
		    adapter.notifyDataSetChanged();
		    keywords=searchinfo;
			etSearch.setText(searchinfo);
			loadHttpData();
			}
		}
		}
	}
	
	/**
	 * Callback from the filter popup; doid is unused. It resets the sort to "3" and the page to 1,
	 * keeps the chosen filters, and loads with typeid as the category. Later loadHttpData calls
	 * read the category from getdata instead.
	 */
	@Override
	public void domethord(int doid, String sex, String tempRadiusKm,
			ArrayList<String> time,String typeid) {
		compositeIndex = 0;
		cs_danjia_text.setText("综合排序");
		cs_danjia_text.setTextColor(Color.parseColor("#232323"));
		cs_juli_text.setTextColor(Color.parseColor("#232323"));
		cs_shaixuan_text.setTextColor(Color.parseColor("#639fe5"));
		courseList.clear();
		adapter.notifyDataSetChanged();
		pagenumber = 1;
		radiusKm = tempRadiusKm;
		 weekdays = time;
		 categoryId=typeid;
		orderBy = "3";
		gende=sex;
		loadate(0, "1",typeid, keywords,gende,weekdays, Lat+"" , Long+"", orderBy,radiusKm, pagenumber +"",Pagesize+"",teacherId);
	}
	/**
	 * courseList is not cleared, so the next page is appended to what is shown.
	 */
	public void loadmore(){
		pagenumber++;
		loadHttpData();
	}
	/**
	 * Reloads page 1. onRefresh clears the list first so the page is not appended twice.
	 */
	public void refash(){
		pagenumber = 1;
		loadHttpData();
	}
	//初始化切换综合排序Popupwindow
	private void initCompositePop() {
		if(popupCompositeView!= null){
			popupCompositeView = null;
		}
		// Inflated again on each open, so the adapter reads the current compositeIndex for its
		// check mark.
		popupCompositeView = LayoutInflater.from(this).inflate(R.layout.pop_composite_layout, null);
		lvComposite = (ListView) popupCompositeView.findViewById(R.id.lvComposite);
		compositeAdapter = new CompositeAdapter(this);
		lvComposite.setAdapter(compositeAdapter);
		lvComposite.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 to 4 match the composites labels; any other position keeps the
				// previous orderBy.
				cs_danjia_text.setText(composites[position]);
				cs_danjia_text.setTextColor(Color.parseColor("#639fe5"));
				switch(position){
					case 0 : orderBy = "3";//综合排序
					         break;
					case 1 : orderBy = "7";//评论由高到低排序
				             break;
					case 2 : orderBy = "2";//单价由高到低排序
							 break;
					case 3 : orderBy = "1";//单价由低到高排序
			                 break;
					case 4 : orderBy = "6";//开课时间由近到远
			 				 break;
					default: break;
				}
				pagenumber = 1;
				cs_juli_text.setTextColor(Color.parseColor("#232323"));
				cs_shaixuan_text.setTextColor(Color.parseColor("#232323"));
				courseList.clear();
				adapter.notifyDataSetChanged();
				loadate(0, "1",getdata.getString("id"), keywords,gende,weekdays, Lat+"" , Long+"", orderBy,radiusKm, pagenumber +"",Pagesize+"",teacherId);

				// Set after the load so the next open of the popup marks this entry.
				compositeIndex = position ;
				compositeAdapter.notifyDataSetChanged();		
				if(popupWindowComposite!=null){
					popupWindowComposite.dismiss();
				}
			}
		});
		View vCancel = popupCompositeView.findViewById(R.id.vCancel);
		vCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			  if(popupWindowComposite!=null){
					popupWindowComposite.dismiss();
				}
			}});
		// Focusable and full screen. Setting a background drawable together with outside-touchable
		// lets taps outside the list dismiss it.
		popupWindowComposite = new PopupWindow(popupCompositeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
	    popupWindowComposite.setOutsideTouchable(true);
	    popupWindowComposite.setTouchable(true);
	    popupWindowComposite.setBackgroundDrawable(new BitmapDrawable());
		popupWindowComposite.showAsDropDown(cs_danjia);
	}
	/***
	 * 综合排序适配器
	 * 
	 */
	private class CompositeAdapter extends BaseAdapter{
      /**
       * Each row shows one composites label. getItem and getItemId both return the position.
       */
      private Context mContext;
			public CompositeAdapter(Context context){
			mContext=context;
			}
			@Override
			public int getCount() {
				return composites.length;
			}
			
			@Override
			public Object getItem(int arg0) {
				return arg0;
			}
			
			@Override
			public long getItemId(int arg0) {
				return arg0;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(convertView == null){
					convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_composite_item, null);
				}
				TextView tvOrderBy = ViewHolder.get(convertView, R.id.tvOrderBy);
				ImageView ivCheck= ViewHolder.get(convertView, R.id.ivCheck);
				tvOrderBy.setText(composites[position]);
				// Only the row at compositeIndex gets the highlight colour and a visible check
				// image.
				if(position == compositeIndex){
					tvOrderBy.setTextColor(Color.parseColor("#5984B1"));
					ivCheck.setVisibility(View.VISIBLE);
				}else{
					tvOrderBy.setTextColor(Color.parseColor("#808080"));
					ivCheck.setVisibility(View.GONE);
				}
				return convertView;
			}
		}
	 
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back closes the sort popup first, then the filter popup, and only finishes when
			// neither is open. super.onKeyDown still runs in every case.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				if(popupWindowComposite!=null){
					popupWindowComposite.dismiss();
					popupWindowComposite=null;
				}else {
					if(mPop!=null){
						// Reaches the popup through its static instance field rather than through
						// mPop.
						CourseSearchPopupWindow.instance.popDismiss();
						PopDismiss();
					}else
						finish();
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		public void PopDismiss(){
			mPop = null;
		}
		/***
		 * 搜索框点击弹出框
		 */

		private void initPopSearch() {
			if(popupViewSearch!= null){
				popupViewSearch = null;
			}
			popupViewSearch = LayoutInflater.from(this).inflate(R.layout.search_course_teacher_popupwindow, null);
			search_listview=(ListView) popupViewSearch.findViewById(R.id.search_listview);
			history = DBprovider.getInstance(this).get();
			searchAdapter=new SearchAdapter(this, history);
			search_listview.setAdapter(searchAdapter);
			search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A history pick keeps the current sort order, unlike the popup search button.
					keywords = searchAdapter.getItem(position).toString();
					etSearch.setText(keywords);
					pagenumber = 1;
					courseList.clear();
					adapter.notifyDataSetChanged();
					loadHttpData();
					if(popupWindowSearch!=null){
						popupWindowSearch.dismiss();
					}
				}});
			etPSearch = (EditText) popupViewSearch.findViewById(R.id.etPSearch);
			popupViewSearch.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// keywords and the search field change even when a request is running; in that
					// case no new request starts and the list is kept.
					keywords = etPSearch.getText().toString().trim();
					pagenumber = 1;
					if(!loadflag){
						orderBy="3";//默认综合排序
						courseList.clear();
						adapter.notifyDataSetChanged();
					loadHttpData();
					}
					etSearch.setText(keywords);
					if(popupWindowSearch!=null){
						popupWindowSearch.dismiss();
					}
				}
			});
			
			popupViewSearch.findViewById(R.id.tvClear).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				 DBprovider.getInstance(CourseSearchActivity.this).clearHistory();
				 // Re-reads history after clearing, then closes the popup.
				 history = DBprovider.getInstance(CourseSearchActivity.this).get();
				 searchAdapter.notifyDataSetChanged();
				 if(popupWindowSearch!=null){
						popupWindowSearch.dismiss();
					}
				}});

			popupViewSearch.findViewById(R.id.vCancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(popupWindowSearch!=null){
						popupWindowSearch.dismiss();
					}
				}
			});
			popupWindowSearch= new PopupWindow(popupViewSearch, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		    popupWindowSearch.setOutsideTouchable(true);
		    popupWindowSearch.setTouchable(true);
		    popupWindowSearch.setBackgroundDrawable(new BitmapDrawable());
		    // Shown at the top of the window that holds ivBack.
		    popupWindowSearch.showAtLocation(ivBack, Gravity.TOP, 0, 0);
		}

		/**
		 * The clicked position is one more than the course index, so row 1 opens courseList item
		 * 0.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent =  new Intent(this, CourseDetailActivityV2.class);
			String courseId = ((Course) adapter.getList().get(position-1)).getCourseId()+"";
			intent.putExtra("courseId", courseId);
			startActivity(intent);
		}
		@Override
		public void onLoadMore() {
			loadmore();
		}
		@Override
		public void onRefresh() {
			courseList.clear();
			adapter.notifyDataSetChanged();
			refash();
		}
}
