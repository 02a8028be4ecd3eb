/*
 * Runs submitted tasks asynchronously on one static pool of 15 threads that is shared by every
 * caller and created when the class loads.
 */
package com.bc.ggj.parent.util.image;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GLRequestExecutor
{

	/**
	 * 线程池数量
	 */
	private final static int THREAD_NUMBER = 15;
	
	private static ExecutorService threadPool = Executors
			.newFixedThreadPool(THREAD_NUMBER);

	public static void doAsync(Runnable command)
	{
		threadPool.execute(command);
	}
}
