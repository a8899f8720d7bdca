package com.zalvono.lib.net;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * The utility class to ease to run all kinds of task such as connecting to server or downloading a file, etc..<br>
 * 做連線或是下載檔案等任務的輔助類別。
 * 
 * 
 * <p>
 * To run the task, call execute().<br>
 * 要執行工作請呼叫 execute()。
 * 
 * <p>
 * To stop the task, call abort().<br>
 * 要停止工作請呼叫 abort()。
 *
 */
public abstract class NetworkTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	/**
	 * Event: Called before a task start will run<br>
	 * 事件：當任務將要開始時呼叫
	 * 
	 *
	 */
	public interface OnPreExecuteListener
	{
		public void onPreExecute();
	}

	/**
	 * Event: Called on the progress of task running<br>
	 * 事件：當任務執行中時呼叫
	 */
	public interface OnProgressUpdateListener<Progress>
	{
		public void onProgressUpdate(Progress... values);
	}

	/**
	 * Event: Called when a task successfully finish<br>
	 * 事件：當任務成功完成時呼叫
	 */
	public interface OnCompleteListener<Result>
	{
		public void onComplete(Result result);
	}

	/**
	 * Event: Called when a task finish with general exception<br>
	 * 事件：當工作因一般的例外而結束時呼叫
	 * 
	 *
	 */
	public interface OnExceptionListener
	{
		public void onException(Exception e);
	}

	/**
	 * Event: Called when a task finish with io exception<br>
	 * 事件：當工作因IO例外而結束時呼叫
	 * 
	 *
	 */
	public interface OnIOExceptionListener
	{
		public void onIOException(IOException e);
	}

	/**
	 * Event: Always called when a task finish.<br>
	 * 事件：當工作結束時呼叫
	 * 
	 *
	 */
	public interface OnFinishListener
	{
		public void onFinish();
	}

	private OnPreExecuteListener mPreExecuteListener;
	private OnProgressUpdateListener<Progress> mProgressUpdateListener;
	private OnCompleteListener<Result> completeListener;
	private OnExceptionListener exceptionListener;
	private OnExceptionListener genericExceptionListener;
	private OnIOExceptionListener ioExceptionListener;
	private OnFinishListener finishListener;

	private Exception exception;
	private IOException ioException;

	private ProgressDialog dialog;

	private boolean isComplete = false;
	private boolean isAborted = false;

	/**
	 * Set dialog to display while task running.<br>
	 * 設定彈出對話窗以顯示當工作執行時
	 * 
	 * @param progressDialog dialog set to display while task running
	 */
	public void setProgressDialog(ProgressDialog progressDialog) {
		dialog = progressDialog;
	}

	/**
	 * Get the running status of task.<br>
	 * 取得工作的執行狀態
	 * 
	 * @return true if task has finished<br>
	 * true 如果工作已結束
	 */
	public boolean isComplete() {
		return isComplete;
	}

	/**
	 * Get the running status of task.<br>
	 * 取得工作的執行狀態
	 * 
	 * @return true if task terminate forcefully<br>
	 * true 如果工作被強迫終止
	 */
	public boolean isAborted() {
		return isAborted;
	}

	/**
	 * Set listener to be called before a task start will run<br>
	 * 設定執行前要呼叫的監聽者當工作開始執行時
	 * 
	 * @param listener listener set to be called before a task start will run
	 */
	public void setOnPreExecuteListener(OnPreExecuteListener listener) {
		mPreExecuteListener = listener;
	}

	/**
	 * Set listener to be called on the progress of task running<br>
	 * 設定監聽者當工作開始執行時
	 * 
	 * @param listener listener set to be called on the progress of task running
	 * 
	 */
	public void setOnProgressUpdateListener(OnProgressUpdateListener<Progress> listener) {
		mProgressUpdateListener = listener;
	}

	/**
	 * Set listener to be called when a task successfully finish<br>
	 * 設定監聽者當要成功完成時
	 * 
	 * @param listener listener set to be called when a task successfully finish<br>
	 * 設定要被呼叫的監聽者當工作成功完成時
	 * 
	 */
	public void setOnCompleteListener(OnCompleteListener<Result> listener) {
		completeListener = listener;
	}

	/**
	 * Set listener to be called when a task finish with general exception<br>
	 * 設定監聽者被呼叫當工作一般例外完成時
	 * 
	 * @param listener listener set to be called when a task finish with general exception<br>
	 * 設定要被呼叫的監聽者當工作因一般的例外而完成時
	 * 
	 */
	public void setOnExceptionListener(OnExceptionListener listener) {
		exceptionListener = listener;
	}

	/**
	 * Set listener to be called when a task finish with any exception<br>
	 * 設定要被呼叫的監聽者當工作因任何例外而完成時
	 * 
	 * @param listener listener set to be called when a task finish with any exception<br>
	 * 設定要被呼叫的監聽者當工作因任何例外而完成時
	 * 
	 */
	public void setOnGenericExceptionListener(OnExceptionListener listener) {
		genericExceptionListener = listener;
	}

	/**
	 * Set listener to be called when a task finish with io exception<br>
	 * 設定要被呼叫的監聽者當工作因IO例外而完成時
	 * 
	 * @param listener listener set to be called when a task finish with io exception<br>
	 * 設定要被呼叫的監聽者當工作因IO例外而完成時
	 * 
	 */
	public void setOnIOExceptionListener(OnIOExceptionListener listener) {
		ioExceptionListener = listener;
	}

	/**
	 * Set listener to be called when a task finish<br>
	 * 設定要被呼叫的監聽者當工作完成時
	 * 
	 * @param listener listener set to be called when a task finish<br>
	 * 設定要被呼叫的監聽者當工作完成時
	 */
	public void setOnFinishListener(OnFinishListener listener) {
		finishListener = listener;
	}

	/**
	 * Runs with no parameters; once aborted or cancelled, calling this does nothing.
	 */
	public void execute() {
		if (!isAborted() && !isCancelled()) {
			execute(null, null);
		}
	}

	/**
	 * Terminate the task immedidately, dont wait the task finish probably and dont call any listener.<br>
	 * 立即中斷工作，不再等工作完成也不會再呼叫監聽者
	 */
	public void abort() {
		isAborted = true;
		// Passing true interrupts the worker thread, which can stop blocking I/O in
		// doNetworkAction.
		cancel(true);
		if (null != dialog && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Resets both flags, so a task aborted before it starts runs again as if new.
		isComplete = false;
		isAborted = false;

		if (null != dialog) {
			dialog.show();
		}
		if (null != mPreExecuteListener) {
			mPreExecuteListener.onPreExecute();
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		// Skips the network work when cancel came before the background step began.
		if (isCancelled()) {
			return null;
		}

		try {
			return doNetworkAction();
		} catch (IOException e) {
			e.printStackTrace();
			// Errors are kept in fields because listeners must be called on the UI thread in
			// onPostExecute.
			ioException = e;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			exception = e;
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		super.onProgressUpdate(values);

		if (null != mProgressUpdateListener) {
			mProgressUpdateListener.onProgressUpdate(values);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		// Marked complete even after abort, so isComplete alone does not mean success.
		isComplete = true;

		if (null != dialog && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		// After cancel or abort no listener runs, not even finishListener.
		if (!isCancelled() && !isAborted()) {
			if (null != ioException) {
				onPostFault(ioException);
				if (null != ioExceptionListener) {
					ioExceptionListener.onIOException(ioException);
				}
				// The generic listener gets both IO and other errors, after the specific listener.
				if (null != genericExceptionListener) {
					genericExceptionListener.onException(ioException);
				}
			} else if (null != exception) {
				onPostFault(exception);
				if (null != exceptionListener) {
					exceptionListener.onException(exception);
				}
				if (null != genericExceptionListener) {
					genericExceptionListener.onException(exception);
				}
			} else {
				onPostSuccess(result);
				if (null != completeListener) {
					completeListener.onComplete(result);
				}
			}

			// Runs after success or failure, as the last callback.
			if (null != finishListener) {
				finishListener.onFinish();
			}
		}
	}

	/**
	 * 需替代掉的方法，要執行的工作都在這。
	 */
	protected abstract Result doNetworkAction() throws IOException;

	/**
	 * 失敗後執行的方法。
	 */
	protected void onPostFault(Exception e) {}

	/**
	 * 成功後執行的方法。
	 */
	protected void onPostSuccess(Result result) {}
}
