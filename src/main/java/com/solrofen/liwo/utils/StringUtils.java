/*
 * Static helpers for checking input with precompiled patterns, loading asset text, resolving m3u8
 * segment lines, formatting sizes and colors, and copying to the clipboard. getTsDownloadUrl
 * splits the playlist URL into scheme, host and folder, then hands the joined result to normalize.
 * normalize collapses "." and ".." segments but leaves the host and any query untouched. Both use
 * indexOfAny to find where a query or fragment begins.
 */
package com.solrofen.liwo.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.solrofen.liwo.bean.EpisodesInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具：校验手机号和邮箱、读取 assets 文本、m3u8 分片地址、文件大小、颜色、复制到剪贴板
 * （与 net.utils.StringUtils 的日期、昵称方法不同）
 */
public class StringUtils {
    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * 纯集数的名称，如 "1"、"01"、"第1集"、"第 12 话"、"EP03"
     */
    private static final Pattern EPISODE_NAME = Pattern.compile(
            "^(第\\s*)?\\d+(\\s*[集话話回])?$|^(ep|EP|Ep)\\s*\\d+$");

    /**
     * 广告上报的点击区域，"x,y"（取整的像素坐标），如 (120.6, 300.2) 得 "120,300"
     */
    public static String getClickRegion(float x, float y) {
        // The int cast truncates toward zero, so -0.7 gives 0, the same as 0.7.
        return (int) x + "," + (int) y;
    }

    public static boolean isMobileNO(String phone) {
        // The input is trimmed first, so surrounding spaces do not fail the match.
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 读取 assets 中的文本（UTF-8）。先找 name + ".txt"，再找 name 本身；都没有时返回 ""
     */
    public static String readAssetsTxt(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }
        // For "about" the order is "about.txt" then "about"; a name already ending in ".txt" is
        // tried only once.
        String[] candidates = name.endsWith(".txt") ? new String[]{name} : new String[]{name + ".txt", name};
        for (String fileName : candidates) {
            InputStream is = null;
            try {
                is = context.getAssets().open(fileName);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // The whole file is buffered before decoding, so multi-byte UTF-8 characters are
                // not split across reads.
                return new String(out.toByteArray(), "UTF-8");
            } catch (IOException e) {
                // 试下一个文件名
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // Reached when every candidate fails to open or read; callers get "" rather than null.
        return "";
    }

    /**
     * 把 m3u8 里的一行（分片地址）换成完整地址：已带协议的原样返回；"//host/x" 补上列表的协议；
     * "/x" 接在列表的主机后；其余接在列表所在目录后。
     * 例：列表 http://a.com/v/1/index.m3u8?k=1，"/s/0.ts" 得 http://a.com/s/0.ts，"0.ts" 得 http://a.com/v/1/0.ts
     */
    public static String getTsDownloadUrl(String m3u8Url, String tsLine) {
        if (tsLine == null) {
            return null;
        }
        String line = tsLine.trim();
        if (TextUtils.isEmpty(m3u8Url) || line.matches("^[A-Za-z][A-Za-z0-9+.-]*://.*")) {
            return line;
        }
        // 去掉列表地址的查询串和锚点，只按路径定位
        String base = m3u8Url.trim();
        int cut = indexOfAny(base, '?', '#');
        if (cut >= 0) {
            base = base.substring(0, cut);
        }
        int schemeEnd = base.indexOf("://");
        if (line.startsWith("//")) {
            return (schemeEnd > 0 ? base.substring(0, schemeEnd) : "http") + ":" + line;
        }
        // 没有协议的（本地路径）主机为空
        int pathStart = schemeEnd > 0 ? base.indexOf('/', schemeEnd + 3) : 0;
        String host = schemeEnd <= 0 ? "" : (pathStart > 0 ? base.substring(0, pathStart) : base);
        if (line.startsWith("/")) {
            return normalize(host + line, host.length());
        }
        // With no path the folder is host + "/". For a scheme-less base with no "/", lastIndexOf
        // gives -1, so the folder is empty and the line stays as it is.
        String folder = pathStart < 0 ? host + "/" : base.substring(0, base.lastIndexOf('/') + 1);
        return normalize(folder + line, host.length());
    }

    /**
     * 剧集是否按序号排列：每一集的名称都是纯集数（如 "第1集"、"01"）时为 true，此时列表只显示序号；
     * 空列表或有任一集名称不是集数（如 "高清版"、"20210101期"）时为 false，显示原名称
     */
    public static boolean isEpisodesStyle(ArrayList<EpisodesInfo> episodesInfos) {
        if (episodesInfos == null || episodesInfos.isEmpty()) {
            return false;
        }
        for (EpisodesInfo info : episodesInfos) {
            // Names are trimmed before matching; a null entry or null name makes the list count as
            // not numbered.
            if (info == null || info.getName() == null || !EPISODE_NAME.matcher(info.getName().trim()).matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 字节数转可读大小：512 得 "512B"，1536 得 "1.50KB"，1572864 得 "1.50MB"，再大用 GB
     */
    public static String getFileSize(long size) {
        if (size < 1024) {
            // Negative sizes print as "0B".
            return Math.max(size, 0) + "B";
        }
        if (size < 1024L * 1024) {
            // Locale.US fixes "." as the decimal separator. Rounding can reach the next unit's
            // threshold: 1048575 gives "1024.00KB".
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024.0 / 1024.0);
    }

    /**
     * ARGB 颜色值转 "#AARRGGBB"（Color.parseColor 可解析），如 4294967295 得 "#FFFFFFFF"
     */
    public static String getColorByLong(long color) {
        // Masking keeps the low 32 bits, so a sign-extended -1L also gives "#FFFFFFFF"; %08X pads
        // 0xFF to "#000000FF".
        return String.format(Locale.US, "#%08X", color & 0xFFFFFFFFL);
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyText(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // A null text becomes an empty clip; "text" is only the clip's label.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * Returns the earlier of the two positions, or -1 when neither occurs: "a#b?c" gives 1.
     */
    private static int indexOfAny(String s, char a, char b) {
        int i = s.indexOf(a);
        int j = s.indexOf(b);
        if (i < 0) {
            return j;
        }
        if (j < 0) {
            return i;
        }
        return Math.min(i, j);
    }

    /**
     * 去掉路径中的 "./" 和 "x/../"，主机部分（前 hostLength 个字符）不动
     */
    private static String normalize(String url, int hostLength) {
        String path = url.substring(hostLength);
        int query = indexOfAny(path, '?', '#');
        // The query or fragment is split off first, so its slashes and dots are never rewritten.
        String tail = "";
        if (query >= 0) {
            tail = path.substring(query);
            path = path.substring(0, query);
        }
        // A path without "./" (which also rules out "../") is returned untouched, without
        // splitting.
        if (!path.contains("./")) {
            return url;
        }
        // Limit -1 keeps trailing empty strings, so a path ending in "/" still ends in "/" after
        // the join.
        String[] parts = path.split("/", -1);
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            boolean last = i == parts.length - 1;
            // A "." is dropped; when it is the last segment, an empty entry is added so the result
            // ends with "/".
            if (part.equals(".")) {
                if (last) {
                    out.add("");
                }
            } else if (part.equals("..")) {
                // The first entry is never removed, so ".." cannot climb above the start of the
                // path: "/v/1/../0.ts" becomes ["", "v", "0.ts"] and joins to "/v/0.ts".
                if (out.size() > 1) {
                    out.remove(out.size() - 1);
                }
                if (last) {
                    out.add("");
                }
            } else {
                out.add(part);
            }
        }
        // The untouched host prefix, the rejoined path and the original query or fragment are
        // joined back together.
        return url.substring(0, hostLength) + TextUtils.join("/", out) + tail;
    }
}
