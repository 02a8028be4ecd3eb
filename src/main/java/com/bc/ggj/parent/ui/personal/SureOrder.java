/*
 * Confirms a course sign-up. It decodes the course JSON from the intent and fills the course
 * panel, then asks the server for the parent's default student for that course. The chosen student
 * can be replaced through Selectstudent, which returns under request code 100. Submitting posts an
 * order built from the parent, teacher, course and student ids, and the reply's state picks
 * Paymoney, PaySuccess or a prompt. Click listeners for the student panel and the submit button
 * are attached only in the default-student callbacks, so no order can be sent before that request
 * finishes.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.AddOrder;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.ErrorId;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.model.Student;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.util.DateUtil;
import com.bc.ggj.parent.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认订单界面
 */
public class SureOrder extends BaseActivity implements View.OnClickListener {
    private LayoutInflater inflater;
	// 课程
    private Course course;
    /**
     * Created once in onCreate and shared by the default-student request and the order request.
     */
    private RequestQueue mQueue;
    private TextView tvCourseName, tvTeacherName, tvAddress, tvLessonNum, tvTime, tvTotalPrice,tvSureOrder;
	// 学生
    private TextView tvStudentName,tvNoData,tvStudentAge,tvGender,tvParentName,tvParentTel;
    private LinearLayout llEditInfo;
    
    /**
     * -1 means the sign-up status is unknown. setStudent overwrites it only when the student
     * carries a flag, and submit switches on it.
     */
    private int isSignUpCourse = -1;
    
    /**
     * data holds the course JSON. userId, receiverName and receiverPortrait are not used here;
     * they are only passed on to Paymoney or PaySuccess.
     */
    private String data,userId,receiverName,receiverPortrait,parentId;

    /**
     * Either the server's default student or the one picked in Selectstudent. Its id goes into the
     * order parameters.
     */
    private Student student;
    
    private boolean isChoose = false;//是否选择了报名学生
    ImageView so_back;
    /**
     * Shown while either request is in flight and hidden by that request's callbacks.
     */
    private View loadaingView;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sure_order);
        mQueue = Volley.newRequestQueue(this);
        inflater = BaseApplication.getLayoutInflater();
        // The order matters: initInfo fills data and parentId, initView calls setData, which
        // builds course from data, and sendhttp then needs both course and parentId.
        initActionBar();
        initInfo();
        initView();
        sendhttp();
    }
    
    private void initActionBar() {
        View viewActionbar = inflater.inflate(R.layout.actionbar_base, null);
        setCustomActionBar(viewActionbar);
        initTopBar();
        centerTV.setText("确认订单");
        rightTV.setVisibility(View.GONE);
        leftTV.setOnClickListener(this);
    }
    
    
    
    /**
     * Requires a Parent saved under "parentBean". Its id becomes parentId, the string used in the
     * request URL and in the order parameters.
     */
    private void initInfo() {
    	data = getIntent().getStringExtra("data");
    	userId = getIntent().getStringExtra("userId");
    	receiverName = getIntent().getStringExtra("receiverName");
    	receiverPortrait = getIntent().getStringExtra("receiverPortrait");
    	Parent parent = (Parent) CustomSharedPref.getObj(SureOrder.this, "parentBean");
        parentId = parent.getParentId() + "";// 家长Id
	}
    
    private void initView() {
    	loadaingView = findViewById(R.id.loading_view);
    	llEditInfo = (LinearLayout) findViewById(R.id.llEditInfo);
    	tvAddress = (TextView) findViewById(R.id.tvAddress);
    	tvCourseName = (TextView) findViewById(R.id.tvCourseName);
    	tvGender = (TextView) findViewById(R.id.tvGender);
    	tvLessonNum = (TextView) findViewById(R.id.tvLessonNum);
    	tvNoData = (TextView) findViewById(R.id.tvNoData);
    	tvParentName = (TextView) findViewById(R.id.tvParentName);
    	tvParentTel = (TextView) findViewById(R.id.tvParentTel);
    	tvStudentAge = (TextView) findViewById(R.id.tvStudentAge);
    	tvStudentName = (TextView) findViewById(R.id.tvStudentName);
    	tvSureOrder = (TextView) findViewById(R.id.tvSureOrder);
    	tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);
    	tvTime = (TextView) findViewById(R.id.tvTime);
    	tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
    	
    	setData();
    }

	/**
	 * Called only from the two default-student callbacks, whether the request succeeds or fails.
	 */
	private void initListener() {
		llEditInfo.setOnClickListener(this);
		tvSureOrder.setOnClickListener(this);
	}
	
	/**
	 * 设置课程信息
	 */
	private void setData() {
		// course is assigned only when the intent carried non-empty JSON.
		if(!StringUtil.isEmpty(data)){
			course = new Gson().fromJson(data, Course.class);
			if(!StringUtil.isEmpty(course.getCourseName())){
				tvCourseName.setText(course.getCourseName() + "");
			}
			if(!StringUtil.isEmpty(course.getTeacherName())){
				tvTeacherName.setText(course.getTeacherName());
			}
			if(course.getCourseStartTime()!=null){
				tvTime.setText(DateUtil.getTime(course.getCourseStartTime() + ""));
			}
			if(!StringUtil.isEmpty(course.getScheduleDescription())){
				// The schedule is appended on a new line after whatever tvTime already holds,
				// which is either the formatted start time or the layout's text.
				tvTime.setText(tvTime.getText().toString() + "\n" + course.getScheduleDescription());
			}
			if(!StringUtil.isEmpty(course.getAgencyAddress())){
				tvAddress.setText(course.getAgencyAddress());
			}
			if(course.getLessonNum()!=null){
				tvLessonNum.setText(course.getLessonNum() + "节");
			}
			// Shows the total divided by 100.0, so 12800 displays as "128.0" and 5 as "0.05".
			tvTotalPrice.setText(course.getTotalPrice()/100.0 + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.llEditInfo:
			Intent mIntent = new Intent(this, Selectstudent.class);
            mIntent.putExtra("courseId", course.getCourseId()+"");
            // Tells Selectstudent which student is current, or "-99" when none has been set yet.
            mIntent.putExtra("id",student == null ? "-99" : student.getStudentId() + "");
            startActivityForResult(mIntent, 100);
			break;
		case R.id.tvSureOrder:
			submit();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode 100 with a non-null intent is handled; resultCode is not checked.
		// Integer.parseInt and Short.parseShort throw NumberFormatException on a missing or
		// non-numeric extra.
		if(requestCode==100&&data!=null){
			tvNoData.setVisibility(View.GONE);
			Student student = new Student();
            student.setBirthday(data.getStringExtra("birthday"));
            student.setBirthYear(Integer.parseInt(data.getStringExtra("birthYear")));
            student.setContactName(data.getStringExtra("contactName"));
            student.setContactPhone(data.getStringExtra("contactPhone"));
            student.setGender(Short.parseShort(data.getStringExtra("gender")));
            student.setParentId(Integer.parseInt(data.getStringExtra("parentId")));
            student.setState(Short.parseShort(data.getStringExtra("state")));
            student.setStudentId(Integer.parseInt(data.getStringExtra("studentId")));
            student.setStudentName(data.getStringExtra("studentName"));
            String str = data.getStringExtra("isSignUpCourse");
            // A missing or empty sign-up flag is read as 0, so submit will place an order for that
            // student.
            if (StringUtil.isEmpty(str)) str = "0";
            student.setIsSignUpCourse(Short.parseShort(str));
            setStudent(student);
            // The local variable shadows the field, so the pick is stored here, after the labels
            // have been filled.
            this.student = student;
		}
	}
	
	/**
     * 请求默认报名学生信息
     * 请求失败或返回错误时显示“没有学生信息”
     */
	private void sendhttp() {
        loadaingView.setVisibility(View.VISIBLE);
        // parentId and the course id are path segments, so parent 12 and course 34 give
        // ".../getDefaultStudent/12/34".
        String url = URLConfig.Serviceaddr + "/ggjapiprj/webService/parent/getDefaultStudent/" + parentId + "/" + course.getCourseId();
        StringRequest defaultStudentRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	initListener();
            	// An empty body shows the no-data label.
            	if (StringUtil.isEmpty(response)) {
            		tvNoData.setVisibility(View.VISIBLE);
            		loadaingView.setVisibility(View.GONE);
            		return;
            	}
            	// Any body containing "errorId" is handled as an error. Every code, including -99
            	// and -6, ends in the same no-data label. A non-numeric errorId makes parseInt
            	// throw.
            	if (response.contains("errorId")) {
                    ErrorId errorId = new Gson().fromJson(response,ErrorId.class);
                    switch (Integer.parseInt(errorId.getErrorId())) {
                    case -99:
                        // 异常,未知
                        tvNoData.setVisibility(View.VISIBLE);
                        break;
                    case -6:
                        // 一个数据也没有
                    	tvNoData.setVisibility(View.VISIBLE);
                        break;
                    default:
                    	tvNoData.setVisibility(View.VISIBLE);
                    	break;
                    }
                }else{
                	// Any other body is decoded as a Student, and setStudent marks it as chosen.
                	student = new Gson().fromJson(response, Student.class);
                	setStudent(student);
                }
            	loadaingView.setVisibility(View.GONE);
            }
            	
        }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	initListener();
                	tvNoData.setVisibility(View.VISIBLE);
                	loadaingView.setVisibility(View.GONE);
                }
            });
        mQueue.add(defaultStudentRequest);
    }
	
	/**
	 * 设置学生
	 * @param student
	 */
	protected void setStudent(Student student) {
        // A null student shows the no-data label and clears isChoose, so submit refuses to order.
        if (student == null) {
            tvNoData.setVisibility(View.VISIBLE);
            isChoose = false;
        } else {
            tvNoData.setVisibility(View.GONE);
            isChoose = true;

            if(!StringUtil.isEmpty(student.getStudentName())){
            	tvStudentName.setText(student.getStudentName());
            }
            // The age is the current year minus the birth year, so a child born eight years
            // earlier shows "8岁".
            if(!StringUtil.isEmpty(student.getBirthYear() + "")){
            	 Time t = new Time();
                 t.setToNow();
            	tvStudentAge.setText((t.year - student.getBirthYear()) + "岁");
            }
            // Only 1 and 2 set the label; any other gender value leaves the previous text in
            // place.
            switch (student.getGender()) {
			case 1:
				tvGender.setText("男");
				break;
			case 2:
				tvGender.setText("女");
			default:
				break;
			}
            if(!StringUtil.isEmpty(student.getContactName())){
            	tvParentName.setText(student.getContactName());
            }
            if(!StringUtil.isEmpty(student.getContactPhone())){
            	tvParentTel.setText(student.getContactPhone());
            }
            if(student.getIsSignUpCourse()!=null){//0==未报名，1==已经报名
            	isSignUpCourse = student.getIsSignUpCourse();
            }
        }
    }
	
	/**
	 * 去下单
	 */
	private void submit() {
		// isChoose is set only by setStudent, so a student must have been shown before an order
		// can be placed.
		if(!isChoose){
			BaseApplication.showPormpt("请选择报名的学生");
			return;
		}
		// -1 and 0 both place the order and 1 only prompts. Any other value does nothing.
		switch (isSignUpCourse) {
		case -1://报名状态未知，直接下单
			loadaingView.setVisibility(View.VISIBLE);
			addOrder();
			break;
		case 0://未报名，无订单信息
			loadaingView.setVisibility(View.VISIBLE);
			addOrder();
			break;
		case 1://已报名，且拥有订单信息
			BaseApplication.showPormpt("您已经报过名了！");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 下单
	 */
	private void addOrder() {
		String url = URLConfig.Serviceaddr + "/ggjapiprj/webService/order/addOrder";
        // A POST whose form body comes from getParams below.
        StringRequest defaultStudentRequest = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	loadaingView.setVisibility(View.GONE);
            	// Codes other than -99, -25 and -32 show no prompt; the loading view is already
            	// hidden by then.
            	if (response.contains("errorId")) {
            		com.bc.ggj.parent.model.Error error = new Gson().fromJson(response, com.bc.ggj.parent.model.Error.class);
            		switch (error.errorId) {
					case -99:
						BaseApplication.showPormpt("服务器未知异常");
						break;
					case -25:
						BaseApplication.showPormpt("报名人数已满，不能报名了");
						break;
					case -32:
						BaseApplication.showPormpt("账号限制使用，不能报名");
						break;
					default:
						break;
					}
            	}else{
            		AddOrder data = new Gson().fromJson(response, AddOrder.class);
            		// State "1" opens Paymoney with the order id, course name, total and parentId.
            		// "2" opens PaySuccess. "0" only prompts, and any other state does nothing.
            		// Both screen switches close this activity.
            		if(data.state.equals("1")){//支付
            			Intent mIntent = new Intent(SureOrder.this, Paymoney.class);
                        mIntent.putExtra("userId", userId);
                        mIntent.putExtra("receiverName", receiverName);
                        mIntent.putExtra("receiverPortrait", receiverPortrait);
                        mIntent.putExtra("orderId", data.orderId);
                        mIntent.putExtra("courseName", data.courseName);
                        mIntent.putExtra("totalPrice", data.totalPrice);
                        mIntent.putExtra("platformAccountId", parentId);
                        startActivity(mIntent);
                        finish();
            		}else if(data.state.equals("2")){//免费
            			Intent mIntent = new Intent(SureOrder.this, PaySuccess.class);
                        mIntent.putExtra("userId", userId);
                        mIntent.putExtra("receiverName", receiverName);
                        mIntent.putExtra("receiverPortrait", receiverPortrait);
            			startActivity(mIntent);
	                    finish();
            		}else if(data.state.equals("0")){//已下单
            			BaseApplication.showPormpt("您已经报过名了！");
            		}
            	}
            }
            	
        }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	BaseApplication.showPormpt("网络异常，请稍后再试");
                	loadaingView.setVisibility(View.GONE);
                }
            }){
        	@Override
        	protected Map<String, String> getParams() throws AuthFailureError {
        		Map<String, String> map = new HashMap<String, String>();
        		map.put("parentId", parentId + "");
        		map.put("teacherId", course.getTeacherId() + "");
        		map.put("courseId", course.getCourseId() + "");
        		map.put("studentId", student.getStudentId() + "");
        		return map;
        	}
        };
        mQueue.add(defaultStudentRequest);
	}
	
}
