/*
 * Installs itself as the process-wide uncaught exception handler and remembers the handler it
 * replaced. When a thread dies, it writes a log with the time, thread name, app version, device
 * and stack trace. It then passes the same exception on to the previous handler.
 */
package com.solrofen.liwo.utils;

import android.content.Context;
import android.os.Build;

import com.solrofen.liwo.net.utils.AppUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃记录：未捕获的异常写到应用私有目录 files/crash/crash-时间.log，再交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 设为默认处理器
     */
    public void init(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any failure while saving is swallowed so that the previous handler still runs.
        try {
            saveCrashInfo(thread, throwable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable throwable) throws IOException {
        // Before init, context is null and nothing is written.
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        // Milliseconds in the file name stop two crashes within one second from writing to the
        // same file; Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(now);
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));

        StringBuilder sb = new StringBuilder();
        sb.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)).append('\n')
                .append("thread: ").append(thread == null ? "" : thread.getName()).append('\n')
                .append("version: ").append(AppUtils.getVersionName(context)).append('\n')
                .append("device: ").append(Build.BRAND).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append('\n')
                .append('\n').append(stack);
        // The writer is closed in finally even when write throws; that exception still reaches
        // uncaughtException.
        FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
        try {
            writer.write(sb.toString());
        } finally {
            writer.close();
        }
    }
}
