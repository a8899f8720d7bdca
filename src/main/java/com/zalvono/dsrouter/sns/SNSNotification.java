/*
 * Models one push notification record parsed from JSON: a registration token ("sn"), server time,
 * event time and a nested NotificationMessage. parse reads only the keys that are present, so
 * absent keys keep their defaults of empty strings, 0 and null. NotificationMessage turns its own
 * JSON into a key, raw text, extra data and upper-case arguments. Its getMessage picks the text to
 * display, using non-empty raw_data first and otherwise a string resource derived from the key.
 * The getters return only defaults until parse has run.
 */
package com.zalvono.dsrouter.sns;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SNSNotification {
    private static final String SN = "sn";
    private static final String NOTIFICATION = "notification";
    private static final String KEY = "key";
    private static final String RAW_DATA = "raw_data";
    private static final String EXTRA_DATA = "extra_data";
    private static final String SERVER_TIME = "servertime";
    private static final String EVENT_TIME = "eventtime";

    private String mRegisterToken = "";
    private long mServerTime = 0;
    private String mEventTimeString = "";
    private NotificationMessage mMessage = null;
    private Date mEventTime = null;

    public String getRegisterToken() {
        return mRegisterToken;
    }

    public long getServerTime() {
        return mServerTime;
    }

    public Date getEventTime() {
        return mEventTime;
    }

    public NotificationMessage getMessage() {
        return mMessage;
    }

    public void parse(JSONObject obj) throws JSONException {
        if (obj.has(SN)) {
            mRegisterToken = obj.getString(SN);
        }
        if (obj.has(SERVER_TIME)) {
            mServerTime = obj.getLong(SERVER_TIME);
        }
        // The event time string is kept even when parsing fails. In that case mEventTime stays
        // null and the trace is printed.
        if (obj.has(EVENT_TIME)) {
            mEventTimeString = obj.getString(EVENT_TIME);
            try {
                final String ndsFormat;
                // SimpleDateFormat supports the X (ISO offset) pattern only from API 24, so API 23
                // and below use z (time zone) instead.
                if (Build.VERSION.SDK_INT <= 23) {
                    ndsFormat = "yyyy-MM-dd HH:mm:ssz";
                } else {
                    ndsFormat = "yyyy-MM-dd HH:mm:ssX";
                }
                SimpleDateFormat sdf = new SimpleDateFormat(ndsFormat, Locale.US);
                mEventTime = sdf.parse(mEventTimeString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (obj.has(NOTIFICATION)) {
            mMessage = new NotificationMessage();
            mMessage.parse(obj.getJSONObject(NOTIFICATION));
        } 
    }

    public static class NotificationMessage {
        private String mRawData = "";
        private String mKey = "";
        private HashMap<String, String> mExtraData = null;
        private HashMap<String, String> mArguments = null;

        public String getKey() {
            return mKey;
        }

        public HashMap<String, String> getArgs() {
            return mArguments;
        }

        public String getRawData() {
            return mRawData;
        }

        public HashMap<String, String> getExtraData() {
            return mExtraData;
        }

        public void parse(JSONObject obj) throws JSONException {
            if (obj.has(EXTRA_DATA)) {
                String extra = obj.getString(EXTRA_DATA);
                // Skips extra_data whose string form is "null", which is how Android's org.json
                // renders a JSON null, so getJSONObject is never called on it.
                if (!"null".equals(extra)) {
                    JSONObject data = obj.getJSONObject(EXTRA_DATA);
                    mExtraData = new HashMap<>();
                    String key;
                    Iterator<?> iter = data.keys();
                    while (iter.hasNext()) {
                        key = iter.next().toString();
                        mExtraData.put(key, data.getString(key));
                    }
                }
            }
            if (obj.has(KEY)) {
                mKey = obj.getString(KEY);
            }
            if (obj.has(RAW_DATA)) {
                mRawData = obj.getString(RAW_DATA);
            }
            procArgs(obj);
        }

        public String getMessage() {
            // Non-empty raw_data wins, and only when it is empty or null does the text come from
            // the key's string resource.
            String message = convertRawData();
            if (message == null) {
                message = convertPushMessage();
            }
            return message;
        }

        // Upper-case keys are collected as message arguments
        private void procArgs(JSONObject obj) throws JSONException {
            String key;
            Iterator<?> iter = obj.keys();
            while (iter.hasNext()) {
                key = iter.next().toString();
                // A key counts as an argument when upper-casing leaves it unchanged. "IP" and
                // "WAN_1" qualify, "key" and "raw_data" do not, and a digit-only key also
                // qualifies. mArguments is created on the first match, so it stays null when no
                // key qualifies.
                if (key.toUpperCase().equals(key)) {
                    if (mArguments == null) {
                        mArguments = new HashMap<>();
                    }
                    mArguments.put(key, obj.getString(key));
                }
            }
        }

        private String convertRawData() {
            String result = null;
            if (!TextUtils.isEmpty(mRawData)) {
                result = mRawData;
            } else {
                result = null;
            }
            return result;
        }

        private String convertPushMessage() {
            String result = null;
            if (mKey == null) {
                result = null;
            } else {
                // The resource name is "mail_" plus the lower-cased key, so for example key
                // "WAN_DOWN" looks up R.string.mail_wan_down.
                String msgKey = "mail_" + mKey.toLowerCase(Locale.US);
                // App.getContext() supplies the resources because this nested class holds no
                // Context of its own.
                Context context = App.getContext();

                // getIdentifier returns 0 for a name with no string resource. The next check maps
                // that to R.string.abnormal, so any key yields some text.
                int msgKeyInt = context.getResources().getIdentifier(msgKey, "string", context.getPackageName());

                if (msgKeyInt <= 0) {
                    msgKeyInt = R.string.abnormal;
                }

                result = context.getString(msgKeyInt);
            }
            return result;
        }
    }
}
