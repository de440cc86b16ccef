// Заглушка Firebase Realtime Database (сервер): дерево узлов в памяти процесса. Узел - это Map
// дочерних ключей, лист - строка, число или логическое значение.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase sInstance;

    final TreeMap<String, Object> mRoot = new TreeMap<>();
    final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private long mLastPushTime = 0;
    private int mPushCounter = 0;

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) sInstance = new FirebaseDatabase();
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    // Уникальный ключ, упорядоченный по времени создания: миллисекунды и счётчик внутри них
    synchronized String NextPushKey() {
        long mNow = System.currentTimeMillis();
        if (mNow == mLastPushTime) {
            mPushCounter++;
        } else {
            mLastPushTime = mNow;
            mPushCounter = 0;
        }
        return String.format("-%013d%04d", mNow, mPushCounter);
    }
}
