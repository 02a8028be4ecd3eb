/*
 * Runs background work for AsynInterface callers on two fixed thread pools owned by one eagerly
 * created singleton. getHttpThread runs doInBackground on a pool of ten threads and passes the
 * result to setResult. getDownloadThread runs it on a pool of twenty threads and discards the
 * result. Threads of the first pool are recorded in a shared static list so that cancelThreads can
 * interrupt the live ones. Download threads are not recorded.
 */
package com.bc.ggj.parent.task;

import android.util.Log;

import com.bc.ggj.parent.util.AsynInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** 
* @ClassName: Asynmanage 
* @Description: 异步任务管理器
*/
public class Asynmanage {
	private static Asynmanage mAsynmanage = new Asynmanage();
	private ExecutorService mExecutorService;
	private ExecutorService mdownloadThreadService;
	/**
	 * The first pool's thread factory adds one entry per thread it creates. No entry is removed in
	 * this class.
	 */
	private static List<Thread> mThreads=Collections.synchronizedList(new ArrayList<Thread>());

	public static Asynmanage getInstance() {
		return mAsynmanage;
	}

	private Asynmanage() {
		mExecutorService = Executors.newFixedThreadPool(10,
				new ThreadFactory() {

					@Override
					public Thread newThread(Runnable r) {
						Thread mThread = new Thread(r);
						mThreads.add(mThread);
						return mThread;
					}
				});
		mdownloadThreadService = Executors.newFixedThreadPool(20);
	}

	public void getHttpThread(final AsynInterface asynInterface, final String url) {
		mExecutorService.submit(new Runnable() {

			@Override
			public void run() {
				asynInterface.setResult(asynInterface.doInBackground(url));
			}
		});
	}

	public void getDownloadThread(final AsynInterface asynInterface, final String url) {
		mdownloadThreadService.submit(new Runnable() {

			@Override
			public void run() {
				asynInterface.doInBackground(url);
			}
		});
	}

	/**
	 * Interrupts each recorded thread that is still alive. A task that ignores interruption keeps
	 * running, and neither pool is shut down, so both accept new work afterwards.
	 */
	public void cancelThreads() {
		if (mThreads!=null) {
			for (int i = 0; i < mThreads.size(); i++) {
				if (mThreads.get(i).isAlive()) {
					Log.v("Asynmanage", mThreads.get(i).getName());
					mThreads.get(i).interrupt();
				}
			}
		}
	}
}
