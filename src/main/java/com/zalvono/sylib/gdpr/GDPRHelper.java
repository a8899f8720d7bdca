/*
 * Provides static entry points for a privacy-consent flow, backed by one lazily created GdprPrefs
 * instance that every method reads or writes. checkAgreement either calls the Callbacks right away
 * when the stored AgreementInfo needs no dialog, or uses Builder to create an
 * ImplGdprDialogSupport with an arguments bundle and shows it, locking small-screen activities to
 * portrait first. The setters store consent choices and then call emitAgreementInfo, while
 * getAgreementInfoOnGdrpAgreed returns the Observable from the same preferences.
 */
package com.zalvono.sylib.gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalvono.sylib.gdpr.internal.GdprPrefs;
import com.zalvono.sylib.gdpr.internal.ImplGdprDialogSupport;

import io.reactivex.Observable;

public class GDPRHelper {
    public static final int GDPR_PRIVACY_VERSION = 2;

    /**
     * These are argument keys for the dialog bundle; TAG is also the fragment tag that
     * isGDPRDialogShowing and checkAgreement look up.
     */
    public final static String
            TAG = "GDPRHelper",
            ARG_BUNDLE = "bundle",
            ARG_CHANGE_ORIENTATION = "change_orientation",
            ARG_ORIENTATION = "orientation",
            ARG_SHOW_AFTER_UPDATE = "show_after_update";
    private static GdprPrefs mPrefs;
    /**
     * Default for showAfterUpdate, read only by the three-argument checkAgreement overload.
     */
    private static boolean mShowAfterUpdate;


    /**
     * Uses double-checked creation under the class lock: the first caller's context builds the
     * instance, and contexts passed later are ignored.
     */
    private static GdprPrefs getGdprPreferences(Context context) {
        if (mPrefs == null) {
            synchronized (GDPRHelper.class) {
                if (mPrefs == null) {
                    mPrefs = new GdprPrefs(context);
                }
            }
        }
        return mPrefs;
    }

    public static Observable<AgreementInfo> getAgreementInfoOnGdrpAgreed(Context context) {
        return getGdprPreferences(context).getRxAgreementInfo();
    }

    /**
     * must set AppType when app launch then you can use {@link #getAppType(Context)}
     * @param context
     * @param type
     */
    public static void setAppType(Context context, AppType type) {
        getGdprPreferences(context).setAppType(type);
    }

    public static AppType getAppType(Context context) {
        return getGdprPreferences(context).getAppType();
    }

    public static AgreementInfo getAgreementInfo(Context context) {
        return getGdprPreferences(context).getAgreementInfo();
    }

    public static boolean setAgreePrivacyStatement(Context context, boolean agree) {
        GdprPrefs gdprPreferences = getGdprPreferences(context);

        // Stores the choice, then updates the recorded app version and returns that step's result;
        // emitAgreementInfo runs only after both writes.
        boolean preUpgradeAppVersion = gdprPreferences.setAgreePrivacyStatement(agree).updateAppVersion(context);
        gdprPreferences.emitAgreementInfo();
        return preUpgradeAppVersion;
    }

    public static void setFirebaseStatus(Context context, boolean useFirebase) {
        getGdprPreferences(context).setFirebaseStatus(useFirebase).emitAgreementInfo();
    }

    /**
     * Takes effect for later calls of checkAgreement(callbacks, fm, bundle).
     */
    public static void setShowDialogAfterUpdate(boolean showDialogAfterUpdate) {
        mShowAfterUpdate = showDialogAfterUpdate;
    }

    public static boolean isGDPRDialogShowing(FragmentManager supportFragmentManager) {
        return supportFragmentManager.findFragmentByTag(TAG) != null;
    }

    /**
     * checkAgreement(callbacks, fm, bundle, false) when upgrade isn't necessary to update gdpr
     *
     * @param callbacks Context(Activity/Fragent)
     * @param fm               FragmentManager
     * @param bundle           optional Bundle for call back
     */
    public static void checkAgreement(Callbacks callbacks, FragmentManager fm, Bundle bundle) {
        checkAgreement(callbacks, fm, bundle, mShowAfterUpdate, true);
    }
    public static void checkAgreement(Callbacks callbacks, FragmentManager fm, Bundle bundle, boolean showAfterUpdate) {
        checkAgreement(callbacks, fm, bundle, showAfterUpdate, true);
    }

    /**
     * check need show GDPR or not
     *
     * @param callbacks Context(Activity/Fragent)
     * @param fm               FragmentManager
     * @param bundle           optional Bundle for call back
     */
    public static void checkAgreement(Callbacks callbacks, FragmentManager fm, Bundle bundle, boolean showAfterUpdate, boolean replaceIfShowing) {
        // When a fragment with TAG is already present, no second dialog is shown; with
        // replaceIfShowing, the new bundle is handed to the existing one instead.
        if (isGDPRDialogShowing(fm)) {
            Fragment item = fm.findFragmentByTag(TAG);
            if (replaceIfShowing && item instanceof IDialog) {
                ((IDialog) item).updateBundle(bundle);
            }
            return;
        }
        Context context = null;
        Integer original_orientation = null;
        // A Fragment supplies its getContext, which is null while it is not attached, and that
        // leads to the exception below.
        if (callbacks instanceof Activity) {
            context = (Activity) callbacks;
        } else if (callbacks instanceof Fragment) {
            context = ((Fragment) callbacks).getContext();
        }

        if (context == null) {
            throw new IllegalArgumentException("Give Fragment/Activity implements Callback as first argument is required");
        }

        AgreementInfo agreementInfo = getAgreementInfo(context);

        // The check is made on the resolved context, so when a Fragment is passed, its host
        // context must implement Callbacks too.
        if (!(context instanceof Callbacks)) {
            throw new IllegalArgumentException(context.toString()
                    + " must implement GDPRHelper.Callbacks");
        }

        // With no dialog needed, the app version is recorded first and the AgreementInfo for the
        // callback is read again after that update, with gdprAgreed false.
        if (!agreementInfo.shouldShowDialog(showAfterUpdate)) {
            getGdprPreferences(context).updateAppVersion(context);
            callbacks.onGDPRAgreed(false, getAgreementInfo(context), bundle);
        } else {
            Builder builder = new Builder(showAfterUpdate)
                    .setBundle(bundle);
            // Only an Activity context on a non-large screen is locked to portrait; its previous
            // requested orientation is kept so build can store it under ARG_ORIENTATION, otherwise
            // the orientation stays null and ARG_CHANGE_ORIENTATION is false.
            if (context instanceof Activity && !isLargeScreen(context)) {
                Activity activity = (Activity) context;
                original_orientation = activity.getRequestedOrientation();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            builder.setOrientation(original_orientation)
                    .setFragmentManger(fm)
                    .build()
                    .show();
        }

    }

    /**
     * Must be implemented by the object passed to checkAgreement and by the context it resolves
     * to; checkAgreement calls it directly with false when no dialog is shown.
     */
    public interface Callbacks {
        /**
         * @param gdprAgreed true -> need call {@link GDPRHelper#getAgreementInfo(Context)}, false -> will not show gdpr dialog
         * @param agreementInfo agreement info
         * @param showingDialogBundle have following keys/values
         *                            key: "ARG_BUNDLE" after register non-bundle callback will not include value
         *                            value: bundle that you pass to {@link GDPRHelper#checkAgreement(Callbacks, FragmentManager, Bundle)}
         *                            key: "ARG_SHOW_AFTER_UPDATE" you should always get true when app upgrade
         *                            value: true
         */
        void onGDPRAgreed(boolean gdprAgreed, @NonNull AgreementInfo agreementInfo, @Nullable Bundle showingDialogBundle);
    }

    public enum AppType {
        NONE,
        FIREBASE_UDC, //cloud firebase
        PUSH_SERVICE, // in client apk, but use same api of push servers
        PUSH_SERVICE_FIREBASE_UDC; // client support push with Firebase UDC

        /**
         * PUSH_SERVICE_FIREBASE_UDC answers true here and in hasPushService, while NONE answers
         * false in both.
         */
        public boolean hasFirebase() {
            return this == FIREBASE_UDC || this == PUSH_SERVICE_FIREBASE_UDC;
        }
        public boolean hasPushService() {
            return this == PUSH_SERVICE || this == PUSH_SERVICE_FIREBASE_UDC;
        }
        /**
         * valueOf throws for null or unknown names, and any exception yields NONE; for example,
         * "FIREBASE_UDC" gives FIREBASE_UDC and "foo" gives NONE.
         */
        public static AppType get(String key) {
            try {
                return AppType.valueOf(key);
            } catch (Exception ignored) {
            }
            return NONE;
        }
    }

    /**
     * Collects the dialog settings from checkAgreement and turns them into the arguments bundle of
     * a new dialog.
     */
    private static class Builder {
        private Integer mOrientation;
        private Bundle mBundle;
        private FragmentManager mFragmentManager;
        private boolean mShowDialogAfterUpdate;

        private Builder(boolean showAfterUpdate) {
            mShowDialogAfterUpdate = showAfterUpdate;
        }

        private Builder setOrientation(Integer orientation) {
            mOrientation = orientation;
            return this;
        }

        private Builder setBundle(Bundle bundle) {
            mBundle = bundle;
            return this;
        }

        private Builder setFragmentManger(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
            return this;
        }

        /**
         * Requires setFragmentManger first; the bundle always carries ARG_SHOW_AFTER_UPDATE and
         * ARG_CHANGE_ORIENTATION, adds ARG_ORIENTATION only when an orientation was set, and adds
         * ARG_BUNDLE only for a non-null caller bundle.
         */
        private IDialog build() {
            if (mFragmentManager == null) {
                throw new RuntimeException("need to set FragmentManager before build");
            }
            Bundle argumentBundle = new Bundle();
            argumentBundle.putBoolean(ARG_SHOW_AFTER_UPDATE, mShowDialogAfterUpdate);
            if (mOrientation == null) {
                argumentBundle.putBoolean(ARG_CHANGE_ORIENTATION, false);
            } else {
                argumentBundle.putBoolean(ARG_CHANGE_ORIENTATION, true);
                argumentBundle.putInt(ARG_ORIENTATION, mOrientation);
            }
            if (mBundle != null) {
                argumentBundle.putBundle(ARG_BUNDLE, mBundle);
            }

            ImplGdprDialogSupport dialog = new ImplGdprDialogSupport();
            dialog.setFragmentManager(mFragmentManager);
            dialog.setArguments(argumentBundle);
            return dialog;
        }
    }

    /**
     * Read from a boolean resource, so the answer follows the resource qualifiers of the current
     * configuration.
     */
    private static boolean isLargeScreen(Context context) {
        return context.getResources().getBoolean(R.bool.large_screen);
    }
}
