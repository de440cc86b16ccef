// Заглушка Firebase Storage (сервер): файлы хранятся в локальной папке (свойство
// firebase.storage.dir, по умолчанию java.io.tmpdir/firebase-storage), ссылки - gs://local/<путь>.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    static final String BUCKET = "gs://local";
    private static FirebaseStorage sInstance;

    final File mFolder;

    private FirebaseStorage(File vFolder) {
        mFolder = vFolder;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseStorage(new File(System.getProperty("firebase.storage.dir",
                    new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath())));
        }
        return sInstance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReferenceFromUrl(String vUrl) {
        if (!vUrl.startsWith(BUCKET + "/")) {
            throw new IllegalArgumentException("Ссылка не на это хранилище: " + vUrl);
        }
        return getReference().child(vUrl.substring(BUCKET.length()));
    }
}
