/*
 * Streams a response body to a file in 4096-byte reads, posting progress to the main thread after
 * every read and once more after the file is closed. parseNetResponse runs on whatever thread
 * delivers the response. onProgress always runs on the main looper through the handler, so
 * progress calls arrive after the bytes they report.
 */
package cn.com.britevel.emap.sdk.sslsocketpost.callback;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A download callback: the response body is saved as destFileName in destFileDir and that file is
 * handed to onResponse. The download's progress is reported on the main thread.
 */
public abstract class FileCallBack extends ResultCallback<File> {
    private final String destFileDir;
    private final String destFileName;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * @param total   the file's size in bytes, -1 when the server does not say
     * @param current bytes saved so far
     * @param done    true once the whole file is saved
     */
    public void onProgress(float total, float current, boolean done) {
    }

    @Override
    public File parseNetResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        long total = body.contentLength();
        File dir = new File(destFileDir);
        // Missing parent folders are created, so a nested destFileDir works on the first download.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        long current = 0;
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                // A read can return fewer than 4096 bytes; a 10000-byte body might report 4096,
                // 8192 and then 10000, with done false each time.
                current += n;
                postProgress(total, current, false);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
        // This is posted only after both streams are closed, so a done report means the file is
        // complete on disk. A failed copy throws before this line and never reports done.
        postProgress(total, current, true);
        return file;
    }

    private void postProgress(final long total, final long current, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onProgress((float) total, (float) current, done);
            }
        });
    }
}
