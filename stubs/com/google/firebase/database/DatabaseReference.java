// Заглушка Firebase Realtime Database (сервер): ссылка на узел дерева в памяти. Объект пишется
// по своим get-методам, слушатели разового чтения вызываются в главном потоке после текущего вызова.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    // Ожидающие разовые чтения всех ссылок базы: путь, слушатель и задача доставки
    private static final List<Object[]> sPending = new ArrayList<>();

    private final FirebaseDatabase mDb;
    private final String mPath;

    DatabaseReference(FirebaseDatabase vDb, String vPath) {
        mDb = vDb;
        mPath = vPath;
    }

    public DatabaseReference child(String vPathString) {
        // No character check here: Firebase throws on paths containing '.', '#', '$', '[' or ']',
        // but this stub accepts them.
        String mChild = vPathString.replaceAll("^/+|/+$", "");
        if (mChild.isEmpty()) return this;
        return new DatabaseReference(mDb, mPath.isEmpty() ? mChild : mPath + "/" + mChild);
    }

    public DatabaseReference push() {
        // Keys are a dash, 13 millisecond digits and a 4-digit counter, not Firebase's
        // 20-character push ids.
        return child(mDb.NextPushKey());
    }

    public String getKey() {
        return mPath.isEmpty() ? null : mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    public void setValue(Object vValue) {
        TreeMap<String, Object> mNode = mDb.mRoot;
        String[] mParts = mPath.split("/");
        for (int i = 0; i < mParts.length - 1; i++) {
            Object mNext = mNode.get(mParts[i]);
            if (!(mNext instanceof TreeMap)) {
                mNext = new TreeMap<String, Object>();
                mNode.put(mParts[i], mNext);
            }
            mNode = (TreeMap<String, Object>) mNext;
        }
        Object mStored = ToStored(vValue);
        if (mStored == null) {
            mNode.remove(mParts[mParts.length - 1]);
        } else {
            mNode.put(mParts[mParts.length - 1], mStored);
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener vListener) {
        final Object[] mRead = new Object[3];
        Runnable mDelivery = new Runnable() {
            @Override
            public void run() {
                synchronized (sPending) {
                    sPending.remove(mRead);
                }
                // The value comes straight from the in-memory tree and onCancelled is never
                // called, unlike Firebase, which can cancel on denied access.
                vListener.onDataChange(new DataSnapshot(getKey(), Read()));
            }
        };
        mRead[0] = mPath;
        mRead[1] = vListener;
        mRead[2] = mDelivery;
        synchronized (sPending) {
            sPending.add(mRead);
        }
        mDb.mMainHandler.post(mDelivery);
    }

    public void removeEventListener(ValueEventListener vListener) {
        synchronized (sPending) {
            Iterator<Object[]> mIt = sPending.iterator();
            while (mIt.hasNext()) {
                Object[] mRead = mIt.next();
                if (mRead[0].equals(mPath) && mRead[1] == vListener) {
                    mDb.mMainHandler.removeCallbacks((Runnable) mRead[2]);
                    mIt.remove();
                }
            }
        }
    }

    // Копия значения узла на момент чтения (null, если узла нет)
    private Object Read() {
        Object mNode = mDb.mRoot;
        if (!mPath.isEmpty()) {
            for (String mPart : mPath.split("/")) {
                mNode = (mNode instanceof Map) ? ((Map) mNode).get(mPart) : null;
            }
        }
        return ToStored(mNode);
    }

    // Строка, число и логическое значение хранятся как есть, Map и объект - как узел
    static Object ToStored(Object vValue) {
        if (vValue == null || vValue instanceof String || vValue instanceof Number || vValue instanceof Boolean) {
            return vValue;
        }
        TreeMap<String, Object> mNode = new TreeMap<>();
        try {
            if (vValue instanceof Map) {
                for (Object mEntry : ((Map) vValue).entrySet()) {
                    Map.Entry mE = (Map.Entry) mEntry;
                    Object mChild = ToStored(mE.getValue());
                    if (mChild != null) mNode.put(String.valueOf(mE.getKey()), mChild);
                }
            } else {
                // Only public no-argument get methods are read; Firebase also maps public fields
                // and is-getters and honours its annotations.
                for (Method mGetter : vValue.getClass().getMethods()) {
                    String mName = mGetter.getName();
                    if (mName.startsWith("get") && mName.length() > 3 && mGetter.getParameterTypes().length == 0
                            && mGetter.getDeclaringClass() != Object.class) {
                        Object mChild = ToStored(mGetter.invoke(vValue));
                        if (mChild != null) mNode.put(DataSnapshot.PropertyName(mName), mChild);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Значение нельзя записать в базу: " + vValue, e);
        }
        return mNode.isEmpty() ? null : mNode;
    }
}
