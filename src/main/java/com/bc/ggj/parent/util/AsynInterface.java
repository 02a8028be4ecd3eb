/*
 * Callers implement both halves: the work for a url, then its result.
 */
package com.bc.ggj.parent.util;

/**
 * 后台任务：在线程里执行 doInBackground，结果交给 setResult
 */
public interface AsynInterface {

	Object doInBackground(String url);

	void setResult(Object result);
}
