/*
 * Shows one course's details. onCreate reads the course id from the launching intent and the
 * stored parent id, binds the layout's views into an Elements holder, and starts a background
 * request. The reply comes back through handleMessage into onPostExecute, which parses the JSON
 * into a GetCourse and fills the views. onPostExecute also copies the teacher's id, chat name,
 * nickname and portrait into fields that onClick later passes to the teacher, chat and order
 * screens. Until that reply is parsed those fields stay null, so taps made earlier act on empty
 * values.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.CourseWeekAdapter;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.chat.chatui.activity.ChatActivity;
import com.bc.ggj.parent.model.GetCourse;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.task.CreatViewTask;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.Imagedownload;
import com.bc.ggj.parent.util.JSONParser;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.util.Threadinterface;
import com.bc.ggj.parent.util.TimeUtil;
import com.bc.ggj.parent.widget.ListViewScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;

public class CourseDetailActivity extends BaseActivity implements Threadinterface, Handler.Callback, View.OnClickListener {
    private Elements elements;
    private String signupState;
    private LayoutInflater inflater;
    private ListView ls_worktime;
    private CourseWeekAdapter mAdapter;
    private SharedPreferences sp;
    private View loadingView;
    private Imagedownload mImagedownload;
    /**
     * The teacher fields are written only in onPostExecute and read only in onClick.
     */
    private String teacherId;
    private String teacherHx;
    private String teacherNickname;
    private String teacherPortait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Elements must exist before courseId and parentId are stored in it and before initmember
        // binds views into it.
        elements = new Elements();
        mImagedownload = new Imagedownload();
        elements.courseId = getIntent().getStringExtra("courseId");
        sp = BaseApplication.getSharedPreferences();
        // "-99" is the value used when no parent id is stored; onClick compares against it to
        // decide whether to send the user to login, and it also goes into the request URL.
        elements.parentId = sp.getString(BaseApplication.PARENTID, "-99");
        // The layout must be set before initmember, because findViewById finds nothing without it;
        // loadate in turn needs loadingView, which initmember binds.
        setContentView(R.layout.course_detail);
        initmember();
        loadate();
    }

    private void initmember() {

        this.inflater = BaseApplication.getLayoutInflater();
        View actionBar = inflater.inflate(R.layout.actionbar_base, null);
        setCustomActionBar(actionBar);
        initTopBar();
        leftTV.setOnClickListener(this);
        // Back is the only top-bar action; the right item is hidden.
        rightTV.setVisibility(View.GONE);
        centerTV.setText("课程详情");
        elements.cd_teachersex = (ImageView) findViewById(R.id.cd_teachersex);
        elements.cd_baomingbutton = (LinearLayout) findViewById(R.id.cd_baomingbutton);
        elements.cd_detailtext = (TextView) findViewById(R.id.cd_detailtext);
        elements.cd_course_length = (TextView) findViewById(R.id.cd_course_length);
        elements.cd_coursenumber = (TextView) findViewById(R.id.cd_coursenumber);
        elements.cd_addr = (TextView) findViewById(R.id.cd_addr);
        ls_worktime = (ListView) findViewById(R.id.cd_wordaytime);
        elements.cd_coursetime = (TextView) findViewById(R.id.cd_coursetime);
        elements.cd_endtime = (TextView) findViewById(R.id.cd_endtime);
        elements.cd_ratingtext = (TextView) findViewById(R.id.cd_ratingtext);
        elements.cd_teachtime = (TextView) findViewById(R.id.cd_teachtime);
        elements.cd_teachername = (TextView) findViewById(R.id.cd_teachername);
        elements.cd_limit = (TextView) findViewById(R.id.cd_limit);
        elements.cd_price = (TextView) findViewById(R.id.cd_price);
        elements.cd_yibaoming = (TextView) findViewById(R.id.cd_yibaoming);
        elements.cd_totalprice = (TextView) findViewById(R.id.cd_totalprice);
        elements.cd_title = (TextView) findViewById(R.id.cd_title);
        elements.cd_photo = (ImageView) findViewById(R.id.cd_photo);
        elements.cd_rating = (RatingBar) findViewById(R.id.cd_rating);
        elements.cd_ll_teach = (LinearLayout) findViewById(R.id.cd_ll_teach);
        elements.cd_chat = (LinearLayout) findViewById(R.id.cd_chart);
        elements.cd_chat.setOnClickListener(this);
        elements.cd_ll_teach.setOnClickListener(this);
        elements.cd_baomingbutton.setOnClickListener(this);
        loadingView = findViewById(R.id.loading_view);
    }

    /**
     * Shows the loading view and requests the course at getCourse/{courseId}/{parentId}; the
     * parent id is "-99" when none is stored. The task id 0 is not checked by onPostExecute.
     */
    private void loadate() {
        loadingView.setVisibility(View.VISIBLE);
        CreatViewTask mTask = new CreatViewTask(this);
        mTask.setId(0);
        String url = URLConfig.Serviceaddr + "/ggjapiprj/webService/course/getCourse/"
                + elements.courseId + "/" + elements.parentId;
        mTask.execute(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                onBackPressed();
                break;

            case R.id.cd_ll_teach://查看老师信息
                Intent teacherIntent = new Intent(CourseDetailActivity.this, TeacherActivityV2.class);
                teacherIntent.putExtra("teacherId", teacherId);
                startActivity(teacherIntent);
                break;

            case R.id.cd_chart:
                // Chat needs a logged-in parent and the teacher's chat name from the course reply.
                // An empty or null name means the reply has not arrived or lacked it, so a toast
                // asks the user to come back in.
                if (elements.parentId == "-99") {
                    BaseApplication.showPormpt("您还未登录，请先登录您的账号！");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (teacherHx!= null&&teacherHx.length()>0) {
                        Intent chatIntent = new Intent(this, ChatActivity.class);
                        chatIntent.putExtra("userId", teacherHx);
                        chatIntent.putExtra("receiverName", teacherNickname);
                        chatIntent.putExtra("receiverPortrait", teacherPortait);
                        chatIntent.putExtra("chatType", 1);
                        startActivity(chatIntent);
                    } else {
                        Toast.makeText(this, "页面数据异常，请返回重新进入", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.cd_baomingbutton:
                if (elements.parentId == "-99") {
                    BaseApplication.showPormpt("您还未登录，请先登录您的账号！");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // SureOrder gets the raw JSON reply, not the parsed course, together with the
                    // teacher's chat details; before a reply arrives all of these are null.
                    Intent mIntent = new Intent(this, SureOrder.class);
                    mIntent.putExtra("data", elements.result);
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
    public boolean handleMessage(Message msg) {
        // Passes msg.what as the id and msg.obj as the reply. Returning false lets the Handler's
        // own handleMessage run as well, as Handler.Callback specifies.
        onPostExecute(msg.what, msg.obj);
        return false;
    }

    @Override
    public Handler.Callback getCallback() {
        return this;
    }

    @Override
    public void beforeAsyn() {

    }

    @Override
    public void onPostExecute(int id, Object result) {
        // The loading view is hidden first so it goes away on every reply, empty or not. The raw
        // string is kept even if parsing later fails, because the order screen reads it.
        loadingView.setVisibility(View.GONE);
        elements.result = result != null ? result.toString() : null;
        if (result == null) {
            Toast.makeText(this, "返回数据为空", Toast.LENGTH_SHORT).show();
        } else {
            // Any exception below, such as a non-numeric price or score or a null gender, is only
            // printed. Views filled before it keep their new text, and the rest keep their layout
            // values.
            try {
                DecimalFormat df = new DecimalFormat("######0.00");
                elements.mCourse = JSONParser.getT(result.toString(), GetCourse.class);
                if (elements.mCourse != null) {
                    signupState = elements.mCourse.signupState;
                    teacherId = elements.mCourse.teacherId;
                    teacherHx = elements.mCourse.imUserName;
                    teacherNickname = elements.mCourse.nickName;
                    teacherPortait = elements.mCourse.portrait;
                    elements.cd_title.setText(elements.mCourse.courseName);
                    elements.cd_limit.setText(elements.mCourse.remainSignupNum);
                    // prices are given in cents
                    int price = Integer.parseInt(elements.mCourse.totalPrice);
                    // Example: a totalPrice of "12345" gives 123.45 and shows "¥123.45". The
                    // pattern keeps at least one integer digit and exactly two decimals, so "5"
                    // shows "¥0.05".
                    elements.cd_totalprice.setText("¥" + df.format(price * 0.01));
                    // lessonPrice is unboxed to int only after the null check; when it is null,
                    // the per-lesson price keeps its layout text.
                    if (elements.mCourse.lessonPrice != null) {
                        int dprice = elements.mCourse.lessonPrice;
                        elements.cd_price.setText("¥" + df.format(dprice * 0.01));
                    }
                    elements.cd_yibaoming.setText(elements.mCourse.signedFromApp);
                    // timestamps are given in seconds
                    long startTime = Long.parseLong(elements.mCourse.courseStartTime);
                    long endtime = Long.parseLong(elements.mCourse.courseEndTime);
                    // The seconds are multiplied by 1000 because the formatter takes milliseconds;
                    // both dates use the yyyy-MM-dd pattern.
                    elements.cd_coursetime.setText(TimeUtil.getFormatTimeFromTimestamp(1000 * startTime, "yyyy-MM-dd"));
                    elements.cd_endtime.setText(TimeUtil.getFormatTimeFromTimestamp(1000 * endtime, "yyyy-MM-dd"));
                    mAdapter = new CourseWeekAdapter(this);
                    mAdapter.setList(elements.mCourse.courseSchedules);
                    ls_worktime.setAdapter(mAdapter);
                    ListViewScroll.setListViewHeightBasedOnChildren(ls_worktime);
                    // With no remark the address shows alone; with remark "Room 2" it shows as
                    // "address(Room 2)".
                    if (StringUtil.isEmpty(elements.mCourse.remark)) {
                        elements.cd_addr.setText(elements.mCourse.agencyAddress);
                    } else {
                        elements.cd_addr.setText(elements.mCourse.agencyAddress + "(" + elements.mCourse.remark + ")");
                    }
                    elements.cd_coursenumber.setText(elements.mCourse.lessonNum + "节");
                    elements.cd_course_length.setText(elements.mCourse.lessonMinutes + "分钟");
                    elements.cd_detailtext.setText(elements.mCourse.courseIntro);
                    int totalScore = Integer.parseInt(elements.mCourse.totalScore);
                    int gradeTimes = Integer.parseInt(elements.mCourse.gradeTimes);
                    // The average is float division. For example, totalScore "14" and gradeTimes
                    // "3" give 4.6666665, shown as "4.6666665分" and used as the star rating. With
                    // zero ratings the division is skipped and "0.0分" is shown.
                    float score = 0;
                    if (gradeTimes != 0) {
                        score = (float) totalScore / gradeTimes;
                    }
                    elements.cd_ratingtext.setText(score + "分");
                    elements.cd_rating.setRating(score);
                    elements.cd_teachername.setText(elements.mCourse.nickName);
                    // teachYear may arrive as the text "null". That is treated like a missing
                    // value and leaves the teaching-years view unchanged.
                    if (elements.mCourse.teachYear != null && !elements.mCourse.teachYear.equals("null")) {
                        elements.cd_teachtime.setText(elements.mCourse.teachYear + "年教龄");
                    }
                    // Gender "1" shows the male icon; any other value, including empty, shows the
                    // female icon.
                    if (elements.mCourse.gender.equals("1")) {
                        elements.cd_teachersex.setImageResource(R.drawable.xy_man);
                    } else {
                        elements.cd_teachersex.setImageResource(R.drawable.xy_woman);
                    }
                    // The concatenation makes this URL non-null even when portrait is null, so
                    // displayPortrait always receives a string here.
                    String url = URLConfig.bigPicBaseUrl + elements.mCourse.portrait;
                    displayPortrait(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @SuppressWarnings("deprecation")
    private void displayPortrait(String data) {
        // Builds options that show the default face for an empty URI, honour EXIF orientation,
        // cache on disk, and round corners by the image_round dimension.
        int bigRoundpx = getResources().getDimensionPixelSize(R.dimen.image_round);
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.porfile_face_default)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();
        String url = null;
        if (data != null) {
            url = data;
        }
        ImageLoader.getInstance().displayImage(url,
                new ImageViewAwareR(elements.cd_photo), displayImageOptions);
    }

    /**
     * Holds this screen's view references, the course and parent ids, and the parsed course with
     * its raw reply. It is filled in onCreate, initmember and onPostExecute, and lives as long as
     * the activity.
     */
    private class Elements {
        TextView cd_addr;
        LinearLayout cd_baomingbutton;
        TextView cd_course_length;
        TextView cd_coursenumber;
        TextView cd_coursetime;
        TextView cd_detailtext;
        TextView cd_endtime;
        TextView cd_limit;
        ImageView cd_photo;
        TextView cd_price;
        RatingBar cd_rating;
        TextView cd_ratingtext;
        TextView cd_teachername;
        ImageView cd_teachersex;
        TextView cd_teachtime;
        TextView cd_title;
        TextView cd_totalprice;
        TextView cd_yibaoming;
        LinearLayout cd_ll_teach;
        String courseId;
        String parentId;
        LinearLayout cd_chat;
        GetCourse mCourse;
        Parent temp;
        String result;
    }
}
