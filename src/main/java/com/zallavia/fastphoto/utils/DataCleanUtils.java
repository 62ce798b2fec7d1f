/*
 * Measures and empties the internal and external cache folders by walking them recursively. A
 * missing folder counts as zero bytes and is skipped when clearing.
 */
package com.zallavia.fastphoto.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** The app's cache: the internal and external cache folders, where NetImageView keeps its files. */
public class DataCleanUtils {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Picks the unit by size, e.g. 1536 bytes gives 1.50KB and 3145728 gives 3.00MB. Locale.US
        // keeps a dot as the decimal mark.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // listFiles returns null for a plain file, so a file adds its own length, while a null
        // folder adds 0.
        File[] children = file == null ? null : file.listFiles();
        if (children == null) {
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete removes a directory only when it is
            // empty. The top folder itself is kept.
            deleteContents(child);
            child.delete();
        }
    }
}
