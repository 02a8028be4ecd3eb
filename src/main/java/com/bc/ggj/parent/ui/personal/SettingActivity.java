/*
 * Settings screen with links to password change, feedback and about pages, a manual update check,
 * a push toggle and logout. onCreate reads parentId from shared preferences and creates a Volley
 * queue. getCanpush then loads the server's push setting into the toggle. The `first` flag keeps
 * onCheckedChanged from sending anything until that load finishes, whether it succeeds or fails;
 * after that each toggle starts a PushTask. Logout, after confirmation, finishes the stacked
 * activities, starts RemoveDeviceTask, clears preferences, opens LoginActivity, logs out of IM and
 * closes this screen.
 */
package com.bc.ggj.parent.ui.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.CanPush;
import com.bc.ggj.parent.model.ErrorId;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.ActivityStack;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.easemob.EMCallBack;
import com.google.gson.Gson;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private RelativeLayout ll_forget;
	private RelativeLayout ll_push;
	private RelativeLayout ll_suggestion;
	private RelativeLayout ll_update;
	private RelativeLayout ll_aboutus;
	private Button btn_finish;
	RequestQueue requestQueue;
	private ToggleButton toggleButton;
	private String parentId;
	private String canPush;
	SharedPreferences sp;
	LayoutInflater inflater;
	private TelephonyManager tm;
	/**
	 * Sent as the device-type argument of removeDevice.
	 */
	private static final String devicetype = "1";
	/**
	 * Sent as the first argument of canPush and removeDevice.
	 */
	private static final String reviceType = "2";
	// 切换开关第一次不触发的判定标志
	private boolean first = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		sp = BaseApplication.getSharedPreferences();
		// Captured once here, so the background tasks still have it after logout clears the
		// preferences; if no parent id is stored it is the empty string.
		parentId = sp.getString(BaseApplication.PARENTID, "");
		requestQueue = Volley.newRequestQueue(this);
		initView();
	}

	// 得到可不可以推送消息
	private void getCanpush() {
		String str = URLConfig.baseTeacherUrl + "/message/getCanPush/%s/%s";
		// Example: parentId "15" gives ".../message/getCanPush/2/15".
		StringRequest stringRequest = new StringRequest(String.format(str, "2", parentId),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						Log.e("json", json);
						// A body that contains "errorId" counts as a failure and leaves the toggle
						// as it is.
						if (!json.contains("errorId")) {
							CanPush data = new Gson().fromJson(json, CanPush.class);
							// "0" unchecks the toggle and "1" checks it; any other value leaves it
							// alone.
							if ("0".equals(data.getCanPush())) {
								toggleButton.setChecked(false);
							} else if ("1".equals(data.getCanPush())) {
								toggleButton.setChecked(true);
							}
						}
						// `first` is set only after setChecked, so the change caused by loading
						// the server value is not sent back to the server.
						first = true;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// The flag is set on error too, so the user can still change the setting
						// when the load fails.
						first = true;
					}
				});
		requestQueue.add(stringRequest);
	}

	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		centerTV.setText("设置");
		ll_forget = (RelativeLayout) findViewById(R.id.ll_forget);
		ll_push = (RelativeLayout) findViewById(R.id.ll_push);
		ll_suggestion = (RelativeLayout) findViewById(R.id.ll_suggestion);
		ll_update = (RelativeLayout) findViewById(R.id.ll_update);
		ll_aboutus = (RelativeLayout) findViewById(R.id.ll_aboutus);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		toggleButton = (ToggleButton) findViewById(R.id.toggle_btn);
		// The request answers asynchronously, after the listener below is attached, which is why
		// `first` is needed.
		getCanpush();
		toggleButton.setOnCheckedChangeListener(this);
		initOnclick();

	}

	private void initOnclick() {
		ll_forget.setOnClickListener(this);
		ll_push.setOnClickListener(this);
		ll_suggestion.setOnClickListener(this);
		ll_update.setOnClickListener(this);
		ll_aboutus.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		leftTV.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.ll_forget:
			Intent intent = new Intent(this, EditPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_suggestion:
			Intent intent6 = new Intent(this, SuggestActivity.class);
			startActivity(intent6);
			break;
		case R.id.ll_update:
			// Auto-popup is turned off so this listener handles the result: status 0 opens the
			// update dialog, 1 shows the already-latest prompt, and any other status shows
			// nothing.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					Log.e("wk", updateStatus + "==============");
					switch (updateStatus) {
					case 0:
						// 有新版本
						UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
						break;
					case 1:
						// 没有新版本
						BaseApplication.showPormpt("已是最新版本");
						break;

					default:
						break;
					}
				}
			});
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.ll_aboutus:
			Intent intent3 = new Intent(this, AboutUs.class);
			startActivity(intent3);
			break;
		case R.id.btn_finish:
			// 退出登录：清空SharedPreferences并退出IM
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出").setMessage("您确定要退出吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// 任何一个页面finish掉，这样可以保证在退出的时候finish前边的页面
					ActivityStack.getInstance().finishActivities();
					// The task reads the parentId field, not the preferences, so clearing them on
					// the next line does not affect it.
					new RemoveDeviceTask().execute();
					sp.edit().clear().commit();
					Intent intent1 = new Intent(SettingActivity.this, LoginActivity.class);
					startActivity(intent1);
					BaseApplication.getInstance().logout(new EMCallBack() {

						@Override
						public void onSuccess() {
							Log.i("zcx", "logout Success");
						}

						@Override
						public void onProgress(int arg0, String arg1) {

						}

						@Override
						public void onError(int code, String message) {
							Log.i("zcx", "logout Error:code=" + code + ",message=" + message);
						}
					});
					Toast.makeText(SettingActivity.this, "帐号已退出！", Toast.LENGTH_LONG).show();
					dialog.cancel();
					SettingActivity.this.finish();
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.toggle_btn:
			// Toggle changes made before `first` is true, including the one made by the initial
			// load, send nothing.
			if (first) {
				if (isChecked) {
					// 开启推送
					canPush = "1";
					PushTask mTask = new PushTask();
					// Only params[0] is read by PushTask.
					mTask.execute(canPush, canPush);
				} else {

					// 关闭推送
					canPush = "0";
					PushTask mTask = new PushTask();
					mTask.execute(canPush, canPush);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the new push setting in the background and parses any reply into temp; nothing is
	 * shown to the user.
	 */
	public class PushTask extends AsyncTask<String, Void, Void> {
		String result;
		ErrorId temp;

		// doInBackground:后台耗时操作,不可更新UI
		@Override
		protected Void doInBackground(String... params) {
			// Writes the activity's canPush field from the background thread.
			canPush = params[0];
			result = GGLAPI.getInstance().canPush(reviceType, parentId, canPush);
			if (result != null) {
				temp = ParseData.parseErrorId(result);
			}
			return null;
		}

		// onPostExecute:相当于Handler 处理UI的方式，在这里面可以使用在doInBackground
		// 得到的结果处理返回操作
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads the device id through TelephonyManager on the background thread, then sends it with
	 * reviceType, parentId and devicetype to removeDevice.
	 */
	public class RemoveDeviceTask extends AsyncTask<String, Void, Void> {
		String result;
		ErrorId temp;
		String deviceId;

		@Override
		protected Void doInBackground(String... params) {
			tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			result = GGLAPI.getInstance().removeDevice(reviceType, parentId, devicetype, deviceId);
			return null;
		}
	}
}
