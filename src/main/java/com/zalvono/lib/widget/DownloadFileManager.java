/*
 * Downloads one file to a local path while a horizontal progress dialog shows progress, and
 * reports the outcome through an OnDownload callback. The constructor starts a dedicated handler
 * thread and deletes any existing destination file; downloadFile then builds and shows the dialog
 * and posts a start command to that thread. The worker runs the blocking transfer and sends
 * progress messages and then a finish command to a second handler bound to the constructing
 * thread, where release stops the worker looper, calls finish or error, frees the client and
 * dismisses the dialog. The flags mDownloaded and mCancel are written by the worker and the dialog
 * listeners and read in release.
 */
package com.zalvono.lib.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zalvono.lib.R;
import com.zalvono.lib.net.ConnectionClient;
import com.zalvono.lib.net.NetDownloadItem;
import com.zalvono.lib.net.NotifierHttpGetEntity;

import java.io.File;
import java.io.IOException;

public class DownloadFileManager {

    public interface OnDownload {
        public void finish(String path);

        public void error();
    };

    private final static long INCREMENT_SIZE = 1000000;
    private final static int INCREMENT_COUNT = 25;
    private final static int MB_UNIT = (int) 1e6;
    private final static int KB_UNIT = (int) 1e3;
    private final static int CMD_START = 0;
    private final static int CMD_UPDATE = 1;
    private final static int CMD_FINISH = 2;

    private class DownloadHandler extends Handler {
        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_START:
                    startDownload();
                    break;
                case CMD_FINISH:
                    // The finish command is relayed to the command handler so that release runs on
                    // the thread that owns the dialog, not on the worker.
                    mCmdHandler.sendEmptyMessage(CMD_FINISH);
                    break;
            }
        }
    }

    private class CommandHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_UPDATE:
                    if (null != mProgressDialog) {
                        mProgressDialog.setProgress(msg.arg1);
                    }
                    break;
                case CMD_FINISH:
                    release();
                    break;
            }
        }
    }

    private NetDownloadItem mNetDownloadItem = null;
    private Context mContext = null;
    private boolean mDownloaded = false;
    private boolean mCancel = false;
    private OnDownload mOnDownload = null;
    /**
     * Created with the default Handler constructor, so it binds to the looper of the thread that
     * constructs this manager, which must therefore have one.
     */
    private CommandHandler mCmdHandler = null;
    private DownloadHandler mHandler = null;
    private ConnectionClient mClient = null;
    private Looper mLooper = null;
    private ProgressDialog mProgressDialog = null;
    private NotifierHttpGetEntity mNotifierGet = null;

    public DownloadFileManager(Context context, NetDownloadItem netDownloadItem, OnDownload onDownload) {
        mNetDownloadItem = netDownloadItem;
        mContext = context;
        mOnDownload = onDownload;

        HandlerThread thread = new HandlerThread("downloadManager", 5);
        thread.start();
        mLooper = thread.getLooper();
        mHandler = new DownloadHandler(mLooper);

        File file = new File(netDownloadItem.getDstPath());
        if (file.exists()) {
            file.delete();
        }

        mCmdHandler = new CommandHandler();
    }

    public void downloadFile() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getText(R.string.processing));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Picks the dialog unit from the reported size: 25,000,000 bytes gives a max of 25 in MB,
        // 500,000 gives 500 in KB, and 1,000 or less stays in bytes.
        int fileSize = (int) mNetDownloadItem.getSize();
        if (fileSize > MB_UNIT) {
            mProgressDialog.setMax(fileSize / MB_UNIT);
            mProgressDialog.setProgressNumberFormat("%1d MB / %2d MB");
        } else if (fileSize > KB_UNIT) {
            mProgressDialog.setMax(fileSize / KB_UNIT);
            mProgressDialog.setProgressNumberFormat("%1d KB / %2d KB");
        } else {
            mProgressDialog.setMax(fileSize);
            mProgressDialog.setProgressNumberFormat("%1d Byte / %2d Byte");
        }
        mProgressDialog.setProgress(0);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling stops the running entity and sets mCancel, so release skips the error
                // callback.
                if (null != mNotifierGet) {
                    mNotifierGet.stop();
                }
                mCancel = true;
            }
        });
        mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != mNotifierGet) {
                            mNotifierGet.stop();
                        }
                        mCancel = true;
                    }
                });

        mDownloaded = false;
        mProgressDialog.show();

        mHandler.sendEmptyMessage(CMD_START);
    }

    private void startDownload() {
        mClient = new ConnectionClient(mNetDownloadItem.getSchemeRegistry());
        try {
            // A reported size of zero or less is treated as 1 byte.
            long size = 0L >= mNetDownloadItem.getSize() ? 1 : mNetDownloadItem.getSize();
            // The step handed to the entity is a 25th of the size, capped at 1,000,000: 10,000,000
            // bytes gives 400,000, while 100,000,000 gives 1,000,000.
            long increment = size / INCREMENT_COUNT;
            increment = INCREMENT_SIZE < increment ? INCREMENT_SIZE : increment;
            // Captured for the progress callback, which runs on the worker thread and passes each
            // value to the command handler as arg1.
            final long fSize = size;
            mClient.setOnProgressUpdate(new ConnectionClient.OnProgressUpdate() {
                @Override
                public void update(long current, String path) {
                    if (null != mCmdHandler) {
                        Message msg = mCmdHandler.obtainMessage(CMD_UPDATE);
                        // progress is reported in the same unit as the dialog's max
                        if (fSize > MB_UNIT) {
                            msg.arg1 = (int) current / MB_UNIT;
                        } else if (fSize > KB_UNIT) {
                            msg.arg1 = (int) current / KB_UNIT;
                        } else {
                            msg.arg1 = (int) current;
                        }
                        mCmdHandler.sendMessage(msg);

                    }
                }
            });

            mNotifierGet = new NotifierHttpGetEntity(mNetDownloadItem.getSrcPath(), increment);
            mClient.doGet(mNetDownloadItem.getSrcPath(), mNetDownloadItem.getDstPath(), mNotifierGet);
            mDownloaded = true;

        } catch (IOException e) {
            // On an IOException the partial destination file is deleted and the download counts as
            // failed.
            File file = new File(mNetDownloadItem.getDstPath());
            if (file.exists()) {
                file.delete();
            }
            mDownloaded = false;
        } finally {
            // Posted in finally, so release runs after success, an IOException or any other
            // exception.
            mHandler.sendEmptyMessage(CMD_FINISH);
        }
    }

    private void release() {
        if (null != mLooper) {
            mLooper.quit();
        }

        if (null != mOnDownload) {
            if (mDownloaded) {
                mOnDownload.finish(mNetDownloadItem.getDstPath());
            } else {
                // A failed download reports error only when the user did not cancel; a cancelled
                // one reports nothing.
                if (false == mCancel) {
                    mOnDownload.error();
                }
            }
        }

        if (null != mClient) {
            // Exceptions from releasing the client are swallowed so that the dialog is still
            // dismissed afterwards.
            try {
                mClient.release();
            } catch (Exception e) {
            }
        }

        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void finish() {
    }
}
