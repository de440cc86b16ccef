package com.lanneria.dangerchel;

import com.google.firebase.analytics.FirebaseAnalytics;

// Отправка статистики
// Firebase Analytics
public class ProcessorAnalyticsNMU extends ProcessorAnalytics {

    /**
     * Values sent as ITEM_CATEGORY or CONTENT_TYPE; changing one makes new events differ from
     * those already logged.
     */
    public static final String ORIG = "orig"; // текст оригинального сообщения НМУ
    public static final String PHOTO = "photo"; // фото с координатами
    public static final String CARD = "card"; // иллюстрация уведомления как иф. Карта
    public static final String MESSAGE = "message"; // текст уведомления (сообщения)НМУ
    public static final String TEXT = "text"; // хранилище данных о тексте НМУ
    public static final String IMAGE = "image"; // изображение (фото или иная графика)

    /**
     * Complaint categories; COMPLAINT itself is sent as the content type.
     */
    public static final String PRIROD = "prirod"; // Сообщение о загрязении в ОПР
    public static final String POTREB = "potreb"; // Сообщение Роспротребнадзор
    public static final String COMPLAINT = "complaint"; // жалоба

    // Расшариваем указанное сообщение НМУ
    public static void LogShareTextEvent(FirebaseAnalytics vFA, String vPubDate) {
        // The publication date is the item id, so share, select and view events for one message
        // carry the same ITEM_ID.
        LogShareEvent(vFA, getFABundle(vPubDate, null, MESSAGE, TEXT));
    }
    public static void LogShareCardEvent(FirebaseAnalytics vFA, String vPubDate) {
        LogShareEvent(vFA, getFABundle(vPubDate, null, CARD, IMAGE));
    }
    public static void LogSharePhotoEvent(FirebaseAnalytics vFA, String vPubDate) {
        LogShareEvent(vFA, getFABundle(vPubDate, null, PHOTO, IMAGE));
    }
    // Выбираем сообщение НМУ
    public static void LogSelectMessageEvent(FirebaseAnalytics vFA, String vPubDate) {
        LogSelectEvent(vFA, getFABundle(vPubDate, null, MESSAGE, TEXT));
    }
    // Смотрим сообщение в форме детайла
    public static void LogViewMessageEvent(FirebaseAnalytics vFA, String vPubDate) {
        LogViewEvent( vFA, getFABundle(vPubDate, null, MESSAGE, TEXT) );
    }
    // Смотрим оригинальный текст сообщения
    public static void LogViewOrigEvent(FirebaseAnalytics vFA, String vPubDate) {
        LogViewEvent( vFA, getFABundle(vPubDate, null, ORIG, TEXT) );
    }
    // Жалобы
    // Звонок на указаный телефон на жалобу какого-то типа
    public static void LogComplaintCallEvent(FirebaseAnalytics vFA, String vNumber, String vCategory) {
        // The category names the complaint recipient; the content type is always COMPLAINT and the
        // event name is EVENT_CALL.
        LogTypedCallEvent( vFA, vNumber, vCategory, COMPLAINT);
    }
    // Звонок на указанный телефон с жалобой в Роспотребнадзор
    public static void LogPotrebCallEvent(FirebaseAnalytics vFA, String vNumber) {
        LogComplaintCallEvent( vFA, vNumber, POTREB);
    }
    // Звонок на указанный телефон с жалобой о загрязнении
    public static void LogPrirodCallEvent(FirebaseAnalytics vFA, String vNumber) {
        LogComplaintCallEvent( vFA, vNumber, PRIROD);
    }
    // Отправка письма с жалобой о загрязнении на указанный адрес
    public static void LogPrirodEmailEvent(FirebaseAnalytics vFA, String vEmail) {
        // Same layout as the call events: the address goes into ITEM_ID, PRIROD is the category.
        LogEmailEvent(vFA, getFABundle(vEmail, null, PRIROD, COMPLAINT));
    }
    // Выбираем фото с координатами
    public static void LogComplaintPhotoMarkerEvent(FirebaseAnalytics vFA) {
        // Logged as a share event with no item id, only category PHOTO and type COMPLAINT.
        LogShareEvent(vFA, getFABundle(null, null, PHOTO, COMPLAINT));
    }
}
