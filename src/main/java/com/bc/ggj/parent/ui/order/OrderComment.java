/*
 * Collects a star rating and a text comment for one order and submits them with the ids passed in
 * by the order screen. The rating and the remaining-character count update live as the user edits.
 * Tapping the action bar's right-hand text starts OrderCommentTask, which sends the comment on a
 * background thread. The screen closes only when the reply's error id is "0"; otherwise a prompt
 * is shown and the input stays for another try.
 */
package com.bc.ggj.parent.ui.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.ErrorId;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

public class OrderComment extends BaseActivity implements View.OnClickListener{
    private LayoutInflater inflater;
    private TextView title;
    private TextView right;
    private RatingBar rating;
    private EditText editText;
    private TextView tv_rating_num;
    private TextView tv_word_num;
    private String orderId;
    private String creatorId;
    private String teacherId;
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_comment);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        initView();
    }

    private void initView(){
        View actionbar = inflater.inflate(R.layout.actionbar_base, null);
        // The base class installs the inflated layout as the action bar, after which its title and
        // right-hand text are found through the activity's findViewById.
        setCustomActionBar(actionbar);
        title = (TextView)findViewById(R.id.title);
        title.setText("评价");
        right = (TextView)findViewById(R.id.illustrate);
        // The right-hand action bar text is the submit control; onClick matches its id.
        right.setText("提交");
        right.setOnClickListener(this);

        rating = (RatingBar)findViewById(R.id.comment_rating_bar);
        rating.setClickable(true);
        tv_rating_num = (TextView)findViewById(R.id.tv_rating_num);
        tv_word_num = (TextView)findViewById(R.id.tv_word_num);
        // Shows the bar's starting rating before the user touches it.
        tv_rating_num.setText(rating.getRating() + "");
        editText = (EditText) findViewById(R.id.comment_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                // Remaining count is 150 minus the current length, so 20 typed characters show
                // 130.
                String length = editText.getText().toString();
                tv_word_num.setText("还可以输入"+(150-length.length())+"个字");
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                tv_rating_num.setText(rating+"");
            }
        });

        // The ids arrive under the same keys OrderActivity uses when starting this screen; any
        // missing key leaves its field null.
        orderId=getIntent().getStringExtra("orderId");
        creatorId=getIntent().getStringExtra("creatorId");
        teacherId=getIntent().getStringExtra("teacherId");
        courseId=getIntent().getStringExtra("courseId");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.illustrate:
                saveData();
                break;
        }
    }


    /**
     * Each tap starts a new task, so tapping twice submits twice.
     */
    private void saveData(){
        OrderCommentTask task = new OrderCommentTask();
        task.execute();
    }

    public class OrderCommentTask extends AsyncTask<String, Void, Void> {
        private String editString;
        private String resultData;
        private int ratNum;

        @Override
        protected Void doInBackground(String... params) {
            editString=editText.getText().toString();
            // The cast drops the fraction, so a rating of 3.5 is sent as 3.
            ratNum=(int)rating.getRating();

            Log.e("pinglun",orderId+"1="+courseId+"2="+teacherId+"3="+ratNum+"4="+editString+"5="+creatorId);
            resultData = GGLAPI.getInstance().setComment(orderId,courseId,teacherId,ratNum,editString,creatorId);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The screen closes once the comment is stored; a failure keeps it for another try.
            ErrorId reply = ParseData.parseErrorId(resultData);
            // A reply that does not parse, or one whose error id is not "0", counts as failure.
            if (reply == null || !"0".equals(reply.getErrorId())) {
                BaseApplication.showPormpt("评价失败");
                return;
            }
            finish();
        }
    }
}
