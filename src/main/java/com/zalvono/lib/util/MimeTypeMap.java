/*
 * Looks up a MIME type by file extension from a JSON table stored as a raw resource. getSingleton
 * builds one shared instance, which parses the table with Gson when it is constructed.
 * getMIMETypeByFileName takes the text after the last dot, lowercases it and returns the mapped
 * type, or null when there is none.
 */
package com.zalvono.lib.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zalvono.lib.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class MimeTypeMap
{
    private static MimeTypeMap mMimeTypeMap;
    private Context mContext;
    private MimeTypeVo mMimeTypeVo;

    private MimeTypeMap(Context context)
    {
        this.mContext = context;
        mMimeTypeVo = readMimeTypeFromFile();
    }

    public static MimeTypeMap getSingleton(Context context)
    {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold on to an Activity.
        if (mMimeTypeMap == null)
            mMimeTypeMap = new MimeTypeMap(context.getApplicationContext());
        return mMimeTypeMap;
    }

    private MimeTypeVo readMimeTypeFromFile()
    {
        InputStream inputStream = mContext.getResources().openRawResource(R.raw.mimetype);
        InputStream in = inputStream;
        InputStreamReader isr = new InputStreamReader(in);
        Gson gson = new Gson();
        // Gson fills MimeTypeVo by field name, so the JSON must carry its extension-to-type object
        // under the key "data".
        return gson.fromJson(isr, MimeTypeVo.class);
    }

    public String getMIMETypeByFileName(String fname)
    {
        // Parsing is retried here if the earlier result was null.
        if (mMimeTypeVo == null) {
            mMimeTypeVo = readMimeTypeFromFile();
        }
        Map<String, String> mimeMap = mMimeTypeVo.getMap();
        int i = fname.lastIndexOf(".");
        if (i > 0)
        {
            String ext = fname.substring(i + 1).toLowerCase();
            if (mimeMap.containsKey(ext))
            {
                return mimeMap.get(ext);
            }
        }

        return null;
    }

    public static class MimeTypeVo{
        Map<String, String> data;
        public Map<String, String> getMap() {
            return data;
        }
    }
}
