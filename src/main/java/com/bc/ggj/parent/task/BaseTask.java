/*
 * Bridges Asynmanage to the UI. execute calls beforeAsyn and then runs doInBackground on the HTTP
 * pool. setResult posts the returned object to a Handler built from the Threadinterface's
 * callback, using the id set by setId as the message's what.
 */
package com.bc.ggj.parent.task;

import android.os.Handler;
import android.os.Message;

import com.bc.ggj.parent.util.AsynInterface;
import com.bc.ggj.parent.util.Threadinterface;

/** 
* @ClassName: BaseTask 
* @Description: 任务基类
*/
public class BaseTask implements AsynInterface {
	private Handler mHandler;
	private Message message;
	private Threadinterface mThreadinterface;

	public BaseTask(Threadinterface mThreadinterface) {
		this.mThreadinterface = mThreadinterface;
		message = new Message();
		// The Handler binds to the constructing thread's Looper, so the task must be built on a
		// thread that has one.
		mHandler = new Handler(mThreadinterface.getCallback());
	}

	public void execute(String url) {
		mThreadinterface.beforeAsyn();
		Asynmanage.getInstance().getHttpThread(this, url);
	}

	public void setId(int id) {
		message.what = id;
	}

	public int getId() {
		return message.what;
	}

	public void cancelThreads() {
		Asynmanage.getInstance().cancelThreads();
	}



	@Override
	public Object doInBackground(String url) {
		return null;
	}

	@Override
	public void setResult(Object objects) {
		message.obj = objects;
		// Sends a copy made by Message.obtain, so the template message keeps its what for later
		// calls.
		mHandler.sendMessage(Message.obtain(message));

		
	}
	

}
