/*
 * Streams a response body into destDir/destName in 8 KB chunks, creating the folder if needed, and
 * posts progress to the main thread after each chunk. The saved File becomes the callback result.
 */
package com.library.utils.http.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 把响应体保存为destDir/destName，下载过程中在主线程回调inProgress
 */
public abstract class FileCallback extends Callback<File> {
    private final String destDir;
    private final String destName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallback(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destName);
        // contentLength is -1 when the size is unknown, and progress then stays 0 for the whole
        // download.
        final long total = response.body().contentLength();
        byte[] buffer = new byte[8192];
        long sum = 0;
        // FileOutputStream truncates an existing file of the same name, and both streams close
        // even if a read fails.
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                // For example, with total 20000 bytes, progress after 8192 bytes is 0.4096.
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
        }
        return file;
    }
}
