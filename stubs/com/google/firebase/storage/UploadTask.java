// Заглушка Firebase Storage (сервер): загрузка файла в хранилище.
package com.google.firebase.storage;

import java.util.concurrent.Callable;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(Callable<TaskSnapshot> vWork) {
        super(vWork);
    }

    /**
     * Keeps no metadata or byte counts, unlike the real snapshot.
     */
    public static class TaskSnapshot {
        private final StorageReference mStorage;

        TaskSnapshot(StorageReference vStorage) {
            mStorage = vStorage;
        }

        public StorageReference getStorage() {
            return mStorage;
        }
    }
}
