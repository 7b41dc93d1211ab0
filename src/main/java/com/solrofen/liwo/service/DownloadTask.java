/*
 * Downloads one URL synchronously to a file and reports whole percentages, and StopDownload can be
 * called from another thread. run parses and redirects the URL, creates the folder and keeps the
 * OkHttp call in a field so StopDownload can cancel it. It then streams the body in 8 KB chunks.
 * Failures are printed, not reported to the listener.
 */
package com.solrofen.liwo.service;

import android.content.Context;

import com.solrofen.liwo.net.utils.BaseNet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载一个文件（应用更新的安装包）到 folder/fileName，在调用它的线程上运行；进度（0-100）变化时通知监听，
 * 100 即下载完成。失败或 StopDownload 后不再通知。
 */
public class DownloadTask implements Runnable {
    private final Context context;
    private final String url;
    private final String folder;
    private final String fileName;
    private OnDownloadProgressListener listener;
    /**
     * Volatile because StopDownload runs on a different thread from run; the flag is checked
     * before the request, for each chunk, and in report.
     */
    private volatile boolean stopped;
    private volatile Call call;

    public DownloadTask(Context context, String url, String folder, String fileName) {
        this.context = context;
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
    }

    public void setDownLoadProgressListener(OnDownloadProgressListener listener) {
        this.listener = listener;
    }

    public void StopDownload() {
        stopped = true;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void run() {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            System.out.println("更新包地址有误：" + url);
            return;
        }
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, fileName);
        call = new OkHttpClient().newCall(new Request.Builder().url(BaseNet.redirect(httpUrl)).build());
        // The call is stored before this check. A stop that lands before the assignment is caught
        // here, and one that lands after it cancels the call.
        if (stopped) {
            return;
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long read = 0;
            int progress = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (stopped) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    // With a total of 200000 bytes and 24576 read, 24576*100/200000 gives 12. An
                    // unknown length (-1) leaves the value at 0.
                    int now = total > 0 ? (int) (read * 100 / total) : 0;
                    // Each percentage is reported once, and 100 is held back so that it fires only
                    // after the stream is fully read and the file is closed.
                    if (now != progress && now < 100) {
                        progress = now;
                        report(progress);
                    }
                }
            }
            report(100);
        } catch (IOException e) {
            System.out.println("更新包下载失败：" + e.getMessage());
        }
    }

    private void report(int progress) {
        if (listener != null && !stopped) {
            listener.OnDownProgress(progress);
        }
    }

    public interface OnDownloadProgressListener {
        void OnDownProgress(int progress);
    }
}
