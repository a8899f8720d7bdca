/*
 * Saves firewall rules to the router through WebApiConnectionManager and reports the outcome to a
 * FirewallSaveListener. The save or test request returns a task id, which the helper polls every
 * 500 ms on a worker HandlerThread until the task finishes; it then calls saveFirewallRulesDone.
 * On V2-capable routers, saveFirewallRulesV2 with ignoreCheck false first runs testFirewallRules.
 * Only when that test and the done call succeed does it save for real, through saveFirewallRulesV2
 * with ignoreCheck true. mTaskId, mFirewallRules and mException carry state between these async
 * steps, and results after polling are posted through a Handler made on the thread that started
 * polling.
 */
package com.zalvono.dsrouter.security;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;

import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.FirewallRulesV2Vo;
import com.zalvono.dsrouter.legacy.vos.FirewallRulesVo;
import com.zalvono.dsrouter.legacy.vos.TaskStatusV2Vo;
import com.zalvono.dsrouter.legacy.vos.TaskStatusVo;
import com.zalvono.dsrouter.legacy.vos.TaskVo;
import com.zalvono.lib.net.NetworkTask;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class FirewallSaveHelper {

    /**
     * A new worker thread is created for each polling run and quit by clearHandlerThread.
     */
    private HandlerThread mHandlerThread;
    private Handler mUIHandler;
    private Handler mWorkHandler;
    private WebApiConnectionManager mCM;
    private FirewallRules mFirewallRules;
    /**
     * Set from the save or test response and read by mPollingTask on the worker thread.
     */
    private String mTaskId;
    private FirewallSaveListener mListener;
    /**
     * Set by polling when the task fails or is blocked. A non-null value turns the final result
     * into a failure. It is reset each time polling starts.
     */
    Exception mException;

    public interface FirewallSaveListener {
        void onSaveSuccess();
        void onSaveFail(Exception e);
    }

    /**
     * Runs on the worker thread and picks the V1 or V2 status call by router capability. An
     * unfinished task reposts this runnable after 500 ms, so polling lasts as long as the task
     * reports unfinished. A finished task, or an IOException, moves on to saveFirewallRulesDone.
     */
    private Runnable mPollingTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (!mCM.getWebApiCapability().supportFirewallV2()) {
                    TaskStatusVo vo = (TaskStatusVo) mCM.getFirewallSaveStatus(mTaskId).getData();
                    if (vo.isFinish()) {
                        if (!vo.isSaveDone()) {
                            // A V1 task that finished without saving is recorded as a
                            // SocketTimeoutException, which makes the final result a failure.
                            mException = new SocketTimeoutException();
                        }
                        saveFirewallRulesDone();
                    } else {
                        mWorkHandler.postDelayed(mPollingTask, 500);
                    }
                } else {
                    TaskStatusV2Vo vo = (TaskStatusV2Vo) mCM.getFirewallSaveStatusV2(mTaskId).getData();
                    if (vo.isFinish()) {
                        if (vo.isBlocked()) {
                            // A V2 task that finished blocked is recorded the same way.
                            mException = new SocketTimeoutException();
                        }
                        saveFirewallRulesDone();
                    } else {
                        mWorkHandler.postDelayed(mPollingTask, 500);
                    }
                }
            } catch (IOException e) {
                // The IOException is kept so that the done call still runs and the listener then
                // gets this exception.
                mException = e;
                saveFirewallRulesDone();
            }
        }
    };


    public FirewallSaveHelper(FirewallSaveListener l) {
        mCM = WebApiConnectionManager.getInstance();
        mListener = l;
    }

    /**
     * V1 path: converts the rules to a V1 value object and sends the interface name, policy,
     * ignoreCheck flag and rules in one request.
     */
    public void saveFirewallRules(final String netIf, final boolean ignoreCheck,
            final FirewallRules firewallRules) {
        NetworkTask task = new NetworkTask<Void, Void, BaseVo<TaskVo>>() {
            @Override
            protected BaseVo<TaskVo> doNetworkAction() throws IOException {
                FirewallRulesVo vo = firewallRules.turnIntoFirewallRulesVo();
                return mCM.saveFirewallRules(netIf, vo.getPolicy(), ignoreCheck, vo.getRules());
            }
        };

        task.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
            @Override
            public void onException(Exception e) {
                if (mListener != null) {
                    // With ignoreCheck set, a request exception is reported to the listener as
                    // success.
                    if (ignoreCheck) {
                        mListener.onSaveSuccess();
                    } else {
                        mListener.onSaveFail(e);
                    }
                }
            }
        });

        task.setOnCompleteListener(new NetworkTask.OnCompleteListener<BaseVo<TaskVo>>() {
            @Override
            public void onComplete(BaseVo<TaskVo> result) {
                // Without a task id there is nothing to poll.
                if (result.getData() == null) {
                    if (mListener != null) {
                        mListener.onSaveSuccess();
                    }
                } else {
                    mTaskId = result.getData().getTaskId();
                    startPolling();
                }
            }
        });

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * With ignoreCheck true, the rules are saved in one request and the listener is told directly,
     * with no polling. Otherwise the rules are stored and tested first.
     */
    public void saveFirewallRulesV2(boolean ignoreCheck, final FirewallRules firewallRules) {
        if (ignoreCheck) {
            NetworkTask task = new NetworkTask<Void, Void, Void>() {
                @Override
                protected Void doNetworkAction() throws IOException {
                    FirewallRulesV2Vo vo = firewallRules.turnIntoFirewallRulesV2Vo();
                    mCM.saveFirewallRulesV2(vo.getPolicies(), vo.getRules());
                    return null;
                }
            };

            task.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception e) {
                    if (mListener != null) {
                        mListener.onSaveFail(e);
                    }
                }
            });

            task.setOnCompleteListener(new NetworkTask.OnCompleteListener<Void>() {
                @Override
                public void onComplete(Void result) {
                    if (mListener != null) {
                        mListener.onSaveSuccess();
                    }
                }
            });

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // testFirewallRules and the done callback both read mFirewallRules, so it must be set
            // before the test starts.
            mFirewallRules = firewallRules;
            testFirewallRules();
        }
    }

    /**
     * Sends the stored rules as a test. The task id in the response starts polling, which leads to
     * saveFirewallRulesDone.
     */
    public void testFirewallRules() {
        NetworkTask task = new NetworkTask<Void, Void, BaseVo<TaskVo>>() {
            @Override
            protected BaseVo<TaskVo> doNetworkAction() throws IOException {
                FirewallRulesV2Vo vo = mFirewallRules.turnIntoFirewallRulesV2Vo();
                return mCM.testFirewallRules(vo.getPolicies(), vo.getRules());
            }
        };

        task.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
            @Override
            public void onException(Exception e) {
                if (mListener != null) {
                    mListener.onSaveFail(e);
                }
            }
        });

        task.setOnCompleteListener(new NetworkTask.OnCompleteListener<BaseVo<TaskVo>>() {
            @Override
            public void onComplete(BaseVo<TaskVo> result) {
                mTaskId = result.getData().getTaskId();
                startPolling();
            }
        });

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called after polling ends. If the call fails, that exception is reported. If it succeeds
     * with no recorded exception, V2 routers go on to the real save, whose own callbacks notify
     * the listener, and V1 routers report success. A recorded exception is reported as failure.
     */
    public void saveFirewallRulesDone() {
        NetworkTask task = new NetworkTask<Void, Void, BaseVo>() {
            @Override
            protected BaseVo doNetworkAction() throws IOException {
                return mCM.saveFirewallRulesDone();
            }
        };

        task.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
            @Override
            public void onException(Exception e) {
                saveFail(e);
            }
        });

        task.setOnCompleteListener(new NetworkTask.OnCompleteListener<BaseVo>() {
            @Override
            public void onComplete(BaseVo result) {
                if (mException == null) {
                    if (mCM.getWebApiCapability().supportFirewallV2()) {
                        saveFirewallRulesV2(true, mFirewallRules); // Async
                        // The worker thread is no longer needed once the real save has started,
                        // because that save does not poll.
                        clearHandlerThread();
                    } else {
                        saveSuccess();
                    }
                } else {
                    saveFail(mException);
                }
            }
        });

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Clears any earlier error and starts a fresh worker thread. new Handler() binds to the
     * calling thread's Looper, so this must run on a thread that has one; saveSuccess and saveFail
     * post their results there.
     */
    private void startPolling() {
        mException = null;
        mUIHandler = new Handler();
        mHandlerThread = new HandlerThread("worker");
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());
        mWorkHandler.post(mPollingTask);
    }

    /**
     * The result is posted to the UI handler, then the worker thread is stopped.
     */
    private void saveSuccess() {
        if (mListener != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onSaveSuccess();
                }
            });
        }
        clearHandlerThread();
    }

    private void saveFail(final Exception e) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onSaveFail(e);
                }
            }
        });
        clearHandlerThread();
    }

    /**
     * Removes any pending poll and quits the worker thread; the fields used here are set only in
     * startPolling.
     */
    private void clearHandlerThread() {
        mWorkHandler.removeCallbacks(mPollingTask);
        mHandlerThread.quit();
    }
}
