// Заглушка Firebase Realtime Database (сервер): ошибка операции с базой.
package com.google.firebase.database;

public class DatabaseError {
    private final String mMessage;

    public DatabaseError(String vMessage) {
        mMessage = vMessage;
    }

    public RuntimeException toException() {
        return new RuntimeException(mMessage);
    }
}
