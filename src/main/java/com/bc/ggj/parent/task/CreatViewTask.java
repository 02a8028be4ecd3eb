/*
 * Fetches an API response as a string on the worker thread and hands it on to BaseTask's handler.
 * Type 0 issues a GET, and type 1 issues a POST with the form set by setPostForm.
 */
package com.bc.ggj.parent.task;

import com.bc.ggj.parent.util.Httpconnect;
import com.bc.ggj.parent.util.Threadinterface;

import java.util.Map;

/** 
* @ClassName: CreatViewTask 
* @Description: 从网络API获取数据的异步任务
*/
public class CreatViewTask extends BaseTask {
	private Httpconnect mHttpconnect;
	private Map<String, String> form;
	private int type=0;//请求类型 默认Get请求
	public CreatViewTask(Threadinterface mThreadinterface) {
		super(mThreadinterface);
		mHttpconnect = new Httpconnect();
	}
	public CreatViewTask(Threadinterface mThreadinterface,int tasktype) {
		super(mThreadinterface);
		mHttpconnect = new Httpconnect();
		type=tasktype;
	}
	public void setPostForm(Map<String, String> form) {
		this.form = form;
	}

	@Override
	public Object doInBackground(String values) {
		String rete = "";
		// Any other type returns an empty string. Any exception yields null, so the handler
		// receives null for a failed request.
		try { 
			if (type==0) {
				
			rete = mHttpconnect.httpgetandresponse(values);
			}
			else if (type==1) {
			rete = mHttpconnect.httppostandresponse(values, form);
			}
		} catch (Exception e) {
			rete = null;
		}
		return rete;
	}
}
