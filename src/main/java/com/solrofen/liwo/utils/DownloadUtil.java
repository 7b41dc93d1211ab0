/*
 * Lazily created singleton that shares one OkHttpClient and streams a URL, after the test-host
 * redirect, into a file. A malformed URL fails at once on the caller's thread. Otherwise OkHttp
 * runs the request in the background, and every listener call arrives on its thread.
 */
package com.solrofen.liwo.utils;

import com.solrofen.liwo.net.utils.BaseNet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件到 dir/fileName（OkHttp 异步），回调在下载线程上：进度 0-100、成功时的文件、失败时的异常
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, String dir, String fileName, OnDownloadListener listener) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            listener.onDownloadFailed(new IOException("下载地址有误：" + url));
            return;
        }
        okHttpClient.newCall(new Request.Builder().url(BaseNet.redirect(httpUrl)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File folder = new File(dir);
                folder.mkdirs();
                File file = new File(folder, fileName);
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body goes to the same catch as a stream error.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long read = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            // Called for every 8 KB chunk, so the same percentage can repeat. With
                            // a length of 10000, reads of 8192 and then 1808 give 81 and then 100;
                            // an unknown length gives 0 each time.
                            listener.onDownloading(total > 0 ? (int) (read * 100 / total) : 0);
                        }
                    }
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    // Removes the partly written file so that a failed download leaves nothing at
                    // the path.
                    file.delete();
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
