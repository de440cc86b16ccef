// Заглушка Firebase Storage (сервер): чтение файла хранилища потоком.
package com.google.firebase.storage;

import java.io.InputStream;
import java.util.concurrent.Callable;

public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {
    StreamDownloadTask(Callable<TaskSnapshot> vWork) {
        super(vWork);
    }

    /**
     * Holds only the stream; the real snapshot also reports byte counts.
     */
    public static class TaskSnapshot {
        private final InputStream mStream;

        TaskSnapshot(InputStream vStream) {
            mStream = vStream;
        }

        public InputStream getStream() {
            return mStream;
        }
    }
}
