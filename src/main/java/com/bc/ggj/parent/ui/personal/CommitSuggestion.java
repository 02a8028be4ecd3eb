/*
 * Lets a parent submit written feedback. The text is posted in the background together with a
 * fixed type and the parent's stored id and name, and a prompt reports the outcome. The top-bar
 * right button submits the text, and the left button closes the screen.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.ErrorId;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

public class CommitSuggestion extends BaseActivity implements View.OnClickListener {

    private EditText ed_set_suggestion;
    /**
     * Fixed value sent as the type argument of every submission.
     */
    private static final String type = "2";
    private String parentId;
    private String parentName;//家长名称
    private String suggestion;//建议
    SharedPreferences sp;
    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_suggestion);
        initView();
    }

    private void initView() {
        inflater = BaseApplication.getLayoutInflater();
        sp = BaseApplication.getSharedPreferences();
        View actionBar = inflater.inflate(R.layout.actionbar_base, null);
        setCustomActionBar(actionBar);
        initTopBar();
        centerTV.setText("意见反馈");
        rightTV.setText("提交");
        rightTV.setOnClickListener(this);
        leftTV.setOnClickListener(this);
        ed_set_suggestion = (EditText) findViewById(R.id.ed_set_suggestion);
        ed_set_suggestion.setOnClickListener(this);
        // Both values default to an empty string when nothing is stored, and they are still sent
        // that way.
        parentId = sp.getString(BaseApplication.PARENTID, "");
        parentName = sp.getString(BaseApplication.PARENTNAME, "");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.illustrate:
                // Trimming means input made only of whitespace is rejected with a prompt instead
                // of being sent.
                if (ed_set_suggestion.getText().toString().trim().length() > 0) {
                    CommitSuggestionTask task = new CommitSuggestionTask();
                    task.execute();
                } else {
                    BaseApplication.showPormpt("请输入您想反馈的意见");
                }
                break;
            case R.id.ed_set_suggestion:
                // Tapping the field removes its hint text.
                ed_set_suggestion.setHint(null);
                break;
            default:
                break;
        }
    }

    public class CommitSuggestionTask extends AsyncTask<String, Void, Void> {

        ErrorId temp;
        String resultData;

        @Override
        protected Void doInBackground(String... params) {
            // Trimmed the same way as the check in onClick, so the text sent matches the text that
            // passed the check.
            suggestion = ed_set_suggestion.getText().toString().trim();
            resultData = GGLAPI.getInstance().commitSuggestion(CommitSuggestion.type, parentId, parentName, suggestion);
            if (resultData != null) {
                // Parsed only when the request returned something; otherwise temp stays null and
                // onPostExecute shows no prompt at all.
                temp = ParseData.parseErrorId(resultData);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (temp != null) {
                // An errorId of "0" counts as success and any other value as failure; calling
                // equals on the literal avoids a null dereference when errorId is null.
                if ("0".equals(temp.getErrorId())) {
                    BaseApplication.showPormpt("提交成功");
                } else {
                    BaseApplication.showPormpt("提交失败");
                }
            }
        }
    }

}
