/*
 * Collects message strings as a list and shows each one, in list order, as a short toast.
 * ShowMessages returns true when the list was not empty and false otherwise.
 */
package com.lanneria.dangerchel;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public class MsgBox extends ArrayList<String> {
    public boolean ShowMessages(Context AppContext) {
        boolean mRes = false;
        if (!this.isEmpty()) {
            for (int i = 0; i < this.size(); i++) {
                Toast.makeText(AppContext, this.get(i), Toast.LENGTH_SHORT).show();
            }
            mRes = true;
        }
        return mRes;
    }
}
