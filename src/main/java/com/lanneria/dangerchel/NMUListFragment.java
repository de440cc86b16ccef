package com.lanneria.dangerchel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Shows the NMU message list. The list is fetched in the background by TaskGetNMUList and arrives
 * through OnNMUListParsed.
 */
public class NMUListFragment extends AnimatedFragment
        implements TaskGetNMUList.NMUListParsedListener {
    //region Переменные для хранения вспомогательных структур (строки, массивы и прочее)
    public RecyclerView recyclerView;
    public NMUParsedList mNMUList;
    public Context mContext;
    /**
     * -1 means there is no position to restore, and onStart scrolls only when it is above -1.
     */
    Integer mLastListIndex = -1;        //не задано
    //endregion Переменные для хранения вспомогательных структур (строки, массивы и прочее)

    //region Переменные для хранения ссылок
    public WebXMLReader WXR;
    public NMUSelectedListener mNMUSelectedListener = null;
    //endregion Переменные для хранения ссылок

    //region Описание подпрограмм описателей и обработчиков событий
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //задание необходимости обрабатывать события от меню
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            //0. Установка переменных формы
            mContext = getContext();

            // The view is built on every call, also with saved state, because the list itself is
            // not saved.
            //... создание структур отображения информации
            //... создание RecycleView
            recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
            recyclerView.setHasFixedSize(true);

            //... делаем LayoutManager
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            //... делаем Animator
            RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(animator);

            //2. Основное наполнение списка
            if (mNMUList == null) {     //если список не передан - то получим его
                RefreshNMUList();
            } else {
                //...если список уже есть, то отображаем этот список
                OnNMUListParsed(mNMUList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка создания формы фрагмента списка сообщений о НМУ");
            FirebaseCrash.report(e);
        }
        // Null if inflation above failed.
        return recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (mLastListIndex > -1) {
                recyclerView.scrollToPosition(mLastListIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка прокрутки к сообщению, которое считается последним активным, при активации фрагмента списка НМУ");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.list_fragment, menu);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка наполнения меню опций");
            FirebaseCrash.report(e);
        }
    }

    //Реакция на событие "Список сообщений о НМУ получен"
    @Override
    public void OnNMUListParsed(NMUParsedList vList) {
        try {
            FirebaseCrash.logcat(Log.INFO, getClass().getSimpleName(), "Возврат из фоновой задачи списка оповещений о НМУ");
            // A null result leaves mNMUList and the shown adapter unchanged and only shows a
            // toast.
            if (vList != null) {
                mNMUList = vList;
                BindAdapterToRecycleView();
                // Saved only after a non-null list has been bound.
                NMUPrefsProcessor.SaveLastNMUPubDateFromList(mContext, vList);
            } else {
                ShowOnToast(getString(R.string.empty_nmu_list_error));
                FirebaseCrash.logcat(Log.WARN, getClass().getSimpleName(), "Вурнулся пустой список оповещений о НМУ!");
            }
            // Runs on both outcomes, so the spinner shown by RefreshNMUList is always hidden
            // again.
            HideLoaderProgressBar();        //Спрячем прогресс бар
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка отработки реакции на то,что список НМУ построен");
            FirebaseCrash.report(e);
        }
    }

    //задание слушателя для выделения элемента в списке сообщений о НМУ
    public void setNMUSelectedListener(NMUSelectedListener vListener) {
        mNMUSelectedListener = vListener;
    }

    //Обработчик нажатия пунктов меню
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mRes;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                RefreshNMUList();
                mRes = true;
                break;
            default:
                mRes = super.onOptionsItemSelected(item);
        }
        return mRes;
    }

    public void RefreshNMUList() {
        try {
            //скачаем данные из сети если сеть есть
            if (NetworkProcessor.CheckNetworkConnected(getContext())) {
                FirebaseCrash.logcat(Log.INFO, getClass().getSimpleName(), "Старт обновления списка оповещений о НМУ");
                ShowLaderProgressBar();
                //получим асинхронным образом построчный список сообщений о НМУ
                new TaskGetNMUList(mContext, this).execute(getString(R.string.eco_nmulist_url));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка обновления списка сообщений о НМУ");
            FirebaseCrash.report(e);
        }
    }

    public void SetLoaderProgressBarVisibility(int vVisibility) {
        // The spinner lives in the activity's layout, so a detached fragment skips this without
        // error.
        if (getActivity() != null) {
            View mBar = getActivity().findViewById(R.id.idPrBarSpinner);
            if (mBar != null) {
                mBar.setVisibility(vVisibility);
            }
        }
    }

    public void ShowLaderProgressBar() {
        SetLoaderProgressBarVisibility(View.VISIBLE);
    }

    public void HideLoaderProgressBar() {
        // INVISIBLE keeps the spinner's layout space, unlike GONE.
        SetLoaderProgressBarVisibility(View.INVISIBLE);
    }

    public void ShowOnToast(String vMessage) {
        try {
            Toast toast = Toast.makeText(getContext(), vMessage, Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка демонстрации тоста во фрагменте списка НМУ");
            FirebaseCrash.report(e);
        }
    }

    public void BindAdapterToRecycleView() {
        try {
            if (mNMUList != null) {
                NMUAdapter adapter = new NMUAdapter(mContext, mNMUList);
                // The listener is copied into the adapter here, so a later setNMUSelectedListener
                // reaches it only after the next bind.
                adapter.setNMUSelectedListener(mNMUSelectedListener);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка привязки адаптера к RecycleView");
            FirebaseCrash.report(e);
        }
    }
    //endregion Описание подпрограмм описателей и обработчиков событий
}
