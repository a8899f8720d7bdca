/*
 * Turns SSL handshake and peer-verification failures into prompts for the user: an alert dialog on
 * a live activity, or a notification when only a Context is available. The public
 * handleCertificateError overloads filter the throwable, fill in null defaults and lead into a few
 * private show methods. The dialog path looks up the certificate currently in use through
 * CertificateStorageManager by an optional key. With a certificate, it offers to trust it and
 * stores it on acceptance; without one, it shows a generic error. Outcomes go back through
 * CallBack, and ButtonCallBack can override the button labels.
 */
package com.zalvono.sylib.sycertificatemanager.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.core.app.NotificationCompat;

import com.zalvono.sylib.sycertificatemanager.CertificateItem;
import com.zalvono.sylib.sycertificatemanager.CertificateStorageManager;
import com.zalvono.sylib.sycertificatemanager.R;
import com.zalvono.sylib.sycertificatemanager.helper.NotificationHelper;
import com.zalvono.sylib.sycertificatemanager.model.NotificationAttribute;
import com.zalvono.sylib.sycertificatemanager.ui.activity.AbstractCertificateManageActivity;
import com.zalvono.sylib.sycertificatemanager.ui.fragment.CertificateInfoFragment;
import com.zalvono.sylib.sycertificatemanager.ui.span.CertificateSpan;
import com.zalvono.sylib.sycertificatemanager.ui.span.CertificateURLSpan;

import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class CertificateUtil {

    /**
     * Unkeyed variant: it delegates with a null key to the keyed overload below.
     */
    public static void handleCertificateError(Throwable throwable, Activity activity, CallBack callBack, ButtonCallBack buttonCallBack, Class<? extends AbstractCertificateManageActivity> activityClass) {
        handleCertificateError(null,throwable,activity,callBack,buttonCallBack,activityClass);
    }

    /**
     * Only SSLHandshakeException and SSLPeerUnverifiedException (or their subclasses) lead to any
     * UI. Any other throwable, including null because instanceof is then false, returns without
     * doing anything.
     */
    public static void handleCertificateError(String key, Throwable throwable, Activity activity, CallBack callBack, ButtonCallBack buttonCallBack, Class<? extends AbstractCertificateManageActivity> activityClass) {
        if (!(throwable instanceof SSLHandshakeException) && !(throwable instanceof SSLPeerUnverifiedException)) {
            return;
        }
        showCertificateAlertDialogIfNecessary(key, activity, callBack, buttonCallBack, activityClass, throwable);
    }

    /**
     * Variant without ButtonCallBack, so the defaults str_certificate_accept and str_cancel label
     * the buttons.
     */
    public static void handleCertificateError(Throwable throwable, Activity activity, CallBack callBack, Class<? extends AbstractCertificateManageActivity> activityClass) {
        handleCertificateError(null,throwable,activity,callBack,activityClass);
    }

    public static void handleCertificateError(String key, Throwable throwable, Activity activity, CallBack callBack, Class<? extends AbstractCertificateManageActivity> activityClass) {
        handleCertificateError(key,throwable,activity,callBack,null,activityClass);
    }

    public static void handleCertificateError(Throwable throwable, Context context, NotificationAttribute notificationAttribute) {
        handleCertificateError(null,throwable,context,notificationAttribute);
    }

    /**
     * Notification route for callers without an Activity. It uses the same exception filter as the
     * dialog route, but it can report no trust or untrust outcome.
     */
    public static void handleCertificateError(String key, Throwable throwable, Context context, NotificationAttribute notificationAttribute) {
        if (!(throwable instanceof SSLHandshakeException) && !(throwable instanceof SSLPeerUnverifiedException)) {
            return;
        }
        showCertificateAlertNotification(key, context, notificationAttribute);
    }

    /**
     * Skips the exception filter, the storage lookup and the isLegalCertificate check. The caller
     * supplies the item, and the dialog shows with default labels if the activity is alive and no
     * alert fragment is attached.
     */
    public static void handleCertificateError(CertificateItem certificateItem, CallBack callBack, Activity activity, Class<? extends AbstractCertificateManageActivity> activityClass) {
        if (!activity.isDestroyed() && !activity.isFinishing() && !isDialogAlreadyShown(activity)) {
            showCertificateAlertDialog(activity, callBack, null, certificateItem, activityClass);
        }
    }

    private static void showCertificateAlertDialogIfNecessary(String key, final Activity activity, CallBack callBack, ButtonCallBack buttonCallBack, Class<? extends AbstractCertificateManageActivity> activityClass, Throwable e) {
        // Stops a dialog from being shown on a finishing or destroyed activity, and stops a second
        // alert from stacking on top of one already present.
        if (!activity.isDestroyed() && !activity.isFinishing() && !isDialogAlreadyShown(activity)) {
            CertificateItem certificateItem = CertificateStorageManager.getCurrentUsedCertificateItem(key);
            // No certificate item is recorded for this key, so a message-only dialog is shown,
            // worded according to the exception type.
            if (certificateItem == null) {
                showGeneralCertificateAlertDialog(activity, e, callBack);
            } else if (!CertificateStorageManager.isLegalCertificate()){
                showCertificateAlertDialog(activity, callBack, buttonCallBack, certificateItem, activityClass);
            }
        }
    }

    /**
     * Builds the trust prompt from resolved button labels, the styled message and a data map for
     * the dialog. It attaches the prompt through the same activity FragmentManager that
     * isDialogAlreadyShown queries.
     */
    private static void showCertificateAlertDialog(final Activity activity, final CallBack callBack, ButtonCallBack buttonCallBack, final CertificateItem certificateItem, Class<? extends AbstractCertificateManageActivity> activityClass) {
        Context context = activity.getApplicationContext();
        final CertificateStorageManager storageManager = CertificateStorageManager.getInstance(context);

        // A ButtonCallBack overrides a label only with a nonzero resource id. For example,
        // getPositiveButtonRes() returning 0, or a null callback, leaves str_accept as
        // str_certificate_accept.
        int trustButtonMessageRes = buttonCallBack != null && buttonCallBack.getPositiveButtonRes() != 0 ? buttonCallBack.getPositiveButtonRes() : R.string.str_certificate_accept;
        int cancelButtonMessageRes = buttonCallBack != null && buttonCallBack.getNegativeButtonRes() != 0 ? buttonCallBack.getNegativeButtonRes(): R.string.str_cancel;
        new AlertDialogHelper.Builder(context, REQUEST_CODE)
                .setTitle(R.string.str_certificate_not_trust_alert_subject)
                .setMessage(getCertificateAlertMessage(activity, certificateItem, activityClass))
                .setPositiveButton(trustButtonMessageRes)
                .setNegativeButton(cancelButtonMessageRes)
                .setCancelable(false)
                .setCallBack(new AlertDialogHelper.ClickCallbacks() {
                    @Override
                    public void onDialogButtonClicked(int which, int resultCode, HashMap<String, Object> result) {
                        // 0: positive button, 1: negative button
                        switch (resultCode) {
                            // Positive button: the item is stored as trusted before trust() runs,
                            // so any retry started from trust() happens after the store.
                            case 0:
                                // With a null storageManager the item is not stored, yet trust()
                                // is still reported.
                                if (storageManager != null) {
                                    storageManager.addTrustedCertificate(certificateItem);
                                }
                                if (callBack != null) {
                                    callBack.trust();
                                }
                                break;
                            // Negative button: nothing is stored and only unTrust() is reported.
                            // Any other resultCode is ignored.
                            case 1:
                                if (callBack != null) {
                                    callBack.unTrust();
                                }
                                break;
                        }
                    }
                })
                .setData(getCertificateItemData(certificateItem, activityClass))
                .setFragmentManger(activity.getFragmentManager())
                .build().show();
    }

    /**
     * Flattens the item into the keys CertificateInfoFragment reads, including the manage-activity
     * class. The expiry is formatted by TimeUtil.getExpireDateTime and added only when present, so
     * otherwise that key is absent rather than null.
     */
    private static HashMap<String, Object> getCertificateItemData(CertificateItem certificateItem, Class<? extends AbstractCertificateManageActivity> activityClass) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(CertificateInfoFragment.ARGS_CERTIFICATE_MANAGE_ACTIVITY_CLASS, activityClass);
        hashMap.put(CertificateInfoFragment.ARGS_COMMON_NAME, certificateItem.getCommonName());
        hashMap.put(CertificateInfoFragment.ARGS_AUTHORITHY, certificateItem.getAuthority());
        if (certificateItem.getExpireAt() != null) {
            hashMap.put(CertificateInfoFragment.ARGS_EXPIRE_AT, TimeUtil.getExpireDateTime(certificateItem.getExpireAt()));
        }
        hashMap.put(CertificateInfoFragment.ARGS_FINGERPRINT_SHA256, certificateItem.getSha256());
        hashMap.put(CertificateInfoFragment.ARGS_FINGERPRINT_SHA1, certificateItem.getSha1());
        hashMap.put(CertificateInfoFragment.ARGS_USER_INPUT_ADDRESS, certificateItem.getUserInputAddress());
        return hashMap;
    }

    /**
     * Message-only dialog for when no certificate item exists. Peer-unverified errors get
     * error_certificate_is_replaced, and handshake errors get the general SSL connection text.
     */
    private static void showGeneralCertificateAlertDialog(final Activity activity, final Throwable e, final CallBack callBack) {
        String message = activity.getString(R.string.str_connection_ssl_error);
        if(e instanceof SSLPeerUnverifiedException){
            message = activity.getString(R.string.error_certificate_is_replaced);
        }
        new AlertDialogHelper.Builder(activity, REQUEST_CODE)
                .setTitle(R.string.str_certificate_not_trust_alert_subject)
                .setMessage(message)
                .setPositiveButton(R.string.str_ok)
                .setCancelable(false)
                .setCallBack(new AlertDialogHelper.ClickCallbacks() {
                    @Override
                    public void onDialogButtonClicked(int which, int resultCode, HashMap<String, Object> result) {
                        // The dialog has only an OK button, and pressing it reports unTrust()
                        // because there is no certificate to trust.
                        if (resultCode == 0) {
                            if (callBack != null) {
                                callBack.unTrust();
                            }
                        }
                    }
                })
                .setFragmentManger(activity.getFragmentManager())
                .build().show();
    }

    /**
     * Notification variant: it auto-cancels on tap, carries the unstyled message, and is posted
     * through NotificationHelper under the fixed NOTIFICATION_ID.
     */
    private static void showCertificateAlertNotification(String key, Context context, NotificationAttribute notificationAttribute) {
        CertificateItem certificateItem = CertificateStorageManager.getCurrentUsedCertificateItem(key);
        String title = context.getString(R.string.str_certificate_not_trust_alert_subject);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(getCertificateAlertMessage(context, certificateItem));
        // The icon and content intent are applied only when the attribute provides them; an icon
        // value of 0 means none is set.
        if (notificationAttribute.getSmallIcon() != 0) {
            builder.setSmallIcon(notificationAttribute.getSmallIcon());
        }

        if (notificationAttribute.getIntent() != null) {
            builder.setContentIntent(notificationAttribute.getIntent());
        }
        NotificationHelper.getInstance(context).showNotification(builder, NOTIFICATION_ID);
    }

    /**
     * Plain-text message. A null item gives error_ssl; otherwise {0}, {1} and {2} in the template
     * take the address and the two link captions. Any exception, such as replace() throwing
     * NullPointerException on a null address, yields an empty string.
     */
    private static CharSequence getCertificateAlertMessage(Context context, CertificateItem certificateItem){
        if(certificateItem == null){
            return context.getString(R.string.error_ssl);
        }
        try {
            String url = certificateItem.getUserInputAddress();
            String content = context.getString(R.string.str_android_certificate_not_trust_alert_content);
            String clickCertificateText = context.getString(R.string.str_view_certificate_detail);
            String clickUrlText = context.getString(R.string.str_how_to_create_trusted_certificate);

            content = content.replace("{0}",url)
                    .replace("{1}",clickCertificateText)
                    .replace("{2}",clickUrlText);

            return content;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same substitution as the plain-text version, but the two captions become clickable spans.
     * Callers pass only non-null items here, because the address is read before the try.
     */
    private static CharSequence getCertificateAlertMessage(Activity activity, CertificateItem certificateItem, Class<? extends AbstractCertificateManageActivity> activityClass) {
        Context context = activity.getApplicationContext();
        String url = certificateItem.getUserInputAddress();

        try {
            String content = context.getString(R.string.str_android_certificate_not_trust_alert_content);
            String clickCertificateText = context.getString(R.string.str_view_certificate_detail);
            String clickUrlText = context.getString(R.string.str_how_to_create_trusted_certificate);


            content = content.replace("{0}",url)
                    .replace("{1}",clickCertificateText)
                    .replace("{2}",clickUrlText);

            SpannableStringBuilder textSpan = new SpannableStringBuilder(content);
            // Each span covers the first occurrence of its caption in the substituted text. For
            // example, a 12-character caption found at index 40 spans [40, 52). If a caption is
            // absent, indexOf gives -1, setSpan throws, and the catch returns an empty string.
            int certificateNameStartIndex = content.indexOf(clickCertificateText);
            int certificateNameEndIndex = certificateNameStartIndex + clickCertificateText.length();
            textSpan.setSpan(new CertificateSpan(context), certificateNameStartIndex, certificateNameEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int urlNameStartIndex = content.indexOf(clickUrlText);
            int urlNameEndIndex = urlNameStartIndex + clickUrlText.length();
            // The how-to caption gets a CertificateURLSpan bound to this class's URL constant.
            textSpan.setSpan(new CertificateURLSpan(URL, context), urlNameStartIndex, urlNameEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return textSpan;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An alert counts as showing when any fragment tagged with AlertFragment's simple class name
     * is attached. A null FragmentManager counts as not showing.
     */
    private static boolean isDialogAlreadyShown(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        if (fm != null && fm.findFragmentByTag(AlertDialogHelper.AlertFragment.class.getSimpleName()) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Outcome hook for callers. trust() follows acceptance, with the item already stored if
     * storage was available. unTrust() follows a decline or the OK button of the generic dialog.
     */
    public interface CallBack {
        void trust();
        void unTrust();
    }

    /**
     * Optional label overrides; returning 0 from either method keeps that button's default text.
     */
    public interface ButtonCallBack{
        int getPositiveButtonRes();
        int getNegativeButtonRes();
    }

    /**
     * Request code passed to both AlertDialogHelper builders in this class.
     */
    private static final int REQUEST_CODE = 9487;
    private static final int NOTIFICATION_ID = 2541;
    public static final String URL = "https://support.example/knowledgebase/DSM/tutorial/Network/How_to_enable_HTTPS_and_create_a_certificate_signing_request_on_your_NAS";
}
