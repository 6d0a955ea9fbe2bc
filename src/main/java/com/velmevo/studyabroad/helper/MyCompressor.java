/*
 * Compresses an image to JPEG, retrying at lower quality until the output is at most 10 MB, and
 * measures or formats the sizes of files and directories. compress starts the recursion, and each
 * attempt is judged with getSizeInUnit in megabytes. Size lookups share getFileLength and
 * getDirectorySize, which turn errors into a size of 0. The byte count is then either rounded to a
 * chosen unit by convertSize or shown in an automatically chosen unit by formatSize.
 */
package com.velmevo.studyabroad.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.orhanobut.logger.Logger;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MyCompressor {

    /**
     * Unit selectors for getSizeInUnit; any other value makes the result 0.
     */
    public static final int UNIT_BYTE = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;
    private static final String TAG = "fule ";

    public static File compress(Context context, String imagePath) {
       // Passing 100 makes the first attempt run at quality 95, because compressToLimit subtracts
       // 5 before compressing.
       return  compressToLimit(context, imagePath, 100);
    }

    // 每次降低 5 的质量重新压缩，直到结果不超过 10MB
    private static File compressToLimit(Context context, String imagePath, int quality) {
        // Quality drops before each compression, so attempts run at 95, 90, 85 and so on. Every
        // attempt starts again from the original file at imagePath, not from the previous output.
        quality = quality - 5;
        File actualImage = null;
        try {
            actualImage = new Compressor(context)
                    .setQuality(quality)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .compressToFile(new File(imagePath));

            // convertSize rounds the size to two decimals, so a result of 10.004 MB reads as 10.00
            // and passes the check below.
            double fileOrFilesSize = getSizeInUnit(actualImage, UNIT_MB);
            Logger.d("quality--->" + quality);
            Logger.d("fileOrFilesSize--->" + fileOrFilesSize );

            if (fileOrFilesSize <= 10) {
               return actualImage;
            } else {
               return   compressToLimit(context, imagePath, quality);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException at any attempt ends the whole chain with null.
            return null;
        }
    }

    public static double getSizeInUnit(String filePath, int unit) {
        return getSizeInUnit(new File(filePath), unit);
    }

    /**
     * 指定单位获取文件或目录大小
     *
     * @param unit 指定的单位
     * @return 对应单位下文件或目录大小
     */
    public static double getSizeInUnit(File file, int unit) {
        long fileOrFilesSize = 0;
        try {
            // A directory counts as the sum of every file beneath it. If any exception occurs the
            // size stays 0, so a failure looks the same as an empty file.
            if (file.isDirectory()) {
                fileOrFilesSize = getDirectorySize(file);
            } else {
                fileOrFilesSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "获取文件大小失败!");
        }
        return convertSize(fileOrFilesSize, unit);
    }

    /**
     * 默认自动转换单位获取文件或目录大小
     *
     * @return 对应单位下文件或目录大小
     */
    public static String getFormattedSize(String filePath) {
        File file = new File(filePath);
        long fileOrFilesSize = 0;
        try {
            if (file.isDirectory()) {
                fileOrFilesSize = getDirectorySize(file);
            } else {
                fileOrFilesSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "获取文件大小失败!");
        }
        return formatSize(fileOrFilesSize);
    }

    /**
     * 获取文件大小(单位:byte)，文件不存在时创建空文件
     *
     * @return 文件长度
     */
    private static long getFileLength(File file) throws Exception {
        long size=0;
        // The length comes from available() on a freshly opened stream.
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing path is created as an empty file and reported as 0 bytes, so asking for
            // its size leaves a file behind.
            file.createNewFile();
            Logger.d(TAG, "获取文件大小不存在!");
        }
        return size;
    }

    /**
     * 获取指定目录的大小
     *
     * @return 返回目录的大小
     */
    private static long getDirectorySize(File directory) throws Exception {
        long size = 0;
        File flist[] = directory.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                // Recursion into subdirectories counts nested files at any depth.
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * 自动转化单位显示文件大小
     */
    private static String formatSize(long size) {
        // The pattern keeps two decimals and uses the default locale's separator, so 1536 bytes
        // shows as "1.50KB" or "1,50KB", and 5 bytes as "5.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled separately because "#.00" would print it as ".00".
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 根据指定单位换算文件大小
     *
     * @param unit 指定的单位
     */
    private static double convertSize(long size, int unit) {
        // Double.valueOf reads only a dot as the decimal separator, whatever the device's locale.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeByUnit = 0;
        // Formatting and then parsing rounds to two decimals (half-even), e.g. 15728640 bytes in
        // UNIT_MB formats as "15.00" and yields 15.0.
        switch (unit) {
            case UNIT_BYTE:// B
                fileSizeByUnit = Double.valueOf(df.format((double) size));
                break;
            case UNIT_KB:// KB
                fileSizeByUnit = Double.valueOf(df.format((double) size / 1024));
                break;
            case UNIT_MB:// MB
                fileSizeByUnit = Double.valueOf(df.format((double) size / 1048576));
                break;
            case UNIT_GB:// GB
                fileSizeByUnit = Double.valueOf(df.format((double) size / 1073741824));
                break;
            // An unknown unit leaves the result at 0.
            default:
                break;
        }
        return fileSizeByUnit;
    }

}
