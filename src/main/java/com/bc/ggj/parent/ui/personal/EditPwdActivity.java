/*
 * Password change screen that checks three fields locally, signs the request and sends it off the
 * UI thread. onClick checks the old password, the new password and its repeat in order, stopping
 * at the first failure with a prompt. When all pass, it builds an MD5 signature over the parent
 * id, both passwords and the partner number, then runs ResetPwdTask. That task calls the service
 * and, back on the UI thread, maps the returned error id to a message, closing the screen when it
 * is "0".
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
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
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

@SuppressLint("InflateParams")
public class EditPwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Appended as the last pair of the signed string.
	 */
	private static final int partner = 1005;
	private SharedPreferences sp;// 用于获取家长id
	private LayoutInflater inflater;// 定制actionbar的对象
	private String parentId;
	private EditText ed_old_pwd;// 旧密码
	private EditText ed_new_pwd;// 新密码
	private EditText ed_new_pwd_again;// 重复输入新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_edit_pwd);
		sp = BaseApplication.getSharedPreferences();
		// Empty string when no parent id is stored; it is still sent and signed.
		parentId = sp.getString(BaseApplication.PARENTID, "");// 获取家长ID

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		inflater = BaseApplication.getLayoutInflater();
		// 定制actionbar
		View actionbar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		initTopBar();
		centerTV.setText("修改密码");
		rightTV.setText("提交");
		// 初始化控件
		ed_old_pwd = (EditText) findViewById(R.id.ed_old_pwd);
		ed_new_pwd = (EditText) findViewById(R.id.ed_new_pwd);
		ed_new_pwd_again = (EditText) findViewById(R.id.ed_new_pwd_again);

		// 控件设置监听
		ed_old_pwd.setOnClickListener(this);
		ed_new_pwd.setOnClickListener(this);
		ed_new_pwd_again.setOnClickListener(this);
		leftTV.setOnClickListener(this);
		rightTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		// 提交
		case R.id.illustrate:
			// checkIsnull returns true when a field has text. The chain therefore runs: old
			// missing, new missing, repeat missing, either new entry shorter than 6, entries
			// differ. E.g. old "abc" with new and repeat "12345" passes the first three and stops
			// at the length check.
			if (!checkIsnull(ed_old_pwd)) {
				BaseApplication.showPormpt("请输入原密码");
			} else if (checkIsnull(ed_old_pwd) && !checkIsnull(ed_new_pwd)) {
				BaseApplication.showPormpt("请输入新密码");
			} else if (checkIsnull(ed_old_pwd) && checkIsnull(ed_new_pwd)
					&& !checkIsnull(ed_new_pwd_again)) {
				BaseApplication.showPormpt("请再次输入新密码");
			} else if (checkLength(ed_new_pwd) || checkLength(ed_new_pwd_again)) {
				BaseApplication.showPormpt("新密码长度不少于6位,请重新输入!");
			} else if (checkSame(ed_new_pwd, ed_new_pwd_again)) {
				BaseApplication.showPormpt("新密码两次输入不一致,请重新输入!");
			} else {
				String oldPwd = ed_old_pwd.getText().toString().trim();
				String newPwd = ed_new_pwd.getText().toString().trim();
				// Built from the trimmed passwords, the same values that are sent, e.g. parent id
				// 7 gives "parentId7oldPwd…newPwd…partner1005".
				String action = "parentId" + parentId + "oldPwd" + oldPwd
						+ "newPwd" + newPwd + "partner" + partner;
				String md5 = StringUtil.stringMD5(action);
				ResetPwdTask task = new ResetPwdTask();
				String[] params = new String[] { oldPwd, newPwd, md5 };
				task.execute(params);
			}
			break;
		// 编辑旧密码
		case R.id.ed_old_pwd:
			ed_old_pwd.setHint(null);
			break;
		// 编辑新密码
		case R.id.ed_new_pwd:
			ed_new_pwd.setHint(null);
			break;
		// 重新输入新密码
		case R.id.ed_new_pwd_again:
			ed_new_pwd_again.setHint(null);
			break;
		}
	}

	/**
	 * 判断输入控件有没有内容
	 * 
	 * @param editText
	 * @return
	 */
	private boolean checkIsnull(EditText editText) {
		if (editText.getText().toString() != null
				&& editText.getText().toString().trim().length() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断输入控件里的字符数是否小于6
	 * 
	 * @param editText
	 * @return
	 */
	private boolean checkLength(EditText editText) {
		// Counts characters after trimming, so surrounding spaces do not count toward the minimum.
		return editText.getText().toString().trim().length() < 6;
	}

	/**
	 * 判断新密码输入是否不一致
	 * 
	 * @param editTextA
	 *            新密码1
	 * @param editTextB
	 *            新密码2
	 * @return
	 */
	private boolean checkSame(EditText editTextA, EditText editTextB) {
		// Returns true on mismatch; both sides are trimmed, so "abc123 " and "abc123" match.
		return !editTextA.getText().toString().trim()
				.equals(editTextB.getText().toString().trim());
	}

	/**
	 * 修改密码的异步任务
	 * 
	 */
	public class ResetPwdTask extends AsyncTask<String, Void, Void> {

		String result;
		ErrorId temp;
		String oldPwd; // 老密码
		String newPwd; // 新密码
		String sign; // 签名

		@Override
		protected Void doInBackground(String... params) {
			oldPwd = params[0];
			newPwd = params[1];
			sign = params[2];
			// Runs on a background thread and reads parentId from the enclosing activity.
			result = GGLAPI.getInstance().resetPwd(parentId, oldPwd, newPwd,
					sign);
			if (result != null) {
				temp = ParseData.parseErrorId(result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// When the call returns null or nothing parses, temp stays null, no prompt is shown
			// and the screen stays open.
			if (temp != null) {
				if ("0".equals(temp.getErrorId())) {
					BaseApplication.showPormpt("修改成功");
					finish();
				} else if ("-15".equals(temp.getErrorId())) {
					BaseApplication.showPormpt("旧密码输入有误");
				} else {
					BaseApplication.showPormpt("服务器未知异常");
				}
			}
		}

	}

}
