/*
 * Receives byte counts as this package's classes read HTTP bodies.
 */
package com.welvetor.download;

public interface ProgressListener {

	/**
	 * 进度回调：总长度、当前长度、是否已完成
	 */
	void onProgress(long contentLength, long currentLength, boolean done);
}
