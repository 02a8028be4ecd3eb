/*
 * Base screen that registers itself with ActivityStack from onCreate to onDestroy, installs a
 * custom action bar and wraps async HTTP GET and POST calls. Replies go to httpResponseHandler. A
 * body containing errorId is parsed as an Error and routed to httpOnSuccess, to httpNoData or to a
 * toast. Any other body goes to httpResponse with the caller's action code. Transport failures go
 * to httpError, which shows a toast or calls netError. Subclasses override the empty hooks to
 * receive results.
 */
package com.bc.ggj.parent.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.util.ActivityStack;
import com.bc.ggj.parent.util.HttpClient;
import com.bc.ggj.parent.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * @ClassName: BaseActivity
 * @Description: 基础ACTIVITY，主要为自定义ACTIONBAR的初始化工作和方法
 */
public class BaseActivity extends Activity {
	private View mActionBar;// 自定义bar
	public TextView centerTV;
	public ImageView leftTV;
	public TextView rightTV;
	protected ProgressDialog mProgressDialog;

	public final static int DEFAULT_ACTION_BAR = 1;
	public final static int HOME_PAGE_ACTION_BAR = 2;
	public final static int ENTER_ADDRESS_ACTION_BAR = 3;
	public final static int NEAR_REST_ACTION_BAR = 4;
	
	/**
	 * Registration here is paired with removal in onDestroy, so subclasses that override either
	 * method must call super.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
	};

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void setCustomActionBar(View view) {
		mActionBar = view;
		// The custom view fills the whole bar. Because setDisplayOptions replaces every display
		// flag, passing only DISPLAY_SHOW_CUSTOM also hides the title and home icon.
		getActionBar().setCustomView(view,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

	public View getCustomActionBar() {
		return mActionBar;
	}
	
	public void back(View v) {
		finish();
	}
	
	/**
	 * The layout holding the title, back and illustrate views must be set first; otherwise
	 * findViewById leaves these fields null.
	 */
	public void initTopBar() {
		centerTV = (TextView) findViewById(R.id.title);
		leftTV = (ImageView) findViewById(R.id.back);
		rightTV = (TextView) findViewById(R.id.illustrate);
	};
	
	//Http GET请求
	public void httpGetRequest(String url, final int action){
		Log.e("Http_url", url);
		// The action code travels unchanged into the callbacks, so one activity can tell several
		// requests apart.
		HttpClient.get(url, null, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				httpResponseHandler(content, action);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				httpError(statusCode,error);
			}
		});
	}
	
	//Http POST请求
	public void httpPostRequest(String url, RequestParams params,final int action){
		Log.e("Http_url", url);
			HttpClient.post(url, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					httpResponseHandler(content, action);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					httpError(statusCode,error);
				}
			});
	}
	
	/**
	 * @Description: Http判断是否返回错误 
	 * @param json
	 * @param action
	*/
	private void httpResponseHandler(String json,int action){
		Log.e("response", json);
		com.bc.ggj.parent.model.Error error = null;
    	// This is a substring test. A body holding errorId anywhere is parsed as an Error and
    	// never reaches httpResponse.
    	if (json.contains("errorId")) {
			error = new Gson().fromJson(json, com.bc.ggj.parent.model.Error.class);
		}
    	
    	if (error != null) {
        	// Code 0 calls httpOnSuccess and -6 calls httpNoData. Each listed negative code shows
        	// a toast with its error_ string resource. Any other code, for example -8, is ignored
        	// with no callback.
        	switch (error.errorId) {
        		case 0:
        			this.httpOnSuccess(action);
        			break;
				case -1:
					ToastUtil.showShort(this, R.string.error_1);
					break;
					
				case -2:
					ToastUtil.showShort(this, R.string.error_2);
					break;
					
				case -3:
					ToastUtil.showShort(this, R.string.error_3);
					break;
				
				case -4:
					ToastUtil.showShort(this, R.string.error_4);
					break;	
					
				case -5:
					ToastUtil.showShort(this, R.string.error_5);
					break;
					
				case -6:
					this.httpNoData(action);
					break;
					
				case -7:
					ToastUtil.showShort(this, R.string.error_7);
					break;
					
				case -11:
					ToastUtil.showShort(this, R.string.error_11);
					break;
					
				case -12:
					ToastUtil.showShort(this, R.string.error_12);
					break;
					
				case -13:
					ToastUtil.showShort(this, R.string.error_13);
					break;
					
				case -14:
					ToastUtil.showShort(this, R.string.error_14);
					break;
					
				case -99:
					ToastUtil.showShort(this, R.string.error_99);
					break;
					
				default:
					break;
				}
		} else {
			// The body has no errorId, so it is handed to the subclass still unparsed.
			httpResponse(json, action);
		}
	}

	//Http返回返回内容
	public  void httpResponse(String json,int action){}
	
	//Http返回请求成功
	public  void httpOnSuccess(int action){}
	
	//Http返回无数据
	public  void httpNoData(int action){}
	
	//网络错误
	public void netError(int error){
		// httpError calls this for status 0. Subclasses can override it to replace the toast.
		ToastUtil.showShort(this, R.string.netError);
	}
	
	//Http返回错误内容
	private void httpError(int statusCode,Throwable error){
		// Example: 404 shows Error_404 and 0 calls netError. 500 shows "code = 500 message = "
		// followed by the throwable's message.
		switch(statusCode){
			case 404:
				ToastUtil.showShort(this, R.string.Error_404);
				break;
			case 0:
				this.netError(statusCode);
				break;
			default:
				ToastUtil.showShort(this, "code = " + statusCode + " message = " + error.getMessage());
				break;
		}
	}
	
	/**
	 * @Description: 资源ID提示信息框
	 * @param msgId
	 * @return 
	*/
	public ProgressDialog getProgressDialog(int msgId) {
		// Returns the dialog without showing it; the caller decides when to show and dismiss it.
		ProgressDialog dlg = new ProgressDialog(this);
		dlg.setMessage(getString(msgId));
		return dlg;
	}

	/**
	 * @Description: 字符串提示信息框
	 * @param msg
	 * @return 
	*/
	public ProgressDialog getProgressDialog(String msg) {
		ProgressDialog dlg = new ProgressDialog(this);
		dlg.setMessage(msg);
		return dlg;
	}
	
	public void hideInput(){
		InputMethodManager im = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
    	// With no focused view there is no window token to pass, so nothing is hidden.
    	if (this.getCurrentFocus()!=null){
	    	im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
	        0);
    	}
	}
}
