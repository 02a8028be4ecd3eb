/*
 * Pays for one order through Alipay, the only method offered. onCreate reads the chat receiver
 * extras, and initmember reads the course name, the integer total price (shown divided by 100),
 * the order id and the platform account id into Elements, fills the labels and preselects Alipay.
 * Pay posts orderId, payMode 1 and platformAccountId to toPay. The response for action 1 closes
 * the progress dialog, reads alipayId and calls alipay, which builds a trade number and starts
 * AlixPay; its refresh callback opens PaySuccess with the receiver extras and finishes.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.alipay.AlixPay;
import com.bc.ggj.parent.alipay.PayRefreshListener;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.ui.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款:支付宝
 * */

public class Paymoney extends BaseActivity implements View.OnClickListener{
	private static final String TAG = Paymoney.class.getSimpleName();
	private LayoutInflater inflater;
	/**
	 * Holds the screen's views together with the order values read from the intent.
	 */
	private Elements mElements;
	//传来的userID
	private String userId;
	private String receiverName;
	private String receiverPortrait;
	private String alipayId;
	/**
	 * Path appended to URLConfig.Serviceaddr in toPayWithHttp.
	 */
	private final String toPayUrl = "/ggjapiprj/webService/order/toPay";
	/**
	 * Request code passed to httpPostRequest and matched in httpResponse.
	 */
	private final int toPayAction = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_money);
		userId = getIntent().getStringExtra("userId");
		receiverName = getIntent().getStringExtra("receiverName");
		receiverPortrait = getIntent().getStringExtra("receiverPortrait");
		initmember();
	}

	private void initmember() {
		inflater=BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();  
		centerTV.setText("付款");
		rightTV.setVisibility(View.GONE);
		leftTV.setOnClickListener(this);
		mElements=new Elements();
		mElements.courseName = getIntent().getStringExtra("courseName");
		mElements.totalPrice = getIntent().getStringExtra("totalPrice");
		mElements.orderId = getIntent().getStringExtra("orderId");
		mElements.platformAccountId = getIntent().getStringExtra("platformAccountId");
		mElements.pm_name=(TextView)findViewById(R.id.pm_name);
		mElements.pm_pay=(TextView)findViewById(R.id.pm_pay);
		mElements.pm_price=(TextView)findViewById(R.id.pm_price);
		mElements.pm_zhifubao=(ImageView)findViewById(R.id.pm_zhifubao); //支付宝
		mElements.pm_zhifubaolayout=(RelativeLayout)findViewById(R.id.pm_zhifubaolayout);//支付宝布局
		// totalPrice must be a whole-number string, because parseInt throws on null or decimals;
		// for example, 1990 displays as ¥19.9.
		int price = Integer.parseInt(mElements.totalPrice);
		mElements.pm_name.setText("课程名称："+mElements.courseName);
		mElements.pm_price.setText("¥"+price/100.0);
		
		mElements.pm_zhifubaolayout.setOnClickListener(this);
	
		mElements.pm_pay.setOnClickListener(this);
		
		selecttype(0);//默认支付宝支付
	}

	
	/**
	 * 选择付款方式
	 * checkedType:0支付宝
	 * */
	private int checkedType=0;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;	
		case R.id.pm_zhifubaolayout://支付宝
			 selecttype(0);
			break;
		case R.id.pm_pay://付款
            // Any other type makes the Pay button do nothing.
            if(checkedType==0){
            	//网络请求toPay
            	toPayWithHttp();
            }
			break;
		}
	}
	private void toPayWithHttp() {
		mProgressDialog = getProgressDialog("正在获取相关信息...");
		mProgressDialog.show();
		String url = URLConfig.Serviceaddr + toPayUrl;
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", mElements.orderId);
		map.put("payMode", "1");
		map.put("platformAccountId", mElements.platformAccountId);
		// The reply arrives in httpResponse with action toPayAction.
		httpPostRequest(url, new RequestParams(map), toPayAction);
	}
	
	@Override
	public void httpResponse(String json, int action) {
		switch (action) {
		case toPayAction:
			// The dialog is closed before parsing, so it goes away even if the reply has no
			// alipayId; in that case the JSONException is only printed and the screen stays open.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			try {
				alipayId = new JSONObject(json).getString("alipayId");
				alipay();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;	
		default:
			break;
		}
	}
	private void alipay() {
		// Adding the current milliseconds gives each attempt a distinct trade number, in the form
		// ggj_<alipayId>_<millis>.
		String outTradeNo = "ggj_" + alipayId + "_" + System.currentTimeMillis();
		// Uses the same divide-by-100 as the displayed price; 1990 becomes "19.9".
		String price = (Integer.parseInt(mElements.totalPrice)/100.0) + "";
		// courseName is passed for both of the first two text arguments.
		new AlixPay(this,mElements.courseName,mElements.courseName,outTradeNo, price, new PayRefreshListener() {
			@Override
			public void refresh() {
				// 支付成功后跳转到支付成功页面
				Intent mIntent=new Intent(Paymoney.this,PaySuccess.class);
				mIntent.putExtra("userId",userId);
				mIntent.putExtra("receiverName",receiverName);
				mIntent.putExtra("receiverPortrait",receiverPortrait);
				startActivity(mIntent);
				finish();
			}
		});
	}
	/**
	 * 点击支付方式--checkedType
	 * */
	private void selecttype(int id) {
		switch (id) {
		case 0: //支付宝支付
			// Marks Alipay as the selected option.
			mElements.pm_zhifubao.setBackgroundResource(R.drawable.xy_select);
			checkedType = 0;
			break;
		}
		
	}

	private class  Elements {
		TextView pm_name,pm_price,pm_pay;
		ImageView pm_zhifubao;//支付宝
		RelativeLayout pm_zhifubaolayout;
		String courseName, totalPrice, orderId, platformAccountId;
		String paytype="";//支付类型
	}
}
