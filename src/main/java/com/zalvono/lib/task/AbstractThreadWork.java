/*
 * Runs a subclass's onWorking on a new thread while an optional ProgressDialog is shown, then
 * returns to the thread that built the object through a Handler. startWork shows the dialog, calls
 * preWork and starts the worker. When onWorking returns, the handler runs postWork, then
 * onComplete unless endThread set forceEnd, then dismisses the dialog.
 */
package com.zalvono.lib.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class AbstractThreadWork {
	
	private final static String TAG = "ThreadWork";
	private transient boolean forceEnd = false;
	private Handler msgHandler = null;
	private final static int WORK_COMPLETED = 1;
	private ProgressDialog mDialog = null;
	private Thread mWork = null;
	private DialogInterface.OnCancelListener mCancelListener = null;

	public AbstractThreadWork() {
		// The no-argument Handler binds to the constructing thread's Looper, so these callbacks
		// run there, and that thread must have a Looper.
		msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (WORK_COMPLETED == msg.what) {
					postWork();

					if (forceEnd == false) {
						onComplete();
					}

					try {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
							mDialog = null;
						}
					} catch (Exception e) {
					}
				}
			}
		};
	};

	public final void startWork() {
		if (mDialog != null) {
			// With no cancel listener the dialog is made non-cancelable, so the user cannot close
			// it before the work ends.
			if (mCancelListener == null) {
				mDialog.setCancelable(false);
			} else {
				mDialog.setOnCancelListener(mCancelListener);
			}
			try {
				mDialog.show();
			} catch (Exception e) {
			}
		}

		preWork();

		mWork = new Thread() {
			@Override
			public void run() {
				onWorking();
				msgHandler.sendMessage(Message.obtain(msgHandler,
						WORK_COMPLETED));
			}
		};
		mWork.start();
	}

	public abstract void onWorking();


	public void onComplete() {
	}

	/**
	 * Runs in startWork before the worker thread is started
	 */
	public void preWork() {
	}

	/**
	 * Runs on the handler's thread after onWorking has finished
	 */
	public void postWork() {
	}

	/**
	 * Sets the flag before interrupting so that the completion message skips onComplete. Call it
	 * only after startWork, since mWork is null until then.
	 */
	public void endThread() {
		forceEnd = true;
		mWork.interrupt();
	}

	public boolean isForceEnd() {
		return forceEnd;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		mDialog = progressDialog;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener l) {
		mCancelListener = l;
	}
	
	public void sleep(long milliseconds) {
		try {
			Thread.sleep( milliseconds);
		} catch (InterruptedException e) {
			Log.d(TAG, e.toString());
		}
	}
}
