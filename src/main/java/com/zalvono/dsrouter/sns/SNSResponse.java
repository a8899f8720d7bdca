/*
 * Parses a server reply string into a success flag, a message, an array of event categories and an
 * array of SNSNotification records. The getters return only defaults until parse runs, and absent
 * keys keep false, the empty string or null. A JSONException is printed and ends parsing, leaving
 * the fields already read in place.
 */
package com.zalvono.dsrouter.sns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SNSResponse {
    private static final String SUCCESS = "success";
    private static final String MESSAGE = "message";
    private static final String CATEGORIES = "categories";
    private static final String DATA = "data";

    private boolean mSuccess = false;
    private String mMessage = "";
    private EventCategory[] mEventCategories = null;
    private SNSNotification[] mNotifications = null;

    public boolean isSuccess() {
        return mSuccess;
    }

    public String getMessage() {
        return mMessage;
    }

    public EventCategory[] getEventCategories() {
        return mEventCategories;
    }

    public SNSNotification[] getNotifications() {
        return mNotifications;
    }

    public boolean hasEventCategory(EventCategory cate) {
        boolean result = false;
        if (mEventCategories != null && mEventCategories.length > 0) {
            for (EventCategory eventCategory : mEventCategories) {
                // Compares with ==, so it matches only the identical instance that
                // EventCategory.get produced.
                if (cate == eventCategory) {
                    result = true;
                    break;
                }                
            }
        }

        return result;
    }

    private void parseCategories(JSONArray array) throws JSONException {
        int size = array.length();
        // An empty array leaves mEventCategories null rather than zero-length. hasEventCategory
        // already handles this, but other callers must check for null.
        if (size > 0) {
            mEventCategories = new EventCategory[size];
            for (int i = 0; i < size; i++) {
                mEventCategories[i] = EventCategory.get(array.getString(i));
            }
        }
    }

    private void parseData(JSONArray array) throws JSONException {
        int size = array.length();
        if (size > 0) {
            mNotifications = new SNSNotification[size];
            SNSNotification notification;
            // If one entry fails to parse, the exception escapes to parse and leaves the remaining
            // slots of mNotifications null.
            for (int i = 0; i < size; i++) {
                notification = new SNSNotification();
                notification.parse(array.getJSONObject(i)); 
                mNotifications[i] = notification;
            }
        }
    }

    public void parse(String result){
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has(SUCCESS)) {
                mSuccess = obj.getBoolean(SUCCESS);
            }
            if (obj.has(MESSAGE)) {
                mMessage = obj.getString(MESSAGE);
            }
            if (obj.has(CATEGORIES)) {
                parseCategories(obj.getJSONArray(CATEGORIES));
            }
            if (obj.has(DATA)) {
                parseData(obj.getJSONArray(DATA));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
