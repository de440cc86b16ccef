/*
 * Builds Firebase Analytics parameter bundles and logs events through a FirebaseAnalytics instance
 * the caller passes in. getFABundle maps id, name, category and type onto the standard item-id,
 * item-name, item-category and content-type keys. The Log methods send such a bundle under a
 * standard share, select or view event, or under the custom call and email events.
 */
package com.lanneria.dangerchel;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

// Отправка статистики
// Firebase Analytics
public class ProcessorAnalytics {

    // Собственные события
    public static final String EVENT_CALL = "EVENT_CALL"; // звонок
    public static final String EVENT_EMAIL = "EVENT_EMAIL"; // email

    // Добавляем указанный параметр, если он не равен NULL
    public static void PutNotNullParam( Bundle vBundle, String vParam, String vValue ) {
        // Null values are left out rather than stored, so the bundle holds only the parameters
        // that were given.
        if ( vValue != null ) vBundle.putString(vParam, vValue);
    }
    // Собираем набор параметров события
    public static Bundle getFABundle(String id, String name, String category, String type) {
        Bundle bundle = new Bundle();
        PutNotNullParam(bundle, FirebaseAnalytics.Param.ITEM_ID, id);
        PutNotNullParam(bundle, FirebaseAnalytics.Param.ITEM_NAME, name);
        PutNotNullParam(bundle, FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        PutNotNullParam(bundle, FirebaseAnalytics.Param.CONTENT_TYPE, type);
        return bundle;
    }
    // Отправляем событие
    public static void LogEvent(FirebaseAnalytics vFA, String vEvent, Bundle vBundle) {
        vFA.logEvent(vEvent, vBundle);
    }
    public static void LogShareEvent(FirebaseAnalytics vFA, Bundle vBundle) {
        LogEvent(vFA, FirebaseAnalytics.Event.SHARE, vBundle);
    }
    public static void LogSelectEvent(FirebaseAnalytics vFA, Bundle vBundle) {
        LogEvent(vFA, FirebaseAnalytics.Event.SELECT_CONTENT, vBundle);
    }
    public static void LogViewEvent(FirebaseAnalytics vFA, Bundle vBundle) {
        LogEvent(vFA, FirebaseAnalytics.Event.VIEW_ITEM, vBundle);
    }
    public static void LogCallEvent(FirebaseAnalytics vFA, Bundle vBundle) {
        LogEvent(vFA, EVENT_CALL, vBundle);
    }
    public static void LogTypedCallEvent(FirebaseAnalytics vFA, String vNumber, String vCategory, String vCallType) {
        // The number becomes the item id, the call type the content type, and no name is set; for
        // example, a number, category "c" and type "t" give a bundle with three keys.
        LogCallEvent( vFA, getFABundle(vNumber, null, vCategory, vCallType) );
    }
    public static void LogEmailEvent(FirebaseAnalytics vFA, Bundle vBundle) {
        LogEvent(vFA, EVENT_EMAIL, vBundle);
    }
}
