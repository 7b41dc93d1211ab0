// Stand-in for the customised RxRetrofit library's download.HttpDownManager: real downloads with OkHttp (the members MainActivity uses).
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.download;

import android.os.Handler;
import android.os.Looper;

import com.solrofen.liwo.net.utils.BaseNet;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.download.DownLoadListener.MyFileTypeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a DownInfo's URL into its savePath on OkHttp's threads and reports to its listener on the main
 * thread. An m3u8 playlist (by its URL, content type or "#EXTM3U" start) is saved whole and its segment lines
 * are reported; any other file is written from readLength on (a Range request; a server that answers the whole
 * file starts it again). The hosts BaseNet.redirect rewrites go to the server it names.
 */
public class HttpDownManager {
    private static final long PROGRESS_INTERVAL = 200;
    private static HttpDownManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(BaseNet.redirect(chain.request().url())).build()))
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<DownInfo, Task> tasks = new HashMap<>();

    /** One running download; stopped is set by stopDown, after which nothing more is reported. */
    private static class Task {
        Call call;
        volatile boolean stopped;
    }

    public static synchronized HttpDownManager getInstance() {
        if (instance == null) {
            instance = new HttpDownManager();
        }
        return instance;
    }

    public void startDown(final DownInfo info) {
        final Task task = new Task();
        synchronized (tasks) {
            tasks.put(info, task);
        }
        post(task, info, l -> l.onStart());
        HttpUrl url = info.getUrl() == null ? null : HttpUrl.parse(info.getUrl());
        if (url == null) {
            finish(task, info, new IOException("不能下载的地址：" + info.getUrl()));
            return;
        }
        Request.Builder request = new Request.Builder().url(url);
        if (info.getReadLength() > 0) {
            request.header("Range", "bytes=" + info.getReadLength() + "-");
        }
        task.call = client.newCall(request.build());
        task.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(task, info, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(task, info, response);
                    finish(task, info, null);
                } catch (IOException | RuntimeException e) {
                    finish(task, info, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public void stopDown(DownInfo info) {
        Task task;
        synchronized (tasks) {
            task = tasks.remove(info);
        }
        if (task == null) {
            return;
        }
        task.stopped = true;
        if (task.call != null) {
            task.call.cancel();
        }
        MyFileTypeListener<DownInfo> listener = info.getListener();
        if (listener != null) {
            handler.post(listener::onStop);
        }
    }

    public void stopAllDown() {
        ArrayList<DownInfo> infos;
        synchronized (tasks) {
            infos = new ArrayList<>(tasks.keySet());
        }
        for (DownInfo info : infos) {
            stopDown(info);
        }
    }

    private void save(Task task, DownInfo info, Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + info.getUrl());
        }
        String realUrl = response.priorResponse() == null ? info.getUrl() : response.request().url().toString();
        post(task, info, l -> l.getRealUrl(realUrl));
        ResponseBody body = response.body();
        String type = String.valueOf(response.header("Content-Type")).toLowerCase();
        boolean m3u8 = response.request().url().encodedPath().endsWith(".m3u8") || type.contains("mpegurl")
                || response.peekBody(7).string().equals("#EXTM3U");
        post(task, info, l -> l.getType(!m3u8));
        File file = new File(info.getSavePath());
        if (m3u8) {
            byte[] bytes = body.bytes();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            info.setReadLength(bytes.length);
            info.setCountLength(bytes.length);
            for (String line : new String(bytes, StandardCharsets.UTF_8).split("\r?\n")) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    post(task, info, l -> l.getTs(line.trim()));
                }
            }
            post(task, info, l -> l.m3u8FileFinish(true));
            return;
        }
        long start = response.code() == 206 ? info.getReadLength() : 0;
        long total = body.contentLength() < 0 ? -1 : start + body.contentLength();
        info.setCountLength(total);
        long read = start;
        long lastReport = 0;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = body.byteStream()) {
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (task.stopped) {
                    return;
                }
                out.write(buffer, 0, n);
                read += n;
                info.setReadLength(read);
                long now = System.currentTimeMillis();
                if (info.isUpdateProgress() && now - lastReport >= PROGRESS_INTERVAL) {
                    lastReport = now;
                    long done = read;
                    post(task, info, l -> l.updateProgress(done, total));
                }
            }
        }
        if (info.isUpdateProgress()) {
            long done = read;
            post(task, info, l -> l.updateProgress(done, total));
        }
    }

    /** Ends a download once: with onNext and onComplete, or onError when error isn't null; nothing if stopped. */
    private void finish(Task task, DownInfo info, Throwable error) {
        synchronized (tasks) {
            if (task.stopped || tasks.get(info) != task) {
                return;
            }
            tasks.remove(info);
        }
        if (error != null) {
            post(task, info, l -> l.onError(error));
        } else {
            post(task, info, l -> {
                l.onNext(info);
                l.onComplete();
            });
        }
    }

    private interface Report {
        void to(MyFileTypeListener<DownInfo> listener);
    }

    /** Runs the report on the main thread unless the download has been stopped by then. */
    private void post(Task task, DownInfo info, Report report) {
        MyFileTypeListener<DownInfo> listener = info.getListener();
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            if (!task.stopped) {
                report.to(listener);
            }
        });
    }
}
