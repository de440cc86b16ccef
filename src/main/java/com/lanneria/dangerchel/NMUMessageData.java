/*
 * Builds one NMU message from a feed item's publication date, description and link. The date is
 * parsed with a template string resource and reformatted for display. The description, with
 * newlines removed, is split by another template into message strings, each of which becomes an
 * NMUMessageDataRow. AsString and CitiesAsString then join those rows into share text and a
 * comma-separated city list. If a step in the constructor throws, the fields set before it remain
 * and the later ones stay null.
 */
package com.lanneria.dangerchel;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.Date;

public class NMUMessageData  {
    //region переменные для хранения вспомогательных структур (строки, массивы и прочее)
    public ArrayList<NMUMessageDataRow> DataRows;
    public Date PubDate;
    public String rowPubDate;
    public String rowDescription;
    public String rowUrl;
    public String PubDateAsString;
    public ArrayList<NMUMessageDataRow> ListDetails;
    private ArrayList<String> rowMessages;
    //endregion переменные для хранения вспомогательных структур (строки, массивы и прочее)

    //region конструкторы
    public NMUMessageData(Context vContext, String vPubDate, String vDescription, String vLink) {
        rowPubDate = vPubDate;
        rowDescription = vDescription;
        rowUrl = vLink;
        try {
            // Created first, so the loops in AsString and CitiesAsString have a list even when a
            // later step throws.
            DataRows = new ArrayList<>();
            PubDate = XMLDataParser.ParseUSStringToDate(vContext.getString(R.string.eco_web_pubdate_template), vPubDate);
            PubDateAsString = XMLDataParser.DateToRusString(PubDate, vContext.getString(R.string.nmu_pubdate_template));
            // As a regex, "\n" matches each line feed, so a multi-line description becomes one
            // line before splitting.
            String mDescription = vDescription.replaceAll("\n", "");        //вырезаем все переводы строк из описания
            //выделим из строки описания список сообщений
            rowMessages = XMLDataParser.SplitStringByOneTemplate(mDescription,
                    vContext.getString(R.string.eco_template_nmu_messsage));
            //построим список данных для хранения сообщения о НМУ
            if (rowMessages != null)
                for (String rowMessage : rowMessages) {
                    // One row per split string, kept in split order.
                    DataRows.add(new NMUMessageDataRow(vContext, rowMessage));
                }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка создания элемента данных для хранения сообщения о НМУ");
            FirebaseCrash.report(e);
        }
    }
    //endregion конструкторы

    public String AsString() {
        String mRes = "";
        try {
            // If any row's AsString throws, the whole result falls back to "".
            mRes = "Оповещение о неблагоприятных метеоусловиях (дата публикации - " + PubDateAsString + "): ";
            for (NMUMessageDataRow mDataRow : DataRows) {
                mRes = mRes + "\n" + mDataRow.AsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка преобразования в строку элемента данных с данными сообщения о НМУ");
            FirebaseCrash.report(e);
            mRes = "";
        }
        return mRes;

    }

    public String CitiesAsString() {
        String mRes = "";
        try {
            mRes = ": ";
            for (NMUMessageDataRow mDataRow : DataRows) {
                // With rows whose Cities are A and B, this builds ": ,A,B"; the replace below
                // removes ": ," and leaves "A,B". With no rows the result stays ": ".
                mRes = mRes + "," + mDataRow.Cities;
            }
            mRes = mRes.replace(": ,", "");
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка преобразования в строку элемента данных с данными сообщения о НМУ");
            FirebaseCrash.report(e);
            mRes = "";
        }
        return mRes;
    }
}
