// Заглушка: сервис аналитики Firebase Analytics. События не отправляются, а пишутся в logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static class Event {
        public static final String SHARE = "share";
        public static final String SELECT_CONTENT = "select_content";
        public static final String VIEW_ITEM = "view_item";
    }

    private static FirebaseAnalytics sInstance;

    public static synchronized FirebaseAnalytics getInstance(Context vContext) {
        if (sInstance == null) sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    /**
     * Accepts any name and any number of parameters; the real method drops events whose names or
     * parameters break its limits.
     */
    public void logEvent(String vName, Bundle vParams) {
        StringBuilder mText = new StringBuilder(vName);
        if (vParams != null) {
            for (String mKey : vParams.keySet()) {
                mText.append(' ').append(mKey).append('=').append(vParams.get(mKey));
            }
        }
        Log.i(TAG, mText.toString());
    }
}
