/*
 * Robolectric tests of the background check: the preference-driven alarm, the NMUService that
 * reads the feed and notifies, the boot receiver and the preference helpers. Each test starts from
 * the default preferences that MainActivity would write and inspects the shadow AlarmManager,
 * NotificationManager and started services. Where the service reads the feed, the test runs
 * FeedServer and waits until the service stops itself.
 */
package com.lanneria.dangerchel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class SettingsServiceTest {
    private final Application mContext = RuntimeEnvironment.getApplication();
    /**
     * Same default preferences that the app code and SettingsFragment read, so edits here reach
     * their listeners.
     */
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);

    @Before
    public void setUp() {
        // Как при первом старте MainActivity
        PreferenceManager.setDefaultValues(mContext, R.xml.settings, false);
    }

    private List<ScheduledAlarm> Alarms() {
        return shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    // Единственный будильник должен запускать NMUService с заданным интервалом
    private void CheckServiceAlarm(long vInterval) {
        assertEquals(1, Alarms().size());
        ScheduledAlarm mAlarm = Alarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME, mAlarm.getType());
        assertEquals(vInterval, mAlarm.getIntervalMs());
        assertEquals(NMUService.class.getName(),
                shadowOf(mAlarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void settingsFromMenuShowIntervalAndRescheduleAlarm() throws Exception {
        MainActivity mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CheckServiceAlarm(3600000);
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_settings));
        FeedServer.IdleUntil(() -> mActivity.getFragmentManager().findFragmentById(R.id.frame_holder) != null);
        SettingsFragment mSettings = (SettingsFragment) mActivity.getFragmentManager().findFragmentById(R.id.frame_holder);
        Preference mInterval = mSettings.findPreference("alarm_interval_string");
        assertTrue(mInterval.getSummary().toString().endsWith("Текущее значение: 1 час"));
        assertTrue(mSettings.findPreference("notifications_ringtone").getSummary().toString()
                .endsWith("content://settings/system/notification_sound"));

        mPrefs.edit().putString("alarm_interval_string", "900000").commit();
        assertTrue(mInterval.getSummary().toString().endsWith("Текущее значение: 15 минут"));
        CheckServiceAlarm(900000);

        mPrefs.edit().putBoolean("notifications_enabled", false).commit();
        assertEquals(0, Alarms().size());
    }

    @Test
    public void serviceNotifiesOnlyWhenNewestPubDateDiffers() throws Exception {
        FeedServer mFeed = new FeedServer();
        NotificationManager mNotifications = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            StartService();
            Notification mNotification = shadowOf(mNotifications).getNotification(NMUNotifyProcessor.NOTIFICATION_ID);
            assertEquals(mContext.getString(R.string.notification_title), mNotification.tickerText.toString());
            assertEquals(mContext.getString(R.string.notification_text), mNotification.extras.getString(Notification.EXTRA_TITLE));
            String mText = mNotification.extras.getString(Notification.EXTRA_TEXT);
            // The notification text is the formatted publication date, then ". ", then the cities
            // of all rows as CitiesAsString joins them.
            assertTrue(mText.startsWith("17 декабря 2026"));
            assertTrue(mText.endsWith(". Челябинск, Копейск,Магнитогорск"));
            assertArrayEquals(new long[]{100, 100, 100, 100}, mNotification.vibrate);
            assertEquals(Uri.parse("content://settings/system/notification_sound"), mNotification.sound);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(mNotification.contentIntent).getSavedIntent().getComponent().getClassName());

            mNotifications.cancelAll();
            // Saves exactly the newest pubDate of the stub feed, so the next run finds nothing
            // new.
            NMUPrefsProcessor.SaveLastNMUPubDate(mContext, "Thu, 17 Dec 2026 15:30:00 +0500");
            StartService();
            assertEquals(0, shadowOf(mNotifications).size());

            // The saved date no longer matches the feed, so only the unreachable server explains a
            // missing notification.
            NMUPrefsProcessor.SaveLastNMUPubDate(mContext, "");
            mFeed.stop();
            StartService();
            assertEquals(0, shadowOf(mNotifications).size());

            mFeed = new FeedServer();
            shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            // The service is started by hand here because it is expected to stop itself without a
            // feed request; FeedServer.Idle lets about 0.2 s of main-thread work run first.
            ServiceController<NMUService> mController = Robolectric.buildService(NMUService.class).create().startCommand(0, 1);
            FeedServer.Idle();
            assertTrue(shadowOf(mController.get()).isStoppedBySelf());
            assertEquals(0, shadowOf(mNotifications).size());
        } finally {
            mFeed.stop();
        }
    }

    // Старт службы и ожидание её остановки после разбора ленты
    private NMUService StartService() throws Exception {
        // IdleUntil gives up after about 6 s, so the following assert turns a service that never
        // stops into a failure.
        NMUService mService = Robolectric.buildService(NMUService.class).create().startCommand(0, 1).get();
        FeedServer.IdleUntil(() -> shadowOf(mService).isStoppedBySelf());
        assertTrue(shadowOf(mService).isStoppedBySelf());
        return mService;
    }

    @Test
    public void bootCompletedSetsAlarmThatStartsServiceOtherActionsDoNot() {
        new BootCompletedReceiver().onReceive(mContext, new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals(0, Alarms().size());
        mContext.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcast delivery is posted to the main looper, so it runs only when the looper idles.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CheckServiceAlarm(3600000);
        shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).fireAlarm(Alarms().get(0));
        assertEquals(NMUService.class.getName(), shadowOf(mContext).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void prefsDefaultsIntervalParsingAndAlarmCancel() {
        assertTrue(NMUPrefsProcessor.GetBooleanNMUPref(mContext, "never_set"));
        assertEquals("", NMUPrefsProcessor.GetStringNMUPref(mContext, "never_set"));
        NMUPrefsProcessor.SaveAlarmIntervalString(mContext, "1800000");
        assertEquals(1800000L, NMUPrefsProcessor.GetAlarmInterval(mContext));

        NMUNotifyProcessor.SetNMUServiceAlarm(mContext);
        CheckServiceAlarm(1800000);
        NMUNotifyProcessor.CancelNMUServiceAlarm(mContext);
        assertEquals(0, Alarms().size());

        // Нечисловой интервал: будильник не ставится, ошибка только пишется в лог
        NMUPrefsProcessor.SaveAlarmIntervalString(mContext, "час");
        // "час" cannot be parsed as a number, so no alarm is scheduled and no service is started.
        NMUNotifyProcessor.SetNMUServiceAlarm(mContext);
        assertEquals(0, Alarms().size());
        assertNull(shadowOf(mContext).getNextStartedService());
    }
}
