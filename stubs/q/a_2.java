/*
 * Stand-in for the download library that LRBrowserActivity calls (not served by a registry):
 * a(url, dir, fileName) builds a request, Q(listener) downloads the URL into dir/fileName with
 * OkHttp on a background thread and calls d_2.a() on the main thread when the file is complete.
 */
package q;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import s.f_2;
import w.d_2;

public class a_2 {

    /**
     * Bytes downloaded so far and the total length (-1 when unknown)
     */
    public interface ProgressListener {
        void onProgress(long downloaded, long total);
    }

    private final String url;
    private final File file;
    private ProgressListener progressListener;

    private a_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public static a_2 a(String url, String dirPath, String fileName) {
        return new a_2(url, dirPath, fileName);
    }

    /**
     * Tag
     */
    public a_2 p(Object tag) {
        return this;
    }

    /**
     * Priority
     */
    public a_2 o(f_2 priority) {
        return this;
    }

    /**
     * Build
     */
    public a_2 n() {
        return this;
    }

    /**
     * Progress listener
     */
    public a_2 M(ProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /**
     * Start
     */
    public void Q(d_2 listener) {
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    return;
                }
                long total = response.body().contentLength();
                File part = new File(file.getPath() + ".part");
                try (InputStream in = response.body().byteStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (progressListener != null) {
                            progressListener.onProgress(done, total);
                        }
                    }
                }
                if (part.renameTo(file)) {
                    new Handler(Looper.getMainLooper()).post(listener::a);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
