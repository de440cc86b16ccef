/*
 * Fills a RecyclerView with one card per NMU message: its publication date, a nested RecyclerView
 * of its data rows, and a share button. onCreateViewHolder inflates nmu_view, and the holder finds
 * its views and gives the inner list a linear layout. onBindViewHolder then builds a
 * DataRowAdapter for that message's rows and wires the tap, long-press and share handlers to the
 * shared NMUSelectedListener. Failures in each step are printed and reported to Firebase Crash
 * rather than thrown.
 */
package com.lanneria.dangerchel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

public class NMUAdapter extends RecyclerView.Adapter<NMUAdapter.NMUViewHolder> {
    //region Переменные для хранения структуры для отображения
    public NMUParsedList NMUList;
    //endregion Переменные для хранения структуры для отображения

    //region Переменные для хранения ссылок
    public NMUSelectedListener mNMUSelectedListener = null;
    public Context mContext;
    //endregion Переменные для хранения ссылок

    //region Конструкторы
    public NMUAdapter(Context context, NMUParsedList nmu_events) {
        // The list is kept by reference; getItemCount and onBindViewHolder read it directly.
        NMUList = nmu_events;
        mContext = context;
    }
    //endregion Конструкторы

    //region Подпрограммы описатели и обработчики событий
    public void setNMUSelectedListener(NMUSelectedListener vListener) {
        // Card clicks read this field when they fire, but each inner DataRowAdapter gets a copy at
        // bind time, so a listener set after binding reaches inner rows only once those cards are
        // bound again.
        mNMUSelectedListener = vListener;
    }

    @Override
    public NMUAdapter.NMUViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if inflation or holder creation throws, and that null is what gets returned.
        NMUAdapter.NMUViewHolder myViewHolder = null;
        try {
            // инфлейтим из класса RV
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nmu_view, parent, false);
            // 3. Создаем ViewHolder
            myViewHolder = new NMUAdapter.NMUViewHolder(v);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка создания холдера сообщения о НМУ");
            FirebaseCrash.report(e);
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final NMUAdapter.NMUViewHolder holder, int listPosition) {
        try {
            // 4. Получаем данные из массива в соответствии с позицией
            final NMUMessageData mViewData = NMUList.get(listPosition);

            //5. Устанавливаем данные в элементы холдера
            holder.textPubDate.setText("Смог: " + mViewData.PubDateAsString);

            //6. Устанавливаем данные в строки содержимого сообщения
            holder.rvAdapter = new DataRowAdapter(holder.itemView.getContext(), mViewData.DataRows, mViewData);
            // The inner row adapter gets the same listener, so row selections and card clicks go
            // to one handler.
            holder.rvAdapter.setNMUSelectedListener(mNMUSelectedListener);
            holder.rvDataRows.setAdapter(holder.rvAdapter);

            //7. Присоединяем к нему обработчики событий
            //добавляем обработчик нажатия на элемент
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional and null by default, so taps do nothing until one
                    // is set.
                    if (mNMUSelectedListener != null) {
                        mNMUSelectedListener.OnNMUMessageClick(mViewData, holder.itemView);
                    }
                }
            });

            //добавляем обработчик длинного нажатия на элемент -> Поделиться сообщением
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press; with no listener it stays false and
                    // the press is left unhandled.
                    boolean res = false;
                    if (mNMUSelectedListener != null) {
                        mNMUSelectedListener.OnShareMessageCardClick(mViewData, holder.itemView);
                        res = true;
                    }
                    return res;
                }
            });

            holder.btnShareCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNMUSelectedListener != null) {
                        // The share button makes the same call as a long press on the card.
                        mNMUSelectedListener.OnShareMessageCardClick(mViewData, holder.itemView);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка связывания данных с элементами холдера");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public int getItemCount() {
        int mRes = 0;
        try {
            // A null list throws here, and the catch leaves the count at 0.
            mRes = NMUList.size();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка определения количества элементов в списке сообщений о НМУ");
            FirebaseCrash.report(e);
        }
        return mRes;                    //если ничего выше не задано, то 0
    }
    //endregion Подпрограммы описатели и обработчики событий

    //region Классы холдеров
    public class NMUViewHolder extends RecyclerView.ViewHolder {
        TextView textPubDate;
        RecyclerView rvDataRows;
        DataRowAdapter rvAdapter;
        ImageButton btnShareCard;

        //Ставим связку холдера и его макета
        public NMUViewHolder(View itemView) {
            super(itemView);
            try {
                // findViewById gives null for a missing id, and the first call on such a view
                // below throws into the catch, leaving the later fields unset.
                textPubDate = (TextView) itemView.findViewById(R.id.pubDate);
                rvDataRows = (RecyclerView) itemView.findViewById(R.id.DataRows);
                btnShareCard = (ImageButton) itemView.findViewById(R.id.btnShareCard);

                // The inner list's size is declared independent of its adapter's content, and the
                // layout manager is required before it can show any rows.
                rvDataRows.setHasFixedSize(true);
                rvDataRows.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка связывания элементов холдера с элементами разметки ");
                FirebaseCrash.report(e);
            }
        }
    }
    //endregion Классы холдеров
}
