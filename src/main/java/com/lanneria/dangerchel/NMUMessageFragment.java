package com.lanneria.dangerchel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

/* * * * *
Фрагмент для вывода полной информации сообщения с объявлением НМУ
* * * * */
public class NMUMessageFragment extends AnimatedFragment {

    private NMUMessageData mMessage;

    @Override // обработчик создания фрагмента
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu is never called, and the share and
        // web items never appear.
        setHasOptionsMenu(true);
    }

    @Override // создаем меню фрагмента
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.message_fragment, menu);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка наполнения меню опций фрагмента оообщения о НМУ");
            FirebaseCrash.report(ex);
        }
    }

    @Override // Обработчик нажатий пунктов меню фрагмента
    public boolean onOptionsItemSelected(MenuItem item) {
        // Обрабатываем нажатие выбранного пункта
        switch (item.getItemId()) {
            case R.id.action_share: {
                // Выбран пункт меню "Поделиться как текст"
                try {
                    ShareTextMessage();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка отработки элемента меню 'Поделиться тестовой версией сообщения'");
                    FirebaseCrash.report(ex);
                }
                // The item is reported as handled even when sharing failed, so it is not passed on
                // to other handlers.
                return true;
            }
            // A null mMessage or an unparsable rowUrl throws here and is only logged. The item
            // still counts as handled.
            case R.id.action_web:
                // Выбран пункт меню "Открыть оригинал сообщения"
                try {
                    // записываем в лог событие показа страницы оригинала
                    ProcessorAnalyticsNMU.LogViewOrigEvent(mFirebaseAnalytics, mMessage.PubDateAsString);
                    // Запускаем внешний просмотрщик
                    Uri mWebpage = Uri.parse(mMessage.rowUrl);
                    Intent mWebIntent = new Intent(Intent.ACTION_VIEW, mWebpage);
                    // Fails if no app handles ACTION_VIEW for this URI; that is caught below.
                    startActivity(mWebIntent);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка отработки элемента меню 'Открыть оригинал сообщения'");
                    FirebaseCrash.report(ex);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Поделиться текстовой версией сообщения
     *
     */
    public void ShareTextMessage() {
        try {
            // записываем в лог событие отправки текста
            ProcessorAnalyticsNMU.LogShareTextEvent(mFirebaseAnalytics, mMessage.PubDateAsString);
            // создадим интент
            Intent mShareIntent = new Intent(Intent.ACTION_SEND);
            mShareIntent.setType("text/plain");
            // format text for email
            String mText = getString(R.string.action_must_know)
                    + " " + getString(R.string.smart_link) + " "
                    + mMessage.AsString();
            mShareIntent.putExtra(Intent.EXTRA_TEXT, mText);
            // The chooser is shown even when a single app can handle ACTION_SEND.
            Intent chooseIntent = Intent.createChooser(mShareIntent, getString(R.string.email_chooser_title));
            startActivity(chooseIntent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка попытки поделиться текстовой версией сообщения о НМУ");
            FirebaseCrash.report(ex);
        }
    }

    /** Задаем объект сообщения, данные из которого должен показывать фрагмент
     *
     * @param vMessage - Данные объявления НМУ
     */
    public void setNMUMessage(NMUMessageData vMessage) {
        // сохраняем ссылку на обект данных объявления
        mMessage = vMessage;
        // синхронизируем данные с элементами фрагмента
        SyncDataToViews();
    }

    // создание view фрагмента
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns null if inflation fails, so the fragment is left without a view.
        View result = null;
        try {
            result = inflater.inflate(R.layout.nmu_message, container, false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка наполнения фрагмента сообщения о НМУ");
            FirebaseCrash.report(ex);
        }
        return result;
    }

    /** Синхронизация данных объекта детализации с элементами фрагмента
     *
     */
    public void SyncDataToViews() {
        // если есть ссылка на данные и якорная активити, связанная с фрагментом - то синхронизируем
        if ( (mMessage != null) && (getActivity() != null) ) {
            try {
                // Дата публикации
                TextView txtPubDate = (TextView) getActivity().findViewById(R.id.pubDate);
                txtPubDate.setText(mMessage.PubDateAsString);
                // Описание сообщения
                WebView webDescription = (WebView) getActivity().findViewById(R.id.Description);
                // rowDescription is inserted into the page as HTML, not as escaped text.
                String mHTMLBody = "<html><body>" + mMessage.rowDescription + "</body></html>";
                // A null base URL means relative links in the description have no base to resolve
                // against.
                webDescription.loadDataWithBaseURL(null, mHTMLBody, "text/html", "utf-8", null);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка связывания данных с элементами фрагмента сообщения о НМУ");
                FirebaseCrash.report(ex);
            }
        }
    }

    @Override // Событие показа фрагмента пользователю
    public void onStart() {
        super.onStart();
        // синхронизируем данные с элементами фрагмента
        SyncDataToViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
