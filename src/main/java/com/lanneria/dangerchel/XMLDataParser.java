/*
 * Static helpers for turning text taken from XML into dates and substrings: parsing dates written
 * with US-locale patterns, formatting dates for a given locale or for Russian, and cutting regex
 * matches out of strings. Each helper catches every exception, prints it, logs a fixed message and
 * reports it through Firebase, then returns a fallback instead of throwing: null for a failed date
 * parse or split, an empty string for failed formatting or cutting. Callers need to check for
 * these fallbacks.
 */
package com.lanneria.dangerchel;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLDataParser
{
    static Date ParseUSStringToDate(final String template, String src)
    {
        Date mResult = null;
        SimpleDateFormat mFormat;
        try
        {
            // The US locale fixes month and weekday names, so a pattern such as "EEE, dd MMM yyyy"
            // matches English text whatever the device locale.
            mFormat = new SimpleDateFormat(template, Locale.US);
            mFormat.applyPattern(template);
            mResult = mFormat.parse(src);
        } catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR,
                    "\u0411\u0438\u0431\u043b\u0438\u043e\u0442\u043a\u0430 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u043a\u0438 \u0434\u0430\u043d\u043d\u044b\u0445 XML",
                    "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0435\u043e\u0431\u0440\u0430\u0437\u043e\u0432\u0430\u043d\u0438\u044f \u0441\u0442\u0440\u043e\u043a\u0438 \u0441 \u0434\u0430\u0442\u043e\u0439 \u0432 US-\u0444\u043e\u0440\u043c\u0430\u0442\u0435 \u0432 \u0442\u0438\u043f 'Date'");
            FirebaseCrash.report(e);
        } finally
        {
            // Returning from finally means the result is null whenever parsing fails, whether from
            // an unparseable string or a bad pattern.
            return mResult;
        }
    }

    static String DateToLocString(Date date, final String template, Locale loc)
    {
        String mResult = "";
        SimpleDateFormat mFormat;
        try
        {
            // The locale chooses the month and weekday names in the output, for example Russian
            // names when called from DateToRusString.
            mFormat = new SimpleDateFormat(template, loc);
            mFormat.applyPattern(template);
            mResult = mFormat.format(date);
        } catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR,
                    "\u0411\u0438\u0431\u043b\u0438\u043e\u0442\u043a\u0430 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u043a\u0438 \u0434\u0430\u043d\u043d\u044b\u0445 XML",
                    "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0435\u043e\u0431\u0440\u0430\u0437\u043e\u0432\u0430\u043d\u0438\u044f \u0434\u0430\u0442\u044b \u0432 \u0441\u0442\u0440\u043e\u043a\u0443 \u0441 \u0437\u0430\u0434\u0430\u043d\u043d\u043e\u0439 \u043b\u043e\u043a\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u0435\u0439");
            FirebaseCrash.report(e);
        } finally
        {
            // Falls back to "" when formatting fails, such as for a null date or an invalid
            // pattern.
            return mResult;
        }
    }

    static String DateToRusString(Date vDate, final String resTemplate)
    {
        return DateToLocString(vDate,resTemplate,new Locale("ru", "RU"));
    }

    static String CutOutSubString(String vSrc, final String mTemplate)
    {
        String mRes = "";
        Pattern mPattern;
        Matcher mMatcher;
        try
        {
            mPattern = Pattern.compile(mTemplate);
            mMatcher = mPattern.matcher(vSrc);
            // Only the first match is used; source "ab12cd345" with pattern \d+ yields "12".
            if(mMatcher.find())
            {
                mRes = vSrc.substring(mMatcher.start(),mMatcher.end());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR,
                    "\u0411\u0438\u0431\u043b\u0438\u043e\u0442\u043a\u0430 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u043a\u0438 \u0434\u0430\u043d\u043d\u044b\u0445 XML",
                    "\u041e\u0448\u0438\u0431\u043a\u0430 \u0432\u044b\u0440\u0435\u0437\u0430\u043d\u0438\u044f \u043f\u043e\u0434\u0441\u0442\u0440\u043e\u043a\u0438 \u0438\u0437 \u0441\u0442\u0440\u043e\u043a\u0438");
            FirebaseCrash.report(e);
        } finally
        {
            return mRes;
        }
    }

    static ArrayList<String> SplitStringByTemplates(String vSrc, final ArrayList<String> vTemplates)
    {
        ArrayList<String> mRes = new ArrayList<>(vTemplates.size());
        for (String mTemplate: vTemplates)
        {
            // Each template gets one entry in the same order, "" where it has no match, so the
            // result size equals the template count.
            mRes.add(CutOutSubString(vSrc, mTemplate));
        }
        return mRes;
    }

    static ArrayList<String> SplitStringByOneTemplate(String vSrc, final String vTemplate)
    {
        ArrayList<String> mRes = null;
        Pattern mPattern;
        Matcher mMatcher;
        try
        {
            mPattern = Pattern.compile(vTemplate);
            mMatcher = mPattern.matcher(vSrc);
            // Created only after the pattern compiles and the matcher is built, so an invalid
            // pattern or null source yields null, while a source with no match yields an empty
            // list.
            mRes = new ArrayList<String>();
            while(mMatcher.find())
            {
                // Collects every non-overlapping match from left to right; "ab12cd345" with \d+
                // gives [12, 345].
                mRes.add(vSrc.substring(mMatcher.start(),mMatcher.end()));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR,
                    "\u0411\u0438\u0431\u043b\u0438\u043e\u0442\u043a\u0430 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u043a\u0438 \u0434\u0430\u043d\u043d\u044b\u0445 XML",
                    "\u041e\u0448\u0438\u0431\u043a\u0430 \u0440\u0430\u0437\u0431\u0438\u0435\u043d\u0438\u044f \u0441\u0442\u0440\u043e\u043a\u0438 \u043d\u0430 \u043f\u043e\u0434\u0441\u0442\u0440\u043e\u043a\u0438 \u043f\u043e \u0437\u0430\u0434\u0430\u043d\u043d\u043e\u043c\u0443 \u043e\u0431\u0440\u0430\u0437\u0446\u0443");
            FirebaseCrash.report(e);
        } finally
        {
            return mRes;
        }
    }
}
