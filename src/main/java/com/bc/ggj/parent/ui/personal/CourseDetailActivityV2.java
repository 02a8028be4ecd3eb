/*
 * Loads one course by id from the teacher service with Volley and fills the detail screen from the
 * JSON, parsed into a Course with Gson. Until the response arrives only the back button reacts.
 * setCourse then enables the place, chat and teacher rows, and enables the sign-up row only when
 * places remain. Several values from the response are kept in fields for later taps: the raw JSON,
 * the teacher's chat name, nickname and portrait, the teacher id and the coordinates. Chat and
 * sign-up first check the stored parent id against the "-99" not-logged-in marker. The request
 * queue is stopped when the activity is destroyed.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.chat.chatui.activity.ChatActivity;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.DateUtil;
import com.bc.ggj.parent.util.PortraitLoad;
import com.bc.ggj.parent.util.StringUtil;
import com.google.gson.Gson;

public class CourseDetailActivityV2 extends BaseActivity implements View.OnClickListener {
    private TextView tv_agencyName, tv_lessonWeek, tv_lessonTime, tv_lessonPrice, tv_studentNumber, tv_ageteach,
            tv_ratingNum, tv_totalNum, tv_teachname, tv_exp, tv_coursePlace, tv_courseInfo, tv_courseTime, tv_courseNum,
            tv_courseName, tv_sign, tv_elseNum, tv_totalPrice;
    private RatingBar csi_rating;
    private LinearLayout ll_agency, ll_teacher, ll_sign, ll_place, ll_chat;
    private ImageView iv_touxiang;
    private String courseId, parentId, teacherHx, teacherNickname, teacherPortait, teacherId;
    private RequestQueue requestQueue;
    /**
     * Fallback coordinates, replaced by the agency's own when the course has both; they are passed
     * to AgencyPlaceActivity.
     */
    private double lat = 34.547588;
    private double lng = 120.280787;
    private SharedPreferences sp;
    /**
     * Raw response text, kept so that sign-up can forward the whole course to SureOrder unchanged.
     */
    private String result;//课程详情信息
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail_v2);
        requestQueue = Volley.newRequestQueue(this);
        sp = BaseApplication.getSharedPreferences();
        courseId = getIntent().getStringExtra("courseId");
        // "-99" is the marker for a parent who is not logged in; onClick compares against it
        // before chat and sign-up.
        parentId = sp.getString(BaseApplication.PARENTID, "-99");
        initView();
        getCourse();
    }

    private void getCourse() {
        // Two placeholders, filled with courseId and parentId in that order: courseId "12" and
        // parentId "-99" give ".../course/getCourse/12/-99".
        String url = URLConfig.baseTeacherUrl + "/course/getCourse/%s/%s";
        Log.e("wk", String.format(url, courseId, parentId));
        StringRequest stringRequest = new StringRequest(String.format(url, courseId, parentId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        // The spinner is hidden on both success and error, so it never stays up
                        // after the request ends.
                        loadingView.setVisibility(View.GONE);
                        // An empty body hides the spinner but leaves the screen unfilled and shows
                        // no prompt.
                        if (!StringUtil.isEmpty(json)) {
                            result = json;
                            // A body that parses to null is handled in setCourse, which shows a
                            // failure prompt.
                            Course course = new Gson().fromJson(json, Course.class);
                            setCourse(course);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingView.setVisibility(View.GONE);
                BaseApplication.showPormpt("服务器未知异常");
            }
        });
        // Adding the request to the queue starts it; Volley delivers both callbacks on the main
        // thread, so they can touch views directly.
        requestQueue.add(stringRequest);
    }

    /**
     * 设置课程信息
     *
     * @param course
     */
    protected void setCourse(Course course) {
        // On null the method returns before any listener is attached, so only the back button
        // keeps working.
        if (course == null) {
            BaseApplication.showPormpt("获取数据失败");
            return;
        }
        if (!StringUtil.isEmpty(course.getCourseName())) {
            tv_courseName.setText(course.getCourseName());
        }

        //获取教师id
        teacherId = course.getTeacherId() + "";

        teacherHx = course.getImUserName();

        teacherNickname = course.getNickName();
        teacherPortait = course.getPortrait();
        // The coordinates are replaced only when both are present; X is used as latitude and Y as
        // longitude.
        if (course.getAgencyCoordinateX() != null && course.getAgencyCoordinateY() != null) {
            lat = course.getAgencyCoordinateX();
            lng = course.getAgencyCoordinateY();
        }
        // The price is divided by 100 for display, so a stored 12000 is shown as 120.0.
        tv_totalPrice.setText("￥" + course.getTotalPrice()/100.0);
        if (course.getLessonPrice() != null) {
            // Also divided by 100 for display: a lesson price of 4550 shows as "(￥45.5/节)".
            tv_lessonPrice.setText("(￥" + (course.getLessonPrice().intValue()/100.0) + "/节)");
        }

        // The total is shown after a slash, next to the remaining count in tv_elseNum.
        tv_totalNum.setText("/" + course.getTotalRecruitNum());
        tv_elseNum.setText(course.getRemainSignupNum() + "");

        if (!StringUtil.isEmpty(course.getAgencyName())) {
            ll_agency.setVisibility(View.VISIBLE);
            tv_agencyName.setText(course.getAgencyName());
        } else {
            ll_agency.setVisibility(View.GONE);//机构名称为空,则隐藏
        }

        if (!StringUtil.isEmpty(course.getTeacherName())) {
            tv_teachname.setText(course.getTeacherName());
        }
        if (course.getTeachYear() != null) {
            tv_ageteach.setText(course.getTeachYear() + "年教龄");
        }
        if (!StringUtil.isEmpty(course.getSelfIntro())) {
            tv_exp.setText(course.getSelfIntro());
        }
        if (course.getTotalStudentNum() != null) {
            tv_studentNumber.setText(course.getTotalStudentNum() + "");
        }
        if (course.getLessonNum() != null) {
            tv_courseNum.setText(course.getLessonNum() + "节");
        }
        tv_courseTime.setText(course.getLessonMinutes() + "分钟");
        if (!StringUtil.isEmpty(course.getScheduleDescription())) {
            tv_lessonWeek.setText(course.getScheduleDescription());
        }

        if (!StringUtil.isEmpty(course.getCourseStartTime() + "") && !StringUtil.isEmpty(course.getCourseEndTime() + "")) {
            // Start and end times go to DateUtil.getTime as strings and are joined with "至".
            tv_lessonTime.setText(DateUtil.getTime(course.getCourseStartTime() + "") + "至" + DateUtil.getTime(course.getCourseEndTime() + ""));
        }
        if (!StringUtil.isEmpty(course.getAgencyAddress())) {
            // A remark, when present, is put in parentheses after the address: address "A" with
            // remark "B" shows "A(B)".
            if (StringUtil.isEmpty(course.getRemark())) {
                tv_coursePlace.setText(course.getAgencyAddress());
            } else {
                tv_coursePlace.setText(course.getAgencyAddress() + "(" + course.getRemark() + ")");
            }
        }

        if (!StringUtil.isEmpty(course.getCourseIntro())) {
            tv_courseInfo.setText(course.getCourseIntro());
        }
        // Sign-up stays tappable only while places remain; otherwise its listener is removed, so
        // the greyed row does nothing.
        if(course.getRemainSignupNum()>0){
            tv_sign.setText("我要报名");
            ll_sign.setOnClickListener(this);//可以报名
            ll_sign.setBackgroundColor(Color.parseColor("#ff7f00"));//背景色
        }else{
            tv_sign.setText("名额已满");
            ll_sign.setOnClickListener(null);//不可以报名
            ll_sign.setBackgroundColor(Color.parseColor("#9c9c9c"));//背景色
        }
        
        if(course.getTotalScore()!=null && course.getGradeTimes() != null){
            int totalScore=course.getTotalScore();
            int gradeTimes=course.getGradeTimes();
            float sorce;
            if (gradeTimes != 0) {
                // divided as floating point: 23 / 5 gives 4.6
                sorce=(float) totalScore / gradeTimes;
            } else {
            	// With no ratings the score is set to 0, because 0f / 0 would produce NaN on the
            	// label and the rating bar.
            	sorce=0;
            }
            tv_ratingNum.setText(sorce + "分");
            csi_rating.setRating(sorce);
        }else{
            // If either value is missing the score is shown as 0.
            tv_ratingNum.setText(0 + "分");
            csi_rating.setRating(0);
        }
        PortraitLoad.SmallImage(course.getPortrait(), iv_touxiang, this);
        // Attached only after data has loaded, so these rows cannot open chat or teacher screens
        // with unset fields.
        initListener();//对控件设置监听器
    }


    private void initView() {
        View actionBar = LayoutInflater.from(this).inflate(R.layout.actionbar_base, null);
        setCustomActionBar(actionBar);
        initTopBar();
        leftTV.setOnClickListener(this);
        rightTV.setVisibility(View.GONE);
        centerTV.setText("课程详情");

        tv_exp = (TextView) findViewById(R.id.tv_exp);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_elseNum = (TextView) findViewById(R.id.tv_elseNum);
        tv_ageteach = (TextView) findViewById(R.id.tv_ageteach);
        tv_totalNum = (TextView) findViewById(R.id.tv_totalNum);
        tv_courseNum = (TextView) findViewById(R.id.tv_courseNum);
        tv_ratingNum = (TextView) findViewById(R.id.tv_ratingNum);
        tv_teachname = (TextView) findViewById(R.id.tv_teachname);
        tv_agencyName = (TextView) findViewById(R.id.tv_agencyName);
        tv_courseInfo = (TextView) findViewById(R.id.tv_courseInfo);
        tv_courseName = (TextView) findViewById(R.id.tv_courseName);
        tv_courseTime = (TextView) findViewById(R.id.tv_courseTime);
        tv_lessonTime = (TextView) findViewById(R.id.tv_lessonTime);
        tv_lessonWeek = (TextView) findViewById(R.id.tv_lessonWeek);
        tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        tv_coursePlace = (TextView) findViewById(R.id.tv_coursePlace);
        tv_lessonPrice = (TextView) findViewById(R.id.tv_lessonPrice);
        tv_studentNumber = (TextView) findViewById(R.id.tv_studentNumber);
        csi_rating = (RatingBar) findViewById(R.id.csi_rating);

        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);

        ll_teacher = (LinearLayout) findViewById(R.id.ll_teacher);
        ll_sign = (LinearLayout) findViewById(R.id.ll_sign);

        ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
        ll_place = (LinearLayout) findViewById(R.id.ll_place);
        ll_agency = (LinearLayout) findViewById(R.id.ll_agency);

        loadingView = findViewById(R.id.loading_view);
        // Visible from start-up until one of the request callbacks hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 对控件设置监听器
     */
    private void initListener() {
        ll_place.setOnClickListener(this);
        ll_chat.setOnClickListener(this);
        ll_teacher.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.ll_place:
                Intent intent = new Intent(this, AgencyPlaceActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
                break;
            case R.id.ll_chat:
                // Chat needs a logged-in parent; otherwise the login screen is opened.
                if ("-99".equals(parentId)) {
                    BaseApplication.showPormpt("您还未登录，请先登录您的账号！");
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                } else {
                    // A missing or empty chat user name means chat cannot be opened, so a toast is
                    // shown instead.
                    if (teacherHx != null && teacherHx.length() > 0) {
                        Intent intent2 = new Intent(this, ChatActivity.class);
                        intent2.putExtra("userId", teacherHx);
                        intent2.putExtra("receiverName", teacherNickname);
                        intent2.putExtra("receiverPortrait", teacherPortait);
                        intent2.putExtra("chatType", 1);
                        startActivity(intent2);
                    } else {
                        Toast.makeText(this, "页面数据异常，请返回重新进入", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ll_teacher:
                // teacherId was set by setCourse, which is also what attaches this row's listener.
                Intent intent3 = new Intent(this, TeacherActivityV2.class);
                intent3.putExtra("teacherId", teacherId);
                startActivity(intent3);
                break;
            case R.id.ll_sign:
                if ("-99".equals(parentId)) {
                    BaseApplication.showPormpt("您还未登录，请先登录您的账号！");
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                } else {
                    // SureOrder receives the raw course JSON together with the teacher's chat
                    // details.
                    Intent mIntent = new Intent(this, SureOrder.class);
                    mIntent.putExtra("data", result);
                    mIntent.putExtra("userId", teacherHx);
                    mIntent.putExtra("receiverName", teacherNickname);
                    mIntent.putExtra("receiverPortrait", teacherPortait);
                    startActivity(mIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so requests still pending are not processed after the
        // activity is gone.
        requestQueue.stop();
    }
}
