// Заглушка Firebase Storage (сервер): ссылка на файл в локальной папке хранилища.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

public class StorageReference {
    private final FirebaseStorage mStorage;
    private final String mPath;

    StorageReference(FirebaseStorage vStorage, String vPath) {
        mStorage = vStorage;
        mPath = vPath;
    }

    public StorageReference child(String vPathString) {
        String mChild = vPathString.replaceAll("^/+|/+$", "");
        return new StorageReference(mStorage, mPath.isEmpty() ? mChild : mPath + "/" + mChild);
    }

    public String getPath() {
        return "/" + mPath;
    }

    private File GetFile() {
        return new File(mStorage.mFolder, mPath);
    }

    // Копирует файл в хранилище в фоновом потоке
    public UploadTask putFile(final Uri vUri) {
        final StorageReference mRef = this;
        return new UploadTask(new Callable<UploadTask.TaskSnapshot>() {
            @Override
            public UploadTask.TaskSnapshot call() throws Exception {
                File mTarget = GetFile();
                mTarget.getParentFile().mkdirs();
                try (InputStream mIn = new FileInputStream(vUri.getPath());
                     OutputStream mOut = new FileOutputStream(mTarget)) {
                    byte[] mBuffer = new byte[8192];
                    int mCount;
                    while ((mCount = mIn.read(mBuffer)) > 0) mOut.write(mBuffer, 0, mCount);
                }
                return new UploadTask.TaskSnapshot(mRef);
            }
        });
    }

    // Открывает поток чтения файла хранилища в фоновом потоке
    public StreamDownloadTask getStream() {
        return new StreamDownloadTask(new Callable<StreamDownloadTask.TaskSnapshot>() {
            @Override
            public StreamDownloadTask.TaskSnapshot call() throws Exception {
                // A missing file fails the task with FileNotFoundException, where Firebase gives a
                // StorageException.
                return new StreamDownloadTask.TaskSnapshot(new FileInputStream(GetFile()));
            }
        });
    }

    @Override
    public String toString() {
        return FirebaseStorage.BUCKET + "/" + mPath;
    }
}
