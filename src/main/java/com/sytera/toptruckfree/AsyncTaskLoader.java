package com.sytera.toptruckfree;

import android.os.AsyncTask;

/**
 * Runs each callback's workToDo off the UI thread, then each onComplete on the UI thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, IAsyncCallback[]> {

	@Override
	protected IAsyncCallback[] doInBackground(IAsyncCallback... params) {
		for (IAsyncCallback callback : params) {
			callback.workToDo();
		}
		// Returning the same array hands every callback to onPostExecute, so they complete in the
		// order they worked.
		return params;
	}

	@Override
	protected void onPostExecute(IAsyncCallback[] result) {
		for (IAsyncCallback callback : result) {
			callback.onComplete();
		}
	}
}
