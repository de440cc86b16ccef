/*
 * RecyclerView adapter that lists the detail rows of one NMUMessageData, showing each row's danger
 * level, cities and date range on a card tinted by level. Clicks and long clicks on a row go to an
 * optional NMUSelectedListener, and the whole message is passed rather than the single row. Each
 * callback catches its own exceptions and reports them to Firebase Crash, falling back to a null
 * holder or a zero count.
 */
package com.lanneria.dangerchel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;

public class DataRowAdapter extends RecyclerView.Adapter<DataRowAdapter.DataRowViewHolder>{

    public ArrayList<NMUMessageDataRow> DataRowList;
    public NMUSelectedListener mNMUSelectedListener = null;
    public NMUMessageData mNMUViewData;
    private int lastPosition = -1;

    public Context mContext;

    /**
     * The rows shown are vNMUViewData.DataRows, kept by reference, so vNMUViewData must not be
     * null.
     */
    public DataRowAdapter(Context context, ArrayList<NMUMessageDataRow> vDataRowList, NMUMessageData vNMUViewData) {

        mNMUViewData = vNMUViewData;
        DataRowList = vNMUViewData.DataRows;
        mContext = context;

    }

    /**
     * The click handlers read this field when a click happens, so a listener set after binding
     * still takes effect.
     */
    public void setNMUSelectedListener(NMUSelectedListener vListener){

        mNMUSelectedListener = vListener;

    }

    @Override
    public DataRowAdapter.DataRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // If inflation fails, this stays null and is what the method returns.
        DataRowViewHolder myViewHolder = null;

        try {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nmu_view_data_row, parent, false);
            myViewHolder = new DataRowViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка создания холдера строки детализации сообщения о НМУ");
            FirebaseCrash.report(e);
        } finally {
            return myViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final DataRowAdapter.DataRowViewHolder holder, final int listPosition) {
        try {

            holder.mNMUViewData = mNMUViewData;

            NMUMessageDataRow mViewDataRow = DataRowList.get(listPosition);

            holder.textDanger_level.setText(mViewDataRow.Danger_level);
            // The layout must make the danger level text's parent a CardView; otherwise the cast
            // throws, and the rest of the row is left unbound.
            CardView cardView = (CardView) holder.textDanger_level.getParent();
            // Only "1", "2" and "3" set a color, so any other value keeps the color from the
            // card's previous binding. A null level throws here and skips the remaining fields.
            switch (mViewDataRow.Danger_level){
                case("1"):
                    cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDangerLevel_1));
                    break;
                case("2"):
                    cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDangerLevel_2));
                    break;
                case("3"):
                    cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDangerLevel_3));
                    break;
            }
            holder.textCities.setText(mViewDataRow.Cities);
            holder.textDateFrom.setText(mViewDataRow.DateFrom);
            holder.textDateTo.setText(mViewDataRow.DateTo);

            // A long click returns true only when a listener exists, which consumes the event so
            // that no normal click follows it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    boolean result = false;

                    if (mNMUSelectedListener != null) {
                        mNMUSelectedListener.OnShareMessageCardClick(mNMUViewData, holder.itemView);
                        result = true;
                    }

                    return  result;
                }
            });

            // Every row passes the same mNMUViewData, so the listener cannot tell which row was
            // tapped, only which view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNMUSelectedListener != null) {
                        mNMUSelectedListener.OnNMUMessageClick(mNMUViewData, holder.itemView);
                    }
                }
            });

        }   catch (Exception e) {

            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка привязки реальных данных к элементам холдера");
            FirebaseCrash.report(e);

        }
    }

    @Override
    public int getItemCount() {

        // The count stays 0 if DataRowList is null, because the exception from size() is caught.
        int result = 0;

        try {

            result = DataRowList.size();

        }   catch (Exception e) {

            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка определения количества элементов в списке строк в сообщении о НМУ");
            FirebaseCrash.report(e);

        }

        return result;
    }


    public class DataRowViewHolder extends RecyclerView.ViewHolder {

        TextView textDanger_level;
        TextView textCities;
        TextView textDateFrom;
        TextView textDateTo;

        /**
         * Set on each bind to the adapter's message.
         */
        public NMUMessageData mNMUViewData;


        public DataRowViewHolder(View itemView) {

            super(itemView);

            // findViewById returns null for a missing id rather than throwing, so this catch only
            // sees failed casts.
            try {

                textDanger_level = (TextView) itemView.findViewById(R.id.danger_level);
                textCities = (TextView) itemView.findViewById(R.id.cities);
                textDateFrom = (TextView) itemView.findViewById(R.id.date_from);
                textDateTo = (TextView) itemView.findViewById(R.id.date_to);

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, getClass().getSimpleName(), "Ошибка связывания элементов холдера с элементами разметки ");
                FirebaseCrash.report(e);
            }
        }
    }
}
