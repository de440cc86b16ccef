/*
 * Robolectric unit tests of the feed parsing layer. WebXMLReader is run against a local FeedServer
 * with custom bodies: it collects chosen child tags of each matching element, or the text of each
 * matching tag. NMUMessageData is checked splitting a notice description into rows, and the
 * XMLDataParser helpers are checked returning null or empty results on bad dates, missing matches
 * and invalid patterns.
 */
package com.lanneria.dangerchel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void webXmlReaderTakesItemTagsAndSkipsOthers() throws Exception {
        // Each test that needs the feed starts its own server and stops it in finally, so the
        // fixed port is free again even when an assertion fails.
        FeedServer mFeed = new FeedServer();
        try {
            mFeed.mBody = "<?xml version=\"1.0\"?><rss><channel><title>лента</title>"
                    + "<image><title>картинка</title><link>x</link></image>"
                    + "<item><title>первое</title><category><item>вложенный</item></category>"
                    + "<link>L1</link><description>D1</description><pubDate>P1</pubDate></item>"
                    + "<item><description>D2</description><enclosure url=\"e\"/><link>L2</link></item>"
                    + "</channel></rss>";
            String mUrl = "http://127.0.0.1:8765" + FeedServer.URL_PATH;
            // Values in a row follow the order of this column list, not the order of tags in the
            // feed: pubDate comes first in the row although it is last inside the item.
            WebXMLReader mReader = new WebXMLReader(mUrl, "item",
                    new ArrayList<>(Arrays.asList("pubDate", "description", "link")));
            // Only two entries: the item element nested inside category is not read as a third
            // one.
            assertEquals(2, mReader.ContentList.size());
            assertEquals(Arrays.asList("P1", "D1", "L1"), mReader.ContentList.get(0));
            // столбец без тега сохраняет имя тега
            assertEquals(Arrays.asList("pubDate", "D2", "L2"), mReader.ContentList.get(1));

            // With a null column list each matching element gives its own text; the three titles
            // are those of channel, image and the first item, in document order.
            WebXMLReader mTitles = new WebXMLReader(mUrl, "title", null);
            assertEquals(3, mTitles.ContentList.size());
            assertEquals("картинка", mTitles.ContentList.get(1).get(0));

            // пустой тег из списка в конце элемента не уводит чтение в следующий элемент
            mFeed.mBody = "<rss><channel><item><link>L1</link><description/></item>"
                    + "<item><description>D2</description><link></link></item><item><link>L3</link></item></channel></rss>";
            // Expected rows: a self-closing description gives "", an empty link gives "", and the
            // third item, which has no description, keeps the tag name as its value.
            WebXMLReader mEmpty = new WebXMLReader(mUrl, "item", new ArrayList<>(Arrays.asList("description", "link")));
            assertEquals(3, mEmpty.ContentList.size());
            assertEquals(Arrays.asList("", "L1"), mEmpty.ContentList.get(0));
            assertEquals(Arrays.asList("D2", ""), mEmpty.ContentList.get(1));
            assertEquals(Arrays.asList("description", "L3"), mEmpty.ContentList.get(2));
        } finally {
            mFeed.stop();
        }
    }

    @Test
    public void messageSplitsIntoRowsWithSeveralPlaces() {
        NMUMessageData mMessage = new NMUMessageData(mContext, "Thu, 17 Dec 2026 15:30:00 +0500",
                "Челябинск, Копейск, Коркино с 20 часов до 8 часов – НМУ 3 степени опасности.\n"
                        + "Магнитогорск с 18 часов до 6 часов – НМУ 1 степени опасности.", "L");
        assertEquals(2, mMessage.DataRows.size());
        NMUMessageDataRow mRow = mMessage.DataRows.get(0);
        assertEquals("3", mRow.Danger_level);
        assertEquals("Челябинск, Копейск, Коркино", mRow.Cities);
        assertEquals("20", mRow.DateFrom);
        assertEquals("8", mRow.DateTo);
        assertEquals("Магнитогорск", mMessage.DataRows.get(1).Cities);
        assertEquals("Челябинск, Копейск, Коркино,Магнитогорск", mMessage.CitiesAsString());
        assertTrue(mMessage.PubDateAsString.startsWith("17 декабря 2026"));

        // An unparsable date gives a null PubDate and an empty formatted date; text without a row
        // pattern gives no rows, and CitiesAsString then returns just ": ".
        NMUMessageData mBad = new NMUMessageData(mContext, "вчера", "без оповещений", "L");
        assertNull(mBad.PubDate);
        assertEquals("", mBad.PubDateAsString);
        assertEquals(0, mBad.DataRows.size());
        assertEquals(": ", mBad.CitiesAsString());
    }

    @Test
    public void parserHelpersFallBackInsteadOfThrowing() {
        assertNull(XMLDataParser.ParseUSStringToDate("EEE, dd MMM yyyy", "not a date"));
        assertEquals("", XMLDataParser.DateToLocString(null, "yyyy", Locale.US));
        assertEquals("12", XMLDataParser.CutOutSubString("ab12cd34", "\\d+"));
        assertEquals("", XMLDataParser.CutOutSubString("abcd", "\\d+"));
        assertEquals("", XMLDataParser.CutOutSubString("ab12", "(["));
        assertEquals(Arrays.asList("12", ""),
                XMLDataParser.SplitStringByTemplates("ab12", new ArrayList<>(Arrays.asList("\\d+", "x"))));
        assertEquals(Arrays.asList("12", "34"), XMLDataParser.SplitStringByOneTemplate("ab12cd34", "\\d+"));
        assertEquals(0, XMLDataParser.SplitStringByOneTemplate("abcd", "\\d+").size());
        assertNull(XMLDataParser.SplitStringByOneTemplate("ab12", "(["));
    }
}
