/*
 * Names cache files for the video proxy cache: a URL whose last dot is past index 18 keeps its
 * tail from 18 characters before that dot; others get the MD5 of the URL plus any short extension.
 */
package com.solrofen.liwo.widget;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

public class MyFileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        int fileNameIndex = url.lastIndexOf('.');
        if (url.length() > 18 && fileNameIndex > 18) {
            return url.substring(fileNameIndex - 18);
        } else {
            String name = ProxyCacheUtils.computeMD5(url);
            return TextUtils.isEmpty(extension) ? name : name + "." + extension;
        }
    }

    /**
     * Returns the text after the last dot when that dot follows the last slash and at most 4
     * characters follow it, else an empty string.
     */
    private String getExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length() ?
                url.substring(dotIndex + 1, url.length()) : "";
    }

}
