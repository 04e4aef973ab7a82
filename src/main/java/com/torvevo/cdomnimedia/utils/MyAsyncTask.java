/*
 * Wraps one AsyncTask behind no-argument hooks, and gives each instance its own Rein that
 * subclasses hand to their HTTP calls so cancel() can cut off the request.
 */
package com.torvevo.cdomnimedia.utils;

import android.os.AsyncTask;

/**
 * 后台任务: doInBackground在线程池中运行, onPreExecute/onPostExecute在UI线程。
 * cancel()后不再调用onPostExecute, 并断开rein上的请求。
 */
public abstract class MyAsyncTask {
	protected Rein rein = new Rein();

	private AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {
		@Override
		protected void onPreExecute() {
			MyAsyncTask.this.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			return MyAsyncTask.this.doInBackground();
		}

		@Override
		protected void onPostExecute(Object result) {
			MyAsyncTask.this.onPostExecute(result);
		}
	};

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground();

	protected void onPostExecute(Object result) {
	}

	public void execute() {
		// Uses the shared thread pool so tasks run side by side; each instance wraps a single
		// AsyncTask, which may be executed only once.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void cancel() {
		// 已取消的AsyncTask不会调用onPostExecute
		task.cancel(false);
		rein.cancel();
	}
}
