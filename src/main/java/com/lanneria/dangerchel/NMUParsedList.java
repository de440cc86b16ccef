package com.lanneria.dangerchel;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;

/** * * * *
 * Класс для хранения сообщений о НМУ
 */
public class NMUParsedList extends ArrayList<NMUMessageData> {

    /**
     * Positions of the fields in each XML row. indexOf gives -1 for a missing tag, and then get
     * throws.
     */
    private Integer mPubDateIndex;
    private Integer mDescriptionIndex;
    private Integer mLinkIndex;

    public NMUParsedList(Context vContext, XMLContent vXMLList) {
        super();
        try {
            // извлекаем идентификаторы полей
            mPubDateIndex = vXMLList.ITags.indexOf(vContext.getString(R.string.eco_pubDate));
            mDescriptionIndex = vXMLList.ITags.indexOf(vContext.getString(R.string.eco_description));
            mLinkIndex = vXMLList.ITags.indexOf(vContext.getString(R.string.eco_link));
            // An exception on any row stops the loop. The list keeps only the rows added before
            // it.
            for (ArrayList<String> mNMUMessage: vXMLList) {
                // Извлекаем данные сообщения об НМУ
                String mPubDate = mNMUMessage.get(mPubDateIndex);
                String mDescription = mNMUMessage.get(mDescriptionIndex);
                String mLink = mNMUMessage.get(mLinkIndex);
                // добавляем их в список
                add(new NMUMessageData(vContext, mPubDate, mDescription, mLink));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка создания обработанного списка сообщений о НМУ");
            FirebaseCrash.report(ex);
        }
    }

    /** Получаем дату публикации самой последней группы с НМУ
     * (Если получить не удалось - возвращаем пустую строку)
     *
     * @return дата публикации первого сообщения списка
     */
    public String GetLastNMUPubDate() {
        // Gives the raw rowPubDate, which SaveLastNMUPubDateFromList stores.
        return ((size() > 0)? get(0).rowPubDate : "");
    }

    /** Получаем дату (на русском) публикации самой последней группы с НМУ
     * (Если получить не удалось - возвращаем пустую строку)
     *
     * @return дата публикации первого сообщения списка на русском
     */
    public String GetLastNMUPubDateRus() {
        return ((size() > 0)? get(0).PubDateAsString : "");
    }

    /** Получить самое свежее сообщение об НМУ
     * @return самое свежее сообщение об НМУ
     */
    public NMUMessageData GetLastNMUMessage() {
        // Returns null, not an empty object, for an empty list.
        return ((size() > 0) ? get(0) : null);
    }

}
