/*
 * File helpers built on java.io.File: recursive delete and size, removal of one cached episode
 * folder, and saving a bitmap as a JPEG in the public Pictures folder. The recursive delete is
 * shared by deleteFile and deleteEpisodes. Saving ends by asking the media scanner to index the
 * new file.
 */
package com.solrofen.liwo.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.solrofen.liwo.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具：删除缓存的剧集和文件、统计目录大小、保存截图到相册
 */
public class FileUtils {

    /**
     * 删除某一集的缓存目录 getExternalFilesDir("download")/vid/play/part（连同其中的文件）
     */
    public static void deleteEpisodes(Context context, long vid, String play, String part) {
        if (context == null) {
            return;
        }
        File downloadDir = context.getExternalFilesDir("download");
        // External storage may be unavailable, and the method then returns without deleting
        // anything.
        if (downloadDir == null) {
            return;
        }
        deleteFile(new File(downloadDir, vid + "/" + play + "/" + part).getAbsolutePath());
    }

    /**
     * 删除文件；是目录时连同其中所有内容一起删除。路径不存在时返回 false
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * 目录下所有文件（含子目录）的字节数之和；传入文件时为该文件大小，不存在时为 0
     */
    public static long getTotalSizeOfFilesInDir(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles returns null for a directory it cannot read, which then adds nothing to the
        // total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    /**
     * 把图片存为相册（Pictures 目录）中的 fileName.jpg 并通知系统扫描，返回文件路径；失败时返回 null
     */
    public static String saveBmp2Gallery(Bitmap bitmap, String fileName) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        // An existing picture with the same name is overwritten.
        File file = new File(dir, fileName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Runs after the stream is closed so the scanner sees the finished file.
        scanFile(file);
        return file.getAbsolutePath();
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete fails on a non-empty directory. Their
                    // results are ignored, so the return value reflects only this file.
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 让相册看到新图片；应用还没启动完（取不到 Context）时跳过
     */
    private static void scanFile(File file) {
        Context context;
        try {
            context = MyApplication.getmInstance();
        } catch (IllegalStateException e) {
            return;
        }
        // Scans the path as image/jpeg with no completion callback, and also broadcasts the scan
        // intent for the file's URI.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
