/*
 * Shows one order's details, fetched by the order id passed in the launching intent. onCreate
 * binds the views and click listeners, and each onResume starts an OrderInfoTask. That task
 * fetches and parses the order off the main thread, then fills the views and caches the teacher,
 * parent and course ids that the click handlers forward. Taps open the course page, a chat with
 * the teacher, the lesson list, or the comment screen. The order's state code decides the status
 * label, whether the comment button shows, and whether the stored review block appears.
 */
package com.bc.ggj.parent.ui.order;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.chat.chatui.activity.ChatActivity;
import com.bc.ggj.parent.model.Order;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.ui.personal.CourseDetailActivityV2;
import com.bc.ggj.parent.ui.personal.ImageViewAwareR;
import com.bc.ggj.parent.util.DateUtil;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order id read from the intent in onCreate; it is used both to fetch the details and as an
     * extra for the lesson and comment screens.
     */
    private String orderId;
    private TextView title;
    private TextView illustrate;
    private LayoutInflater inflater;
    private TextView order_price_num;
    private TextView order_suss_time;
    private Button order_bot_btn;
    /**
     * Gender label forwarded to the lesson screen; it keeps this initial value unless the loaded
     * order reports gender 1 or 2.
     */
    private String gender = "男";
    private RelativeLayout order_rl_topinfo;
    private RelativeLayout order_rl_class_info;
    private ImageView order_potrait_iv;
    private RatingBar order_ratingbar;
    private TextView order_ask_btn;
    private TextView orderinfo_pare_name;
    private TextView orderinfo_poistion;
    private TextView orderinfo_poistion_tel;
    private TextView order_comment_state;
    /**
     * The gender icons are drawn beside the student's sex field, so they need explicit bounds (set
     * in onCreate) before setCompoundDrawables can show them.
     */
    private Drawable man;
    private Drawable women;
    DisplayImageOptions displayImageOptions;
    private TextView order_info_tv_name;
    private TextView order_info_tv_teach_name;
    private TextView order_info_tv_time;
    private TextView order_teach_year;
    private TextView order_rating_score;

    private TextView order_stu_name;
    private TextView order_stu_age;
    private TextView order_stu_sex;
    private TextView tvComment;
    private TextView tvCommentTime;
    private TextView tvRatingNum;
    private RatingBar rtComment;
    private LinearLayout llComment;
    /**
     * These ids and teacher chat details stay null until OrderInfoTask's onPostExecute fills them,
     * so a tap before loading finishes forwards null extras.
     */
    private String creatorId;
    private String teacherId;
    private String courseId;
    private String teacherHx;
    private String teacherNickname;
    private String teacherPortait;

    String[] array = new String[]{"小班", "中班", "大班", "小学", "初中", "高中", "成人"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_info_activity);
        orderId = getIntent().getStringExtra("orderId");
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Both icons get bounds equal to their minimum size, because setCompoundDrawables draws
        // nothing for a drawable with empty bounds.
        man = getResources().getDrawable(R.drawable.man);
        women = getResources().getDrawable(R.drawable.women);
        man.setBounds(0, 0, man.getMinimumWidth(), man.getMinimumHeight());
        women.setBounds(0, 0, women.getMinimumWidth(), women.getMinimumHeight());
        // initView needs the inflater set on the line above to inflate the custom action bar.
        initView();
    }

    private void initView() {
        // A custom action bar layout replaces the default title; its right-hand text view is
        // hidden because this screen has no action there.
        View actionBar = inflater.inflate(R.layout.actionbar_base, null);
        getActionBar().setCustomView(actionBar,
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT));
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        title = (TextView) actionBar.findViewById(R.id.title);
        title.setText("订单详情");
        illustrate = (TextView) actionBar.findViewById(R.id.illustrate);
        illustrate.setVisibility(View.GONE);
        // From here on the views come from the activity layout, not the action bar, so they are
        // looked up with the activity's findViewById.
        order_ask_btn = (TextView) findViewById(R.id.order_ask_btn);
        order_comment_state = (TextView) findViewById(R.id.order_comment_state);

        order_info_tv_name = (TextView) findViewById(R.id.order_info_tv_name);
        order_info_tv_teach_name = (TextView) findViewById(R.id.order_info_tv_teach_name);
        order_info_tv_time = (TextView) findViewById(R.id.order_info_tv_time);
        order_teach_year = (TextView) findViewById(R.id.order_teach_year);
        order_rating_score = (TextView) findViewById(R.id.order_rating_score);
        order_stu_name = (TextView) findViewById(R.id.order_stu_name);
        order_stu_age = (TextView) findViewById(R.id.order_stu_age);
        order_stu_sex = (TextView) findViewById(R.id.order_stu_sex);

        orderinfo_pare_name = (TextView) findViewById(R.id.orderinfo_pare_name);
        orderinfo_poistion = (TextView) findViewById(R.id.orderinfo_poistion);
        orderinfo_poistion_tel = (TextView) findViewById(R.id.orderinfo_poistion_tel);
        order_price_num = (TextView) findViewById(R.id.order_price_num);
        order_suss_time = (TextView) findViewById(R.id.order_suss_time);

        order_bot_btn = (Button) findViewById(R.id.order_bot_btn);
        order_rl_topinfo = (RelativeLayout) findViewById(R.id.order_rl_topinfo);
        order_rl_class_info = (RelativeLayout) findViewById(R.id.order_rl_class_info);
        order_ratingbar = (RatingBar) findViewById(R.id.order_ratingbar);
        order_potrait_iv = (ImageView) findViewById(R.id.order_potrait_iv);

        tvComment = (TextView) findViewById(R.id.order_tv_comment);
        tvCommentTime = (TextView) findViewById(R.id.order_tv_comment_time);
        tvRatingNum = (TextView) findViewById(R.id.order_tv_ratingnum);
        rtComment = (RatingBar) findViewById(R.id.order_info_comment_ratingbar);
        llComment = (LinearLayout) findViewById(R.id.order_ll_comment);

        // Only these four views react to taps; onClick tells them apart by view id.
        order_rl_class_info.setOnClickListener(this);
        order_bot_btn.setOnClickListener(this);
        order_ask_btn.setOnClickListener(this);
        order_rl_topinfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_rl_topinfo:
                Intent intent4 = new Intent(OrderActivity.this,
                        CourseDetailActivityV2.class);
                // courseId comes from the last loaded order, as String.valueOf of the order's
                // course id.
                intent4.putExtra("courseId", courseId);
                startActivity(intent4);
                break;
            case R.id.order_ask_btn:
                //老师id，老师昵称，老师头像，聊天类型（单聊)
                Intent intent3 = new Intent(OrderActivity.this, ChatActivity.class);
                intent3.putExtra("userId",teacherHx);
                intent3.putExtra("receiverName", teacherNickname);
                intent3.putExtra("receiverPortrait", teacherPortait);
                // Chat type 1 is passed with the teacher's chat account name, nickname and
                // portrait path cached from the order.
                intent3.putExtra("chatType", 1);
                startActivity(intent3);
                break;
            case R.id.order_rl_class_info:
                Intent intent = new Intent(OrderActivity.this,
                        OrderLessonInfo.class);
                intent.putExtra("orderId", orderId);
                // Age and name are read back from the text views that onPostExecute filled, so
                // they are empty text if the order has not loaded yet.
                intent.putExtra("stu_age", order_stu_age.getText().toString());
                intent.putExtra("stu_name", order_stu_name.getText().toString());
                intent.putExtra("stu_gender", gender);
                startActivity(intent);
                break;
            case R.id.order_bot_btn:
                Intent intent2 = new Intent(OrderActivity.this,
                        OrderComment.class);
                intent2.putExtra("orderId",orderId);
                // The comment screen reads these four extras by the same keys when it builds its
                // submit request.
                intent2.putExtra("creatorId",creatorId);
                intent2.putExtra("teacherId",teacherId);
                intent2.putExtra("courseId",courseId);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Maps null, the literal text "null" and the empty string to "", so portrait paths that arrive
     * as "null" are treated as missing.
     */
    private String isNull(String s) {
        if (s == null || "null".equals(s) || s.length() == 0)
            return "";
        return s;
    }

    /**
     * Turns a possibly null Integer timestamp into text, giving "" when it is absent.
     */
    private String isIntegerNull(Integer s) {
        if (s == null)
            return "";
        return String.valueOf(s);
    }

    /**
     * Loads the order on a background thread and applies it to the views on the main thread; temp
     * stays null when the request returns null or parsing yields nothing, and then no view
     * changes.
     */
    public class OrderInfoTask extends AsyncTask<String, Void, Void> {
        private String resultData;
        private Order temp;

        @Override
        protected Void doInBackground(String... arg0) {
            // Runs off the main thread, so it only fetches and parses; all view updates wait for
            // onPostExecute.
            resultData = GGLAPI.getInstance().getOrderInfo(orderId);
            if (resultData != null) {
                Log.e("wk", resultData + "");
                temp = ParseData.parseOrderInfo(resultData);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (temp != null) {
                // String.valueOf turns a missing chat account name into the text "null" rather
                // than null.
                teacherHx=String.valueOf( temp.getTeacherImUserName());
                teacherNickname=temp.getTeacherNickName();
                teacherPortait=isNull(temp.getTeacherPortrait());

                creatorId=String.valueOf(temp.getParentId());
                teacherId=String.valueOf(temp.getTeacherId());
                courseId=String.valueOf(temp.getCourseId());

                displayPortrait(isNull(temp.getTeacherPortrait()));
                order_info_tv_name.setText(temp.getCourseName());
                order_info_tv_time.setText(temp.getScheduleDescription());
                order_info_tv_teach_name.setText(temp.getTeacherNickName());
                order_teach_year.setText(temp.getTeachYear() + "");
                // Average score is the total score divided by the number of gradings.
                int gradeTimes = temp.getGradeTimes();
                // avoid dividing by zero when the teacher has not been graded yet
                if (gradeTimes == 0) {
                    gradeTimes = 1;
                }

                // For example, a total of 45 over 10 gradings gives 4.5 on both the label and the
                // rating bar; with no gradings the divisor is 1, so the total itself is shown.
                float r = (float) temp.getTotalScore() / gradeTimes;
                order_rating_score.setText(r + "");
                order_ratingbar.setRating(r);

                order_stu_name.setText(temp.getStudentName());
                // Age is the current calendar year minus the birth year, so a child born eight
                // years before the current year shows 8, whatever the birthday.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                int age = year - temp.getStudentBirthYear();
                order_stu_age.setText(age + "");
                // Only codes 1 and 2 set a label and icon; any other code leaves the previous
                // gender text and no icon.
                if (temp.getStudentGender() == 1) {
                    gender = "男";
                    order_stu_sex.setCompoundDrawables(man, null, null, null);
                } else if (temp.getStudentGender() == 2) {
                    gender = "女";
                    order_stu_sex.setCompoundDrawables(women, null, null, null);
                }

                orderinfo_pare_name.setText(temp.getContactName());
                orderinfo_poistion.setText(temp.getRelation());
                orderinfo_poistion_tel.setText(temp.getContactPhone());

                // The total price is divided by 100.0 for display, so 12550 shows as "125.5".
                order_price_num.setText(temp.getTotalPrice()/100.0 + "");
                // Only states 2, 3, 4 and 9 are handled; any other code leaves the status label,
                // the bottom button and the comment block as the layout defines them.
                switch (temp.getState()) {
                    case 2:
                        llComment.setVisibility(View.GONE);
                        order_comment_state.setText("上课中");
                        order_comment_state.setTextColor(getResources().getColor(
                                R.color.order_to_comment));
                        order_bot_btn.setVisibility(View.GONE);
                        break;
                    // State 3 is the only one that shows the bottom button, which opens the
                    // comment screen.
                    case 3:
                        llComment.setVisibility(View.GONE);
                        order_comment_state.setText("待评价");
                        order_comment_state.setTextColor(getResources().getColor(
                                R.color.order_to_comment));
                        order_bot_btn.setVisibility(View.VISIBLE);
                        break;
                    // State 4 hides the button and shows the stored review: its text, time and
                    // score.
                    case 4:
                        order_comment_state.setText("已结束");
                        order_comment_state.setTextColor(getResources().getColor(
                                R.color.actionbar_title_color));
                        order_bot_btn.setVisibility(View.GONE);
                        llComment.setVisibility(View.VISIBLE);
                        tvComment.setText(temp.getCommentContent());
                        tvCommentTime.setText(DateUtil.gettimeHHMMss(isIntegerNull(temp.getEvaluatedTime())));
                        // The grade score is cut to its integer part first, so 4.7 becomes 4.0 and
                        // shows as "4.0分".
                        float num = temp.getGradeScore().intValue();
                        rtComment.setRating(num);
                        tvRatingNum.setText(num + "分");
                        break;
                    case 9:
                        llComment.setVisibility(View.GONE);
                        order_comment_state.setText("已取消");
                        order_comment_state.setTextColor(getResources().getColor(
                                R.color.account_edit_text_color_hint));
                        order_bot_btn.setVisibility(View.GONE);
                        break;
                }
                // The paid time is set after the state switch for every order, with "" passed when
                // the order has no paid time.
                order_suss_time.setText(DateUtil.gettimeHHMMss(isIntegerNull(temp.getPaidTime())));
            }
        }
    }

    /**
     * The task runs on every resume, not only on creation, so coming back from the comment screen
     * reloads the order and shows its new state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        OrderInfoTask task = new OrderInfoTask();
        task.execute();
    }

    /**
     * With no portrait path the default face is set as the background and no image is loaded;
     * otherwise the path is appended to the picture base URL.
     */
    private void displayPortrait(String s) {
        if (s == null || "null".equals(s) || s.length() == 0) {
            order_potrait_iv.setBackgroundResource(R.drawable.porfile_face_default);
            return;
        }
        String url = URLConfig.baseUrl_pic_oss + s;
        int bigRoundpx = getResources().getDimensionPixelSize(
                R.dimen.image_round);
        // Options show the default face while loading or when the URI is empty, cache in memory
        // and on disk, respect EXIF orientation, and round the corners by the image_round
        // dimension.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.porfile_face_default)
                .showImageForEmptyUri(R.drawable.porfile_face_default)
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(bigRoundpx))
                .build();
        Log.e("URL", url);
        // The image view is wrapped in ImageViewAwareR before it is handed to the loader.
        ImageLoader.getInstance().displayImage(url,
                new ImageViewAwareR(order_potrait_iv), displayImageOptions);

    }
}
