/*
 * Downloads an XML document over HTTP GET and walks it with an Android pull parser, collecting the
 * text of chosen elements into an XMLContent table. All the work happens in the constructor: the
 * connection and parser are set up, then ReadXMLStream finds each outer element and either reads
 * its own text or fills one slot per wanted inner element. The helpers share one parser cursor,
 * and the reading helpers leave it on a start tag, end tag or document end, which the next step
 * relies on. Read and parse errors are logged and reported rather than thrown.
 */
package com.lanneria.dangerchel;

import android.util.Log;
import android.util.Xml;

import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WebXMLReader
{
    private HttpURLConnection Conn;
    private URL Url;
    private String UrlString;
    private InputStream Stream;
    private XmlPullParserFactory Factory;
    private XmlPullParser Parser;
    private int ReadTimeout;
    private int ConnectTimeout;
    public MsgBox ErrMsgBox;
    private static final String ns = null;
    /**
     * Event types at which FindNextImportantTag stops; text and any other events between tags are
     * passed over.
     */
    private ArrayList<Integer> ImportantTags = new ArrayList<>(3);
    private String OTag;
    private ArrayList<String> ITags;

    public XMLContent ContentList;

    public WebXMLReader(String urlString, String OuterTagName, ArrayList<String> InnerTagsNames)
    {
        ImportantTags.add(XmlPullParser.START_TAG);
        ImportantTags.add(XmlPullParser.END_TAG);
        ImportantTags.add(XmlPullParser.END_DOCUMENT);
        OTag = OuterTagName;
        if (InnerTagsNames != null)
        {
            // Cloned so later changes to the caller's list do not change which inner tags are
            // read; a null list means each outer element's own text is read instead.
            ITags = (ArrayList<String>) InnerTagsNames.clone();
        }
        ErrMsgBox = new MsgBox();
        try
        {
            // If connection or parser setup throws, ReadXMLStream never runs and ContentList stays
            // null; if parsing throws midway, ContentList keeps the records read up to that point.
            InitParams(urlString);
            ReadXMLStream();
        } catch (IOException e)
        {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, this.getClass().getSimpleName(),
                    "\u041e\u0448\u0438\u0431\u043a\u0430 \u0432\u0432\u043e\u0434\u0430/\u0432\u044b\u0432\u043e\u0434\u0430 \u043f\u0440\u0438 \u0447\u0442\u0435\u043d\u0438\u0438 XML");
            FirebaseCrash.report(e);
        }  catch (XmlPullParserException e)
        {
            FirebaseCrash.logcat(Log.ERROR, this.getClass().getSimpleName(),
                    "\u041e\u0448\u0438\u0431\u043a\u0430 \u0440\u0430\u0431\u043e\u0442\u044b \u0441 XML");
            FirebaseCrash.report(e);
        }
        try{
            // The stream is absent when the connection could not be opened
            if (Stream != null)
            {
                Stream.close();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, this.getClass().getSimpleName(),
                    "\u041e\u0448\u0438\u0431\u043a\u0430 \u0437\u0430\u043a\u0440\u044b\u0442\u0438\u044f \u043f\u043e\u0442\u043e\u043a\u0430");
            FirebaseCrash.report(e);
        }
    }

    private void InitParams(String urlString) throws XmlPullParserException, IOException
    {
        InitConnection(urlString);
        InitParser();
    }

    private void InitConnection(String urlString) throws IOException
    {
        // Timeouts are in milliseconds: 10 seconds waiting for data, 15 seconds to connect.
        this.ReadTimeout = 10000;
        this.ConnectTimeout = 15000;
        this.Url = new URL(urlString);
        this.Conn = (HttpURLConnection) Url.openConnection();
        this.Conn.setReadTimeout(ReadTimeout);
        this.Conn.setConnectTimeout(ConnectTimeout);
        this.Conn.setRequestMethod("GET");
        this.Conn.setDoInput(true);
        this.Conn.connect();
        // getInputStream throws IOException when the request fails, which the constructor catches
        // and reports.
        this.Stream = this.Conn.getInputStream();
    }

    private void InitParser() throws XmlPullParserException
    {
        Factory = null;
        this.Parser = Xml.newPullParser();
        this.Parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser detect the encoding itself; with namespace processing
        // off, getName returns tag names as written, prefix included.
        this.Parser.setInput(Stream, null);
    }

    /**
     * Advances one event; only when that event is text does it take the text and move on to the
     * next start tag, end tag or document end, otherwise it returns "" with the cursor on the
     * event it reached.
     */
    private String ReadText() throws IOException, XmlPullParserException
    {
        String res = "";
        if (Parser.next() == XmlPullParser.TEXT)
        {
            res = Parser.getText();
            FindNextImportantTag();
        }
        return res;
    }

    private void SkipTag() throws XmlPullParserException, IOException
    {
        if (Parser.getEventType() != XmlPullParser.START_TAG)
        {
            throw new IllegalStateException();
        }
        // Counts nested tags so the loop ends on the end tag matching the starting one; for
        // <a><b/></a> depth goes 1, 2, 1, 0.
        int depth = 1;
        while (depth != 0) {
            switch (Parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
        // Moves past the matching end tag so the caller resumes on the next tag.
        FindNextImportantTag();
    }

    private void ReadXMLStream() throws XmlPullParserException, IOException
    {
        ContentList = new XMLContent(OTag, ITags);
        // The outer loop ends once FindStartTagByName has walked the cursor to the document end.
        while (Parser.getEventType() != XmlPullParser.END_DOCUMENT)
        {
            while (FindStartTagByName(OTag))
            {
                if (ITags == null)
                {
                    // Without inner tags, each outer element's first text chunk becomes a
                    // one-value record.
                    String TagText = ReadNamedTagText(OTag);
                    ContentList.AddOuterTagContent(TagText);
                } else
                {
                    // A new record is started before any inner value is stored, because
                    // AddInnerTagContent writes into the last record.
                    ContentList.AddOuterTagContent("");
                    // Steps off the outer start tag; otherwise FindStartTag would stop on it
                    // again, and since it is not an inner tag SkipTag would pass over the whole
                    // element.
                    FindNextImportantTag();
                    ReadInnerTagsText();
                }
            }
        }
    }

    private void ReadInnerTagsText() throws XmlPullParserException, IOException
    {
        String TagName;
        // Runs until the cursor sits on the outer element's closing tag.
        while (!(Parser.getEventType() == XmlPullParser.END_TAG && Parser.getName().equals(OTag)))
        {
            FindStartTag();
            TagName = Parser.getName();
            // Known inner tags are read into the current record; any other element is skipped
            // together with all its children.
            if (ContentList.HasInnerTag(TagName))
            {
                String TagText = ReadNamedTagText(TagName);
                ContentList.AddInnerTagContent(TagName, TagText);
            }
            else
            {
                SkipTag();
            }
        }
    }

    private boolean FindStartTagByName(String TagName) throws XmlPullParserException, IOException
    {
        boolean result = false;
        // FindStartTag does not move when already on a start tag, so next() is needed to leave a
        // non-matching one; false means the document end was reached.
        while (FindStartTag())
        {
            if (Parser.getName().equals(TagName))
            {
                result = true;
                break;
            }
            Parser.next();
        }
        return result;
    }

    private boolean FindEndTagByName(String TagName) throws XmlPullParserException, IOException
    {
        boolean result = false;
        while (FindEndTag())
        {
            if (Parser.getName().equals(TagName))
            {
                result = true;
                break;
            }
            Parser.next();
        }
        return result;
    }

    private boolean FindStartTag() throws XmlPullParserException, IOException {
        return FindSpecTag(XmlPullParser.START_TAG);
    }

    private boolean FindEndTag() throws XmlPullParserException, IOException
    {
        return FindSpecTag(XmlPullParser.END_TAG);
    }

    private boolean FindSpecTag(int SpecTag) throws XmlPullParserException, IOException
    {
        boolean result = false;
        // Checks the current event before advancing, so a cursor already on the wanted event type
        // stays where it is.
        while (Parser.getEventType() != XmlPullParser.END_DOCUMENT)
        {
            if (Parser.getEventType() == SpecTag)
            {
                result = true;
                break;
            }
            Parser.next();
        }
        return result;
    }

    /**
     * Only an element whose first child is text gets a value, and only that first text chunk is
     * kept. An empty element yields "". Either way the parser is left on the first start tag, end
     * tag or document end after the element's end tag.
     */
    private String ReadNamedTagText(String TagName) throws IOException, XmlPullParserException
    {
        String TagText = "";
        // A null namespace lets require match this name in any namespace; it throws
        // XmlPullParserException if the cursor is not on this start tag.
        Parser.require(XmlPullParser.START_TAG, ns, TagName);
        if (Parser.next() == XmlPullParser.TEXT)
        {
            TagText = Parser.getText();
        }
        // Walks to the first end tag with this name, passing over any other elements inside.
        FindEndTagByName(TagName);
        FindNextImportantTag();
        return TagText;
    }

    private void FindNextImportantTag() throws IOException, XmlPullParserException
    {
        // next() runs at least once, so the cursor always moves off its current event before
        // stopping.
        while (!ImportantTags.contains(Parser.next()))
        {
        }
    }
}
