package com.lanneria.dangerchel;

import android.view.View;

/**
 * Интерфейс обработчика клика на элементе списка сообщений об НМУ
 */
public interface NMUSelectedListener {
    /**
     * Called with the clicked message and the view that was clicked.
     */
    void OnNMUMessageClick(NMUMessageData vSelectedMessage, View view);

    /**
     * Separate from OnNMUMessageClick; this one is for the card's share action.
     */
    void OnShareMessageCardClick(NMUMessageData vSelectedMessage, View view);
}
