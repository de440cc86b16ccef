// Заглушка Firebase Realtime Database (сервер): снимок узла. getValue(Class) собирает объект
// через пустой конструктор и set-методы; поля без set-метода пропускаются.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String mKey;
    private final Object mValue;

    DataSnapshot(String vKey, Object vValue) {
        mKey = vKey;
        mValue = vValue;
    }

    public String getKey() {
        return mKey;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> mChildren = new ArrayList<>();
        if (mValue instanceof Map) {
            for (Object mEntry : ((Map) mValue).entrySet()) {
                Map.Entry mE = (Map.Entry) mEntry;
                mChildren.add(new DataSnapshot((String) mE.getKey(), mE.getValue()));
            }
        }
        return mChildren;
    }

    public <T> T getValue(Class<T> vClass) {
        if (mValue == null) return null;
        if (!(mValue instanceof Map)) return (T) Convert(mValue, vClass);
        try {
            T mResult = vClass.newInstance();
            Map mNode = (Map) mValue;
            // Only set-methods are used here; the real mapper also fills public fields and throws
            // DatabaseException, not RuntimeException, on failure.
            for (Method mSetter : vClass.getMethods()) {
                String mName = mSetter.getName();
                if (mName.startsWith("set") && mName.length() > 3 && mSetter.getParameterTypes().length == 1) {
                    Object mField = mNode.get(PropertyName(mName));
                    if (mField != null) {
                        Class<?> mType = mSetter.getParameterTypes()[0];
                        Object mArg = (mField instanceof Map)
                                ? new DataSnapshot(null, mField).getValue(mType) : Convert(mField, mType);
                        mSetter.invoke(mResult, mArg);
                    }
                }
            }
            return mResult;
        } catch (Exception e) {
            throw new RuntimeException("Узел нельзя прочитать как " + vClass.getName(), e);
        }
    }

    // getLat/setLat -> lat
    static String PropertyName(String vMethodName) {
        String mName = vMethodName.substring(3);
        return Character.toLowerCase(mName.charAt(0)) + mName.substring(1);
    }

    private static Object Convert(Object vValue, Class<?> vType) {
        if (vValue instanceof Number) {
            Number mNumber = (Number) vValue;
            if (vType == Double.class || vType == double.class) return mNumber.doubleValue();
            if (vType == Float.class || vType == float.class) return mNumber.floatValue();
            if (vType == Long.class || vType == long.class) return mNumber.longValue();
            // intValue silently wraps values outside the int range, where the real mapper throws.
            if (vType == Integer.class || vType == int.class) return mNumber.intValue();
        }
        if (vType == String.class) return String.valueOf(vValue);
        return vValue;
    }
}
