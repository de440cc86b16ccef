/*
 * Robolectric tests of the notice list screen of MainActivity, run against FeedServer, which
 * serves the stub feed with two notices unless a test sets another body. Each test builds a new
 * server and activity, then waits until two cards are laid out. The tests drive the UI with
 * clicks, menu items and Back, and poll the main looper with FeedServer.IdleUntil, because loading
 * runs on background threads. They check card and row contents, the saved last publication date,
 * opening a notice, sharing text or a card picture, opening the link, and refreshing.
 */
package com.lanneria.dangerchel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {
    private FeedServer mFeed;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the activity starts, because the list begins loading the
        // feed as soon as it is shown.
        mFeed = new FeedServer();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // IdleUntil polls at most 300 times with 20 ms sleeps (about 6 s), so a card count that
        // never reaches 2 shows up as a failed assertion later, not as a hang.
        FeedServer.IdleUntil(() -> Cards().getChildCount() == 2);
    }

    @After
    public void tearDown() {
        // Frees the fixed port so the next test can start its own server.
        mFeed.stop();
    }

    private RecyclerView Cards() {
        return mActivity.mNMUListFragment.recyclerView;
    }

    private Fragment Shown() {
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.frame_holder);
    }

    private static String Text(View vParent, int vId) {
        return ((TextView) vParent.findViewById(vId)).getText().toString();
    }

    /**
     * Checks one row of a card's inner DataRows list: the danger level text, the background colour
     * of the CardView that wraps the level, the cities, and the from/to hours.
     */
    private void CheckRow(View vCard, int vRow, String vLevel, int vColor, String vCities, String vFrom, String vTo) {
        View mRow = ((RecyclerView) vCard.findViewById(R.id.DataRows)).getChildAt(vRow);
        assertEquals(vLevel, Text(mRow, R.id.danger_level));
        assertEquals(ContextCompat.getColor(mActivity, vColor),
                ((CardView) mRow.findViewById(R.id.danger_level).getParent()).getCardBackgroundColor().getDefaultColor());
        assertEquals(vCities, Text(mRow, R.id.cities));
        assertEquals(vFrom, Text(mRow, R.id.date_from));
        assertEquals(vTo, Text(mRow, R.id.date_to));
    }

    @Test
    public void startShowsEachNoticeAsCardWithRowPerPlace() {
        View mFirst = Cards().getChildAt(0);
        assertTrue(Text(mFirst, R.id.pubDate).startsWith("Смог: 17 декабря 2026"));
        CheckRow(mFirst, 0, "2", R.color.colorDangerLevel_2, "Челябинск, Копейск", "20", "8");
        CheckRow(mFirst, 1, "1", R.color.colorDangerLevel_1, "Магнитогорск", "18", "6");
        View mSecond = Cards().getChildAt(1);
        assertTrue(Text(mSecond, R.id.pubDate).startsWith("Смог: 14 декабря 2026"));
        CheckRow(mSecond, 0, "3", R.color.colorDangerLevel_3, "Златоуст, Миасс", "21", "9");
        assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.idPrBarSpinner).getVisibility());
        assertEquals("Thu, 17 Dec 2026 15:30:00 +0500", NMUPrefsProcessor.GetLastNMUPubDate(mActivity));
    }

    @Test
    public void listFragmentGivenListOrSavedStateShowsCards() throws Exception {
        // список, переданный фрагменту до создания его вида
        NMUListFragment mGiven = new NMUListFragment();
        mGiven.mNMUList = mActivity.mNMUListFragment.mNMUList;
        mActivity.ShowFragment(mGiven, false);
        FeedServer.IdleUntil(() -> mGiven.recyclerView != null && mGiven.recyclerView.getChildCount() == 2);
        assertEquals(2, mGiven.recyclerView.getChildCount());

        // новый экземпляр с сохранённым состоянием, как после поворота экрана
        Parcel mParcel = Parcel.obtain();
        mParcel.writeBundle(new Bundle());
        mParcel.setDataPosition(0);
        NMUListFragment mRestored = new NMUListFragment();
        mRestored.setInitialSavedState(Fragment.SavedState.CREATOR.createFromParcel(mParcel));
        mActivity.ShowFragment(mRestored, false);
        FeedServer.IdleUntil(() -> mRestored.recyclerView != null && mRestored.recyclerView.getChildCount() == 2);
        assertEquals(2, mRestored.recyclerView.getChildCount());
    }

    @Test
    public void tapOnCardOrRowShowsNoticeInFullAndBackReturnsToList() throws Exception {
        Cards().getChildAt(0).performClick();
        FeedServer.IdleUntil(() -> Shown() instanceof NMUMessageFragment);
        View mView = Shown().getView();
        assertTrue(Text(mView, R.id.pubDate).startsWith("17 декабря 2026"));
        // The notice body is checked through the HTML loaded into the WebView by
        // loadDataWithBaseURL.
        String mHtml = shadowOf((WebView) mView.findViewById(R.id.Description)).getLastLoadDataWithBaseURL().data;
        assertTrue(mHtml.contains("Челябинск, Копейск с 20 часов до 8 часов"));

        mActivity.onBackPressed();
        FeedServer.IdleUntil(() -> Shown() == mActivity.mNMUListFragment && Cards().getChildCount() == 2);
        assertEquals(mActivity.mNMUListFragment, Shown());

        ((RecyclerView) Cards().getChildAt(1).findViewById(R.id.DataRows)).getChildAt(0).performClick();
        FeedServer.IdleUntil(() -> Shown() instanceof NMUMessageFragment);
        assertTrue(Text(Shown().getView(), R.id.pubDate).startsWith("14 декабря 2026"));
    }

    @Test
    public void noticeMenuSharesTextAndOpensLink() throws Exception {
        NMUMessageData mMessage = mActivity.mNMUListFragment.mNMUList.get(0);
        Cards().getChildAt(0).performClick();
        FeedServer.IdleUntil(() -> Shown() instanceof NMUMessageFragment);

        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_share));
        Intent mChooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mChooser.getAction());
        Intent mSend = mChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mSend.getAction());
        assertEquals(mActivity.getString(R.string.action_must_know) + " " + mActivity.getString(R.string.smart_link)
                + " " + mMessage.AsString(), mSend.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(mMessage.AsString().contains("Магнитогорск объявлены неблагоприятные метеоусловия 1 класса опасности с 18 до 6."));

        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_web));
        Intent mView = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mView.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8765/nmu-2.html"), mView.getData());
    }

    @Test
    public void longPressAndShareButtonShareCardAsPicture() throws Exception {
        View mCard = Cards().getChildAt(1);
        for (int i = 0; i < 2; i++) {
            ShadowLog.clear();
            if (i == 0) {
                assertTrue(mCard.performLongClick());
            } else {
                mCard.findViewById(R.id.btnShareCard).performClick();
            }
            Intent mChooser = shadowOf(mActivity).getNextStartedActivity();
            Intent mSend = mChooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mSend.getAction());
            assertEquals("image/png", mSend.getType());
            Uri mUri = mSend.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://com.lanneria.dangerchel.fileprovider/cards/nmu_card.png", mUri.toString());
            Bitmap mPicture = BitmapFactory.decodeFile(new File(mActivity.getCacheDir(), "cards/nmu_card.png").getPath());
            assertNotNull(mPicture);
            // The saved picture keeps the card's width, which shows it was drawn from the card
            // view itself.
            assertEquals(mCard.getWidth(), mPicture.getWidth());
            assertTrue(ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).stream()
                    .anyMatch(l -> l.msg.startsWith("share") && l.msg.contains("item_category=card")));
        }
    }

    @Test
    public void refreshShowsNewFeedAndUnreadableFeedLeavesEmptyList() throws Exception {
        mFeed.mBody = FeedServer.Feed("Fri, 18 Dec 2026 09:00:00 +0500",
                "Троицк с 22 часов до 7 часов – НМУ 1 степени опасности.");
        View mSpinner = mActivity.findViewById(R.id.idPrBarSpinner);
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_refresh));
        assertEquals(View.VISIBLE, mSpinner.getVisibility());
        FeedServer.IdleUntil(() -> Cards().getChildCount() == 1);
        assertEquals("Троицк", Text(((RecyclerView) Cards().getChildAt(0).findViewById(R.id.DataRows)).getChildAt(0), R.id.cities));
        assertEquals(View.INVISIBLE, mSpinner.getVisibility());
        assertEquals("Fri, 18 Dec 2026 09:00:00 +0500", NMUPrefsProcessor.GetLastNMUPubDate(mActivity));

        // With the server stopped the feed cannot be read: the list ends empty and the spinner
        // hidden, and the saved date stays the one from the last good load.
        mFeed.stop();
        assertTrue(shadowOf(mActivity).clickMenuItem(R.id.action_refresh));
        FeedServer.IdleUntil(() -> Cards().getAdapter().getItemCount() == 0 && mSpinner.getVisibility() == View.INVISIBLE);
        assertEquals(0, Cards().getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, mSpinner.getVisibility());
        assertEquals("Fri, 18 Dec 2026 09:00:00 +0500", NMUPrefsProcessor.GetLastNMUPubDate(mActivity));
    }
}
