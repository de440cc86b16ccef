package com.lanneria.dangerchel;

import android.content.Context;

/**
 * Класс-обертка для работы с настройками приложения
 */
public class NMUPrefsProcessor extends PrefsProcessor {

    /**
     * The name of the preferences file. Renaming it leaves all earlier stored values unread.
     */
    public static final String APP_PREFERENCES = "ChelSMOG"; // Имя кофигурационного файла
    /**
     * Key under which the newest seen publication date is kept.
     */
    public static final String LAST_NMU_PUBDATE = "LastNMUPubDate";

    // Настройки приложения
    public static final String NOTIFICATIONS_ENABLED = "notifications_enabled";
    public static final String NOTIFICATIONS_RINGTONE = "notifications_ringtone";
    public static final String NOTIFICATIONS_VIBRATE = "notifications_vibrate";
    public static final String ALARM_INTERVAL = "alarm_interval";
    /**
     * The interval is stored under this key as text. ALARM_INTERVAL is not read or written in this
     * class.
     */
    public static final String ALARM_INTERVAL_STRING = "alarm_interval_string";

    /** Сохраняем значение в настройке vPrefName приложения экологического мониторинга
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vPrefName - имя сохраняемой настройки
     * @param vPrefValue - значение сохраняемой настройки
     */
    public static void SaveStringNMUPref(Context vContext, String vPrefName, String vPrefValue) {
        SaveStringPref(APP_PREFERENCES, vContext, vPrefName, vPrefValue);
    }

    /** Читаем значение настройки vPrefName приложения экологического мониторинга
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vPrefName - имя запрашиваемой настройки
     * @return значение запрашиваемой настройки
     */
    public static String GetStringNMUPref(Context vContext, String vPrefName) {
        return GetStringPref(APP_PREFERENCES, vContext, vPrefName);
    }

    /** Сохраняем значение в настройке vPrefName приложения экологического мониторинга
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vPrefName - имя сохраняемой настройки
     * @param vPrefValue - значение сохраняемой настройки
     */
    public static void SaveBooleanNMUPref(Context vContext, String vPrefName, Boolean vPrefValue) {
        SaveBooleanPref(APP_PREFERENCES, vContext, vPrefName, vPrefValue);
    }

    /** Читаем значение настройки vPrefName приложения экологического мониторинга
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vPrefName - имя запрашиваемой настройки
     * @return значение запрашиваемой настройки
     */
    public static Boolean GetBooleanNMUPref(Context vContext, String vPrefName) {
        return GetBooleanPref(APP_PREFERENCES, vContext, vPrefName);
    }

    /** Сохраняем значение в настройке vPrefName приложения экологического мониторинга
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vPrefName - имя сохраняемой настройки
     * @param vPrefValue - значение сохраняемой настройки
     */
    public static void SaveLongNMUPref(Context vContext, String vPrefName, long vPrefValue) {
        SaveLongPref(APP_PREFERENCES, vContext, vPrefName, vPrefValue);
    }

    /** Читаем значение настройки vPrefName приложения экологического мониторинга
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vPrefName - имя запрашиваемой настройки
     * @return значение запрашиваемой настройки
     */
    public static long GetLongNMUPref(Context vContext, String vPrefName) {
        return GetLongPref(APP_PREFERENCES, vContext, vPrefName);
    }

    /** Функция сохранения последней полученной даты публикации сообщения об НМУ
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vPrefValue - значение сохраняемой настройки
     */
    public static void SaveLastNMUPubDate(Context vContext, String vPrefValue) {
        SaveStringNMUPref(vContext, LAST_NMU_PUBDATE, vPrefValue);
    }

    /** Функция сохранения последней даты публикации сообщения об НМУ из списка
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vList - Список принятых из сети сообщений об НМУ
     */
    public static void SaveLastNMUPubDateFromList(Context vContext, NMUParsedList vList) {
        // Сохраняем дату самого свежего сообщения о НМУ
        if (vList != null) {
            String mPubDate = vList.GetLastNMUPubDate();
            // A null date from the first message would make equals throw here.
            if (!mPubDate.equals("")) {
                NMUPrefsProcessor.SaveLastNMUPubDate(vContext, mPubDate);
            }
        }
    }

    /** Функция чтения последней полученной даты публикации сообщения об НМУ
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @return - последняя дата сообщения об объявлении НМУ
     */
    public static String GetLastNMUPubDate(Context vContext) {
        return GetStringPref(APP_PREFERENCES, vContext, LAST_NMU_PUBDATE);
    }

    /** Функция сохранения признака показа оповещений об НМУ для пользователя
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vPrefValue - значение сохраняемой настройки
     */
    public static void SaveNotoficationEnabled(Context vContext, Boolean vPrefValue) {
        SaveBooleanNMUPref(vContext, NOTIFICATIONS_ENABLED, vPrefValue);
    }

    /** Функция чтения признака показа оповещений об НМУ для пользователя
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     */
    public static Boolean GetNotoficationEnabled(Context vContext) {
        return GetBooleanNMUPref(vContext, NOTIFICATIONS_ENABLED);
    }

    /** Функция чтения признака вибрации оповещений об НМУ для пользователя
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     */
    public static Boolean GetVibrateEnabled(Context vContext) {
        return GetBooleanNMUPref(vContext, NOTIFICATIONS_VIBRATE);
    }

    /** Функция сохранения значения периода периодических запусков сервиса проверки новых сообщений об НМУ.
     * Значение не сохраняется: период хранится в текстовом виде.
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vAlarmInterval - значение сохраняемой настройки
     */
    public static void SaveAlarmInterval(Context vContext, long vAlarmInterval) {
    }

    /** Функция чтения значения периода периодических запусков сервиса проверки новых сообщений об НМУ.
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @return Период опроса системы
     */
    public static long GetAlarmInterval(Context vContext) {
        // Parses the stored text, e.g. "3600000" gives 3600000L. Null or non-digit text throws
        // NumberFormatException to the caller.
        long mAlarmInterval = Long.parseLong(GetAlarmIntervalString(vContext));
        return mAlarmInterval;
    }

    /** Функция сохранения значения периода периодических запусков сервиса проверки новых сообщений об НМУ
     * в текстовом виде
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vAlarmInterval - значение сохраняемой настройки
     */
    public static void SaveAlarmIntervalString(Context vContext, String vAlarmInterval) {
        // Store only text that Long.parseLong accepts, since GetAlarmInterval parses this value.
        SaveStringNMUPref(vContext, ALARM_INTERVAL_STRING, vAlarmInterval);
    }

    /** Функция чтения значения периода периодических запусков сервиса проверки новых сообщений об НМУ
     * в текстовом виде
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @return Период опроса системы в текстовом виде
     */
    public static String GetAlarmIntervalString(Context vContext) {
        return GetStringNMUPref(vContext, ALARM_INTERVAL_STRING);
    }

    /** Функция сохранения файла рингтона для оповещений об НМУ.
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     * @param vRingtone - значение сохраняемой настройки
     */
    public static void SaveNotificationsRingtone(Context vContext, String vRingtone) {
        SaveStringNMUPref(vContext, NOTIFICATIONS_RINGTONE, vRingtone);
    }

    /** Функция чтения файла рингтона оповещений об НМУ.
     *
     * @param vContext - Контекст приложения, текущая активити подойдет
     */
    public static String GetNotificationsRingtone(Context vContext) {
        // This value goes straight to ShowNMUNotification as the ringtone.
        return GetStringNMUPref(vContext, NOTIFICATIONS_RINGTONE);
    }

}
