// Заглушка Firebase Realtime Database (сервер): слушатель значения узла.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot vSnapshot);

    void onCancelled(DatabaseError vError);
}
