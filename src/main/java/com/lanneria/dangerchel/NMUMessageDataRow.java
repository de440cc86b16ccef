/*
 * Parses one detail row of an NMU message. The constructor cuts four substrings out of the message
 * text, using templates from string resources passed to XMLDataParser.CutOutSubString, then strips
 * fixed Russian words from each. AsString joins the four fields into one Russian sentence.
 * Exceptions in either method are printed and reported to FirebaseCrash rather than thrown, so
 * fields after a failing step stay null.
 */
package com.lanneria.dangerchel;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

/* * * * *
Класс, моделирующий одну строку с деталями сообщения о НМУ
* * * * */
public class NMUMessageDataRow {

    public String Cities;
    public String Danger_level;
    public String DateFrom;
    public String DateTo;

    public NMUMessageDataRow(Context vContext, String vMessage) {
        try {
            // Извлекаем уровень опасности из тела
            Danger_level = XMLDataParser.CutOutSubString(vMessage, vContext.getString(R.string.eco_template_nmu_level));
            Danger_level = Danger_level.replace("НМУ ", "");
            // ищем перечисление городов в строке сообщения
            Cities = XMLDataParser.CutOutSubString(vMessage, vContext.getString(R.string.eco_template_nmu_cities));
            // Removes each " с " followed by one digit 0–9, so "Копейск с 9" becomes "Копейск".
            for (int i = 0; i < 10; i++) {
                Cities = Cities.replace(" с " + i, "");
            }
            // Извлекаем значение даты "с"
            DateFrom = XMLDataParser.CutOutSubString(vMessage, vContext.getString(R.string.eco_template_nmu_date_from));
            // Order of removals for "с 10 часов до": first "10 часов до", then "10 часов", then
            // "10".
            DateFrom = DateFrom.replace("с ", "");
            DateFrom = DateFrom.replace(" до", "");
            DateFrom = DateFrom.replace(" часов", "");
            // Извлекаем значение даты "до"
            DateTo = XMLDataParser.CutOutSubString(vMessage, vContext.getString(R.string.eco_template_nmu_date_to));
            DateTo = DateTo.replace("до ", "");
            DateTo = DateTo.replace(" часов", "");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка создания элемента данных детализации сообщения о НМУ");
            FirebaseCrash.report(ex);
        }
    }

    public String AsString() {
        String result = "";
        try {
            // A null field is concatenated as the text "null" rather than throwing.
            result = " В населенных пунктах: "
                    + Cities + " "
                    + "объявлены неблагоприятные метеоусловия "
                    + Danger_level + " класса опасности "
                    + "с " + DateFrom + " до " + DateTo + ".";
        }
        catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка преобразования в строку элемента данных детализации о НМУ");
            FirebaseCrash.report(ex);
        }
        return result;
    }

}
