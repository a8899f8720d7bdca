/*
 * Builds and runs the GDPR agreement dialog as a support-library DialogFragment. When it attaches,
 * it takes its callbacks from the parent fragment if that implements them, otherwise from the host
 * context, and it retains itself across configuration changes. Every resume re-reads the stored
 * agreement. If no dialog is needed, it reports the agreement and closes itself. The arguments
 * bundle carries the "show_after_update" flag and a nested "bundle" that is handed back with each
 * callback. show() only works after setFragmentManager() has supplied a manager.
 */
package com.zalvono.sylib.gdpr.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalvono.sylib.gdpr.AgreementInfo;
import com.zalvono.sylib.gdpr.GDPRHelper;
import com.zalvono.sylib.gdpr.IDialog;
import com.zalvono.sylib.gdpr.R;

public class ImplGdprDialogSupport extends DialogFragment implements IDialog {
// ---------------------------------------------------------------------------------------------

    private static final String TAG = ImplGdprDialogSupport.class.getSimpleName();

// ---------------------------------------------------------------------------------------------

    private GDPRHelper.Callbacks mCallbacks;
    /**
     * Set only through setFragmentManager(); show() throws while this is still null.
     */
    private FragmentManager mFragmentManager;

// ---------------------------------------------------------------------------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both overloads can run for one attach. The null check at the top of onAttachInternal
        // makes the second call return at once.
        onAttachInternal(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachInternal(context);
    }

    private void onAttachInternal(Context context) {
        if (mCallbacks != null) return;
        // The parent fragment takes priority over the host, so a nested dialog reports to its
        // fragment rather than to the activity.
        if (getParentFragment() instanceof GDPRHelper.Callbacks) {
            mCallbacks = (GDPRHelper.Callbacks) getParentFragment();
        } else if (context instanceof GDPRHelper.Callbacks) {
            mCallbacks = (GDPRHelper.Callbacks) context;
        }
        if (mCallbacks == null) {
            throw new ClassCastException(context.toString()
                    + " must implement " + TAG + ".Callbacks");
        }
        // The fragment is retained across configuration changes, which is why onDestroyView clears
        // the dialog's dismiss message.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the retained fragment drops the old host; the next attach picks the
        // callbacks again.
        mCallbacks = null;
    }

// ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_GDPR_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not cancelable, so the back key or an outside touch cannot close the dialog without a
        // choice.
        setCancelable(false);
        return ViewGenerator.generateContentView(this, inflater, container, mCallbacks);
    }

// ---------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context != null) {
            AgreementInfo agreementInfo = GDPRHelper.getAgreementInfo(context);
            // When there are no arguments or the flag is absent, false is passed.
            if (!agreementInfo.shouldShowDialog(
                    getArguments() != null
                            && getArguments().getBoolean("show_after_update", false))) {
                // mCallbacks is set between attach and detach, so resume can use it. The result is
                // reported as agreed, with the caller's nested bundle.
                mCallbacks.onGDPRAgreed(true, agreementInfo, getBundle());
                dismiss();
            }
        }
    }

// ---------------------------------------------------------------------------------------------

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // Keep the retained dialog from being dismissed when its view is destroyed
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);

        super.onDestroyView();
    }

// ---------------------------------------------------------------------------------------------

    @Override
    public void dismiss() {
        if (getDialog() != null) {
            // When a dialog exists, onDismiss is called directly instead of the base dismiss().
            // Without one, dismissAllowingStateLoss is used, which also works after state has been
            // saved.
            onDismiss(getDialog());
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void setFragmentManager(FragmentManager fm) {
        mFragmentManager = fm;
    }

    @Override
    public Bundle getBundle() {
        // Requires arguments to have been set; updateBundle writes into the same arguments.
        return getArguments().getBundle("bundle");
    }

    @Override
    public void updateBundle(Bundle bundle) {
        getArguments().putBundle("bundle", bundle);
    }

    @Override
    public void show() {
        if (mFragmentManager != null) {
            try {
                // An IllegalStateException during the transaction is logged, and the dialog is
                // simply not shown.
                show(mFragmentManager, "GDPRHelper");
            } catch (IllegalStateException e) {
                Log.e(TAG, "show AlertSupportFragment fail");
            }
        } else {
            throw new RuntimeException("FragmentManager is null, call setFragmentManager() first");
        }
    }

// ---------------------------------------------------------------------------------------------
}
