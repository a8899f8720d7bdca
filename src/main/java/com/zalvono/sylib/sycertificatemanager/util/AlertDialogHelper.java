/*
 * Shows alert dialogs through a retained platform DialogFragment, so the data map and callbacks
 * outlive activity recreation. A Builder writes texts and options into an argument Bundle and
 * hands the data, callbacks and FragmentManager to a new AlertFragment; show() then commits it.
 * When the dialog is created, the fragment asks a DialogProvider for one, or else builds a
 * standard dialog from the Bundle. Button clicks, cancel and dismiss go to whichever callback
 * interfaces the caller's object implements. While started, the fragment also handles span click
 * events by opening a certificate screen described by the data map.
 */
package com.zalvono.sylib.sycertificatemanager.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvono.sylib.sycertificatemanager.eventbus.CertificateSpanEvent;
import com.zalvono.sylib.sycertificatemanager.ui.fragment.CertificateInfoFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class is a re-encapsulation of AlertDialog, shown through a retained DialogFragment.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class AlertDialogHelper {
    private static final String TAG = "AlertDialogHelper";

    // Button types passed as whichBtn to ClickCallbacks; the positive, negative and neutral
    // listeners send 0, 1 and 2.
    static final int TYPE_POSITIVE = 0;
    static final int TYPE_NEGATIVE = 1;
    static final int TYPE_NEUTRAL = 2;
    // Default request code; when a dialog carries it, onCreateDialog drops the callbacks, so a
    // caller that wants events must give its own code.
    private static final int REQUEST_CODE_NONE = -1;

    // Bundle keys shared by build(), which writes them, and buildAlertDialog()/onCreateDialog(),
    // which read them.
    private static final String ARG_REQUEST_CODE = "ARG_REQUEST_CODE";
    private static final String ARG_IS_CANCELLABLE = "ARG_IS_CANCELLABLE";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_POSITIVE_BUTTON_TEXT = "ARG_POSITIVE_BUTTON_TEXT";
    private static final String ARG_NEGATIVE_BUTTON_TEXT = "ARG_NEGATIVE_BUTTON_TEXT";
    private static final String ARG_NEUTRAL_BUTTON_TEXT = "ARG_NEUTRAL_BUTTON_TEXT";

    // Collects options, then build() turns them into an AlertFragment. Texts and flags travel in
    // the fragment's argument Bundle, while the data map, callbacks and FragmentManager are set
    // directly on the fragment instance.
    public static class Builder {
        private Context mContext;
        private FragmentManager mAppFragmentManager;
        private androidx.fragment.app.FragmentManager mSupportFragmentManager;
        private boolean mCancellable = true;
        private int mRequestCode;
        private String mTitle;
        private CharSequence mMessage;
        private String mPositiveButton;
        private String mNegativeButton;
        private String mNeutralButton;
        private HashMap<String, Object> mData;
        private Callbacks mCallbacks;

        /**
         * Uses REQUEST_CODE_NONE, so callbacks set on this builder will not be called; for
         * example, a FullCallbacks passed here gets no click, cancel or dismiss event.
         */
        public Builder(Context context) {
            this(context, REQUEST_CODE_NONE);
        }

        /**
         * The request code is handed back to every callback, letting one listener tell several
         * dialogs apart.
         */
        public Builder(Context context, int requestCode) {
            this.mContext = context;
            this.mRequestCode = requestCode;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * Resource overloads resolve the string at once with the builder's context, so only the
         * text is stored.
         */
        public Builder setTitle(int strResId) {
            mTitle = mContext.getString(strResId);
            return this;
        }

        public Builder setMessage(CharSequence strText) {
            mMessage = strText;
            return this;
        }

        public Builder setPositiveButton(String strBtn) {
            mPositiveButton = strBtn;
            return this;
        }

        public Builder setPositiveButton(int strResId) {
            mPositiveButton = mContext.getString(strResId);
            return this;
        }

        public Builder setNegativeButton(String strBtn) {
            mNegativeButton = strBtn;
            return this;
        }

        public Builder setNegativeButton(int strResId) {
            mNegativeButton = mContext.getString(strResId);
            return this;
        }

        /**
         * Add NeutralButton on the dialog,
         * only valid for the event {@link ClickCallbacks#onDialogButtonClicked(int, int, HashMap)}.
         */
        public Builder setNeutralButton(String strBtn) {
            mNeutralButton = strBtn;
            return this;
        }

        /**
         * Add NeutralButton on the dialog,
         * only valid for the event {@link ClickCallbacks#onDialogButtonClicked(int, int, HashMap)}.
         */
        public Builder setNeutralButton(int strResId) {
            mNeutralButton = mContext.getString(strResId);
            return this;
        }

        public Builder setCancelable(boolean cancellable) {
            mCancellable = cancellable;
            return this;
        }

        /**
         * Set Data that is passed back to the callbacks. The map is kept by reference,
         * so changes made to it outside the Dialog will be reflected in the Event.
         */
        public Builder setData(HashMap<String, Object> data) {
            mData = data;
            return this;
        }

        public Builder setCallBack(Callbacks callbacks) {
            mCallbacks = callbacks;
            return this;
        }

        /**
         * Each FragmentManager setter clears the other kind, leaving at most one set.
         */
        public Builder setFragmentManger(androidx.fragment.app.FragmentManager fragmentManager) {
            mSupportFragmentManager = fragmentManager;
            mAppFragmentManager = null;
            return this;
        }

        public Builder setFragmentManger(FragmentManager fragmentManager) {
            mAppFragmentManager = fragmentManager;
            mSupportFragmentManager = null;
            return this;
        }

        /**
         * Exactly one FragmentManager must be set, otherwise a RuntimeException is thrown before
         * any fragment is made.
         */
        public IAlertFragment build() {
            if (mSupportFragmentManager == null && mAppFragmentManager == null) {
                throw new RuntimeException("need to set FragmentManager before build");
            }

            if (mSupportFragmentManager != null && mAppFragmentManager != null) {
                throw new RuntimeException("FragmentManager is ambiguous");
            }

            // Null titles or button texts are stored as null; buildAlertDialog treats a null
            // button text as "no such button".
            Bundle args = new Bundle();
            args.putInt(ARG_REQUEST_CODE, mRequestCode);
            args.putBoolean(ARG_IS_CANCELLABLE, mCancellable);
            args.putString(ARG_TITLE, mTitle);
            args.putCharSequence(ARG_MESSAGE, mMessage);
            args.putString(ARG_POSITIVE_BUTTON_TEXT, mPositiveButton);
            args.putString(ARG_NEGATIVE_BUTTON_TEXT, mNegativeButton);
            args.putString(ARG_NEUTRAL_BUTTON_TEXT, mNeutralButton);

            // Only the platform manager is handed to the fragment, because AlertFragment extends
            // the platform DialogFragment.
            AlertFragment fragment = new AlertFragment();
            fragment.setArguments(args);
            fragment.setFragmentManager(mAppFragmentManager);
            fragment.setData(mData);
            fragment.setCallbacks(mCallbacks);
            return fragment;
        }
    }

    /**
     * build dialog according to bundle
     *
     * @param context     The activity context
     * @param args        bundle arguments that contain dialog options
     * @param data        associated with the AlertDialogHelper
     * @param reqCode     the request code passed to the callbacks
     * @param dialogEvent callbacks notified when a button is clicked, if it implements {@link ClickCallbacks}
     * @return AlertDialog that will be displayed to the user
     */
    private static AlertDialog buildAlertDialog(final Context context, final Bundle args, final HashMap<String, Object> data, final int reqCode, final Callbacks dialogEvent) {
        // Reads the options back from the Bundle. Each button listener captures reqCode, data and
        // dialogEvent, so a click reports the values given when the dialog was built.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(args.getString(ARG_TITLE));
        builder.setMessage(args.getCharSequence(ARG_MESSAGE));
        // Missing cancellable flag defaults to true, matching the builder's default.
        builder.setCancelable(args.getBoolean(ARG_IS_CANCELLABLE, true));

        // A button is added only when its text is non-null; with no texts set the dialog has no
        // buttons.
        if (args.getString(ARG_POSITIVE_BUTTON_TEXT) != null) {
            builder.setPositiveButton(args.getString(ARG_POSITIVE_BUTTON_TEXT), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clicks are forwarded only when the callback object implements
                    // ClickCallbacks; a plain Callbacks, or null, silently ignores them.
                    if (dialogEvent instanceof ClickCallbacks) {
                        ((ClickCallbacks) dialogEvent).onDialogButtonClicked(reqCode, TYPE_POSITIVE, data);
                    }
                }
            });
        }

        if (args.getString(ARG_NEGATIVE_BUTTON_TEXT) != null) {
            builder.setNegativeButton(args.getString(ARG_NEGATIVE_BUTTON_TEXT), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogEvent instanceof ClickCallbacks) {
                        ((ClickCallbacks) dialogEvent).onDialogButtonClicked(reqCode, TYPE_NEGATIVE, data);
                    }
                }
            });
        }

        if (args.getString(ARG_NEUTRAL_BUTTON_TEXT) != null) {
            builder.setNeutralButton(args.getString(ARG_NEUTRAL_BUTTON_TEXT), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogEvent instanceof ClickCallbacks) {
                        ((ClickCallbacks) dialogEvent).onDialogButtonClicked(reqCode, TYPE_NEUTRAL, data);
                    }
                }
            });
        }

        return builder.create();
    }

    // Dialog fragment that holds the state the Bundle cannot carry: callbacks, data map and
    // manager. It is kept across configuration changes because onAttach retains the instance.
    @SuppressWarnings("deprecation")
    public static class AlertFragment extends DialogFragment implements IAlertFragment {
        private Callbacks mCallbacks;
        private FragmentManager mFragmentManager;
        private HashMap<String, Object> mData;
        /**
         * Built again for each attach, since onAttach clears it before onCreateDialog runs.
         */
        private AlertDialog mDialog;
        private int mRequestCode = REQUEST_CODE_NONE;
        /**
         * Optional source of a custom dialog: the parent fragment if it implements DialogProvider,
         * else the activity.
         */
        private DialogProvider mProvider;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Resets the dialog and provider on each attach, so after recreation the new activity
            // or parent is asked again and a fresh dialog is built for it.
            mDialog = null;
            mProvider = null;
            // The parent fragment is checked before the activity, so a provider parent wins when
            // both implement DialogProvider.
            if (getParentFragment() instanceof DialogProvider) {
                mProvider = (DialogProvider) getParentFragment();
            } else if (activity instanceof DialogProvider) {
                mProvider = (DialogProvider) activity;
            }

            // Retaining the instance keeps mData and mCallbacks across configuration changes,
            // since neither is stored in the arguments.
            setRetainInstance(true);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            // Read here rather than in build(), so a recreated dialog still gets the code from the
            // retained arguments.
            mRequestCode = args.getInt(ARG_REQUEST_CODE, REQUEST_CODE_NONE);
            if (mRequestCode == REQUEST_CODE_NONE) {
                mCallbacks = null;
            }

            // The provider may return null, for example for request codes it does not handle; the
            // standard dialog below is then built from the arguments.
            if (mProvider != null) {
                mDialog = mProvider.getDialog(mRequestCode, mData);
            }

            if (mDialog == null) {
                mDialog = buildAlertDialog(getActivity(), args, mData, mRequestCode, mCallbacks);
            }

            // When not cancellable, touching outside is also disabled, in addition to the back-key
            // handling set through setCancelable.
            if (!args.getBoolean(ARG_IS_CANCELLABLE, true)) {
                mDialog.setCanceledOnTouchOutside(false);
            }

            setCancelable(args.getBoolean(ARG_IS_CANCELLABLE, true));
            // Clears listeners a provider's dialog may carry, so cancel and dismiss are handled
            // through this fragment's onCancel and onDismiss.
            mDialog.setOnCancelListener(null);
            mDialog.setOnDismissListener(null);

            return mDialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Registered only while started and unregistered in onStop, so span clicks are handled
            // only while the dialog is visible.
            EventBus.getDefault().register(this);

            // Gives the message view a LinkMovementMethod so ClickableSpans in the message, such
            // as CertificateSpan, respond to taps. The view may be absent in a provider's dialog,
            // hence the null check.
            final TextView textView = mDialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            EventBus.getDefault().unregister(this);
        }

        @Override
        public void onDestroyView() {
            // Keep the retained dialog from being dismissed when the view is destroyed
            Dialog dialog = getDialog();
            if (dialog != null && getRetainInstance()) {
                dialog.setDismissMessage(null);
            }

            super.onDestroyView();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            // Dismiss is reported only to DismissCallbacks, with the same request code and data as
            // the click events.
            if (mCallbacks instanceof DismissCallbacks) {
                ((DismissCallbacks) mCallbacks).onDialogDismiss(mRequestCode, mData);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancel is reported only to CancelCallbacks; a dismiss normally follows, so a
            // FullCallbacks may see both.
            super.onCancel(dialog);

            if (mCallbacks instanceof CancelCallbacks) {
                ((CancelCallbacks) mCallbacks).onDialogCanceled(mRequestCode, mData);
            }
        }

        @Override
        public void setFragmentManager(androidx.fragment.app.FragmentManager manager) {
            // AlertFragment is a platform DialogFragment, so only a platform FragmentManager can
            // show it; the androidx overload always throws.
            throw new RuntimeException("Require app version of FragmentManager");
        }

        @Override
        public void setFragmentManager(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        @Override
        public void setData(HashMap<String, Object> data) {
            mData = data;
        }

        public void setCallbacks(Callbacks callbacks) {
            mCallbacks = callbacks;
        }

        @Override
        public void show() {
            // build() leaves the manager null when only a support manager was given, so show()
            // then throws here.
            if (mFragmentManager == null) {
                throw new RuntimeException("FragmentManager is not set yet");
            }

            // show() commits a fragment transaction, which throws IllegalStateException once the
            // activity state is saved; the failure is logged and the dialog is simply not shown.
            try {
                show(mFragmentManager, AlertFragment.class.getSimpleName());
            } catch (IllegalStateException e) {
                Log.e(TAG, "show AlertSupportFragment fail");
            }
        }

        /**
         * Delivered on the main thread for events posted by CertificateSpan.onClick. Only "click"
         * actions are handled, and only while the activity is alive and a data map is present.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(CertificateSpanEvent event) {
            Activity activity;
            if ("click".equals(event.action)) {
                activity = getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && mData != null) {
                    // Without an activity class in the data map nothing is started, even if the
                    // other certificate fields are present.
                    if (mData.containsKey(CertificateInfoFragment.ARGS_CERTIFICATE_MANAGE_ACTIVITY_CLASS)) {
                        // The stored value is assumed to be an Activity class; another type would
                        // fail when the Intent is built or started.
                        @SuppressWarnings("unchecked")
                        Class<? extends Activity> certificateManageActivityClass = (Class<? extends Activity>) mData.get(CertificateInfoFragment.ARGS_CERTIFICATE_MANAGE_ACTIVITY_CLASS);

                        Intent intent = new Intent(activity, certificateManageActivityClass);

                        // Each optional field is copied only when its key exists; values are cast
                        // to String, so a non-String entry throws ClassCastException.
                        if (mData.containsKey(CertificateInfoFragment.ARGS_COMMON_NAME)) {
                            intent.putExtra(CertificateInfoFragment.ARGS_COMMON_NAME, (String) mData.get(CertificateInfoFragment.ARGS_COMMON_NAME));
                        }

                        if (mData.containsKey(CertificateInfoFragment.ARGS_AUTHORITHY)) {
                            intent.putExtra(CertificateInfoFragment.ARGS_AUTHORITHY, (String) mData.get(CertificateInfoFragment.ARGS_AUTHORITHY));
                        }

                        if (mData.containsKey(CertificateInfoFragment.ARGS_EXPIRE_AT)) {
                            intent.putExtra(CertificateInfoFragment.ARGS_EXPIRE_AT, (String) mData.get(CertificateInfoFragment.ARGS_EXPIRE_AT));
                        }

                        if (mData.containsKey(CertificateInfoFragment.ARGS_FINGERPRINT_SHA256)) {
                            intent.putExtra(CertificateInfoFragment.ARGS_FINGERPRINT_SHA256, (String) mData.get(CertificateInfoFragment.ARGS_FINGERPRINT_SHA256));
                        }

                        if (mData.containsKey(CertificateInfoFragment.ARGS_FINGERPRINT_SHA1)) {
                            intent.putExtra(CertificateInfoFragment.ARGS_FINGERPRINT_SHA1, (String) mData.get(CertificateInfoFragment.ARGS_FINGERPRINT_SHA1));
                        }

                        if (mData.containsKey(CertificateInfoFragment.ARGS_USER_INPUT_ADDRESS)) {
                            intent.putExtra(CertificateInfoFragment.ARGS_USER_INPUT_ADDRESS, (String) mData.get(CertificateInfoFragment.ARGS_USER_INPUT_ADDRESS));
                        }

                        // Marks the launched screen as showing one certificate that cannot be
                        // removed, whatever the data map holds.
                        intent.putExtra("show_single_certificate_info", true);
                        intent.putExtra(CertificateInfoFragment.ARGS_CAN_REMOVE, false);

                        activity.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Common interface of the alert dialog fragment.
     */
    public interface IAlertFragment {
        /**
         * Both overloads are declared so callers can hold either manager type, but AlertFragment
         * accepts only the platform one.
         */
        void setFragmentManager(FragmentManager fragmentManager);

        void setFragmentManager(androidx.fragment.app.FragmentManager fragmentManager);

        void setData(HashMap<String, Object> data);

        void show();
    }

    /**
     * Base type of the dialog callbacks.
     */
    public interface Callbacks {
    }

    // A callback object can implement any mix of these sub-interfaces; each event is sent only to
    // the interfaces it implements.
    public interface ClickCallbacks extends Callbacks {
        /**
         * Handle the event if a Button on the Dialog is clicked.
         *
         * @param reqCode  the identification code registered in the event
         * @param whichBtn the button Type
         * @param data     associated with the AlertDialogHelper
         */
        void onDialogButtonClicked(int reqCode, int whichBtn, HashMap<String, Object> data);
    }

    public interface DismissCallbacks extends Callbacks {
        /**
         * Handle the event if the Dialog is dismissed.
         *
         * @param reqCode the identification code registered in the event
         * @param data    associated with the AlertDialogHelper
         */
        void onDialogDismiss(int reqCode, HashMap<String, Object> data);
    }

    public interface CancelCallbacks extends Callbacks {
        /**
         * Handle the event if the Dialog is canceled.
         *
         * @param reqCode the identification code registered in the event
         * @param data    associated with the AlertDialogHelper
         */
        void onDialogCanceled(int reqCode, HashMap<String, Object> data);
    }

    // Receives clicks, dismisses and cancels alike.
    public interface FullCallbacks extends ClickCallbacks, DismissCallbacks, CancelCallbacks {
    }

    // Lets a parent fragment or activity supply its own dialog for a request code; returning null
    // falls back to the standard dialog, which then gets this fragment's cancel and dismiss
    // handling.
    public interface DialogProvider {
        AlertDialog getDialog(int reqCode, HashMap<String, Object> data);
    }
}
