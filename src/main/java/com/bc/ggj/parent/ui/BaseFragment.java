/*
 * Base fragment that inflates a shared action-bar layout, reads the app's SharedPreferences in
 * onCreateView and offers the same HTTP GET and POST wrappers as BaseActivity. Replies are routed
 * by errorId to httpOnSuccess, to httpNoData, to a toast or to httpResponse. Transport failures go
 * through httpError. Toasts are shown on the host activity. Subclasses override the empty hooks
 * and pass the inflated view to initTopBar.
 */
package com.bc.ggj.parent.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.util.HttpClient;
import com.bc.ggj.parent.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * @ClassName: BaseFragment
 * @Description: 基础Fragment
 */
public class BaseFragment extends Fragment {
	public TextView centerTV;
	public ImageView leftTV;
	public TextView rightTV;
	SharedPreferences sp;
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		// Inflating with a null parent drops the root's layout params from the XML. A subclass
		// that overrides this method gets no preferences unless it calls super.
		View v = inflater.inflate(R.layout.actionbar_base, null);
		
		sp = BaseApplication.getSharedPreferences();

		return v;
	}

	/**
	 * Looks the bar views up inside the given view, so pass the view returned from onCreateView.
	 */
	public void initTopBar(View v) {
		centerTV = (TextView) v.findViewById(R.id.title);
		leftTV = (ImageView) v.findViewById(R.id.back);
		rightTV = (TextView) v.findViewById(R.id.illustrate);
	};
	
	//Http GET请求
	public void httpGetRequest(String url, final int action){
			// A GET sends no request params, so query values must already be in the url.
			HttpClient.get(url, null, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					httpResponseHandler(content, action);
				}
				
				@Override
				public void onFailure(int statusCode,Header[] headers,byte[] responseBody,Throwable error){
					httpError(statusCode,error);
				}
			});
	}
	
	//Http POST请求
	public void httpPostRequest(String url, RequestParams params,final int action){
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
		com.bc.ggj.parent.model.Error error = null;
    	// This is a substring test. Any body containing errorId is parsed as an Error and never
    	// reaches httpResponse.
    	if (json.contains("errorId")) {
			error = new Gson().fromJson(json, com.bc.ggj.parent.model.Error.class);
		}
    	
    	if (error != null) {
        	// Code 0 calls httpOnSuccess and -6 calls httpNoData. Each listed negative code shows
        	// a toast with its error_ string resource. Any other code, for example -8, is ignored.
        	switch (error.errorId) {
        		case 0:
        			this.httpOnSuccess(action);
        			break;
				case -1:
					ToastUtil.showShort(getActivity(), R.string.error_1);
					break;
					
				case -2:
					ToastUtil.showShort(getActivity(), R.string.error_2);
					break;
					
				case -3:
					ToastUtil.showShort(getActivity(), R.string.error_3);
					break;
				
				case -4:
					ToastUtil.showShort(getActivity(), R.string.error_4);
					break;	
					
				case -5:
					ToastUtil.showShort(getActivity(), R.string.error_5);
					break;
					
				case -6:
					this.httpNoData(action);
					break;
					
				case -7:
					ToastUtil.showShort(getActivity(), R.string.error_7);
					break;
					
				case -11:
					ToastUtil.showShort(getActivity(), R.string.error_11);
					break;
					
				case -12:
					ToastUtil.showShort(getActivity(), R.string.error_12);
					break;
					
				case -13:
					ToastUtil.showShort(getActivity(), R.string.error_13);
					break;
					
				case -14:
					ToastUtil.showShort(getActivity(), R.string.error_14);
					break;
					
				case -99:
					ToastUtil.showShort(getActivity(), R.string.error_99);
					break;
					
				default:
					break;
				}
		} else {
			// A body without errorId is passed on unparsed, together with its action code.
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
		// httpError calls this when the status is 0.
		ToastUtil.showShort(getActivity(), R.string.netError);
	}
	
	//Http返回错误内容
	private void httpError(int statusCode,Throwable error){
		// Example: 404 shows Error_404 and 0 calls netError. 500 shows "code = 500 message = "
		// with the throwable's message.
		switch(statusCode){
			case 404:
				ToastUtil.showShort(getActivity(), R.string.Error_404);
				break;
			case 0:
				this.netError(statusCode);
				break;
			default:
				ToastUtil.showShort(getActivity(), "code = " + statusCode + " message = " + error.getMessage());
				break;
		}
	}
}
